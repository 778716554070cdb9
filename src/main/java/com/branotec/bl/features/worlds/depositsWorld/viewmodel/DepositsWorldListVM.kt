/*
 * Loads the data for the deposits screen and turns the server responses into the flat list of
 * ItemDepositWorld rows the list displays. Each request subscribes on the io scheduler, delivers
 * its result on the Android main thread, and maps every callback outcome to a DepositsWorldState
 * pushed through mPublisher. Whoever observes that subject learns of every result there, because
 * nothing is returned directly. The fill methods take a list owned by the caller, append or remove
 * rows in place, and hand the same list back. Failed requests set flags in WorldRefreshManager.
 * refreshWorld later reads and clears those flags to choose between a full reload and re-fetching
 * only the composite or savings parts.
 */
package com.branotec.bl.features.worlds.depositsWorld.viewmodel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.features.worlds.depositsWorld.ItemDepositWorld
import com.branotec.bl.features.worlds.depositsWorld.network.DepositsWorldNetworkManager
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.response.depositsWorld.Data
import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsCompositeTotal
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Owns the requests for this screen and the row-building helpers. Every request subscription goes
 * into mCompositeDisposable, inherited from BaseViewModel, and request results leave this class
 * only as events on mPublisher.
 */
class DepositsWorldListVM : BaseViewModel() {

    /**
     * Hot subject. An observer receives only the states emitted after it subscribes, with no
     * replay, so a state sent before the screen subscribes is lost to it. onNext delivers to
     * observers synchronously. Request callbacks call it on the main thread because each chain
     * observes on AndroidSchedulers.mainThread().
     */
    val mPublisher: PublishSubject<DepositsWorldState> = PublishSubject.create()

    /**
     * Guards the side-menu path of load. Once this is true, further side-menu loads do not fetch
     * again for the life of this instance, because nothing in this class resets it.
     */
    var didServerCallSideMenuLogic: Boolean = false
    /**
     * Set to true by load whenever UserDataManager.isFromSideMenu is false. Nothing in this class
     * sets it back to false.
     */
    var isLoadedFromReplaceAccount: Boolean = false


    /**
     * Decides whether to fetch by reading the shared UserDataManager.isFromSideMenu flag at call
     * time. From the side menu, only the first call fetches. Otherwise every call starts a full
     * fetch.
     */
    override fun load() {
        if (UserDataManager.isFromSideMenu) {
            if (!didServerCallSideMenuLogic) {
                // initWorld only starts subscriptions and returns at once. The guard therefore
                // becomes true before any response arrives, so a repeated side-menu load during
                // the in-flight requests does not start a second set.
                initWorld()
                didServerCallSideMenuLogic = true
            }
        } else {
            isLoadedFromReplaceAccount = true
            // This path has no guard. Two calls to load start two full sets of the four requests,
            // and both sets publish their states.
            initWorld()
        }
    }

