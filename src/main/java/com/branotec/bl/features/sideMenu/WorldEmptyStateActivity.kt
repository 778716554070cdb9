/*
 * Shows a two-section empty-state screen for a "world", built entirely from static-text ids,
 * resource ids and actions passed in the launching Intent. initView binds the views, fills the
 * text, animates a background view's height, runs an enter animation that then starts the Lottie
 * animation, and wires the buttons and link to startAction. Actions opened for result come back
 * through onActivityResult, which forwards the result to this screen's caller and finishes. The
 * intent must carry both button actions, because the click handlers cast them without a null
 * check.
 */
package com.branotec.bl.features.sideMenu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.LoansSDK
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class WorldEmptyStateActivity : BaseActivity() {

    /**
     * The string constants are the Intent extra keys shared by getIntent and the readers in this
     * class. REQUEST_CODE_GO_TO_ZERO_STATE is used for every startActivityForResult call here.
     * RESULT_GO_TO_INNER_WORLD is the result code always returned to the caller.
     */
    companion object {
        const val TITLE = "title"
        const val TEXT_1 = "text1"
        const val SUB_TITLE_2 = "subtitle2"
        const val SUB_TITLE_1 = "subtitle1"
        const val TEXT_2 = "text2"
        const val BUTTON_TEXT_1 = "buttonText1"
        const val BUTTON_TEXT_2 = "buttonText2"
        const val LOTTIE = "lottie"
        const val BUTTON_ACTION_1 = "buttonAction1"
        const val BUTTON_ACTION_2 = "buttonAction2"
        const val BUTTON_TEXT_COLOR_1 = "buttonTextColor1"
        const val BUTTON_TEXT_COLOR_2 = "buttonTextColor2"
        const val BUTTON_BACKGROUND_COLOR_1 = "buttonBackgroundColor1"
        const val BUTTON_BACKGROUND_COLOR_2 = "buttonBackgroundColor2"
        const val BUTTON_WIDTH_1 = "buttonWidth1"
        const val BUTTON_WIDTH_2 = "buttonWidth2"
        const val WORLD_NAME = "worldName"
        const val WORLD_EMPTY_STATE_LINK_TEXT = "world_empty_state_link_text"
        const val WORLD_EMPTY_STATE_LINK_ACTION = "world_empty_state_link_action"
        const val REQUEST_CODE_GO_TO_ZERO_STATE = 8
        const val RESULT_GO_TO_INNER_WORLD = 2

        /**
         * The Int texts are ids resolved through StaticDataManager.getStaticText, and lottie is
         * passed straight to LottieAnimationView.setAnimation. A zero colour, background or width
         * is treated as "keep the layout default" by setButtonsAppearance.
         */
        fun getIntent(
            context: Context,
            worldName: Int,
            title: Int,
            subTitle1: Int,
            text1: Int,
            buttonText1: Int,
            subTitle2: Int,
            text2: Int,
            buttonText2: Int,
            lottie: Int,
            firstButtonAction: ActionTypeEnum,
            secondButtonAction: ActionTypeEnum,
            @DrawableRes buttonBackgroundColor1: Int,
            @DrawableRes buttonBackgroundColor2: Int,
            @ColorRes buttonTextColor1: Int,
            @ColorRes buttonTextColor2: Int,
            width1: Int,
            width2: Int,
            linkText: Int?,
            linkAction: ActionTypeEnum?
        ): Intent {
            return Intent(context, WorldEmptyStateActivity::class.java).apply {
                putExtra(WORLD_NAME, worldName)
                putExtra(TITLE, title)
                putExtra(SUB_TITLE_1, subTitle1)
                putExtra(TEXT_1, text1)
                putExtra(BUTTON_TEXT_1, buttonText1)
                putExtra(SUB_TITLE_2, subTitle2)
                putExtra(TEXT_2, text2)
                putExtra(BUTTON_TEXT_2, buttonText2)
                putExtra(LOTTIE, lottie)
                putExtra(BUTTON_ACTION_1, firstButtonAction)
                putExtra(BUTTON_ACTION_2, secondButtonAction)
                putExtra(BUTTON_TEXT_COLOR_1, buttonTextColor1)
                putExtra(BUTTON_TEXT_COLOR_2, buttonTextColor2)
                putExtra(BUTTON_BACKGROUND_COLOR_1, buttonBackgroundColor1)
                putExtra(BUTTON_BACKGROUND_COLOR_2, buttonBackgroundColor2)
                putExtra(BUTTON_WIDTH_1, width1)
                putExtra(BUTTON_WIDTH_2, width2)
                putExtra(WORLD_EMPTY_STATE_LINK_TEXT, linkText)
                // The link action is stored only when non-null, so a screen without a link has no
                // such extra.
                linkAction?.let { putExtra(WORLD_EMPTY_STATE_LINK_ACTION, it) }
            }
        }
    }

    private lateinit var mToolBar: ToolbarView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle1: AppCompatTextView
    private lateinit var mSubTitle2: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mButton1: BranotecButtonView
    private lateinit var mButton2: BranotecButtonView
    private lateinit var mShadow1: ShadowLayout
    private lateinit var mShadow2: ShadowLayout
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mStatusLink: AppCompatTextView
    private lateinit var mView: View
    /**
     * Held in a field so that onStop can end it and onDestroy can cancel it.
     */
    private var animateBackgroundColor: ValueAnimator? = null
    private lateinit var mLinkText2: AppCompatTextView

    override fun getLayout() = R.layout.activity_worlds_empty_state

    override fun initView() {

        mToolBar = findViewById(R.id.world_empty_state_tool_bar)
        mTitle = findViewById(R.id.world_empty_state_title)
        mSubTitle1 = findViewById(R.id.world_empty_state_sub_title1)
        mSubTitle2 = findViewById(R.id.world_empty_state_sub_title2)
        mText1 = findViewById(R.id.world_empty_state_text1)
        mText2 = findViewById(R.id.world_empty_state_text2)
        mButton1 = findViewById(R.id.world_empty_state_button1)
        mButton2 = findViewById(R.id.world_empty_state_button2)
        mLottie = findViewById(R.id.world_empty_state_lottie)
        mShadow1 = findViewById(R.id.world_empty_state_shadow1)
        mShadow2 = findViewById(R.id.world_empty_state_shadow2)
        mStatusLink = findViewById(R.id.world_empty_text_link)
        mView = findViewById(R.id.world_empty_state_background_color)
        mLinkText2 = findViewById(R.id.world_empty_text_link)

        // The toolbar's back callback finishes the activity without setting a result.
        mToolBar.applyConfig(getToolbarConfig())
        mToolBar.setToolbarListeners(lifecycle, { this.finish() }, null)

        // Order matters here: the texts are set before the enter animation starts. The background
        // animation is posted, so it runs only after the first layout pass.
        setText()
        animateBackgroundColor(200)
        startEnterAnimation()
        setButtonsOnclick()
        setButtonsAppearance()
    }

    /**
     * getIntExtra defaults to 0, so a missing extra is skipped and the button keeps its layout
     * styling. For example, an intent built with buttonBackgroundColor1 = 0 leaves mButton1's
     * background unchanged.
     */
    private fun setButtonsAppearance() {
        val textColor1 = intent.getIntExtra(BUTTON_TEXT_COLOR_1, 0)
        val textColor2 = intent.getIntExtra(BUTTON_TEXT_COLOR_2, 0)
        val background1 = intent.getIntExtra(BUTTON_BACKGROUND_COLOR_1, 0)
        val background2 = intent.getIntExtra(BUTTON_BACKGROUND_COLOR_2, 0)
        val width1 = intent.getIntExtra(BUTTON_WIDTH_1, 0)
        val width2 = intent.getIntExtra(BUTTON_WIDTH_2, 0)
        if (textColor1 != 0) mButton1.setTextColor(textColor1)
        if (textColor2 != 0) mButton2.setTextColor(textColor2)
        if (background1 != 0) mButton1.setButtonBackground(background1)
        if (background2 != 0) mButton2.setButtonBackground(background2)
        if (width1 != 0) mButton1.setButtonWidth(width1)
        if (width2 != 0) mButton2.setButtonWidth(width2)
    }

    private fun setButtonsOnclick() {
        mButton1.onClick(lifecycle) {
            // This cast assumes BUTTON_ACTION_1 is present; getIntent always puts it.
            startAction(intent.getSerializableExtra(BUTTON_ACTION_1) as ActionTypeEnum)
        }
        mButton2.onClick(lifecycle) {
            startAction(intent.getSerializableExtra(BUTTON_ACTION_2) as ActionTypeEnum)
        }
        // throttleFirst drops repeat taps within Constants.BUTTON_DURATION milliseconds. The
        // subscription is added to the base composite disposable so that it can be disposed with
        // the rest of the activity's subscriptions.
        mBaseCompositeDisposable.add(RxView.clicks(mLinkText2).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                val action = intent.getSerializableExtra(WORLD_EMPTY_STATE_LINK_ACTION)
                startAction(action as ActionTypeEnum)
            })
    }

    /**
     * Dispatches on howToOpen. Codes 1 and 2 open a screen for result, whose answer reaches
     * onActivityResult. Codes 3 and 4 open the target and close this screen. Codes 5 and 6
     * navigate but keep this screen. Code 11 shows a FAQ dialog only when the action has a url.
     * Any other code does nothing.
     */
    private fun startAction(action: ActionTypeEnum) {
        when (action.howToOpen) {
            // Opens the action's own activity class.
            1 -> startActivityForResult(
                Intent(this, action.activityClass as Class<*>),
                REQUEST_CODE_GO_TO_ZERO_STATE
            )
            // Opens the deposit screen with no extra arguments.
            2 -> startActivityForResult(
                PeriDepositActivity.getIntent(this, null, null, false),
                REQUEST_CODE_GO_TO_ZERO_STATE
            )
            3 -> {
                // Uses the gender and name data already held by the static and user managers. This
                // screen does not wait for a result from the loans lobby.
                startActivity(
                    LoansSDK.getCreditLobbyIntent(
                        this,
                        StaticDataManager.isMale,
                        UserDataManager.mNickNameWithAccount,
                        UserDataManager.partyFirstName
                    )
                )
                finish()
            }
            4 -> {
                // The privacy flag is read at click time and handed to the navigator together with
                // the action.
                NavigatorHelper().startAction(
                    this,
                    QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)),
                    action
                )
                finish()
            }
            5, 6 -> NavigatorHelper().startAction(this, QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)), action)
            11 -> action.url?.let {
                GeneralFaqDialog(this, lifecycle, it)
            }
        }
    }

    /**
     * The title comes from the WORLD_NAME static-text id, or -1 when that extra is missing. The
     * subtitle is the user's nickname with account.
     */
    fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(intent.getIntExtra(WORLD_NAME, -1)))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackButton(false)
            .build()
    }

    /**
     * A -1 result means the extra is absent.
     */
    private fun setText() {
        intent.apply {
            val subTitle1 = getIntExtra(SUB_TITLE_1, -1)
            // When subtitle 1 is given, it is made visible and filled. When it is absent, its
            // margins are zeroed, so the hidden slot adds no spacing above the following views.
            if (subTitle1 != -1) {
                mSubTitle1.visibility = View.VISIBLE
                mSubTitle1.text = StaticDataManager.getStaticText(subTitle1)
            } else {
                val params = (mSubTitle1.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(0, 0, 0, 0)
                }
                mSubTitle1.layoutParams = params
            }
            mTitle.text = StaticDataManager.getStaticText(getIntExtra(TITLE, -1))
            mText1.text = StaticDataManager.getStaticText(getIntExtra(TEXT_1, -1))
            mButton1.setText(StaticDataManager.getStaticText(getIntExtra(BUTTON_TEXT_1, -1)))
            mSubTitle2.text = StaticDataManager.getStaticText(getIntExtra(SUB_TITLE_2, -1))
            mText2.text = StaticDataManager.getStaticText(getIntExtra(TEXT_2, -1))
            mButton2.setText(StaticDataManager.getStaticText(getIntExtra(BUTTON_TEXT_2, -1)))
            mLottie.setAnimation(getIntExtra(LOTTIE, -1))
            // The link text defaults to 0, unlike the other texts, which default to -1. Its
            // visibility below is therefore decided by the id being positive.
            mLinkText2.text = StaticDataManager.getStaticText(getIntExtra(WORLD_EMPTY_STATE_LINK_TEXT, 0))
        }

        // The title is hidden when its static text resolves to empty, so no blank line takes
        // space.
        if(mTitle.text.isEmpty()) mTitle.gone()

        // For example, a link-text id of 0 or less hides the link, and any positive id shows it.
        if ((intent.getIntExtra(WORLD_EMPTY_STATE_LINK_TEXT,0)) > 0) mLinkText2.visible() else mLinkText2.gone()
    }

    /**
     * The animated list mirrors what setText shows. The title and subtitle 1 join the list only
     * when their ids were passed, and the link joins only when its id is positive. The other views
     * always animate.
     */
    fun startEnterAnimation() {
        val animatedViews = ArrayList<View?>()
        intent.apply {

            if (getIntExtra(TITLE, -1) != -1) {
                animatedViews.add(mTitle)
            }
            if (getIntExtra(SUB_TITLE_1, -1) != -1) {
                animatedViews.add(mSubTitle1)
            }
            animatedViews.addAll(
                arrayListOf(
                    mText1,
                    mShadow1,
                    mSubTitle2,
                    mText2,
                    mShadow2
                )
            )
            if ((intent.getIntExtra(WORLD_EMPTY_STATE_LINK_TEXT,0)) > 0) animatedViews.add(mLinkText2)
        }

        // Null entries are filtered out before the list is handed to the helper. The completion
        // callback starts Lottie, so the animation appears only after the enter animation ends.
        EnterAnimationHelper(lifecycle, animatedViews.filterNotNull(), 0, 700) {
            startLottieAnimation()
        }
    }

    private fun startLottieAnimation() {
        mLottie.visibility = View.VISIBLE
        mLottie.playAnimation()
    }

    private fun animateBackgroundColor(delay: Long) {
        // The animation is posted because measuredHeight is only known after layout. Before that,
        // the target height would be 0.
        mView.post {
            // Grows the view from 300 pixels to its measured height. For example, with a measured
            // height of 1200, the height rises from 300 to 1200 over 500 ms, decelerating, after
            // the given delay.
            animateBackgroundColor = ValueAnimator.ofInt(300, mView.measuredHeight)
            val shape = mView.layoutParams
            animateBackgroundColor?.duration = 500L
            animateBackgroundColor?.interpolator = DecelerateInterpolator()
            animateBackgroundColor?.startDelay = delay
            animateBackgroundColor?.addUpdateListener {
                // ofInt produces Int values, so this cast holds. Reassigning layoutParams on each
                // frame triggers the relayout that applies the new height.
                shape.height = it.animatedValue as Int
                mView.layoutParams = shape
            }
            animateBackgroundColor?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The view becomes visible only once the animation actually starts, after the
                    // start delay.
                    mView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    mView.visibility = View.VISIBLE
                }
            })
            animateBackgroundColor?.start()
        }
    }

    /**
     * Any returned result, whatever its request or result code, is turned into
     * RESULT_GO_TO_INNER_WORLD for the caller, and this screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(
            RESULT_GO_TO_INNER_WORLD,
            Intent().apply {
                // A null data Intent yields 0 and false, so the caller always receives both
                // extras.
                putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0) ?: 0)
                putExtra("go_to_zero_state", data?.getBooleanExtra("go_to_zero_state", false) ?: false)
            })
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel stops the animator where it is. Unlike end, it does not jump to the final height.
        animateBackgroundColor?.cancel()
    }

    override fun onStop() {
        super.onStop()
        // Also ended on stop, jumping to the full height, so a backgrounded screen does not keep
        // resizing mView.
        animateBackgroundColor?.end()
    }
}
