package com.valvinia.mobile.bl.entities.poalimbmail.phones;

/**
 * The attributes of the phone field PhoneNumberIncludePrefix; the screens read none of them.
 */
public class PhoneNumberIncludePrefix {
}
