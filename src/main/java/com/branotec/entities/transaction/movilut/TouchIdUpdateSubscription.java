package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply to updating the fingerprint login subscription.
 */
public class TouchIdUpdateSubscription extends ServiceResponse {
}
