package unnamed;

/**
 * One wallet entry: label, PIN-protected key, key id (an encoded element) and attributes.
 * data is the same array as key.encrypted, so the device lock, which rewrites data in place,
 * locks and unlocks the stored key.
 */
public class WalletEntry {
    public int version;
    public String label;
    public WalletKey key;
    public byte[] keyId;
    public AttributeSet attributes = new AttributeSet();
    public byte[] data;
}
