/*
 * Drives the first step of a cheque-book order: it loads the initial order data, fetches branch
 * and phone details when needed, validates user input and builds the default order request. Every
 * result, whether loading, success, validation outcome or error, goes to observers through the
 * single mFirstLiveData stream as a ChecksOrderState. Network calls run on the io scheduler,
 * deliver on the main thread and are added to mBaseCompositeDisposable. The update methods change
 * mDefaultOrderRequest, and the validators read it back through checkIfHome and
 * checkIfMotavUnlimited. The three validation flags combine in validateConditions to decide
 * whether the step may continue.
 */
package com.branotec.bl.features.flows.checksOrder.viewModels

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.network.ChecksOrderNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.ValidationUtils
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.findAndReplace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChecksOrderStep1VM : BaseViewModelFlow<ChecksOrderPopulate>() {
    /**
     * Single output channel for the screen; its value is set only from main-thread code paths,
     * which is why a plain value assignment is enough.
     */
    val mFirstLiveData = MutableLiveData<ChecksOrderState>()
    private val mRemoteSource = ChecksOrderNetworkManager
    /**
     * Each of the three flags starts true, so validateConditions passes until some validator or
     * setter records a failure.
     */
    private var mIsPhoneValidated = true
    private var mIsChecksNumValidated = true
    private var mIsAddressValidated = true
    /**
     * Set from outside. When false, phone checks in validatePhone and
     * validatePhoneFromKeyBoardWithoutNextStep are skipped, and validateConditions ignores the
     * phone flag.
     */
    var mPhoneBeenChange = false
    /**
     * Set by callers; used as the input error text only when both the home and branch limits are
     * zero.
     */
    var mNoChecksErrorMessage = ""

    companion object {
        /**
         * These codes tag each ComposedError so the observer can tell which input or request
         * produced it.
         */
        const val INPUT_ERROR = 0
        const val ADDRESS_ERROR = 1
        const val PAYEE_ERROR = 2
        const val PHONE_ERROR = 3
        const val INIT_ERROR = 4
        const val PHONE_NUMBER_ERROR = 5
        const val TIME_TABLE_ERROR = 6
    }

    // Default values
    val mDefaultOrderRequest = CheckOrderStep2Request("", "", 0, 2, 1, 1, 12, 582, 2)

    /**
     * Called from load only when the init response allows branch delivery; the result or error
     * reaches observers as its own state, separate from the init success.
     */
    private fun getBranches(branchNumber: String) {
        mBaseCompositeDisposable.add(GeneralNetworkManager.getBranchInfo(branchNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchDataResponse>() {
                    override fun onSuccessResponse(t: BranchDataResponse) {
                        mFirstLiveData.value = ChecksOrderState.SuccessTimeTable(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mFirstLiveData.value = ChecksOrderState.ComposedError(e.messageText, TIME_TABLE_ERROR)
                    }
                }))
    }

    /**
     * Called from load only when the init response allows address delivery. General errors are
     * overridden to do nothing, so a failure here shows no general error.
     */
    private fun getPhoneNumber() {
        mBaseCompositeDisposable.add(mRemoteSource.getOrderPhoneNumber()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<MobilePhone>() {
                    override fun onSuccessResponse(t: MobilePhone) {
                        mFirstLiveData.value = ChecksOrderState.SuccessPhone(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mFirstLiveData.value = ChecksOrderState.ComposedError(e.messageText, PHONE_NUMBER_ERROR)
                    }

                    // General errors are ignored for the phone number request
                    override fun onGeneralError() {}
                }))
    }

    /**
     * Emits Loading first, then runs the init request. For each chequebook with type code 1 it
     * emits SuccessInit with the flag true, then may start the branch lookup, the phone lookup, or
     * both. This means up to three states can arrive in order, and the order of the last two
     * depends on network timing.
     */
    override fun load(data: MutableLiveData<ChecksOrderPopulate>) {
        mFirstLiveData.value = ChecksOrderState.Loading
        mBaseCompositeDisposable.add(mRemoteSource.checksOrderInit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksOrderInitResponse>() {
                    override fun onSuccessResponse(t: ChecksOrderInitResponse) {
                        for (chequeBook in t.chequebooks) {
                            if (chequeBook.chequebookTypeCode == 1) {
                                mFirstLiveData.value = ChecksOrderState.SuccessInit(t, true)
                                // A zero branch limit skips the branch request, so no
                                // SuccessTimeTable state follows in that case.
                                if (chequeBook.maxChequesQuantityForBranch != 0) {
                                    getBranches(chequeBook.deliveryBranchNumber.toString())
                                }
                                if (chequeBook.maxChequesQuantityForAddress != 0) {
                                    getPhoneNumber()
                                }
                            }
                        }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mFirstLiveData.value = ChecksOrderState.ComposedError(e.messageText, INIT_ERROR)
                    }

                    // Only error codes 14, 41 and 5 become BlockBusinessError; any other code
                    // falls through to the base class's general error handling.
                    override fun onMultiBusinessBlock(e: BranotecException) {
                        if (e.errorCode == 14 || e.errorCode == 41 || e.errorCode == 5) {
                            mFirstLiveData.value = ChecksOrderState.BlockBusinessError(e)
                        } else
                            super.onGeneralError()
                    }
                }))
    }

    /**
     * Repeats the init request but reports SuccessAddress instead of SuccessInit and starts no
     * follow-up requests. Here only error code 41 is treated as a business block.
     */
    fun getAddress() {
        mFirstLiveData.value = ChecksOrderState.Loading
        mBaseCompositeDisposable.add(mRemoteSource.checksOrderInit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksOrderInitResponse>() {
                    override fun onSuccessResponse(t: ChecksOrderInitResponse) {
                        for (chequeBook in t.chequebooks) {
                            if (chequeBook.chequebookTypeCode == 1) {
                                mFirstLiveData.value = ChecksOrderState.SuccessAddress(t)
                            }
                        }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mFirstLiveData.value = ChecksOrderState.ComposedError(e.messageText, INIT_ERROR)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        if (e.errorCode == 41) {
                            mFirstLiveData.value = ChecksOrderState.BlockBusinessError(e)
                        } else
                            super.onGeneralError()
                    }
                }))
    }

    /**
     * Uses the back request rather than init, emits no Loading state and passes false to
     * SuccessInit. That lets observers tell a return to this step apart from the first load.
     */
    override fun reload(data: MutableLiveData<ChecksOrderPopulate>?) {
        mBaseCompositeDisposable.add(mRemoteSource.checksOrderBack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksOrderInitResponse>() {
                    override fun onSuccessResponse(t: ChecksOrderInitResponse) {
                        mFirstLiveData.value = ChecksOrderState.SuccessInit(t, false)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mFirstLiveData.value = ChecksOrderState.ComposedError(e.messageText, INIT_ERROR)
                    }
                })
        )
    }

    /**
     * Runs only after the phone has been changed. It emits a state only on failure, using the text
     * id returned as the pair's second item; a valid phone updates the flag silently.
     */
    fun validatePhone(phone: String) {
        if (mPhoneBeenChange) {
            mIsPhoneValidated = true
            val errorMsg = ValidationUtils.validatePhonePrefixAndErrorCode(phone)
            mIsPhoneValidated = errorMsg.first
            if (errorMsg.first.not()) {
                mFirstLiveData.value = ChecksOrderState.ComposedError(StaticDataManager.getStaticText(errorMsg.second), PHONE_ERROR)
            }
            if (!mIsPhoneValidated)
                ChecksOrderState.ComposedError(null, PHONE_ERROR)
        }
    }

    /**
     * Ignores mPhoneBeenChange and always emits a state: a continue-to-next-step success, or a
     * PHONE_ERROR with the looked-up text.
     */
    fun validatePhoneFromKeyBoard(phone: String) {
        mIsPhoneValidated = true
        val errorMsg = ValidationUtils.validatePhonePrefixAndErrorCode(phone)
        mIsPhoneValidated = errorMsg.first
        if (mIsPhoneValidated) mFirstLiveData.value = ChecksOrderState.SuccessValidationAndContinueToNextStep
        else mFirstLiveData.value = ChecksOrderState.ComposedError(StaticDataManager.getStaticText(errorMsg.second), PHONE_ERROR)
    }

    /**
     * The flag is reset to true before the change check, so an unchanged phone counts as valid and
     * nothing is emitted.
     */
    fun validatePhoneFromKeyBoardWithoutNextStep(phone: String) {
        mIsPhoneValidated = true
        val errorMsg = ValidationUtils.validatePhonePrefixAndErrorCode(phone)
        if (mPhoneBeenChange) {
            mIsPhoneValidated = errorMsg.first
            if (mIsPhoneValidated)
                mFirstLiveData.value = ChecksOrderState.SuccessValidationWithoutNextStep
            else mFirstLiveData.value = ChecksOrderState.ComposedError(StaticDataManager.getStaticText(errorMsg.second), PHONE_ERROR)
        }
    }

    /**
     * Picks one input error message by testing conditions in order, and the first match wins. The
     * number comes from the edit text when it changed, otherwise from lastCheckNum. Edit text must
     * hold digits only, because toInt throws on other text. A null message in the emitted
     * INPUT_ERROR means no error. Example with home delivery, home limit 3, branch limit 5 and 4
     * entered: conditions 1 to 4 fail, and condition 5 matches because 3 < 4 and the branch limit
     * is positive, so text 1118 is used.
     */
    fun validateChecksInput(hasChecksNumChanged: Boolean, editTextChecksNum: String?, lastCheckNum: Int?, maxHomeChecksCount: Int, maxBranchChecksCount: Int, isBranchSelected: Boolean) {
        var errorMessage: String?
        var curCheckNum: Int? = null

        if (hasChecksNumChanged) {
            curCheckNum = if (!editTextChecksNum.isNullOrEmpty()) editTextChecksNum.toInt() else null
        } else {
            curCheckNum = lastCheckNum
        }

        // Delivery type is read from mDefaultOrderRequest, so updateDeliveryOption must run before
        // validation for the check to match the screen.
        val isHomeDelivery = checkIfHome()

        // This is hard code and needs to be handled dynamically
        // Condition 1: This message should be shown when adding new checks at branch but limit for branch is 0
        if (maxHomeChecksCount == 1 && maxBranchChecksCount == 0) {
            errorMessage = StaticDataManager.getStaticText(1145)
        }

        // This is hard code and needs to be handled dynamically
        // Condition 2: This message should be shown if the edit checks and it happens that the user has no matching suitable branch
        else if (curCheckNum != null && !isBranchSelected && maxHomeChecksCount == 0 && isHomeDelivery) {
            errorMessage = StaticDataManager.getStaticText(1149)
        } else if (maxHomeChecksCount == 0 && maxBranchChecksCount == 0) {
            errorMessage = mNoChecksErrorMessage
        }

        // This is hard code and needs to be handled dynamically
        // Condition 3: This message should be shown if it home delivery with home limit 0 but branch has amount
        else if (maxHomeChecksCount == 0 && maxBranchChecksCount > 0 && isHomeDelivery) {
            // The branch limit is passed to findAndReplace only when a branch is selected;
            // otherwise "0" is passed.
            errorMessage = StaticDataManager.getStaticText(1120).findAndReplace(if (isBranchSelected) maxBranchChecksCount.toString() else "0")
        }

        // Condition 4: This message should be shown if the number of checks is 0
        else if (curCheckNum != null && curCheckNum == 0) {
            errorMessage = StaticDataManager.getStaticText(1118).findAndReplace(maxHomeChecksCount.toString(), if (isBranchSelected) maxBranchChecksCount.toString() else "0")
        }

        // This is hard code and needs to be handled dynamically
        // Condition 5: This message should be shown if the user adds amount of checks bigger then relevant limit
        else if (curCheckNum != null && (maxHomeChecksCount < curCheckNum && maxBranchChecksCount > 0 && isHomeDelivery ||
                        maxBranchChecksCount < curCheckNum && maxHomeChecksCount > 0 && isHomeDelivery.not()))
            errorMessage = StaticDataManager.getStaticText(1118).findAndReplace(maxHomeChecksCount.toString(), if (isBranchSelected) maxBranchChecksCount.toString() else "0")

        // This is hard code and needs to be handled dynamically
        // Condition 6: This message should be shown if num of checks > maxHomeChecksCount and isHomeDelivery
        else if (curCheckNum != null && curCheckNum > maxHomeChecksCount && isHomeDelivery) {
            errorMessage = StaticDataManager.getStaticText(1142).findAndReplace(maxHomeChecksCount.toString())
        }

        // This is hard code and needs to be handled dynamically
        // Condition 7: This message should be shown if num of checks > branchHomeChecksCount and isBranchDelivery
        else if (curCheckNum != null && curCheckNum > maxBranchChecksCount && isHomeDelivery.not())
            errorMessage = StaticDataManager.getStaticText(1120).findAndReplace(if (isBranchSelected) maxBranchChecksCount.toString() else "0")
        else errorMessage = null

        mFirstLiveData.value = ChecksOrderState.ComposedError(errorMessage, INPUT_ERROR)
    }

    /**
     * Reads the number the same way validateChecksInput does. Branch delivery with no branch
     * selected returns early with text 6356 in the accent colour. Otherwise the first matching
     * case sets the ADDRESS_ERROR message. Example: home delivery, home limit 2, 3 entered gives
     * text 1142 with "2".
     */
    fun validateAddressInput(hasChecksNumChanged: Boolean, editTextChecksNum: String?, lastCheckNum: Int?, maxHomeChecksCount: Int, maxBranchChecksCount: Int, isBranchSelected: Boolean) {
        var errorMessage: String?
        val isHomeDelivery = checkIfHome()
        var curCheckNum: Int? = null
        if (hasChecksNumChanged) {
            curCheckNum = if (!editTextChecksNum.isNullOrEmpty()) editTextChecksNum.toInt() else null
        } else {
            curCheckNum = lastCheckNum
        }

        // when branch selected with address 0 checks.
        if (isBranchSelected.not() && isHomeDelivery.not()) {
            mFirstLiveData.value = ChecksOrderState.ComposedError(StaticDataManager.getStaticText(6356), ADDRESS_ERROR, R.color.colorAccent)
            return
        }

        errorMessage =
                // when home selected with not enough checks.
                if (curCheckNum != null && isHomeDelivery && maxHomeChecksCount == 0)
                    StaticDataManager.getStaticText(1146)
                // address - exceeding max checks number message.
                else if (curCheckNum != null && curCheckNum > maxHomeChecksCount && isHomeDelivery)
                    StaticDataManager.getStaticText(1142).findAndReplace(maxHomeChecksCount.toString())
                // branch - exceeding max checks number message.
                else if (curCheckNum != null && curCheckNum > maxBranchChecksCount && isHomeDelivery.not())
                    StaticDataManager.getStaticText(1148)
                // not enough checks - message.
                else if (maxBranchChecksCount == 0)
                    StaticDataManager.getStaticText(1148)
                else
                    null

        mFirstLiveData.value = ChecksOrderState.ComposedError(errorMessage, ADDRESS_ERROR)
    }

    /**
     * Flags only the combination of home delivery and the payee type that checkIfMotavUnlimited
     * detects; any other combination emits PAYEE_ERROR with a null message.
     */
    fun validatePayeeInput() {
        var errorMessage: String? = null
        val isHomeDelivery = checkIfHome()
        val isPayeeUnlimited = checkIfMotavUnlimited()

        errorMessage =
                if (isPayeeUnlimited && isHomeDelivery)
                    StaticDataManager.getStaticText(1143)
                else
                    null

        mFirstLiveData.value = ChecksOrderState.ComposedError(errorMessage, PAYEE_ERROR)
    }


    /**
     * Writes into the shared default request object, so the values persist for later steps that
     * read mDefaultOrderRequest.
     */
    fun updateDefaultPhoneNumber(phoneNumberPrefix: String, phoneNumber: String) {
        mDefaultOrderRequest.phoneNumber = phoneNumber
        mDefaultOrderRequest.phoneNumberPrefix = phoneNumberPrefix
    }

    fun validatedPhone(validated: Boolean) {
        mIsPhoneValidated = validated
    }

    fun validatedAddress(validated: Boolean) {
        mIsAddressValidated = validated
    }

    fun validatedChecksNum(validated: Boolean) {
        mIsChecksNumValidated = validated
    }


    /**
     * Type code 2 on the request is the only value treated as home delivery; every other code
     * counts as branch delivery in the validators.
     */
    fun checkIfHome(): Boolean {
        return mDefaultOrderRequest.deliveryAddressTypeCode == 2
    }

    fun checkIfMotavUnlimited(): Boolean {
        return mDefaultOrderRequest.chequeNegotiabilityTypeCode == 1
    }

    fun updateChecksNumber(checksNumber: Int) {
        mDefaultOrderRequest.chequebookOrderedQuantity = checksNumber
    }

    fun updatePayee(typeCode: Int) {
        mDefaultOrderRequest.chequeNegotiabilityTypeCode = typeCode
    }


    fun updateDeliveryOption(typeCode: Int) {
        mDefaultOrderRequest.deliveryAddressTypeCode = typeCode
    }

    fun updateSmsEnabled(switch: Int) {
        mDefaultOrderRequest.smsSendingApprovalSwitch = switch
    }

    /**
     * The phone flag counts only when mPhoneBeenChange is true. The address and cheque-count flags
     * always count, and any false flag blocks continuing.
     */
    fun validateConditions(): Boolean {
        return when {
            mPhoneBeenChange && mIsPhoneValidated.not() -> false
            mIsAddressValidated.not() -> false
            mIsChecksNumValidated.not() -> false
            else -> true
        }
    }

    /**
     * Blocks are only logged here, and no state is emitted to observers.
     */
    override fun handleBlock(error: String) {
        LogUtils.d("CheckOrdertep1 Block, error:", error)
    }
}
