package com.valvinia.payments.fingerprintauthentication;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodedObjectTest {

    /** Fingerprint-protected data is stored as text and read back into the same data and IV. */
    @Test
    public void storedTextReadsBackIntoTheSameDataAndIv() {
        byte[] data = new byte[70];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

        EncodedObject read = new EncodedObject(new EncodedObject(data, iv).toString());

        assertArrayEquals(data, read.getEncoded());
        assertArrayEquals(iv, read.getIv());
    }
}
