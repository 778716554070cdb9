/*
 * View model that runs the two pre-login lookups on an io thread and publishes their results on
 * the main thread through one shared LiveData of ContactBeforeLoginState. The ATM search posts
 * Loading, then success or error. The branch lookup posts only on success. Subscriptions go into
 * mCompositeDisposable.
 */
package com.branotec.bl.features.flows.contactBeforeLogin.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.contactBeforeLogin.network.ContactBeforeLoginGphoneNetworkManager
import com.branotec.bl.features.flows.contactBeforeLogin.network.ContactBeforeLoginRegularNetworkManager
import com.branotec.bl.model.response.contactAfterLogin.BranchData
import com.branotec.bl.model.response.contactBeforeLogin.NearbyAtmResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContactBeforeLoginVM: BaseViewModel() {
    override fun load() {
        // Do nothing
    }

    /**
     * Both requests write here, so observers must check the state's type to tell ATM results from
     * branch data.
     */
    val mLiveData: MutableLiveData<ContactBeforeLoginState> = MutableLiveData()

    fun getNearestAtm(lon: Double, lat: Double) {
        // Set synchronously before the request starts, so the UI can show progress at once.
        mLiveData.value = ContactBeforeLoginState.Loading

        val closestAtmDataCallback = object : BranotecCallback<NearbyAtmResponse>() {
            override fun onSuccessResponse(t: NearbyAtmResponse) {
                mLiveData.value = ContactBeforeLoginState.OnSuccessAtm(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                // The exception is dropped, so this error and a general error reach observers as
                // the same state.
                mLiveData.value = ContactBeforeLoginState.OnErrorAtm()
            }

            override fun onGeneralError() {
                mLiveData.value = ContactBeforeLoginState.OnErrorAtm()
            }
        }

        // observeOn makes the callbacks set mLiveData.value on the main thread, as that setter
        // requires. subscribeOn runs the request on io.
        mCompositeDisposable.add(ContactBeforeLoginGphoneNetworkManager.getClosestAtmDetails(lon, lat)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(closestAtmDataCallback))
    }

    /**
     * Unlike getNearestAtm, no Loading state is posted before this request.
     */
    fun getMyBranchData(branchNumber: String) {

        // Only success is overridden, so failures fall to the BranotecCallback defaults.
        val branchDataCallback = object : BranotecCallback<BranchData>() {
            override fun onSuccessResponse(t: BranchData) {
                mLiveData.value = ContactBeforeLoginState.OnSuccessMyBranchData(t)
            }
        }

        mCompositeDisposable.add(ContactBeforeLoginRegularNetworkManager.getMyBranchDetails(branchNumber)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(branchDataCallback))
    }
}
