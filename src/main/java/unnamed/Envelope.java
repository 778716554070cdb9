package unnamed;

/**
 * The envelope sent back to the server: version, the wallet entry's key id and the payload.
 */
public class Envelope {
    public int version;
    public byte[] keyId;
    public byte[] payload;
}
