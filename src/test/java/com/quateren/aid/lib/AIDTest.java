package com.quateren.aid.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlgorithmId;
import unnamed.AlgorithmIdEncoder;
import unnamed.Asn1;
import unnamed.AttributeCodec;
import unnamed.AttributeSet;
import unnamed.KeyParams;
import unnamed.Sequence;
import unnamed.WalletCodec;

/**
 * The key store as the app uses it (QuaterenIDHelper / QuaterenExtensions): a QuaterenID the
 * server issued is provisioned, read back from the database by a new AID, and signs a challenge
 * with the PIN; the signature verifies with the wallet's public key.
 */
@RunWith(RobolectricTestRunner.class)
public class AIDTest {

    private static final String PIN = "2580";

    private Context context;
    private KeyPair keyPair;
    private byte[] pinProtectedKey;
    private final String guid = UUID.randomUUID().toString();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        new AID(context); // sets the crypto and ASN.1 providers used below
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
    }

    /** A wallet as the server issues it, laid out as Account.getBase64Aid writes one. */
    private String issueQuaterenId() {
        SecureRandom random = new SecureRandom();
        KeyParams params = new KeyParams();
        params.salt = new byte[8];
        params.iv = new byte[16];
        random.nextBytes(params.salt);
        random.nextBytes(params.iv);
        params.iterations = 1000;
        params.algorithm = "AES/CTR/NoPadding";
        params.keySize = 128;
        params.blockSize = 16;
        pinProtectedKey = keyPair.getPrivate().getEncoded().clone();
        params.applyPin(pinProtectedKey, PIN.getBytes(StandardCharsets.UTF_8));

        Sequence paramsSeq = new Sequence();
        paramsSeq.add(Asn1.encodeOctetString(params.iv));
        paramsSeq.add(Asn1.encodeInt(params.iterations));
        paramsSeq.add(Asn1.encodeUtf8(params.algorithm));
        paramsSeq.add(Asn1.encodeInt(params.keySize));
        paramsSeq.add(Asn1.encodeInt(params.blockSize));
        Sequence paramsOuter = new Sequence();
        paramsOuter.add(Asn1.encodeOctetString(params.salt));
        paramsOuter.add(paramsSeq);
        Sequence keySeq = new Sequence();
        keySeq.add(paramsOuter);
        keySeq.add(Asn1.encodeOctetString(pinProtectedKey));
        Sequence keyIdSeq = new Sequence();
        keyIdSeq.add(Asn1.encodeOctetString(new byte[]{1, 2, 3, 4}));
        AttributeSet entryAttributes = new AttributeSet();
        entryAttributes.put("Org", "bank");

        Sequence entry = new Sequence();
        entry.add(Asn1.encodeInt(1));
        entry.add(Asn1.encodeUtf8("login"));
        entry.add(Asn1.encodeTagged(0, keySeq));
        entry.add(Asn1.encodeTagged(1, keyIdSeq));
        entry.add(Asn1.encodeTagged(3, AttributeCodec.encode(entryAttributes)));
        Sequence entries = new Sequence();
        entries.add(entry);
        Sequence wallet = new Sequence();
        wallet.add(Asn1.encodeInt(1));
        wallet.add(Asn1.encodeUtf8(guid));
        wallet.add(entries);
        wallet.add(AttributeCodec.encode(new AttributeSet()));
        return Base64.getEncoder().encodeToString(Asn1.encode(wallet));
    }

    @Test
    public void provisionedAccountIsStoredDeviceLockedAndSignsChallenge() throws Exception {
        new AID(context).provisionAccount(issueQuaterenId(), "https://www.bank.example");

        AID aid = new AID(context);
        Account[] accounts = aid.getAllAccounts();
        assertEquals(1, accounts.length);
        Account account = accounts[0];
        assertEquals(guid, account.getId().substring(0, 36));
        assertEquals("www.bank.example", account.ns);
        assertEquals("bank", account.org);
        byte[] storedKey = ((unnamed.WalletEntry) WalletCodec.decode(Base64.getDecoder().decode(account.getBase64Aid()))
                .entries.elementAt(0)).key.encrypted;
        assertFalse("the stored key is locked to the device", Arrays.equals(pinProtectedKey, storedKey));

        byte[] challenge = "nonce-from-server-0001".getBytes(StandardCharsets.UTF_8);
        String signed = aid.signWithAccount(Base64.getEncoder().encodeToString(challenge), account.getId(), PIN);

        // envelope: SEQUENCE { 0, keyId, SEQUENCE { OCTET challenge, sigAlgorithm, BIT STRING signature } }
        List<byte[]> envelope = Asn1.children(Base64.getDecoder().decode(signed.replace('_', '+')));
        assertEquals(0, Asn1.decodeInt(envelope.get(0)));
        List<byte[]> signedData = Asn1.children(envelope.get(2));
        assertArrayEquals(challenge, Asn1.decodeOctetString(signedData.get(0)));
        byte[] bitString = signedData.get(2);
        byte[] signature = Arrays.copyOfRange(bitString, bitString.length - 128, bitString.length);

        AlgorithmId sha1 = new AlgorithmId();
        sha1.oid = "1.3.14.3.2.26";
        Sequence enrollment = new Sequence();
        enrollment.add(AlgorithmIdEncoder.encode(sha1));
        enrollment.add(Asn1.encodeOctetString(MessageDigest.getInstance("SHA-1").digest(signedData.get(0))));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keyPair.getPublic());
        verifier.update(Asn1.encode(enrollment));
        assertTrue("signature verifies with the wallet's public key", verifier.verify(signature));

        try {
            aid.signWithAccount(Base64.getEncoder().encodeToString(challenge), account.getId(), "0000");
            fail("a wrong PIN must not sign");
        } catch (AIDException expected) {
            assertEquals(Err.E_UNKNOWN, expected.getCode());
        }
        aid.close();
    }
}
