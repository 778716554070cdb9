/*
 * Provides a full-screen loading dialog that shows itself as soon as it is constructed and can
 * later switch to an error state. Calling show() from init runs onCreate, which inflates the
 * layout, binds the views, registers the dialog on the given lifecycle and subscribes to
 * close-button clicks. showError sets a close button on the bottom bar, reveals the error views,
 * plays the icon and then freezes the loader through stopLoading. When the lifecycle reaches
 * ON_DESTROY, onClear pauses both animations, drops the back listener and dismisses the dialog.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable

/**
 * Also a LifecycleObserver, so the host's destruction closes this dialog.
 */
class ChecksLoadingDialog(private val lifecycle: Lifecycle, context: Context) : AlertDialog(context, R.style.FullScreenDialog), LifecycleObserver {

    private var mBackPressListener: (() -> Unit)? = null
    private lateinit var mIcon: LottieAnimationView
    private lateinit var mErrorText: AppCompatTextView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mLoaderView: LottieAnimationView
    /**
     * Holds the close-button click subscription.
     */
    private val mComposites = CompositeDisposable()
    /**
     * Self reference that onClear uses to dismiss.
     */
    private var mDialog: AlertDialog? = null


    init {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.setBackgroundDrawableResource(R.color.white)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        mDialog = this

        // show() creates the dialog at once, so the views are bound before the constructor returns
        // and showError can be called immediately.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.checks_dialog_loader, null)
        setContentView(view)

        // Accessibility events raised from the content restart the inactivity timer while the user
        // is logged in, so screen-reader use counts as activity.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        // Registration lets ON_DESTROY reach onClear.
        lifecycle.addObserver(this)

        mLoaderView = view.findViewById(R.id.checks_dialog_loader)
        mIcon = view.findViewById(R.id.checks_dialog_icon)
        mErrorText = view.findViewById(R.id.checks_dialog_text)
        mCloseButton = view.findViewById(R.id.checks_dialog_close)
        mBottomBarView = view.findViewById(R.id.checks_dialog_bottom)

        // A close click only hides the dialog, leaving it in place until onClear dismisses it.
        mComposites.add(RxView.clicks(mCloseButton).subscribe { hide() })
    }

    /**
     * With the default empty text, the layout's existing error text is kept.
     */
    fun showError(errorText: String = "") {
        val bottomConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(context.getString(R.string.general_close))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        mBottomBarView.setBottomConfig(bottomConfig)
        // The bottom bar's left click also only hides the dialog.
        mBottomBarView.setMLeftClicked { hide() }
        if (errorText.isNotEmpty()) {
            mErrorText.text = errorText
        }

        mCloseButton.visible()
        mIcon.visible()
        mErrorText.visible()
        mBottomBarView.visible()

        mIcon.playAnimation()

        stopLoading()
    }

    fun stopLoading() {
        // Setting the same minimum and maximum frame keeps the loader on frame 11, so it stops
        // looping.
        mLoaderView.setMinAndMaxFrame(11, 11)
        mLoaderView.playAnimation()
    }

    fun setOnBackPressedListener(mBackPressListener: (() -> Unit)?) {
        this.mBackPressListener = mBackPressListener
    }

    /**
     * Pausing both animations and clearing the listener happen before the dismiss; both views are
     * already bound, because onCreate ran during construction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onClear() {
        mIcon.pauseAnimation()
        mLoaderView.pauseAnimation()
        mBackPressListener = null
        mDialog?.dismiss()
    }
}
