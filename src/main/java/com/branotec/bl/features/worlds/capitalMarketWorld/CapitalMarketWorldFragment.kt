/*
 * Shows the capital market screen: a header with the portfolio total, the daily change as a
 * percentage and an amount, and the last update time, plus a list of portfolio rows and a button
 * that opens another application. While data loads, startShimmering shows placeholder views. When
 * CapitalMarketVM publishes a Success state, stopShimmering swaps in the real header and
 * successCapitalMarket fills it; failures end in showError. The states on mViewModel.mPublisher
 * decide which screen update runs, and onResume starts the first load once. Portfolio data
 * arriving on CapitalMarketLiveData.BUS_CAPITAL_MARKET is stored in
 * mCapitalMarketDataFromWhatsNewCards, and showDataOnError later uses it to fill the header, while
 * cleanAllView drops the view references and resets the first-load flag.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.capitalMarketWorld.viewModel.CapitalMarketState
import com.branotec.bl.features.worlds.capitalMarketWorld.viewModel.CapitalMarketVM
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.managers.CapitalMarketDataBus
import com.branotec.bl.managers.CapitalMarketLiveData
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.math.BigDecimal
import java.util.Locale

/**
 * Screen for world tag 7. mViewModel, the two composite disposables and mAllFeaturesSharedVM are
 * used here but declared in BaseWorldFragment, which also calls the overridden hooks.
 */
class CapitalMarketWorldFragment : BaseWorldFragment<CapitalMarketVM>(CapitalMarketVM::class.java) {

    /**
     * View references are set in initView and cleared in cleanAllView. Every use goes through ?.,
     * so a call made after cleanup does nothing instead of throwing.
     */
    private var mAmountText: AppCompatTextView? = null
    private var mDateText: AppCompatTextView? = null
    private var mDateTextUpdate: AppCompatTextView? = null
    private var mLoadingLottie: LottieAnimationView? = null
    private var mDailyPercent: AppCompatTextView? = null
    private var mDailyPrice: AppCompatTextView? = null
    /**
     * Placeholders over the amount and daily-change area. startShimmering shows and animates them,
     * while stopShimmering and showError stop and remove them.
     */
    private var mAmountShimmer: ShimmerTextView? = null
    private var mDailyChangeShimmer: ShimmerTextView? = null
    private var mDailyContainer: LinearLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAppBar: AppBarLayout? = null
    private var mAdapter: CapitalMarketAdapter? = null
    private var mGoToApp: BranotecButtonView? = null
    private var mLoadingBg: AppCompatImageView? = null
    private var mLoadingShadow: ShadowLayout? = null
    private var mSubTitle: AppCompatTextView? = null
    private var mBottomErrorText: AppCompatTextView? = null
    private var mBottomHeaderErrorText: AppCompatTextView? = null
    private var mSeparator: View? = null
    /**
     * Last portfolio object received from BUS_CAPITAL_MARKET. showDataOnError draws from it and
     * falls back to showError while it is null.
     */
    private var mCapitalMarketDataFromWhatsNewCards: CapitalMarketPortfolioData? = null
    /**
     * Allows exactly one automatic load from onResume. cleanAllView sets it back to true, so a
     * rebuilt view loads again.
     */
    private var isFirstTime = true

