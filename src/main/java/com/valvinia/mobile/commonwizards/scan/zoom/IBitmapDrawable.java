/*
 * Implemented by objects that can supply a Bitmap on request.
 */
package com.valvinia.mobile.commonwizards.scan.zoom;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    public Bitmap getBitmap();
}
