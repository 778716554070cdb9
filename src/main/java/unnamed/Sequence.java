package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An ASN.1 SEQUENCE being built: its elements in order, each an encoded element (byte[]) or a
 * nested Sequence. Asn1.encode writes it as DER.
 */
public class Sequence {

    final List<Object> elements = new ArrayList<>();

    public void add(byte[] encoded) {
        elements.add(encoded);
    }

    public void add(Sequence sequence) {
        elements.add(sequence);
    }
}
