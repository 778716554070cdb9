/*
 * Shows the second step of a phone-number update flow: a shimmer placeholder runs from initView
 * until a view model state arrives, and then the title, subtitle, Lottie animation and a list of
 * phone numbers are revealed. observe routes each state from the view model's LiveData to a
 * handler. successStep2 either asks the view model for the phone numbers or stops on a message
 * with code 10123, and the phone-number states fill the adapter. Every lateinit field is set in
 * initView, so the handlers assume it has already run. Both bottom buttons end the wizard through
 * mClickButtons, and the left one first opens UpdateInfoIntroActivity.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps

import android.content.Intent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdatePersonalInformationAdapter
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationPhoneStep2VM
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class UpdatePersonalInformationPhoneStep2: BaseVMFlowFragment<UpdatePersonalInformationPopulate, UpdatePersonalInformationPhoneStep2VM>(
    UpdatePersonalInformationPhoneStep2VM::class.java) {

    /**
     * Each view field is looked up by id in initView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTittle: AppCompatTextView
    private lateinit var mFailUpdateTextView: AppCompatTextView
    private lateinit var mSubTittle: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Built in initButtonsView and handed to mButtonsView, which renders both buttons from it.
     */
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mTittleShimmer: ShimmerTextView
    private lateinit var mBottomShimmer: ShimmerTextView
    private lateinit var mSubTitleShimmer: ShimmerTextView
    private lateinit var mShimmerApprove: ShimmerProfile

    private lateinit var mApproveLottie: LottieAnimationView
    private lateinit var mPhoneNumberListView: RecyclerView
    /**
     * Created with stepNumber = 2 in initRecyclerView; updatePhoneNumbers replaces its items with
     * the numbers from the response.
     */
    private lateinit var mPhoneNumberAdapter: UpdatePersonalInformationAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * populate and collectData are empty and conditionSatisfied returns true, so this step writes
     * nothing into the populate object and always reports its condition as met.
     */
    override fun populate(populate: UpdatePersonalInformationPopulate?) {}
    override fun collectData(populate: UpdatePersonalInformationPopulate) {}
    override fun conditionSatisfied(): Boolean = true
    override fun getLayout(): Int = R.layout.fragment_update_personal_information_phone_step2

    /**
     * startShimmering runs after initText, so the texts are already set while the real views stay
     * INVISIBLE behind the placeholders.
     */
    override fun initView(view: View) {
        mShimmerApprove = view.findViewById(R.id.updatePhoneNumbeLottieShimmerStep2)
        mApproveLottie = view.findViewById(R.id.updatePhoneNumbeLottieStep2)
        mTittle = view.findViewById(R.id.updatePhoneNumbeTitleStep2)
        mTittleShimmer = view.findViewById(R.id.updatePhoneNumbeTitleShimmerStep2)
        mButtonsView = view.findViewById(R.id.updatePhoneNumberBottomBarViewStep2)
        mSubTittle = view.findViewById(R.id.updatePhoneNumbeSubTittleStep2)
        mSubTitleShimmer = view.findViewById(R.id.updatePhoneNumbesubTitleShimmerStep2)
        mPhoneNumberListView = view.findViewById(R.id.updatePhoneNumberListStep2)
        mBottomShimmer = view.findViewById(R.id.updatePhoneNumbeShimmerBottomStep2)
        mFailUpdateTextView = view.findViewById(R.id.updatePhoneNumberFailUpdateStep2)

        initText()
        initButtonsView()
        startShimmering()
        initRecyclerView()
    }

    /**
     * Each state is passed to one handler, and states not listed are ignored. SuccessStep2WithOtp
     * requests the phone numbers again, with both flags true.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when(state) {
                is UpdatePersonalInformationState.SuccessStep2 -> successStep2(state.data)
                is UpdatePersonalInformationState.Step2MultiBusinessBlock -> multiBusinessBlock(state.error)
                is UpdatePersonalInformationState.Step2GetData -> updatePhoneNumbers(state.data)
                is UpdatePersonalInformationState.Step2GetDataFail -> step2GetDataFail()
                is UpdatePersonalInformationState.OnErrorStep2WithCA -> onErrorStep2WithCA(state.isUpdateSuccess)
                is UpdatePersonalInformationState.SuccessStep2WithCA -> onSuccessStep2WithCA(state.data,state.isUpdateSuccess)
                is UpdatePersonalInformationState.SuccessStep2WithOtp -> mViewModel.getPhoneNumbers(true,true)
                else -> {}
            }
        }
    }

    /**
     * If the update did not succeed, the title switches to static text 1796 and the failure text
     * is shown. The phone list is filled in either case.
     */
    private fun onSuccessStep2WithCA(respone: UpdatePersonalInformationRespone?, isUpdateSuccess:Boolean) {
        if(isUpdateSuccess.not())
        {
            mTittle.text = StaticDataManager.getStaticText(1796)
            mFailUpdateTextView.visible()
        }
        updatePhoneNumbers(respone)
    }

    /**
     * Marks a failed update in the same way as onSuccessStep2WithCA, but then hides the list
     * instead of filling it.
     */
    private fun onErrorStep2WithCA(isUpdateSuccess:Boolean) {
        if(isUpdateSuccess.not())
        {
            mTittle.text = StaticDataManager.getStaticText(1796)
            mFailUpdateTextView.visible()
        }
        step2GetDataFail()
    }

    /**
     * stopShimmering makes mSubTittle visible, so it must run first; the gone calls after it then
     * leave only the title and animation on screen.
     */
    private fun step2GetDataFail() {
        stopShimmering()
        mSubTittle.gone()
        mPhoneNumberListView.gone()
    }

    /**
     * The subtitle wording depends on the count. For example, 3 numbers give text 4077, while 1 or
     * 0 give 4078. A null response or list leaves the adapter unchanged but still stops the
     * shimmer.
     */
    private fun updatePhoneNumbers(respone: UpdatePersonalInformationRespone?) {
        respone?.phoneNumbers?.let {
            mPhoneNumberListView.visible()
            if(it.size>1)
            {
                mSubTittle.text = StaticDataManager.getStaticText(4077)
            }
            else
            {
                mSubTittle.text = StaticDataManager.getStaticText(4078)
            }

            mPhoneNumberAdapter.setItems(it)
        }
        stopShimmering()
    }

    /**
     * Shows the business-block message only when both the exception and its messageText are
     * non-null; closing it navigates back through mClickButtons.
     */
    private fun multiBusinessBlock(e: BranotecException?) {
        e?.messageText?.let { messageText ->
            showErrorOnBusinessBlock(messageText){
                mClickButtons?.onBack()
            }
        }
    }

    /**
     * Every message with code 10123 overwrites the subtitle, so with several such messages the
     * last one is shown. Without such a message the shimmer keeps running until the phone-number
     * request answers.
     */
    private fun successStep2(respone: UpdatePersonalInformationStep2Respone?) {
        var isErrorOnPhoneUpdate = false
        respone?.messages25?.forEach {
            if (it.messageCode == 10123) {
                mSubTittle.text = it.messageDescription
                isErrorOnPhoneUpdate = true
            }
        }
        if(isErrorOnPhoneUpdate.not()) {
            mViewModel.getPhoneNumbers()
        }else
        {
            stopShimmering()
        }
    }

    /**
     * The layout manager takes its context from the list view, so initView must have found the
     * list first.
     */
    private fun initRecyclerView() {
        mPhoneNumberAdapter = UpdatePersonalInformationAdapter(stepNumber = 2)
        mLinearLayoutManager = LinearLayoutManager(mPhoneNumberListView.context)
        mPhoneNumberListView.layoutManager = mLinearLayoutManager
        mPhoneNumberListView.adapter = mPhoneNumberAdapter
    }

    private fun initText() {
        mTittle.text = StaticDataManager.getStaticText(4076)
        mSubTittle.text = StaticDataManager.getStaticText(4077)
        mFailUpdateTextView.text = StaticDataManager.getStaticText(1794)
    }

    /**
     * BottomConfig receives buttonSecond before buttonFirst. Both buttons use the NEXT action and
     * differ only in their text.
     */
    private fun initButtonsView() {
        val buttonFirst = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        val buttonSecond = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(4080))
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(buttonSecond, buttonFirst)
        mButtonsView.setBottomConfig(mButtonConfig)

        // The negative request code makes startActivityForResult return no result. If the fragment
        // has no activity, the click does nothing and the wizard stays open.
        mButtonsView.setMLeftClicked {
            activity?.let {
                it.startActivityForResult(
                    Intent(it, UpdateInfoIntroActivity::class.java), -1, null
                )
                mClickButtons?.finishWizrd()
            }
        }

        mButtonsView.setMRightClicked {
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Real views are set INVISIBLE rather than gone so they keep their layout space while the
     * placeholders show.
     */
    private fun startShimmering() {
        mShimmerApprove.startShimmering()
        mTittleShimmer.startShimmering()
        mSubTitleShimmer.startShimmering()
        mBottomShimmer.startShimmering()

        mTittleShimmer.visible()
        mSubTitleShimmer.visible()
        mBottomShimmer.visible()
        mShimmerApprove.visible()

        mTittle.visibility = View.INVISIBLE
        mApproveLottie.visibility = View.INVISIBLE
        mSubTittle.visibility = View.INVISIBLE

        // When the isCAPhoneUpdateEnable key is set, the placeholders shrink. For example, the
        // title shimmer becomes 20 high and 250 dp wide, converted to pixels. The subtitle is also
        // removed from layout.
        if(StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable")) {
            mTittleShimmer.setShimmerHeight(20)
            mSubTitleShimmer.setShimmerHeight(13)
            mBottomShimmer.setShimmerHeight(10)
            (mTittleShimmer.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.width = 250.dpToPx()
                mTittleShimmer.layoutParams = it
            }
            (mSubTitleShimmer.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.width = 200.dpToPx()
                mSubTitleShimmer.layoutParams = it
            }
            (mBottomShimmer.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.width = 200.dpToPx()
                mBottomShimmer.layoutParams = it
            }
            mSubTittle.gone()
        }
    }

    /**
     * Several handlers call this, so it can run more than once, and each call replays the Lottie
     * animation.
     */
    private fun stopShimmering() {
        mShimmerApprove.stopShimmering()
        mTittleShimmer.stopShimmering()
        mBottomShimmer.stopShimmering()

        mShimmerApprove.gone()
        mTittleShimmer.gone()
        mSubTitleShimmer.gone()
        mBottomShimmer.gone()

        mTittle.visible()
        mApproveLottie.visible()
        mSubTittle.visible()

        mApproveLottie.playAnimation()
    }

    /**
     * Cancels the Lottie animation when the fragment is destroyed, after the base class has done
     * its own cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        mApproveLottie.cancelAnimation()
    }
}
