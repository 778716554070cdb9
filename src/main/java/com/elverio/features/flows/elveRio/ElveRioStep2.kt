/*
 * A wizard step that shows a consent agreement dialog and records the user's answer in the step's
 * data object. When data is displayed, the step opens the agreement dialog. Its dismiss listener
 * writes a status code and credit details into the consent data. A refusal opens an error dialog
 * whose positive button reopens the agreement with the response stored earlier. This can repeat as
 * long as the user keeps refusing and choosing to go back. Separately, the more-languages button
 * shows a confirmation popup before sending the user to an external web page.
 */
package com.elverio.features.flows.elveRio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding

import com.elverio.R
import com.elverio.base.extensions.createGenericDialog
import com.elverio.base.flow.hana.ElveRioAgreementDialog
import com.elverio.base.flow.hana.ElveRioAgreementMoreLanguagesDialog
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse
import com.elverio.features.flows.elveRio.model.ElveRioStep2Obj
import com.elverio.features.flows.elveRio.viewModel.ElveRioSharedVM
import com.elverio.features.flows.elveRio.viewModel.ElveRioStep2VM
import com.elverio.staticloader.ElveRioStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener

class ElveRioStep2 :
    BaseWizardFragment<ViewBinding, ElveRioStep2Obj, ElveRioStep2VM, ElveRioSharedVM>(
        ElveRioStep2VM::class.java,
        ElveRioSharedVM::class.java
    ) {

    companion object {
        fun newInstance(): ElveRioStep2 {
            return ElveRioStep2()
        }
    }

    /**
     * Assigned anew on every call to openAgreementDialog, so the dismiss listener always reads the
     * flags of the dialog instance that is current.
     */
    private lateinit var mAgreementProvidingDialogElveRioAgreement: ElveRioAgreementDialog
    private lateinit var mElveRioAgreementMoreLanguagesDialog: ElveRioAgreementMoreLanguagesDialog
    private var mErrorDialog: AlertDialog? = null
    private lateinit var mMoreLanguagesButton: AppCompatButton
    /**
     * Wires the more-languages button to a popup whose left button fires an ACTION_VIEW intent,
     * handing the page to whatever app handles web links, then configures the bottom buttons.
     */
    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        mMoreLanguagesButton = view.findViewById(R.id.more_languages_button)
        mMoreLanguagesButton.text = ElveRioStaticDataManager.getStaticText(51)
        mMoreLanguagesButton.setOnClickListener {
            showMoveToWebSitePopup {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lender.example/he/loans/credit-data-law"))
                )
            }
        }
        setBottomButton()
    }

    private fun showAgreementPDFDialog(data: ElveRioGeneralPdfResponse) {
        mElveRioAgreementMoreLanguagesDialog.showPdf(data.data)
    }

    /**
     * The incoming step data is not used; the dialog is always opened with a freshly constructed,
     * default agreement response.
     */
    override fun onStepDisplayData(data: ElveRioStep2Obj) {
        openAgreementDialog(ElveRioAgreementInitResponse())
    }

    /**
     * Only the left button is configured, reusing the same static text as the one in
     * onStepConfigRequest.
     */
    private fun setBottomButton() {
        stepSetButtons(
            WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(
                    text = ElveRioStaticDataManager.getStaticText(3)
                ),
                doEnterAnimation = false,
                isShown = true
            )
        )
    }

    /**
     * Returns false for every state, whatever the state value is.
     */
    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        return false
    }

    /**
     * The optional listener runs on the left button; with no listener, the left button gets the
     * dialog's default handler.
     */
    private fun showMoveToWebSitePopup(listener: (() -> Unit)? = null) {
        val dialog = DialogWithLottieTitleAndContent(
            requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).apply {
            cancelable = false
            setLottie(R.raw.move_to_web)
            setRegularContentText(ElveRioStaticDataManager.getStaticText(110))
            buttonConfig(
                leftText = ElveRioStaticDataManager.getStaticText(112),
                rightText = ElveRioStaticDataManager.getStaticText(111)
            )
            // The branch chooses between the overload that takes a callback and the one that takes
            // none, rather than passing null.
            if (listener != null) leftButtonClickListener(listener) else leftButtonClickListener()
            rightButtonClickListener()
            closeClickListener()
        }.create()
        dialog?.show()
    }

    /**
     * Both the primary button and the close action close the popup and end the wizard with
     * ENDED_OK, so the user cannot stay in the flow from here.
     */
    private fun showNotAuthorizedPopup() {
        val dialog = DialogWithLottieHeaderTitleAndContent(
            requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).apply {
            cancelable = false
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText("")
            setContentText("\n\n")
            buttonConfig(
                primaryText = ElveRioStaticDataManager.getStaticText(6),
                style = R.style.FlowProceedButton
            )
            leftButtonClickListener {
                close()
                wizardEnd(Wizard.Result.ENDED_OK)
            }
            closeClickListener {
                close()
                wizardEnd(Wizard.Result.ENDED_OK)
            }
        }.create()
        dialog?.show()
    }

    /**
     * Stores the response before building the dialog, so showErrorNotAgree can later reopen the
     * agreement with the same data.
     */
    private fun openAgreementDialog(data: ElveRioAgreementInitResponse?) {
        stepGetDataObj()?.creditAgreementInitResponse = data
        mAgreementProvidingDialogElveRioAgreement =
            ElveRioAgreementDialog(requireContext(), lifecycle).apply {
                // On dismissal, an agreement sets status 1 and copies both credits and existing
                // events. A refusal sets status 2, copies only credits, and opens the error
                // dialog. If neither flag is set, dismiss is called again.
                setOnDismissListener {
                    if (mAgreementProvidingDialogElveRioAgreement.mAgree) {
                        stepGetDataObj()?.mConsentData?.mConsentStatusCode = 1
                        stepGetDataObj()?.mConsentData?.mCredits = data?.credits
                        stepGetDataObj()?.mConsentData?.mExistingEvents = data?.existingEvents
                    } else if (mAgreementProvidingDialogElveRioAgreement.mNotAgree) {
                        stepGetDataObj()?.mConsentData?.mConsentStatusCode = 2
                        stepGetDataObj()?.mConsentData?.mCredits = data?.credits
                        showErrorNotAgree()
                    } else
                        mAgreementProvidingDialogElveRioAgreement.dismiss()
                }
            }
        // With a null response the dialog is still shown, just without initElveRioData being
        // called.
        data?.let {
            mAgreementProvidingDialogElveRioAgreement.initElveRioData(it)
        }
        mAgreementProvidingDialogElveRioAgreement.show()
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Its positive button dismisses it and
     * re-runs openAgreementDialog, which replaces the agreement dialog field with a new instance.
     */
    private fun showErrorNotAgree() {
        mErrorDialog = createGenericDialog(this) {
            cancelable = false
            isBgTransparent = false
            setTitle(getString(R.string.green_credit_abandonment_frag_title))
            setMessage(getString(R.string.green_credit_abandonment_frag_sub_title))
            setPositiveBtnText(getString(R.string.green_credit_abandonment_frag_back_to_agreement_title))
            setNegativeBtnText(getString(R.string.green_credit_abandonment_frag_cancel_button))
            setIconResource(R.drawable.ic_info_icon)
            isCloseFragmentAfterError = false
            negativeClickListener {
                if (stepGetDataObj() != null) {
                    stepGetDataObj()?.mConsentData
                }
            }
            positiveClickListener {
                mErrorDialog?.dismiss()
                openAgreementDialog(stepGetDataObj()?.creditAgreementInitResponse)
            }
            // Closing only dismisses this dialog; it neither reopens the agreement nor ends the
            // wizard.
            closeClickListener {
                mErrorDialog?.dismiss()
            }
        }.create()
        mErrorDialog?.show()
    }

    override fun onStepDoViewModelOperations() {
    }

    /**
     * Navigation is allowed unconditionally, whether or not the user has given consent.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    /**
     * The button configuration here passes a single WizardButtonConfig positionally, with the same
     * static text used in setBottomButton.
     */
    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "Step2",
            buttonsViewConfig = WizardButtonsViewConfig(
                WizardButtonConfig(text = ElveRioStaticDataManager.getStaticText(3))
            )
        )
    }

    override fun stepType() = Wizard.Step.Type.STEP

    /**
     * Inflates the layout without attaching it to the container, then wraps it in a ViewBinding
     * lambda whose root is that inflated view.
     */
    override fun onStepBindingRequest(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        inflater.inflate(R.layout.fragment_credit_data_law_step2, container, false).let { view -> ViewBinding { view } }
}