    /**
     * Starts four independent requests: the Peri deposits list, then composite totals, savings and
     * status. They are separate subscriptions, so their states can reach mPublisher in any order,
     * and an observer cannot assume the Peri result comes first. The part fetches use their
     * first-load variant, so they emit the Get* states rather than the Refresh* ones.
     */
    fun initWorld() {
        // subscribeOn moves the upstream work to the io scheduler wherever it sits in the chain.
        // observeOn makes the callback methods below run on the main thread. Adding the disposable
        // to the composite ties the request to it, so clearing the composite cancels a request
        // that is still running.
        mCompositeDisposable.add(
            DepositsWorldNetworkManager.getPeriDeposits()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DepositsWorldGeneralResponse>() {
                    override fun onSuccessResponse(t: DepositsWorldGeneralResponse) {
                        // Success passes the whole response on unchanged. Nothing in this class
                        // keeps it, so building rows from it, for example with fillItems, needs
                        // the response carried in this state.
                        mPublisher.onNext(DepositsWorldState.GetPeriSuccess(t))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // The exception travels inside the state so the observer can inspect it.
                        mPublisher.onNext(DepositsWorldState.GetPeriError(e))
                        // Marks the whole world for reload, so the next refreshWorld emits
                        // ReloadWorld instead of refreshing single parts. The flag is set after
                        // the state is published, so an observer reacting synchronously to the
                        // error still sees the previous flag value.
                        WorldRefreshManager.shouldRefreshAllDepositWorld = true
                    }

                    // An empty result emits GetPeriEmpty and, unlike every failure callback here,
                    // leaves the refresh flag alone, so refreshWorld does not retry an empty
                    // answer.
                    override fun onEmptyState() {
                        mPublisher.onNext(DepositsWorldState.GetPeriEmpty)
                    }

                    override fun onGeneralError() {
                        // No exception is available for a general error, so GetPeriError is built
                        // without one. The reload flag is still set, exactly as in
                        // onErrorResponse.
                        mPublisher.onNext(DepositsWorldState.GetPeriError())
                        WorldRefreshManager.shouldRefreshAllDepositWorld = true
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        // A business block is reported as a plain GetPeriError and the exception e
                        // is dropped, so the observer cannot tell it apart from a general error.
                        // It still marks the whole world for reload.
                        mPublisher.onNext(DepositsWorldState.GetPeriError())
                        WorldRefreshManager.shouldRefreshAllDepositWorld = true
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        // Handled exactly like onBusinessBlock: a bare error state plus the
                        // full-reload flag.
                        mPublisher.onNext(DepositsWorldState.GetPeriError())
                        WorldRefreshManager.shouldRefreshAllDepositWorld = true
                    }
                })
        )
        // The three part fetches start right after the Peri subscription, without waiting for it.
        // Passing false selects the first-load states instead of the refresh states.
        getComposite(false)
        getSavings(false)
        getStatus(false)
    }

    /**
     * Thin wrapper around getCompositeRest. refreshWorld calls it with true, and initWorld calls
     * it with false.
     */
    private fun getComposite(refresh: Boolean) {
        getCompositeRest(refresh)
    }

    /**
     * Thin wrapper around getSavingsRest, with the same split between callers as getComposite.
     */
    private fun getSavings(refresh: Boolean) {
        getSavingsRest(refresh)

    }

    /**
     * Fetches the savings deposits, and refresh picks which family of states is emitted. With
     * false, the outcomes map to GetSavingsSuccess, GetSavingsError or GetSavingsEmpty. With true,
     * every outcome folds into RefreshSavings(response, isEmpty), where the second argument is
     * true only for an empty result. Example: a refresh ending in onEmptyState emits
     * RefreshSavings(null, true), while a refresh that fails emits RefreshSavings(null, false).
     */
    private fun getSavingsRest(refresh: Boolean) {
        mCompositeDisposable.add(
            DepositsWorldNetworkManager.getSavingDeposits()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DepositsWorldGeneralResponse>() {
                    override fun onSuccessResponse(t: DepositsWorldGeneralResponse) {
                        // On refresh the response is wrapped with false in the second argument,
                        // marking a real, non-empty answer.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetSavingsSuccess(t) else DepositsWorldState.RefreshSavings(
                                t,
                                false
                            )
                        )
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // On first load the exception is carried in GetSavingsError(e). On refresh
                        // it is replaced by a null response.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetSavingsError(e) else DepositsWorldState.RefreshSavings(
                                null,
                                false
                            )
                        )
                        // Any failure marks savings for re-fetch, on first load and on refresh
                        // alike, so the next refreshWorld requests savings again. It is set after
                        // publishing, so an observer reacting synchronously still sees the
                        // previous flag value.
                        WorldRefreshManager.shouldRefreshSavingsInDepositWorld = true
                    }

                    // Empty is the only outcome that sets the second RefreshSavings argument to
                    // true. It does not mark savings for another refresh.
                    override fun onEmptyState() {
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetSavingsEmpty else DepositsWorldState.RefreshSavings(
                                null,
                                true
                            )
                        )
                    }

                    override fun onGeneralError() {
                        // A general error has no exception to pass, so the first-load state is
                        // GetSavingsError without one.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetSavingsError() else DepositsWorldState.RefreshSavings(
                                null,
                                false
                            )
                        )
                        WorldRefreshManager.shouldRefreshSavingsInDepositWorld = true
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        // A business block is treated like a general error, and the exception e is
                        // dropped.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetSavingsError() else DepositsWorldState.RefreshSavings(
                                null,
                                false
                            )
                        )
                        WorldRefreshManager.shouldRefreshSavingsInDepositWorld = true
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        // Same mapping as onBusinessBlock, including the savings refresh flag.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetSavingsError() else DepositsWorldState.RefreshSavings(
                                null,
                                false
                            )
                        )
                        WorldRefreshManager.shouldRefreshSavingsInDepositWorld = true
                    }
                })

        )

    }

    /**
     * Fetches the composite totals with the same refresh switch as getSavingsRest.
     * RefreshComposite has only one argument, though: the response on success, or null for every
     * other outcome. On refresh, the observer therefore cannot tell an empty answer from a
     * failure. Failures set shouldRefreshCompositeInDepositWorld, and an empty answer does not.
     */
    private fun getCompositeRest(refresh: Boolean) {
        mCompositeDisposable.add(
            DepositsWorldNetworkManager.getTotalComposite()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DepositsWorldsCompositeTotal>() {
                    override fun onSuccessResponse(t: DepositsWorldsCompositeTotal) {
                        // Success emits GetCompositeSuccess on first load, or RefreshComposite(t)
                        // on refresh.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetCompositeSuccess(t) else DepositsWorldState.RefreshComposite(
                                t
                            )
                        )
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // On first load the exception is carried in GetCompositeError(e). On
                        // refresh only null is sent.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetCompositeError(e) else DepositsWorldState.RefreshComposite(
                                null
                            )
                        )
                        // Marks only the composite part for re-fetch. The savings and full-world
                        // flags are untouched.
                        WorldRefreshManager.shouldRefreshCompositeInDepositWorld = true
                    }

                    override fun onEmptyState() {
                        // An empty answer leaves the composite flag unset, so refreshWorld does
                        // not retry it.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetCompositeEmpty else DepositsWorldState.RefreshComposite(
                                null
                            )
                        )
                    }

                    override fun onGeneralError() {
                        // A general error has no exception, so the first-load state is
                        // GetCompositeError without one.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetCompositeError() else DepositsWorldState.RefreshComposite(
                                null
                            )
                        )
                        WorldRefreshManager.shouldRefreshCompositeInDepositWorld = true
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        // A business block maps exactly like a general error, and e is dropped.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetCompositeError() else DepositsWorldState.RefreshComposite(
                                null
                            )
                        )
                        WorldRefreshManager.shouldRefreshCompositeInDepositWorld = true
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        // Same mapping as onBusinessBlock, including the composite refresh flag.
                        mPublisher.onNext(
                            if (!refresh) DepositsWorldState.GetCompositeError() else DepositsWorldState.RefreshComposite(
                                null
                            )
                        )
                        WorldRefreshManager.shouldRefreshCompositeInDepositWorld = true
                    }
                })
        )
    }


    /**
     * Fetches the deposit status. fromChancel chooses which states are emitted. With true, success
     * gives GetDepositsStatueSuccessRefresh and every handled failure gives ChancelDepositsFail.
     * With false, the results are GetDepositsStatueSuccess or GetDepositsStatueFail. Unlike the
     * other fetches, no WorldRefreshManager flag is touched, so refreshWorld never retries a
     * failed status load. The business-block callbacks are not overridden here, so those outcomes
     * get whatever BranotecCallback itself does.
     */
    private fun getStatus(fromChancel: Boolean) {
        mCompositeDisposable.add(
            DepositsWorldNetworkManager
                .getDepositsStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DepositsWorldsStatus>() {
                    override fun onSuccessResponse(t: DepositsWorldsStatus) {
                        // The same success payload is wrapped in one of two states, chosen only by
                        // fromChancel.
                        if (fromChancel){
                            mPublisher.onNext(DepositsWorldState.GetDepositsStatueSuccessRefresh(t))
                        }else{
                            mPublisher.onNext(DepositsWorldState.GetDepositsStatueSuccess(t))
                        }
                    }

                    // This callback receives an ErrorObject rather than an exception. The object
                    // is dropped and only the fail state is sent.
                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        if (fromChancel){
                            mPublisher.onNext(DepositsWorldState.ChancelDepositsFail)
                        }else{
                            mPublisher.onNext(DepositsWorldState.GetDepositsStatueFail)
                        }
                    }

                    // An empty status answer counts as a failure. The other fetches have their own
                    // empty states instead.
                    override fun onEmptyState() {
                        if (fromChancel){
                            mPublisher.onNext(DepositsWorldState.ChancelDepositsFail)
                        }else{
                            mPublisher.onNext(DepositsWorldState.GetDepositsStatueFail)
                        }
                    }

                    override fun onGeneralError() {
                        // A general error maps to the same fail state as every other failure.
                        if (fromChancel){
                            mPublisher.onNext(DepositsWorldState.ChancelDepositsFail)
                        }else{
                            mPublisher.onNext(DepositsWorldState.GetDepositsStatueFail)
                        }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // The exception e is dropped, and the observer receives only the fail
                        // state.
                        if (fromChancel){
                            mPublisher.onNext(DepositsWorldState.ChancelDepositsFail)
                        }else{
                            mPublisher.onNext(DepositsWorldState.GetDepositsStatueFail)
                        }
                    }
                })
        )

    }

    /**
     * Calls refreshWorld without an argument, so goToZeroPosition takes the default declared on
     * the overridden function. An override cannot declare its own default.
     */
    override fun reload() {
        refreshWorld()
    }

    /**
     * Appends four rows at the current end of the list: a daily-interest header with its subtitle,
     * a divider, an israeliCurrencyDeposit header and another divider. The headers have empty
     * translation, so no amount appears. viewPosition follows the list size, so with three rows
     * already present the new rows get 3, 4, 5 and 6. Headers are marked isLoaded true and
     * dividers false.
     */
    fun fillDepositsError(mItemsList: ArrayList<ItemDepositWorld>): ArrayList<ItemDepositWorld> {
        // The size is read once before any row is added. Each row then uses this base plus a fixed
        // offset rather than the growing size.
        val position = mItemsList.size
        // Uses the same static texts as the daily-interest header that fillItems builds, but with
        // an empty translation instead of an amount.
        mItemsList.add(
            ItemDepositWorld(
                viewPosition = position,
                isShimmering = false,
                isDivider = false,
                stringType = "dailyInterestDeposit",
                depositSerialId = "0",
                isLoaded = true,
                title = StaticDataManager.getStaticText(2252),
                subTitle = StaticDataManager.getStaticText(2250),
                translation = "",
                accountName = "",
            )
        )
        // A divider is a row with isDivider true, titled with the same static text as every other
        // divider here. Its stringType matches the section header it follows.
        mItemsList.add(
            ItemDepositWorld(
                viewPosition = position + 1,
                isShimmering = false,
                isDivider = true,
                stringType = "israeliCurrencyDeposit",
                depositSerialId = "0",
                isLoaded = false,
                title = StaticDataManager.getStaticText(41),
                subTitle = "",
                translation = "",
                accountName = "",
            )
        )

        // Uses the same static text as the israeliCurrencyDeposit header in fillItems, with no
        // amount.
        mItemsList.add(
            ItemDepositWorld(
                viewPosition = position + 2,
                isShimmering = false,
                isDivider = false,
                stringType = "israeliCurrencyDeposit",
                depositSerialId = "0",
                isLoaded = true,
                title = StaticDataManager.getStaticText(2253),
                subTitle = "",
                translation = "",
                accountName = "",
            )
        )
        mItemsList.add(
            ItemDepositWorld(
                viewPosition = position + 3,
                isShimmering = false,
                isDivider = true,
                stringType = "israeliCurrencyDeposit",
                depositSerialId = "0",
                isLoaded = false,
                title = StaticDataManager.getStaticText(41),
                subTitle = "",
                translation = "",
                accountName = "",
            )
        )

        // Returns the very list that was passed in, now four rows longer.
        return mItemsList
    }

    /**
     * Savings counterpart of fillDepositsError. It appends a savings header and a divider at
     * positions size and size + 1, and every field not named keeps the ItemDepositWorld default.
     */
    fun fillSavingsError(mItemsList: ArrayList<ItemDepositWorld>): ArrayList<ItemDepositWorld> {
        val position = mItemsList.size
        mItemsList.add(
            ItemDepositWorld(
                viewPosition = position,
                isDivider = false,
                stringType = "accountSavingDeposit",
                depositSerialId = "0",
                isLoaded = true,
                title = StaticDataManager.getStaticText(2254),
            )
        )
        mItemsList.add(
            ItemDepositWorld(
                viewPosition = position + 1,
                isDivider = true,
                stringType = "accountSavingDeposit",
                depositSerialId = "0",
                isLoaded = false,
                title = StaticDataManager.getStaticText(41)
            )
        )
        // Same list instance, two rows longer.
        return mItemsList
    }

    /**
     * Appends one placeholder row with isShimmering true and stringType "shimmer" at the current
     * end of the list.
     */
    fun fillShimmering(mItemsList: ArrayList<ItemDepositWorld>): ArrayList<ItemDepositWorld> {
        val position = mItemsList.size
        mItemsList.add(
            ItemDepositWorld(
                viewPosition = position,
                isShimmering = true,
                stringType = "shimmer",
                depositSerialId = "0",
            )
        )
        // Returns the same list, one row longer.
        return mItemsList
    }

    /**
     * Builds rows from the response and appends them to mItemsList, recording in
     * depositsSectionPosition the index where each section header went. For each wrapper it first
     * adds the header chosen by source, then one row per entry in data. Related savings are
     * grouped: their rows collect in relatedItems and reach mItemsList only as one container row
     * per wrapper, with the batch in subItems. A null response or null list adds nothing and
     * returns the inputs unchanged.
     */
    fun fillItems(
        response: DepositsWorldGeneralResponse?,
        mItemsList: ArrayList<ItemDepositWorld>,
        depositsSectionPosition: DepositsSectionPosition,
    ): Pair<ArrayList<ItemDepositWorld>, DepositsSectionPosition> {

        // Buffer for the related-savings batch being built. Its first element is always the
        // batch's related_title row, which later rows read to fill relatedAccount.
        val relatedItems = ArrayList<ItemDepositWorld>()
        // The next viewPosition. It starts at the list size and advances for each row built,
        // including rows placed in relatedItems, so it counts rows across both lists.
        var position = mItemsList.size
        response?.list?.let { it ->
            var isRelatedDepositFirstTime = false
            // Wrappers are handled in response order. Each relatedAccountSavingDeposit wrapper
            // after the first closes the batch of the one before, so every related wrapper forms
            // its own batch.
            it.forEach { wrapper ->
                val wrapperData: ArrayList<Data>? = wrapper.data
                // Header step. A null source adds no header, and because the data step switches on
                // source too, the wrapper yields no rows at all. An unknown source hits the empty
                // else branch here and matches no branch in the data step, so it adds nothing
                // either.
                wrapper.source?.let {
                    when (it) {
                        "dailyInterestDeposit" -> {
                            // Records the header's index. If two wrappers share this source, each
                            // adds its own header and the later one overwrites the recorded index.
                            // Example: with an empty list and this wrapper first, periSectionPos
                            // becomes 0.
                            depositsSectionPosition.periSectionPos = position
                            // The header's translation shows the wrapper-level revalued amount for
                            // the whole daily-interest section.
                            mItemsList.add(
                                ItemDepositWorld(
                                    viewPosition = position,
                                    isShimmering = false,
                                    isDivider = false,
                                    stringType = "dailyInterestDeposit",
                                    depositSerialId = "0",
                                    isLoaded = true,
                                    title = StaticDataManager.getStaticText(2252),
                                    subTitle = StaticDataManager.getStaticText(2250),
                                    translation = wrapper.dailyInterestDepositRevaluedAmount,
                                    accountName = "",
                                )
                            )
                            position++
                        }

                        "accountSavingDeposit" -> {
                            // Records the savings header index, with the same last-one-wins rule
                            // as the other sections.
                            depositsSectionPosition.savingsSectionPos = position
                            //Short savings Category
                            mItemsList.add(
                                ItemDepositWorld(
                                    viewPosition = position,
                                    isShimmering = false,
                                    isDivider = false,
                                    stringType = "accountSavingDeposit",
                                    depositSerialId = "0",
                                    isLoaded = true,
                                    title = StaticDataManager.getStaticText(2254),
                                    subTitle = "",
                                    translation = wrapper.revaluatedSavingDepositBalanceAmount,
                                    accountName = "",
                                )
                            )
                            position++
                        }

                        "relatedAccountSavingDeposit" -> {
                            // First related wrapper. It adds the related category header to
                            // mItemsList, once for the whole response, and opens the first batch
                            // with a title row whose subTitle is the wrapper's account.
                            if (!isRelatedDepositFirstTime) {
                                // Only the first related wrapper records this index. Later related
                                // wrappers do not move it.
                                depositsSectionPosition.relatedSavingsSectionPos = position
                                isRelatedDepositFirstTime = true

                                //Savings - Related - Category
                                mItemsList.add(
                                    ItemDepositWorld(
                                        viewPosition = position,
                                        isShimmering = false,
                                        isDivider = false,
                                        stringType = "relatedAccountSavingDeposit",
                                        depositSerialId = "0",
                                        isLoaded = true,
                                        title = StaticDataManager.getStaticText(2255),
                                        subTitle = "",
                                        translation = wrapper.relatedAccountRevaluatedSavingDepositBalanceAmount,
                                        accountName = StaticDataManager.getStaticText(2281)
                                    )
                                )
                                position++

                                //Savings - Related - Title
                                relatedItems.add(
                                    ItemDepositWorld(
                                        viewPosition = position,
                                        isShimmering = false,
                                        isDivider = false,
                                        stringType = "related_title",
                                        depositSerialId = "0",
                                        isLoaded = false,
                                        title = StaticDataManager.getStaticText(2278),
                                        subTitle = wrapper.account,
                                        translation = "",
                                        accountName = "",
                                    )
                                )
                                position++
                            } else {
                                //Close last savings items batch of related category
                                if (relatedItems.size > 1) {
                                    // Closes the previous batch as a single container row. Its
                                    // subItems is a new ArrayList built from relatedItems, so the
                                    // clear below does not empty it. A batch of size one holds
                                    // only its title, meaning its wrapper had no data rows, and it
                                    // is dropped without a container.
                                    mItemsList.add(
                                        ItemDepositWorld(
                                            viewPosition = position,
                                            isShimmering = false,
                                            isDivider = false,
                                            stringType = "relatedAccountSavingDeposit",
                                            depositSerialId = "0",
                                            isLoaded = false,
                                            title = "",
                                            subTitle = "",
                                            translation = null,
                                            accountName = null,
                                            quantity = "",
                                            invest = "",
                                            date = "",
                                            isYield = false,
                                            amount = "",
                                            revaluedAmount = "",
                                            typeNumber = null,
                                            isShowSeparatorLine = false,
                                            addDepositText = "",
                                            withdrawDepositText = null,
                                            isClickable = false,
                                            data = null,
                                            metaData = null,
                                            relatedAccount = null,
                                            isSubItemsShimmering = false,
                                            subItems = ArrayList(relatedItems)
                                        )
                                    )
                                }
                                // The position moves only when a container was added. Example: an
                                // empty list and two related wrappers, A with two entries and B
                                // with one. The category header takes 0, title A takes 1 and A's
                                // rows take 2 and 3. Wrapper B then closes A as a container at 4,
                                // its title takes 5 and its row takes 6. The final flush adds B's
                                // container at 7. mItemsList ends as the header, container A and
                                // container B.
                                if (relatedItems.size > 1) position++

                                relatedItems.clear()

                                //Generate new batch based on account number
                                relatedItems.add(
                                    ItemDepositWorld(
                                        viewPosition = position,
                                        isShimmering = false,
                                        isDivider = false,
                                        stringType = "related_title",
                                        depositSerialId = "0",
                                        isLoaded = false,
                                        title = StaticDataManager.getStaticText(2278),
                                        subTitle = wrapper.account,
                                        translation = "",
                                        accountName = "",
                                    )
                                )
                                position++
                            }
                        }

                        "israeliCurrencyDeposit" -> {
                            // Records the deposits header index, with the same last-one-wins rule.
                            depositsSectionPosition.depositSectionPos = position
                            //Deposits Category
                            mItemsList.add(
                                ItemDepositWorld(
                                    viewPosition = position,
                                    isShimmering = false,
                                    isDivider = false,
                                    stringType = "israeliCurrencyDeposit",
                                    depositSerialId = "0",
                                    isLoaded = true,
                                    title = StaticDataManager.getStaticText(2253),
                                    subTitle = "",
                                    translation = wrapper.depositsRevaluedAmount,
                                    accountName = "",
                                )
                            )
                            position++
                        }
                        else -> {}
                    }
                }
                // Data step: one row per entry, placed after the header this same wrapper added
                // above. Null data adds nothing.
                wrapperData?.let {
                    // For each entry, caseNumber is null when productPurposeCode is null, when it
                    // parses to 0, or when hebrewPurposeDescription is null. Otherwise it is
                    // static text 7108 passed through findAndReplace with the description. toInt
                    // throws NumberFormatException for a code that is not a decimal integer, which
                    // aborts the whole fill.
                    it.forEach { data ->
                        val caseNumber = data.productPurposeCode?.let { productPurposeCode ->
                            if (productPurposeCode.toInt() != 0) {
                                data.hebrewPurposeDescription?.let { hebrewPurposeDescription ->
                                    StaticDataManager.getStaticText(7108).findAndReplace(hebrewPurposeDescription)
                                }
                            } else {
                                // A zero purpose code gives no caseNumber even when a description
                                // is present.
                                null
                            }
                        }

                        // Free text counts only when it is non-null and holds some non-whitespace
                        // character. Example: "  " gives false.
                        val isProductFreeText =
                            data.productFreeText?.trim()
                                ?.isNotBlank() == true
                        // With free text, the title is the free text and the short name moves to
                        // subTitle. Without it, the short name is the title and subTitle is empty.
                        // The short name is shortSavingDepositName for the two savings sources and
                        // shortProductName otherwise. Example: free text "Holiday" and short name
                        // "Plus" give title Holiday and subTitle Plus.
                        val productName: String
                        val subTitle: String
                        if (isProductFreeText) {
                            productName = data.productFreeText ?: ""
                            // equals on the nullable source returns false for null, so a missing
                            // source would pick shortProductName. A null name becomes an empty
                            // string.
                            subTitle =
                                (if (wrapper.source.equals("accountSavingDeposit") || wrapper.source.equals(
                                        "relatedAccountSavingDeposit"
                                    )
                                ) data.shortSavingDepositName
                                else data.shortProductName) ?: ""
                        } else {
                            productName =
                                (if (wrapper.source.equals("accountSavingDeposit") || wrapper.source.equals(
                                        "relatedAccountSavingDeposit"
                                    )
                                ) data.shortSavingDepositName
                                else data.shortProductName) ?: ""
                            subTitle = ""
                        }

                        // The same source switch as the header step. Each handled branch ends by
                        // advancing position once, so every handled entry takes exactly one
                        // position.
                        wrapper.source?.let {
                            when (it) {
                                "israeliCurrencyDeposit" -> {

                                    // Chooses the label and raw date. When endExitDate differs
                                    // from paymentDate, the label is static text 2271 with
                                    // endExitDate. When they are equal, the label is 2257 with
                                    // paymentDate, which holds the same value. With endExitDate
                                    // null both stay empty strings, and dateFormat receives "".
                                    var descriptionStaticTitle = ""
                                    var description = ""
                                    when {
                                        data.endExitDate != null && data.endExitDate != data.paymentDate -> {
                                            descriptionStaticTitle =
                                                StaticDataManager.getStaticText(2271)
                                            description = data.endExitDate!!
                                        }
                                        data.endExitDate != null && data.endExitDate == data.paymentDate -> {
                                            descriptionStaticTitle =
                                                StaticDataManager.getStaticText(2257)
                                            description = data.paymentDate!!
                                        }
                                    }
                                    // The row is clickable when withdrawal or addition is enabled,
                                    // each signalled by the value 1. Any other value, null
                                    // included, counts as not enabled.
                                    val clickable =
                                        (data.withdrawalEnablingIndication == 1 || data.additionEnablingIndication == 1)

                                    var addToExistDeposit: String? = null
                                    var addToExistDepositText: String? = null

                                    // The add action needs both the entry's addition flag and the
                                    // "isAddToExistDepositEnabled" Android key from
                                    // StaticDataManager. The daily-interest branch checks only the
                                    // entry flag. If either is missing, both add texts stay null.
                                    if (data.additionEnablingIndication == 1 && StaticDataManager.getAndroidKey(
                                            "isAddToExistDepositEnabled"
                                        )
                                    ) {
                                        addToExistDeposit =
                                            StaticDataManager.getStaticText(71)
                                        // The add title is static text 6917, a space, then
                                        // productName.
                                        addToExistDepositText =
                                            StaticDataManager.getStaticText(6917) + " " + productName
                                    }

                                    // Withdrawal texts are always shown for term deposits
                                    val withdrawalDeposit: String =
                                        StaticDataManager.getStaticText(72)
                                    // The withdrawal title is static text 2260, a space, then
                                    // productName. Unlike in the daily-interest branch, it is set
                                    // whatever the withdrawal flag says.
                                    val withdrawalDepositText: String =
                                        StaticDataManager.getStaticText(2260) + " " + productName


                                    // Picks the yield layout when revaluedTotalAmount is non-null
                                    // and non-zero and objectiveAmount is non-blank and non-zero.
                                    // The yield row puts the total in revaluedAmount and
                                    // objectiveAmount in typeNumber, with amount null. The plain
                                    // row puts the total in amount, with revaluedAmount and
                                    // typeNumber null. Example: total "1500" with objective "2.5"
                                    // is yield, while objective "0" or "" is plain. toFloat throws
                                    // NumberFormatException for non-numeric text.
                                    when {
                                        data.revaluedTotalAmount != null && data.revaluedTotalAmount?.toFloat() != 0f && data.objectiveAmount.isNullOrBlank().not() && data.objectiveAmount?.toFloat() != 0f -> {
                                            // Yield variant. It keeps the real depositSerialId so
                                            // later actions can address the deposit, and the date
                                            // is converted from the yyyyMMdd pattern to dd.MM.yy.
                                            mItemsList.add(
                                                ItemDepositWorld(
                                                    viewPosition = position,
                                                    isShimmering = false,
                                                    isDivider = false,
                                                    stringType = "israeliCurrencyDeposit",
                                                    depositSerialId = data.depositSerialId,
                                                    isLoaded = false,
                                                    title = productName,
                                                    subTitle = subTitle,
                                                    translation = null,
                                                    accountName = null,
                                                    quantity = StaticDataManager.getStaticText(49),
                                                    invest = descriptionStaticTitle,
                                                    date = dateFormat(
                                                        description,
                                                        "yyyyMMdd",
                                                        "dd.MM.yy"
                                                    ),
                                                    isYield = true,
                                                    amount = null,
                                                    revaluedAmount = data.revaluedTotalAmount,
                                                    typeNumber = data.objectiveAmount,
                                                    isShowSeparatorLine = true,
                                                    addDepositText = addToExistDeposit,
                                                    withdrawDepositText = withdrawalDeposit,
                                                    isClickable = clickable,
                                                    data = data,
                                                    metaData = data.metadata?.attributes,
                                                    expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                    lienDescription = data.lienDescription,
                                                    addDepositTitle = addToExistDepositText,
                                                    withdrawDepositTitle = withdrawalDepositText,
                                                    caseNumber = caseNumber,
                                                )
                                            )
                                        }
                                        else -> {
                                            // Plain variant. Apart from the amount fields and
                                            // isYield, every field matches the yield row.
                                            mItemsList.add(
                                                ItemDepositWorld(
                                                    viewPosition = position,
                                                    isShimmering = false,
                                                    isDivider = false,
                                                    stringType = "israeliCurrencyDeposit",
                                                    depositSerialId = data.depositSerialId,
                                                    isLoaded = false,
                                                    title = productName,
                                                    subTitle = subTitle,
                                                    translation = null,
                                                    accountName = null,
                                                    quantity = StaticDataManager.getStaticText(49),
                                                    invest = descriptionStaticTitle,
                                                    date = dateFormat(
                                                        description,
                                                        "yyyyMMdd",
                                                        "dd.MM.yy"
                                                    ),
                                                    isYield = false,
                                                    amount = data.revaluedTotalAmount,
                                                    revaluedAmount = null,
                                                    typeNumber = null,
                                                    isShowSeparatorLine = true,
                                                    addDepositText = addToExistDeposit,
                                                    withdrawDepositText = withdrawalDeposit,
                                                    isClickable = clickable,
                                                    data = data,
                                                    metaData = data.metadata?.attributes,
                                                    expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                    lienDescription = data.lienDescription,
                                                    addDepositTitle = addToExistDepositText,
                                                    withdrawDepositTitle = withdrawalDepositText,
                                                    caseNumber = caseNumber,
                                                )
                                            )
                                        }
                                    }

                                    // Exactly one position per entry, whichever variant was built.
                                    position++
                                }
                                "dailyInterestDeposit" -> {

                                    // Uses the same clickable rule as the deposits branch.
                                    val clickable =
                                        (data.withdrawalEnablingIndication == 1 || data.additionEnablingIndication == 1)

                                    var addToExistDeposit: String? = null
                                    var addToExistDepositText: String? = null

                                    // Unlike the deposits branch, no Android key gates the add
                                    // action here.
                                    if (data.additionEnablingIndication == 1) {
                                        addToExistDeposit =
                                            StaticDataManager.getStaticText(71)
                                        addToExistDepositText =
                                            StaticDataManager.getStaticText(6917) + " " + productName
                                    }

                                    // The withdrawal texts stay null unless
                                    // withdrawalEnablingIndication is 1. The title uses static
                                    // text 2259, not the 2260 used for deposits.
                                    var withdrawalDeposit: String? = null
                                    var withdrawalDepositText: String? = null

                                    if (data.withdrawalEnablingIndication == 1) {
                                        withdrawalDeposit =
                                            StaticDataManager.getStaticText(72)
                                        withdrawalDepositText =
                                            StaticDataManager.getStaticText(2259) + " " + productName
                                    }
                                    when {
                                        // Same yield test as the deposits branch. These rows
                                        // always use label 2257, and the date comes from
                                        // paymentDate. The date is null when paymentDate is null
                                        // rather than formatted from an empty string. They also
                                        // carry principalAmount as principal.
                                        data.revaluedTotalAmount != null && data.revaluedTotalAmount?.toFloat() != 0f && data.objectiveAmount.isNullOrBlank().not() && data.objectiveAmount?.toFloat() != 0f -> {
                                            mItemsList.add(
                                                ItemDepositWorld(
                                                    viewPosition = position,
                                                    isShimmering = false,
                                                    isDivider = false,
                                                    stringType = "dailyInterestDeposit",
                                                    depositSerialId = data.depositSerialId,
                                                    isLoaded = false,
                                                    title = productName,
                                                    subTitle = subTitle,
                                                    translation = null,
                                                    accountName = null,
                                                    quantity = StaticDataManager.getStaticText(49),
                                                    invest = StaticDataManager.getStaticText(2257),
                                                    date = data.paymentDate?.let { paymentDate ->
                                                        dateFormat(
                                                            paymentDate,
                                                            "yyyyMMdd",
                                                            "dd.MM.yy"
                                                        )
                                                    },
                                                    isYield = true,
                                                    amount = null,
                                                    revaluedAmount = data.revaluedTotalAmount,
                                                    typeNumber = data.objectiveAmount,
                                                    isShowSeparatorLine = true,
                                                    addDepositText = addToExistDeposit,
                                                    withdrawDepositText = withdrawalDeposit,
                                                    isClickable = clickable,
                                                    data = data,
                                                    metaData = data.metadata?.attributes,
                                                    principal = data.principalAmount,
                                                    expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                    lienDescription = data.lienDescription,
                                                    addDepositTitle = addToExistDepositText,
                                                    withdrawDepositTitle = withdrawalDepositText,
                                                    caseNumber = caseNumber,
                                                )
                                            )
                                        }
                                        else -> {
                                            // Plain variant with principal and the same texts as
                                            // the yield row, with the total placed in amount.
                                            mItemsList.add(
                                                ItemDepositWorld(
                                                    viewPosition = position,
                                                    isShimmering = false,
                                                    isDivider = false,
                                                    stringType = "dailyInterestDeposit",
                                                    depositSerialId = data.depositSerialId,
                                                    isLoaded = false,
                                                    title = productName,
                                                    subTitle = subTitle,
                                                    translation = null,
                                                    accountName = null,
                                                    quantity = StaticDataManager.getStaticText(49),
                                                    invest = StaticDataManager.getStaticText(2257),
                                                    date = data.paymentDate?.let { paymentDate ->
                                                        dateFormat(
                                                            paymentDate,
                                                            "yyyyMMdd",
                                                            "dd.MM.yy"
                                                        )
                                                    },
                                                    isYield = false,
                                                    amount = data.revaluedTotalAmount,
                                                    revaluedAmount = null,
                                                    typeNumber = null,
                                                    isShowSeparatorLine = true,
                                                    addDepositText = addToExistDeposit,
                                                    withdrawDepositText = withdrawalDeposit,
                                                    isClickable = clickable,
                                                    data = data,
                                                    metaData = data.metadata?.attributes,
                                                    principal = data.principalAmount,
                                                    expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                    lienDescription = data.lienDescription,
                                                    addDepositTitle = addToExistDepositText,
                                                    withdrawDepositTitle = withdrawalDepositText,
                                                    caseNumber = caseNumber,
                                                )
                                            )
                                        }
                                    }

                                    // One position per daily-interest entry.
                                    position++
                                }

                                "accountSavingDeposit", "relatedAccountSavingDeposit" -> {

                                    // Label and date: nextExitDate with static text 2271 when it
                                    // is present. Otherwise the label is 2257 with paymentDate, or
                                    // an empty date string when paymentDate is null too.
                                    val descriptionStaticTitle: String
                                    var description = ""
                                    when {
                                        data.nextExitDate != null -> {
                                            descriptionStaticTitle =
                                                StaticDataManager.getStaticText(2271)
                                            description = data.nextExitDate!!
                                        }
                                        else -> {
                                            descriptionStaticTitle =
                                                StaticDataManager.getStaticText(2257)
                                            data.paymentDate?.let {
                                                description = data.paymentDate!!
                                            }
                                        }
                                    }
                                    when {
                                        // Same yield test, but on revaluedBalance instead of
                                        // revaluedTotalAmount. Savings rows never carry add or
                                        // withdraw texts, are never clickable and always use
                                        // depositSerialId "0".
                                        data.revaluedBalance != null && data.revaluedBalance?.toFloat() != 0f && data.objectiveAmount.isNullOrBlank().not() && data.objectiveAmount?.toFloat() != 0f -> {

                                            // Related entries go to the current batch instead of
                                            // the list. relatedItems[0] is the title row added by
                                            // this same wrapper's header step, so relatedAccount
                                            // is this wrapper's account. Rows inside a batch have
                                            // no separator line, while direct savings rows show
                                            // one.
                                            if (wrapper.source == "relatedAccountSavingDeposit") {
                                                relatedItems.add(
                                                    ItemDepositWorld(
                                                        viewPosition = position,
                                                        isShimmering = false,
                                                        isDivider = false,
                                                        stringType = "related_item",
                                                        depositSerialId = "0",
                                                        isLoaded = false,
                                                        title = productName,
                                                        subTitle = subTitle,
                                                        translation = null,
                                                        accountName = null,
                                                        quantity = StaticDataManager.getStaticText(49),
                                                        invest = descriptionStaticTitle,
                                                        date = dateFormat(
                                                            description,
                                                            "yyyyMMdd",
                                                            "dd.MM.yy"
                                                        ),
                                                        isYield = true,
                                                        amount = null,
                                                        revaluedAmount = data.revaluedBalance,
                                                        typeNumber = data.objectiveAmount,
                                                        isShowSeparatorLine = false,
                                                        addDepositText = null,
                                                        withdrawDepositText = null,
                                                        isClickable = false,
                                                        data = data,
                                                        metaData = data.metadata?.attributes,
                                                        relatedAccount = relatedItems[0]?.subTitle,
                                                        expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                        caseNumber = caseNumber,
                                                    )
                                                )
                                            } else {
                                                // A direct savings row in the yield layout, added
                                                // straight to the list with a separator line.
                                                mItemsList.add(
                                                    ItemDepositWorld(
                                                        viewPosition = position,
                                                        isShimmering = false,
                                                        isDivider = false,
                                                        stringType = "accountSavingDeposit",
                                                        depositSerialId = "0",
                                                        isLoaded = false,
                                                        title = productName,
                                                        subTitle = subTitle,
                                                        translation = null,
                                                        accountName = null,
                                                        quantity = StaticDataManager.getStaticText(49),
                                                        invest = descriptionStaticTitle,
                                                        date = dateFormat(
                                                            description,
                                                            "yyyyMMdd",
                                                            "dd.MM.yy"
                                                        ),
                                                        isYield = true,
                                                        amount = null,
                                                        revaluedAmount = data.revaluedBalance,
                                                        typeNumber = data.objectiveAmount,
                                                        isShowSeparatorLine = true,
                                                        addDepositText = null,
                                                        withdrawDepositText = null,
                                                        isClickable = false,
                                                        data = data,
                                                        metaData = data.metadata?.attributes,
                                                        expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                        caseNumber = caseNumber,
                                                    )
                                                )
                                            }

                                        }
                                        else -> {
                                            // The same split between batch and list for the plain
                                            // layout, with the balance in amount.
                                            if (wrapper.source == "relatedAccountSavingDeposit") {
                                                relatedItems.add(
                                                    ItemDepositWorld(
                                                        viewPosition = position,
                                                        isShimmering = false,
                                                        isDivider = false,
                                                        stringType = "related_item",
                                                        depositSerialId = "0",
                                                        isLoaded = false,
                                                        title = productName,
                                                        subTitle = subTitle,
                                                        translation = null,
                                                        accountName = null,
                                                        quantity = StaticDataManager.getStaticText(49),
                                                        invest = descriptionStaticTitle,
                                                        date = dateFormat(
                                                            description,
                                                            "yyyyMMdd",
                                                            "dd.MM.yy"
                                                        ),
                                                        isYield = false,
                                                        amount = data.revaluedBalance,
                                                        revaluedAmount = null,
                                                        typeNumber = null,
                                                        isShowSeparatorLine = false,
                                                        addDepositText = null,
                                                        withdrawDepositText = null,
                                                        isClickable = false,
                                                        data = data,
                                                        metaData = data.metadata?.attributes,
                                                        relatedAccount = relatedItems[0]?.subTitle,
                                                        expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                        caseNumber = caseNumber,
                                                    )
                                                )
                                            } else {
                                                // A direct savings row in the plain layout.
                                                mItemsList.add(
                                                    ItemDepositWorld(
                                                        viewPosition = position,
                                                        isShimmering = false,
                                                        isDivider = false,
                                                        stringType = "accountSavingDeposit",
                                                        depositSerialId = "0",
                                                        isLoaded = false,
                                                        title = productName,
                                                        subTitle = subTitle,
                                                        translation = null,
                                                        accountName = null,
                                                        quantity = StaticDataManager.getStaticText(49),
                                                        invest = descriptionStaticTitle,
                                                        date = dateFormat(
                                                            description,
                                                            "yyyyMMdd",
                                                            "dd.MM.yy"
                                                        ),
                                                        isYield = false,
                                                        amount = data.revaluedBalance,
                                                        revaluedAmount = null,
                                                        typeNumber = null,
                                                        isShowSeparatorLine = true,
                                                        addDepositText = null,
                                                        withdrawDepositText = null,
                                                        isClickable = false,
                                                        data = data,
                                                        metaData = data.metadata?.attributes,
                                                        expectedRepaymentSwitch = data.expectedRepaymentSwitch,
                                                        caseNumber = caseNumber,
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // The position advances for batch rows too, even though they
                                    // are not in mItemsList, so viewPosition values after a batch
                                    // run ahead of list indices.
                                    position++
                                }

                            }
                        }

                    }
                }
            }

            // Flushes the last open batch after all wrappers. Unlike the close inside the loop,
            // which needs more than one row, this adds a container for any non-empty batch, so a
            // trailing related wrapper with no data still yields a container holding only its
            // title. The position does not advance because nothing follows.
            if (relatedItems.isNotEmpty()) {
                mItemsList.add(
                    ItemDepositWorld(
                        viewPosition = position,
                        isShimmering = false,
                        isDivider = false,
                        stringType = "relatedAccountSavingDeposit",
                        depositSerialId = "0",
                        isLoaded = false,
                        title = "",
                        subTitle = "",
                        translation = null,
                        accountName = null,
                        quantity = "",
                        invest = "",
                        date = "",
                        isYield = false,
                        amount = "",
                        revaluedAmount = "",
                        typeNumber = null,
                        isShowSeparatorLine = false,
                        addDepositText = "",
                        withdrawDepositText = null,
                        isClickable = false,
                        data = null,
                        metaData = null,
                        relatedAccount = null,
                        isSubItemsShimmering = false,
                        subItems = ArrayList(relatedItems)
                    )
                )
            }
        }

        // Both returned values are the objects passed in, now mutated. depositsSectionPosition
        // keeps its earlier indices for sections absent from this response.
        return Pair(mItemsList, depositsSectionPosition)
    }

    /**
     * Replaces the savings part with a loading placeholder. It drops every row from index position
     * to the end, then appends one container row with isShimmering and isSubItemsShimmering true.
     * That container's subItems holds a single shimmer-type row titled with the savings header
     * text. It returns the trimmed list and the index where the container lands.
     */
    fun fillSavingsShimmering(
        mItemsList: ArrayList<ItemDepositWorld>,
        position: Int,
    ): Pair<ArrayList<ItemDepositWorld>, Int?> {
        // removeSavingsCells changes mItemsList itself and returns it, so itemsWithoutSavings and
        // mItemsList are the same list from here on.
        val itemsWithoutSavings = removeSavingsCells(mItemsList, position)
        // Read after the removal, so this is the trimmed size, which is also the index of the
        // container appended below. Example: ten rows and position 6 remove indices 9 down to 6,
        // leaving six rows. savingPosition is 6, and the list ends with seven rows.
        val savingPosition = mItemsList.size
        val subList = ArrayList<ItemDepositWorld>()
        // The inner row takes the trimmed size as its viewPosition. With the example above, that
        // is 6.
        subList.add(
            ItemDepositWorld(
                viewPosition = itemsWithoutSavings.size,
                isShimmering = false,
                isDivider = false,
                stringType = "shimmer",
                depositSerialId = "0",
                isLoaded = false,
                title = StaticDataManager.getStaticText(2254),
                subTitle = null,
            )
        )

        // The container's viewPosition is one more than the trimmed size, 7 in the example. Its
        // subItems is a new list built from subList.
        itemsWithoutSavings.add(
            ItemDepositWorld(
                viewPosition = itemsWithoutSavings.size + 1,
                isShimmering = true,
                isDivider = false,
                stringType = "shimmer",
                depositSerialId = "0",
                isLoaded = false,
                title = null,
                subTitle = null,
                translation = null,
                accountName = null,
                quantity = null,
                invest = null,
                date = null,
                isYield = false,
                amount = null,
                revaluedAmount = null,
                typeNumber = null,
                isShowSeparatorLine = false,
                addDepositText = null,
                withdrawDepositText = null,
                isClickable = false,
                data = null,
                metaData = null,
                relatedAccount = null,
                isSubItemsShimmering = true,
                subItems = ArrayList(subList)
            )
        )

        // The first value is the caller's own list, trimmed and extended by one row.
        return Pair(itemsWithoutSavings, savingPosition)
    }

    /**
     * Removes rows from the last index down to position, inclusive. Going downward keeps the
     * remaining indices valid while removing. If position is at or beyond the size, the range is
     * empty and nothing changes. A negative position makes removeAt throw once the loop passes
     * below zero.
     */
    fun removeSavingsCells(
        mItemsList: ArrayList<ItemDepositWorld>,
        position: Int,
    ): ArrayList<ItemDepositWorld> {
        for (i in mItemsList.size - 1 downTo position) {
            mItemsList.removeAt(i)
        }
        return mItemsList
    }

    /**
     * Consumes the WorldRefreshManager flags set by failed fetches. A pending full refresh wins:
     * it clears all three flags and emits only ReloadWorld. Otherwise goToZeroPosition emits
     * GoToZeroPosition and leaves the part flags alone. Otherwise composite and savings are each
     * re-fetched if flagged. CheckForScroll comes last whenever no reload state was sent.
     */
    override fun refreshWorld(goToZeroPosition: Boolean) {
        // Becomes true once a reload state has been sent, which suppresses CheckForScroll at the
        // end.
        var backScroll = false
        when {
            WorldRefreshManager.shouldRefreshAllDepositWorld -> {
                backScroll = true
                // This path starts no request itself, and ReloadWorld is its only signal. The part
                // flags are cleared because a full reload covers them.
                mPublisher.onNext(DepositsWorldState.ReloadWorld)
                WorldRefreshManager.shouldRefreshAllDepositWorld = false
                WorldRefreshManager.shouldRefreshCompositeInDepositWorld = false
                WorldRefreshManager.shouldRefreshSavingsInDepositWorld = false
            }

            // The part flags stay set on this path, so a later call without goToZeroPosition acts
            // on them. CheckForScroll still follows, because backScroll stays false.
            goToZeroPosition -> {
                mPublisher.onNext(DepositsWorldState.GoToZeroPosition)
            }

            else -> {
                if (WorldRefreshManager.shouldRefreshCompositeInDepositWorld) {
                    backScroll = true
                    // The reload state goes out before the fetch starts. The fetch result arrives
                    // later through the main-thread scheduler, so the observer sees
                    // ReloadComposite before any RefreshComposite.
                    mPublisher.onNext(DepositsWorldState.ReloadComposite)
                    // The flag is cleared before the fetch. If the fetch fails again, its callback
                    // sets the flag anew for the next call.
                    WorldRefreshManager.shouldRefreshCompositeInDepositWorld = false
                    getComposite(true)
                }

                // This is a separate if, not an else-if, so composite and savings can both be
                // refreshed in one call.
                if (WorldRefreshManager.shouldRefreshSavingsInDepositWorld) {
                    backScroll = true
                    mPublisher.onNext(DepositsWorldState.ReloadSavings)
                    // Cleared before getSavings, for the same reason as the composite flag.
                    WorldRefreshManager.shouldRefreshSavingsInDepositWorld = false
                    getSavings(true)
                }
            }
        }
        // Example: with no flags set and goToZeroPosition false, the only state emitted is
        // CheckForScroll.
        if (!backScroll)
            mPublisher.onNext(DepositsWorldState.CheckForScroll)
    }

    /**
     * Saves a nickname through PeriNetworkManager with partyTextId and body. onError is overridden
     * here rather than the specific callbacks used by the other requests. Both success and onError
     * publish GetNicknameSuccess(""), so the same state reaches the observer either way.
     */
    fun saveNickname(body: DepositSaveNickname, partyTextId: String) {
        mCompositeDisposable.add(
            PeriNetworkManager.saveNickname(
                partyTextId,
                body
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {
                        // The response body is ignored, and the state always carries an empty
                        // string.
                        mPublisher.onNext(DepositsWorldState.GetNicknameSuccess(""))
                    }

                    override fun onError(e: Throwable) {
                        // Publishes the same state as success, with an empty string.
                        mPublisher.onNext(DepositsWorldState.GetNicknameSuccess(""))
                    }
                })
        )
    }
}
