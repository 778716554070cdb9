/*
 * Shows a full-screen dialog with first-payment grace information: a header, a date row, a second
 * title and four bullet texts. initView binds every view and then calls setData, which fills the
 * texts from GreenStaticDataManager and sets the date row's accessibility description.
 * setSelectedDate and getSelectedDate write and read the shown date text. Both use views bound in
 * initView, so they only work after it has run. The fields are public lateinit, so callers can
 * reach the views directly.
 */
package com.dravevex.features.pointOfSale.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.ExpandableLayoutWithTitle

class FirstPaymentGraceDialog(
    context: Context,
    mLifecycle: Lifecycle
) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener =
    object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }) {
    

    lateinit var mTitle: AppCompatTextView
    lateinit var mDateTitle: AppCompatTextView
    // The date row is public and has no click handling in this class.
    lateinit var mDateButton: ConstraintLayout
    lateinit var mDateText: AppCompatTextView
    lateinit var mSecondTitle: AppCompatTextView
    lateinit var mFirstBulletText: AppCompatTextView
    lateinit var mSecondBulletText: AppCompatTextView
    lateinit var mThirdBulletText: AppCompatTextView
    lateinit var mForthBulletText: AppCompatTextView
    lateinit var mExpandableLayout: ExpandableLayoutWithTitle


    override fun getDialogLayout(): Int {
        return R.layout.first_payment_grace_dialog
    }

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.grace_dialog_upper_grey_header)
        mDateTitle = view.findViewById(R.id.grace_dialog_date_title)
        mDateButton = view.findViewById(R.id.grace_dialog_date_wrapper)
        mDateText = view.findViewById(R.id.grace_dialog_date)
        mSecondTitle = view.findViewById(R.id.grace_dialog_second_title)
        mFirstBulletText = view.findViewById(R.id.grace_dialog_first_bullet_text)
        mSecondBulletText = view.findViewById(R.id.grace_dialog_second_bullet_text)
        mThirdBulletText = view.findViewById(R.id.grace_dialog_third_bullet_text)
        mForthBulletText = view.findViewById(R.id.grace_dialog_forth_bullet_text)
        mExpandableLayout = view.findViewById(R.id.grace_dialog_ex_expandable)

        // Must come after the findViewById calls, because setData writes to these lateinit fields,
        // and reading one earlier throws UninitializedPropertyAccessException.
        setData()


    }

    private fun setData(){
        mTitle.text = GreenStaticDataManager.getStaticText(646)

        mDateTitle.text = GreenStaticDataManager.getStaticText(647)

        mSecondTitle.text = GreenStaticDataManager.getStaticText(648)
        mFirstBulletText.text = GreenStaticDataManager.getStaticText(649)

        mSecondBulletText.text = GreenStaticDataManager.getStaticText(650)

        mThirdBulletText.text = GreenStaticDataManager.getStaticText(917)

        mForthBulletText.text = GreenStaticDataManager.getStaticText(936)

        // Joins the static text and the string resource directly, with nothing inserted between
        // them.
        mDateButton.contentDescription = GreenStaticDataManager.getStaticText(31) + mDateButton.context.getString(R.string.accessibility_calculation_cal)

    }

    fun setSelectedDate(firstDate: String){
        mDateText.text = firstDate
    }

    // Returns what the date view currently shows: the last value passed to setSelectedDate, or the
    // layout's initial text if it was never called.
    fun getSelectedDate() : String{
        return mDateText.text.toString()
    }



}
