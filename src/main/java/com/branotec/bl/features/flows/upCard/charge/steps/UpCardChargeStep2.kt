/*
 * Shows the second step of an up-card charge flow: a summary list of the card, the load amount and
 * the current balance, a commission panel and a bottom button. initView binds the views and sets
 * up the bottom button in a disabled state. populate builds the navigation bubbles from the shared
 * populator. observe sends each UpCardState to a handler: loading shimmer, error, success data or
 * a negative-balance dialog. stopLoading is shared by the success and error paths; it enables the
 * button and removes the commission shimmer.
 */
package com.branotec.bl.features.flows.upCard.charge.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.upCard.adapter.UpCardSummaryAdapter
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardChargeStep2VM
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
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
import java.util.ArrayList

class UpCardChargeStep2 :
    BaseVMFlowFragment<UpCardPopulate, UpCardChargeStep2VM>(UpCardChargeStep2VM::class.java) {

    private lateinit var mUpperHeader: UpperGreyHeader
    private lateinit var mUpCardList: SectionsList
    private lateinit var mComment: AppCompatTextView
    private lateinit var mCommentShimmering: ShimmerTextView

    private lateinit var mAdapter: UpCardSummaryAdapter
    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mCommissionShimmer: ShimmerTextView

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    /**
     * An empty list marks the first populate, so populate uses it to choose the animated or the
     * non-animated way of setting bubbles.
     */
    private var mBubbles: List<String> = ArrayList()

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

        mAdapter = UpCardSummaryAdapter()
        // The adapter follows the view's lifecycle, while the bottom bar follows the fragment's
        // own lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mAdapter)
        lifecycle.addObserver(mButtonsView)

        mUpperHeader.setHeaderTitle(StaticDataManager.getStaticText(TITLE))

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(BUTTON_TEXT))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        // A left-button press only forwards to the flow's onProceed; this step adds no data of its
        // own (collectData is empty).
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    override fun populate(populator: UpCardPopulate?) {
        // The first populate animates the bubbles in and appends the amount bubble; later ones
        // replace all three bubbles, including the amount, at once without animation.
        if (mBubbles.isEmpty()) {
            mBubbles = mutableListOf(
                getString(R.string.up_card_step1_card_bubble, populator?.upCardDataItem?.plasticCardNumberSuffix ?: ""),
                getString(R.string.up_card_charge_step1_load)
            )

            mFlowNavigation.setItems(mBubbles)
            // The amount becomes a third bubble after the first two; a null chargeAmount still
            // adds an empty bubble, which keeps the index layout that mClicks expects.
            mFlowNavigation.addItem(populator?.chargeAmount?.formatCurrency() ?: "")
        } else {
            mBubbles = mutableListOf(
                getString(R.string.up_card_step1_card_bubble, populator?.upCardDataItem?.plasticCardNumberSuffix ?: ""),
                getString(R.string.up_card_charge_step1_load),
                populator?.chargeAmount?.formatCurrency() ?: ""
            )

            mFlowNavigation.setItemsWithoutAnimations(mBubbles)
        }

        // Bubble indexes: 0 (card) and 1 (load) both jump to step 0, and any other index, such as
        // 2 (the amount), calls onBack instead.
        mFlowNavigation.mClicks = {
            when (it) {
                0 -> {
                    mClickButtons?.goToStep(0)
                }
                1 -> {
                    mClickButtons?.goToStep(0)
                }
                else -> {
                    mClickButtons?.onBack()
                }
            }
        }
    }

    private fun stopLoading() {
        mButtonsView.enableLeftButtonWithAnimation()
        mCommissionShimmer.stopShimmering()
        mCommissionShimmer.gone()
    }

    /**
     * Toolbar back puts the screen back in its loading look: commission shimmer shown, commissions
     * and comment hidden, and the list redrawn with no data, so every value is empty.
     */
    override fun toolbarBackListeners() {
        mCommissionShimmer.startShimmering()
        mCommissionShimmer.visible()
        mCommissionsView.invisible()
        mComment.invisible()
        setList(true)
    }

    override fun toolbarCloseListeners() {
        // Closing reports RESULT_OK to the host activity, if there is one.
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun getName(): String = "deposit_verify_details_step3"

    /**
     * The order matters: stopLoading first enables the button and hides the shimmer, then the list
     * and the commissions are filled from the same response.
     */
    private fun initData(data: UpCardDepositStep2Response?) {
        stopLoading()
        setList(false, data)
        mCommissionsView.setCommissionsData(data?.fullDisclosureData, context?.getString(R.string.up_card_toolbar_title))
        mCommissionsView.visible()
    }

    private fun negativeBalanceBlock(error: BranotecException?){
        // context!! throws if the fragment is detached when the NegativeBalanceBlock state
        // arrives.
        createGenericDialog(context!!) {
            cancelable = false
            isBgTransparent = false
            isCloseFragmentAfterError = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(error?.messageText)
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            positiveClickListener {
                // The positive and close actions do the same three things: flag the populator
                // value (nothing happens if it is null), dismiss the dialog and go back one step.
                getPopulatorLiveData()?.value?.isNegativeBalanceBlocked = true
                mDialog?.dismiss()
                mClickButtons?.onBack()
            }
            closeClickListener {
                getPopulatorLiveData()?.value?.isNegativeBalanceBlocked = true
                mDialog?.dismiss()
                mClickButtons?.onBack()
            }
        }
    }

    override fun observe() {
        // The fragment itself is the lifecycle owner here, and states not matched below are
        // ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is UpCardState.Loading -> {
                    setList(true)
                }
                is UpCardState.Error -> {
                    showError(it.error)
                }
                is UpCardState.SuccessChargeStep2 -> {
                    initData(it.data)
                }
                is UpCardState.NegativeBalanceBlock -> {
                    negativeBalanceBlock(it.error)
                }
                else -> {}
            }
        }
    }

    private fun showError(e: BranotecException?) {
        stopLoading()
        // The error is not shown on this screen; its message text is handed to
        // showErrorOnPreviousScreen after loading stops.
        showErrorOnPreviousScreen(e?.messageText)
    }

    /**
     * This step sets no validation condition, so it always counts as satisfied.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun getLayout(): Int = R.layout.fragment_up_card_charge_step2_layout

    override fun collectData(populator: UpCardPopulate) {

    }

    /**
     * Builds one untitled section with three bullets. Without data (while loading), every value is
     * an empty string and the list is told to draw its loading state.
     */
    private fun setList(isLoading: Boolean, data: UpCardDepositStep2Response? = null) {
        val sections: ArrayList<SectionData> = ArrayList()
        val bullets: ArrayList<BulletData> = ArrayList()

        // Party comments when present, otherwise the card number suffix
        val cardCreation = if (!data?.partyComments.isNullOrEmpty()) data?.partyComments ?: "" else data?.plasticCardNumberSuffix ?: ""
        val nameLabel: String = StaticDataManager.getStaticText(DEPOSIT_AMOUNT)
        var depositAmount: String = data?.eventAmount?.formatCurrency() ?: ""

        bullets.add(BulletData(nameLabel, cardCreation))
        bullets.add(BulletData(StaticDataManager.getStaticText(UP_CARD_LOAD), depositAmount))

        val balance: String = data?.plasticCardCurrentBalanceAmount?.formatCurrency() ?: ""
        val balanceLabel: String = StaticDataManager.getStaticText(UP_CARD_CURRENT_BALANCE)

        bullets.add(BulletData(balanceLabel, balance))

        // In loading mode only the comment shimmer is shown; mComment is not hidden here, so
        // toolbarBackListeners hides it itself.
        if (isLoading) {
            mCommentShimmering.visible()
        } else {
            // The comment text is set only when real data arrives, and the shimmer is then
            // removed.
            mComment.text = StaticDataManager.getStaticText(UP_CARD_COMMENT)
            mComment.visible()
            mCommentShimmering.gone()
        }
        sections.add(SectionData(null, bullets))

        // The loading flag goes to the list along with the sections.
        mUpCardList.setData(sections, isLoading)
    }

    /**
     * Ids of static texts read through StaticDataManager.getStaticText for the title, the comment,
     * the button and the bullet labels.
     */
    companion object {
        private const val TITLE = 17
        private const val UP_CARD_COMMENT = 1101
        private const val BUTTON_TEXT = 1105
        private const val UP_CARD_LOAD = 1106
        private const val UP_CARD_CURRENT_BALANCE = 1818
        private const val DEPOSIT_AMOUNT = 1107
    }
}
