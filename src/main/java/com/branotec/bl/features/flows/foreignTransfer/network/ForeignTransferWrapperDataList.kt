/*
 * Wraps the list of account-type entries returned by getAccounts.
 */
package com.branotec.bl.features.flows.foreignTransfer.network

import com.branotec.bl.model.base.BaseFlowResponse

class ForeignTransferWrapperDataList(val foreignAccountTypeDataList: List<AccountDataItem>? = null) : BaseFlowResponse() {
  /**
   * Equality depends on the list alone, so any state from BaseFlowResponse is ignored.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ForeignTransferWrapperDataList) return false

    if (foreignAccountTypeDataList != other.foreignAccountTypeDataList) return false

    return true
  }

  /**
   * Gives 0 for a null list, so two wrappers with null lists compare equal and hash alike.
   */
  override fun hashCode(): Int {
    return foreignAccountTypeDataList?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "ForeignTransferWrapperDataList(foreignAccountTypeDataList=$foreignAccountTypeDataList)"
  }

}
