package com.valvinia.mobile.bl.entities.poalimbmail.phones;

/**
 * The attributes of the phone field PhoneNumberPrefix; the screens read none of them.
 */
public class PhoneNumberPrefix {
}
