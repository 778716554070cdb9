/*
 * Shows the restore-card-code step that confirms where an SMS will go: a header with the card
 * suffix, a title, a masked phone number, an optional comment and commission data, plus a Next
 * button and an abandon dialog. The fragment reads the flow's shared populate object through
 * getPopulatorLiveData. initView wires the views and calls loading, which caches
 * smsRequestRequired and, when it is true, shows shimmer placeholders. View-model states drive the
 * rest: Loading fills from data already in the populate object or asks the view model for SMS
 * details, SuccessSmsFlow fills the views and stops the shimmer, and Error shows the message on
 * the previous screen.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.steps

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardSMSStep1VM
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsData
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The base fragment is given the view-model class so it can create mViewModel, and it is typed by
 * the populate object that it shares with the other steps of the flow.
 */
class RestoreCreditCardSMSStep1 :
    BaseVMFlowFragment<RestoreCreditCardCodePopulate, RestoreCreditCardSMSStep1VM>(RestoreCreditCardSMSStep1VM::class.java) {

    private lateinit var mHeaderView: UpperGreyHeader
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mPhoneTitle: AppCompatTextView
    private lateinit var mPhone: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mCommentIcon: AppCompatImageView
    private lateinit var mCommissionView: NewCommissionView
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mTitleShimmer2: ShimmerTextView
    private lateinit var mPhoneTitleShimmer: ShimmerTextView
    private lateinit var mPhoneShimmer: ShimmerTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Kept in a field so that the dialog's own click listeners can reach its mDialog to dismiss
     * it.
     */
    private var mLeavingAlertDialog: GenericLottieDialog? = null

    /**
     * Set in loading and read later by loadData, so loading must run before loadData, which is the
     * order initView and reload keep.
     */
    private var mSMSRequestRequired = false
    private lateinit var mButtonConfig: BottomConfig

    override fun observe() {
        // Unlisted states fall into the empty else branch and change nothing on this screen.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is RestoreCreditCardCodeState.SuccessSmsFlow -> onSuccess(it.data)
                is RestoreCreditCardCodeState.Error -> onError(it.error)
                is RestoreCreditCardCodeState.Loading -> loadData()
                is RestoreCreditCardCodeState.Reload -> reload()
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mHeaderView = view.findViewById(R.id.restore_card_code_sms_step1_grey_header)
        mLottie = view.findViewById(R.id.restore_card_code_sms_step1_lottie)
        mTitle = view.findViewById(R.id.restore_card_code_sms_step1_title)
        mPhoneTitle = view.findViewById(R.id.restore_card_code_sms_step1_phone_title)
        mPhone = view.findViewById(R.id.restore_card_code_sms_step1_phone)
        mComment = view.findViewById(R.id.restore_card_code_sms_step1_comment)
        mCommentIcon = view.findViewById(R.id.restore_card_code_sms_step1_comment_asterix)
        mCommissionView = view.findViewById(R.id.restore_card_code_sms_step1_commission)
        mTitleShimmer = view.findViewById(R.id.restore_card_code_sms_step1_title_shimmer1)
        mTitleShimmer2 = view.findViewById(R.id.restore_card_code_sms_step1_title_shimmer2)
        mPhoneTitleShimmer = view.findViewById(R.id.restore_card_code_sms_step1_phone_title_shimmer)
        mPhoneShimmer = view.findViewById(R.id.restore_card_code_sms_step1_phone_shimmer)
        mCommentShimmer = view.findViewById(R.id.restore_card_code_sms_step1_comment_shimmer)
        mButtonsView = view.findViewById(R.id.restore_card_code_sms_step1_bottom_view)
        // BottomBarView is registered as a lifecycle observer, so it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4715))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Despite the name setMLeftClicked, this is the only click handler given to the single
        // NEXT button, and it advances the flow through mClickButtons.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }

        // Runs at the end, after every lateinit view is assigned, because loading touches the
        // header, the Lottie view and the shimmer views.
        loading()
    }

    private fun loading() {
        // A missing populate value or flag counts as false, meaning no request is needed and the
        // data already held in smsFlowData is used.
        mSMSRequestRequired = getPopulatorLiveData()?.value?.smsRequestRequired ?: false
        // Shimmer placeholders start only when a request is pending, while the Lottie animation
        // plays in both cases.
        handleShimmer(mSMSRequestRequired, true)

        if (!mSMSRequestRequired) {
            // The header suffix comes from smsFlowData when no request is needed and from
            // lobbyData otherwise, and the title is left unchanged if the suffix is null.
            getPopulatorLiveData()?.value?.smsFlowData?.plasticCardNumberSuffix?.let {
                mHeaderView.setHeaderTitle(StaticDataManager.getStaticText(4710).findAndReplace(it))
            }
        } else {
            getPopulatorLiveData()?.value?.lobbyData?.plasticCardNumberSuffix?.let {
                mHeaderView.setHeaderTitle(StaticDataManager.getStaticText(4710).findAndReplace(it))
            }
        }
    }

    private fun loadData() {
        // When no request is needed, fillData is passed false, so it leaves the shimmer alone.
        // loading has already hidden it in this case.
        if (!mSMSRequestRequired) {
            getPopulatorLiveData()?.value?.smsFlowData?.plasticCardNumberSuffix?.let {
                mHeaderView.setHeaderTitle(StaticDataManager.getStaticText(4710).findAndReplace(it))
            }

            fillData(getPopulatorLiveData()?.value?.smsFlowData, false)
        } else {
            getPopulatorLiveData()?.value?.lobbyData?.plasticCardNumberSuffix?.let {
                mHeaderView.setHeaderTitle(StaticDataManager.getStaticText(4710).findAndReplace(it))
            }

            // Missing chosen-phone fields are sent as empty strings through orEmpty instead of
            // null. The result comes back later as a SuccessSmsFlow or Error state.
            mViewModel.checkDetailsForSMSOption(
                "4",
                getPopulatorLiveData()?.value?.chosenPhone?.phoneNumber.orEmpty(),
                getPopulatorLiveData()?.value?.chosenPhone?.phoneNumberPrefix.orEmpty(),
                getPopulatorLiveData()?.value?.chosenPhone?.index.orEmpty()
            )
        }
    }

    private fun reload() {
        // Repeats the whole start-up sequence so that the flag and header are refreshed before the
        // data is loaded again.
        loading()
        loadData()
    }

    private fun onSuccess(response: RestoreCreditCardSmsFlowResponse?) {
        // The response is wrapped with the lobbyData card suffix, which matches the suffix the
        // header uses in the request case. A null response is treated as an error with no
        // exception.
        response?.let {
            fillData(
                RestoreCreditCardSmsData(
                    it,
                    getPopulatorLiveData()?.value?.lobbyData?.plasticCardNumberSuffix
                ),
                true
            )
        } ?: run {
            onError(null)
        }
    }

    private fun fillData(data: RestoreCreditCardSmsData?, screenGotSMSResponse: Boolean) {
        // Nothing is filled when either the wrapper or its inner data is null, and in that case
        // the shimmer is not stopped either.
        data?.data?.let { response ->
            mTitle.text = response.partyComments
            mPhoneTitle.text = StaticDataManager.getStaticText(4714)
            // The phone is shown only when both parts are present. For example, prefix "052" and
            // masked "***1234" give "052-***1234", and if either part is null or empty the text is
            // "".
            mPhone.text = if (response.phoneNumberPrefix.isNullOrEmpty() || response.phoneNumberWithMusk.isNullOrEmpty()) "" else
                "${response.phoneNumberPrefix}-${response.phoneNumberWithMusk}"

            // The comment text is shown only for message code "56" with a non-null description.
            // Otherwise the comment and its icon are set to gone.
            if (response.message?.messageCode == "56" && response.message?.messageDescription != null) {
                mComment.text = response.message?.messageDescription
            } else {
                mComment.gone()
                mCommentIcon.gone()
            }

            // Commission data is applied only when fullDisclosureData is present, and the label
            // comes from static text.
            response.fullDisclosureData?.let {
                mCommissionView.setCommissionsData(
                    it,
                    StaticDataManager.getStaticText(2435)
                )
            }

            // Only the response path stops the shimmer here, without replaying the Lottie
            // animation.
            if (screenGotSMSResponse) {
                handleShimmer(false, false)
            }
        }
    }

    private fun onError(e: BranotecException?) {
        // A null exception passes a null message on to showErrorOnPreviousScreen.
        showErrorOnPreviousScreen(e?.messageText)
    }

    /**
     * Swaps between the real views and their shimmer placeholders. Real views become INVISIBLE
     * while loading so they keep their space, and shimmers become GONE afterwards.
     */
    private fun handleShimmer(showLoading: Boolean, playAnimation: Boolean) {
        if (playAnimation) mLottie.playAnimation()

        if (showLoading) {
            mTitleShimmer.startShimmering()
            mTitleShimmer2.startShimmering()
            mPhoneTitleShimmer.startShimmering()
            mPhoneShimmer.startShimmering()
            mCommentShimmer.startShimmering()
        } else {
            mTitleShimmer.stopShimmering()
            mTitleShimmer2.stopShimmering()
            mPhoneTitleShimmer.stopShimmering()
            mPhoneShimmer.stopShimmering()
            mCommentShimmer.stopShimmering()
        }

        mTitle.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE
        mPhoneTitle.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE
        mPhone.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE
        mComment.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE
        mCommentIcon.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE
        mCommissionView.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE

        mTitleShimmer.visibility = if (showLoading) View.VISIBLE else View.GONE
        mTitleShimmer2.visibility = if (showLoading) View.VISIBLE else View.GONE
        mPhoneTitleShimmer.visibility = if (showLoading) View.VISIBLE else View.GONE
        mPhoneShimmer.visibility = if (showLoading) View.VISIBLE else View.GONE
        mCommentShimmer.visibility = if (showLoading) View.VISIBLE else View.GONE
    }

    private fun showAbandonDialog() {
        // The listener reports the current login state from the SessionManager singleton to the
        // dialog.
        mLeavingAlertDialog = GenericLottieDialog(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            // The dialog cannot be cancelled, so it is closed only through its negative, positive
            // or close actions.
            cancelable = false
            // The animation is chosen by StaticDataManager.isMale, and setLottie receives true in
            // both branches.
            if (StaticDataManager.isMale) {
                this.setLottie(R.raw.abandonments_animation, true)
            } else {
                this.setLottie(R.raw.abandonments_animation_woman, true)
            }
            this.setMessageText(StaticDataManager.getStaticText(184))
            this.setPositiveBtnText(StaticDataManager.getStaticText(185))
            this.setNegativeBtnText(StaticDataManager.getStaticText(186))
            this.negativeClickListener { mLeavingAlertDialog?.mDialog?.dismiss() }
            this.positiveClickListener {
                // Confirming sets result code 8 on the host activity and finishes it, ending the
                // whole flow and not just this step.
                this@RestoreCreditCardSMSStep1.activity?.setResult(8)
                this@RestoreCreditCardSMSStep1.activity?.finish()
            }
            this.closeClickListener { mLeavingAlertDialog?.mDialog?.dismiss() }
        }
        mLeavingAlertDialog?.create()?.show()
    }

    override fun conditionSatisfied(): Boolean {
        // Reports the step as ready once the title shimmer is no longer visible, which is the case
        // after handleShimmer(false, ...) sets it to GONE.
        return !mTitleShimmer.isVisible()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_restore_credit_card_code_sms_step1
    }

    override fun populate(populate: RestoreCreditCardCodePopulate?) {
        // The first callback opens the abandon confirmation dialog, and the second goes back
        // through mClickButtons. The populate argument itself is not read here.
        updateToolbarListeners({ showAbandonDialog() }, { mClickButtons?.onBack() })
    }

    override fun collectData(populate: RestoreCreditCardCodePopulate) {
        //no data to collect
    }
}
