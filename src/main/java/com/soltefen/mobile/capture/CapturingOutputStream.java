/*
 * Wraps an output stream so every write goes to the wrapped stream, and a copy up to a size limit
 * is kept in memory. count tracks all bytes written regardless of the limit. CaptureUtils.append
 * decides what is stored and returns whether the copy was cut short. getCapturedBytes, getCount
 * and isTruncated expose the result after writing.
 */
package com.soltefen.mobile.capture;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class CapturingOutputStream extends OutputStream {

    private static final Logger logger = LogFactory.getLogger(CapturingOutputStream.class);

    private final OutputStream delegate;
    private final int maxCaptureSize;
    private final ByteArrayOutputStream captured;
    private boolean truncated = false;
    /**
     * Total bytes passed through, including those not kept in the copy.
     */
    private long count;

    public CapturingOutputStream(OutputStream output, int maxCaptureSize) {

        Objects.requireNonNull(output, "Internal InputStream can't be null");
        this.maxCaptureSize = maxCaptureSize;
        this.delegate = output;
        this.captured = new ByteArrayOutputStream();
    }

    /**
     * Once truncated is set, later chunks are only counted and are no longer offered to the copy.
     */
    private void captureBytes(byte[] bytes ,int off, int len) {
        count += len;
        if (!truncated) {
            truncated = CaptureUtils.append(bytes, off, len, maxCaptureSize, captured, logger);
        }
    }

    public byte[] getCapturedBytes() {
        return captured.toByteArray();
    }

    public long getCount() {
        return count;
    }

    public boolean isTruncated() {
        return truncated;
    }

    @Override
    public void close() throws IOException {
        // The in-memory copy is closed first and its failures are only logged, so the wrapped
        // stream is still closed; an IOException from that close propagates.
        try {
            captured.close();
        } catch (Exception e) {
            logger.log('e', "Failed closing stream", e);
        }
        delegate.close();
    }

    @Override
    public boolean equals(Object o) {
        // Equality, hash code and text all come from the wrapped stream.
        return delegate.equals(o);
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public void write(int oneByte) throws IOException {
        // The wrapped stream is written first; if it throws, the bytes are neither counted nor
        // captured.
        delegate.write(oneByte);
        count++;
        truncated = CaptureUtils.append(oneByte, maxCaptureSize, captured, logger);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        delegate.write(buffer);
        captureBytes(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        delegate.write(buffer, offset, length);
        captureBytes(buffer, offset, length);
    }
}
