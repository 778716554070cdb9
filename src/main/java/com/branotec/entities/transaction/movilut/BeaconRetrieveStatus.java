package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply with a beacon's status.
 */
public class BeaconRetrieveStatus extends ServiceResponse {
}
