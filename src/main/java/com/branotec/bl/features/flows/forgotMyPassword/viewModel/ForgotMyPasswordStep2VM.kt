/*
 * Backs the second forgot-my-password step. It takes the user account from the flow data,
 * validates the new password and its repetition, submits the new password, and can fetch a
 * Quateren for the flow. Each outcome goes to mLiveData as a ForgotMyPasswordState. load must run
 * before setNewPassword, because userName is filled only there and otherwise stays empty. Network
 * calls run on the IO scheduler, report on the main thread, and are added to the base composite
 * disposable.
 */
package com.branotec.bl.features.flows.forgotMyPassword.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.forgotMyPassword.network.ForgotMyPasswordNetworkManager
import com.branotec.bl.features.flows.personalDeviceRegistration.network.QuaterenNetworkManager
import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.findAndReplace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotMyPasswordStep2VM : BaseViewModelFlow<ForgotMyPasswordPopulate>() {

    private var userName: String = ""
    private var hasQuateren: Boolean = false

    val mLiveData: MutableLiveData<ForgotMyPasswordState> = MutableLiveData()

    /**
     * Missing flow data leaves userName empty and hasQuateren false rather than failing.
     */
    override fun load(data: MutableLiveData<ForgotMyPasswordPopulate>) {
        userName = data?.value?.userAccount ?: ""
        hasQuateren = data?.value?.hasQuateren ?: false
    }

    /**
     * Sends the userName captured by load together with the new password. Success posts
     * OnSuccessNewPassword, which carries no response data, and any server error posts the generic
     * Error state.
     */
    fun setNewPassword(newPassword: String){
        val setNewPasswordDisposable =  ForgotMyPasswordNetworkManager.setNewPasswordFmp(userName, newPassword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CaResponse>(){
                override fun onSuccessResponse(t: CaResponse) {
                    mLiveData.value = ForgotMyPasswordState.OnSuccessNewPassword
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    mLiveData.value = ForgotMyPasswordState.Error(errorObject)
                }

            })
        mBaseCompositeDisposable.add(setNewPasswordDisposable)
    }

    /**
     * Does nothing when data, its value or its flow is null. Otherwise it requests a Quateren for
     * that flow through a newly created QuaterenNetworkManager.
     */
    fun getQuateren(data: MutableLiveData<ForgotMyPasswordPopulate>?){
        data?.value?.apply {
            flow?.let{
                val getQuaterenDisposable =  QuaterenNetworkManager().getQuateren(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<CaResponse>(){
                        override fun onSuccessResponse(t: CaResponse) {
                            // Only t.result is passed on, not the whole response.
                            mLiveData.value = ForgotMyPasswordState.NewQuaterenSuccess(data = t.result)
                        }

                        // This override reports failures as NewQuaterenError carrying the
                        // BranotecException.
                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = ForgotMyPasswordState.NewQuaterenError(e)
                        }
                    })
                mBaseCompositeDisposable.add(getQuaterenDisposable)
            }
        }
    }

    /**
     * Posts a ValidationNewPassword state and also returns the same verdict. Empty text gets text
     * 1185. One to seven characters, e.g. "pass123" (7), gets text 1187 with "8" and "14" filled
     * in. Eight or more characters passes.
     */
    fun newPasswordValidation(text: String): Boolean {
        return when {
            text.isEmpty() -> {
                mLiveData.value = ForgotMyPasswordState.ValidationNewPassword(false, StaticDataManager.getStaticText(1185))
                false
            }
            text.length < 8 -> {
                mLiveData.value = ForgotMyPasswordState.ValidationNewPassword(false, StaticDataManager.getStaticText(1187).findAndReplace("8", "14"))
                false
            }
            else -> {
                mLiveData.value = ForgotMyPasswordState.ValidationNewPassword(true)
                true
            }
        }
    }

    /**
     * Follows the same length rules as newPasswordValidation but posts ValidationNewPasswordAgain
     * and uses text 1186 for empty input. It checks this text alone.
     */
    fun newPasswordValidationAgain(text: String): Boolean {
        return when {
            text.isEmpty() -> {
                mLiveData.value = ForgotMyPasswordState.ValidationNewPasswordAgain(false, StaticDataManager.getStaticText(1186))
                false
            }
            text.length < 8 -> {
                mLiveData.value = ForgotMyPasswordState.ValidationNewPasswordAgain(false, StaticDataManager.getStaticText(1187).findAndReplace("8", "14"))
                false
            }
            else -> {
                mLiveData.value = ForgotMyPasswordState.ValidationNewPasswordAgain(true)
                true
            }
        }
    }

}
