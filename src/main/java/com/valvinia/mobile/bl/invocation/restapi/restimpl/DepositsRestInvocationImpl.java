/*
 * Forwards deposit and withdrawal requests to a Retrofit proxy of DepositsRestRetroApi, with each
 * method making one call and passing its arguments through unchanged. The methods cover the
 * overall deposit status and list, a three-step withdrawal, a three-step new deposit, a three-step
 * top-up of an existing deposit, and step-back calls. The class keeps no state between steps. The
 * caller must therefore carry the serial id and the revalidation JWS and nonce tokens from one
 * call to the next. Results and failures reach the caller only through the callback it passes in,
 * because the proxy methods use Retrofit's asynchronous callback style.
 */
package com.valvinia.mobile.bl.invocation.restapi.restimpl;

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
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.restapi.DepositsRestInvocation;
import com.valvinia.mobile.bl.invocation.restapi.retroapi.DepositsRestRetroApi;

import org.json.JSONObject;

/**
 * This Class implements all the methods in {@link com.valvinia.mobile.bl.invocation.restapi.DepositsRestInvocation},
 * and creates an Interface instance of {@link com.valvinia.mobile.bl.invocation.restapi.retroapi.DepositsRestRetroApi}
 */
public class DepositsRestInvocationImpl extends BnhpRestServiceInvocationImpl implements DepositsRestInvocation{

    /**
     * Built in the field initializer, so it runs once per instance, right after the base class
     * constructor. The adapter from getTokenizedAndAccountAdapter must already be usable at that
     * point. Every method below uses this single proxy.
     */
    private DepositsRestRetroApi mInstance = getTokenizedAndAccountAdapter().create(DepositsRestRetroApi.class);

    /**
     * Both this method and depositList deliver a DepositsStatus, each through its own API method.
     */
    @Override
    public void depositsWorldStatus(DefaultRestCallback<DepositsStatus> defaultRestCallback) {
        mInstance.depositsWorldStatus(defaultRestCallback);
    }

    @Override
    public void depositList(DefaultRestCallback<DepositsStatus> defaultRestCallback) {
        mInstance.depositList(defaultRestCallback);
    }

    /**
     * Starts a withdrawal for the deposit identified by serialID. Unlike the later steps, it needs
     * no revalidation tokens.
     */
    @Override
    public void periWithdrawalStep1(String serialID, DefaultRestCallback<PeriWithdrawalStep1> defaultRestCallback) {
        mInstance.periWithdrawalStep1(serialID,defaultRestCallback);
    }

    /**
     * Step 2 is the only withdrawal step that sends both the deposit serial id and a request body.
     * Step 3 sends only the two tokens.
     */
    @Override
    public void periWithdrawalStep2(String reValidationJWSToken, String reValidationNonceToken, String depositSerialId, PeriWithdrawalBodyStep2 periWithdrawalBodyStep2, DefaultRestCallback<PeriWithdrawalStep2> defaultRestCallback) {
        mInstance.periWithdrawalStep2(reValidationJWSToken, reValidationNonceToken, depositSerialId, periWithdrawalBodyStep2, defaultRestCallback);
    }

    @Override
    public void periWithdrawalStep3(String reValidationJWSToken, String reValidationNonceToken, DefaultRestCallback<PeriWithdrawalStep3> defaultRestCallback) {
        mInstance.periWithdrawalStep3(reValidationJWSToken, reValidationNonceToken, defaultRestCallback);
    }

    /**
     * Delivers a raw JSONObject instead of a typed entity, so the caller has to read the reply
     * fields itself.
     */
    @Override
    public void periWithdrawalBackToStep1(String reValidationJWSToken, String reValidationNonceToken, DefaultRestCallback<JSONObject> defaultRestCallback) {
        mInstance.periWithdrawalBackToStep1(reValidationJWSToken, reValidationNonceToken, defaultRestCallback);
    }

    /**
     * Step back in the new-deposit flow. It carries the revalidation tokens but no other input,
     * unlike newPeriDespositStep1 which takes none, and yields the same PeriDepositStep1 type.
     */
    @Override
    public void newPeriDespositStep1StepBack(String reValidationJWSToken, String reValidationNonceToken, DefaultRestCallback<PeriDepositStep1> defaultRestCallback) {
        mInstance.newPeriDespositStep1StepBack(reValidationJWSToken, reValidationNonceToken, defaultRestCallback);
    }

    @Override
    public void newPeriDespositStep1(DefaultRestCallback<PeriDepositStep1> defaultRestCallback) {
        mInstance.newPeriDespositStep1(defaultRestCallback);
    }

    /**
     * Steps 2 and 3 of the new-deposit flow both send a PeriDepositBody but are answered with
     * different step types.
     */
    @Override
    public void newPeriDepositStep2(String reValidationJWSToken, String reValidationNonceToken, PeriDepositBody bodyStep2, DefaultRestCallback<PeriDepositStep2> defaultRestCallback) {
        mInstance.newPeriDepositStep2(reValidationJWSToken,reValidationNonceToken, bodyStep2, defaultRestCallback);
    }

    @Override
    public void newPeriDepositStep3(String reValidationJWSToken, String reValidationNonceToken, PeriDepositBody addSum, DefaultRestCallback<PeriDepositStep3> defaultRestCallback) {
        mInstance.newPeriDepositStep3(reValidationJWSToken, reValidationNonceToken, addSum, defaultRestCallback);
    }

    /**
     * The existing-deposit flow mirrors the new-deposit flow, adding a serial id to each step and
     * keeping the same response types.
     */
    @Override
    public void existPeriDepositStep1(String serialId, DefaultRestCallback<PeriDepositStep1> defaultRestCallback) {
        mInstance.existPeriDepositStep1(serialId,defaultRestCallback);
    }

    @Override
    public void existPeriDepositStep2(String reValidationJWSToken, String reValidationNonceToken, String serialId, PeriDepositBody bodyStep2, DefaultRestCallback<PeriDepositStep2> defaultRestCallback) {
        mInstance.existPeriDepositStep2(reValidationJWSToken, reValidationNonceToken,serialId, bodyStep2, defaultRestCallback);
    }

    @Override
    public void existPeriDepositStep3(String reValidationJWSToken, String reValidationNonceToken, String serialId, PeriDepositBody addSum, DefaultRestCallback<PeriDepositStep3> defaultRestCallback) {
        mInstance.existPeriDepositStep3(reValidationJWSToken, reValidationNonceToken,serialId, addSum, defaultRestCallback);
    }

    /**
     * Unlike existPeriDepositStep1, this entry point into an existing deposit already requires the
     * revalidation tokens alongside the deposit serial.
     */
    @Override
    public void depositingToExistDepositStep1(String reValidationJWSToken, String reValidationNonceToken, String serialDeposit, DefaultRestCallback<PeriDepositStep1> defaultRestCallback) {
        mInstance.depositingToExistDepositStep1(reValidationJWSToken, reValidationNonceToken, serialDeposit, defaultRestCallback);
    }
}
