/*
 * Runs the second step of a withdrawal wizard as a fragment that waits for its view model's state,
 * then fills a commission view, an expandable attention message and a one-section bullet list from
 * the step-two response. initView binds the views, sets the header and wires the top navigation
 * and the bottom Next button. observe sends each PeriState to initData, showError or
 * showErrorPopUp. The shared populator live data carries values across steps: this step clears or
 * sets step2AmountError there and records business blocks in it.
 */
package com.branotec.bl.features.flows.peri.steps

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.peri.WithdrawalType
import com.branotec.bl.features.flows.peri.viewmodel.PeriState
import com.branotec.bl.features.flows.peri.viewmodel.WithdrawalStep2VM
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriWithdrawalStep2Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class PeriWithdrawalStep2 : BaseVMFlowFragment<PeriPopulate, WithdrawalStep2VM>(
    WithdrawalStep2VM::class.java
) {
    /**
     * These lateinit views are assigned only in initView, so reading any of them before initView
     * has run throws.
     */
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mCommisionView: NewCommissionView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mCommisionViewShimmer: ShimmerTextView
    private lateinit var mUpperGrayHeader: UpperGreyHeader
    private lateinit var mPeriList: SectionsList
    private lateinit var mButton: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    override fun getLayout() = R.layout.fragment_peri_withdrawal_step2

    /**
     * Left empty: this step reads the populator through getPopulatorLiveData when its data
     * arrives.
     */
    override fun collectData(populate: PeriPopulate) {
    }

    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigationView = view.findViewById(R.id.periWithdrawalStep2Floating)
        mUpperGrayHeader = view.findViewById(R.id.periWithdrawalStep2GrayTitle)
        mPeriList = view.findViewById(R.id.periWithdrawalStep2List)
        mCommisionView = view.findViewById(R.id.periWithdrawalStep2Commission)
        mExpandableAttention = view.findViewById(R.id.periWithdrawalStep2Attention)
        mCommisionViewShimmer = view.findViewById(R.id.periWithdrawalStep2CommissionShimmer)
        mButton = view.findViewById(R.id.peri_withdrawal_buttons_view)
        // Texts here come from StaticDataManager by numeric key.
        mUpperGrayHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
        initNavigation()
        initButton()
    }

    /**
     * Builds one enabled big Next button. Its left-click handler forwards to onProceed and does
     * nothing while mClickButtons is null. Registering the bar as a lifecycle observer lets it
     * follow the fragment's lifecycle.
     */
    private fun initButton() {
        val builder = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(2692))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
        mButtonConfig = BottomConfig(builder.build())
        mButton.setBottomConfig(mButtonConfig)
        lifecycle.addObserver(mButton)
        mButton.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    override fun observe() {
       mViewModel.mLiveData.observe(this) {
            // Any other PeriState falls into the empty else branch and is ignored here.
            when (it) {
                is PeriState.Error -> {
                    showError(it.error?.messageText)
                }
                is PeriState.SuccessWithdrawalStep2 -> {
                    initData(it.data)
                }
                is PeriState.BlockBusinessError -> showErrorPopUp(it.data)
                else -> {}
            }
        }
    }

    private fun stopCommissionShimmer() {
        mCommisionViewShimmer.invisible()
        mCommisionViewShimmer.stopShimmering()
    }

    /**
     * Runs on success. It first re-enables the Next button and clears a step2AmountError that
     * showError may have stored earlier, then fills the commission view, the attention text and
     * the bullet list.
     */
    private fun initData(withdrawalStep2Response: PeriWithdrawalStep2Response?) {
        enableLeftButton()
        getPopulatorLiveData()?.value?.step2AmountError = null
        withdrawalStep2Response?.fullDisclosureData.let {
            mCommisionView.setCommissionsData(
                it,
                StaticDataManager.getStaticText(2259 as Int?)
            )
        }
        // The shimmer placeholder is hidden only after the commission data has been set.
        stopCommissionShimmer()
        mExpandableAttention.run {
            // Clearing the children first makes a repeated success emission replace the message
            // instead of stacking copies.
            removeAllViews()
            val mTextView = LayoutInflater.from(this@PeriWithdrawalStep2.context)
                .inflate(R.layout.item_text_layout, null) as TextView
            mTextView.setPadding(0, 12, 0, 0)
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            mTextView.text = withdrawalStep2Response?.getFullMessage()
            addView(mTextView)
            // Expanding is posted to the view's message queue, so it runs after the current pass,
            // once the new text view is in the hierarchy.
            post { mExpandableAttention.expandOnStart() }
        }

        // The list is rebuilt only for a non-null response. With null, the list keeps what it
        // already showed.
        if (withdrawalStep2Response != null) {
            ArrayList<SectionData>().apply {
                ArrayList<BulletData>().apply {
                    // First bullet: the title template depends on whether amountEntrySwitch equals
                    // WithdrawalType.FULL().value, and findAndReplace fills in the product's short
                    // name, or an empty string when that name is missing. The value is the
                    // formatted withdrawal amount, or empty.
                    getPopulatorLiveData()?.value?.periDataItem?.shortProductName.let { name ->
                        val text = if (getPopulatorLiveData()?.value?.amountEntrySwitch == WithdrawalType.FULL().value) {
                            StaticDataManager.getStaticText(2682 as Int?)
                        } else {
                            StaticDataManager.getStaticText(2683 as Int?)
                        }
                        val titleKey = text.findAndReplace(name ?: "")

                        val valueKey = withdrawalStep2Response.eventWithdrawalAmount
                            ?.formatCurrencyWithDoubleZero() ?: ""

                        add(BulletData(titleKey, valueKey))
                    }
                    // validityDate is turned into a string and reformatted from yyyyMMdd to
                    // dd.MM.yy. A null result shows as an empty value.
                    val validateDate = withdrawalStep2Response.validityDate.toString()
                        .dateFormat("yyyyMMdd", "dd.MM.yy")
                    add(
                        BulletData(
                            StaticDataManager.getStaticText(7103),
                            validateDate ?: ""
                        )
                    )
                    // The free-text and deposit serial bullets are optional, so the section holds
                    // two to four bullets.
                    if (!withdrawalStep2Response.productFreeText.isNullOrEmpty()) {
                        add(
                            BulletData(
                                StaticDataManager.getStaticText(3051),
                                withdrawalStep2Response.productFreeText ?: ""
                            )
                        )
                    }
                    withdrawalStep2Response.depositSerialId?.let { depositSerialId ->
                        add(
                            BulletData(
                                StaticDataManager.getStaticText(2314),
                                depositSerialId
                            )
                        )
                    }
                }.run {
                    // All bullets go into a single section with a null title.
                    add(SectionData(null, this))
                }
            }.run {
                mPeriList.setData(this, false)
            }
        }
    }

    /**
     * On error the message is kept in the populator's step2AmountError, Next is disabled and the
     * wizard moves back one step.
     */
    private fun showError(error: String?) {
        getPopulatorLiveData()?.value?.step2AmountError = error
        disableLeftButton()
        mClickButtons?.onBack()
    }

    /**
     * Marks the populator as blocked and stores the message code before the block message is
     * shown.
     */
    private fun showErrorPopUp(branotecException: BranotecException) {
        getPopulatorLiveData()?.value?.isCurrentBlock = true
        getPopulatorLiveData()?.value?.errorString = branotecException.messageCode
        showErrorOnBusinessBlock(branotecException.messageText)
    }

    /**
     * Always true, so this step sets no condition of its own.
     */
    override fun conditionSatisfied(): Boolean {
        return  true
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        // Click index 0 finishes the wizard; any other index goes back.
        mFlowNavigationView.mClicks = {
            if (it == 0) {
                mClickButtons?.finishWizrd()
            } else {
                mClickButtons?.onBack()
            }
        }
    }

    /**
     * Builds the navigation labels from slot1 as given and slot2 formatted as currency, skipping
     * null slots. With both slots set, the list has two entries.
     */
    override fun populate(populate: PeriPopulate?) {
        populate?.run {
            ArrayList<String>().run {
                slot1?.let { add(it) }
                slot2?.let { add(it.formatCurrencyWithDoubleZero()) }
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(this, 1, 2)
            }
        }
    }
}
