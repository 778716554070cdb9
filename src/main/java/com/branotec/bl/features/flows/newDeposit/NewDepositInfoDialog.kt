/*
 * Shows a dialog with a title, a PDF area covered by a shimmer placeholder, a close icon and a
 * bottom bar with a disabled next button. Both exits go through the skipToStep1 callback. The
 * bar's left button passes (true, true), and the throttled close icon passes (false, true).
 * mLifecycle and title are lateinit and read in onCreate, so both must be set before the dialog is
 * created, or that access throws. When an observed lifecycle reaches ON_DESTROY, clear disposes
 * the click subscription and drops the callback.
 */
package com.branotec.bl.features.flows.newDeposit

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class NewDepositInfoDialog protected constructor() : Dialog(null), LifecycleObserver {

    /**
     * Holds the Rx click subscription so that clear can dispose it.
     */
    private val mComposites: CompositeDisposable = CompositeDisposable()

    /**
     * The first flag is true for the bottom bar's left button and false for the close icon. Both
     * exits pass true for the second flag.
     */
    var skipToStep1 : ((clicked: Boolean, close: Boolean) -> Unit)? = null
        private set

    private lateinit var title: String

    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAgreementPdf: PDFView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mLifecycle: Lifecycle
    private lateinit var mButtonConfig: BottomConfig


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_deposit_info)
        mCloseButton = findViewById(R.id.new_deposit_dialog_close_btn)
        mAgreementPdf = findViewById(R.id.new_deposit_dialog_info_pdf)
        mAgreementPdfShimmer = findViewById(R.id.new_deposit_dialog_info_pdf_shimmer)
        mTitle = findViewById<AppCompatTextView>(R.id.new_deposit_dialog_title).apply {
            text = title
        }
        mButtonsView = findViewById(R.id.new_deposit_dialog_bottom_view)
        // The bottom bar follows mLifecycle's events rather than the dialog's own state.
        mLifecycle.addObserver(mButtonsView)

        startLoading()
        // any accessibility interaction counts as user activity for the session timeout
        findViewById<View>(R.id.how_to_withdraw_root).accessibilityDelegate = object : View.AccessibilityDelegate(){
            // Restarts the session timer only while logged in. It still returns the superclass
            // result, so the event is forwarded as usual.
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        //create next button
        val next = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2294).findAndReplace(title))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        mButtonConfig = BottomConfig(next).apply {
            mButtonsView.setBottomConfig(this)
        }
        // Uses a null-safe call, so once clear has nulled skipToStep1 a tap does nothing.
        mButtonsView.mLeftClicked = {
            skipToStep1?.invoke(true, true)
        }

        // throttleFirst keeps only the first tap in each BUTTON_DURATION window. If that were 500
        // ms, a second tap 200 ms after the first would be dropped. The subscription goes into
        // mComposites so that clear can dispose it.
        RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe { skipToStep1?.invoke(false, true) }.apply { mComposites.add(this) }
    }

    private fun startLoading() {
        mAgreementPdfShimmer.visible()
        mAgreementPdfShimmer.startShimmering()
    }


    /**
     * Runs when a lifecycle this dialog observes reaches ON_DESTROY. Disposing stops close-icon
     * events, and nulling the callback turns left-button taps into no-ops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.dispose()
        skipToStep1 = null
    }

}
