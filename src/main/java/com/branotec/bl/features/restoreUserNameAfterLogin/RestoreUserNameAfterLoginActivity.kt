/*
 * Shows the user's current alias on a card once the view model has loaded it. A shimmer
 * placeholder stands in while the request is pending, and a scratch animation plays when the
 * result arrives. initView binds the views, fills the static texts, toolbar and bottom button,
 * registers the click handlers and starts in the loading look; observe then switches the look for
 * each view model state. When the base activity reports that an OTP step is needed, otpIsRequired
 * opens or escalates an OtpContainerDialog. Its status callback clears the dialog reference and
 * calls load again once validation passes, or closes the screen on cancel.
 */
package com.branotec.bl.features.restoreUserNameAfterLogin

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.killApp
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.features.restoreUserNameAfterLogin.viewModel.RestoreUserNameAfterLoginVM
import com.branotec.bl.features.restoreUserNameAfterLogin.viewModel.RestoreUserNameAfterState
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.response.restoreUserNameAfterLogin.RestoreUserNameAfterLoginResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.concurrent.TimeUnit

class RestoreUserNameAfterLoginActivity : BaseVMActivity<RestoreUserNameAfterLoginVM>() {
    /**
     * Passed into every Source that getOtpSource builds.
     */
    private var mScreenTag = "UserNameActivity"
    private lateinit var mToolbar: ToolbarView
    private var mfpData = ""
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mCodeText: AppCompatTextView
    private lateinit var mPasswordLink: AppCompatTextView
    private lateinit var mForgotPasswordTop: AppCompatTextView
    private lateinit var mForgotPasswordLink: AppCompatTextView
    private lateinit var mForgotPasswordBottomText: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mCardAnimView: LottieAnimationView
    private lateinit var mCardScratchingAnimView: LottieAnimationView
    /**
     * Holds the open OTP dialog so that a type 2 request can escalate it instead of starting a
     * second one. It is set back to null when validation succeeds.
     */
    private var mOtpContainerDialog: OtpContainerDialog? = null
    /**
     * When set, this is used instead of handelOtpEvent as the status callback for dialogs opened
     * by otpIsRequired.
     */
    private var mOtpListener: ((OtpContainerDialog.OtpActionStatus) -> Unit)? = null
    private lateinit var mCardShimmering: ShimmerTextView


    override fun getLayout(): Int {
        return R.layout.activity_restore_user_name_after_login
    }

    override fun initView() {
        mToolbar = findViewById(R.id.restore_user_name_toolbar)
        mTitleText = findViewById(R.id.restore_user_name_title)
        mButtonsView = findViewById(R.id.restore_user_name_bottom_button)
        mCodeText = findViewById(R.id.restore_user_name_code)
        mCardAnimView = findViewById(R.id.restore_user_name_card_anim)
        mCardScratchingAnimView = findViewById(R.id.restore_user_name_scratching_anim)
        mCardShimmering = findViewById(R.id.restore_user_name_card_shimmering)
        mPasswordLink = findViewById(R.id.restore_user_name_password_link)
        mForgotPasswordTop = findViewById(R.id.restore_user_name_forgot_password_top)
        mForgotPasswordLink = findViewById(R.id.restore_user_name_forgot_password_link)
        mForgotPasswordBottomText = findViewById(R.id.restore_user_name_forgot_password_bottom_text)


        initText()
        configToolbar()
        initIntroButtons()
        initListeners()
        // Starts in the loading look, so the card shows the shimmer until a success state arrives.
        handleShimmering(true)
    }

    private fun initListeners() {
        // throttleFirst passes only the first click in each BUTTON_DURATION window, so a double
        // tap runs the handler once.
        mBaseCompositeDisposable.add(
            RxView.clicks(mPasswordLink)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Records the change-password action id in the static DeepLinkData field
                    // before closing, where code that reads mDeepLinkNum can pick it up.
                    DeepLinkData.mDeepLinkNum = ActionTypeEnum.CHANGE_PASSWORD.id
                    finish()
                }
        )

