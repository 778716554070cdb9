/*
 * Wraps a pair of initialized ciphers to encrypt and decrypt byte arrays and strings. The Base64
 * variants encode results as single-line text and decode such text back. Every string and Base64
 * method routes through encryptBytes or decryptBytes, which call doFinal on the two cipher objects
 * held for the codec's lifetime. Null input returns null instead of failing. Padding, block-size
 * and Base64 errors are rethrown as RuntimeWrapperException. Decrypting needs the decrypt cipher;
 * without it the decrypt methods throw.
 */
package com.soltefen.mobile.crypto;

import android.util.Base64;

import com.soltefen.mobile.exceptions.internal.RuntimeWrapperException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.nio.charset.Charset;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class CipherCodec implements EncryptionSettings {

    private static final Charset utf8Charset = Charset.forName("UTF-8");
    private final Cipher encryptCipher, decryptCipher;

    private static final Logger logger = LogFactory.getLogger(CipherCodec.class);

    public CipherCodec(Cipher encryptCipher, Cipher decryptCipher) {
        // Throws only when both ciphers are null, so a codec may hold just one of them.
        if (encryptCipher == null)
            Objects.requireNonNull(decryptCipher, "Cipher encryption expected at least an encryption cipher");
        this.encryptCipher = encryptCipher;
        this.decryptCipher = decryptCipher;
    }


    /**
     * Encrypts a string data to Base64 string
     *
     * @return encrypted [[data]] in Base64 format
     * @throws RuntimeWrapperException
     */
    @Override
    public String encryptToBase64(String data) throws RuntimeWrapperException {
        if (data == null) {
            return null;
        }

        // Text is encoded as UTF-8 before encryption. For example, 5 characters become 5 bytes,
        // PKCS5 pads them to one 16-byte block, and that block encodes to 24 Base64 characters.
        byte[] encryptedDataBytes = encryptBytes(data.getBytes(utf8Charset));
        String base64 = null;
        try {
            // NO_WRAP keeps the result on one line with no newline characters, matching the
            // NO_WRAP decode in decryptFromBase64.
            base64 = Base64.encodeToString(encryptedDataBytes, Base64.NO_WRAP);
        } catch (RuntimeException e) {
            throw new RuntimeWrapperException(e);
        }
        logger.log('d',"data encrypted and encoded to base 64. successfully new block : %d", base64.length());
        return base64;
    }

    /**
     * Encrypts a byte array and encode the encryption result to Base64 string.
     * @throws RuntimeWrapperException
     */
    @Override
    public String encryptToBase64(byte[] data) throws RuntimeWrapperException {
        if (data == null) {
            return null;
        }

        String base64 = null;
        // Same path as the String overload, without the text-encoding step.
        byte[] encryptedDataBytes = encryptBytes(data);

        try {
            base64 = Base64.encodeToString(encryptedDataBytes, Base64.NO_WRAP);
        } catch (RuntimeException e) {
            throw new RuntimeWrapperException(e);
        }
        logger.log('d',"data encrypted and encoded to base 64. successfully new block : %d", base64.length());
        return base64;
    }

    @Override
    public String decryptFromBase64(String data) throws RuntimeWrapperException {
        // The cipher check comes before the null check, so a codec without decryption throws even
        // for null input.
        if (decryptCipher == null) {
            throw new RuntimeWrapperException("Can't decrypt, missing private key");
        }
        if (data == null) {
            return null;
        }
        byte[] originalData = null;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is rewrapped
            // here.
            originalData = Base64.decode(data, Base64.NO_WRAP);
        } catch (RuntimeException e) {
            throw new RuntimeWrapperException(e);
        }

        byte[] decryptedData = decryptBytes(originalData);
        // decryptBytes returns null only for null input, and Base64.decode has already produced an
        // array by this point.
        if (decryptedData != null) {
            // Uses the platform default charset, which is UTF-8 on Android, so it matches the
            // UTF-8 encoding in encryptToBase64(String).
            String decodedString = new String(decryptedData);
            logger.log('d',"Data decrypted. successfully data size %d", decodedString.length());
            return decodedString;
        } else {
            logger.log('d',"Failed decrypting data");
        }
        return null;
    }

    /**
     * @return byte array of [data] param after encryption
     * @throws RuntimeWrapperException
     */
    @Override
    public byte[] encryptBytes(byte[] data) throws RuntimeWrapperException {
        if (data == null) {
            return null;
        }
        try {
            logger.log('d',"About to encrypt %d bytes", data.length);
            // doFinal handles the whole array and resets the cipher, so the same instance serves
            // the next call. PKCS5 padding always adds 1 to 16 bytes: 16 bytes in give 32 out, and
            // 20 bytes in also give 32.
            byte[] encrypted = encryptCipher.doFinal(data);

            if (logger.isDebugEnabled()) {
                logger.log('d',"Size before encryption %d; size after encryption %d", data.length, encrypted.length);
            }
            return encrypted;
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            logger.log('e',"failed encrypting %d bytes", data.length);
            throw new RuntimeWrapperException(e);
        }
    }

    @Override
    public byte[] encryptString(String data) throws RuntimeWrapperException {
        if (data == null) return null;

        // Encodes with the platform default charset rather than naming UTF-8 as
        // encryptToBase64(String) does.
        return encryptBytes(data.getBytes());
    }

    /**
     * Shares the missing-cipher and null rules of decryptFromBase64, and works on raw ciphertext
     * rather than Base64.
     */
    public byte[] decryptBytes(byte[] data) throws RuntimeWrapperException {
        if (decryptCipher == null) {
            throw new RuntimeWrapperException("Can't decrypt, missing private key");
        }
        if (data == null) {
            return null;
        }
        logger.log('d',"About to decrypt %d bytes", data.length);
        try {
            // A wrong key or altered data usually fails the padding check with
            // BadPaddingException. A length that is not a multiple of 16 throws
            // IllegalBlockSizeException.
            return decryptCipher.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            logger.log('e',"failed decrypting %d bytes", data.length);
            throw new RuntimeWrapperException(e);
        }
    }

}
