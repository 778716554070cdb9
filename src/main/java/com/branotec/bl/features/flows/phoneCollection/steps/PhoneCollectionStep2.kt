/*
 * Shows the last screen of the phone collection flow. It displays three static texts, then shows a
 * success animation once its view model reports FinishWizard. initView binds the views and fills
 * in the texts. observe listens to PhoneCollectionStep2VM.mLiveData. finishWizard swaps the
 * shimmer placeholder for the Lottie animation and sets the host activity's result to RESULT_OK.
 */
package com.branotec.bl.features.flows.phoneCollection.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionState
import com.branotec.bl.features.flows.phoneCollection.viewmodel.PhoneCollectionStep2VM
import com.branotec.bl.model.pullpullatur.PhoneCollectionPopulate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile

class PhoneCollectionStep2 :
    BaseVMFlowFragment<PhoneCollectionPopulate, PhoneCollectionStep2VM>(PhoneCollectionStep2VM::class.java) {

    /**
     * These views are bound in initView. They are lateinit, so touching any of them before
     * initView runs throws.
     */
    private lateinit var mPhoneHeader: AppCompatTextView
    private lateinit var mPhoneSubText1: AppCompatTextView
    private lateinit var mPhoneSubText2: AppCompatTextView

    private lateinit var mSuccessAnimShimmer: ShimmerProfile
    private lateinit var mSuccessAnim: LottieAnimationView

    override fun initView(view: View) {
        super.initView(view)

        mPhoneHeader = view.findViewById(R.id.pr_finish_title_1)
        mPhoneSubText1 = view.findViewById(R.id.pr_finish_title_2)
        mPhoneSubText2 = view.findViewById(R.id.pr_finish_title_3)
        mSuccessAnim = view.findViewById(R.id.pr_finish_animation)
        mSuccessAnimShimmer = view.findViewById(R.id.pr_finish_animation_shimmer)

        initStep2()
    }

    override fun observe() {
        // The fragment itself is the lifecycle owner. Only FinishWizard triggers any work, and
        // every other state is ignored.
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is PhoneCollectionState.FinishWizard -> finishWizard()
                else -> {}
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_phone_collection_step2
    }

    /**
     * Both hooks are empty because this step writes nothing into the populate object and shows
     * nothing from it.
     */
    override fun collectData(populate: PhoneCollectionPopulate) {}

    override fun populate(populate: PhoneCollectionPopulate?) {}

    /**
     * Always returns true, since the screen has no input to check.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    private fun initStep2() {
        mPhoneHeader.text = StaticDataManager.getStaticText(1692)
        mPhoneSubText1.text = StaticDataManager.getStaticText(1696)
        mPhoneSubText2.text = StaticDataManager.getStaticText(1693)
    }

    private fun finishWizard() {
        stopShimmering()
        // activity is null while the fragment is detached, in which case no result is set.
        activity?.setResult(Activity.RESULT_OK)
    }

    private fun stopShimmering() {
        // Inside with, unqualified calls resolve against the shimmer view first. INVISIBLE keeps
        // the placeholder's layout space while the animation plays in its place.
        with(mSuccessAnimShimmer) {
            stopShimmering()
            visibility = View.INVISIBLE
            mSuccessAnim.visible()
            mSuccessAnim.playAnimation()
        }
    }

}
