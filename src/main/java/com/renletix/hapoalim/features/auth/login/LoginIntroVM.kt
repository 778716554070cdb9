/*
 * Runs the login screen's flow and reports each outcome as a LoginState on one MutableLiveData
 * that the view observes. A login either starts with initLogin, which picks the organization on
 * SessionManager, fetches a challenge through CaLoginImpl.initCa and passes it to
 * tryEncryptedLogin, or calls login directly; tryEncryptedLogin chooses between a plain credential
 * login and a signed challenge, and login maps each response callback to a state. Separately,
 * syncWithRest starts a fixed chain through getDefaultAccount and getAllAccounts whose end,
 * saveAccount, writes the chosen account into SessionManager and UserDataManager before success is
 * posted. Every Rx subscription is added to mCompositeDisposable, which onCleared disposes.
 */
package com.renletix.hapoalim.features.auth.login

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quateren.aid.lib.AID
import com.branotec.bl.OtherAppsHelper
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl
import com.branotec.bl.features.auth.login.quickGlance.QuickGlanceHelper
import com.branotec.bl.features.auth.login.quickGlance.network.QuickGlancePreLoginNetworkManager
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.response.identityUnifying.IdentityUnifying
import com.branotec.bl.model.response.login.DefaultAccountResponse
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.LogUtils
import com.branotec.utils.ValidationUtils
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.id
import com.branotec.utils.extenssion.showLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds the login settings (mDefualtAuth, mDeviceId, open-banking flag) that the network calls
 * read at call time, so the setters must run before initLogin or login.
 */
class LoginIntroVM : BaseViewModel() {
    private val DEVICE_TYPE = "Android"
    /**
     * When a credential starts with this prefix, the test organization may be chosen, and every
     * occurrence of the character is removed before the value is sent.
     */
    private val TESTING_USER_PREFIX = "!"
    private val ORGANIZATION_TEST = "0"
    /**
     * Organization written to SessionManager.organizationBank by initLogin whenever the
     * test-prefix rule does not match.
     */
    private val ORGANIZATION_BANK = "106402333"
    /**
     * Single state channel: every outcome in this class, success or error, ends as a value set
     * here on the main thread.
     */
    private val mLiveData = MutableLiveData<LoginState>()
    var isEncryptionDead = false
    /**
     * True only after tryEncryptedLogin produced a signed challenge, false after it fell back to a
     * plain login; the REISSUE branch leaves the previous value unchanged.
     */
    var isTryEncryptedLoginSuccess = false
        private set
    private val OPERATION_TYPE = "login"
    private val FROM_CA = "true"
    /**
     * Compared with SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id by initLogin and
     * tryEncryptedLogin to relax the test-prefix and guid checks; starts at 1 until setDefualtAuth
     * is called.
     */
    private var mDefualtAuth = 1
    /**
     * Sent with every tryCaLogin call; stays empty unless setDeviceId was called first.
     */
    private var mDeviceId = ""
    /**
     * Returns the mutable instance itself, so callers can also push states through setState.
     */
    val liveData: MutableLiveData<LoginState>
        get() = mLiveData

    fun setState(state: LoginState) {
        mLiveData.value = state
    }

    var mFpReissueState = 0
    /**
     * When true, tryCaLogin is told so, successful responses with the OPENBANKING flow go to
     * openBankingResponse, and most CA errors are shown as an open-banking error instead.
     */
    var mIsOpenBankingActive = false
        private set

    fun setOpenBankingImpl() {
        mIsOpenBankingActive = true
    }

    fun disableOpenBanking() {
        mIsOpenBankingActive = false
    }

    fun onAuthenticationSuccess() {
        mLiveData.value = LoginState.UserAthenticationSuccess
    }

    fun onAuthenticationError(reason: String) {
        mLiveData.value = LoginState.AuthError
    }

    override fun load() {
        mLiveData.value = LoginState.Loading
    }

    /**
     * Disposing first cancels the pending requests, so none of their callbacks set a state after
     * the view model is cleared.
     */
    override fun onCleared() {
        mCompositeDisposable.dispose()
        super.onCleared()
    }

