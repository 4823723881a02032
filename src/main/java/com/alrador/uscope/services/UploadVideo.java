/*
 * The work runs in three stages. First the thumbnail is extracted and its upload is started. Next
 * the video bytes are uploaded through UploadFile.put. Only when that upload succeeds is the
 * assignment loaded and the image record appended to the category. DataBaseFB.profile supplies the
 * first path segment and the takenBy name. Both file URLs are built from the same relative path,
 * so each one is known before its upload finishes.
 */
package com.alrador.uscope.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.utils.Dummy;

import java.util.concurrent.Callable;

/**
 * Uploads a recorded video to the file store as profileId/assignId/name.mp4 and, once stored,
 * adds it to the category as an image record whose videoUrl points at it. The first frame becomes
 * the record's picture, uploaded like any photo.
 */
public class UploadVideo {

    public void startUploading(final String name, final Uri uri, final String assignId, final String categoryId, final Context context) {
        // A profile must already be loaded, because getId is called on it without a null check.
        final String profileId = DataBaseFB.profile.getId();
        final String path = profileId + "/" + assignId + "/" + name + ".mp4";
        // Called before the video upload starts, so the thumbnail URL is ready when the record is
        // written. The URL comes from the path, not from the upload's reply.
        final String thumbnailUrl = uploadThumbnail(context, uri, name, profileId, assignId);

        // The video is read fully into memory only when UploadFile.put calls this Callable, not
        // here.
        UploadFile.put(context, path, "video/mp4", new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return UploadFile.readAll(context.getContentResolver().openInputStream(uri));
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With profile "p1", assignment "a7" and name "clip", the record's videoUrl is
                // SERVER_PATH + "p1/a7/clip.mp4".
                addVideoImage(assignId, categoryId, name, Consts.SERVER_PATH + path, thumbnailUrl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is only logged: no record is written, and the thumbnail upload
                // started earlier is left as it is.
                Log.d("UploadVideo", "upload failed: " + path + " " + error);
            }
        });
    }

    /**
     * Saves the first frame as name.jpg and uploads it. Returns its URL, or null when the video
     * gives no frame.
     */
    private String uploadThumbnail(Context context, Uri uri, String name, String profileId, String assignId) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            Bitmap frame = retriever.getFrameAtTime();
            // No decodable frame gives a null thumbnail URL, but the video upload still goes
            // ahead.
            if (frame == null) {
                return null;
            }
            String localPath = Dummy.saveInternal(frame, name);
            // Uses the same name, so the picture lands next to the video, e.g. "p1/a7/clip.jpg".
            new UploadFile().start(context, name, localPath, profileId, assignId);
            return Consts.SERVER_PATH + profileId + "/" + assignId + "/" + name + ".jpg";
        } catch (Exception e) {
            Log.d("UploadVideo", "no thumbnail: " + e.getMessage());
            return null;
        } finally {
            // release() can throw in its own right, and that is ignored so the result computed
            // above is kept.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void addVideoImage(final String assignId, final String categoryId, final String name, final String videoUrl, final String thumbnailUrl) {
        DbOps.getAssignment(assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assignment) {
                CategoryFB category = assignment.getCurrentCategory(categoryId);
                DatabaseReference categoryReference = assignment.getCurrentDatabaseReference(categoryId);
                // When the assignment has no such category or reference, the method returns
                // without writing and without reporting it.
                if (category == null || categoryReference == null) {
                    return;
                }
                ImageFB image = new ImageFB();
                image.setUrl(thumbnailUrl);
                image.setVideoUrl(videoUrl);
                // The video's name is stored as the timestamp text, so one string both names the
                // files and dates the record.
                image.setTimestamp(name);
                // Checked again because the profile may be gone by the time the upload finishes;
                // takenBy then stays unset.
                if (DataBaseFB.profile != null) {
                    image.setTakenBy(DataBaseFB.profile.getFullName());
                }
                // Appends at the end: a category with 3 images gives order 3, and a null image
                // list gives 0.
                int order = category.getImages() != null ? category.getImages().size() : 0;
                DbOps.addImage(assignId, category, assignment.getCurrentCategoryPath(categoryId), order, image, categoryReference);
            }

            @Override
            public void onErrorResponse(String error) {
                Log.d("UploadVideo", "assignment not loaded: " + error);
            }
        });
    }
}
