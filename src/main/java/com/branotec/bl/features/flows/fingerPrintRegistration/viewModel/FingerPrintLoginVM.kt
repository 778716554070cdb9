/*
 * Runs a username and password login for a ViewModel and reports each outcome as a
 * FingerPrintLoginState on mLiveData. The form checks post ValidationError codes, and login picks
 * the organization from a prefix on both credentials before calling CaLoginImpl. syncWithRest
 * starts a chain: sync, then fetch the default account, then fetch all accounts. saveAccount then
 * writes the chosen account into SessionManager and UserDataManager, and AuthSuccess is posted.
 * The first two steps go on to the next one from every callback they override. Each request runs
 * on the io scheduler with callbacks on the main thread, and its subscription joins
 * mBaseCompositeDisposable, which onCleared disposes.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.viewModel

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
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

class FingerPrintLoginVM : BaseViewModelFlow<FingerPrintPopulate>() {

    /**
     * Created on first use, so the login implementation is built only when login or syncWithRest
     * first runs.
     */
    private val mCaLoginImpl by lazy { CaLoginImpl() }
    private val mSessionManager by lazy { SessionManager.getInstance() }
    /**
     * Both credentials must start with this prefix for login to target ORGANIZATION_TEST; login
     * strips it before sending.
     */
    private val TESTING_USER_PREFIX = "!"
    private val ORGANIZATION_TEST = "0"
    private val ORGANIZATION_BANK = "106402333"
    private var mDeviceId = ""
    /**
     * Single output channel for the screen; network callbacks are observed on the main thread, as
     * setting value requires.
     */
    val mLiveData = MutableLiveData<FingerPrintLoginState>()

    override fun load(data: MutableLiveData<FingerPrintPopulate>) {

    }

    fun validationPassword(password: String): Boolean {
        val passwordLength = password.length
        if (ValidationUtils.validateNumbersAndEnglishLettersLogin(password)) {
            // Lengths 8 to 14 inclusive are accepted; e.g. a 7-character password that passes the
            // character check still posts code 2.
            if (passwordLength > 14 || passwordLength < 8) {
                mLiveData.value = FingerPrintLoginState.ValidationError(2, null)
                return false
            }
            return true
        }

        // Failing the character check posts the same code 2 as a bad length, so an observer sees
        // one code for both causes.
        mLiveData.value = FingerPrintLoginState.ValidationError(2, null)
        return false
    }

    fun validationUserName(userName: String): Boolean {
        val userNameLength = userName.length
        if (ValidationUtils.validateNumbersAndEnglishLettersLogin(userName)) {
            // Usernames accept 6 to 14 characters, two fewer at the low end than passwords;
            // failures post code 1.
            if (userNameLength > 14 || userNameLength < 6) {
                mLiveData.value = FingerPrintLoginState.ValidationError(1, null)
                return false
            }
            return true
        }
        mLiveData.value = FingerPrintLoginState.ValidationError(1, null)
        return false
    }

    fun validationUserNamePassword(password: String, userName: String) {
        // Both fields are always validated so each can report its own error
        val isPasswordValid = validationPassword(password)
        val isUserNameValid = validationUserName(userName)
        // Code 3 is posted only when both pass; when both fail, code 2 and then code 1 are posted,
        // so mLiveData is left holding 1.
        if (isPasswordValid && isUserNameValid) {
            mLiveData.value = FingerPrintLoginState.ValidationError(3, null)
        }
    }

    fun login(context: Context, username: String, password: String) {
        var userNameToLogin = username
        var passwordToLogin = password
        // Credentials both starting with the testing prefix log in to the test organization
        if (password.startsWith(TESTING_USER_PREFIX) && userNameToLogin.startsWith(TESTING_USER_PREFIX)) {
            val sessionManager = SessionManager.getInstance()
            sessionManager.organizationBank = ORGANIZATION_TEST
            // replace removes every '!' in the string, so '!ab!c' becomes 'abc'.
            passwordToLogin = passwordToLogin.replace(TESTING_USER_PREFIX, "")
            userNameToLogin = userNameToLogin.replace(TESTING_USER_PREFIX, "")
        } else {
            // The organization is set on every call, so a test login does not carry into a later
            // normal one; the request reads it back from SessionManager below.
            SessionManager.getInstance().organizationBank = ORGANIZATION_BANK
        }

        val disposable = mCaLoginImpl.tryCaLogin(
            userNameToLogin,
            passwordToLogin,
            SessionManager.getInstance().organizationBank,
            "0",
            UserDataManager.mMfpBase64,
            mDeviceId,
            false
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CaResponse>() {
                override fun onErrorResponse(e: BranotecException) {
                    Log.e(
                        "onErrorResponse",
                        "type: ${e.exceptionType} text: ${e.messageText} messageText: ${e.messageText} errorCode: ${e.errorCode} url: ${e.url} ${e.cause?.message}"
                    )
                    mLiveData.value = FingerPrintLoginState.Error
                }

                override fun onSuccessResponse(loginResponse: CaResponse) {
                    // Success only posts CheckLegalTerms; no session or account data is written
                    // here.
                    mLiveData.value = FingerPrintLoginState.CheckLegalTerms
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    // Only these two message types also store the stripped credentials in the
                    // session; every CA error still ends in UserBlock carrying the error object.
                    if (errorObject.messageType == 10 || errorObject.messageType == 14) {
                        mSessionManager.userName = userNameToLogin
                        mSessionManager.password = passwordToLogin
                    }
                    mLiveData.value = FingerPrintLoginState.UserBlock(errorObject)
                }
            })

        // Tracked so that onCleared can dispose the request and no callback writes to mLiveData
        // after the ViewModel is cleared.
        mBaseCompositeDisposable.add(disposable)
    }

    fun syncWithRest(packName: String, versionNumber: String, flag: Boolean) {
        val os = "Android"
        // The model is the manufacturer and model joined by a space, and osVersion is the SDK
        // level as text, e.g. "28".
        val deviceModel = Build.MANUFACTURER + " " + Build.MODEL
        val osVersion = Build.VERSION.SDK_INT.toString()


        val disposable = mCaLoginImpl.syncWithRest(os, osVersion, deviceModel, versionNumber)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                // Every overridden outcome goes on to getDefaultAccount, so a failed sync does not
                // stop account loading.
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

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * An empty default means no preferred account, so saveAccount falls back to the first account
     * in the list.
     */
    private fun getAllAccounts(defaultAccount: String = "") {
        val disposable = GeneralNetworkManager.getAllAccounts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<List<AllAccounts>>() {
                    override fun onSuccessResponse(list: List<AllAccounts>) {
                        saveAccount(list, defaultAccount)
                        // AuthSuccess is posted only after saveAccount has filled the session, so
                        // observers can read the selected account right away.
                        mLiveData.value = FingerPrintLoginState.AuthSuccess
                    }

                    // Each failure callback here posts Error, which makes this the only step of
                    // the chain that ends it without success.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = FingerPrintLoginState.Error
                    }

                    override fun onGeneralError() {
                        super.onGeneralError()
                        mLiveData.value = FingerPrintLoginState.Error
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = FingerPrintLoginState.Error
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = FingerPrintLoginState.Error
                    }

                    override fun onEmptyState() {
                        mLiveData.value = FingerPrintLoginState.Error
                    }

                    override fun onWarning(e: BranotecException, warningMessage: String?) {
                        mLiveData.value = FingerPrintLoginState.Error
                    }

                })

        mBaseCompositeDisposable.add(disposable)
    }

    private fun getDefaultAccount() {
        val disposable = GeneralNetworkManager.getDefaultAccount().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :BranotecCallback<DefaultAccountResponse>(){
                    override fun onSuccessResponse(defaultAccountResponse: DefaultAccountResponse) {
                        var mDefaultAccount = ""
                        // The key is built only when all three parts are non-empty, in the
                        // bank-branch-account form that saveAccount compares; e.g. bank "12",
                        // branch "345" and account "678901" give "12-345-678901".
                        if (!defaultAccountResponse.accountNumber.isNullOrEmpty() &&
                                !defaultAccountResponse.bankNumber.isNullOrEmpty() &&
                                !defaultAccountResponse.branchNumber.isNullOrEmpty()) {
                            mDefaultAccount = defaultAccountResponse.bankNumber + "-" + defaultAccountResponse.branchNumber + "-" + defaultAccountResponse.accountNumber
                        }
                        getAllAccounts(mDefaultAccount)
                    }

                    // Failing to get the default account still loads the list, just with no
                    // preferred account.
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

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Selects the account whose bank-branch-account key equals defaultAccount, or else the first
     * one, copies it into SessionManager and sets the UserDataManager nicknames; returns the
     * selected key, which stays empty for an empty list.
     */
    private fun saveAccount(list: List<AllAccounts>, defaultAccount: String): String {
        var selectedAccount = ""
        val instance = SessionManager.getInstance()
        if (defaultAccount.isNotEmpty()) {
            for (account in list) {
                val bankNumber = account.bankNumber
                val branchNumber = account.branchNumber
                val accountNumber = account.accountNumber
                val productLabel = account.productLabel
                // The first matching account wins because of the break below, and any later
                // duplicates are ignored.
                if ((bankNumber + "-" + branchNumber + "-" + accountNumber) == defaultAccount) {
                    selectedAccount = bankNumber + "-" + branchNumber + "-" + accountNumber
                    instance.bankNumber = bankNumber
                    instance.branchNumber = branchNumber
                    instance.accountNumber = accountNumber
                    instance.selectedAccountNumber = selectedAccount
                    instance.selectedAccountDetails = account
                    instance.fullDefaultAccount = selectedAccount
                    if (!productLabel.isNullOrEmpty()) {
                        UserDataManager.partyNickName = productLabel
                        // The account suffix is added unless the label already contains both the
                        // branch and account numbers: "Savings" with branch "345" and account
                        // "678901" gives "Savings 345-678901", while "Savings 345-678901" is kept
                        // as it is.
                        if (!branchNumber.isNullOrEmpty() && !accountNumber.isNullOrEmpty() && !(productLabel.contains(branchNumber) && productLabel.contains(accountNumber))) {
                            UserDataManager.mNickNameWithAccount = "$productLabel $branchNumber-$accountNumber"
                        } else {
                            UserDataManager.mNickNameWithAccount = productLabel
                        }
                    } else {
                        // Without a label, both nickname fields fall back to the full key.
                        UserDataManager.partyNickName = selectedAccount
                        UserDataManager.mNickNameWithAccount = selectedAccount
                    }
                    break
                }
            }
        }
        // Reached when no default was given or none matched; with an empty list nothing is
        // selected and the session account fields keep their earlier values.
        if (selectedAccount.isEmpty() && list.isNotEmpty()) {
            selectedAccount = (list[0].bankNumber + "-" + list[0].branchNumber + "-"
                    + list[0].accountNumber)
            instance.bankNumber = list[0].bankNumber
            instance.branchNumber = list[0].branchNumber
            instance.accountNumber = list[0].accountNumber
            instance.selectedAccountNumber = selectedAccount
            instance.selectedAccountDetails = list[0]
            instance.fullDefaultAccount = selectedAccount
            if (!list[0].productLabel.isNullOrEmpty()) {
                UserDataManager.partyNickName = list[0].productLabel
                if (!list[0].branchNumber.isNullOrEmpty() && !list[0].accountNumber.isNullOrEmpty() && !(list[0].productLabel!!.contains(list[0].branchNumber!!) && list[0].productLabel!!.contains(list[0].accountNumber!!))) {
                    UserDataManager.mNickNameWithAccount = list[0].productLabel + " " + list[0].branchNumber + "-" + list[0].accountNumber
                } else {
                    UserDataManager.mNickNameWithAccount = list[0].productLabel
                }
            } else {
                UserDataManager.partyNickName = selectedAccount
                UserDataManager.mNickNameWithAccount = selectedAccount
            }
        }
        // The full list is stored even when no account was selected.
        instance.setAccountsList(list)
        return selectedAccount
    }

    override fun onCleared() {
        // Disposing rather than clearing leaves the composite disposed, so any subscription added
        // to it later is disposed at once.
        mBaseCompositeDisposable.dispose()
        super.onCleared()
    }
}
