/*
 * Loads the static configuration for the credit feature and reports a single outcome through a
 * callback, tied to a lifecycle. Construction reads an offline flag and fetches the keys file from
 * the server or from assets. On success the keys go into GreenStaticDataManager and five asset
 * reads start at once. If the keys fail, they are read again from device storage or assets, and
 * then the same five reads run. Each read runs on the io scheduler and delivers on the main
 * thread, where it stores its data and counts down a shared pending counter. Every subscription
 * shares one CompositeDisposable, which ON_DESTROY disposes.
 */
package com.dravevex.staticloader

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dravevex.base.extensions.DelegatePrefs
import com.dravevex.network.response.base.BazimFaqItem
import com.dravevex.network.response.base.BlackListPhones
import com.dravevex.network.response.base.GenderMutualError
import com.dravevex.staticloader.impl.GreenStaticLoaderImpl
import com.dravevex.staticloader.response.GreenCreditGenderStaticResponse
import com.dravevex.staticloader.response.GreenCreditStaticKeys
import com.dravevex.staticloader.response.TribeGenderStaticResponse

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor does all the work: it registers for lifecycle events and starts loading
 * immediately. The callback passed here must already be able to handle GreenCreditSuccess or
 * GreenCreditError, and it may receive more than one error, all on the main thread.
 */
