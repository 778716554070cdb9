/*
 * Shows the outcome screen of an open-banking transfer and then hands control back to a splash
 * activity. initView binds the views, shows shimmer placeholders, sets up the single bottom button
 * and wires the share click. observe listens to the view model: a Step2Success runs init, which
 * fills the screen and copies response values into the string fields. Error states open one of two
 * dialogs. The share handler later reads those fields, so it sees empty defaults until init has
 * run. Every exit path ends in goToSplashApp, which builds an Intent from the populator's
 * paymentId and errorUrl and finishes the current activity.
 */
package com.branotec.bl.features.flows.transferOpenBanking.steps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.common.dialogs.ShareTransferInformationDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.transferOpenBanking.splashMoveToApp.SplashMoveToAppActivity
import com.branotec.bl.features.flows.transferOpenBanking.viewModel.TransferOpenBankingState
import com.branotec.bl.features.flows.transferOpenBanking.viewModel.TransferOpenBankingStep2FlowVM
import com.branotec.bl.model.SharingInformationItem
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.pullpullatur.TransferOpenBankingPopulate
import com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse.AcceptanceMessageItem
import com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse.FinishNewTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse.MessagesItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.shareScreen
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Read-only flow step: it renders the server's finish-transfer response and writes nothing back,
 * because collectData is empty and conditionSatisfied returns false unconditionally.
 */
class TransferOpenBankingFlowStep2 : BaseVMFlowFragment<TransferOpenBankingPopulate, TransferOpenBankingStep2FlowVM>(TransferOpenBankingStep2FlowVM::class.java) {

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mExecutingDateRight: AppCompatTextView
    private lateinit var mExecutingDateLeft: AppCompatTextView
    private lateinit var mExecutingDataContainer: LinearLayout
    private lateinit var mDeliveryDateContainer: LinearLayout
    private lateinit var mDeliveryDateLeft: AppCompatTextView
    private lateinit var mDeliveryDateRight: AppCompatTextView
    private lateinit var mReferenceNumberContainer: LinearLayout
    private lateinit var mReferenceNumberRight: AppCompatTextView
    private lateinit var mReferenceNumberLeft: AppCompatTextView
    private lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mSperator: View
    private lateinit var mFromAccountIV: AppCompatImageView
    private lateinit var mToAccountIV: AppCompatImageView
    private lateinit var mFromAccount: AppCompatTextView
    private lateinit var mFromAccountText2: AppCompatTextView
    private lateinit var mToAccount: AppCompatTextView
    private lateinit var mToAccountText2: AppCompatTextView
    private lateinit var mContainerAccessibility: View
    private lateinit var mShareContainer: LinearLayout
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mLottieShimmer: ShimmerProfile
    private lateinit var mLottieText1Shimmer: ShimmerTextView
    private lateinit var mLottieText2Shimmer: ShimmerTextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mCommissionsView: NewCommissionView
    /**
     * Assigned each time showOpenBankingBusinessError builds a dialog, replacing any earlier
     * reference.
     */
    private var mBussinessAlertDialog: AlertDialog? = null

    /**
     * This block of strings is filled by init from the Step2Success response and read only by the
     * share click handler in initShareLogic. Until a success arrives they keep their empty
     * defaults, so a share built earlier carries blank values.
     */
    private var mToAccountNameText: String = ""
    private var mDeliveryDateText: String = ""
    private var mExecutingDateText: String = ""
    private var mBankName: String = ""
    private var mBranchNumber: String = ""
    private var mCreditedBankNumber: String = ""
    private var mAmountText: String = ""
    private var mReferencfeNumber: String = ""
    private var toAccount: String? = ""
    private var toAccountNumber = ""
    private lateinit var share: SharingInformationItem
    /**
     * Becomes true only when the response's futureEventSwitch equals 1, and nothing in this
     * fragment sets it back to false. It picks the alternative share title and share type 2.
     */
    private var mFutureEventSwitch: Boolean = false
    /**
     * Holds the unformatted yyyyMMdd digits of the executing date. It stays null when the response
     * has no executing date, and the share item then receives an empty string.
     */
    private var mServerExecutingDate: String? = null
    private var mRegularComment: String = ""
    private var mTime: String = ""
    private var mTransferName: String = ""

