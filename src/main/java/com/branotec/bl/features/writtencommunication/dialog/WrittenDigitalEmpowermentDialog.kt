/*
 * A full-screen dialog that shows an offer built from the second element of a pair and reports
 * which of its two buttons was pressed. The init block calls show() during construction, so
 * AlertDialog's onCreate then inflates the layout, registers the dialog as an observer of the
 * given lifecycle, looks up the views, wires the clicks and fills in the text. Each button
 * callback receives the same pair, and the dialog is then dismissed. All click subscriptions share
 * one CompositeDisposable, which clear() empties when the observed lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.writtencommunication.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.writtencom.Child
import com.branotec.networkmanager.Constants
import com.branotec.utils.R as UtilsR
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.Pair

/**
 * Only mPair.second supplies text here; mPair.first is never read, but the whole pair is handed
 * back to whichever button callback fires.
 */
class WrittenDigitalEmpowermentDialog(
    context: Context,
    private val mLifecycle: Lifecycle,
    val mPair: Pair<Child, ThirdLevelListItem?>,
    val mOnRedClick: (Pair<Child, ThirdLevelListItem?>) -> Unit,
    val mOnBlueClick: (Pair<Child, ThirdLevelListItem?>) -> Unit,
    @StyleRes style: Int = UtilsR.style.FullScreenDialogFragmentScale,
    private val listener: IDialogListener
) : AlertDialog(context, style), LifecycleObserver {

    private var mBlueButton: AppCompatButton? = null
    private var mCloseButton: FloatingActionButton? = null
    private var mContainer: ConstraintLayout? = null
    private var mContent: AppCompatTextView? = null
    private var mList1: AppCompatTextView? = null
    private var mList2: AppCompatTextView? = null
    private var mRedButton: AppCompatButton? = null
    private var mTitle: AppCompatTextView? = null
    private var mTopImage: AppCompatImageView? = null
    /**
     * Declared before the init block, so it already exists when show() in init triggers onCreate
     * and setListener adds subscriptions to it.
     */
    private val mComposites = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_written_digital_empowerment)
        // Registration happens here rather than in the constructor body, but because init calls
        // show(), it still occurs during construction.
        mLifecycle.addObserver(this)
        mTopImage = findViewById(R.id.dialogWrittenDigitalImage)
        mTitle = findViewById(R.id.dialogWrittenDigitalTitle)
        mContent = findViewById(R.id.dialogWrittenDigitalContent)
        mList1 = findViewById(R.id.dialogWrittenDigitalListItem1)
        mList2 = findViewById(R.id.dialogWrittenDigitalListItem2)
        mRedButton = findViewById(R.id.dialogWrittenDigitalRedButton)
        mBlueButton = findViewById(R.id.dialogWrittenDigitalBlueButton)
        mCloseButton = findViewById(R.id.dialogWrittenDigitalCloseButton)
        mContainer = findViewById(R.id.dialogWrittenDigitalContainer)
        setListener()
        setText()
    }

    private fun setListener() {
        mCloseButton?.let { closeButton ->
            mComposites.add(
                RxView.clicks(closeButton)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        context.hideKeyboard(this.mCloseButton)
                        dismiss()
                    }
            )
        }

        mContainer?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?,
                child: View?,
                event: AccessibilityEvent?
            ): Boolean {
                // Accessibility events from any child reach this delegate, so screen-reader
                // navigation restarts the inactivity timer, but only while the listener reports a
                // logged-in user.
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        // This runs after init's setCancelable(true), so the dialog ends up not cancelable, and
        // the back key is handled by the key listener below.
        setCancelable(false)
        setOnKeyListener { dialogInterface: DialogInterface?, keyCode: Int, _: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The key action is not checked, so both the down and the up events of a back
                // press call dismiss.
                dismiss()
            }
            // Returning false leaves the key event unconsumed even after dismissing.
            false
        }
        mRedButton?.let { redButton ->
            mComposites.add(
                RxView.clicks(redButton)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The callback runs before dismiss, so the caller receives the pair while
                        // the dialog is still showing.
                        mOnRedClick.invoke(mPair)
                        dismiss()
                    }
            )
        }

        mBlueButton?.let { blueButton ->
            mComposites.add(
                RxView.clicks(blueButton)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        mOnBlueClick.invoke(mPair)
                        dismiss()
                    }
            )
        }
    }

    fun setText() {

        mTitle?.text = mPair.second?.parametersList?.digitalEmpActionHeadline
        // The female text is used only when the user is not male and that text is non-null. For
        // example, if isMale is false and the female text is null, the male text is shown, and an
        // empty string is used if that is null too.
        if (!StaticDataManager.isMale &&
            (mPair.second?.parametersList?.digitalEmpActionTextFemale != null)
        ) {
            mContent?.setTextStyledSpan(
                mPair.second?.parametersList?.digitalEmpActionTextFemale ?: "",
                StyleType.BOLD
            )
        } else {
            mContent?.setTextStyledSpan(
                mPair.second?.parametersList?.digitalEmpActionTextMale ?: "",
                StyleType.BOLD
            )
        }

        // Each list line is filled and made visible only when its text is non-empty; otherwise it
        // keeps the visibility the layout gives it.
        mPair.second?.parametersList?.digitalEmpActionFirstText?.let {
            if (it.isNotEmpty()) {
                mList1?.text = it
                mList1?.visible()
            }
        }
        mPair.second?.parametersList?.digitalEmpActionSecText?.let {
            if (it.isNotEmpty()) {
                mList2?.text = it
                mList2?.visible()
            }
        }
        // A missing button label becomes an empty string, so the button stays but shows no text.
        mRedButton?.text = mPair.second?.parametersList?.digitalEmpActionFirstButton ?: ""
        mBlueButton?.text = mPair.second?.parametersList?.digitalEmpActionSecButton ?: ""
    }

    /**
     * Window flags and the background are set before show(), so the first display is already
     * full-screen.
     */
    init {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setBackgroundDrawableResource(R.color.black_alpha_6)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // clear() empties the disposable without disposing of it, so it can still take new
        // subscriptions, and dismiss removes the dialog when its owner is destroyed.
        mComposites.clear()
        dismiss()
    }
}
