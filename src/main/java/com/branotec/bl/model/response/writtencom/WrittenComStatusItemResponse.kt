package com.branotec.bl.model.response.writtencom

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One mail or request of the written-communication status list. Rows the screen adds itself
 * (header, empty text, padding, loader) carry only adapterItem. Parcelize writes every
 * constructor property.
 */
@Parcelize
data class WrittenComStatusItemResponse(
    var adapterItem: WrittenComStatusAdapterItem? = null,
    val entityId: String? = null,
    val requestSerialId: String? = null,
    val originalSystemId: String? = null,
    val emailSubject: String? = null,
    val requestTypeCode: Int? = null,
    val mailFolderSerialNumber: Int? = null,
    val requestTreatmentModeCode: Int? = null,
    val requestTreatmentModeDesc: String? = null,
    val validityDate: String? = null,
    val updatingDate: String? = null,
    val attachmentExistenceSwitch: Int? = null,
    val responseSwitch: Int? = null,
    val terminationInitiatorTypeCode: Int? = null
) : Parcelable
