package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Encodes characters (a PIN) to bytes in a named charset without going through a String.
 */
public class CharsetProvider {

    private final Charset charset;

    private CharsetProvider(Charset charset) {
        this.charset = charset;
    }

    public static CharsetProvider forName(String name) throws UnsupportedEncodingException {
        try {
            return new CharsetProvider(Charset.forName(name));
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException(name);
        }
    }

    public byte[] encode(char[] chars) {
        ByteBuffer buffer = charset.encode(CharBuffer.wrap(chars));
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
