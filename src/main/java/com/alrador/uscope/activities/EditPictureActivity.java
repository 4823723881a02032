/*
 * Lets the user mark up one picture, the image held in DataBaseFB.image, with freehand strokes,
 * straight arrows and circles, rotate it, and save the result as a new image. onCreate loads the
 * bitmap from the internal directory when a file with the URL's last segment exists there, and
 * from the URL otherwise. setViewSize then sizes the overlay containers and creates three
 * transparent layers: temp for the live preview, bitmap for finished shapes and original for
 * everything drawn so far. Freehand strokes live in a FreeDrawView, while arrows and circles are
 * painted onto those layers by the board touch listener. Saving merges the displayed picture with
 * both kinds of drawing, stores it under a new id, starts an upload, removes the old file and
 * updates the database record.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.ImageViewDraw;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.services.CategoryCallback;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.rm.freedrawview.FreeDrawView;
import com.rm.freedrawview.PathDrawnListener;
import com.rm.freedrawview.PathRedoUndoCountChangeListener;
import com.rm.freedrawview.ResizeBehaviour;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * Screen holding the picture, the drawing overlays and the tool buttons. Its state lives in fields
 * that the click and touch listeners created in onCreate share, so those listeners depend on
 * setViewSize having filled the size and layer fields first.
 */
public class EditPictureActivity extends BaseActivity {
    private CustomDialogClass cdd;
    private Context mContext;
    ImageView undoBtn, saveBtn, deleteBtn, closeBtn, rotateBtn;
    FreeDrawView mSignatureView;
    RelativeLayout test,mainContainer;
    /**
     * Measured size of pic, recorded by setViewSize. It becomes the size of the test and geometric
     * containers and of the three shape layers.
     */
    private int finalHeight, finalWidth;
    /**
     * rotate sets rotation to 90 on every press. The picture itself is turned relative to what pic
     * currently shows, so turns add up in the picture while this value stays 90.
     */
    int changes = 0, rotation = 0;

    /**
     * direction "right" selects the slide-in animation on entry and the fade and slide-out
     * animation on every exit path. The ids come from the intent extras and default to "0" when a
     * key is absent.
     */
    private String direction, assignId, categoryId, lastCategory;
    private ImageFB img;
    private Spotlight spotLight;
    AssignmentsFB assignment;

    PhotoView pic;
    /**
     * offset is the top margin given to the geometric container. offsetDraw is subtracted from raw
     * touch y to turn screen coordinates into layer coordinates.
     */
    private int offset;
    private int offsetDraw;

    private ColorSeekBar colorSeekBar;
    private int currentBackgroundColor = Color.RED;
    private CategoryFB foundCat, currentCat;

    /**
     * At most one of these flags is true at a time, because each tool button turns the other two
     * off before turning itself on. All three start false.
     */
    private boolean freehandActive,circleActive,arrowActive;
    /**
     * Count of freehand strokes that can still be undone, reported by the FreeDrawView. Save reads
     * it so strokes are kept even after the freehand tool is switched off.
     */
    private int freehandPaths;
    private ImageView freehandBtn,circleBtn, arrowBtn;
    private RelativeLayout seekBarContainer,geometric;

    /**
     * originalBitmap is the loaded picture. original, bitmap and temp stay null until the delayed
     * runnable in setViewSize creates them at the measured size of pic.
     */
    private Bitmap original,bitmap,temp,originalBitmap;
    private ImageViewDraw board, tempBoard;
    /**
     * startX and startY hold the press point in layer coordinates. Every preview and final shape
     * is measured from this point.
     */
    private float mX,mY,startX,startY;
    /**
     * Canvas the touch listener draws on. It points at temp during a drag and at bitmap on
     * release, and drawArrow draws its shaft straight onto it.
     */
    private Canvas mCanvas;

