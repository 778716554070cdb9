package unnamed;

import java.util.Enumeration;

/**
 * Attributes in DER: SEQUENCE OF SEQUENCE { UTF8String name, OCTET STRING value }.
 */
public final class AttributeCodec {

    private AttributeCodec() {
    }

    public static Sequence encode(AttributeSet attributes) {
        Sequence sequence = new Sequence();
        Enumeration names = attributes.names();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            Sequence pair = new Sequence();
            pair.add(Asn1.encodeUtf8(name));
            pair.add(Asn1.encodeOctetString(attributes.getBytes(name)));
            sequence.add(pair);
        }
        return sequence;
    }

    public static AttributeSet decode(byte[] encoded) {
        AttributeSet attributes = new AttributeSet();
        for (byte[] pair : Asn1.children(encoded)) {
            java.util.List<byte[]> parts = Asn1.children(pair);
            attributes.put(Asn1.decodeUtf8(parts.get(0)), Asn1.decodeOctetString(parts.get(1)));
        }
        return attributes;
    }
}
