/*
 * Shows one informational step of a written-communication flow. populate fills an animation, the
 * titles, a main button and an optional second link from the step2Data of the populated model.
 * initBtnLogic wires the main button and the second link either to open a web page or to finish
 * the flow with a deep link number. Both click paths read the populator LiveData when the tap
 * happens, not values cached by populate. If neither path applies, a not-found screen starts with
 * request code 90, and onActivityResult passes its result on to the hosting activity.
 */
package com.branotec.bl.features.writtencommunication.steps.digitalempwerment

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.extensions.openWebUrlTitleWithContact
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.writtencommunication.WrittenComDeepLinkNotFound
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.digitalempwerment.WrittenComStep1DigitalEmpowermentVM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Each lateinit view below is bound in initView, so populate and the click handlers must not run
 * before initView.
 */
class Step1DigitalEmpowerment : BaseVMFlowFragment<WrittenComPopulate, WrittenComStep1DigitalEmpowermentVM>(WrittenComStep1DigitalEmpowermentVM::class.java) {

    private lateinit var mAnimation: LottieAnimationView
    private lateinit var mBoldTitle: AppCompatTextView
    private lateinit var mRegularTitle: AppCompatTextView
    private lateinit var mBottomRegularText: AppCompatTextView
    private lateinit var mBottomLinkText: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Rebuilt on every populate call, so the button text always follows the latest populate model.
     */
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mConstraintLayout: ConstraintLayout
    /**
     * Shown together with mBottomLinkText, and only when a second link name exists.
     */
    private lateinit var mBottomLinkTextCover: ClickableConstraintLayout

    override fun getLayout(): Int {
        return R.layout.fragment_written_com_step_system_name2
    }

    override fun initView(view: View) {
        super.initView(view)
        view.run {
            mButtonsView = findViewById(R.id.written_com_step_system_name2_buttons)
            mBoldTitle = findViewById(R.id.written_com_step_system_name2_bold_title)
            mRegularTitle = findViewById(R.id.written_com_step_system_name2_regular_title)
            mAnimation = findViewById(R.id.written_com_step_system_name2_image)
            mBottomRegularText = findViewById(R.id.written_com_step_system_bottom_text)
            mBottomLinkText = findViewById(R.id.written_com_step_system_bottom_text_link)
            mConstraintLayout = findViewById(R.id.written_com_step_system_constraint_layout)
            mBottomLinkTextCover = findViewById(R.id.written_com_step_system_bottom_text_link_cover)
        }

        // Runs after the views are bound, because it uses mButtonsView and mBottomLinkText, and
        // reading an unset lateinit would throw.
        initBtnLogic()
    }

