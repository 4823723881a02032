package com.alrador.uscope.managers;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.utils.Img;

import java.io.IOException;

public class ImageMetadataManager {

    /**
     * exifInterface is the source, newExif the target whose file is rewritten by the final
     * saveAttributes. orientation Integer.MIN_VALUE means keep the source orientation, and
     * directionAngle 999 means no bearing. Attributes change only in memory until that save, which
     * can throw IOException.
     */
    public static void updateExif(ExifInterface exifInterface,
                                  ExifInterface newExif,
                                  int orientation,
                                  String desc,
                                  int directionAngle) throws IOException {

        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_MAKE);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_MODEL);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_EXPOSURE_MODE);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_APERTURE_VALUE);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_FOCAL_LENGTH);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_ISO_SPEED_RATINGS);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_FLASH);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_FLASH_ENERGY);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_X_RESOLUTION);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_Y_RESOLUTION);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_RESOLUTION_UNIT);

        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_SOFTWARE);

        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_DATETIME);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_EXPOSURE_TIME);
        ImageMetadataManager.copyValue(exifInterface, newExif, ExifInterface.TAG_F_NUMBER);

        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_EXPOSURE_PROGRAM);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_ISO_SPEED_RATINGS);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_RESOLUTION_UNIT);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_SHUTTER_SPEED_VALUE);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_APERTURE_VALUE);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_BRIGHTNESS_VALUE);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_METERING_MODE);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_SUBJECT_AREA);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_USER_COMMENT);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_DATETIME_ORIGINAL);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_DATETIME_DIGITIZED);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_COLOR_SPACE);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_IMAGE_WIDTH);

        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_SENSING_METHOD);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_SCENE_TYPE);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_EXPOSURE_MODE);
        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_WHITE_BALANCE);

        ImageMetadataManager.copyValue(exifInterface, newExif,
                ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM);

        // Requires API >= 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ProfileFB profileFB = DataBaseFB.profile;
            if(profileFB != null){
                newExif.setAttribute(ExifInterface.TAG_ARTIST, profileFB.getFullName());
                newExif.setAttribute("OwnerName", desc);
                newExif.setAttribute("Creator", desc);
                newExif.setAttribute("Rights", "USCOPE TECHNOLOGIES");
            }
            newExif.setAttribute(ExifInterface.TAG_COPYRIGHT, "USCOPE TECHNOLOGIES");
            newExif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, desc);
        }

        // Integer.MIN_VALUE keeps the source tag; any other value sets ORIENTATION_NORMAL, so
        // orientation 90 still writes 1.
        if (orientation != Integer.MIN_VALUE){
            ImageMetadataManager.updateOrientation(newExif, orientation);
        } else {
            ImageMetadataManager.copyValue(exifInterface, newExif,
                    ExifInterface.TAG_ORIENTATION);
        }

        // GPS tags come from the device's current fix, not from the source image.
        updateLocation(newExif, directionAngle);

        // Save exif attributes in file
        newExif.saveAttributes();
    }

    /**
     * imageOrientation is not read; the tag is always set to ORIENTATION_NORMAL.
     */
    private static void updateOrientation(ExifInterface exif, int imageOrientation) {
        String reOrientationValue = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, reOrientationValue);
    }

    public static void copyValue(ExifInterface originExif,
                                 ExifInterface newExif,
                                 String key) {
        // Missing or empty source values are skipped, so the target keeps what it already had for
        // that tag instead of being blanked.
        if (!TextUtils.isEmpty(key)) {
            String value = originExif.getAttribute(key);
            if (!TextUtils.isEmpty(value)) {
                newExif.setAttribute(key, value);
            }
        }
    }

    private static void updateLocation(ExifInterface newExif, int directionAngle){
        // Each GPS tag is written only when GPSManager has a value, so without any fix the target
        // keeps its own GPS tags. Latitude and longitude go as degree/minute/second rationals next
        // to their N/S and E/W references.
        if(!TextUtils.isEmpty(GPSManager.getInstance().getLatExif())){
            newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPSManager.getInstance().getLatExif());
        }
        if(!TextUtils.isEmpty(GPSManager.getInstance().getLatRef())){
            newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GPSManager.getInstance().getLatRef());
        }

        if(!TextUtils.isEmpty(GPSManager.getInstance().getLngExif())){
            newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPSManager.getInstance().getLngExif());
        }
        if(!TextUtils.isEmpty(GPSManager.getInstance().getLngRef())){
            newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GPSManager.getInstance().getLngRef());
        }

        // Altitude is written as the plain decimal string of meters, e.g. 12.5 becomes "12.5".
        if(GPSManager.getInstance().getAltExif() != null
                && !TextUtils.isEmpty(String.valueOf(GPSManager.getInstance().getAltExif()))){
            newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, String.valueOf(GPSManager.getInstance().getAltExif()));
        }

        // Any angle other than the 999 marker is written as a whole-number rational, e.g. 45
        // becomes 45/1.
        if(directionAngle != 999){
            // requires API >= 24
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newExif.setAttribute(ExifInterface.TAG_GPS_IMG_DIRECTION, directionAngle + "/1");
            }
        }
    }

    public static void updateImageDescription(Context context,
                                              String imgPath,
                                              String userName,
                                              String imgDescription){
        // Nothing changes unless DataBaseFB.profile is set; then only the description tag at
        // imgPath is rewritten.
        if(DataBaseFB.profile !=  null){
            Img.updateSingleMetadata(context, ExifInterface.TAG_IMAGE_DESCRIPTION,
                    imgPath, imgDescription);
        }
    }
}
