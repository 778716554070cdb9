/*
 * Shows a loan agreement PDF that arrives from the view model, then lets the user go on, decline,
 * or save and share the document, while sending analytics events and reportDwh calls. initView
 * binds the views and leaves both bottom buttons disabled. populate builds the button handlers
 * through initBtnLogic and records the screen visit. observe routes view-model states to setPdf,
 * to dismissing the confirmation dialog, or to opening the loan status screen. The screen-tracking
 * fields on the shared populatorLiveData value (previous screen, current screen, path, flow) are
 * updated in a fixed order before each reportDwh call.
 */
package com.dravevex.features.loanRequest.steps

import android.util.ArrayMap
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.greenCredit.marketing.CREDIT_IMMEDIATELY_AGREEMENT
import com.dravevex.features.greenCredit.marketing.MULTI_LOAN_AGREEMENT_DOWMLOAD_ACTION
import com.dravevex.features.greenCredit.marketing.MULTI_LOAN_AGREEMENT_NOT_NOW_ACTION
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowAgreementVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.PdfFileUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit
import unnamed.createGenericDialog
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

/**
 * The step is generic over LoanRequestPopulate, the flow data it reads through populatorLiveData,
 * and LoanRequestFlowAgreementVM, which the base class creates from the class object passed here.
 */
class LoanRequestFlowAgreementFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowAgreementVM>(
        LoanRequestFlowAgreementVM::class.java
    ) {
    /**
     * Set to true only in setPdf. The credit-type-2 button handlers, the download click and the
     * permission result all do nothing until it is true.
     */
    private var enableNextButton = false
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mAgreementPdf: PDFView
    private lateinit var mDownloadButton: AppCompatTextView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mSecondLegalText: AppCompatTextView
    private lateinit var mPdfFileUtils: PdfFileUtils
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mDownloadButtonLayout: ClickableLinearLayout
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    /**
     * Holds the permission explanation dialog built in showDialog, so its negative button can
     * dismiss it.
     */
    private var mGenericAlertDialog: AlertDialog? = null

    private var mButtonConfig: BottomConfig? = null
    /**
     * The confirmation dialog opened by the right button. saveCreditLoanSuccess dismisses it once
     * the view model reports SaveLoanRequestSuccess.
     */
    internal var mErrorDialog: AlertDialog? = null
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_agreement
    }

    /**
     * The subscription is kept in mBaseCompositeDisposable together with the download click
     * subscription. Any state not matched here is ignored.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe { result ->
                when (result) {
                    is LoanRequestOrderState.SuccessPdfAgreement -> setPdf(result.success)
                    is LoanRequestOrderState.SaveLoanRequestSuccess -> {
                        saveCreditLoanSuccess()
                    }
                    is LoanRequestOrderState.SaveCreditSuccess -> {
                        // partyNickName is passed in both name positions. The activity is then
                        // finished, so going back does not return to this agreement step.
                        startActivity(
                            LoansSDK.getLoanStatusIntent(
                                requireContext(),
                                GreenStaticDataManager.isMale,
                                UserDataManager.partyNickName, UserDataManager.partyNickName
                            )
                        )
                        activity?.finish()
                    }
                    else -> {}
                }
            }
        )
    }

    /**
     * The response data is Base64 text. It is turned into bytes, decoded, and only then loaded
     * into the viewer. If the response or its data is null, nothing is loaded, but the shimmer
     * still hides and the buttons are still enabled.
     */
    private fun setPdf(response: GeneralPdfResponse?) {
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementPdf.visibility = View.VISIBLE
        try {
            val by: ByteArray? = response?.data?.toByteArray()
            by?.let { mAgreementPdf.fromBytes(Base64.decode(it, Base64.DEFAULT)).load() }
        } catch (e1: IllegalArgumentException) {
            // Base64.decode throws IllegalArgumentException on malformed input. The error is
            // logged and the method carries on, so the user can still continue past an empty
            // viewer.
            Log.e("ERROR", "probably corrupt response with code 200")
        }

        // These lines sit outside the try block, so a decode failure still enables both buttons
        // and sets enableNextButton.
        mButtonsView.enableLeftButtonClick()
        mButtonsView.enableRightButtonClick()
        enableNextButton = true
        // The download layout stays disabled, as initView also sets it. Downloads come from the
        // click subscription on mDownloadButton, gated by enableNextButton.
        mDownloadButtonLayout.isEnabled= false
    }

    /**
     * Builds the next and previous button configs, then assigns click handlers according to
     * creditRequestTypeCode. It disables both buttons at the end, so nothing is clickable until
     * setPdf enables them.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)

        val nextButtonConfig =
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(137))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        val prevButtonConfig =
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(138))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
                .build()

            // The "not now" label replaces the previous-button text only for type 2 with
            // mFromStatus false. Because && short-circuits, mFromStatus is only dereferenced with
            // !! for type 2, where it must be non-null or a NullPointerException is thrown.
            if (populatorLiveData?.value?.mSuggestionSelected?.creditRequestTypeCode == 2
                && populatorLiveData?.value?.mFromStatus!!.not()) {
                prevButtonConfig.mText = getString(R.string.green_credit_step7_not_now)
            }

        mButtonConfig = BottomConfig(nextButtonConfig, prevButtonConfig)
        // The !! cannot fail here, because mButtonConfig was assigned on the line above.
        mButtonsView.setBottomConfig(mButtonConfig!!)

            // For type 2, both handlers check enableNextButton and update the screen-tracking
            // fields themselves.
            if (populatorLiveData?.value?.mSuggestionSelected?.creditRequestTypeCode == 2) {
                // Before reporting, the flow code moves from 101 to 102, and any other value
                // becomes 110. Next, the current screen is copied into the previous one, the
                // current is set to 295, and 295 is appended to the path. For example, a path
                // "a,120" with current 120 becomes previous 120, current 295, path "a,120,295".
                // Doing these in another order would record the wrong previous screen or path.
                mButtonsView.mLeftClicked = {
                    if (enableNextButton) {

                        if (populatorLiveData?.value?.mDwhFlow == 101) {
                            populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhFlow = 102
                            }
                        } else {
                            populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhFlow = 110
                            }
                        }
                        populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
                        }
                        populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhCurrentScreen = 295
                        }
                        populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
                        }

                        // The description string joins the path, the integrity header, the united
                        // credit type code and the secondary symbolization with " @@ " between
                        // them.
                        mViewModel.reportDwh(
                            populatorLiveData?.value?.mDwhCurrentScreen,
                            300,
                            populatorLiveData?.value?.mDwhPrevScreen,
                            populatorLiveData?.value?.mDwhFlow,
                            SessionManager.getInstance().integrityHeader,
                            10454,
                            "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ ${SessionManager.getInstance().integrityHeader} @@ ${populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode} @@ " +
                                "${populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization}", 10396, 0, "", 0, 0, "")

                        // Advances the flow through the host's callback. If mClickButtons is null,
                        // nothing happens after the report.
                        mClickButtons?.onProceed()
                    }
                }
                // Coming from the status screen just finishes the activity. Otherwise a
                // confirmation dialog opens, and the save request is sent only if the user
                // confirms.
                mButtonsView.mRightClicked = {
                    if (enableNextButton) {
                        if (populatorLiveData?.value?.mFromStatus!!) {
                            activity?.finish()
                        } else {
                            // The dialog cannot be cancelled by touching outside it. Its message
                            // inserts the calculated expiration date, converted from the
                            // "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" pattern to "dd.MM.yy" by
                            // CreditTimeUtils.
                            mErrorDialog = createGenericDialog {
                                cancelable = false
                                isBgTransparent = false
                                setTitle(
                                    GreenStaticDataManager.getStaticText(67)
                                )
                                setMessage(
                                    GreenStaticDataManager.getStaticText(104).findAndReplace(
                                        String.format(CreditTimeUtils().convertDateFormat(populatorLiveData?.value?.mImplementLoanResponse?.formattedCalculatedExpirationDate.toString(),
                                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy"))
                                    )
                                )
                                setPositiveBtnText(getString(R.string.dialog_save_button))
                                setNegativeBtnText(getString(R.string.dialog_cancel_button))
                                setIconResource(R.drawable.ic_info_icon)
                                isCloseFragmentAfterError = false
                                negativeClickListener {
                                    mErrorDialog?.dismiss()
                                }
                                // Records screen 126 in the same previous, current, path order as
                                // the left handler, but leaves mDwhFlow as it is. It then asks the
                                // view model to save. Success comes back as SaveLoanRequestSuccess
                                // in observe, which closes this dialog.
                                positiveClickListener {
                                    populatorLiveData?.value?.mDwhPrevScreen =
                                        populatorLiveData?.value?.mDwhCurrentScreen
                                    populatorLiveData?.value?.mDwhCurrentScreen = 126
                                    populatorLiveData?.let { populatorLiveData?.value?.mDwhCurrentScreenPath =  "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
                                    }

                                    mViewModel.reportDwh(
                                        populatorLiveData?.value?.mDwhCurrentScreen,
                                        300,
                                        populatorLiveData?.value?.mDwhPrevScreen,
                                        populatorLiveData?.value?.mDwhFlow,
                                        SessionManager.getInstance().integrityHeader,
                                        10454,
                                        "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ ${SessionManager.getInstance().integrityHeader} @@ ${populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode} @@ " +
                                                "${populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization}", 10396, 0, "", 0, 0, "")

                                    mViewModel.saveLoanRequest(populatorLiveData)
                                }
                                closeClickListener {
                                    mErrorDialog?.dismiss()
                                }
                            }.create()
                            mErrorDialog?.show()
                        }
                        // Sent on every enabled right click, whether it finishes the activity or
                        // opens the dialog.
                        LoansAnalytics.reporter?.reportCustomEvent(
                            MULTI_LOAN_AGREEMENT_NOT_NOW_ACTION,
                            Providers.LoansAnalyticCustomEventProvider.Facebook,
                            Providers.LoansAnalyticCustomEventProvider.Firebase
                        )
                    }
                }

            } else {
                // For other credit types, the handlers do not check enableNextButton. They rely on
                // the buttons staying disabled until setPdf enables them.
                mButtonsView.mRightClicked = {
                    activity?.finish()
                }
                mButtonsView.mLeftClicked = {
                    mClickButtons?.onProceed()
                }
            }
        // Runs for both branches. setPdf is the only place in this class that re-enables the
        // buttons.
        mButtonsView.disableLeftButtonClick()
        mButtonsView.disableRightButtonClick()
    }

    /**
     * Binds views and fills the legal texts from static text ids. It wires the throttled download
     * click. Button handlers are assigned later, in populate.
     */
    override fun initView(view: View) {
        super.initView(view)
        mButtonsView = view.findViewById(R.id.loan_request_agreement_buttons_view)

        mDownloadButton = view.findViewById(R.id.loan_request_download_file)

        mDownloadButtonLayout = view.findViewById(R.id.loan_request_download_file_layout)

        // The accessibility label announces a saved file, and the layout starts disabled.
        mDownloadButtonLayout.contentDescription = context?.getString(R.string.accessibility_pdf_file_saved)
        mDownloadButtonLayout.isEnabled = false

        mAgreementPdf = view.findViewById(R.id.loan_request_dialog_pdf)

        mAgreementPdfShimmer =
            view.findViewById(R.id.loan_request_agreement_pdf_shimmer)
        // PdfFileUtils is created from the fragment context. It supplies the permission list and
        // the save and share operations used below.
        mPdfFileUtils = PdfFileUtils(context)
        mSecondLegalText = view.findViewById(R.id.second_legal_text)
        mSecondLegalText.text = GreenStaticDataManager.getStaticText(129)
        mLegalText = view.findViewById(R.id.lr_legal_text)
        mLegalText.text = GreenStaticDataManager.getStaticText(115)

        mUpperGreyHeader = view.findViewById(R.id.loan_request_agreement_frag_title)

        // Both buttons are disabled here too. Clicks before populate and before setPdf therefore
        // have no effect.
        mButtonsView.disableLeftButtonClick()
        mButtonsView.disableRightButtonClick()

        // throttleFirst takes the first click and drops any further clicks for
        // Constants.BUTTON_DURATION milliseconds after it. A click before the PDF has loaded is
        // ignored by the enableNextButton check.
        mBaseCompositeDisposable.add(
            RxView.clicks(mDownloadButton).throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    if (enableNextButton) saveAndSharePdf()
                })
    }

    /**
     * initBtnLogic runs first so the handlers exist before any report. The screen-tracking update
     * matches the left handler's: the current screen moves to previous, current becomes 295, and
     * it is appended to the path.
     */
    override fun populate(populate: LoanRequestPopulate?) {
        initBtnLogic()

        populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        }
        populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhCurrentScreen = 295
        }
        populatorLiveData?.value?.let { populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
        }
        // Type 1 reports the type code from mInitLoanRequestResponse with code 10397. Every other
        // type reports mLoanRequestInit's type code and symbolization with code 10396, then sends
        // the multichannel screen view and a custom event.
        if (populatorLiveData?.value?.mSuggestionSelected?.creditRequestTypeCode == 1) {
            activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_agreement", it) }
            LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_IMMEDIATELY_AGREEMENT,
                Providers.LoansAnalyticCustomEventProvider.Facebook)
            mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen,
                300,
                populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454,
                "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ ${SessionManager.getInstance().integrityHeader} @@ ${populatorLiveData?.value?.mInitLoanRequestResponse?.unitedCreditTypeCode}",
                10397, 0, "", 0, 0, "")
        } else {
            mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen,
                300,
                populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454,
                "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ ${SessionManager.getInstance().integrityHeader} @@ ${populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode} @@ " +
                        "${populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization}", 10396, 0, "", 0, 0, "")
            activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_agreement", it) }
            reportCustomEvent(populate)
        }
    }

    /**
     * Chooses the "path" parameter from populatorLiveData rather than from the argument.
     * mFromStatus true gives "branch"; otherwise mFromCalculator true gives "immediate"; otherwise
     * "green". Each flag reached must be non-null because of !!, and mFromCalculator is read only
     * when mFromStatus is false.
     */
    private fun reportCustomEvent(populate: LoanRequestPopulate?) {
        val paramsMap = ArrayMap<String, String>()
        if (populatorLiveData?.value?.mFromStatus!!) {
            paramsMap["path"] = "branch"
        } else if (populatorLiveData?.value?.mFromCalculator!!) {
            paramsMap["path"] = "immediate"
        } else {
            paramsMap["path"] = "green"
        }
        val toSave = "credit_multichannel_agreement"
        val eventConfig =
            Pair(toSave, paramsMap)
        LoansAnalytics.reporter?.reportCustomEvent(
            eventConfig,
            Providers.LoansAnalyticCustomEventProvider.Firebase,
            Providers.LoansAnalyticCustomEventProvider.Facebook
        )
    }

    /**
     * The grey header is the view this step hands to the base class for accessibility focus.
     */
    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }

    /**
     * The download event is reported on every call, even when permission is missing. In that case
     * the request's result comes back through onRequestPermissionsResult, which calls this method
     * again if access was granted.
     */
    private fun saveAndSharePdf() {
        LoansAnalytics.reporter?.reportCustomEvent(
            MULTI_LOAN_AGREEMENT_DOWMLOAD_ACTION,
            Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )

        if (!mPdfFileUtils.hasPermission()) {
                requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
        } else {
            // Saves pdfData from the populator as string bytes, not the decoded bytes shown in the
            // viewer. If pdfData is null nothing is saved, but the share dialog and the changed
            // button text still follow.
            populatorLiveData?.value?.pdfData?.toByteArray()?.let {
                mPdfFileUtils.savePdfFileOnDevice(it)
            }
            showShareDialog()
            mDownloadButton.text =
                getString(R.string.file_saved_in_documents_folder)
        }
    }

    /**
     * Explains the missing permission when the system will no longer show its own prompt. Each "•"
     * in the message is replaced with "#", and isMessageHasBulletList is set.
     */
    private fun showDialog() {
        mGenericAlertDialog = createGenericDialog {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            setMessage(
                getString(R.string.permission_first_body).replace(
                    "•",
                    "#"
                )
            )
            cancelable = true

            setNegativeBtnText("סגור")
            negativeClickListener {
                mGenericAlertDialog?.dismiss()
            }
        }.create()

        mGenericAlertDialog?.show()
    }

    /**
     * requestCode is not checked. If all results are granted and the PDF is loaded, saving is
     * retried. If the rationale can still be shown for both of the first two permissions, nothing
     * happens. Otherwise the explanation dialog opens. For example, after a permanent denial the
     * rationale check returns false, so the dialog is shown. mPermissions must hold at least two
     * entries.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when {
            mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED) -> {
                if (enableNextButton)
                    saveAndSharePdf()
            }
            shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0]) &&
                    shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[1]) -> {
                // both rationales can still be shown, so no settings dialog
            }
            else ->
                showDialog()
        }
    }

    /**
     * The listener reports login state from SessionManager. The right button and the close icon
     * both close the dialog. The left button shares pdfData's bytes and leaves the dialog open.
     */
    private fun showShareDialog() {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        mLottieDialog?.apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(
                GreenStaticDataManager.getStaticText(130)
            )
            setSubtitleText(
                GreenStaticDataManager.getStaticText(131)
            )
            setLightContentText(
                "\n" + GreenStaticDataManager.getStaticText(132)
            )
            buttonConfig("שיתוף", "סגירה")
            rightButtonClickListener {
                mLottieDialog?.close()
            }
            leftButtonClickListener {
                populatorLiveData?.value?.pdfData?.toByteArray()?.let { mPdfFileUtils.sharePdfFile(it) }
            }
            closeClickListener {
                mLottieDialog?.close()
            }
        }?.create()?.show()
    }

    /**
     * Called when saving the loan request succeeds. It only closes the confirmation dialog; no
     * navigation happens here.
     */
    private fun saveCreditLoanSuccess() {
        mErrorDialog?.dismiss()
    }

    /**
     * This step collects nothing into the populate object.
     */
    override fun collectData(populate: LoanRequestPopulate) {
        Unit
    }

    /**
     * Always true, so this step never blocks the flow through this check. Progress is instead
     * gated by the disabled buttons and enableNextButton.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Returns null, so no screen name is supplied from this step.
     */
    override fun getScreenName(): String?  = null
}
