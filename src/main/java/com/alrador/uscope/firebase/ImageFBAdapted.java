package com.alrador.uscope.firebase;

/**
 * An image as the backend's missing-images list reports it: the image fields plus the id of the
 * assignment it belongs to.
 */
public class ImageFBAdapted extends ImageFB {
    private String assignmentId;

    public ImageFBAdapted() {

    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }
}
