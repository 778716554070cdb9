package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply to creating a beacon token.
 */
public class BeaconCreateToken extends ServiceResponse {
}
