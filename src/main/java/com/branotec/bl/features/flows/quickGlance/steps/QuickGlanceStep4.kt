/*
 * Shows the last step of the quick-glance flow, which is either a success animation with result
 * texts or an error, driven by states that the view model posts. observe sends each state to
 * onSuccessRegister, onSuccessUpdatePreferences or showError. Both success paths call onSuccess,
 * which clears the error flag, sets RESULT_OK, stops the shimmers and plays the animation, and
 * then each path sets its own texts. The toolbar back and close handlers read the shared mHasError
 * flag, so leaving the screen reports the latest outcome to the activity. initView must run before
 * any state arrives, because every handler uses the lateinit views it binds.
 */
package com.branotec.bl.features.flows.quickGlance.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceState
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceStep4VM
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class QuickGlanceStep4 : BaseVMFlowFragment<QuickGlancePopulate, QuickGlanceStep4VM>(QuickGlanceStep4VM::class.java){

	private lateinit var mSuccessAnim: LottieAnimationView
	private lateinit var mSuccessAnimShimmer: ShimmerProfile
	private lateinit var mTitle: AppCompatTextView
	private lateinit var mTitleUpperShimmer: ShimmerTextView
	private lateinit var mTitleBottomShimmer: ShimmerTextView
	private lateinit var mSubTitle: AppCompatTextView
	private lateinit var mSubTitleUpperShimmer: ShimmerTextView
	private lateinit var mSubTitleMiddleShimmer: ShimmerTextView
	private lateinit var mSubTitleBottomShimmer: ShimmerTextView

	private lateinit var mButtonsView: BottomBarView
	private lateinit var mButtonConfig: BottomConfig
	private lateinit var mShimmerGroup: Group
	/**
	 * Only showError sets this to true and only onSuccess sets it to false, so leaving before any
	 * state arrives reports RESULT_OK.
	 */
	private var mHasError = false

	override fun getLayout() = R.layout.fragment_quick_glance_step4

	/**
	 * This step has no input, so collecting and populating do nothing.
	 */
	override fun collectData(populate: QuickGlancePopulate) = Unit

	override fun populate(populate: QuickGlancePopulate?) = Unit

	/**
	 * Always true, so this step is never held back waiting for input.
	 */
	override fun conditionSatisfied() = true

	/**
	 * Leaving by back reports RESULT_OK, unless showError had already set RESULT_CANCELED.
	 */
	override fun toolbarBackListeners() {
		activity?.setResult(if (mHasError) Activity.RESULT_CANCELED else Activity.RESULT_OK)
	}

	/**
	 * Uses the same result rule as the back handler, so closing and going back report the same
	 * outcome.
	 */
	override fun toolbarCloseListeners() {
		activity?.setResult(if (mHasError) Activity.RESULT_CANCELED else Activity.RESULT_OK)
	}

	override fun observe() {
		// Any other QuickGlanceState falls to the empty branch and leaves the screen unchanged.
		mViewModel.mLiveData.observe(this, { state ->
			when (state) {
				is QuickGlanceState.OnSuccessRegister -> onSuccessRegister()
				is QuickGlanceState.OnSuccessUpdatePreferences -> onSuccessUpdatePreferences()
				is QuickGlanceState.Error -> showError()
			    else -> {}
			}
		})
	}

	override fun initView(view: View) {
		super.initView(view)
		mSuccessAnim = view.findViewById(R.id.quick_glance_step4_success_animation)
		mSuccessAnimShimmer = view.findViewById(R.id.quick_glance_step4_success_animation_shimmer)
		mTitle = view.findViewById(R.id.quick_glance_step4_title)
		mTitleUpperShimmer = view.findViewById(R.id.quick_glance_step4_title_upper_shimmer)
		mTitleBottomShimmer = view.findViewById(R.id.quick_glance_step4_title_bottom_shimmer)
		mSubTitle = view.findViewById(R.id.quick_glance_step4_sub_title)
		mSubTitleUpperShimmer = view.findViewById(R.id.quick_glance_step4_sub_title_upper_shimmer)
		mSubTitleMiddleShimmer = view.findViewById(R.id.quick_glance_step4_sub_title_middle_shimmer)
		mSubTitleBottomShimmer = view.findViewById(R.id.quick_glance_step4_sub_title_bottom_shimmer)
		mButtonsView = view.findViewById(R.id.quick_glance_step4_buttons_view)
		mShimmerGroup = view.findViewById(R.id.quick_glance_step4_shimmer_group)

		// Builds one enabled close button, which is wrapped in a BottomConfig before it is applied
		// to the bar.
		mButtonConfig =	BottomButtonConfig.Builder()
			.setText(getString(R.string.general_close))
			.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
			.setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
			.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
			.setStyle(R.style.FlowFinalStepEnabledButton)
			.build()
			.let { BottomConfig(it) }

		mButtonsView.setBottomConfig(mButtonConfig)
		// The safe call makes this click do nothing when mClickButtons is null.
		mButtonsView.mLeftClicked = { mClickButtons?.finishWizrd() }
		lifecycle.addObserver(mButtonsView)
	}

	private fun onSuccess() {
		mHasError = false
		activity?.setResult(Activity.RESULT_OK)
		stopLoading()
		playSuccessAnimation()
	}

	private fun onSuccessRegister() {
		// Each local is delegated through DelegatePrefs.preference with a key and a default, and
		// the assignments below go through that delegate.
		var isRegisteredToQuickGlance by DelegatePrefs.preference(requireContext(), "REGISTER_TO_FAST_VIEW", false)
		var oneIdentifier by DelegatePrefs.preference(requireContext(), "SHOW_ONE_IDENTIFIER", false)
		isRegisteredToQuickGlance = true
		var preferredRecognition by DelegatePrefs.preference(requireActivity(), "FAST_ENTRANCE_DEFAULT", 1)
		// A fingerprint preference is replaced by the identifier-based login type
		if (preferredRecognition == SharedPrefKeys.RecognitionTypes.FINGERPRINT.id) {
			// For example, if the stored type equals FINGERPRINT's id and SHOW_ONE_IDENTIFIER is
			// true, it becomes ONE_IDENTIFIER's id, and if that flag is false it becomes
			// TWO_IDENTIFIERS's id. Any other stored value is left unchanged.
			if (oneIdentifier) {
				preferredRecognition = SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id
			} else {
				preferredRecognition = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
			}
		}
		// The texts are set after onSuccess has hidden the shimmer group and started the
		// animation.
		onSuccess()
		setRegisterTexts()
	}

	private fun onSuccessUpdatePreferences() {
		onSuccess()
		// Only the title is replaced here, and the subtitle keeps the text it already had.
		setUpdatePreferencesText()
	}

	private fun showError() {
		mHasError = true
		activity?.setResult(Activity.RESULT_CANCELED)
		stopLoading()
		// Unlike the success paths, no animation plays and the texts are not changed; showing the
		// error is left to showErrorOnCurrentScreen.
		showErrorOnCurrentScreen()
	}

	fun setRegisterTexts() {
		// Both texts are looked up from StaticDataManager by numeric id.
		mTitle.text = StaticDataManager.getStaticText(1617)
		mSubTitle.text = StaticDataManager.getStaticText(1618)
	}

	fun setUpdatePreferencesText() {
		mTitle.text = StaticDataManager.getStaticText(1637)
	}

	private fun playSuccessAnimation() {
		mSuccessAnim.visible()
		mSuccessAnim.playAnimation()
	}

	private fun stopLoading() {
		// Hides the placeholder group and also stops each shimmer view one by one.
		mShimmerGroup.gone()
		mSuccessAnimShimmer.stopShimmering()
		mTitleUpperShimmer.stopShimmering()
		mTitleBottomShimmer.stopShimmering()
		mSubTitleUpperShimmer.stopShimmering()
		mSubTitleMiddleShimmer.stopShimmering()
		mSubTitleBottomShimmer.stopShimmering()
	}

	override fun onDestroyView() {
		// The animation is cancelled before the base class tears down the view, so it does not
		// keep playing on a view that is gone.
		mSuccessAnim.cancelAnimation()
		super.onDestroyView()
	}
}
