/*
 * Loads two static JSON resources, a keys file and a gender text dictionary, into the shared
 * CreditCardStaticDataManager, and reports success through the callback once both are present. On
 * construction it registers with the lifecycle and reads the "static_offline" preference to choose
 * a source for each file: bundled assets, or the server, whose response is also saved to local
 * storage. If a load fails, keys fall back to assets or to the saved copy and the dictionary falls
 * back to assets; if a fallback also fails, CardStaticError is reported. A separate read of the
 * dictionary from assets also runs at start. Every subscription does its work on the io scheduler,
 * delivers on the main thread and is held in one CompositeDisposable, which clear disposes on
 * ON_DESTROY.
 */
package com.velvitra.staticloader

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvitra.base.extensions.DelegatePrefs
import com.velvitra.staticloader.impl.CreditCardStaticImpl
import com.velvitra.staticloader.response.CreditTribeGender
import com.velvitra.staticloader.response.Keys
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers


//This class not returning any content
// it will download all static file (json)
// and updates the CreditCardStaticDataManager

class CreditCardStaticManager(lifecycle: Lifecycle,
                              context: Context, private var callback: ((CreditCardSdkStates) -> Unit)? = null) : LifecycleObserver{

    private var mCreditCardStaticImpl : CreditCardStaticImpl
    /**
     * Nullable so clear can drop it; once it is null, calls through it are skipped and the local
     * readers produce null.
     */
    private var mStaticHelper: CreditCardStaticHelper?
    private var mIsStaticOffline = false
    /**
     * Guards completeDownload so CardStaticSuccess fires at most once, even though several
     * handlers run the check.
     */
    private var mIsStaticComplete = false
    /**
     * Holds every subscription so that pending loads can be cancelled together.
     */
    private val mCompositeDisposable: CompositeDisposable

    init {
        lifecycle.addObserver(this)
        mCreditCardStaticImpl = CreditCardStaticImpl()
        mCompositeDisposable = CompositeDisposable()
        mStaticHelper = CreditCardStaticHelper()
        // Must come after the assignments above, because sourceManager uses the helper, the impl
        // and the disposable container.
        sourceManager(context)
    }

    private fun sourceManager(context: Context){
        // Defaults to false, so without the stored preference both files come from the server.
        val staticOffLine by DelegatePrefs.preference(context, "static_offline",false)
        mIsStaticOffline = staticOffLine


        val keysSingle: Single<Keys> =
            if(mIsStaticOffline) getStaticKeys(context)
            else getKeys(context)


        val disposableKeys: Disposable = keysSingle
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Stored without checking isSuccess; on the server path, map has already set it to
                // true.
                CreditCardStaticDataManager.mKeys = it
                checkIfGetStaticComplete()
            },{
                // With the preference false, this reads the copy the server path saved earlier;
                // with it true, it reads the asset file again.
                handleGetGreenCreditKeyFileOnError(context)
            })


        val genderSingle: Single<CreditTribeGender> =
            if(mIsStaticOffline) getGenderString(context)
            else getGender(context)


        val disposableGender: Disposable = genderSingle
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                CreditCardStaticDataManager.setTextDictionary(it)
                checkIfGetStaticComplete()
            },{
                handleGetGenderFileOnError(context)
            })

        // Runs alongside the two loads above; it sets the dictionary but does not run the
        // completion check itself.
        getFirstFromStorage(context)
        mCompositeDisposable.addAll(disposableKeys,disposableGender)
    }

    private fun completeDownload(){
        callback?.invoke(CreditCardSdkStates.CardStaticSuccess)
    }

    /**.........................Mapping DataSource............................**/

    //server
    private fun getGender(context: Context): Single<CreditTribeGender> {
        return mCreditCardStaticImpl.getGender().map {
            // Saving here means a later failed fetch can fall back to this copy through
            // getStaticKeys.
            mStaticHelper?.saveFileToLocalStorage(context, GENDER, it)
            // Marks the fetched result so the same success check works for server and local
            // results.
            it.isSuccess = true
            return@map it
        }
    }

    private fun getKeys(context: Context): Single<Keys> {
        return mCreditCardStaticImpl.getKeys().map {
            mStaticHelper?.saveFileToLocalStorage(context, CREDIT_CARD_KEYS,it)
            it.isSuccess = true
            return@map it
        }
    }


    //local

    private fun getGenderString(context: Context): Single<CreditTribeGender> {

        // Always reads from assets, whatever the offline flag is. In RxJava 2, a null from the
        // callable, such as after clear, ends the Single with an error.
        return Single.fromCallable { mStaticHelper?.loadFileFromAssets(context, GENDER, CreditTribeGender::class.java) }

    }

    private fun getStaticKeys(context: Context): Single<Keys>{

        // creditCardKeys.json from the Assets folder when offline, otherwise from local storage
        return if(mIsStaticOffline){
            Single.fromCallable {
                mStaticHelper?.loadFileFromAssets(
                    context,
                    CREDIT_CARD_KEYS,
                    Keys::class.java
                )
            }
        }else{
            Single.fromCallable { mStaticHelper?.loadFileFromLocalStorage(context, CREDIT_CARD_KEYS, Keys::class.java) }
        }


    }

    private fun getGreenCreditStrings(context: Context){

        mCompositeDisposable.add(
            getGenderString(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A file that parsed but has isSuccess false is treated as a failure.
                    if(it.isSuccess){
                        CreditCardStaticDataManager.setTextDictionary(it)
                    }else{
                        callback?.invoke(CreditCardSdkStates.CardStaticError)
                    }
                }, {
                    callback?.invoke(CreditCardSdkStates.CardStaticError)
                }))

    }

    private fun handleGetGreenCreditKeyFileOnError( context: Context)
    {
        mCompositeDisposable.add(
            getStaticKeys(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if(it.isSuccess){
                        CreditCardStaticDataManager.mKeys = it
                        checkIfGetStaticComplete()
                    }
                    else callback?.invoke(CreditCardSdkStates.CardStaticError)
                }, {
                    callback?.invoke(CreditCardSdkStates.CardStaticError)
                })
        )
    }

    private fun handleGetGenderFileOnError(context: Context)
    {
        mCompositeDisposable.add(
            getGenderString(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if(it.isSuccess){
                        CreditCardStaticDataManager.setTextDictionary(it)
                        checkIfGetStaticComplete()
                    }
                    else callback?.invoke(CreditCardSdkStates.CardStaticError)
                }, {
                    callback?.invoke(CreditCardSdkStates.CardStaticError)
                })
        )
    }

    private fun getFirstFromStorage(context: Context){
        getGreenCreditStrings(context)

    }

    /**
     * Success is reported once, when both dictionary and keys are first set. Every handler that
     * stores either one calls this check again.
     */
    private fun checkIfGetStaticComplete(){
        // Handlers are delivered on the main thread, so the flag is read and set without races
        // between them.
        if(!mIsStaticComplete && CreditCardStaticDataManager.mTextDictionary != null &&
            CreditCardStaticDataManager.mKeys != null) {
            mIsStaticComplete = true
            completeDownload()
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear(){
        Log.d("StaticManager","Clear")
        // Disposing cancels pending loads so no handler reports after destroy, and anything added
        // to a disposed CompositeDisposable is disposed at once.
        mCompositeDisposable.dispose()
        callback = null
        mStaticHelper = null
        callback = null
    }
}
