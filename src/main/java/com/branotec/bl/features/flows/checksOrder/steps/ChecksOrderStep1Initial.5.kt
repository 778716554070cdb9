package com.branotec.bl.features.flows.checksOrder.steps

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.adapters.TimelineAdapter
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText

class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>() {

    private lateinit var mAddressIcon: AppCompatImageView
    private lateinit var mAddressText: AppCompatTextView
    private lateinit var mCheckOrderText: AppCompatTextView
    private lateinit var mChecksEditText: BaseEditText
    private lateinit var mChecksOrder: AppCompatTextView
    private lateinit var mMailingText: AppCompatTextView
    private lateinit var mPayeeIcon: AppCompatImageView
    private lateinit var mPhoneEditText: AutoCompletePhoneEditText
    private lateinit var mPhoneSwitch: SmallAnimatedSwitchButton
    private lateinit var mSmsText: AppCompatTextView
    private lateinit var mTextBelowSwitch: AppCompatTextView
    private lateinit var mTimeAdapter: TimelineAdapter
    private lateinit var mTimeList: RecyclerView
    private lateinit var mUpdateAddress: AppCompatTextView

    private var mDefaultAccountAddress = ""
    private var mDefaultBranchName = ""
    private var mDefaultChecksNumSelected = 2

    private var mDefaultPhoneSwitch = 0

    private var mMaxForAddress = 0
    private var mMaxForBranch = 0

    private var mOtherInputState = false

    /**
     * Read once when the fragment is created, with true as the fallback.
     */
    private val isBrunchDetailsEnabled: Boolean =
        StaticDataManager.getAndroidKey("isOrderChecksForBranchEnabled", true)

    private fun onPayeeChanged(isChecked: Boolean) {
        if (isChecked) {
            // Payee code is 2 when the switch is on and 1 when it is off.
            getMViewModel().updatePayee(2)
            mPayeeIcon.visible()
            mChecksOrder.visible()
            mTextBelowSwitch.text = getString(R.string.checks_order_below_mutav_switch)
            mTextBelowSwitch.visible()
        } else {
            getMViewModel().updatePayee(1)
            mPayeeIcon.invisible()
            mTextBelowSwitch.text =
                StaticDataManager.getStaticText(1292)
            mTextBelowSwitch.visible()
            mChecksOrder.gone()
        }

        // Address and payee checks run after every payee change so validation matches the new
        // state.
        getMViewModel().validateAddressInput(
            mOtherInputState,
            mChecksEditText.text,
            mDefaultChecksNumSelected,
            mMaxForAddress,
            mMaxForBranch,
            isBrunchDetailsEnabled
        )
        getMViewModel().validatePayeeInput()
    }

    private fun setBranchOpeningTimes(branchDataResponse: BranchDataResponse) {
        mTimeAdapter.setItems(branchDataResponse, requireContext())
        // Three lines: "number - name", street line with building number, "city, zip". Example:
        // branch 12 named X gives "12 - X" on the first line.
        mDefaultBranchName =
            "${branchDataResponse.branchNumber} - ${branchDataResponse.branchName}\n" +
                    "\u05e8\u05d7\u05f3 ${branchDataResponse.streetName} ${branchDataResponse.buildingNum}\n" +
                    "${branchDataResponse.cityName}, ${branchDataResponse.zipCode}"
    }

    private fun setHomeSpot() {
        mAddressIcon.setImageResource(R.drawable.ic_sofa)
        mAddressText.text = mDefaultAccountAddress
        // Same values as the home branch of onDeliverySpotChanged, without visibility changes or
        // validation.
        getMViewModel().updateDeliveryOption(2)
        setSmsPhoneData(
            getMViewModel().mDefaultOrderRequest.phoneNumberPrefix ?: "",
            getMViewModel().mDefaultOrderRequest.phoneNumber ?: "",
            1
        )
    }

    private fun onDeliverySpotChanged(isChecked: Boolean) {
        if (isChecked) {
            mAddressIcon.setImageResource(R.drawable.ic_sofa)
            mTimeList.gone()
            mMailingText.visible()
            mCheckOrderText.visible()
            mUpdateAddress.visible()
            mAddressIcon.visible()
            mAddressText.text = mDefaultAccountAddress
            // Home uses delivery option 2 and branch uses 0, but setSmsPhoneData gets 1 and 0.
            getMViewModel().updateDeliveryOption(2)
            setSmsPhoneData(
                getMViewModel().mDefaultOrderRequest.phoneNumberPrefix ?: "",
                getMViewModel().mDefaultOrderRequest.phoneNumber ?: "",
                1
            )
        } else {
            mAddressIcon.setImageResource(R.drawable.ic_bank)
            mAddressIcon.visible()
            mTimeList.visible()
            mMailingText.gone()
            mCheckOrderText.gone()
            mUpdateAddress.gone()
            mAddressText.text = mDefaultBranchName
            getMViewModel().updateDeliveryOption(0)
            setSmsPhoneData(
                getMViewModel().mDefaultOrderRequest.phoneNumberPrefix ?: "",
                getMViewModel().mDefaultOrderRequest.phoneNumber ?: "",
                0
            )
        }

        getMViewModel().validateAddressInput(
            mOtherInputState,
            mChecksEditText.text,
            mDefaultChecksNumSelected,
            mMaxForAddress,
            mMaxForBranch,
            isBrunchDetailsEnabled
        )
        getMViewModel().validateChecksInput(
            mOtherInputState,
            mChecksEditText.text,
            mDefaultChecksNumSelected,
            mMaxForAddress,
            mMaxForBranch,
            isBrunchDetailsEnabled
        )
        getMViewModel().validatePayeeInput()
        // Runs after updateDeliveryOption. getCurrentMaxValue picks mMaxForAddress when
        // checkIfHome() is true, otherwise mMaxForBranch.
        setChecksSelectorData(
            getCurrentMaxValue(),
            getMViewModel().mDefaultOrderRequest.chequebookOrderedQuantity,
            0
        )
    }

