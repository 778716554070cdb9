/*
 * Fetches contact info on an IO thread and republishes the outcome on the main thread as
 * ContactAfterLoginState events through a PublishSubject that the view subscribes to. Because load
 * does nothing, getBranchData must be called explicitly, and its subscription is added to the base
 * class's mCompositeDisposable.
 */
package com.branotec.bl.features.flows.contactAfterLogin.viewModel

import com.branotec.bl.features.flows.contactAfterLogin.network.ContactAfterLoginNetworkManager
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ContactAfterLoginMyBranchVM : BaseViewModel() {

    /**
     * A PublishSubject delivers only to observers subscribed at emission time, so a result emitted
     * before the view subscribes is lost.
     */
    val mPublisher: PublishSubject<ContactAfterLoginState> = PublishSubject.create()

    override fun load() {
        //nothing to do
    }

    fun getBranchData() {
        // observeOn and subscribeOn can appear in either order here: the request still runs on
        // Schedulers.io and the callbacks still arrive on the main thread.
        ContactAfterLoginNetworkManager.getInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ContactAfterLoginResponse>() {
                override fun onSuccessResponse(t: ContactAfterLoginResponse) {
                    mPublisher.onNext(ContactAfterLoginState.OnSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ContactAfterLoginState.OnError(e))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ContactAfterLoginState.OnError())
                }

                // An empty response is reported the same way as a general error, as OnError with a
                // null error.
                override fun onEmptyState() {
                    mPublisher.onNext(ContactAfterLoginState.OnError())
                }

                override fun onBusinessBlock(e: BranotecException) {
                    // business blocks are ignored here
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    // business blocks are ignored here
                }
            }).apply {
                mCompositeDisposable.add(this)
            }
    }
}
