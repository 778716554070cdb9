package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply to cancelling a voice ID registration.
 */
public class VoiceIdUnscribeRegistration extends ServiceResponse {
}
