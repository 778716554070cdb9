/*
 * Base for screens that pair an activity with a view model of type VM and react to app-wide
 * network events with blocking dialogs. In onCreate it resolves and loads the view model, lets the
 * subclass register its observers, then resets the NetworkApi event streams and subscribes to six
 * of them. Every subscription is added to mBaseCompositeDisposable and delivered on the main
 * thread, where each event goes to an open handler that builds and shows a dialog. Dialogs
 * assigned to mLottieDialog or mAlertDialog register a dismiss closure that onDestroy runs, and
 * finishSetResult is the shared exit that sets the result, attaching the point-of-sale account
 * when it changed.
 */
package com.dravevex.base.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.dravevex.R
import com.dravevex.base.flow.BaseActivity
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.NetworkApi
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.NoPermissionsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    private var stepupPhase2: Boolean = false
    /**
     * The view model is resolved lazily on first access, which is in onCreate after
     * super.onCreate, once the activity can supply a ViewModelStore.
     */
    val mViewModel by lazy {
        // Subclasses must return a non-null class from getViewModelClass, because the !! throws a
        // NullPointerException on first access otherwise, which here means inside onCreate.
        ViewModelProviders.of(this)[getViewModelClass()!!]
    }
    /**
     * Called in onCreate after the view model has been loaded, so subclass observers attach to a
     * view model whose load has already been requested.
     */
    abstract fun observe()

    abstract fun getViewModelClass(): Class<VM>?

    open fun otpIsRequired(otpType: Int) {

    }

    /**
     * Closures that dismiss dialogs created by this screen, run and then cleared in onDestroy.
     * Entries are only added, never removed, so a dialog that was replaced or already closed still
     * has its closure here.
     */
    private val mDialogDismissers = mutableListOf<() -> Unit>()
    private var mCaDuplicateDialog: DialogWithLottieHeaderTitleAndContent? = null
    protected var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
        set(value) {
            // Each non-null assignment captures that specific dialog. Replacing the field
            // therefore leaves the earlier dialog still reachable for dismissal in onDestroy.
            // Assigning null registers nothing.
            value?.let { d -> mDialogDismissers.add { d.mDialog?.dismiss() } }
            field = value
        }
    protected var mAlertDialog: AlertDialog? = null
        set(value) {
            // Same registration as mLottieDialog: every AlertDialog stored here, including ones
            // later overwritten by a newer error dialog, gets its own dismiss closure.
            value?.let { d -> mDialogDismissers.add { d.dismiss() } }
            field = value
        }

    /**
     * The default is the app's status bar color, and onCreate applies it to every screen. A
     * subclass can call it again with another resource to recolor.
     */
    fun setCustomStatusBarColor(@ColorRes resId: Int = R.color.status_bar_color) {
        window?.let {
            // Android ignores statusBarColor while the translucent-status flag is set and the
            // window does not draw system bar backgrounds, so both flags are adjusted before the
            // color is assigned.
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = ContextCompat.getColor(applicationContext, resId)
            // Pan mode moves the window instead of resizing it when the keyboard opens, and the
            // hidden state keeps the keyboard closed when the screen first appears.
            it.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is first touched here, so the lazy delegate creates it at this point,
        // after super.onCreate has made the ViewModelStore available.
        mViewModel.load()
        observe()
        setCustomStatusBarColor()

        // Calling onComplete on these streams ends the sequences of whoever subscribed earlier,
        // such as a previous screen. The subscriptions below read the properties only after
        // createNetworkSubject, so they attach to what that call sets up.
        NetworkApi.getInstance().networkEvents.onComplete()
        NetworkApi.getInstance().bussinesNetworkEvents.onComplete()
        NetworkApi.getInstance().multiBussinesNetworkEvents.onComplete()
        NetworkApi.getInstance().createNetworkSubject()

        // observeOn the main thread is what lets the handlers below create and show dialogs
        // directly. Work upstream of it is scheduled on the io scheduler.
        NetworkApi.getInstance()
            .networkEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                    // Storing the Disposable lets onDestroy clear this subscription together with
                    // the other five.
                    mBaseCompositeDisposable.add(d)
                }

                // 0..2 request an OTP, 3 missing permissions, 6 general error, 7 duplicate login
                override fun onNext(event: Int) {
                    // Codes not listed here, such as 4 or 5, are ignored. For example, event 1
                    // calls otpIsRequired(1), which does nothing unless a subclass overrides it.
                    when (event) {
                        0, 1, 2 -> {
                            otpIsRequired(event)
                        }
                        3 -> {
                            noRequiredPermissions()
                        }
                        6 -> {
                            handleGeneralError()
                        }
                        7 -> {
                            // The comparison with true makes missing keys count as off, so the
                            // duplicate-login dialog appears only when the static data explicitly
                            // enables it.
                            if (GreenStaticDataManager.mAndroidKeys?.keys?.caDuplicateNotification == true)
                                handleCaDuplicate()
                        }
                    }
                }

                // Errors and completion are swallowed. Once the stream ends, this screen stops
                // receiving events until a new screen runs onCreate again.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        NetworkApi.getInstance()
            .bussinesNetworkEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecException> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(event: BranotecException) {
                    // Each business error event opens a new GenericDialog. Earlier ones stay open
                    // until dismissed or until onDestroy runs.
                    handleBusinessBlockError(event)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        NetworkApi.getInstance()
            .multiBussinesNetworkEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecException> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(event: BranotecException) {
                    handleMultiBusinessBlockError(event)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        NetworkApi.getInstance()
            .bussinesNetworkEventsNewApi
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecExceptionNewApi> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(event: BranotecExceptionNewApi) {
                    handleBusinessBlockErrorNewApi(event)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        NetworkApi.getInstance()
            .multiBussinesNetworkEventsNewApi
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecExceptionNewApi> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(event: BranotecExceptionNewApi) {
                    // Multi-business events from the new API go to the same single-error handler
                    // as bussinesNetworkEventsNewApi, unlike the old API, which has its own multi
                    // handler.
                    handleBusinessBlockErrorNewApi(event)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

        NetworkApi.getInstance()
            .networkCreatedEventsNewApi
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecExceptionNewApi> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(event: BranotecExceptionNewApi) {
                    // Only events carrying at least one global error open a dialog. A null or
                    // empty list is ignored.
                    if (event.globalErrors != null && event.globalErrors.size > 0) {
                        handleOnCreateApi(event)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

    }

    /**
     * Error Handling
     */
    open fun noRequiredPermissions(positiveCallback: (() -> Unit)? = null, negativeCallback: (() -> Unit)? = null) {
        // Unlike the other handlers, this dialog is not stored in a field. Its dismiss closure is
        // registered directly when create returns a dialog.
        val dialog = NoPermissionsDialog(this, NoPermissionsDialogListener())
        dialog.iconResource = R.drawable.ic_trumpet
        dialog.setIconSize()
        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.isCloseActivityAfterError = false
        // Title, message and note come from GreenStaticDataManager's account texts, looked up by
        // number.
        dialog.title = GreenStaticDataManager.getAccountStaticText(42, this)
        dialog.setMessage(GreenStaticDataManager.getAccountStaticText(43, this))
        dialog.setNote(GreenStaticDataManager.getAccountStaticText(44, this))
        dialog.showAsterix()
        if(dialog.isCloseActivityAfterError){
            dialog.closeClickListener(NoPermissionsCloseListener(dialog, this))
        }
        dialog.create()?.let { d ->
            mDialogDismissers.add { d.dismiss() }
            d.show()
        }
    }

    open fun handleGeneralError(positiveCallback: (() -> Unit)? = null) {
        // Assigning through the setter registers this dialog for dismissal in onDestroy before it
        // is configured.
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        })
        mLottieDialog?.apply {
            cancelable = false
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(GreenStaticDataManager.getAccountStaticText(50, this@BaseVMActivity))
            setContentText(GreenStaticDataManager.getAccountStaticText(51, this@BaseVMActivity))
            buttonConfig(GreenStaticDataManager.getAccountStaticText(8, this@BaseVMActivity))
            // With no callback, both the button and the close control close the dialog and finish
            // the screen. A caller that passes a callback takes over both actions and must finish
            // the screen itself if it needs to.
            if (positiveCallback != null) {
                leftButtonClickListener(positiveCallback)
            } else {
                leftButtonClickListener {
                    close()
                    finish()
                }
            }
            if (positiveCallback != null) {
                closeClickListener(positiveCallback)
            } else {
                closeClickListener {
                    close()
                    finish()
                }
            }
        }
        // The result is set before the dialog shows, so finishing through the default listeners
        // returns RESULT_CANCELED unless something else sets a result first.
        setResult(Activity.RESULT_CANCELED)
        mLottieDialog?.create()?.show()
    }

    open fun handleCaDuplicate() {
        // A duplicate-login dialog that is still showing is dismissed before the field is
        // replaced, so repeated events leave only one on screen.
        mCaDuplicateDialog?.let { caIfMDialogIsNotNull ->
            caIfMDialogIsNotNull.mDialog?.isShowing?.let { caIfIsShowing ->
                if (caIfIsShowing) {
                    caIfMDialogIsNotNull.mDialog?.dismiss()
                }
            }
        }
        // This field bypasses mDialogDismissers, which is why onDestroy dismisses it separately.
        mCaDuplicateDialog = DialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        })
        mCaDuplicateDialog?.apply {
            cancelable = false
            setLottie(R.raw.log_in_again)
            setTitleText(GreenStaticDataManager.getAccountStaticText(1709, this@BaseVMActivity))
            setContentText(GreenStaticDataManager.getAccountStaticText(1708, this@BaseVMActivity))
            buttonConfig(GreenStaticDataManager.getAccountStaticText(8, this@BaseVMActivity))
            // Both actions only dismiss the dialog. The screen stays open and no result is set.
            leftButtonClickListener { mDialog?.dismiss() }
            closeClickListener { mDialog?.dismiss() }
        }
        mCaDuplicateDialog?.create()?.show()
    }

    open fun handleMultiBusinessBlockError(branotecException: BranotecException, positiveCallback: (() -> Unit)? = null) {
        val dialog = GenericDialog(this, GenericDialogListener())
        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setIconResource(R.drawable.ic_trumpet)
        dialog.setIconSize()
        dialog.setTitle(GreenStaticDataManager.getAccountStaticText(88, this))
        dialog.setMessage(branotecException.messageText)
        dialog.setPositiveBtnText(GreenStaticDataManager.getAccountStaticText(8, this))
        // A supplied callback serves both the positive button and the close control. Without one,
        // both just dismiss the dialog.
        if (positiveCallback != null) {
            dialog.positiveClickListener(positiveCallback)
            dialog.closeClickListener(positiveCallback)
        } else {
            dialog.positiveClickListener{
                dialog.mDialog?.dismiss()
            }
            dialog.closeClickListener{
                dialog.mDialog?.dismiss()
            }
        }
        // These flags belong to GenericDialog and are checked after the listeners above are set,
        // so when a flag is on, its default listener is applied last.
        if(dialog.isCloseActivityAfterError){
            dialog.closeClickListener(CloseActivityAfterErrorListener(dialog, this))
        }

        if(dialog.isPositiveDefaultCallback){
            dialog.positiveClickListener(PositiveDefaultCallback(dialog, this))
        }

        if(dialog.isNegativeDefaultCallback){
            dialog.negativeClickListener(NegativeDefaultCallback(dialog, this))
        }
        // Only the most recently created dialog is kept here. onDestroy dismisses every one created.
        mAlertDialog = dialog.create()
        mAlertDialog?.show()
    }

    open fun handleBusinessBlockError(branotecException: BranotecException, positiveCallback: (() -> Unit)? = null) {
        // The steps match handleMultiBusinessBlockError: title text 88, the exception's
        // messageText, and the same listener rules and default-callback checks.
        val dialog = GenericDialog(this, GenericDialogListener())

        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setIconResource(R.drawable.ic_trumpet)
        dialog.setIconSize()
        dialog.setTitle(GreenStaticDataManager.getAccountStaticText(88, this))
        dialog.setMessage(branotecException.messageText)
        dialog.setPositiveBtnText(GreenStaticDataManager.getAccountStaticText(8, this))
        if (positiveCallback != null) {
            dialog.positiveClickListener(positiveCallback)
            dialog.closeClickListener(positiveCallback)
        } else {
            dialog.positiveClickListener{
                dialog.mDialog?.dismiss()
            }
            dialog.closeClickListener{
                dialog.mDialog?.dismiss()
            }
        }

        if(dialog.isCloseActivityAfterError){
            dialog.closeClickListener(CloseActivityAfterErrorListener(dialog, this))
        }

        if(dialog.isPositiveDefaultCallback){
            dialog.positiveClickListener(PositiveDefaultCallback(dialog, this))
        }

        if(dialog.isNegativeDefaultCallback){
            dialog.negativeClickListener(NegativeDefaultCallback(dialog, this))
        }

        mAlertDialog = dialog.create()
        mAlertDialog?.show()
    }

    open fun handleBusinessBlockErrorNewApi(branotecException: BranotecExceptionNewApi, positiveCallback: (() -> Unit)? = null) {
        val dialog = GenericDialog(this, GenericDialogListener())

        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setIconResource(R.drawable.ic_trumpet)
        dialog.setIconSize()
        dialog.setTitle(GreenStaticDataManager.getAccountStaticText(88, this))
        // Each global error message is followed by a line separator. For example, messages "A" and
        // "B" give "A", newline, "B", newline. With a null or empty list, no message is set.
        if (branotecException.globalErrors != null && branotecException.globalErrors.size > 0) {
            with(StringBuilder()) {
                for (_global in branotecException.globalErrors) {
                    append(_global.message)
                    appendln()
                }
                dialog.setMessage(toString())
            }
        }

        dialog.setPositiveBtnText(GreenStaticDataManager.getAccountStaticText(8, this))
        if (positiveCallback != null) {
            dialog.positiveClickListener(positiveCallback)
            dialog.closeClickListener(positiveCallback)
        } else {
            dialog.positiveClickListener{
                dialog.mDialog?.dismiss()
            }
            dialog.closeClickListener{
                dialog.mDialog?.dismiss()
            }
        }

        if(dialog.isCloseActivityAfterError){
            dialog.closeClickListener(CloseActivityAfterErrorListener(dialog, this))
        }

        if(dialog.isPositiveDefaultCallback){
            dialog.positiveClickListener(PositiveDefaultCallback(dialog, this))
        }

        if(dialog.isNegativeDefaultCallback){
            dialog.negativeClickListener(NegativeDefaultCallback(dialog, this))
        }

        mAlertDialog = dialog.create()
        mAlertDialog?.show()
    }

    open fun handleOnCreateApi(pe: BranotecExceptionNewApi, positiveCallback: (() -> Unit)? = null) {
        // Same construction as handleBusinessBlockErrorNewApi. onCreate calls it for
        // networkCreatedEventsNewApi events, and only after checking that globalErrors is
        // non-empty.
        val dialog = GenericDialog(this, GenericDialogListener())

        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setIconResource(R.drawable.ic_trumpet)
        dialog.setIconSize()
        dialog.setTitle(GreenStaticDataManager.getAccountStaticText(88, this))
        if (pe.globalErrors != null && pe.globalErrors.size > 0) {
            with(StringBuilder()) {
                for (_global in pe.globalErrors) {
                    append(_global.message)
                    appendln()
                }
                dialog.setMessage(toString())
            }
        }

        dialog.setPositiveBtnText(GreenStaticDataManager.getAccountStaticText(8, this))
        if (positiveCallback != null) {
            dialog.positiveClickListener(positiveCallback)
            dialog.closeClickListener(positiveCallback)
        } else {
            dialog.positiveClickListener{
                dialog.mDialog?.dismiss()
            }
            dialog.closeClickListener{
                dialog.mDialog?.dismiss()
            }
        }

        if(dialog.isCloseActivityAfterError){
            dialog.closeClickListener(CloseActivityAfterErrorListener(dialog, this))
        }

        if(dialog.isPositiveDefaultCallback){
            dialog.positiveClickListener(PositiveDefaultCallback(dialog, this))
        }

        if(dialog.isNegativeDefaultCallback){
            dialog.negativeClickListener(NegativeDefaultCallback(dialog, this))
        }

        mAlertDialog = dialog.create()
        mAlertDialog?.show()
    }


    fun showErrorOnCurrentScreen(errorMessage: String?, errorTitle : String = GreenStaticDataManager.getAccountStaticText(88, this)
                                 , positiveCallback : ((dialog : GenericDialog)-> Unit)? = null) {
        // Only the dialog currently held in mAlertDialog is dismissed. This happens even when
        // errorMessage is null and nothing new is shown.
        if(mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }
        errorMessage?.let { caIfNotNull ->
            val dialog = GenericDialog(this, GenericDialogListener())
            dialog.cancelable = false
            dialog.isBgTransparent = false
            dialog.setTitle(errorTitle)
            dialog.setMessage(caIfNotNull)
            dialog.setPositiveBtnText( getString(R.string.general_approve))
            dialog.setNegativeBtnText( getString(R.string.general_close))
            // Both buttons leave the screen through finishSetResult(408), unless positiveCallback
            // replaces these listeners.
            dialog.positiveClickListener {
                finishSetResult(408)
            }
            dialog.negativeClickListener {
                finishSetResult(408)
            }
            // The callback receives the dialog before the flag checks and create. A caller can
            // change its listeners, texts or flags, and a flag it turns on is honoured by the
            // checks below.
            positiveCallback?.let {
                it.invoke(dialog)
            }
            if(dialog.isCloseActivityAfterError){
                dialog.closeClickListener(CloseActivityAfterErrorListener(dialog, this))
            }
            if(dialog.isPositiveDefaultCallback){
                dialog.positiveClickListener(PositiveDefaultCallback(dialog, this))
            }
            if(dialog.isNegativeDefaultCallback){
                dialog.negativeClickListener(NegativeDefaultCallback(dialog, this))
            }
            mAlertDialog = dialog.create()
            mAlertDialog?.show()

        }
    }

    internal open fun finishSetResult(backCode : Int) {
        // The extra joins branch and account numbers with a dash. For example, brunchNumber 12 and
        // accountNumber 3456 produce "12-3456" under the key "account".
        val pointOfSale = PointOfSaleDataManager
        if (pointOfSale.isAccountChanged) {
            val intent = Intent().apply {
                putExtra("account", "${pointOfSale.brunchNumber}-${pointOfSale.accountNumber}")
            }
            setResult(backCode, intent)
        } else {
            setResult(backCode)
        }
        // The flag is reset after every call, so the account extra is sent only with the first
        // result set after a change.
        pointOfSale.isAccountChanged = false
        finish()
    }


    override fun onBackPressed() {
        // The back press sets result 408, with the account extra when it changed, and finishes the
        // screen before the default back handling runs.
        finishSetResult(408)
        super.onBackPressed()
    }



    override fun onDestroy() {
        // The tracked dialogs are dismissed before super.onDestroy so their windows do not outlive
        // the activity. Clearing the disposables stops network events from reaching this destroyed
        // screen.
        mDialogDismissers.forEach { it() }
        mDialogDismissers.clear()
        // This dialog is not in mDialogDismissers, so it is dismissed directly here.
        mCaDuplicateDialog?.mDialog?.dismiss()
        mAlertDialog?.dismiss()
        // Assigning null through the setter registers no closure, so it only drops the reference.
        mAlertDialog = null
        mBaseCompositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * The property initializer runs during construction, so the container already exists when
     * onCreate adds subscriptions, even though it is declared last.
     */
    val mBaseCompositeDisposable = CompositeDisposable()

}
