package com.branotec.entities.transaction;

/**
 * A button of a mobile message. No caller reads a field of it yet.
 */
public class MobileMessageButton {
}
