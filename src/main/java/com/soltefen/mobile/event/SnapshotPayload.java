/*
 * Holds snapshot bytes with a separately given size; the size is not checked against the array
 * length. The array is returned as stored, not copied.
 */
package com.soltefen.mobile.event;

import java.util.Arrays;

public class SnapshotPayload {
    private final byte[] data;
    private final int size;

    public SnapshotPayload(byte[] data, int size) {
        this.data = data;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Payloads with the same bytes but different sizes are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SnapshotPayload.class != o.getClass()) return false;

        SnapshotPayload that = (SnapshotPayload) o;

        return getSize() == that.getSize() &&
                Arrays.equals(getData(), that.getData());
    }

    /**
     * Hashes only the bytes; objects that are equal always have equal bytes, so they also share a
     * hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
