/*
 * A wizard step fragment that, whenever the wizard hands it display data, stores an agreement
 * response on the step's data object and shows an agreement dialog. When that dialog closes, its
 * agree and decline flags decide what consent status and credit data are written back to the same
 * data object. A decline opens an error dialog whose right button reopens the agreement dialog
 * with the stored response, so the two dialogs can alternate until the user agrees or closes. A
 * separate button opens a non-cancelable popup whose left button launches the external web page.
 * Navigation forward is always allowed, and every step state change is answered with false.
 */
package com.elverio.features.flows.elveRio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding
import com.elverio.R
import com.elverio.base.flow.hana.ElveRioAgreementDialog
import com.elverio.base.flow.hana.ElveRioAgreementMoreLanguagesDialog
import com.elverio.base.flow.hana.ElveRioErrorDialog
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse
import com.elverio.features.flows.elveRio.model.ElveRioStep1Obj
import com.elverio.features.flows.elveRio.viewModel.ElveRioSharedVM
import com.elverio.features.flows.elveRio.viewModel.ElveRioStep1VM
import com.elverio.staticloader.ElveRioStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * Represents the initial step of the Credit Data Law agreement process.
 *
 * This fragment shows the agreement dialog,
 * and lets users move to the website for more languages
 */

class ElveRioStep1 : BaseWizardFragment<ViewBinding, ElveRioStep1Obj, ElveRioStep1VM, ElveRioSharedVM>(
    ElveRioStep1VM::class.java, ElveRioSharedVM::class.java
) {

    /**
     * Recreated on every openAgreementDialog call; the dismiss listener reads its mAgree and
     * mNotAgree flags to decide the consent outcome.
     */
    private lateinit var mElveRioAgreementProvidingDialogAgreement:
            ElveRioAgreementDialog
    /**
     * Recreated on each decline, so every showErrorNotAgree call gets a fresh dialog with fresh
     * listeners.
     */
    private lateinit var mElveRioErrorDialog: ElveRioErrorDialog
    private lateinit var mMoreLanguagesButton: AppCompatButton

    private lateinit var mElveRioAgreementMoreLanguagesDialog:
            ElveRioAgreementMoreLanguagesDialog

    companion object {
        fun newInstance(): ElveRioStep1 {
            return ElveRioStep1()
        }
    }

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    /**
     * Inflates without attaching to the container and wraps the root view in a lambda ViewBinding,
     * so the binding exposes only the root and child views are looked up by id.
     */
    override fun onStepBindingRequest(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        inflater.inflate(R.layout.fragment_credit_data_law_step1, container, false).let { view -> ViewBinding { view } }

    /**
     * Handles Step configs for this fragment
     *
     * @return [WizardConfigFragment]
     */

    override fun onStepConfigRequest(): WizardConfigFragment =
        WizardConfigFragment(
            name = "Step1",
            buttonsViewConfig = WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(
                    text = ElveRioStaticDataManager.getStaticText(3)
                )
            )
        )

    /**
     * Handles user interface when this Fragment's view is created
     *
     * @param view The fragment's inflated view.
     * @param savedInstanceState State restored from a previous instance.
     */

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {

        // The label comes from the static data manager by numeric key, as do all user-facing texts
        // in this step.
        mMoreLanguagesButton = view.findViewById(R.id.more_languages_button)
        mMoreLanguagesButton.text =
            ElveRioStaticDataManager.getStaticText(51)

        // The browser is opened only from the popup's left button; the right button and close keep
        // the dialog's default handlers.
        mMoreLanguagesButton.setOnClickListener {
            showMoveToWebSitePopup {
                // ACTION_VIEW with a web Uri lets the system choose a browser; if no activity can
                // handle it, startActivity throws ActivityNotFoundException.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(BANK_URL))
                startActivity(intent)
            }
        }
        // Runs after the view exists, so the bottom bar is set from the fragment's own static
        // text.
        setBottomButton()
    }

    private fun showAgreementPDFDialog(creditAgreementPdfResponse: ElveRioGeneralPdfResponse) {
        mElveRioAgreementMoreLanguagesDialog.showPdf(creditAgreementPdfResponse.data)
    }

    /**
     * Handles displaying data for this fragment
     *
     * @param data The [ElveRioStep1Obj] containing data for this step.
     */

    override fun onStepDisplayData(data: ElveRioStep1Obj) {
        // Each display-data callback passes a newly constructed response rather than one from the
        // network, which also replaces the response stored on the data object.
        openAgreementDialog(ElveRioAgreementInitResponse())
    }

    /**
     * Handles updating bottom bar data for this fragment
     */

    private fun setBottomButton() {
        // Uses the same static text key as the left button in onStepConfigRequest.
        val primaryButton =
            WizardButtonConfig(ElveRioStaticDataManager.getStaticText(3))
        stepSetButtons(
            WizardButtonsViewConfig(
                primaryButton
            )
        )
    }

    /**
     * Handles displaying move to web site dialog
     *
     * @param onLeftButtonClickListener Listener called when left dialog button is clicked.
     */

    private fun showMoveToWebSitePopup(onLeftButtonClickListener: (() -> Unit)? = null) {
        // The listener lets the dialog ask whether the session is logged in, answered by the
        // SessionManager singleton at the moment it is asked.
        val dialogMoveToWebSite = DialogWithLottieTitleAndContent(
            requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean =
                    SessionManager.getInstance().isLoggedIn
            }
        )
        dialogMoveToWebSite.apply {
            // Non-cancelable, so back press or an outside touch does not dismiss it; the user must
            // use a button or close.
            cancelable = false
            setLottie(R.raw.move_to_web)
            setRegularContentText(
                ElveRioStaticDataManager.getStaticText(
                    110
                )
            )

            buttonConfig(
                rightText = ElveRioStaticDataManager.getStaticText(112),
                leftText = ElveRioStaticDataManager.getStaticText(111)
            )
            // With no callback supplied, the left button falls back to the dialog's default
            // handler.
            if (onLeftButtonClickListener != null) leftButtonClickListener(onLeftButtonClickListener) else leftButtonClickListener()
            rightButtonClickListener()
            closeClickListener()
        }
        // create() may return null, in which case no popup appears.
        dialogMoveToWebSite.create()?.show()
    }

    /**
     * Handles ui of agreement dialog
     *
     * @param creditAgreementInitResponse Response of agreement from API.
     */

    fun openAgreementDialog(creditAgreementInitResponse: ElveRioAgreementInitResponse?) {
        // Storing the response first lets the error dialog's retry read it back later; with a null
        // data object the store is skipped.
        stepGetDataObj()?.creditAgreementInitResponse = creditAgreementInitResponse

        mElveRioAgreementProvidingDialogAgreement =
            ElveRioAgreementDialog(
                requireContext(),
                lifecycle,
            )

        // The outcome is decided only when the dialog closes, from flags the dialog itself sets.
        mElveRioAgreementProvidingDialogAgreement.setOnDismissListener {
            if (mElveRioAgreementProvidingDialogAgreement.mAgree is Boolean &&
                mElveRioAgreementProvidingDialogAgreement.mAgree
            ) {
                // Agreeing stores status 1 and copies credits and existing events from the
                // response; a null response leaves both fields null.
                stepGetDataObj()?.mConsentData?.mConsentStatusCode =
                    1

                if (stepGetDataObj() != null) {
                    stepGetDataObj()?.mConsentData?.mCredits =
                        creditAgreementInitResponse?.credits

                    stepGetDataObj()?.mConsentData?.mExistingEvents =
                        creditAgreementInitResponse?.existingEvents
                }

            } else {
                // Declining stores status 2 and copies only credits, leaving existing events as
                // they were, then shows the error dialog.
                if (mElveRioAgreementProvidingDialogAgreement.mNotAgree) {
                    stepGetDataObj()?.mConsentData?.mConsentStatusCode =
                        2

                    stepGetDataObj()?.mConsentData?.mCredits =
                        creditAgreementInitResponse?.credits

                    showErrorNotAgree()
                } else {
                    mElveRioAgreementProvidingDialogAgreement.dismiss()
                }
            }
        }
        // With a null response the dialog is shown without being initialised with data.
        creditAgreementInitResponse?.let {
            mElveRioAgreementProvidingDialogAgreement.initElveRioData(it)
        }
        mElveRioAgreementProvidingDialogAgreement.show()
    }

    /**
     * Handles user's cancelation of agreement
     */

    private fun showErrorNotAgree() {
        mElveRioErrorDialog =
            ElveRioErrorDialog(requireContext())

        // Retry closes the error dialog and reopens the agreement dialog with the response stored
        // when it was last opened.
        mElveRioErrorDialog.rightButtonClickListener {
            mElveRioErrorDialog.close()
            openAgreementDialog(stepGetDataObj()?.creditAgreementInitResponse)
        }
        mElveRioErrorDialog.leftButtonClickListener {
            mElveRioErrorDialog.close()
            if (stepGetDataObj() != null) {
                stepGetDataObj()?.mConsentData
            }
        }
        // Closing only dismisses the error dialog, leaving the data object with the declined
        // status.
        mElveRioErrorDialog.closeClickListener {
            mElveRioErrorDialog.close()
        }
        mElveRioErrorDialog?.create()?.show()
    }

    /**
     * Handles agreement next button
     */

    override fun onStepCanProceedNavigation(): Boolean {
        // Forward navigation is allowed regardless of whether consent was recorded.
        return true
    }

    /**
     * Handles steps events
     *
     * @param state The new [Wizard.Step.State] of the step.
     * @return `false` for every state.
     */
    override fun onStepStateChanged(state: Wizard.Step.State): Boolean {
        // Used as an expression with no else branch, so a new State constant stops this from
        // compiling until it is handled.
        return when (state) {
            Wizard.Step.State.LOAD_DATA -> false
            Wizard.Step.State.PREV -> false
            Wizard.Step.State.NEXT -> false
            Wizard.Step.State.ENDED -> false
        }
    }


    override fun onStepDoViewModelOperations() {
        // no work is required in this step
    }
}
