/*
 * Shows the outcome of the credit-limit increase. A shimmer stays up until the view model posts
 * one of three submit states on mLiveData: timeout, blocked or success. Each result screen hides
 * the shimmer, fills its texts from static texts and messages, plays an animation and sets two
 * buttons. Both buttons end the wizard, and the left one first sets a result code. The success
 * screen can save a summary image through a share dialog; on API 23 and above this first requires
 * the storage permission.
 */
package com.velvitra.features.flows.increaseCredit

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.velvitra.R
import com.velvitra.base.analytic.CreditCardsAnalytics
import com.velvitra.base.analytic.Providers
import com.velvitra.base.dialog.CreditCardDialogWithLottieHeaderTitleAndContent
import com.velvitra.base.dialog.shareDialog.CreditCardShareCreditInformationDialog
import com.velvitra.databinding.FragmentIncreaseCreditLimitLaststepBinding
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep3Obj
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitLastStepVM
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitSharedVM
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitState
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern

import java.text.SimpleDateFormat
import java.util.Locale

class IncreaseCreditLimitStep3 : BaseWizardFragment<FragmentIncreaseCreditLimitLaststepBinding, IncreaseCreditLimitStep3Obj, IncreaseCreditLimitLastStepVM, IncreaseCreditLimitSharedVM>(IncreaseCreditLimitLastStepVM::class.java, IncreaseCreditLimitSharedVM::class.java) {

