/*
 * Encrypts and decrypts strings with AES under a string key held by the instance, passing
 * ciphertext as Base64 text. generateKey must run before any encrypt or decrypt call, because each
 * call builds its key from the stored string. The generate and prepare methods return the same
 * instance, so calls can be chained.
 */
package com.soltavel.vmobile.helpers;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
    private String secretKey;

    private static final String ALGO = "AES";



    public AESHelper generateKey(){
        // Until this runs, secretKey is null and generateKeySpec throws NullPointerException.
        secretKey = Utils.getRandomKey(16);
        return this;
    }

    public AESHelper prepareEncryption(){
        //NOOP
        return this;
    }

    public AESHelper prepareDecryption(){
        //NOOP
        return this;
    }

    public String encrypt(String Data) throws Exception {
        Key key = generateKeySpec();
        Cipher cipher = Cipher.getInstance(ALGO);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(Data.getBytes()), false);
    }

    public String decrypt(String encryptedData) throws Exception {
        Key key = generateKeySpec();
        Cipher c = Cipher.getInstance(ALGO);
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] decordedValue = Base64.decode(encryptedData);
        byte[] decValue = c.doFinal(decordedValue);
        return new String(decValue);
    }

    private Key generateKeySpec() throws Exception {
        return new SecretKeySpec(secretKey.getBytes(), ALGO);
    }

    public byte[] process(byte[] input)
            throws Exception {

        // Treats the input bytes as Base64 ciphertext text, decrypts it, and returns the plaintext
        // bytes in the platform default charset.
        return this.decrypt(new String(input)).getBytes();
    }

    public String encryptAsBase64(byte[] plainText) throws Exception {

        // The result is Base64-encoded twice, because encrypt already returns Base64 text.
        // decryptFromBase64 removes the outer layer, and process removes the inner one.
        return Base64.encodeToString(this.encrypt(new String(plainText)).getBytes(),false);
    }

    public byte[] decryptFromBase64(String input) throws Exception {

        return process(Base64.decode(input));
    }

    public String getKey() {
        return secretKey;
    }
}