    /**
     * Builds a non-cancelable dialog that shows the server's business-block message under a static
     * title. Both the close icon and the negative button call goToSplashApp(false), so the user
     * leaves with FINISH_SUCCESS_FLOW set to false. The two isClose…AfterError flags are false
     * because leaving is handled by that navigation, not by the dialog.
     */
    private fun showOpenBankingBusinessError(message: String) {
        mBussinessAlertDialog = createGenericDialog {
            isCloseFragmentAfterError = false
            isCloseActivityAfterError = false
            cancelable = false
            lottieResource = R.raw.bird_exclamation_mark
            setIconSize()
            isBgTransparent = false
            title = StaticDataManager.getStaticText(88)
            setMessage(message)
            negativeBtnText = this@TransferOpenBankingFlowStep2.getString(R.string.general_close)
            negativeClickListener {
                goToSplashApp(false)
            }
            closeClickListener {
                goToSplashApp(false)
            }
        }.create()
        mBussinessAlertDialog?.show()
    }

    override fun getLayout() = R.layout.fragment_transfer_open_banking_step2

    /**
     * Every lateinit view must be bound here before handleShimmering runs, because that method
     * touches most of them. Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun initView(view: View) {
        super.initView(view)

        mButtonsView = view.findViewById(R.id.transfers_step_2_open_banking_buttons_view)
        mTitle = view.findViewById(R.id.transfers_step_2_open_banking_title)
        mAmount = view.findViewById(R.id.transfers_step_2_open_banking_amount)
        mComment = view.findViewById(R.id.transfers_step_2_open_banking_comment)
        mExecutingDateRight =
            view.findViewById(R.id.transfers_step_2_open_banking_executing_date_right)
        mExecutingDateLeft =
            view.findViewById(R.id.transfers_step_2_open_banking_executing_date_left)
        mExecutingDataContainer =
            view.findViewById(R.id.transfers_step_2_open_banking_executing_date_container)
        mDeliveryDateContainer =
            view.findViewById(R.id.transfers_step_2_open_banking_delivery_date_container)
        mDeliveryDateLeft =
            view.findViewById(R.id.transfers_step_2_open_banking_delivery_date_left)
        mDeliveryDateRight =
            view.findViewById(R.id.transfers_step_2_open_banking_delivery_date_right)
        mReferenceNumberContainer =
            view.findViewById(R.id.transfers_step_2_open_banking_reference_number_container)
        mReferenceNumberRight =
            view.findViewById(R.id.transfers_step_2_open_banking_reference_number_right)
        mReferenceNumberLeft =
            view.findViewById(R.id.transfers_step_2_open_banking_reference_number_left)
        mExpandableTextWithTitle =
            view.findViewById(R.id.transfer_step_2_open_banking_attention)
        mLottie = view.findViewById(R.id.transfer_step_2_open_banking_lottie)
        mSperator = view.findViewById(R.id.transfers_step_2_open_banking_sperator)
        mFromAccountIV = view.findViewById(R.id.transfers_step_2_open_banking_from_account_iv)
        mToAccountIV = view.findViewById(R.id.transfers_step_2_open_banking_to_account_iv)
        mFromAccount = view.findViewById(R.id.transfers_step_2_open_banking_from_account)
        mFromAccountText2 =
            view.findViewById(R.id.transfers_step_2_open_banking_from_account_text2)
        mToAccount = view.findViewById(R.id.transfers_step_2_open_banking_to_account)
        mToAccountText2 = view.findViewById(R.id.transfers_step_2_open_banking_to_account_text2)
        mShareContainer = view.findViewById(R.id.transfer_step_2_open_banking_share_container)
        mTitleShimmer = view.findViewById(R.id.title_shimmer)
        mAmountShimmer = view.findViewById(R.id.amount_shimmer)
        mCommentShimmer = view.findViewById(R.id.comment_shimmer)
        mLottieShimmer = view.findViewById(R.id.lottie_shimmer)
        mLottieText1Shimmer = view.findViewById(R.id.lottie_text1_shimmer)
        mLottieText2Shimmer = view.findViewById(R.id.lottie_text2_shimmer)
        mCommissionsView = view.findViewById(R.id.transfer_step_2_open_banking_commissions)
        mContainerAccessibility = view.findViewById(R.id.transfers_step_2_open_banking_container_accessibility)

        // Starts in the loading state: placeholders shimmer and the left button is disabled until
        // init turns shimmering off.
        handleShimmering(isShimmering = true)
        initTextFields()

        initBtnLogic()
        initShareLogic()
    }

    /**
     * Registers the bar as a lifecycle observer and gives it one left button whose label comes
     * from static text. Its click calls goToSplashApp() with the default navigateToSuccess = true,
     * unlike the error dialogs, which pass false.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            mLeftConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(5282))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .build()

        )
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.mLeftClicked = {
            goToSplashApp()
        }
    }

    /**
     * Maps view-model states to screen actions. RegularError opens the generic error dialog,
     * Step2Success fills the screen, and BussinesBlock shows the server's message text. Any other
     * state is ignored. The fragment itself is passed as the lifecycle owner.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is TransferOpenBankingState.RegularError -> {
                    showOpenBankingErrorDialog(isNeedToCallActivityFinish = true)
                }
                is TransferOpenBankingState.Step2Success -> init(it.data)
                is TransferOpenBankingState.BussinesBlock -> {
                    showOpenBankingBusinessError(it.ex.messageText)
                }
                else -> {}
            }
        }
    }

    /**
     * Toggles between placeholder and content. The four account texts are set INVISIBLE whichever
     * way the flag points. They only become visible in startLottie's animation-end listener, so
     * they appear after the moving animation rather than when the data arrives.
     */
    private fun handleShimmering(isShimmering: Boolean) {
        mFromAccount.visibility = View.INVISIBLE
        mToAccount.visibility = View.INVISIBLE
        mToAccountText2.visibility = View.INVISIBLE
        mFromAccountText2.visibility = View.INVISIBLE

        if (isShimmering) mTitleShimmer.startShimmering() else mTitleShimmer.stopShimmering()
        if (isShimmering) mAmountShimmer.startShimmering() else mAmountShimmer.stopShimmering()
        if (isShimmering) mCommentShimmer.startShimmering() else mCommentShimmer.stopShimmering()
        if (isShimmering) mLottieShimmer.startShimmering() else mLottieShimmer.stopShimmering()
        if (isShimmering) mLottieText1Shimmer.startShimmering() else mLottieText1Shimmer.stopShimmering()
        if (isShimmering) mLottieText2Shimmer.startShimmering() else mLottieText2Shimmer.stopShimmering()
        if (isShimmering) mButtonsView.disableLeftButton() else mButtonsView.enableLeftButton()
        if (isShimmering) mButtonsView.disableLeftButton() else mButtonsView.enableLeftButton()

        // Placeholders become GONE once loading ends, so they free their layout space for the real
        // views.
        mTitleShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mAmountShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mCommentShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mLottieShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mLottieText1Shimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mLottieText2Shimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mFromAccountIV.visibility = if (isShimmering) View.VISIBLE else View.GONE

        // Real content uses INVISIBLE instead of GONE while loading, so it keeps its layout space
        // and the screen does not reflow when the data arrives.
        mTitle.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mAmount.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mComment.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mExecutingDataContainer.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mDeliveryDateContainer.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mReferenceNumberContainer.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mSperator.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mLottie.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mFromAccountIV.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mExpandableTextWithTitle.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mShareContainer.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Raises the from-account icon above its sibling views in drawing order.
     */
    private fun initTextFields() {
        mFromAccountIV.bringToFront()
    }

    /**
     * Runs once per Step2Success. It turns shimmering off first so the views being filled are
     * visible. It then reads the commission from the populator and writes response fields both to
     * the views and to the string fields used for sharing.
     */
    private fun init(successData: FinishNewTransferResponse) {
        handleShimmering(isShimmering = false)
        // The commission comes from the populator, not the response; when it is null,
        // prepareCommissionView is skipped.
        val commission = getPopulatorLiveData()?.value?.commission
        commission?.let { prepareCommissionView(it) }
        successData.apply {
            successData.apply {
                // Only the value 1 marks a future-dated transfer; any other value, or null, leaves
                // the flag false.
                if (futureEventSwitch == 1) {
                    mFutureEventSwitch = true
                }
                startLottie()
                setAcceptanceMessage(acceptanceMessage)
                // With no eventAmount this whole block is skipped, so the amount view stays empty
                // and the share item receives an empty Amount. Otherwise the value is converted
                // through Double, so an amount of 150 is stored as "150.0". That string is shown
                // next to the NIS symbol resource, with a 0.7f factor for the symbol.
                eventAmount?.toDouble()?.run {
                    mAmountText = this.toString()
                    mAmount.context.getString(R.string.nis_symbol).run {
                        mAmount.formatToSmallSymbol(this,
                            mAmountText,
                            0.7f)
                    }
                    mAmount.contentDescription =
                        getString(R.string.transfers_on_amount_content_description) +
                            " " +
                            mAmountText
                }

                // A null or empty party comment hides the comment row. Otherwise the row shows a
                // static label followed by the comment, and the bare comment is kept for the share
                // subtitle.
                if (TextUtils.isEmpty(partyComment)) {
                    mComment.gone()
                } else {
                    mComment.text = "${StaticDataManager.getStaticText(1338)} $partyComment"
                    mRegularComment = partyComment.orEmpty()
                    mComment.visible()
                }

                // Kept as strings only so initShareLogic can pass them into the
                // SharingInformationItem.
                mBankName = creditedBankName.toString()
                mBranchNumber = creditedBranchNumber.toString()
                mCreditedBankNumber = creditedBankNumber.toString()
                mReferencfeNumber = referenceNumber.toString()

                mReferenceNumberRight.text = StaticDataManager.getStaticText(109)
                // The view shows the formatted reference, while mReferencfeNumber keeps the raw
                // value for sharing.
                mReferenceNumberLeft.text = mReferencfeNumber.formatReferenceNumber()

                // The delivery date arrives as yyyyMMdd digits. It is parsed and reformatted to
                // dd.MM.yy once for the view and once more for the share field. When the date is
                // null, the row keeps its layout text and mDeliveryDateText stays empty.
                if (deliveryDate != null) {
                    mDeliveryDateRight.text =
                        StaticDataManager.getStaticText(1346)
                    mDeliveryDateLeft.text =
                        deliveryDate?.let {
                            it.toString().parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                        }.toString()
                    mDeliveryDateText =
                        deliveryDate?.let {
                            it.toString().parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                        }.toString()
                }

                // The executing date goes through toInt before the same yyyyMMdd to dd.MM.yy
                // conversion. The view line reads: formatted date, a comma, a static connector
                // text, then formattedExecutingTimeForMobile. The raw digits go into
                // mServerExecutingDate and the formatted date into mExecutingDateText.
                if (executingDate != null) {
                    val serverExecutingDate = executingDate?.toInt()
                    mExecutingDateRight.text =
                        StaticDataManager.getStaticText(1398)
                    mExecutingDateLeft.text = "${serverExecutingDate?.let {
                        it.toString().parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                    }}, " +
                        StaticDataManager.getStaticText(1274) +
                        " $formattedExecutingTimeForMobile"

                    mServerExecutingDate = serverExecutingDate.toString()
                    mExecutingDateText =
                        serverExecutingDate?.toString()?.let {
                            it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                        }.toString()
                    mTime = formattedExecutingTimeForMobile.orEmpty()
                }

                // The beneficiary name feeds three things: the share item, the accessibility text
                // (filled into a static template by findAndReplace), and the visible to-account
                // label.
                creditedAccountName?.let { mToAccountNameText = it }
                toAccount = creditedAccountName
                if(!TextUtils.isEmpty(toAccount)){
                    toAccount?.let { mToAccount.contentDescription = StaticDataManager.getStaticText(1399).findAndReplace(it) }
                }
                if (toAccount?.isNotEmpty() == true) {
                    var toAccountNumberText = StaticDataManager.getStaticText(107).findAndReplace(toAccount.orEmpty())
                    // Only when creditedBankNumber equals 12 and the beneficiary phone data
                    // carries a non-empty name is that name appended on a new line in parentheses.
                    // Any other bank number leaves the label as the template result.
                    when (creditedBankNumber) {
                        12 -> {
                            if (!beneficiaryPhoneNumberData?.beneficiaryName.isNullOrEmpty())
                                toAccountNumberText += "\n(${beneficiaryPhoneNumberData?.beneficiaryName})"
                        }
                    }
                    mToAccount.text = toAccountNumberText
                }

                // Joins branch and account with a dash, so branch 123 and account 456789 give
                // "123-456789". The view shows this on the first line and the bank name on the
                // second.
                toAccountNumber = "$creditedBranchNumber-$creditedAccountNumber"
                mToAccountText2.text = toAccountNumber + "\n" + creditedBankName

                // Legal disclaimers are appended in place to the response's messages list. Only
                // non-null entries with non-empty text are added, each wrapped as a MessagesItem.
                // The combined list then goes to setFyi. If messages is null, none of this runs,
                // including setFyi, even when disclaimers exist.
                messages?.let { messages ->
                    obLegalDisclaimers?.let { obLegalDisclaimers ->
                        obLegalDisclaimers.size?.let { size ->
                            if (size > 0) {
                                for (x in 0 until size) {
                                    if (obLegalDisclaimers[x] != null) {
                                        if (!obLegalDisclaimers[x]?.text.isNullOrEmpty()) {
                                            val newMessageItem = MessagesItem(
                                                messageDescription = obLegalDisclaimers[x]?.text ?: ""
                                            )
                                            messages.add(newMessageItem)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    setFyi(messages.toList())
                }

                // The paying account name goes to the label, the share transferName and the
                // content description. The second line is the populator's account number plus a
                // static text, or empty when the populator has no account number.
                mTransferName = payingAccountName.orEmpty()
                mFromAccount.text = "${
                    StaticDataManager.getStaticText(111)
                } ${payingAccountName}"
                mFromAccount.contentDescription =
                    getString(R.string.transfers_to_content_description) + payingAccountName
                mFromAccountText2.text = getPopulatorLiveData()?.value?.accountNumber?.let {
                    "$it\n" + StaticDataManager.getStaticText(160)
                } ?: ""

                // Builds one spoken summary for the container: the amount description, an amount
                // label, the user's first name as sender, and the beneficiary name as receiver.
                val from = UserDataManager.partyFirstName
                val to = toAccount.toString()

                val fromType = getString(R.string.transfers_from_container_content_description) + " " + from
                val toType = getString(R.string.transfers_to_container_content_description) + " " + to
                mContainerAccessibility.contentDescription =
                    "${mAmount.contentDescription} " + getString(R.string.transfers_amount_container_content_description) + " \n $fromType \n $toType "
            }
        }
    }

    /**
     * Joins the descriptions into the title text. Every item ends with a newline, and before each
     * item after the first the system line separator and one more newline are added. So "A" and
     * "B" become "A\n\n\nB\n" when the separator is "\n". A null or empty list leaves the builder
     * empty and hides the title.
     */
    private fun setAcceptanceMessage(acceptanceMessages: List<AcceptanceMessageItem?>?) {
        val fyiBuilder = StringBuilder()
        acceptanceMessages?.forEach { acceptanceMessage ->
            if (fyiBuilder.isNotEmpty()) {
                fyiBuilder.append(System.getProperty("line.separator"))
                fyiBuilder.appendLine()
            }
            fyiBuilder.append(acceptanceMessage?.messageDescription)
            fyiBuilder.appendLine()
        }
        if (fyiBuilder.isNotEmpty()) {
            mTitle.text = fyiBuilder.toString()
            mTitle.visible()
        } else {
            mTitle.gone()
        }
    }

    /**
     * Passes the full disclosure and a title resource to the commission widget, then shows it.
     * This is called only when the populator holds a commission; otherwise the view keeps whatever
     * visibility the layout gives it.
     */
    private fun prepareCommissionView(commission: FullDisclosure) {
        mCommissionsView.setCommissionsData(
            commission,
            context?.getString(com.branotec.bl.R.string.transfer_step3_commission_title)
        )
        mCommissionsView.visible()
    }

    /**
     * Held in a field so onDestroyView can cancel the running animator and drop the reference.
     */
    private var anim_2: ObjectAnimator? = null
    /**
     * Plays the Lottie at 1.5× speed. At the same time an ObjectAnimator moves the Lottie view's x
     * property, over 900 ms, to 10 dp left of the to-account icon's on-screen X, which
     * getLocationOnScreen writes into location[0].
     */
    private fun startLottie() {
        mLottie.playAnimation()
        mLottie.speed = 1.5f

        val location = IntArray(2)
        mToAccountIV.getLocationOnScreen(location)
        val toIvX = location[0]

        anim_2 = ObjectAnimator.ofFloat(mLottie, "x", (toIvX - dpToPx(10)).toFloat())
        anim_2?.duration = 900

        anim_2?.addListener(object : AnimatorListenerAdapter() {
            // This listener is the only place that makes the four account texts visible after
            // handleShimmering hid them, each fading in with the same animation resource.
            override fun onAnimationEnd(animation: Animator) {
                mFromAccount.visibility = View.VISIBLE
                mToAccount.visibility = View.VISIBLE
                mFromAccountText2.visibility = View.VISIBLE
                mToAccountText2.visibility = View.VISIBLE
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
                mFromAccountText2.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.transfer_lottie_fade_in
                    )
                )
                mToAccountText2.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.transfer_lottie_fade_in
                    )
                )
            }
        })

        anim_2?.start()
    }

