package unnamed;

/**
 * Signed response parts: the signed data, the signature algorithm and the signature.
 */
public class SignedData {
    public byte[] data;
    public AlgorithmId algorithm;
    public byte[] signature;
}
