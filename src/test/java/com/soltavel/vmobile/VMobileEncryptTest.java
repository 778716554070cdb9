package com.soltavel.vmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.Flag;
import com.soltavel.vmobile.helpers.HttpsConnector;
import com.soltavel.vmobile.helpers.RSAHelper;
import com.soltavel.vmobile.helpers.SecureConnector;
import com.soltavel.vmobile.vcert.CertificateSpoofingFinder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VMobileEncryptTest {

    /** The login password goes out RSA-encrypted in 7-character chunks, each decryptable with the key. */
    @Test
    public void encryptedPasswordIsChunkedAndDecryptsBack() throws Exception {
        String password = "Pass1234word";
        String sent = VMobile.getInstance(RuntimeEnvironment.getApplication(),
                "http://localhost/alarm", "http://localhost/settings", "http://localhost/stats").encrypt(password);
        // "[ENC]" + 12 characters = 17 characters: 3 chunks.
        assertTrue(sent.endsWith("|(#)|"));
        assertEquals(3, sent.substring(0, sent.length() - 5).split("\\|@\\|").length);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(new java.security.spec.RSAKeyGenParameterSpec(512, BigInteger.valueOf(65537)));
        KeyPair pair = generator.generateKeyPair();
        String modulus = ((RSAPublicKey) pair.getPublic()).getModulus().toString(16);
        String privateExponent = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent().toString(16);
        RSAHelper helper = new RSAHelper().setPublicKey(modulus).setPrivateKey(privateExponent);

        assertEquals(password, helper.decrypt(helper.encrypt(password.getBytes("UTF8"))));
    }

    /** A certificate issued as "CN=Test, O=Acme": the organisation comes last in its issuer name. */
    private static final String ISSUED_BY_ACME = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBVTCB/KADAgECAgkA9dE2f8X6gK8wCgYIKoZIzj0EAwIwHjENMAsGA1UEChME\n"
            + "QWNtZTENMAsGA1UEAxMEVGVzdDAgFw0yNjEyMjIwNzM1MTdaGA8yMTI2MTEyODA3\n"
            + "MzUxN1owHjENMAsGA1UEChMEQWNtZTENMAsGA1UEAxMEVGVzdDBZMBMGByqGSM49\n"
            + "AgEGCCqGSM49AwEHA0IABEVJkMc69KL9mA1bPNoIEsp0lIbAOcNT4KUrscA9iq0a\n"
            + "1T46Xv4fetslqEOZhfTczTioo8BBuslJRji4ceAF1m2jITAfMB0GA1UdDgQWBBRN\n"
            + "fAypfOmyAlpjv6T0/3Zhy8WlDjAKBggqhkjOPQQDAgNIADBFAiASK3VH4+3Bw/pQ\n"
            + "4d6jZwcGC7HtDP332yKd40MWHnG5OAIhAMFaKGvKi/OAUA3UTUhnZuDJ3NcNlR/5\n"
            + "f6j8aGWfwXGR\n"
            + "-----END CERTIFICATE-----\n";

    /** The certificate check: the server's certificate, issued by the expected organisation, raises no alarm. */
    @Test
    public void certificateOfTheExpectedIssuerRaisesNoAlarm() throws Exception {
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(ISSUED_BY_ACME.getBytes(StandardCharsets.US_ASCII)));
        Settings settings = Settings.getInstance();
        settings.saveToStringStringHash("vCert_url", "https://localhost/");
        CertificateSpoofingFinder finder = new CertificateSpoofingFinder(null, "Acme", RuntimeEnvironment.getApplication(), settings);
        // The server that the check connects to, answering with that certificate.
        Field connector = CertificateSpoofingFinder.class.getDeclaredField("connector");
        connector.setAccessible(true);
        connector.set(finder, new SecureConnector(new HttpsConnector(RuntimeEnvironment.getApplication(), "https://localhost/", Flag.DO_OUTPUT) {
            @Override
            public HttpsConnector connect() {
                return this;
            }

            @Override
            public X509Certificate[] getServerCertificates() {
                return new X509Certificate[]{certificate};
            }
        }));

        assertEquals("", finder.startMainTest());
        assertFalse(finder.alarmFlag);
    }
}
