/*
 * Shows an operational alert as a full-screen, cancelable dialog that is displayed as soon as it
 * is constructed and fills its texts, date and optional button from the alert's details.
 * Constructing the dialog calls show(), which leads into onCreate; there the views are bound, the
 * close control's visibility is decided, and throttled click streams are wired. Callers register
 * callbacks with the setters after construction, and these are only read when a click arrives. The
 * dialog observes the host Lifecycle, and on ON_DESTROY it clears every click subscription and
 * dismisses itself.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderOperationAlertViewHolder
import com.branotec.bl.model.response.postLogin.OperationalAlertData
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The dialog appears while its constructor is still running, so a caller must not call show()
 * again to make it visible.
 */
class OperationAlertScrollDialog(
    val operationAlert: OperationalAlertData,
    context: Context,
    private val mLifecycle: Lifecycle,
    @StyleRes themeResId: Int = R.style.FullScreenDialogFragmentScale
) : AlertDialog(
    context,
    themeResId
),
    LifecycleObserver {
    private var mDialogOperationXClose: AppCompatImageView? = null
    private var mOperationDialogTitle: AppCompatTextView? = null
    private var mOperationDialogSubTitle: AppCompatTextView? = null
    private var mOperationDialogImportantTxt: AppCompatTextView? = null
    private var mOperationDialogClose: LinearLayoutCompat? = null
    private var mOperationInsideDialogBtn: AppCompatButton? = null
    private var mOperationDate: AppCompatTextView? = null
    /**
     * The X click reads this without an isInitialized check, so setCloseBtnCB must be called
     * before the user taps X, or the lateinit access throws.
     */
    private lateinit var mOnClickListener: (operationAction: OperationalAlertData) -> Unit
    /**
     * This is set by setArrowCloseBtnCB and is read unguarded by the lower close control, so it
     * must be set before that control is tapped.
     */
    private lateinit var mOnArrowCloseClickListener: (ClickType: Int) -> Unit
    private var onOperationalBoxListener: ((HeaderOperationAlertViewHolder.OperationalAction) -> Unit)? =
        null

    /**
     * No setter for this appears in this class, so the inside-button handler guards it with
     * isInitialized before calling it.
     */
    private lateinit var mBtnClickListener: (ClickType: Int) -> Unit
    /**
     * This holds the three close and dismiss subscriptions, and clear() empties it.
     */
    private val mComposites = CompositeDisposable()
    /**
     * This holds only the subscription that forwards the inside button to
     * onOperationalBoxListener.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private var operationalertData: OperationalAlertData? = null

    init {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        operationalertData = operationAlert
        // For a dialog that has not been created yet, show() runs onCreate, so the views are bound
        // during construction.
        show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_operations_alert)
        // The lifecycle is registered here instead of in init, so clear() can only run once the
        // dialog has been created.
        mLifecycle.addObserver(this)

        findViewById<View>(R.id.dialog_base_operations_alert_root)?.apply {//root
            accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup?,
                    child: View?,
                    event: AccessibilityEvent?
                ): Boolean {
                    // Accessibility events from any child count as user activity, so the session
                    // timeout restarts only while a user is logged in.
                    if (SessionManager.getInstance().isLoggedIn()) {
                        ApplicationTimeOutService.restartTimer()
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }
            }
        }

        mDialogOperationXClose =
            findViewById(R.id.dialog_operation_x_close)
        mOperationDialogTitle = findViewById(R.id.operation_dialog_title)
        mOperationDialogSubTitle =
            findViewById(R.id.operation_dialog_sub_title)
        mOperationDialogImportantTxt =
            findViewById(R.id.operation_dialog_important_txt)
        mOperationInsideDialogBtn =
            findViewById(R.id.operation_inside_dialog_btn)
        mOperationDate =
            findViewById(R.id.operation_date_alert)
        mOperationDialogClose =
            findViewById(R.id.operation_dialog_close)

        // The close button is hidden for message code 100, and also when the CRM percent
        // feature is on but no close flag came with the message
        val liveChatVisibility =
            operationAlert.details?.messageCode != 100 && (!StaticDataManager.isPercentEnabled(
                context,
                "isCrmHubOperationalMessagePercent",
                "chomp"
            ) || operationalertData?.details?.isCloseVisibleCrm != null)

        if (liveChatVisibility) {
            mDialogOperationXClose?.visible()
        } else {
            mDialogOperationXClose?.gone()
        }


        // The `as View` casts require these ids to exist in the layout, because a null view makes
        // the cast throw. throttleFirst lets through only the first click in each BUTTON_DURATION
        // millisecond window.
        mComposites.add(RxView.clicks(mDialogOperationXClose as View)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                context.hideKeyboard(mDialogOperationXClose)
                mOnClickListener(operationAlert)
                dismiss()
            })
        mComposites.add(RxView.clicks(mOperationDialogClose as View)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // The keyboard is hidden using the X view here as well, not the control that was
                // tapped.
                context.hideKeyboard(mDialogOperationXClose)
                mOnArrowCloseClickListener(0)
                dismiss()
            })
        mComposites.add(RxView.clicks(mOperationInsideDialogBtn as View)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                context.hideKeyboard(mDialogOperationXClose)
                if (::mBtnClickListener.isInitialized) mBtnClickListener(0)
                dismiss()
            })

        operationalertData?.details?.apply {
            mOperationDialogImportantTxt?.apply {
                visible()
                // A null description becomes an empty bold span, while the text view is still made
                // visible.
                setTextStyledSpan(
                    this@OperationAlertScrollDialog.operationalertData?.details?.messageDescription
                        ?: "", StyleType.BOLD
                )
            }
            if (isButtonVisible) {
                mOperationInsideDialogBtn?.text = buttonText
                mOperationInsideDialogBtn?.visible()             
            } else mOperationInsideDialogBtn?.gone()

            mOperationDate?.text = date
            messageTitleDescription?.let {
                // The title is made visible only for a non-empty text, and otherwise it keeps the
                // visibility set in the layout.
                if (it.isNotEmpty()) {
                    mOperationDialogTitle?.visible()
                    mOperationDialogTitle?.text =
                        this@OperationAlertScrollDialog.operationalertData?.details?.messageTitleDescription
                }
            }
        }
        // This second subscription on the inside button wraps the current alert in an
        // ActionButton, and it fires nothing when operationalertData is null.
        mCompositeDisposable.addAll(
            RxView.clicks(mOperationInsideDialogBtn as View)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { operationalertData?.let { it1 ->
                    onOperationalBoxListener?.invoke(
                        HeaderOperationAlertViewHolder.OperationalAction.ActionButton(it1)
                    )
                }
                })
    }

    fun setCloseBtnCB(operationAction: (operationAction: OperationalAlertData) -> Unit) {
        mOnClickListener = operationAction
    }

    fun setArrowCloseBtnCB(operationAction: (ClickType: Int) -> Unit) {
        mOnArrowCloseClickListener = operationAction
    }
    /**
     * The listener may be left unset, because it is called with the safe-call operator.
     */
    fun operationalBoxListener(mOnClick: (action: HeaderOperationAlertViewHolder.OperationalAction) -> Unit) {
        onOperationalBoxListener = mOnClick
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // Both click disposables are cleared here.
        mComposites.clear()
        mCompositeDisposable.clear()
        dismiss()
    }

}
