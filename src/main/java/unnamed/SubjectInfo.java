package unnamed;

/**
 * An algorithm and the bytes it names (in the enrollment: SHA-1 and the challenge digest).
 */
public class SubjectInfo {
    public AlgorithmId algorithm;
    public byte[] publicKey;
}
