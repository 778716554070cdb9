package com.zenrivik.util;

import android.content.Context;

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
}
