/*
 * Fetches the user's phone numbers for the first up-control step and checks a typed phone number,
 * publishing every outcome as an UpControlState on mLiveData. load posts Loading first, then runs
 * the request on the io scheduler and delivers callbacks on the main thread, so assigning value
 * there is allowed. The subscription joins mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.upControl.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.upControl.network.UpControlNetworkManager
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.ValidationUtils
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpControlStep1VM : BaseViewModelFlow<UpControlPopulate>() {
    // live data status change
    val mLiveData: MutableLiveData<UpControlState> = MutableLiveData<UpControlState>()

    override fun load(data: MutableLiveData<UpControlPopulate>) {
        //When Show Loader Flow
        mLiveData.value = UpControlState.Loading
        mBaseCompositeDisposable.add(UpControlNetworkManager.getPhoneNumbers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<MobilePhone>() {
                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = UpControlState.Error(exception)
                    }

                    override fun onEmptyState() {
                        // An empty server response is not treated as success; it becomes an Error
                        // state with a built exception and the code 3.
                        mLiveData.value = UpControlState.Error(BranotecException(Exception("SERVER RESPONSE IS EMPTY!"), 3))
                    }

                    override fun onSuccessResponse(generalMobileTO: MobilePhone) {
                        mLiveData.value = UpControlState.SuccessPhones(generalMobileTO)
                    }
                }))
    }

    fun checkValidations(formatted: String, unformatted: String) {
        // The checks run in order and only the first failing one is reported; an empty formatted
        // value reports text 188 even if the prefix is also bad.
        val errorText = when {
            formatted.isEmpty() -> StaticDataManager.getStaticText(188)

            !ValidationUtils.validatePhonePrefix(unformatted) -> StaticDataManager.getStaticText(53)

            // A 9-character unformatted number with a valid prefix fails here, while one of 10 or
            // more characters passes.
            unformatted.length < 10 -> StaticDataManager.getStaticText(373)

            else -> null
        }

        // ErrorValidation is posted on every call, including null text when all checks pass, so
        // the view must read null as valid.
        mLiveData.value = UpControlState.ErrorValidation(errorText)
    }
}