    /**
     * Joins the messages in the same way as setAcceptanceMessage and skips null items. The text
     * goes into a single TextView inflated without a parent. clearContent runs before addView, so
     * repeated calls replace the earlier text instead of stacking it. An empty result hides the
     * expandable section.
     */
    private fun setFyi(messages: List<MessagesItem>?) {
        val textView: TextView =
            LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        val fyiBuilder = StringBuilder()
        messages?.forEach { message ->
            message?.let {
                if (fyiBuilder.isNotEmpty()) {
                    fyiBuilder.append(System.getProperty("line.separator"))
                    fyiBuilder.appendLine()
                }
                fyiBuilder.append(it.messageDescription)
                fyiBuilder.appendLine()
            }
        }

        if (fyiBuilder.isNullOrEmpty()) {
            mExpandableTextWithTitle.gone()
        } else {
            textView.text = fyiBuilder.toString()
            mExpandableTextWithTitle.clearContent()
            mExpandableTextWithTitle.addView(textView)
            mExpandableTextWithTitle.visible()
        }
    }

    /**
     * Each click builds a new SharingInformationItem from the fields init captured. An immediate
     * transfer gets type 1 and the default title; a future transfer gets type 2 and an alternative
     * title. The dialog receives the item after it is constructed. Its callback passes its
     * argument, along with static texts and the duplicate_page animation, to shareScreen.
     */
    fun initShareLogic() {
        mShareContainer.setOnClickListener {
            var shareTitle = StaticDataManager.getStaticText(3264)
            val transferType: Int
            if (mFutureEventSwitch) {
                shareTitle = StaticDataManager.getStaticText(3265)
                transferType = 2
            } else {
                transferType = 1
            }

            share = SharingInformationItem(
                type = transferType,
                titleName = shareTitle,
                Amount = mAmountText,
                subTitleName = mRegularComment,
                beneficiaryName = mToAccountNameText,
                accountNumber = toAccountNumber,
                creditedBankNumber = mCreditedBankNumber,
                futureEventSwitch = mFutureEventSwitch,
                bankName = mBankName,
                branchNumber = mBranchNumber,
                transferName = mTransferName,
                openBankingFromAccount = getPopulatorLiveData()?.value?.accountNumber
                    ?: "",
                executingDate = mExecutingDateText,
                serverExecutingDate = mServerExecutingDate ?: "",
                executingTime = mTime,
                deliveryDate = mDeliveryDateText,
                reference = mReferencfeNumber,
                isFromOpenBanking = true
            )

            val shareDialog = ShareTransferInformationDialog(
                requireContext(), lifecycle
            ) {
                val shareTitleMassage = StaticDataManager.getStaticText(3271)
                val shareTitleSuccess = StaticDataManager.getStaticText(3272)
                val shareButtonText = StaticDataManager.getStaticText(3887)
                val close = StaticDataManager.getStaticText(8)
                requireContext().shareScreen(shareTitleMassage,
                    shareTitleSuccess,
                    shareButtonText,
                    close,
                    StaticDataManager.getStaticText(32),
                    R.raw.duplicate_page, it)
            }
            shareDialog.sheringItem = share
        }
    }

