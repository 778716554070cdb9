/*
 * Connects a wizard activity to the network layer's event streams and turns the events into
 * blocking dialogs. In onCreate the three NetworkApi subjects are completed, NetworkApi is asked
 * to create the subject again, and the activity then subscribes to each stream, adding every
 * subscription to the base class's wizardDisposable. Integer events 6 and 3 lead to the general
 * error dialog and the permissions dialog. Business block exceptions lead to a dialog showing the
 * exception's text. Multi-business exceptions lead to the general error dialog. The three handlers
 * are open, so subclasses can replace the dialogs or pass their own button actions.
 */
package com.elverio.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.elverio.R
import com.elverio.base.dialog.ElveRioDialogWithLottieHeaderTitleAndContent
import com.elverio.base.dialog.shareDialog.ElveRioPermissionsDialog
import com.elverio.staticloader.ElveRioStaticDataManager
import com.branotec.base.wizard.base.ui.BaseWizardActivity
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared
import com.branotec.networkmanager.NetworkApi
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.listener.IDialogListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class ElveRioBaseWizardFlowActivity <SVM : BaseWizardViewModelShared>(viewModelSharedClass: Class<SVM>):BaseWizardActivity<SVM>(viewModelSharedClass){

    /**
     * Holds the most recent error dialog built by handleGeneralError or handleBusinessBlockError;
     * each call overwrites it.
     */
    protected var mLottieElveRioDialog : ElveRioDialogWithLottieHeaderTitleAndContent? = null
    protected var mAlertDialog : AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Completing the existing streams before createNetworkSubject means the subscriptions
        // below attach to whatever streams NetworkApi exposes after that call, and observers left
        // from an earlier screen receive completion.
        NetworkApi.getInstance().networkEvents.onComplete()
        NetworkApi.getInstance().bussinesNetworkEvents.onComplete()
        NetworkApi.getInstance().multiBussinesNetworkEvents.onComplete()
        NetworkApi.getInstance().createNetworkSubject()


        // Results are delivered on the main thread because every handler builds and shows a
        // dialog.
        NetworkApi.getInstance().networkEvents.observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
                .subscribe(
                        object : Observer<Int> {
                    override fun onSubscribe(d: Disposable) {
                        // Storing the Disposable in wizardDisposable ties this subscription to the
                        // base wizard's disposal, so it does not outlive the activity.
                        wizardDisposable.add(d)
                    }
                    override fun onNext(integer: Int) {
                        // Any integer other than 6 or 3 is ignored.
                        when(integer){
                            6 ->
                                handleGeneralError()
                            3->//No required permissions
                                noRequiredPermissions()
                        }
                    }
                    // Errors and completion are swallowed, so once the stream ends or fails this
                    // activity gets no further network events.
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })



        // Same threading and disposal pattern as above; each business exception is passed on
        // unchanged to handleBusinessBlockError.
        NetworkApi.getInstance().bussinesNetworkEvents.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                                .subscribe(
                                        object : Observer<BranotecException> {
                                    override fun onSubscribe(d: Disposable) {
                                        wizardDisposable.add(d)
                                    }
                                    override fun onNext(event:BranotecException) {
                                        handleBusinessBlockError(event)
                                    }
                                    override fun onError(e: Throwable) {}
                                    override fun onComplete() {}
                                })
        // Exceptions on this stream are not inspected; every event shows the generic error dialog.
        NetworkApi.getInstance().multiBussinesNetworkEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                        .subscribe(
                                object : Observer<BranotecException> {
                            override fun onSubscribe(d: Disposable) {
                                wizardDisposable.add(d)
                            }
                            override fun onNext(branotecException:BranotecException) {
                                handleGeneralError()
                            }
                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}
                        })
    }



    // This function handles logic for when user has No Required Permissions
    open fun noRequiredPermissions(closeClickListener:(() -> Unit)? = null, leftButtonClickListener:(() -> Unit)? = null, redButtonClickListener:(() -> Unit)? = null,bottomTextButtonClickListener: (() -> Unit)?=null) {
        // The dialog is bound to the activity lifecycle and asks SessionManager whether the user
        // is logged in whenever it needs to know.
        with(ElveRioPermissionsDialog(this, lifecycle,listener = object : IDialogListener {override fun onBaseDialogIsUserLoggedIn():Boolean{return SessionManager.getInstance().isLoggedIn}})){
            setLottie(R.raw.bird_exclamation_mark)
            setTitle(ElveRioStaticDataManager.getStaticText(42))
            setSubTitle(ElveRioStaticDataManager.getStaticText(143))
            setRedButton(ElveRioStaticDataManager.getStaticText(9))
            setLinkText(ElveRioStaticDataManager.getStaticText(141))
            setAdditionalText(ElveRioStaticDataManager.getStaticText(144))
            setBlueButton(ElveRioStaticDataManager.getStaticText(142))
            // When called from the event stream no listeners are passed, so the red button
            // finishes the activity and opens the dialer with no number filled in.
            this.redButtonClickListener = (redButtonClickListener ?: {
                finish()
                this@ElveRioBaseWizardFlowActivity.startActivity(Intent(Intent.ACTION_DIAL))
            })
            // The default close action finishes the activity before dismissing the dialog.
            this.closeClickListener = closeClickListener ?: {
                finish()
                dismiss()
            }
        }
    }
    // This function handles that General Errors received in backend
    open fun handleGeneralError(leftButtonClickListener:(() -> Unit)? = null) {
        // Keeps a reference to the newest popup in mLottieElveRioDialog, replacing any
        // earlier one.
        val popupGeneralError = ElveRioDialogWithLottieHeaderTitleAndContent(this,listener = object : IDialogListener {override fun onBaseDialogIsUserLoggedIn():Boolean{return SessionManager.getInstance().isLoggedIn}}).also{mLottieElveRioDialog = it}
        // Not cancelable, so back or an outside tap cannot dismiss it; only the left or close
        // button can.
        popupGeneralError.cancelable = false
        with(popupGeneralError,{
            setLottie(R.raw.flat_tire_bicycle)
            // Unlike the other dialogs, these texts are fetched with getAccountStaticText, which
            // also takes the activity as an argument.
            setTitleText(ElveRioStaticDataManager.getAccountStaticText(50,this@ElveRioBaseWizardFlowActivity))
            setContentText(ElveRioStaticDataManager.getAccountStaticText(51, this@ElveRioBaseWizardFlowActivity))
            buttonConfig(ElveRioStaticDataManager.getAccountStaticText(8,this@ElveRioBaseWizardFlowActivity))
            // A supplied listener is used for both the left button and the close button, so the
            // caller decides whether the activity stays open.
            if(leftButtonClickListener != null){
                leftButtonClickListener(leftButtonClickListener)
                closeClickListener(leftButtonClickListener)
            } else {
                // Default for both buttons: close the dialog, then finish the activity.
                leftButtonClickListener{
                    close()
                    finish()

                }
                closeClickListener{
                    close()
                    finish()
                }
            }
            setResult(Activity.RESULT_CANCELED)
            // create may return null, and in that case nothing is shown.
            create()?.show()
        })
    }



