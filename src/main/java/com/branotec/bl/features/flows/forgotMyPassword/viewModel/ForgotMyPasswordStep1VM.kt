/*
 * Backs the first forgot-my-password step. It checks the entered user name and ID number locally
 * and asks the server to initialise an OTP, passing the literal "sms". Every outcome, including
 * each validation result, is posted to mLiveData as a ForgotMyPasswordState for the view to
 * observe. The OTP request runs on the IO scheduler and delivers its callbacks on the main thread.
 */
package com.branotec.bl.features.flows.forgotMyPassword.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.otp.network.OtpNetworkManager
import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.findAndReplace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotMyPasswordStep1VM : BaseViewModelFlow<ForgotMyPasswordPopulate>() {

    private val otpNetworkManager: OtpNetworkManager = OtpNetworkManager()

    val mLiveData: MutableLiveData<ForgotMyPasswordState> = MutableLiveData()

    /**
     * This step takes nothing from the flow data, so load is a no-op.
     */
    override fun load(data: MutableLiveData<ForgotMyPasswordPopulate>) {}

    fun otpValidation(userName: String, userId:String){
        // Setting mLiveData.value directly must happen on the main thread, which observeOn
        // provides for both callbacks.
        val otpInitDisposable =  otpNetworkManager.initFmpOtp(userName, userId, "sms")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CaResponse>(){
                override fun onSuccessResponse(t: CaResponse) {
                    mLiveData.value = ForgotMyPasswordState.OnSuccessInitStep(t)
                }

                // Error codes 1.5.1 and 3.7 map to showBlockError, 9.6 maps to showNotSignError,
                // and any other code falls through to the generic Error state.
                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    if(errorObject.mCaResponse.error.getErrCode().equals("1.5.1") ||
                        errorObject.mCaResponse.error.getErrCode().equals("3.7")) {
                        mLiveData.value = ForgotMyPasswordState.showBlockError(errorObject)
                    }else{
                        if(errorObject.mCaResponse.error.getErrCode().equals("9.6")){
                            mLiveData.value = ForgotMyPasswordState.showNotSignError(errorObject)
                        }else {
                            mLiveData.value = ForgotMyPasswordState.Error(errorObject)
                        }
                    }
                }

            })
        // Adding the subscription to the composite lets it be disposed together with the other
        // subscriptions held there.
        mBaseCompositeDisposable.add(otpInitDisposable)
    }

    /**
     * Empty input posts invalid with text 2207. A length below 6, e.g. "abcde" (5 characters),
     * posts invalid with text 2209 with "6" filled in. Six or more characters posts valid with no
     * message.
     */
    fun userNameValidation(text: String){
        if (text.isEmpty()){
            mLiveData.value = ForgotMyPasswordState.ValidationUserNameEvent(false, StaticDataManager.getStaticText(2207))
        }else if(text.length < 6){
            mLiveData.value = ForgotMyPasswordState.ValidationUserNameEvent(false, StaticDataManager.getStaticText(2209).findAndReplace("6"))
        }else{
            mLiveData.value = ForgotMyPasswordState.ValidationUserNameEvent(true)
        }
    }

    /**
     * Empty input posts invalid with text 2208. A length below 4, e.g. "123" (3 characters), posts
     * invalid with text 2210 with "4" filled in. Four or more characters posts valid with no
     * message.
     */
    fun idNumberValidation(text: String){
        if (text.isEmpty()){
            mLiveData.value = ForgotMyPasswordState.ValidationIdNumberEvent(false, StaticDataManager.getStaticText(2208))
        }else if(text.length < 4){
            mLiveData.value = ForgotMyPasswordState.ValidationIdNumberEvent(false,  StaticDataManager.getStaticText(2210).findAndReplace("4"))
        }else{
            mLiveData.value = ForgotMyPasswordState.ValidationIdNumberEvent(true)
        }
    }
}
