/*
 * Holds one RSA key pair and one cipher, so callers can set keys by generating them, by reading
 * modulus and exponent pairs from object streams, or from given BigIntegers, and then encrypt or
 * decrypt byte arrays. Every setter returns this, so calls chain. A key must be set before the
 * matching prepare call, and prepareEncryption or prepareDecryption must run before process,
 * because the cipher is null until one of them runs. A key is stored as two serialized
 * BigIntegers, modulus first and exponent second, and the read methods expect that same order.
 */
package com.soltavel.vmobile.helpers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class KeyHolder {

    private Key privateKey;
    private Key publicKey;
    private KeyFactory factory;
    private Cipher cipher;
    /**
     * Modulus size in bits. Only generateKeyPair uses it.
     */
    private int keyLength;

    public KeyHolder(int keyLength) throws NoSuchAlgorithmException, NoSuchPaddingException {
        this.keyLength = keyLength;
        factory = KeyFactory.getInstance("RSA");    
    }
    
    public KeyHolder() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // The default modulus size is 2048 bits.
        this(2048);
    }

    /**
     * Replaces both keys at once with a newly generated pair of keyLength bits.
     */
    public KeyHolder generateKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(this.keyLength);

        KeyPair keyPair = keyPairGenerator.genKeyPair();
        publicKey = keyPair.getPublic();
        privateKey = keyPair.getPrivate();
        
        return this;
    }

    public KeyHolder savePublic(ObjectOutputStream out) throws InvalidKeySpecException, IOException {
        // Converts the key into its RSA spec to get the modulus and public exponent, which are the
        // only parts saveKey writes.
        RSAPublicKeySpec publicKeySpec = factory.getKeySpec(publicKey, RSAPublicKeySpec.class);
        saveKey(out, publicKeySpec.getModulus(), publicKeySpec.getPublicExponent());
        return this;
    }

    public KeyHolder savePrivate(ObjectOutputStream out) throws InvalidKeySpecException, IOException {
        RSAPrivateKeySpec privateKeySpec = factory.getKeySpec(privateKey, RSAPrivateKeySpec.class);
        saveKey(out, privateKeySpec.getModulus(), privateKeySpec.getPrivateExponent());
        return this;
    }

    /**
     * Writes the modulus and then the exponent, and closes the stream. Each stream therefore holds
     * exactly one key, and the caller cannot write more to it afterward.
     */
    private void saveKey(ObjectOutputStream out, BigInteger modulus, BigInteger exponent) throws IOException {
        out.writeObject(modulus);
        out.writeObject(exponent);
        out.close();
    }

    public KeyHolder readPublic(ObjectInputStream in) throws ClassNotFoundException, IOException, InvalidKeySpecException {
        // Java evaluates constructor arguments left to right, so the first object read is the
        // modulus and the second is the exponent, which matches the order saveKey writes.
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec((BigInteger) in.readObject(), (BigInteger) in.readObject());
        publicKey = factory.generatePublic(publicKeySpec);
        return this;
    }

    public KeyHolder readPrivate(ObjectInputStream in) throws ClassNotFoundException, IOException, InvalidKeySpecException {
        RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec((BigInteger) in.readObject(), (BigInteger) in.readObject());
        privateKey = factory.generatePrivate(privateKeySpec);
        return this;
    }
    
    /**
     * Builds the private key directly from hex-decoded numbers, without any stream. RSAEncrypt
     * uses this to decrypt.
     */
    public KeyHolder generatePrivate(BigInteger modulus, BigInteger privateExponent) throws ClassNotFoundException, IOException, InvalidKeySpecException {
        RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, privateExponent);
        privateKey = factory.generatePrivate(privateKeySpec);
        return this;
    }
    
    public KeyHolder generatePublic(BigInteger modulus, BigInteger publicExponent) throws ClassNotFoundException, IOException, InvalidKeySpecException {
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
        publicKey = factory.generatePublic(publicKeySpec);
        return this;
    }

    public KeyHolder prepareDecryption() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Each prepare call builds a new Cipher and replaces the earlier one, so the holder is in
        // only one mode at a time. PKCS#1 v1.5 padding limits each input to the modulus size in
        // bytes minus 11.
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return this;
    }

    public KeyHolder prepareEncryption() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return this;
    }

    /**
     * Runs doFinal once over the whole array. Input longer than the padding allows throws
     * IllegalBlockSizeException, which is why RSAEncrypt cuts text into short blocks.
     */
    public byte[] process(byte[] data) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        return cipher.doFinal(data);
    }
}
