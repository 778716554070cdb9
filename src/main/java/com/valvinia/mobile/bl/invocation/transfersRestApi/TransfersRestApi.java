/*
 * Retrofit interface defining the transfer endpoints under /current-account. Relative paths
 * resolve against the endpoint of whichever adapter creates the proxy. Every method is void with a
 * trailing Callback, which makes Retrofit run it asynchronously and deliver the converted body.
 */
package com.valvinia.mobile.bl.invocation.transfersRestApi;

import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.transfers.BeneficiariesList;
import com.valvinia.mobile.bl.entities.transfers.CancelStep2;
import com.valvinia.mobile.bl.entities.transfers.TransferStatus;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2Body;
import com.valvinia.mobile.bl.entities.transfers.TransferStep3;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public abstract interface TransfersRestApi
{
  @GET(value="/current-account/transfers/beneficiaries")
  public abstract void beneficiaries(Callback<BeneficiariesList> callback);

  @POST(value="/current-account/cancelTransfers")
  public abstract void cancelTransferStep1(@Query(value="action") String action, @Query(value="eventNumber") String eventNumber, Callback<BnhpJsonRestResponseEntity> callback);

  /**
   * Step 2 of cancellation uses PUT with dataHeader substituted into the path; for example,
   * dataHeader "abc", action "x" and step "2" request
   * /current-account/cancelTransfers/abc?action=x&step=2 with the integrity-header header set.
   */
  @PUT(value="/current-account/cancelTransfers/{data_header}")
  public abstract void cancelTransferStep2(@Path(value="data_header") String dataHeader, @Query(value="action") String action, @Query(value="step") String step, @Header(value="integrity-header") String integrityHeader, Callback<CancelStep2> callback);

  @POST(value="/current-account/transfers")
  public abstract void transferToOthersStep1(Callback<BnhpJsonRestResponseEntity> callback);

  /**
   * Steps 2 and 3 use the same PUT path and query names. Step 2 differs only in sending
   * TransferStep2Body as the request body and expecting a TransferStep2 result.
   */
  @PUT(value="/current-account/transfers/{data_header}")
  public abstract void transferToOthersStep2(@Path(value="data_header") String dataHeader, @Query(value="step") String step, @Query(value="patch") String patch, @Header(value="integrity-header") String integrityHeader, @Body TransferStep2Body body, Callback<TransferStep2> callback);

  @PUT(value="/current-account/transfers/{data_header}")
  public abstract void transferToOthersStep3(@Path(value="data_header") String dataHeader, @Query(value="step") String step, @Query(value="patch") String patch, @Header(value="integrity-header") String integrityHeader, Callback<TransferStep3> callback);

  /**
   * Uses the same path as step 1 of a transfer, read with GET instead of POST, and the reply is
   * converted into a list of TransferStatus.
   */
  @GET(value="/current-account/transfers")
  public abstract void transfersStatuses(Callback<List<TransferStatus>> callback);
}
