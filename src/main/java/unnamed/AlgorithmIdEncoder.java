package unnamed;

/**
 * Writes an AlgorithmId as SEQUENCE { OID, parameters or NULL }.
 */
public final class AlgorithmIdEncoder {

    private AlgorithmIdEncoder() {
    }

    public static byte[] encode(AlgorithmId algorithmId) {
        Sequence sequence = new Sequence();
        sequence.add(Asn1.provider().oid(algorithmId.oid));
        sequence.add(algorithmId.params != null ? algorithmId.params : Asn1.provider().tlv(Asn1Provider.NULL, new byte[0]));
        return Asn1.encode(sequence);
    }
}