    private fun initBtnLogic() {
        // Registers the bar as an observer so it receives this fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        // Indication 2 opens the link as a web page; otherwise the link is treated as a deep link number
        mButtonsView.mLeftClicked = {
            when {
                // The indication string goes through toIntOrNull, so "2" matches, while null or
                // non-numeric text such as "x" gives null and moves on to the deep link check.
                getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentFirstLinkIndication?.toIntOrNull() == 2 ->
                    requireContext().openWebUrlTitleWithContact(getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentLinkMob.orEmpty()){
                        mClickButtons?.onBack()
                    }
                // A missing or non-numeric link becomes -1 before lookup, and the deep link branch
                // needs both getActionTypeById and isEnabled to accept the same number.
                ActionTypeEnum.getActionTypeById(getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentLinkMob?.toIntOrNull() ?: -1) != null
                        &&
                        ActionTypeEnum.isEnabled(getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentLinkMob?.toIntOrNull() ?: -1)
                ->{
                    // The number goes into the shared DeepLinkData.mDeepLinkNum before setResult
                    // and finishWizrd, so it is already set when the flow closes.
                    DeepLinkData.mDeepLinkNum = getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentLinkMob?.toIntOrNull() ?: -1
                    activity?.setResult(250)
                    mClickButtons?.finishWizrd()
                }
                else -> { goToDeepLinkNotFound() }
            }
        }

        // Adding the subscription to mBaseCompositeDisposable ties it to the base fragment's
        // disposal, and throttleFirst ignores further taps for Constants.BUTTON_DURATION
        // milliseconds after the first.
        mBaseCompositeDisposable.add(
            RxView.clicks(mBottomLinkText)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    when {
                        getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentSecondLinkIndication?.toIntOrNull() == 2 ->
                            requireContext().openWebUrl(getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentSecondLink.orEmpty())
                        // Unlike the main button, the second link counts as a deep link only when
                        // its indication is exactly 1. Null, 3 or any other value goes to the
                        // not-found screen.
                        getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentSecondLinkIndication?.toIntOrNull() == 1 -> {
                            if (ActionTypeEnum.getActionTypeById(getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentSecondLink?.toIntOrNull() ?: -1) != null
                                    &&
                                    ActionTypeEnum.isEnabled(getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentSecondLink?.toIntOrNull() ?: -1)
                            ) {
                                DeepLinkData.mDeepLinkNum =
                                        getPopulatorLiveData()?.value?.step2Data?.parametersList?.digitalEmpowermentSecondLink?.toIntOrNull()
                                                ?: -1
                                activity?.setResult(250)
                                mClickButtons?.finishWizrd()
                            } else goToDeepLinkNotFound()
                        }
                        else -> goToDeepLinkNotFound()
                    }
                }
        )
    }

    private fun goToDeepLinkNotFound(){
        // Request code 90 is the code onActivityResult checks for when this screen returns.
        startActivityForResult(Intent(requireActivity(), WrittenComDeepLinkNotFound::class.java), 90)
        requireActivity().overridePendingTransition(R.anim.left_enter, R.anim.right_exit)
    }

    override fun populate(populate: WrittenComPopulate?) {
        mAnimation.setAnimation(
            if (populate?.step2Data?.thirdLevelCode != null && populate.step2Data?.thirdLevelCode == 1047)
                R.raw.moving_mobile_phone
            else R.raw.moving_desktop_computer
        )
        mAnimation.playAnimation()
        mBoldTitle.text = populate?.step2Data?.valueName

        mRegularTitle.text = populate?.step2Data?.parametersList?.digitalEmpowermentDesc
        // When StaticDataManager.isMale is false, the female description replaces the default only
        // if it is non-null. An empty female string still overwrites it.
        if (!StaticDataManager.isMale)
            populate?.step2Data?.parametersList?.digitalEmpowermentDescFemale?.let { mRegularTitle.text = it }

        mButtonConfig =
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(populate?.step2Data?.parametersList?.digitalEmpowermentLinkName.orEmpty())
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )
        mButtonsView.setBottomConfig(mButtonConfig)

        // A null or empty second description leaves mBottomRegularText with whatever visibility
        // the layout gives it, because nothing here hides it.
        populate?.step2Data?.parametersList?.digitalEmpowermentSecondDesc?.let {
            if (it.isNotEmpty()) {
                mBottomRegularText.text = it
                mBottomRegularText.visible()
            }
        }
        populate?.step2Data?.parametersList?.digitalEmpowermentSecondLinkName?.let {
            if (it.isNotEmpty()) {
                mBottomLinkText.text = it
                mBottomLinkText.visible()
                mBottomLinkTextCover.visible()
            }
        }

        // Without a second link the buttons are pinned to the bottom of the layout
        if (populate?.step2Data?.parametersList?.digitalEmpowermentSecondLinkName.isNullOrEmpty()) {
            val set = ConstraintSet()
            set.clone(mConstraintLayout)
            // The existing bottom constraint is cleared before the new one is connected, so the
            // XML anchor is replaced rather than combined.
            set.clear(mButtonsView.id, ConstraintSet.BOTTOM)
            set.connect(mButtonsView.id,ConstraintSet.BOTTOM ,mConstraintLayout.id,ConstraintSet.BOTTOM)
            // Adds dpToPx(30) above and below the bar, and the constraint set is applied
            // afterwards.
            mButtonsView.setPadding(0, dpToPx(30),0, dpToPx(30))
            set.applyTo(mConstraintLayout)
        }
    }

    override fun toolbarBackListeners() {
        // Back from the toolbar only sets result code 10000 on the host activity and does not
        // finish it here.
        activity?.setResult(10000)
    }

    override fun toolbarCloseListeners() {
        // Close from the toolbar sets result code 260 the same way.
        activity?.setResult(260)
    }

    override fun conditionSatisfied(): Boolean {
        // Returning true means this step never blocks moving on.
        return true
    }

    /**
     * Nothing on this step writes back into the populate model.
     */
    override fun collectData(populate: WrittenComPopulate) {
    }

    override fun onStop() {
        // Cancelling before super.onStop stops the Lottie animation while the fragment is not
        // visible, and populate starts it again with playAnimation.
        mAnimation.cancelAnimation()
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 90) {
            when (resultCode) {
                // For codes 2 and 7, three extras are copied into a new Intent, using the defaults
                // 0, -1 and false when data is null or an extra is missing.
                2,
                7 -> {
                    val intent = Intent()
                    intent.putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0) ?: 0)
                    intent.putExtra("go_to_tab", data?.getIntExtra("go_to_tab", -1) ?: -1)
                    intent.putExtra("go_to_zero_state", data?.getBooleanExtra("go_to_zero_state", false) ?: false)
                    activity?.setResult(resultCode, intent)
                    mClickButtons?.finishWizrd()
                }
                 // For codes 230 and 250, the code is passed on without extras, and the activity
                 // is finished directly instead of through finishWizrd.
                 230,
                 250 -> {
                    activity?.setResult(resultCode)
                    activity?.finish()
                }
            }
        }
        // Any other request or result code is ignored here, but super still receives every call.
        super.onActivityResult(requestCode, resultCode, data)
    }

}
