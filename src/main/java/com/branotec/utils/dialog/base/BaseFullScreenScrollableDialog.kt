/*
 * Builds a full-screen dialog, shown from its constructor, whose subclass layout sits in a
 * scrollable frame with an optional header title, a floating close button and two hidden action
 * buttons over a bottom frame. Creation follows the same path as the non-scrollable base: fixed
 * frame layout, subclass layout from getDialogLayout(), wiring in initView(), and one-second
 * throttled click subscriptions collected in mComposites. On ON_DESTROY of mLifecycle, clear()
 * disposes them, drops the close hook and dismisses. Once created, the dialog is not cancelled by
 * the back key or an outside touch.
 */
package com.branotec.utils.dialog.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class BaseFullScreenScrollableDialog constructor(
    context: Context,val mLifecycle: Lifecycle, @StyleRes themeResId: Int = R.style.FullScreenDialogFragmentScale, private val listener: IDialogListener)
    : AlertDialog(context, themeResId), LifecycleObserver {
    val mComposites: CompositeDisposable = CompositeDisposable()
    protected var closeButton: FloatingActionButton? = null
    protected var bottomButtonsFrame: FrameLayout? = null
    protected var mLeftButton: AppCompatButton ?= null
    protected var mRightButton: AppCompatButton? = null
    private var mOnCloseClick: (() -> Unit)? = null
    /**
     * Inner layout_container; this is a different view from general_dialog_layout_container, which
     * receives the subclass layout, and it is the one the container background setter colours.
     */
    protected var  mContainer: LinearLayout?=null
    protected var mScrollView: NestedScrollView? = null
    protected var  mContainerTitle: AppCompatTextView?=null
    protected var  mContainerTitleText:String?= null
    protected var mButtonsContainer: View?=null

    init {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        show()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_scrollable_layout)
        // No onStart/onStop pair removes the observer here, so it stays registered from creation
        // until ON_DESTROY.
        mLifecycle.addObserver(this)
        closeButton = findViewById(R.id.general_dialog_layout_close_btn)
        bottomButtonsFrame = findViewById(R.id.buttons_background_fl)
        // This local shadows the mContainer property, so the subclass layout and accessibility
        // delegate go to this view.
        val  mContainer: ViewGroup? = findViewById(R.id.general_dialog_layout_container)
        mScrollView = findViewById(R.id.layout_scroll_view)
        mLeftButton = findViewById(R.id.leftTV)
        mRightButton = findViewById(R.id.rightTV)
        this.mContainer = findViewById(R.id.layout_container)
        mContainerTitle=findViewById(R.id.general_dialog_layout_title_header)
        mButtonsContainer=findViewById(R.id.view_button_bar_layout)
        mLeftButton?.visibility = View.GONE
        mRightButton?.visibility = View.GONE
        mContainerTitleText?.let { title ->
            mContainerTitle?.let {
                it.text=title
            }
            mContainerTitle?.let {
                it.visible()
            }
        }

        // The cast requires the frame layout to contain the close button, and a null view fails
        // here. On a click, the keyboard is hidden, then the hook runs, then the dialog is
        // dismissed.
        mComposites.add(RxView.clicks(closeButton as View)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                hideKeyboard(context,closeButton)
                mOnCloseClick?.invoke()
                dismiss()
            })


        val inflater = layoutInflater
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
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer() //כל קליק בדיאלוג תפתור timeout
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        )

        // Overrides the setCancelable(true) from construction, so from here neither the back key
        // nor an outside touch cancels the dialog, despite setCanceledOnTouchOutside(true).
        setCancelable(false)
        // Returning false leaves every key event unconsumed, so default key handling still runs.
        setOnKeyListener { _, _, _ -> false }

    }

    abstract  fun getDialogLayout(): Int
    abstract fun initView(containerView: ViewGroup)

    fun removeCloseButton(){
        closeButton?.gone()
    }

    fun setCloseButtonImage(drawable:Int){
        closeButton?.setImageResource(drawable)
    }


    /**
     * Each call adds a further subscription; earlier callbacks stay active until clear().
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

    /**
     * A later call replaces the hook, and clear() resets it to null.
     */
    fun setCloseButtonsListener(onCloseClick: () -> Unit){
        mOnCloseClick=onCloseClick
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun clear() {
        mComposites.clear()
        // Dropped so the hook cannot be invoked after teardown.
        mOnCloseClick=null
        dismiss()
    }

    /**
     * Background setters for the dialog window, the content container and the bottom buttons area
     */
    fun setBackgroundDialog(backgroundImage:Int){
        // Takes a drawable or colour resource id and replaces the translucent backdrop set at
        // construction.
        window?.setBackgroundDrawableResource(backgroundImage)
    }

    fun setContainerBackgroundDialog(backgroundImage:Int){
        // The value goes to setBackgroundColor, so it must be a packed ARGB colour, not a resource
        // id; the bottom frame setter works the same way.
        mContainer?.setBackgroundColor(backgroundImage)
    }

    fun setBottomButtonsBackgroundDialog(backgroundImage:Int){
        bottomButtonsFrame?.setBackgroundColor(backgroundImage)
    }

    /**
     * Sets and reveals the header; onCreate has already run from the constructor, so the view
     * exists by now.
     */
    fun setHeaderTitle(title:String){
        mContainerTitle?.text=title
        mContainerTitle?.visible()
    }

    fun hideButtonsContainer(){
        mButtonsContainer?.gone()
    }


}
