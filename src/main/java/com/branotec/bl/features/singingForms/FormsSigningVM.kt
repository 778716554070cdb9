/*
 * Drives the form-signing screen. It loads the selected account's forms, pairs them with static
 * info documents chosen by account type, and fetches PDFs on demand. When the user proceeds after
 * reading, it sends the final request. Results and server errors are published as FormsState
 * values on one LiveData that the view observes. mAccountType is shared state: the forms response
 * sets it, and the document lookup reads it, so load must run first.
 */
package com.branotec.bl.features.singingForms

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.BankApp
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.singingForms.network.PdfDownloader
import com.branotec.bl.features.singingForms.network.SigningFormsNetworkManager
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.signingForms.DocumentsDataResponse
import com.branotec.bl.model.signingForms.FormData
import com.branotec.bl.model.signingForms.SigningFormsResponse
import com.branotec.bl.model.staticdata.mutual.Doc
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class FormsSigningVM: BaseViewModel() {

    /**
     * Holds the account type from the last forms response and starts at 0, which selects the
     * Single documents until a response arrives.
     */
    var mAccountType = 0

    /**
     * Single stream of screen states, created on first access and handed to the view through
     * getLiveData.
     */
    private val mLiveData: MutableLiveData<FormsState> by lazy { MutableLiveData<FormsState>() }

    override fun load() {
        // The loading state goes out before the request, so the view shows progress until
        // UsersFormsRetrieved or ServerError replaces it.
        mLiveData.value = FormsState.ShowLoadingViews(1)
        retrieveUsersFormsAndDocs()
    }

    fun getLiveData(): MutableLiveData<FormsState> = mLiveData

    private fun retrieveUsersFormsAndDocs() {
        // The request runs on the io scheduler and its result is observed on the main thread,
        // which lets the callbacks set mLiveData.value directly.
        val observable = SigningFormsNetworkManager.retrieveForms(SessionManager.getInstance().selectedAccountNumber, SessionManager.getInstance().bankNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<SigningFormsResponse>() {
                override fun onSuccessResponse(response: SigningFormsResponse) {
                    // Must be stored before getRelevantDocs runs, since that method reads it to
                    // pick the document set.
                    mAccountType = response.processDefinitionType as Int
                    val processDefinitionType = getRelevantDocs()
                    mLiveData.value = FormsState.UsersFormsRetrieved(generateFormsDara(response.documentsData), processDefinitionType, mAccountType)
                }

                override fun onErrorResponse(exception: BranotecException) {
                    mLiveData.value = FormsState.ServerError(exception)
                }
            })

        // The subscription is kept in the inherited composite so it can be disposed together with
        // the view model's other requests.
        mCompositeDisposable.addAll(observable)
    }

    /**
     * Maps each server document to an unchecked, non-loading FormData; a null list yields an empty
     * list rather than null.
     */
    private fun generateFormsDara(formsList: List<DocumentsDataResponse>?): List<FormData> =
        mutableListOf<FormData>().apply {
            formsList?.forEach { item ->
                val formData = FormData(item.fileName, item.dctmDocumentId, isLoadingView = false, checked = false)
                add(formData)
            }
        }

    // The account type picks which set of info documents the user has to read
    private fun getRelevantDocs(): MutableList<DocData> {
        // For example, type 3 gives the Couple list and an unknown type such as 7 falls back to
        // Single. Any null link in the static data chain gives null, which generateReading turns
        // into an empty list.
        val requiredDocuments = when (mAccountType) {
            0 -> StaticDataManager.mutualStaticData?.openAccount?.signDocuments?.infoDocs?.Single?.toList()
            1 -> StaticDataManager.mutualStaticData?.openAccount?.signDocuments?.infoDocs?.Young?.toList()
            2, 3 -> StaticDataManager.mutualStaticData?.openAccount?.signDocuments?.infoDocs?.Couple?.toList()
            else -> StaticDataManager.mutualStaticData?.openAccount?.signDocuments?.infoDocs?.Single?.toList()
        }

        return generateReading(requiredDocuments)
    }

    private fun generateReading(docList: List<Doc>?): MutableList<DocData> =
        mutableListOf<DocData>().apply {
            docList?.forEach {
                val docData = DocData(doc = it, isLoadingViewHolder = false)
                add(docData)
            }
        }

    fun retrieveSingingFormPdf(pdfId: String, title: String) {
        val observable = SigningFormsNetworkManager.getPdf(SessionManager.getInstance().selectedAccountNumber, pdfId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(pdfContent: GeneralPdfResponse) {
                    mLiveData.value = FormsState.PdfDateRetrieved(pdfContent, title)
                }

                override fun onErrorResponse(exception: BranotecException) {
                    mLiveData.value = FormsState.ServerError(exception)
                }
            })

        mCompositeDisposable.addAll(observable)
    }

    fun retrieveDocPdfFile(docId: String?, title: String?) {
        // Every download targets the same cache path, documents/doc.pdf. mkdirs and createNewFile
        // leave an existing directory or file in place, so a later download writes to the same
        // file.
        val dir = File(BankApp.applicationContext().cacheDir, "documents")
        dir.mkdirs()
        val file = File(dir, "doc.pdf")
        file.createNewFile()

        val pdfDownloader = PdfDownloader()

        mCompositeDisposable.add(pdfDownloader.downloadPdfFile(file.absolutePath, docId).subscribe({
            mLiveData.value = FormsState.PdfFileRetrieved(it, title)
        }, { error ->
            if (error is BranotecException) {
                mLiveData.value = FormsState.ServerError(error)
            }
        }))
    }

    private fun sendRemoveWarningsRequest() {
        val observable = SigningFormsNetworkManager.removeWarnings(SessionManager.getInstance().selectedAccountNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<SigningFormsResponse>() {
                override fun onSuccessResponse(response: SigningFormsResponse) {
                    // The reply's processDefinitionType and partnerFirstName pass straight into
                    // FormsSinged without updating mAccountType.
                    mLiveData.value = FormsState.FormsSinged(response.processDefinitionType, response.partnerFirstName)
                }

                override fun onErrorResponse(exception: BranotecException) {
                    mLiveData.value = FormsState.ServerError(exception)
                }
            })

        mCompositeDisposable.addAll(observable)
    }

    /**
     * checkValidity returns allDocuReaded unchanged, so true sends the request and false publishes
     * UserContentInValid(0).
     */
    fun proceedButtonClicked(allDocuReaded: Boolean, formsDataList: FormData?) {
        val validPayment = checkValidity(allDocuReaded)

        if (validPayment) {
            sendRemoveWarningsRequest()
            // Set right after subscribing; the reply is delivered through the main-thread
            // scheduler, so it reaches mLiveData after this loading state.
            mLiveData.value = FormsState.ShowLoadingViews(0)
        } else {
            if (allDocuReaded) {
                mLiveData.value = FormsState.UserContentInValid(1)
            } else {
                mLiveData.value = FormsState.UserContentInValid(0)
            }
        }
    }

    private fun checkValidity(allDocuReaded: Boolean): Boolean {
        return allDocuReaded
    }
}
