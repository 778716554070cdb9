package com.zenrivik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Files of the capture SDK.
 */
public class FileUtils {

    /** The folder where a session keeps its images (created when missing). */
    public static String getTestImagePath(Context context) {
        File dir = new File(context.getFilesDir(), "zenrivik");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The image kept at path (a session's image file), or null when there is none. */
    public static Bitmap getBitmap(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