    private var mCaLoginImpl = CaLoginImpl()
    private val mSessionManager = SessionManager.getInstance()
    private val mQuaterenHelper by lazy { QuaterenIDHelper() }
    /**
     * Both checks run before the if, so with showPassword false and both values invalid,
     * ValidationError(2) is set and then ValidationError(1). With showPassword true, the user name
     * is never checked and only the password decides. ValidationSuccess(3, null) is set only on a
     * pass; a failure leaves the helpers' error as the last value.
     */
    fun validationUserNamePassword(password: String, userName: String, showPassword: Boolean) {
        val isValidPassword = validationPassword(password)
        val isValidUserName = if (showPassword) false else validationUserName(userName)
        if (isValidPassword && isValidUserName ||
            (showPassword && isValidPassword)
        ) {
            mLiveData.value = LoginState.ValidationSuccess(3, null)
        }
    }

    /**
     * The password passes only if ValidationUtils accepts its characters and its length is 8 to 14
     * inclusive: 7 characters gives ValidationError(2), 14 returns true, and 15 gives the error
     * again. An empty string always fails, through either the character check or the length check.
     */
    fun validationPassword(password: String): Boolean {
        var flag = false
        val passwordLength = password.length
        val isValidateNumbersAndEnglishLettersLogin =
            ValidationUtils.validateNumbersAndEnglishLettersLogin(password)
        when {
            !isValidateNumbersAndEnglishLettersLogin ->
                mLiveData.value = LoginState.ValidationError(2, null)
            passwordLength > 14 ->
                mLiveData.value = LoginState.ValidationError(2, null)
            passwordLength < 8 ->
                mLiveData.value = LoginState.ValidationError(2, null)
            else -> flag = true
        }
        return flag
    }

    /**
     * Same rule as validationPassword but with a length of 6 to 14 and error code 1. A 5-character
     * name fails and a 6-character name passes if its characters are accepted.
     */
    fun validationUserName(userName: String): Boolean {
        var flag = false
        val userNameLength = userName.length
        val isValidateNumbersAndEnglishLettersLogin =
            ValidationUtils.validateNumbersAndEnglishLettersLogin(userName)
        when {
            !isValidateNumbersAndEnglishLettersLogin ->
                mLiveData.value = LoginState.ValidationError(1, null)
            userNameLength > 14 ->
                mLiveData.value = LoginState.ValidationError(1, null)
            userNameLength < 6 ->
                mLiveData.value = LoginState.ValidationError(1, null)
            else -> flag = true
        }
        return flag
    }

    fun setDefualtAuth(mDefualtAuth: Int) {
        this.mDefualtAuth = mDefualtAuth
    }

    fun setDeviceId(deviceId: String) {
        mDeviceId = deviceId
    }

