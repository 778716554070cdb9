/*
 * Loads eight static JSON datasets into StaticDataManager. The callback receives 0 once all eight
 * are present, and 1 when a storage fallback fails. init reads the "static_offline" preference;
 * offline, each dataset comes from the bundled assets. Online, android and android_version are
 * fetched from the server and applied, while the other six are applied from the local cache
 * (falling back to assets) and their server copies are only written to the cache for a later run.
 * When a primary load fails, a handle…OnError method retries it from storage. All subscriptions
 * share one CompositeDisposable, which is disposed on the lifecycle's ON_DESTROY.
 */
package com.branotec.bl.managers.staticloader

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.managers.staticloader.impl.StaticLoaderImpl
import com.branotec.bl.model.FaqItem
import com.branotec.bl.model.staticdata.android.AndroidStaticData
import com.branotec.bl.model.staticdata.android.AndroidVersion
import com.branotec.bl.model.staticdata.android.BlackListPhones
import com.branotec.bl.model.staticdata.genders.GenderMutualError
import com.branotec.bl.model.staticdata.mutual.MultiActionData
import com.branotec.bl.model.staticdata.mutual.MutualStaticData
import com.branotec.bl.model.staticdata.mutual.NewMenuData
import com.branotec.bl.model.staticdata.mutual.SideMenuData

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * These are the callback codes: 0 once every dataset is set and 1 when a storage fallback fails.
 * The code passes the literals 0 and 1 rather than these constants.
 */
const val STATIC_SUCCESS = 0
const val STATIC_ERROR = 1

//errors
const val UNKNOWN_ERROR = "unknown error "


//mutual static
const val STATIC_TERMINAL_FAQ = "terminalcash.json" //for ATMS screens
/**
 * The four FAQ names below are the only ones for which getGeneralFaqByFileName passes a loaded
 * item to its callback. There the same strings are compared as literals.
 */
const val STATIC_CHECK_DEPOSIT_FAQ = "scan_checks.json" //for deposit checks screens
const val STATIC_PRE_LOGIN_CONTACT_US_FAQ = "pre_login_contact_us.json" //for contact screens
const val STATIC_NEW_MENU = "new_menu.json" //for menu screens
const val STATIC_MULTI_ACTIONS = "multi_actions.json"
const val STATIC_WITHDRAWAL_MONEY_FAQ = "withdrawal_money.json" //for withdrawal money screens
const val STATIC_BLACK_LIST_PHONES = "black_list_phones.json"


/**
 * StaticLoaderImpl uses these names as the server path tail. StaticManager writes the same strings
 * as literals for the cache and asset file names, so changing a constant here does not rename the
 * local files.
 */
const val STATIC_MUTUAL_FILE_PREFIX = "mutual.json"
const val STATIC_ANDROID_FILE_PREFIX = "android.json"
const val STATIC_MUTUAL_DICTIONARY = "mutual_dictionary_new.json"
const val STATIC_MUTUAL_ERROR_MESSAGES = "mutual_error_messages.json"
const val STATIC_MUTUAL_SIDE_MENU = "mutual_menu_actions.json"
const val STATIC_ANDROID_VERSION = "android_version.json"

/**
 * lifecycle is used only to register this observer. callback receives 0 or 1 and can be invoked
 * more than once.
 */
class StaticManager(lifecycle: Lifecycle, private var callback: ((Int?) -> Unit)? = null) : LifecycleObserver {

    /**
     * This flag is set from the preference in sourceManager. Until init runs it stays false, so
     * getGeneralFaqByFileName then takes the server path.
     */
    private var mIsStaticOffline = false
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private val mStaticLoaderImpl = StaticLoaderImpl()

    /**
     * The field is nullable so clear() can drop it; after that the ?. calls skip saving and
     * loading.
     */
    private var mStaticHelper: StaticHelper? = StaticHelper()

    init {
        // Registering here lets clear() run on ON_DESTROY without the owner calling it.
        lifecycle.addObserver(this)
    }

    /**
     * Each call starts a fresh set of loads, and their subscriptions go into the same disposable
     * container.
     */
    fun init(context: Context) {
        sourceManager(context)

    }

