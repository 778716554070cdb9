/*
 * Runs the splash-screen status checks and reports each result as a SplashState on mPublisher.
 * checkCaValidation calls the CA endpoint first: a successful reply emits SuccessCaValidation, and
 * every other callback falls back to checkBegalValidation. That fallback emits
 * SuccessBegalValidationNoCA on success and CaAndBegalError on anything else. checkOldCaValidation
 * is a separate single request, not part of that chain. Each request runs on the io scheduler,
 * delivers its callback on the main thread, and is added to mCompositeDisposable.
 */
package com.renletix.hapoalim.features.auth.splash

import com.renletix.hapoalim.features.auth.splash.network.SplashNetworkManager
import com.branotec.bl.model.response.ca.NewOverrideCaBegalResponse
import com.branotec.bl.model.response.ca.NewOverrideCaResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class SplashVM : BaseViewModel() {

    /**
     * A single manager instance, shared by all three checks in this view model.
     */
    private val mSplashManager = SplashNetworkManager()
    /**
     * A PublishSubject does not replay past values, so an observer must subscribe before a check
     * is started or it will miss that check's state.
     */
    val mPublisher: PublishSubject<SplashState> = PublishSubject.create()


    fun checkCaValidation() {
        // Even though subscribeOn comes after observeOn, it still moves the network call onto the
        // io thread, while observeOn delivers the callbacks on the main thread.
        val disposable = mSplashManager.checkCaValidation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<NewOverrideCaResponse>() {
                override fun onSuccessResponse(t: NewOverrideCaResponse) {
                    mPublisher.onNext(SplashState.SuccessCaValidation)
                }

                // From here down, every non-success outcome starts the Begal check, so a failed CA
                // call leads to exactly one more request.
                override fun onErrorResponse(e: BranotecException) {
                    checkBegalValidation()
                }

                override fun onGeneralError() {
                    checkBegalValidation()
                }

                override fun onBusinessBlock(e: BranotecException) {
                    checkBegalValidation()
                }

                override fun onEmptyState() {
                    checkBegalValidation()
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    checkBegalValidation()
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    checkBegalValidation()
                }

                override fun onPermissionsDenied() {
                    checkBegalValidation()
                }
            })

        // Tracking the subscription lets mCompositeDisposable dispose of it together with the
        // others.
        mCompositeDisposable.addAll(disposable)
    }


    /**
     * Ends the chain: each outcome emits exactly one state, so a failed CA call followed by a
     * failed Begal call gives a single CaAndBegalError.
     */
    fun checkBegalValidation() {
        val disposable = mSplashManager.checkBegalValidation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<NewOverrideCaBegalResponse>() {
                override fun onSuccessResponse(t: NewOverrideCaBegalResponse) {
                    mPublisher.onNext(SplashState.SuccessBegalValidationNoCA)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(SplashState.CaAndBegalError)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(SplashState.CaAndBegalError)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(SplashState.CaAndBegalError)
                }

                override fun onEmptyState() {
                    mPublisher.onNext(SplashState.CaAndBegalError)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(SplashState.CaAndBegalError)
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    mPublisher.onNext(SplashState.CaAndBegalError)
                }

                override fun onPermissionsDenied() {
                    mPublisher.onNext(SplashState.CaAndBegalError)
                }
            })
        mCompositeDisposable.addAll(disposable)
    }


    /**
     * This method is empty, so calling load starts no check.
     */
    override fun load() {

    }


    /**
     * The mapping is the reverse of the other checks: a reply emits SuccessBegalValidationNoCA,
     * and any error, empty state or warning emits SuccessCaValidation. onMultiBusinessBlock and
     * onPermissionsDenied are not overridden, so BranotecCallback's own handling applies to them.
     */
    fun checkOldCaValidation() {
        val disposable = mSplashManager.checkOldCaValidation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    mPublisher.onNext(SplashState.SuccessBegalValidationNoCA)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(SplashState.SuccessCaValidation)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(SplashState.SuccessCaValidation)
                }

                override fun onEmptyState() {
                    mPublisher.onNext(SplashState.SuccessCaValidation)
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    mPublisher.onNext(SplashState.SuccessCaValidation)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(SplashState.SuccessCaValidation)
                }

                override fun onWarning(e: BranotecException, warning: String) {
                    mPublisher.onNext(SplashState.SuccessCaValidation)
                }
            })
        mCompositeDisposable.addAll(disposable)
    }

}