    /**
     * initData runs before startShimmering so that mAdapter already exists; otherwise the
     * placeholder rows from fillShimmering would go to a null adapter and be skipped.
     */
    override fun initView(view: View) {
        mAmountText = view.findViewById(R.id.capital_market_world_amount)
        mDateText = view.findViewById(R.id.capital_market_world_date)
        mDateTextUpdate = view.findViewById(R.id.capital_market_world_date_update)
        mSubTitle = view.findViewById(R.id.item_capital_market_title_name)
        mGoToApp = view.findViewById(R.id.capital_market_world_button)
        mLoadingLottie = view.findViewById(R.id.capital_market_world_loading)
        mDailyPercent = view.findViewById(R.id.capital_market_world_daily_percent)
        mDailyPrice = view.findViewById(R.id.capital_market_world_daily_price)
        mDailyContainer = view.findViewById(R.id.capital_market_world_daily_container)
        mAppBar = view.findViewById(R.id.capital_market_world_upp_bar)

        mAmountShimmer = view.findViewById(R.id.capital_market_world_amount_shimmer)
        mDailyChangeShimmer = view.findViewById(R.id.capital_market_world_daily_shimmer)
        mRecyclerView = view.findViewById(R.id.capital_market_world_list)
        mLoadingShadow = view.findViewById(R.id.capital_market_world_loading_bg_shadow)
        mLoadingBg = view.findViewById(R.id.capital_market_world_loading_bg)
        mBottomErrorText = view.findViewById(R.id.capital_market_error_state_text)
        mBottomHeaderErrorText = view.findViewById(R.id.capital_market_header_error_state_text)
        mSeparator = view.findViewById(R.id.capital_market_world_daily_separator)

        initData()
        startShimmering()

        mDateText?.text = StaticDataManager.getStaticText(2663)
        mSubTitle?.text = StaticDataManager.getStaticText(2666)
    }

