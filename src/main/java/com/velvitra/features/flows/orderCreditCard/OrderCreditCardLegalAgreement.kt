/*
 * Shows a credit-card order legal agreement as one wizard step, then lets the user either approve
 * it and move to the next step or save the agreement PDF to the device. Once the view is created,
 * the fragment subscribes to the view model's publisher, and a SuccessGetLegalAgreement state
 * fills in and reveals the screen. Saving first checks storage permission through
 * CreditCardPdfFileUtils and, if the permission is missing, requests it with code 101. When the
 * permission is present or granted, a confirmation dialog opens, and its left button writes the
 * PDF bytes. Two flags keep repeated taps from opening a second dialog or starting a second save.
 */
package com.velvitra.features.flows.orderCreditCard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.velvitra.R
import com.velvitra.base.dialog.CreditCardDialogWithLottieHeaderTitleAndContent
import com.velvitra.base.utils.CreditCardPdfFileUtils
import com.velvitra.databinding.FragmentOrderCreditCardLegalAgreementBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardLegalAgreementObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardLegalAgreementVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class OrderCreditCardLegalAgreement :
    BaseWizardFragment<FragmentOrderCreditCardLegalAgreementBinding, OrderCreditCardLegalAgreementObj, OrderCreditCardLegalAgreementVM, OrderCreditCardSharedVM>(
        OrderCreditCardLegalAgreementVM::class.java, OrderCreditCardSharedVM::class.java
    ) {

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }
    companion object {
        fun newInstance() = OrderCreditCardLegalAgreement()
    }

    private var isSavingPdf: Boolean = false
    /**
     * Assigned in onStepViewCreated, so savePdf and openPopup must not run before that, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mCreditCardPdfFileUtils: CreditCardPdfFileUtils
    /**
     * True from the moment openPopup builds the dialog until one of its three button listeners
     * closes it.
     */
    internal var isShowingDialog: Boolean = false

    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "LegalAgreement",
        )
    }

    override fun onStepBindingRequest(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentOrderCreditCardLegalAgreementBinding {
        return FragmentOrderCreditCardLegalAgreementBinding.inflate(inflater, container, false)
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        mCreditCardPdfFileUtils = CreditCardPdfFileUtils(activity)
        wizardSetUpperGreyHeader("טופס בקשה להזמנת כרטיס אשראי")
        // The subscription is kept in stepDisposable, and every state the view model publishes is
        // routed to handleOnState.
        stepDisposable.add(viewModel.mPublisher.subscribe { rs ->
            handleOnState(result = rs)
        })
    }

    override fun onStepDisplayData(data: OrderCreditCardLegalAgreementObj) {
        //not used
    }

    override fun onStepDoViewModelOperations() {
        //not used
    }

    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    /**
     * Each branch is empty, so every state change returns false.
     */
    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
            }
            Wizard.Step.State.PREV -> {
            }
            Wizard.Step.State.NEXT -> {
            }
            Wizard.Step.State.ENDED -> {
            }
        }
        return false
    }

    /**
     * Only SuccessGetLegalAgreement changes the screen. Any other state is ignored, so the shimmer
     * placeholder stays visible until a success arrives.
     */
    private fun handleOnState(result: OrderCreditCardState) {
        when (result) {
            is OrderCreditCardState.SuccessGetLegalAgreement -> {
                setSuccessDataOnScreen(result.orderCreditCardLegalAgreementObj)
            }

            else -> {
            }
        }
    }

    /**
     * The agreement object passed in is not read here. All texts come from
     * CreditCardStaticDataManager by numeric key.
     */
    private fun setSuccessDataOnScreen(orderCreditCardLegalAgreementObj: OrderCreditCardLegalAgreementObj) {
        binding.orderCreditCardLegalAgreementShimmerGroup.gone()
        binding.orderCreditCardLegalAgreementSaveBtn.text =
            CreditCardStaticDataManager.getStaticText(50)
        binding.orderCreditCardLegalAgreementSaveBtn.setOnClickListener {
            savePdf()
        }
        binding.orderCreditCardLegalAgreementApprovalBtn.text =
            CreditCardStaticDataManager.getStaticText(241)
        binding.orderCreditCardLegalAgreementApprovalBtn.setOnClickListener {
            wizardNext()
        }
        // The terms and buttons are made visible only after both buttons have their labels and
        // click handlers set.
        binding.orderCreditCardLegalAgreementTermsLayout.visible()
        binding.orderCreditCardLegalAgreementButtonsLayout.visible()
    }

    /**
     * When the permission is missing, the dialog is not opened here; onRequestPermissionsResult
     * opens it later if code 101 comes back granted.
     */
    private fun savePdf() {
        if (!mCreditCardPdfFileUtils.hasPermission()) {
            requestPermissions(mCreditCardPdfFileUtils.mPermissions, 101)
        } else {
            openPopup()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results whose permissions array is empty or lacks WRITE_EXTERNAL_STORAGE return early,
        // so super is not called for them.
        if (permissions.isEmpty() || !permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return
        }
        when (requestCode) {
            // Only the first grant result is checked. For example, permissions
            // [WRITE_EXTERNAL_STORAGE] with grantResults [PERMISSION_GRANTED] goes on to open the
            // dialog.
            101 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val orderCreditCardLegalAgreementObj = stepGetDataObj()
                // On this path the dialog opens only if the step's data object exists, while the
                // direct path in savePdf has no such check.
                if (orderCreditCardLegalAgreementObj != null) {
                    openPopup()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun openPopup() {
        // If a dialog is already showing, repeated save taps do nothing instead of stacking more
        // dialogs.
        if (!isShowingDialog) {
            isShowingDialog = true
            CreditCardDialogWithLottieHeaderTitleAndContent(requireContext(),
                object : IDialogListener {
                    override fun onBaseDialogIsUserLoggedIn(): Boolean {
                        return SessionManager.getInstance().isLoggedIn
                    }
                }).apply {
                setTitleText(CreditCardStaticDataManager.getStaticText(242))
                setSubtitleText(CreditCardStaticDataManager.getStaticText(45))
                setLightContentText(CreditCardStaticDataManager.getStaticText(46))
                buttonConfig(
                    CreditCardStaticDataManager.getStaticText(3),
                    CreditCardStaticDataManager.getStaticText(2)
                )
                // Saving, closing and clearing both flags all happen in this one handler, so
                // isSavingPdf is true only while savePdfFromSaveDialog runs.
                leftButtonClickListener {
                    if (!isSavingPdf) {
                        isSavingPdf = true
                        savePdfFromSaveDialog()
                        this.close()
                        isShowingDialog = false
                        isSavingPdf = false
                    }
                }
                // The right button only closes the dialog and clears isShowingDialog; nothing is
                // saved.
                rightButtonClickListener {
                    this.close()
                    isShowingDialog = false
                }
                closeClickListener {
                    this.close()
                    isShowingDialog = false
                }
                setLottie(R.raw.duplicate_page)
                // Because the dialog cannot be cancelled, the user can leave it only through the
                // three listeners above, and each of them resets isShowingDialog.
                cancelable = false
                this.create()?.show()
            }
        }
    }

    /**
     * The pdfFile string is turned into bytes with Kotlin's default UTF-8 charset and passed
     * unchanged to savePdfFileOnDevice. When the data object or its response is null, no file is
     * written.
     */
    private fun savePdfFromSaveDialog() {
        val orderCreditCardLegalAgreementObj = stepGetDataObj()
        val pdfFileEncoded =
            orderCreditCardLegalAgreementObj?.orderCreditCardLegalAgreementResponse?.pdfFile
        if (pdfFileEncoded != null) {
            val pdfFileEncodedByteArray = pdfFileEncoded.toByteArray()
            mCreditCardPdfFileUtils.savePdfFileOnDevice(pdfFileEncodedByteArray)
        }
        Toast.makeText(
            requireContext(),
            "הקובץ נשמר בתקיית מסמכים",
            Toast.LENGTH_SHORT
        ).show()
    }
}
