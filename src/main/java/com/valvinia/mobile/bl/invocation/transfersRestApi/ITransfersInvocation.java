/*
 * Declares the asynchronous transfer operations: listing beneficiaries and transfer statuses, a
 * two-step cancellation and a three-step transfer to others. Every step after the first takes a
 * dataHeader string and an integrity header string that step 1 does not take. Each method returns
 * nothing and delivers its typed result through the Callback.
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

public abstract interface ITransfersInvocation
{
  public abstract void beneficiaries(Callback<BeneficiariesList> callback);

  public abstract void cancelTransferStep1(String action, String eventNumber, Callback<BnhpJsonRestResponseEntity> callback);

  /**
   * In TransfersRestApi, dataHeader becomes a path segment, integrityHeader becomes the
   * integrity-header HTTP header, and action and step become query values.
   */
  public abstract void cancelTransferStep2(String dataHeader, String action, String step, String integrityHeader, Callback<CancelStep2> callback);

  public abstract void transferToOthersStep1(Callback<BnhpJsonRestResponseEntity> callback);

  /**
   * Only step 2 of a transfer sends a request body; step 3 takes the same dataHeader, step, patch
   * and integrity arguments without one.
   */
  public abstract void transferToOthersStep2(String dataHeader, String step, String patch, String integrityHeader, TransferStep2Body body, Callback<TransferStep2> callback);

  public abstract void transferToOthersStep3(String dataHeader, String step, String patch, String integrityHeader, Callback<TransferStep3> callback);

  public abstract void transfersStatuses(Callback<List<TransferStatus>> callback);
}