    /**
     * Used for encrypted authentication
     */
    fun initLogin(
        identifier: String,
        password: String,
        context: Context
    ) {
        // && binds tighter than ||, so the test organization is chosen when both values start with
        // "!", or when only the password does and mDefualtAuth is ONE_IDENTIFIER. For example,
        // password "!x" with identifier "abc" picks the test organization only in the
        // ONE_IDENTIFIER case.
        if (password.startsWith(TESTING_USER_PREFIX) && identifier.startsWith(TESTING_USER_PREFIX) ||
            (password.startsWith(TESTING_USER_PREFIX) && mDefualtAuth == SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id)
        ) {
            SessionManager.getInstance().organizationBank = ORGANIZATION_TEST
        } else {
            SessionManager.getInstance().organizationBank = ORGANIZATION_BANK
        }
        // initCa gets the identifier with every "!" removed, while the password is passed
        // unchanged to tryEncryptedLogin, which strips it itself when signing.
        val subscriber =
            mCaLoginImpl.initCa(
                SessionManager.getInstance().organizationBank,
                identifier.replace("!", "")
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess { caResponse ->
                    tryEncryptedLogin(context, caResponse, password, identifier, "ARCOTID")
                }
                .doOnError {
                    // Runs before the subscriber sees the error, so GlobalError is set for any
                    // upstream failure of initCa.
                    mLiveData.value = LoginState.GlobalError
                }
                .subscribeWith(object : BranotecCallback<CaResponse>() {
                    override fun onErrorResponse(exception: BranotecException) {
                        showLog("onErrorResponse type: ${exception.exceptionType}" +
                                    " text: ${exception.messageText}" +
                                    " messageText: ${exception.messageText}" +
                                    " errorCode: ${exception.errorCode}" +
                                    " url: ${exception.url}" +
                                    " ${exception.cause?.message}"
                        )
                        // A failed challenge request ends the attempt here; tryEncryptedLogin is
                        // not reached.
                        mLiveData.value = LoginState.AuthError
                    }
                })
        // Registered so onCleared can cancel the request if the screen goes away mid-call.
        mCompositeDisposable.add(subscriber)
    }

    /**
     * Compares the guid in the challenge response with the device guid read through AID and
     * chooses one of three logins. A REISSUE with no guid in the response logs in with the device
     * guid and the raw password. A guid mismatch (unless mDefualtAuth is ONE_IDENTIFIER and a
     * result exists) falls back to identifier and password with authType "0". Otherwise it signs
     * the challenge and logs in with guid and signature.
     */
    fun tryEncryptedLogin(
        context: Context,
        response: CaResponse?,
        password: String,
        identifier: String,
        authType: String
    ) {
        val aid = AID(context)
        val guid = mQuaterenHelper.getGuid(aid)
        // Only the REISSUE path may go on without a guid from the server; the device guid then
        // stands in as the user name.
        if (response?.result?.guid == null && authType == "REISSUE") {
            login(guid, password, "", "", "", "", "", "REISSUE")
        } else {
            // Example: with ONE_IDENTIFIER and a non-null result, the condition is false even if
            // the guids differ, so the signing branch runs; with any other auth type, a different
            // guid always takes the plain path.
            if (response?.result?.guid != guid &&
                (mDefualtAuth != SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id ||
                        response?.result == null)
            ) {
                isTryEncryptedLoginSuccess = false
                login(identifier, password, "", "", "", "", "", "0")
            } else {
                // Reached only when the result exists, or when the guid comparison was equal; the
                // challenge is what the account key signs.
                val challenge = response!!.result.getChallenge()
                val quaterenAccount = mQuaterenHelper.getQuaterenAccount(aid)
                val encodeData =
                    aid.signWithAccount(challenge, quaterenAccount?.id, password.replace("!", ""))
                // A null signature stops the attempt with challengeEncodeError, and no login
                // request is sent.
                if (encodeData != null) {
                    isTryEncryptedLoginSuccess = true
                    // Set again for the ONE_IDENTIFIER test case because login's own prefix check
                    // needs both user name and password to start with "!", and the guid and
                    // signature passed to it here do not carry the prefix.
                    if (password.startsWith(TESTING_USER_PREFIX) && mDefualtAuth == SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id) {
                        SessionManager.getInstance().organizationBank = ORGANIZATION_TEST
                    }
                    // The caller's authType is passed through, so login's callbacks can tell this
                    // signed attempt from the plain "0" path.
                    login(guid, encodeData, "", "", "", "", "", authType)
                } else {
                    mLiveData.value = LoginState.challengeEncodeError
                }
            }
        }
    }

    /**
     * Sends the credentials through tryCaLogin with the current organization, the
     * UserDataManager.mMfpBase64 value, mDeviceId and the open-banking flag, then turns each
     * callback into a state. An external login, flagged by OtherAppsHelper.isTryingLoginExternal,
     * short-circuits almost every callback into FingerprintLoginExternal.
     */
    fun login(
        username: String,
        password: String,
        screenResolution: String,
        deviceDensity: String,
        modelType: String,
        versionNumber: String,
        appId: String,
        authType: String
    ) {
        var mUsername = username
        var mPassword = password
        // This only ever switches to the test organization; it never resets to the bank one, so
        // the value set earlier by initLogin otherwise stands.
        if (mPassword.startsWith(TESTING_USER_PREFIX) && mUsername.startsWith(TESTING_USER_PREFIX)) {
            SessionManager.getInstance().organizationBank = ORGANIZATION_TEST
        }
        // Removes every "!", not just a leading one: "!ab!c" becomes "abc". The check above must
        // run first, while the prefix is still there.
        mPassword = mPassword.replace(TESTING_USER_PREFIX, "")
        mUsername = mUsername.replace(TESTING_USER_PREFIX, "")
        val subscriber =
            mCaLoginImpl.tryCaLogin(
                mUsername,
                mPassword,
                SessionManager.getInstance().organizationBank,
                authType,
                UserDataManager.mMfpBase64,
                mDeviceId,
                mIsOpenBankingActive
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CaResponse>() {
                    override fun onSuccessResponse(loginResponse: CaResponse) {
                        // External login wins over all other routing; success is reported as true
                        // here, while the other callbacks use the default false.
                        if (setLoginExternalSuccess(true)) return
                        // A fromApp of "wonderFingerPrint" takes precedence over open banking and
                        // the normal OverrideCA state.
                        if (SessionManager.getInstance().fromApp != null
                            && SessionManager.getInstance().fromApp.equals("wonderFingerPrint")
                        ) {
                            mLiveData.value = LoginState.goToWonder
                        } else if (mIsOpenBankingActive && loginResponse.flow == CaResponse.FLOW.OPENBANKING) {
                            openBankingResponse(loginResponse)
                        } else {
                            mLiveData.value = LoginState.OverrideCA(authType)
                        }
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        if (setLoginExternalSuccess()) return
                        Log.e(
                            "onErrorResponse",
                            "type: ${exception.exceptionType}" +
                                    " text: ${exception.messageText}" +
                                    " messageText: ${exception.messageText}" +
                                    " errorCode: ${exception.errorCode}" +
                                    " url: ${exception.url}" +
                                    " ${exception.cause?.message}"
                        )
                        // The error text is logged above, and the screen gets AuthError.
                        onAuthenticationError(exception.messageText)
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        // Unlike the other callbacks, an external login here lets OtherAppsHelper
                        // judge success from the error object itself instead of reporting false.
                        if (OtherAppsHelper.isTryingLoginExternal) {
                            OtherAppsHelper.checkErrorAndSetIsSuccess(errorObject)
                            mLiveData.value = LoginState.FingerprintLoginExternal
                            return
                        }
                        showLog("${errorObject.messageType}")
                        val messageType = errorObject.messageType
                        // For these two message types, the stripped user name and password are
                        // kept on the session manager for later use.
                        if (messageType == 10 || messageType == 14) {
                            mSessionManager.userName = mUsername
                            mSessionManager.password = mPassword
                        }
                        // Checked in order: messageType 1 with TOUCHID gives Reissue(0);
                        // messageType 1 with errCode "1.6.1" gives ErrorLastTry; then open banking
                        // claims every error whose errCode is neither "1.6.1" nor "1.6" (a null
                        // errCode counts as neither). Example: type 15 with open banking active
                        // and errCode "2.0" shows the open-banking error, not Reissue(1).
                        if (errorObject.messageType == 1 && authType == "TOUCHID") {
                            mLiveData.value = LoginState.Reissue(0, errorObject.mCaResponse)
                        } else if (errorObject.messageType == 1 && errorObject.mCaResponse.error.errCode.equals(
                                "1.6.1"
                            )
                        ) {
                            mLiveData.value = LoginState.ErrorLastTry(errorObject)
                        } else {
                            if (mIsOpenBankingActive && (errorObject.mCaResponse.error?.errCode?.equals("1.6.1") != true) && (errorObject.mCaResponse.error?.errCode?.equals(
                                    "1.6"
                                ) != true)
                            ) {
                                showOpenBankingError()
                            } else {
                                // Reached with open banking off, or with errCode "1.6" or "1.6.1":
                                // 15 and 16 map to Reissue with modes 1 and 2, and anything else
                                // shows the server's error with authType.
                                when (errorObject.messageType) {
                                    15 -> {
                                        // show error message reissue
                                        mLiveData.value = LoginState.Reissue(
                                            1,
                                            errorObject.mCaResponse
                                        )
                                    }
                                    16 -> {
                                        // show error message reissue
                                        mLiveData.value = LoginState.Reissue(
                                            2,
                                            errorObject.mCaResponse
                                        )
                                    }
                                    else -> {
                                        // show error message
                                        mLiveData.value =
                                            LoginState.ShowErrorLoginResponse(
                                                errorObject,
                                                authType
                                            )
                                    }
                                }
                            }
                        }
                    }

                    // Apart from the external-login case, this and the next three callbacks set no
                    // state, so the screen keeps its current state.
                    override fun onEmptyState() {
                        if (setLoginExternalSuccess()) return

                    }

                    override fun onPermissionsDenied() {
                        if (setLoginExternalSuccess()) return
                    }

                    override fun onOtpStepRequired() {
                        if (setLoginExternalSuccess()) return
                    }

                    override fun onWarning(exception: BranotecException, warningText: String?) {
                        if (setLoginExternalSuccess()) return
                    }

                    override fun onGeneralError() {
                        if (setLoginExternalSuccess()) return
                        // Any unclassified failure of the login call ends as GlobalError.
                        mLiveData.value = LoginState.GlobalError
                    }

                })
        mCompositeDisposable.add(subscriber)
    }

    /**
     * Returns true when an external login consumed the result, after storing success on
     * OtherAppsHelper and setting FingerprintLoginExternal; callers must return right away so no
     * normal state follows.
     */
    private fun setLoginExternalSuccess(success: Boolean = false): Boolean {
        if (OtherAppsHelper.isTryingLoginExternal) {
            OtherAppsHelper.setIsSuccess(success)
            mLiveData.value = LoginState.FingerprintLoginExternal
            return true
        }
        return false
    }

    /**
     * Reports the device type "Android", the SDK level as a string and manufacturer and model
     * joined by one space. Every listed callback then calls getDefaultAccount, so account loading
     * goes on whether or not the sync succeeded.
     */
    fun syncWithRest(
        packName: String,
        versionNumber: String,
        viewClearApps: Boolean
    ) {
        val clearCompanyName = Build.MANUFACTURER + " " + Build.MODEL
        val osVersion = Build.VERSION.SDK_INT.toString()
        val subscriber =
            mCaLoginImpl.syncWithRest(
                DEVICE_TYPE,
                osVersion,
                clearCompanyName,
                versionNumber
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onErrorResponse(exception: BranotecException) {
                        getDefaultAccount()
                    }

                    override fun onSuccessResponse(t: Any) {
                        getDefaultAccount()
                    }

                    override fun onEmptyState() {
                        getDefaultAccount()
                    }

                    override fun onGeneralError() {
                        getDefaultAccount()
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        getDefaultAccount()
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        getDefaultAccount()
                    }

                })
        mCompositeDisposable.add(subscriber)
    }

