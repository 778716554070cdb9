/*
 * A wizard step that shows a legal PDF for a credit card redemption and lets the user save it or
 * approve it. Before the step shows, onStepDoViewModelOperations copies the order and card details
 * from the shared view model into the step view model's request parameters. onStepViewCreated then
 * listens to the step view model's publisher. When a SuccessStep3 state arrives, the PDF is
 * rendered and the buttons are shown. The save button checks the storage permission first,
 * requesting it if needed, and then opens a confirmation dialog; the approval button advances the
 * wizard.
 */
package com.velvitra.features.flows.redemptionCreditCard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.velvitra.R
import com.velvitra.api.network.model.RedemptionCreditCardsGetLegalsPdfRequestParams
import com.velvitra.base.dialog.CreditCardDialogWithLottieHeaderTitleAndContent
import com.velvitra.base.utils.CreditCardPdfFileUtils
import com.velvitra.databinding.FragmentRedemptionCreditCardStep3Binding
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep3Obj
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardSharedVM
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardState
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardStep3VM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class RedemptionCreditCardStep3 :
    BaseWizardFragment<FragmentRedemptionCreditCardStep3Binding, RedemptionCreditCardStep3Obj, RedemptionCreditCardStep3VM, RedemptionCreditCardSharedVM>(
        RedemptionCreditCardStep3VM::class.java,
        RedemptionCreditCardSharedVM::class.java
    ) {
    /**
     * Set only while the dialog's save handler is running, so repeated taps on the left button
     * cannot start a second save.
     */
    private var isSavingPdf = false
    /**
     * True while the save dialog is open, so openPopup will not stack a second dialog; every
     * dialog button resets it.
     */
    internal var isShowingDialog = false
    /**
     * Assigned in onStepViewCreated; savePdf, setSuccessDataOnScreen and savePdfFromSaveDialog all
     * assume that has already happened.
     */
    private lateinit var mCreditCardPdfFileUtils: CreditCardPdfFileUtils

    companion object {
        fun newInstance(): RedemptionCreditCardStep3 {
            return RedemptionCreditCardStep3()
        }
    }

    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup): FragmentRedemptionCreditCardStep3Binding {
        return FragmentRedemptionCreditCardStep3Binding.inflate(layoutInflater, parent, false)
    }

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    /**
     * The label "Step3" and the flag are passed as they stand to the wizard configuration.
     */
    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment("Step3", true)
    }

    override fun onStepDisplayData(data: RedemptionCreditCardStep3Obj) {

    }

    override fun onStepDoViewModelOperations() {
        // Reads orderId, chosenCreditCard, issuerAuthorizationNumber and requiredRepaymentAmount
        // from the shared view model, so earlier steps must have set them, and chosenCreditCard
        // must be non-null here.
        viewModel.redemptionCreditCardsGetLegalsPdfRequestParams =
            RedemptionCreditCardsGetLegalsPdfRequestParams(
                viewModelShared.orderId,
                viewModelShared.chosenCreditCard.creditCardSerialId,
                issuerAuthorizationNumber = viewModelShared.issuerAuthorizationNumber,
                repaymentAmt = viewModelShared.requiredRepaymentAmount
            )
    }

    override fun onStepViewCreated(view: View, savedState: Bundle?) {
        mCreditCardPdfFileUtils = CreditCardPdfFileUtils(getActivity())
        binding.redemptionCreditCardStep3TextHeader.setText(
            CreditCardStaticDataManager.getStaticText(240)
        )
        // The subscription is added to stepDisposable so that it ends together with the step. Any
        // state other than SuccessStep3 is ignored, which leaves the shimmer and the hidden
        // buttons as they were.
        stepDisposable.add(
            viewModel.mPublisher.subscribe { state ->
                if (state is RedemptionCreditCardState.SuccessStep3) {
                    setSuccessDataOnScreen(state.step3Obj)
                }
            }
        )
    }

    private fun setSuccessDataOnScreen(obj: RedemptionCreditCardStep3Obj) {
        // The shimmer placeholder stays visible until the first success state and is hidden here
        // before the PDF is drawn.
        binding.redemptionCreditCardStep3ShimmerGroup.gone()

        // The PDF content is passed even if it is null; showPdf decides what to render in that
        // case.
        mCreditCardPdfFileUtils.showPdf(
            obj.creditCardLegalsPdfResponse?.pdfFile,
            binding.redemptionCreditCardStep3PdfView
        )

        binding.redemptionCreditCardStep3SaveBtn.setText(
            CreditCardStaticDataManager.getStaticText(50)
        )
        binding.redemptionCreditCardStep3SaveBtn.setOnClickListener {
            savePdf()
        }

        binding.redemptionCreditCardStep3ApprovalBtn.setText(
            CreditCardStaticDataManager.getStaticText(241)
        )
        binding.redemptionCreditCardStep3ApprovalBtn.setOnClickListener { wizardNext() }
        // The terms and buttons layouts are revealed only here, so neither button can be used
        // before data has loaded.
        binding.redemptionCreditCardStep3TermsLayout.visible()
        binding.redemptionCreditCardStep3ButtonsLayout.visible()
    }

    private fun savePdf() {
        if (!mCreditCardPdfFileUtils.hasPermission()) {
            // Request code 101 is the same value onRequestPermissionsResult checks before it opens
            // the dialog.
            requestPermissions(mCreditCardPdfFileUtils.mPermissions, 101)
        } else {
            openPopup()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is checked. The dialog opens only when the step's data
        // object exists, because without it there is no PDF to save.
        if (!permissions.isNullOrEmpty() && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                stepGetDataObj()?.let { openPopup() }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun openPopup() {
        if (isShowingDialog.not()) {
            isShowingDialog = true
            val dialogWithLotty = CreditCardDialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })
            dialogWithLotty.setTitleText(CreditCardStaticDataManager.getStaticText(242))
            dialogWithLotty.setSubtitleText(CreditCardStaticDataManager.getStaticText(45))
            dialogWithLotty.setLightContentText(CreditCardStaticDataManager.getStaticText(46))
            dialogWithLotty.buttonConfig(
                CreditCardStaticDataManager.getStaticText(3),
                CreditCardStaticDataManager.getStaticText(2)
            )
            // The left button saves the file and closes the dialog. It then clears both flags
            // right after savePdfFromSaveDialog returns, so a later tap on save can open a new
            // dialog.
            dialogWithLotty.leftButtonClickListener {
                if (!isSavingPdf) {
                    isSavingPdf = true
                    savePdfFromSaveDialog()
                    dialogWithLotty.close()
                    isShowingDialog = false
                    isSavingPdf = false
                }
            }
            // The right button and the close control only dismiss the dialog and reset
            // isShowingDialog, without saving.
            dialogWithLotty.rightButtonClickListener {
                dialogWithLotty.close()
                isShowingDialog = false
            }
            dialogWithLotty.closeClickListener {
                dialogWithLotty.close()
                isShowingDialog = false
            }
            dialogWithLotty.setLottie(R.raw.duplicate_page)
            dialogWithLotty.cancelable = false
            val create = dialogWithLotty.create()
            // create may return null, and show is called only when it does not.
            create?.show()
        }
    }

    private fun savePdfFromSaveDialog() {
        // Writes the PDF to the device only when both the step data and its pdfFile are present.
        stepGetDataObj()?.let { step3Obj ->
            step3Obj.creditCardLegalsPdfResponse?.pdfFile?.let { pdfFile ->
                mCreditCardPdfFileUtils.savePdfFileOnDevice(pdfFile.toByteArray())
            }
        }
        Toast.makeText(requireContext(), "הקובץ נשמר בתקיית מסמכים", Toast.LENGTH_SHORT).show()
    }

    /**
     * Returning true means this step never blocks moving forward; approval goes through
     * wizardNext.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    override fun onStepStateChanged(newState: Wizard.Step.State): Boolean {
        // Every branch returns false, whatever the new state is.
        when (newState) {
            Wizard.Step.State.LOAD_DATA -> return false
            Wizard.Step.State.PREV -> return false
            Wizard.Step.State.NEXT -> return false
            Wizard.Step.State.ENDED -> return false
            else -> return false
        }
    }
}
