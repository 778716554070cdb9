package unnamed;

import java.util.Base64;

/**
 * Standard base64 (with '+', '/' and padding). Decoding skips line breaks.
 */
public class Base64Codec {

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
