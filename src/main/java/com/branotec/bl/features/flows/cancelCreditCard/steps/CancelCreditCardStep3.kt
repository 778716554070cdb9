/*
 * Final, read-only screen of the cancel-credit-card flow, showing the outcome of the cancellation
 * request. initView binds the views, sets up the bottom bar and starts shimmer placeholders;
 * observe then waits for the view model to report a final success or error. On success, onSuccess
 * reads the flow's shared CancelCreditCardPopulate from getPopulatorLiveData and fills in the
 * card, the delivery address, the execution date and time, the comment, the attention text and the
 * commissions before swapping the placeholders for real content. The bottom buttons and the
 * toolbar close the activity with different result codes and post a home-page refresh request
 * through WhatsNewUpdateRequestLiveData.
 */
package com.branotec.bl.features.flows.cancelCreditCard.steps

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardState
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardStep3VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The view model class is passed to the base constructor, and mViewModel in observe is of this
 * type.
 */
class CancelCreditCardStep3 : BaseVMFlowFragment<CancelCreditCardPopulate, CancelCreditCardStep3VM>(
    CancelCreditCardStep3VM::class.java
) {
    /**
     * These lateinit views are assigned only in initView; handleShimmering, onSuccess and
     * onDestroyView read them, so calling any of these first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCheckAnim: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mCardTextView: AppCompatTextView
    private lateinit var mAddressTitleTextView: AppCompatTextView
    private lateinit var mAddress1TextView: AppCompatTextView
    private lateinit var mAddress2TextView: AppCompatTextView
    private lateinit var mAddress3TextView: AppCompatTextView
    private lateinit var mDateTextView: AppCompatTextView
    private lateinit var mCommentTextView: AppCompatTextView
    private lateinit var mCommentIcon: AppCompatImageView
    private lateinit var mCommission: NewCommissionView
    private lateinit var mExpandableLayout: ExpandableLayoutWithTitle
    private lateinit var mButtonsView: BottomBarView

    private var mButtonConfig: BottomConfig? = null

    /**
     * The four text shimmers and the profile shimmer are shown in place of the content until the
     * final result arrives.
     */
    private lateinit var mShimmer1: ShimmerTextView
    private lateinit var mShimmer2: ShimmerTextView
    private lateinit var mShimmer3: ShimmerTextView
    private lateinit var mShimmer4: ShimmerTextView
    private lateinit var mShimmerProfile: ShimmerProfile

    override fun conditionSatisfied(): Boolean = true

    override fun collectData(populate: CancelCreditCardPopulate) {
        // Not used
    }

    /**
     * Only the two final-step states are handled; any other state leaves the screen as it is, so
     * the shimmer stays until success or error arrives. The fragment itself, not
     * viewLifecycleOwner, is the lifecycle owner passed to observe.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(
            this,
            { state ->
                when (state) {
                    is CancelCreditCardState.FinalStepSuccess -> onSuccess(state.success)
                    is CancelCreditCardState.FinalStepError -> onError()
                    else -> {}
                }
            }
        )
    }

    override fun initView(view: View) {
        super.initView(view)

        mCheckAnim = view.findViewById(R.id.cancel_card_step3_check_animation)
        mTitle = view.findViewById(R.id.cancel_card_step3_title)
        mCardTextView = view.findViewById(R.id.cancel_card_step3_card_to_cancel)
        mAddressTitleTextView = view.findViewById(R.id.cancel_card_step3_address_title)
        mAddress1TextView = view.findViewById(R.id.cancel_card_step3_address_1)
        mAddress2TextView = view.findViewById(R.id.cancel_card_step3_address_2)
        mAddress3TextView = view.findViewById(R.id.cancel_card_step3_address_3)
        mDateTextView = view.findViewById(R.id.cancel_card_step3_date)
        mCommentTextView = view.findViewById(R.id.cancel_card_step3_comment)
        mCommentIcon = view.findViewById(R.id.cancel_card_step3_comment_bullet)
        mCommission = view.findViewById(R.id.cancel_card_step3_expand_commissions)
        mExpandableLayout = view.findViewById(R.id.cancel_card_step3_expand_attention)
        mButtonsView = view.findViewById(R.id.cancel_card_step3_bottom_view)
        // The bottom bar observes the view's lifecycle, so it is cleared and let go when the view
        // is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        // Both buttons share one style, size and NEXT action and differ only in the static texts
        // 26 and 8; setBottomConfig receives the pair in one BottomConfig.
        mButtonConfig = BottomConfig(
            BottomButtonConfig
                .Builder()
                .setText(StaticDataManager.getStaticText(26))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build(),
            BottomButtonConfig
                .Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Sets result code 2 with the extra go_to_inner_world = 1, posts a home-page request built
        // with explicit arguments, then leaves ending the flow to mClickButtons. If mClickButtons
        // is null, nothing here closes the screen, and setResult only reaches the caller once the
        // activity finishes.
        mButtonsView.mLeftClicked = {
            val resultIntent = Intent()
            resultIntent.putExtra("go_to_inner_world", 1)
            activity?.setResult(2, resultIntent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                WorldFowardWrapper(1, 0, false, 2, 8)
            )
            mClickButtons?.finishWizrd()
        }
        // Same close-out as the toolbar listener in populate: a default WorldFowardWrapper
        // request, result code 4, and the activity is finished directly.
        mButtonsView.mRightClicked = {
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper())
            hideKeyboard()
            activity?.setResult(4)
            activity?.finish()
        }

        mShimmer1 = view.findViewById(R.id.cancel_card_step3_shimmer1)
        mShimmer2 = view.findViewById(R.id.cancel_card_step3_shimmer2)
        mShimmer3 = view.findViewById(R.id.cancel_card_step3_shimmer3)
        mShimmer4 = view.findViewById(R.id.cancel_card_step3_shimmer4)
        mShimmerProfile = view.findViewById(R.id.cancel_card_step3_approve_shimmer)

        // Content stays hidden until onSuccess calls handleShimmering(false).
        handleShimmering(true)
    }

    /**
     * The populate is read when the result arrives, not in collectData. If it is null or of
     * another type, the shimmer stays on, but the result is still set to RESULT_OK at the end.
     */
    private fun onSuccess(response: ChecksOrderApproveResponse?) {
        val populate = getPopulatorLiveData()?.value
        if (populate is CancelCreditCardPopulate) {
            handleShimmering(false)
            mTitle.text = StaticDataManager.getStaticText(1485)
            // When the card or its suffix is missing, an empty string is substituted into static
            // text 4316.
            mCardTextView.text =
                StaticDataManager.getStaticText(4316).findAndReplace(
                    populate.plasticCard?.plasticCardNumberSuffix ?: ""
                )

            // A delivery address type code of "3" shows the party's address from the stored
            // approve response on one line; any other code shows the branch across three lines.
            if (populate.deliveryAddressTypeCode == "3") {
                mAddressTitleTextView.text =
                    StaticDataManager.getStaticText(4317)
                // The zip code is appended after a comma unless it is "0" or null: address "Main
                // St" with zip "12345" gives "Main St, 12345", and zip "0" gives "Main St".
                val address = populate.checksOrderApproveResponse?.partyFullAddress +
                        populate.checksOrderApproveResponse?.zipCode?.let { zipCode ->
                            if (zipCode == "0") "" else ", $zipCode"
                        }.orEmpty()
                mAddress1TextView.text = address
                // These run after handleShimmering(false) has made all address lines visible;
                // moving them before that call would bring the two empty lines back.
                gone(mAddress2TextView)
                gone(mAddress3TextView)
            } else {
                mAddressTitleTextView.text =
                    StaticDataManager.getStaticText(1483)
                mAddress1TextView.text = populate.branchInfo
                mAddress2TextView.text = populate.branchStreet
                mAddress3TextView.text = populate.branchCity
            }

            // Text 4318 receives two values: executingDate converted from yyyyMMdd to dd.MM.yy,
            // and the time part of formattedExecutingDate as HH:mm, so a value ending in
            // T14:05:00.000Z yields "14:05". A missing value becomes an empty string.
            mDateTextView.text = StaticDataManager.getStaticText(4318).findAndReplace(
                response?.executingDate?.let { it.dateFormat("yyyyMMdd", "dd.MM.yy") }.orEmpty(),
                response?.formattedExecutingDate?.let {
                    it.dateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "HH:mm"
                    )
                }.orEmpty()
            )

            mCommentTextView.text = populate.partyComment

            // The let has no safe-call, so the block runs even when attentionText is null and the
            // text view is then left empty. clearContent comes first so that a repeated success
            // does not stack a second text view.
            populate.attentionText.let { attentions ->
                val textView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_text_layout, null) as TextView
                textView.text = attentions
                textView.textSize = 13.0f
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_marine))
                mExpandableLayout.clearContent()
                mExpandableLayout.addView(textView)
            }

            // The commissions view gets the disclosure data with static text 1499 as its heading,
            // and all of its colors are set to blue_marine to match the attention text.
            mCommission.setCommissionsData(
                populate.disclosureData,
                StaticDataManager.getStaticText(1499)
            )
            mCommission.setAllColors(ContextCompat.getColor(requireContext(), R.color.blue_marine))

        }
        // This runs whether or not the populate check passed; a later button or toolbar action
        // replaces it with result code 2 or 4.
        activity?.setResult(Activity.RESULT_OK)
    }

    /**
     * Only the base error display is shown; the shimmer state is not changed here.
     */
    private fun onError() {
        showErrorOnCurrentScreen()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_cancel_credit_card_step3
    }

    /**
     * Switches between the loading placeholders and the real content. While loading, the check
     * animation and the title are INVISIBLE rather than GONE, so they keep their space in the
     * layout. The animation starts only when the content is revealed.
     */
    private fun handleShimmering(show: Boolean) {
        if (show) {
            mShimmer1.startShimmering()
        } else {
            mShimmer1.stopShimmering()
        }
        if (show) {
            mShimmer2.startShimmering()
        } else {
            mShimmer2.stopShimmering()
        }
        if (show) {
            mShimmer3.startShimmering()
        } else {
            mShimmer3.stopShimmering()
        }
        if (show) {
            mShimmer4.startShimmering()
        } else {
            mShimmer4.stopShimmering()
        }
        mShimmer1.visibility = if (show) View.VISIBLE else View.GONE
        mShimmer2.visibility = if (show) View.VISIBLE else View.GONE
        mShimmer3.visibility = if (show) View.VISIBLE else View.GONE
        mShimmer4.visibility = if (show) View.VISIBLE else View.GONE

        mShimmerProfile.visibility = if (show) View.VISIBLE else View.GONE

        mCheckAnim.visibility = if (show) View.INVISIBLE else View.VISIBLE
        if (!show) mCheckAnim.playAnimation()
        mTitle.visibility = if (show) View.INVISIBLE else View.VISIBLE
        mCardTextView.visibility = if (show) View.GONE else View.VISIBLE
        mAddressTitleTextView.visibility = if (show) View.GONE else View.VISIBLE
        mAddress1TextView.visibility = if (show) View.GONE else View.VISIBLE
        mDateTextView.visibility = if (show) View.GONE else View.VISIBLE
        mAddress2TextView.visibility = if (show) View.GONE else View.VISIBLE
        mAddress3TextView.visibility = if (show) View.GONE else View.VISIBLE
        mCommentTextView.visibility = if (show) View.GONE else View.VISIBLE
        mCommentIcon.visibility = if (show) View.GONE else View.VISIBLE
        mCommission.visibility = if (show) View.GONE else View.VISIBLE
        mExpandableLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * The populate data is not used; only the toolbar listeners are set. The first listener
     * finishes the activity with result code 4, like the right button, and the second does
     * nothing. The activity?.let skips everything when the fragment is detached.
     */
    override fun populate(populate: CancelCreditCardPopulate?) {
        updateToolbarListeners(
            {
                activity?.let {
                    WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper())
                    it.hideKeyboard()
                    it.setResult(4)
                    it.finish()
                }
            }, {})
    }

    /**
     * Cancelling before super.onDestroyView stops the Lottie animation started in handleShimmering
     * from running on a destroyed view.
     */
    override fun onDestroyView() {
        mCheckAnim.cancelAnimation()
        super.onDestroyView()
    }

}
