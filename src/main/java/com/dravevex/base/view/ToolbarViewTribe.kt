package com.dravevex.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.dravevex.base.configs.ToolbarConfig
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * ToolbarViewTribe Is A Class Made For View Binding Of  [R.layout.view_toolbar_basic_wizard]
 * If You Need To Expand Toolbar To Include More Items, You Can Change The CustomView And The Toolbar Config
 * For The Need You Would Like To Support
 */
class ToolbarViewTribe : ConstraintLayout, LifecycleObserver {

    //Basic constructors calling init.
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /* Members */

    private lateinit var mCloseButton: AppCompatImageView /*Basic View Item In Toolbar*/

    private var mCloseButtonClicked: (() -> Unit)? = null /*Basic Listener in Toolbar*/

    private lateinit var mBackButton: AppCompatImageView /*Basic View Item In Toolbar*/

    private var mBackButtonClicked: (() -> Unit)? = null /*Basic Listener in Toolbar*/

    private lateinit var mToolbarTitle: AppCompatTextView /*Basic View Item In Toolbar*/

    private lateinit var mToolbarSubtitle: AppCompatTextView /*Basic View Item In Toolbar*/

    private val mComposites: CompositeDisposable = CompositeDisposable() /*Rx Resource*/

    private var mToolbarConfig: ToolbarConfig? = null /*Config For Appearance*/

    private fun init() {
        val toolbarView = LayoutInflater.from(context).inflate(R.layout.view_toolbar_basic_wizard, this) /*Get Toolbar Layout*/

        // In the layout preview, return after inflating so the preview shows the layout without
        // binding views. The lateinit views stay unset then, so applyConfig must not be called in
        // edit mode.
        if (isInEditMode) {
            return
        } /*Handle Xml Preview*/

        /* Bind CloseButton to Button Listener*/
        mCloseButton = toolbarView.findViewById(R.id.toolbar_wizard_close)
        // throttleFirst passes the first click and drops the rest for BUTTON_DURATION ms, so a
        // double tap fires the listener once. The listener is read at click time, so it can be set
        // after init.
        val closeDispose: Disposable =
            RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                mCloseButtonClicked?.invoke()
            }

        /*Bind BackButton to Button Listener*/

        mBackButton = toolbarView.findViewById(R.id.toolbar_wizard_back)
        val backDispose: Disposable =
            RxView.clicks(mBackButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                mBackButtonClicked?.invoke()
            }
/*Register To Default Rx*/
        mComposites.addAll(closeDispose, backDispose)

        /*Bind Title and Subtitle In Toolbar*/
        mToolbarTitle = toolbarView.findViewById(R.id.title_wizard_toolbar)
        mToolbarSubtitle = toolbarView.findViewById(R.id.subtitle_wizard_toolbar)
    }

    /**
     * [setToolbarListeners] Sets The Toolbar Button Listeners And Registers To The Lifecycle
     */
    fun setToolbarListeners(lifecycle: Lifecycle, mCloseButtonClicked: (() -> Unit)?, mBackButtonClicked: (() -> Unit)?) {
        // Observing the lifecycle makes onClear run on ON_DESTROY, which drops these listeners.
        lifecycle.addObserver(this)
        this.mCloseButtonClicked = mCloseButtonClicked
        this.mBackButtonClicked = mBackButtonClicked
    }


    /* Apply The Given Configuration To The Toolbar*/
    fun applyConfig(toolbarConfig: ToolbarConfig) {
        mToolbarConfig = toolbarConfig
        toolbarConfig.apply {
            // A null or empty title leaves the title view untouched, so a title shown by an
            // earlier config stays visible. The subtitle below works the same way.
            if (!this.mTitle.isNullOrEmpty()) {
                mToolbarTitle.visible()
                mToolbarTitle.text = this.mTitle
            }
            if (!this.mSubtitle.isNullOrEmpty()) {
                mToolbarSubtitle.visible()
                mToolbarSubtitle.text = this.mSubtitle
            }
            // Unlike the title and subtitle, the back button's visibility is always set from the
            // config.
            if (this.isBackShown) {
                mBackButton.visible()
            } else {
                mBackButton.invisible()
            }
        }
    }

    /*Clear All The Resources Registered In Class
    * No Leaks.
    * */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onClear() {
        // The click subscriptions are made only in init, so buttons stay unbound after this even
        // if listeners are set again. Nulling the listeners drops references to the caller's
        // lambdas.
        mComposites.clear()
        mCloseButtonClicked = null
        mBackButtonClicked = null
    }
}
