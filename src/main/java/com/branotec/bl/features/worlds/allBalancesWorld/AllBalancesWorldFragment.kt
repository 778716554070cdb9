/*
 * Shows an all-balances screen: a header with a total amount, a retrieval date, a date picker and
 * two comment lines, above a list of balance items, all driven by the AllBalancesState values that
 * AllBalancesVM emits on mPublisher. On the first resume the view model loads, and observe passes
 * each emitted state to one handler that fills, empties or marks the screen as failed. While a
 * load is running, showShimmering swaps the header for shimmer placeholders and fills the list
 * with placeholder items. Picking a date calls callPrevDate, which sets mIsSortOpen; a later
 * GoToZeroPosition state then reloads the current balances. Tapping a row calls gotoWorld, which
 * sets refresh and scroll flags on WorldRefreshManager and the shared view model before opening
 * another world.
 */
package com.branotec.bl.features.worlds.allBalancesWorld

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.base.ScrollableExplanationDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.allBalancesWorld.viewModel.AllBalancesState
import com.branotec.bl.features.worlds.allBalancesWorld.viewModel.AllBalancesVM
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.base.DepositSection
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalances
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

/**
 * Open so that subclasses can override getAdapter and read mReportsTitle, which has a protected
 * getter and a private setter.
 */
