package com.branotec.bl.features.flows.checksOrder.steps

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.adapters.NumOfChecksAdapter
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderState
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.UpdatePersonalInformationAddressFlowActivity
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText

/**
 * First step of the chequebook order flow. It reacts to ChecksOrderState values from the view
 * model and forwards input to its validators.
 */
class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>() {

    private val isBrunchDetailsEnabled: Boolean =
        StaticDataManager.getAndroidKey("isOrderChecksForBranchEnabled", true)
    private lateinit var mAddressSwitch: SwitchBtnView
    private lateinit var mChecksEditText: BaseEditText
    private lateinit var mChecksNumAdapter: NumOfChecksAdapter
    private lateinit var mPhoneEditText: AutoCompletePhoneEditText
    private var mDefaultAccountAddress: String = ""
    private var mDefaultBranchName: String = ""
    /**
     * This is the default number of chequebooks selected. It is replaced by the ordered quantity
     * from the server, or lowered when a limit is below 2.
     */
    private var mDefaultChecksNumSelected: Int = 2
    private var mDefaultPhoneSwitch: Int = 0
    private var mMaxForAddress: Int = 0
    private var mMaxForBranch: Int = 0
    private var mMaxOrder: Int = 0
    private var mNoChecksErrorMessage: String = ""
    private var mOtherInputState: Boolean = false

    private lateinit var mAstrixTopComment: AppCompatTextView

    private lateinit var mMailingText: AppCompatTextView

    private lateinit var mAddressText: AppCompatTextView

    private lateinit var mAddressComment1: AppCompatTextView

    private fun onAddressFlowRequested(fragment: ChecksOrderStep1Initial, data: Any) {
        val intent =
            Intent(fragment.requireContext(), UpdatePersonalInformationAddressFlowActivity::class.java)
        intent.putExtra("update_address_only_back", true)
        // Request code 250 lets this fragment recognise the address flow's result.
        fragment.startActivityForResult(intent, 250)

    }

    private fun onSwapToListRequested(fragment: ChecksOrderStep1Initial, data: Any) {
        fragment.swapToList()
    }

    private fun onChecksTextChanged(fragment: ChecksOrderStep1Initial, data: String) {
        // Empty or non-numeric text counts as zero checks instead of throwing.
        val checksCount =
                try {
                    fragment.mChecksEditText.text.toInt()
                } catch (ex: Throwable) {
                    0
                }
        fragment.updateChecksBackground(checksCount)
        getMViewModel().run {
            // Address and checks validation both run on every text change, with the same limits
            // and default selection.
            validateAddressInput(mOtherInputState, mChecksEditText.text, mDefaultChecksNumSelected,
                    mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)
            validateChecksInput(mOtherInputState, mChecksEditText.text, mDefaultChecksNumSelected,
                    mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)
        }
    }

    private fun onChecksInputChanged(fragment: ChecksOrderStep1Initial, isOub: Boolean) {
        // Empty text is skipped so that toInt is not called on it.
        if (fragment.mChecksEditText.text.isNotEmpty())
            updateChecksBackground(fragment.mChecksEditText.text.toInt())
        getMViewModel().run {
            validateAddressInput(mOtherInputState, mChecksEditText.text,
                    mDefaultChecksNumSelected, mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)

            // The payee is validated here as well, which the plain text-change path does not do.
            validatePayeeInput()
            validateChecksInput(mOtherInputState, mChecksEditText.text, mDefaultChecksNumSelected,
                    mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)
        }
    }

    private fun onPhoneSelected(fragment: ChecksOrderStep1Initial, phoneDetail: Pair<*, *>) {
        fragment.mPhoneEditText.setText(phoneDetail.first as String)
        getMViewModel().validatePhone(fragment.mPhoneEditText.unformattedText)
        fragment.hideKeyboard()
    }

    private fun onPhoneEntered(fragment: ChecksOrderStep1Initial, hasFocus: Boolean) {
        getMViewModel().validatePhoneFromKeyBoard(fragment.mPhoneEditText.unformattedText)
        fragment.hideKeyboard()
    }

    override fun observe() {
        getMViewModel().mFirstLiveData.observe(this) {
            observeState(this, it)
        }
    }

