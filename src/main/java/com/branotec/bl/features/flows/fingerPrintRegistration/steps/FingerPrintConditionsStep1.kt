/*
 * Shows a fingerprint-registration step: a header, a comment text, a legal agreement loaded into a
 * WebView and one NEXT button. The button calls mClickButtons.onProceed, and conditionSatisfied
 * acts as the gate. Until mProceed is set, it returns false and opens a fingerprint dialog that
 * encrypts the session's user name and password. On success the encrypted result goes into a
 * preference and mProceed becomes true before onProceed is called again. On cancel or on certain
 * errors, the activity finishes with RESULT_CANCELED, first opening PostLoginActivity when the
 * flow started before login.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.steps

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.valvinia.payments.fingerprintauthentication.EncodedObject
import com.valvinia.payments.fingerprintauthentication.FingerprintAuthentication
import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.auth.fingerprint.FingerPrintDialog
import com.branotec.bl.features.auth.postlogin.PostLoginActivity
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.fingerPrintRegistration.FingerPrintRegistrationFlowActivity
import com.branotec.bl.features.flows.fingerPrintRegistration.viewModel.FingerPrintConditionsStep1VM
import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class FingerPrintConditionsStep1 : BaseVMFlowFragment<FingerPrintPopulate, FingerPrintConditionsStep1VM>(FingerPrintConditionsStep1VM::class.java) {
    /**
     * Stays false until the dialog's success callback runs; conditionSatisfied returns this value,
     * so the step reports unsatisfied until then.
     */
    private var mProceed = false
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mComment: AppCompatTextView
    private lateinit var mAgreement: WebView
    /**
     * Kept as a field so the error and cancel handlers can be attached after construction and
     * create() called last.
     */
    private var dialog: FingerPrintDialog? = null

    override fun getLayout(): Int {
        return R.layout.fragment_finger_print_conditions_step1
    }

    /**
     * Binds the views, fills the header and comment from StaticDataManager by numeric id, and sets
     * up a single big, enabled NEXT button in the left slot.
     */
    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.finger_print_step1_title)
        mAgreement = view.findViewById(R.id.finger_print_step1_agreement_webview)
        Glassbox.disableViewSensitivity(mAgreement)
        mComment = view.findViewById(R.id.finger_print_step1_comment)
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(1875))
        mComment.text = StaticDataManager.getStaticText(1857)
        mButtonsView = view.findViewById(R.id.finger_print_step1_bottom_view)

        val buttonsConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1482))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        mButtonConfig = BottomConfig(mLeftConfig = buttonsConfig)
        mButtonsView.setBottomConfig(config = mButtonConfig)

        // The safe call means a click does nothing if mClickButtons is null.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
        // addObserver only accepts a LifecycleObserver, so the bottom bar receives this fragment's
        // lifecycle events from here on.
        lifecycle.addObserver(mButtonsView)

        // Must run after mAgreement is bound, because loadHtml uses it.
        loadHtml()
    }

    /**
     * The URL is plain concatenation of base, suffix and document path with no separator added; if
     * mutualStaticData or htmls is null, the string template inserts the text "null".
     */
    private fun loadHtml() {
        mAgreement.loadUrl("${ServerConfigManager.staticUrl}${ServerConfigManager.staticUrlSuffix}${StaticDataManager.mutualStaticData?.htmls?.touchIDLegal}")
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        mAgreement.settings.apply {
            builtInZoomControls = true
            displayZoomControls = false
            defaultFontSize = 16
            setTextSize(WebSettings.TextSize.NORMAL)
        }
    }

    override fun collectData(data: FingerPrintPopulate) {

    }

    /**
     * Each call made while mProceed is false opens a new dialog and returns false; after success
     * it returns true without showing a dialog.
     */
    override fun conditionSatisfied(): Boolean {
            if (!mProceed) {
                registerFingerprint()
            }
            return mProceed
    }

    /**
     * Both close and back get the same listener, which opens PostLoginActivity and ends the
     * wizard, but only when mIsBeforeLogin is set; otherwise this method leaves the listeners
     * unchanged.
     */
    override fun populate(populate: FingerPrintPopulate?) {
        populate.run {
            updateToolbarBar(
                ToolbarConfig(
                    getString(R.string.finger_print_toolbar_title),
                    "",
                    false
                )
            )
            if (FingerPrintRegistrationFlowActivity.mIsBeforeLogin) {
                updateToolbarListeners(pCloseCallback = {
                    activity?.apply {
                        val postLogin = Intent(this, PostLoginActivity::class.java)
                        startActivityForResult(postLogin, -1)
                        mClickButtons?.finishWizrd()
                    }
                }, pBackCallback = {
                    activity?.apply {
                        val postLogin = Intent(this, PostLoginActivity::class.java)
                        startActivityForResult(postLogin, -1)
                        mClickButtons?.finishWizrd()
                    }
                })
            }
        }
    }

    override fun getName(): String {
        return "join_fingerprint_step2"
    }

    /**
     * enc is delegated to the shared preference "bnhpLogin" with an empty default, so every read
     * and write goes to preferences. If fingerprints or hardware are unavailable, no dialog is
     * shown and mProceed stays false.
     */
    private fun registerFingerprint() {
        var enc: String by DelegatePrefs.preference(requireContext(), "bnhpLogin", "")
        if (FingerprintAuthentication.isFingerprintsAvailable(requireContext())) {
            if (FingerprintAuthentication.isFingerprintHardwareAvailable(requireContext())) {
                // User name and password are joined by a space, each prefixed with "!" when
                // organizationBank is "0"; e.g. user "a", password "b" gives "!a !b", otherwise "a
                // b".
                val message = if (SessionManager.getInstance().organizationBank == "0")
                    "!" + SessionManager.getInstance().userName + " !" + SessionManager.getInstance().password
                else
                    "" + SessionManager.getInstance().userName + " " + SessionManager.getInstance().password
                val messageBytes = message.toByteArray(Charsets.UTF_8)
                // The callback wraps the returned data and iv in an EncodedObject and stores its
                // string form in enc.
                dialog = FingerPrintDialog(requireContext(), 1, messageBytes, null) { data, iv ->
                    val encObj = EncodedObject(data, iv)
                    enc = encObj.toString()

                    // Set before onProceed so that conditionSatisfied returns true instead of
                    // reopening the dialog.
                    mProceed = true
                    mClickButtons?.onProceed()
                }
                // Key-invalidated and encryption errors store "NO_PASS_AVAILABLE" in enc, which
                // later keeps the cancel handler from finishing. An authentication error finishes
                // the activity only on API 28 or higher; on older versions nothing happens here.
                dialog?.onError { error ->
                    if (error == FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR || error == FingerprintAuthentication.ErrorEnum.ENCRYPTION_ERROR)
                        enc = "NO_PASS_AVAILABLE"
                    if (error == FingerprintAuthentication.ErrorEnum.AUTHENTICATION_ERROR)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            activity?.apply {
                                setResult(Activity.RESULT_CANCELED)
                                if (FingerPrintRegistrationFlowActivity.mIsBeforeLogin) {
                                    val postLogin = Intent(this, PostLoginActivity::class.java)
                                    startActivityForResult(postLogin, -1)
                                }
                                finish()
                            }
                }
                // Finishes only when cancelled is true and the stored enc is empty, so any value
                // already saved in preferences, including the error marker, keeps the activity
                // open.
                dialog?.onCancel { cancelled, _ ->
                    if (cancelled && enc.isEmpty()) {
                        activity?.apply {
                            setResult(Activity.RESULT_CANCELED)
                            if (FingerPrintRegistrationFlowActivity.mIsBeforeLogin) {
                                val postLogin = Intent(this, PostLoginActivity::class.java)
                                startActivityForResult(postLogin, -1)
                            }
                            finish()
                        }
                    }
                }
                // Called only after both handlers are attached.
                dialog?.create()
            }
        }
    }

}
