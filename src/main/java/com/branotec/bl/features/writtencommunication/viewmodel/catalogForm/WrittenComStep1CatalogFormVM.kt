/*
 * Drives the first step of a written communication form built from a catalog of field
 * descriptions. It turns those fields into item views, fetches bank, branch, country and US state
 * lists, and hands captured or picked files to a file helper. Each result, success or error, is
 * posted to mLoadLiveData as a WrittenComState, while load only posts OnInitScreen. Network calls
 * run on the io scheduler and deliver on the main thread, and each subscription is added to the
 * inherited mBaseCompositeDisposable. getBankNumber and getSourceTypeNumber search the built item
 * list by source type.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.catalogForm

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.ArrayMap
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.branotec.bl.R
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileAttachItem
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileCurrencyItem
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileDateItem
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileGreyHeader
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileInterfaceItem
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileItemEditText
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileRadioItemView
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileTextGreyHeader
import com.branotec.bl.features.writtencommunication.helpers.WrittenComFileHelper
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.writtencom.CountriesResponse
import com.branotec.bl.model.response.writtencom.USStateResponse
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class WrittenComStep1CatalogFormVM : BaseViewModelFlow<WrittenComPopulate>() {

    /**
     * Single channel for every state this view model emits. Assigning .value must happen on the
     * main thread, which the observeOn calls below ensure for network results.
     */
    val mLoadLiveData = MutableLiveData<WrittenComState>()
    /**
     * Created on first use. Each call to it receives this view model's disposable container and
     * callbacks that post to mLoadLiveData.
     */
    val mWrittenComFileHelper: WrittenComFileHelper by lazy { WrittenComFileHelper() }

    override fun load(data: MutableLiveData<WrittenComPopulate>) {
        // Ignores the passed data and only signals that the screen can be initialised.
        mLoadLiveData.value = WrittenComState.OnInitScreen
    }

    /**
     * Field kinds paired with their string codes; ATTACH_FILE uses the upper-case code "ATTACH",
     * unlike the others.
     */
    enum class FormType(val type: String) {
        EDIT_TEXT("editText"), RADIO_BUTTON("radioButton"), DATE("date"), DROP_DOWN("dropdown"), POP_UP("popup"), ATTACH_FILE(
            "ATTACH"
        ),
        PHONE_NUMBER("phoneNumber")
    }

    enum class InputType(val type: String) {
        STRING("string"), INT("int"), DOUBLE("double")
    }

    /**
     * Codes compared with a field's sourceType by exact string equality, as getBankNumber does
     * with BANK.type, so they must stay as written.
     */
    enum class SourceType(val type: String) {
        BANK("BANK"), BRANCH("BRANCH"), REST("REST"), COUNTRY("COUNTRY"), STATE(
            "STATE"
        ),
        IMMEDIATE_TRANSFER_GOAL("immidiateTransferGoal")
    }




    fun getBanksList() {
        // subscribeOn moves the request to the io scheduler, while observeOn brings the callbacks
        // back to the main thread, as setting LiveData.value needs.
        mBaseCompositeDisposable.add(GeneralNetworkManager.getBanksList().observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BanksResponse>() {
                override fun onSuccessResponse(t: BanksResponse) {

                    mLoadLiveData.value = WrittenComState.OnSuccessBanksList(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnErrorBanksList
                }

                // An empty answer is treated like a failure, so every outcome other than success
                // posts the same OnErrorBanksList.
                override fun onEmptyState() {
                    mLoadLiveData.value = WrittenComState.OnErrorBanksList
                }

                override fun onGeneralError() {
                    mLoadLiveData.value = WrittenComState.OnErrorBanksList
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnErrorBanksList
                }

            }))
    }

    /**
     * Requests branches for the given bank number. Unlike getBanksList, empty state and business
     * block are not overridden here.
     */
    fun getBranchList(bankNumber: String) {
        val disposable = GeneralNetworkManager.getBranchesList(bankNumber)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BranchesList>() {
                override fun onSuccessResponse(t: BranchesList) {
                    mLoadLiveData.value = WrittenComState.OnSuccessBranchList(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnErrorBranchList
                }

                override fun onGeneralError() {
                    mLoadLiveData.value = WrittenComState.OnErrorBranchList
                }

            })

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Returns, as text, the bank number of the first item whose field has source type BANK. The
     * result is null when no item matches or when the field, bankItem or bankNumber along the
     * chain is null.
     */
    fun getBankNumber(mItems: List<WrittenComFileInterfaceItem>): String? {
        return mItems.firstOrNull {
            it.getItem()?.sourceType ==
                    SourceType.BANK.type
        }?.getItem()?.bankItem?.bankNumber?.toString()
    }

    /**
     * Returns the index of the first item whose field sourceType equals the given code, or -1 if
     * none does. For example, with source types [null, "BANK", "BRANCH"], asking for "BRANCH"
     * returns 2.
     */
    fun getSourceTypeNumber(mItems: List<WrittenComFileInterfaceItem>, sourceType: String): Int {
        var i = 0
        mItems.forEach {
            if (it.getItem()?.sourceType == sourceType) {
                // A return inside the inline forEach lambda exits the whole function, so the
                // search stops at the first match.
                return i
            }
            i++
        }
        return -1
    }

    /**
     * Requests the country list; only the success and error callbacks are overridden.
     */
    fun getCountries() {
        val disposable = GeneralNetworkManager.getCountries()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CountriesResponse>() {
                override fun onSuccessResponse(t: CountriesResponse) {
                    mLoadLiveData.value = WrittenComState.OnSuccessCountryList(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnErrorCountry
                }

            })

        mBaseCompositeDisposable.add(disposable)
    }

    fun getUsaState() {
        val disposable = GeneralNetworkManager.getUsState()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<USStateResponse>() {
                override fun onSuccessResponse(t: USStateResponse) {
                    mLoadLiveData.value = WrittenComState.OnSuccessStateList(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    // A failed state request reuses the country error state, so observers cannot
                    // tell these two failures apart.
                    mLoadLiveData.value = WrittenComState.OnErrorCountry
                }

            })

        mBaseCompositeDisposable.add(disposable)
    }

    // Maps the field's view holder type to its item view and the type the item is shown with
    fun getItem(data: WrittenComFormField, context: Context): Pair<WrittenComFileInterfaceItem, Int>? {
        // Header types 1 and 2 are both reported as type 1, while the edit-text types 3, 6, 8 and
        // 11 keep their own number. Any other value, including 7, yields null, and getLayoutItem
        // then skips the field.
        return when (data.viewHolderType) {
            1 -> Pair(
                WrittenComFileGreyHeader(context),
                1
            )
            2 -> Pair(
                WrittenComFileTextGreyHeader(context),
                1
            )
            3, 6, 8, 11 -> Pair(
                WrittenComFileItemEditText(context),
                data.viewHolderType
            )
            4 -> Pair(
                WrittenComFileRadioItemView(context),
                4
            )
            5 -> Pair(
                WrittenComFileDateItem(context),
                5
            )
            9 -> Pair(
                WrittenComFileCurrencyItem(context),
                9
            )
            10 -> Pair(
                WrittenComFileAttachItem(context),
                10
            )
            else -> null
        }
    }

    fun handleCameraIntent(bitmap: Bitmap, file: File?, contentResolver: ContentResolver) {
        // Delegates a camera capture to the helper. A success posts AddFileToList with the
        // helper's result, and a validation failure posts OnFileValidationError.
        mWrittenComFileHelper.handleCameraIntent(
            mBaseCompositeDisposable, bitmap, file,
            contentResolver,
            { mLoadLiveData.value = WrittenComState.AddFileToList(it) },
            {
                mLoadLiveData.value = WrittenComState.OnFileValidationError(it)
            })
    }

    fun copyFileToTempDir(
        listOfFiles: ArrayList<WrittenComFileData>,
        data: Uri,
        file: File?,
        contentResolver: ContentResolver
    ) {
        // Works like handleCameraIntent, but for a picked content Uri; listOfFiles, the current
        // attachments, is passed through to the helper.
        mWrittenComFileHelper.copyFileToTempDir(
            mBaseCompositeDisposable, listOfFiles, data, file, contentResolver,
            { mLoadLiveData.value = WrittenComState.AddFileToList(it) },
            {
                mLoadLiveData.value = WrittenComState.OnFileValidationError(it)
            })
    }

    /**
     * Maps lower-case file extensions to icon drawables, with all image formats sharing one icon.
     * Lookups are case sensitive, so "PDF" finds no entry.
     */
    private val FILE_TYPES: ArrayMap<String, Int> by lazy {
        ArrayMap<String, Int>().apply {
            run {
                this["jpeg"] = R.drawable.ic_icons_jpg_tiff_png
                this["jpg"] = R.drawable.ic_icons_jpg_tiff_png
                this["png"] = R.drawable.ic_icons_jpg_tiff_png
                this["tif"] = R.drawable.ic_icons_jpg_tiff_png
                this["tiff"] = R.drawable.ic_icons_jpg_tiff_png
                this["pdf"] = R.drawable.ic_icons_pdf
                this["xlsx"] = R.drawable.ic_icons_xls
                this["xls"] = R.drawable.ic_icons_xls
                this["docx"] = R.drawable.ic_icons_word
                this["doc"] = R.drawable.ic_icons_doc_grey
            }
        }
    }

    fun getLayoutItem(
        list: ArrayList<WrittenComFormField>?,
        context: Context,
        scrollView: NestedScrollView,
        lifecycle: Lifecycle
    ): List<WrittenComFileInterfaceItem> {
        // Each field is mapped through getItem, bound with setItem using the scroll view,
        // lifecycle and 0, and kept in input order. Fields of unknown view holder type are
        // dropped, and a null list gives an empty result.
        val list1 = mutableListOf<WrittenComFileInterfaceItem>()
        list?.forEach {
            getItem(it, context)?.let { pair ->
                pair.first.setItem(it, scrollView, lifecycle, 0)
                list1.add(pair.first)
            }
        }
        return list1
    }
}