    /**
     * Zero when the matching maximum was never set.
     */
    private fun getCurrentMaxValue(): Int =
        if (getMViewModel().checkIfHome()) mMaxForAddress else mMaxForBranch

    private fun setSmsPhoneData(
        defaultPhonePrefix: String,
        defaultPhone: String,
        deliveryOption: Int
    ) {
        // With no address maximum, the phone block is hidden whatever the delivery option or
        // stored phone.
        if (mMaxForAddress == 0) {
            hidePhoneComponent()
        } else {
            // The prefilled phone is shown only when deliveryOption is 1 and both prefix and
            // number are non-empty. Both parts with any other option hide the block. A missing
            // part turns the toggle off.
            if (deliveryOption == 1 && defaultPhonePrefix.isNotEmpty() && defaultPhone.isNotEmpty()) {
                mPhoneEditText.visible()
                mSmsText.visible()
                mPhoneSwitch.visible()
                getMViewModel().mDefaultOrderRequest.phoneNumberPrefix = defaultPhonePrefix
                getMViewModel().mDefaultOrderRequest.phoneNumber = defaultPhone
                mPhoneEditText.setText("$defaultPhonePrefix-$defaultPhone")
                mPhoneSwitch.setChecked(true)
            } else if (defaultPhonePrefix.isNotEmpty() && defaultPhone.isNotEmpty()) {
                hidePhoneComponent()
            } else {
                mPhoneSwitch.setChecked(false)
                onPhoneToggleChanged(false)
            }
        }
    }

    private fun hidePhoneComponent() {
        // A hidden phone field is marked valid and SMS is switched off, so it cannot block the
        // flow.
        getMViewModel().validatedPhone(true)
        mDefaultPhoneSwitch = 0
        getMViewModel().updateSmsEnabled(0)
        mPhoneEditText.gone()
        mSmsText.gone()
        mPhoneSwitch.gone()
    }

    private fun onPhoneToggleChanged(isChecked: Boolean) {
        // Lock state follows the toggle before any validation runs.
        mPhoneEditText.toggleLock(isChecked)
        if (isChecked) {
            getMViewModel().updateSmsEnabled(1)
            val unformattedText = mPhoneEditText.getUnformattedText()
            // Only non-empty raw text is validated. The clear button shows only when there is
            // text.
            if (unformattedText.isNotEmpty()) {
                getMViewModel().validatePhone(unformattedText)
                mPhoneEditText.showClearBtn(true)
            } else {
                mPhoneEditText.showClearBtn(false)
            }
            // Checks the raw edit text, not the unformatted value, so an empty field keeps Next
            // disabled.
            if (mPhoneEditText.mEditText.text.isNullOrEmpty()) {
                disableNextButton()
            }
        } else {
            // Off means no SMS. The phone counts as valid and Next is enabled whatever the field
            // holds.
            getMViewModel().updateSmsEnabled(0)
            getMViewModel().validatedPhone(true)
            mPhoneEditText.showClearBtn(false)
            enableNextButton()
        }
    }

    private fun fillRequestData(
        orderedQuantity: Int?,
        negotiabilityTypeCode: Int?,
        deliveryAddressTypeCode: Int?,
        deliveryBankNumber: Int?,
        deliveryBranchNumber: Int?,
        smsSendingApprovalSwitch: Int
    ) {
        // Writes only when all five nullable values are present. Any null leaves the whole request
        // unchanged, so no partial update happens.
        if (orderedQuantity != null && negotiabilityTypeCode != null && deliveryAddressTypeCode != null &&
            deliveryBankNumber != null && deliveryBranchNumber != null
        ) {
            getMViewModel().mDefaultOrderRequest.apply {
                this.chequebookOrderedQuantity = orderedQuantity
                this.chequeNegotiabilityTypeCode = negotiabilityTypeCode
                this.deliveryAddressTypeCode = deliveryAddressTypeCode
                this.deliveryBankNumber = deliveryBankNumber
                this.deliveryBranchNumber = deliveryBranchNumber
                this.smsSendingApprovalSwitch = smsSendingApprovalSwitch
            }
        }
    }

    override fun populate(data: ChecksOrderPopulate?) {
        data?.request?.let {
            // Restores a saved request by reselecting its quantity and rebuilding the selector
            // with the current maximum before switching to the list.
            selectOrderedQuantity(it.chequebookOrderedQuantity)
            setChecksSelectorData(getCurrentMaxValue(), it.chequebookOrderedQuantity, 0)
            swapToList()
        }
        data?.defaultAccountAddress?.let {
            // Address text is replaced only for a non-empty default address while delivery is
            // home.
            if (it.isNotEmpty() && getMViewModel().checkIfHome()) {
                mAddressText.text = mDefaultAccountAddress
            }
        }
    }

}
