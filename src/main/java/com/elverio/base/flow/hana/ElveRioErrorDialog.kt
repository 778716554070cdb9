/*
 * Builds a non-cancelable error dialog from one inflated layout holding a title, subtitle, light
 * content text, close icon and a two-button bottom bar. The base dialog receives a listener that
 * reports login state from SessionManager. The layout is inflated while mBuilder is initialized,
 * and the child views are then looked up lazily from it. The init block fills in default texts and
 * button labels from ElveRioStaticDataManager. Callers attach handlers afterwards; the right, left
 * and close handlers each run their optional callback and then dismiss mDialog.
 */
package com.elverio.base.flow.hana

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.elverio.R
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig.BottomBehaviourStates.ENABLED
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig.ButtonSize.SMALL_135
import com.elverio.base.flow.configs.ElveRioBottomConfig
import com.elverio.base.flow.view.ElveRioBottomBarView
import com.elverio.staticloader.ElveRioStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

/**
 * The anonymous listener reads the login state from the shared SessionManager instance each time
 * the base dialog asks.
 */
class ElveRioErrorDialog(context: Context) : BaseDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
}) {

    // Inflated with a null parent, and setAccessibilityListener gets the new view before it is
    // stored.
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.credit_data_law_error_dialog, null)
                .also {
                    setAccessibilityListener(it)
                }
    }

    // This initializer is eager, so reading mDialogView here inflates the layout during
    // construction, before the init block and before any lazy child view is touched.
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    // Each child view is found on first access and cached; every lookup depends on mDialogView
    // already being inflated.
    private val mTitle by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.credit_data_law_error_dialog_title)
    }

    private val mSubtitle by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.credit_data_law_error_dialog_text)
    }

    private val mLightContent by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.credit_data_law_error_dialog_light_content)
    }

    private val mButtons by lazy {
        mDialogView.findViewById<ElveRioBottomBarView>(R.id.credit_data_law_error_dialog_buttons)
    }

    private val mCloseButton by lazy {
        mDialogView.findViewById<AppCompatImageView>(R.id.credit_data_law_error_dialog_close_button)
    }

    // Runs after the property initializers above, so the views exist when the defaults are
    // written; the first fetched button text becomes the right label and the second the left.
    init {
        cancelable = false
        isBgTransparent = false
        ElveRioStaticDataManager.apply {
            setTitleText(ElveRioStaticDataManager.getStaticText(988))
            setSubtitleText(ElveRioStaticDataManager.getStaticText(989 as Int?))
            buttonConfig(
                    ElveRioStaticDataManager.getStaticText(990),
                    ElveRioStaticDataManager.getStaticText(991)
            )
        }
    }

    fun buttonConfig(
            rightText: String? = null,
            leftText: String? = null
    ) {
        // A null label gives a null config for that side, which goes to ElveRioBottomConfig
        // unchanged.
        val firstConfig = rightText?.run {
            ElveRioBottomButtonConfig.Builder()
                    .setText(this)
                    .setBehaviourStates(ENABLED)
                    .setButtonSize(SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
        }
        val secondConfig = leftText?.run {
            ElveRioBottomButtonConfig.Builder()
                    .setText(this)
                    .setBehaviourStates(ENABLED)
                    .setButtonSize(SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
        }
        val config = ElveRioBottomConfig(firstConfig, secondConfig)
        mButtons.apply { setBottomConfig(config) }
    }

    fun rightButtonClickListener(listener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mButtons.mRightButton, listener)
    }

    fun leftButtonClickListener(listener: (() -> Unit)? = null) {
        // Wired through the bar's mLeftClicked callback rather than a view click listener; a null
        // listener still dismisses.
        mButtons.mLeftClicked = { listener?.invoke();
            mDialog?.dismiss() }
    }

    fun closeClickListener(listener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, listener)
    }

    // Replaces any earlier click listener on the view; the callback runs first, then mDialog is
    // dismissed if it is not null.
    private fun setOnClickerListenerToDialog(
            view: View,
            listener: (() -> Unit)?
    ) = view.setOnClickListener { listener?.invoke();
        mDialog?.dismiss() }

    fun close() {
        mDialog?.dismiss()
    }

    fun setTitleText(text: String?) {
        mTitle.text = text
    }

    // Unlike the title, the subtitle and light content call visible() before their text is
    // assigned.
    fun setSubtitleText(text: String) {
        mSubtitle.apply { visible() }.text = text
    }

    // Resolves the string through the subtitle view's context and delegates to the String
    // overload.
    fun setSubtitleText(@StringRes textResource: Int) =
            setSubtitleText(mSubtitle.context.getString(textResource))

    fun setLightContentText(text: String) {
        mLightContent.apply { visible() }.text = text
    }

    fun setLightContentText(@StringRes textResource: Int) =
            setLightContentText(mLightContent.context.getString(textResource))
}
