package com.branotec.entities.transaction;

/**
 * One marker of the globe shown before login. No caller reads a field of it yet.
 */
public class GlobeMarkersItem {
}