    /**
     * Set only by openShareDialog. shareImageFromShareDialog reads it, and it is called from the
     * dialog built there.
     */
    private lateinit var creditCardShareCreditDialog: CreditCardShareCreditInformationDialog

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    override fun onStepConfigRequest(): WizardConfigFragment = WizardConfigFragment("LastStep", false)

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): FragmentIncreaseCreditLimitLaststepBinding {
        return FragmentIncreaseCreditLimitLaststepBinding.inflate(layoutInflater, parent, false)
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed; any state
        // other than the three submit states is ignored.
        viewModel.mLiveData.observe(viewLifecycleOwner){ state ->
            when(state){
                is IncreaseCreditLimitState.SubmitTimeOut ->{
                    setTimeOutView()
                }

                is IncreaseCreditLimitState.SubmitBlocked ->{
                    setBlockedView()
                }

                is IncreaseCreditLimitState.SubmitSuccess ->{
                    setSuccessView(state.step3Obj)
                }

                else ->{}
            }
        }
    }

    override fun onStepDoViewModelOperations() {
        // Copies the order id that step 1 stored on the shared view model; a missing id becomes an
        // empty string.
        viewModel.orderId = viewModelShared.orderId ?: ""
    }

    override fun onStepDisplayData(data: IncreaseCreditLimitStep3Obj) {

    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when(stepState){
            Wizard.Step.State.LOAD_DATA -> { }
            Wizard.Step.State.PREV -> { }
            Wizard.Step.State.NEXT -> { }
            Wizard.Step.State.ENDED -> { }
            else -> { }
        }
        return false
    }

    override fun onStepCanProceedNavigation(): Boolean = true

    // Keys passed as Int? resolve to the nullable-key overload of getStaticText
    private fun setBlockedView(){
        hideShimmer()
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastTitle.text = CreditCardStaticDataManager.getStaticText(38 as Int?)
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastSubTitle.text = CreditCardStaticDataManager.getStaticText(39 as Int?)
        // hideShimmer has just made this container visible; the blocked view hides only the
        // success details in it.
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastContainer.root.visibility = View.GONE
        playLottie(R.raw.finish_exclamation_mark)
        // Left button: text 6, which sets result 411 and ends the wizard. Right button: text 2,
        // which ends the wizard without setting a result.
        setButtonsView(CreditCardStaticDataManager.getStaticText(6), CreditCardStaticDataManager.getStaticText(2), 411)
    }

    private fun setTimeOutView(){
        hideShimmer()
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastTitle.text = CreditCardStaticDataManager.getStaticText(37 as Int?)
        // The subtitle comes from message 114 and the description from message 115; each is
        // skipped when the step data or its messages are null.
        val data = stepGetDataObj()
        data?.let { step3Obj ->
            step3Obj.messagesResponse?.also { messageResponse ->
                binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastSubTitle.text = messageResponse.getMessage(114)
            }
        }
        data?.messagesResponse?.also { messageResponse ->
            binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastDescription.text = messageResponse.getMessage(115)
        }
        // Same as the blocked view. The description is then shown as well.
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastContainer.root.visibility = View.GONE
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastDescription.visibility = View.VISIBLE
        playLottie(R.raw.final_step_check_spin)
        // Timeout uses result code 412, the same code as the success screen.
        setButtonsView(CreditCardStaticDataManager.getStaticText(36), CreditCardStaticDataManager.getStaticText(2), 412)
    }

    /**
     * Inside with(binding.increaseLastStepSuccess), root refers to the success container, which is
     * made visible again at the end.
     */
    private fun setSuccessView(step3Obj: IncreaseCreditLimitStep3Obj) = with(binding.increaseLastStepSuccess){
        CreditCardsAnalytics.reporter?.reportCustomEvent("line_cc_step4_end", Providers.CreditCardsAnalyticCustomEventProvider.Firebase)
        hideShimmer()
        setButtonsView(CreditCardStaticDataManager.getStaticText(36), CreditCardStaticDataManager.getStaticText(2), 412)
        fragmentIncreaseCreditLimitLastTitle.text = CreditCardStaticDataManager.getStaticText(31 as Int?)
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastDesc.fragmentIncreaseCreditLimitLastSaveButton.text = CreditCardStaticDataManager.getStaticText(43 as Int?)
        // Static text 32 is joined to the card suffix; a null suffix appends the text null.
        fragmentIncreaseCreditLimitLastSubTitle.text = CreditCardStaticDataManager.getStaticText(32) + step3Obj.creditSubmitResponse?.suffixPlasticCardNumber
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastDesc.fragmentIncreaseCreditLimitLastExpandableLayoutContainer.setTitle(CreditCardStaticDataManager.getStaticText(19))
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastAmount.fragmentIncreaseCreditLimitLastAmountLastCredit.text = CreditCardStaticDataManager.getStaticText(33 as Int?)
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastAmount.fragmentIncreaseCreditLimitLastAmountCurrentCredit.text = CreditCardStaticDataManager.getStaticText(34 as Int?)
        // The timestamp is parsed with the same pattern as DATE_PATTERN; parse throws on text that
        // does not match. The date and the time are then reformatted separately and filled into
        // text 35.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val date = dateFormat.parse(step3Obj.creditSubmitResponse?.eventTimeStamp)
        val time = date?.formatToPattern("dd.MM.yyyy")
        val hour = date?.formatToPattern("HH:mm")
        // The description is null if either the date part or the time part is null.
        val descriptionText = time?.let { it2 -> hour?.let { it1 -> CreditCardStaticDataManager.getStaticText(35 as Int?).findAndReplace(it2, it1) } }
        fragmentIncreaseCreditLimitLastDescription.text = descriptionText
        // creditLimitAmount fills the row labeled with text 33, and requestedCreditLimitAmount
        // fills the row labeled with text 34.
        val last_credit = step3Obj.creditSubmitResponse?.creditLimitAmount?.formatCurrency()
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastAmount.fragmentIncreaseCreditLimitLastAmountLastCreditAmount.text = last_credit
        val current_credit = step3Obj.creditSubmitResponse?.requestedCreditLimitAmount?.formatCurrency()
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastAmount.fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount.text = current_credit
        val messageResponse= step3Obj.messagesResponse
        // Two lines are added to the expandable container: message 113, and message 104 with the
        // expiration date filled in. The second line stays empty when there is no expiration date.
        val textView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        textView.text = messageResponse.getMessage(113)
        textView.textSize = 15f
        textView.setTextColor(fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastDesc.fragmentIncreaseCreditLimitLastExpandableLayoutContainer.resources.getColor(R.color.blue_marine))
        val textView2 = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        textView2.text = step3Obj.creditSubmitResponse?.expirationDate?.let { expirationDate ->
            messageResponse.getMessage(104)?.findAndReplace(expirationDate)
        }
        textView2.textSize = 15f
        textView2.setTextColor(fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastDesc.fragmentIncreaseCreditLimitLastExpandableLayoutContainer.resources.getColor(R.color.blue_marine))
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastDesc.fragmentIncreaseCreditLimitLastExpandableLayoutContainer.addView(textView)
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastDesc.fragmentIncreaseCreditLimitLastExpandableLayoutContainer.addView(textView2)
        // Saving first goes through the storage permission check, and only then does the share
        // dialog open.
        fragmentIncreaseCreditLimitLastContainer.fragmentIncreaseCreditLimitLastDesc.fragmentIncreaseCreditLimitLastSaveButton.setOnClickListener {
            checkForStoragePermissions(step3Obj)
        }
        root.visibility = View.VISIBLE
        playLottie(R.raw.final_step_check_spin)
    }

    /**
     * Swaps the shimmer for the result container; each screen then sets the views inside it.
     */
    private fun hideShimmer() {
        binding.increaseLastStepShimmerView.root.visibility = View.GONE
        binding.increaseLastStepSuccess.root.visibility = View.VISIBLE
    }

    private fun playLottie(loadResIdLottie: Int) {
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastLotti.setAnimation(loadResIdLottie)
        binding.increaseLastStepSuccess.fragmentIncreaseCreditLimitLastLotti.playAnimation()
    }

    private fun openShareDialog(step3Obj: IncreaseCreditLimitStep3Obj) {
        // The lambda passed in builds and shows a confirmation dialog. Its left button saves the
        // image through shareImageFromShareDialog; its right and close buttons only close it.
        creditCardShareCreditDialog = CreditCardShareCreditInformationDialog(requireContext(), lifecycle) {
            requireContext().run {
                CreditCardDialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
                    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
                }).also { creditCardDialogWithLottieHeaderTitleAndContent ->
                    creditCardDialogWithLottieHeaderTitleAndContent.run {
                        setTitleText(CreditCardStaticDataManager.getStaticText(44))
                        setSubtitleText(CreditCardStaticDataManager.getStaticText(45 as Int?))
                        setLightContentText(CreditCardStaticDataManager.getStaticText(46 as Int?))
                        buttonConfig(CreditCardStaticDataManager.getStaticText(3), CreditCardStaticDataManager.getStaticText(2))
                        leftButtonClickListener {
                            shareImageFromShareDialog()
                            creditCardDialogWithLottieHeaderTitleAndContent.close()
                        }
                        rightButtonClickListener { creditCardDialogWithLottieHeaderTitleAndContent.close() }
                        closeClickListener { creditCardDialogWithLottieHeaderTitleAndContent.close() }
                        setLottie(R.raw.duplicate_page)
                    }
                }.create()?.show()
            }
        }

        creditCardShareCreditDialog.setData(step3Obj)
    }

    /**
     * Both buttons end the wizard with ENDED_OK; only the left one sets resultCode first.
     */
    private fun setButtonsView(left: String?, right: String?, resultCode: Int) {
        stepSetButtons(getWizardButtonsViewConfig(left, right))
        stepGetButtonsView()?.setLeftClickListener {
            wizardSetResult(resultCode)
            wizardEnd(Wizard.Result.ENDED_OK)
        }
        stepGetButtonsView()?.setRightClickListener {
            wizardEnd(Wizard.Result.ENDED_OK)
        }
    }

    private fun getWizardButtonsViewConfig(left: String?, right: String?) =
        WizardButtonsViewConfig(
            leftButtonConfig = getButtonConfig(left),
            rightButtonConfig = getButtonConfig(right),
        )

    /**
     * Both buttons share the WHITE style and the NEXT action; only their text differs.
     */
    private fun getButtonConfig(text: String?) = WizardButtonConfig(
        text = text,
        style = Wizard.Button.Style.WHITE,
        action = Wizard.Button.Action.NEXT
    )

    /**
     * Must run after openShareDialog, because it reads the lateinit dialog. It saves the image,
     * dismisses the dialog and then shows a short toast.
     */
    internal fun shareImageFromShareDialog() {
        creditCardShareCreditDialog.saveImage()
        creditCardShareCreditDialog.dismiss()
        Toast.makeText(
            requireContext(),
            "\u05d4\u05e7\u05d5\u05d1\u05e5 \u05e0\u05e9\u05de\u05e8 \u05d1\u05ea\u05e7\u05d9\u05d9\u05ea \u05de\u05e1\u05de\u05db\u05d9\u05dd",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Below API 23 permissions are granted at install, so the share dialog opens directly.
     */
    private fun checkForStoragePermissions(step3Obj: IncreaseCreditLimitStep3Obj) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 101 is the code that onRequestPermissionsResult checks for.
            if (requireActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // A request is always sent; a permanent denial is reported from the result.
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    101
                )
            } else {
                openShareDialog(step3Obj)
            }
        } else {
            openShareDialog(step3Obj)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results whose first permission is storage are handled, and super is called only in
        // that case.
        if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) {
            // Granted: the share dialog opens with the current step data. A denial that still
            // allows a rationale shows nothing.
            if ((requestCode == 101) && (grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                stepGetDataObj()?.let { step3Obj ->
                    openShareDialog(step3Obj)
                }
            } else if ((requestCode == 101) && (grantResults.isNotEmpty()) && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Denied with no rationale due: the user chose not to be asked again.
                displayPdfDownloadStateToast(isPermissionAlwaysDenied = true)
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The flags are checked in order, so always-denied wins when both are set; with neither flag
     * set, text 2519 is shown.
     */
    private fun displayPdfDownloadStateToast(
        isPermissionError: Boolean = false,
        isPermissionAlwaysDenied: Boolean = false
    ) = when {
        isPermissionAlwaysDenied -> {
            Toast.makeText(
                requireContext(),
                CreditCardStaticDataManager.getStaticText(100 as Int?),
                Toast.LENGTH_LONG
            ).show()
        }
        isPermissionError -> {
            Toast.makeText(
                requireContext(),
                CreditCardStaticDataManager.getStaticText(2518 as Int?),
                Toast.LENGTH_LONG
            ).show()
        }
        else -> {
            Toast.makeText(
                requireContext(),
                CreditCardStaticDataManager.getStaticText(2519 as Int?),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    companion object {
        fun newInstance(): IncreaseCreditLimitStep3 {
            return IncreaseCreditLimitStep3()
        }
    }
}

/**
 * These strings are the same as the parse pattern and the two output patterns written inline in
 * setSuccessView.
 */
const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
const val DATE_CALENDAR = "dd.MM.yyyy"
const val DATE_HOUR = "HH:mm"
