/*
 * Shows a full-screen scrollable dialog with an icon, a title and up to four text rows, and
 * reveals a row only when its setter is called. The base dialog gets a listener that answers its
 * login question from the SessionManager singleton. initView binds the six views from the layout,
 * and every setter writes to those bound views, so initView must run before any setter is used.
 */
package com.velvitra.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.velvitra.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class CreditCardExplanationDialogTribeTextsOnly(context: Context , mLifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(
        context,
        mLifecycle,
        listener = object : IDialogListener {
            /**
             * The login state is read from SessionManager on each call rather than stored, so it
             * follows logins and logouts made after the dialog is built.
             */
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        }
    ) {


    // These lateinit fields are set only in initView, and a setter called before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mText3: AppCompatTextView
    private lateinit var mText4: AppCompatTextView

    override fun getDialogLayout() = R.layout.credit_card_view_explanation_dialog_tribe_texts_only

    override fun initView(view: ViewGroup) {
        mIcon = view.findViewById(R.id.view_explanation_list_dialog_icon)
        mTitle = view.findViewById(R.id.view_explanation_list_dialog_title)
        mText1 = view.findViewById(R.id.view_explanation_list_dialog_text1)
        mText2 = view.findViewById(R.id.view_explanation_list_dialog_text2)
        mText3 = view.findViewById(R.id.view_explanation_list_dialog_text3)
        mText4 = view.findViewById(R.id.view_explanation_list_dialog_text4)

    }

    // The drawable is set as the background rather than the image source, so it is stretched to
    // the view's bounds.
    fun setDialogIcon(icon: Drawable) {
        mIcon.background = icon
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun setText1(title: String) {
        // The row is made visible before its text is set, and rows whose setter is never called
        // keep the visibility the layout gives them.
        mText1.visibility = View.VISIBLE
        mText1.text = title
    }

    fun setText2(title: String) {
        mText2.visibility = View.VISIBLE
        mText2.text = title
    }

    fun setText3(title: String) {
        mText3.visibility = View.VISIBLE
        mText3.text = title
    }

    fun setText4(title: String) {
        mText4.visibility = View.VISIBLE
        mText4.text = title
    }

}
