// Stand-in for PictureSelector 2.2's PictureSelectionModel (com.luck.picture.lib): the builder
// behind openGallery/openCamera. Only the selection count matters here; cropping and compressing
// settings are accepted and have no effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;

public class PictureSelectionModel {

    private final Activity activity;
    private final boolean camera;
    private int selectionMode;
    private int maxSelectNum = 1;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    // 1 means single choice; any other mode allows up to maxSelectNum.
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /**
     * Ignored here; in the library this shows a camera tile inside its picker grid.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean drag) {
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        return this;
    }

    // Starts the system camera (writing into the cache dir) or the system image picker.
    public void forResult(int requestCode) {
        // The library would open its own picker screen at this point; this stub has no such
        // screen.
        PictureSelector.appContext = activity.getApplicationContext();
        PictureSelector.cameraFile = null;
        Intent intent;
        if (camera) {
            // The shot goes to a cache file shared through the app's FileProvider; without one
            // the camera hands back a thumbnail instead.
            File dir = PictureFileUtils.getCacheDir(activity);
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                Log.w("PictureSelector", "no FileProvider for " + dir);
            }
            PictureSelector.cameraFile = file;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Here maxSelectNum only turns multi-pick on, and the system picker sets no cap, while
            // the library stops the user at this count.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != 1 && maxSelectNum > 1);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("PictureSelector", "no app for " + intent.getAction());
        }
    }
}
