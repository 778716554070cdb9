package unnamed;

/**
 * An AlgorithmIdentifier: the algorithm's OID and its encoded parameters (null: ASN.1 NULL).
 */
public class AlgorithmId {
    public String oid;
    public byte[] params;
}