    /**
     * Always false; this step produces nothing for the flow to carry forward, and collectData
     * below is empty.
     */
    override fun conditionSatisfied() = false

    override fun collectData(populate: TransferOpenBankingPopulate) {}

    /**
     * The toolbar close action exits like the bottom button, with success set to true. The back
     * callback is empty, so toolbar back does nothing on this step.
     */
    override fun populate(populate: TransferOpenBankingPopulate?) {
        updateToolbarListeners(
            pCloseCallback = {
                goToSplashApp()
            },
            pBackCallback = {}
        )
    }

    override fun cleanStepOnBack(populate: TransferOpenBankingPopulate?) {

    }

    /**
     * Hands control to SplashMoveToAppActivity with four extras: NEED_AUTH_SERVICE set to true,
     * the populator's errorUrl and paymentId (or "" when missing), and the success flag. The
     * current activity finishes afterwards. If building or starting the Intent throws, the
     * activity still finishes, only without the splash.
     */
    private fun goToSplashApp(
        navigateToSuccess: Boolean = true
    ) {
        try {
            val intent = Intent(activity, SplashMoveToAppActivity::class.java)
            intent.putExtra("NEED_AUTH_SERVICE", true)
            intent.putExtra("NOK_URL", getPopulatorLiveData()?.value?.errorUrl ?: "")
            intent.putExtra("PAYMENT_ID", getPopulatorLiveData()?.value?.paymentId ?: "")
            intent.putExtra("FINISH_SUCCESS_FLOW", navigateToSuccess)
            startActivity(intent)
            activity?.finish()

        } catch (e: Exception) {
            activity?.finish()
        }
    }

    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Shows a non-cancelable error dialog with static title and content and one button. Both the
     * button and the close icon call goToSplashApp(false). The listener answers the dialog's login
     * query from SessionManager's current session state.
     */
    private fun showOpenBankingErrorDialog(isNeedToCallActivityFinish: Boolean = false) {
        val url = getPopulatorLiveData()?.value?.errorUrl ?: ""
        DialogWithLottieHeaderTitleAndContent(
            requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }
        )
            .apply {
                cancelable = false
                setLottie(R.raw.bird_exclamation_mark)
                setTitleText(StaticDataManager.getStaticText(5273))
                setContentText(StaticDataManager.getStaticText(5274))
                buttonConfig(StaticDataManager.getStaticText(8))
                leftButtonClickListener {
                    goToSplashApp(false)
                }
                closeClickListener {
                    goToSplashApp(false)
                }

            }.create()?.show()
    }

    /**
     * Stops the Lottie and the position animator before the views are released, so no animation
     * keeps driving views from a destroyed hierarchy. The field is nulled so the animator is not
     * held past the view's lifetime.
     */
    override fun onDestroyView() {
        mLottie.cancelAnimation()
        anim_2?.cancel()
        anim_2 = null
        super.onDestroyView()
    }
}
