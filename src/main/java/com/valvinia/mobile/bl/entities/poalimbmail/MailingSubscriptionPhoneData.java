package com.valvinia.mobile.bl.entities.poalimbmail;

/**
 * One phone of the mail subscription as the server lists it; the screens read none of it.
 */
public class MailingSubscriptionPhoneData {
}
