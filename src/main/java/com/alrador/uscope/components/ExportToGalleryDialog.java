/*
 * Shows export progress and, once the count of processed photos reaches the assignment total,
 * replaces its own content with a confirmation dialog that offers to share the photos as a ZIP.
 * Callers invoke updateProgressValue once per photo, and the call that reaches the total builds
 * the dialog and wires its two buttons. Share zips fromDirectoryPath into the public Downloads
 * folder as assignmentName.zip on a worker thread, then starts a chooser on the main looper.
 * Cancel deletes that ZIP unless share was tapped, and deletes the source folder either way. A
 * static field keeps the most recently constructed instance for getInstance.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.alrador.uscope.R;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Utilities;

import java.io.File;

public class ExportToGalleryDialog extends ConstraintLayout {
    private final Context mContext;
    public TextView dialogDescription;
    public TextView dialogTitle;
    public ProgressBar progressBar;
    /**
     * Overwritten by each constructor call, so getInstance returns the newest dialog. dismiss does
     * not clear it.
     */
    public static ExportToGalleryDialog view;
    /**
     * Starts true, and dismiss sets it false; nothing here sets it back. Callers read it through
     * isActive.
     */
    private boolean visible = true;

    public String directoryPath = "";
    /**
     * Null until updateProgressValue reaches the total. startLoadingShareIntent and
     * stopLoadingShareIntent dereference it and throw NullPointerException if called before then.
     */
    public CustomDialogClass cdd;
    public ImageView completedImage;
    public String assignmentName;

    public String fromDirectoryPath;

    /**
     * lastDownloaded counts photos already handled, and numberOfPhotosInAssignment is the target.
     * For example, with 10 and 7 the third updateProgressValue call opens the share dialog.
     */
    public int numberOfPhotosInAssignment;
    public int lastDownloaded;

    /**
     * Set by the share button so the cancel handler knows whether the generated ZIP must be kept.
     */
    public boolean shareButtonClicked = false;


    public ExportToGalleryDialog(Context context, int numberOfPhotosInAssignment, int lastDownloaded,
                                 String fromDirectoryPath, String assignmentName) {
        super(context);
        this.mContext = context;

        this.numberOfPhotosInAssignment = numberOfPhotosInAssignment;
        this.lastDownloaded = lastDownloaded;

        this.fromDirectoryPath = fromDirectoryPath;
        this.assignmentName = assignmentName;

        view = this;
        init(context);
    }

    public static ExportToGalleryDialog getInstance() {
        return view;
    }

    private void init(Context context) {
        inflate(context, R.layout.exporting_images_progress, this);
        dialogTitle = findViewById(R.id.view_title);
        dialogDescription = findViewById(R.id.view_desctiption);
        progressBar = findViewById(R.id.progress_bar);
        completedImage = findViewById(R.id.completedImage);
        shareButtonClicked = false;
    }

    /**
     * Sets visible false, but removes this view only when the parent holds another child; a sole
     * child stays attached.
     */
    public void dismiss() {
            if (view != null) {
                this.visible = false;
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    if (parent.getChildCount() > 1)
                        parent.removeView(this);
                }
            }
    }

    public void updateProgressValue() {
        // The test is exact equality, so the dialog is built once. For example, starting at 10 of
        // 10 moves to 11 and never enters this branch.
        lastDownloaded++;
        if (lastDownloaded == numberOfPhotosInAssignment) {
            cdd = new CustomDialogClass(
                    mContext,
                    0,
                    "Share ZIP",
                    assignmentName,
                    "Your zip file has been generated and is ready to be shared.",
                    "Share",
                    "Cancel"
            );
            cdd.getPositiveAction().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportToGalleryDialog.this.shareButtonClicked = true;
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    // Hides the share button and shows the spinner, so a second tap cannot start
                    // another zip.
                    ExportToGalleryDialog.this.startLoadingShareIntent();

                    // Zipping starts one second after the tap on a worker thread and sharing
                    // follows on the main looper, while the spinner shown just before stays up.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          new Thread(new Runnable() {
                          @Override
                          public void run() {
                            // zip file
                            Utilities.zipFileAtPath(
                                    fromDirectoryPath,
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                                            "/" + assignmentName + ".zip"
                            );

                            // The chooser starts on the main thread after zipping returns. If the
                            // ZIP file does not exist, nothing is shown and the spinner remains.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                            // share file
                            File filelocation = new File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                                            "/" + assignmentName + ".zip"
                            );
                            if (filelocation.exists()) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("application/zip");
                                // EXTRA_STREAM carries a file Uri that points straight into
                                // Downloads, which the receiving app opens itself.
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filelocation));
                                share.putExtra(Intent.EXTRA_TEXT, assignmentName);
                                ActivityUtils.startActivity(Intent.createChooser(share, "Share " + assignmentName));
                            }
                            }
                            });
                          }
                          }).start();
                        }
                    }, 1000);
                }
            });
            cdd.negativeAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ZIP that was shared stays in Downloads; otherwise it is deleted.
                    // File.delete simply returns false if the ZIP was never created.
                    if (!ExportToGalleryDialog.this.shareButtonClicked) {
                        // remove zip file
                        File zipFile = new File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                                        "/" + assignmentName + ".zip"
                        );
                        zipFile.delete();
                    }
                    // remove folder
                    File dir = new File(fromDirectoryPath);
                    // The source folder is removed in both cases, so the photos remain only inside
                    // a ZIP, if one was made.
                    FileUtils.delete(dir);
                    cdd.setVisibility(GONE);
                    CustomAnimations.fadeOutNew(mContext, cdd);
                }
            });
            // Drops the progress views inflated in init so the dialog becomes this view's only
            // child.
            removeAllViews();
            addView(cdd);
            CustomAnimations.fadeInNew(mContext, cdd);
        }
    }

    public void startLoadingShareIntent() {
        cdd.getPositiveAction().setVisibility(GONE);
        cdd.dialogProgressBar.setVisibility(VISIBLE);
    }

    public void stopLoadingShareIntent() {
        cdd.getPositiveAction().setVisibility(VISIBLE);
        cdd.dialogProgressBar.setVisibility(GONE);
    }

    public boolean isActive() {
        return this.visible;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }
}
