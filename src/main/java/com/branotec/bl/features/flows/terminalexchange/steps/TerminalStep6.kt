/*
 * Shows the final screen of the terminal exchange flow, where the result of the completed order is
 * displayed. initView binds the views, sets up a single finish button and turns on shimmer
 * placeholders. observe then waits for the view model's state. A FinalStepSuccess fills the order
 * table and attention text, reports analytics, flags several worlds for refresh and swaps the
 * placeholders for the real content. An Error hands off to the base error screen.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_STEP6_SUCCESS
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep6VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.terminalExchange.FinalStepResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Step fragment typed on TerminalPopulate and backed by TerminalStep6VM. The base class creates
 * the view model from the class object passed here.
 */
class TerminalStep6 : BaseVMFlowFragment<TerminalPopulate, TerminalStep6VM>(TerminalStep6VM::class.java) {

    /**
     * All of these lateinit views are assigned in initView. handleShimmering and onSuccess read
     * them, so calling either before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var mOrderInfo: AppCompatTextView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mCheckAnim: LottieAnimationView
    private lateinit var mTableView: TableView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var shareView: AppCompatTextView
    private lateinit var shimmerAnim: ShimmerProfile
    private lateinit var shimmerTitle: ShimmerTextView
    private lateinit var shimmerSubTitle: ShimmerTextView
    private lateinit var shimmerSubTitle2: ShimmerTextView
    private lateinit var shimmerLink: ShimmerTextView
    private lateinit var shimmerOrderTitle: ShimmerTextView
    private lateinit var shimmerOrderTitle2: ShimmerTextView
    private lateinit var shimmerExpand: ShimmerTextView
    private lateinit var shimmerShare: ShimmerTextView
    private lateinit var titleView: AppCompatTextView
    private lateinit var subTitleView: AppCompatTextView
    private lateinit var linkView: AppCompatTextView

    override fun getLayout(): Int {
        return R.layout.fragment_terminal_step6
    }

    override fun initView(view: View) {
        super.initView(view)
        mOrderInfo = view.findViewById(R.id.terminal_exchange_step6_order_title)
        mExpandableAttention = view.findViewById(R.id.terminal_exchange_step6_expand_attention)
        mCheckAnim = view.findViewById(R.id.terminal_exchange_step6_check_animation)
        mTableView = view.findViewById(R.id.terminal_exchange_step6_table_view)
        // Five placeholder rows stand in for the order details until onSuccess sets the real
        // items.
        mTableView.setNumOfShimmers(5)
        mButtonsView = view.findViewById(R.id.terminal_exchange_step6_bottom_view)
        shareView = view.findViewById(R.id.terminal_exchange_step6_share)
        shimmerAnim = view.findViewById(R.id.terminal_exchange_step6_approve_shimmer)
        shimmerTitle = view.findViewById(R.id.terminal_exchange_step6_title_shimmer)
        shimmerSubTitle = view.findViewById(R.id.terminal_exchange_step6_sub_title_shimmer)
        shimmerSubTitle2 = view.findViewById(R.id.terminal_exchange_step6_sub_title2_shimmer)
        shimmerLink = view.findViewById(R.id.terminal_exchange_step6_link_shimmer)
        shimmerOrderTitle = view.findViewById(R.id.terminal_exchange_step6_order_title_shimmer)
        shimmerOrderTitle2 = view.findViewById(R.id.terminal_exchange_step6_order_title2_shimmer)
        shimmerExpand = view.findViewById(R.id.terminal_exchange_step6_expand_attention_shimmer)
        shimmerShare = view.findViewById(R.id.terminal_exchange_step6_share_shimmer)
        titleView = view.findViewById(R.id.terminal_exchange_step6_title)
        subTitleView = view.findViewById(R.id.terminal_exchange_step6_sub_title)
        linkView = view.findViewById(R.id.terminal_exchange_step6_link)
        // Lets the bottom bar follow this fragment view's lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        // One enabled finish button with the NEXT action. Its click reaches mLeftClicked below.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.general_finish))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // Finishing asks every home page to refresh, with -1 as the target world. It sets
        // RESULT_OK on the host activity before closing the wizard, so the caller sees success. If
        // mClickButtons is null, the wizard is not closed.
        mButtonsView.mLeftClicked = {
            WhatsNewUpdateRequestLiveData.run {
                updateAllHomePageRequest(WorldFowardWrapper(whatWorldGoTo = -1))
            }
            activity?.setResult(Activity.RESULT_OK)
            mClickButtons?.finishWizrd()
        }
        // Placeholders stay on from creation until a success state arrives. The real views are
        // kept INVISIBLE rather than GONE, so the layout keeps its size.
        handleShimmering(true)
        // Added to the base composite disposable, so the click stream is disposed along with the
        // base fragment's subscriptions.
        mBaseCompositeDisposable.addAll(
            RxView.clicks(linkView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    activity?.openWebUrl("https://www.bank.example/he/foreign-currency/information-for-travelers-abroad")
                }
        )
    }

    /**
     * Intentionally empty: this step takes no input from the flow's populate object and only shows
     * the server result.
     */
    override fun populate(populate: TerminalPopulate?) {
    }

    /**
     * Nothing is collected because the step has no editable fields.
     */
    override fun collectData(populate: TerminalPopulate) {
    }

    override fun observe() {
        mViewModel.run {
            // The fragment itself is the lifecycle owner here. Any state other than success or
            // error is ignored.
            mLiveData.observe(this@TerminalStep6) {
                when (it) {
                    is TerminalState.FinalStepSuccess -> onSuccess(it.data)
                    is TerminalState.Error -> onError()
                    else -> {}
                }
            }
        }
    }

