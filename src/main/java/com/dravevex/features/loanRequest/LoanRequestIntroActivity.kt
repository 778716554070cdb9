/*
 * Runs the loan request intro screen: it shows shimmer placeholders, runs a block version check,
 * and on success asks LoanRequestIntroVM for ranges and goals. States pushed on the view model's
 * publisher then pick the next step. Ranges and goals reveal the intro and arm the bottom bar to
 * open the loan request flow. An empty state goes straight to that flow with a static text, and an
 * SSO state opens the web view. Both flows forward their result past this activity, which finishes
 * itself.
 */
package com.dravevex.features.loanRequest

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.SsoWebViewActivityTribe
import com.dravevex.base.common.BaseVMActivity
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.greenCredit.marketing.NEW_LOBBY_INTRO_CUSTOM
import com.dravevex.features.loanRequest.viewModels.LoanRequestIntroVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CheckVersionCallback
import com.dravevex.utills.checkBlockVersion
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers.LoansAnalyticCustomEventProvider
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

/**
 * Intro screen of the loan request: shows a shimmer until the ranges and goals are loaded,
 * then hands over to the loan request flow, to the SSO web view, or to the empty state.
 */
class LoanRequestIntroActivity : BaseVMActivity<LoanRequestIntroVM>() {

    private lateinit var mCloseBtn: AppCompatImageView
    private lateinit var mIntroTitle: AppCompatTextView
    private lateinit var mIntroSubTitle: AppCompatTextView
    private lateinit var mIntroDotOne: AppCompatTextView
    private lateinit var mIntroDotTwo: AppCompatTextView
    private lateinit var mIntroDotThree: AppCompatTextView
    private lateinit var mIntroDotFour: AppCompatTextView

    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mSubtitleShimmer: ShimmerTextView
    private lateinit var mFirstDotShimmer: ShimmerTextView
    private lateinit var mSecondDotShimmer: ShimmerTextView
    private lateinit var mShimmerScreen: View
    private lateinit var mOldCustomerIntroScreen: View

    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mCreditBottomBarView: CreditBottomBarView


    /**
     * Order matters: each lateinit view is assigned before the helper that touches it, and the
     * ranges request is sent only from the version check's onNext.
     */
    override fun initView() {

        /* data */
        GreenStaticDataManager.isMale = intent.getBooleanExtra("isMail", false)
        // This close button lives on the shimmer layer and gets a plain finish listener in
        // initCloseBtn; the field is later reused for the intro screen's own close button.
        mCloseBtn = findViewById(R.id.lr_intro_close_btn_shimer)
        initCloseBtn()
        // Read back when building the loan request intent in setRangesAndGoals and onEmptyState.
        UserDataManager.partyNickName = intent.getStringExtra("nickName")
        UserDataManager.partyFirsName = intent.getStringExtra("firstName")
        /* views */
        mShimmerScreen = findViewById(R.id.lr_intro_shimmer)
        mOldCustomerIntroScreen = findViewById(R.id.lr_intro_old_customer)
        mTitleShimmer = findViewById(R.id.intro_title_shimmer)
        mSubtitleShimmer = findViewById(R.id.intro_subtitle_shimmer)
        mFirstDotShimmer = findViewById(R.id.intro_first_dot_shimmer)
        mSecondDotShimmer = findViewById(R.id.intro_second_dot_shimmer)
        startShimmering()
        mCreditBottomBarView = findViewById(R.id.lr_buttons_view)
        mIntroTitle = findViewById(R.id.lr_intro_title)
        mIntroSubTitle = findViewById(R.id.lr_intro_subtitle)
        mIntroDotOne = findViewById(R.id.lr_intro_first_bullet_text)
        mIntroDotTwo = findViewById(R.id.lr_intro_second_bullet_text)
        mIntroDotThree = findViewById(R.id.lr_intro_three_bullet_text)
        mIntroDotFour = findViewById(R.id.lr_intro_fourth_bullet_text)

        // The texts are filled now, but mOldCustomerIntroScreen is only made visible once ranges
        // and goals arrive.
        with(GreenStaticDataManager) {
            mIntroTitle.text = getStaticText(1)
            mIntroSubTitle.text = getStaticText(162)
            mIntroDotOne.text = getStaticText(335)
            mIntroDotTwo.text = getStaticText(336)
            mIntroDotThree.text = getStaticText(337)
            mIntroDotFour.text = getStaticText(338)
        }

        // Must run after mCreditBottomBarView is found, since it registers the bar as a lifecycle
        // observer and sets its config.
        initOldCustomerBtnLogic()

        //if block version check
        checkBlockVersion(this,
            object : CheckVersionCallback {
                // A blocked version closes the intro without loading anything.
                override fun onClose() {
                    finish()

                }

                override fun onNext() {
                    // start ranges and goals call
                    mViewModel.getRangesAndGoals()
                }
            })
    }

