/*
 * Gives each screen built on it a view model plus a shared set of error, permission and session
 * dialogs, driven by app-wide network event streams. onCreate resubscribes to NetworkApi's three
 * streams, loads the view model, and then hands over to the subclass's observe(). Numeric status
 * events on the first stream are dispatched to otpIsRequired, noRequiredPermissions,
 * handleGeneralError or handleCaDuplicate. Business exceptions open a block dialog, and
 * multi-business ones open the general error dialog. Open dialogs are kept in fields so a newer
 * one can replace an older one and onDestroy can close them.
 */
package com.branotec.bl.features.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.extensions.killApp
import com.branotec.bl.features.common.dialogs.PermissionsDialog
import com.branotec.bl.features.flows.generatePhoneNumberCode.GeneratePhoneNumberCodeActivity
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionFlowActivity
import com.branotec.bl.features.logOff.LogOffActivity
import com.branotec.networkmanager.NetworkApi
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.listener.IDialogListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Base activity with extended data view model for pushing data from domain to presentation
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {
    /**
     * Created on first access, which is the load() call in onCreate. ViewModelProvider scopes it
     * to this activity, so the same instance comes back after a configuration change.
     */
    val mViewModel by lazy { ViewModelProvider(this).get(getViewModelClass()) }

    /**
     * Shared by both block error handlers, each of which dismisses the previous dialog before
     * storing its own. showErrorOnCurrentScreen dismisses it if it is showing, and onDestroy
     * dismisses it and clears it.
     */
    protected var mAlertDialog: AlertDialog? = null

    /**
     * Reassigned on every handleGeneralError call; onDestroy closes whichever instance was stored
     * last.
     */
    protected var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Used only by showErrorOnCurrentScreen, which closes the stored dialog before building a new
     * one.
     */
    private var mLottieAlertDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Lets handleCaDuplicate dismiss a duplicate-session dialog that is already showing before it
     * opens another.
     */
    private var mCaDuplicateDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Registers the network observers, loads the view model and calls observe
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The network observers come first: registering them replaces NetworkApi's subjects, so a
        // step-up that the load's answer asks for before then (a quick answer on a busy phone)
        // would go to the old subject and its code dialog would never open.
        registerObservers()
        // The view model is loaded before observe() so subclasses can subscribe to it.
        mViewModel.load()
        observe()
        setCustomStatusBarColor()
    }

    /**
     * The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared
     * for statusBarColor to take effect. The soft input mode pans the window for the keyboard and
     * keeps the keyboard hidden at start.
     */
    fun setCustomStatusBarColor(@ColorRes color: Int = R.color.status_bar_color) {
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(applicationContext, color)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
    }

    /**
     * Read by the lazy mViewModel delegate to pick the view model type.
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * Called once from onCreate, after the view model's load().
     */
    abstract fun observe()

    /**
     * Receives status 0, 1 or 2 from the network event stream; the default implementation ignores
     * it.
     */
    open fun otpIsRequired(status: Int) {}

    /**
     * Completing the current subjects ends the subscriptions that any earlier activity holds on
     * them. createNetworkSubject then supplies the streams this activity subscribes to, so only
     * the most recently registered activity reacts to network events.
     */
    fun registerObservers() {
        val networkApi = NetworkApi.getInstance()

        networkApi.getNetworkEvents().onComplete()
        networkApi.getBussinesNetworkEvents().onComplete()
        networkApi.getMultiBussinesNetworkEvents().onComplete()
        networkApi.createNetworkSubject()

        // observeOn moves every callback to the main thread, which the dialog handlers below
        // require; subscribeOn only affects where the subscription itself is made.
        networkApi.getNetworkEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // Kept in the base class's composite disposable alongside the other
                    // subscriptions.
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(t: Any) {
                    // Each event is cast to Number and compared as an Int. Statuses without a
                    // branch, for example 4 or 5, are ignored.
                    when (val status = (t as Number).toInt()) {
                        // OTP is required
                        0, 1, 2 -> {
                            otpIsRequired(status)
                        }

                        // missing permissions
                        3 -> {
                            noRequiredPermissions()
                        }

                        // general error
                        6 -> {
                            handleGeneralError()
                        }

                        // duplicate CA session
                        7 -> {
                            // A duplicate session shows a dialog only while the
                            // caDuplicateNotification key reads true; otherwise status 7 is
                            // dropped.
                            if (StaticDataManager.getAndroidKey("caDuplicateNotification")) {
                                handleCaDuplicate()
                            }
                        }
                    }
                }

                // Stream errors are swallowed, so a failed stream simply stops delivering events
                // to this screen.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {}
            })

        networkApi.getBussinesNetworkEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecException> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(branotecException: BranotecException) {
                    handleBusinessBlockError(branotecException)
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}

            })

        networkApi.getMultiBussinesNetworkEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecException> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(branotecException: BranotecException) {
                    // Multi-business exceptions show the general error dialog instead of the
                    // exception's own message.
                    handleGeneralError()
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    /**
     * The overrideCa flag on the session selects which pair of static texts is shown. A given
     * completeClick replaces closing for both the button and the close action. The activity's
     * result is set to RESULT_CANCELED before the dialog appears, so a caller waiting for a result
     * sees cancellation.
     */
    open fun handleGeneralError(completeClick: (() -> Unit)? = null) {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            cancelable = false
            setLottie(R.raw.flat_tire_bicycle)
            if (SessionManager.getInstance().overrideCa) {
                setTitleText(StaticDataManager.getStaticText(124))
                setContentText(StaticDataManager.getStaticText(125))
            } else {
                setTitleText(StaticDataManager.getStaticText(50))
                setContentText(StaticDataManager.getStaticText(51))
            }

            buttonConfig(StaticDataManager.getStaticText(8))

            completeClick?.let {
                leftButtonClickListener(it)
                closeClickListener(it)
            } ?: run {
                leftButtonClickListener { close() }
                closeClickListener { close() }
            }
        }
        setResult(Activity.RESULT_CANCELED)
        mLottieDialog?.create()?.show()
    }

    /**
     * Builds the same non-cancelable dialog as handleBusinessBlockError, with the exception's
     * messageText as the body.
     */
    open fun handleMultiBusinessBlockError(branotecException: BranotecException, completeClick: (() -> Unit)? = null) {
        // Both block error handlers write to mAlertDialog and dismiss the one already shown
        // before replacing it.
        mAlertDialog?.dismiss()
        mAlertDialog = createGenericDialog {
            // Not cancelable, so only the positive button or the close action leaves the dialog.
            cancelable = false;isBgTransparent = false;setLottieResource(R.raw.bird_exclamation_mark);setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(branotecException.messageText)
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            completeClick?.let {
                positiveClickListener(it)
                closeClickListener(it)
            } ?: run {
                // by default just dismiss the dialog
                positiveClickListener { mDialog?.dismiss() }
                closeClickListener { mDialog?.dismiss() }
            }
        }.create()
        mAlertDialog?.show()
    }

    /**
     * Called for each business-stream exception. The dialog body is the exception's messageText.
     */
    open fun handleBusinessBlockError(branotecException: BranotecException, completeClick: (() -> Unit)? = null) {
        mAlertDialog?.dismiss()
        mAlertDialog = createGenericDialog {
            cancelable = false;isBgTransparent = false;setLottieResource(R.raw.bird_exclamation_mark);setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(branotecException.messageText)
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            completeClick?.let {
                positiveClickListener(it)
                closeClickListener(it)
            } ?: run {
                // by default just dismiss the dialog
                positiveClickListener { mDialog?.dismiss() }
                closeClickListener { mDialog?.dismiss() }
            }
        }.create()
        mAlertDialog?.show()
    }

    /**
     * Does nothing while LogOffActivity reports it is on screen. Both the button and the close
     * action dismiss the dialog and then call killApp(true), so the user cannot stay in the app
     * past this dialog.
     */
    open fun handleCaDuplicate() {
        if (LogOffActivity.logOffIsOnScreen) return
        if (mCaDuplicateDialog?.mDialog?.isShowing == true) {
            mCaDuplicateDialog?.mDialog?.dismiss()
        }
        mCaDuplicateDialog = DialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        mCaDuplicateDialog?.apply {
            cancelable = false
            setLottie(R.raw.log_in_again)
            setTitleText(StaticDataManager.getStaticText(1709))
            setContentText(StaticDataManager.getStaticText(1708))
            buttonConfig(StaticDataManager.getStaticText(8))
            leftButtonClickListener {
                mDialog?.dismiss()
                this@BaseVMActivity.killApp(true)
            }
            closeClickListener {
                mDialog?.dismiss()
                this@BaseVMActivity.killApp(true)
            }
            create()?.show()
        }
    }

    /**
     * Any listener left null is replaced by a default. The close default dismisses the dialog. The
     * blue, link and red defaults each finish this activity first and then start the permission
     * update flow, the phone-number code flow, or the dialer.
     */
    open fun noRequiredPermissions(
        closeClickListener: (() -> Unit)? = null,
        blueButtonClickListener: (() -> Unit)? = null,
        redButtonClickListener: (() -> Unit)? = null,
        linkTextClickListener: (() -> Unit)? = null,
    ) {
        PermissionsDialog(this, lifecycle, listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            setLottie(R.raw.bird_exclamation_mark)
            setTitle(StaticDataManager.getStaticText(42))
            setSubTitle(StaticDataManager.getStaticText(143))
            setRedButton(StaticDataManager.getStaticText(9))
            setLinkText(StaticDataManager.getStaticText(141))
            setAdditionalText(StaticDataManager.getStaticText(144))
            setBlueButton(StaticDataManager.getStaticText(142))
            // run returns the inner lambda, so the default is stored as a listener rather than
            // executed now.
            this.closeClickListener = (closeClickListener ?: run { {
                dismiss()
            } })
            this.blueButtonClickListener = (blueButtonClickListener ?: run { {
                this@BaseVMActivity.finish()
                startActivity(Intent(this@BaseVMActivity, UpdatePermissionFlowActivity::class.java))
            } })
            this.linkTextClickListener = (linkTextClickListener ?: run { {
                this@BaseVMActivity.finish()
                startActivity(Intent(this@BaseVMActivity, GeneratePhoneNumberCodeActivity::class.java))
            } })
            this.redButtonClickListener = (redButtonClickListener ?: run { {
                this@BaseVMActivity.finish()
                val intent = Intent(Intent.ACTION_DIAL)
                // If the call-center number is not available, the dial URI is built with an empty
                // number.
                intent.data = Uri.parse("tel:${StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter ?: ""}")
                startActivity(intent)
            } })
        }
    }

    /**
     * The default texts are read from StaticDataManager at each call, not once. Any showing block
     * dialog is dismissed and the previous dialog from this method is closed, so at most one of
     * these two kinds stays visible.
     */
    fun showErrorOnCurrentScreen(
        contentText: String? = StaticDataManager.getStaticText(51),
        errorTitle: String = StaticDataManager.getStaticText(50),
        completeClick: (() -> Unit)? = null
    ) {
        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }
        mLottieAlertDialog?.close()
        mLottieAlertDialog = DialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            cancelable = false
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(errorTitle)
            setContentText(contentText)
            buttonConfig(StaticDataManager.getStaticText(8))

            // Both the button and the close action run the given completeClick; without one they
            // finish the activity, leaving the current screen.
            leftButtonClickListener {
                // invoke() returns Unit, which is never null, so finish() runs only when
                // completeClick is null.
                completeClick?.invoke() ?: finish()
            }
            closeClickListener {
                completeClick?.invoke() ?: finish()
            }
        }.also { dialog ->
            dialog.create()?.show()
        }
    }

    /**
     * All stored dialogs are dismissed or closed before super.onDestroy(), so none keeps a window
     * attached to the destroyed activity. Only mAlertDialog is also set to null.
     */
    override fun onDestroy() {
        mAlertDialog?.dismiss()
        mAlertDialog = null
        mLottieAlertDialog?.close()
        mLottieDialog?.close()
        mCaDuplicateDialog?.close()
        super.onDestroy()
    }

}
