/*
 * Shows the outcome screen of a transfer flow once its view model reports the result. While it
 * waits, shimmer placeholders stand in for the real text views. When an ApproveTransfer state
 * arrives, the confirmation response fills in the amount, dates, messages, accounts and
 * commissions. populate receives the flow's collected data and stores the recipient details, which
 * init later combines with server fields. Many values are cached in fields so a click on the share
 * container can rebuild them into a SharingInformationItem. A Lottie view slides toward the
 * recipient icon; when the slide ends the account texts fade in and a rating prompt is scheduled.
 */
package com.branotec.bl.features.flows.transfers.steps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager.getAndroidKey
import com.branotec.bl.data.StaticDataManager.getStaticText
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.showApplicationRating
import com.branotec.bl.features.common.dialogs.ShareTransferInformationDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersStep4VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.SharingInformationItem
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.AcceptanceMessage
import com.branotec.bl.model.response.transfers.InfoMessages
import com.branotec.bl.model.response.transfers.MessagesItem
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.bl.model.response.transfers.TransferConfirmResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.shareScreen
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Fragment bound to TransfersStep4VM and the TransfersPopulate model; its view references are
 * lateinit and are valid only after initView has run.
 */
class TransfersFlowStep4 : BaseVMFlowFragment<TransfersPopulate, TransfersStep4VM>(TransfersStep4VM::class.java)  {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAdditionalText: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mExecutingDate: AppCompatTextView
    private lateinit var mDeliveryDate: AppCompatTextView
    private lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mFromAccount: AppCompatTextView
    private lateinit var mToAccount: AppCompatTextView
    private lateinit var mFromAccountIV: AppCompatImageView
    private lateinit var mToAccountIV: AppCompatImageView
    private lateinit var mShareContainer: LinearLayout
    private lateinit var mOtpText: AppCompatTextView
    private lateinit var mCommissionsView: NewCommissionView

    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mAdditionalTextShimmer: ShimmerTextView
    private lateinit var mLottieShimmer: ShimmerProfile
    private lateinit var mShareShimmer: ShimmerTextView
    private lateinit var mTransferExtraText: AppCompatTextView
    private lateinit var mReferenceNumber: AppCompatTextView
    private lateinit var mContainerAccessibility: View

    /**
     * Set by populate from transfersData; whether it is null decides which activity result and
     * home-page request the left button sends.
     */
    private var mTransfer: ArrayList<Transfer>? = null

    /**
     * Kept in a field so onDestroyView can cancel the slide animation started in startLottie and
     * drop the reference.
     */
    private var anim_2: ObjectAnimator? = null

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * The string fields below are cached from populate and init only so that the share click
     * handler can pass them to SharingInformationItem.
     */
    private var mToAccountNameText: String = ""
    private var mDeliveryDateText: String = ""
    private var mExecutingDateText: String = ""
    private var mBankName: String = "";
    private var mBranchNumber: String = "";
    private var mCreditedBankNumber: String = "";
    private var mAmountText: String = ""
    private var mReferencfeNumber: String = ""
    private var toAccount: String? = ""
    private var toAccountNumber: String? = ""
    private var mRegularComment: String = ""
    /**
     * Raw yyyyMMdd executing date from the server; the share item gets it alongside the formatted
     * mExecutingDateText, and an empty string when it is null.
     */
    private var mServerExecutingDate: String? = null
    /**
     * Becomes true only when the response's futureEventSwitch equals 1; it then picks static text
     * 3265 and the value 2 for the share item instead of 3264 and 1.
     */
    private var mFutureEventSwitch: Boolean = false
    private var mTime: String? = ""

    /**
     * Rebuilt on every click of the share container and then handed to the share dialog.
     */
    private lateinit var share: SharingInformationItem

    override fun getLayout(): Int {
        return R.layout.fragment_transfers_step4
    }

