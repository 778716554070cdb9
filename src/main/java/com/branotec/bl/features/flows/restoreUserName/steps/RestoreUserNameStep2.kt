/*
 * Result screen of the restore-user-name wizard. It opens with shimmering placeholders, then waits
 * for the view model's OnSuccessStep2 or OnErrorStep2 state. On success it swaps the placeholders
 * for the real views, shows the returned alias and plays the scratching animation. Both the bottom
 * button and the toolbar listeners set RESULT_OK on the host activity before it closes.
 */
package com.branotec.bl.features.flows.restoreUserName.steps

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreUserName.marketing.RESTORE_USER_NAME_CUSTOM_REPORT_SUCCESS
import com.branotec.bl.features.flows.restoreUserName.viewModel.RestoreUserNameState
import com.branotec.bl.features.flows.restoreUserName.viewModel.RestoreUserNameStep2VM
import com.branotec.bl.model.pullpullatur.RestoreUserNamePopulate
import com.branotec.bl.model.response.restoreUserName.RestoreUserNameStep2Response
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import android.view.View

class RestoreUserNameStep2 : BaseVMFlowFragment<RestoreUserNamePopulate, RestoreUserNameStep2VM>(RestoreUserNameStep2VM::class.java) {

    private var mTitleText: AppCompatTextView? = null
    private var mTitleTextShimmering: ShimmerTextView? = null
    private var mSubTitleText: AppCompatTextView? = null
    private var mSubTitleTextShimmering: ShimmerTextView? = null
    private var mCardImageView: AppCompatImageView? = null
    private var mCardShimmering: ShimmerTextView? = null
    private var mUserText: AppCompatTextView? = null
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private var mCardViewAnim: LottieAnimationView? = null
    private var mCardViewScratchingAnim: LottieAnimationView? = null

    /**
     * The order matters: mButtonsView is lateinit, so it must be bound before initButtonsView
     * runs, and handleShimmering(true) comes last because it acts on the views bound above.
     */
    override fun initView(view: View) {
        super.initView(view)
        mTitleText = view.findViewById(R.id.restore_user_name_step2_title)
        mTitleTextShimmering = view.findViewById(R.id.restore_user_name_step2_title_shimmering)
        mSubTitleText = view.findViewById(R.id.restore_user_name_step2_sub_title)
        mSubTitleTextShimmering = view.findViewById(R.id.restore_user_name_step2_sub_title_shimmering)
        mCardImageView = view.findViewById(R.id.restore_user_name_step2_card)
        mCardShimmering = view.findViewById(R.id.restore_user_name_step2_card_shimmering)
        mUserText = view.findViewById(R.id.restore_user_name_step2_user)
        mButtonsView = view.findViewById(R.id.restore_user_name_step2_buttons_view)
        mCardViewAnim = view.findViewById(R.id.generate_phone_number_step2_code_card_anim)
        mCardViewScratchingAnim = view.findViewById(R.id.generate_phone_number_step2_code_card_scratching_anim)
        initButtonsView()
        initText()
        handleShimmering(true)
    }

    private fun initText() {
        mTitleText?.text = StaticDataManager.getStaticText(3996)
        mSubTitleText?.text = StaticDataManager.getStaticText(3965)
    }

    private fun initButtonsView() {
        // Registering the bar as a lifecycle observer ties it to this fragment's lifecycle.
        lifecycle.addObserver(mButtonsView)

        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1154))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(config)

        mButtonsView.setBottomConfig(mButtonConfig)

        // The left click ends the whole wizard through mClickButtons rather than moving to another
        // step, and marks the activity result as OK first.
        mButtonsView.mLeftClicked = {
            activity?.setResult(Activity.RESULT_OK)
            mClickButtons?.finishWizrd()
        }

    }

    /**
     * INVISIBLE rather than GONE keeps each view's layout space, so swapping placeholders for
     * content doesn't shift the layout. For example, true shows and starts both shimmer views and
     * hides the title, the user text and both animations; false does the reverse.
     */
    private fun handleShimmering(shimmering : Boolean) {
        mTitleText?.visibility = if(shimmering) View.INVISIBLE else View.VISIBLE
        mTitleTextShimmering?.visibility = if(shimmering) View.VISIBLE else View.INVISIBLE
        // The subtitle stays visible in both states, since its text is set in initText before any
        // response arrives.
        mSubTitleText?.visibility = View.VISIBLE
        mUserText?.visibility = if(shimmering) View.INVISIBLE else View.VISIBLE
        mCardShimmering?.visibility = if(shimmering) View.VISIBLE else View.INVISIBLE
        mCardViewAnim?.visibility = if(shimmering) View.INVISIBLE else View.VISIBLE
        mCardViewScratchingAnim?.visibility = if(shimmering) View.INVISIBLE else View.VISIBLE
        if(shimmering) {
            mTitleTextShimmering?.startShimmering()
            mCardShimmering?.startShimmering()
        } else {
            mTitleTextShimmering?.stopShimmering()
            mCardShimmering?.stopShimmering()
        }
    }

    override fun observe() {
        // Only the two step-2 states are handled; any other RestoreUserNameState is ignored on
        // this screen.
        mViewModel.mLiveData.observe(this) {
            when(it) {
                is RestoreUserNameState.OnSuccessStep2 -> {
                    successRespone(it.response)
                }
                is RestoreUserNameState.OnErrorStep2 -> {
                    showErrorOnCurrentScreen()
                }
                else -> {}
            }
        }
    }

    private fun successRespone(response: RestoreUserNameStep2Response?) {
        // The placeholders are cleared even for a null response, which leaves the user text empty
        // and the scratching animation unplayed.
        handleShimmering(false)
        if(response != null) {
            mCardViewScratchingAnim?.playAnimation()
            mUserText?.text = response.result.alias
        }

        // The toolbar listeners are replaced only once a response has been handled. The first
        // closes the activity with RESULT_OK; the second only sets the result and leaves the
        // activity open.
        updateToolbarListeners(
                {
                   activity?.setResult(Activity.RESULT_OK)
                   activity?.finish()
                },
                {
                    activity?.setResult(Activity.RESULT_OK)
                }
        )
    }

    override fun getLayout(): Int {
        return R.layout.fragment_restore_user_name_step2
    }

    /**
     * Screen name, which differs from the "restore_code_success" event that reportToAnalytic
     * sends.
     */
    override fun getName(): String {
        return "restore_code_step2_success"
    }

    override fun reportToAnalytic() {
        // Sends the success event name with no parameters, and only to the Firebase provider.
        Analytic.reportCustomEvent(RESTORE_USER_NAME_CUSTOM_REPORT_SUCCESS, Analytic.AnalyticCustomEventProvider.Firebase)
    }

    /**
     * Nothing on this screen takes user input, so no data is written into the populate object.
     */
    override fun collectData(populate: RestoreUserNamePopulate) {

    }

    /**
     * With no input to check, the condition holds unconditionally.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * The screen's content comes from the view model state, not from the populate object, so
     * nothing is read here.
     */
    override fun populate(populate: RestoreUserNamePopulate?) {

    }

}
