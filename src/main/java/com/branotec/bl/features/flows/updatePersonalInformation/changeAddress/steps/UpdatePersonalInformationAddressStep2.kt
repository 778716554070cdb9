/*
 * Runs the second, result step of the change-address flow: placeholders shimmer while the view
 * model loads, then the subtitle gets the returned address and the title, comment and animation
 * appear. observe sends each view-model state to a handler for loaded data, a load failure, step
 * success or a business block. A business block reopens the address flow with the last populated
 * address. The bottom bar's buttons depend on the populator's onlyBack flag, which is read both
 * when the buttons are built and again when the left one is clicked. initView must run before any
 * state arrives, since every handler uses the lateinit views it binds.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.UpdatePersonalInformationAddressFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.viewModel.UpdatePersonalInformationAddressStep2VM
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class UpdatePersonalInformationAddressStep2 :
    BaseVMFlowFragment<UpdatePersonalInformationPopulate, UpdatePersonalInformationAddressStep2VM>(
        UpdatePersonalInformationAddressStep2VM::class.java
    ) {

    /**
     * The three shimmer views stand in for the animation, title and subtitle while loading;
     * startShimmering shows them and hides the real views, and stopShimmering reverses that.
     */
    private lateinit var mShimmerApprove: ShimmerProfile
    private lateinit var mTittleShimmer: ShimmerTextView
    private lateinit var mSubTitleShimmer: ShimmerTextView
    private lateinit var mApproveLottie: LottieAnimationView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Built in initButtonsView and holds one button or two, depending on onlyBack.
     */
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mCommentText: AppCompatTextView
    private lateinit var mSubTittle: AppCompatTextView
    private lateinit var mTittle: AppCompatTextView

    /**
     * Both populate hooks are empty, so this step reads the populate object only through
     * getPopulatorLiveData and writes nothing back.
     */
    override fun collectData(populate: UpdatePersonalInformationPopulate) {}

    override fun populate(populate: UpdatePersonalInformationPopulate?) {}

    /**
     * Always true, so this step never blocks the flow on its own input.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.fragment_update_personal_information_address_step2
    }

    override fun observe() {

        // Any state not matched falls into the empty else branch and leaves the screen as it is,
        // which may mean still shimmering.
        mViewModel.mLiveData.observe(this, { state ->
            when (state) {
                is UpdatePersonalInformationState.Step2GetData -> updateAddressText(state.data)
                is UpdatePersonalInformationState.Step2FailGetData -> step2FailGetData()
                is UpdatePersonalInformationState.SuccessStep2 -> successStep2(state.data)
                is UpdatePersonalInformationState.Step2MultiBusinessBlock -> multiBusinessBlock(state.error)
                else -> {
                }
            }
        })
    }

    override fun initView(view: View) {
        mShimmerApprove = view.findViewById(R.id.updateAddressLottieShimmerStep2)
        mApproveLottie = view.findViewById(R.id.updateAddressLottieStep2)
        mTittle = view.findViewById(R.id.updateAddressTitleStep2)
        mTittleShimmer = view.findViewById(R.id.updateAddressTitleShimmerStep2)
        mButtonsView = view.findViewById(R.id.updateAddressrBottomBarViewStep2)
        mSubTittle = view.findViewById(R.id.updateAddressSubTittleStep2)
        mSubTitleShimmer = view.findViewById(R.id.updateAddresssubTitleShimmerStep2)
        mCommentText = view.findViewById(R.id.updateAddressCommentStep2)

        // Texts are set first, then startShimmering hides the real views until a Step2GetData or
        // Step2FailGetData state reveals them.
        initText()
        initButtonsView()
        startShimmering()
    }

    private fun initText() {
        with(StaticDataManager) {
            mTittle.text = getStaticText(4076)
            // Starts empty; updateAddressText fills it from the first returned address.
            mSubTittle.text = ""
            mCommentText.text = getStaticText(4088)
        }
    }

    private fun startShimmering() {
        mShimmerApprove.startShimmering()
        mTittleShimmer.startShimmering()
        mSubTitleShimmer.startShimmering()
        mShimmerApprove.visible()
        mTittleShimmer.visible()
        mSubTitleShimmer.visible()
        // INVISIBLE rather than gone keeps these views' space in the layout while the placeholders
        // show.
        mTittle.visibility = View.INVISIBLE
        mApproveLottie.visibility = View.INVISIBLE
        mCommentText.visibility = View.INVISIBLE
    }

    private fun stopShimmering() {
        mShimmerApprove.stopShimmering()
        mTittleShimmer.stopShimmering()
        mShimmerApprove.gone()
        mTittleShimmer.gone()
        mSubTitleShimmer.gone()
        mTittle.visible()
        mApproveLottie.visible()
        mCommentText.visible()
        // The animation starts only once it is revealed, so it plays after loading ends rather
        // than behind the placeholder.
        mApproveLottie.playAnimation()
    }

    private fun initButtonsView() {
        val leftButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        val rightButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(4080))
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        // With onlyBack true the bar gets only leftButtonConfig; otherwise both configs are
        // passed, the right one first.
        if (getPopulatorLiveData()?.value?.onlyBack == true) {
            mButtonConfig = BottomConfig(leftButtonConfig)
        } else {
            mButtonConfig = BottomConfig(rightButtonConfig, leftButtonConfig)
        }

        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            // onlyBack is read again at click time, so the branch follows the populator's current
            // value, not the one used to build the buttons.
            if (getPopulatorLiveData()?.value?.onlyBack == true) {
                activity?.setResult(Activity.RESULT_OK)
                mClickButtons?.finishWizrd()
            } else {
                // If the fragment is detached, activity is null and the click does nothing, not
                // even finishing the wizard.
                activity?.apply {
                    val intent = Intent(this, UpdateInfoIntroActivity::class.java)
                    // A negative request code means no result is delivered back, so this behaves
                    // like a plain start of the intro screen.
                    startActivityForResult(intent, -1)
                    mClickButtons?.finishWizrd()
                }
            }
        }

        // The right button only closes the wizard and sets no result here.
        mButtonsView.setMRightClicked {
            mClickButtons?.finishWizrd()
        }
    }

    private fun multiBusinessBlock(data: BranotecException?) {
        // Nothing is shown when the exception or its messageText is null.
        data?.apply {
            messageText?.apply {
                showErrorOnBusinessBlock(this, dialogConfig = { dialog -> dialog.apply {
                    // Closing the dialog and pressing its positive button do the same thing:
                    // reopen the address flow carrying the last populated address under the
                    // update_address_business_block key, then finish this wizard.
                    closeClickListener {
                        this@UpdatePersonalInformationAddressStep2.activity?.apply {
                            val intent = Intent(this, UpdatePersonalInformationAddressFlowActivity::class.java)
                            val addresses : List<UpdatePersonalInformationData>? = getPopulatorLiveData()?.value?.addresses
                            addresses?.apply {
                                // The last element is chosen, so with three populated addresses
                                // addresses[2] is passed.
                                intent.putExtra("update_address_business_block", addresses[this.size - 1])
                            }
                            startActivityForResult(intent, -1)
                            mClickButtons?.finishWizrd()
                        }
                    }
                    positiveClickListener {
                        this@UpdatePersonalInformationAddressStep2.activity?.apply {
                            val intent = Intent(this, UpdatePersonalInformationAddressFlowActivity::class.java)
                            val addresses : List<UpdatePersonalInformationData>? = getPopulatorLiveData()?.value?.addresses
                            addresses?.apply {
                                intent.putExtra("update_address_business_block", addresses[this.size - 1])
                            }
                            startActivityForResult(intent, -1)
                            mClickButtons?.finishWizrd()
                        }
                    }
                } })
            }
        }
    }


    private fun step2FailGetData() {
        stopShimmering()
        // stopShimmering makes the comment visible, so it must be hidden again after that call; on
        // failure the title and animation show but the comment does not.
        mCommentText.visibility = View.INVISIBLE
    }

    private fun successStep2(data: UpdatePersonalInformationStep2Respone) {
        // The response data is unused; only the toolbar callbacks change, the first setting
        // RESULT_OK and finishing the host activity and the second doing nothing.
        updateToolbarListeners({
            activity?.apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, {})
    }

    fun updateAddressText(data: UpdatePersonalInformationRespone) {
        // Only the first address is used; when addresses is null or empty the subtitle stays empty
        // but shimmering still stops.
        data.addresses?.firstOrNull()?.apply {
            mSubTittle.text = accountAddress
        }
        stopShimmering()
    }
}
