/*
 * Builds a full-screen scrollable explanation dialog with an icon, a title, a subtitle and six
 * numbered bullet rows, each row pairing a bullet image with a text view. The base class gets the
 * layout id from getDialogLayout and a view group in initView, where every view field is bound
 * once; the public setters then fill in the content. All setters touch lateinit fields, so they
 * must run only after initView, or Kotlin throws UninitializedPropertyAccessException. Callers
 * choose which rows to fill by which setTextN methods they call.
 */
package com.velvitra.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle

import com.velvitra.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

class OrderCreditCardExplanationDialogBulletTexts(context: Context, mLifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
        /**
         * The logged-in query is answered by reading the SessionManager singleton each time it is
         * asked, so the answer follows the current session rather than the state at construction.
         */
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn

         }) {

    // These fields stay unassigned until initView runs; rows are indexed 1 to 6, and mTextN and
    // mBulletN with the same N belong to the same row.
    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubtitle: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mText3: AppCompatTextView
    private lateinit var mText4: AppCompatTextView
    private lateinit var mText5: AppCompatTextView
    private lateinit var mText6: AppCompatTextView
    private lateinit var mBullet1: ImageView
    private lateinit var mBullet2: ImageView
    private lateinit var mBullet3: ImageView
    private lateinit var mBullet4: ImageView
    private lateinit var mBullet5: ImageView
    private lateinit var mBullet6: ImageView



    override fun getDialogLayout() = R.layout.order_credit_card_lobby_explanation_dialog_bullet_texts

    // Every id looked up here must exist in the layout returned by getDialogLayout, used exactly
    // as spelled.
    override fun initView(view: ViewGroup) {
        mIcon = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_icon)
        mTitle = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_title)
        mSubtitle = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_subtitle)
        mText1 = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text1)
        mText2 = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text2)
        mText3 = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text3)
        mText4 = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text4)
        mText5 = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text5)
        mText6 = view.findViewById(R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text6)
        mBullet1 = view.findViewById(R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon1)
        mBullet2 = view.findViewById(R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon2)
        mBullet3 = view.findViewById(R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon3)
        mBullet4 = view.findViewById(R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon4)
        mBullet5 = view.findViewById(R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon5)
        mBullet6 = view.findViewById(R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon6)

    }

    // The drawable becomes the view's background rather than its image source, so it replaces any
    // background set in the layout and is stretched to the view bounds.
    fun setDialogIcon(icon: Drawable) {
        mIcon.background = icon
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    // Calls visible() on the subtitle before setting its text; nothing here reverses that, so a
    // later call only replaces the text.
    fun setSubtitle(title: String) {
        mSubtitle.visible()
        mSubtitle.text = title
    }

    // For example, setText1("A") passes both mBullet1 and mText1 through visible() and then sets
    // "A"; setText2 to setText6 repeat this for their own rows, and rows never called are left as
    // the layout defines them.
    fun setText1(title: String) {
        mBullet1.visible()
        mText1.visible()
        mText1.text = title
    }

    fun setText2(title: String) {
        mBullet2.visible()
        mText2.visible()
        mText2.text = title
    }

    fun setText3(title: String) {
        mBullet3.visible()
        mText3.visible()
        mText3.text = title
    }

    fun setText4(title: String) {
        mBullet4.visible()
        mText4.visible()
        mText4.text = title
    }

    fun setText5(title: String) {
        mBullet5.visible()
        mText5.visible()
        mText5.text = title
    }
    // This is the last row; it follows the same steps as setText1 but touches only mBullet6 and
    // mText6.
    fun setText6(title: String) {
        mBullet6.visible()
        mText6.visible()
        mText6.text = title
    }
}
