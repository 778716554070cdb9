package com.dravevex.features.greenCredit.steps.multiChannel

import unnamed.createGenericDialog

import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_AGREEMENT
import com.dravevex.features.greenCredit.marketing.MULTI_LOAN_AGREEMENT_DOWMLOAD_ACTION
import com.dravevex.features.greenCredit.marketing.MULTI_LOAN_AGREEMENT_NOT_NOW_ACTION
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowLoanAgreementVM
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
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit
import com.dravevex.utills.ConstantsCredit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

class GreenCreditFlowLoanAgreement :
    BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowLoanAgreementVM>(GreenCreditFlowLoanAgreementVM::class.java) {
    private lateinit var mPdfFileUtils: PdfFileUtils
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAgreementPdf: PDFView
    private lateinit var mDownloadButton: AppCompatTextView
    private lateinit var mDownloadButtonLayout: ClickableLinearLayout
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mSecondLegalText: AppCompatTextView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mErrorDialog: AlertDialog? = null
    private var mGenericAlertDialog: AlertDialog? = null
    private var enableNextButton = false
    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_loan_agreement
    }

    private lateinit var mButtonConfig: BottomConfig

    override fun collectData(populate: GreenCreditPopulate) {
    }

    /**
     * This step never blocks moving on; the buttons are gated by enableNextButton instead.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun initView(view: View) {
        super.initView(view)
        mButtonsView = view.findViewById(R.id.green_credit_step7_buttons_view)
        mDownloadButton = view.findViewById(R.id.download_file)
        mDownloadButtonLayout = view.findViewById(R.id.download_file_layout)
        mDownloadButtonLayout.contentDescription =
            context?.getString(R.string.accessibility_pdf_file_saved)
        mAgreementPdf = view.findViewById(R.id.dialog_pdf)
        mLegalText = view.findViewById(R.id.legal_text)
        mAgreementPdfShimmer = view.findViewById(R.id.agreement_pdf_shimmer)
        mLegalText.text = GreenStaticDataManager.getStaticText(115)
        mPdfFileUtils = PdfFileUtils(context)
        mSecondLegalText = view.findViewById(R.id.second_legal_text)
        mSecondLegalText.text = GreenStaticDataManager.getStaticText(129)
        mButtonsView.enableLeftButton()
        mButtonsView.enableRightButton()
        val dispossable =
            RxView.clicks(mDownloadButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Downloads are ignored until the agreement response has arrived and set
                    // enableNextButton.
                    if (enableNextButton) {
                        saveAndSharePdf()
                    }
                }
        mBaseCompositeDisposable.add(dispossable)
    }

    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)

        val forward = BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(137)).setBehaviourStates(
            BottomButtonConfig.BottomBehaviourStates.ENABLED
        ).setButtonSize(
            BottomButtonConfig.ButtonSize.SMALL_135
        ).setBottomAction(
            BottomButtonConfig.BottomAction.NEXT
        ).build()
        val back = BottomButtonConfig.Builder().setText(getString(R.string.green_credit_step7_not_now)).setBehaviourStates(
            BottomButtonConfig.BottomBehaviourStates.ENABLED
        ).setButtonSize(                    BottomButtonConfig.ButtonSize.SMALL_135
       ).setBottomAction(
            BottomButtonConfig.BottomAction.PREVIOUS
        ).build()
        // The double-bang throws if the populate value or mFromStatus is null; initBtnLogic runs
        // from populate, so the value is expected to be set.
        if (populatorLiveData?.value?.mFromStatus!!) {
            back.mText = GreenStaticDataManager.getStaticText(138)
        }
        mButtonConfig = BottomConfig(forward, back)
        mButtonsView.setBottomConfig(mButtonConfig)

        mButtonsView.mRightClicked = {
            // The approval flag is cleared even when the click is then ignored because the
            // agreement has not loaded yet.
            populatorLiveData?.value?.mApproveIndication = false
            if (enableNextButton) {
                // When the user came from the status screen, "not now" just closes the wizard;
                // otherwise it asks before saving the request.
                if (populatorLiveData?.value?.mFromStatus!!) {
                    mClickButtons?.finishWizrd()
                } else {
                    mErrorDialog = createGenericDialog {
                        this.cancelable = false
                        this.isBgTransparent = false
                        this.setTitle(
                            GreenStaticDataManager.getStaticText(
                                67
                            )
                        )
                        this.setMessage(
                            GreenStaticDataManager.getStaticText(104).findAndReplace(
                                String.format(
                                    CreditTimeUtils().convertDateFormat(
                                        populatorLiveData?.value?.mImplementLoanResponse?.formattedCalculatedExpirationDate.toString(),
                                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                        "dd.MM.yy"
                                    )
                                )
                            )
                        )
                        setPositiveBtnText(getString(R.string.dialog_save_button))
                        setNegativeBtnText(getString(R.string.dialog_cancel_button))
                        setIconResource(R.drawable.ic_info_icon)
                        this.isCloseFragmentAfterError = false
                        this.negativeClickListener {
                            mErrorDialog?.dismiss()
                        }
                        this.positiveClickListener {
                            // The screen fields must change before reportDwh, which reads them. A
                            // path of "120" becomes "120,126".
                            populatorLiveData?.value?.apply {
                                mDwhPrevScreen = mDwhCurrentScreen
                                mDwhCurrentScreen = 126
                                mDwhCurrentScreenPath =
                                    "$mDwhCurrentScreenPath,$mDwhCurrentScreen"
                            }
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
                            // The dialog stays open until SaveLoanRequestSuccess arrives and
                            // saveCreditLoanSuccess dismisses it.
                            mViewModel.saveLoanRequest(populatorLiveData)
                        }
                        this.closeClickListener {
                            mErrorDialog?.dismiss()
                        }
                    }.create()
                    mErrorDialog?.show()
                }
                LoansAnalytics.reporter?.reportCustomEvent(
                    MULTI_LOAN_AGREEMENT_NOT_NOW_ACTION,
                    Providers.LoansAnalyticCustomEventProvider.Facebook,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
            }
        }

        mButtonsView.mLeftClicked = {
            // The approval flag is set even when the click is then ignored because the agreement
            // has not loaded yet.
            populatorLiveData?.value?.mApproveIndication = true
            if (enableNextButton) {
                populatorLiveData?.value?.apply {
                    // Flow 101 moves to 102; every other flow value becomes 110.
                    mDwhFlow =
                        if (mDwhFlow == 101) 102 else 110
                    mDwhPrevScreen = mDwhCurrentScreen
                    mDwhCurrentScreen = 295
                    mDwhCurrentScreenPath =
                        "$mDwhCurrentScreenPath,$mDwhCurrentScreen"
                }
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
                mClickButtons?.onProceed()
            }
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is CreditOrderState.SaveLoanRequestSuccess -> {
                    saveCreditLoanSuccess()
                }
                is CreditOrderState.SuccessPdfAgreement -> {
                    setPdf(state.success)
                }
                is CreditOrderState.SaveCreditSuccess -> {
                    // The result code is set before finishing so the calling activity receives it.
                    activity?.setResult(ConstantsCredit.REFRESH_LOBBY_ACTIVITY)
                    mClickButtons?.finishWizrd()
                }
                else -> {}
            }
        }
    }

    private fun saveCreditLoanSuccess() {
        mErrorDialog?.dismiss()
    }

    private fun setPdf(response: GeneralPdfResponse?) {
        val bytes =
            response?.data?.toByteArray()
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementPdf.visibility = View.VISIBLE
        enableNextButton = true
        // The buttons unlock as soon as any agreement response arrives, even when it carries no
        // PDF or its data fails to decode.
        if (bytes == null) return
        try {
            // The response data is Base64 text; a malformed payload throws
            // IllegalArgumentException, which is logged and leaves the viewer empty.
            val decodedBytes = Base64.decode(bytes, Base64.DEFAULT)
            mAgreementPdf.fromBytes(decodedBytes)
                .load()
        } catch (e: IllegalArgumentException) {
            Log.e("ERROR", "probably corrupt response with code 200")
        }
    }

    /**
     * The buttons are built here, not in initView, because the back label depends on mFromStatus
     * from the populate data.
     */
    override fun populate(populate: GreenCreditPopulate?) {
        initBtnLogic()
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent(
                "credit_multichannel_approval_agreement",
                it
            )
        }

        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_MULTI_AGREEMENT,
            Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )

        LoansAnalytics.reporter?.reportFacebookStandardEvent(
            "fb_mobile_add_to_cart", null
        )
        (activity as GreenCreditFlowActivity).setBackEnable(true)
    }

    private fun saveAndSharePdf() {
        LoansAnalytics.reporter?.reportCustomEvent(
            MULTI_LOAN_AGREEMENT_DOWMLOAD_ACTION,
            Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )
        if (!mPdfFileUtils.hasPermission()) {
            // Request code 0 must match the code checked in onRequestPermissionsResult.
            requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
        } else {
            // The saved and shared file comes from pdfData in the populate data, not from the
            // displayed response; when pdfData is null nothing is saved, yet the share dialog
            // still opens and the label still changes.
            populatorLiveData?.value?.pdfData?.toByteArray()
                ?.let { mPdfFileUtils.savePdfFileOnDevice(it) }
            showShareDialog()
            mDownloadButton.text = getString(R.string.file_saved_in_documents_folder)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // After a grant the save is retried, but only once the agreement has loaded.
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            if (enableNextButton)
                saveAndSharePdf()
        } else {
            // The explanation dialog opens when either permission reports no rationale to show;
            // this reads mPermissions at indexes 0 and 1, so the array needs at least two entries.
            if (!shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0]) || !shouldShowRequestPermissionRationale(
                    mPdfFileUtils.mPermissions[1]
                )
            ) {
                showDialog()
            }
        }
    }

    private fun showDialog() {
        mGenericAlertDialog = createGenericDialog {
            setIconResource(R.drawable.ic_info_icon)
            this.isCloseDialogOnSameView = true
            this.isBgTransparent = true
            this.cancelable = true
            setTitle(getString(R.string.permissions_title))
            this.isCloseActivityAfterError = false
            this.isMessageHasBulletList = true
            this.setMessage(
                getString(R.string.permission_first_body).replace("•", "#")
            )
            this.cancelable = true
            setNegativeBtnText("סגור")
            this.negativeClickListener {
                mGenericAlertDialog?.dismiss()
            }
        }.create()
        mGenericAlertDialog?.show()
    }

    private fun showShareDialog() {
        // A new dialog is built on every save, replacing the previous reference.
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(),object :
            IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
        )
        mLottieDialog?.apply {
            this.cancelable = true
            this.setLottie(R.raw.duplicate_page)
            this.setTitleText(GreenStaticDataManager.getStaticText(130))
            this.setSubtitleText(GreenStaticDataManager.getStaticText(131))
            this.setLightContentText("\n" + GreenStaticDataManager.getStaticText(132))
            this.buttonConfig("שיתוף", "סגירה")
            // The right button only closes the dialog; the left one shares the PDF and leaves the
            // dialog open.
            this.rightButtonClickListener {
                mLottieDialog?.close()
            }
            this.leftButtonClickListener {
                populatorLiveData?.value?.pdfData?.toByteArray()
                    ?.let { mPdfFileUtils.sharePdfFile(it) }
            }
            this@apply.closeClickListener {
                mLottieDialog?.close()
            }
        }?.create()?.show()
    }
}
