/*
 * Loads the welcome page data for the session's selected account and publishes each step as a
 * WelcomeState through one LiveData. The request runs on the IO scheduler and its result is
 * delivered on the main thread. Observers see the loading state, then either the response or a
 * server error.
 */
package com.branotec.bl.features.singingForms.welcome

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.singingForms.network.SigningFormsNetworkManager
import com.branotec.bl.model.signingForms.WelcomePageResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WelcomeVM : BaseViewModel() {

    private val mLiveData = MutableLiveData<WelcomeState>()

    /**
     * The request starts before the loading state is set, yet its result is posted to the main
     * thread afterwards, so observers still see loading first.
     */
    override fun load() {
        retrieveUserAccountData()
        mLiveData.value = WelcomeState.ShowLoadingViews(true)
    }

    /**
     * Retrieve welcome data from the backend
     */
    private fun retrieveUserAccountData() {
        val observable = SigningFormsNetworkManager.getWelcomePageData(SessionManager.getInstance().selectedAccountNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WelcomePageResponse>() {
                    override fun onSuccessResponse(response: WelcomePageResponse) {
                        mLiveData.value = WelcomeState.UsersDataRetrieved(response)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WelcomeState.ServerError(e)
                    }
                })
        // Registering the subscription in the shared composite lets it be disposed together with
        // the view model's other subscriptions.
        mCompositeDisposable.addAll(observable)
    }

    fun getLiveData(): MutableLiveData<WelcomeState> = mLiveData

}
