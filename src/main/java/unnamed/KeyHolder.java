package unnamed;

/**
 * Holds encoded key or challenge bytes.
 */
public class KeyHolder {
    public byte[] encoded;
}
