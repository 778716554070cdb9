/*
 * Fetches the file list and PDF contents for a written-communication status item, and builds
 * display data for each listed document. Both requests run on the io scheduler and deliver on the
 * main thread. Each subscription is added to the inherited composite disposable. Every outcome is
 * posted as a WrittenComState on one shared LiveData. getFileItem picks an icon from the file
 * name's extension, and falls back to the document format when the name has no known extension.
 */
package com.branotec.bl.features.writtencommunication.viewmodel

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.R
import com.branotec.bl.features.writtencommunication.network.WrittenComNetworkManager
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.response.signDocuments.step1Service3.DocFilesItem
import com.branotec.bl.model.response.writtencom.DocumentData
import com.branotec.bl.model.response.writtencom.WrittenComStatusFilesResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

class WrittenComItemStatusVM : BaseViewModel() {

    /**
     * Both requests post to this one LiveData, so observers must branch on the state subclass, and
     * a later result overwrites an earlier one.
     */
    public val mLoadLiveData = MutableLiveData<WrittenComState>()
    override fun load() {

    }

    /**
     * A null item, or any null id, is sent as an empty string. The general-error and
     * error-response callbacks both post OnGeneralError, so observers cannot tell them apart.
     */
    fun getFiles(itemResponse: WrittenComStatusItemResponse?) {
        mCompositeDisposable.add(
                WrittenComNetworkManager.getItemFiles(itemResponse?.entityId ?: "" , itemResponse?.requestSerialId ?: "" , itemResponse?.originalSystemId ?: "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<WrittenComStatusFilesResponse>() {
                            override fun onSuccessResponse(response: WrittenComStatusFilesResponse) {
                                mLoadLiveData.value = WrittenComState.SuccessStatusFiles(response)
                            }

                            override fun onGeneralError() {
                                mLoadLiveData.value = WrittenComState.OnGeneralError
                            }

                            override fun onErrorResponse(exception: BranotecException) {
                                mLoadLiveData.value = WrittenComState.OnGeneralError
                            }

                        })
        )
    }

    /**
     * The icon key is the extension from the file name when it matches, otherwise documentFormat
     * as given. For example, "a.docx" gives the word icon. For "a.PDF" the lowercase pattern
     * fails, so documentFormat is used as the key. Any key missing from FILE_TYPES gives the grey
     * doc icon.
     */
    fun getFileItem(item: DocumentData): WrittenComFileData {
        return WrittenComFileData(item.filename ?: "",
                null,
                FILE_TYPES[getFileFormat(item.filename ?: "") ?: item.documentFormat] ?: R.drawable.ic_icons_doc_grey,
                null,
                item.documentFormat ?: "",
                fileId = item.dctmDocumentId)
    }

    // Returns the file extension when the name ends with one of the supported types, otherwise null
    private fun getFileFormat(name: String): String? {
        val ext: String?

        val pattern = Pattern.compile(".*\\.(jpeg|jpg|png|tif|tiff|pdf|xlsx|xls|docx|doc)")
        // matches() tests the whole name, so the extension must end the name. "x.pdf.bak" gives
        // null, while "x.bak.pdf" gives "pdf".
        val matcher = pattern.matcher(name)
        if (matcher.matches()) {
            ext = matcher.group(1)
        } else {
            ext = null
        }
        return ext
    }

    /**
     * The map is built once, on first access. "doc" maps to the same grey icon used as the
     * fallback.
     */
    private val FILE_TYPES: ArrayMap<String, Int> by lazy {
        ArrayMap<String, Int>().apply {
            put("jpeg", R.drawable.ic_icons_jpg_tiff_png)
            put("jpg", R.drawable.ic_icons_jpg_tiff_png)
            put("png", R.drawable.ic_icons_jpg_tiff_png)
            put("tif", R.drawable.ic_icons_jpg_tiff_png)
            put("tiff", R.drawable.ic_icons_jpg_tiff_png)
            put("pdf", R.drawable.ic_icons_pdf)
            put("xlsx", R.drawable.ic_icons_xls)
            put("xls", R.drawable.ic_icons_xls)
            put("docx", R.drawable.ic_icons_word)
            put("doc", R.drawable.ic_icons_doc_grey)
        }
    }

    /**
     * A null documentId is requested as an empty string. The CA-error and general-error callbacks
     * both post SuccessStatusFilePdfError.
     */
    public fun getPdfFile(title: String? , documentId: String? ) {
        mCompositeDisposable.add(
                WrittenComNetworkManager.getPdf(documentId ?: "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<DocFilesItem>() {
                            override fun onSuccessResponse(response: DocFilesItem) {
                                mLoadLiveData.value = WrittenComState.SuccessStatusFilePdf(response)
                            }

                            override fun onCaErrorResponse(error: ErrorObject) {
                                mLoadLiveData.value = WrittenComState.SuccessStatusFilePdfError
                            }

                            override fun onGeneralError() {
                                mLoadLiveData.value = WrittenComState.SuccessStatusFilePdfError
                            }
                        })
        )
    }
}