open class AllBalancesWorldFragment :
    BaseWorldFragment<AllBalancesVM>(AllBalancesVM::class.java) {

    /**
     * Created once in initData; it receives shimmer placeholder items, real items, or an empty
     * list, depending on the state being shown.
     */
    private var mAdapter: AllBalancesAdapter? = null
    /**
     * Set to true by callPrevDate; zeroPosition reads it to reload the current balances instead of
     * only scrolling. cleanAllView resets it.
     */
    private var mIsSortOpen = false
    private var mAmount: AppCompatTextView? = null
    private var mDateTitle: AppCompatTextView? = null
    private var mDateValue: AppCompatTextView? = null
    private var mDatePicker: AppCompatTextView? = null
    private var mCommentTitle1: AppCompatTextView? = null
    private var mEmptyStateInfo: AppCompatTextView? = null
    private var mEmptyStateInfoPrevDate: AppCompatTextView? = null
    private var mError: AppCompatTextView? = null
    private var mCommentTitle2: AppCompatTextView? = null
    private var mAmountShimmer: ShimmerTextView? = null
    private var mDateTitleShimmer: ShimmerTextView? = null
    private var mDatePickerShimmer: ShimmerTextView? = null
    private var mCommentTitle1Shimmer: ShimmerTextView? = null
    private var mCommentTitle2Shimmer: ShimmerTextView? = null
    /**
     * Its top constraint is moved between mCommentTitle2 and mEmptyStateInfoPrevDate, depending on
     * which content is showing.
     */
    protected var mReportsTitle: AppCompatTextView? = null
        private set
    private var mCommentIcon: AppCompatImageView? = null
    /**
     * Its clickability follows the shimmer state. Its click handler is only subscribed in
     * fillBalancesHeader when the response has a retrievalMinDate.
     */
    private var mDatePickerClickWrapper: View? = null
    private var mCommentClickWrapper: View? = null
    /**
     * Makes onResume call load only once per created view; cleanAllView sets it back to true so a
     * recreated view loads again.
     */
    private var mIsFirstTime = true
    private var mBgImage: AppCompatImageView? = null

    private var mBalancesList: RecyclerView? = null
    private var mAppBar: AppBarLayout? = null
    private var mWorldNavigationListener: WorldNavigationListener? = null

    /**
     * The yyyyMMdd date the screen is showing. It is taken from each response, from emptyPrevDate,
     * or set to today, and it becomes the date dialog's initial date and the value fillData
     * compares with mOriginalRetrievalDate.
     */
    private var mRetrievalDate: String? = null
    /**
     * Only written by fillDataOriginalDate, and only when that response carries a non-null
     * retrievalDate.
     */
    private var mOriginalRetrievalDate: String? = null

    private var mExplanationDialog: ScrollableExplanationDialog? = null

    /**
     * The last date picked in the dialog, converted from dd.MM.yy to yyyyMMdd and capped to the
     * dialog's max date; it is public and cleanAllView does not clear it.
     */
    var chosenDate: String? = null

    /**
     * Views are bound first because every later call in setViewsVisibility and initData is
     * null-safe: an unbound view would be skipped silently instead of failing.
     */
    override fun initView(view: View) {
        mAmount = view.findViewById(R.id.all_balances_world_amount)
        mDateTitle = view.findViewById(R.id.all_balances_world_date_title)
        mDateValue = view.findViewById(R.id.all_balances_world_date)
        mDatePicker = view.findViewById(R.id.all_balances_world_date_picker)
        mCommentTitle1 = view.findViewById(R.id.all_balances_world_comment_1)
        mCommentTitle2 = view.findViewById(R.id.all_balances_world_comment_2)
        mCommentIcon = view.findViewById(R.id.all_balances_world_comment_2_icon)
        mReportsTitle = view.findViewById(R.id.all_balances_world_reports)
        mBalancesList = view.findViewById(R.id.all_balances_world_list)
        mAppBar = view.findViewById(R.id.all_balances_world_app_bar)
        mBgImage = view.findViewById(R.id.all_balances_world_side_bg)
        mError = view.findViewById(R.id.all_balances_world_error)
        mEmptyStateInfo = view.findViewById(R.id.all_balances_world_title_empty_state)
        mEmptyStateInfoPrevDate =
            view.findViewById(R.id.all_balances_world_title_empty_state_prev_date)
        mAmountShimmer = view.findViewById(R.id.all_balances_world_amount_shimmer)
        mDateTitleShimmer = view.findViewById(R.id.all_balances_world_date_title_shimmer)
        mDatePickerShimmer = view.findViewById(R.id.all_balances_world_date_picker_shimmer)
        mCommentTitle1Shimmer = view.findViewById(R.id.all_balances_world_comment_1_shimmer)
        mCommentTitle2Shimmer = view.findViewById(R.id.all_balances_world_comment_2_shimmer)
        mDatePickerClickWrapper =
            view.findViewById(R.id.all_balances_world_date_picker_click_wrapper)
        mCommentClickWrapper = view.findViewById(R.id.all_balances_world_comment_click_wrapper)

        // The error and both empty-state messages start hidden; a later state handler shows the
        // one it needs.
        setViewsVisibility()

        initData()
    }

    /**
     * The subscription is kept in mObserverCompositeDisposable. Each state type goes to exactly
     * one handler, and the isPrevDate flag travels with Success, Error and SuccessOriginalDate.
     */
    override fun observe() {
        mObserverCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is AllBalancesState.Success -> {
                    fillData(it.data, it.isPrevDate)
                }
                is AllBalancesState.Error -> {
                    errorState(it.isPrevDate)
                }
                is AllBalancesState.RefreshWorld -> {
                    refresh()
                }
                is AllBalancesState.Empty -> {
                    emptyState()
                }
                is AllBalancesState.EmptyPrevDate -> {
                    emptyPrevDate(it.date)
                }
                is AllBalancesState.SuccessOriginalDate -> {
                    fillDataOriginalDate(it.data, it.isPrevDate)
                }
                is AllBalancesState.GoToZeroPosition -> {
                    zeroPosition()
                }
            }
        })
    }

    override fun registerRefreshManager() {
        // getContentIfNotHandled means each bus event is acted on once. Only
        // RefreshAllBalancesWorld events reach the view model, together with their refresh value.
        WorldRefreshManagerLiveData.ALLBALANCESWORLDBUS.observe(this, {
            it.getContentIfNotHandled()?.let { value ->
                if (value is Worlds.RefreshAllBalancesWorld) {
                    mViewModel.refreshWorld(value.refresh)
                }
            }
        })
    }

    /**
     * Only hides the three message views; the header data views are switched separately by
     * showData.
     */
    private fun setViewsVisibility() {
        mError?.gone()
        mEmptyStateInfo?.gone()
        mEmptyStateInfoPrevDate?.gone()
    }

    override fun getWorldTag(): Int {
        return 8
    }

    /**
     * Later resumes do not reload; after the first one, new data comes only through refresh, the
     * refresh bus or a date pick.
     */
    override fun onResume() {
        super.onResume()
        if (mIsFirstTime) {
            mViewModel.load()
            mIsFirstTime = false
        }
    }

    private fun initData() {
        val lifecycle = lifecycle
        // Row taps from the adapter go straight to gotoWorld with the tapped item.
        mAdapter = getAdapter(lifecycle) { balances ->
            gotoWorld(balances)
        }

        mBalancesList?.layoutManager = LinearLayoutManager(requireContext())
        mBalancesList?.adapter = mAdapter

        // Shimmer is on before any data arrives, so the list shows placeholder items from the view
        // model right away.
        showShimmering(true)

        mAppBar?.setExpanded(true, true)

        mReportsTitle?.text = StaticDataManager.getStaticText(3509)

        mReportsTitle?.let {
            it.contentDescription = it.text.toString() + " " + getString(R.string.accessibility_button)
            // throttleFirst lets through the first tap and drops any further taps that come within
            // BUTTON_DURATION milliseconds.
            mBaseCompositeDisposable.add(RxView.clicks(it)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The flag is set before the Settings tab opens, so it scrolls to the reports.
                    mAllFeaturesSharedVM?.shouldScrollProfileToId = true
                    mWorldNavigationListener?.openWorld(subWorldId = 1)
                })

        }

        // The cast uses as?, so layout params of any other type are left as they are; fillData
        // repeats this after emptyPrevDate may have moved the anchor.
        mReportsTitle?.layoutParams?.apply {
            mCommentTitle2?.let {
                (this as? ConstraintLayout.LayoutParams)?.topToBottom = it.id
            }
        }

        // The side image follows StaticDataManager.isMale.
        if (StaticDataManager.isMale)
            mBgImage?.setImageResource(R.drawable.ic_all_savings_man_side)
        else
            mBgImage?.setImageResource(R.drawable.ic_all_savings_woman_side)
    }

    /**
     * An overridable factory; the callback passed in is the row-tap handler that leads to
     * gotoWorld.
     */
    open fun getAdapter(lifecycle: Lifecycle, function: (ItemAllBalances) -> Unit): AllBalancesAdapter {
        return AllBalancesAdapter(lifecycle, function)
    }

    /**
     * Switches all five shimmer views together: they are VISIBLE while loading and GONE otherwise,
     * and the data views are set the opposite way through showData. The placeholder list is only
     * pushed when shimmer starts; when it stops, the caller is responsible for replacing the list.
     */
    private fun showShimmering(shouldShow: Boolean) {
        if (shouldShow) mAmountShimmer?.startShimmering() else mAmountShimmer?.stopShimmering()
        if (shouldShow) mDateTitleShimmer?.startShimmering() else mDateTitleShimmer?.stopShimmering()
        if (shouldShow) {
            mDatePickerShimmer?.startShimmering()
            mDatePickerClickWrapper?.isClickable = false
        } else {
            mDatePickerShimmer?.stopShimmering()
            mDatePickerClickWrapper?.isClickable = true
        }
        if (shouldShow) mCommentTitle1Shimmer?.startShimmering() else mCommentTitle1Shimmer?.stopShimmering()
        if (shouldShow) mCommentTitle2Shimmer?.startShimmering() else mCommentTitle2Shimmer?.stopShimmering()

        mAmountShimmer?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mDateTitleShimmer?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mDatePickerShimmer?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mCommentTitle1Shimmer?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mCommentTitle2Shimmer?.visibility = if (shouldShow) View.VISIBLE else View.GONE

        showData(!shouldShow)

        if (shouldShow) {
            val list = mViewModel.fillShimmering()
            mAdapter?.setItems(list)
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the header views keep their layout space while hidden.
     * The date picker wrapper can only be clicked while data is shown.
     */
    private fun showData(shouldShow: Boolean) {
        mAmount?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        mDateTitle?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        mDateValue?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        mDatePicker?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        mCommentTitle1?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        mCommentTitle2?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        mCommentIcon?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        mDatePickerClickWrapper?.isClickable = shouldShow
    }

    /**
     * Reloads the current date's balances, not a previous date's. The result comes back as a state
     * on mPublisher and is handled in observe.
     */
    private fun refresh() {
        mAppBar?.setExpanded(true, true)
        showShimmering(true)
        setViewsVisibility()
        mViewModel.loadAllBalances()
    }

    /**
     * When a previous date is open, it is closed by a full reload. Otherwise a pending
     * shouldOpenAssets flag is used up without scrolling, because fillDataOriginalDate handles
     * that case; if no flag is pending, the list scrolls to the top. In both non-sort cases the
     * app bar is expanded.
     */
    private fun zeroPosition() {
        if (mIsSortOpen) {
            mIsSortOpen = false
            refresh()
        } else {
            if (mAllFeaturesSharedVM.shouldOpenAssets) {
                mAllFeaturesSharedVM.shouldOpenAssets = false
            } else {
                mBalancesList?.scrollToPosition(0)
            }
            mAppBar?.setExpanded(true, true)
        }
    }

    /**
     * Shimmer is started and mIsSortOpen is set before the view model is asked for the given
     * yyyyMMdd date; the answer returns through observe.
     */
    fun callPrevDate(datePrev: String?) {
        showShimmering(true)
        setViewsVisibility()
        mIsSortOpen = true
        mViewModel.loadAllBalancesPrevDate(datePrev ?: return)
    }

    /**
     * The original date is stored before fillData runs, so fillData's comparison already sees it.
     * A null response or a null retrievalDate keeps the old value.
     */
    private fun fillDataOriginalDate(list: ItemAllBalancesResponse?, isPrev: Boolean) {
        list?.let {
            it.retrievalDate?.let { orRetrievalDate ->
                mOriginalRetrievalDate = orRetrievalDate
            }
        }
        fillData(list, isPrev)

        // The pending assets request is only used up when there are asset items; the app bar then
        // collapses without animation.
        if (mAllFeaturesSharedVM.shouldOpenAssets && mViewModel.mAssetsItemSize > 0) {
            mAppBar?.setExpanded(false, false)
            mAllFeaturesSharedVM.shouldOpenAssets = false
        }

        // Collapses the app bar and scrolls to position mAssetsItemSize with offset 0. For
        // example, with 3 asset items, position 3 moves to the top edge of the list.
        if (mAllFeaturesSharedVM.shouldOpenLiabilities && !mViewModel.mIsDebtListEmpty) {
            mAppBar?.setExpanded(false, false)
            mAllFeaturesSharedVM.shouldOpenLiabilities = false
            (mBalancesList?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                mViewModel.mAssetsItemSize,
                0
            )
        }
    }

    /**
     * A previous-date result sets WorldRefreshManager.shouldRefreshAllBalances, whether or not the
     * list is null. A null response goes to errorState instead.
     */
    private fun fillData(list: ItemAllBalancesResponse?, isPrev: Boolean) {

        if (isPrev)
            WorldRefreshManager.shouldRefreshAllBalances = true

        showShimmering(false)

        if (list != null) {
            mError?.gone()
            // This must run before the comparison below, because fillBalancesHeader overwrites
            // mRetrievalDate with this response's date.
            fillBalancesHeader(list)

            // a previous date that equals the original retrieval date is treated as the current one
            val shouldGoToAssetAgain =
                if (!isPrev) isPrev else mOriginalRetrievalDate != mRetrievalDate

            // For a current-date result the flag is always false; for a previous-date result it is
            // true only when the loaded date differs from mOriginalRetrievalDate.
            val items: ArrayList<ItemAllBalances> =
                mViewModel.fillAllBalancesList(list, shouldGoToAssetAgain)

            // Moves the reports title back under the second comment, since emptyPrevDate may have
            // anchored it under the previous-date message.
            mReportsTitle?.layoutParams?.apply {
                mCommentTitle2?.let {
                    (this as? ConstraintLayout.LayoutParams)?.topToBottom = it.id
                }
            }

            mAdapter?.setItems(items)
        } else {
            errorState(isPrev)
        }
    }

    /**
     * Hides the whole header and the previous-date message, and shows only the general empty
     * message in bold above an empty list.
     */
    private fun emptyState() {
        showShimmering(false)
        showData(false)
        mError?.gone()
        mEmptyStateInfoPrevDate?.gone()
        mEmptyStateInfo?.setTextStyledSpan(
            StaticDataManager.getStaticText(3519),
            StyleType.BOLD
        )
        mEmptyStateInfo?.visible()
        mAdapter?.setItems(ArrayList<ItemAllBalances>())
    }

    /**
     * Stores the date so the next date dialog opens on it. It hides the header, then shows only
     * the date title, value and picker again, so the user can choose another date.
     */
    private fun emptyPrevDate(date: String?) {
        mRetrievalDate = date
        showShimmering(false)
        showData(false)
        mError?.gone()
        mEmptyStateInfo?.gone()
        mEmptyStateInfoPrevDate?.text =
            StaticDataManager.getStaticText(3512)
        mAdapter?.setItems(ArrayList<ItemAllBalances>())
        mDateTitle?.text = StaticDataManager.getStaticText(3505)
        // If the date cannot be parsed as yyyyMMdd, the safe-call chain sets the text to null.
        date?.let { prevDate ->
            mDateValue?.apply { text = prevDate.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") }
        }
        mDatePicker?.text = StaticDataManager.getStaticText(3508)
        mDateTitle?.visible()
        mDateValue?.visible()
        mDatePicker?.visible()
        // Clicks only do something if fillBalancesHeader has already subscribed the date picker
        // for a response that had a min date.
        mDatePickerClickWrapper?.isClickable = true
        mEmptyStateInfoPrevDate?.visible()
        // Anchors the reports title under the previous-date message, which is visible while the
        // header comment lines are hidden.
        mReportsTitle?.layoutParams?.apply {
            mEmptyStateInfoPrevDate?.let {
                (this as? ConstraintLayout.LayoutParams)?.topToBottom = it.id
            }
        }
    }

    /**
     * Like fillData, a previous-date failure still sets the all-balances refresh flag. The header
     * is hidden and the list is emptied before the error text appears.
     */
    private fun errorState(isPrev: Boolean) {
        if (isPrev) WorldRefreshManager.shouldRefreshAllBalances = true
        showShimmering(false)
        showData(false)
        mAdapter?.setItems(ArrayList<ItemAllBalances>())
        mError?.text = StaticDataManager.getStaticText(123)
        mError?.visible()
    }

    /**
     * Fills the header from the response and wires the comment and date picker clicks. Dates
     * arrive as yyyyMMdd and are shown as dd.MM.yy.
     */
    private fun fillBalancesHeader(list: ItemAllBalancesResponse) {
        mDateTitle?.text = StaticDataManager.getStaticText(3500)
        mDateValue?.apply {
            text =
                list.retrievalDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
        }

        mDatePicker?.text = StaticDataManager.getStaticText(3508)


        // A null total leaves the amount text as it was before.
        list.accountTotalBalanceWithoutMortgage?.let {
            mAmount?.formatCurrency(it, 0.7f, getString(R.string.nis_symbol))
        }

        mCommentTitle1?.text =
            StaticDataManager.getStaticText(3501)
        mCommentTitle2?.text =
            StaticDataManager.getStaticText(3502)

        // The content description joins both comment lines, the amount text and the icon
        // description, so the whole row is read aloud as one control.
        mCommentClickWrapper?.apply {
            contentDescription =
                "${mCommentTitle1?.text}${mCommentTitle2?.text} ${mAmount?.text} ${mCommentIcon?.contentDescription}"
            mBaseCompositeDisposable.add(RxView.clicks(this)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Fixed explanation texts separated by blank lines; the matching server
                    // messages are added after them.
                    val dialogText =
                        StaticDataManager.getStaticText(3507) + "\n\n" +
                                StaticDataManager.getStaticText(3517) + "\n" +
                                StaticDataManager.getStaticText(3515) + "\n\n" +
                                StaticDataManager.getStaticText(3518) + "\n" +
                                StaticDataManager.getStaticText(3516) + "\n\n"

                    val builder = StringBuilder()

                    // Only messages whose code is one of the six listed values are added, each
                    // followed by a blank line; messages with a null code or any other code are
                    // skipped.
                    list.messages?.let {
                        it.forEach { message ->
                            message.messageCode?.let { messageCodeType ->
                                when (messageCodeType) {
                                    "20120", "20130", "20140", "20150", "20160", "20170" -> {
                                        builder.append("${message.messageDescription}\n\n")
                                    }
                                }
                            }
                        }
                    }

                    val data = dialogText + builder

                    // A new dialog is built on every tap, and the field keeps only the latest one.
                    mExplanationDialog = ScrollableExplanationDialog(
                        requireContext(),
                        lifecycle
                    )
                    mExplanationDialog?.apply {
                        setCloseButton(StaticDataManager.getStaticText(8))
                        setDialogTexts(
                            StaticDataManager.getStaticText(3506),
                            data
                        )
                    }
                })
        }

        // This can be null here; it is set to today below only when a min date exists.
        mRetrievalDate = list.retrievalDate
        // Without a retrievalMinDate, the date picker gets no click handler from this call.
        list.retrievalMinDate?.let { min ->
            mDatePickerClickWrapper?.apply {
                contentDescription =
                    "${mDateTitle?.text} ${mDateValue?.text} ${mDatePicker?.text} ${getString(R.string.accessibility_button)}"
                // The upper bound of the dialog is the last business day, or today when the
                // response has none; both are in yyyyMMdd.
                val max = list.lastBusinessDay ?: "yyyyMMdd".todayDate()
                mRetrievalDate = mRetrievalDate ?: "yyyyMMdd".todayDate()
                mBaseCompositeDisposable.add(RxView.clicks(this)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The keyboard is hidden before the calendar dialog opens.
                        this@AllBalancesWorldFragment.hideKeyboard()
                        // The dialog offers dates from min to max and opens on the current
                        // retrieval date, all in yyyyMMdd; its callback returns a dd.MM.yy date,
                        // which is converted back.
                        mRetrievalDate?.let { retrievalDate ->
                            DateCalenderDialog(lifecycle).show(
                                requireContext(),
                                min,
                                "yyyyMMdd",
                                max,
                                "yyyyMMdd",
                                retrievalDate
                            ) { date ->
                                chosenDate = date.parseToDate("dd.MM.yy")
                                    ?.formatToPattern("yyyyMMdd")
                                chosenDate?.let { chDate ->
                                    // a date after the last business day falls back to it
                                    val daysBetweenTwoDates = max.getDaysBetweenTwoDates(
                                        "yyyyMMdd",
                                        chDate
                                    )
                                    if (daysBetweenTwoDates > 0)
                                        chosenDate = max

                                }

                                // Shows shimmer and requests the chosen date; the response comes
                                // back as a state through observe.
                                callPrevDate(chosenDate)
                            }
                        }
                    })
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_all_balances_world
    }

    /**
     * The listener is kept only when the host context implements it; otherwise every openWorld
     * call in this class does nothing, because of the safe calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorldNavigationListener)
            mWorldNavigationListener = context

    }

    /**
     * Each known product code sets its refresh or scroll flags first and then opens its world, so
     * the target world can read the flags when it opens. All four deposit kinds open world 4 and
     * differ only in scrollToDepositSection. Both security kinds open world 7 without setting any
     * flags. Unknown codes do nothing.
     */
    private fun gotoWorld(model: ItemAllBalances) {
        when (model.productCode) {
            AllBalancesVM.AllBalancesProducts.SET_TIME_DEPOSITS.code -> {
                mAllFeaturesSharedVM?.shouldScrollDepositWorld = true
                mAllFeaturesSharedVM?.scrollToDepositSection = DepositSection.DEPOSIT_SECTION
                mWorldNavigationListener?.openWorld(4)
            }

            AllBalancesVM.AllBalancesProducts.DAILY_SAVING_DEPOSITS.code -> {
                mAllFeaturesSharedVM?.shouldScrollDepositWorld = true
                mAllFeaturesSharedVM?.scrollToDepositSection = DepositSection.PERI_SECTION
                mWorldNavigationListener?.openWorld(4)
            }

            AllBalancesVM.AllBalancesProducts.SAVING_PLANS.code -> {
                mAllFeaturesSharedVM?.shouldScrollDepositWorld = true
                mAllFeaturesSharedVM?.scrollToDepositSection = DepositSection.SAVINGS_SECTION
                mWorldNavigationListener?.openWorld(4)
            }

            AllBalancesVM.AllBalancesProducts.LINKED_SAVING_PLANS.code -> {
                mAllFeaturesSharedVM?.shouldScrollDepositWorld = true
                mAllFeaturesSharedVM?.scrollToDepositSection = DepositSection.RELATED_SAVINGS_SECTION
                mWorldNavigationListener?.openWorld(4)
            }

            AllBalancesVM.AllBalancesProducts.CHECKING_ACCOUNT_NIS.code -> {
                WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                mWorldNavigationListener?.openWorld(2)
            }

            AllBalancesVM.AllBalancesProducts.CHECKING_ACCOUNT_FOREIFN_CURRENCY.code -> {
                WorldRefreshManager.shouldRefreshForexWorld = true
                mWorldNavigationListener?.openWorld(6)
            }

            AllBalancesVM.AllBalancesProducts.MARKETABLE_SECURITIES.code -> {
                mWorldNavigationListener?.openWorld(7)
            }

            AllBalancesVM.AllBalancesProducts.NON_MARKETABLE_SECURITIES.code -> {
                mWorldNavigationListener?.openWorld(7)
            }

            AllBalancesVM.AllBalancesProducts.LOANS_IN_NIS.code -> {
                WorldRefreshManager.shouldRefreshLoansWorld = true
                mAllFeaturesSharedVM.shouldScrollLoansWorld = true
                mWorldNavigationListener?.openWorld(5)
            }

            AllBalancesVM.AllBalancesProducts.CREDIT_CARD_CHARGES.code -> {
                WorldRefreshManager.shouldRefreshCreditCardWorld = true
                mWorldNavigationListener?.openWorld(3)
            }

            AllBalancesVM.AllBalancesProducts.MORTGAGE.code -> {
                WorldRefreshManager.shouldRefreshMortgageWorld = true
                mWorldNavigationListener?.openWorld(9)
            }

            AllBalancesVM.AllBalancesProducts.FOREIGN_CURRENCY_DEPOSITS.code -> {
                WorldRefreshManager.shouldRefreshForeignCurrencyDepositWorld = true
                mAllFeaturesSharedVM.shouldScrollForeignCurrencyDepositWorld = true
                mWorldNavigationListener?.openWorld(10)
            }
        }
    }

    /**
     * Drops every view reference, the adapter and the dialog, and resets both flags so the next
     * view loads again on resume. mRetrievalDate, mOriginalRetrievalDate, chosenDate and the
     * navigation listener are kept.
     */
    override fun cleanAllView() {
        mAmount = null
        mDateTitle = null
        mDateValue = null
        mDatePicker = null
        mCommentTitle1 = null
        mCommentTitle2 = null
        mCommentIcon = null
        mReportsTitle = null
        mBalancesList = null
        mAppBar = null
        mDatePickerClickWrapper = null
        mCommentClickWrapper = null
        mError = null
        mEmptyStateInfo = null
        mEmptyStateInfoPrevDate = null
        mAmountShimmer = null
        mDateTitleShimmer = null
        mDatePickerShimmer = null
        mCommentTitle1Shimmer = null
        mCommentTitle2Shimmer = null
        mBgImage = null
        mAdapter = null
        mExplanationDialog = null
        mIsFirstTime = true
        mIsSortOpen = false
    }
}
