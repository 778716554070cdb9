/*
 * Runs the first step of a phone collection flow as a fragment. initView binds the views and the
 * bottom button, and a switch toggles between entering a local phone number and an abroad option.
 * The bottom button or the enter key asks the flow to proceed. conditionSatisfied validates the
 * local number and then opens an OTP dialog with a PhoneCollectionRequest, and a successful OTP
 * result sets needToContinue so that the next check passes once. The view model reports validation
 * errors through live data, and flowType comes from populate and is sent in the request.
 */
package com.branotec.bl.features.flows.phoneCollection.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionState
import com.branotec.bl.features.flows.phoneCollection.viewmodel.PhoneCollectionStep1VM
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.model.pullpullatur.PhoneCollectionPopulate
import com.branotec.bl.model.request.phoneCollection.PhoneCollectionRequest
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.ValidationUtils
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable

class PhoneCollectionStep1 : BaseVMFlowFragment<PhoneCollectionPopulate, PhoneCollectionStep1VM>(PhoneCollectionStep1VM::class.java) {

    private lateinit var mHeaderText: AppCompatTextView
    private lateinit var mPhoneDescription: AppCompatTextView
    private lateinit var mPhoneSwitch: SwitchBtnView
    private lateinit var mAutoCompleteAbroadPhoneTxt: AppCompatTextView
    private lateinit var mAutoCompleteIsraeliPhone: PhoneEditText
    private lateinit var mMyPhoneText: AppCompatTextView
    /**
     * Set true only after OTP success and consumed by the next conditionSatisfied call, which
     * clears it and returns true.
     */
    private var needToContinue: Boolean = false
    /**
     * True while the local phone option is chosen; it decides which number, type and validation
     * conditionSatisfied uses, and whether errors are shown.
     */
    private var mSwitchChoose = true
    /**
     * Sent in the request until populate replaces it.
     */
    private var flowType: String = "kbaoptional"
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private val mCompositeDisposable = CompositeDisposable()
    private lateinit var mPhoneCollectionRequest:PhoneCollectionRequest
    /**
     * Tracks the switch for the bottom button: true proceeds with the flow, while false opens a
     * web page instead.
     */
    private var localPhone = true

    fun setNeedToContinue(needToContinue:Boolean){
      this.needToContinue=needToContinue
    }


    override fun getLayout(): Int {
        return R.layout.fragment_phone_collection_step1
    }

    override fun initView(view: View) {
        super.initView(view)
        mPhoneDescription = view.findViewById(R.id.phone_collection_step1_header_text)
        mPhoneSwitch = view.findViewById(R.id.phone_collection_step1_phone_switch)
        mAutoCompleteAbroadPhoneTxt = view.findViewById(R.id.phone_collection_step1_abroad_phone_number_txt)
        mAutoCompleteIsraeliPhone = view.findViewById(R.id.phone_collection_step1_israeli_phone_number)
        mHeaderText = view.findViewById(R.id.phone_collection_step1_header_bg_text)
        mMyPhoneText = view.findViewById(R.id.phone_collection_step1_my_phone)
        // The switch and the bottom bar are registered with the fragment lifecycle before they are
        // configured.
        mPhoneSwitch.registerLifeCycle(lifecycle)
        mButtonsView = view.findViewById(R.id.phoneCollectionDepositButtonsView)
        lifecycle.addObserver(mButtonsView)

        mAutoCompleteIsraeliPhone.setTextFilter(StaticDataManager.getStaticText(373))
        // The initial config matches the local option, which is the starting value of both
        // mSwitchChoose and localPhone.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(getString(R.string.phone_collection_btn_accept))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // The left click branches on localPhone, so the button text set in onPhoneSpotChanged must
        // stay in step with this choice.
        mButtonsView.setMLeftClicked {
            if (localPhone) {
                mClickButtons?.onProceed()
            } else {
                context?.openWebUrl("https://login.bank.example")
            }
        }

        initStep1()
    }

    private fun initStep1() {
        mPhoneSwitch.setPositiveBtnText(StaticDataManager.getStaticText(1689))
        mPhoneSwitch.setNegativeBtnText(StaticDataManager.getStaticText(1690))
        mPhoneSwitch.mChopchickEnabled = true
        // The switch callback passes the inverse of its value, so a false from the switch selects
        // the local option.
        mPhoneSwitch.mOnSwitchClicked = { onPhoneSpotChanged(!it) }

        mHeaderText.text = StaticDataManager.getStaticText(1694)
        mPhoneDescription.text = StaticDataManager.getStaticText(1691)
        mMyPhoneText.text = StaticDataManager.getStaticText(1695)

        Glassbox.disableViewSensitivity(mAutoCompleteIsraeliPhone.mEditText)

        // Pressing enter in the phone field proceeds just like the button does; the subscription
        // is cleared in onDestroyView.
        mCompositeDisposable.add(mAutoCompleteIsraeliPhone.onEnterKeyEvent
                .subscribe {
                    mClickButtons?.onProceed()
                })
    }

