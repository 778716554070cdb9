/*
 * Lets the user edit a list of phone numbers in a flow step. The user can mark one list entry,
 * toggle entries through the adapter's second callback, or type a new number that is checked
 * against server-supplied prefixes. The view model's SuccessInit state feeds successInit, which
 * builds mCopyList from the server list, sorts prefixes by phoneType and records the server's
 * first code-7 entry. Adapter callbacks, the radio button, the switch and the add button all
 * change mCopyList and the editor's visibility. The bottom button reads that shared state to
 * either proceed or open one of two OTP dialogs first. collectData then writes mCopyList, a
 * trimmed systems list and any typed number into the populate object.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.StaticDataManager.getStaticText
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdatePersonalInformationAdapter
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationPhoneStep1VM
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.networkmanager.Constants
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * The base class receives the populate type and the view model class; mViewModel, mClickButtons
 * and mBaseCompositeDisposable used below come from it.
 */
class UpdatePersonalInformationPhoneStep1 : BaseVMFlowFragment<UpdatePersonalInformationPopulate, UpdatePersonalInformationPhoneStep1VM>(
    UpdatePersonalInformationPhoneStep1VM::class.java) {
    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mAddPhoneButton: BranotecButtonView
    private lateinit var mUpperText: AppCompatTextView
    private lateinit var mSwitchButton: SwitchBtnView
    private lateinit var mPhoneEditText: PhoneEditText
    private lateinit var mInfoTextBottomPhoneEdit: AppCompatTextView
    private lateinit var mRadioButtonSelectedPhone: AppCompatRadioButton
    private lateinit var mRadioButtonSelectedText: AppCompatTextView
    private lateinit var mSeparatorText: AppCompatTextView
    private lateinit var mPhoneNumberListView: RecyclerView
    private lateinit var mPhoneNumberAdapter: UpdatePersonalInformationAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAllAccount: AppCompatTextView
    private lateinit var mScrollView: ScrollView
    private lateinit var mErrorText: AppCompatTextView
    /**
     * Server response kept unchanged; the Next button compares against its phone list, and the add
     * button and switch restore the code-7 entry from it.
     */
    private var mData: UpdatePersonalInformationRespone? = null
    /**
     * Working list built from new UpdatePersonalInformationData objects, one per server entry and
     * in the same order, so index i here and in mData.phoneNumbers refer to the same number.
     * Adapter callbacks only ever change this list.
     */
    private var mCopyList: ArrayList<UpdatePersonalInformationData>? = null
    /**
     * Becomes true only after the UpdatePhone OTP dialog reports success; collectData then marks
     * the populate object accordingly.
     */
    private var isFromCa = false

    /**
     * successInit fills these: prefixes with phoneType 1 go to the home list, any other phoneType
     * to the cel list, and every prefix to the combined list.
     */
    private var homePhonePrefixesList = ArrayList<String>()
    private var celPhonePrefixesList = ArrayList<String>()
    private var allPhonePrefixesList = ArrayList<String>()

    /**
     * fullPhoneNumber of the first server entry with variousAddressCode 7, or empty if there is
     * none; needToStartCaService compares against it.
     */
    private var mFirstPrimaryPhone: String = ""
    /**
     * Both are written as side effects of needToStartCaService, so they hold current values only
     * right after that call.
     */
    private var mPrimaryPhoneForCa: String = ""
    private var mAddressIdForCa: String = ""

    /**
     * The init calls run in this order so the adapter exists before initListener wires clicks that
     * call changePrimiryPhone and setItems on it.
     */
    override fun initView(view: View) {
        super.initView(view)
        mHeader = view.findViewById(R.id.updatePhoneNumberHeaderStep1)
        mAddPhoneButton = view.findViewById(R.id.updatePhoneNumberNewPhoneButtonStep1)
        mUpperText = view.findViewById(R.id.updatePhoneNumberUpperTextStep1)
        mSwitchButton = view.findViewById(R.id.updatePhoneNumberSwitchButtonStep1)
        mPhoneEditText = view.findViewById(R.id.updatePhoneNumberPhoneEditTextStep1)
        mRadioButtonSelectedPhone = view.findViewById(R.id.updatePhoneNumberRadioButtonSelectedStep1)
        mRadioButtonSelectedText = view.findViewById(R.id.updatePhoneNumberRadioButtonTextStep1)
        mSeparatorText = view.findViewById(R.id.updatePhoneNumberSepratorTextStep1)
        mPhoneNumberListView = view.findViewById(R.id.updatePhoneNumberListStep1)
        mInfoTextBottomPhoneEdit = view.findViewById(R.id.updatePhoneNumbeInfoTextBottomPhoneEdit)
        mButtonsView = view.findViewById(R.id.updatePhoneNumberBottomBarViewStep1)
        mAllAccount = view.findViewById(R.id.updatePhoneNumberAllAccountStep1)
        mScrollView = view.findViewById(R.id.updatePhoneNumberScrollStep1)
        mErrorText = view.findViewById(R.id.updatePhoneNumberErrorTextStep1)


        initText()
        initRecyclerView()
        initListener()
        initButtonsView()
    }

    /**
     * Sets up the single bottom button and the decision tree that runs when it is clicked.
     */
    private fun initButtonsView() {
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getStaticText(4084))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // With the editor shown, an invalid number stops here, because validatePhoneNumber has
        // already set the error. With the editor hidden, only the list changes are judged.
        mButtonsView.setMLeftClicked {
            if (mPhoneEditText.isVisible()) {
                if (validatePhoneNumber()) {
                    // getCurrentState() true is the state in which the prefix regex and
                    // collectData use phoneType 2 prefixes.
                    if (mSwitchButton.getCurrentState()) {
                        if (StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable")) {
                            // The radio asks for the new number to become the code-7 entry. The
                            // address id is cleared, and the number is formatted before it goes to
                            // the UpdatePhone OTP.
                            if (mRadioButtonSelectedPhone.isChecked) {
                                mAddressIdForCa = ""
                                openCaOtp(mPhoneEditText.numbersToFormatted(mPhoneEditText.getUnformattedText()))
                            } else {
                                // With the radio unchecked, a list entry holds code 7. If that
                                // entry is the server's original, only the six-digit OTP for the
                                // new number runs; otherwise the error is put on that row instead
                                // of proceeding.
                                if (!needToStartCaService()) {
                                    openOtp()
                                } else {
                                    showErrorOnRecycle(StaticDataManager.getStaticText(1795))
                                }
                            }
                        } else {
                            if (mSwitchButton.getCurrentState()) {
                                openOtp()
                            } else {
                                mClickButtons?.onProceed()
                            }
                        }
                    } else {
                        // needToStartCaService runs first and refreshes mPrimaryPhoneForCa, so
                        // openCaOtp receives the current code-7 number. It also runs when the flag
                        // is off.
                        if (needToStartCaService() && StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable")) {
                            openCaOtp(mPrimaryPhoneForCa)
                        } else {
                            mClickButtons?.onProceed()
                        }
                    }
                }
            } else {
                // List.equals compares element by element, so when mCopyList matches the server
                // list the user is shown an error and nothing proceeds.
                if (mData?.phoneNumbers?.equals(mCopyList) == true) {
                    setErrorText(getStaticText(1793))
                } else {
                    // Before leaving, every code-7 entry in the working list gets actionCode 3;
                    // this change comes after the equality check above.
                    mCopyList?.forEach { temp ->
                        if (temp.variousAddressCode == 7) {
                            temp.actionCode = 3
                        }
                    }
                    // As at the editor branch, the left operand runs first and updates
                    // mPrimaryPhoneForCa before it is read.
                    if (needToStartCaService() && StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable")) {
                        openCaOtp(mPrimaryPhoneForCa)
                    } else {
                        mClickButtons?.onProceed()
                    }
                }
            }
        }
        // Registers the bar as a lifecycle observer of this fragment.
        lifecycle.addObserver(mButtonsView)
    }

    /**
     * Scrolls to the top where the error text sits, animates it, and moves accessibility focus
     * there so screen readers announce it.
     */
    private fun setErrorText(errorText: String?) {
        mScrollView.smoothScrollTo(0, 0)
        mErrorText.text = errorText
        mErrorText.visibility = View.VISIBLE
        mErrorText.bounceViewAnim(1000, 100).start()
        mErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    /**
     * The list is made non-clickable while the dialog is open. It becomes clickable again only on
     * success or cancel; cancel and StartNewActivity both finish the hosting activity.
     */
    private fun openCaOtp(primaryPhoneForCa: String?) {
        mPhoneNumberListView.isClickable = false
        OtpContainerDialog.start(
            childFragmentManager,
            Source.UpdatePhone(phoneNumber = primaryPhoneForCa ?: "")
        ) {
            when (it) {
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    isFromCa = true
                    mClickButtons?.onProceed()
                    mPhoneNumberListView.isClickable = true
                }
                is OtpContainerDialog.OtpActionStatus.OnFailure -> {

                }
                is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                    requireActivity().finish()
                    mPhoneNumberListView.isClickable = true
                }
                is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                    requireActivity().finish()
                }
                else -> {}
            }
        }
    }

    /**
     * Sends the prefix and number split by getPhoneParts; if the regex does not match the text,
     * both parts are empty strings.
     */
    private fun openOtp() {
        val phoneParts = getPhoneParts()
        OtpContainerDialog.start(
            childFragmentManager,
            Source.OtpSixNumbers(OtpSendInput(phoneParts[0], phoneParts[1])),
            false,
            otpSixNum = true
        ) {
            when (it) {
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    mClickButtons?.onProceed()
                }
                is OtpContainerDialog.OtpActionStatus.OnFailure -> {

                }
                is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                    requireActivity().finish()
                }
                is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                    requireActivity().finish()
                }
                else -> {}
            }
        }
    }

    /**
     * Loads all labels from static texts. The add button starts with the unselected colours and
     * accessibility description, matching the hidden editor.
     */
    private fun initText() {
        mHeader.setHeaderTitles(
            getStaticText(1762),
            getStaticText(1763)
        )
        mAddPhoneButton.setText(getStaticText(1764))
        mUpperText.text = getStaticText(4060)
        mSwitchButton.setPositiveBtnText(getStaticText(4061))
        mSwitchButton.setNegativeBtnText(getStaticText(4062))
        mPhoneEditText.setHint(getStaticText(4063))
        mPhoneEditText.setBottomText(getStaticText(4064))
        mRadioButtonSelectedText.text = getStaticText(4085)
        mSeparatorText.text = getStaticText(1765)
        mInfoTextBottomPhoneEdit.text = getStaticText(4065)
        mAddPhoneButton.setTextColor(R.color.blue_marine)
        mAddPhoneButton.setButtonBackground(R.drawable.btn_flow_previous_enabled)
        mAllAccount.text = getStaticText(4081)
        val newDescription = getString(
            R.string.accessibility_button_unselected,
            getStaticText(1764)
        )
        mAddPhoneButton.contentDescription = newDescription
    }

    /**
     * Puts the error on the first code-7 entry of mCopyList and redraws only that row; nothing
     * happens while mCopyList is null.
     */
    private fun showErrorOnRecycle(text: String?) {
        val indexOfPrimary = mCopyList?.indexOfFirst {
            it.variousAddressCode == 7
        }
        indexOfPrimary?.run {
            mCopyList?.get(indexOfPrimary)?.error = text
            mPhoneNumberAdapter.notifyItemChanged(indexOfPrimary)
        }
    }

    /**
     * Returns true by default, including when mCopyList is null, empty or has no code-7 entry.
     * Example: the server marked "050-1234567" and the user marked the row "052-7654321", so the
     * result is true, mPrimaryPhoneForCa is "052-7654321" and mAddressIdForCa is that row's
     * addressId. Marking the original row back gives false and an empty address id.
     */
    private fun needToStartCaService(): Boolean {
        var result = true
        mCopyList?.let {
            if (it.size > 0) {
                for (i in 0 until it.size) {
                    if (it[i].variousAddressCode == 7) {
                        mPrimaryPhoneForCa = it[i].fullPhoneNumber.toString()
                        if (mFirstPrimaryPhone == it[i].fullPhoneNumber.toString()) {
                            mAddressIdForCa = ""
                            result = false
                        } else {
                            mAddressIdForCa = it[i].addressId?.toString() ?: ""
                            result = true
                        }
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns false only when no entry has actionCode 5 and either the editor is hidden or the
     * switch state is true. A null mCopyList makes the filter null, so the result stays true.
     */
    private fun needToStartUpdateService(): Boolean {
        var result = true
        if (mCopyList?.filter { it.actionCode == 5 }?.isEmpty() == true) {
            if (mPhoneEditText.isVisible().not()) result = false
            if (mSwitchButton.getCurrentState()) result = false
        }
        return result
    }

    /**
     * Returns false whenever the editor is hidden. Each failing check sets its own error text on
     * the edit text and scrolls the edit text into view.
     */
    private fun validatePhoneNumber(): Boolean {
        if (mPhoneEditText.isVisible()) {
            var valid = true
            if (mPhoneEditText.text.length == 0) {
                mPhoneEditText.setError(getStaticText(188))
                mScrollView.smoothScrollTo(0, mPhoneEditText.top)
                valid = false
            }
            // In the true state ValidationUtils decides validity and supplies the error text id;
            // in the other state the home-prefix regex decides.
            if (mSwitchButton.getCurrentState()) {
                val pair = ValidationUtils.validatePhonePrefixAndErrorCode(mPhoneEditText.getUnformattedText())
                valid = pair.first
                mPhoneEditText.setError(getStaticText(pair.second))
                mScrollView.smoothScrollTo(0, mPhoneEditText.top)
            } else {
                if (checkPhoneNumber().not()) {
                    mPhoneEditText.setError(getStaticText(65))
                    mScrollView.smoothScrollTo(0, mPhoneEditText.top)
                    valid = false
                }
            }
            // A typed number whose prefix and number equal any entry in mCopyList fails
            // immediately, including entries the delete callback has toggled.
            val phoneParts = getPhoneParts()
            mCopyList?.forEach {
                if ((phoneParts[0] == it.phoneNumberPrefix) && (phoneParts[1] == it.phoneNumber)) {
                    mPhoneEditText.setError(getStaticText(192))
                    mScrollView.smoothScrollTo(0, mPhoneEditText.top)
                    return false
                }
            }
            return valid
        }
        return false
    }

    /**
     * The first callback marks row i and unchecks the new-number radio; the second toggles the
     * row's actionCode. Both hide the top error first.
     */
    private fun initRecyclerView() {
        mPhoneNumberAdapter = UpdatePersonalInformationAdapter(
            { item: UpdatePersonalInformationData, i: Int ->
                mErrorText.gone()
                changePrimiryPhone(item, i)
                mRadioButtonSelectedPhone.isChecked = false
            },
            { item: UpdatePersonalInformationData, i: Int ->
                mErrorText.gone()
                handleDelete(item, i)
            })
        mLinearLayoutManager = LinearLayoutManager(mPhoneNumberListView.context)
        mPhoneNumberListView.layoutManager = mLinearLayoutManager
        mPhoneNumberListView.adapter = mPhoneNumberAdapter
        // Three empty entries fill the list until successInit replaces them with mCopyList.
        mPhoneNumberAdapter.setItems(listOf(UpdatePersonalInformationData(), UpdatePersonalInformationData(), UpdatePersonalInformationData() ))
    }

    /**
     * Sets every entry to variousAddressCode 1 and the entry at index i to 7, then redraws the
     * whole list. Example with three rows and i = 1: codes become 1, 7, 1. Passing -1, as the
     * radio, add button and switch do, leaves no row with code 7.
     */
    private fun changePrimiryPhone(updatePersonalInformationData: UpdatePersonalInformationData?, i: Int) {
        mCopyList?.let {
            val size = it.size
            if(size > 0) {
                for (k in 0 until size) {
                    it[k].variousAddressCode = 1
                    if (i == k) {
                        it[k].variousAddressCode = 7
                    }
                }
            }

            mPhoneNumberAdapter.setItems(it)
        }
    }

    /**
     * Toggles actionCode between 5 and 0; a second tap sets 0 whatever value the entry held before
     * the first tap.
     */
    private fun handleDelete(item: UpdatePersonalInformationData?, position: Int) {
        if (mCopyList?.get(position)?.actionCode == 5) {
            mCopyList?.get(position)?.actionCode = 0

        } else {
            mCopyList?.get(position)?.actionCode = 5
        }
        mPhoneNumberAdapter.notifyItemChanged(position)
    }

    private fun initListener() {

        // Clicks are throttled by Constants.BUTTON_DURATION milliseconds. A click clears every
        // list mark so the new number is the only marked choice.
        mBaseCompositeDisposable.add(RxView.clicks(mRadioButtonSelectedPhone)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                changePrimiryPhone(null, -1)
            })

        // Opening the editor checks the radio and clears list marks. Closing it resets the switch
        // and text and, if the radio was checked, puts code 7 and actionCode 0 back on the entry
        // at the index the server had marked. This restore relies on mCopyList and
        // mData.phoneNumbers sharing order.
        mAddPhoneButton.onClick(lifecycle) {
            mErrorText.gone()
            if (mPhoneEditText.isVisible().not()) {
                mSwitchButton.visibility = View.VISIBLE
                mPhoneEditText.visibility = View.VISIBLE
                mRadioButtonSelectedPhone.visibility = View.VISIBLE
                mRadioButtonSelectedText.visibility = View.VISIBLE
                mInfoTextBottomPhoneEdit.visibility = View.VISIBLE
                mUpperText.visibility = View.VISIBLE
                mRadioButtonSelectedPhone.isChecked = true
                mAddPhoneButton.setTextColor(R.color.white)
                mAddPhoneButton.setButtonBackground(R.drawable.selector_switch_toggle)
                changePrimiryPhone(null, -1)
                val newDescription = getString(
                    R.string.accessibility_button_selected,
                    getStaticText(1764)
                )
                mAddPhoneButton.contentDescription = newDescription
            } else {
                cleanONSwitchChange()
                mSwitchButton.visibility = View.GONE
                mPhoneEditText.visibility = View.GONE
                mRadioButtonSelectedPhone.visibility = View.GONE
                mRadioButtonSelectedText.visibility = View.GONE
                mInfoTextBottomPhoneEdit.visibility = View.GONE
                mUpperText.visibility = View.GONE
                val newDescription = getString(
                    R.string.accessibility_button_unselected,
                    getStaticText(1764)
                )
                mAddPhoneButton.contentDescription = newDescription
                if (mRadioButtonSelectedPhone.isChecked) {
                    mData?.phoneNumbers?.let {
                        val size = it.size
                        if (size > 0) {
                            for (i in 0 until size) {
                                if (it[i].variousAddressCode == 7) {
                                    mCopyList?.get(i)?.variousAddressCode = 7
                                    mCopyList?.get(i)?.actionCode = 0
                                    mPhoneNumberAdapter.notifyItemChanged(i)
                                    break
                                }
                            }
                        }
                    }
                }
                mAddPhoneButton.setTextColor(R.color.blue_marine)
                mAddPhoneButton.setButtonBackground(R.drawable.btn_flow_previous_enabled)
            }

        }

        // post runs the block after the current click handling returns, on the UI thread.
        mSwitchButton.mOnSwitchClicked = fun(isPositiveChecked: Boolean) {
            mSwitchButton.post {
                // In this branch the field switches to cel prefixes and dash display, shows the
                // radio, checks it and clears list marks. In the other branch it switches to home
                // prefixes, hides the radio, restores the server's code-7 entry and unchecks the
                // radio. A new home-type number therefore cannot become the marked entry.
                if (isPositiveChecked.not()) {
                    mRadioButtonSelectedPhone.visibility = View.VISIBLE
                    mRadioButtonSelectedText.visibility = View.VISIBLE
                    mInfoTextBottomPhoneEdit.visibility = View.VISIBLE
                    mPhoneEditText.setHint(getStaticText(4063))
                    mPhoneEditText.setText("")
                    mPhoneEditText.setBottomText(getStaticText(4064))
                    mPhoneEditText.setIsDisplayedWithDash(true)
                    mRadioButtonSelectedPhone.isChecked = true
                    changePrimiryPhone(null, -1)
                    mPhoneEditText.setPhonePrefix(celPhonePrefixesList)
                } else {
                    mRadioButtonSelectedPhone.visibility = View.GONE
                    mRadioButtonSelectedText.visibility = View.GONE
                    mInfoTextBottomPhoneEdit.visibility = View.GONE
                    mPhoneEditText.setHint(getStaticText(4067))
                    mPhoneEditText.setText("")
                    mPhoneEditText.setBottomText("")
                    mPhoneEditText.setPhonePrefix(homePhonePrefixesList)
                    if (mRadioButtonSelectedPhone.isChecked) {
                        mData?.phoneNumbers?.let {
                            val size = it.size
                            if (size > 0) {
                                for (i in 0 until size) {
                                    if (it[i].variousAddressCode == 7) {
                                        mCopyList?.get(i)?.variousAddressCode = 7
                                        mCopyList?.get(i)?.actionCode = 0
                                        mPhoneNumberAdapter.notifyItemChanged(i)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    mRadioButtonSelectedPhone.isChecked = false
                }
            }
        }
    }

    /**
     * Called when the editor closes, so reopening starts with the switch reset and an empty field.
     */
    private fun cleanONSwitchChange() {
        mSwitchButton.toggle(true)
        mPhoneEditText.setText("")
    }

    /**
     * Only SuccessInit is handled; all other states are ignored here.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is UpdatePersonalInformationState.SuccessInit -> {
                    successInit(it.data)
                }
                else -> {}
            }
        }
    }

    /**
     * Builds mCopyList, shows the all-accounts text when there is more than one account, and
     * splits the prefixes. It then stores mData, shows the list and records the first code-7
     * number. The prefix lists are appended to, not cleared.
     */
    private fun successInit(data: UpdatePersonalInformationRespone) {
        data.phoneNumbers?.let {
            mCopyList = arrayListOf()
            it.forEach { updatePersonalInformationData ->
                mCopyList?.add(UpdatePersonalInformationData(updatePersonalInformationData))
            }
        }
        if (data.accounts != null && data.accounts?.size!! > 1) {
            mAllAccount.visibility = View.VISIBLE
        }

        // phoneType 1 goes to the home list; every other value, null included, goes to the cel
        // list. Null prefixes are skipped.
        data.phonePrefixes?.forEach {
            if (it.phoneType == 1)  {
                it.phoneNumberPrefix?.let { num ->
                    homePhonePrefixesList.add(num)
                    allPhonePrefixesList.add(num)
                }
            } else {
                it.phoneNumberPrefix?.let { num  ->
                    celPhonePrefixesList.add(num)
                    allPhonePrefixesList.add(num)
                }
            }
        }

        // The editor starts on cel prefixes, matching the state in which the radio is shown.
        mPhoneEditText.setPhonePrefix(celPhonePrefixesList)
        mData = data
        mCopyList?.let { mPhoneNumberAdapter.setItems(it) }

        // Stays empty if no server entry has code 7, so needToStartCaService then compares against
        // an empty string.
        mData?.phoneNumbers?.let {
            val size = it.size
            if(size > 0) {
                for (i in 0 until size) {
                    if (it[i].variousAddressCode == 7) {
                        mFirstPrimaryPhone = it[i].fullPhoneNumber.toString()
                        break
                    }
                }
            }
        }
    }

    override fun populate(populate: UpdatePersonalInformationPopulate?) {

    }

    /**
     * Copies this step's state into the shared populate object read by later steps.
     */
    override fun collectData(populate: UpdatePersonalInformationPopulate) {
        populate?.apply {
            // isNeedToRunUpdate is computed only on the UpdatePhone OTP path.
            if (isFromCa) {
                isFromCaOtp = true
                isNeedToRunUpdate = needToStartUpdateService()
            }

            // ArrayList(this) makes a new list holding the same elements, so removing an entry
            // below leaves mData.systems unchanged.
            val systemsCopy = mData?.systems?.run {
                ArrayList(this)
            }

            // The typed number is appended to mCopyList itself, so phoneNumbers below includes it.
            if (mPhoneEditText.isVisible()) {
                val listPhone = getPhoneParts()
                if (listPhone.size == 2) {
                    val phoneNumberPrefix = listPhone[0]
                    val phoneNumber = listPhone[1]
                    // Maps the switch state to phoneType 1 or 2; the same value is also used as
                    // the new entry's actionCode.
                    val phoneType = if (mSwitchButton.getCurrentState().not()) 1 else 2
                    // Code 7 requires the radio to be both checked and visible; the radio is
                    // hidden in the home-type state.
                    val variousAddressCode = if (mRadioButtonSelectedPhone.isChecked) {
                        if (mRadioButtonSelectedPhone.isVisible()) 7 else 1
                    } else {
                        1
                    }
                    // Same "prefix-number" format as the fullPhoneNumber values that
                    // needToStartCaService compares.
                    val fullPhoneNumber = "$phoneNumberPrefix-$phoneNumber"
                    mCopyList?.add(
                        UpdatePersonalInformationData(
                            1,
                            null,
                            60,
                            variousAddressCode,
                            phoneNumberPrefix = phoneNumberPrefix,
                            phoneNumber = phoneNumber,
                            phoneType = phoneType,
                            fullPhoneNumber = fullPhoneNumber,
                            addressStatus = 2,
                            actionCode = phoneType
                        )
                    )
                    // a new non-primary cell phone drops the system entry with code 1
                    if (variousAddressCode == 1 && phoneType == 2) {
                        // sms ends as the index of the first system with systemCode 1, or as the
                        // list size if there is none, in which case nothing is removed. Example:
                        // codes 3, 1, 2 give sms = 1, and the second entry is removed.
                        var sms = 0
                        systemsCopy?.let {
                            for (system in it) {
                                if (system.systemCode == 1) {
                                    break
                                }
                                sms++
                            }
                            if (sms < it.size) {
                                it.removeAt(sms)
                            }
                        }
                    }
                }
            }

            // Both fields are always reset to 0 by this step.
            allAccountButtonSelectedSwitch = 0
            vitrualBranchIndication = 0
            accounts = mData?.accounts
            emails = mData?.emails
            addresses = mData?.addresses
            // Hands over the working list itself, with marks, actionCodes and any appended new
            // number.
            phoneNumbers = mCopyList
            systems = systemsCopy
        }
    }

    /**
     * Group 1 is the prefix and group 2 the seven digits. Example with prefixes 050 and 052 in the
     * phoneType 2 state: "052-1234567" or "0521234567" gives ["052", "1234567"]. A mismatch gives
     * two empty strings, so the result always has two items.
     */
    private fun getPhoneParts(): ArrayList<String> {
        val list = arrayListOf<String>()
        val pattern = Pattern.compile(getPhoneRegex())
        val matcher = pattern.matcher(mPhoneEditText.text)

        if (matcher.matches()) {
            list.add(matcher.group(1))
            list.add(matcher.group(2))
        } else {
            list.add("")
            list.add("")
        }

        return list
    }

    /**
     * Builds "^(p1|p2|...)-?([1-9][0-9]{6})$" from the prefixes whose phoneType matches the switch
     * state. The first digit after the prefix cannot be 0. With no matching prefixes the group is
     * empty, so a bare seven-digit number matches with an empty prefix.
     */
    private fun getPhoneRegex(): String {
        val builder = StringBuilder("^(")
        val mIterator = mData?.phonePrefixes

        mIterator?.let {
            var count = 0
            for (prefix in it) {
                val prefixValue = prefix.phoneNumberPrefix
                // In the true state only phoneType 2 prefixes are used, and in the other state
                // only phoneType 1; other phoneType values never enter the regex.
                if (mSwitchButton.getCurrentState()) {
                    if (prefix.phoneType == 2) {
                        if (prefixValue != null) {
                            if (count > 0) builder.append("|")
                            count += 1
                            builder.append("(?:$prefixValue)")
                        }
                    }
                } else {
                    if (prefix.phoneType == 1) {
                        if (prefixValue != null) {
                            if (count > 0) builder.append("|")
                            count += 1
                            builder.append("(?:$prefixValue)")
                        }
                    }
                }
            }
        }

        return builder.append(")-?([1-9][0-9]{6})$").toString()
    }

    /**
     * Uses the same regex as getPhoneParts, so any text that passes here also splits into two
     * non-empty-number parts.
     */
    private fun checkPhoneNumber(): Boolean {
        val pattern = Pattern.compile(getPhoneRegex())
        val matcher = pattern.matcher(mPhoneEditText.text)
        return matcher.matches()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_update_personal_information_phone_step1
    }

    /**
     * This step never reports its condition as unmet.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
