/*
 * Uploads the correspondence's attached files when this step loads and signals completion through
 * mLoadLiveData. load reads the populate LiveData, hands its serial id and file list (an empty
 * list when absent) to the file helper with the view model's composite disposable, and sets
 * FinishUpload from the success callback.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.correspondence

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.writtencommunication.helpers.WrittenComFileHelper
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.utils.base.BaseViewModelFlow

class WrittenComCorrespondenceStep2VM : BaseViewModelFlow<WrittenComCorrespondencePopulate>() {

    val mLoadLiveData = MutableLiveData<WrittenComState>()

    /**
     * Built on first access and then reused for every later upload from this view model.
     */
    val mWrittenComFileHelper: WrittenComFileHelper by lazy {
        WrittenComFileHelper()
    }

    override fun load(data: MutableLiveData<WrittenComCorrespondencePopulate>) {
        // Serial id falls back to the one in the status data, then to an empty string
        mWrittenComFileHelper.uploadFiles(mBaseCompositeDisposable, {
            mLoadLiveData.value = WrittenComState.FinishUpload
        }, data?.value?.requestSerialId ?: data?.value?.data?.requestSerialId
        ?: "", data?.value?.fileList
                ?: arrayListOf())
    }
}
