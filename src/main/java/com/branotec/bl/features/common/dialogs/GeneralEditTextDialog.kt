/*
 * Shows a full-screen dialog with a title and one text field, built on BaseFullScreenDialog, which
 * supplies the window, the close button and the mComposites subscription list. initView assigns
 * the lateinit views, so setTitle, setEditText and getNicknameText must only run after it.
 * setEditText fills the field, opens the keyboard once the field is laid out and sets the length
 * limit. Both ways of closing, the close button and hideKeyboardAndDismissDialog, hide the
 * keyboard before dismissing.
 */
package com.branotec.bl.features.common.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import java.util.concurrent.TimeUnit

class GeneralEditTextDialog(context: Context, mLifecycle : Lifecycle) : BaseFullScreenDialog(context, mLifecycle ,
    listener = object : IDialogListener {
        /**
         * The base dialog gets the logged-in state from the SessionManager singleton.
         */
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }) {


    override fun getDialogLayout() = R.layout.dialog_general_edit_text
    private lateinit var mDialogTitle: AppCompatTextView
    private lateinit var mDialogEditText: BaseEditText
    private var mBottomText = ""

    override fun initView(view: ViewGroup) {
        mDialogTitle = view.findViewById(R.id.dialog_general_edit_text_title)
        mDialogEditText = view.findViewById(R.id.dialog_general_edit_text)

        val window = window?.decorView
        window?.fitsSystemWindows = true
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus and
        // work with the soft keyboard, and ADJUST_RESIZE shrinks the layout so the keyboard does
        // not cover the field.
        getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)


        getWindow()?.setBackgroundDrawableResource(R.color.black_graish_2)

        // The description is set again inside the block posted by setEditText.
        closeButton?.contentDescription = ""
    }

    fun setTitle(title: String) {
        mDialogTitle.text = title
        // Drops the first six characters of the title; a title shorter than six characters gives
        // an empty text.
        mDialogEditText.setAdditionalAccessibilityText(title.drop(6))
    }

    fun getNicknameText() = mDialogEditText.text

    @SuppressLint("CheckResult")
    fun setEditText(bottomText: String, text: String = "") {
        mBottomText = bottomText

        mDialogEditText.bottomText = bottomText
        mDialogEditText.mEditText.setText(text)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            mDialogTitle.isAccessibilityHeading = true

        // Posted so that it runs after the field is laid out; the keyboard and caret are handled
        // only once the view is attached.
        mDialogEditText.post {
            context?.let {
                it.showKeyboard(mDialogEditText.mEditText)
            }

            mDialogEditText.mEditText.setSelection(text.length)

            closeButton?.contentDescription = context.getString(R.string.accessibility_close)
        }

        // The limit is 25 characters unless the preset text is longer. For example, a 30-character
        // text gets a limit of 30, so it is not cut, and the limit drops back to 25 when the
        // field's clear event fires.
        if (text.length > 25) {
            handleFilters(text.length)
            mComposites.add(mDialogEditText.onClearEvent.subscribe {
                handleFilters(25)
            })
        } else
            handleFilters(25)
        // The caret is placed at the end right away, and again in the posted block after layout.
        mDialogEditText.mEditText.setSelection(text.length)

    }

    // i is the maximum length, and the special-character filter is always passed along with it.
    private fun handleFilters(i: Int) {
        mDialogEditText.setFilter(
            arrayOf(
                FilterTypes.DisableSpecialCharsFilter,
                FilterTypes.LengthFilter(i)
            )
        )
    }

    fun hideKeyboardAndDismissDialog(){
        hideKeyboard(context, mDialogEditText)
        dismiss()
    }

    // throttleFirst ignores taps for 1000 ms after the first one, so a burst of taps dismisses the
    // dialog only once.
    override fun setCloseButtonLogic() {
        closeButton?.let { closeBtn ->
            mComposites.add(RxView.clicks(closeBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    hideKeyboard(context, closeButton)
                    dismiss()
                }
            )
        }
    }
}
