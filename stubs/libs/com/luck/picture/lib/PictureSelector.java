// Stand-in for PictureSelector 2.2 (com.luck.picture.lib): opens the system gallery or camera for
// a result and reads the picked files back as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    // Set by PictureSelectionModel.forResult: the app context, and the file the camera writes to.
    static Context appContext;
    static File cameraFile;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The mime type is ignored and the gallery always asks for images, where the library would
     * filter by image, video or audio.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    // The camera's file when it wrote one (or its thumbnail, saved there), else the result's clip
    // data or data Uri(s). A file Uri gives its path; a content Uri is copied into the cache dir.
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library reads the picks that its own screen put in the intent; this stub rebuilds
        // them from the camera file or the returned Uris.
        List<LocalMedia> result = new ArrayList<>();
        File shot = cameraFile;
        cameraFile = null;
        Parcelable thumb = data != null ? data.getParcelableExtra("data") : null;
        if (shot != null && shot.length() == 0 && thumb instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(shot)) {
                ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                shot.delete();
            }
        }
        if (shot != null && shot.length() > 0) {
            result.add(new LocalMedia(shot.getPath()));
            return result;
        }
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        File dir = PictureFileUtils.getCacheDir(appContext);
        dir.mkdirs();
        File copy = new File(dir, "IMG_" + System.nanoTime() + "." + (ext != null ? ext : "jpg"));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return copy.getPath();
    }
}
