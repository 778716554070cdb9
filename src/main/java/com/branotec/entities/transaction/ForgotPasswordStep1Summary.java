package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply to the first step of a forgotten password.
 */
public class ForgotPasswordStep1Summary extends ServiceResponse {
}