        mBaseCompositeDisposable.add(
            RxView.clicks(mForgotPasswordLink)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The forgot-password id is put under the GO_TO_FLOW key, and the bundle goes
                    // to killApp together with true.
                    val bundle = Bundle()
                    bundle.putInt("GO_TO_FLOW", ActionTypeEnum.FORGOT_PASSWORD.id)
                    killApp(true, bundle)
                }
        )
    }

    private fun handleShimmering(shouldShow: Boolean) {
        // INVISIBLE, not GONE, keeps the code text and both animations holding their layout space
        // while hidden; only the shimmer is removed with GONE.
        mCodeText.visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE
        mCardShimmering.visibility = if (shouldShow) View.VISIBLE else View.GONE

        mCardAnimView.visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE
        mCardScratchingAnimView.visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE

        // Starts or stops the shimmer effect to match the visibility just set.
        if(shouldShow)
            mCardShimmering.startShimmering()
        else
            mCardShimmering.stopShimmering()
    }

    private fun initIntroButtons() {
        val config =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .build()

        // Kept in a field after being applied to the bottom bar.
        mButtonConfig = BottomConfig(config)
        mButtonsView.setBottomConfig(mButtonConfig)
        // The bottom bar is added as an observer of this activity's lifecycle.
        lifecycle.addObserver(mButtonsView)
        // The bar's left button only closes the screen.
        mButtonsView.setMLeftClicked { finish() }
    }

    override fun observe() {
        // Loading brings back the shimmer, a success shows the alias, and a general error goes to
        // showErrorOnCurrentScreen. Any other state is ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is RestoreUserNameAfterState.Loading -> handleShimmering(true)
                is RestoreUserNameAfterState.OnSuccessResponse -> onSuccess(it.data)
                is RestoreUserNameAfterState.OnGeneralError -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    private fun onSuccess(response: RestoreUserNameAfterLoginResponse) {
        // The shimmer is hidden and the animation views are made visible first, so the scratch
        // animation plays on a visible view before the alias is written.
        handleShimmering(false)
        mCardScratchingAnimView.playAnimation()
        mCodeText.text = response.currentAlias

    }

    override fun getViewModelClass(): Class<RestoreUserNameAfterLoginVM> {
        return RestoreUserNameAfterLoginVM::class.java
    }

    private fun initText() {
        // Each static text is looked up by its numeric id from StaticDataManager.
        mTitleText.text = StaticDataManager.getStaticText(7502)
        mPasswordLink.text = StaticDataManager.getStaticText(7503)
        mForgotPasswordTop.text = StaticDataManager.getStaticText(7504)
        mForgotPasswordLink.text = StaticDataManager.getStaticText(7505)
        mForgotPasswordBottomText.text = StaticDataManager.getStaticText(7506)
    }

    private fun configToolbar() {
        val config = ToolbarConfig(
            StaticDataManager.getStaticText(7501),
            UserDataManager.mNickNameWithAccount,
            false
        )
        mToolbar.applyConfig(config)
        // Both toolbar callbacks close the screen.
        mToolbar.setToolbarListeners(lifecycle, { finish() }, { finish() })
    }

    override fun otpIsRequired(type: Int) {
        // Only types 0 and 2 are handled; any other type opens nothing.
        when (type){
            0 ->
                mOtpListener?.also {
                     val currentOtpSourse = getOtpSource(0)
                     mOtpContainerDialog = OtpContainerDialog.start(supportFragmentManager, currentOtpSourse ,true) { status -> it(status) }
                }
                 ?: run {
                    //Normal Flow
                    val currentOtpSourse = getOtpSource(0)
                    val listener = handelOtpEvent()
                    mOtpContainerDialog = OtpContainerDialog.start(supportFragmentManager, currentOtpSourse ,true) { status -> listener(status) }
                }

            2 ->
                mOtpContainerDialog?.also {
                    it.replaceToStrongerValidation()
                } ?: run {
                    //This is first time open, Normal Flow
                    val currentOtpSourse = getOtpSource(2)
                    // Prefers the held listener and falls back to handelOtpEvent.
                    val listener = mOtpListener ?: handelOtpEvent()
                    // Unlike the type 0 branch, this one passes false as the third argument to
                    // start.
                    mOtpContainerDialog = OtpContainerDialog.start(supportFragmentManager, currentOtpSourse ,false) { status -> listener(status) }
                }

        }
    }

    private fun getOtpSource(type: Int): Source {
        // For example, type 0 gives StrongerCall and type 2 gives SecondStepUpPhase2, while an
        // unmapped type such as 5 falls through to PrivacyCall. otpIsRequired only ever passes 0
        // or 2.
        return when (type) {
            0 -> Source.StrongerCall(mScreenTag)
            1 -> Source.SecondStepUp(mScreenTag)
            2 -> Source.SecondStepUpPhase2(mScreenTag)
            else -> Source.PrivacyCall(mScreenTag)
        }
    }

    private fun handelOtpEvent(): (OtpContainerDialog.OtpActionStatus) -> Unit {
        return {
            when (it) {
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    // Clearing the reference means a later type 2 request starts a fresh dialog
                    // instead of escalating one that has finished.
                    mOtpContainerDialog = null
                    // Asks the view model to fetch the alias again now that the OTP step has
                    // passed.
                    mViewModel.load()
                }
                is OtpContainerDialog.OtpActionStatus.OnStrongerValidation -> {
                }
                is OtpContainerDialog.OtpActionStatus.OnFinishStronger -> {
                    // Cleared for the same reason as on OnSuccess.
                    mOtpContainerDialog = null
                    // The stronger validation passed, so the alias is asked for again.
                    mViewModel.load()
                }
                is OtpContainerDialog.OtpActionStatus.OnFailure -> {
                }
                is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                    // Cancelling the OTP step closes the whole screen.
                    finish()
                }
                is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                    // Launches the intent the dialog supplies with its request code, so the result
                    // is delivered back to this activity.
                    startActivityForResult(it.intent, it.requestCode)
                }
                else -> {}
            }
        }
    }

}
