package com.soltefen.mobile.crypto;

import com.soltefen.mobile.exceptions.internal.RuntimeWrapperException;

/**
 * Encrypts (and, where a decryption cipher is held, decrypts) payload bytes and strings.
 */
public interface EncryptionSettings {

    String encryptToBase64(String data) throws RuntimeWrapperException;

    String encryptToBase64(byte[] data) throws RuntimeWrapperException;

    String decryptFromBase64(String data) throws RuntimeWrapperException;

    byte[] encryptBytes(byte[] data) throws RuntimeWrapperException;

    byte[] encryptString(String data) throws RuntimeWrapperException;
}
