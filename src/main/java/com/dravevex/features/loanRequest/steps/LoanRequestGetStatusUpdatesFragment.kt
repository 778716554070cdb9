/*
 * Runs one step of a loan-request flow: a switch chooses whether to get status updates, and if so
 * a phone number is needed. initView binds the views, then sets the static texts and wires the
 * switch and the bottom proceed button, whose click calls mClickButtons?.onProceed(). populate
 * offers the phone numbers from the loan-request data as suggestions and restores any prefix and
 * number chosen earlier. conditionSatisfied checks the phone only while the switch is on, and
 * onConditionNotSatisfied flags the field. collectData writes the split phone into the shared
 * populatorLiveData value and the switch state into the passed data.
 */
package com.dravevex.features.loanRequest.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.view.UpperGreyHeader

/**
 * Flow step typed on LoanRequestPopulate data and the LoanRequestFlowQuestionVM view model, whose
 * class reference is passed to the base class.
 */
class LoanRequestGetStatusUpdatesFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>(
    LoanRequestFlowQuestionVM::class.java) {
    /**
     * Returns null for the screen name; this step sends its screen-view event from populate.
     */
    override fun getScreenName(): String? {
        return null
    }

    private lateinit var topHeader: UpperGreyHeader
    private lateinit var proceedBtn: CreditBottomBarView
    private lateinit var stepInstructionOverviewTv: AppCompatTextView
    private lateinit var stepInstructionsSubtitleTv: AppCompatTextView
    private lateinit var toggleBtn: SwitchBtnView
    private lateinit var phoneDetailsExpandable: ExpandableLayoutContainer
    private lateinit var phoneNumberEt : AutoCompletePhoneEditText

    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_get_status_updates
    }

    override fun initView(view: View) {
        super.initView(view)
        topHeader = view.findViewById(R.id.get_status_updates_upper_header)
        stepInstructionOverviewTv = view.findViewById(R.id.step_overview)
        stepInstructionsSubtitleTv = view.findViewById(R.id.instructions_subtitle)
        toggleBtn = view.findViewById(R.id.get_updates_toggle)
        phoneDetailsExpandable = view.findViewById(R.id.get_updates_phone_details_expandable_layout)
        phoneNumberEt = view.findViewById(R.id.get_status_updates_phone_et)
        proceedBtn = view.findViewById(R.id.get_status_updates_proceed_btn)

        // Both helpers read the view fields bound above, so they must run after every
        // findViewById.
        setInitialValues()
        setViewsLogic()

    }

    private fun setInitialValues() {
        stepInstructionOverviewTv.text =
            GreenStaticDataManager.getStaticText(276)
        stepInstructionsSubtitleTv.text =
            GreenStaticDataManager.getStaticText(277)
        toggleBtn.registerLifeCycle(lifecycle)
        toggleBtn.setPositiveBtnText(
            GreenStaticDataManager.getStaticText(278))
        toggleBtn.setNegativeBtnText(
            GreenStaticDataManager.getStaticText(279))
        phoneDetailsExpandable.setExpanded(false)
        phoneDetailsExpandable.setExpanded(true)
        phoneNumberEt.setHint(GreenStaticDataManager.getStaticText(280))
    }

    private fun setViewsLogic() {
        // A positive choice collapses the phone details and any other choice expands them, so the
        // section follows the switch.
        toggleBtn.mOnSwitchClicked = { isPositive:Boolean ->
            phoneDetailsExpandable.setExpanded(!isPositive)
        }
        // The bottom bar observes the fragment lifecycle; its config is then built as an enabled,
        // big NEXT button.
        lifecycle.addObserver(proceedBtn)
        val buttonConfig = BottomButtonConfig
            .Builder()
            .setText(GreenStaticDataManager.getStaticText(98))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        val bottomConfig = BottomConfig(buttonConfig)
        proceedBtn.setBottomConfig(bottomConfig)
        proceedBtn.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Accessibility focus goes to the upper header.
     */
    override fun requestViewForAccessibility(): View?  = topHeader

    /**
     * With the switch on, the step passes only when the phone's unformatted text passes the prefix
     * validation, read from the first element of its pair; with the switch off it always passes.
     */
    override fun conditionSatisfied(): Boolean = if (toggleBtn.getCurrentState()) {
        toggleBtn.getCurrentState() && ValidationUtils.validatePhonePrefixAndErrorCode(
            phoneNumberEt.unformattedText).first
    } else {
        true
    }

    /**
     * The data is ignored; the phone field gets an error and takes focus.
     */
    override fun onConditionNotSatisfied(data: LoanRequestPopulate?) {
        phoneNumberEt.setError(getString(R.string.phone_error_text))
        phoneNumberEt.requestFocus()
    }

    override fun populate(data: LoanRequestPopulate?) {
        // Runs only when the loan-request data has a phone list; each non-null number with a
        // prefix becomes an autocomplete suggestion.
        data?.mLoanRequestInit?.phoneNumbers?.let { phoneNumbers ->
            phoneNumbers.forEach {
                it?.phoneNumberIncludePrefix?.let { fPhoneStr -> phoneNumberEt.addValue(fPhoneStr) }
            }

            // For a non-empty list, the first number's prefixed form goes into the text field as
            // the default.
            if (data?.mLoanRequestInit?.phoneNumbers != null && data.mLoanRequestInit?.phoneNumbers?.size != null && data.mLoanRequestInit?.phoneNumbers?.size != 0) {
                data.mLoanRequestInit?.phoneNumbers?.get(0) // first number which stored in api populator
                    ?.phoneNumberIncludePrefix?.let {
                    phoneNumberEt.mEditText.setText(
                        data.mLoanRequestInit?.phoneNumbers?.get(
                            0)?.phoneNumberIncludePrefix)
                }
            }

            // Picking a suggestion puts its first value into the field, and the enter key hides
            // the keyboard; both subscriptions are added to the base composite disposable.
            mBaseCompositeDisposable.addAll(
                phoneNumberEt.itemClicks().subscribe { stringStringPair: Pair<String, String?> ->
                    phoneNumberEt.setText(stringStringPair.first) }, phoneNumberEt.onEnterKeyEvent.subscribe {
                    context?.let { it1 -> hideKeyboard(it1, phoneNumberEt.mEditText) }
                }
            )
        }

        // The screen-view event is sent only when an analytics reporter is set and the fragment
        // has an activity.
        activity?.takeIf{ LoansAnalytics.reporter != null}?.let{
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_banker_sms",it)
        }

        // A prefix and number saved by an earlier collectData replace the default, joined with a
        // dash, e.g. 052 and 1234567 become 052-1234567.
        if (populatorLiveData?.value?.mPhoneNumberSelectedPrefix != null && populatorLiveData?.value?.mPhoneNumberSelected != null){
            phoneNumberEt.setText("${populatorLiveData?.value?.mPhoneNumberSelectedPrefix}-${populatorLiveData?.value?.mPhoneNumberSelected}")
        }
    }

    override fun collectData(data: LoanRequestPopulate) {
        // When phoneParts has more than one part, index 0 is taken as the prefix and index 1 as
        // the number.
        val phoneSplit = phoneNumberEt.phoneParts

        if (phoneSplit.size > 1) {
            populatorLiveData?.value?.mPhoneNumberSelectedPrefix = phoneSplit[0]
            populatorLiveData?.value?.mPhoneNumberSelected = phoneSplit[1]
        } else {
            // Without split parts, a 10-character entry with no dash is cut into a 3-character
            // prefix and a 7-character number, e.g. 0521234567 gives 052 and 1234567; any other
            // input leaves the stored values as they were.
            if (phoneNumberEt.mEditText.length() == 10 && phoneNumberEt.mEditText.text?.contains("-") != true) {
                populatorLiveData?.value?.mPhoneNumberSelectedPrefix = phoneNumberEt.mEditText.text.toString().take(3)
                populatorLiveData?.value?.mPhoneNumberSelected = phoneNumberEt.mEditText.text.toString().takeLast(7)
            }
        }
        // The switch state goes on the passed data, while the phone fields live in
        // populatorLiveData.
        data?.mPhoneNumberSelectedStatus = toggleBtn.mButtonStatusEnabled
    }

    override fun cleanStepOnBack(data: LoanRequestPopulate) {
        super.cleanStepOnBack(data)
        // Going back re-expands the phone details after the base cleanup.
        phoneDetailsExpandable.setExpanded(true)
    }

    /**
     * Nothing is observed from the view model for this step.
     */
    override fun observe() {
    }
}
