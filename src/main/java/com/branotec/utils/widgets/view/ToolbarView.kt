/*
 * Builds a wizard toolbar with a title, a subtitle, an optional app name line, and back and close
 * buttons. At inflation it picks a regular or narrow layout from the viewType attribute. Button
 * clicks are throttled Rx streams that forward to callbacks supplied through setToolbarListeners,
 * which also ties the view to a Lifecycle so that onClear disposes the streams and drops the
 * callbacks on destroy. applyConfig then sets text and visibility from a ToolbarConfig. Most
 * methods rely on the view lookups done in init, which the layout preview skips.
 */
package com.branotec.utils.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.Utils
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ToolbarView : ConstraintLayout, LifecycleObserver {

    private lateinit var mCloseButton: View
    private lateinit var mBackButton: View
    private lateinit var mToolbarTitle: AppCompatTextView
    private lateinit var mToolbarSubtitle: AppCompatTextView
    private var mAppNameText: AppCompatTextView? = null
    private var mCloseButtonClicked: (() -> Unit)? = null
    private var mBackButtonClicked: (() -> Unit)? = null
    private var mToolbarConfig: ToolbarConfig? = null
    private val mComposites = CompositeDisposable()
    /**
     * Overwritten in init from the viewType attribute before the layout is chosen.
     */
    private var mViewType = TYPE_NARROW

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView)
        // A missing attribute falls back to TYPE_REGULAR; any value other than TYPE_REGULAR
        // selects the narrow layout.
        mViewType = typeArray?.getInt(R.styleable.ToolbarView_viewType, TYPE_REGULAR) ?: TYPE_REGULAR
        typeArray?.recycle()
        var layout = R.layout.view_toolbar_narrow_wizard
        if (mViewType == TYPE_REGULAR)
            layout = R.layout.view_toolbar_wizard

        val view = LayoutInflater.from(context).inflate(layout, this)
        // In the layout preview the lateinit views stay unassigned, which is why the accessibility
        // methods check isInitialized.
        if (isInEditMode)
            return

        mCloseButton = view.findViewById<View>(R.id.toolbar_wizard_close)
        // throttleFirst passes the first click and drops any further clicks for the next 1000 ms.
        // With no callback set, the click is consumed silently.
        mComposites.add(RxView.clicks(mCloseButton)
                .throttleFirst(DEFAULT_THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .subscribe {
                    mCloseButtonClicked?.invoke()
                })

        mBackButton = view.findViewById(R.id.toolbar_wizard_back)
        mComposites.add(RxView.clicks(mBackButton)
                .throttleFirst(DEFAULT_THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .subscribe {
                    mBackButtonClicked?.invoke()
                })

        mToolbarTitle = view.findViewById(R.id.title_wizard_toolbar)
        mToolbarSubtitle = view.findViewById(R.id.subtitle_wizard_toolbar)
        mAppNameText = view.findViewById(R.id.app_name_wizard_toolbar)
    }

    /**
     * Only stores the value; the layout was already chosen in init, so this does not change what
     * is shown.
     */
    fun setViewType(mViewType: Int) {
        this.mViewType = mViewType
    }

    /**
     * Registering as an observer lets onClear run when the owner reaches ON_DESTROY; either
     * callback may be null to leave that button inert.
     */
    fun setToolbarListeners(lifecycle: Lifecycle, mCloseButtonClicked: (() -> Unit)?, mBackButtonClicked: (() -> Unit)?) {
        lifecycle.addObserver(this)

        //Arrive from screen
        this.mCloseButtonClicked = mCloseButtonClicked
        this.mBackButtonClicked = mBackButtonClicked
    }

    fun applyConfig(toolbarConfig: ToolbarConfig) {
        mToolbarConfig = toolbarConfig
        // A null title hides the view with gone, so it takes no space, and clears any earlier
        // text; the subtitle follows the same rule.
        if (toolbarConfig.mTitle != null) {
            mToolbarTitle.visible()
            mToolbarTitle.text = toolbarConfig.mTitle
        } else {
            mToolbarTitle.gone()
            mToolbarTitle.text = ""
        }

        if (toolbarConfig.mSubtitle != null) {
            mToolbarSubtitle.visible()
            mToolbarSubtitle.text = toolbarConfig.mSubtitle
        } else {
            mToolbarSubtitle.gone()
            mToolbarSubtitle.text = ""
        }

        // A hidden back button uses invisible rather than gone, so it keeps its space and the rest
        // of the layout does not shift.
        if (toolbarConfig.isBackShown)
            mBackButton.visible()
        else
            mBackButton.invisible()

        // mAppNameText is nullable, so these calls are skipped when the inflated layout has no
        // view with that id.
        if (Utils.mAppName.isNullOrEmpty()) {
            mAppNameText?.let { it.invisible() }
        } else {
            mAppNameText?.text = Utils.mAppName
            mAppNameText?.let { it.visible() }
        }
    }

    fun enableAccessibility() {
        // Each view is checked separately because init may have returned before assigning them.
        if (::mToolbarTitle.isInitialized) mToolbarTitle.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        if (::mToolbarSubtitle.isInitialized) mToolbarSubtitle.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        if (::mCloseButton.isInitialized) mCloseButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        if (::mBackButton.isInitialized) mBackButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun disableAccessibility() {
        if (::mToolbarTitle.isInitialized) mToolbarTitle.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        if (::mToolbarSubtitle.isInitialized) mToolbarSubtitle.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        if (::mCloseButton.isInitialized) mCloseButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        if (::mBackButton.isInitialized) mBackButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onClear() {
        // clear disposes the click subscriptions but leaves the container usable; nulling the
        // callbacks drops references to the screen that supplied them.
        mComposites.clear()
        mCloseButtonClicked = null
        mBackButtonClicked = null
    }

    private companion object {
        /**
         * These values are compared with the integer read from the viewType styled attribute.
         */
        const val TYPE_REGULAR = 1
        const val TYPE_NARROW = 2
        const val DEFAULT_THROTTLE_TIME = 1000L
    }

}
