package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * DER encoding of the key store's structures (wallets, signatures, envelopes) through the
 * Asn1Provider that AID sets. Each encodeX gives a complete encoded element.
 */
public final class Asn1 {

    private static Asn1Provider provider;

    private Asn1() {
    }

    public static void setProvider(Asn1Provider asn1Provider) {
        provider = asn1Provider;
    }

    static Asn1Provider provider() {
        if (provider == null) {
            throw new IllegalStateException("No ASN.1 provider set");
        }
        return provider;
    }

    public static byte[] encode(Sequence sequence) {
        return provider().sequence(sequence);
    }

    public static byte[] encode(byte[] encoded) {
        return encoded;
    }

    public static byte[] encodeRaw(byte[] encoded) {
        return encoded;
    }

    public static byte[] encodeInt(int value) {
        return provider().integer(value);
    }

    public static byte[] encodeUtf8(String value) {
        return provider().utf8(value);
    }

    public static byte[] encodeOctetString(byte[] bytes) {
        return provider().tlv(Asn1Provider.OCTET_STRING, bytes);
    }

    public static byte[] encodeBitString(byte[] bits) {
        return provider().bitString(bits);
    }

    /** Explicit context tag [tag] around the encoded sequence. */
    public static byte[] encodeTagged(int tag, Sequence sequence) {
        return provider().tlv(Asn1Provider.CONTEXT_CONSTRUCTED | tag, encode(sequence));
    }

    /** The elements of a SEQUENCE or of an explicit [n] tag. */
    public static List<byte[]> children(byte[] element) {
        return provider().children(element);
    }

    public static int decodeInt(byte[] element) {
        expect(element, Asn1Provider.INTEGER);
        return new java.math.BigInteger(provider().content(element)).intValueExact();
    }

    public static String decodeUtf8(byte[] element) {
        expect(element, Asn1Provider.UTF8_STRING);
        return new String(provider().content(element), StandardCharsets.UTF_8);
    }

    public static byte[] decodeOctetString(byte[] element) {
        expect(element, Asn1Provider.OCTET_STRING);
        return provider().content(element);
    }

    /** The element inside an explicit context tag [tag]. */
    public static byte[] decodeTagged(int tag, byte[] element) {
        expect(element, Asn1Provider.CONTEXT_CONSTRUCTED | tag);
        List<byte[]> inner = children(element);
        if (inner.size() != 1) {
            throw new IllegalArgumentException("Tag [" + tag + "] must hold one element");
        }
        return inner.get(0);
    }

    private static void expect(byte[] element, int tag) {
        if (provider().tag(element) != tag) {
            throw new IllegalArgumentException("Expected DER tag " + tag + ", found " + provider().tag(element));
        }
    }
}