    private fun observeState(fragment: ChecksOrderStep1Initial, state: ChecksOrderState?) {
        when (state) {
            is ChecksOrderState.Loading -> {
                fragment.startLoading()
            }
            is ChecksOrderState.SuccessValidationWithoutNextStep -> {
                fragment.enableNextButton()
            }
            is ChecksOrderState.SuccessValidationAndContinueToNextStep -> {
                // Proceeding happens only when a click handler is attached. Otherwise this state
                // is ignored.
                fragment.mClickButtons?.run {
                    this.onProceed()
                }
            }
            is ChecksOrderState.BlockBusinessError -> {
                fragment.showErrorPopUp(state.error)
            }
            is ChecksOrderState.ComposedError -> {
                fragment.showError(state.error, state.api, state.color)
            }
            is ChecksOrderState.SuccessTimeTable -> {
                fragment.setBranchOpeningTimes(state.success)
            }
            is ChecksOrderState.SuccessPhone -> {
                fragment.onInitPhoneArrived(state.success)
            }
            is ChecksOrderState.SuccessInit -> {
                fragment.onInitResponseArrived(
                    state.success,
                    state.fromInit
                )
            }
            is ChecksOrderState.SuccessAddress -> {
                fragment.onAddressArrive(state.success)
            }
        }
    }

    private fun onInitPhoneArrived(initPhoneResponse: MobilePhone) {
        val phonePrefix = initPhoneResponse.phoneNumberPrefix
        val phoneNumber = initPhoneResponse.phoneNumber
        // The default phone is updated only when both prefix and number are present. The SMS field
        // still gets empty strings for missing parts.
        if (phoneNumber != null && phonePrefix != null) {
            getMViewModel().updateDefaultPhoneNumber(phonePrefix, phoneNumber)
        }
        // Outside the home case the phone field is hidden instead of filled.
        if (getMViewModel().checkIfHome()) {
            setSmsPhoneData(phonePrefix ?: "", phoneNumber ?: "", mDefaultPhoneSwitch)
            getMViewModel().validatedPhone(true)
        } else {
            hidePhoneComponent()
        }
    }