    /**
     * Finds every view first and only then enters the shimmer state, because handleShimmering and
     * the later init helpers touch those lateinit fields.
     */
    override fun initView(parent: View) {
        super.initView(parent)

        mButtonsView = parent.findViewById(R.id.transfers_step4_buttons_view)
        mTitle = parent.findViewById(R.id.transfers_step_4_title)
        mAdditionalText = parent.findViewById(R.id.transfers_step_4_additional_text)
        mAmount = parent.findViewById(R.id.transfers_step_4_amount)
        mComment = parent.findViewById(R.id.transfers_step_4_comment)
        mExecutingDate = parent.findViewById(R.id.transfers_step_4_executing_date)
        mDeliveryDate = parent.findViewById(R.id.transfers_step_4_delivery_date)
        mExpandableTextWithTitle = parent.findViewById(R.id.transfer_step_4_attention)
        mLottie = parent.findViewById(R.id.transfer_step_4_lottie)
        mFromAccountIV = parent.findViewById(R.id.transfers_step_4_from_account_iv)
        mToAccountIV = parent.findViewById(R.id.transfers_step_4_to_account_iv)
        mFromAccount = parent.findViewById(R.id.transfers_step_4_from_account)
        mToAccount = parent.findViewById(R.id.transfers_step_4_to_account)
        mShareContainer = parent.findViewById(R.id.transfer_step_4_share_container)
        mOtpText = parent.findViewById(R.id.transfers_step_4_otp_text)
        mTitleShimmer = parent.findViewById(R.id.title_shimmer)
        mAmountShimmer = parent.findViewById(R.id.amount_shimmer)
        mCommentShimmer = parent.findViewById(R.id.comment_shimmer)
        mAdditionalTextShimmer = parent.findViewById(R.id.additional_text_shimmer)
        mLottieShimmer = parent.findViewById(R.id.lottie_shimmer)
        mShareShimmer = parent.findViewById(R.id.share_shimmer)
        mTransferExtraText = parent.findViewById(R.id.transfers_step_4_transfer_extra_text)
        mReferenceNumber = parent.findViewById(R.id.transfers_step_4_reference_number)
        mCommissionsView = parent.findViewById(R.id.transfer_step_4_commissions)
        mContainerAccessibility = parent.findViewById(R.id.transfers_step_4_container_accessibility)
        handleShimmering(true)
        initTextFields()
        initBtnLogic()
        initShareLogic()
    }

    /**
     * Switches between the loading look (true) and the content look (false): shimmers start and
     * show or stop and hide, while the real views swap between INVISIBLE and VISIBLE, so they keep
     * their layout space while loading.
     */
    private fun handleShimmering(shimmer: Boolean) {
        // Both account texts stay hidden in either mode; the end listener in startLottie is what
        // reveals them.
        mFromAccount.visibility = View.INVISIBLE
        mToAccount.visibility = View.INVISIBLE

        if (shimmer) {
            mTitleShimmer.startShimmering()
        } else {
            mTitleShimmer.stopShimmering()
        }

        if (shimmer) {
            mAmountShimmer.startShimmering()
        } else {
            mAmountShimmer.stopShimmering()
        }

        if (shimmer) {
            mCommentShimmer.startShimmering()
        } else {
            mCommentShimmer.stopShimmering()
        }

        if (shimmer) {
            mAdditionalTextShimmer.startShimmering()
        } else {
            mAdditionalTextShimmer.stopShimmering()
        }

        if (shimmer) {
            mLottieShimmer.startShimmering()
        } else {
            mLottieShimmer.stopShimmering()
        }

        if (shimmer) {
            mShareShimmer.startShimmering()
        } else {
            mShareShimmer.stopShimmering()
        }

        // The left bottom button stays disabled while loading, so it cannot finish the wizard
        // before data has arrived.
        if (shimmer)
            mButtonsView.disableLeftButton()
        else
            mButtonsView.enableLeftButton()

        if (shimmer)
            mButtonsView.disableLeftButton()
        else
            mButtonsView.enableLeftButton()

        // mFromAccountIV is set here and again a few lines below; the later assignment wins, so it
        // ends INVISIBLE while shimmering and VISIBLE afterwards.
        mTitleShimmer.setVisibility(if (shimmer) View.VISIBLE else View.GONE)
        mAmountShimmer.setVisibility(if (shimmer) View.VISIBLE else View.GONE)
        mCommentShimmer.setVisibility(if (shimmer) View.VISIBLE else View.GONE)
        mAdditionalTextShimmer.setVisibility(if (shimmer) View.VISIBLE else View.GONE)
        mLottieShimmer.setVisibility(if (shimmer) View.VISIBLE else View.GONE)
        mFromAccountIV.setVisibility(if (shimmer) View.VISIBLE else View.GONE)
        mShareShimmer.setVisibility(if (shimmer) View.VISIBLE else View.GONE)
        mTitle.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mAmount.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mComment.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mExecutingDate.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mAdditionalText.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mLottie.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mFromAccountIV.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mExpandableTextWithTitle.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        mShareContainer.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
        // The OTP text is shown only when the transferOtpEnable key is on; otherwise it stays
        // INVISIBLE no matter the shimmer state.
        if (getAndroidKey("transferOtpEnable")) {
            mOtpText.visibility = if (shimmer) View.INVISIBLE else View.VISIBLE
            mOtpText.text = getStaticText(2129)
        } else
            mOtpText.visibility = View.INVISIBLE
    }