    /**
     * Only three states are handled; any other state is ignored.
     */
    override fun observe() {
        // listen to observers
        mBaseCompositeDisposable.add(
            mViewModel.mLoanRequestPublisher
                .subscribe {
                    when (it) {
                        is LoanRequestOrderState.GetRangesAndGoals -> {
                            // With null data nothing happens, so the shimmer keeps running and the
                            // bottom bar keeps no click action.
                            it.data?.let { data -> setRangesAndGoals(data, it.useAdvancedModel) }
                        }
                        is LoanRequestOrderState.EmptyState -> {
                            onEmptyState(it.staticText, it.showButton)
                        }
                        is LoanRequestOrderState.OpenLoanRequestSSO -> {
                            openSSO()
                        }
                        else -> {}
                    }
                }
        )
    }


    private fun openSSO() {
        val intent = Intent(this, SsoWebViewActivityTribe::class.java)
        intent.putExtra(
            "my_sso_url",
            "ng-portals-embed/rb/he/credit-and-mortgage/request"
        )
        intent.putExtra("my_sso_name", "בקשת הלוואה")
        // The request code 32 is matched in onActivityResult.
        startActivityForResult(intent,32)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // returning from the SSO web view closes the intro as well
        if(requestCode == 32){

            finish()
        }
    }


    /**
     * Swaps the shimmer for the intro content and reports the screen view and intro events. It
     * binds the response to the bottom bar's left click, so the bar can only open the flow once
     * data has arrived.
     */
    private fun setRangesAndGoals(response: RangesAndGoalsResponse, useAdvancedModel: Boolean) {

        stopShimmering()
        mOldCustomerIntroScreen.visibility = View.VISIBLE
        LoansAnalytics.reporter?.reportScreenViewEvent("lobby_credit_intro", this)
        LoansAnalytics.reporter?.reportCustomEvent(NEW_LOBBY_INTRO_CUSTOM,
            LoansAnalyticCustomEventProvider.Facebook,
            LoansAnalyticCustomEventProvider.Firebase)
        // facebook init checkout event
        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_initiated_checkout",
            null)
        // FLAG_ACTIVITY_FORWARD_RESULT makes the started activity return its result to whoever
        // started this intro, which is why finishing here straight after is safe for the caller.
        mCreditBottomBarView.mLeftClicked = {
            startActivity(LoansSDK.getLoanRequestIntent(this,
                GreenStaticDataManager.isMale,
                UserDataManager.partyNickName,
                response, null, null, false,
                useAdvancedModel = useAdvancedModel).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            finish()
        }
    }

    /**
     * Skips the intro content: opens the loan request flow with no response, passing the static
     * text and button flag, and closes the intro right away.
     */
    private fun onEmptyState(staticText: String?, showButton: Boolean) {
        startActivity(
            LoansSDK.getLoanRequestIntent(this,
                GreenStaticDataManager.isMale,
                UserDataManager.partyNickName,
                null,
                staticText,
                showButton,
                false).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }

    private fun initOldCustomerBtnLogic() {

        // Rebinds mCloseBtn to the intro screen's close button, so the shimmer close button keeps
        // only its plain finish listener.
        mCloseBtn = findViewById(R.id.lr_intro_close_btn)
        // throttleFirst passes the first click and drops any further click within
        // Constants.BUTTON_DURATION milliseconds, so a double tap reports the abandonment event
        // and calls finish once.
        mBaseCompositeDisposable.add(RxView.clicks(mCloseBtn)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                LoansAnalytics.reporter?.reportCustomEvent("abandonment_loan_before_hana",
                    LoansAnalyticCustomEventProvider.Facebook,
                    LoansAnalyticCustomEventProvider.Acoustic,LoansAnalyticCustomEventProvider.Firebase)
                finish()
            })
        // Registering the bar with the activity lifecycle lets it react to lifecycle events.
        lifecycle.addObserver(mCreditBottomBarView)
        // Builds one big enabled NEXT button whose label comes from a static text; its click
        // action is attached later in setRangesAndGoals.
        val configBuilder =
            BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_245)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
        mButtonConfig = BottomConfig(configBuilder.build())
        mCreditBottomBarView.setBottomConfig(mButtonConfig)
    }

    /**
     * Plain listener without throttling or analytics, unlike the intro screen's close button.
     */
    private fun initCloseBtn() {
        mCloseBtn.setOnClickListener {
            finish()
        }
    }

    //region Shimmering functions -------------------------------------------------------------------
    private fun startShimmering() {
        mTitleShimmer.startShimmering()
        mSubtitleShimmer.startShimmering()
        mFirstDotShimmer.startShimmering()
        mSecondDotShimmer.startShimmering()
    }

    /**
     * Hiding mShimmerScreen also hides the close button found first in initView.
     */
    private fun stopShimmering() {
        mTitleShimmer.stopShimmering()
        mSubtitleShimmer.stopShimmering()
        mFirstDotShimmer.stopShimmering()
        mSecondDotShimmer.stopShimmering()
        mShimmerScreen.visibility = View.GONE
    }
    //endregion
    override fun getLayout(): Int = R.layout.activity_loan_request_intro_layout
    override fun getViewModelClass(): Class<LoanRequestIntroVM> = LoanRequestIntroVM::class.java
}
