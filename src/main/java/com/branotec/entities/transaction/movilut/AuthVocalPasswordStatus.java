package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply with the status of a voice password.
 */
public class AuthVocalPasswordStatus extends ServiceResponse {
}
