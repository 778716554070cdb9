/*
 * Full-screen consent dialog with a legal text and an OK button, both drawn from static texts.
 * Pressing OK sets mAgreement and dismisses, so callers read mAgreement after dismissal to learn
 * the outcome. Click subscriptions live in a local CompositeDisposable that is disposed when the
 * given lifecycle reaches ON_DESTROY.
 */
package com.dravevex.common.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class AgreementRequestDialog(context: Context, mLifecycle: Lifecycle)
    : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    private lateinit var mMoreLanguages: ClickableLinearLayout
    private lateinit var mLegalText: AppCompatTextView
    // Owned by this dialog rather than the base, so it needs its own disposal hook below.
    private val mBaseCompositeDisposable = CompositeDisposable()
    // Stays false if the dialog is closed any way other than the OK button.
    var mAgreement: Boolean = false

    init {
        // Without this observer the throttled click subscriptions would outlive the screen and
        // keep a reference to the callback.
        mLifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                mBaseCompositeDisposable.dispose()
            }
        })
    }

    override fun getDialogLayout(): Int {
        return R.layout.agreement_request_dialog
    }

    override fun initView(view: ViewGroup) {
        mMoreLanguages = view.findViewById(R.id.appCompatTextView6)
        mLegalText = view.findViewById(R.id.legal_text)
        mLegalText.text = GreenStaticDataManager.getStaticText(126)

        setOkButtonListener(GreenStaticDataManager.getStaticText(98)) {
            mAgreement = true
            dismiss()
        }
    }


    // Must be called after initView, because mMoreLanguages is lateinit. Each call adds another
    // subscription, so calling twice makes one click run both callbacks. throttleFirst passes the
    // first click and drops the rest for BUTTON_DURATION milliseconds.
    fun setMoreLanguagesButton(moreLanguagesClicked: () -> Unit) {
        mBaseCompositeDisposable.add(RxView.clicks(mMoreLanguages)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { moreLanguagesClicked() }
        )
    }
}
