package unnamed;

/**
 * Where the key store finds its crypto engine; AID sets it before any account is used.
 */
public final class CryptoRegistry {

    private static CryptoProvider provider;

    private CryptoRegistry() {
    }

    public static void setProvider(CryptoProvider cryptoProvider) {
        provider = cryptoProvider;
    }

    public static Base64Codec base64Codec() {
        return provider().base64Codec();
    }

    public static Digest createDigest(int type) {
        return provider().createDigest(type);
    }

    private static CryptoProvider provider() {
        if (provider == null) {
            throw new IllegalStateException("No crypto provider set");
        }
        return provider;
    }
}