internal class GreenStaticManager(
	lifecycle: Lifecycle,
	context: Context,
	private var callback: ((GreenCreditStates) -> Unit)? = null
) : LifecycleObserver {

	/**
	 * Set once in sourceManager and read again by getGreenCreditKeysStorage to choose between
	 * asset and device-storage copies of the keys.
	 */
	private var mIsStaticOffline: Boolean = false
	private val mGreenStaticLoaderImpl: GreenStaticLoaderImpl = GreenStaticLoaderImpl()
	private val mCompositeDisposable = CompositeDisposable()
	/**
	 * Nullable so clear can drop it. After that, every callable below yields null, which RxJava 2
	 * reports through the error branch.
	 */
	private var mStaticHelper: GreenStaticHelper? = GreenStaticHelper()
	/**
	 * Count of asset loads that have not yet succeeded. It is only changed in main-thread
	 * subscriber code, so it needs no locking.
	 */
	private var mPendingLoads = 0

	init {
		// Registering before any load starts guarantees clear runs on destroy even if loading is
		// still in flight.
		lifecycle.addObserver(this)
		sourceManager(context)
	}

	private fun sourceManager(context: Context) {
		val staticOffLine by DelegatePrefs.preference(context, "static_offline", false)
		mIsStaticOffline = staticOffLine

		// When offline, the keys come from assets, because getGreenCreditKeysStorage sees the same
		// flag set to true.
		val single = if (mIsStaticOffline) getGreenCreditKeysStorage(context) else getGreenCreditKeysServer(context)

		val disposable = single
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe({
				GreenStaticDataManager.mKeys = it
				// Success is reported once all five loads have stored their results.
				// Any of them can report GreenCreditError instead.
				getFirstFromStorage(context)
			}, {
				// Fall back to the keys stored on the device
				handleGetGreenCreditKeyFileOnError(context)
			})
		mCompositeDisposable.addAll(disposable)
	}

	private fun completeDownload() {
		callback?.invoke(GreenCreditStates.GreenCreditSuccess)
	}

	private fun onStaticLoaded() {
		// Example: getFirstFromStorage sets 5, and five successes bring it to 0 and fire success.
		// One failure leaves it at 1 or more, so success never fires for that run.
		mPendingLoads--
		if (mPendingLoads == 0) completeDownload()
	}

	private fun getGreenCreditKeysServer(context: Context): Single<GreenCreditStaticKeys> {
		return mGreenStaticLoaderImpl.getRemoteGreenCreditKeysStaticData()
			.map {
				mStaticHelper?.saveFileToLocalStorage(context, SHINY_GREEN_KEYS, it)
				// Marked successful after saving, which is the flag the fallback path and the
				// asset loaders check.
				it.isSuccess = true
				return@map it
			}
	}

	/**
	 * Single.fromCallable defers the file read until subscription, so it runs on the io thread
	 * set by subscribeOn, and results are delivered on the main thread.
	 */
	private fun getMutualDictionaryStorage(context: Context) : Single<GenderMutualError> {
		return Single.fromCallable { mStaticHelper?.loadFileFromAssets(context, STATIC_MUTUAL_DICTIONARY, GenderMutualError::class.java) }
	}

	private fun getBlackListStorage(context: Context) : Single<BlackListPhones> {
		return Single.fromCallable { mStaticHelper?.loadFileFromAssets(context, STATIC_BLACK_LIST_PHONES, BlackListPhones::class.java) }
	}

	private fun getBazFaqStorage(context: Context) : Single<BazimFaqItem> {
		return Single.fromCallable { mStaticHelper?.loadFileFromAssets(context, BAZZ_FAQ_LIST, BazimFaqItem::class.java) }
	}

	private fun getStaticTextStorage(context: Context) : Single<TribeGenderStaticResponse> {
		return Single.fromCallable { mStaticHelper?.loadFileFromAssets(context, CREDIT_TRIBE, TribeGenderStaticResponse::class.java) }
	}

	private fun getGreenCreditStorage(context: Context) : Single<GreenCreditGenderStaticResponse> {
		return Single.fromCallable { mStaticHelper?.loadFileFromAssets(context, SHINY_GREEN_STRING, GreenCreditGenderStaticResponse::class.java) }
	}

	private fun getGreenCreditKeysStorage(context: Context) : Single<GreenCreditStaticKeys> {
		// Offline true reads the bundled asset. False reads the copy saved by
		// getGreenCreditKeysServer, so a first online failure with nothing saved ends in an error.
		return if (mIsStaticOffline) Single.fromCallable { mStaticHelper?.loadFileFromAssets(context, SHINY_GREEN_KEYS, GreenCreditStaticKeys::class.java) }
		else Single.fromCallable { mStaticHelper?.loadFileFromLocalStorage(context, SHINY_GREEN_KEYS, GreenCreditStaticKeys::class.java) }
	}



	private fun getMutualDictionery(context: Context) {
		mCompositeDisposable.add(
			getMutualDictionaryStorage(context)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({
					// A parsed file whose isSuccess is false is reported as an error without
					// touching the pending counter.
					if (it.isSuccess) {
						GreenStaticDataManager.setErrorTextDictionary(it)
						onStaticLoaded()
					} else {
						callback?.invoke(GreenCreditStates.GreenCreditError)
					}
				}, {
					// Reached when the read throws or the callable returns null.
					callback?.invoke(GreenCreditStates.GreenCreditError)
				})
		)
	}

	private fun getPhoneBalackList(context: Context) {
		mCompositeDisposable.add(
			getBlackListStorage(context)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({
					if (it.isSuccess) {
						GreenStaticDataManager.mBlackListPhones = it
						onStaticLoaded()
					} else {
						callback?.invoke(GreenCreditStates.GreenCreditError)
					}
				}, {
					callback?.invoke(GreenCreditStates.GreenCreditError)
				})
		)
	}

	private fun getBazzFaq(context: Context) {
		mCompositeDisposable.add(
			getBazFaqStorage(context)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({
					if (it.isSuccess) {
						GreenStaticDataManager.mBazimFAQ = it
						onStaticLoaded()
					} else {
						callback?.invoke(GreenCreditStates.GreenCreditError)
					}
				}, {
					callback?.invoke(GreenCreditStates.GreenCreditError)
				})
		)
	}

	private fun getStaticText(context: Context) {
		mCompositeDisposable.add(
			getStaticTextStorage(context)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({
					if (it.isSuccess) {
						GreenStaticDataManager.setGenderStaticText(it)
						onStaticLoaded()
					} else {
						callback?.invoke(GreenCreditStates.GreenCreditError)
					}
				}, {
					callback?.invoke(GreenCreditStates.GreenCreditError)
				})
		)
	}

	private fun getGreenCreditStrings(context: Context) {
		mCompositeDisposable.add(
			getGreenCreditStorage(context)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({
					if (it.isSuccess){
						GreenStaticDataManager.setTextDictionary(it)
						onStaticLoaded()
					} else {
						callback?.invoke(GreenCreditStates.GreenCreditError)
					}

				},{
					callback?.invoke(GreenCreditStates.GreenCreditError)
				})
		)
	}

	/**
	 * This path sets the keys, then loads the five asset files and reports success the same
	 * way as the main path.
	 */
	private fun handleGetGreenCreditKeyFileOnError(context: Context) {
		mCompositeDisposable.add(
			getGreenCreditKeysStorage(context)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({
					if (it.isSuccess) {
						GreenStaticDataManager.mKeys = it
						getFirstFromStorage(context)
					} else {
						callback?.invoke(GreenCreditStates.GreenCreditError)
					}
				},{
					callback?.invoke(GreenCreditStates.GreenCreditError)
				})
		)
	}

	private fun getFirstFromStorage(context: Context) {
		// Must be set before the five subscriptions start so that every decrement is counted
		// against this run.
		mPendingLoads = 5
		getGreenCreditStrings(context)
		getMutualDictionery(context)
		getPhoneBalackList(context)
		getBazzFaq(context)
		getStaticText(context)
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun clear() {
		Log.d("StaticManager", "Clear")
		// Disposing stops in-flight reads from delivering. Any disposable added after this is
		// disposed at once by CompositeDisposable.
		mCompositeDisposable.dispose()
		callback = null
		// Later callables then return null instead of using the helper.
		mStaticHelper = null
		callback = null
	}
}