    private fun onInitResponseArrived(
        initialData: ChecksOrderInitResponse,
        addressBlock: Boolean
    ) {

        var deliveryBankNumber: Int? = null
        var deliveryBranchNumber: Int? = null
        var orderedQuantity: Int? = null
        var blockedUpdateIndication: Int? = 1
        var negotiabilityType: Int? = null
        var negotiabilityLimitationIndication: Int? = null
        var isDefaultAddressType: Int? = null
        var isZeroState = false

        // Without addressBlock only the default address is refreshed. Limits, selections and
        // request data keep their current values.
        if(!addressBlock){
            stopLoading()
            val acAddress = initialData.chequebooks
            for (value in acAddress) {
                // Only chequebooks with type code 1 are read. If several match, the last one wins.
                if (value.chequebookTypeCode == 1) {
                    mDefaultAccountAddress = value.accountAddress.orEmpty()
                }
            }
            if(getMViewModel().checkIfHome()){
                mAddressText.text =mDefaultAccountAddress
            }
        }else {
            for (data in initialData.chequebooks) {
                if (data.chequebookTypeCode == 1) {
                    mDefaultAccountAddress = data.accountAddress.orEmpty()
                    mDefaultBranchName =
                        "${data.deliveryBranchNumber.toString()} - ${data.branchName}"
                    // A missing SMS approval switch counts as 1.
                    mDefaultPhoneSwitch = data.smsSendingApprovalSwitch ?: 1
                    mMaxOrder = data.chequebookMaxOrderQuantity ?: 0
                    mMaxForAddress = data.maxChequesQuantityForAddress ?: 0
                    mMaxForBranch = data.maxChequesQuantityForBranch ?: 0
                    blockedUpdateIndication = data.blockedUpdateIndication
                    orderedQuantity = data.chequebookOrderedQuantity
                    // With no ordered quantity the default selection stays at 2.
                    mDefaultChecksNumSelected = orderedQuantity ?: 2
                    negotiabilityType = data.chequeNegotiabilityTypeCode
                    negotiabilityLimitationIndication =
                        data.chequeNegotiabilityLimitationUpdatingIndication
                    isDefaultAddressType =
                        data.deliveryAddressTypeCode?.values?.get(0)?.deliveryAddressTypeCode
                    deliveryBankNumber = data.deliveryBankNumber
                    deliveryBranchNumber = data.deliveryBranchNumber
                    mAstrixTopComment.text = data.chequeNegotiabilityTypeDescription

                    // The no-checks message is built only when the server sends a comment, which
                    // is substituted into static text 1149.
                    data.comment?.let {

                        mNoChecksErrorMessage =
                            StaticDataManager.getStaticText(1149)
                                .findAndReplace(it)
                        getViewModel().setMNoChecksErrorMessage(mNoChecksErrorMessage)
                    }
                }
            }


            for (explanationData in initialData.addressExplanation) {
                // Message code 54 fills both the mailing text and the address comment. If several
                // match, the last one wins.
                if (explanationData.messageCode == 54) {
                    mMailingText.text = explanationData.messageDescription
                    mAddressComment1.text = explanationData.messageDescription
                }
            }

            fillRequestData(
                orderedQuantity,
                negotiabilityType,
                isDefaultAddressType,
                deliveryBankNumber,
                deliveryBranchNumber,
                mDefaultPhoneSwitch
            )

            if (addressBlock && !StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                // An address type code of 2 turns the address switch on.
                mAddressSwitch.toggle(isDefaultAddressType == 2)
            }

            setChecksSelectorData(
                getCurrentMaxValue(),
                orderedQuantity ?: 0, blockedUpdateIndication ?: 1
            )
            // With the reservation-address option on, payee 2 and delivery option 2 are always
            // set, whatever the server sent.
            if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                if (mMaxForAddress > 0) {
                    val numberOfChecksSelection = arrayListOf<GeneralOption>()
                    // The free-entry option is offered only above 2. For example, an address limit
                    // of 4 lists [free entry, 4, 3, 2, 1].
                    if (mMaxForAddress > 2) {
                        numberOfChecksSelection.add(
                            GeneralOption(
                                StaticDataManager.getStaticText(6368),
                                false,
                                true
                            )
                        )
                    }
                    // Counts run from the limit down to 1, and only the highest is preselected.
                    for (i in mMaxForAddress downTo 1) {
                        numberOfChecksSelection.add(
                            GeneralOption(
                                i.toString(),
                                i == mMaxForAddress,
                                true
                            )
                        )
                    }
                    mChecksNumAdapter.setItems(numberOfChecksSelection)
                } else {
                    handleZeroState()
                    isZeroState = true
                }
                getMViewModel().updatePayee(2)
                mAddressText.text = mDefaultAccountAddress
                setHomeSpot()
                getMViewModel().updateDeliveryOption(2)

            } else {
                // Without the reservation-address option, which place is switched on depends on
                // the two limits. Address limit 0 means branch delivery, branch limit 0 means
                // address delivery, and both above zero means address delivery. When both are 0
                // the first case wins.
                setMaxChecksText(mMaxForBranch, mMaxForAddress)
                setPayeeSwitchData(
                    negotiabilityType ?: 0,
                    negotiabilityLimitationIndication ?: 0,
                    mDefaultAccountAddress,
                    mDefaultBranchName
                )
                when {
                    mMaxForAddress == 0 -> {
                        // The default choice of 2 is lowered only when the limit is below 2. For
                        // example, a branch limit of 1 gives a default of 1, and a limit of 0
                        // gives 0.
                        if (mMaxForBranch < 2) {
                            mDefaultChecksNumSelected = mMaxForBranch
                        }
                        onDeliverySpotChanged(false)
                        mAddressSwitch.toggle(false)
                        getMViewModel().updateDeliveryOption(0)
                    }
                    mMaxForBranch == 0 -> {
                        if (mMaxForAddress < 2) {
                            mDefaultChecksNumSelected = mMaxForAddress
                        }
                        onDeliverySpotChanged(true)
                        mAddressSwitch.toggle(true)
                        getMViewModel().updateDeliveryOption(2)
                    }
                    else -> {
                        if (mMaxForBranch < 2) {
                            mDefaultChecksNumSelected = mMaxForBranch
                        }
                        onDeliverySpotChanged(true)
                        mAddressSwitch.toggle(true)
                        getMViewModel().updateDeliveryOption(2)
                    }
                }
                getMViewModel().run {
                    validateAddressInput(mOtherInputState,
                        mChecksEditText.text, mDefaultChecksNumSelected, mMaxForAddress,
                        mMaxForBranch, isBrunchDetailsEnabled)
                }
            }
            // In the zero state stopLoading is not called here, so the loading state stays as
            // handleZeroState leaves it.
            if (!isZeroState) {
                stopLoading()
            }
        }
    }

}