    /**
     * Builds the table only from fields that are not null, so between zero and five rows appear,
     * in a fixed order. The order number goes to its own text view, not the table.
     */
    fun onSuccess(data: FinalStepResponse) {
        with(data) {

            Analytic.reportCustomEvent(TERMINAL_STEP6_SUCCESS,
                Analytic.AnalyticCustomEventProvider.Firebase,
                Analytic.AnalyticCustomEventProvider.Facebook)

            Analytic.reportFacebookStandardEvent(
                "fb_mobile_tutorial_completion",
                null
            )

            // These flags are set before any view is touched, so the worlds refresh even if view
            // work later fails.
            WorldRefreshManager.run {
                shouldRefreshCheckingAccountWorld = true
                shouldRefreshForexWorld = true
                shouldRefreshWhatsNewWorld = true
            }

            arrayListOf<TableItem>().apply {

                foreignCurrencyOrderSerialNumber?.let {
                    mOrderInfo.text = getString(R.string.terminal_exchange_step_6_order_num,
                        foreignCurrencyOrderSerialNumber)
                }

                // Inside run, this is the Int, so toString() yields the whole-number amount. That
                // amount is combined with the credit currency description through a two-argument
                // format string.
                eventAmount?.toInt()?.run {
                    add(TableItem(getString(R.string.terminal_exchange_step_6_order_info_amount),
                        getString(
                            R.string.general_first_var_second_var,
                            toString(),
                            creditCurrencyLongDescription
                        )))
                }

                debitCurrencyLongDescription?.let {
                    add(TableItem(getString(R.string.terminal_exchange_step_6_order_info_currency),
                        debitCurrencyLongDescription))
                }

                // Rewrites the server's compact year-month-day string into day.month.year with
                // dots.
                deliveryDate?.let {
                    add(TableItem(getString(R.string.terminal_exchange_step_6_order_info_date),
                        deliveryDate.dateFormat("yyyyMMdd", "dd.MM.yyyy")))
                }

                beneficiaryFullName?.let {
                    add(TableItem(getString(R.string.terminal_exchange_step_6_order_info_person),
                        beneficiaryFullName))
                }
                // The label embeds the amount message description. The value pairs the calculated
                // debit amount with a currency that CurrencyHelper resolves from the debit
                // currency code.
                calculatedDebitEventAmount?.run {
                    add(TableItem(
                        getString(R.string.terminal_exchange_step_6_order_info_payment,
                            amountMessage?.messageDescription),
                        calculatedDebitEventAmount,
                        CurrencyHelper().getCurrency(debitCurrencyCode)))
                }

                // Color and size are applied after the items are set, to the same table.
                mTableView.setTableItem(this)
                mTableView.setTextColor(R.color.blue_marine)
                mTableView.setTextSize(15f)
                // The attention text comes from the static data store by numeric key. It is
                // inflated with no parent, so the root layout params are not resolved against the
                // expandable container.
                val str = StaticDataManager.getStaticText(1353)
                val textView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
                textView.text = str
                textView.textSize = 13f
                mExpandableAttention.addView(textView)
                // handleShimmering(false) also sets the animation VISIBLE. This earlier call makes
                // it visible before playback starts.
                mCheckAnim.visibility = View.VISIBLE
                mCheckAnim.playAnimation()
                handleShimmering(false)

            }
            // Runs after the screen is filled and records one terminal exchange operation for the
            // user. requireContext throws if the fragment is no longer attached.
            UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.TERMINAL_EXCHANGE.id)
        }
    }

    /**
     * Switches between loading and loaded layouts. With on, the placeholders shimmer and show
     * while the content is INVISIBLE. With off, the placeholders stop and go GONE while the
     * content becomes VISIBLE. If the view is already destroyed, it does nothing.
     */
    private fun handleShimmering(on: Boolean) {
        if (view != null) {
            if (on) shimmerAnim.startShimmering() else shimmerAnim.stopShimmering()
            if (on) shimmerTitle.startShimmering() else shimmerTitle.stopShimmering()
            if (on) shimmerSubTitle.startShimmering() else shimmerSubTitle.stopShimmering()
            if (on) shimmerSubTitle2.startShimmering() else shimmerSubTitle2.stopShimmering()
            if (on) shimmerLink.startShimmering() else shimmerLink.stopShimmering()
            if (on) shimmerOrderTitle.startShimmering() else shimmerOrderTitle.stopShimmering()
            if (on) shimmerOrderTitle2.startShimmering() else shimmerOrderTitle2.stopShimmering()
            if (on) shimmerExpand.startShimmering() else shimmerExpand.stopShimmering()

            // Visibility is changed after shimmering is started or stopped, for the same eight
            // placeholders.
            listOf(
                shimmerAnim, shimmerTitle, shimmerSubTitle, shimmerSubTitle2, shimmerLink, shimmerOrderTitle, shimmerOrderTitle2, shimmerExpand
            ).forEach { v ->
                if (on) v.visibility = View.VISIBLE else v.visibility = View.GONE
            }

            listOf(
                mOrderInfo, mTableView, mExpandableAttention, mCheckAnim, titleView, subTitleView, linkView
            ).forEach { v ->
                if (on) v.visibility = View.INVISIBLE else v.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Delegates to the base class, which shows its error on the current screen.
     */
    fun onError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Fixed identifier the base flow uses for this step.
     */
    override fun getName(): String {
        return "terminal_step6_success"
    }

    /**
     * The step has no input to validate, so it always reports its condition as met.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

}
