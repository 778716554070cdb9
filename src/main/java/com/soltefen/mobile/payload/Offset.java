/*
 * Holds a mutable integer x/y pair that add and subtract change in place, with equality and
 * hashing based on both values.
 */
package com.soltefen.mobile.payload;

public class Offset {
    private int x, y;

    public Offset() {
        this(0, 0);
    }

    public Offset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the coordinates, so later changes to either offset don't affect the other.
     */
    public Offset(Offset from) {
        this(from.getX(), from.getY());
    }

    public int getX() {
        return x;
    }

    public void subtract(Offset magnitude) {
        this.x -= magnitude.x;
        this.y -= magnitude.y;
    }

    public int getY() {
        return y;
    }

    public void add(Offset magnitude) {
        this.x += magnitude.x;
        this.y += magnitude.y;
    }

    @Override
    public boolean equals(Object o) {
        // The exact-class check means a subclass instance never equals an Offset.
        if (o == null || Offset.class != o.getClass()) return false;
        Offset otherOffset = (Offset) o;
        return x == otherOffset.x && y == otherOffset.y;
    }

    @Override
    public int hashCode() {
        // Example: x=2, y=3 hashes to 2*31+3 = 65.
        int hash = x;
        hash = hash * 31 + y;
        return hash;
    }

    @Override
    public String toString() {
        return "{x=" + x + ", y=" + y + '}';
    }
}
