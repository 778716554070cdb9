/*
 * Checks the step-one inputs field by field and sends the verify request, reporting every outcome
 * as a RestoreUserNameState on mLiveData. validation runs all four field checks; each check posts
 * its own ValidationError on failure, and ValidationSuccss is posted only when all four pass.
 * sendRequst does no checking itself. It runs RestoreUserNameManger.fmaVerify on the io scheduler,
 * handles the result on the main thread, and maps it to LoadOtp, GeneralErrorStep1 or
 * ShowErrorResponse. The subscription goes into the composite held by BaseViewModelFlow.
 */
package com.branotec.bl.features.flows.restoreUserName.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.restoreUserName.network.RestoreUserNameManger
import com.branotec.bl.model.pullpullatur.RestoreUserNamePopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.ValidationUtils
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

class RestoreUserNameStep1VM : BaseViewModelFlow<RestoreUserNamePopulate>() {
    /**
     * The checks and the request callbacks all write here. Because they use .value, they must run
     * on the main thread.
     */
    val mLiveData = MutableLiveData<RestoreUserNameState>()

    // A password starting with this prefix marks a testing user
    private val TESTING_USER_PREFIX = "!"

    /**
     * This step loads nothing up front; work starts only from validation and sendRequst.
     */
    override fun load(data: MutableLiveData<RestoreUserNamePopulate>) {}
    override fun reload(data: MutableLiveData<RestoreUserNamePopulate>?) {}


    /**
     * Returns true only for a password of 8 to 14 characters that passes
     * validateNumbersAndEnglishLettersLogin. The cases are tested in order, so an empty string
     * gets text 3975 rather than a length message.
     */
    fun validationPassword(password: String): Boolean {
        val length = password.length
        when {
            password.isEmpty() -> {
                mLiveData.value = RestoreUserNameState.ValidationError(2, StaticDataManager.getStaticText(3975))
            }
            !ValidationUtils.validateNumbersAndEnglishLettersLogin(password) -> {
                mLiveData.value = RestoreUserNameState.ValidationError(2, null)
            }
            // Bad characters and passwords over 14 characters post a null text, so the screen gets
            // only field code 2; a valid 15-character password lands here.
            length > 14 -> {
                mLiveData.value = RestoreUserNameState.ValidationError(2, null)
            }
            length < 8 -> {
                mLiveData.value = RestoreUserNameState.ValidationError(2, StaticDataManager.getStaticText(3967))
            }
            else -> return true
        }
        return false
    }


    /**
     * Accepts only 2 or 3 characters. For example, "7" posts text 3969, while "" is caught first
     * and posts 3977.
     */
    fun validationBranch(branch: String): Boolean {
        val length = branch.length
        when {
            branch.isEmpty() -> {
                mLiveData.value = RestoreUserNameState.ValidationError(3, StaticDataManager.getStaticText(3977))
            }
            length !in 2..3 -> {
                mLiveData.value = RestoreUserNameState.ValidationError(3, StaticDataManager.getStaticText(3969))
            }
            else -> return true
        }
        return false
    }

    /**
     * The numbers check runs before the empty check. Both post text 3979, so an empty string fails
     * the same way whichever branch catches it.
     */
    fun validationAccountNumber(accountNumber: String): Boolean {
        when {
            ValidationUtils.validateNumbers(accountNumber).not() -> {
                mLiveData.value = RestoreUserNameState.ValidationError(4, StaticDataManager.getStaticText(3979))
            }
            accountNumber.isEmpty() -> {
                mLiveData.value = RestoreUserNameState.ValidationError(4, StaticDataManager.getStaticText(3979))
            }
            else -> return true
        }
        return false
    }

    /**
     * When isOsh is false, any id of 4 to 16 characters passes. When isOsh is true, any non-empty
     * id of up to 9 characters passes. For example, a 12-character id passes without isOsh but
     * posts 3981 with it, and a 3-character id passes only with isOsh.
     */
    fun validationUserId(id: String, isOsh: Boolean): Boolean {

        val length = id.length
        val pattern: Pattern = Pattern.compile("(.*[a-z]+.*)")


        when {
            id.isEmpty() && isOsh -> {
                mLiveData.value = RestoreUserNameState.ValidationError(5, StaticDataManager.getStaticText(3981))
            }
            id.isEmpty() && isOsh.not() -> {
                mLiveData.value = RestoreUserNameState.ValidationError(5, StaticDataManager.getStaticText(3983))
            }
            length in 4..16 || isOsh -> {
                if (isOsh.not() || length <= 9) return true
                mLiveData.value = RestoreUserNameState.ValidationError(5, StaticDataManager.getStaticText(3981))
            }
            else -> {
                mLiveData.value = RestoreUserNameState.ValidationError(5, StaticDataManager.getStaticText(3973))
            }
        }
        return false
    }

    /**
     * Every check runs before the results are combined, so each failing field posts its own error
     * instead of stopping at the first. Active observers see them in order: user id, account,
     * branch, password.
     */
    fun validation(password: String, accountNumber: String, branch: String, isOsh: Boolean, id: String) {
        val checkUserId = validationUserId(id, isOsh)
        val checkAccount = validationAccountNumber(accountNumber)
        val checkBranch = validationBranch(branch)
        val checkPassword = validationPassword(password)
        if (checkUserId && checkAccount && checkBranch && checkPassword) {
            mLiveData.value = RestoreUserNameState.ValidationSuccss
        }
    }

    fun sendRequst(password: String, branch: String, accountNumber: String, id: String, idType: String) {
        var mPassword = password
        // mAccountNumber starts out as the id. After padding, it is passed first to fmaVerify, and
        // accountNumber is passed third.
        var mAccountNumber = id
        // The prefix sets the session's organization bank to "0", which fmaVerify reads back from
        // SessionManager. replace strips every "!" in the password, not only the leading one.
        if (mPassword.startsWith(TESTING_USER_PREFIX)) {
            SessionManager.getInstance().setOrganizationBank("0")
            mPassword = mPassword.replace(TESTING_USER_PREFIX, "")
        }
        // Pad the id with leading zeros up to 9 digits
        if (idType == "1" && mAccountNumber.length < 9) {
            var fillId = ""
            // Adds 9 minus the length zeros, so "12345" becomes "000012345". Ids of 9 or more
            // characters are left unchanged.
            for (i in 1..9 - id.length) {
                fillId += "0"
            }
            mAccountNumber = fillId + mAccountNumber
        }

        // The request is subscribed on the io scheduler and observed on the main thread, which
        // lets the callbacks set mLiveData.value directly.
        val subscribe = RestoreUserNameManger.fmaVerify(mAccountNumber, branch, accountNumber, mPassword, idType, SessionManager.getInstance().organizationBank).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CaResponse>() {

                    override fun onSuccessResponse(t: CaResponse) {
                        // A success with any state other than STEPUPOTP posts nothing, so the
                        // screen sees no change.
                        if (t.state.name != "STEPUPOTP") return
                        mLiveData.value = RestoreUserNameState.LoadOtp
                    }

                    override fun onGeneralError() {
                        mLiveData.value = RestoreUserNameState.GeneralErrorStep1
                        super.onGeneralError()
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mLiveData.value = RestoreUserNameState.ShowErrorResponse(errorObject)
                    }

                })

        mBaseCompositeDisposable.add(subscribe)
    }
}
