/*
 * Screen states for the written-communication feature as one sealed hierarchy, so a `when` over a
 * state can cover every case without an else branch. Data classes carry a loaded response, plus
 * context such as the catalog parent or request-type codes. Objects mark payload-free outcomes
 * like loading, empty or specific errors.
 */
package com.branotec.bl.features.writtencommunication.viewmodel

import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.signDocuments.step1Service3.DocFilesItem
import com.branotec.bl.model.response.writtencom.CountriesResponse
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.response.writtencom.USStateResponse
import com.branotec.bl.model.response.writtencom.WrittenComCatalogResponse
import com.branotec.bl.model.response.writtencom.WrittenComCorrespondenceRetrieverResponse
import com.branotec.bl.model.response.writtencom.WrittenComFormResponse
import com.branotec.bl.model.response.writtencom.WrittenComOpenRequestResponse
import com.branotec.bl.model.response.writtencom.WrittenComResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusFilesResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusResponse
import com.branotec.bl.model.response.writtencom.WrittenUpdateCorrespondenceResponse
import com.branotec.bl.model.writtencom.Child
import com.branotec.bl.model.writtencom.Parent
import kotlin.Pair

sealed class WrittenComState {
    /**
     * Unlike FinishUpload, this variant carries the open-request response.
     */
    data class FinishUploadWitheTime(val data: WrittenComOpenRequestResponse) : WrittenComState()
    /**
     * The constructor is protected and both properties have private setters, so data and pair stay
     * null unless code inside this class assigns them.
     */
    class OnSuccessCatalogForms protected constructor() : WrittenComState() {
        var data: WrittenComFormResponse? = null
            private set
        /**
         * Pairs a Child with an optional ThirdLevelListItem; the second part may be null even when
         * the pair is set.
         */
        var pair: Pair<Child, ThirdLevelListItem?>? = null
            private set

        /**
         * Compares by content like a data class would: same instance first, then data and pair.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnSuccessCatalogForms) return false
            return data == other.data && pair == other.pair
        }

        /**
         * Combines the two hashes as data hash times 31 plus pair hash, so hashes 2 and 5 give 67.
         */
        override fun hashCode(): Int = data!!.hashCode() * 31 + pair!!.hashCode()

        override fun toString(): String = "OnSuccessCatalogForms(data=$data, pair=$pair)"
    }
    data class OnSuccessBanksList(val data: BanksResponse) : WrittenComState()
    data class OnSuccessBranchList(val data: BranchesList) : WrittenComState()
    data class OnSuccessCountryList(val data: CountriesResponse) : WrittenComState()
    data class OnSuccessStateList(val data: USStateResponse) : WrittenComState()
    data class OnGetPhoneNumberSuccess(val contactInfo: ContactInfo) : WrittenComState()
    /**
     * Object states are singletons with no payload, so two emissions of one of them are equal.
     */
    object OnPhoneNumberEmpty : WrittenComState()
    object OnInitScreen : WrittenComState()
    object OnErrorCountry : WrittenComState()
    object OnErrorBanksList : WrittenComState()
    object OnErrorBranchList : WrittenComState()
    object FailedStatusPaging : WrittenComState()
    object SuccessStatusFilePdfError : WrittenComState()
    object OnGeneralError : WrittenComState()
    object OnError : WrittenComState()
    object OnEmptyState : WrittenComState()
    data class OnFileValidationError(val message: String) : WrittenComState()
    /**
     * The file defaults to null, so this state can be emitted without a file.
     */
    data class AddFileToList(val data: WrittenComFileData? = null) : WrittenComState()
    /**
     * The status result and its paging counterpart below share the same response type and differ
     * only by which state is emitted.
     */
    data class SuccessStatus(val data: WrittenComStatusResponse?) : WrittenComState()
    data class SuccessStatusPaging(val data: WrittenComStatusResponse?) : WrittenComState()
    data class SuccessStatusFiles(val data: WrittenComStatusFilesResponse?) : WrittenComState()
    data class SuccessStatusFilePdf(val data: DocFilesItem?) : WrittenComState()
    data class SuccessCorrespondenceRetriever(val data: WrittenComCorrespondenceRetrieverResponse?) :
        WrittenComState()

    /**
     * isUpdate tells the receiver which kind of correspondence call produced this response.
     */
    data class SuccessUpdateCorrespondence(
        val data: WrittenUpdateCorrespondenceResponse?,
        val isUpdate: Boolean
    ) : WrittenComState()

    /**
     * signatureResponse defaults to null when only the init response is available.
     */
    data class SuccessInit(val data: WrittenComResponse, val signatureResponse: SignatureResponse? = null) :
        WrittenComState()

    data class SuccessRetrieveCatalog(val data: WrittenComCatalogResponse, val parent: Parent) :
        WrittenComState()

    /**
     * Carries the Parent so the error can be tied to the catalog category that was requested.
     */
    data class OnCategoryError(val parent: Parent) : WrittenComState()
    /**
     * The three codes identify which request type, level by level, this catalog was loaded for.
     */
    data class SuccessRetrieveCommonCatalog(
        val data: WrittenComCatalogResponse,
        val firstLevelRequestTypeCode: Int,
        val secondLevelRequestTypeCode: Int,
        val thirdLevelRequestTypeCode: Int
    ) : WrittenComState()
    object FinishUpload : WrittenComState()
    object OnLoad : WrittenComState()
}
