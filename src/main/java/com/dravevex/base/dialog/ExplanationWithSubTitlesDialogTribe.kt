/*
 * Shows a full-screen, scrollable explanation dialog with an icon, a title, two subtitled sections
 * of content paragraphs, two bullet lines and bottom text. initView binds every view once from the
 * root it receives, and each setter then writes into one of those views. The setters must run only
 * after initView, because reading an unassigned lateinit field throws
 * UninitializedPropertyAccessException. Each text setter also forces its view to VISIBLE, so a
 * view the layout leaves hidden appears only once it is given text.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class ExplanationWithSubTitlesDialogTribe(context: Context, mLifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(
        context,
        mLifecycle,
        listener = object : IDialogListener {
            /**
             * The base dialog can ask this listener for login state; the answer is read from the
             * SessionManager singleton on every call, not stored.
             */
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }

        }

    ) {

    // Every id that initView looks up must exist in this layout.
    override fun getDialogLayout(): Int = R.layout.view_explanation_with_subtitle_dialog

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle1: AppCompatTextView
    private lateinit var mSubTitle2: AppCompatTextView

    private lateinit var mIcon: AppCompatImageView

    private lateinit var mContent1: AppCompatTextView
    private lateinit var mContent2: AppCompatTextView
    private lateinit var mContent3: AppCompatTextView
    private lateinit var mContent4: AppCompatTextView
    private lateinit var mContent5: AppCompatTextView

    // The bullet lines are separate views from mContent4, so each must be filled on its own;
    // setting content 4 does not show them.
    private lateinit var mContent4BulletText1: AppCompatTextView
    private lateinit var mContent4BulletText2: AppCompatTextView

    private lateinit var mBottomText: AppCompatTextView


    // Only binds references and sets no text or visibility, so whatever the layout declares stays
    // in force until a setter runs.
    override fun initView(view: ViewGroup) {
        mIcon = view.findViewById(R.id.view_explanation_dialog_icon)

        mTitle = view.findViewById(R.id.view_explanation_dialog_title)

        mSubTitle1 = view.findViewById(R.id.view_explanation_dialog_sub_title1)
        mContent1 = view.findViewById(R.id.view_explanation_dialog_content1)
        mContent2 = view.findViewById(R.id.view_explanation_dialog_content2)

        mSubTitle2 = view.findViewById(R.id.view_explanation_dialog_sub_title2)
        mContent3 = view.findViewById(R.id.view_explanation_dialog_content3)
        mContent4 = view.findViewById(R.id.view_explanation_dialog_content4)
        mContent5 = view.findViewById(R.id.view_explanation_dialog_content5)
        mContent4BulletText1 = view.findViewById(R.id.view_explanation_dialog_content4_bullet1_text)
        mContent4BulletText2 = view.findViewById(R.id.view_explanation_dialog_content4_bullet2_text)

        mBottomText = view.findViewById(R.id.view_explanation_dialog_bottom_text)


    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    // The drawable is set as the background rather than the image source, so it is stretched to
    // the view's bounds instead of scaled like an image.
    fun setDialogIcon(icon: Drawable) {
        mIcon.background = icon
    }

    // Unlike setTitle, this setter and those below also set visibility before text, so calling one
    // is enough to reveal its row.
    fun setSubTitle1(subTitle1: String) {
        mSubTitle1.visibility = View.VISIBLE
        mSubTitle1.text = subTitle1
    }

    fun setContent1(content1: String) {
        mContent1.visibility = View.VISIBLE
        mContent1.text = content1
    }

    fun setContent2(content2: String) {
        mContent2.visibility = View.VISIBLE
        mContent2.text = content2
    }

    fun setSubTitle2(subTitle2: String) {
        mSubTitle2.visibility = View.VISIBLE
        mSubTitle2.text = subTitle2
    }

    fun setContent3(content3: String) {
        mContent3.visibility = View.VISIBLE
        mContent3.text = content3
    }

    fun setContent4(content4: String) {
        mContent4.visibility = View.VISIBLE
        mContent4.text = content4
    }

    fun setContent5(content5: String) {
        mContent5.visibility = View.VISIBLE
        mContent5.text = content5
    }

    fun setContent4BulletText1Text(bulletText : String){
        mContent4BulletText1.visibility = View.VISIBLE
        mContent4BulletText1.text = bulletText
    }

    fun setContent4BulletText2Text(bulletText : String){
        mContent4BulletText2.visibility = View.VISIBLE
        mContent4BulletText2.text = bulletText
    }

    // Fills the trailing text at the end of the dialog and reveals it the same way.
    fun setBottomText(bulletText: String) {
        mBottomText.visibility = View.VISIBLE
        mBottomText.text = bulletText
    }


}
