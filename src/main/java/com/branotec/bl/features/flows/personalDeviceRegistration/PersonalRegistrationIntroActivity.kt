/*
 * Shows the intro screen of personal device registration: it fills its texts from
 * StaticDataManager, fades and slides its views in, and wires the bottom bar and close buttons.
 * The OTP-guarded bottom button is the main path forward: on OTP success it starts
 * PersonalRegistrationFlowActivity through startFlow and saves a recognition preference, and on
 * cancel it closes. The OTP dialog can also ask for another activity to be launched, and that
 * activity's result comes back to onActivityResult. There, request code 10 with RESULT_OK asks the
 * view model for a new quateren ID and starts the flow. The view model's success state reaches
 * observe, which clears a preference and enables privacy through QuaterenIDHelper.
 */
package com.branotec.bl.features.flows.personalDeviceRegistration

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.quateren.aid.lib.AID
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.flows.personalDeviceRegistration.viewModel.PersonalRegistrationIntroActivityVM
import com.branotec.bl.features.flows.personalDeviceRegistration.viewModel.PrViewState
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.lang.ref.WeakReference

class PersonalRegistrationIntroActivity : BaseVMActivity<PersonalRegistrationIntroActivityVM>() {
    /**
     * Holds the enter animation so that onDestroy can cancel it. It is null before initView runs
     * and after destroy.
     */
    private var mSet: AnimatorSet? = null
    override fun getLayout() = R.layout.activity_persenal_regerstration_intro
    /**
     * Records the request code handed over by the OTP dialog's StartNewActivity status, and keeps
     * -2 until that status arrives.
     */
    var requestCode: Int = -2

    /**
     * Read and written through DelegatePrefs under the key "FAST_ENTRANCE_DEFAULT", with 1 as the
     * default.
     */
    private var preferredRecognition: Int by DelegatePrefs.preference(this, "FAST_ENTRANCE_DEFAULT", 1)

    /**
     * Opens the registration flow, reports success to whoever started this screen, and then closes
     * it with a fade. Android delivers no result for a negative request code, so the -1 below
     * makes the launch behave like a plain startActivity.
     */
    internal fun startFlow()
    {
        var intent = Intent(this, PersonalRegistrationFlowActivity::class.java)
        startActivityForResult(intent,-1)
        // RESULT_OK is set before finish so that the caller of this activity receives it.
        setResult(Activity.RESULT_OK)
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
        finish()

    }

