/*
 * Shows a code that the view model fetches. Placeholder shimmers are shown until a success state
 * arrives, and both error states close the screen. The bottom bar offers two exits. One returns
 * result 2 and posts a home-page request before finishing. The other opens the phone dialer. When
 * OTP is required, the screen opens or upgrades an OtpContainerDialog, and a successful OTP
 * reloads the view model.
 */
package com.branotec.bl.features.flows.generatePhoneNumberCode

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.generatePhoneNumberCode.viewModel.GeneratePhoneNumberCodeVM
import com.branotec.bl.features.flows.generatePhoneNumberCode.viewModel.GeneratePhoneNumberState
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.response.GeneratePhoneNumberCode.GeneratePhoneNumberRespone
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class GeneratePhoneNumberCodeActivity : BaseVMActivity<GeneratePhoneNumberCodeVM>() {
    /**
     * These views are bound in initView and every use goes through a safe call, so an id missing
     * from the layout leaves that part of the screen untouched instead of crashing.
     */
    private var mTitleText: AppCompatTextView? = null
    private var mTitleTextShimmering: ShimmerTextView? = null
    private var mCardShimmering: ShimmerTextView? = null
    private var mSubTitleText: AppCompatTextView? = null
    private var mSubTitleTextShimmering: ShimmerTextView? = null
    private var mBottomeText: AppCompatTextView? = null
    private var mBottomeTextShimmering: ShimmerTextView? = null
    private var mCodeText: AppCompatTextView? = null
    private var mCardAnimView: LottieAnimationView? = null
    private var mCardImageView: AppCompatImageView? = null
    private var mCardScratchingAnimView: LottieAnimationView? = null
    /**
     * These must be assigned in initView before initIntroButtons and configToolbar touch them, or
     * the access throws UninitializedPropertyAccessException.
     */
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mToolbar: ToolbarView
    private var mButtonConfig: BottomConfig? = null
    /**
     * This is passed into every Source that getOtpSource builds and is not reassigned in this
     * class.
     */
    private var mScreenTag: String = ""
    private var mfpData : String = ""

    override fun observe() {
        // The observer is bound to this activity's lifecycle. This when has no else branch, so any
        // state other than the three below is ignored.
        mViewModel.mLiveData.observe(this@GeneratePhoneNumberCodeActivity, {
            when (it) {
                is GeneratePhoneNumberState.OnSuccess -> onSuccess(it.data)
                is GeneratePhoneNumberState.onError -> handleGeneralError {
                    finish()
                }
                is GeneratePhoneNumberState.onMultiBusinessBlock -> {
                    handleMultiBusinessBlockError(it.error) {
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Swaps the placeholders for the real views, then plays the scratching animation. If
     * fullDisplayVerificationPassword is null, the code view keeps whatever text the layout gave
     * it.
     */
    private fun onSuccess(respone: GeneratePhoneNumberRespone) {
        handleShimmering(false)
        mCardScratchingAnimView?.playAnimation()
        respone.fullDisplayVerificationPassword?.let {
            mCodeText?.text = it
        }
    }


    private var mOtpContainerDialog: OtpContainerDialog? = null
    private var mOtpListener: ((OtpContainerDialog.OtpActionStatus) -> Unit)? = null

    /**
     * Views are bound first because initText, configToolbar and initIntroButtons all write to
     * them. Shimmering starts on because no data has arrived yet.
     */
    override fun initView() {
        mToolbar = findViewById(R.id.generate_phone_number_code_toolbar)
        mTitleText = findViewById(R.id.generate_phone_number_code_title)
        mTitleTextShimmering = findViewById(R.id.generate_phone_number_code_title_shimmering)

        mSubTitleText = findViewById(R.id.generate_phone_number_code_sub_title)
        mSubTitleTextShimmering = findViewById(R.id.generate_phone_number_code_sub_title_shimmering)

        mBottomeText = findViewById(R.id.generate_phone_number_code_bottom_text)
        mBottomeTextShimmering = findViewById(R.id.generate_phone_number_code_bottom_text_shimmering)

        mButtonsView = findViewById(R.id.generate_phone_number_code_buttons_view)

        mCodeText = findViewById(R.id.generate_phone_number_code_number)
        mCardImageView = findViewById(R.id.generate_phone_number_code_card)
        mCardAnimView = findViewById(R.id.generate_phone_number_code_card_anim)
        mCardScratchingAnimView =
            findViewById(R.id.generate_phone_number_code_card_scratching_anim)

        mCardShimmering = findViewById(R.id.generate_phone_number_code_card_shimmering)


        initText()
        configToolbar()
        initIntroButtons()
        handleShimmering(true)
    }

    /**
     * With show=true, the title, code, card animation and scratching animation are INVISIBLE and
     * the title and card shimmers are VISIBLE; show=false flips each of these. The subtitle and
     * bottom text stay VISIBLE either way, and their shimmer views are never toggled here.
     */
    private fun handleShimmering(show: Boolean) {
        mTitleText?.visibility = if(show) View.INVISIBLE else View.VISIBLE
        mTitleTextShimmering?.visibility = if(show) View.VISIBLE else View.INVISIBLE


        mSubTitleText?.visibility =   View.VISIBLE

        mBottomeText?.visibility = View.VISIBLE


        mCodeText?.visibility = if(show) View.INVISIBLE else View.VISIBLE

        mCardShimmering?.visibility = if(show) View.VISIBLE else View.INVISIBLE
        mCardAnimView?.visibility = if(show) View.INVISIBLE else View.VISIBLE
        mCardScratchingAnimView?.visibility = if(!show) View.VISIBLE else View.INVISIBLE


        // The shimmer animation is started or stopped together with visibility, so hidden shimmers
        // do not keep animating.
        if (show){
            mTitleTextShimmering?.startShimmering()
            mCardShimmering?.startShimmering()
        } else{
            mTitleTextShimmering?.stopShimmering()
            mCardShimmering?.stopShimmering()
        }
    }

    private fun initIntroButtons() {
        // Both buttons share size, style, state and action and differ only in text. Their click
        // behaviour comes from the separate handlers set below, not from this action.
        val dataOne = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3705))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        val dataTwo = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(26))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(dataOne, dataTwo)
        mButtonsView.setBottomConfig(mButtonConfig!!)
        // Registering the bar lets it receive this activity's lifecycle events, which requires
        // BottomBarView to be a LifecycleObserver.
        lifecycle.addObserver(mButtonsView)

        // Result code 2 with go_to_inner_world=1 is set before finish, so the caller receives it.
        // The WorldFowardWrapper request is also published to home-page observers.
        mButtonsView.setMRightClicked {
            val intent = Intent()
            intent.putExtra("go_to_inner_world",1)
            setResult(2,intent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                WorldFowardWrapper(
                    1,
                    0,
                    false,
                    2,
                    8
                )
            )
            finish()
        }


        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed.
        mButtonsView.setMLeftClicked {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + StaticDataManager.getStaticText(66))
            startActivity(intent)
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_generate_phone_number_code
    }

    private fun initText() {
        mTitleText?.text = StaticDataManager.getStaticText(3703)
        mSubTitleText?.text = StaticDataManager.getStaticText(3704)
        mBottomeText?.text = StaticDataManager.getStaticText(3706)
    }

    /**
     * Both toolbar listeners simply close the screen.
     */
    private fun configToolbar() {
        val data = ToolbarConfig(
            StaticDataManager.getStaticText(3700),
            UserDataManager.mNickNameWithAccount,
            false
        )
        mToolbar.applyConfig(data)
        mToolbar.setToolbarListeners(
            lifecycle,
            { finish() },
            { finish() })
    }

    /**
     * For 2, an open dialog is upgraded in place, and otherwise a new one is started with
     * SecondStepUpPhase2. For 0, a new dialog with StrongerCall is always started and its
     * reference overwrites the old one. Any other value, such as 1, opens nothing.
     */
    override fun otpIsRequired(otpRequired: Int) {
        if(otpRequired==2 ){
            if(mOtpContainerDialog != null){
                mOtpContainerDialog?.replaceToStrongerValidation()
            }
            else {
                mOtpContainerDialog = OtpContainerDialog.start(
                    supportFragmentManager,
                    getOtpSource(otpRequired),
                    false,
                    false,
                    false,
                    mOtpListener ?: handelOtpEvent()
                )
            }
        }
        else if(otpRequired==0){
            mOtpContainerDialog = OtpContainerDialog.start(
                supportFragmentManager,
                getOtpSource(otpRequired),
                true,
                false,
                false,
                mOtpListener ?: handelOtpEvent()
            )
        }
    }

    /**
     * Each branch wraps mScreenTag: 0 gives StrongerCall, 1 gives SecondStepUp, 2 gives
     * SecondStepUpPhase2, and any other value gives PrivacyCall.
     */
    private fun getOtpSource(otpRequired: Int): Source {
        return when (otpRequired) {
            0 -> Source.StrongerCall(mScreenTag)
            1 -> Source.SecondStepUp(mScreenTag)
            2 -> Source.SecondStepUpPhase2(mScreenTag)
            else -> Source.PrivacyCall(mScreenTag)
        }
    }

    /**
     * Success and OnFinishStronger both clear mOtpContainerDialog, so a later otpIsRequired(2)
     * starts a new dialog instead of upgrading a closed one. Success also reloads the view model.
     * Cancel closes this screen, and StartNewActivity launches the given intent with its request
     * code.
     */
    private fun handelOtpEvent():
            (OtpContainerDialog.OtpActionStatus) -> Unit = {
        when (it) {
            is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                mOtpContainerDialog = null
                // The load is repeated only after the OTP succeeds, so its result reaches observe
                // through mLiveData as usual.
                mViewModel.load()
            }
            is OtpContainerDialog.OtpActionStatus.OnStrongerValidation -> {
            }
            is OtpContainerDialog.OtpActionStatus.OnFinishStronger -> {
                mOtpContainerDialog = null
            }
            is OtpContainerDialog.OtpActionStatus.OnFailure -> {}
            // The dialog has already closed itself and, unless it is the task root, this screen.
            is OtpContainerDialog.OtpActionStatus.OnGeneralError -> {}
            is OtpContainerDialog.OtpActionStatus.OnCancel -> finish()
            is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                // The result of this launch comes back to this activity under it.requestCode.
                startActivityForResult(it.intent, it.requestCode)
            }
        }
    }


    /**
     * This tells the base class which view model type to create as mViewModel.
     */
    override fun getViewModelClass() = GeneratePhoneNumberCodeVM::class.java
}