    /**
     * Raises the source-account icon above its siblings so it is drawn on top of overlapping
     * views.
     */
    private fun initTextFields() {
        mFromAccountIV.bringToFront()
    }

    /**
     * Configures two small buttons that share one style and the NEXT action, and wires their
     * clicks to set activity results before finishing the wizard.
     */
    private fun initBtnLogic() {
        // Registers the bottom bar as a lifecycle observer of this fragment so it receives the
        // fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        val leftBtnConfig = BottomButtonConfig.Builder()
            .setText(getStaticText(1349))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()

        val rightBtnConfig = BottomButtonConfig.Builder()
            .setText(getStaticText(19))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()

        mButtonConfig = BottomConfig(leftBtnConfig, rightBtnConfig)

        mButtonsView.setBottomConfig(mButtonConfig)

        // With no transfersData, the left button sets result 9 with go_to_inner_world 2 and posts
        // WorldFowardWrapper(2, 0, false, 2, 8); otherwise it only posts WorldFowardWrapper(0, 0,
        // false, -1). Either way the wizard then finishes.
        mButtonsView.mLeftClicked = {
            if (mTransfer == null){
                val intent = Intent()
                intent.putExtra("go_to_inner_world", 2)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(2, 0, false, 2, 8))
                activity?.setResult(9,intent)
            }else{
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
            }
            mClickButtons?.finishWizrd()
        }

        // Same finishing path, but always with the result built by stayInTheSameView.
        mButtonsView.mRightClicked = {
            stayInTheSameView()
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Sets result code 2 with the go_to_inner_world extra and posts the same five-argument
     * home-page request the left button uses when no transfer list exists.
     */
    private fun stayInTheSameView() {
        val intent = Intent()
        intent.putExtra("go_to_inner_world", 2)
        activity?.setResult(2,intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(2, 0, false, 2, 8))
    }

    /**
     * The close and back toolbar actions behave the same way: result -1 and the four-argument
     * home-page request.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(-1)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
    }

    override fun toolbarBackListeners() {
        activity?.setResult(-1)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
    }

    /**
     * Only Error and ApproveTransfer states do anything here; every other TransfersState is
     * ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is TransfersState.Error -> showError()
                is TransfersState.ApproveTransfer -> init(it.data)
                else -> {}
            }
        })
    }

    /**
     * Runs when the view model delivers the confirmation; it leaves the shimmer state first so the
     * views filled below become visible, then starts the slide animation.
     */
    private fun init(data: TransferConfirmResponse) {
        handleShimmering(false)
        prepareCommissionView(data.fullDisclosureData)

        // A null switch, or any value other than 1, leaves mFutureEventSwitch at false.
        data.futureEventSwitch?.let {
            if (it == 1) {
                mFutureEventSwitch = true
            }
        }
        startLottie()
        setAcceptanceMessage(data.acceptanceMessage)
        setInfoMessage(data.infoMessages)
        // With no eventAmount, the amount view and its content description keep whatever they had,
        // and mAmountText stays empty for sharing.
        data.eventAmount?.let {
            mAmountText = it
            val nisSymbol = mAmount.context.getString(R.string.nis_symbol)
            mAmount.formatToSmallSymbol(nisSymbol,it,0.7f)
            // mAmount's content description set here is read back later when the container's
            // accessibility text is assembled.
            mAmount.contentDescription = "${getString(R.string.transfers_on_amount_content_description)} $mAmountText"
        }
        // An empty or null partyComment hides the comment view; otherwise the text is prefixed
        // with static text 1338, and the bare comment is kept for sharing.
        if (!TextUtils.isEmpty(data.partyComment)) {
            mComment.text = "${getStaticText(1338)} ${data.partyComment}"
            mRegularComment = data.partyComment ?: ""
            mComment.visible()
        } else
            mComment.gone()

        // toString turns null values into the text "null", so these fields are never null even
        // when the response lacks them.
        mBankName = data.creditedBankName.toString()
        mBranchNumber = data.creditedBranchNumber.toString()
        mCreditedBankNumber = data.creditedBankNumber.toString()
        mReferencfeNumber = data.referenceNumber.toString()

        // The reference text is set even when referenceNumber is null, but the view is hidden in
        // that case.
        mReferenceNumber.text = "${getStaticText(1271)} ${mReferencfeNumber.formatReferenceNumber()}"
        if(data.referenceNumber == null)
            mReferenceNumber.gone()

        // Server dates arrive as yyyyMMdd and are shown as dd.MM.yy, with the formatted form also
        // cached for sharing.
        if (data.deliveryDate != null) {
            mDeliveryDate.text = "${getStaticText(1272)} ${data.deliveryDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")}"
            mDeliveryDateText = data.deliveryDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()
        } else
            mDeliveryDate.gone()

