/*
 * Shows the intro screen of the quick glance flow: it fills its texts from StaticDataManager,
 * wires a close button and a bottom next button, and animates the content in. initView looks up
 * every view first and only then configures the buttons, texts and animation, because those steps
 * read the lateinit fields. The next button starts QuickGlanceFlowActivity for a result. When that
 * activity returns OK or CANCELED, this screen passes the same code back to its own caller and
 * finishes. Every lifecycle override notifies Callback before calling the superclass.
 */
package com.branotec.bl.features.flows.quickGlance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.dynatrace.android.callback.Callback
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceIntroVM
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class QuickGlanceIntroActivity : BaseVMActivity<QuickGlanceIntroVM>() {

    private lateinit var mHeaderText: AppCompatTextView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mUpperText: AppCompatTextView
    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mBottomTextFP: AppCompatTextView
    private lateinit var mNoteText: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView

    override fun observe() {}

    override fun getLayout(): Int = R.layout.activity_quick_glance_intro

    override fun getViewModelClass(): Class<QuickGlanceIntroVM> = QuickGlanceIntroVM::class.java

    /**
     * The lookups must come before the helper calls below, since each helper reads these lateinit
     * fields and would throw UninitializedPropertyAccessException if one were still unassigned.
     */
    override fun initView() {
        mHeaderText = findViewById(R.id.quick_glance_intro_header_text)
        mCloseButton = findViewById(R.id.quick_glance_header_intro_close_button)
        mUpperText = findViewById(R.id.quick_glance_intro_upper_text)
        mBottomText = findViewById(R.id.quick_glance_intro_bottom_text)
        mBottomTextFP = findViewById(R.id.quick_glance_intro_bottom_text_fp)
        mNoteText = findViewById(R.id.quick_glance_intro_note)
        mButtonsView = findViewById(R.id.quick_glance_intro_buttons_view)
        confCloseButton()
        confBottomButton()
        setTexts()
        setEnterAnimation()
    }

    private fun confCloseButton() {
        // The click subscription goes into mBaseCompositeDisposable, so its disposal follows
        // whatever clears that container rather than this method.
        mBaseCompositeDisposable.add(
            RxView.clicks(mCloseButton)
                .subscribe {
                    // Finishing here without setResult leaves the platform default result,
                    // RESULT_CANCELED, for the caller.
                    finish()
                })
    }

    private fun confBottomButton() {
        // The button is enabled from the start, uses the big size and the NEXT action, and takes
        // its label from StaticDataManager by numeric id.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1621))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
        .build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // mButtonsView is added as an observer so it receives this activity's lifecycle events
        // along with the screen.
        lifecycle.addObserver(mButtonsView)
        // The flow is started with REQUEST_QUICK_GLANCE_FLOW so that its outcome comes back
        // through onActivityResult below.
        mButtonsView.setMLeftClicked {
            startActivityForResult(Intent(this, QuickGlanceFlowActivity::class.java), REQUEST_QUICK_GLANCE_FLOW)
        }
    }

    private fun setTexts() {
        // Each text is looked up by numeric id in StaticDataManager, so every id must point to the
        // entry meant for its view.
        mHeaderText.text = StaticDataManager.getStaticText(1631)
        mUpperText.text = StaticDataManager.getStaticText(1622)
        mBottomText.text = StaticDataManager.getStaticText(1623)
        mBottomTextFP.text = StaticDataManager.getStaticText(1620)
        mNoteText.text = StaticDataManager.getStaticText(1624)
    }

    private fun setEnterAnimation() {
        // Only the listed views are handed to the helper, in this order; the header text and close
        // button are left out of the enter animation.
        EnterAnimationHelper(lifecycle, arrayListOf(mUpperText, mBottomText, mBottomTextFP, mNoteText, mButtonsView))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode decides the branch. OK or CANCELED is forwarded unchanged and the intro
        // closes, so the caller sees the flow's outcome in one step; any other code, such as
        // RESULT_FIRST_USER, leaves the intro open.
        when(resultCode) {
            Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            Activity.RESULT_CANCELED -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Here and in each override below, Callback hears of the event before the superclass
        // handles it.
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

    companion object {
        /**
         * Android delivers a result only for a request code of zero or more, so this value must
         * stay non-negative.
         */
        private const val REQUEST_QUICK_GLANCE_FLOW = 8
    }
}
