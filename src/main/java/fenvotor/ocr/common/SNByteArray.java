package fenvotor.ocr.common;

import androidx.annotation.Keep;

/**
 * An image as bytes with its size, as handed to and from the native engine (YUV frames in,
 * RGBA images out).
 */
@Keep
public class SNByteArray {
    public byte[] data;
    public int width;
    public int height;
}
