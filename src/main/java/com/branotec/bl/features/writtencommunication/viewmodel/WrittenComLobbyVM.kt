/*
 * Drives the written communication lobby screen by fetching contact phone numbers, the initial
 * lobby data with its signature group, and catalog data for a chosen category. It publishes each
 * outcome as a WrittenComState on one LiveData. Every request subscribes on the io scheduler,
 * delivers on the Android main thread, and is added to mCompositeDisposable from BaseViewModel.
 * The initial data passes through a permission filter that can drop category 40 depending on the
 * signature group and the digitalDocsPermissions key, and getParentList applies the same rule when
 * building the category rows. The other public functions are synchronous helpers that map request
 * type codes to drawables and pick Child and third-level items out of a catalog response.
 */
package com.branotec.bl.features.writtencommunication.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.writtencommunication.network.WrittenComNetworkManager
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.writtencom.CatalogListItem
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.response.writtencom.WrittenComCatalogResponse
import com.branotec.bl.model.response.writtencom.WrittenComResponse
import com.branotec.bl.model.writtencom.Child
import com.branotec.bl.model.writtencom.Item
import com.branotec.bl.model.writtencom.Parent
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.random.Random

class WrittenComLobbyVM : BaseViewModel() {
    /**
     * Shared by every request in this class, so the observer tells results apart by state type;
     * writes use value rather than postValue, which works because each subscription observes on
     * the main thread.
     */
    val mLoadLiveData = MutableLiveData<WrittenComState>()

    /**
     * Requests the contact info; a response whose phones field is null is reported as
     * OnPhoneNumberEmpty, while every error callback maps to OnError.
     */
    override fun load() {
        val phoneNumberDisposable =
            WrittenComNetworkManager.getPhoneNumber().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object :
                    BranotecCallback<ContactInfo>() {
                    override fun onSuccessResponse(t: ContactInfo) {
                        t.phones?.let {
                            mLoadLiveData.value = WrittenComState.OnGetPhoneNumberSuccess(t)
                        } ?: run {
                            mLoadLiveData.value = WrittenComState.OnPhoneNumberEmpty
                        }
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

                    // The empty-state callback is treated like a null phones field rather than as
                    // an error.
                    override fun onEmptyState() {
                        mLoadLiveData.value = WrittenComState.OnPhoneNumberEmpty
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mLoadLiveData.value = WrittenComState.OnError
                    }
                })
        mCompositeDisposable.add(phoneNumberDisposable)
    }

    /**
     * Runs the signature request and the init request together with Single.zip, so success needs
     * both; the zipped Pair carries the signature first and the lobby response second.
     */
    fun init() {
        val disposable = Single.zip(
            WrittenComNetworkManager.signatureRequest(),
            WrittenComNetworkManager.init()
        ) { responseSignatureGroup, writtenComResponse ->
            Pair(responseSignatureGroup, writtenComResponse)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({

            // The signature response is used twice: the filter uses it to decide whether category
            // 40 may be removed, and the state passes it on to the observer.
            mLoadLiveData.value = WrittenComState.SuccessInit(
                filterMostCommonActionList(
                    it.second,
                    it.first
                ), it.first
            )

        }, {
            // If either request fails, zip fails as a whole and the lobby is loaded again without
            // the signature; the init request is repeated even when only the signature request
            // failed.
            callToInit()
        })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Fallback path with no signature, so filterMostCommonActionList treats the user like
     * signature group 2 and drops category 40 whenever digitalDocsPermissions is 1; failures here
     * end as OnError with no further retry.
     */
    private fun callToInit() {
        val initDisposable = WrittenComNetworkManager.init()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<WrittenComResponse>() {
                override fun onSuccessResponse(t: WrittenComResponse) {
                    mLoadLiveData.value = WrittenComState.SuccessInit(
                        filterMostCommonActionList(t)
                        , null)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLoadLiveData.value = WrittenComState.OnError
                }

                override fun onEmptyState() {
                    mLoadLiveData.value = WrittenComState.OnError
                }

                override fun onGeneralError() {
                    mLoadLiveData.value = WrittenComState.OnError
                }

            })
        mCompositeDisposable.add(initDisposable)
    }

    /**
     * Changes mostCommonActivities on the passed response and returns that same object.
     */
    private fun filterMostCommonActionList(
        response: WrittenComResponse,
        signatureResponse: SignatureResponse? = null
    ): WrittenComResponse {
        // Category 40 is removed for signature group 2 (or no signature) when digitalDocsPermissions is 1
        if (signatureResponse != null && signatureResponse.signatureGroup != 2){
            // Example: signatureGroup 3 returns here unchanged whatever the key holds; group 2 or
            // a null signature go on to the key check.
            return response
        }
        // The key is read with default 2, so when it is missing the list stays intact; only the
        // exact value 1 triggers filtering.
        if (StaticDataManager.getAndroidKey("digitalDocsPermissions", 2) == 1){

            // A null list stays null through the safe calls; otherwise each entry with first-level
            // code 40 is dropped into a new mutable list, e.g. codes [20, 40, 50] become [20, 50].
            response.mostCommonActivities =
                response.mostCommonActivities?.filter { mostCommonItem ->
                    mostCommonItem.firstLevelRequestTypeCode != 40
                }?.toMutableList()
        }
        return response
    }

    /**
     * Fetches the second-level catalog for one first-level category; parent is passed through
     * unchanged so the observer knows which row the result or error belongs to.
     */
    fun getCatalogData(firstLevelRequestTypeCode: Int, parent: Parent) {
        val catalogDisposable =
            WrittenComNetworkManager.getCatalogData(firstLevelRequestTypeCode)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WrittenComCatalogResponse>() {
                    override fun onSuccessResponse(t: WrittenComCatalogResponse) {
                        // A successful response with a null or empty activityDataList is reported
                        // as a category error, the same as a failed call.
                        if (t.activityDataList?.size == 0 || t.activityDataList.isNullOrEmpty()) {
                            mLoadLiveData.value = WrittenComState.OnCategoryError(parent)
                        } else {
                            mLoadLiveData.value =
                                WrittenComState.SuccessRetrieveCatalog(t, parent)
                        }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLoadLiveData.value = WrittenComState.OnCategoryError(parent)
                    }

                    override fun onEmptyState() {
                        mLoadLiveData.value = WrittenComState.OnCategoryError(parent)
                    }

                    override fun onGeneralError() {
                        mLoadLiveData.value = WrittenComState.OnCategoryError(parent)
                    }
                })
        mCompositeDisposable.add(catalogDisposable)
    }

