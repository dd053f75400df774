// Stand-in for PictureSelector 2.2's PictureFileUtils (com.luck.picture.lib.tools).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    // Where this stand-in keeps camera shots and copies of picked files (external cache: the
    // app's FileProvider shares external storage).
    public static File getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), "picture_selector");
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
