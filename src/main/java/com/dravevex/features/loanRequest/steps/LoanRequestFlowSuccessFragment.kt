/*
 * Shows the final summary of a granted loan request and lets the user view, save and share its
 * agreement PDF. The view model drives the screen through mPublisher. Either success state fills
 * amount, purpose, period and payment dates from its response, swaps the shimmer placeholders for
 * the real fields, enables the close button and unlocks the PDF button. A PDF click asks the view
 * model for the document: an init state builds the PDF dialog, and a later success state hands it
 * the content and allows saving. Saving checks storage permission, writes the bytes held in the
 * populate object and then opens a share dialog, while populate reports arrival on this screen to
 * the DWH and updates the flow fields of that shared object.
 */
package com.dravevex.features.loanRequest.steps

import unnamed.createGenericDialog

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.dialog.CurrencyPdfExchangeDialog
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.greenCredit.marketing.CREDIT_IMMEDIATELY_SUCCESS
import com.dravevex.features.greenCredit.marketing.NEW_LOBBY_MOMENT_END_CUSTOM
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowSuccessVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.PdfFileUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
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
import com.branotec.utils.widgets.view.config.BottomButtonConfig as DialogBottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig as DialogBottomConfig
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

class LoanRequestFlowSuccessFragment : BaseFMVMFlowFragment<LoanRequestPopulate,
        LoanRequestFlowSuccessVM>(LoanRequestFlowSuccessVM::class.java) {

    private lateinit var mPeriodTitle: AppCompatTextView
    private lateinit var mFirstPaymentTitle: AppCompatTextView
    private lateinit var mLastPaymentTitle: AppCompatTextView

    /**
     * Permission explanation dialog, kept in a field so its own negative button can dismiss it.
     */
    private var mGenericAlertDialog: AlertDialog? = null

    /**
     * Becomes true only in showPdf, after document content has arrived. Until then the dialog's
     * save button and the permission callback do nothing.
     */
    private var enableSavePdf = false
    /**
     * Set by either success handler. Until then clicks on the PDF button are ignored, so no
     * document is requested before the loan data is shown.
     */
    private var enableShowPdf = false

    private lateinit var mLoanPaymentDate: AppCompatTextView
    private lateinit var mLoanEndPaymentDate: AppCompatTextView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mParentScrollView: NestedScrollView
    private lateinit var mLoanAmount: AppCompatTextView
    private lateinit var mLoanPurpose: AppCompatTextView
    private lateinit var mLoanPeriod: AppCompatTextView
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mLegalTxt: AppCompatTextView

    /**
     * Loading placeholders that sit in place of the values. stopShimmering stops and hides all six
     * once a response arrives.
     */
    private lateinit var mLoanAmountTextShimmeringShimmering: ShimmerTextView
    private lateinit var mTargetTextTextShimmering: ShimmerTextView
    private lateinit var mPeriodTextShimmeringShimmering: ShimmerTextView
    private lateinit var mFirstTextTextShimmering: ShimmerTextView
    private lateinit var mLastTextShimmeringShimmering: ShimmerTextView
    private lateinit var mLegalTextTextShimmering: ShimmerTextView

    private lateinit var mPdfBtnLayout: ClickableLinearLayout
    private lateinit var mPdfBtn: AppCompatTextView
    /**
     * Created on the InitPdfAgreement state and filled on SuccessPdfAgreement. It is null until
     * the first PDF request.
     */
    private var mPdfDialog: CurrencyPdfExchangeDialog? = null
    /**
     * Rebuilt on every successful save, so each share dialog is a new instance.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private lateinit var mPdfFileUtils: PdfFileUtils

    private val mPermissions =
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)


    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_success
    }

    override fun initView(view: View) {
        super.initView(view)
        mShowLeavingDialog = false
        mParentScrollView = view.findViewById(R.id.parentScrollView);
        mButtonsView = view.findViewById(R.id.loan_request_success_buttons_view)
        mSuccessAnim = view.findViewById(R.id.loan_request_success_animation)
        mPdfFileUtils = PdfFileUtils(context)
        mTitle = view.findViewById(R.id.loan_request_success_title)
        // Headings are read from GreenStaticDataManager by numeric key, not from string resources.
        mTitle.text = GreenStaticDataManager.getStaticText(72)
        mPeriodTitle = view.findViewById(R.id.period_title)
        mPeriodTitle.text = GreenStaticDataManager.getStaticText(73)
        mFirstPaymentTitle = view.findViewById(R.id.first_title)
        mFirstPaymentTitle.text = GreenStaticDataManager.getStaticText(74)
        mLastPaymentTitle = view.findViewById(R.id.second_title)
        mLastPaymentTitle.text = GreenStaticDataManager.getStaticText(75)
        mLoanAmount = view.findViewById(R.id.loan_title)
        mLoanPurpose = view.findViewById(R.id.purpose_title)
        mLoanPeriod = view.findViewById(R.id.period)
        mLoanPaymentDate = view.findViewById(R.id.first_pmt)
        mLoanEndPaymentDate = view.findViewById(R.id.second_pmt)
        mLegalTxt = view.findViewById(R.id.legal_txt)

        mLoanAmountTextShimmeringShimmering = view.findViewById(R.id.loanAmountTextShimmering)
        mTargetTextTextShimmering = view.findViewById(R.id.targetTextShimmering)
        mPeriodTextShimmeringShimmering = view.findViewById(R.id.periodTextShimmering)
        mFirstTextTextShimmering = view.findViewById(R.id.firstTextShimmering)
        mLastTextShimmeringShimmering = view.findViewById(R.id.lastTextShimmering)
        mLegalTextTextShimmering = view.findViewById(R.id.legalTextShimmering)
        mPdfBtnLayout = view.findViewById(R.id.loan_request_pdf_button_layout)
        mPdfBtn = mPdfBtnLayout.findViewById(R.id.loan_request_pdf_button)
        mPdfBtn.text = GreenStaticDataManager.getStaticText(396)
        // Close stays disabled until a success state fills the summary. Both success handlers
        // enable it again.
        mButtonsView.disableLeftButtonClick()
        // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION
        // milliseconds. The subscription is added to the base composite disposable, so it is
        // disposed together with the fragment's other subscriptions.
        mBaseCompositeDisposable.add(RxView.clicks(mPdfBtnLayout).throttleFirst(Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS).subscribe {
            // Disabling the layout blocks a second request while one is pending. showPdf enables
            // it again when the content arrives.
            if (enableShowPdf) {
                mPdfBtnLayout.isEnabled = false
                mViewModel.getPdf(populatorLiveData)
            }
        })
        // Only a single close button is configured, passed as the left slot of BottomConfig.
        val left = BottomButtonConfig.Builder().setText(
                getString(R.string.general_close)
        )
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton).build()
        mButtonConfig = BottomConfig(left)
        mButtonsView.setBottomConfig(mButtonConfig)
        // Before finishing, the host activity's result is set to 408, which the starting activity
        // receives.
        mButtonsView.mLeftClicked = {
            activity?.setResult(408)
            activity?.finish()
        }

    }

    override fun collectData(data: LoanRequestPopulate) {

    }

    /**
     * Only four order states are handled here; every other state falls into the empty else branch.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { it ->
            when (it) {
                is LoanRequestOrderState.InitPdfAgreement -> {
                    initPdfDialog()
                }
                is LoanRequestOrderState.SuccessPdfAgreement -> {
                    showPdf(it.success)
                }
                is LoanRequestOrderState.SuccessCreditSuccess -> {
                    saveCreditLoanSuccess(it.data)
                }
                is LoanRequestOrderState.FastApprovalSuccess -> {
                    approvalSuccsess(it.data)
                }
                else -> {}
            }
        })
    }

    override fun isLastStep(): Boolean {
        return true
    }

    /**
     * Fills the summary from a final-approval response. Every field read uses a null-safe call, so
     * a null response still runs the whole method and still unlocks the PDF button.
     */
    private fun approvalSuccsess(data: FinalApprovalResponse?) {
        mButtonsView.enableLeftButtonClick()
        visible(mSuccessAnim)
        mSuccessAnim.playAnimation()
        mLoanPurpose.text = "${getString(R.string.for_purpose)} ${data?.loanRequestedPurposeDescription}"
        mLoanPeriod.text = getString(R.string.loans_world_status_loan_loan_period, data?.periodInMonths.toString())
        var sym = mLoanAmount.context.getString(R.string.nis_symbol)
        // "%,d" groups thousands with the default locale's separator, so 25000 becomes "25,000" in
        // an English locale. formatPreFixSymbol then puts the currency symbol in front of it.
        var amount = String.format("%,d", data?.loanDataForPB?.loanAmount)
        mLoanAmount.formatPreFixSymbol(sym, amount, 0.6f)
        // The ISO timestamp pattern with milliseconds and a literal Z is rewritten as
        // day.month.two-digit-year, separated by dots.
        mLoanPaymentDate.text = CreditTimeUtils().convertDateFormat(data?.formattedRequestedPaymentDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy")
        mLoanEndPaymentDate.text = CreditTimeUtils().convertDateFormat(data?.formattedLoanEndDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy")
        // Scans every FYI message and shows the legal text for each one whose code equals 2000015.
        // When several match, the last one's description stays; when none match, the legal text
        // keeps its layout visibility.
        if (data != null) {
            if (data.fyiMessage != null) {
                for (mfyi in data.fyiMessage!!.withIndex()) {
                    if (data.fyiMessage?.get(mfyi.index)?.messageCode != null) {
                        if (data.fyiMessage?.get(mfyi.index)?.messageCode == 2000015) {
                            mLegalTxt.visibility = View.VISIBLE
                            mLegalTxt.text = data.fyiMessage?.get(mfyi.index)?.messageDescription
                        }
                    }
                }
            }

        }

        // Values are already set, so revealing them now shows no stale placeholders; only after
        // this can a PDF be requested.
        stopShimmering()
        enableShowPdf = true
        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_end", it) }
        // Adds the multichannel end event with a path parameter taken from the current populate
        // object.
        reportCustomEvent(populatorLiveData?.value)
        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_content_view", null)
    }

    /**
     * Fills the same summary from an immediate-approval response, using the first and last payment
     * dates and the monthly payment count as the period.
     */
    private fun saveCreditLoanSuccess(data: LoanRequestApproveResponse?) {
        mButtonsView.enableLeftButtonClick()
        visible(mSuccessAnim)
        mSuccessAnim.playAnimation()
        var sym = mLoanAmount.context.getString(R.string.nis_symbol)
        var amount = String.format("%,d", data?.requestedLoanAmount)
        mLoanAmount.formatPreFixSymbol(sym, amount, 0.6f)
        mLoanPurpose.text = "${getString(R.string.for_purpose)} ${data?.loanRequestedPurposeDescription}"
        mLoanPeriod.text = getString(R.string.loans_world_status_loan_loan_period, data?.monthlyLoanPaymentNumber.toString())
        mLoanPaymentDate.text = CreditTimeUtils().convertDateFormat(data?.formattedFirstPaymentDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy")
        mLoanEndPaymentDate.text = CreditTimeUtils().convertDateFormat(data?.formattedLastPaymentDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy")
        stopShimmering()
        enableShowPdf = true
        // Unlike the final-approval path, legal text is always shown here, taken from static text
        // 122.
        mLegalTxt.visibility = View.VISIBLE
        mLegalTxt.text = GreenStaticDataManager.getStaticText(122)
        // A true mNewCustomer reports the immediate-success screen and event. False or null
        // reports the end screen, the lobby end event and a Facebook content-view event.
        when (populatorLiveData?.value?.mNewCustomer) {
            true -> {
                activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_success", it) }
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_SUCCESS, Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase)
            }
            else -> {
                activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_end", it) }
                LoansAnalytics.reporter?.reportCustomEvent(NEW_LOBBY_MOMENT_END_CUSTOM, Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_content_view", null)

            }
        }
    }

    /**
     * Chooses one path value in a fixed priority. mFromStatus wins, so status true gives "branch"
     * even when mFromCalculator is also true; status false with calculator true gives "immediate";
     * both false gives "green". The !! operators throw if populate or a flag that is read is null.
     */
    private fun reportCustomEvent(populate: LoanRequestPopulate?) {
        val path: ArrayMap<String, String> = ArrayMap()
        if (populate?.mFromStatus!!) {
            path["path"] = "branch" }
        else if (populate.mFromCalculator!!) {
            path["path"] = "immediate" }
        else {
            path["path"] = "green" }
        // The event is sent as a name and parameter-map pair to both Firebase and Facebook.
        LoansAnalytics.reporter?.reportCustomEvent(Pair("credit_multichannel_end",path), Providers.LoansAnalyticCustomEventProvider.Firebase, Providers.LoansAnalyticCustomEventProvider.Facebook)

    }

    /**
     * Stops and hides all six placeholders and reveals the value fields. mLegalTxt is left out;
     * its visibility is decided by the success handlers.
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
        mLoanEndPaymentDate.visibility = View.VISIBLE
        mLoanPaymentDate.visibility = View.VISIBLE
        mLoanPeriod.visibility = View.VISIBLE
        mLoanPurpose.visibility = View.VISIBLE
        mLoanAmount.visibility = View.VISIBLE
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * Returns the bottom bar as the view the base flow uses for accessibility.
     */
    override fun requestViewForAccessibility(): View {
        return mButtonsView
    }

    /**
     * Reports this screen to the DWH. Suggestions whose creditRequestTypeCode is 1 skip the
     * entrance animation and the flow change, and report 10397 instead of 10396.
     */
    override fun populate(populate: LoanRequestPopulate?) {

        // A null populate or a null suggestion also differs from 1, so it takes this animated
        // branch.
        if (populate?.mSuggestionSelected?.creditRequestTypeCode != 1) {
            // The scroll content is moved off screen, then both animators are merged and run so it
            // slides back in from the top.
            val animator1 = mParentScrollView.moveViewOutOfScreen()
            val animator2 = mParentScrollView.animateViewFromOutOfScreen(500, 500, Side.TOP)
            animator1.mergeAnimationSynchronous(animator2).start()

            //Flow
            if (populatorLiveData?.value?.mDwhFlow != 101) {
                populatorLiveData?.value?.mDwhFlow = 110

            } else {
                populatorLiveData?.value?.mDwhFlow = 102

            }
            // The previous screen takes the old current screen, then current becomes 300 and is
            // appended to the comma-separated path. For example, "100,200" becomes "100,200,300".
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 300
            populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
            // Reports the success screen to the DWH
            mViewModel.reportDwh(
                    populatorLiveData?.value?.mDwhCurrentScreen,
                    300,
                    populatorLiveData?.value?.mDwhPrevScreen,
                    populatorLiveData?.value?.mDwhFlow,
                    SessionManager.getInstance().integrityHeader,
                    10454,
                    populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " + SessionManager.getInstance().integrityHeader + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
                    10396,
                    0,
                    "",
                    0,
                    0,
                    ""
            )
        } else {
            // Same screen bookkeeping as the other branch, but mDwhFlow is left unchanged and
            // nothing is animated.
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 300
            populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
            mViewModel.reportDwh(
                    populatorLiveData?.value?.mDwhCurrentScreen,
                    300,
                    populatorLiveData?.value?.mDwhPrevScreen,
                    populatorLiveData?.value?.mDwhFlow,
                    SessionManager.getInstance().integrityHeader,
                    10454,
                    populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " + SessionManager.getInstance().integrityHeader + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
                    10397,
                    0,
                    "",
                    0,
                    0,
                    ""
            )
        }

    }

    /**
     * The final step never blocks advancing.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    //        ----------------------------------------------Pdf options----------------------------------------------
    private fun initPdfDialog() {
        // Save maps to the NEXT action and cancel maps to PREVIOUS. Both share the final-step
        // button style and size.
        val confirmButtonConfig = DialogBottomButtonConfig.Builder().setText(getString(R.string.dialog_save_button))
                .setBehaviourStates(DialogBottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(DialogBottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBottomAction(DialogBottomButtonConfig.BottomAction.NEXT)
                .build()

        val cancelButtonConfig = DialogBottomButtonConfig.Builder().setText(getString(R.string.dialog_cancel_button))
                .setBehaviourStates(DialogBottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(DialogBottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBottomAction(DialogBottomButtonConfig.BottomAction.PREVIOUS)
                .build()

        // The dialog receives the fragment lifecycle along with the context.
        mPdfDialog = CurrencyPdfExchangeDialog(requireContext(), lifecycle)
        mPdfDialog?.apply {
            setTitle(GreenStaticDataManager.getStaticText(112))
            setCanceleEnterAnimation()
            setButtonsConfig(
                    DialogBottomConfig(confirmButtonConfig, cancelButtonConfig)
            )
            // Save does nothing until showPdf has set enableSavePdf; cancel only dismisses the
            // dialog.
            setCustomListener({
                if (enableSavePdf)
                    saveAndSharePdf() },
                    { dismiss() })
        }
        // The PDF button stays disabled between building the dialog and receiving the content.
        mPdfBtnLayout.isEnabled = false
    }

    /**
     * If no init state came first, mPdfDialog is null and the content is dropped, but the button
     * and saving are still enabled.
     */
    private fun showPdf(dataFormat: GeneralPdfResponse) {
        mPdfDialog?.showPdf(dataFormat)
        mPdfBtnLayout.isEnabled = true
        enableSavePdf = true
    }

    /**
     * Without permission this only requests it and returns. onRequestPermissionsResult calls it
     * again after a grant.
     */
    private fun saveAndSharePdf() {
        if (!mPdfFileUtils.hasPermission()) {
            requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
        } else {
            // The bytes come from the populate object's pdfData, not from the PDF response. When
            // pdfData is null nothing is written, but the share dialog still opens.
            populatorLiveData?.value?.pdfData?.let { mPdfFileUtils.savePdfFileOnDevice(it.toByteArray()) }
            showShareDialog()
        }
    }

    private fun showShareDialog() {
        // The listener answers the dialog's login check from the current session.
        mLottieDialog =
                DialogWithLottieHeaderTitleAndContent(
                        requireContext(),
                        object : IDialogListener {
                            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                                return SessionManager.getInstance().isLoggedIn
                            }
                        }
                )
        mLottieDialog?.apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(GreenStaticDataManager.getStaticText(130))
            setSubtitleText(GreenStaticDataManager.getStaticText(131))
            setLightContentText(GreenStaticDataManager.getStaticText(132))

            // Fixed literal labels are used instead of static texts. The right button and the
            // close icon dismiss the dialog; the left one shares the populate object's PDF bytes.
            buttonConfig("שיתוף", "סגירה")
            rightButtonClickListener { mLottieDialog?.close() }
            leftButtonClickListener {
                populatorLiveData?.value?.pdfData?.let { mPdfFileUtils.sharePdfFile(it.toByteArray()) } }
            closeClickListener { mLottieDialog?.close() }
        }?.also { it.create()?.show() }
    }

    /**
     * grantedPermissions judges the whole grantResults array against PERMISSION_GRANTED;
     * requestCode and permissions are not read.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            // Retries the save only if document content has already arrived.
            if (enableSavePdf) {
                saveAndSharePdf()
            }
        } else {
            // shouldShowRequestPermissionRationale returns false after the user has refused with
            // no further prompts. If that holds for either storage permission, the explanation
            // dialog is shown.
            if (!shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0]) ||
                    !shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[1])) {
                showDialog()
            }
        }
    }

    private fun showDialog() {
        mGenericAlertDialog = createGenericDialog {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            // Bullet characters in the message are replaced with "#" before the text is passed
            // with the bullet-list flag set.
            setMessage(getString(R.string.permission_first_body).replace("•", "#"))
            cancelable = true
            // The negative button has a fixed literal label and only dismisses the dialog held in
            // mGenericAlertDialog.
            setNegativeBtnText("סגור")
            negativeClickListener { mGenericAlertDialog?.dismiss() }
        }.create()
        mGenericAlertDialog?.show()
    }

}
