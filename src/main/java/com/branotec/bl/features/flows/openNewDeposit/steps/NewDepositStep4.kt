/*
 * Runs the fourth screen of the new-deposit wizard, where the user names the deposit, sees earlier
 * choices as clickable navigation bubbles and reads attention messages from the step-2 response.
 * initView binds the views and sets fixed texts, the bottom button and the nickname filters. The
 * data-driven parts wait for populate, which flags the following step to run its service and then
 * builds the bubbles and message text from the shared NewDepositFlowPopulate. collectData copies
 * the nickname into the step-2 request body, and stepping back marks the step-2 request to be
 * skipped.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositStep4VM
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class NewDepositStep4: BaseVMFlowFragment<NewDepositFlowPopulate, NewDepositStep4VM>(NewDepositStep4VM::class.java) {

    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mNickname: BaseEditText
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mBottomBarView: BottomBarView

    override fun getLayout() = R.layout.fragment_new_deposit_flow_card_step4

    /**
     * Only wiring that needs no flow data happens here, since the populate object is read later in
     * initData.
     */
    override fun initView(view: View) {
        super.initView(view)

        mFlowNavigationView = view.findViewById(R.id.new_deposit_step4_flow_nav)
        mUpperGreyHeader = view.findViewById(R.id.new_deposit_step4_grey_header)
        mNickname = view.findViewById(R.id.new_deposit_step4_nickname)
        mExpandableAttention = view.findViewById(R.id.new_deposit_step4_expandable_attention)
        mBottomBarView = view.findViewById(R.id.new_deposit_step4_bottom_bar)

        initStaticTexts()

        initBottomBar()

        confNicknameFilters()
    }

    /**
     * Bubble labels are built in order: product name, the formatted deposit amount if set, then a
     * period label such as "12 " plus the step-1 range description when a period was sent.
     */
    private fun initFlowNavigationView() {
        lifecycle.addObserver(mFlowNavigationView)

        val items = mutableListOf<String>()

        getPopulatorLiveData()?.value?.let { pop ->
            items.add(pop.productName)
            pop.step2requestBody?.depositingAmount?.let {
                items.add(it.formatCurrencyWithDoubleZero())
            }

            // The index passed matches the last item shown: 1 for product name and amount (also
            // when step 1 has no period attribute), 2 when the period is added.
            if (pop.step1Response?.metadata?.attributes?.periodUntilNextEvent == null) {
                // With no period attribute in the step-1 metadata, only name and amount are shown,
                // so index 1 is passed.
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(items, 1)
            }
            pop.step1Response?.metadata?.attributes?.periodUntilNextEvent?.let {
                // A hidden or disabled period attribute also gets index 1; return@let leaves just
                // this let block.
                if (it.hidden == true || it.disabled == true) {
                    mFlowNavigationView.setItemsWithSelectiveIndexAnimation(items, 1)
                    return@let
                }

                pop.step2requestBody?.periodUntilNextEvent?.let { periodUntilNextEvent ->
                    items.add("${periodUntilNextEvent.toInt()} ${pop.step1Response?.periodRangeDescription}")
                }

                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(items, 2)
            }
        }

        // Bubble index i maps to wizard step i-1, while bubble 0 closes the wizard; bubble 1 sets
        // backByBubble before jumping so the earlier step can tell how it was reached.
        mFlowNavigationView.mClicks = { index ->
            when (index) {
                0 -> mClickButtons?.finishWizrd()
                1 -> {
                    getPopulatorLiveData()?.value?.backByBubble = true
                    mClickButtons?.goToStep(0)
                }
                2 -> mClickButtons?.goToStep(1)
            }
        }
    }

    private fun initStaticTexts() {
        // All screen texts come from StaticDataManager by numeric text id.
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(3679))
        mUpperGreyHeader.setAccessibilityHeadingEnable(true)
        mNickname.setHint(StaticDataManager.getStaticText(3680))
        mNickname.setBottomText(StaticDataManager.getStaticText(7454))
    }

    private fun initBottomBar() {
        mBottomBarView.cancelEnterAnimation()
        // A single large button, always enabled, carrying the NEXT action.
        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mBottomBarView.setBottomConfig(BottomConfig(config))

        // Proceeding is never blocked here because conditionSatisfied returns true.
        mBottomBarView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    private fun initData() {
        initFlowNavigationView()

        confExpandableAttention()

        mNickname.requestFocus()
    }

    /**
     * The nickname rejects special characters and is limited to 25 characters.
     */
    private fun confNicknameFilters() {
        mNickname.apply {
            setFilter(FilterTypes.DisableSpecialCharsFilter,
                FilterTypes.LengthFilter(25))
        }
    }

    private fun confExpandableAttention() {
        // Clearing first keeps repeated populate calls from stacking extra text views.
        mExpandableAttention.removeAllViews()

        val view = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        val builder = StringBuilder()
        // Each message is followed by a blank line; with no messages the text view is empty.
        getPopulatorLiveData()?.value?.step2Response?.messages?.forEach {
            builder.append("${it.messageDescription}\n\n")
        }
        view.text = builder.toString()
        mExpandableAttention.addView(view)
    }

    /**
     * The flags are set before initData, which reads the populate object again from the live data
     * rather than from this argument.
     */
    override fun populate(populate: NewDepositFlowPopulate?) {
        populate?.isStep5RunService = true
        populate?.iscommisionStatus203Block = false
        initData()
    }

    override fun observe() {}

    override fun conditionSatisfied() = true

    /**
     * Closing from the toolbar reports RESULT_CANCELED to the hosting activity.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_CANCELED)
    }

    override fun collectData(populate: NewDepositFlowPopulate) {
        // The nickname becomes productFreeText; nothing is stored when step2requestBody is null.
        populate?.step2requestBody?.productFreeText = mNickname.text
    }

    override fun cleanStepOnBack(populate: NewDepositFlowPopulate?) {
        // The skip flag is set before the base cleanup runs.
        populate?.isSkipStep2Request = true
        super.cleanStepOnBack(populate)
    }

}
