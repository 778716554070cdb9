/*
 * Opens a written communication request on the server and then uploads its attached files one at a
 * time. load and reload both go through newService, which builds the request from the
 * WrittenComPopulate held in the given LiveData. Once the server returns a coreProcessId,
 * newService hands it to uploadFiles. uploadFiles and handleUploadFiles share fileIndex as a
 * cursor: each finished upload advances it and starts the next one, until the list is done and
 * FinishUpload is posted to mLoadLiveData.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.attachfiles

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.writtencommunication.network.WrittenComNetworkManager
import com.branotec.bl.features.writtencommunication.network.WrittenComUploadFileNetworkManager
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.request.writtencom.CatalogRequestNewService
import com.branotec.bl.model.request.writtencom.CatalogRequestNewServiceRequestParams
import com.branotec.bl.model.response.writtencom.WrittenComOpenRequestResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

class WrittenComStep2UpLoadFilesVM : BaseViewModelFlow<WrittenComPopulate>() {

    val mLoadLiveData = MutableLiveData<WrittenComState>()

    override fun load(data: MutableLiveData<WrittenComPopulate>) {
        newService(data)

    }

    private fun newService(data: MutableLiveData<WrittenComPopulate>?) {
        val filesArray = data?.value?.fileData
        // With no files, nothing is sent and no state is posted.
        if (filesArray.isNullOrEmpty()) {
            return
        }

        // Resets the cursor so that a reload starts again from the first file.
        fileIndex = 0
        val catalogName: String = data?.value?.step2Data?.parametersList?.catalogName ?: ""
        val fileAmount = data?.value?.fileData?.size ?: 0

        val params = ArrayList<CatalogRequestNewServiceRequestParams>()
        // The amount parameter is added only when it is set, as BigDecimal text; emailBody and
        // customerGender are always added.
        data?.value?.amount?.let { params.add(CatalogRequestNewServiceRequestParams("amount", it.toString())) }
        params.add(
            CatalogRequestNewServiceRequestParams(
                "emailBody",
                data?.value?.requestText
            )
        )
        // customerGender is "1" when StaticDataManager.isMale is true and "2" otherwise.
        params.add(
            CatalogRequestNewServiceRequestParams("customerGender",
                if (StaticDataManager.isMale) {
                    "1"
                } else {
                    "2"
                }
            )
        )


        val disposable = WrittenComNetworkManager.sendCatalogRequestNewService(
            catalogName,
            "",
            CatalogRequestNewService(
                data?.value?.phones?.fullPhoneNumber ?: "",
                fileAmount,
                110,
                "1010",
                data?.value?.child?.firstLevelRequestTypeCode
                ?: 40,
                params
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<WrittenComOpenRequestResponse>() {
                // A missing coreProcessId becomes an empty string, which is still used as the
                // upload request id.
                override fun onSuccessResponse(t: WrittenComOpenRequestResponse) {
                    uploadFiles(
                        t.coreProcessId ?: "",
                        data?.value?.fileData ?: arrayListOf()
                    )
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnError
                }

                override fun onGeneralError() {
                    mLoadLiveData.value = WrittenComState.OnError
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnError
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnError
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    override fun reload(data: MutableLiveData<WrittenComPopulate>?) {
        load(data ?: return)
    }

    /**
     * Position of the file being uploaded. Only newService and handleUploadFiles change it, so
     * uploads run strictly one after another.
     */
    private var fileIndex = 0
    /**
     * Expects fileIndex to lie within fileData. Each file is sent with its 1-based position, e.g.
     * the first file as 1.
     */
    fun uploadFiles(requestSerialId: String, fileData: ArrayList<WrittenComFileData>) {
        val currentPhoto = fileData[fileIndex]
        // A file with no content is sent as a one-byte body of the same media type.
        val filePart = currentPhoto.file?.let {
            RequestBody.create(MediaType.parse(currentPhoto.mimeType), it)
        } ?: RequestBody.create(
            MediaType.parse(currentPhoto.mimeType),
            ByteArray(1)
        )
        val encodedUrl = Uri.encode(currentPhoto.originFName)
        // The limit applies to the encoded name. A 200-character encoded name is sent as at most its
        // first 160 characters, cut so that no escape or encoded character is split.
        val fileUrlDecoded = if (encodedUrl.length > 160) {
            cutEncoded(encodedUrl, 160)
        } else {
            encodedUrl
        }
        WrittenComUploadFileNetworkManager.uploadFiles(
            requestSerialId,
            fileIndex + 1,
            currentPhoto.fileSfx,
            fileUrlDecoded,
            currentPhoto.mimeType,
            filePart
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                // Every outcome, success or error, moves on to the next file, so FinishUpload is
                // posted once all files have been tried.
                override fun onSuccessResponse(t: Any) {
                    handleUploadFiles(requestSerialId, fileData)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    handleUploadFiles(requestSerialId, fileData)
                }

                override fun onErrorResponse(e: BranotecException) {
                    handleUploadFiles(requestSerialId, fileData)
                }

                override fun onGeneralError() {
                    handleUploadFiles(requestSerialId, fileData)
                }

            }).let { disposable ->
                mBaseCompositeDisposable.add(disposable)
            }
    }

    /**
     * Trims a percent-encoded string to at most max characters without splitting an escape or a
     * character. A '%' in either of the last two kept positions means an escape would be cut, so
     * the end moves back before it. Then, while the next escape is %8x, %9x, %Ax or %Bx (a UTF-8
     * continuation byte), the end steps back three characters. Example: with max 160 and "%C3%A9"
     * starting at 157, end 160 points at "%A9", so end becomes 157 and the whole character is
     * dropped.
     */
    private fun cutEncoded(encoded: String, max: Int): String {
        var end = max
        if (encoded[end - 1] == '%') end -= 1 else if (encoded[end - 2] == '%') end -= 2
        while (end >= 3 && encoded[end] == '%' && encoded[end + 1] in "89ABab") end -= 3
        return encoded.substring(0, end)
    }

    private fun handleUploadFiles(
        requestSerialId: String,
        fileDatArray: ArrayList<WrittenComFileData>
    ) {
        // The cursor advances before the check, so after the last file fileIndex equals the list
        // size.
        fileIndex++
        if (fileIndex < fileDatArray.size) {
            uploadFiles(requestSerialId, fileDatArray)
        } else {
            mLoadLiveData.value = WrittenComState.FinishUpload
        }
    }
}
