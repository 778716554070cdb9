/*
 * Mutable holder that the correspondence steps receive through LiveData: the status item, its
 * attached file list and a request serial id, all null until assigned.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.correspondence

import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse
import com.branotec.utils.base.BasePopulate

class WrittenComCorrespondencePopulate : BasePopulate() {
    var data: WrittenComStatusItemResponse? = null
    var fileList: ArrayList<WrittenComFileData>? = null
    var requestSerialId: String? = null
}
