package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * DER writer and reader behind Asn1: definite lengths, single-byte tags.
 */
public class Asn1Provider {

    static final int INTEGER = 0x02;
    static final int BIT_STRING = 0x03;
    static final int OCTET_STRING = 0x04;
    static final int NULL = 0x05;
    static final int OID = 0x06;
    static final int UTF8_STRING = 0x0C;
    static final int SEQUENCE = 0x30;
    static final int CONTEXT_CONSTRUCTED = 0xA0;

    public byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(content.length + 6);
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = 0;
            for (int l = length; l > 0; l >>>= 8) {
                bytes++;
            }
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((length >>> (8 * i)) & 0xFF);
            }
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    public byte[] sequence(Sequence sequence) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (Object element : sequence.elements) {
            byte[] encoded = element instanceof Sequence ? sequence((Sequence) element) : (byte[]) element;
            content.write(encoded, 0, encoded.length);
        }
        return tlv(SEQUENCE, content.toByteArray());
    }

    public byte[] integer(int value) {
        return tlv(INTEGER, BigInteger.valueOf(value).toByteArray());
    }

    public byte[] utf8(String value) {
        return tlv(UTF8_STRING, value.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] bitString(byte[] bits) {
        byte[] content = new byte[bits.length + 1];
        System.arraycopy(bits, 0, content, 1, bits.length);
        return tlv(BIT_STRING, content);
    }

    /** "1.3.14.3.2.26" -> 06 05 2B 0E 03 02 1A */
    public byte[] oid(String dotted) {
        String[] parts = dotted.split("\\.");
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            long arc = Long.parseLong(parts[i]);
            int groups = 1;
            for (long a = arc >>> 7; a > 0; a >>>= 7) {
                groups++;
            }
            for (int g = groups - 1; g >= 0; g--) {
                int b = (int) ((arc >>> (7 * g)) & 0x7F);
                content.write(g > 0 ? b | 0x80 : b);
            }
        }
        return tlv(OID, content.toByteArray());
    }

    /** The tag of an encoded element. */
    public int tag(byte[] element) {
        return element[0] & 0xFF;
    }

    /** The content octets of an encoded element. */
    public byte[] content(byte[] element) {
        int[] header = header(element, 0);
        byte[] content = new byte[header[1]];
        System.arraycopy(element, header[0], content, 0, header[1]);
        return content;
    }

    /** The encoded elements inside a constructed element (SEQUENCE or [n]). */
    public List<byte[]> children(byte[] element) {
        byte[] content = content(element);
        List<byte[]> children = new ArrayList<>();
        int offset = 0;
        while (offset < content.length) {
            int[] header = header(content, offset);
            int end = header[0] + header[1];
            byte[] child = new byte[end - offset];
            System.arraycopy(content, offset, child, 0, child.length);
            children.add(child);
            offset = end;
        }
        return children;
    }

    /** Where the content of the element at offset starts, and its length. */
    private int[] header(byte[] data, int offset) {
        int position = offset + 1;
        int first = data[position++] & 0xFF;
        int length;
        if (first < 0x80) {
            length = first;
        } else {
            int bytes = first & 0x7F;
            if (bytes == 0 || bytes > 4) {
                throw new IllegalArgumentException("Unsupported DER length");
            }
            length = 0;
            for (int i = 0; i < bytes; i++) {
                length = (length << 8) | (data[position++] & 0xFF);
            }
        }
        if (length < 0 || position + length > data.length) {
            throw new IllegalArgumentException("DER element overruns its data");
        }
        return new int[]{position, length};
    }
}
