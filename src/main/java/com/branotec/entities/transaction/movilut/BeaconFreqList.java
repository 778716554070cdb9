package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply with the beacon frequency list.
 */
public class BeaconFreqList extends ServiceResponse {
}
