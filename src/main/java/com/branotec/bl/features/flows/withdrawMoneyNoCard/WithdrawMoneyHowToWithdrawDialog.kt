/*
 * Shows a full-screen dialog that explains how to withdraw money without a card. The base dialog
 * gets the layout from getDialogLayout and a listener that reports whether the session is logged
 * in. initView stores the text views in lateinit fields. setDialogTexts then fills them with
 * static texts. Some of those texts have caller values put in by findAndReplace and are set as
 * bold spans. setDialogTexts reads the lateinit fields, so it must run after initView, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.setTextStyledSpan

class WithdrawMoneyHowToWithdrawDialog(context: Context, mLifecycle: Lifecycle) :
        BaseFullScreenDialog(context, mLifecycle, 0, object : IDialogListener {
            /**
             * The answer is read from the SessionManager singleton each time this is called, so it
             * reflects the current session.
             */
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mParagraph1Text: AppCompatTextView
    private lateinit var mParagraph2Text: AppCompatTextView
    private lateinit var mParagraph3Text: AppCompatTextView
    private lateinit var mNote: AppCompatTextView

    override fun getDialogLayout() = R.layout.dialog_withdraw_money_how_to_withdraw

    // Each findViewById must match a view in the layout returned by getDialogLayout.
    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.withdraw_money_dialog_title)
        mParagraph1Text = view.findViewById(R.id.withdraw_money_dialog_paragraph1_text)
        mParagraph2Text = view.findViewById(R.id.withdraw_money_dialog_paragraph2_text)
        mParagraph3Text = view.findViewById(R.id.withdraw_money_dialog_paragraph3_text)
        mNote = view.findViewById(R.id.withdraw_money_dialog_note)
    }

    // The numbers are static text ids resolved by StaticDataManager
    fun setDialogTexts(atmVerificationPassword: String, date: String, endingHour: String) {
        mTitle.text = StaticDataManager.getStaticText(1222)
        // The endingHour value from the caller goes into the note text.
        mNote.text =
            StaticDataManager.getStaticText(1233).findAndReplace(endingHour)
        mParagraph3Text.setTextStyledSpan(
                StaticDataManager.getStaticText(1242),
                StyleType.BOLD
        )
        mParagraph1Text.setTextStyledSpan(
            StaticDataManager.getStaticText(1238),
                StyleType.BOLD
        )
        // Two texts are joined with a newline before styling. The first gets the ATM verification
        // password and the second gets the date, and the bold span is then applied to the combined
        // string.
        mParagraph2Text.setTextStyledSpan(
                StaticDataManager.getStaticText(1249).findAndReplace(atmVerificationPassword
        ) + "\n" + StaticDataManager.getStaticText(1246).findAndReplace(date
        ), StyleType.BOLD
        )


        // The single button only closes the dialog. It passes no result back to the caller.
        setLeftButtonsListener(context.getString(R.string.withdraw_dialog_understood_button)) {
            dismiss()
        }
    }
}
