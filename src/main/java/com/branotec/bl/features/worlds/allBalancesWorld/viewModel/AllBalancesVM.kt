/*
 * Loads the customer's all-balances data and reports each outcome as an AllBalancesState on
 * mPublisher, which the screen observes. When the WSO2 key is on, the WSO2 service is tried first,
 * and any failure except an empty state falls back to the REST service; otherwise REST is used
 * directly. Requests for a previous date always go through REST and carry a true flag in their
 * states, so they can be told apart from the main load. fillAllBalancesList turns a response into
 * display rows: the asset section first, then the debt section. Two public fields record facts
 * about the last list built.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.worlds.allBalancesWorld.network.AllBalancesManagerRest
import com.branotec.bl.features.worlds.allBalancesWorld.network.AllBalancesManagerWSO2
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.response.allBalancesWorld.AreaItem
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalances
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponse
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponseWSO2
import com.branotec.bl.model.response.allBalancesWorld.ProductItem
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.todayDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

class AllBalancesVM : BaseViewModel() {
    /**
     * PublishSubject does not replay, so an observer only receives states emitted after it
     * subscribes.
     */
    val mPublisher = PublishSubject.create<AllBalancesState>()

    /**
     * Set by fillAllBalancesList to the number of asset rows that come before the debt rows in the
     * combined list. Example: an asset title, one area mini title and two products give 4, so debt
     * rows start at index 4.
     */
    var mAssetsItemSize: Int = 0
        private set
    /**
     * Set true only when a non-null response has no area with code 30 or 50. A null response
     * leaves the previous value unchanged.
     */
    var mIsDebtListEmpty: Boolean = false

    /**
     * Starts the main load with a null date.
     */
    override fun load() {
        loadAllBalances()
    }

    /**
     * The WSO2 request is built from todayDate on the pattern, not from the date argument. The
     * date only reaches the REST fallback.
     */
    fun loadAllBalances(date: String? = null) {
        if (StaticDataManager.getAndroidKey("isAllBalancesWso2ServiceEnabled")) {
            val compositeDisposable = AllBalancesManagerWSO2.getAllBalances(
                "yyyy-MM-dd".todayDate()
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallbackNewApi<ArrayList<ItemAllBalancesResponseWSO2>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<ItemAllBalancesResponseWSO2>>) {
                        // Uses only the first element of the data list, converted with
                        // getRestResponse. If the conversion returns null, nothing is published
                        // and nothing is reported, so the screen gets no state from this load.
                        val showDesc = response.data[0].getRestResponse(response)

                        showDesc?.let {
                            // The DWH report is sent only on this successful WSO2 path, never from
                            // the REST paths.
                            reportToDwh()
                            mPublisher.onNext(AllBalancesState.SuccessOriginalDate(it, false))
                        }
                    }

                    // Every WSO2 failure callback retries through REST with the caller's date. The
                    // screen then sees the REST result or the REST error instead of the WSO2
                    // error.
                    override fun onErrorResponse(e: BranotecExceptionNewApi) {
                        loadAllBalancesRestFallback(date)
                    }

                    override fun onGeneralError() {
                        loadAllBalancesRestFallback(date)
                    }

                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        loadAllBalancesRestFallback(date)
                    }

                    // An empty WSO2 result is final and is not retried through REST.
                    override fun onEmptyState() {
                        mPublisher.onNext(AllBalancesState.Empty)
                    }

                    override fun onMultiBusinessBlock(baseResponse: BranotecExceptionNewApi) {
                        loadAllBalancesRestFallback(date)
                    }

                    override fun onPermissionsDenied() {
                        loadAllBalancesRestFallback(date)
                    }
                })
            // The subscription is kept in mCompositeDisposable alongside the view model's other
            // subscriptions.
            mCompositeDisposable.addAll(compositeDisposable)
        } else {
            loadAllBalancesRestFallback(date)
        }
    }

    /**
     * Every failure maps to Error(false) and success maps to SuccessOriginalDate(response, false).
     * The false flag marks these as main-load states.
     */
    private fun loadAllBalancesRestFallback(date: String?) {
        val compositeDisposable =
            AllBalancesManagerRest.getAllBalances(date, SessionManager.getInstance() .getSelectedAccountNumber())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<ItemAllBalancesResponse>() {
                    public override fun onSuccessResponse(response: ItemAllBalancesResponse) {
                        mPublisher.onNext(AllBalancesState.SuccessOriginalDate(response, false))
                    }

                    override fun onErrorResponse(baseError: BranotecException) {
                        mPublisher.onNext(AllBalancesState.Error(false))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(AllBalancesState.Error(false))
                    }

                    override fun onBusinessBlock(errorsArray: BranotecException) {
                        mPublisher.onNext(AllBalancesState.Error(false))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(AllBalancesState.Empty)
                    }

                    override fun onMultiBusinessBlock(errorsArray: BranotecException) {
                        mPublisher.onNext(AllBalancesState.Error(false))
                    }

                    override fun onPermissionsDenied() {
                        mPublisher.onNext(AllBalancesState.Error(false))
                    }
                })
        mCompositeDisposable.addAll(compositeDisposable)
    }

    /**
     * Always uses REST. Success emits Success rather than SuccessOriginalDate, and errors emit
     * Error(true), so observers can tell a previous-date result from the main load.
     */
    fun loadAllBalancesPrevDate(date: String) {
        val compositeDisposable =
            AllBalancesManagerRest.getAllBalances(date, SessionManager.getInstance() .getSelectedAccountNumber()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ItemAllBalancesResponse>() {
                    public override fun onSuccessResponse(response: ItemAllBalancesResponse) {
                        mPublisher.onNext(AllBalancesState.Success(response, true))
                    }

                    override fun onErrorResponse(baseError: BranotecException) {
                        mPublisher.onNext(AllBalancesState.Error(true))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(AllBalancesState.Error(true))
                    }

                    override fun onBusinessBlock(errorsArray: BranotecException) {
                        mPublisher.onNext(AllBalancesState.Error(true))
                    }

                    override fun onEmptyState() {
                        // The requested date is passed along so the empty state can name the date
                        // that had no data.
                        mPublisher.onNext(AllBalancesState.EmptyPrevDate(date))
                    }

                    override fun onMultiBusinessBlock(errorsArray: BranotecException) {
                        mPublisher.onNext(AllBalancesState.Error(true))
                    }

                    override fun onPermissionsDenied() {
                        mPublisher.onNext(AllBalancesState.Error(true))
                    }
                })
        mCompositeDisposable.addAll(compositeDisposable)
    }

    /**
     * Returns a single placeholder row flagged as shimmer, used while no data is available.
     */
    fun fillShimmering(): ArrayList<ItemAllBalances> {
        val items = ArrayList<ItemAllBalances>()

        items.add(
            ItemAllBalances(
                isShimmer = true
            )
        )

        return items
    }

    /**
     * Builds asset rows (areas 10 and 20) and debt rows (areas 30 and 50) in two separate lists,
     * then joins them with assets first. Areas with any other code are skipped. A null response
     * gives an empty list and sets mAssetsItemSize to 0.
     */
    fun fillAllBalancesList(
        response: ItemAllBalancesResponse?,
        isFromHomePage: Boolean
    ): ArrayList<ItemAllBalances> {
        val items: ArrayList<ItemAllBalances> = ArrayList()

        val items3: ArrayList<ItemAllBalances> = ArrayList()

        // The asset main title is added before the loop so it stays ahead of all asset mini titles
        // and products.
        val mSelectedAreaCode: AreaItem? =
            response?.areaList?.firstOrNull { it.balanceAreaCode == "10" || it.balanceAreaCode == "20" }

        if (mSelectedAreaCode != null) {


            items.add(
                ItemAllBalances(
                    isMainTitle = true,
                    title = StaticDataManager.getStaticText(3510)
                )
            )

        }

        val mDebtAreaCode: AreaItem? =
            response?.areaList?.firstOrNull { it.balanceAreaCode == "30" || it.balanceAreaCode == "50" }

        if (mDebtAreaCode != null) {


            // isSpace is true only when the asset list already has rows, so the debt title is
            // spaced away from a preceding section and not from the top.
            items3.add(
                ItemAllBalances(
                    isMainTitle = true,
                    title = StaticDataManager.getStaticText(3511),
                    isSpace = items.size > 0
                )
            )


            mIsDebtListEmpty = false
        } else if (response != null) {
            mIsDebtListEmpty = true
        }

        // Areas are handled in server order within each section. Example: areas [30, 10] give an
        // asset title, area 10 and its products, then a debt title, area 30 and its products.
        // Assets come first even though 30 arrived first.
        response?.let { response ->
            response.areaList?.let { allBalanceItems ->
                for (areaItem in allBalanceItems) {
                    if (areaItem.balanceAreaCode == "10" || areaItem.balanceAreaCode == "20") {

                        items.add(
                            ItemAllBalances(
                                isShimmer = false,
                                isMiniTitle = true,
                                title = areaItem.balanceAreaDescription,
                                amount = areaItem.nisAreaTotalBalance
                            )
                        )

                        // Null products, and products for which fillProductItem returns null, add
                        // no row.
                        areaItem.productsList?.let { productsList ->
                            for (productItem: ProductItem? in productsList) {

                                val item = fillProductItem(productItem, isFromHomePage)
                                item?.let {
                                    items.add(it)
                                }
                            }
                        }
                    }


                    if (areaItem.balanceAreaCode == "30" || areaItem.balanceAreaCode == "50") {
                        // isMortgage is set only for area code 50.
                        items3.add(
                            ItemAllBalances(
                                isShimmer = false,
                                isMiniTitle = true,
                                title = areaItem.balanceAreaDescription,
                                amount = areaItem.nisAreaTotalBalance,
                                isMortgage = areaItem.balanceAreaCode == "50"
                            )
                        )

                        areaItem.productsList?.let { productsList ->
                            for (productItem: ProductItem? in productsList) {


                                val item = fillProductItem(productItem, isFromHomePage)

                                item?.let {
                                    items3.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }



        val allItems = ArrayList<ItemAllBalances>();
        allItems.addAll(items)
        allItems.addAll(items3)



        // Counts asset rows only, which is the index where the debt section starts in allItems.
        mAssetsItemSize = items.size

        return allItems
    }


    /**
     * Returns null for a null product. Checking accounts 320 and 340 with a non-null limit get the
     * limit amount and text 34. Card charges 260 get comment text 3515. Deposit, saving and
     * securities codes with a non-null percent get that percent and text 3504.
     */
    private fun fillProductItem(
        productItem: ProductItem?,
        isFromHomePage: Boolean
    ): ItemAllBalances? {

        return productItem?.let {

            val hasLimit =
                (productItem.productCode == AllBalancesProducts.CHECKING_ACCOUNT_NIS.code || productItem.productCode == AllBalancesProducts.CHECKING_ACCOUNT_FOREIFN_CURRENCY.code) && productItem.nisLimitBalanceAmount != null

            val limitAmount = if (hasLimit) productItem.nisLimitBalanceAmount else null

            val limitDesc = if (hasLimit) StaticDataManager.getStaticText(
                34
            ) else null

            val showUntil = if (productItem.productCode == AllBalancesProducts.CREDIT_CARD_CHARGES.code) StaticDataManager.getStaticText(
                3515
            ) else null

            // Example: product 100 with percent 12.5 yields Pair(12.5, text 3504), while product
            // 320 yields Pair(null, null).
            val (percent, percentDesc) = when {
                (productItem.productCode == AllBalancesProducts.FOREIGN_CURRENCY_DEPOSITS.code ||
                        productItem.productCode == AllBalancesProducts.LINKED_SAVING_PLANS.code ||
                        productItem.productCode == AllBalancesProducts.SAVING_PLANS.code ||
                        productItem.productCode == AllBalancesProducts.DAILY_SAVING_DEPOSITS.code ||
                        productItem.productCode == AllBalancesProducts.SET_TIME_DEPOSITS.code ||
                        productItem.productCode == AllBalancesProducts.MARKETABLE_SECURITIES.code ||
                        productItem.productCode == AllBalancesProducts.NON_MARKETABLE_SECURITIES.code)
                        && productItem.productBalancePercentFromAreaTotalBalance != null -> Pair(
                    productItem.productBalancePercentFromAreaTotalBalance,
                    StaticDataManager.getStaticText(3504)
                )
                else -> Pair(null, null)
            }

            // Rows built from the home page are never clickable. Otherwise clickability comes from
            // the enum, and a null product code gives false.
            ItemAllBalances(
                title = productItem.productDescription,
                amount = productItem.nisProductTotalBalance,
                productCode = productItem.productCode,
                // limit products and percent products never overlap, so at most one description is set
                subTitle = percentDesc ?: limitDesc,
                creditCardComment = showUntil,
                limitAmount = limitAmount,
                percent = percent,
                clickable = if (isFromHomePage) false else productItem.productCode?.let {
                    AllBalancesProducts.isProductClickable(
                        it
                    )
                } ?: false
            )
        }

    }

    /**
     * Maps product codes to their click rules. isKeyEnable comes from an Android key for 160 and
     * 350 and defaults to true for all others. Enum entries are initialized once, so those keys
     * are read on first use and not re-read.
     */
    enum class AllBalancesProducts(
        val code: String,
        val clickable: Boolean,
        val isKeyEnable: Boolean? = true
    ) {
        CREDIT_CARD_REFUND("261", false),
        CHECKS_TO_KEEP("300", false),
        CHECK_DISCOUNT("310", false),
        CHECKING_ACCOUNT_NIS("320", true),
        CHECKING_ACCOUNT_FOREIFN_CURRENCY("340", true),
        SET_TIME_DEPOSITS("100", true),
        DAILY_SAVING_DEPOSITS("120", true),
        SAVING_PLANS("140", true),
        LINKED_SAVING_PLANS("141", true),
        FOREIGN_CURRENCY_DEPOSITS("160", true, StaticDataManager.getAndroidKey("isForeignCurrencyDepositsWorldEnabled")),
        MARKETABLE_SECURITIES("180", true),
        NON_MARKETABLE_SECURITIES("200", true),
        LOANS_IN_NIS("220", true),
        NIS_GUARANTEES("240", false),
        CREDIT_CARD_CHARGES("260", true),
        CREDIT_CARD_FOREIFN_CURRENCY("280", false),
        GUARANTEES_FOREIFN_CURRENCY("285", false),
        MORTGAGE("350", true, StaticDataManager.getAndroidKey("isMortgageWorldEnabled"));

        companion object {

            /**
             * Returns true only when some entry has this code, is clickable, and has isKeyEnable
             * equal to true. Example: 240 gives false because it is not clickable, 350 gives false
             * while its key is off, and an unknown code gives false.
             */
            fun isProductClickable(productCode: String): Boolean {
                return values().any { it.code == productCode && it.isKeyEnable != null && it.isKeyEnable && it.clickable }
            }

        }

    }

    /**
     * Sends the report and ignores the outcome, because both callbacks are empty.
     */
    private fun reportToDwh() {
        val dwhObject = DwhObject().apply {
            activityCode = 2292
            steps = 1
            currentStep = 1
            success = "Y"
        }

        val compositeDisposable =
            GeneralNetworkManager.postToDWH(SessionManager.getInstance() .getSelectedAccountNumber(),
                dwhObject
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onErrorResponse(baseError: BranotecException) {}
                    public override fun onSuccessResponse(model: Any) {}
                })
        mCompositeDisposable.add(compositeDisposable)
    }

    /**
     * A pending all-balances refresh takes priority and emits RefreshWorld. Otherwise
     * GoToZeroPosition is emitted only when isRefresh is true, and nothing is emitted when both
     * are false.
     */
    override fun refreshWorld(isRefresh: Boolean) {
        if (WorldRefreshManager.shouldRefreshAllBalances) {
            mPublisher.onNext(AllBalancesState.RefreshWorld)
        } else if (isRefresh) {
            mPublisher.onNext(AllBalancesState.GoToZeroPosition)
        }
    }

}
