/*
 * Backs the first correspondence step. It fetches a request's correspondence thread, turns its
 * nested entries into adapter rows, sends correspondence updates, fetches a PDF and adds camera or
 * picked files through WrittenComFileHelper. Every outcome is posted as a WrittenComState on
 * mLiveData, so the screen observes one stream and switches on the state type. Network calls
 * subscribe on the io scheduler and deliver on the main thread, which LiveData value writes
 * require. Each subscription is added to mBaseCompositeDisposable. load starts the flow through
 * callCorrespondenceRetriever, and the resulting response can then be mapped by
 * getCorrespondenceRetrieverItemsOfSplit or getCorrespondenceRetrieverItems.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.correspondence

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.R
import com.branotec.bl.features.writtencommunication.adapter.WrittenCorrespondenceAdapterItem
import com.branotec.bl.features.writtencommunication.helpers.WrittenComFileHelper
import com.branotec.bl.features.writtencommunication.network.WrittenComNetworkManager
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.request.writtencom.WrittenComCorrespondenceUpdateRequest
import com.branotec.bl.model.request.writtencom.WrittenCorrespondenceRequestParams
import com.branotec.bl.model.response.signDocuments.step1Service3.DocFilesItem
import com.branotec.bl.model.response.writtencom.WrittenComCorrespondenceRetrieverItem
import com.branotec.bl.model.response.writtencom.WrittenComCorrespondenceRetrieverResponse
import com.branotec.bl.model.response.writtencom.WrittenUpdateCorrespondenceResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.regex.Pattern

class WrittenComCorrespondenceStep1VM : BaseViewModelFlow<WrittenComCorrespondencePopulate>() {

    /**
     * Single state stream for this step: loading, retriever result, update result, file added or
     * rejected, PDF result and the error states all arrive here as WrittenComState values.
     */
    val mLiveData = MutableLiveData<WrittenComState>()
    /**
     * Created on first use; it also supplies the extension-to-icon map read in getItems.
     */
    val mWrittenComFileHelper by lazy { WrittenComFileHelper() }

    /**
     * Takes the serial id from the status item inside the populate (data.value.data), not from the
     * populate's own requestSerialId field; any null along that chain sends an empty string.
     */
    override fun load(data: MutableLiveData<WrittenComCorrespondencePopulate>) {
        callCorrespondenceRetriever(data?.value?.data?.requestSerialId.orEmpty())
    }

    fun callCorrespondenceRetriever(requestSerialId: String) {
        // The loading state is posted before the request so the screen can show progress; all
        // three failure callbacks below collapse into the same OnError.
        mLiveData.value = WrittenComState.OnLoad
        mBaseCompositeDisposable.add(
            WrittenComNetworkManager.getCorrespondenceRetriever(requestSerialId = requestSerialId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WrittenComCorrespondenceRetrieverResponse>() {
                    override fun onSuccessResponse(t: WrittenComCorrespondenceRetrieverResponse) {
                        mLiveData.value = WrittenComState.SuccessCorrespondenceRetriever(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WrittenComState.OnError
                    }

                    override fun onGeneralError() {
                        mLiveData.value = WrittenComState.OnError
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mLiveData.value = WrittenComState.OnError
                    }
                })
        )
    }

    /**
     * Collapsed view of the thread. With five entries it returns two rows: entry 0 flagged to show
     * the more text, and entry 4 with numberDivider 3, the count of hidden middle entries. A null
     * first or last entry is left out. Lists of two or fewer entries go through
     * getCorrespondenceRetrieverItems unchanged.
     */
    fun getCorrespondenceRetrieverItemsOfSplit(data: WrittenComCorrespondenceRetrieverResponse): List<WrittenCorrespondenceAdapterItem> {
        data.correspondence?.let {
            // More than two entries: show only the first and the last one
            return if (it.size > 2) {
                val list: MutableList<WrittenCorrespondenceAdapterItem> = mutableListOf()
                it[0]?.let { correspondence ->
                    list.add(getItem(Item = correspondence, showMoreText = true))
                }
                it[it.size - 1]?.let { correspondence ->
                    list.add(getItem(Item = correspondence, position = it.size - 2))
                }
                list
            } else {
                getCorrespondenceRetrieverItems(it)
            }
        }
        // Reached only when correspondence is null, in which case getCorrespondenceRetrieverItems
        // returns an empty list.
        return getCorrespondenceRetrieverItems(data.correspondence)
    }

    /**
     * Builds one row from the entries of one message. The first TEXT entry supplies text and
     * links, and every ATTACHMENT or FORM entry becomes a file. Sender name, time and avatar come
     * from the text entry, or from the first file when there is no text. An IN pointer code takes
     * the customer's name, any other code the user's. With neither text nor files, name, time and
     * text are null and the branotec icon is used.
     */
    fun getItem(
        Item: ArrayList<WrittenComCorrespondenceRetrieverItem>,
        position: Int? = null,
        showMoreText: Boolean = false
    ): WrittenCorrespondenceAdapterItem {
        val textData = Item.find { it.type == WrittenCorrespondenceType.TEXT.type }
        val fileItems = Item.filter {
            it.type == WrittenCorrespondenceType.ATTACHMENT.type || it.type == WrittenCorrespondenceType.FORM.type
        }
        val firstItem = textData ?: fileItems.getOrNull(0)
        return WrittenCorrespondenceAdapterItem(
            numberDivider = position,
            text = textData?.decoratedText,
            userFullName = if (firstItem?.pointerCode == WrittenCorrespondencePointerCode.IN.pointerCode) firstItem.customerFullName else firstItem?.userFullName,
            timestamp = firstItem?.timestamp,
            LinkDetails = textData?.LinkDetails,
            imageId = if (firstItem?.pointerCode == WrittenCorrespondencePointerCode.IN.pointerCode) {
                // Only gender 1 gives the man icon. Any other value or null gives the woman icon.
                // Non-incoming entries get the branotec icon.
                firstItem.customerGender?.takeIf { it == 1 }?.let { R.drawable.ic_man } ?: R.drawable.ic_woman
            } else {
                R.drawable.branotec
            },
            fileList = getItems(fileItems),
            collapse = showMoreText
        )
    }

    /**
     * Maps every message to a row by the same rules as getItem, but passes no numberDivider or
     * collapse, so the adapter item's defaults apply to those.
     */
    fun getCorrespondenceRetrieverItems(items: List<ArrayList<WrittenComCorrespondenceRetrieverItem>>?): List<WrittenCorrespondenceAdapterItem> {
        val list: MutableList<WrittenCorrespondenceAdapterItem> = mutableListOf()
        items?.forEach {
            val textData = it.find { correspondence -> correspondence.type == WrittenCorrespondenceType.TEXT.type }
            val fileItems = it.filter { correspondence ->
                correspondence.type == WrittenCorrespondenceType.ATTACHMENT.type || correspondence.type == WrittenCorrespondenceType.FORM.type
            }
            val firstItem = textData ?: fileItems.getOrNull(0)
            val item = WrittenCorrespondenceAdapterItem(
                text = textData?.decoratedText,
                userFullName = if (firstItem?.pointerCode == WrittenCorrespondencePointerCode.IN.pointerCode) firstItem.customerFullName else firstItem?.userFullName,
                timestamp = firstItem?.timestamp,
                LinkDetails = textData?.LinkDetails,
                imageId = if (firstItem?.pointerCode == WrittenCorrespondencePointerCode.IN.pointerCode) {
                    firstItem.customerGender?.takeIf { g -> g == 1 }?.let { R.drawable.ic_man } ?: R.drawable.ic_woman
                } else {
                    R.drawable.branotec
                },
                fileList = getItems(fileItems)
            )
            list.add(item)
        }
        return list
    }

    /**
     * Converts attachment and form entries to file rows with a null size. The icon comes from the
     * helper's extension map, falling back to the grey document icon both when the key is missing
     * and when its value is null. A name without a recognised extension gets an empty fileSfx and
     * that fallback icon.
     */
    private fun getItems(items: List<WrittenComCorrespondenceRetrieverItem>): List<WrittenComFileData> {
        val list: MutableList<WrittenComFileData> = mutableListOf()
        items.forEach {
            val fileExt = getFileFormat(it.fileName.orEmpty())
            val item = WrittenComFileData(
                fileName = it.fileName.orEmpty(),
                fileSize = null,
                fileIcon = mWrittenComFileHelper.mFileType.getOrDefault(fileExt, R.drawable.ic_icons_doc_grey) ?: R.drawable.ic_icons_doc_grey,
                fileSfx = fileExt.orEmpty(),
                fileId = it.fileID
            )
            list.add(item)
        }
        return list
    }

    /**
     * Returns the extension only when the whole name ends in one of the listed lower-case
     * extensions: scan.jpeg gives jpeg, while report.PDF and notes.txt give null. The pattern is
     * compiled on every call.
     */
    private fun getFileFormat(data: String): String? {
        val pattern = Pattern.compile(".*\\.(jpeg|jpg|png|tif|tiff|pdf|xlsx|xls|docx|doc)")
        val matcher = pattern.matcher(data)
        return if (matcher.matches()) matcher.group(1) else null
    }

    /**
     * Sends the update without posting a loading state. A processId that is not a whole number,
     * such as an empty string, is sent as -1. isUpdate is not part of the request; it is only
     * passed into the success state. Every failure posts OnGeneralError, unlike the retriever,
     * which posts OnError.
     */
    fun updateCorrespondence(firstId: Int, processId: String, secondId: Int, nextProcessCode: String, requestParams: ArrayList<WrittenCorrespondenceRequestParams>,isUpdate:Boolean) {
        mBaseCompositeDisposable.add(
            WrittenComNetworkManager.updateCorrespondence(
                WrittenComCorrespondenceUpdateRequest(
                    firstId,
                    processId.toIntOrNull() ?: -1,
                    secondId,
                    nextProcessCode,
                    requestParams
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WrittenUpdateCorrespondenceResponse>() {
                    override fun onSuccessResponse(t: WrittenUpdateCorrespondenceResponse) {
                        mLiveData.value = WrittenComState.SuccessUpdateCorrespondence(t,isUpdate)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WrittenComState.OnGeneralError
                    }

                    override fun onGeneralError() {
                        mLiveData.value = WrittenComState.OnGeneralError
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mLiveData.value = WrittenComState.OnGeneralError
                    }
                }))
    }

    /**
     * Hands the captured bitmap to the helper together with this view model's disposable. An
     * accepted file arrives as AddFileToList, and a rejection as OnFileValidationError carrying
     * what the helper reports.
     */
    fun handleCameraIntent(bitmap: Bitmap, currentFilePath: File?, contentResolver: ContentResolver) {
        mWrittenComFileHelper.handleCameraIntent(mBaseCompositeDisposable, bitmap, currentFilePath, contentResolver, onSuccess = {
            mLiveData.value = WrittenComState.AddFileToList(it)
        }, onError = {
            mLiveData.value = WrittenComState.OnFileValidationError(it)
        })
    }

    /**
     * Copies a picked document into tempDir through the helper, which also receives the current
     * file list; results are posted the same way as in handleCameraIntent.
     */
    fun copyFileToTempDir(
        listOfFiles: ArrayList<WrittenComFileData>,
        data: Uri,
        tempDir: File?,
        contentResolver: ContentResolver
    ) {
        mWrittenComFileHelper.copyFileToTempDir(
            mBaseCompositeDisposable,
            listOfFiles,
            data,
            tempDir,
            contentResolver,
            onSuccess = {
                mLiveData.value = WrittenComState.AddFileToList(it)
            }, onError = {
                mLiveData.value = WrittenComState.OnFileValidationError(it)
            })
    }

    /**
     * Fetches a document by fileId, sending a null id as an empty string. A successful
     * DocFilesItem is posted as SuccessStatusFilePdf; CA errors and general errors post
     * SuccessStatusFilePdfError.
     */
    fun getPdfFile(
        documentType: String?,
        fileId: String?
    ) {
        mBaseCompositeDisposable.add(
            WrittenComNetworkManager.getPdf(dctmDocumentId = fileId.orEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DocFilesItem>() {
                    override fun onSuccessResponse(t: DocFilesItem) {
                        mLiveData.value = WrittenComState.SuccessStatusFilePdf(t)
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mLiveData.value = WrittenComState.SuccessStatusFilePdfError
                    }

                    override fun onGeneralError() {
                        mLiveData.value = WrittenComState.SuccessStatusFilePdfError
                    }
                })
        )
    }

}
