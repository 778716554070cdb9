package com.branotec.entities.transaction.movilut;

/**
 * One beacon region of a branch. No caller reads a field of it yet.
 */
public class BeaconRegion {
}
