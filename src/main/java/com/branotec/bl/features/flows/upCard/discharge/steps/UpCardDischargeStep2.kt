/*
 * Shows a summary screen for a discharge step: three rows of figures, a comment, commission
 * disclosure and navigation bubbles, all filled from a step-2 response. initView binds the views
 * and sets up a proceed button that starts disabled. populate builds the bubbles from the
 * populator. observe then moves the screen between a shimmering loading look and either the loaded
 * data or an error. Loaded data or a plain error stops the commission shimmer and enables proceed.
 * A business block instead records flags on the shared populator and shows a block error.
 */
package com.branotec.bl.features.flows.upCard.discharge.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.upCard.adapter.UpCardSummaryAdapter
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.features.flows.upCard.discharge.viewmodels.UpCardDischargeStep2VM
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.response.upcard.UpCardDepositStep2Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class UpCardDischargeStep2 : BaseVMFlowFragment<UpCardPopulate, UpCardDischargeStep2VM>(UpCardDischargeStep2VM::class.java) {

    private lateinit var mAdapter: UpCardSummaryAdapter
    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mUpperHeader: UpperGreyHeader
    private lateinit var mUpCardList: SectionsList
    private lateinit var mComment: AppCompatTextView
    private lateinit var mCommentShimmering: ShimmerTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mCommissionShimmer: ShimmerTextView
    /**
     * Starts empty so the first populate call builds the bubbles with setItems. Later calls take
     * the setItemsWithoutAnimations path.
     */
    private var mBubbles: List<String> = ArrayList()

    override fun getLayout(): Int = R.layout.fragment_up_card_charge_step2_layout

    override fun observe() {
        // The when has no else for states it does not know, and those states leave the screen as
        // it is.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is UpCardState.Loading -> setList(true)
                is UpCardState.Error -> showError(it.error)
                is UpCardState.SuccessDischargeStep2 -> initData(it.data)
                is UpCardState.BusinessBlock -> showErrorBusinessBlock(it.error)
                else -> {}
            }
        }
    }

    /**
     * Each flag write goes through the safe call chain, so a null live data or value skips the
     * flags. The block error is still shown in that case.
     */
    private fun showErrorBusinessBlock(e: BranotecException) {
        getPopulatorLiveData()?.value?.isCurrentBlock = true
        getPopulatorLiveData()?.value?.errorString = e.messageCode
        showErrorOnBusinessBlock(e.messageText)
        getPopulatorLiveData()?.value?.hasErrorOnStep2 = true
    }

    /**
     * Builds one untitled section of three rows. With a null data, as during loading, every row
     * value falls back to an empty string through orEmpty.
     */
    private fun setList(isLoading: Boolean, data: UpCardDepositStep2Response? = null) {
        val list = arrayListOf<SectionData>()
        val headerList = arrayListOf<BulletData>()

        headerList.add(
            BulletData(
                StaticDataManager.getStaticText(1107),
                data?.partyComments.takeIf {
                    !it.isNullOrEmpty()
                } ?: data?.plasticCardNumberSuffix.orEmpty()
            )
        )
        headerList.add(
            BulletData(
                StaticDataManager.getStaticText(1100),
                data?.eventAmount?.formatCurrency().orEmpty()
            )
        )
        headerList.add(
            BulletData(
                StaticDataManager.getStaticText(1819),
                data?.plasticCardCurrentBalanceAmount?.formatCurrency().orEmpty()
            )
        )

        // The loading branch only shows the comment shimmer and does not hide mComment.
        // toolbarBackListeners hides the comment before calling this.
        if (isLoading)
            mCommentShimmering.visible()
        else {
            mComment.text = StaticDataManager.getStaticText(1101)
            mComment.visible()
            mCommentShimmering.gone()
        }

        list.add(SectionData(null, headerList))

        // The isLoading flag is passed through so SectionsList can render the rows in their
        // loading form.
        mUpCardList.setData(list, isLoading)
    }

    private fun stopLoading() {
        mCommissionShimmer.stopShimmering()
        mCommissionShimmer.gone()
        // The left button is the proceed button, which initView creates DISABLED. Both success and
        // error enable it here.
        mButtonsView.enableLeftButtonWithAnimation()
    }

    private fun initData(data: UpCardDepositStep2Response?) {
        // Loading is stopped before the rows and commissions are filled, so the shimmer is gone
        // before the data appears.
        stopLoading()
        setList(false, data)

        mCommissionsView.setCommissionsData(
            data?.fullDisclosureData,
            context?.getString(R.string.up_card_toolbar_title)
        )
        mCommissionsView.visible()
    }

    private fun showError(error: BranotecException?) {
        stopLoading()
        // The error is handed to the base class with its message text. A null error passes a null
        // message.
        showErrorOnPreviousScreen(error?.messageText)
    }

    override fun initView(view: View) {
        super.initView(view)
        mUpperHeader = view.findViewById(R.id.up_card_charge_2_upper_header)
        mUpCardList = view.findViewById(R.id.up_card_charge_2_list)
        mComment = view.findViewById(R.id.up_card_charge_2_comment)
        mCommentShimmering = view.findViewById(R.id.up_card_charge_2_comment_shimmer)
        mFlowNavigation = view.findViewById(R.id.up_card_charge_2_navigation)
        mButtonsView = view.findViewById(R.id.up_card_charge_2_bottom_button)
        mCommissionsView = view.findViewById(R.id.up_card_charge_2_expandable_commissions)
        mCommissionShimmer = view.findViewById(R.id.up_card_charge_2_expandable_shimmer)

        mUpperHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
        mAdapter = UpCardSummaryAdapter()
        // The adapter follows the view lifecycle, while the bottom bar follows the fragment's own
        // lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mAdapter)
        lifecycle.addObserver(mButtonsView)

        // The proceed button is built DISABLED and stays that way until stopLoading runs after a
        // response.
        mButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1099))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build().run {
                BottomConfig(this)
            }
        mButtonsView.setBottomConfig(mButtonConfig)
        // The safe call means no proceed happens when mClickButtons is null.
        mButtonsView.mLeftClicked = { mClickButtons?.onProceed() }
    }

    override fun populate(populator: UpCardPopulate?) {
        // First call: sets the card and return bubbles, then appends the amount with addItem as a
        // separate third bubble.
        if (mBubbles.isEmpty()) {
            mBubbles = mutableListOf(
                getString(
                    R.string.up_card_step1_card_bubble,
                    populator?.upCardDataItem?.plasticCardNumberSuffix.orEmpty()
                ),
                getString(R.string.up_card_discharge_step1_return)
            )
            mFlowNavigation.setItems(mBubbles)

            mFlowNavigation.addItem(populator?.chargeAmount?.formatCurrency().orEmpty())
        } else {
            // Later calls set all three bubbles in one go without animation. An absent amount
            // gives an empty third bubble.
            mBubbles = mutableListOf(
                getString(
                    R.string.up_card_step1_card_bubble,
                    populator?.upCardDataItem?.plasticCardNumberSuffix.orEmpty()
                ),
                getString(R.string.up_card_discharge_step1_return),
                populator?.chargeAmount?.formatCurrency().orEmpty()
            )
            mFlowNavigation.setItemsWithoutAnimations(mBubbles)
        }

        // Taps on index 0 or 1 (card or return bubble) jump to step 0. Any other index, such as 2
        // for the amount bubble, calls onBack.
        mFlowNavigation.mClicks = {
            when (it) {
                0, 1 -> mClickButtons?.goToStep(0)
                else -> mClickButtons?.onBack()
            }
        }
    }

    /**
     * Nothing is written back to the populator from this screen.
     */
    override fun collectData(populator: UpCardPopulate) {
    }

    /**
     * Always true, so this step puts no condition of its own on leaving the screen.
     */
    override fun conditionSatisfied(): Boolean = true

    /**
     * Puts the screen back into its loading look by restarting the commission shimmer, hiding
     * commissions and comment, and rebuilding empty rows.
     */
    override fun toolbarBackListeners() {
        mCommissionShimmer.startShimmering()
        mCommissionShimmer.visible()
        mCommissionsView.invisible()
        mComment.invisible()
        setList(true)
    }

    override fun toolbarCloseListeners() {
        // Closing marks the host activity's result as RESULT_OK, if the fragment is still
        // attached.
        activity?.setResult(Activity.RESULT_OK)
    }
}
