/*
 * Shows the intro screen of the terminal exchange flow and then launches
 * TerminalExchangeFlowActivity for a result under request code 31, finishing itself once that
 * result arrives. The view model publishes states: a balance and credit limit is kept and passed
 * on to the flow, and an error opens a dialog. A "don't remind me" checkbox is saved to a
 * preference when the user goes on. When the remote key isIntroScreenTerminalEnabled is on, that
 * preference makes the flow start straight away. Each onResume reports analytics with a placement
 * taken from deep link parameters or from the launching intent.
 */
package com.branotec.bl.features.flows.terminalexchange

import com.branotec.bl.extensions.createGenericDialog
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_INTRO
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_QUESTIONS
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_QUESTIONS_FACEBOOK_CUSTOM_EVENT
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalIntroVM
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Uses mViewModel, mBaseCompositeDisposable and the observe/initView/getLayout hooks from
 * BaseVMActivity, none of which are declared here.
 */
class TerminalExchangeIntroActivity : BaseVMActivity<TerminalIntroVM>() {

    private lateinit var mHeaderTitle: AppCompatTextView
    private lateinit var mHeaderSubtitle: AppCompatTextView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mFaqButton: AppCompatImageView

    /**
     * mGroup is a ConstraintLayout Group and mGroup1 to mGroup4 are LinearLayouts held as View;
     * all of them only feed EnterAnimationHelper, and mGroup4 is animated only when the intro key
     * is on.
     */
    private lateinit var mGroup: Group
    private lateinit var mGroup1: View
    private lateinit var mGroup2: View
    private lateinit var mGroup3: View
    private lateinit var mGroup4: View

    private lateinit var mCheckBoxText: AppCompatTextView
    private lateinit var mCheckBox: AppCompatCheckBox
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Stays null until the view model delivers SuccessBalanceAndCreditLimit, so a flow started
     * before then receives null.
     */
    private var mBalanceAndCreditLimit: BalanceAndCreditLimit? = null
    /**
     * Backed by DelegatePrefs.preference under the key "dont_remind_foreign_exchange" with a
     * default of false, so every read and write of this property goes through that delegate.
     */
    private var dontRemindMe by DelegatePrefs.preference(this, "dont_remind_foreign_exchange", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Does nothing for a null exception; otherwise it builds a non-cancelable dialog with static
     * text 88 as its title and the exception's messageText as its body.
     */
    private fun showError(it: BranotecException?) {
        it?.let {error->
          createGenericDialog(this) {}.apply {
            cancelable = false
            isBgTransparent = false

            setTitle(StaticDataManager.getStaticText(88))
            setMessage(error.messageText)
            setPositiveBtnText(getString(R.string.general_approve))
            setNegativeBtnText(getString(R.string.general_close))

            // Listeners are attached only when their flag is set, so with the flag off a button
            // has no handler assigned here.
            if (isCloseActivityAfterError) {
              closeClickListener { mDialog?.dismiss(); finish() }
            }

            if (isPositiveDefaultCallback) {
              positiveClickListener { mDialog?.dismiss() }
            }
            if (isNegativeDefaultCallback) {
              negativeClickListener { mDialog?.dismiss() }
            }

            mAlertDialog = create()
            mAlertDialog?.show()
          }
        }
      }

  override fun getViewModelClass() = TerminalIntroVM::class.java

  override fun getLayout() = R.layout.activity_terminal_exchange_intro

  /**
   * Only the balance and error states are handled, and every other TerminalState is ignored.
   */
  override fun observe() {
    mViewModel.mLiveData.observe(this) {
      when(it) {
        is TerminalState.SuccessBalanceAndCreditLimit ->{
          mBalanceAndCreditLimit = it.data
        }
        is TerminalState.Error ->{
          showError(it.error)
        }
          else -> {}
      }
    }
  }

  override fun initView() {
    Analytic.reportCustomEvent(TERMINAL_INTRO, Analytic.AnalyticCustomEventProvider.Facebook)

    mHeaderTitle = findViewById(R.id.terminal_intro_header_text)
    mHeaderSubtitle = findViewById(R.id.terminal_intro_small_title_text)
    mCloseButton = findViewById(R.id.terminal_intro_header_close_button)
    mFaqButton = findViewById(R.id.terminal_intro_header_faq_btn)

    mGroup = findViewById(R.id.group)
    mGroup1 = findViewById<LinearLayout>(R.id.group1)
    mGroup2 = findViewById<LinearLayout>(R.id.group2)
    mGroup3 = findViewById<LinearLayout>(R.id.group3)
    mGroup4 = findViewById<LinearLayout>(R.id.group4)

    mCheckBoxText = findViewById(R.id.terminal_intro_content1_text4)
    mCheckBox = findViewById(R.id.terminal_intro_check_box)
    // The checkbox and its label share static text 119, so the content description matches the
    // visible label.
    mCheckBox.contentDescription = StaticDataManager.getStaticText(119)
    mCheckBoxText.text = StaticDataManager.getStaticText(119)

    mButtonsView = findViewById(R.id.terminal_intro_deposit_buttons_view)
    mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                    .setText(getString(R.string.terminal_exchange_intro_buttons_order))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build())

    mButtonsView.setBottomConfig(mButtonConfig)

    // Registering the bar as a lifecycle observer lets it react to this activity's lifecycle
    // events.
    lifecycle.addObserver(mButtonsView)

    // The checkbox state is saved before startTerminalFlow runs, because that method reads
    // dontRemindMe to choose between launching with or without the transition.
    mButtonsView.setMLeftClicked {
      dontRemindMe = mCheckBox.isChecked
      startTerminalFlow()
    }
    // throttleFirst drops further clicks within BUTTON_DURATION milliseconds, and the subscription
    // is held in the base composite disposable.
    mBaseCompositeDisposable.add(RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
      finish()
    })
    // Tapping the label toggles the checkbox through performClick, with no throttle.
    mBaseCompositeDisposable.add(RxView.clicks(mCheckBoxText).subscribe {
      mCheckBox.performClick()
    })
    mBaseCompositeDisposable.add(RxView.clicks(mFaqButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
      Analytic.reportCustomEvent(TERMINAL_QUESTIONS, Analytic.AnalyticCustomEventProvider.Firebase)
      Analytic.reportCustomEvent(TERMINAL_QUESTIONS_FACEBOOK_CUSTOM_EVENT, Analytic.AnalyticCustomEventProvider.Facebook)
      GeneralFaqDialog(this,this.lifecycle, "terminalcash.json")
    })

