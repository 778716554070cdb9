/*
 * Runs a step-by-step flow of fragments, held in mCurrentUserProgress, inside the container
 * mMainFrameId. When the flow moves forward, the current fragment's data is collected into the
 * shared mPopulator value before mCurrentIndex changes. When it moves back, the step being left is
 * cleaned first. showStep then replaces the fragment with an animation for that direction. Once
 * the transaction commits, it populates and configures the new step and asks it to load or reload.
 */
package com.dravevex.base.flow.fragmentManagerFlow

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.branotec.utils.base.BasePopulate

@Suppress("unused")
class PagerManager<T : BasePopulate>(private var mContext: Context,
									var mCurrentUserProgress: MutableList<FMFlow<T>>,
									private val mMainFrameId: Int,
									private var mFragmentManager: FragmentManager,
									private var mPopulator: MutableLiveData<T>) {

	/**
	 * Position in mCurrentUserProgress of the shown step; getCurrentItem reads it, so each
	 * navigation method updates it before calling showStep.
	 */
	var mCurrentIndex: Int = 0

	fun showNextStepByIndex(index: Int) {
		// Only indexes 0 to size-1 are accepted: with 3 steps, index 3 is ignored and nothing
		// changes.
		if (isConditionSatisfy() && index in 0..mCurrentUserProgress.size - 1) {
			collectData()
			mCurrentIndex = index
			showStep(true)
		}
	}

	fun jumpBackwardOverNumberOfSteps(numberOfSteps: Int) {
		if (mCurrentIndex > 0) {
			collectData()
			// The step being left is cleaned while it is still current, before the index moves.
			getCurrentItem().mFrag.cleanStepOnBack(mPopulator.value!!)
			mCurrentIndex -= numberOfSteps
			showStep(false)
		}
	}

	fun showNextStep(){
		if (isConditionSatisfy()){
			collectData()
			mCurrentIndex++
			showStep(true)
		}
	}

	fun jumpForwardOverNumberOfSteps(numberOfSteps: Int){
		collectData()
		mCurrentIndex += numberOfSteps
		showStep(true)
	}

	fun showNextStepNoValidation(){
		collectData()
		mCurrentIndex++
		showStep(true)
	}

	fun showBackStep() {
		getCurrentItem().mFrag.cleanStepOnBack(mPopulator.value!!)
		mCurrentIndex--
		showStep(false)
	}

	private fun isConditionSatisfy(): Boolean {
		if (getCurrentItem().mFrag.conditionSatisfied()) {
			return true
		} else {
			// On a failed check the fragment is handed the populator value, which may be null
			// here, and the caller stops navigating.
			getCurrentItem().mFrag.onConditionNotSatisfied(mPopulator.value)
			return false
		}
	}

	fun showStep(isForward: Boolean) {
		val ft = mFragmentManager.beginTransaction()
		if (isForward) {
			ft.setCustomAnimations(R.anim.credit_fragment_slide_in_from_left, R.anim.credit_fragment_slide_out_to_right)
		} else {
			ft.setCustomAnimations(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
		}
		ft.replace(mMainFrameId, getCurrentItem().mFrag)
		ft.commitAllowingStateLoss()

		mFragmentManager.popBackStack()
		// The callback runs after the transaction commits, so populate and load act on the
		// fragment that has just replaced the old one.
		ft.runOnCommit {
			doPopulation()
			if (isForward)
				getCurrentItem().mFrag.callToLoad()
			else
				getCurrentItem().mFrag.callToReLoad()
		}
	}

	private fun doPopulation() {
		if (!mCurrentUserProgress.isEmpty()) {
			getCurrentItem().mFrag.populate(mPopulator.value)
			getCurrentItem().mFrag.stepConfiguration()
		}
	}

	private fun collectData() {
		// Skipped on an empty list, where getCurrentItem would throw.
		if (!mCurrentUserProgress.isEmpty()) {
			getCurrentItem().mFrag.collectData(mPopulator.value!!)
		}
	}

	fun getCurrentItem() = mCurrentUserProgress[mCurrentIndex]

	fun getFragmentToolbarConfig(): ToolbarConfig = getCurrentItem().mToolbarConfig

	fun isFirstStep(): Boolean {
		return mCurrentIndex == 0
	}

	fun removeStep() {
		// Drops every step after the current one, from the end: with 5 steps and index 1, items 4,
		// 3 and 2 are removed, leaving 2.
		while (mCurrentIndex < mCurrentUserProgress.size - 1)
			mCurrentUserProgress.removeAt(mCurrentUserProgress.size - 1)
	}

	fun getStepsSize(): Int {
		return mCurrentUserProgress.size
	}
}