    /**
     * Uses the same catalog endpoint as getCatalogData but forwards all three codes so the
     * observer can resolve one specific entry; errors map to OnGeneralError instead of a
     * per-category error.
     */
    fun getMostCommonActionData(
        firstLevelRequestTypeCode: Int,
        secondLevelRequestTypeCode: Int,
        thirdLevelRequestTypeCode: Int
    ) {
        val catalogDisposable =
            WrittenComNetworkManager.getCatalogData(firstLevelRequestTypeCode)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WrittenComCatalogResponse>() {
                    override fun onSuccessResponse(t: WrittenComCatalogResponse) {
                        // No emptiness check here, so an empty catalog still arrives as success,
                        // and getMostCommonActionChildList returns null for it.
                        mLoadLiveData.value = WrittenComState.SuccessRetrieveCommonCatalog(
                            t,
                            firstLevelRequestTypeCode,
                            secondLevelRequestTypeCode,
                            thirdLevelRequestTypeCode
                        )
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLoadLiveData.value = WrittenComState.OnGeneralError
                    }

                    override fun onEmptyState() {
                        mLoadLiveData.value = WrittenComState.OnGeneralError
                    }

                    override fun onGeneralError() {
                        mLoadLiveData.value = WrittenComState.OnGeneralError
                    }
                })
        mCompositeDisposable.add(catalogDisposable)
    }

    /**
     * Maps a full code triple to an image code and then to a drawable through getDrawable; all
     * three codes must match, so any null argument matches no branch and gives the default icon.
     */
    fun getMostCommonActionBtnImage(
        firstLevelRequestTypeCode: Int?,
        secondLevelRequestTypeCode: Int?,
        thirdLevelRequestTypeCode: Int?
    ): Int {
        return when {
            // Example: first 40, second 114, third 1003 selects image code 1, which getDrawable
            // maps to R.drawable.ic_1; the same third code under second 107 matches nothing and
            // falls to else.
            thirdLevelRequestTypeCode == 1003 && firstLevelRequestTypeCode == 40 && secondLevelRequestTypeCode == 114 -> getDrawable(
                1
            )
            thirdLevelRequestTypeCode == 1071 && firstLevelRequestTypeCode == 40 && secondLevelRequestTypeCode == 114 -> getDrawable(
                2
            )
            thirdLevelRequestTypeCode == 1062 && firstLevelRequestTypeCode == 20 && secondLevelRequestTypeCode == 111 -> getDrawable(
                3
            )
            thirdLevelRequestTypeCode == 1067 && firstLevelRequestTypeCode == 20 && secondLevelRequestTypeCode == 111 -> getDrawable(
                4
            )
            thirdLevelRequestTypeCode == 1069 && firstLevelRequestTypeCode == 20 && secondLevelRequestTypeCode == 111 -> getDrawable(
                5
            )
            thirdLevelRequestTypeCode == 1050 && firstLevelRequestTypeCode == 50 && secondLevelRequestTypeCode == 117 -> getDrawable(
                6
            )
            thirdLevelRequestTypeCode == 1049 && firstLevelRequestTypeCode == 20 && secondLevelRequestTypeCode == 113 -> getDrawable(
                7
            )
            thirdLevelRequestTypeCode == 1001 && firstLevelRequestTypeCode == 40 && secondLevelRequestTypeCode == 114 -> getDrawable(
                8
            )
            thirdLevelRequestTypeCode == 1052 && firstLevelRequestTypeCode == 40 && secondLevelRequestTypeCode == 107 -> getDrawable(
                9
            )
            thirdLevelRequestTypeCode == 1056 && firstLevelRequestTypeCode == 60 && secondLevelRequestTypeCode == 118 -> getDrawable(
                10
            )
            thirdLevelRequestTypeCode == 1134 && firstLevelRequestTypeCode == 40 && secondLevelRequestTypeCode == 121 -> getDrawable(
                11
            )
            // The entries from here repeat earlier triples with first-level code 5 in place of 40
            // and 350 in place of 60, reusing their image codes; third code 1142 under 5 takes
            // image 8, which 1001 uses under 40.
            thirdLevelRequestTypeCode == 1003 && firstLevelRequestTypeCode == 5 && secondLevelRequestTypeCode == 114 -> getDrawable(
                1
            )
            thirdLevelRequestTypeCode == 1071 && firstLevelRequestTypeCode == 5 && secondLevelRequestTypeCode == 114 -> getDrawable(
                2
            )
            thirdLevelRequestTypeCode == 1142 && firstLevelRequestTypeCode == 5 && secondLevelRequestTypeCode == 114 -> getDrawable(
                8
            )
            thirdLevelRequestTypeCode == 1052 && firstLevelRequestTypeCode == 5 && secondLevelRequestTypeCode == 107 -> getDrawable(
                9
            )
            thirdLevelRequestTypeCode == 1056 && firstLevelRequestTypeCode == 350 && secondLevelRequestTypeCode == 118 -> getDrawable(
                10
            )
            thirdLevelRequestTypeCode == 1134 && firstLevelRequestTypeCode == 5 && secondLevelRequestTypeCode == 121 -> getDrawable(
                11
            )
            else -> getDrawable(-1)
        }

    }

    /**
     * Chooses the category image from the first-level code alone; isEnabled only matters for code
     * 50.
     */
    fun getCatalogBanImage(
        firstLevelRequestTypeCode: Int?,
        isEnabled: Boolean
    ): Int {
        return when {
            firstLevelRequestTypeCode == 60 || firstLevelRequestTypeCode == 350 -> getDrawable(
                60
            )
            // Example: code 50 enabled gives image code 51 (R.drawable.ic__51), disabled gives 50
            // (R.drawable.ic_info_50); codes 40 and 5 share one image, as do 60 and 350.
            firstLevelRequestTypeCode == 50 && isEnabled -> getDrawable(51)

            firstLevelRequestTypeCode == 50 && !isEnabled -> getDrawable(
                50
            )
            firstLevelRequestTypeCode == 40 || firstLevelRequestTypeCode == 5 -> getDrawable(
                40
            )
            else -> getDrawable(-1)
        }
    }

    /**
     * Translates the image codes used above into drawable resource ids; -1 and any code without an
     * entry yield R.drawable.ic_icon_default.
     */
    private fun getDrawable(imageCode: Int): Int {
        return when (imageCode) {
            40 -> R.drawable.ic_30
            60 -> R.drawable.ic_20
            50 -> R.drawable.ic_info_50
            51 -> R.drawable.ic__51
            1 -> R.drawable.ic_1
            2 -> R.drawable.ic_2
            3 -> R.drawable.ic_3
            4 -> R.drawable.ic_4
            5 -> R.drawable.ic_5
            6 -> R.drawable.ic_6
            8 -> R.drawable.ic_8
            9 -> R.drawable.ic_5
            10 -> R.drawable.ic_10
            11 -> R.drawable.ic_11
            else -> R.drawable.ic_icon_default
        }
    }

    /**
     * Takes the first activity whose secondLevelCode matches, then the first third-level item in
     * it with the requested code, and wraps both; parentIndex is stored in the Child as its
     * first-level code.
     */
    fun getMostCommonActionChildList(
        data: WrittenComCatalogResponse,
        parentIndex: Int,
        secondLevelRequestTypeCode: Int,
        thirdLevelRequestTypeCode: Int
    ): Pair<Child, ThirdLevelListItem>? {
        val activityDataItem =
            data.activityDataList?.firstOrNull { it.secondLevelCode == secondLevelRequestTypeCode }
        val thirdLevelItem =
            activityDataItem?.thirdLevelList?.firstOrNull { it.thirdLevelCode == thirdLevelRequestTypeCode }
        // Returns null unless both lookups succeed and the third-level item has a non-empty
        // catalogName; a null parametersList or catalogName also fails because the comparison is
        // with true.
        return if (activityDataItem != null && thirdLevelItem != null
            && thirdLevelItem.parametersList?.catalogName?.isNotEmpty() == true
        ) {
            val childItem = Child(
                valueName = activityDataItem.valueName,
                secondLevelCode = activityDataItem.secondLevelCode,
                parametersList = activityDataItem.parametersList,
                firstLevelRequestTypeCode = parentIndex,
                thirdLevelList = activityDataItem.thirdLevelList
            )
            Pair(childItem, thirdLevelItem)
        } else {
            null
        }
    }

    /**
     * Same lookup as getMostCommonActionChildList without the third-level step or catalogName
     * check; returns null when the list is null or no activity has the given second-level code.
     */
    fun getChildList(
        data: WrittenComCatalogResponse,
        parentIndex: Int,
        secondLevelRequestTypeCode: Int
    ): Child? {
        val activityDataItem =
            data.activityDataList?.firstOrNull { it.secondLevelCode == secondLevelRequestTypeCode }
        return activityDataItem?.let {
            Child(
                valueName = it.valueName,
                secondLevelCode = it.secondLevelCode,
                parametersList = it.parametersList,
                firstLevelRequestTypeCode = parentIndex,
                thirdLevelList = it.thirdLevelList
            )
        }
    }

    /**
     * Finds which second-level activity contains the given third-level code and resolves it
     * through getMostCommonActionChildList.
     */
    fun getSecondLevel(
        data: WrittenComCatalogResponse,
        parentIndex: Int,
        thirdLevelRequestTypeCode: Int
    ): Pair<Child, ThirdLevelListItem>? {
        var secondLevelRequestTypeCode: Int?
        data.activityDataList?.forEach { activityDataItem ->
            secondLevelRequestTypeCode = activityDataItem.secondLevelCode
            activityDataItem.thirdLevelList?.forEach { thirdLevelListItem ->
                if (thirdLevelListItem.thirdLevelCode == thirdLevelRequestTypeCode) {
                    // forEach is inline, so this return leaves getSecondLevel at the first
                    // matching third-level item; the result can still be null if that item lacks a
                    // catalogName, and no later activity is tried. A null secondLevelCode is
                    // passed on as 0.
                    return getMostCommonActionChildList(
                        data,
                        parentIndex,
                        secondLevelRequestTypeCode ?: 0,
                        thirdLevelRequestTypeCode
                    )
                }
            }
        }
        // Reached when the list is null or no activity contains the third-level code.
        return null
    }

    /**
     * Builds the expandable category rows from the catalog list; a null list yields an empty
     * ArrayList.
     */
    fun getParentList(
        signatureResponse: SignatureResponse?,
        list: List<CatalogListItem>?
    ): ArrayList<Item> {
        val parentList = arrayListOf<Item>()
        // Category 40 is left out for signature group 2 (or no signature) when digitalDocsPermissions is 1
        val showAllCategories = signatureResponse != null && signatureResponse.signatureGroup != 2 ||
            StaticDataManager.getAndroidKey("digitalDocsPermissions", 2) != 1
        // Since && binds tighter than ||, showAllCategories is true for a signature with a group
        // other than 2, or whenever the key is not 1; e.g. a null signature with key 1 leaves it
        // false, and code-40 rows are skipped.
        list?.forEachIndexed { index, catalogListItem ->
            if (showAllCategories || catalogListItem.firstLevelRequestTypeCode != 40) {
                // The stored index is the position in the input list, so skipping a code-40 item
                // leaves a gap in the indexes of later rows; the image is always chosen as
                // enabled.
                val parent = Parent(
                    catalogListItem.firstLevelRequestTypeCode,
                    catalogListItem.valueName,
                    index,
                    getCatalogBanImage(
                        catalogListItem.firstLevelRequestTypeCode,
                        true
                    )
                )
                // Each row starts with one shimmer placeholder child whose random id lies in
                // 1000..99999, since nextInt excludes its upper bound.
                parent.childItems.addAll(
                    arrayListOf(
                        Child(
                            isShimmer = true,
                            id = Random.nextInt(1000, 100000)
                        )
                    )
                )
                parentList.add(parent)
            }
        }
        return parentList
    }
}
