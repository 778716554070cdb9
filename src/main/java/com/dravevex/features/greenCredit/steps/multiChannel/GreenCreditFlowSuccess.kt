/*
 * Shows the final, approved screen of a multi-channel green credit flow and lets the user view,
 * save and share the loan agreement PDF. initView binds the views and wires the PDF and finish
 * buttons. observe then routes view model states: FastApprovalSuccess fills the loan details and
 * unlocks both buttons, while the PDF states create, fill or re-enable the agreement dialog.
 * populate runs when the step is shown; it animates the content in, sends analytics, and updates
 * and reports the DWH tracking fields on the shared populate model. Saving goes through a storage
 * permission check, where a grant retries the save and a refusal may end in an explanatory dialog.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import unnamed.createGenericDialog

import android.Manifest
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.dialog.CurrencyPdfExchangeDialog
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_SUCCESS
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowSuccsVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.PdfFileUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.Side
import com.branotec.utils.extenssion.animateViewFromOutOfScreen
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.mergeAnimationSynchronous
import com.branotec.utils.extenssion.moveViewOutOfScreen
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit
import com.dravevex.utills.ConstantsCredit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

class GreenCreditFlowSuccess : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowSuccsVM>(GreenCreditFlowSuccsVM::class.java) {

    private lateinit var mParentScrollView: NestedScrollView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mSuccessAnim: LottieAnimationView
    /**
     * Kept so that the permission dialog's close button can dismiss the same instance that
     * showDialog showed.
     */
    private var mGenericAlertDialog: AlertDialog? = null
    /**
     * Null until the view model emits InitPdfAgreement. While it is null, showPdf and the dialog's
     * cancel action do nothing.
     */
    private var mPdfDialog: CurrencyPdfExchangeDialog? = null
    private lateinit var mPdfFileUtils: PdfFileUtils
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mPdfBtnLayout: ClickableLinearLayout
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mPeriodTitle: AppCompatTextView
    private lateinit var mFirstPaymentTitle: AppCompatTextView
    private lateinit var mLastPaymentTitle: AppCompatTextView
    private lateinit var mLoanAmount: AppCompatTextView
    private lateinit var mLoanPurpose: AppCompatTextView
    private lateinit var mLoanPeriod: AppCompatTextView
    private lateinit var mLoanPaymentDate: AppCompatTextView
    private lateinit var mLoanEndPaymentDate: AppCompatTextView
    private lateinit var mLegalTxt: AppCompatTextView
    private lateinit var mLoanAmountTextShimmeringShimmering: ShimmerTextView
    private lateinit var mTargetTextTextShimmering: ShimmerTextView
    private lateinit var mPeriodTextShimmeringShimmering: ShimmerTextView
    private lateinit var mFirstTextTextShimmering: ShimmerTextView
    private lateinit var mLastTextShimmeringShimmering: ShimmerTextView
    private lateinit var mLegalTextTextShimmering: ShimmerTextView
    /**
     * Held so that the share dialog's own right-button and close listeners can close it.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    private val mPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Set only by approvalSuccsess. It gates both the PDF button and the finish button, so neither
     * acts while the loan details are still shimmering placeholders.
     */
    private var enableNextButton: Boolean = false
    /**
     * Set only by showPdf. The PDF dialog's save action and the permission-granted retry both
     * check it, so no save is attempted before the agreement has been received.
     */
    private var enableSavePdf: Boolean = false

    /**
     * This step has no input to validate, so it always returns true.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_account_succses
    }

    override fun initView(view: View) {
        super.initView(view)
        mParentScrollView = view.findViewById(R.id.parentScrollView)
        mButtonsView = view.findViewById(R.id.quick_glance_step4_buttons_view)
        mSuccessAnim = view.findViewById(R.id.green_credit_success_animation)
        // Created with the fragment's context. It supplies the permission check, the permission
        // list, and the save and share operations used below.
        mPdfFileUtils = PdfFileUtils(context)
        mTitle = view.findViewById(R.id.green_credit_title)
        // Headings come from static text looked up by number. The value fields below them are
        // filled later by approvalSuccsess.
        mTitle.text = GreenStaticDataManager.getStaticText(72)
        mPeriodTitle = view.findViewById(R.id.green_credit_period_title)
        mPeriodTitle.text = GreenStaticDataManager.getStaticText(73)
        mFirstPaymentTitle = view.findViewById(R.id.green_credit_first_title)
        mFirstPaymentTitle.text =
            GreenStaticDataManager.getStaticText(74)
        mLastPaymentTitle = view.findViewById(R.id.green_credit_second_title)
        mLastPaymentTitle.text =
            GreenStaticDataManager.getStaticText(75)
        mLoanAmount = view.findViewById(R.id.green_credit_loan_title)
        mLoanPurpose = view.findViewById(R.id.green_credit_purpose_title)
        mLoanPeriod = view.findViewById(R.id.green_credit_period)
        mLoanPaymentDate = view.findViewById(R.id.green_credit_first)
        mLoanEndPaymentDate = view.findViewById(R.id.green_credit_second)
        mLegalTxt = view.findViewById(R.id.legal_txt)

        // Loading placeholders for the six value fields. stopShimmering stops and hides them all
        // at once.
        mLoanAmountTextShimmeringShimmering = view.findViewById(R.id.loanAmountTextShimmering)
        mTargetTextTextShimmering = view.findViewById(R.id.targetTextShimmering)
        mPeriodTextShimmeringShimmering = view.findViewById(R.id.periodTextShimmering)
        mFirstTextTextShimmering = view.findViewById(R.id.firstTextShimmering)
        mLastTextShimmeringShimmering = view.findViewById(R.id.lastTextShimmering)
        mLegalTextTextShimmering = view.findViewById(R.id.legalTextShimmering)

        mPdfBtnLayout = view.findViewById(R.id.pdf_button_layout)
        // throttleFirst passes the first tap and drops further taps within
        // Constants.BUTTON_DURATION milliseconds. The subscription is tracked in
        // mBaseCompositeDisposable with the fragment's other subscriptions.
        mBaseCompositeDisposable.add(
            RxView.clicks(mPdfBtnLayout)
                .throttleFirst(
                    Constants.BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS)
                .subscribe {
                    // This stays inert until approvalSuccsess has filled in the loan details. The
                    // button is disabled before the request so it can't be sent twice. showPdf
                    // enables it again, and so does a failed request.
                    if (enableNextButton) {
                        mPdfBtnLayout.isEnabled = false
                        mViewModel.getPdf(populatorLiveData)
                    }
                })
        // Only one button is configured, the enabled finish action.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.general_finish))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Taps before approvalSuccsess are ignored. After it, a tap logs a standard event, sets
        // REFRESH_LOBBY_ACTIVITY as the activity result and finishes the wizard through
        // mClickButtons.
        mButtonsView.mLeftClicked = {
            if (enableNextButton) {
                LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_add_to_wishlist", null)
                activity?.setResult(ConstantsCredit.REFRESH_LOBBY_ACTIVITY)
                mClickButtons?.finishWizrd()
            }
        }
    }

    /**
     * Builds the agreement dialog when the view model emits InitPdfAgreement; showPdf adds the
     * content later. Save uses the NEXT action and cancel uses the PREVIOUS action.
     */
    private fun initPdfDialog() {
        val confirmButton = BottomButtonConfig.Builder()
            .setText(getString(R.string.dialog_save_button))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()

        val cancelButton = BottomButtonConfig.Builder()
            .setText(getString(R.string.dialog_cancel_button))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
            .build()

        mPdfDialog = CurrencyPdfExchangeDialog(requireContext(), lifecycle).apply {
            setTitle(GreenStaticDataManager.getStaticText(112))
            setCanceleEnterAnimation()
            setButtonsConfig(BottomConfig(confirmButton, cancelButton))
            // The first lambda saves and shares, and the second dismisses the dialog. Save is
            // ignored until showPdf sets enableSavePdf.
            setCustomListener({
                if (enableSavePdf)
                    saveAndSharePdf()
            }, { mPdfDialog?.dismiss() })
        }
        // The PDF button stays disabled until the agreement arrives in showPdf or the request fails.
        mPdfBtnLayout.isEnabled = false
    }

    /**
     * Handles SuccessPdfAgreement by passing the response to the dialog, then re-enables the PDF
     * button and allows saving. If no dialog was created, the button and the flag are still
     * updated.
     */
    private fun showPdf(response: GeneralPdfResponse) {
        mPdfDialog?.run {
            showPdf(response)
        }
        mPdfBtnLayout.isEnabled = true
        enableSavePdf = true
    }

    private fun saveAndSharePdf() {
        // Without permission this only asks for it and returns. The save resumes in
        // onRequestPermissionsResult once the user grants it.
        if (!mPdfFileUtils.hasPermission()) {
            requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
        } else {
            // pdfData is read from the shared populate model, not from the dialog. If it is null
            // nothing is written, yet the share dialog below still opens.
            populatorLiveData?.value?.pdfData?.let { mPdfFileUtils.savePdfFileOnDevice(it.toByteArray()) }
            showShareDialog()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A grant retries the save only if the agreement has already arrived.
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            if (enableSavePdf)
                saveAndSharePdf()
        } else {
            when {
                // shouldShowRequestPermissionRationale returns false after the user chose not to
                // be asked again. The info dialog therefore appears unless a rationale could still
                // be shown for both of the first two entries of mPdfFileUtils.mPermissions.
                shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0]) &&
                    shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[1]) -> return
                else -> showDialog()
            }
        }

    }

    /**
     * Offers to share the saved agreement. The left button shares the same pdfData bytes, while
     * the right button and the close control only close the dialog.
     */
    private fun showShareDialog() {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            // The dialog asks whether the session is logged in, and the answer comes from the
            // SessionManager singleton.
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(GreenStaticDataManager.getStaticText(130))
            setSubtitleText(GreenStaticDataManager.getStaticText(131))
            setLightContentText(GreenStaticDataManager.getStaticText(132))
            buttonConfig("שיתוף", "סגירה")
            rightButtonClickListener {
                mLottieDialog?.close()
            }
            leftButtonClickListener {
                populatorLiveData?.value?.pdfData?.let { mPdfFileUtils.sharePdfFile(it.toByteArray()) }
            }
            closeClickListener {
                mLottieDialog?.close()
            }
        }
        mLottieDialog?.create()?.show()
    }

    override fun observe() {
        // Only these four states are handled. Any other state from the view model is ignored.
        mViewModel.mLiveData.observe(this, {
            // FastApprovalSuccess must arrive before the PDF or finish button does anything,
            // because approvalSuccsess is the only place that sets enableNextButton.
            when (it) {
                is CreditOrderState.InitPdfAgreement -> {
                    initPdfDialog()
                }
                is CreditOrderState.SuccessPdfAgreement -> {
                    showPdf(it.success)
                }
                is CreditOrderState.FailPdfAgreement -> {
                    // A failed request only re-enables the button so the user can retry.
                    // enableSavePdf is left as it was.
                    mPdfBtnLayout.isEnabled = true
                }
                is CreditOrderState.FastApprovalSuccess -> {
                    approvalSuccsess(it.data)
                }
                else -> {}
            }
        })
    }

    /**
     * Fills the loan details from the approval response, then swaps the shimmer placeholders for
     * them and unlocks the buttons. The response may be null, and every field is read with safe
     * calls.
     */
    private fun approvalSuccsess(response: FinalApprovalResponse?) {
        visible(mSuccessAnim)
        mSuccessAnim.playAnimation()
        mLoanPurpose.text = getString(R.string.for_purpose) + (" " + response?.loanRequestedPurposeDescription)
        mLoanPeriod.text = getString(R.string.loans_world_status_loan_loan_period, response?.periodInMonths.toString())

        mLoanAmount.formatPreFixSymbol(
            mLoanAmount.context.getString(R.string.nis_symbol),
            String.format("%,d", response?.loanDataForPB?.loanAmount),
            0.6F
        )

        // The input pattern quotes Z as a literal character. The output keeps only day, month and
        // a two-digit year, separated by dots.
        mLoanPaymentDate.text =  CreditTimeUtils().convertDateFormat(
            response?.formattedRequestedPaymentDate.toString(),
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "dd.MM.yy"
        )

        mLoanEndPaymentDate.text =  CreditTimeUtils().convertDateFormat(
            response?.formattedLoanEndDate.toString(),
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "dd.MM.yy"
        )


        // Scans every FYI message, and the legal text takes the description of any message whose
        // code is 2000015. If several match, the last one wins; if none does, the legal text keeps
        // its layout text.
        response?.fyiMessage?.let {
            it.forEachIndexed { index, _ ->
                if (response.fyiMessage?.get(index)?.messageCode != null &&
                    response.fyiMessage?.get(index)?.messageCode == 2000015
                ) {
                    mLegalTxt.text = response.fyiMessage?.get(index)?.messageDescription
                }
            }
        }

        // Called only after all values are set, so the real fields appear together.
        // enableNextButton is raised last.
        stopShimmering()
        enableNextButton = true
    }

    /**
     * Stops and hides all six placeholders and makes the six value views visible. The heading
     * views set in initView are not touched.
     */
    fun stopShimmering() {
        mLoanAmountTextShimmeringShimmering.stopShimmering()
        mTargetTextTextShimmering.stopShimmering()
        mPeriodTextShimmeringShimmering.stopShimmering()
        mFirstTextTextShimmering.stopShimmering()
        mLastTextShimmeringShimmering.stopShimmering()
        mLegalTextTextShimmering.stopShimmering()

        mLoanAmountTextShimmeringShimmering.visibility = View.GONE
        mTargetTextTextShimmering.visibility = View.GONE
        mPeriodTextShimmeringShimmering.visibility = View.GONE
        mFirstTextTextShimmering.visibility = View.GONE
        mLastTextShimmeringShimmering.visibility = View.GONE
        mLegalTextTextShimmering.visibility = View.GONE

        mLegalTxt.visibility = View.VISIBLE
        mLoanEndPaymentDate.visibility = View.VISIBLE
        mLoanPaymentDate.visibility = View.VISIBLE
        mLoanPeriod.visibility = View.VISIBLE
        mLoanPurpose.visibility = View.VISIBLE
        mLoanAmount.visibility = View.VISIBLE

    }

    /**
     * Runs when this step is shown. The scroll view is moved out of the screen, combined with an
     * animation that brings it in from the top with a 500 ms duration and a 500 ms delay.
     */
    override fun populate(populate: GreenCreditPopulate?) {
        mParentScrollView.moveViewOutOfScreen().mergeAnimationSynchronous(
            mParentScrollView.animateViewFromOutOfScreen(duration = 500, delay = 500, fromSide = Side.TOP)
        ).start()

        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_approval_success", it)
        }
        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_MULTI_SUCCESS, Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase
        )

        // DWH flow bookkeeping on the shared model. A flow of 101 becomes 102, and anything else,
        // including null, becomes 110.
        if (populatorLiveData?.value?.mDwhFlow != null && populatorLiveData?.value?.mDwhFlow == 101) {
            populatorLiveData?.value?.mDwhFlow = 102
        } else {
            populatorLiveData?.value?.mDwhFlow = 110
        }

        // Order matters here. The previous screen is saved before the current one is overwritten
        // with 300. The path then gains a comma and 300, so a path of "100,200" becomes
        // "100,200,300".
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 300
        populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
        // Reports the updated values. The second argument repeats 300, and the trailing numeric
        // code is passed as is.
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            "",
            0,
            populatorLiveData?.value?.mDwhCurrentScreenPath,
            10396
        )

        (activity as GreenCreditFlowActivity).setBackEnable(true)

    }

    override fun collectData(populate: GreenCreditPopulate) {

    }


    /**
     * Shown when storage permission was refused and a rationale cannot be shown for both
     * permissions. Its only button dismisses the dialog kept in mGenericAlertDialog.
     */
    private fun showDialog() {
        val dialog = createGenericDialog {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            isBgTransparent = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            // Bullet characters in the message text are replaced with # before it is passed, with
            // isMessageHasBulletList set.
            setMessage(getString(R.string.permission_first_body).replace("•", "#"))
            cancelable = true
            setNegativeBtnText("סגור")
            negativeClickListener {
                mGenericAlertDialog?.dismiss()
            }
        }
        mGenericAlertDialog = dialog.create()
        mGenericAlertDialog?.show()
    }
}
