/*
 * Shows the last screen of a credit-card redemption wizard, either the approved result or the
 * not-approved result. First onStepDoViewModelOperations copies the chosen card, authorization
 * number, repayment amount and order id from the shared view model into this step's view model.
 * Then onStepViewCreated subscribes to that view model's publisher, and a success or not-approved
 * state fills the matching layout, hides the shimmer group and wires the buttons. The share link
 * checks the storage write permission and opens a share dialog, and isShowingDialog stops a second
 * dialog from being built while one is open.
 */
package com.velvitra.features.flows.redemptionCreditCard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.velvitra.R
import com.velvitra.api.network.model.RedemptionCreditCardApprovalBody
import com.velvitra.base.dialog.CreditCardDialogWithLottieHeaderTitleAndContent
import com.velvitra.base.dialog.shareDialog.CreditCardShareRedemptionInformationDialog
import com.velvitra.databinding.FragmentRedemptionCreditCardStep4Binding
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep4Obj
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardSharedVM
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardState
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardStep4VM
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class RedemptionCreditCardStep4 : BaseWizardFragment<FragmentRedemptionCreditCardStep4Binding, RedemptionCreditCardStep4Obj, RedemptionCreditCardStep4VM, RedemptionCreditCardSharedVM>(RedemptionCreditCardStep4VM::class.java, RedemptionCreditCardSharedVM::class.java) {

    /**
     * Guards openShareDialog: it is set to true when a share dialog is built and is set back to
     * false only by that dialog's dismiss listener.
     */
    private var isShowingDialog = false

    companion object {
        fun newInstance(): RedemptionCreditCardStep4 {
            return RedemptionCreditCardStep4()
        }
    }

    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup): FragmentRedemptionCreditCardStep4Binding = FragmentRedemptionCreditCardStep4Binding.inflate(layoutInflater, parent, false)

    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment("Step4", false)
    }

    override fun onStepDoViewModelOperations() {
        // The approval body takes the shared view model's values as they are at this call, so
        // later changes to the chosen card or the amount do not reach the body.
        viewModel.redemptionApprovalBody = RedemptionCreditCardApprovalBody(cardIssuingSpCode = viewModelShared.chosenCreditCard.operationalCompanyCode,
                creditCardSerialId = viewModelShared.chosenCreditCard.creditCardSerialId, issuerAuthorizationNumber = viewModelShared.issuerAuthorizationNumber,
                cardSuffix = viewModelShared.chosenCreditCard.cardSuffix, repaymentAmt = viewModelShared.requiredRepaymentAmount)
        viewModel.orderId = viewModelShared.orderId
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // The progress steps stay hidden while data loads. Only the success path turns them back
        // on, so the not-approved screen is shown without them.
        wizardSetProgressStepsVisibility(false)
        // The subscription is kept in stepDisposable. Any published state other than the two
        // step-4 results is ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is RedemptionCreditCardState.SuccessStep4 -> {
                    setSuccessDataOnScreen(it.step4Obj)
                }
                is RedemptionCreditCardState.NotApprovedStep4 -> {
                    setNotApprovedDataOnScreen(it.step4Obj)
                }
                else -> {}
            }
        })
    }

    private fun setSuccessDataOnScreen(obj: RedemptionCreditCardStep4Obj) {
        with(binding) {
            wizardSetProgressStepsVisibility(true)
            hideShimmering()
            redemptionCreditCardStep4Title.text = CreditCardStaticDataManager.getStaticText(244)
            // The response fields are nullable and toString() is called on them, so a missing
            // response or field puts the literal text "null" into the template. The two values
            // fill template 245 in the order given.
            redemptionCreditCardStep4TimeStamp.text = (CreditCardStaticDataManager.getStaticText(245)).findAndReplace( obj.creditCardApprovalResponse?.statusUpdateDate.toString(), obj.creditCardApprovalResponse?.requestTime.toString())
            redemptionCreditCardStep4CardNumber.text = (CreditCardStaticDataManager.getStaticText(246)).findAndReplace( obj.creditCardApprovalResponse?.cardSuffix.toString())
            // The accessibility label joins the timestamp and card-number texts with a comma so
            // they are read as one item. It must come after both texts are assigned.
            redemptionCreditCardStep4TimeStamp.contentDescription = "${redemptionCreditCardStep4TimeStamp.text},${redemptionCreditCardStep4CardNumber.text}"
            // formatToSmallSymbol sets this view's text from the symbol, the nullable amount and a
            // 0.8F factor. The content description two lines below reads that text back, so the
            // order matters.
            redemptionCreditCardStep4RedemptionAmount.formatToSmallSymbol("\u20aa", obj.creditCardApprovalResponse?.repaymentAmt,0.8F)
            redemptionCreditCardStep4RedemptionAmountText.text = CreditCardStaticDataManager.getStaticText(247)
            redemptionCreditCardStep4RedemptionAmount.contentDescription = "${redemptionCreditCardStep4RedemptionAmountText.text},${redemptionCreditCardStep4RedemptionAmount.text}"
            // A message id that getMessage does not resolve gives null, and that becomes an empty
            // bullet instead of an exception.
            redemptionCreditCardStep4ItemTextBulletText1.text = getMessage(obj.messagesResponse, 112) ?: ""
            redemptionCreditCardStep4ItemTextBulletText2.text = getMessage(obj.messagesResponse, 113) ?: ""
            redemptionCreditCardStep4ShareText.text = CreditCardStaticDataManager.getStaticText(248)
            // The listener captures obj, so the permission check can hand it straight to the share
            // dialog when permission is already granted.
            redemptionCreditCardStep4ShareClickable.setOnClickListener {
                checkForStoragePermissions(obj)
            }
            setButtons()
            redemptionCreditCardStep4ApprovedLayout.visible()
            redemptionCreditCardStep4ContentLayout.visible()
        }
    }

    private fun setNotApprovedDataOnScreen(obj: RedemptionCreditCardStep4Obj) {
        with(binding) {
            hideShimmering()
            redemptionCreditCardStep4Title.text = CreditCardStaticDataManager.getStaticText(244)
            redemptionCreditCardStep4NotApprovedText1.text = getMessage(obj.messagesResponse, 114) ?: ""
            redemptionCreditCardStep4NotApprovedText2.text = getMessage(obj.messagesResponse, 115) ?: ""
            // Both not-approved texts are combined into the first view's description, so a screen
            // reader reads them together.
            redemptionCreditCardStep4NotApprovedText1.contentDescription = "${redemptionCreditCardStep4NotApprovedText1.text},${redemptionCreditCardStep4NotApprovedText2.text}"
            setButtons()
            redemptionCreditCardStep4NotApprovedLayout.visible()
            redemptionCreditCardStep4ContentLayout.visible()
        }
    }

    /**
     * If isAnotherCreditCard is true, the first button restarts the wizard. Otherwise it does
     * exactly what the end button does: it sets result 412 and ends with ENDED_OK.
     */
    private fun setButtons() {
        with(binding) {
            if (viewModelShared.isAnotherCreditCard) {
                redemptionCreditCardStep4AnotherCardBtn.text = CreditCardStaticDataManager.getStaticText(249)
                redemptionCreditCardStep4AnotherCardBtn.setOnClickListener {
                    wizardRestart()
                }
            } else {
                redemptionCreditCardStep4AnotherCardBtn.text = CreditCardStaticDataManager.getStaticText(2)
                redemptionCreditCardStep4AnotherCardBtn.setOnClickListener {
                    wizardSetResult(412)
                    wizardEnd(Wizard.Result.ENDED_OK)
                }
            }
            redemptionCreditCardStep4EndBtn.text = CreditCardStaticDataManager.getStaticText(36)
            redemptionCreditCardStep4EndBtn.setOnClickListener {
                wizardSetResult(412)
                wizardEnd(Wizard.Result.ENDED_OK)
            }
            redemptionCreditCardStep4ButtonsLayout.visible()
        }
    }

    private fun showShimmering() {
        binding.redemptionCreditCardStep4ShimmerGroup.visible()
    }
    private fun hideShimmering() {
        binding.redemptionCreditCardStep4ShimmerGroup.gone()
    }

    /**
     * On API 23 and above without WRITE_EXTERNAL_STORAGE, the permission is requested with code
     * 101, which onRequestPermissionsResult checks. Below API 23, or when the permission is
     * already granted, the share dialog opens at once. When a rationale is due, the general-error
     * toast is shown and then the same request is made.
     */
    private fun checkForStoragePermissions(obj: RedemptionCreditCardStep4Obj){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requireActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                displayPdfDownloadStateToast(showGeneralError = true)
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
            } else {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
            }
        } else {
            openShareDialog(obj)
        }
    }

    /**
     * showGeneralError takes precedence over showSpecificError. With neither flag set, text 2519
     * is shown. The only caller here passes showGeneralError.
     */
    private fun displayPdfDownloadStateToast(showSpecificError: Boolean = false, showGeneralError: Boolean = false) {
        when {
            showGeneralError -> Toast.makeText(requireContext(), CreditCardStaticDataManager.getStaticText(100), Toast.LENGTH_LONG).show()
            showSpecificError -> Toast.makeText(requireContext(), CreditCardStaticDataManager.getStaticText(2518), Toast.LENGTH_LONG).show()
            else -> Toast.makeText(requireContext(), CreditCardStaticDataManager.getStaticText(2519), Toast.LENGTH_LONG).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (permissions.isNullOrEmpty()) {
            return
        }
        // Only results whose permission list contains WRITE_EXTERNAL_STORAGE are handled, and only
        // those are passed on to super. A denial shows nothing.
        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode == 101) {
                // Only the first grant result is checked, because the request above asks for the
                // single storage permission.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This path uses stepGetDataObj() instead of the obj captured at click time.
                    // If that returns null, no dialog opens.
                    stepGetDataObj()?.let { obj ->
                        openShareDialog(obj)
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * This is assigned only inside openShareDialog. The first call always assigns it, because
     * isShowingDialog starts as false, so the dismiss listener and shareImageFromShareDialog find
     * it set.
     */
    private lateinit var creditCardShareCreditDialog: CreditCardShareRedemptionInformationDialog

    private fun openShareDialog(obj: RedemptionCreditCardStep4Obj) {
        if (!isShowingDialog) {
            isShowingDialog = true
            // The lambda builds a non-cancelable confirmation dialog and shows it. When the lambda
            // runs is decided by CreditCardShareRedemptionInformationDialog. The left button,
            // labelled with text 248 like the share link, saves the image and closes. The right
            // button and the close icon only close.
            creditCardShareCreditDialog = CreditCardShareRedemptionInformationDialog(requireContext(), lifecycle) {
                CreditCardDialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
                    override fun onBaseDialogIsUserLoggedIn(): Boolean {
                        return SessionManager.getInstance().isLoggedIn()
                    }
                }).apply {
                    setTitleText(CreditCardStaticDataManager.getStaticText(250))
                    setSubtitleText(CreditCardStaticDataManager.getStaticText(251))
                    setLightContentText(CreditCardStaticDataManager.getStaticText(252))
                    buttonConfig(CreditCardStaticDataManager.getStaticText(248), CreditCardStaticDataManager.getStaticText(2))
                    leftButtonClickListener {
                        shareImageFromShareDialog()
                        close()
                    }
                    rightButtonClickListener {
                        close()
                    }
                    closeClickListener {
                        close()
                    }
                    setLottie(R.raw.duplicate_page)
                    cancelable = false
                    create()?.show()
                }
            }
            // The data is set after construction, once per newly built dialog.
            creditCardShareCreditDialog.setData(obj)
        }
        // This is set outside the guard, so a repeat call while a dialog is showing replaces the
        // listener on the same dialog. Dismissal sets the flag back to false so the next click can
        // build a new dialog.
        creditCardShareCreditDialog.setOnDismissListener {
            isShowingDialog = false
        }
    }

    /**
     * This is called from the confirmation dialog's left button. It saves the image before
     * dismissing, and the dismissal fires the listener that clears isShowingDialog.
     */
    internal fun shareImageFromShareDialog() {
        creditCardShareCreditDialog.saveImage()
        creditCardShareCreditDialog.dismiss()
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when(stepState) {
            Wizard.Step.State.LOAD_DATA -> {

            }
            Wizard.Step.State.PREV -> {

            }
            Wizard.Step.State.NEXT -> {

            }
            Wizard.Step.State.ENDED -> {

            }
            else -> {

            }
        }
        return false
    }

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    override fun onStepDisplayData(data: RedemptionCreditCardStep4Obj) {

    }

    /**
     * This step never blocks navigation.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

}
