/*
 * Shows a loan-repayment agreement PDF inside a flow step and lets the user save it to the device
 * and share it. observe listens to the view model's publisher. A SuccessPdfAgreement state goes to
 * setPdf, which Base64-decodes the response, loads it into the PDF view and sets enableShowPdf. A
 * FailPdfAgreement state, or a decode failure, opens the failPdf dialog. The download button acts
 * only while enableShowPdf is true; saveAndSharePdf asks for the PdfFileUtils permissions when
 * they are missing, and onRequestPermissionsResult either re-enters it or shows an explanation
 * dialog.
 */
package com.dravevex.features.loanRepayment.steps

import unnamed.GenericDialogLoginListener
import unnamed.GenericDialogCloseFragmentOnCloseClick
import unnamed.GenericDialogCloseFragmentOnPositiveClick
import unnamed.GenericDialogCloseFragmentOnNegativeClick

import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowAgreementVM
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.PdfFileUtils
import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

/**
 * The overrides at the end give the base class the layout, the step condition, the screen name and
 * the accessibility view; populate sets up the bottom bar.
 */
class LoanRepaymentFlowAgreementFragment : BaseFMVMFlowFragment<LoanRepaymentPopulate, LoanRepaymentFlowAgreementVM>(
    LoanRepaymentFlowAgreementVM::class.java) {

    private lateinit var mAgreementPdf: PDFView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mDownloadButton: AppCompatTextView
    private lateinit var mDownloadButtonLayout: ClickableLinearLayout
    private lateinit var mButtonsView: CreditBottomBarView
    /**
     * Holds the failure dialog that failPdf builds, replaced each time failPdf runs.
     */
    private var mAlertDialog: AlertDialog? = null
    private var mErrorDialog: AlertDialog? = null
    private lateinit var mPdfFileUtils: PdfFileUtils
    private lateinit var mSecondLegalText: AppCompatTextView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mButtonConfig: BottomConfig

    /**
     * Builds a non-cancelable dialog whose title and message are account static texts 50 and 51,
     * plus a close button. Handlers that close the fragment are attached only for the callbacks
     * the GenericDialog flags ask for. context!! throws if the fragment is no longer attached.
     */
    private fun failPdf() {
        context!!.let {
            val c = GenericDialog(it, GenericDialogLoginListener())
            c.cancelable = false
            c.isBgTransparent = false
            with(GreenStaticDataManager) {
                c.setTitle(getAccountStaticText(50, requireContext()))
                c.setMessage(getAccountStaticText(51, requireContext()))
            }
            c.setNegativeBtnText(getString(com.dravevex.R.string.general_close))

            if (c.isCloseFragmentAfterError) c.closeClickListener(GenericDialogCloseFragmentOnCloseClick(c, this))
            if (c.isPositiveDefaultCallback) c.positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(c, this))
            if (c.isNegativeDefaultCallback) c.negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(c, this))
            mAlertDialog = c.create()
            mAlertDialog?.show()
        }
    }

    /**
     * Kept in a field so that this dialog's own negative handler can dismiss it.
     */
    private var mGenericAlertDialog: AlertDialog? = null
    /**
     * Explains why the file permissions are needed; it is shown after a denial in
     * onRequestPermissionsResult.
     */
    private fun showDialog() {

        context!!.let {
            val c = GenericDialog(it, GenericDialogLoginListener())
            c.setIconResource(R.drawable.ic_info_icon)
            c.isCloseDialogOnSameView = true
            c.cancelable = true
            c.setTitle(getString(R.string.permissions_title))
            c.isCloseActivityAfterError = false
            c.isMessageHasBulletList = true
            // Every bullet character in the resource text is passed to the dialog as '#', with
            // isMessageHasBulletList switched on.
            c.setMessage(getString(R.string.permission_first_body).replace("\u2022", "#", false))
            c.cancelable = true
            c.setNegativeBtnText("סגור")
            c.negativeClickListener {
                mGenericAlertDialog?.dismiss()
            }
            if (c.isCloseFragmentAfterError) c.closeClickListener(GenericDialogCloseFragmentOnCloseClick(c, this))
            if (c.isPositiveDefaultCallback) c.positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(c, this))
            if (c.isNegativeDefaultCallback) c.negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(c, this))
            mGenericAlertDialog = c.create()
            mGenericAlertDialog?.show()
        }
    }

    /**
     * Binds the views, fills their texts from static data, picks the header title by payment type
     * and subscribes to download clicks.
     */
    override fun initView(view: View) {
        super.initView(view)

        mButtonsView = view.findViewById(R.id.green_credit_step7_buttons_view)

        mDownloadButton = view.findViewById(R.id.download_file)
        mDownloadButton.text = GreenStaticDataManager.getStaticText(444)
        mDownloadButtonLayout = view.findViewById(R.id.download_file_layout)
        mDownloadButtonLayout.contentDescription =
                context?.getString(R.string.accessibility_pdf_file_saved_repayment)
        mAgreementPdf = view.findViewById(R.id.dialog_pdf)
        mAgreementPdfShimmer = view.findViewById(R.id.agreement_pdf_shimmer)
        mPdfFileUtils = PdfFileUtils(context)
        mSecondLegalText = view.findViewById(R.id.second_legal_text)
        mSecondLegalText.text = GreenStaticDataManager.getStaticText(429)
        mUpperGreyHeader = view.findViewById(R.id.credit_card_frag_title)
        // Code "1" gives static text 431 and "2" gives 465. Any other code, or a null populator,
        // value or code, matches neither, so the header keeps its layout title.
        if(getPopulatorLiveData()?.value?.mPaymentTypeCode.equals("1")){
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(431))
        }else{
            if(getPopulatorLiveData()?.value?.mPaymentTypeCode.equals("2")){
                mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(465))
            }
        }

        mButtonsView.enableLeftButton()
        mButtonsView.enableRightButton()
        // throttleFirst lets only the first click in each BUTTON_DURATION milliseconds through. A
        // click before the PDF has loaded does nothing. The subscription goes into the composite
        // disposable along with the other subscriptions.
        mBaseCompositeDisposable.add(
            RxView.clicks(mDownloadButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (enableShowPdf) {
                        saveAndSharePdf()
                    }
                })
    }

    /**
     * Called from populate. Right is the NEXT button with static text 137, and left is PREVIOUS
     * with text 138.
     */
    private fun initBtnLogic() {

        lifecycle.addObserver(mButtonsView)

        val rightSingleButton = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(137))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        val leftSingleButton = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(138))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
            .build()

        mButtonConfig = BottomConfig(rightSingleButton, leftSingleButton)

        mButtonsView.setBottomConfig(mButtonConfig)

        // A right click finishes the hosting activity. A left click calls
        // mClickButtons?.onProceed(), which does nothing if mClickButtons is null.
        mButtonsView.mRightClicked = {
            activity?.finish()
        }
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }

    }

    /**
     * Without permission, it only requests it; the result comes back through
     * onRequestPermissionsResult. With permission, it saves the populator's pdfData string as
     * bytes, not the Base64-decoded bytes that setPdf shows. If pdfData is null, nothing is saved,
     * but the share dialog and the new button text still appear.
     */
    private fun saveAndSharePdf() {
        context.let {
            if (!mPdfFileUtils.hasPermission()) {
                requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
            } else {
                getPopulatorLiveData()?.value?.pdfData?.toByteArray()?.apply {
                    mPdfFileUtils.savePdfFileOnDevice(this)
                }
                showShareDialog()
                mDownloadButton.text = getString(R.string.file_saved_in_documents_folder)
            }
        }
    }

    /**
     * The view model judges grantResults against PERMISSION_GRANTED; requestCode is not checked.
     * On a grant, the save is retried only if a PDF has loaded.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            if (enableShowPdf) {
                saveAndSharePdf()
            }
        } else {
            // The explanation dialog is skipped only while both permissions may still be asked for again
            if (shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0])) {
                if (shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[1])) {
                    return
                }
            }
            // Reached when either permission reports no rationale, for example after the user
            // turned off further prompts.
            showDialog()
        }
    }

    /**
     * A new share dialog is built on each successful save.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private fun showShareDialog() {
        // The dialog asks this listener for the login state, which comes from SessionManager.
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })

        mLottieDialog?.apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(GreenStaticDataManager.getStaticText(130))
            setSubtitleText(GreenStaticDataManager.getStaticText(131))
            setLightContentText(
                "\n${GreenStaticDataManager.getStaticText(132) }")
            buttonConfig("שיתוף", "סגירה")
            rightButtonClickListener {
                mLottieDialog?.close()
            }
            // Shares the populator's pdfData bytes through PdfFileUtils and leaves the dialog
            // open. Nothing is shared if pdfData is null.
            leftButtonClickListener {
                getPopulatorLiveData()?.value?.pdfData?.toByteArray()?.apply {
                    mPdfFileUtils.sharePdfFile(this)
                }
            }
            // Both the right button and the close control dismiss the dialog.
            closeClickListener {
                mLottieDialog?.close()
            }
            create()?.show()
        }
    }

    /**
     * Only the two PDF agreement states are handled; any other state is ignored. The subscription
     * lives in the composite disposable.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is LoanRepaymentOrderState.SuccessPdfAgreement -> {
                    setPdf(it.success)
                }
                is LoanRepaymentOrderState.FailPdfAgreement -> {
                    failPdf()
                }
                else -> {}
            }
        })
    }

    /**
     * Gates the download click and the retry after a permission grant. setPdf sets it to true and
     * sets it back to false if decoding fails.
     */
    private var enableShowPdf = false
    /**
     * The shimmer is hidden and the PDF view shown before decoding, so on failure the empty view
     * stays visible behind the failPdf dialog. Example: data is null, so bytes is null, the throw
     * sets enableShowPdf to false and failPdf runs.
     */
    private fun setPdf(success: GeneralPdfResponse?) {
        // The response data holds the PDF as Base64 text
        val bytes =
            success?.data?.toByteArray()
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementPdf.visibility = View.VISIBLE
        enableShowPdf = true
        try {
            // A missing or malformed Base64 body throws IllegalArgumentException, which turns
            // download off again and shows the failure dialog.
            val bytePdf: ByteArray = Base64.decode(bytes ?: throw IllegalArgumentException("no PDF data"), Base64.DEFAULT)
            mAgreementPdf
                    .fromBytes(bytePdf)
                    .load()
        } catch (e: IllegalArgumentException) {
            Log.e("ERROR", "probably corrupt response with code 200")
            enableShowPdf = false
            failPdf()
        }

    }

    override fun getLayout(): Int {
        return R.layout.fragment_loan_repayment_agreement
    }

    /**
     * Always true: this step adds no condition of its own.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * The data is not read; only the bottom bar is configured.
     */
    override fun populate(data: LoanRepaymentPopulate?) {
        initBtnLogic()
    }

    /**
     * Writes nothing back into the populate object.
     */
    override fun collectData(data: LoanRepaymentPopulate) {
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * The grey header is the view offered for accessibility focus.
     */
    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }


}
