/*
 * Declares two write operations for captured bytes: a single byte, or a buffer with an offset and
 * a truncation flag.
 */
package com.soltefen.mobile.capture;

import java.io.IOException;

public interface PayloadSink {

    void write(int oneByte) throws IOException;

    void write(byte[] buffer, long offset, boolean truncated) throws IOException;

}
