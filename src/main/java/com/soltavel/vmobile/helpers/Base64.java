package com.soltavel.vmobile.helpers;

/**
 * Base64 of the standard alphabet, with or without MIME line breaks.
 */
public class Base64 {

    public static String encodeToString(byte[] data, boolean lineSep) {
        return lineSep ? java.util.Base64.getMimeEncoder().encodeToString(data)
                : java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
