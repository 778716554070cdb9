package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply to the first step of fingerprint login registration.
 */
public class TouchIdStep1 extends ServiceResponse {
}
