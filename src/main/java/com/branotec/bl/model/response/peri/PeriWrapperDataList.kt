/*
 * Wraps a nullable list of deposit items as a flow response; @Parcelize generates the Parcelable
 * code from the constructor property.
 */
package com.branotec.bl.model.response.peri

import android.os.Parcelable

import com.branotec.bl.model.base.BaseFlowResponse

import kotlinx.parcelize.Parcelize

@Parcelize
data class PeriWrapperDataList(
    val depositsWrapperData: List<DepositsWrapperDataItem>? = null
) : BaseFlowResponse(), Parcelable