    override fun observe() {
        // Only the three quateren states are handled here; every other PrViewState falls into the
        // empty else branch.
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is PrViewState.NewQuaterenSuccess -> onNewQuaterenSuccess(state.data)
                is PrViewState.NewQuaterenError -> onNewQuaterenError(state.message)
                is PrViewState.NewQuaterenCaError -> onNewQuaterenCaError(state.message)
                else -> {}
            }
        }
    }

    private fun onNewQuaterenSuccess(result: CaResponse.Result) {
        // A local property bound to the "REGISTER_TO_FAST_VIEW" preference. Assigning false to it
        // writes that value before privacy is enabled.
        var isRegisteredQuickGlance: Boolean by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
        isRegisteredQuickGlance = false
        // Privacy is enabled with the quateren ID from the successful response.
        mQuaterenHelper.enablePrivacy(WeakReference(this), AID(this), result.quaterenID.toString())
    }

    private fun onNewQuaterenError(message: BranotecException?) {

    }

    private fun onNewQuaterenCaError(message: ErrorObject?) {

    }

    /**
     * Built on first use, which in this screen happens in onNewQuaterenSuccess.
     */
    private val mQuaterenHelper: QuaterenIDHelper by lazy {
        QuaterenIDHelper()
    }

    override fun getViewModelClass(): Class<PersonalRegistrationIntroActivityVM> {
        return PersonalRegistrationIntroActivityVM::class.java
    }

    override fun initView() {
        val string1 = StaticDataManager.getStaticText(1171)
        val string2 = StaticDataManager.getStaticText(1378)
        val string3 = StaticDataManager.getStaticText(1379)


        findViewById<AppCompatTextView>(R.id.pr_intro_header_text).text = StaticDataManager.getStaticText(1170)
        findViewById<AppCompatTextView>(R.id.pr_intro_header_sub_text).text = StaticDataManager.getStaticText(1377)
        findViewById<AppCompatTextView>(R.id.pr_intro_bottom_text).text = StaticDataManager.getStaticText(1173)
        findViewById<AppCompatTextView>(R.id.pr_intro_text_1).text = string1
        findViewById<AppCompatTextView>(R.id.pr_intro_text_2).text = string2
        findViewById<AppCompatTextView>(R.id.pr_intro_text_3).text = string3

        // Button setup for the NEXT action, shown in the SMALL_135 size with the flow proceed
        // style.
        val mRightButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1172))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135).setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setStyle(R.style.FlowProceedButton).build()

        // Despite its name, this BottomConfig holds both button configs, the NEXT one first and
        // then the PREVIOUS one.
        val mLeftButtonConfig = BottomConfig(
            mRightButtonConfig,
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(130))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135).setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
                .setStyle(R.style.WizardPreviousEnabledIntroButton).build()
        )
        findViewById<BottomBarView>(R.id.pr_intro_deposit_buttons_view).setBottomConfig(mLeftButtonConfig)
        // Registering the bar as a lifecycle observer lets it follow this activity's lifecycle
        // events.
        lifecycle.addObserver(findViewById<BottomBarView>(R.id.pr_intro_deposit_buttons_view))
        findViewById<BottomBarView>(R.id.pr_intro_deposit_buttons_view).setMLeftClicked {
            // Opens the OTP dialog with a PrivacyCall source. Its callback always hides the
            // keyboard first and then branches on the status it receives.
            OtpContainerDialog.start(supportFragmentManager, Source.PrivacyCall()) { on ->
                hideKeyboard()
                when (on) {
                    is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                        startFlow()
                        // The preference is written after startFlow, which has already called
                        // finish. finish only schedules the close, so this assignment still runs.
                        preferredRecognition = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
                    }
                    is OtpContainerDialog.OtpActionStatus.OnFailure -> {

                    }
                    is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                        // Cancelling the OTP closes the intro screen without starting the flow.
                        finish()
                    }
                    is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                        requestCode = on.requestCode
                            // The result of this launch arrives in onActivityResult, where only
                            // code 10 with RESULT_OK leads anywhere.
                            startActivityForResult(on.intent, on.requestCode)
                    }
                    else -> {}
                }
            }
        }
        // This button only closes the screen.
        findViewById<BottomBarView>(R.id.pr_intro_deposit_buttons_view).setMRightClicked {
            finish()

        }

        findViewById<AppCompatImageView>(R.id.pr_intro_header_close_button).setOnClickListener { finish() }
        startEnterAnimation()

    }

    /**
     * Builds one AnimatorSet for the views on screen. The header starts after a 300 ms delay, and
     * playSequentially then chains six animators so that each starts when the one before it ends.
     * The close button, the three dots and the buttons run alongside their partner views. With 350
     * ms per step, the sequence takes about 300 + 6 × 350 = 2400 ms.
     */
    private fun startEnterAnimation() {
        mSet = AnimatorSet()
        val header = findViewById<AppCompatTextView>(R.id.pr_intro_header_text)
        val holderHeader = setAnimation(header)
        val headerSub = findViewById<AppCompatTextView>(R.id.pr_intro_header_sub_text)
        val holderHeaderSub = setAnimation(headerSub)
        val close = findViewById<AppCompatImageView>(R.id.pr_intro_header_close_button)
        val holderClose = setAnimation(close)
        val recognition1 = findViewById<AppCompatTextView>(R.id.pr_intro_text_1)
        val holderRecognition1 = setAnimation(recognition1)
        val recognition2 = findViewById<AppCompatTextView>(R.id.pr_intro_text_2)
        val holderRecognition2 = setAnimation(recognition2)
        val recognition3 = findViewById<AppCompatTextView>(R.id.pr_intro_text_3)
        val holderRecognition3 = setAnimation(recognition3)
        val recDot1 = findViewById<AppCompatImageView>(R.id.dot_image_first)
        val holderRecDot1 = setAnimation(recDot1)
        val recDot2 = findViewById<AppCompatImageView>(R.id.dot_image_second)
        val holderRecDot2 = setAnimation(recDot2)
        val recDot3 = findViewById<AppCompatImageView>(R.id.dot_image_third)
        val holderRecDot3 = setAnimation(recDot3)
        val bottomMessage = findViewById<AppCompatTextView>(R.id.pr_intro_bottom_text)
        val holdeBottomMessage = setAnimation(bottomMessage)
        val buttons = findViewById<BottomBarView>(R.id.pr_intro_deposit_buttons_view)
        val holdeButtons = setAnimation(buttons)
        // after(300) delays the header animation, and with it the whole chain that follows.
        mSet?.play(holderHeader)?.after(300)
        mSet?.play(holderHeader)?.with(holderClose)
        mSet?.play(holderHeaderSub)
        mSet?.play(holderRecognition1)?.with(holderRecDot1)
        mSet?.play(holderRecognition2)?.with(holderRecDot2)
        mSet?.play(holderRecognition3)?.with(holderRecDot3)
        // The buttons animate together with the bottom message, which is the last step of the
        // chain.
        mSet?.play(holdeBottomMessage)?.with(holdeButtons)
        mSet?.playSequentially(
            holderHeader, holderHeaderSub, holderRecognition1, holderRecognition2, holderRecognition3, holdeBottomMessage
        )
        mSet?.start()

    }

    /**
     * Builds an animator that fades the view from 0 to 1 alpha and slides it from 80 px above its
     * place down to rest, decelerating over 350 ms.
     */
    private fun setAnimation(view: View): ObjectAnimator {
        val pvhA = PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F)
        val pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -80F, 0F)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhA, pvhY)
        // The view is hidden at once so that it stays invisible until its own step starts. Setting
        // it VISIBLE makes sure the fade can actually be seen.
        view.alpha = 0F
        view.visibility = View.VISIBLE
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.duration = 350

        return objectAnimator
    }

    override fun onResume() {
        // Reports the resume to the Dynatrace callback before the screen is refreshed.
        Callback.onResume(this)
        val textHeader = this.findViewById<TextView>(R.id.pr_intro_header_text)
        textHeader.text = StaticDataManager.getStaticText(1170)
        // Focus is requested 100 ms later through a post, so that the header is in the view
        // hierarchy by then.
        textHeader.postDelayed({
            textHeader.requestFocus()
        }, 100)
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // Request code 10 with RESULT_OK is the only result acted on here. It requests a new
            // quateren ID and moves on to the registration flow.
            mViewModel.getQuateren("IMPDEVREG")
            // The ID request runs on its own. Its result is handled in observe only if this
            // activity is still observing when it arrives.
            startFlow()
            finish()

        }
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        // Cancelling stops any running animators so that they no longer drive this activity's
        // views after destroy.
        mSet?.cancel()
        mSet = null
        super.onDestroy()
    }

}