    /**
     * Rebuilds the whole bottom config for each choice rather than only changing its text, and
     * swaps which input is visible; INVISIBLE keeps the hidden view's layout space.
     */
    private fun onPhoneSpotChanged(state: Boolean) {
        mSwitchChoose = state
        if (state) {
            mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                    .setText(getString(R.string.phone_collection_btn_accept))
                    .setBehaviourStates( BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize( BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction( BottomButtonConfig.BottomAction.NEXT).build())
            mButtonsView.setBottomConfig(mButtonConfig)
            localPhone = true
            mAutoCompleteIsraeliPhone.setVisibility(View.VISIBLE)
            mAutoCompleteAbroadPhoneTxt.visibility = View.INVISIBLE
        } else {
            mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                    .setText("לאתר")
                    .setBehaviourStates( BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize( BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction( BottomButtonConfig.BottomAction.NEXT).build())
            mButtonsView.setBottomConfig(mButtonConfig)
            localPhone = false
            mAutoCompleteIsraeliPhone.setVisibility(View.INVISIBLE)
            mAutoCompleteAbroadPhoneTxt.visibility = View.VISIBLE
            // Clearing the local field means switching back to the local option starts from an
            // empty number.
            mAutoCompleteIsraeliPhone.setText("")
        }
    }

    override fun observe() {
        // Both validation error states go through showErrorText, which drops them while the abroad
        // option is chosen.
        mViewModel.mLiveData.observe(this) {
            if (it is PhoneCollectionState.ErrorIsraeliPhoneValidation) {
                showErrorText(it.error)
            } else if (it is PhoneCollectionState.ErrorAbroadPhoneValidation) {
                showErrorText(it.error)
            }
        }
    }

    private fun showErrorText(s: String?) {
        if (mSwitchChoose) {
            mAutoCompleteIsraeliPhone.setError(s)
        }
    }

    /**
     * Gate for the flow. With the local option, the unformatted number must pass the prefix check
     * and be exactly 10 digits long, so a 10-digit number can pass but a 9-digit one fails. The
     * abroad option always validates, with an empty number. A missing session guid becomes an
     * empty string.
     */
    override fun conditionSatisfied(): Boolean {
        val guid: String = SessionManager.getInstance()?.guid ?: ""
        var phoneType: String = ""
        var phoneNumber: String = ""
        var isValid: Boolean
        if (mSwitchChoose) {
            phoneType = "60"
            phoneNumber = mAutoCompleteIsraeliPhone.getUnformattedText()
            isValid = ValidationUtils.validatePhonePrefix(mAutoCompleteIsraeliPhone.unformattedText) && mAutoCompleteIsraeliPhone.unformattedText.length == 10
        } else {
            phoneType = "66"
            phoneNumber = ""
            isValid = true
        }
        if (isValid) {

            // Second pass after OTP success: returns true once and resets the flag, so a later
            // check opens the OTP dialog again.
            if(needToContinue){
                setNeedToContinue(false)
                return true
            }
            mPhoneCollectionRequest = PhoneCollectionRequest(phoneType,"",phoneNumber,"","",this.flowType,guid,"sms")
            // The dialog result arrives later through the callback. Success sets the flag and asks
            // the flow to proceed again, failure leaves the flag false, and cancel or a new
            // activity finishes the hosting activity.
            OtpContainerDialog.start(childFragmentManager, Source.PhoneCollectionOtp(mPhoneCollectionRequest), true, false, false) { otpActionStatus ->
                run {
                    when (otpActionStatus) {
                        is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                           setNeedToContinue(true)
                            mClickButtons?.onProceed()
                        }
                        is OtpContainerDialog.OtpActionStatus.OnFailure -> {
                            setNeedToContinue(false)
                        }
                        is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                            setNeedToContinue(false)
                            requireActivity().finish()
                        }

                        is OtpContainerDialog.OtpActionStatus.StartNewActivity ->{
                            requireActivity().finish()
                        }
                        else -> {}
                    }
                }
            }
            // needToContinue is false here, since the true case returned above, so this first pass
            // never advances the flow by itself.
            return needToContinue
        }
        return false
    }

    /**
     * Only the local option is sent to the view model for detailed validation, and its result
     * comes back through observe.
     */
    override fun onConditionNotSatisfied() {
        if (mSwitchChoose) {
            mViewModel.checkIsraeliPhoneValidations(mAutoCompleteIsraeliPhone.formattedText, mAutoCompleteIsraeliPhone.unformattedText)
        }
    }

    override fun populate(populate: PhoneCollectionPopulate?) {
        // A null populate or a null kbaType yields the text "null" through toString.
        flowType = populate?.kbaType.toString()
    }

    override fun collectData(populate: PhoneCollectionPopulate) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the enter-key subscription but keeps the container usable if the view is
        // created again.
        mCompositeDisposable.clear()
    }
}
