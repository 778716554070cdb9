package com.branotec.entities.transaction;

/**
 * One background picture. No caller reads a field of it yet.
 */
public class IpadBackgroundItem {
}
