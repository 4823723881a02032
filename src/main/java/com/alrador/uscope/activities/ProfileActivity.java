/*
 * Shows the signed-in user's profile and lets them act on it, reading avatar, username and email
 * from the shared DataBaseFB.profile. onCreate fills the views, builds a menu of image buttons
 * that open other screens or a share chooser, and wires settings, logout and debug controls.
 * Tapping the avatar calls selectImage, which overlays a CustomDialogClass in loginContainer. Its
 * buttons start a camera or gallery activity, and onActivityResult then saves, uploads and records
 * the chosen image as the new avatar. A long press on the settings button writes a diagnostic text
 * file and hands it to an email chooser.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomImageButton;
import com.alrador.uscope.components.SyncDataView;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.Tray;
import com.alrador.uscope.utils.Utilities;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ToastUtils;
import com.alrador.utilslib.util.Utils;
import com.sdsmdg.tastytoast.TastyToast;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class ProfileActivity extends BaseActivity {
    private RelativeLayout debugBtn;
    /**
     * Set in onCreate to the most recently created instance. Cleared in onDestroy while it still
     * points to the instance being destroyed.
     */
    public static ProfileActivity instance;
    /**
     * Returns the instance last stored by onCreate, or null before any creation or after that
     * instance was destroyed.
     */
    public static ProfileActivity getInstance() {
        return instance;
    }

    /**
     * Replaces the static reference directly; onDestroy clears it only if it still points to the
     * instance being destroyed.
     */
    public static void setInstance(ProfileActivity instance) {
        ProfileActivity.instance = instance;
    }

    private ImageView goToHome;
    private TextView username;
    private TextView email;
    private Context mContext;
    private ImageView profileAvatar, profileBg;
    private LinearLayout profileMenu;

    private RelativeLayout logOut;
    private ImageView profileSettingsBtn;
    private RelativeLayout loginContainer;

    private String avatar;
    private CustomDialogClass cdd;
    private RxPermissions rxPermissions;
    /**
     * Request codes that onActivityResult compares to tell a camera result from a gallery result,
     * so the two values must differ.
     */
    static final int REQUEST_CAMERA = 100;
    static final int SELECT_FILE = 200;
    /**
     * Stays empty until getPath sets it to the fixed avatar file name.
     */
    private String imageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        rxPermissions = new RxPermissions(this);
        mContext = this;
        instance=ProfileActivity.this;
        debugBtn = findViewById(R.id.debug_btn);
        loginContainer = findViewById(R.id.login_container);
        profileSettingsBtn = findViewById(R.id.profile_settings_btn);
        profileAvatar = findViewById(R.id.profile_avatar);
        profileBg = findViewById(R.id.profile_image_bg);
        logOut = findViewById(R.id.logout_btn);
       // Any exception while reading the profile, such as a NullPointerException when
       // DataBaseFB.profile is null, finishes the screen instead of leaving it half filled.
       try {
           Dummy.loadImage(mContext,DataBaseFB.profile.getAvatar(),profileAvatar,"", R.drawable.profile_pic);
           Dummy.loadBlurredImage(mContext,DataBaseFB.profile.getAvatar(),profileBg,"", R.drawable.profile_pic);
       }catch (Exception e){
           finish();
           e.printStackTrace();
       }
       // First-visit setup turns firstTime off and galleryStore on, both in the local profile and
       // in the remote profile record, so it runs only while the stored flag is still true. Errors
       // here are only logged, and onCreate carries on.
       try {
           if(DataBaseFB.profile.isFirstTime()){
               DataBaseFB.profile.setFirstTime(false);
               AppController.getInstance().getProfileReference().child("firstTime").setValue(false);
               DataBaseFB.profile.setGalleryStore(true);
               AppController.getInstance().getProfileReference().child("galleryStore").setValue(true);
           }
       }catch (Exception e){
           e.printStackTrace();
       }



       profileMenu = findViewById(R.id.profile_menu);
       // Every menu entry shares a transparent background, white colour and a 5dp value converted
       // to pixels; only the icon and label differ. The order of the addView calls below sets
       // their order inside profileMenu.
       CustomImageButton trending = new CustomImageButton(this,R.drawable.trending,"Trending",R.color.trasparent,R.color.white, MyUtils.dpToPx(this,5),false,false,false);
       CustomImageButton refer = new CustomImageButton(this,R.drawable.refer,"Refer a friend",R.color.trasparent,R.color.white, MyUtils.dpToPx(this,5),false,false,false);
       CustomImageButton feedback = new CustomImageButton(this,R.drawable.feedback,"Provide Feedback",R.color.trasparent,R.color.white, MyUtils.dpToPx(this,5),false,false,false);
       CustomImageButton subscriptions = new CustomImageButton(this,R.drawable.ic_subscribe,"Subscriptions",R.color.trasparent,R.color.white, MyUtils.dpToPx(this,5),false,false,false);
       CustomImageButton tour = new CustomImageButton(this,R.drawable.tour,"Tour",R.color.trasparent,R.color.white, MyUtils.dpToPx(this,5),false,false,false);
       CustomImageButton faq = new CustomImageButton(this,R.drawable.ic_question,"FAQ",R.color.trasparent,R.color.white, MyUtils.dpToPx(this,5),false,false,false);

       profileMenu.addView(trending);
       profileMenu.addView(refer);
       profileMenu.addView(feedback);
       profileMenu.addView(subscriptions);
       profileMenu.addView(tour);
       profileMenu.addView(faq);






       // Logs the share event, then opens a system chooser that offers the site link as plain
       // text.
       refer.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ManageAnalytics.shared.logEvent(AnalyticsTags.share_friend,"");

               Intent intent = new Intent();
               intent.setAction(Intent.ACTION_SEND);
               // Html.fromHtml turns the string into a Spanned, so EXTRA_TEXT carries a
               // CharSequence rather than a String.
               intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("https://www.website.example"));
               intent.setType("text/plain");
               startActivity(Intent.createChooser(intent, "Share the website with your friends"));

           }
       });
       feedback.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ManageAnalytics.shared.logEvent(AnalyticsTags.feedback,"");

               Intent i = new Intent(mContext,FeedbackActivity.class);
               i.putExtra("title","Provide Feedback");
               mContext.startActivity(i);
           }
       });
       subscriptions.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(mContext,Subscriptions.class);
               mContext.startActivity(i);
           }
       });
       trending.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(mContext, TrendingActivity.class);
               startActivity(i);
           }
       });
       tour.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ManageAnalytics.shared.logEvent(AnalyticsTags.tutorial_begin,"");

               Intent i = new Intent(mContext, TourActivity.class);
               startActivity(i);

           }
       });
       // The FAQ screen opens only when Connectivity reports a connection; otherwise an error
       // toast appears and nothing is launched.
       faq.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(Connectivity.isConnected(mContext)){
                   Intent i = new Intent(mContext, FaqActivity.class);
                   startActivity(i);
               }else{
                   TastyToast.makeText(mContext, "Ups! No Internet Connection", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
               }
           }
       });



       username = findViewById(R.id.profile_username);
       email = findViewById(R.id.profile_email);
       // As with the images above, failing to read the profile closes the screen.
       try {
           username.setText(DataBaseFB.profile.getUsername());
           email.setText(DataBaseFB.profile.getEmail());
       }catch (Exception e){
           finish();
           e.printStackTrace();
       }
       goToHome = findViewById(R.id.go_to_home);

       goToHome.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               finish();
           }
       });
       profileSettingsBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(mContext,SettingsActivity.class);
               startActivity(intent);
           }
       });
       // Long press builds a support report holding the user id, device, app version, an image
       // listing of external and internal storage, and the sync paths. It writes the report to a
       // file and attaches it to an email intent.
       profileSettingsBtn.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {

               FileOutputStream fos = null;

               try {
                   Intent email = new Intent(Intent.ACTION_SEND);
                   email.setType("text/plain");
                   email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                   email.putExtra(Intent.EXTRA_SUBJECT, "LOG REPORT: UID: "+ FirebaseAuth.getInstance().getUid());
                   email.putExtra(Intent.EXTRA_TEXT, "Support log attached!");
                   // The report goes to a "temp" folder under internal files. mkdirs and
                   // createNewFile do nothing when these already exist, and FileOutputStream
                   // truncates by default, so each long press rewrites uscope-log.txt from the
                   // start.
                   File fileLoc = new File(Utils.getContext().getFilesDir().getAbsolutePath()+ "/temp");
                   fileLoc.mkdirs();
                   File file = new File(fileLoc.getAbsolutePath(), "uscope-log.txt");
                   file.createNewFile();
                   file.setWritable(true);
                   fos = new FileOutputStream(file);
                   // The inner try closes the stream on any failure and rethrows, so the outer
                   // catch shows the error toast. On success the stream is closed just after,
                   // before the file is shared.
                   try{
                       String report = "UID: "+ FirebaseAuth.getInstance().getUid()+"\n";
                       report += "Device Manufacturer: " +Build.MANUFACTURER+"\n";
                       report += "Device Model: " +Build.MODEL+"\n";
                       PackageManager manager = mContext.getPackageManager();
                       PackageInfo info = manager.getPackageInfo(
                               mContext.getPackageName(), 0);
                       // For example, versionName "1.2" with versionCode 12 gives the line "App
                       // Version: 1.2 (12)" followed by a blank line.
                       report += "App Version: " + info.versionName + " ("+info.versionCode+")\n\n";
                       report += "Image check:\n\n";
                       report += "External Storage: " + "\n\n";
                       // getExternalFilesDir can return null when shared storage is unavailable;
                       // the null or empty check then leaves the external section empty instead of
                       // throwing.
                       File extFilesDir = Utils.getContext().getExternalFilesDir(null);
                       String extDir = extFilesDir != null ? extFilesDir.toString() : null;
                       if (extDir != null && !extDir.equals(""))
                           report += Utilities.searchImagesRecursivelyInDir(new File(extDir));

                       report += "Internal Storage: " + "\n\n";
                       String intDir = Utils.getContext().getFilesDir().getAbsolutePath();
                       if (intDir != null && !intDir.equals(""))
                           report += Utilities.searchImagesRecursivelyInDir(new File(intDir));

                       report += "\nSynchronization Storage: " + "\n\n";
                       RealmResults<SyncObject> list = RealmDbOps.getAllSyncObjects();
                       // Each sync object adds one line holding its path and a flag. For example,
                       // if the listing above contains "/x/a.jpg", the line reads "/x/a.jpg
                       // (exists =true)".
                       for (int i = 0; i < list.size(); i++) {
                           // a sync file counts as present when the image listing above mentions its path
                           boolean exists = report.contains(list.get(i).getFilePath());
                           report += list.get(i).getFilePath() + " (exists =" + exists + ")" + "\n";
                       }
                       fos.write(report.getBytes());
                   }catch(Throwable t){
                       fos.close();
                       throw t;
                   }
                   fos.close();
                   // The file is attached through a FileProvider content URI so the chosen email
                   // app can read it from private storage. If the file is not readable, no chooser
                   // opens and no toast is shown.
                   if (file.exists() && file.canRead()) {
                       email.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,"com.example.asd.fileprovider",file.getAbsoluteFile()));
                       ProfileActivity.this.startActivity(Intent.createChooser(email, "Pick an Email provider"));
                   }
               } catch (Exception e) {
                   TastyToast.makeText(mContext, "Something is wrong...", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
               }
               // Returning true consumes the long press, so the normal click that opens settings
               // does not also fire.
               return true;
           }
       });

        profileAvatar.setOnClickListener(view -> selectImage());

        // When Realm still holds sync objects for this user, logout is deferred: a SyncDataView
        // listing them is added to loginContainer and nothing is cleared. Otherwise preferences
        // are cleared, this screen and the home screen close, the user is signed out, the login
        // screen opens and the stored email token is removed.
        logOut.setOnClickListener(v -> {
            List<SyncObject> list = RealmDbOps.fetchSyncObjects(DataBaseFB.profile.getId());
            if(list.size()>0){
                final SyncDataView dialog = new SyncDataView(mContext,list,1);
                dialog.populateList(list);
                loginContainer.addView(dialog);
            }else{
                Dummy.clearMainSharedPreferences(mContext);
                finish();
                // HomeActivity.getInstance() is dereferenced without a null check, so this path
                // expects the home screen to still be alive.
                HomeActivity.getInstance().finish();
                HomeActivity.up = false;
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(mContext, LoginActivity.class));
                FirebaseAuth.getInstance().signOut();
                Tray.clearEmailToken(getApplicationContext());
            }
        });

        debugBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v){
                startActivity(new Intent(mContext, DebugActivity.class));
                return false;
            }
        });

    }


    /**
     * Builds a new dialog on each call and stores it in cdd, which onBackPressed also reads. The
     * positive button takes a photo, the negative button picks from the gallery, and the dismiss
     * button only hides the dialog.
     */
    private void selectImage() {
        cdd = new CustomDialogClass(mContext, 0, "change", "Profile Picture", "Take a photo or chose a picture from your gallery.",  "Photo", "Gallery",true);
        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button before the fade so that repeated taps during the animation
                // cannot launch the camera twice.
                cdd.getPositiveAction().setEnabled(false);
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);

            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can take a picture; then nothing
                // happens and the user gets no message.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    try {
                        startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                    } catch (Exception ex) {
                        Dummy.toast(mContext, "please, enable camera permission first");
                        ex.printStackTrace();

                    }
                }
            }catch (Exception e){
                e.printStackTrace();

            }
            }
        });

        cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);

                // Asks for any image through ACTION_GET_CONTENT. The result comes back with
                // SELECT_FILE as the request code and a content Uri in data.getData().
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT_FILE);
            }
        });

        cdd.getDissmissBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);

            }
        });

        // Each call adds another dialog to loginContainer; hiding only sets it to GONE, so earlier
        // dialogs stay in the view hierarchy.
        loginContainer.addView(cdd);
        CustomAnimations.fadeInNew(mContext, cdd);

    }

    /**
     * Returns the absolute path of avatar.jpg inside Dummy.getLocalDirectory and records that name
     * in imageName.
     */
    public String getPath() {
        imageName = "avatar.jpg";
        File myDir = Dummy.getLocalDirectory(mContext);
        File file = new File(myDir, imageName);
        String mPath = file.getAbsolutePath();
        return mPath;
    }

    private Uri outputFileUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including the user cancelling the gallery picker, shows
        // the camera permission message.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {//from camera
               try {

                   // Without EXTRA_OUTPUT, the camera app returns a small thumbnail Bitmap under
                   // the "data" extra. It is rotated, saved internally under a fresh id, and then
                   // uploaded.
                   Bundle extras = data.getExtras();
                   Bitmap cameraBitmap = (Bitmap) extras.get("data");
                   cameraBitmap = Img.rotateBitmap(cameraBitmap, 1);
                   String fileName = Dummy.nextId();
                   String filePath = Dummy.saveInternal(cameraBitmap, fileName);
                   cameraBitmap.recycle();


                   // The avatar URL is SERVER_PATH + id + "/" + id + "/" + fileName + ".jpg". For
                   // example, with id "u1" and fileName "abc", it is SERVER_PATH followed by
                   // "u1/u1/abc.jpg". The same string goes into the local profile and the remote
                   // "avatar" child, so both agree before the images reload from it.
                   new UploadFile().start(mContext , fileName, filePath, DataBaseFB.profile.getId() ,DataBaseFB.profile.getId());

                   DataBaseFB.profile.setAvatar(Consts.SERVER_PATH+
                           DataBaseFB.profile.getId()+"/"+DataBaseFB.profile.getId()+"/"+fileName+".jpg");
                   AppController.getInstance().getProfileReference().child("avatar").setValue(Consts.SERVER_PATH+
                           DataBaseFB.profile.getId()+"/"+DataBaseFB.profile.getId()+"/"+fileName+".jpg");

                   Dummy.loadImage(mContext, DataBaseFB.profile.getAvatar(),profileAvatar,"", R.drawable.user_placeholder);
                   Dummy.loadBlurredImage(mContext, DataBaseFB.profile.getAvatar(),profileBg,"");

                   cameraBitmap.recycle();
               }catch (Exception e){
                   e.printStackTrace();
               }
            } else if (requestCode == SELECT_FILE) {//from gallery
                // The full-size bitmap is decoded from the content Uri and rotated by
                // Dummy.rotateBitmap, which is given that Uri. It then follows the same save,
                // upload and URL steps as the camera path.
                Uri selectedImage = data.getData();
                Bitmap bm = null;
                try {
                    bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedImage);
                    bm = Dummy.rotateBitmap(mContext, selectedImage , bm);
                    String fileName = Dummy.nextId();
                    String filePath = Dummy.saveInternal(bm, fileName);

                    new UploadFile().start(mContext , fileName, filePath, DataBaseFB.profile.getId() ,DataBaseFB.profile.getId());
                    DataBaseFB.profile.setAvatar(Consts.SERVER_PATH+
                            DataBaseFB.profile.getId()+"/"+DataBaseFB.profile.getId()+"/"+fileName+".jpg");
                    AppController.getInstance().getProfileReference().child("avatar").setValue(Consts.SERVER_PATH+
                            DataBaseFB.profile.getId()+"/"+DataBaseFB.profile.getId()+"/"+fileName+".jpg");

                    Dummy.loadImage(mContext, DataBaseFB.profile.getAvatar(),profileAvatar,"", R.drawable.user_placeholder);
                    Dummy.loadBlurredImage(mContext, DataBaseFB.profile.getAvatar(),profileBg,"");

                    if(bm!=null)bm.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else {
            ToastUtils.showShort("Unable to set image from camera, please check your app permissions on your device settings");
        }

    }


    /**
     * Uses Blurry to draw a blurred copy of the given bitmap into the background view.
     */
    private void blurBgImage(Bitmap b){
        Blurry.with(mContext).from(b).into(profileBg);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points to this instance, so a newer
        // instance created before this onDestroy keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(cdd!=null&& cdd.getVisibility()==View.VISIBLE){
            cdd.setVisibility(View.GONE);
            CustomAnimations.fadeOutNew(mContext,cdd);
        }else{
            super.onBackPressed();
        }
    }


}
