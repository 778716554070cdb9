/*
 * Shows a loan agreement PDF as one step of the moment credit wizard and records whether the user
 * approves it. When the view model posts a SuccessPdfAgreement state, setPdf decodes the Base64
 * payload into the PDF viewer, hides the shimmer, and unlocks the bottom buttons and the download
 * button; cleanStepOnBack puts the step back into its loading look. The approve and decline
 * buttons write mApproveIndicator on the shared populate object before moving the wizard on or
 * ending it. Saving asks for storage permission first, resumes through onRequestPermissionsResult,
 * and then offers a share dialog.
 */
package com.dravevex.features.greenCredit.steps.momentLoan

import unnamed.createGenericDialog

import android.Manifest
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.MomentCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.*
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditFlowLoanAgreementVM
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditOrderState
import com.dravevex.staticloader.GreenStaticDataManager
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
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

class MomentCreditFlowLoanAgreement :
    BaseVMFlowFragment<MomentCreditPopulate, MomentCreditFlowLoanAgreementVM>(
        MomentCreditFlowLoanAgreementVM::class.java
    ) {
    private val mPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Gate for saving: false until a PDF result reaches setPdf, and set back to false by
     * cleanStepOnBack, so download clicks and permission callbacks do nothing in between.
     */
    private var enableSavePdf: Boolean = false

    /**
     * Kept in a field so the dialog's own close and right-button listeners can close it.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private lateinit var mPdfFileUtils: PdfFileUtils
    private lateinit var mAgreementPdf: PDFView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mDownloadButtonLayout: ClickableLinearLayout
    private lateinit var mDownloadButton: AppCompatTextView
    private lateinit var mErrorDialog: AlertDialog
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mSecondLegalText: AppCompatTextView
    /**
     * Kept in a field so the negative button listener can dismiss the dialog it belongs to.
     */
    private var mGenericAlertDialog: androidx.appcompat.app.AlertDialog? = null

    /**
     * Explains why storage permission is needed; onRequestPermissionsResult calls it after a
     * denial.
     */
    private fun showDialog() {
        mGenericAlertDialog = createGenericDialog(context!!) {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            isBgTransparent = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            // The dialog is set to render a bullet list, so bullet characters in the text are
            // swapped for '#' before the text is passed to it.
            setMessage(getString(R.string.permission_first_body).replace("•", "#"))
            cancelable = true
            setNegativeBtnText("סגור")
            negativeClickListener {
                mGenericAlertDialog?.dismiss()
            }
        }.create()
        mGenericAlertDialog?.show()
    }

    override fun initView(view: View) {
        super.initView(view)
        mButtonsView = view.findViewById(R.id.green_credit_step7_buttons_view)
        mDownloadButtonLayout = view.findViewById(R.id.download_file_layout)
        mDownloadButton = view.findViewById(R.id.download_file)
        mDownloadButtonLayout.contentDescription = context?.getString(R.string.accessibility_pdf_file_saved)
        mAgreementPdf = view.findViewById(R.id.dialog_pdf)
        mAgreementPdfShimmer = view.findViewById(R.id.agreement_pdf_shimmer)
        // The buttons look enabled here, but initBtnLogic blocks their clicks until setPdf runs.
        mButtonsView.enableLeftButton()
        mButtonsView.enableRightButton()
        mPdfFileUtils = PdfFileUtils(context)
        mLegalText = view.findViewById(R.id.legal_text)
        mLegalText.text = GreenStaticDataManager.getStaticText(115)

        mSecondLegalText = view.findViewById(R.id.second_legal_text)
        mSecondLegalText.text = GreenStaticDataManager.getStaticText(129)
        initBtnLogic()
        // throttleFirst drops clicks that arrive within Constants.BUTTON_DURATION milliseconds of
        // the last one passed on, so a double tap starts at most one save.
        mBaseCompositeDisposable.add(
            RxView.clicks(mDownloadButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe({
                    if (enableSavePdf)
                        saveAndSharePdf()
                })
        )
    }

    private fun initBtnLogic() {
        // The bottom bar observes this fragment's lifecycle.
        lifecycle.addObserver(mButtonsView)
        val leftButton = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(137))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        val rightButton = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(138))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
            .build()
        mButtonConfig = BottomConfig(leftButton, rightButton)
        mButtonsView.setBottomConfig(mButtonConfig)

        // The left button carries the NEXT action: it marks the agreement as approved on the
        // populate object and lets the wizard continue.
        mButtonsView.mLeftClicked = {
            LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_content_view", null)
            populatorLiveData?.value?.mApproveIndicator = true
            mClickButtons?.onProceed()
        }
        // The right button carries the PREVIOUS action but records a decline and ends the wizard
        // through finishWizrd.
        mButtonsView.mRightClicked = {
            LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_IMMEDIATELY_NOT_APPROVED_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Facebook,
                Providers.LoansAnalyticCustomEventProvider.Firebase
            )
            populatorLiveData?.value?.mApproveIndicator = false
            mClickButtons?.finishWizrd()
        }
        // Clicks stay off until setPdf, so no choice can be made before the agreement arrives.
        mButtonsView.disableLeftButtonClick()
        mButtonsView.disableRightButtonClick()
    }

    override fun getLayout(): Int = R.layout.fragment_green_credit_flow_loan_agreement

    override fun observe() {
        // Only the PDF-success state is handled; any other state posted to mLiveData is ignored.
        mViewModel.mLiveData.observe(this) {
            if (it is MomentCreditOrderState.SuccessPdfAgreement) {
                setPdf(it.success)
            }
        }
    }

    private fun setPdf(response: GeneralPdfResponse?) {
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementPdf.visibility = View.VISIBLE
        try {
            // A null response or null data loads nothing, and Base64.decode throws
            // IllegalArgumentException on malformed input, which shows an error instead.
            response?.data?.toByteArray()?.let { mAgreementPdf.fromBytes(Base64.decode(it, Base64.DEFAULT)).load() }
        } catch (e: IllegalArgumentException) {
            Log.e("ERROR", "probably corrupt response with code 200")
            showErrorOnCurrentScreen()
        }
        // These lines run after a successful load, a null response or a decode failure alike, so
        // the buttons and saving unlock in every case.
        mButtonsView.enableLeftButtonClick()
        mButtonsView.enableRightButtonClick()
        enableSavePdf = true
    }

    /**
     * Reports the screen view and enables back navigation; the cast requires the host activity to
     * be a MomentCreditFlowActivity and throws otherwise.
     */
    override fun populate(populate: MomentCreditPopulate?) {
        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_agreement", it) }
        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_IMMEDIATELY_AGREEMENT,
            Providers.LoansAnalyticCustomEventProvider.Facebook
        )
        (activity as MomentCreditFlowActivity).setBackEnable(true)
    }

    /**
     * The step never blocks on its own input, and collectData stays empty because the button
     * handlers write mApproveIndicator directly.
     */
    override fun conditionSatisfied() = true

    override fun collectData(populate: MomentCreditPopulate) {
    }

    /**
     * Returns the step to its loading look when the user goes back, so a later PDF result goes
     * through setPdf again.
     */
    override fun cleanStepOnBack(populate: MomentCreditPopulate?) {
        mAgreementPdfShimmer.visibility = View.VISIBLE
        mAgreementPdf.visibility = View.GONE
        enableSavePdf = false
    }

    /**
     * The bytes saved and shared come from pdfData on the populate object, not from the response
     * shown in the viewer.
     */
    private fun saveAndSharePdf() {
        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_IMMEDIATELY_DOWNLOAD_AGREEMENT_ACTION,
            Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase
        )
        context.let {
            if (!mPdfFileUtils.hasPermission()) {
                // Saving stops here; onRequestPermissionsResult calls this method again once
                // permission is granted.
                requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
            } else {
                populatorLiveData?.value?.pdfData?.let { pdfData ->
                    mPdfFileUtils.savePdfFileOnDevice(pdfData.toByteArray())
                }
                // The share dialog only opens after the save call on the granted path.
                showShareDialog()
            }
        }
        // The label changes after either branch, including when only a permission request was
        // made.
        mDownloadButton.text = getString(R.string.file_saved_in_documents_folder)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The request code is not checked; the view model decides from the grant results alone.
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            if (enableSavePdf)
                saveAndSharePdf()
        } else {

            // The explanation dialog appears unless the rationale flag is true for both
            // permissions: for example, true for the first and false for the second shows it,
            // while true for both shows nothing.
            when {
                shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0]) -> {
                    when {
                        shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[1]) -> {
                        }
                        else -> showDialog()
                    }
                }
                else -> showDialog()
            }
        }
    }

    /**
     * Lets the user share the saved agreement or close the dialog; opening it again replaces the
     * dialog held in mLottieDialog.
     */
    private fun showShareDialog() {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(
            requireContext(),
            object : IDialogListener {
                // The dialog checks login state through SessionManager.
                override fun onBaseDialogIsUserLoggedIn() =
                    SessionManager.getInstance().isLoggedIn()
            }
        ).apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(GreenStaticDataManager.getStaticText(130))
            setSubtitleText(GreenStaticDataManager.getStaticText(131))
            setLightContentText("\n${GreenStaticDataManager.getStaticText(132)}")
            buttonConfig("שיתוף", "סגירה")
            rightButtonClickListener {
                mLottieDialog?.close()
            }
            leftButtonClickListener {
                // The left button shares the same pdfData bytes that were saved, and does nothing
                // if pdfData is null.
                populatorLiveData?.value?.pdfData?.let { pdfData ->
                    mPdfFileUtils.sharePdfFile(pdfData.toByteArray())
                }
            }
            closeClickListener {
                mLottieDialog?.close()
            }
        }.also { it.create()?.show() }
    }

}
