package com.soltefen.mobile.capture;

import com.soltefen.mobile.logging.Logger;

import java.io.ByteArrayOutputStream;

/**
 * Keeps at most maxSize captured bytes; each append says whether something had to be cut off.
 */
public final class CaptureUtils {

    private CaptureUtils() {
    }

    /**
     * Appends what fits of bytes[off, off + len); true when some of it didn't fit.
     */
    public static boolean append(byte[] bytes, int off, int len, int maxSize, ByteArrayOutputStream captured, Logger logger) {
        int room = maxSize - captured.size();
        int kept = Math.max(0, Math.min(room, len));
        if (kept > 0) {
            captured.write(bytes, off, kept);
        }
        if (kept < len) {
            logger.log('d', "captured payload truncated at %d bytes", maxSize);
            return true;
        }
        return false;
    }

    /**
     * Appends the byte if there is room; true when there isn't.
     */
    public static boolean append(int oneByte, int maxSize, ByteArrayOutputStream captured, Logger logger) {
        if (captured.size() < maxSize) {
            captured.write(oneByte);
            return false;
        }
        logger.log('d', "captured payload truncated at %d bytes", maxSize);
        return true;
    }
}