    private File storageDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_picture);

        mContext = this;
        freehandActive = false;

        // Missing keys fall back to defaults. With no extras at all, the fields stay null and
        // assignment is never looked up.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            direction = extras.getString("direction", "left");
            assignId = extras.getString("assignId", "0");
            categoryId = extras.getString("categoryId", "0");
            lastCategory = extras.getString("lastCategory", "0");

            // A null lookup result falls back to the assignment held in
            // DataBaseFB.currentAssignment.
            assignment = DbOps.getAssignmentById(assignId);
            if (assignment == null) {
                assignment = DataBaseFB.currentAssignment;
            }
        }

        // The category arrives through the callback, so currentCat stays null until that response
        // comes in.
        DbOps.getCategoryByAssignId( assignId, categoryId,new CategoryCallback() {
            @Override
            public void onSuccessResponse(CategoryFB cat) {
                currentCat = cat;
            }
        });

        if (direction != null && direction.equals("right"))
            overridePendingTransition(R.anim.slide_left_in, R.anim.fade_out);

        pic = findViewById(R.id.edit_picture);
        // pic's drawing cache is what rotate and save read. What gets saved is therefore the
        // picture as displayed, including any zoom, not originalBitmap.
        pic.getDrawingCache(true);

        mainContainer = findViewById(R.id.edit_main_container);
        test = findViewById(R.id.test);
        // The freehand container and the color bar stay hidden until a tool is switched on.
        test.setVisibility(View.GONE);

        seekBarContainer = findViewById(R.id.seekbar_container);
        seekBarContainer.setVisibility(View.GONE);

        img = DataBaseFB.image;
        closeBtn = findViewById(R.id.edit_close_btn);
        deleteBtn = findViewById(R.id.edit_delete_btn);
        saveBtn = findViewById(R.id.edit_save_btn);
        undoBtn = findViewById(R.id.edit_undo_btn);
        rotateBtn = findViewById(R.id.edit_rotate_btn);

        freehandBtn = findViewById(R.id.freehand_btn);
        arrowBtn = findViewById(R.id.arrow_btn);
        circleBtn = findViewById(R.id.circle_btn);

        colorSeekBar = findViewById(R.id.color_seek_bar);
        mSignatureView = findViewById(R.id.your_id);

        // finish does not return from onCreate. The else branch is what keeps the listeners and
        // loading from being set up when there is no image.
        if (img == null) {
            finish();
        } else {
            // The local file name is the last URL segment. For example, ".../photos/A1/abc.jpg"
            // gives "abc.jpg", looked up in the internal directory.
            String[] separated_file = img.getUrl().split("/");
            String fileName = separated_file[separated_file.length - 1];
            String dir_url = Dummy.getInternalDirectory(mContext).toString();
            File file = new File(dir_url + File.separator + fileName);

            if(file.exists()){
                // A signature built from the current time gives each load a new cache key, so
                // Glide does not hand back a bitmap cached from an earlier version of the same
                // file.
                Glide.with(mContext)
                        .asBitmap()
                        .load(file)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                originalBitmap = bitmap;
                                pic.setImageBitmap(originalBitmap);

                                // Called after the bitmap is set, so the measurement it schedules
                                // reflects the loaded picture.
                                setViewSize();

                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }else{
                // Same loading path as above, used when there is no local copy and the picture
                // must come from its URL.
                Glide.with(mContext)
                        .asBitmap()
                        .load(img.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                originalBitmap = bitmap;
                                pic.setImageBitmap(originalBitmap);

                                setViewSize();

                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }

            // Freehand strokes start opaque, red and 10 pixels wide. The color bar changes the
            // color later through changeBackgroundColor.
            mSignatureView.setPaintColor(currentBackgroundColor);
            mSignatureView.setPaintWidthPx(10f);
            mSignatureView.setPaintAlpha(255);

            mSignatureView.setResizeBehaviour(ResizeBehaviour.CROP);
            mSignatureView.setPathRedoUndoCountChangeListener(new PathRedoUndoCountChangeListener() {
                @Override
                public void onRedoCountChanged(int redoCount) {
                }

                @Override
                public void onUndoCountChanged(int undoCount) {
                    // The undo count equals the number of strokes still on the view. It drops to
                    // zero once every stroke has been undone.
                    freehandPaths = undoCount;
                }
            });

            mSignatureView.setOnPathDrawnListener(new PathDrawnListener() {
                @Override
                public void onNewPathDrawn() {
                }

                @Override
                public void onPathStart() {
                }
            });

            // In freehand mode, undo removes the last stroke. For circles and arrows, every shape
            // is wiped at once, because shapes are flattened into the original and bitmap layers.
            // With no tool active, nothing happens.
            undoBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(freehandActive){
                        mSignatureView.undoLast();
                    }else if(circleActive || arrowActive){
                        original.eraseColor(Color.TRANSPARENT);
                        bitmap.eraseColor(Color.TRANSPARENT);
                        board.setImageBitmap(original);
                    }

                }
            });

            // Only the third argument, the chosen color, is used. It goes to both the freehand
            // paint and the shape paint.
            colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int i, int i1, int i2) {
                    changeBackgroundColor(i2);
                }
            });

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);

                    // Strokes must first be turned into a bitmap through the asynchronous
                    // screenshot listener. Without strokes, the save runs directly in the else
                    // branch.
                    if (freehandActive || freehandPaths > 0) {
                        mSignatureView.getDrawScreenshot(new FreeDrawView.DrawCreatorListener() {
                            @Override
                            public void onDrawCreated(Bitmap draw) {
                                // overlay draws onto its first argument and returns it, so merge
                                // is the picture bitmap itself. Layers stack as picture, then
                                // strokes, then circles and arrows.
                                pic.buildDrawingCache();
                                Bitmap clear = pic.getDrawingCache();
                                Bitmap merge = overlay(clear, draw);
                                if (original != null) {
                                    overlay(merge, original);
                                }

                                // The edited image gets a fresh id, so it never overwrites the old
                                // file. The old file is removed further down.
                                String fileName = Dummy.nextId();
                                String oldName = "", category = "";

                                // For a URL ending ".../photos/A1/x.jpg", oldName is "x.jpg" and
                                // category is "photos", the third segment from the end. A URL
                                // without "/" leaves both empty.
                                String url = img.url;
                                if (url != null) {
                                    if (url.contains("/")) {
                                        String[] parts = url.split("/");
                                        oldName = parts[parts.length - 1];
                                        category = parts[parts.length - 3];
                                    }
                                }

                                // The PNG bytes are only used when EXIF data has to be built by
                                // Img.metadata.
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                merge.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                                byte[] byteArray;
                                String[] separated_file = img.getUrl().split("/");
                                String fileName1 = separated_file[separated_file.length - 1];
                                String dir_url = Dummy.getInternalDirectory(mContext).toString();
                                File imgFile = new File(dir_url + File.separator + fileName1);

                                ExifInterface metdata;

                                // file is the local copy checked in onCreate and names the same
                                // path as imgFile. When it exists, its EXIF data is carried over.
                                // Otherwise, or if reading fails, metadata is built from the
                                // merged bytes.
                                if (file.exists()) {
                                    try {
                                        metdata = new ExifInterface(imgFile.getAbsolutePath());

                                    } catch (IOException e) {
                                        metdata = null;
                                        e.printStackTrace();
                                    }
                                } else {
                                    metdata = Img.metadata(EditPictureActivity.this, byteArray = bytes.toByteArray(), fileName);
                                }

                                if (metdata == null) {
                                    metdata = Img.metadata(EditPictureActivity.this, byteArray = bytes.toByteArray(), fileName);
                                }

                                String localPath = Img.saveToInternalStorage(mContext, merge,
                                        fileName, false, metdata, 0, lastCategory,
                                        assignment, 999);

                                // The record points at the new name under the same category and
                                // assignment. For example, category "photos", assignId "A1" and id
                                // "k9" give SERVER_PATH + "photos/A1/k9.jpg".
                                img.setUrl(Consts.SERVER_PATH + category + "/" + assignId + "/" + fileName + ".jpg");

                                // The upload starts before the old image is deleted, both through
                                // Dummy and from the internal directory.
                                new UploadFile().start(mContext, fileName, localPath, category, assignId);

                                Dummy.deleteSingleImage(category, assignId, oldName);
                                File file = Dummy.getInternalDirectory(mContext);
                                File filehandle = new File(file, oldName);
                                if (filehandle.exists()) {
                                    filehandle.delete();
                                }

                                // The edit is logged only after the database update reports
                                // success.
                                DbOps.updateImage(assignId, img, new CategoryCallback() {
                                    @Override
                                    public void onSuccessResponse(CategoryFB mCategoriesFB) {
                                        AppController.getInstance().getLogApi().buildLog(
                                                assignId,
                                                Consts.LOG_EDIT_IMAGE,
                                                true,
                                                "edit image",
                                                img);
                                    }
                                });

                            }

                            @Override
                            public void onDrawCreationError() {
                                // On failure, no file is written, nothing is uploaded and the
                                // record is unchanged.
                                Dummy.toast(mContext, "Unable to save image");
                            }
                        });
                    } else {

                        // Name and category are derived the same way as in the freehand branch.
                        String fileName = Dummy.nextId();
                        String oldName = "", category = "";

                        String url = img.url;
                        if (url != null) {
                            if(url.contains("/")){
                                String parts[] = url.split("/");
                                oldName = parts[parts.length - 1];
                                category = parts[parts.length - 3];
                            }
                        }

                        // No freehand strokes: the circle and arrow layer in original is
                        // overlaid onto what pic currently shows. overlay swallows any failure and
                        // returns the picture unchanged.
                        pic.buildDrawingCache();
                        Bitmap clear = pic.getDrawingCache();
                        // original is null if save is pressed before setViewSize has created the
                        // layers. overlay then swallows the error and merge is the plain picture.
                        Bitmap merge = overlay(clear, original);

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        merge.compress(Bitmap.CompressFormat.PNG,100, bytes);

                        byte[] byteArray;
                        String[] separated_file = img.getUrl().split("/");
                        String fileName1 = separated_file[separated_file.length-1];
                        String dir_url = Dummy.getInternalDirectory(mContext).toString();
                        File file = new File(dir_url + File.separator + fileName1);

                        ExifInterface metdata;

                        // EXIF data comes from the old local file when it exists and can be read,
                        // and from the merged bytes otherwise.
                        if(file.exists()){
                            try {
                                metdata = new ExifInterface(file.getAbsolutePath());
                            } catch (IOException e) {
                                metdata = null;
                                e.printStackTrace();
                            }
                        }else{
                            metdata = Img.metadata(EditPictureActivity.this, byteArray = bytes.toByteArray(), fileName);
                        }

                        if(metdata == null){
                            metdata = Img.metadata(EditPictureActivity.this, byteArray = bytes.toByteArray(), fileName);
                        }

                        String localPath = Img.saveToInternalStorage(mContext, merge,
                                fileName, false, metdata, Integer.MIN_VALUE, lastCategory,
                                assignment, 999);

                        // Same URL scheme as the freehand branch: server path, category,
                        // assignment id, new id and ".jpg".
                        img.setUrl(Consts.SERVER_PATH + category + "/" + assignId + "/" + fileName + ".jpg");

                        new UploadFile().start(mContext, fileName, localPath, category, assignId);

                        Dummy.deleteSingleImage(category, assignId, oldName);
                        File file1 = Dummy.getInternalDirectory(mContext);
                        File filehandle = new File(file1, oldName);
                        if (filehandle.exists()) {
                            filehandle.delete();
                        }

                        DbOps.updateImage(assignId, img,  new CategoryCallback() {
                            @Override
                            public void onSuccessResponse(CategoryFB mCategoriesFB) {
                                AppController.getInstance().getLogApi().buildLog(
                                        assignId,
                                        Consts.LOG_EDIT_IMAGE,
                                        true,
                                        "edit crop image",
                                        img);
                            }
                        });


                    }

                    // finish does not wait for the screenshot listener, the upload or the database
                    // update. Each of those completes through its own callback.
                    finish();

                    if ("right".equals(direction))
                        overridePendingTransition(R.anim.fade_in, R.anim.slide_left_out);

                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing keeps nothing: strokes, shapes and rotation are discarded with the
                    // activity.
                    finish();

                    if ("right".equals(direction))
                        overridePendingTransition(R.anim.fade_in, R.anim.slide_left_out);

                }
            });

            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rotation works on the displayed picture, not on originalBitmap, turning it
                    // 90 degrees clockwise. setViewSize then recreates the shape layers, so
                    // circles and arrows drawn so far are dropped while freehand strokes stay. Any
                    // failure is printed and ignored.
                    try {
                        pic.buildDrawingCache();
                        Bitmap bmap = pic.getDrawingCache();

                        rotation = 90;

                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true);
                        changes = 1;
                        // Dropping the cache makes the next buildDrawingCache capture the rotated
                        // image instead of the old one.
                        pic.destroyDrawingCache();
                        pic.setImageBitmap(rotatedBitmap);
                        setViewSize();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // The other tools are turned off before freehandOn. Their Off methods hide the color
            // bar, so it ends up visible. The same ordering holds for the circle and arrow
            // buttons.
            freehandBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (freehandActive) {
                        freehandOff();
                    } else{
                        circleOff();
                        arrowOff();
                        freehandOn();
                    }

                }
            });

            circleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (circleActive) {
                        circleOff();
                    } else{
                        freehandOff();
                        arrowOff();
                        circleOn();
                    }

                }
            });

            arrowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrowActive) {
                        arrowOff();
                    } else{
                        freehandOff();
                        circleOff();
                        arrowOn();
                    }
                }
            });

            // The tutorial runs only while no "tutorial_edit" flag is stored. Ending it or
            // skipping it writes "done".
            if (spotLight == null && Dummy.readString(mContext, "tutorial_edit").equals(""))
                showSpotlight();

            geometric = findViewById(R.id.geometric);

            board = findViewById(R.id.canvas);
            tempBoard = findViewById(R.id.temp_canvas);

            // On press, the start point is recorded. A drag redraws the shape preview on temp. On
            // release, the final shape is drawn on bitmap and merged into original. Only y is
            // shifted by offsetDraw; raw x is used as it is.
            board.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN){

                        startX = event.getRawX();
                        startY = event.getRawY()-offsetDraw;
                        mX = startX;
                        mY = startY;

                        // Each gesture starts with a canvas over the preview layer.
                        mCanvas = new Canvas(temp);


                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Preview of the shape being drawn goes on the temporary bitmap
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // The clear above wipes the previous preview frame, so only the current
                        // shape shows while dragging.
                        mCanvas = new Canvas(temp);

                        Paint paint = new Paint();
                        paint.setStrokeWidth(12f);
                        paint.setColor(currentBackgroundColor);

                        if(arrowActive)
                            mCanvas.drawLine(startX, startY, event.getRawX(), event.getRawY()-offsetDraw, paint);

                        if(circleActive){
                            paint.setAntiAlias(true);
                            paint.setColor(currentBackgroundColor);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(12f);
                            float distanceX = event.getRawX() - startX;
                            float distanceY = (event.getRawY() - offsetDraw) - startY;
                            // The circle is centered on the press point, and its diameter is the
                            // sum of the absolute offsets, not the straight-line distance. A drag
                            // of 30 by 40 gives diameter 70 and radius 35.
                            float diameter = Math.abs(distanceX)+
                                    Math.abs(distanceY);
                            mCanvas.drawCircle(startX,
                                    startY, diameter/2,
                                    paint);
                        }

                        // temp shows the preview on tempBoard, while board keeps showing the
                        // shapes already committed.
                        tempBoard.setImageBitmap(temp);
                        board.setImageBitmap(original);

                    }else if (event.getAction() == MotionEvent.ACTION_UP) {
                        Path path = new Path();
                        // The last preview is cleared from temp before the canvas switches to
                        // bitmap, so no trace of the drag remains.
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        // The finished shape is drawn on the bitmap that gets merged into the result
                        mCanvas = new Canvas(bitmap);

                        Paint paint = new Paint();
                        paint.setStrokeWidth(12f);
                        paint.setColor(currentBackgroundColor);

                        if(arrowActive) {
                            // drawArrow draws the shaft straight onto mCanvas and fills path with
                            // the head. This paint has the default fill style, so the head is a
                            // solid triangle.
                            drawArrow(path, event, paint, offsetDraw);
                            mCanvas.drawPath(path, paint);
                        }

                        if(circleActive){
                            paint.setAntiAlias(true);
                            paint.setColor(currentBackgroundColor);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(12f);
                            float distanceX = event.getRawX() - startX;
                            float distanceY = (event.getRawY() - offsetDraw) - startY;
                            float diameter = Math.abs(distanceX)+
                                    Math.abs(distanceY);
                            mCanvas.drawCircle(startX,
                                    startY, diameter/2,
                                    paint);
                        }

                        // mergeBitmaps returns a new bitmap the size of original. bitmap is not
                        // cleared, so it keeps every shape and redraws the earlier ones in the
                        // same places.
                        original = mergeBitmaps(original, bitmap);

                        board.setImageBitmap(original);
                    }

                    // Returning true consumes every event, so move and up events keep arriving for
                    // the same gesture.
                    return true;
                }
            });

        }

    }

    /**
     * Draws bmp2 over bmp1 at the origin, changing bmp1 in place, and returns bmp1. If drawing
     * throws, for example because bmp1 is immutable or bmp2 is null, the error is printed and bmp1
     * comes back unchanged.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        try {
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp1);
            canvas.drawBitmap(bmp2, new Matrix(), null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bmp1;
    }

    /**
     * Shows the color bar and the freehand container, and swaps the icon to its active version.
     */
    private void freehandOn() {
        freehandBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.freehand_white));
        freehandActive = true;
        seekBarContainer.setVisibility(View.VISIBLE);
        test.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the color bar even when another tool is about to be turned on. The button handlers
     * rely on calling Off before On.
     */
    private void freehandOff() {
        freehandBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.freehand_client_color));
        freehandActive = false;
        seekBarContainer.setVisibility(View.GONE);
        test.setVisibility(View.GONE);
    }

    /**
     * circleOn and arrowOn both show the geometric container that holds the shape boards.
     */
    private void circleOn() {
        circleBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_white));
        circleActive = true;
        seekBarContainer.setVisibility(View.VISIBLE);
        geometric.setVisibility(View.VISIBLE);
    }

    private void circleOff() {
        circleBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_client_color));
        circleActive = false;
        seekBarContainer.setVisibility(View.GONE);
        geometric.setVisibility(View.GONE);
    }

    private void arrowOn() {
        arrowBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_left_bottom_white));
        arrowActive = true;
        seekBarContainer.setVisibility(View.VISIBLE);
        geometric.setVisibility(View.VISIBLE);
    }

    private void arrowOff() {
        arrowBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_left_bottom_client_color));
        arrowActive = false;
        seekBarContainer.setVisibility(View.GONE);
        geometric.setVisibility(View.GONE);
    }

    /**
     * The result takes the size and config of bm1, with bm2 drawn over it at the origin. Any part
     * of bm2 beyond bm1's bounds is cut off.
     */
    private Bitmap mergeBitmaps(Bitmap bm1, Bitmap bm2){
        Bitmap bmOverlay = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), bm1.getConfig());
        Canvas c = new Canvas(bmOverlay);
        c.drawBitmap(bm1, 0, 0, null);
        c.drawBitmap(bm2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * A one-shot pre-draw listener reads pic's measured size once layout is done. Half a second
     * later, the overlays are sized and the shape layers are recreated empty. Each call therefore
     * discards circles and arrows drawn so far.
     */
    private void setViewSize(){
        final ViewTreeObserver observer= pic.getViewTreeObserver();
        observer.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so later frames do not repeat the
                        // measurement and reset the layers.
                        pic.getViewTreeObserver().removeOnPreDrawListener(this);
                        finalHeight = pic.getMeasuredHeight();
                        finalWidth = pic.getMeasuredWidth();

                        System.out.println("Height: " + finalHeight + " Width: " + finalWidth);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                RelativeLayout.LayoutParams height = new  RelativeLayout.LayoutParams(finalWidth, finalHeight);
                                height.addRule(RelativeLayout.CENTER_VERTICAL, -1);

                                test.setLayoutParams(height);

                                // The picture is assumed vertically centered on screen. With a
                                // screen height of 1920, a picture height of 1080 and 10dp equal
                                // to 30px, offset is 420 - 30 = 390 and offsetDraw is 420 + 30 =
                                // 450.
                                offset = (ScreenUtils.getScreenHeight() - finalHeight) / 2 - (int) ConvertUtils.dp2px(10);
                                RelativeLayout.LayoutParams geoHeight = new  RelativeLayout.LayoutParams(finalWidth, finalHeight);

                                geoHeight.setMargins(0, offset, 0, 0);
                                geometric.setLayoutParams(geoHeight);

                                offsetDraw = (ScreenUtils.getScreenHeight() - finalHeight) / 2 + (int) ConvertUtils.dp2px(10);

                                // All three layers match the measured size of pic, so touch
                                // coordinates map directly onto layer pixels.
                                original = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
                                bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
                                temp = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
                            }
                        }, 500);

                        return true;
                    }
                }
        );

    }

    /**
     * The freehand paint changes immediately. Circles and arrows read currentBackgroundColor on
     * each touch event, so they pick up the color on the next gesture.
     */
    private void changeBackgroundColor(int color) {
        currentBackgroundColor = color;
        mSignatureView.setPaintColor(color);
    }

    /**
     * Searches every category tree of DataBaseFB.currentAssignment depth-first. foundCat is
     * overwritten on each match, so the last match visited wins, and the result is null when no
     * category has the id.
     */
    public CategoryFB queryCategories(String id) {
        foundCat = null;

        for (CategoryFB cat : DataBaseFB.currentAssignment.getStructures().values()) {
            if (cat.getCategoryId().equals(id)) {
                foundCat = cat;
            } else {
                catWalker(cat, id);
            }
        }

        return foundCat;
    }

    /**
     * Only categories that have children are compared here. Children without children are still
     * matched by the loop in their parent before the recursion returns at once.
     */
    private void catWalker(CategoryFB cat, String id) {
        if (cat.getCategories() != null) {
            if (cat.getCategoryId().equals(id)) {
                foundCat = cat;
            } else {
                for (CategoryFB c : cat.getCategories().values()) {
                    if (c.getCategoryId().equals(id)) {
                        foundCat = c;
                    }
                    catWalker(c, id);
                }
            }
        }
    }

    /**
     * Back behaves like close: nothing is saved, and the same exit animation runs for direction
     * "right".
     */
    @Override
    public void onBackPressed() {
        finish();

        if ("right".equals(direction))
            overridePendingTransition(R.anim.fade_in, R.anim.slide_left_out);
    }

    private void showSpotlight() {


        // The targets run in the order rotate, draw, arrow, circle, zoom, save, undo.
        spotLight = Spotlight.with((Activity) mContext)
                .setDuration(500L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_edit", "done");
                        spotLight = null;
                    }
                })
                .setTargets(
                        targetOne("0"), targetOne("1"), targetOne("5"), targetOne("6"), targetOne("2"), targetOne("3"),
                        targetOne("4")
                );
        spotLight.start();

    }

    /**
     * Builds one tutorial highlight for the given index. Indices "0", "1", "5" and "6" sit at 1/8,
     * 3/8, 5/8 and 7/8 of the screen width, 50dp above the bottom. On a 1080 pixel wide screen,
     * that is x 135, 405, 675 and 945. An unknown index gives an empty target at the origin.
     */
    public SimpleTarget targetOne(String index) {
        float radius = 0;
        float height = 0;
        float width = 0;

        float startingPoint = ScreenUtils.getScreenWidth() / 8;
        float rightPoint = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(27);
        float hundredDp = ConvertUtils.dp2px(100);
        float fiftyDp = ConvertUtils.dp2px(50);
        float fourtyFive = ConvertUtils.dp2px(90);
        float thirtyDp = ConvertUtils.dp2px(30);
        float twentyDp = ConvertUtils.dp2px(20);

        String title = "";
        String description = "";
        boolean isRect = false;

        if(index.equals("0")){
            width = startingPoint;
            height = ScreenUtils.getScreenHeight() - fiftyDp;
            radius = thirtyDp;
            title = "Rotate";
            description = "Rotate to change picture orientation";
        }else if(index.equals("1")){
            width = (startingPoint * 3);
            height = ScreenUtils.getScreenHeight() - fiftyDp;
            radius = thirtyDp;
            title = "Draw";
            description = "Pick a color and draw over the picture";
        }else if(index.equals("2")){
            width = ConvertUtils.dp2px(0);
            height = hundredDp;
            radius = fourtyFive;
            isRect = true;
            title = "Pinch to Zoom";
            description = "Adjusting the zoom will crop de image to that position";
        }else if(index.equals("3")){
            width = rightPoint;
            height = fiftyDp;
            radius = twentyDp;
            title = "Save";
            description = "Save all of the changes that have been made";
        }else if(index.equals("4")){
            width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(85);
            height = fiftyDp;
            radius = twentyDp;
            title = "Undo";
            description = "Undo the changes that have been made";
        }else if(index.equals("5")){
            width = (startingPoint * 5);
            height = ScreenUtils.getScreenHeight() - fiftyDp;
            radius = thirtyDp;
            title = "Arrow";
            description = "Draw an arrow over the picture";
        }else if(index.equals("6")){
            width = (startingPoint*7);
            height = ScreenUtils.getScreenHeight() - fiftyDp;
            radius = thirtyDp;
            title = "Circle";
            description = "Draw a circle over the picture";
        }

        SimpleTarget target = new SimpleTarget.Builder((Activity) mContext)
                .setPoint(width,height)
                .setRadius(radius)
                .setTitle(title)
                .setDescription(description)
                .isRect(isRect)
                .setPosition(index)
                .build();

        // The previous and next buttons come from static getters, so every call to targetOne
        // reattaches their listeners and the last ones set stay in effect. They read spotLight
        // when clicked, after showSpotlight has assigned it.
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back is ignored on the first target, where the index would drop below
                // zero.
                if((spotLight.getCurrentTarget() - 1) > -1){
                    spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
                    spotLight.startTarget(spotLight.getCurrentTarget());
                }


            }
        });

        SimpleTarget.getNextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spotLight.finishTarget();
            }
        });

        // Skipping closes the tutorial and writes the same flag as finishing it, so it is not
        // shown again.
        target.getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_edit", "done");
                spotLight = null;
            }
        });
        return target;
    }

    /**
     * Adds the arrow head to path and draws the shaft on mCanvas. rate is 30 divided by the drag
     * size measured as |dx| + |dy|. Both head corners lie (1 - rate) of the way along the drag,
     * offset sideways by rate times the drag. Dragging from (0,0) to (100,0) gives rate 0.3,
     * corners (70,-30) and (70,30), and a tip at (100,0).
     */
    private void drawArrow(Path path, MotionEvent motionEvent, Paint paint, int offsetHeight) {
        float arrowSideLength = 30;

        // 计算箭头的长度,宽度,位置
        float distanceX = motionEvent.getRawX() - startX;
        float distanceY = (motionEvent.getRawY() - offsetHeight) - startY;
        float absDistance = Math.abs(distanceX) + Math.abs(distanceY);
        float rate = arrowSideLength / absDistance;
        float cosTan360Rate = 1F - rate;
        float leftPointXShift = cosTan360Rate * distanceX + rate * distanceY;
        float leftPointYShift = cosTan360Rate * distanceY - rate * distanceX;
        float rightPointXShift = cosTan360Rate * distanceX - rate * distanceY;
        float rightPointYShift = cosTan360Rate * distanceY + rate * distanceX;
        float leftPointX = startX + leftPointXShift;
        float leftPointY = startY + leftPointYShift;
        float rightPointX = startX + rightPointXShift;
        float rightPointY = startY + rightPointYShift;

        // The shaft stops where the head begins, rate of the drag short of the tip, which is
        // (70,0) in the example above.
        float endPointX = motionEvent.getRawX() - rate * distanceX;
        float endPointY = motionEvent.getRawY() - offsetHeight - rate * distanceY;


        // The open path runs corner, tip, corner. Filling it closes the triangle.
        path.moveTo(leftPointX, leftPointY);
        path.lineTo(motionEvent.getRawX(), motionEvent.getRawY() - offsetHeight);
        path.lineTo(rightPointX, rightPointY);

        float startPointX = startX;
        float startPointY = startY;
        mCanvas.drawLine(startPointX, startPointY, endPointX,
                endPointY,
                paint);
    }

}
