/*
 * Implements the transfer operations by passing each call and its arguments unchanged to a
 * Retrofit proxy of TransfersRestApi, so URL paths, query names and headers come entirely from
 * that interface's annotations. The proxy is built once per instance from the adapter returned by
 * the inherited getTokenizedAndAccountAdapter, and every method shares it. Results and errors
 * arrive asynchronously through the supplied Callback.
 */
package com.valvinia.mobile.bl.invocation.transfersRestApi;

import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.transfers.BeneficiariesList;
import com.valvinia.mobile.bl.entities.transfers.CancelStep2;
import com.valvinia.mobile.bl.entities.transfers.TransferStatus;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2Body;
import com.valvinia.mobile.bl.entities.transfers.TransferStep3;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import java.util.List;

import retrofit.Callback;

public class TransfersInvocationImpl extends BnhpRestServiceInvocationImpl
  implements ITransfersInvocation
{
  /**
   * Built in a field initializer, so the inherited adapter factory runs as part of constructing
   * each instance, and every request made here goes through that adapter's configuration.
   */
  private TransfersRestApi mInstance = getTokenizedAndAccountAdapter().create(TransfersRestApi.class);

  public void beneficiaries(Callback<BeneficiariesList> callback)
  {
    this.mInstance.beneficiaries(callback);
  }

  public void cancelTransferStep1(String action, String eventNumber, Callback<BnhpJsonRestResponseEntity> callback)
  {
    this.mInstance.cancelTransferStep1(action, eventNumber, callback);
  }

  public void cancelTransferStep2(String dataHeader, String action, String step, String integrityHeader, Callback<CancelStep2> callback)
  {
    this.mInstance.cancelTransferStep2(dataHeader, action, step, integrityHeader, callback);
  }

  public void transferToOthersStep1(Callback<BnhpJsonRestResponseEntity> callback)
  {
    this.mInstance.transferToOthersStep1(callback);
  }

  public void transferToOthersStep2(String dataHeader, String step, String patch, String integrityHeader, TransferStep2Body body, Callback<TransferStep2> callback)
  {
    this.mInstance.transferToOthersStep2(dataHeader, step, patch, integrityHeader, body, callback);
  }

  public void transferToOthersStep3(String dataHeader, String step, String patch, String integrityHeader, Callback<TransferStep3> callback)
  {
    this.mInstance.transferToOthersStep3(dataHeader, step, patch, integrityHeader, callback);
  }

  public void transfersStatuses(Callback<List<TransferStatus>> callback)
  {
    this.mInstance.transfersStatuses(callback);
  }
}
