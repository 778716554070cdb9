/*
 * Stand-in for AndroidX's ExifInterface (androidx.exifinterface), which no registry reachable here serves: the image
 * loader (Glide) reads each image's orientation through it before it decodes the image. AndroidX's class is a copy
 * of the platform's android.media.ExifInterface, which does the work here, for the members Glide calls.
 */
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    public static final String TAG_ORIENTATION = android.media.ExifInterface.TAG_ORIENTATION;
    public static final int ORIENTATION_UNDEFINED = android.media.ExifInterface.ORIENTATION_UNDEFINED;
    public static final int ORIENTATION_NORMAL = android.media.ExifInterface.ORIENTATION_NORMAL;

    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream stream) throws IOException {
        exif = new android.media.ExifInterface(stream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
