package com.soltefen.fasterxml.uuid.impl;

import com.fasterxml.uuid.EthernetAddress;
import com.fasterxml.uuid.NoArgGenerator;
import com.fasterxml.uuid.UUIDTimer;

import java.util.UUID;

/**
 * This generator generates unique time-based (type 1) UUIDs.
 */
public class TimeBasedGenerator
    extends NoArgGenerator
{
    /*
    /**********************************************************************
    /* Configuration
    /**********************************************************************
     */

    /**
     * Ethernet address that this generator is using.
     */
    public final EthernetAddress _ethernetAddress;

    /**
     * Timer used to obtain timestamps and the clock sequence.
     */ 
    public final UUIDTimer _timer;

    /*
    /**********************************************************************
    /* State
    /**********************************************************************
     */

    /**
     * Additional per-generator component for UUIDs: least-significant
     * half (second long) of UUID. Will be generated once and reused.
     */
    public final long _uuidL2;

    /*
    /**********************************************************************
    /* Life cycle
    /**********************************************************************
     */

    /**
     * Creates a generator for the given Ethernet address and timer; a
     * multicast address is constructed if the address is null.
     */
    public TimeBasedGenerator(EthernetAddress ethernetAddress, UUIDTimer timer)
    {
        // Only bytes 8 to 15 are filled and read. The first eight bytes stay unused.
        byte[] uuidBytes = new byte[16];
        // Time field components are later inlined; no need to pre-construct
        if (ethernetAddress == null)
            ethernetAddress = EthernetAddress.constructMulticastAddress();
        _ethernetAddress = ethernetAddress;
        /* Ethernet address is the last 6 bytes; clock sequence is just before it. They
         * are in big-endian so no need to try to coalesce
         */
        ethernetAddress.toByteArray(uuidBytes, 10);
        // The clock sequence fills bytes 8 and 9. initUUIDSecondLong later overwrites the top two
        // bits of byte 8.
        int clockMask = timer.getClockSequence();
        uuidBytes[8] = (byte) (clockMask >> 8);
        uuidBytes[9] = (byte) clockMask;
        // The clock sequence and address are read once here. Every UUID from this generator shares
        // this second long.
        _uuidL2 = UUIDUtil.initUUIDSecondLong(UUIDUtil.gatherLong(uuidBytes, 8));
        _timer = timer;
    }
    
    /*
    /**********************************************************************
    /* Implementation of abstract methods
    /**********************************************************************
     */
    
    /**
     * Method that calculates a request UUID based on available
     * ethernet address, system time, and an internal 14-bit
     * sequence number for disambiguation.
     */
    public UUID generate()
    {
		// The most significant long is time_low (32 bits), then time_mid (16), then version plus
		// time_hi (16).
		final long midHigh, low;

		// The 32-bit swap turns 0xHHHHMMMM into 0xMMMMHHHH, which puts time_mid before time_hi as
		// the layout requires.
		final long timestamp = _timer.getTimestamp();
        // upper 32 bits of the timestamp hold the "mid" and "high" time fields
        int mid = (int) (timestamp >>> 32);

        /* Now, the tricky part: we need "most significant time" to be sandwiched
         * in the middle of the 8-byte sequence, so convert to MS bytes:
         */
        mid = (mid << 16) | (mid >>> 16);
        /* to get rid of version, need to zero out 4 bits: */
        mid &= ~0xF000;
        // plus set the version bits:
        mid |= 0x1000;
        // When time_mid is 0x8000 or more, the int is negative and widening would set the upper 32
        // bits, overwriting time_low.
        midHigh = (((long) mid) << 32) >>> 32; // to get rid of upper sign bits
            
		// low 32 bits of the timestamp become the top half of the first long
		low = timestamp << 32;
        
        // The two halves do not overlap, so OR joins them without losing bits.
        return new UUID(low | midHigh, _uuidL2);
    }
}
