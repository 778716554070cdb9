/*
 * Stand-in for the phone's key store: Android's "AndroidKeyStore" security provider, a device part that
 * the JVM under Robolectric lacks. The fingerprint login (FingerprintAuthentication of
 * com.valvinia.payments.fingerprintauthentication and of com.valvinia.commonbankappservices.fingerprint)
 * asks it for a KeyStore and an AES KeyGenerator: it loads the store, looks its key up by alias, and where
 * there is none it makes one from a KeyGenParameterSpec. Here the key store keeps keys by alias in memory,
 * for as long as the process runs, and the generator makes a random AES key of the spec's size and keeps it
 * under the spec's alias. The callers take their Cipher from the platform's providers, not from this one.
 * Nothing here asks for the user's finger: the sensor is Robolectric's ShadowFingerprintManager, on which
 * the host (StartApp) or a test gives the touch. The host and the tests register it with install().
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class PhoneKeyStore extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** The keys of the phone's key store, by alias. */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public PhoneKeyStore() {
        super(NAME, "1.0", "the phone's key store: keys by alias in memory, AES keys made for an alias");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", AesKeyGenerator.class.getName());
    }

    /**
     * Registers the key store as the platform would. A provider of that name that another Robolectric
     * sandbox registered (its own KeyGenParameterSpec class) gives way to this one.
     */
    public static void install() {
        Provider present = Security.getProvider(NAME);
        if (present instanceof PhoneKeyStore) return;
        if (present != null) Security.removeProvider(NAME);
        Security.addProvider(new PhoneKeyStore());
    }

    /** The key store: what the callers load, look up, read and delete by alias. */
    public static final class Store extends KeyStoreSpi {
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public Date engineGetCreationDate(String alias) { return null; }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof SecretKey)) throw new KeyStoreException("only secret keys are kept here");
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("encoded keys are not taken");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("certificates are not kept here");
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the phone's key store is not written out");
        }
    }

    /** The AES key generator: a key of the spec's size (128 bits if it names none), kept under the spec's alias. */
    public static final class AesKeyGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits;
        private SecureRandom random;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed, not " + params);
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            int size = spec.getKeySize() > 0 ? spec.getKeySize() : 128;
            if (size != 128 && size != 192 && size != 256) {
                throw new InvalidAlgorithmParameterException("not an AES key size: " + size);
            }
            this.alias = spec.getKeystoreAlias();
            this.bits = size;
            this.random = random != null ? random : new SecureRandom();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (alias == null) throw new IllegalStateException("not initialized with a KeyGenParameterSpec");
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }
}
