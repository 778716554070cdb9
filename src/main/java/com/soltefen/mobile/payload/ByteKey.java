/*
 * Pairs an integer id with a byte array and bases ordering, equality and hashing on one string
 * built from the id followed by the bytes decoded with the platform charset.
 */
package com.soltefen.mobile.payload;

public class ByteKey implements Comparable<ByteKey> {

    private final int id;
    private final byte[] data;

    public ByteKey(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    @Override
    public int compareTo(ByteKey other) {
        if (other == null) return 1;
        return this.toKey().compareTo(other.toKey());
    }

    public byte[] getData() {
        return data;
    }

    public String toKey() {
        // Example: id 7 with the bytes of "ab" gives the key "7ab".
        return String.format("%s%s", id, new String(data));
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ByteKey){
            ByteKey other = (ByteKey)o;
            return this.toKey().equals(other.toKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.toKey().hashCode();
    }
}
