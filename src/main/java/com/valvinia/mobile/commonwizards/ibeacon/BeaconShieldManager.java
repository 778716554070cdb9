/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvinia.mobile.commonwizards.ibeacon;

public class BeaconShieldManager {
}
