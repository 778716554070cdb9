/*
 * Shows the closing screen of a direct debit flow, reporting a completed create or update. The
 * view starts in a loading state with shimmer placeholders and the left bottom button disabled. It
 * stays that way until the view model emits an approved create or update state. Either state's
 * handler swaps the placeholders for real text, fills amount and account lines from the response,
 * and plays the Lottie animation. The from and to account lines stay hidden until the slide
 * animator ends, and that animator is cancelled when the view is destroyed.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitEndingStepVM
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.ApproveCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.ConfirmationUpdateDirectDebitResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class DirectDebitEndingStep : BaseVMFlowFragment<DirectDebitPopulate, DirectDebitEndingStepVM>(DirectDebitEndingStepVM::class.java) {

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mToAccount: AppCompatTextView
    private lateinit var mFromAccount: AppCompatTextView
    private lateinit var mShare: AppCompatTextView
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mTitle2Shimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mToAccountIV: AppCompatImageView
    private lateinit var mFromAccountIV: AppCompatImageView
    private lateinit var mLottie: LottieAnimationView
    /**
     * Kept nullable so onDestroyView can detach its listener, cancel it and drop it even if no
     * response ever arrived.
     */
    private var mAnim: ObjectAnimator? = null
    private var mButtonConfig : BottomConfig? = null

    override fun getLayout(): Int {
        return R.layout.fragment_direct_debit_step_6
    }

    override fun initView(view: View) {
        super.initView(view)
        mButtonsView = view.findViewById(R.id.direct_debit_step_6_buttons_view)
        mTitle = view.findViewById(R.id.direct_debit_step_6_title)
        mAmount = view.findViewById(R.id.direct_debit_step_6_amount)
        mComment = view.findViewById(R.id.direct_debit_step_6_comment)
        mFromAccount = view.findViewById(R.id.direct_debit_step_6_from_account)
        mToAccount = view.findViewById(R.id.direct_debit_step_6_to_account)
        mShare = view.findViewById(R.id.direct_debit_step_6_share)
        mTitleShimmer = view.findViewById(R.id.title_shimmer)
        mTitle2Shimmer = view.findViewById(R.id.title_shimmer_2)
        mAmountShimmer = view.findViewById(R.id.amount_shimmer)
        mCommentShimmer = view.findViewById(R.id.comment_shimmer)
        mFromAccountIV = view.findViewById(R.id.direct_debit_step_6_from_account_iv)
        mToAccountIV = view.findViewById(R.id.direct_debit_step_6_to_account_iv)
        mLottie = view.findViewById(R.id.direct_debit_step_6_lottie)

        handleShimmering(true)
        initTextFields()
        initProceedBtnLogic()

        // The left button opens the lobby activity and finishes this one, so this screen is not
        // left on the back stack. The right button only finishes.
        mButtonsView.mLeftClicked = {
            startActivity(DirectDebitLobbyActivity.openDirectDebitLobbyFrom(requireContext(),0))
            activity?.finish()
            activity?.overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_right,
                R.anim.credit_fragment_slide_out_to_left)
        }

        mButtonsView.mRightClicked = {
            activity?.finish()
        }
    }
    /**
     * Plays the Lottie view at 1.5x speed and slides it horizontally to just left of the
     * destination icon. For example, if the icon's screen x is 600 px and 10 dp converts to 30 px,
     * the target x is 570.
     */
    private fun startLottie() {
        mLottie.playAnimation()
        mLottie.speed = 1.5f

        val location = IntArray(2)
        mToAccountIV.getLocationOnScreen(location)
        val x = location[0]

        mAnim = ObjectAnimator.ofFloat(mLottie, "x", x - dpToPx(10).toFloat())
        mAnim?.duration = 900
        // The account lines are revealed only here, at the end of the slide, with a fade-in.
        // Nothing else in this class makes them visible.
        mAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mFromAccount.visibility = View.VISIBLE
                mToAccount.visibility = View.VISIBLE
                mFromAccount.startAnimation(AnimationUtils.loadAnimation(context, R.anim.transfer_lottie_fade_in))
                mToAccount.startAnimation(AnimationUtils.loadAnimation(context, R.anim.transfer_lottie_fade_in))
            }
        })
        mAnim?.start()
    }

    /**
     * Listeners are removed before cancel because ObjectAnimator.cancel also dispatches
     * onAnimationEnd. Without this, the end callback would run animations on views of a destroyed
     * layout.
     */
    override fun onDestroyView() {
        mAnim?.removeAllListeners()
        mAnim?.cancel()
        mAnim = null
        super.onDestroyView()
    }

    override fun populate(populate: DirectDebitPopulate?) {}

    /**
     * Toggles every placeholder and real view between the loading and loaded layouts. Both account
     * text views are set invisible on every call, whatever the flag, so they wait for startLottie
     * to reveal them.
     */
    private fun handleShimmering(isLoading: Boolean) {
        mFromAccount.visibility = View.INVISIBLE
        mToAccount.visibility = View.INVISIBLE
        if (isLoading) mTitleShimmer.startShimmering() else mTitleShimmer.stopShimmering()
        if (isLoading) mTitle2Shimmer.startShimmering() else mTitle2Shimmer.stopShimmering()
        if (isLoading) mAmountShimmer.startShimmering() else mAmountShimmer.stopShimmering()
        if (isLoading) mCommentShimmer.startShimmering() else mCommentShimmer.stopShimmering()
        // While loading, the left button cannot be pressed, so the lobby cannot be opened before
        // the result is shown.
        if (isLoading) mButtonsView.disableLeftButton() else mButtonsView.enableLeftButton()
        mTitleShimmer.visibility = if (isLoading) View.VISIBLE else View.GONE
        mTitle2Shimmer.visibility = if (isLoading) View.VISIBLE else View.GONE
        mAmountShimmer.visibility = if (isLoading) View.VISIBLE else View.GONE
        mCommentShimmer.visibility = if (isLoading) View.VISIBLE else View.GONE
        mFromAccountIV.visibility = if (isLoading) View.VISIBLE else View.GONE
        mTitle.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        mAmount.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        mComment.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        mLottie.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        mFromAccountIV.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Picks the title from the flow type held in the populator. Types 1 and 2 share the same
     * static text, and any other value falls to the else branch. That includes a null populator,
     * null live data value or null type.
     */
    private fun initTextFields() {
        val directDebitFlowType = getPopulatorLiveData()?.value?.directDebitFlowType

        val text: String? = when (directDebitFlowType) {
            1 -> StaticDataManager.getStaticText(4202)
            2 -> StaticDataManager.getStaticText(4202)
            else -> {
                StaticDataManager.getStaticText(4015)
            }
        }
        mTitle.text = text
        // Raises the source icon above its siblings in its parent's drawing order, so the animated
        // Lottie view passes beneath it.
        mFromAccountIV.bringToFront()
    }

    private fun initProceedBtnLogic() {
        // Registers the bar view with the fragment lifecycle before its configuration is applied.
        lifecycle.addObserver(mButtonsView)
        // Builds two buttons with the same behaviour, action, size and style. They differ only in
        // their static text.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(4010))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build(), BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build())
        mButtonsView.setBottomConfig(mButtonConfig!!)
    }

    /**
     * Only the two approved states are handled. Any other state is ignored, leaving the shimmer
     * placeholders and disabled left button in place.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is DirectDebitState.CreateDirectDebitApproved ->  initCreateData(it.approveCreateDirectDebitsResponse)
                is DirectDebitState.UpdateDirectDebitApproved -> initUpdateData(it.approvalResponse)
                else -> {}
            }
        }
    }

    /**
     * Fills the screen from an update confirmation, reading amount and destination details from
     * the nested standing order objects. The comment line is left as the loading toggle made it,
     * since this path does not set it.
     */
    private fun initUpdateData(data: ConfirmationUpdateDirectDebitResponse) {

        handleShimmering(false)

        startLottie()

        mAmount.formatToSmallSymbol(mAmount.context.getString(R.string.nis_symbol), data.standingOrderDetails.standingOrderAmount, 0.7f)
        // The accessibility description appends the raw amount value to a prefix string, so screen
        // readers do not get the symbol formatting.
        mAmount.contentDescription = getString(R.string.transfers_on_amount_content_description) + data.standingOrderDetails.standingOrderAmount

        val creditedAccountName = data.standingOrderTypes.creditedAccountName
        // A non-empty account name becomes its own line above the branch and account. For example,
        // name "Home", branch 12 and account 3456 give "Home\n12-3456". A null or empty name gives
        // just "12-3456".
        val commentStr = if (creditedAccountName.isNullOrEmpty()) "" else "${data.standingOrderTypes.creditedAccountName}\n"

        mToAccount.text =
            findAndReplace(
                StaticDataManager.getStaticText(107),
                "$commentStr${data.standingOrderTypes.creditedBranchNumber}-${data.standingOrderTypes.creditedAccountNumber}"
            )

        // If partyNickName is null the let block is skipped and the text is set to null, which a
        // TextView shows as empty. The source account numbers come from the session's selected
        // account, not from the response.
        mFromAccount.text = UserDataManager.partyNickName?.let { nickname ->
            findAndReplace(
                StaticDataManager.getStaticText(106),
                "$nickname ${SessionManager.getInstance().selectedAccountDetails.branchNumber}-${SessionManager.getInstance().selectedAccountDetails.accountNumber}")
        }
        mFromAccount.contentDescription = getString(R.string.transfers_to_content_description) + UserDataManager.partyFirstName

        initShareLogic()
    }

    /**
     * Fills the screen from a create approval, whose fields sit directly on the response. The flow
     * otherwise matches initUpdateData, except for the optional comment line and the operations
     * counter update.
     */
    private fun initCreateData(data: ApproveCreateDirectDebitsResponse) {
        handleShimmering(false)

        startLottie()

        // The amount is turned into a string through a template before formatting. The update path
        // passes its amount field directly.
        mAmount.formatToSmallSymbol(mAmount.context.getString(R.string.nis_symbol), "${data.standingOrderAmount}", 0.7f)
        mAmount.contentDescription = getString(R.string.transfers_on_amount_content_description) + data.standingOrderAmount

        // The comment line is shown only when the credited comment is non-empty. Otherwise it is
        // removed from the layout with gone rather than just hidden.
        if (!TextUtils.isEmpty(data.deliveryCreditedComment)) {
            mComment.text = findAndReplace(StaticDataManager.getStaticText(108), data.deliveryCreditedComment)
            mComment.visible()
        } else {
            mComment.gone()
        }

        val creditedAccountName = data.creditedAccountName
        val commentStr = if (creditedAccountName.isNullOrEmpty()) "" else "${data.creditedAccountName}\n"
        mToAccount.text = findAndReplace(StaticDataManager.getStaticText(107), "$commentStr${data.creditedBranchNumber}-${data.creditedAccountNumber}")
        // The user operations count is updated only on this create path, with the direct money
        // transfer action id. Updates do not touch it.
        UserDataManager.setUserOperationsCount(requireContext(),ActionTypeEnum.DIRECT_MONEY_TRANSFER.id)
        mFromAccount.text = UserDataManager.partyNickName?.let { nickname ->
            findAndReplace(StaticDataManager.getStaticText(106),
                "$nickname ${SessionManager.getInstance().selectedAccountDetails.branchNumber}-${SessionManager.getInstance().selectedAccountDetails.accountNumber}") }
        mFromAccount.contentDescription = getString(R.string.transfers_to_content_description) + UserDataManager.partyFirstName
        initShareLogic()
    }

    fun initShareLogic() {

    }

    override fun cleanStepOnBack(populate: DirectDebitPopulate?) {}

    /**
     * This step never blocks moving on.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Collecting data here only dismisses the soft keyboard and writes nothing into the populate
     * object.
     */
    override fun collectData(populate: DirectDebitPopulate) {
        hideKeyboard()
    }
}
