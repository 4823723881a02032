package com.alrador.uscope.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.FileOutputStream;

/**
 * Glide target that saves the loaded bitmap as a JPEG at the given path, the way Dummy.saveInternal
 * stores photos, so later loads find the local copy.
 */
public class FileTarget extends CustomTarget<Bitmap> {

    private final String path;

    public FileTarget(String path) {
        this.path = path;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        try (FileOutputStream fos = new FileOutputStream(path)) {
            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            Log.d("FileTarget", "unable to save " + path + ": " + e.getMessage());
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
