package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * The "what happens now" step of a transfer to a contact.
 */
public class ContactTransferWhatHappensNow extends ServiceResponse {
}
