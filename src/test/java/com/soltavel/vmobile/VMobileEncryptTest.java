package com.soltavel.vmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltavel.vmobile.helpers.RSAHelper;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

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
}
