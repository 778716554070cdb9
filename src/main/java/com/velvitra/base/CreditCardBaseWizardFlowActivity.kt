/*
 * Base activity for credit-card wizard flows that listens to three network event streams and turns
 * their events into error dialogs. On creation it completes each stream, calls
 * createNetworkSubject, then subscribes on the main thread and keeps every subscription in
 * wizardDisposable. Codes 3 and 6 and multi-business errors open the general error dialog, while
 * single business errors open a dialog showing the exception's message. Both error dialogs set
 * RESULT_CANCELED and, unless the caller supplies a click handler, close themselves and finish the
 * activity. A permissions dialog builder with overridable default actions is also provided.
 */
package com.velvitra.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.velvitra.R
import com.velvitra.base.dialog.CreditCardDialogWithLottieHeaderTitleAndContent
import com.velvitra.base.dialog.shareDialog.CreditCardPermissionsDialog
import com.velvitra.features.flows.blockMyCreditCard.BlockMyCreditCardFlowActivityCreditCard
import com.velvitra.staticloader.CreditCardStaticDataManager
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

abstract class CreditCardBaseWizardFlowActivity<SVM : BaseWizardViewModelShared>(viewModelSharedClass: Class<SVM>) : BaseWizardActivity<SVM>(viewModelSharedClass) {

    protected var mAlertDialog: AlertDialog? = null
    /**
     * Holds the most recently built error dialog; each call to handleGeneralError or
     * handleBusinessBlockError replaces it with a new instance.
     */
    protected var mLottieCreditCardDialog: CreditCardDialogWithLottieHeaderTitleAndContent? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each stream is completed before createNetworkSubject is called, which ends it for
        // observers already attached; the subscriptions below read the stream properties again
        // after that call.
        NetworkApi.getInstance().networkEvents.onComplete()
        NetworkApi.getInstance().bussinesNetworkEvents.onComplete()
        NetworkApi.getInstance().multiBussinesNetworkEvents.onComplete()
        NetworkApi.getInstance().createNetworkSubject()