    // Even when the flow starts immediately, the enter animation is still set up for this screen.
    if(StaticDataManager.getAndroidKey("isIntroScreenTerminalEnabled")) {
      if(dontRemindMe){
        startTerminalFlow()
      }
      EnterAnimationHelper(lifecycle,arrayListOf(mHeaderTitle, mHeaderSubtitle, mGroup,mGroup1,mGroup2,mGroup3,mGroup4,mButtonsView))
    }else{
      // With the key off, mGroup4 is left out of the animation. The preference is reset so that,
      // if the key is turned on later, the intro is shown again instead of being skipped.
      EnterAnimationHelper(lifecycle,arrayListOf(mHeaderTitle, mHeaderSubtitle, mGroup,mGroup1,mGroup2,mGroup3,mButtonsView))

      dontRemindMe = false
    }
  }

  /**
   * Collects shared elements for the scene transition: the status bar and navigation bar
   * backgrounds when they exist, plus the left button under its transition name, which is an empty
   * string if it has none.
   */
  private fun startTerminalFlow() {
    val pairs = ArrayList<Pair<View?, String>>()
    val statusBar = findViewById<View>(android.R.id.statusBarBackground)
    if (statusBar != null) {
      pairs.add(Pair.create(statusBar, "android:status:background"))
    }
    val navigationBar = findViewById<View>(android.R.id.navigationBarBackground)
    if (navigationBar != null) {
      pairs.add(Pair.create(navigationBar, "android:navigation:background"))
    }
    val button = mButtonsView.getMLeftButton()
    val transitionName: String = ViewCompat.getTransitionName(button) ?: ""
    pairs.add(Pair.create(button as View, transitionName))
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,*pairs.toTypedArray())

    // 31 is the request code of the terminal exchange flow
    if(dontRemindMe){
      // When dontRemindMe is set, the flow is launched with the extra true argument and no
      // transition options.
      startActivityForResult(TerminalExchangeFlowActivity.getIntent(
        this,
        transitionName,
        mBalanceAndCreditLimit,
        true
      ), 31)
    }else{
      // Otherwise the scene transition bundle is passed; if options is null, the bundle passed is
      // null as well.
      startActivityForResult(TerminalExchangeFlowActivity.getIntent(
        this,
        transitionName,
        mBalanceAndCreditLimit
      ), 31, options?.toBundle())
    }
  }

  /**
   * Finishes on request 31 with RESULT_OK or RESULT_CANCELED, and also finishes on any result at
   * all while dontRemindMe is true, before handing off to super.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if(requestCode == 31 && ((resultCode == RESULT_OK) || resultCode == RESULT_CANCELED)){
      finish()
    }
    if(dontRemindMe) {
      finish()
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun handleGeneralError(completeClick: (() -> Unit)?) {
    // Whatever completeClick is passed in, the base handler receives a callback that finishes this
    // activity.
    super.handleGeneralError { finish() }
  }

  override fun onResume() {
        super.onResume()
        // Reported on every resume, not only on the first show.
        Analytic.reportScreenViewEvent("terminal_intro",this)
    val map: ArrayMap<String, String>
    // Deep link parameters win: the whole map is copied, including keys other than placement, and
    // the shared map is cleared. For example, {placement=banner, src=push} is reported once, and a
    // later resume falls back to the intent extra.
    if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
        map = ArrayMap<String,String>(DeepLinkData.mQueryParametersFlowDeepLink)
        DeepLinkData.mQueryParametersFlowDeepLink.clear()
    } else {
        map = ArrayMap<String,String>(1)
        // With no intent extra, placement is reported as "other".
        val placement = intent.getStringExtra("placement") ?: "other"
        map.put("placement", placement)
    }
    // The event name is paired with the placement map and sent to Firebase.
    Analytic.reportCustomEvent("terminal_order_click" to map, Analytic.AnalyticCustomEventProvider.Firebase)


  }

}