    /**
     * An empty defaultAccountNumber means there is no preferred account, so saveAccount falls back
     * to other rules. On success, saveAccount runs before onAuthenticationSuccess, so session
     * account fields are filled before the success state is set.
     */
    private fun getAllAccounts(defaultAccountNumber: String = "") {
        val subscriber =
            GeneralNetworkManager.getAllAccounts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<List<AllAccounts>>() {
                    override fun onSuccessResponse(friendlyAccounts: List<AllAccounts>) {
                        saveAccount(friendlyAccounts, defaultAccountNumber)
                        onAuthenticationSuccess()
                    }

                    // Wraps the failure in a new BranotecException with an empty message and code
                    // 0, the original kept as the third argument.
                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value =
                            LoginState.Error(
                                BranotecException(
                                    "",
                                    0, exception
                                )
                            )
                    }

                    // Calls the base handling first, then sets RegularError; the remaining failure
                    // callbacks set RegularError directly.
                    override fun onGeneralError() {
                        super.onGeneralError()
                        mLiveData.value = LoginState.RegularError
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        mLiveData.value = LoginState.RegularError
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        mLiveData.value = LoginState.RegularError
                    }

                    override fun onEmptyState() {
                        mLiveData.value = LoginState.RegularError
                    }

                    override fun onWarning(exception: BranotecException, warningText: String?) {
                        mLiveData.value = LoginState.RegularError
                    }
                })
        mCompositeDisposable.add(subscriber)
    }

    /**
     * Only a success passes a preferred account on; every failure still moves on to getAllAccounts
     * with no default, so login never stops at this step.
     */
    private fun getDefaultAccount() {
        val subscriber =
            GeneralNetworkManager.getDefaultAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DefaultAccountResponse>() {
                    override fun onErrorResponse(exception: BranotecException) {
                        getAllAccounts()
                    }

                    override fun onSuccessResponse(t: DefaultAccountResponse) {
                        // Builds "bank-branch-account" only when all three parts are non-empty.
                        // Example: bank "12", branch "345", account "678" gives "12-345-678"; a
                        // missing branch gives "", meaning no default.
                        val defaultAccount =
                                if (!t.accountNumber.isNullOrEmpty() && !t.bankNumber.isNullOrEmpty() && !t.branchNumber.isNullOrEmpty()) t.bankNumber + "-" + t.branchNumber + "-" + t.accountNumber else ""
                        getAllAccounts(defaultAccount)
                    }

                    override fun onEmptyState() {
                        getAllAccounts()
                    }

                    override fun onGeneralError() {
                        getAllAccounts()
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        getAllAccounts()
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        getAllAccounts()
                    }

                    override fun onWarning(exception: BranotecException, warningText: String?) {
                        getAllAccounts()
                    }
                })
        mCompositeDisposable.add(subscriber)
    }

    /**
     * set main account
     * @param friendlyAccounts the accounts returned by getAllAccounts()
     * @param defaultAccount the account from getDefaultAccount() request
     */
    private fun saveAccount(
        friendlyAccounts: List<AllAccounts>,
        defaultAccount: String
    ): String {
        // The account is chosen in three steps, each able to replace the last: the first match for
        // defaultAccount, then the capital-market selection, then the first account if still
        // nothing is chosen. Each step writes the account parts, selected number and details to
        // SessionManager, and nicknames to UserDataManager.
        val sessionManager = SessionManager.getInstance()
        var publicKeyTokenCapitalMarket = ""
        // Read before the loop below because that loop overwrites
        // sessionManager.selectedAccountNumber; it is used only when fromApp is
        // "capitalMarketApp".
        val capitalMarketAccounts: String = if (!sessionManager.fromApp.isNullOrEmpty()
            && sessionManager.fromApp.equals(
                "capitalMarketApp"
            )
        ) {
            if (!sessionManager.selectedAccountNumber.isNullOrEmpty()) sessionManager.selectedAccountNumber else ""
        } else {
            ""
        }

        if (defaultAccount.isNotEmpty()) {
            for (friendlyAccount in friendlyAccounts) {
                val fullAccountNumber =
                    friendlyAccount.bankNumber + "-" + friendlyAccount.branchNumber + "-" + friendlyAccount.accountNumber
                // Exact match on the dashed form; break keeps the first match if the list holds
                // duplicates.
                if (fullAccountNumber == defaultAccount) {
                    publicKeyTokenCapitalMarket = fullAccountNumber
                    sessionManager.bankNumber = friendlyAccount.bankNumber
                    sessionManager.branchNumber = friendlyAccount.branchNumber
                    sessionManager.accountNumber = friendlyAccount.accountNumber
                    sessionManager.selectedAccountNumber = publicKeyTokenCapitalMarket
                    sessionManager.selectedAccountDetails = friendlyAccount
                    sessionManager.fullDefaultAccount = fullAccountNumber
                    // Nickname rule: with a label, partyNickName is the label, and
                    // mNickNameWithAccount is the label alone if it already contains both branch
                    // and account as substrings, else "label branch-account". Example: "Home" with
                    // 345/678 gives "Home 345-678", while "Home 3456789" contains both and stays
                    // as it is. With no label, both names are set to the dashed number.
                    if (!friendlyAccount.productLabel.isNullOrEmpty()) {
                        UserDataManager.partyNickName = friendlyAccount.productLabel
                        if (!friendlyAccount.branchNumber.isNullOrEmpty() &&
                            !friendlyAccount.accountNumber.isNullOrEmpty()
                        ) {
                            if (friendlyAccount.productLabel!!.contains(friendlyAccount.branchNumber!!) &&
                                friendlyAccount.productLabel!!.contains(friendlyAccount.accountNumber!!)
                            )
                                UserDataManager.mNickNameWithAccount = friendlyAccount.productLabel
                            else
                                UserDataManager.mNickNameWithAccount =
                                    "${friendlyAccount.productLabel} ${friendlyAccount.branchNumber}-" +
                                            "${friendlyAccount.accountNumber}"
                                
                        } else
                            UserDataManager.mNickNameWithAccount = friendlyAccount.productLabel
                    } else {
                        UserDataManager.partyNickName = publicKeyTokenCapitalMarket
                        UserDataManager.mNickNameWithAccount = publicKeyTokenCapitalMarket
                    }
                    break
                }
            }
        }

        // Overrides any default match. When nothing matches, it returns an empty key, and the
        // first-account block below then runs.
        if (capitalMarketAccounts.isNotEmpty()) {
            publicKeyTokenCapitalMarket = setAccountCapitalMarket(friendlyAccounts, capitalMarketAccounts)
        }

        // Fallback to the first account; with an empty list, nothing is chosen and the session
        // account fields keep their earlier values.
        if (publicKeyTokenCapitalMarket.isEmpty() && friendlyAccounts.isNotEmpty()) {
            publicKeyTokenCapitalMarket =
                friendlyAccounts[0].bankNumber + "-" + friendlyAccounts[0].branchNumber + "-" + friendlyAccounts[0].accountNumber
            sessionManager.fullDefaultAccount = publicKeyTokenCapitalMarket
            sessionManager.bankNumber = friendlyAccounts[0].bankNumber
            sessionManager.branchNumber = friendlyAccounts[0].branchNumber
            sessionManager.accountNumber = friendlyAccounts[0].accountNumber
            sessionManager.selectedAccountNumber = publicKeyTokenCapitalMarket
            sessionManager.selectedAccountDetails = friendlyAccounts[0]
            if (!friendlyAccounts[0].productLabel.isNullOrEmpty()) {
                UserDataManager.partyNickName = friendlyAccounts[0].productLabel
                if (!friendlyAccounts[0].branchNumber.isNullOrEmpty() &&
                    !friendlyAccounts[0].accountNumber.isNullOrEmpty()
                ) {
                    if (friendlyAccounts[0].productLabel!!.contains(friendlyAccounts[0].branchNumber!!) &&
                        friendlyAccounts[0].productLabel!!.contains(friendlyAccounts[0].accountNumber!!)
                    )
                        UserDataManager.mNickNameWithAccount = friendlyAccounts[0].productLabel
                    else
                        UserDataManager.mNickNameWithAccount =
                            "${friendlyAccounts[0].productLabel} ${friendlyAccounts[0].branchNumber}-" +
                                    "${friendlyAccounts[0].accountNumber}"
                        
                } else
                    UserDataManager.mNickNameWithAccount = friendlyAccounts[0].productLabel
            } else {
                UserDataManager.partyNickName = publicKeyTokenCapitalMarket
                UserDataManager.mNickNameWithAccount = publicKeyTokenCapitalMarket
            }
        }
        // Set on every call, even when the list is empty.
        sessionManager.accountsList = friendlyAccounts
        return publicKeyTokenCapitalMarket
    }


    /*
    * QuickGlance Section Begin ----------------------------------------------------------
    * */
    val quickGlanceHelper = QuickGlanceHelper()
    /**
     * Uses the cached QuickGlanceHelper response if it exists and reports valid data; otherwise it
     * sets QGLoading and fetches registered accounts for the device guid. On business block or
     * general error it sets only the helper's error mode and posts no state, so QGLoading stays;
     * other callbacks fall to BranotecCallback's own handling.
     */
    fun getQuickGlanceData(context: Context) {
        val responseQuickGlanceStep1RegisteredAccounts = quickGlanceHelper.getDataResponse()
        if (responseQuickGlanceStep1RegisteredAccounts == null || !responseQuickGlanceStep1RegisteredAccounts.isDataValid()) {
            // get data from server
            setState(LoginState.QGLoading)
            LogUtils.d("QuickGlance", "Getting Data...From Server!")
            // A null result is sent as an empty string.
            val deviceId = context.id() ?: ""
            val aid = AID(context)
            val guid = mQuaterenHelper.getGuid(aid)

            val disposableGetRegisteredAccounts = QuickGlancePreLoginNetworkManager.getRegisteredAccounts(
                guid,
                deviceId
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<QuickGlanceStep1RegisteredAccountsResponse>() {

                    override fun onSuccessResponse(t: QuickGlanceStep1RegisteredAccountsResponse) {
                        setState(LoginState.QGDataReady(t))
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        quickGlanceHelper.setErrorMode(true)
                    }

                    override fun onGeneralError() {
                        quickGlanceHelper.setErrorMode(true)
                    }
                })
            mCompositeDisposable.add(disposableGetRegisteredAccounts)
        } else {
            // use previous existing data
            setState(LoginState.QGDataReady(quickGlanceHelper.getDataResponse()!!))
            LogUtils.d("QuickGlance", "Getting Data...Using Exist data!")
        }
    }
    /* QuickGlance Section END ----------------------------------------------------------*/


    fun syncIdentityUnifying(userId: String, channelId: String, appKey: String) {
        // Every listed outcome ends with SyncWithRest, so the flow goes on even when unifying
        // fails. On success two values are set in a row; LiveData delivers both to an active
        // observer, but an inactive one only sees SyncWithRest.
        val unifying = IdentityUnifying(userId, channelId, appKey)
        val subscriber =
            mCaLoginImpl.syncIdentityUnifying(unifying)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = LoginState.SyncWithRest
                    }

                    override fun onSuccessResponse(t: Any) {
                        mLiveData.value = LoginState.SyncIdentityUnifyingSuccess
                        mLiveData.value = LoginState.SyncWithRest
                    }

                    override fun onEmptyState() {
                        mLiveData.value = LoginState.SyncWithRest
                    }

                    override fun onGeneralError() {
                        mLiveData.value = LoginState.SyncWithRest
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        mLiveData.value = LoginState.SyncWithRest
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        mLiveData.value = LoginState.SyncWithRest
                    }

                })
        mCompositeDisposable.add(subscriber)
    }

    /**
     * Matches a "branch account" string with a single space (e.g. "345 678"), unlike the dashed
     * form used elsewhere, and returns the dashed "bank-branch-account" of the first match, or ""
     * if none. Unlike saveAccount's paths, it does not set fullDefaultAccount.
     */
    private fun setAccountCapitalMarket(
        listAccounts: List<AllAccounts>,
        accountNumber: String
    ): String {
        val sessionManager = SessionManager.getInstance()
        for (friendlyAccount in listAccounts) {
            val fullCapitalMarketAccountNumber =
                friendlyAccount.branchNumber + " " + friendlyAccount.accountNumber
            if (accountNumber == fullCapitalMarketAccountNumber) {
                val publicKeyTokenCapitalMarket =
                    friendlyAccount.bankNumber + "-" + friendlyAccount.branchNumber + "-" + friendlyAccount.accountNumber
                sessionManager.bankNumber = friendlyAccount.bankNumber
                sessionManager.branchNumber = friendlyAccount.branchNumber
                sessionManager.accountNumber = friendlyAccount.accountNumber
                sessionManager.selectedAccountNumber = publicKeyTokenCapitalMarket
                sessionManager.selectedAccountDetails = friendlyAccount
                if (!friendlyAccount.productLabel.isNullOrEmpty()) {
                    UserDataManager.partyNickName = friendlyAccount.productLabel
                    if (!friendlyAccount.branchNumber.isNullOrEmpty() &&
                        !friendlyAccount.accountNumber.isNullOrEmpty()
                    ) {
                        if (friendlyAccount.productLabel!!.contains(friendlyAccount.branchNumber!!) &&
                            friendlyAccount.productLabel!!.contains(friendlyAccount.accountNumber!!)
                        )
                            UserDataManager.mNickNameWithAccount = friendlyAccount.productLabel
                        else
                            UserDataManager.mNickNameWithAccount =
                                friendlyAccount.productLabel + " " + friendlyAccount.branchNumber + "-" +
                                        friendlyAccount.accountNumber
                            
                    } else
                        UserDataManager.mNickNameWithAccount = friendlyAccount.productLabel
                } else {
                    UserDataManager.partyNickName = publicKeyTokenCapitalMarket
                    UserDataManager.mNickNameWithAccount = publicKeyTokenCapitalMarket
                }
                return publicKeyTokenCapitalMarket
            }
        }
        return ""
    }

    /**
     * Returns a relative path: the first step asks for accounts with the header as the consents
     * query value; later steps put the header in the consents path.
     */
    fun getOpenBankingFullSSOUrl(isOpenBankingFirstStep: Boolean): String {
        return if (isOpenBankingFirstStep) {
            "ng-portals-embed/obs/he/accounts?consents=" +
                    SessionManager.getInstance().getmOpenBankinHeader()
        } else {
            "ng-portals-embed/obs/he/consents/" +
                    SessionManager.getInstance().getmOpenBankinHeader()
        }
    }

    /**
     * Consent states are gated by the isNewOpenBankingShareInfoEnabled key and REGULARTRANSFER by
     * isNewOpenBankingTransferEnabled; a disabled key shows the open-banking error, and any other
     * state sets nothing.
     */
    private fun openBankingResponse(response: CaResponse) {
        if (response.state == CaResponse.STATE.SELECTCONSENTACCOUNTS ||
            response.state == CaResponse.STATE.CONSENTAUTHORISATION
        ) {
            if (StaticDataManager.getAndroidKey("isNewOpenBankingShareInfoEnabled")) {
                mLiveData.value = LoginState.OpenBankingOtpLogin(response.state)
            } else {
                showOpenBankingError()
            }
        } else if (response.state == CaResponse.STATE.REGULARTRANSFER) {
            if (StaticDataManager.getAndroidKey("isNewOpenBankingTransferEnabled")) {
                mLiveData.value = LoginState.OpenBankingOtpLogin(response.state)
            } else {
                showOpenBankingError()
            }
        }
    }

    /**
     * Takes onErrorUrl from the deep-link query parameters; when it is missing or empty, "" is
     * sent, so the non-null assertion below always holds.
     */
    private fun showOpenBankingError() {
        val onErrorUrl =
            if (DeepLinkData.mOpenBankingQueryParameters["onErrorUrl"].isNullOrEmpty())
                ""
            else
                DeepLinkData.mOpenBankingQueryParameters["onErrorUrl"]
        mLiveData.value = LoginState.OpenBankingLoginError(onErrorUrl!!)
    }

}
