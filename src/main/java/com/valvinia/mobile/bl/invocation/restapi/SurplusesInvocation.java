package com.valvinia.mobile.bl.invocation.restapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.surpluses.SurplusesAcc;

/**
 * "Surpluses" - Interest on deposit
 */
public interface SurplusesInvocation {

    /**
     * Surpluses - Interest on deposit service
     *
     * @param account: account number
     * @param currency: account currency
     * @param cb: callback
     */
    void getSurpluses(
            String account,
            String currency,
            DefaultRestCallback<SurplusesAcc> cb);
}
