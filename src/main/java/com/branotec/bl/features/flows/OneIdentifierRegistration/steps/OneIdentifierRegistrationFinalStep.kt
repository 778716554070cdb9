/*
 * Final screen of the one-identifier registration flow. initView binds the views and sets up a
 * single close button. populate saves the one-identifier sign-in choice to preferences, marks the
 * host activity's result as OK, and points the toolbar back and close actions at the same exit the
 * button uses. Which exit runs depends on the static
 * OneIdentifierRegistrationFlowActivity.mIsBeforeLogin flag. Before login, PostLoginActivity is
 * opened; otherwise the result is set and some user details are cached. Every exit then calls
 * mClickButtons?.finishWizrd().
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.features.auth.postlogin.PostLoginActivity
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.flows.OneIdentifierRegistration.OneIdentifierRegistrationFlowActivity
import com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel.OneIdentifierRegistrationFinalStepVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The view model class is passed to the base fragment, and the populate type is
 * OneIdentifierRegistrationPopulate.
 */
class OneIdentifierRegistrationFinalStep : BaseVMFlowFragment<OneIdentifierRegistrationPopulate, OneIdentifierRegistrationFinalStepVM>(OneIdentifierRegistrationFinalStepVM::class.java) {

    override fun getLayout(): Int {
        return R.layout.fragment_one_identifier_final
    }

    /**
     * All views are lateinit and assigned in initView, so reading them before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mCheckAnim: LottieAnimationView
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mTitleShimmer2: ShimmerTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mCommentShimmer2: ShimmerTextView
    private lateinit var mShimmerApprove: ShimmerProfile
    private lateinit var mButtonConfig: BottomConfig

    override fun initView(view: View) {
        super.initView(view)
        mTitle = view.findViewById(R.id.oneIdentifierFinalStepTitle)
        mComment = view.findViewById(R.id.oneIdentifierFinalStepTitleComment)
        mCheckAnim = view.findViewById(R.id.oneIdentifierFinalStepLottie)
        mTitleShimmer = view.findViewById(R.id.oneIdentifierFinalStepTitleShimmer)
        mTitleShimmer2 = view.findViewById(R.id.oneIdentifierFinalStepTitleShimmer2)
        mCommentShimmer = view.findViewById(R.id.oneIdentifierFinalStepTitleCommentShimmer)
        mCommentShimmer2 = view.findViewById(R.id.oneIdentifierFinalStepTitleCommentShimmer2)
        mShimmerApprove = view.findViewById(R.id.oneIdentifierFinalStepApproveShimmer)
        mButtonsView = view.findViewById(R.id.oneIdentifierFinalStepBottomView)
        // Registering the bar as a lifecycle observer lets it receive this fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
        // One enabled, small button labelled with the general close string, using the NEXT action.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.general_close))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // activity?.apply makes the click do nothing when the fragment has no activity.
        mButtonsView.mLeftClicked = {
            activity?.apply {
                // Before login, PostLoginActivity is started ahead of finishing the wizard. After
                // login, only the result is set before finishing.
                if (OneIdentifierRegistrationFlowActivity.mIsBeforeLogin) {
                    startActivityForResult(Intent(this, PostLoginActivity::class.java), RESULT_OK)
                    mClickButtons?.finishWizrd()
                } else {
                    setResult(RESULT_OK)
                    mClickButtons?.finishWizrd()
                }
            }
        }
        initText()
    }

    private fun initText() {
        // Both texts are looked up by numeric key in StaticDataManager.
        mTitle.text = StaticDataManager.getStaticText(1844)
        mComment.text = StaticDataManager.getStaticText(1843)
    }

    override fun populate(populate: OneIdentifierRegistrationPopulate?) {
        // This local is a preference-backed delegate, so the assignment below writes the value
        // through to storage. The default of 1 applies only to reads made before any write.
        var preferredRecognition by DelegatePrefs.preference(requireContext(), "FAST_ENTRANCE_DEFAULT", 1)
        preferredRecognition = SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id
        // The same write-through pattern stores true under SHOW_ONE_IDENTIFIER.
        var hasPasswordOnly by DelegatePrefs.preference(requireContext(), "SHOW_ONE_IDENTIFIER", false)
        hasPasswordOnly = true
        // The result is set before branching, so the activity holds RESULT_OK whichever exit is
        // taken later.
        activity?.setResult(RESULT_OK)
        if (OneIdentifierRegistrationFlowActivity.mIsBeforeLogin) {
            // Before login, back and close both open PostLoginActivity and finish the wizard,
            // matching the bottom button.
            updateToolbarListeners(
                pCloseCallback = {
                    activity?.apply {
                        startActivityForResult(Intent(this, PostLoginActivity::class.java), RESULT_OK)
                        mClickButtons?.finishWizrd()
                    }
                },
                pBackCallback = {
                    activity?.apply {
                        startActivityForResult(Intent(this, PostLoginActivity::class.java), RESULT_OK)
                        mClickButtons?.finishWizrd()
                    }
                })

        } else {
            // After login, back and close only set RESULT_OK and finish the wizard, without
            // starting another activity.
            updateToolbarListeners(
                pBackCallback = {
                    activity?.apply {
                        setResult(RESULT_OK)
                        mClickButtons?.finishWizrd()
                    }
                },
                pCloseCallback = {
                    activity?.apply {
                        setResult(RESULT_OK)
                        mClickButtons?.finishWizrd()
                    }
                }
            )
            // These caches are written only in the after-login branch.
            var isMaleCache by DelegatePrefs.preference(requireContext(), "gender_prefs", 3)
            var firstNameCache by DelegatePrefs.preference(requireContext(), "PRIVATE_USER_NAME", "")
            var branchNumberCache by DelegatePrefs.preference(requireContext(), "USER_DEFUALT_BRANCH", "")
            // Stores 1 when StaticDataManager.isMale is true and 2 otherwise.
            isMaleCache = if (StaticDataManager.isMale) 1 else 2
            // orEmpty stores "" instead of null when the first name is missing.
            firstNameCache = UserDataManager.partyFirstName.orEmpty()
            // The safe call plus orEmpty stores "" if either the SessionManager instance or its
            // branch number is null.
            branchNumberCache = SessionManager.getInstance()?.branchNumber.orEmpty()
        }
        // The check animation starts on every populate call, after the preferences and listeners
        // are in place.
        mCheckAnim.playAnimation()

    }


    /**
     * The step always reports itself as satisfied, so it never blocks progress.
     */
    override fun conditionSatisfied(): Boolean = true
    /**
     * collectData is empty, so this step adds nothing to the populate object.
     */
    override fun collectData(populate: OneIdentifierRegistrationPopulate) {}
}
