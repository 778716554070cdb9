/*
 * Builds an AlertDialog-based explanation dialog with a close icon, an icon, a title, two text
 * rows and an optional action button. The layout is inflated lazily, but mBuilder reads
 * mDialogView while the object is being constructed, so inflation actually happens in the
 * constructor. Each child view is looked up with findViewById the first time it is used. The close
 * icon and the button share one click handler that runs an optional callback and then dismisses
 * the dialog.
 */
package com.velvitra.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.velvitra.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener

class CreditCardExplanationDialogWithTextAndBullet(context: Context , mLifecycle: Lifecycle) :
    BaseDialog(
        listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        }
    ) {


    // This delegate must be declared before mBuilder, because mBuilder reads mDialogView during
    // construction and the delegate would not exist yet if the order were reversed. With a null
    // parent the root's layout params from the XML are not applied.
    private val mDialogViewLazy: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.credit_card_view_explanation_dialog_with_text_and_bullet, null)
            .apply {
                setAccessibilityListener(this)
            }
    }

    // Returning the lazy value means the base class and this class share the same inflated view
    // instance.
    override val mDialogView: View
        get() = mDialogViewLazy

    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        .setView(mDialogView)

    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.error_close_button)
    }

    private val mIcon: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.view_explanation_dialog_icon)
    }


    private val mTitle: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.view_explanation_dialog_title)
    }

    private val mText1: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.view_explanation_dialog_text1)
    }

    private val mText2: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.view_explanation_dialog_text2)
    }


    private val mButtonView: AppCompatButton by lazy {
        mDialogView.findViewById(R.id.error_button)
    }


    fun setDialogIcon(icon: Drawable) {
        mIcon.background = icon
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun setText1(text: String) {
        mText1.visibility = View.VISIBLE
        mText1.text = text
    }

    fun setText2(text: String) {
        mText2.visibility = View.VISIBLE
        mText2.text = text
    }


    // When no callback is given, a tap still dismisses the dialog.
    fun closeClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    fun setButtonText(text: String) {
        mButtonView.visibility = View.VISIBLE
        mButtonView.text = text
    }


    fun buttonClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mButtonView, function)
    }


    // Runs the optional callback, then dismisses the dialog
    private fun setOnClickerListenerToDialog(view: View, function: (() -> Unit)?) {
        // This replaces any earlier listener on the view, so only the callback from the latest
        // call takes effect.
        view.setOnClickListener {
            function?.invoke()
            // The safe call skips dismissal while the base class has no dialog instance.
            mDialog?.dismiss()
        }
    }
}
