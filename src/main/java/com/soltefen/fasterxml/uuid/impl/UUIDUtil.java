package com.soltefen.fasterxml.uuid.impl;

import com.fasterxml.uuid.UUIDType;

import java.util.UUID;

public class UUIDUtil
{
    /*
    /**********************************************************************
    /* Construction of UUIDs from pieces
    /**********************************************************************
     */

    public static UUID constructUUID(UUIDType type, long l1, long l2)
    {
        l1 &= ~0xF000L; // remove high nibble of 6th byte
        // The shift happens in int before widening. A raw value wider than 4 bits would spill into
        // time_mid.
        l1 |= (long) (type.raw() << 12); // type nibble has 4 significant bits
        // And second is set using bit-mask of Leach-Salz variant
        return new UUID(l1, initUUIDSecondLong(l2));
    }

    /**
     * The first byte needs no mask because its sign-extended bits are shifted out or land in the
     * top byte anyway. Bytes offset to offset+3 must exist.
     */
    private static final int _gatherInt(byte[] buffer, int offset)
    {
        return (buffer[offset] << 24)
            | ((buffer[offset+1] & 0xFF) << 16)
            | ((buffer[offset+2] & 0xFF) << 8)
            | (buffer[offset+3] & 0xFF);
    }

    /**
     * Helper method for gathering 8 bytes of the buffer, in
     * big-endian order (most to least significant)
     */
    public static final long gatherLong(byte[] buffer, int offset)
    {
        int i1 = _gatherInt(buffer, offset);
        int i2 = _gatherInt(buffer, offset+4);
        // Sign extension from i1 is pushed out by the shift.
        long l1 = ((long) i1) << 32;
        // shifting up and back down clears the sign-extended upper bits
        long l2 = (((long) i2) << 32) >>> 32;
        return (l1 | l2);
    }

    /**
     * Helper method used to properly initialize lsb part
     */
    public static long initUUIDSecondLong(long sl)
    {
        /* Now, need to init the two most significant bits to be '1' and '0'
         * respectively, as per UUID specs; and/or-ing are easiest ways to do
         * that
         */
        
        // First unset the two most significant bits
        sl &= ~0xC000000000000000L;
        
        // and then set them to the correct value
        sl |= 0x8000000000000000L;
        // The top two bits are now always 10. For example, a top byte of 0x7F becomes 0xBF.
        return sl;
    }
}
