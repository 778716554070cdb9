/*
 * Loads the credit data law text dictionary on construction and reports the result through the
 * optional callback. Depending on the static_offline preference, it either fetches the JSON from
 * the server and saves a local copy, or reads the bundled asset. If the server fails, it falls
 * back to the asset. The asset is also read at once through getFirstFromStorage, which fills the
 * dictionary without signalling success. Every load runs on the io scheduler, delivers on the main
 * thread and sits in one CompositeDisposable that ON_DESTROY disposes.
 */
package com.elverio.staticloader

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.elverio.base.extensions.DelegatePrefs
import com.elverio.staticloader.impl.ElveRioStaticImpl
import com.elverio.staticloader.response.CreditTribeElveRio

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ElveRioStaticManager(lifecycle: Lifecycle,
                        context: Context,
                        private var callback: ((ElveRioSdkStates) -> Unit)? = null) : LifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    private var mIsStaticOffline: Boolean = false
    private var mElveRioStaticImpl = ElveRioStaticImpl()
    private val mCompositeDisposable = CompositeDisposable()
    private var mStaticHelper: ElveRioStaticHelper? = ElveRioStaticHelper()

    /**
     * This block sits after the field declarations because Kotlin runs initializers in source
     * order; placed earlier, sourceManager would find the impl, disposable and helper still unset.
     */
    init {
        sourceManager(context)
    }

    private fun sourceManager(context: Context) {

        // static offline reads the bundled assets, otherwise the file is fetched from the server
        val staticOffLine by DelegatePrefs.preference(context, "static_offline", false)
        mIsStaticOffline = staticOffLine

        val getGreenCreditStringsSource: Single<CreditTribeElveRio> =
            if (!mIsStaticOffline)
                getElveRio(context)
            else
                getElveRioString(context)

            // A server success fires DataLawStaticSuccess once the dictionary is set, and any
            // error retries from the bundled asset.
            val getGreenCreditStrings = getGreenCreditStringsSource
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        ElveRioStaticDataManager.setTextDictionary(it)
                        checkIfGetStaticComplete()
                    }, {
                        handleGetElveRioFileOnError(context)
                    })

        // If this asset read fails, it reports DataLawStaticError even when the primary source
        // later succeeds.
        getFirstFromStorage(context)
        mCompositeDisposable.addAll(getGreenCreditStrings)
    }

    private fun completeDownload() {
        callback?.invoke(ElveRioSdkStates.DataLawStaticSuccess)
    }


    /**
     * Writes each server result to local storage under CREDIT_DATA_LAW and sets isSuccess to true
     * before emitting it; the save is skipped once clear has dropped the helper.
     */
    private fun getElveRio(context: Context): Single<CreditTribeElveRio> {
        return mElveRioStaticImpl.getElveRio().map {
            //save new sources json to local file
            mStaticHelper?.saveFileToLocalStorage(context, CREDIT_DATA_LAW, it)
            it.isSuccess = true
            it
        }
    }


    private fun getElveRioString(context: Context): Single<CreditTribeElveRio> {
        // Read on subscription, so a missing bundled file (null) reaches the subscribers' error
        // branch instead of throwing from Single.just while the manager is being built.
        return  Single.fromCallable {
                mStaticHelper?.loadFileFromAssets(context, CREDIT_DATA_LAW, CreditTribeElveRio::class.java)
        }
    }

    private fun getGreenCreditStrings(context: Context) {
        val getGreenCreditStrings = getElveRioString(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Asset content must carry isSuccess itself; a false flag is reported as an
                    // error and not stored.
                    if (it.isSuccess) {
                        ElveRioStaticDataManager.setTextDictionary(it)
                    }
                    else
                        callback?.invoke(ElveRioSdkStates.DataLawStaticError)
                }, {
                    callback?.invoke(ElveRioSdkStates.DataLawStaticError)
                })
        mCompositeDisposable.add(getGreenCreditStrings)
    }


    /**
     * Unlike getGreenCreditStrings, this also checks completion, so a valid asset read after a
     * server failure still yields DataLawStaticSuccess.
     */
    private fun handleGetElveRioFileOnError(context: Context){
        val getGreenCreditStrings = getElveRioString(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.isSuccess) {
                        ElveRioStaticDataManager.setTextDictionary(it)
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(ElveRioSdkStates.DataLawStaticError)
                }, {
                    callback?.invoke(ElveRioSdkStates.DataLawStaticError)
                })
        mCompositeDisposable.add(getGreenCreditStrings)
    }

    private fun getFirstFromStorage(context: Context) {
        getGreenCreditStrings(context)
    }

    /**
     * Success is reported only if ElveRioStaticDataManager holds a dictionary after the set.
     */
    private fun checkIfGetStaticComplete() {
        if (ElveRioStaticDataManager.mTextDictionary != null)
            completeDownload()
    }

    /**
     * Disposing stops pending loads, so no callback fires after destroy; any subscription added to
     * a disposed CompositeDisposable is disposed at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        Log.d("StaticManager", "Clear")
        mCompositeDisposable.dispose()
        callback = null

        mStaticHelper = null
        callback = null
    }
}
