/*
 * Shows a full-screen explanation dialog with a title, bold-styled text, an optional comment block
 * and a button that closes it. The base class receives the layout resource and an inline listener
 * that reports login state from SessionManager. initView binds the views from that layout. Every
 * setter writes into those lateinit views, so none can be used before initView has run.
 */
package com.branotec.bl.features.common.dialogs.base

import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.branotec.bl.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible

class ScrollableExplanationDialog(
    context: Context,
    mLifecycle: Lifecycle,
) : BaseFullScreenDialog(
    context,
    mLifecycle,
    listener = object : IDialogListener{
        /**
         * Login state is read from the session singleton on each call rather than captured at
         * construction.
         */
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    })
{

    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mText: AppCompatTextView
    private lateinit var mCommentLayout: ConstraintLayout
    private lateinit var mCommentText: AppCompatTextView

    override fun getDialogLayout() = R.layout.view_scrollable_explanation_dialog

    override fun initView(view: ViewGroup) {
        with(view){
            mIcon = findViewById(R.id.view_scrollable_explanation_dialog_icon)
            mTitle = findViewById(R.id.view_scrollable_explanation_dialog_title)
            mText = findViewById(R.id.view_scrollable_explanation_dialog_text)
            mCommentLayout = findViewById(R.id.view_scrollable_explanation_dialog_comment)
            mCommentText = findViewById(R.id.view_scrollable_explanation_dialog_comment_text)
        }
    }

    fun setDialogTitle(title: String) {
        mTitle.text = title
    }

    // The text view is made visible only when text is set, so without this call it keeps the
    // visibility given in the layout.
    fun setDialogText(text: String) {
        mText.visible()
        mText.setTextStyledSpan(text, StyleType.BOLD)
    }

    fun setDialogTexts(title: String, text: String){
        setDialogTitle(title)
        setDialogText(text)
    }

    // The comment block is shown only by this call; otherwise its visibility stays as in the
    // layout.
    fun setCommentText(text: String) {
        mCommentLayout.visible()
        mCommentText.text = text
    }

    // Uses the base class's left-button slot; tapping it just dismisses the dialog and runs no
    // other callback.
    fun setCloseButton(buttonText: String) {
        setLeftButtonsListener(buttonText) {
            dismiss()
        }
    }
}
