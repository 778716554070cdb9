package unnamed;

/**
 * A private key (PKCS#8) encrypted under a key derived from the PIN with keyParams.
 */
public class WalletKey {
    public KeyParams keyParams;
    public byte[] encrypted;
}
