/*
 * Declares the asynchronous deposit calls: two status listings plus three stepped flows, for
 * depositing into an existing deposit, opening a new one and withdrawing. Results come back only
 * through the callback passed last. The step numbers group calls by flow, but the interface itself
 * enforces no order between them.
 */
package com.valvinia.mobile.bl.invocation.restapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.deposits.DepositsStatus;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositBody;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep1;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep2;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep3;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalBodyStep2;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep1;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep2;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep3;

import org.json.JSONObject;

public interface DepositsRestInvocation {

    void depositList(DefaultRestCallback<DepositsStatus> callable);

    void depositsWorldStatus(DefaultRestCallback<DepositsStatus> cb);

    /**
     * Step 1 of an existing deposit needs only the account number; steps 2 and 3 also take
     * currency, product type and a PeriDepositBody.
     */
    void existPeriDepositStep1(String accountNumber,
                               DefaultRestCallback<PeriDepositStep1> cb);

    void existPeriDepositStep2(
            String accountNumber,
            String currency,
            String accountProductsType,
            PeriDepositBody depositBody,
            DefaultRestCallback<PeriDepositStep2> cb);

    /**
     * Takes exactly the same arguments as step 2 but answers with PeriDepositStep3.
     */
    void existPeriDepositStep3(
            String accountNumber,
            String currency,
            String accountProductsType,
            PeriDepositBody depositBody,
            DefaultRestCallback<PeriDepositStep3> cb);

    /**
     * Answers with the same PeriDepositStep1 type as existPeriDepositStep1, but is also keyed by
     * currency and product type.
     */
    void depositingToExistDepositStep1(
            String accountNumber,
            String currency,
            String accountProductsType,
            DefaultRestCallback<PeriDepositStep1> cb);

    void newPeriDespositStep1(
            DefaultRestCallback<PeriDepositStep1> cb);

    /**
     * This back variant of new-deposit step 1 takes caller-chosen action and view strings, while
     * the forward call takes none.
     */
    void newPeriDespositStep1StepBack(
            String action,
            String view,
            DefaultRestCallback<PeriDepositStep1> cb);

    void newPeriDepositStep2(
            String currency,
            String type,
            PeriDepositBody depositBody,
            DefaultRestCallback<PeriDepositStep2> cb);

    /**
     * New-deposit steps are keyed by currency and type, with no account number.
     */
    void newPeriDepositStep3(
            String currency,
            String type,
            PeriDepositBody depositBody,
            DefaultRestCallback<PeriDepositStep3> cb);

    void periWithdrawalStep1(
            String accountNumber,
            DefaultRestCallback<PeriWithdrawalStep1> cb);

    void periWithdrawalStep2(
            String account,
            String currency,
            String accountProductsType,
            PeriWithdrawalBodyStep2 periWithdrawalBodyStep2,
            DefaultRestCallback<PeriWithdrawalStep2> cb);

    /**
     * Unlike step 2, withdrawal step 3 carries no body and no product type.
     */
    void periWithdrawalStep3(
            String account,
            String currency,
            DefaultRestCallback<PeriWithdrawalStep3> cb);

    /**
     * Answers with a raw JSONObject rather than a typed entity.
     */
    void periWithdrawalBackToStep1(
            String action,
            String view,
            DefaultRestCallback<JSONObject> cb);
}
