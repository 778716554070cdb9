/*
 * Shows the closing screen of the credit flow and offers the signed agreement as a PDF. Loan
 * details arrive as a SuccessCreditSuccess state from the view model, and the PDF dialog is built
 * and filled by the InitPdfAgreement and SuccessPdfAgreement states. Two flags enforce the order.
 * The PDF button does nothing until loan details are on screen, and saving does nothing until a
 * PDF has been delivered. Saving writes the populate object's pdfData bytes to the device and then
 * offers to share them. Every exit path sets result code 31 and finishes the wizard.
 */
package com.dravevex.features.greenCredit.steps.momentLoan

import android.Manifest
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.dialog.CurrencyPdfExchangeDialog
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.MomentCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_IMMEDIATELY_SUCCESS
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditFlowSuccsesVM
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.PdfFileUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.concurrent.TimeUnit
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

/**
 * Final step of the wizard. It collects no input and reads the shared populate object only for DWH
 * tracking and PDF bytes.
 */
class MomentCreditFlowSuccess : BaseVMFlowFragment<MomentCreditPopulate, MomentCreditFlowSuccsesVM>(
    MomentCreditFlowSuccsesVM::class.java)  {

    /**
     * Created in initView. Used to check storage permission, write the PDF file and share it.
     */
    private lateinit var mPdfFileUtils: PdfFileUtils
    private val mPermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Replaced by a fresh instance every time the share dialog is shown.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mGreenCreditLoanTitle : AppCompatTextView
    private lateinit var mGreenCreditPeriodTitle : AppCompatTextView
    private lateinit var mGreenCreditFirstTitle : AppCompatTextView
    private lateinit var mGreenCreditSecondTitle : AppCompatTextView
    private lateinit var mLoanTarget : AppCompatTextView
    private lateinit var mLoanReturn : AppCompatTextView
    private lateinit var mLoanPaymentDate : AppCompatTextView
    private lateinit var mLoanEndPaymentDate : AppCompatTextView
    private lateinit var mPdfBtnLayout : ClickableLinearLayout
    /**
     * Stays null until the InitPdfAgreement state arrives, so calls made through ?. before then do
     * nothing.
     */
    private var mPdfDialog: CurrencyPdfExchangeDialog? = null
    private lateinit var mPdfButton : AppCompatTextView
    /**
     * These placeholders animate while loan data is pending. stopShimmering swaps them for the
     * real text views.
     */
    private lateinit var mLoanAmountTextShimmeringShimmering: ShimmerTextView
    private lateinit var mTargetTextTextShimmering: ShimmerTextView
    private lateinit var mPeriodTextShimmeringShimmering: ShimmerTextView
    private lateinit var mFirstTextTextShimmering: ShimmerTextView
    private lateinit var mLastTextShimmeringShimmering: ShimmerTextView
    private lateinit var mLegalTextTextShimmering: ShimmerTextView
    private lateinit var mLegalTxt : AppCompatTextView
    /**
     * Set only in saveCreditLoanSuccess, so clicks on the PDF button are ignored until loan data
     * has been rendered. Neither flag is ever reset to false.
     */
    private var enableShowPdf = false
    /**
     * Set only in showPdf, so the dialog's save button is inert until a PDF response has been
     * handled.
     */
    private var enableSavePdf = false

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_account_succses
    }

    /**
     * Reports the step as complete unconditionally, since there is nothing here for the user to
     * fill in.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun initView(view: View) {
        super.initView(view)
        mPdfFileUtils = PdfFileUtils(context)
        mSuccessAnim = view.findViewById(R.id.green_credit_success_animation)
        mTitle = view.findViewById(R.id.green_credit_title)
        mButtonsView = view.findViewById(R.id.quick_glance_step4_buttons_view)
        mGreenCreditPeriodTitle = view.findViewById(R.id.green_credit_period_title)
        mGreenCreditFirstTitle = view.findViewById(R.id.green_credit_first_title)
        mGreenCreditSecondTitle = view.findViewById(R.id.green_credit_second_title)
        mGreenCreditLoanTitle = view.findViewById(R.id.green_credit_loan_title)
        mLoanTarget = view.findViewById(R.id.green_credit_purpose_title)
        mLoanReturn = view.findViewById(R.id.green_credit_period)
        mPdfButton = view.findViewById(R.id.pdf_button)
        mLoanPaymentDate = view.findViewById(R.id.green_credit_first)
        mLoanEndPaymentDate = view.findViewById(R.id.green_credit_second)
        mLoanAmountTextShimmeringShimmering = view.findViewById(R.id.loanAmountTextShimmering)
        mTargetTextTextShimmering = view.findViewById(R.id.targetTextShimmering)
        mPeriodTextShimmeringShimmering = view.findViewById(R.id.periodTextShimmering)
        mFirstTextTextShimmering = view.findViewById(R.id.firstTextShimmering)
        mLastTextShimmeringShimmering = view.findViewById(R.id.lastTextShimmering)
        mLegalTextTextShimmering = view.findViewById(R.id.legalTextShimmering)
        // The legal placeholder is hidden at once because the legal text is static and shown right
        // away. stopShimmering therefore leaves it out.
        mLegalTextTextShimmering.visibility = View.GONE
        // Labels are looked up by numeric key in the static text table.
        mTitle.text = GreenStaticDataManager.getStaticText(72)
        mPdfButton.text = GreenStaticDataManager.getStaticText(396)
        mGreenCreditSecondTitle.text = GreenStaticDataManager.getStaticText(75)
        mGreenCreditFirstTitle.text = GreenStaticDataManager.getStaticText(74)
        mGreenCreditPeriodTitle.text = GreenStaticDataManager.getStaticText(73)
        mLegalTxt = view.findViewById(R.id.legal_txt)
        mLegalTxt.visibility = View.VISIBLE
        mLegalTxt.text = GreenStaticDataManager.getStaticText(122)
        mPdfBtnLayout = view.findViewById(R.id.pdf_button_layout)
        // throttleFirst passes only the first click in each BUTTON_DURATION window, so a quick
        // double tap fires one request. Disabling the layout blocks further taps until showPdf
        // turns it back on.
        val pdfListenerDisposable = RxView.clicks(mPdfBtnLayout)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                if (enableShowPdf) {
                    mPdfBtnLayout.isEnabled = false
                    mViewModel.getPdf(populatorLiveData)
                }
            }

        // Builds the screen's single close button. Its click arrives through mLeftClicked.
        val mainBtnBuilder = BottomButtonConfig.Builder()
            .setText(getString(R.string.general_close))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setStyle(R.style.FlowFinalStepEnabledButton)

        mButtonConfig = BottomConfig(mainBtnBuilder.build())
        mButtonsView.setBottomConfig(mButtonConfig)


        mButtonsView.mLeftClicked = { _ ->
            // Result code 31 is set whenever the flow is finished from this screen
            activity?.setResult(31)
            mClickButtons?.finishWizrd()
        }
        // Adds the click subscription to the shared composite, so it is tracked alongside the
        // fragment's other subscriptions.
        mBaseCompositeDisposable.add(pdfListenerDisposable)
    }

    /**
     * The first listener passed to setCustomListener is save, gated by enableSavePdf. The second
     * dismisses the dialog. Disabling the PDF button at the end keeps it off until showPdf runs.
     */
    private fun initPdfDialog() {
        val mainButtonConfigBuilder = BottomButtonConfig.Builder()
            .setText(getString(R.string.dialog_save_button))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)

        val CancelButtonConfigBuilder = BottomButtonConfig.Builder()
            .setText(getString(R.string.dialog_cancel_button))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)


        // requireContext throws if the fragment is not attached when this state arrives.
        mPdfDialog = CurrencyPdfExchangeDialog(requireContext(),lifecycle).apply {
            setTitle(GreenStaticDataManager.getStaticText(112))
            setCanceleEnterAnimation()
            setButtonsConfig(BottomConfig(mainButtonConfigBuilder.build(),CancelButtonConfigBuilder.build()))
            setCustomListener(
                {
                    if (enableSavePdf) saveAndSharePdf()
                },
                {
                    dismiss()
                }
            )
        }
        mPdfBtnLayout.isEnabled = false
    }

    /**
     * A null response shows nothing. It still re-enables the button and allows saving, because
     * saving reads pdfData from the populate object rather than from this response.
     */
    private fun showPdf(response: GeneralPdfResponse?) {
        this.apply {
            response?.let { mPdfDialog?.showPdf(it) }
            mPdfBtnLayout.isEnabled = true
            enableSavePdf = true
        }
    }

    /**
     * Without storage permission, this call only raises the permission request. Nothing is written
     * or shared on that call.
     */
    private fun saveAndSharePdf() {
        if (!mPdfFileUtils.hasPermission()) {
            requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
        } else {
            // If pdfData is null, the write is skipped, but the share dialog is still shown.
            populatorLiveData?.value?.pdfData?.toByteArray()?.let { mPdfFileUtils.savePdfFileOnDevice(it) }
            showShareDialog()
        }
    }


    /**
     * Only three states are handled. Any other state is ignored on this screen.
     */
    override fun observe() {
        mViewModel.mFirstLiveData.observe(this) {
            when (it) {
                is MomentCreditOrderState.InitPdfAgreement -> {
                    initPdfDialog()
                }
                is MomentCreditOrderState.SuccessPdfAgreement ->{
                    showPdf(it.success)

                }
                is MomentCreditOrderState.SuccessCreditSuccess ->{
                    saveCreditLoanSuccess(it.data)
                }
                else -> {}
            }
        }
    }

    /**
     * Null-safe reads mean that missing response fields are formatted from their string form
     * rather than throwing.
     */
    private fun saveCreditLoanSuccess(response: LoanRequestApproveResponse?) {
        mSuccessAnim.visible()
        mSuccessAnim.playAnimation()
        // The %,d format inserts grouping separators: 25000 becomes "25,000" under a
        // comma-grouping locale. The shekel symbol is then prefixed to that text.
        mGreenCreditLoanTitle.formatPreFixSymbol(
            mGreenCreditLoanTitle.context.getString(R.string.nis_symbol),
            String.format("%,d", response?.requestedLoanAmount), 0.6f)
        mLoanTarget.text = getString(R.string.for_purpose)+" "+response?.loanRequestedPurposeDescription
        mLoanReturn.text = getString(R.string.loans_world_status_loan_loan_period, "${response?.monthlyLoanPaymentNumber}")
        // Converts a UTC timestamp written as year-month-day with a T time part and milliseconds
        // into day.month.two-digit-year.
        mLoanPaymentDate.text = CreditTimeUtils().convertDateFormat("${response?.formattedFirstPaymentDate}" ,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","dd.MM.yy")
        mLoanEndPaymentDate.text = CreditTimeUtils().convertDateFormat("${response?.formattedLastPaymentDate}" ,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","dd.MM.yy")
        // Placeholders are removed before PDF viewing is unlocked, so the user sees the loan
        // details before the PDF becomes reachable.
        stopShimmering()
        enableShowPdf = true
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_success",it)
        }
        // The same event constant is sent to both the Facebook and Firebase providers.
        LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_SUCCESS,Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase)
    }

    /**
     * Hides the five loan-data placeholders and reveals their matching text views. The legal
     * placeholder is not touched here because initView already hid it.
     */
    fun stopShimmering(){
        mLoanAmountTextShimmeringShimmering.stopShimmering()
        mTargetTextTextShimmering.stopShimmering()
        mPeriodTextShimmeringShimmering.stopShimmering()
        mFirstTextTextShimmering.stopShimmering()
        mLastTextShimmeringShimmering.stopShimmering()
        mLoanAmountTextShimmeringShimmering.visibility  = View.GONE
        mTargetTextTextShimmering.visibility  = View.GONE
        mPeriodTextShimmeringShimmering.visibility  = View.GONE
        mFirstTextTextShimmering.visibility  = View.GONE
        mLastTextShimmeringShimmering.visibility  = View.GONE
        mLoanEndPaymentDate.visibility  = View.VISIBLE
        mLoanPaymentDate.visibility  = View.VISIBLE
        mLoanReturn.visibility  = View.VISIBLE
        mLoanTarget.visibility  = View.VISIBLE
        mGreenCreditLoanTitle.visibility  = View.VISIBLE

    }

    /**
     * Left empty because this screen gathers no data to write back into the populate object.
     */
    override fun collectData(populate: MomentCreditPopulate) {

    }

    /**
     * Advances the DWH screen trail: previous takes the old current, current becomes 300, and 300
     * is appended to the path. For example, path "100,200" with current 200 becomes previous 200,
     * current 300 and path "100,200,300".
     */
    override fun populate(populate: MomentCreditPopulate?) {
        populate?.apply { mDwhPrevScreen = mDwhCurrentScreen }
        populate?.apply {  mDwhCurrentScreen =  300 }
        populate?.apply {mDwhCurrentScreenPath = "$mDwhCurrentScreenPath,$mDwhCurrentScreen" }
        mViewModel.reportDwh(populate?.mDwhCurrentScreen, 300, populate?.mDwhPrevScreen, null, "", 0, populate?.mDwhCurrentScreenPath, 10397)
        // The hard cast throws if the fragment is detached or hosted by any other activity.
        val mActivity = activity as MomentCreditFlowActivity
        mActivity.setBackEnable(true)
    }

    //Toolbar actions
    override fun toolbarCloseListeners() {
        activity?.setResult(31)
        mClickButtons?.finishWizrd()
    }

    /**
     * Back also finishes the whole wizard with result 31 instead of returning to an earlier step.
     */
    override fun toolbarBackListeners() {
        activity?.setResult(31)
        mClickButtons?.finishWizrd()
    }

    /**
     * Login status for the dialog is answered live from SessionManager on each query.
     */
    private fun showShareDialog() {
        requireContext().let {
            mLottieDialog = DialogWithLottieHeaderTitleAndContent(it, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })
            mLottieDialog?.apply {
                cancelable = true
                setLottie(R.raw.duplicate_page)
                setTitleText(GreenStaticDataManager.getStaticText(130))
                setSubtitleText(GreenStaticDataManager.getStaticText(131))
                setLightContentText(GreenStaticDataManager.getStaticText(132))
                // These two labels are literal strings, not entries from the static text table.
                buttonConfig("שיתוף", "סגירה")

                // The right button only closes the dialog. The left button performs the share.
                rightButtonClickListener({
                    mLottieDialog?.close()
                })

                leftButtonClickListener({
                    // pdfData is read again at tap time. If it has become null, nothing is shared
                    // and the dialog stays open.
                    populatorLiveData?.value?.pdfData?.toByteArray()?.let { mPdfFileUtils.sharePdfFile(it) }
                })

                closeClickListener({
                    mLottieDialog?.close()
                })
            }?.create()?.show()
        }
    }
}