    /**
     * Later resumes do not reload. Further loads come only from refreshWorld or from a tap on the
     * loading animation.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstTime) {
            mViewModel.loadData()
            isFirstTime = false
        }
    }

    private fun initData() {
        mGoToApp?.apply {
            setText(StaticDataManager.getStaticText(2665))
            setRightIcon(R.drawable.ic_capital_market)
            // The click is bound to the fragment lifecycle, and cleanAllView removes the button
            // from the lifecycle observers.
            onClick(lifecycle) {
                OtherApplicationNavigator().gotoApplication(context, ApplicationsName.Market)
            }
        }

        // A tap on the animation works as a manual reload: it shows the placeholders, asks for
        // fresh data and replays the animation. The subscription lives in
        // mBaseCompositeDisposable.
        mLoadingLottie?.let { animation ->
            mBaseCompositeDisposable.add(RxView.clicks(animation)
                .subscribe {
                    startShimmering()
                    mViewModel.loadData()
                    animation.playAnimation()
                })
        }
        mAdapter = CapitalMarketAdapter(lifecycle) { itemCapitalMarket, clickFlow -> }

        mRecyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
        mAppBar?.setExpanded(true, true)
    }

    /**
     * Each CapitalMarketState is mapped to exactly one screen update. These subscriptions are held
     * in mObserverCompositeDisposable.
     */
    override fun observe() {
        mObserverCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
                when (it) {
                    is CapitalMarketState.Success -> successCapitalMarket(it.data)
                    is CapitalMarketState.Error -> showError(it.errorCode)
                    is CapitalMarketState.RefreshWorld ->  refreshWorld()
                    is CapitalMarketState.GoToZeroPosition -> zeroPosition()
                    is CapitalMarketState.SuccessLoadWhatsNewData -> {
                        showDataOnError()
                    }
                }
            }
        )

        // Swipe-to-top ids are shared by all worlds. Only 7, the value getWorldTag returns,
        // scrolls this screen back up.
        mBaseCompositeDisposable.add(
            mAllFeaturesSharedVM.mInnerWorldSwipeToTopPublisher.subscribe { worldId ->
                if (worldId == 7) {
                    zeroPosition()
                }
            }
        )
    }

    /**
     * Only Worlds.RefreshCapitalMarketWorld events reach mViewModel.refreshWorld, and they pass
     * their refresh value; other world events are ignored.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.CAPITALMARKETWORLDBUS.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let {
                if(it is Worlds.RefreshCapitalMarketWorld){
                    mViewModel.refreshWorld(it.refresh)
                }
            }
        })
            // Pushed data is only stored here, not drawn; showDataOnError draws it later. The
            // observer is kept in myObserver so that onDetach can remove it from the shared bus.
            myObserver = Observer{
                if(it is CapitalMarketDataBus.PushCapitalMarketDataWorld){
                    mCapitalMarketDataFromWhatsNewCards = it.data

                }
            }
            CapitalMarketLiveData.BUS_CAPITAL_MARKET.observe(this, myObserver as Observer<CapitalMarketDataBus?>)


    }

    override fun getLayout(): Int {
        return R.layout.fragment_capital_market_world
    }

    /**
     * Null data counts as a failure and goes to showError. Otherwise the session header date and
     * the data are written to CapitalMarketLiveData before the header is drawn, and the list is
     * filled from fillDataList.
     */
    private fun successCapitalMarket(data: CapitalMarketPortfolioData?) {
        data?.let {

            CapitalMarketLiveData.setLastUpdateTimeFromCapitalWorld(SessionManager.getInstance().headerDate)
            CapitalMarketLiveData.setDataFromCapitalWorld(CapitalMarketDataBus.PushCapitalMarketDataWorld(data))

            stopShimmering()

            data.myPortfolioGeneralDetailsData?.apply {
                // The sign is split off and only the magnitude is formatted, with two decimals in
                // US locale so the separator is always a dot. For example, -1.234 gives sign "-"
                // and "1.23", so general_percentage receives "-1.23".
                var sign: String
                var resultBD: BigDecimal? = null

               resultBD = securitiesPortfolioDailyChangePercent?.toBigDecimal()

               if (resultBD != null && resultBD.compareTo(BigDecimal.ZERO) > 0) {
                        sign = "+"
                    } else if (resultBD != null && resultBD.compareTo(BigDecimal.ZERO) < 0) {
                        val operand = BigDecimal.valueOf(-1)
                        resultBD = resultBD.multiply(operand)
                        sign = "-"
                    }else{
                       sign = ""
                   }

                val valueString = String.format(Locale.US, "%.2f", resultBD)
                val percentage = getString(R.string.general_percentage, sign + valueString)
                // A null percent formats to an unused string, so the text is left empty. Zero gets
                // no sign.
                mDailyPercent?.text = if (resultBD != null) percentage else ""

                // The amount fills text 2664 through findAndReplace, and the sign and the NIS
                // symbol are appended after it. A negative amount is formatted as its absolute
                // value, so -150.5 formats "150.5" and then adds "-". Zero uses the default
                // formatCurrency with no sign or symbol.
                portfolioDailyChangeAmt?.toBigDecimal()?.apply {
                    if (this > BigDecimal.ZERO) {
                        mDailyPrice?.text = StaticDataManager.getStaticText(2664).findAndReplace(portfolioDailyChangeAmt.formatCurrency(""))
                            .plus("+").plus(getString(R.string.general_nis_symbol))
                    } else if (this < BigDecimal.ZERO) {
                        val operand = BigDecimal.valueOf(-1)
                        val negative = this.multiply(operand)
                        val amountValue = negative.toString()
                        mDailyPrice?.text = StaticDataManager.getStaticText(2664).findAndReplace(amountValue.formatCurrency(""))
                            .plus("-").plus(getString(R.string.general_nis_symbol))
                    } else {
                        mDailyPrice?.text = StaticDataManager.getStaticText(2664).findAndReplace(portfolioDailyChangeAmt.formatCurrency())
                    }
                }
                // The total is shown with the currency from CurrencyHelper().getCurrency(0), or
                // with no currency when that is null.
                israeliForeignSecuritiesPortfolioTotalValue?.let {
                    mAmountText?.formatCurrency(it, 0.7f, CurrencyHelper().getCurrency(0) ?: "")
                }
            }

            val list = mViewModel.fillDataList(data)

            mAdapter?.setItems(list)
        } ?: kotlin.run {
            showError()
        }
    }

    /**
     * Sets the loading look: the amount and daily views are hidden with invisible(), shimmer rows
     * replace the list, and the error and update-time texts are removed with gone().
     */
    private fun startShimmering() {
        mAppBar?.setExpanded(true, true)

        mAmountText?.invisible()
        mDailyContainer?.invisible()

        mAmountShimmer?.startShimmering()
        mDailyChangeShimmer?.startShimmering()

        mAmountShimmer?.visible()
        mDailyChangeShimmer?.visible()

        val list = mViewModel.fillShimmering()
        mAdapter?.setItems(list)
       mRecyclerView?.visible()//מצוייג צללים
        mSubTitle?.visible()
        mBottomHeaderErrorText?.gone()
        mBottomErrorText?.gone()
        mDateTextUpdate?.gone()
    }

    /**
     * Undoes startShimmering for the header only. The caller fills the list. The loading animation
     * is shown again so it can be tapped to reload.
     */
    private fun stopShimmering() {
        mAmountText?.visible()
        mDailyContainer?.visible()
        mDateText?.visible()
        mSeparator?.visible()

        mLoadingLottie?.visible()
        mLoadingBg?.visible()
        mLoadingShadow?.visible()

        mAmountShimmer?.stopShimmering()
        mDailyChangeShimmer?.stopShimmering()
        mBottomErrorText?.gone()
        mBottomHeaderErrorText?.gone()
        mAmountShimmer?.gone()
        mDailyChangeShimmer?.gone()
    }

    /**
     * errorCode is 0 when called for null or missing data. The value 418 selects text 3520, and
     * every other code shows text 41.
     */
    private fun showError(errorCode:Int = 0) {
        mBottomHeaderErrorText?.text = StaticDataManager.getStaticText(41)

        mRecyclerView?.gone()
        mAmountText?.invisible()
        mDailyContainer?.invisible()
        mDateText?.invisible()
        mDateTextUpdate?.gone()

        // The tap-to-reload animation is hidden here, so from this state reloads come through
        // refresh events.
        mLoadingLottie?.invisible()
        mLoadingBg?.invisible()
        mLoadingShadow?.invisible()

        mAmountShimmer?.stopShimmering()
        mDailyChangeShimmer?.stopShimmering()

        mAmountShimmer?.gone()
        mDailyChangeShimmer?.gone()

        // The list is emptied as well as hidden, so no rows from an earlier success remain behind
        // the error.
        mAdapter?.setItems(ArrayList())
        if(errorCode == 418){
            mBottomHeaderErrorText?.text =  StaticDataManager.getStaticText(3520)
        }else {
            mBottomHeaderErrorText?.text = StaticDataManager.getStaticText(41)
        }
        mBottomHeaderErrorText?.visible()
        mBottomErrorText?.gone()

        mSubTitle?.gone()

    }

    /**
     * Runs on SuccessLoadWhatsNewData and needs stored bus data; without it, showError runs. When
     * isTheDataFromCapitalMarketWorld is set, the stored object is drawn through
     * successCapitalMarket, which also writes it back to CapitalMarketLiveData. The list is then
     * hidden, and text 41 is shown under the header with the stored update time.
     */
    private fun showDataOnError() {

        mCapitalMarketDataFromWhatsNewCards?.let { mCardsDataOnError ->

            if (CapitalMarketLiveData.isTheDataFromCapitalMarketWorld) {
                successCapitalMarket(mCardsDataOnError)
                updateDateAndTime()
                mBottomErrorText?.apply {
                    visible()
                    text =  StaticDataManager.getStaticText(41)
                }
                mRecyclerView?.gone()

            } else {
                // In the other case only the header is filled, straight from the stored object.
                // The separator and list are removed, and the adapter is emptied at the end.
                updateDateAndTime()
                stopShimmering()
                mBottomErrorText?.visible()
                mBottomErrorText?.text =  StaticDataManager.getStaticText(41)
                mRecyclerView?.gone()
                mSeparator?.gone()

                // Uses the same sign split as successCapitalMarket, but the sign is placed beside
                // the text through general_side_by_side. For example, 0.456 gives "+" next to text
                // 2662, filled with general_percentage of "0.46".
                mCapitalMarketDataFromWhatsNewCards?.let {
                    it.securitiesPortfolioDailyChangePercent?.let { percent ->
                        val decimalValue = percent.toBigDecimal()
                        val sign: String
                        var resultBD: BigDecimal = decimalValue

                        if (decimalValue > BigDecimal.ZERO) {
                            sign = "+"
                        } else if (decimalValue < BigDecimal.ZERO) {
                            val operand = BigDecimal.valueOf(-1)
                            resultBD = decimalValue.multiply(operand)
                            sign = "-"
                        } else {
                            sign = ""
                        }

                        val valueString = String.format(Locale.US, "%.2f", resultBD)
                        val percentage = getString(R.string.general_percentage, valueString)
                        mDailyPercent?.text = getString(
                            R.string.general_side_by_side,
                            sign, StaticDataManager.getStaticText(2662).findAndReplace(percentage))
                    }
                }

                // The total here comes from investmentPortfolioTotalValue, a different field from
                // the one successCapitalMarket shows.
                mCapitalMarketDataFromWhatsNewCards?.let {
                    it.investmentPortfolioTotalValue?.let { testBalance ->
                        mAmountText?.formatCurrency(testBalance, 0.7f, CurrencyHelper().getCurrency(0) ?: "")
                    }
                }

                mAdapter?.setItems(ArrayList())
            }
        } ?: kotlin.run {
            showError()
        }
    }

    /**
     * Shows the stored update time only when it is non-empty. The header date string is parsed
     * with the pattern "EEE, dd MMM yyyy HH:mm:ss z" twice, once into day.month and once into
     * hours:minutes, and both parts fill text 2649. If either part comes back null, the text is
     * set to null.
     */
    private fun updateDateAndTime() {

        if (CapitalMarketLiveData.mCapitalMarketLastUpdateTime != null && CapitalMarketLiveData.mCapitalMarketLastUpdateTime?.length ?: 0 > 0) {
            mDateTextUpdate?.visible()

            val lastUpdateDate = CapitalMarketLiveData.mCapitalMarketLastUpdateTime?.dateFormat("EEE, dd MMM yyyy HH:mm:ss z",
                "dd.MM")
            val time = CapitalMarketLiveData.mCapitalMarketLastUpdateTime?.dateFormat("EEE, dd MMM yyyy HH:mm:ss z",
                "HH:mm")

            mDateTextUpdate?.text = lastUpdateDate?.let {
                time?.let {
                    StaticDataManager.getStaticText(2649).findAndReplace(lastUpdateDate, time)
                }
            }
        } else {
            mDateTextUpdate?.gone()
        }
    }

    /**
     * Placeholders come first, so the old values are hidden while the new load runs.
     */
    private fun refreshWorld(){
        startShimmering()
        mViewModel.loadData()
    }

    /**
     * Expands the app bar as well as scrolling the list, so the header is visible again at the
     * top.
     */
    private fun zeroPosition() {
        mRecyclerView?.scrollToPosition(0)
        mAppBar?.setExpanded(true, true)
    }

    /**
     * mGoToApp is removed from the lifecycle observers but the field itself is kept. Clearing the
     * stored data and resetting isFirstTime means a rebuilt view starts with a fresh load and no
     * fallback data.
     */
    override fun cleanAllView() {
        mGoToApp?.let {
            lifecycle.removeObserver(it)
        }
        mAmountText = null
        mDateText = null
        mDateTextUpdate = null
        mLoadingLottie?.cancelAnimation()
        mLoadingLottie?.clearAnimation()
        mLoadingLottie = null
        mDailyPercent = null
        mDailyPrice = null
        mAmountShimmer = null
        mDailyChangeShimmer = null
        mDailyContainer = null
        mAdapter?.onActivityDestroy()
        mAdapter = null
        mRecyclerView = null
        mAppBar = null
        mLoadingBg = null
        mLoadingShadow = null
        mSubTitle = null
        mBottomErrorText = null
        mBottomHeaderErrorText = null
        mSeparator = null
        mCapitalMarketDataFromWhatsNewCards = null
        isFirstTime = true

    }

    /**
     * Set in registerRefreshManager and read in onDetach. It stays null if registerRefreshManager
     * never ran, and then onDetach removes nothing.
     */
    private var myObserver: Observer<CapitalMarketDataBus?>? = null

    /**
     * The bus observer is removed before super.onDetach so that it does not stay attached to the
     * shared bus after the fragment leaves.
     */
    override fun onDetach() {

        myObserver?.apply {
            CapitalMarketLiveData.BUS_CAPITAL_MARKET.removeObserver(this)
        }

        super.onDetach()
    }

    /**
     * The same id that the swipe-to-top subscription in observe checks for.
     */
    override fun getWorldTag(): Int {
        return 7
    }
}
