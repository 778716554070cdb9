/*
 * Shows a capital-market portfolio summary with a total amount, a daily change percent, a date and
 * explanatory texts, and gives most of these a shimmer placeholder. initView binds the views, sets
 * static texts and wires the bottom button. onResume triggers the view model's load only on the
 * first resume of each view lifetime, and observe routes every published CapitalMarketState to a
 * view routine. A refresh shows shimmers over hidden texts, a success with data replaces them with
 * real values, and an error or null data leaves only the zero-state explanation visible.
 * cleanAllView unhooks the button, drops the view references and re-arms the first-load flag.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld.capitalMarketWorldZeroState

import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.capitalMarketWorld.viewModel.CapitalMarketMinimumStateVM
import com.branotec.bl.features.worlds.capitalMarketWorld.viewModel.CapitalMarketState
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal
import java.util.Locale

class CapitalMarketWorldMinimumStateFragment  : BaseWorldFragment<CapitalMarketMinimumStateVM>(
    CapitalMarketMinimumStateVM::class.java) {


    /**
     * Most text views below are paired with a shimmer view, and startShimmering, stopShimmering,
     * zeroState and cleanAllView toggle or release each pair together, so a new pair must be added
     * to all four.
     */
    private var mAmountText: AppCompatTextView? = null
    private var mAmountTextShimmering: ShimmerLayout? = null

    private var mPercent: AppCompatTextView? = null
    private var mPrecentTextShimmer: ShimmerTextView? = null

    private var mTextExplain: AppCompatTextView? = null
    private var mTextExplainShimmering: ShimmerLayout? = null

    private var mGoToApp: BottomBarView? = null
    private var mButtonConfig: BottomConfig? = null

    private var mDateText: AppCompatTextView? = null
    private var mDateTextShimmering: ShimmerTextView? = null

    private var mTextExplainZeroState: AppCompatTextView? = null

    private var mEnjoyText: AppCompatTextView? = null

    private var mScroolView: ScrollView? = null

    /**
     * Set to false after the first onResume so that load runs once per view lifetime, and set back
     * to true in cleanAllView so a recreated view loads again.
     */
    private var isFirstTime = true


    override fun getLayout(): Int {
        return R.layout.fragment_capital_market_world_zero_state
    }


    override fun initView(view: View) {
        mAmountText = view.findViewById(R.id.capital_market_world_amount_zero_state)
        mPercent = view.findViewById(R.id.capital_market_world_percent_zero_state)
        mGoToApp = view.findViewById(R.id.capital_market_app_button_zero_state)

        mDateText = view.findViewById(R.id.capital_market_world_current_date_text_zero_state)

        mDateTextShimmering = view.findViewById(R.id.shimmerDateTextView_zero_state)
        mAmountTextShimmering = view.findViewById(R.id.shimmer_amount_zero_state)
        mPrecentTextShimmer = view.findViewById(R.id.shimmer_precent_zero_state)
        mTextExplain = view.findViewById(R.id.capital_market_world_explain_text_zero_state)
        mTextExplainShimmering = view.findViewById(R.id.shimmer_explain_zero_state)
        mTextExplainZeroState =view.findViewById(R.id.capital_market_world_explain_text_zero_state_zero_state)
        mEnjoyText =view.findViewById(R.id.capital_market_world_text_zero_state)

        mScroolView = view.findViewById(R.id.capital_market_world_nested_scroll)


        // Both explanation views get the same static text; which one ends up visible depends on
        // whether the success path or the zeroState path ran last.
        mTextExplain?.text = StaticDataManager.getStaticText(2659)
        mTextExplainZeroState?.text = StaticDataManager.getStaticText(2659)
        mEnjoyText?.text = StaticDataManager.getStaticText(2660)

        mDateText?.text = StaticDataManager.getStaticText(2663)
        // Has to run after mGoToApp is bound above, otherwise every null-safe call on it inside
        // buttonConfig is silently skipped.
        buttonConfig()

    }

    override fun onResume() {
        super.onResume()
        // For example, the first resume calls load, but coming back from another screen does not,
        // until cleanAllView resets the flag.
        if (isFirstTime)
            mViewModel.load()
        isFirstTime = false
    }


    private fun buttonConfig(){
        // The bottom bar is added as a lifecycle observer here and removed again in cleanAllView,
        // which keeps the two calls paired over one view lifetime.
        mGoToApp?.let { lifecycle.addObserver(it) }
        val bottomConfigButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(2661))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowProceedButton)
            .build()

        mButtonConfig = BottomConfig(bottomConfigButton)
        // mButtonConfig was assigned on the line above, so the non-null assertion cannot throw at
        // this point.
        mGoToApp?.setBottomConfig(mButtonConfig!!)
        mGoToApp?.setMLeftClicked {
            // If the fragment is detached when the click arrives, context is null and the click is
            // dropped instead of opening the other application.
            OtherApplicationNavigator().gotoApplication(
                context ?: return@setMLeftClicked,
                ApplicationsName.Market,
            )

        }
    }


    override fun observe() {
        // The subscription goes into the base class's composite disposable; states other than the
        // four handled below fall through to Unit and change nothing.
        mObserverCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is CapitalMarketState.RefreshWorld -> {
                    startShimmering()
                }
                is CapitalMarketState.GoToZeroPosition -> {
                    zeroPosition()

                }
                is CapitalMarketState.Success -> {
                    successCapitalMarket(it.data)
                }
                is CapitalMarketState.Error -> {
                    zeroState()
                }
                else -> Unit
            }
        })

    }

    /**
     * Null data is treated like an error and goes to zeroState; otherwise shimmers stop first, and
     * then the percent and amount views are filled.
     */
    private fun successCapitalMarket(data: CapitalMarketPortfolioData?) {
        if (data != null) {
            stopShimmering()

            var pref = ""
            // The BigDecimal constructor throws NumberFormatException on input it cannot
            // represent, and that exception is not caught here.
            var percentBigDacimal =
                data.securitiesPortfolioDailyChangePercent?.let {
                    BigDecimal(
                        it
                    )
                }

            // For example, -1.234 sets the prefix to "-" and becomes 1.234, which is formatted as
            // "1.23%"; for 2.5 the prefix is "+"; for exactly zero the prefix stays empty and the
            // text is "0.00%".
            if (percentBigDacimal != null) {
                // The sign goes into the prefix; the formatted value is always the magnitude
                if (percentBigDacimal.compareTo(
                        BigDecimal.ZERO
                    ) > 0
                ) {
                    pref = "+"
                } else if (percentBigDacimal.compareTo(
                        BigDecimal.ZERO
                    ) < 0
                ) {
                    pref = "-"
                    percentBigDacimal = percentBigDacimal.multiply(
                        BigDecimal.valueOf(
                            -1
                        )
                    )
                }
                // Locale.US keeps the dot as decimal separator whatever the device locale is, and
                // Formatter rounds a BigDecimal half up, so 1.235 gives "1.24".
                val format = String.format(
                    Locale.US,
                    "%.2f",
                    percentBigDacimal
                )
                val newPref = "$format%"
                // The sign is placed before the whole static text 2662 after findAndReplace has
                // put the formatted value into it, so the sign is not placed next to the number
                // itself.
                mPercent?.text = pref + StaticDataManager.getStaticText(2662).findAndReplace(newPref)
            } else {
                // This must come after stopShimmering, which has just made the percent view
                // visible again.
                mPercent?.invisible()
            }


            val totalValue = data.investmentPortfolioTotalValue
            // When the total value is null, nothing is written, and the amount view stays visible
            // with whatever text it had before.
            if (totalValue != null) {
                mAmountText?.let { amountText ->
                    val currency = CurrencyHelper().getCurrency(0)
                    amountText.formatCurrency(
                        totalValue,
                        0.7f,
                        currency ?: ""
                    )
                }
            }
        } else {
            zeroState()
        }
    }

    /**
     * Starts the placeholder animation and hides the real texts with invisible, so the layout
     * keeps their space while loading.
     */
    private fun startShimmering() {
        mDateTextShimmering?.startShimmering()
        mAmountTextShimmering?.startShimmering()
        mPrecentTextShimmer?.startShimmering()
        mTextExplainShimmering?.startShimmering()

        mDateTextShimmering?.visible()
        mAmountTextShimmering?.visible()
        mPrecentTextShimmer?.visible()
        mTextExplainShimmering?.visible()

        mDateText?.invisible()
        mAmountText?.invisible()
        mPercent?.invisible()
        mTextExplain?.invisible()
        // The zero-state text is hidden as well, so a refresh after an error does not show it
        // beside the shimmers.
        mTextExplainZeroState?.invisible()
    }



    private fun zeroPosition() {

        // post defers the scroll until pending layout has run, so fullScroll works on measured
        // content instead of a stale height.
        mScroolView?.post {
            mScroolView?.fullScroll(View.FOCUS_UP)
        }


    }


    private fun stopShimmering(){
        mDateTextShimmering?.stopShimmering()
        mAmountTextShimmering?.stopShimmering()
        mPrecentTextShimmer?.stopShimmering()
        mTextExplainShimmering?.stopShimmering()

        mDateTextShimmering?.gone()
        mAmountTextShimmering?.gone()
        mPrecentTextShimmer?.gone()
        mTextExplainShimmering?.gone()

        mDateText?.visible()
        mAmountText?.visible()
        mPercent?.visible()
        mTextExplain?.visible()
    }

    /**
     * Unlike stopShimmering, this uses gone for the real texts, so they take no space, and only
     * the zero-state explanation and the unchanged enjoy text are left to show.
     */
    private fun zeroState() {

        mDateTextShimmering?.stopShimmering()
        mAmountTextShimmering?.stopShimmering()
        mPrecentTextShimmer?.stopShimmering()
        mTextExplainShimmering?.stopShimmering()

        mDateTextShimmering?.gone()
        mAmountTextShimmering?.gone()
        mPrecentTextShimmer?.gone()
        mTextExplainShimmering?.gone()

        mDateText?.gone()
        mAmountText?.gone()
        mPercent?.gone()
        mTextExplain?.gone()

        mTextExplainZeroState?.visible()
    }

    override fun getWorldTag(): Int {
        return 7
    }

    /**
     * Reverses buttonConfig by removing the observer and the click listener before dropping
     * references, so the bar holds no callback into this fragment.
     */
    override fun cleanAllView() {
        mGoToApp?.let { lifecycle.removeObserver(it) }
        mGoToApp?.setMLeftClicked(null)
        mGoToApp = null
        mButtonConfig = null
        mDateText = null
        mDateTextShimmering = null
        mAmountText = null
        mAmountTextShimmering = null
        mPercent = null
        mPrecentTextShimmer = null
        mTextExplain = null
        mTextExplainShimmering = null
        mTextExplainZeroState = null
        mEnjoyText = null


        // Re-armed here so that the next onResume after the view is rebuilt calls load again.
        isFirstTime = true
    }


    override fun registerRefreshManager() {

    }


}
