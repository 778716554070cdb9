/*
 * Builds a full-screen dialog that shows itself as soon as it is constructed. It lays out a shared
 * frame: a close button, three hidden action buttons, an error label and a container that receives
 * the subclass layout. Subclasses supply that layout through getDialogLayout() and wire it in
 * initView(). They then reveal buttons with the label setters, each of which adds a one-second
 * throttled click subscription to mComposites. The dialog observes mLifecycle, and on ON_DESTROY
 * it disposes those subscriptions and dismisses itself.
 */
package com.branotec.utils.dialog.base

import android.annotation.SuppressLint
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * this class is BaseFullScreenDialogue with general methods to fragments of dialogue
 */
abstract class BaseFullScreenDialog constructor(
    context: Context,
    val mLifecycle: Lifecycle,
    @StyleRes themeResId: Int = R.style.FullScreenDialog,
    private val listener: IDialogListener
) :
    AlertDialog(context, themeResId), LifecycleObserver {

    protected var closeButton: AppCompatImageView? = null
    /**
     * Holds every click subscription made here; clear() empties it without disposing the composite
     * itself, so later setters can still add to it.
     */
    val mComposites: CompositeDisposable = CompositeDisposable()
    protected var mOkButton: AppCompatButton? = null
    private var mLeftButton: AppCompatButton? = null
    private var mRightButton: AppCompatButton? = null
    private var mButtonsContainer: View? = null
    private var mError: AppCompatTextView? = null
    /**
     * Optional hook run on a close click before the keyboard is hidden and the dialog dismissed;
     * only the last one set is kept.
     */
    private var mOnCloseClicked: (() -> Unit)? = null

    init {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Showing from the constructor runs onCreate at once, so getDialogLayout() and initView are
        // called before any subclass property initializer has run. They must not rely on subclass
        // state.
        show()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_layout)
        // Registered while the dialog is shown, so clear() runs on ON_DESTROY of mLifecycle,
        // disposing every click subscription and dismissing the dialog.
        mLifecycle.addObserver(this)
        closeButton = findViewById(R.id.general_dialog_layout_close_btn)
        val mContainer: ViewGroup? = findViewById(R.id.general_dialog_layout_container)
        mLeftButton = findViewById(R.id.leftTV)
        mRightButton = findViewById(R.id.rightTV)
        mOkButton = findViewById(R.id.okBtn)
        mButtonsContainer=findViewById(R.id.view_button_bar_layout)
        mError=mButtonsContainer?.findViewById<AppCompatTextView>(R.id.error)
        // All three action buttons start hidden; only the matching set...Listener call makes one
        // visible.
        mLeftButton?.visibility = View.GONE
        mRightButton?.visibility = View.GONE
        mOkButton?.visibility = View.GONE

        setCloseButtonLogic()

        val inflater = layoutInflater
        // Inflated with a null root, so the layout's root layout_* attributes are not resolved and
        // addView gives it the container's default params.
        val view = inflater.inflate(getDialogLayout(), null)
        mContainer?.addView(view)
        if (mContainer != null) {
            initView(mContainer)
        }
        mContainer?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?,
                child: View?,
                event: AccessibilityEvent?
            ): Boolean {
                // Fires when a child of the content container requests an accessibility event, so
                // interaction restarts the app timeout only while the listener reports a logged-in
                // user; the default result is still returned so the event propagates.
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        )
    }

    override fun onStart() {
        super.onStart()
        // Re-registers after onStop removed the observer, so clear() reacts to ON_DESTROY only
        // while the dialog is started.
        mLifecycle.addObserver(this)
    }

    override fun onStop() {
        mLifecycle.removeObserver(this)
        super.onStop()
    }

    abstract fun getDialogLayout(): Int
    abstract fun initView(containerView: ViewGroup)

    /**
     * Open so a subclass can replace the close behaviour; it runs inside onCreate, before subclass
     * initializers. throttleFirst passes the first click and drops the rest within 1000 ms: clicks
     * at 0, 400 and 1200 ms trigger at 0 and 1200.
     */
    open fun setCloseButtonLogic() {
        closeButton?.let { close->
            mComposites.add(RxView.clicks(close).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        mOnCloseClicked?.invoke()
                        hideKeyboard(context,closeButton)
                        dismiss()
                    })
        }

    }

    fun removeCloseButton(){
        closeButton?.gone()
    }

    fun setCloseButtonImage(drawable:Int){
        closeButton?.setImageResource(drawable)
    }

    /**
     * Each call adds another subscription without removing earlier ones, so calling it twice runs
     * both callbacks on one click; the same holds for the right and OK setters.
     */
    fun setLeftButtonsListener(label:String, onLeftClick: () -> Unit){
        mLeftButton?.apply {
            text=label
            visibility = View.VISIBLE
            mComposites.add(RxView.clicks(this)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { onLeftClick.invoke() })
        }

        }

    fun setRightButtonsListener(label:String, onRightClick: () -> Unit){
        mRightButton?.apply {
            text=label
            visibility = View.VISIBLE
            mComposites.add(RxView.clicks(this)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { onRightClick.invoke() })
        }

    }

    fun setOkButtonListener(label:String, onOkClick: () -> Unit){
        with(mOkButton){
            this?.text=label
            this?.visibility = View.VISIBLE
            this?.let { ok->
                mComposites.add(RxView.clicks(ok)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { onOkClick.invoke() } )
            }

        }

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun clear() {
        mComposites.clear()
        dismiss()
    }

    fun hideButtonsContainer(){
        mButtonsContainer?.gone()
    }

    fun setOnCloseClickListener(onClick: () -> Unit) {
        mOnCloseClicked = onClick
    }

    /**
     * The error label is looked up inside the buttons container, so hiding that container hides it
     * too.
     */
    fun hideError(){
        mError?.gone()
    }


}