        // Only the first message with code "258" is used, and only if it has a description; in
        // every other case the extra text view is hidden.
        data.amountMessages3?.firstOrNull { it?.messageCode == "258" }?.let {
            if (it.messageDescription != null) {
                mTransferExtraText.text = it.messageDescription
            } else mTransferExtraText.gone()
        } ?: mTransferExtraText.gone()

        // When executingDate is null, neither the executing-date view nor the cached date and time
        // fields are touched.
        data.executingDate?.let {
            mExecutingDate.text = "${getStaticText(1273)} ${it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")}, ${getStaticText(1274)} ${data.formattedExecutingTimeForMobile}"
            mServerExecutingDate = it
            mExecutingDateText = it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()
            mTime = data.formattedExecutingTimeForMobile
        }

        // A non-null name replaces the recipient name that populate cached from fullName.
        val creditedAccountName = data.creditedAccountName
        data.creditedAccountName?.let {
            mToAccountNameText = it
        }

        // With no credited account name, the line starts with a newline and static text 107 gets
        // either toAccount or, for bank number 12 with a beneficiary name, that name in
        // parentheses.
        if (TextUtils.isEmpty(creditedAccountName)) {
            mToAccount.text = "\n${
                getStaticText(107).findAndReplace(
                    when (data.creditedBankNumber) {
                        12 -> {
                            when {
                                data.beneficiaryPhoneNumberData?.beneficiaryName.isNullOrEmpty()
                                -> "$toAccount"
                                else -> "(${data.beneficiaryPhoneNumberData?.beneficiaryName})"
                            }
                        }
                        else -> "$toAccount"
                    }

                )
            }"
        } else {
            // With a credited name, it is followed directly by the bank-12 beneficiary suffix; for
            // name N and beneficiary B the text passed to findAndReplace is N(B), and toAccount
            // goes on a second line.
            mToAccount.text = "${getStaticText(107).findAndReplace(
                creditedAccountName + when (data.creditedBankNumber) {
                    12 -> {
                        when {
                            data.beneficiaryPhoneNumberData?.beneficiaryName.isNullOrEmpty()
                            -> ""
                            else -> "(${data.beneficiaryPhoneNumberData?.beneficiaryName})"
                        }
                    }
                    else -> ""
                }

            )}\n$toAccount"
        }

        // Called once per ApproveTransfer state; each call inflates and adds a fresh message view.
        setFyi(data.messages)

        // Recorded here so the count changes only after a successful confirmation has been
        // received.
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.id)
        // The source line shows static text 111 and the paying account name, then branch-account
        // taken from SessionManager; for branch 12 and account 345 the second line is 12-345.
        val payingAccountName = getPopulatorLiveData()?.value?.payingAccountName ?: ""
        mFromAccount.text = "${getStaticText(111)} $payingAccountName\n${SessionManager.getInstance().branchNumber}" +
                "-${SessionManager.getInstance().accountNumber}"
        mFromAccount.contentDescription = getString(R.string.transfers_to_content_description) + UserDataManager.partyFirstName

        val toAccountName = getPopulatorLiveData()?.value?.fullName
        // The spoken recipient is toAccount alone when the populated fullName is null or empty,
        // otherwise the name followed by toAccount.
        val accountNumber = when {
            toAccountName == null || toAccountName.isEmpty() -> toAccount.toString()
            else -> "$toAccountName $toAccount"
        }

        // One combined description (amount, source, recipient) is set on the container so
        // accessibility services can announce the whole summary.
        val fromContainerString = getString(R.string.transfers_from_container_content_description) +" "+ UserDataManager.partyFirstName
        val toContainerString = getString(R.string.transfers_to_container_content_description) +" "+ accountNumber
        val amountString  = mAmount.contentDescription.toString() + " "+ getString(R.string.transfers_amount_container_content_description)
        mContainerAccessibility.contentDescription = "$amountString \n $fromContainerString \n $toContainerString ";


    }

    /**
     * Passes the disclosure data, which may be null, and the step-3 commission title to the view,
     * then always shows it.
     */
    private fun prepareCommissionView(fullDisclosure: FullDisclosure?) {
        mCommissionsView.setCommissionsData(
            fullDisclosure,
            context?.getString(R.string.transfer_step3_commission_title)
        )
        mCommissionsView.visible()
    }

    /**
     * Plays the Lottie at 1.5x speed while an ObjectAnimator moves it along x to 10dp left of the
     * recipient icon's on-screen x position over 900 ms.
     */
    private fun startLottie() {
        mLottie.playAnimation()
        mLottie.speed = 1.5f
        // getLocationOnScreen fills index 0 with x and index 1 with y; only x is used.
        val location = IntArray(2)
        mToAccountIV.getLocationOnScreen(location)
        val moveToX = location[0]
        val oa2 = ObjectAnimator.ofFloat(mLottie, "x", moveToX - dpToPx(10).toFloat())
            .also { anim_2 = it }
        oa2.duration = 900
        // The account texts were kept invisible by handleShimmering until this point, so they
        // appear only when the slide ends.
        anim_2?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mFromAccount.visibility = View.VISIBLE
                mToAccount.visibility = View.VISIBLE
                mFromAccount.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.transfer_lottie_fade_in
                    )
                )
                mToAccount.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.transfer_lottie_fade_in
                    )
                )

                // Delays 1700 ms on the main thread before the rating prompt; the subscription is
                // added to mBaseCompositeDisposable so it is disposed together with the others
                // held there, and activity is null-checked first.
                mBaseCompositeDisposable.add(
                        Single.just("").delay(1700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                            activity?.let { it.showApplicationRating() }
                        }
                )
            }
        })
        anim_2?.start()
    }


    /**
     * Joins every description with a blank line between them; for A and B on Android the result is
     * A, three newlines, B, newline. An empty or null list hides the title.
     */
    private fun setAcceptanceMessage(acceptanceMessage: List<AcceptanceMessage?>?) {
        val sb = StringBuilder()
        acceptanceMessage?.let {
            for (message in it) {
                // This check skips the separator before the first message only.
                if (sb.isNotEmpty()) {
                    sb.append(System.getProperty("line.separator"))
                    sb.appendLine()
                }
                sb.append(message?.messageDescription)
                sb.appendLine()
            }
        }
        if (sb.isEmpty())
            mTitle.gone()
        else {
            mTitle.text = sb.toString()
            mTitle.visible()
        }


    }

    /**
     * Builds text the same way as setAcceptanceMessage but fills mAdditionalText and hides it when
     * the list is null or empty.
     */
    private fun setInfoMessage(list: List<InfoMessages?>?) {
        val sb = StringBuilder()
        list?.let {
            for (message in it) {
                if (sb.isNotEmpty()) {
                    sb.append(System.getProperty("line.separator"))
                    sb.appendLine()
                }
                sb.append(message?.messageDescription)
                sb.appendLine()
            }
        }
        if (sb.isEmpty())
            mAdditionalText.gone()
        else {
            mAdditionalText.text = sb.toString()
            mAdditionalText.visible()
        }
    }

    /**
     * Collects server messages into one text view placed in the expandable attention layout; when
     * nothing is collected, the layout is hidden.
     */
    private fun setFyi(messages: List<MessagesItem?>?) {
        val message = LayoutInflater.from(context).inflate(
            R.layout.item_text_layout,
            null
        ) as TextView
        val sb = StringBuilder()
        messages?.let {
            for (item in it) {
                // Null entries add nothing, not even a separator.
                if (item == null) continue
                // Code 251 is shown as static text 1324 rather than its own description; every
                // other code except 211 uses messageDescription.
                when(item.messageCode) {
                    251 -> {
                        if (sb.isNotEmpty()) {
                            sb.append(System.getProperty("line.separator"))
                            sb.appendLine()
                        }
                        sb.append(getStaticText(1324))
                        sb.appendLine()
                    }
                    211 -> {
                        // messages with code 211 are not shown
                    }
                    else -> {
                        if (sb.isNotEmpty()) {
                            sb.append(System.getProperty("line.separator"))
                            sb.appendLine()
                        }
                        sb.append(item.messageDescription)
                        sb.appendLine()
                    }
                }
            }
        }
        // If only null or 211 items were present the builder stays empty, which hides the section
        // just as an empty list does.
        if (sb.isEmpty()) {
            mExpandableTextWithTitle.gone()
        } else {
            message.text = sb.toString()
            mExpandableTextWithTitle.addView(message)
            mExpandableTextWithTitle.visible()
        }
    }

    /**
     * Uses the same event name that getName returns.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent("transfers_step6_success", Analytic.AnalyticCustomEventProvider.Firebase)
    }

    override fun getName() = "transfers_step6_success"

    /**
     * Left empty, so nothing from this screen is written into the populate model.
     */
    override fun collectData(data: TransfersPopulate) {
    }

    /**
     * Always returns false, whatever data is present.
     */
    override fun conditionSatisfied(): Boolean {
        return false
    }

    /**
     * Null populated data leaves every field as it was. Otherwise this fills the recipient line
     * with fullName over slot2, which init may later replace with server data.
     */
    override fun populate(populatedData: TransfersPopulate?) {
        populatedData?.let {
            toAccount = populatedData.slot2
            toAccountNumber = populatedData.accountNumber
            mToAccountNameText = populatedData.fullName.toString()

            val fullName = populatedData.fullName
            // Without a fullName the recipient line starts with a newline, so toAccount stays on
            // the same second line as in the named case.
            if (TextUtils.isEmpty(fullName)) {
                mToAccount.text = "\n$toAccount"
            } else {
                mToAccount.text = "$fullName" + "\n" + toAccount
            }

            // The content description is set only when slot2 is non-null, by substituting it into
            // static text 1399.
            toAccount?.let {
                mToAccount.contentDescription =
                    getStaticText(1399).findAndReplace(it)
            }
            // Stored for the left button, which chooses its result by whether this is null.
            mTransfer = populatedData.transfersData

        }
    }

    /**
     * Delegates to the base fragment's error display for the current screen.
     */
    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Stops both animations before the base class tears down the views they reference.
     */
    override fun onDestroyView() {
        mLottie.cancelAnimation()
        anim_2?.let {
            it.cancel()
            anim_2 = null
        }
        super.onDestroyView()
    }

    /**
     * Sets up the share click. Each click reads the current field values, so sharing before init
     * has run passes the initial defaults.
     */
    fun initShareLogic() {
        mShareContainer.setOnClickListener {
            var successTitle = getStaticText(3264)

            // Future-dated transfers use value 2 and static text 3265; all others use 1 and 3264.
            val futureEventSwitch = if(mFutureEventSwitch) {
                successTitle = getStaticText(3265)
                2
            }else 1

            // Null paying name, executing date or account number become empty strings, so the
            // share item gets no null values for these arguments.
            val nameOfClient = getPopulatorLiveData()?.value?.payingAccountName?: ""
            val executingDate = mServerExecutingDate?: ""
            val toAccountNumber = toAccountNumber?: ""

            // Argument order must match SharingInformationItem's constructor; most arguments are
            // plain Strings, so swapping two of them would not be caught by the compiler.
            share = SharingInformationItem(
                futureEventSwitch,
                successTitle,
                mAmountText,
                mRegularComment,
                mToAccountNameText,
                toAccountNumber,
                mCreditedBankNumber,
                mFutureEventSwitch,
                mBranchNumber,
                mBankName,
                nameOfClient,
                mExecutingDateText,
                executingDate,
                mTime ?: "",
                mDeliveryDateText,
                mReferencfeNumber
            )

            val ctx = requireContext()
            // The dialog takes the fragment lifecycle and a callback that receives a file Uri,
            // which is passed to shareScreen together with titles and button texts from static
            // texts.
            val dialog = ShareTransferInformationDialog(ctx, lifecycle){file: Uri ->
                requireContext().shareScreen(titleText = getStaticText(3271) ,subtitleText= getStaticText(3272), lightContentText =  getStaticText(3887), rightButtonText =  getStaticText(8), leftButtonText =  getStaticText(32), lottieRes = R.raw.duplicate_page, uriData =  file)

            }
            // The item is assigned after the dialog is constructed, so the dialog receives it only
            // through this property.
            dialog.sheringItem = share

        }
    }
}
