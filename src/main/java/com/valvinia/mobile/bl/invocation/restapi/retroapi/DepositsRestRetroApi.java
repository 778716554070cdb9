/*
 * Declares the Retrofit endpoints for the deposit and savings screens: two status lookups and
 * three multi-step daily flows, for adding to an existing deposit, opening a new one and
 * withdrawing. Each flow starts with a POST to an init path that takes no dataHeader. It then PUTs
 * to approval and execute paths that carry a dataHeader path segment and an integrity-header HTTP
 * header, and has a GET back-step that reloads step one for a given dataHeader. Every method
 * returns void and hands its parsed result to the callback passed last, so Retrofit runs it
 * asynchronously.
 */
package com.valvinia.mobile.bl.invocation.restapi.retroapi;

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

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DepositsRestRetroApi {

    /**
     * Both status calls parse into DepositsStatus; this one reads the composite path and the next
     * one reads the plain deposits path.
     */
    @GET("/deposits-and-savings/composite/deposits")
    void depositsWorldStatus(DefaultRestCallback<DepositsStatus> response);

    @GET("/deposits-and-savings/deposits")
    void depositList(DefaultRestCallback<DepositsStatus> response);

    /**
     * The deposit to add to is chosen by the depositSerialId query parameter, which the approval,
     * execute and back-step calls of the existing flow send again.
     */
    @POST("/deposits-and-savings/deposits/daily/existing/init")
    void existPeriDepositStep1(@Query("depositSerialId") String serialNumber, DefaultRestCallback<PeriDepositStep1> response);

    /**
     * The query text after the dataHeader placeholder is fixed, so patch, type and step go out the
     * same on every call and the caller cannot change them; the body is serialised by the
     * adapter's converter.
     */
    @PUT("/deposits-and-savings/deposits/daily/existing/approval/{dataHeader}?&patch=true&type=existing&step=2")
    void existPeriDepositStep2(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, @Query("depositSerialId") String serialNumber, @Body PeriDepositBody body, DefaultRestCallback<PeriDepositStep2> response);

    @PUT("/deposits-and-savings/deposits/daily/existing/execute/{dataHeader}")
    void existPeriDepositStep3(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, @Query("depositSerialId") String serialNumber, @Body PeriDepositBody body, DefaultRestCallback<PeriDepositStep3> response);

    /**
     * Unlike the existing-deposit init, the new-deposit init sends no depositSerialId and needs no
     * arguments besides the callback.
     */
    @POST("/deposits-and-savings/deposits/daily/new/init")
    void newPeriDespositStep1(DefaultRestCallback<PeriDepositStep1> response);

    @PUT("/deposits-and-savings/deposits/daily/new/approval/{dataHeader}?&patch=true")
    void newPeriDepositStep2(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, @Body PeriDepositBody body, DefaultRestCallback<PeriDepositStep2> response);

    @PUT("/deposits-and-savings/deposits/daily/new/execute/{dataHeader}")
    void newPeriDepositStep3(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, @Body PeriDepositBody body, DefaultRestCallback<PeriDepositStep3> response);

    /**
     * This back-step returns the same PeriDepositStep1 type as init, so one callback type can
     * handle both.
     */
    @GET("/deposits-and-savings/deposits/daily/new/{dataHeader}")
    void newPeriDespositStep1StepBack(@Path("dataHeader") String datsHeader, @Header("integrity-header") String integrityHeader, DefaultRestCallback<PeriDepositStep1> response);

    @POST("/deposits-and-savings/deposits/daily/withdrawal/init")
    void periWithdrawalStep1(@Query("depositSerialId") String serialNumber, DefaultRestCallback<PeriWithdrawalStep1> response);

    @PUT("/deposits-and-savings/deposits/daily/withdrawal/approval/{dataHeader}?patch=true")
    void periWithdrawalStep2(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, @Query("depositSerialId") String serialNumber, @Body PeriWithdrawalBodyStep2 periBody, DefaultRestCallback<PeriWithdrawalStep2> response);

    /**
     * Unlike its approval step, the withdrawal execute call sends no body and no depositSerialId.
     */
    @PUT("/deposits-and-savings/deposits/daily/withdrawal/execute/{dataHeader}")
    void periWithdrawalStep3(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, DefaultRestCallback<PeriWithdrawalStep3> response);

    /**
     * The response is parsed as a raw JSONObject rather than a model type, so the caller reads its
     * fields by name.
     */
    @GET("/deposits-and-savings/deposits/daily/withdrawal/{dataHeader}")
    void periWithdrawalBackToStep1(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, DefaultRestCallback<JSONObject> response);

    @GET("/deposits-and-savings/deposits/daily/existing/{dataHeader}")
    void depositingToExistDepositStep1(@Path("dataHeader") String datsHeader, @Header("integrity-header") String integrityHeader, @Query("depositSerialId") String serialNumber, DefaultRestCallback<PeriDepositStep1> periDespositStep1Default);
}