    private fun sourceManager(context: Context) {
        // The delegate reads the shared preference "static_offline", which defaults to false.
        val staticOffLine by DelegatePrefs.preference<Boolean>(context, "static_offline", false)
        mIsStaticOffline = staticOffLine

        // Offline reads the bundled asset. Online fetches from the server, and that fetch also
        // caches the response to filesDir.
        val staticAndroid =
            if (mIsStaticOffline)
                getAndroidStorage(context)
            else
               getAndroidFilesFromServer(context)

        // subscribeOn puts the request on the io scheduler, and results are handled on the main
        // thread, where StaticDataManager is written.
        val disposable1 = staticAndroid.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mAndroidKeys = t
                        checkIfGetStaticComplete()
                    }
                    else
                        handleGetAndroidFileOnError(context)
                },
                {
                    Log.e("android.json",it.message?: "unknown error ")
                    handleGetAndroidFileOnError(context)
                })


        val staticAndroidVersion =
            if (mIsStaticOffline)
                getAndroidVersionStorage(context)
            else
                getAndroidVersionFromServer(context)


        val disposable7 = staticAndroidVersion.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mAndroidVersion = t
                        checkIfGetStaticComplete()
                    }
                    else
                        handleAndroidVersionFileOnError(context)
                },
                {
                    Log.e("android_version.json",it.message?: "unknown error ")
                    handleAndroidVersionFileOnError(context)
                })



        // The remaining six datasets are started here, after the two android requests have been
        // subscribed.
        getFirstFromStorage(context)
        mCompositeDisposable.addAll(disposable1,disposable7)


    }

    /**
     * This is the storage fallback for android.json. Online it reads the cache and then the
     * assets; offline it reads the assets again. If it fails, it reports 1 and does not retry
     * further.
     */
    private fun handleGetAndroidFileOnError(context: Context){

        // Single.just reads the file while the Single is being built, on the calling thread; only
        // delivery of the result goes through the schedulers.
        val errorDisposable1 = getAndroidStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mAndroidKeys = t
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("android.json",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable1)

    }

    /**
     * This fallback has the same shape, for mutual.json. When online, getFirstFromStorage calls it
     * up front, so this method is what applies mutual data rather than a reaction to a server
     * error.
     */
    private fun handleGetMutualFileOnError(context: Context){
        val errorDisposable1 = getMutualStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mutualStaticData = t
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("mutual.json",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable1)

    }


    /**
     * This is the dictionary fallback. checkIfGetStaticComplete tests mTextDictionary, not the
     * object passed to setTextDictionary, so completion depends on what that setter stores.
     */
    private fun handleGetMutualDictionaryFileOnError(context: Context){
        val errorDisposable1 = getMutualDictionaryStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.setTextDictionary(t)
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("mutual_dictionary",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable1)

    }

    /**
     * This is the side menu fallback; online, getFirstFromStorage also starts it up front.
     */
    private fun handleGetSideMenuFileOnError(context: Context){
        val errorDisposable1 = getMutualSideMenuStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mSideMenuData = t
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("STATIC_MUTUAL_SIDE_MENU",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable1)

    }

    /**
     * This is the android_version.json fallback, used only after the primary load in sourceManager
     * fails.
     */
    private fun handleAndroidVersionFileOnError(context: Context){
        val errorDisposable1 = getAndroidVersionStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mAndroidVersion = t
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("android_version.json",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable1)

    }

    /**
     * This is the FAQ fallback. The callback gets the stored item for the four known names, and
     * null when loading fails or the item is not successful. A successful item under any other
     * name is dropped without a call.
     */
    private fun handleFaqFileOnError(context: Context, fName: String, function: ((FaqItem?) -> Unit)?){
        val errorDisposable1 = getGeneralFAQStorage(context, fName).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        when(fName){
                            "pre_login_contact_us.json" -> {
                                function?.invoke(t)
                            }

                            "terminalcash.json" -> {
                                function?.invoke(t)
                            }
                            "scan_checks.json" -> {
                                function?.invoke(t)
                            }
                            "withdrawal_money.json" -> {
                                function?.invoke(t)
                            }
                        }
                    }
                    else
                        function?.invoke(null)
                },
                {
                    when(fName){
                        "pre_login_contact_us.json" -> {
                            Log.e("pre_login_contact_us",it.message?: "unknown error ")
                        }

                        "terminalcash.json" -> {
                            Log.e("terminalcash.json",it.message?: "unknown error ")
                        }
                        "scan_checks.json" -> {
                            Log.e("scan_checks.json",it.message?: "unknown error ")
                        }
                        "withdrawal_money.json" -> {
                            Log.e("withdrawal_money.json",it.message?: "unknown error ")
                        }
                    }
                    function?.invoke(null)
                })

        mCompositeDisposable.add(errorDisposable1)

    }

    /**
     * This is the blacklist fallback; online, getFirstFromStorage also starts it up front.
     */
    private fun handleBlackListFileOnError(context: Context){
        val errorDisposable = getBlackListStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mBlackListPhones = t
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("black_list_phones.json",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable)

    }

    /**
     * This is the multi actions fallback; online, getFirstFromStorage also starts it up front.
     */
    private fun handleMultiActionsFileOnError(context: Context){
        val errorDisposable = getMultiActionsStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mMultiActionData = t
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("multi_actions.json",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable)

    }

    /**
     * This is the new menu fallback; online, getFirstFromStorage also starts it up front.
     */
    private fun handleNewMenuFileOnError(context: Context){
        val errorDisposable = getNewMenuStorage(context).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    if (t.isSuccess ) {
                        StaticDataManager.mNewMenuData = t
                        checkIfGetStaticComplete()
                    }
                    else
                        callback?.invoke(1)
                },
                {
                    Log.e("new_menu.json",it.message?: "unknown error ")
                    callback?.invoke(1)
                })

        mCompositeDisposable.add(errorDisposable)

    }
    /**
     * Loads one FAQ file on demand, outside completion tracking. For example, a successful
     * "terminalcash.json" from the server is cached and then passed to function. A successful
     * "other.json" reaches no branch, so function is never called. Both failures and
     * non-successful items retry through handleFaqFileOnError.
     */
    fun getGeneralFaqByFileName(context: Context,fName: String,function: ((FaqItem?) -> Unit)? = null) {
        val staticFAQ =
            if (mIsStaticOffline)
                getGeneralFAQStorage(context, fName)
            else
                getGeneralFaqFilesFromServer(context,fName)

        val disposable = staticFAQ.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    Log.e(fName,t.toString())
                    if (t.isSuccess) {
                        when(fName){
                            "pre_login_contact_us.json" -> {
                                function?.invoke(t)
                            }

                            "terminalcash.json" -> {
                                function?.invoke(t)
                            }
                            "scan_checks.json" -> {
                                function?.invoke(t)
                            }
                            "withdrawal_money.json" -> {
                                function?.invoke(t)
                            }
                        }

                    }
                    else
                        handleFaqFileOnError(context,fName,function)
                },
                {
                    Log.e(fName,it.message?: "")
                    handleFaqFileOnError(context,fName,function)
                })

        mCompositeDisposable.add(disposable)
    }

    /**
     * Each server loader's map writes the response to filesDir under the file name its storage
     * loader later reads, then marks it successful. The write happens upstream of the observeOn
     * switch to the main thread.
     */
    private fun getMutualFilesFromServer(context: Context): Single<MutualStaticData> {
        return mStaticLoaderImpl.getRemoteMutualStaticData().map {
            mStaticHelper?.saveFileToLocalStorage(context, "mutual.json", it)
            it.isSuccess = true
            Log.e("mutual.json",it.toString())
            it
        }
    }

    /**
     * The dictionary is cached as "mutual_dictionary_new.json", the same name
     * getMutualDictionaryStorage reads back.
     */
    private fun getMutualDictFromServer(context: Context): Single<GenderMutualError> {
        return mStaticLoaderImpl.getRemoteMutualDictData().map {
            mStaticHelper?.saveFileToLocalStorage(context, "mutual_dictionary_new.json", it)
            it.isSuccess = true
            Log.e("mutual_dictionary",it.toString())
            it
        }
    }

    private fun getAndroidFilesFromServer(context: Context): Single<AndroidStaticData> {
        return mStaticLoaderImpl.getRemoteAndroidStaticData().map {
            mStaticHelper?.saveFileToLocalStorage(context, "android.json", it)
            it.isSuccess = true
            Log.e("android.json",it.toString())
            it
        }
    }

    private fun getMultiActionsFromServer(context: Context): Single<MultiActionData> {
        return mStaticLoaderImpl.getMultiActions().map {
            mStaticHelper?.saveFileToLocalStorage(context, "multi_actions.json", it)
            it.isSuccess = true
            Log.e("multi_actions.json",it.toString())
            it
        }
    }

    private fun getNewMenuFromServer(context: Context): Single<NewMenuData> {
        return mStaticLoaderImpl.getNewMenu().map {
            mStaticHelper?.saveFileToLocalStorage(context, "new_menu.json", it)
            it.isSuccess = true
            Log.e("new_menu.json",it.toString())
            it
        }
    }

    /**
     * The FAQ is cached under the bare fName, while StaticLoaderImpl adds the
     * questions-and-answers folder only to the request path.
     */
    private fun getGeneralFaqFilesFromServer(context: Context, fName: String): Single<FaqItem> {
        return mStaticLoaderImpl.getRemoteGeneralFaqFilesData(fName).map {
            mStaticHelper?.saveFileToLocalStorage(context, fName, it)
            it.isSuccess = true
            Log.e(fName,it.toString())
            it
        }
    }

    private fun getMutualSideMenuFromServer(context: Context): Single<SideMenuData> {
        return mStaticLoaderImpl.getRemoteMutualSideMenuData().map {
            mStaticHelper?.saveFileToLocalStorage(context, "mutual_menu_actions.json", it)
            it.isSuccess = true
            Log.e("MUTUAL_SIDE_MENU",it.toString())
            it
        }
    }

    private fun getAndroidVersionFromServer(context: Context): Single<AndroidVersion> {
        return mStaticLoaderImpl.getRemoteAndroidVersion().map {
            mStaticHelper?.saveFileToLocalStorage(context, "android_version.json", it)
            it.isSuccess = true
            Log.e("android_version.json",it.toString())
            it
        }
    }

    private fun getBlackListFromServer(context: Context): Single<BlackListPhones> {
        return mStaticLoaderImpl.getRemoteBlackListPhones().map {
            mStaticHelper?.saveFileToLocalStorage(context, "black_list_phones.json", it)
            it.isSuccess = true
            Log.e("black_list_phones.json",it.toString())
            it
        }
    }


    /**
     * These storage loaders behave by mode: offline reads only the bundled asset, and online reads
     * the cached file in filesDir, which itself falls back to the asset.
     */
    private fun getMutualStorage(context: Context): Single<MutualStaticData> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "mutual.json", MutualStaticData::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "mutual.json", MutualStaticData::class.java))
        }
    }

    private fun getAndroidStorage(context: Context): Single<AndroidStaticData> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "android.json", AndroidStaticData::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "android.json", AndroidStaticData::class.java))
        }
    }

    private fun getMutualDictionaryStorage(context: Context): Single<GenderMutualError> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "mutual_dictionary_new.json", GenderMutualError::class.java))

        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "mutual_dictionary_new.json", GenderMutualError::class.java))
        }
    }

    /**
     * fName is used unchanged, both as the cache file name and as the name under the "static/"
     * asset folder.
     */
    private fun getGeneralFAQStorage(context: Context, fName: String): Single<FaqItem> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, fName, FaqItem::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, fName, FaqItem::class.java))
        }
    }

    private fun getMutualSideMenuStorage(context: Context): Single<SideMenuData> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "mutual_menu_actions.json", SideMenuData::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "mutual_menu_actions.json", SideMenuData::class.java))
        }
    }

    private fun getAndroidVersionStorage(context: Context): Single<AndroidVersion> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "android_version.json", AndroidVersion::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "android_version.json", AndroidVersion::class.java))
        }
    }

    private fun getBlackListStorage(context: Context): Single<BlackListPhones> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "black_list_phones.json", BlackListPhones::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "black_list_phones.json", BlackListPhones::class.java))
        }
    }
    private fun getMultiActionsStorage(context: Context): Single<MultiActionData> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "multi_actions.json", MultiActionData::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "multi_actions.json", MultiActionData::class.java))
        }
    }
    private fun getNewMenuStorage(context: Context): Single<NewMenuData> {
        return if (mIsStaticOffline) {
            Single.just(mStaticHelper?.loadFileFromAssets(context, "new_menu.json", NewMenuData::class.java))
        } else {
            Single.just(mStaticHelper?.loadFileFromLocalStorage(context, "new_menu.json", NewMenuData::class.java))
        }
    }




    /**
     * This runs on ON_DESTROY. Disposing the container cancels pending subscriptions, and any
     * disposable added to it afterwards is disposed at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        Log.d("StaticManager", "Clear")
        mCompositeDisposable.dispose()
        callback = null
        mStaticHelper = null
    }

    // Online: the locally stored copy is applied through the error handlers,
    // while the server copy is only saved to local storage.
    private fun getFirstFromStorage(context: Context) {



        // Online, handleGetMutualFileOnError is called first and applies the cached copy. The
        // server Single below is still subscribed, but its result is only saved to disk. For
        // example, last run's mutual.json is applied now, and the server response replaces it on
        // disk for the next run.
        val staticMutual =
         if (mIsStaticOffline){
             getMutualStorage(context)
         }
        else {
            handleGetMutualFileOnError(context)
             getMutualFilesFromServer(context)
        }

        val disposable2 = staticMutual.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t: MutualStaticData ->
                    if (t.isSuccess && mIsStaticOffline) {
                        StaticDataManager.mutualStaticData = t
                        checkIfGetStaticComplete()
                    }
                },
                { })


        val staticMutualDictionary =
            if (mIsStaticOffline) {
                getMutualDictionaryStorage(context)
            } else {
                handleGetMutualDictionaryFileOnError(context)
                getMutualDictFromServer(context)
            }

        val disposable4 = staticMutualDictionary.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t: GenderMutualError ->
                    if (t.isSuccess && mIsStaticOffline) {
                        StaticDataManager.setTextDictionary(t)
                        checkIfGetStaticComplete()
                    }
                },
                { })


        val menuStorage =
            if (mIsStaticOffline) {
                getMutualSideMenuStorage(context)
            } else {
                handleGetSideMenuFileOnError(context)
                getMutualSideMenuFromServer(context)
            }
        val disposable6 = menuStorage.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t: SideMenuData ->
                    if (t.isSuccess && mIsStaticOffline) {
                        StaticDataManager.mSideMenuData = t
                        checkIfGetStaticComplete()
                    }
                },
                { })

        val blackListStorage =
            if (mIsStaticOffline) {
                getBlackListStorage(context)

            } else {
                handleBlackListFileOnError(context)
               getBlackListFromServer(context)
            }
        val disposable8 = blackListStorage.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t: BlackListPhones ->
                    if (t.isSuccess && mIsStaticOffline) {
                        StaticDataManager.mBlackListPhones = t
                        checkIfGetStaticComplete()
                    }
                },
                { })

        val multiActionsStorage = if (mIsStaticOffline) {
            getMultiActionsStorage(context)

        } else {
            handleMultiActionsFileOnError(context)
            getMultiActionsFromServer(context)
        }
        val disposable9 = multiActionsStorage.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t: MultiActionData ->
                    if (t.isSuccess && mIsStaticOffline) {
                        StaticDataManager.mMultiActionData = t
                        checkIfGetStaticComplete()
                    }
                },
                { })

        val newMenuStorage = if (mIsStaticOffline) {
            getNewMenuStorage(context)

        } else {
            handleNewMenuFileOnError(context)
            getNewMenuFromServer(context)
        }
        val disposable10 = newMenuStorage.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { t: NewMenuData ->
                    if (t.isSuccess && mIsStaticOffline) {
                        StaticDataManager.mNewMenuData = t
                        checkIfGetStaticComplete()
                    }
                },
                { })

        // All six subscriptions share the container, so clear() cancels them together.
        mCompositeDisposable.addAll(disposable4, disposable2, disposable6,disposable8,disposable9,disposable10)

    }

    /**
     * The check passes only when all eight StaticDataManager fields are non-null. It has no guard
     * against repeats, so each success arriving after that point invokes the callback with 0
     * again.
     */
    private fun checkIfGetStaticComplete() {
        if (StaticDataManager.mAndroidKeys != null
            && StaticDataManager.mutualStaticData != null
            && StaticDataManager.mTextDictionary != null
            && StaticDataManager.mSideMenuData != null
            && StaticDataManager.mAndroidVersion != null
            && StaticDataManager.mBlackListPhones != null
            && StaticDataManager.mMultiActionData != null
            && StaticDataManager.mNewMenuData != null
        ) {
            callback?.invoke(0)
        }
    }
}
