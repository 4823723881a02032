/*
 * Plain data record for one image: a public no-argument constructor plus a get/set pair for each
 * field, the shape that reflection-based mappers need to fill it and write it back. Every field
 * except viewType has both accessors; viewType has only a getter, so nothing shown here moves it
 * off its default of 0.
 */
package com.alrador.uscope.firebase;

/**
 * One photo (or video) of a category. url is where the file is served, leafPath and fullPathLeaf
 * name the category path it was taken in, and timestamp holds epoch milliseconds as text.
 */
public class ImageFB {
    /**
     * imageId and url are public fields that also have accessors, so code may read or write them
     * either way.
     */
    public String imageId;
    public String url;
    /**
     * UploadVideo's records keep the .mp4 address here and a still picture in url; photo records
     * need not set it.
     */
    private String videoUrl;
    /**
     * Position within the category; when UploadVideo appends a video, it passes DbOps.addImage the
     * number of images already there.
     */
    private int order;
    private String categoryId;
    private String leafPath;
    private String fullPathLeaf;
    private String text;
    private String takenBy;
    private String takenByCompanyName;
    private String timestamp;
    private boolean selected;
    private int viewType;

    /**
     * Needed by mappers that create the object empty and then fill it through setters or public
     * fields.
     */
    public ImageFB() {

    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLeafPath() {
        return leafPath;
    }

    public void setLeafPath(String leafPath) {
        this.leafPath = leafPath;
    }

    public String getFullPathLeaf() {
        return fullPathLeaf;
    }

    public void setFullPathLeaf(String fullPathLeaf) {
        this.fullPathLeaf = fullPathLeaf;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTakenBy() {
        return takenBy;
    }

    public void setTakenBy(String takenBy) {
        this.takenBy = takenBy;
    }

    public String getTakenByCompanyName() {
        return takenByCompanyName;
    }

    public void setTakenByCompanyName(String takenByCompanyName) {
        this.takenByCompanyName = takenByCompanyName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Row type for the image grid adapters; every image uses type 0.
     */
    public int getViewType() {
        return viewType;
    }
}