// This function handles that Business Blocks Errors received in backend
    open fun handleBusinessBlockError(branotecException: BranotecException,leftButtonClickListener:(() -> Unit)? = null) {
        // Keeps a reference to the newest popup in mLottieElveRioDialog, replacing any
        // earlier one.
        val popupBusinessBlockError = ElveRioDialogWithLottieHeaderTitleAndContent(this,listener = object : IDialogListener {override fun onBaseDialogIsUserLoggedIn():Boolean{return SessionManager.getInstance().isLoggedIn}}).also{mLottieElveRioDialog = it}
        // Non-cancelable for the same reason as the general error dialog.
        popupBusinessBlockError.cancelable = false
        with(popupBusinessBlockError,{
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(ElveRioStaticDataManager.getStaticText(88))
            // The body text is the messageText carried by the exception from the business stream,
            // so it changes with each error; the title and button come from fixed static text ids.
            setContentText(branotecException.messageText)
            buttonConfig(ElveRioStaticDataManager.getStaticText(8))
            // A supplied listener again serves both buttons; otherwise each button closes the
            // dialog and finishes the activity.
            if(leftButtonClickListener != null){
                leftButtonClickListener(leftButtonClickListener)
                closeClickListener(leftButtonClickListener)
            } else {
                leftButtonClickListener{
                    close()
                    finish()
                }
                closeClickListener{
                    close()
                    finish()
                }
            }
            setResult(Activity.RESULT_CANCELED)
            // The dialog is shown only if create returns a non-null value.
            create()?.show()
        })
    }
}