        // observeOn places every onNext on the main thread, which the dialog code in the handlers
        // relies on; subscribeOn affects only where the subscription is set up.
        NetworkApi.getInstance().networkEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // Storing the disposable in wizardDisposable ties this subscription's lifetime
                    // to that shared container from the base wizard class.
                    wizardDisposable.add(d)
                }

                // Each item is cast to Number, and any code other than 3 or 6, such as 4, is
                // ignored.
                override fun onNext(t: Any) {
                    // network event codes 3 and 6 both show the general error dialog
                    when ((t as Number).toInt()) {
                        3 -> handleGeneralError()
                        6 -> handleGeneralError()
                    }
                }

                // Stream errors are swallowed here, so no dialog is shown for them.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        NetworkApi.getInstance().bussinesNetworkEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecException> {
                override fun onSubscribe(d: Disposable) {
                    wizardDisposable.add(d)
                }

                // The default button behaviour is used here, so tapping the button or close
                // finishes this activity.
                override fun onNext(t: BranotecException) {
                    handleBusinessBlockError(t)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        NetworkApi.getInstance().multiBussinesNetworkEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BranotecException> {
                override fun onSubscribe(d: Disposable) {
                    wizardDisposable.add(d)
                }

                // The exception's contents are not used; every item on this stream shows the same
                // generic dialog.
                override fun onNext(t: BranotecException) {
                    handleGeneralError()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Builds a permissions dialog whose texts come from static data by numeric key. Each listener
     * takes the passed lambda, or a default if it is null: close finishes and dismisses, the blue
     * button and the link both finish and open the block-card flow, and the red button finishes
     * and opens the dialer.
     */
    open fun noRequiredPermissions(
        clickCloseListener: (() -> Unit)? = null,
        blueButtonListener: (() -> Unit)? = null,
        redButtonListener: (() -> Unit)? = null,
        linkTextClickListener: (() -> Unit)? = null
    ) {
        // The login state is read from SessionManager each time the dialog asks, not captured when
        // the dialog is built.
        val creditCardPermissionsDialog = CreditCardPermissionsDialog(this, lifecycle, listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })

        creditCardPermissionsDialog.setLottie(R.raw.bird_exclamation_mark)
        // Every text here is fetched with this activity passed as context, unlike
        // handleBusinessBlockError, which uses getStaticText without a context.
        creditCardPermissionsDialog.setTitle(
            CreditCardStaticDataManager.getAccountStaticText(
                42,
                this
            )
        )
        creditCardPermissionsDialog.setSubTitle(
            CreditCardStaticDataManager.getAccountStaticText(
                143,
                this
            )
        )
        creditCardPermissionsDialog.setRedButton(
            CreditCardStaticDataManager.getAccountStaticText(
                9,
                this
            )
        )
        creditCardPermissionsDialog.setLinkText(
            CreditCardStaticDataManager.getAccountStaticText(
                141,
                this
            )
        )
        creditCardPermissionsDialog.setAdditionalText(
            CreditCardStaticDataManager.getAccountStaticText(
                144,
                this
            )
        )
        creditCardPermissionsDialog.setBlueButton(
            CreditCardStaticDataManager.getAccountStaticText(
                142,
                this
            )
        )


        creditCardPermissionsDialog.closeClickListener = clickCloseListener ?: {
            finish()
            creditCardPermissionsDialog.dismiss()
        }
        creditCardPermissionsDialog.blueButtonClickListener = blueButtonListener ?: {
            finish()
            val blockCardIntent = Intent(this, BlockMyCreditCardFlowActivityCreditCard::class.java)
            startActivity(blockCardIntent)
        }
        creditCardPermissionsDialog.linkTextClickListener = linkTextClickListener ?: {
            finish()
            val blockCardIntent = Intent(this, BlockMyCreditCardFlowActivityCreditCard::class.java)
            startActivity(blockCardIntent)
        }
        creditCardPermissionsDialog.redButtonClickListener = redButtonListener ?: {
            finish()
            // ACTION_DIAL with no data URI opens the dialer with no number filled in.
            startActivity(Intent(Intent.ACTION_DIAL))
        }

    }

    /**
     * Shows a non-cancelable generic error dialog with static title, content and button text. With
     * onClick null, both the button and close run close() and then finish().
     */
    open fun handleGeneralError(onClick: (() -> Unit)? = null) {
        mLottieCreditCardDialog = CreditCardDialogWithLottieHeaderTitleAndContent(
            this,
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })

        mLottieCreditCardDialog?.apply {
            cancelable = false
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(
                CreditCardStaticDataManager.getAccountStaticText(
                    50,
                    this@CreditCardBaseWizardFlowActivity
                )
            )

            setContentText(
                CreditCardStaticDataManager.getAccountStaticText(
                    51,
                    this@CreditCardBaseWizardFlowActivity
                )
            )
            buttonConfig(
                CreditCardStaticDataManager.getAccountStaticText(
                    8,
                    this@CreditCardBaseWizardFlowActivity
                )
            )
            // When onClick is given, it replaces both defaults, so the dialog neither closes nor
            // finishes unless onClick does so itself.
            if (onClick != null) {
                leftButtonClickListener(onClick)
                closeClickListener(onClick)
            } else {
                leftButtonClickListener {
                    close()
                    finish()
                }
                closeClickListener {
                    close()
                    finish()
                }
            }
        }
        // Setting RESULT_CANCELED before the dialog is shown means the caller receives it when
        // this activity finishes, unless a later setResult overrides it.
        setResult(Activity.RESULT_CANCELED)
        // create() builds the dialog and show() displays it; the safe calls skip both if the
        // property has become null.
        mLottieCreditCardDialog?.create()?.show()
    }

    /**
     * Same flow as handleGeneralError, but the content text is the exception's messageText and the
     * title and button texts come from getStaticText. buttonClick, when given, replaces both
     * default actions.
     */
    open fun handleBusinessBlockError(branotecException: BranotecException, buttonClick: (() -> Unit)? = null) {
        mLottieCreditCardDialog = CreditCardDialogWithLottieHeaderTitleAndContent(
            this,
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })

        mLottieCreditCardDialog?.apply {
            cancelable = false
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(CreditCardStaticDataManager.getStaticText(88))
            setContentText(branotecException.messageText)
            buttonConfig(CreditCardStaticDataManager.getStaticText(8))
            if (buttonClick != null) {
                leftButtonClickListener(buttonClick)
                closeClickListener(buttonClick)
            } else {
                leftButtonClickListener {
                    close()
                    finish()
                }
                closeClickListener {
                    close()
                    finish()
                }
            }
        }
        // The result is canceled before showing, matching handleGeneralError.
        setResult(Activity.RESULT_CANCELED)
        mLottieCreditCardDialog?.create()?.show()
    }
}
