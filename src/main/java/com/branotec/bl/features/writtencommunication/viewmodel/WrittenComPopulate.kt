/*
 * Holds the data a written communication request collects across its screens, as mutable fields
 * that all start null or false, so one instance can be passed along inside a MutableLiveData. The
 * attach-files view model reads child, step2Data's catalog name, amount, requestText, phones and
 * fileData from it to build and send the request.
 */
package com.branotec.bl.features.writtencommunication.viewmodel

import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.profile.Phones
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormResponse
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.bl.model.writtencom.Child
import com.branotec.utils.base.BasePopulate

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

class WrittenComPopulate :
    BasePopulate() {

    var child: Child? = null
    var step2Data: ThirdLevelListItem? = null
    var step1FormData: ArrayList<WrittenComFormStep1Data>? = null
    var bankList: BanksResponse? = null
    var signatureResponse: SignatureResponse? = null
    /**
     * A null or empty list makes the upload view model send nothing.
     */
    var fileData: ArrayList<WrittenComFileData>? = null
    var skipStep: Boolean = false
    var requestText: String? = null
    var amount: BigDecimal? = null
    var phones: Phones? = null

    var writtenComFormResponse: WrittenComFormResponse? = null
    var writtenComFormSteps: HashMap<Int, ArrayList<WrittenComFormField>>? = null
}
