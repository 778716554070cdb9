/*
 * Runs the login step of a one-identifier registration flow: it checks the username and password
 * format, signs the user in, and then loads the user's accounts into the shared session. Each
 * result is reported by posting an OneIdentifierRegistrationState to mLiveData. A successful login
 * posts CheckLegalTerms. Account loading is a separate chain: syncWithRest always continues to
 * getDefaultAccount, which always continues to getAllAccounts, whose success runs saveAccount and
 * posts AuthSuccess. Network work is subscribed on the io scheduler and callbacks run on the main
 * thread, so mLiveData.value is set directly, and each subscription is added to
 * mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.bl.model.response.login.DefaultAccountResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.ValidationUtils
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OneIdentifierRegistrationLoginStepVM : BaseViewModelFlow<OneIdentifierRegistrationPopulate>() {

    /**
     * The only channel for this step's results. Validation, login and account loading all write to
     * it, and each write replaces the previous value, so an observer that attaches later sees only
     * the latest state.
     */
    val mLiveData = MutableLiveData<OneIdentifierRegistrationState>()

    /**
     * Used only by login: when both the username and the password start with this prefix, the
     * session uses ORGANIZATION_TEST instead of ORGANIZATION_BANK, and the prefix is stripped
     * before sending.
     */
    private val TESTING_USER_PREFIX = "!"
    private val ORGANIZATION_TEST = "0"
    private val ORGANIZATION_BANK = "106402333"

    private val mCaLoginImpl: CaLoginImpl by lazy {
        CaLoginImpl()
    }

    private val mSessionManager: SessionManager by lazy {
        SessionManager.getInstance()
    }

    private var mDeviceId = ""

    override fun load(data: MutableLiveData<OneIdentifierRegistrationPopulate>) {}

    /**
     * Returns true only for a password of 8 to 14 characters that also passes
     * validateNumbersAndEnglishLettersLogin. Either failure posts ValidationError with code 2 and
     * returns false; a pass posts nothing. For example, "abc123" passes the character check but
     * fails on length, since 6 is below 8.
     */
    fun validationPassword(password: String): Boolean {
        when {
            !ValidationUtils.validateNumbersAndEnglishLettersLogin(password) -> mLiveData.value =
                OneIdentifierRegistrationState.ValidationError(2, null)
            ((password.length > 14) || (password.length < 8)) -> mLiveData.value =
                OneIdentifierRegistrationState.ValidationError(2, null)
            else -> {
                return true
            }
        }
        return false
    }

    /**
     * Same contract as validationPassword, but the length bounds are 6 to 14 and the error code is
     * 1. So "abc123" is accepted here while the same string is rejected as a password.
     */
    fun validationUserName(userName: String): Boolean {
        when {
            !ValidationUtils.validateNumbersAndEnglishLettersLogin(userName) -> mLiveData.value =
                OneIdentifierRegistrationState.ValidationError(1, null)
            ((userName.length > 14) || (userName.length < 6)) -> mLiveData.value =
                OneIdentifierRegistrationState.ValidationError(1, null)
            else -> {
                return true
            }
        }
        return false
    }

    /**
     * Both checks always run, password first, so both errors are posted when both fields are bad.
     * Code 2 is posted first and code 1 overwrites it, leaving code 1 in mLiveData. Only when both
     * pass is ValidationError with code 3 posted.
     */
    fun validationUserNamePassword(password: String, userName: String) {
        val passwordValidation = validationPassword(password)
        val useNameValidation = validationUserName(userName)

        if (passwordValidation && useNameValidation) {
            mLiveData.value =
                OneIdentifierRegistrationState.ValidationError(3, null)
        }
    }

    /**
     * The organization is written to the SessionManager singleton before the call and then read
     * back as tryCaLogin's organization argument, so this branch must run first.
     */
    fun login(context: Context, username: String, password: String) {
        var mPassword = password
        var mUsername = username
        // credentials that both start with the testing prefix log in against the test organization
        if(password.startsWith(TESTING_USER_PREFIX) && username.startsWith(TESTING_USER_PREFIX)){
            SessionManager.getInstance().organizationBank = ORGANIZATION_TEST
            // replace removes every occurrence of the prefix, not only the leading one, so "!ab!c"
            // is sent as "abc".
            mPassword = mPassword.replace(TESTING_USER_PREFIX, "")
            mUsername = mUsername.replace(TESTING_USER_PREFIX,"")
        } else {
            SessionManager.getInstance().organizationBank = ORGANIZATION_BANK
        }

        // The three callback outcomes map to Error, CheckLegalTerms and UserBlock. mUsername and
        // mPassword are the stripped values, and the CA error callback captures them as well.
        val mDispose = mCaLoginImpl.tryCaLogin(mUsername, mPassword, SessionManager.getInstance().organizationBank, "0", UserDataManager.mMfpBase64, mDeviceId, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CaResponse>() {
                override fun onErrorResponse(e: BranotecException) {
                    // Logs the exception's fields before posting Error. The cause message is read
                    // with a safe call, so a missing cause is logged as null instead of throwing.
                    Log.e("onErrorResponse", "type: "+e.exceptionType+" text: "+e.messageText+" messageText: "+e.messageText+" errorCode: "+e.errorCode+" url: "+e.url+" "+ e.cause?.message)
                    mLiveData.value = OneIdentifierRegistrationState.Error
                }

                override fun onSuccessResponse(loginResponse: CaResponse) {
                    mLiveData.value = OneIdentifierRegistrationState.CheckLegalTerms
                }

                // Every CA error posts UserBlock carrying the error object. Only for message types
                // 10 and 14 are the stripped credentials first stored in the session.
                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    errorObject.messageType.let {
                        if (it == 10 || it == 14) {
                            mSessionManager.setUserName(mUsername)
                            mSessionManager.setPassword(mPassword)
                        }
                    }
                    mLiveData.value = OneIdentifierRegistrationState.UserBlock(errorObject)
                }
            })
        mBaseCompositeDisposable.add(mDispose)
    }

    /**
     * Every handled outcome continues to getDefaultAccount, whether the sync succeeds or fails, so
     * a failed sync never stops account loading. The device name is the manufacturer and model
     * joined by a space, and the version is the SDK level as text.
     */
    fun syncWithRest(packName: String, versionNumber: String, forceSync: Boolean) {
        val deviceName = Build.MANUFACTURER + " " + Build.MODEL
        val version = Build.VERSION.SDK_INT.toString()
        val mDispose = mCaLoginImpl.syncWithRest("Android", version, deviceName, versionNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    getDefaultAccount()
                }

                override fun onErrorResponse(e: BranotecException) {
                    getDefaultAccount()
                }

                override fun onEmptyState() {
                    getDefaultAccount()
                }

                override fun onGeneralError() {
                    getDefaultAccount()

                }

                override fun onBusinessBlock(e: BranotecException) {
                    getDefaultAccount()

                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    getDefaultAccount()

                }
            })

        mBaseCompositeDisposable.add(mDispose)
    }

    /**
     * Last step of the account chain. Success saves the list and then posts AuthSuccess, and each
     * other handled outcome posts Error. An empty defaultAccount, which is the default argument,
     * makes saveAccount fall back to the first account.
     */
    private fun getAllAccounts(defaultAccount: String = "") {
        val dis = GeneralNetworkManager.getAllAccounts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<List<AllAccounts>>() {
                override fun onSuccessResponse(t: List<AllAccounts>) {
                    // The session is filled before AuthSuccess is posted, so an observer reacting
                    // to that state can read the selected account.
                    saveAccount(t, defaultAccount)
                    mLiveData.value = OneIdentifierRegistrationState.AuthSuccess
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = OneIdentifierRegistrationState.Error
                }

                override fun onGeneralError() {
                    super.onGeneralError()
                    mLiveData.value = OneIdentifierRegistrationState.Error
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = OneIdentifierRegistrationState.Error
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = OneIdentifierRegistrationState.Error
                }

                override fun onEmptyState() {
                    mLiveData.value = OneIdentifierRegistrationState.Error
                }

                override fun onWarning(e: BranotecException, warningMessage: String?) {
                    mLiveData.value = OneIdentifierRegistrationState.Error
                }
            })
        mBaseCompositeDisposable.add(dis)
    }

    /**
     * Fetch the default Account, then load all accounts with its key.
     */
    private fun getDefaultAccount() {
        val defaultAccount =
            GeneralNetworkManager.getDefaultAccount().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DefaultAccountResponse>() {
                    // Builds the key as bank-branch-account only when all three parts are
                    // non-empty. For example, bank "12", branch "345" and account "678" give
                    // "12-345-678". If any part is null or empty, the key stays empty and
                    // getAllAccounts falls back to the first account.
                    override fun onSuccessResponse(response: DefaultAccountResponse) {
                        var defaultAccount = ""
                        if (response.accountNumber?.isNotEmpty() == true &&
                            response.bankNumber?.isNotEmpty() == true &&
                            response.branchNumber?.isNotEmpty() == true
                        ) {
                            defaultAccount =
                                response.bankNumber + "-" + response.branchNumber + "-" + response.accountNumber
                        }
                        getAllAccounts(defaultAccount)
                    }

                    // Each failure still loads all accounts, but without a key, so selection falls
                    // back to the first account in the list.
                    override fun onErrorResponse(e: BranotecException) {
                        getAllAccounts()
                    }

                    override fun onGeneralError() {
                        getAllAccounts()
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        getAllAccounts()
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        getAllAccounts()
                    }

                    override fun onEmptyState() {
                        getAllAccounts()
                    }

                    override fun onWarning(e: BranotecException, warningMessage: String?) {
                        getAllAccounts()
                    }
                })

        mBaseCompositeDisposable.add(defaultAccount)
    }

    /**
     * Save Account and return default Account key
     */
    private fun saveAccount(list: List<AllAccounts>, defaultAccountKey: String): String {
        var defaultAccountNumberWithHypen = ""
        val sessionManger = SessionManager.getInstance()
        // An empty key skips the search entirely and goes straight to the first-account fallback
        // below.
        if (defaultAccountKey.isNotEmpty()) {
            for (account in list) {
                // Built in the same bank-branch-account form as the key from getDefaultAccount, so
                // the two compare as plain strings.
                val accountKey =
                    account.bankNumber + "-" + account.branchNumber + "-" + account.accountNumber
                if (accountKey == defaultAccountKey) {
                    defaultAccountNumberWithHypen =
                        account.bankNumber + "-" + account.branchNumber + "-" + account.accountNumber
                    sessionManger.bankNumber = account.bankNumber
                    sessionManger.branchNumber = account.branchNumber
                    sessionManger.accountNumber = account.accountNumber
                    sessionManger.selectedAccountNumber = defaultAccountNumberWithHypen
                    sessionManger.selectedAccountDetails = account
                    sessionManger.fullDefaultAccount = defaultAccountNumberWithHypen

                    if (account.defaultSwitch != null && account.defaultSwitch) {
                        defaultAccountNumberWithHypen =
                            account.bankNumber + "-" + account.branchNumber + "-" + account.accountNumber
                        sessionManger.bankNumber = account.bankNumber
                        sessionManger.branchNumber = account.branchNumber
                        sessionManger.accountNumber = account.accountNumber
                        sessionManger.selectedAccountNumber = defaultAccountNumberWithHypen
                        sessionManger.selectedAccountDetails = account
                    }
                    // The nickname is the product label. If the label lacks the branch number or
                    // the account number, they are appended. For example, label "Checking", branch
                    // "345" and account "678" give "Checking 345-678", while a label already
                    // containing both is used as is. Without a label, both nicknames become the
                    // hyphenated key.
                    if (account.productLabel.isNullOrEmpty().not()) {
                        UserDataManager.partyNickName = account.productLabel
                        if (account.branchNumber.isNullOrEmpty()
                                .not() && account.accountNumber.isNullOrEmpty().not()
                        ) {
                            if (account.productLabel!!.contains(account.branchNumber!!)
                                    .not() || account.productLabel!!.contains(account.accountNumber!!)
                                    .not()
                            ) {
                                UserDataManager.mNickNameWithAccount =
                                    account.productLabel + " " + account.branchNumber + "-" + account.accountNumber
                            } else {
                                UserDataManager.mNickNameWithAccount = account.productLabel
                            }
                        } else {
                            UserDataManager.mNickNameWithAccount = account.productLabel
                        }
                    } else {
                        UserDataManager.partyNickName = defaultAccountNumberWithHypen
                        UserDataManager.mNickNameWithAccount = defaultAccountNumberWithHypen
                    }
                    // Stops at the first match, so a later account with the same key is never
                    // selected.
                    break
                }
            }
        }

        // in case no account matched the key or the key came empty
        if (defaultAccountNumberWithHypen.isEmpty() && list.isNotEmpty()) {
            defaultAccountNumberWithHypen =
                list.get(0).bankNumber + "-" + list.get(0).branchNumber + "-" + list.get(0).accountNumber
            sessionManger.bankNumber = list.get(0).bankNumber
            sessionManger.branchNumber = list.get(0).branchNumber
            sessionManger.accountNumber = list.get(0).accountNumber
            sessionManger.selectedAccountNumber = defaultAccountNumberWithHypen
            sessionManger.selectedAccountDetails = list.get(0)
            sessionManger.fullDefaultAccount = defaultAccountNumberWithHypen
            if (list.get(0).productLabel.isNullOrEmpty().not()) {
                UserDataManager.partyNickName = list.get(0).productLabel
                if (list.get(0).branchNumber.isNullOrEmpty()
                        .not() && list.get(0).accountNumber.isNullOrEmpty().not()
                ) {
                    if (list.get(0).productLabel!!.contains(list.get(0).branchNumber!!)
                            .not() || list.get(0).productLabel!!.contains(list.get(0).accountNumber!!)
                            .not()
                    ) {
                        UserDataManager.mNickNameWithAccount =
                            list.get(0).productLabel + " " + list.get(0).branchNumber + "-" + list.get(
                                0
                            ).accountNumber
                    } else {
                        UserDataManager.mNickNameWithAccount = list.get(0).productLabel
                    }
                } else {
                    UserDataManager.mNickNameWithAccount = list.get(0).productLabel
                }
            } else {
                UserDataManager.partyNickName = defaultAccountNumberWithHypen
                UserDataManager.mNickNameWithAccount = defaultAccountNumberWithHypen
            }
        }

        // The full list is stored in every case, including an empty list, and the stored list is
        // the same one the selection was made from.
        sessionManger.setAccountsList(list)
        return defaultAccountNumberWithHypen
    }
}
