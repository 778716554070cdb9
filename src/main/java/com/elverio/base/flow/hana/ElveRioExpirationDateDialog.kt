/*
 * Shows a full-screen dialog where the user picks one of two options for an expiration date, and
 * for option 2 a date from a calendar picker. initView binds the views once. setNewDeal must come
 * after it: it fills the texts from static text ids and installs the radio and cover click
 * listeners, each capturing the newDeal flag. When newDeal is true, a second block of the same
 * shape is shown and validated too. The right button dismisses only when every checked option 2
 * has a date, and the caller then reads the dates as ints through the collectData methods, which
 * return 0 when no date is set.
 */
package com.elverio.base.flow.hana

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.elverio.R
import com.elverio.base.flow.helpers.ElveRioTimeUtils
import com.elverio.staticloader.ElveRioStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog

/**
 * The Lifecycle given here goes to the base dialog and to every DateCalenderDialog this class
 * opens.
 */
class ElveRioExpirationDateDialog(
    context: Context, mLifecycle: Lifecycle
) : BaseFullScreenScrollableDialog(
    context, mLifecycle, listener = object : IDialogListener {
        /**
         * Answers the base dialog's logged-in check from the SessionManager singleton.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }
) {
    // Lower bound and start date of the bounded picker used in new-deal mode, as today's date in
    // yyyyMMdd, computed once when the dialog is built.
    private var mMinInputDate = todayDate("yyyyMMdd")
    // Upper bound for the same picker, from futureOrPastDate with an offset of 60 in yyyyMMdd; the
    // picker opened for an old deal is given neither bound.
    private var mMaxInputDate = String().futureOrPastDate("yyyyMMdd", 60)
    private lateinit var mExpirationDateTitle: AppCompatTextView
    private lateinit var mExpirationDateSubTitle: AppCompatTextView
    private lateinit var mRadioButton1: AppCompatRadioButton
    private lateinit var mRadioButton2: AppCompatRadioButton
    private lateinit var mRadioButtonTitle1: AppCompatTextView
    private lateinit var mRadioButtonTitle2: AppCompatTextView
    private lateinit var mExpirationDateLayout: ConstraintLayout
    // Holds the picked date as dd.MM.yy text; the collectData methods parse it back with that same
    // pattern, so the display pattern and theirs must change together.
    internal lateinit var mExecutedCreditCalendarEditText: BaseEditText
    // Tap target over the edit text: the picker opens from this view, and its contentDescription
    // is set to carry the selected date for accessibility.
    internal lateinit var mExecutedCreditCalendarEditTextCover: View

    // Second block, made visible only when setNewDeal gets true; its fields mirror the first block
    // and feed collectDataRequestConsentExpirationDate.
    private lateinit var mNewDealLayout: View
    private lateinit var mNewDealExpirationDateSubTitle: AppCompatTextView
    private lateinit var mNewDealRadioButton1: AppCompatRadioButton
    private lateinit var mNewDealRadioButton2: AppCompatRadioButton
    private lateinit var mNewDealRadioButtonTitle1: AppCompatTextView
    private lateinit var mNewDealRadioButtonTitle2: AppCompatTextView
    private lateinit var mNewDealExpirationDateLayout: ConstraintLayout
    internal lateinit var mNewDealExecutedCreditCalendarEditText: BaseEditText
    internal lateinit var mNewDealExecutedCreditCalendarEditTextCover: View

    override fun getDialogLayout(): Int {
        return R.layout.credit_data_law_expiration_date_dialog_layout
    }

    // Sets only texts that do not depend on the deal type, such as option-2 title 979 and hint
    // 980, and hides the clear button in both date fields.
    override fun initView(view: ViewGroup) {
        mExpirationDateTitle = view.findViewById(R.id.expiration_date_title)
        mExpirationDateSubTitle = view.findViewById(R.id.expiration_date_sub_title)
        mRadioButton1 = view.findViewById(R.id.radio1_option)
        mRadioButton2 = view.findViewById(R.id.radio2_option)
        mRadioButtonTitle1 = view.findViewById(R.id.radio1_option_title)
        mRadioButtonTitle2 = view.findViewById(R.id.radio2_option_title)
        mRadioButtonTitle2.text = ElveRioStaticDataManager.getStaticText(979)
        mRadioButton2.contentDescription = context.getString(R.string.accessibility_partial_repayment_list2) +
                ElveRioStaticDataManager.getStaticText(979)
        mExpirationDateLayout = view.findViewById(R.id.expiration_date_first)
        mExecutedCreditCalendarEditText = view.findViewById(R.id.credit_calendar_edit_text_executed)
        mExecutedCreditCalendarEditText.hint = ElveRioStaticDataManager.getStaticText(980)
        mExecutedCreditCalendarEditText.showClearBtn(false)
        mExecutedCreditCalendarEditTextCover = view.findViewById(R.id.credit_calendar_edit_text_cover_executed)

        mNewDealLayout = view.findViewById(R.id.new_deals_view)
        mNewDealExpirationDateSubTitle = view.findViewById(R.id.expiration_date_new_deal_sub_title)
        mNewDealRadioButton1 = view.findViewById(R.id.radio1_option_new_deal)
        mNewDealRadioButton2 = view.findViewById(R.id.radio2_option_new_deal)
        mNewDealRadioButtonTitle1 = view.findViewById(R.id.radio1_option_title_new_deal)
        mNewDealRadioButtonTitle2 = view.findViewById(R.id.radio2_option_title_new_deal)
        mNewDealExpirationDateLayout = view.findViewById(R.id.expiration_date_first_new_deal)
        mNewDealExecutedCreditCalendarEditText =
            view.findViewById(R.id.credit_calendar_edit_text_executed_new_deal)
        mNewDealExecutedCreditCalendarEditText.hint =
            ElveRioStaticDataManager.getStaticText(980)
        mNewDealExecutedCreditCalendarEditText.showClearBtn(false)
        mNewDealExecutedCreditCalendarEditTextCover =
            view.findViewById(R.id.credit_calendar_edit_text_cover_executed_new_deal)
    }

    // Must run after initView, because it writes to the lateinit views. date is expected as
    // yyyyMMdd and is used only in new-deal mode. Calling it again replaces the click listeners,
    // since setOnClickListener keeps only the last one.
    fun setNewDeal(newDeal: Boolean, date: String) {
        if (newDeal) {
            mExpirationDateTitle.text = ElveRioStaticDataManager.getStaticText(969)
            mExpirationDateSubTitle.text = ElveRioStaticDataManager.getStaticText(987)
            mRadioButtonTitle1.text = ElveRioStaticDataManager.getStaticText(978)
            mRadioButton1.contentDescription = context.getString(R.string.accessibility_partial_repayment_list1) +
                    ElveRioStaticDataManager.getStaticText(978)

            mNewDealLayout.visibility = View.VISIBLE
            mNewDealExpirationDateSubTitle.text =
                ElveRioStaticDataManager.getStaticText(985)
            // Static text 986 goes through findAndReplace with the date reformatted from yyyyMMdd
            // to dd.MM.yyyy, e.g. 20240305 becomes 05.03.2024.
            mNewDealRadioButtonTitle1.text =
                ElveRioStaticDataManager.getStaticText(986).findAndReplace(
                    ElveRioTimeUtils().convertDateFormat(
                        date,
                        "yyyyMMdd",
                        "dd.MM.yyyy"
                    )
                )
                    mNewDealRadioButtonTitle2.text =
                        ElveRioStaticDataManager.getStaticText(979)
                    mNewDealRadioButton1.contentDescription =
                        context.getString(R.string.accessibility_partial_repayment_list1) +
                        ElveRioStaticDataManager.getStaticText(986)
                    mNewDealRadioButton2.contentDescription =
                        context.getString(R.string.accessibility_partial_repayment_list2) +
                        ElveRioStaticDataManager.getStaticText(979)
                    // The two radio buttons are toggled by hand here. Option 1 also wipes the
                    // error and the date, so collectDataRequestConsentExpirationDate returns 0
                    // afterwards.
                    mNewDealRadioButton1.setOnClickListener {
                        mNewDealRadioButton2.isChecked = false
                        mNewDealRadioButton1.isChecked = true
                        mNewDealExecutedCreditCalendarEditText.error = ""
                        mNewDealExecutedCreditCalendarEditText.text = ""
                        mNewDealExpirationDateLayout.visibility = View.GONE
                    }
                    mNewDealRadioButton2.setOnClickListener {
                        mNewDealRadioButton1.isChecked = false
                        mNewDealRadioButton2.isChecked = true
                        mNewDealExpirationDateLayout.visibility = View.VISIBLE
                        // The cover gets its listener only once option 2 is clicked, and each
                        // click sets it again; the picker spans today to the max date and opens on
                        // today.
                        mNewDealExecutedCreditCalendarEditTextCover.setOnClickListener {
                            DateCalenderDialog(mLifecycle).show(
                                context,
                                mMinInputDate,
                                "yyyyMMdd",
                                mMaxInputDate,
                                "yyyyMMdd",
                                mMinInputDate
                            ) {
                                // The picker hands back dd.MM.yyyy and the field keeps dd.MM.yy,
                                // e.g. 05.03.2024 is shown as 05.03.24.
                                mNewDealExecutedCreditCalendarEditText.text =
                                    dateFormat(it, "dd.MM.yyyy", "dd.MM.yy")
                                mNewDealExecutedCreditCalendarEditText.showClearBtn(false)
                                if (newDeal) {
                                    mNewDealExecutedCreditCalendarEditTextCover.contentDescription = context.getString(
                                        R.string.accessibility_date_selected_new_deal) +
                                            dateFormat(it, "dd.MM.yyyy", "dd.MM.yy")
                                } else {
                                    mNewDealExecutedCreditCalendarEditTextCover.contentDescription = context.getString(
                                        R.string.accessibility_date_selected_old_deal) +
                                            dateFormat(it, "dd.MM.yyyy", "dd.MM.yy")
                                }
                            }
                        }
                    }
        } else {
            mExpirationDateTitle.text = ElveRioStaticDataManager.getStaticText(970)
            mExpirationDateSubTitle.text = ElveRioStaticDataManager.getStaticText(972)
            mRadioButtonTitle1.text = ElveRioStaticDataManager.getStaticText(983)
            mRadioButton1.contentDescription = context.getString(R.string.accessibility_partial_repayment_list1) +
                    ElveRioStaticDataManager.getStaticText(983)
        }
        // These main-block listeners are set for both deal types, after the branch, and all of
        // them see the same captured newDeal.
        mRadioButton1.setOnClickListener {
            mRadioButton2.isChecked = false
            mRadioButton1.isChecked = true
            mExpirationDateLayout.visibility = View.GONE
            // Hiding the date row also clears its text, so the collectData methods return no date
            // after switching back to option 1.
            mExecutedCreditCalendarEditText.error = ""
            mExecutedCreditCalendarEditText.text = ""
        }
        mRadioButton2.setOnClickListener {
            mRadioButton1.isChecked = false
            mRadioButton2.isChecked = true
            mExpirationDateLayout.visibility = View.VISIBLE
            mExecutedCreditCalendarEditTextCover.setOnClickListener {
                // New deals get the bounded picker; otherwise the plain picker opens with no min,
                // max or start date passed, and the return keeps only one picker from opening.
                if (newDeal) {
                    DateCalenderDialog(mLifecycle).show(
                        context,
                        mMinInputDate,
                        "yyyyMMdd",
                        mMaxInputDate,
                        "yyyyMMdd",
                        mMinInputDate
                    ) {
                        mExecutedCreditCalendarEditText.text = dateFormat(it, "dd.MM.yyyy", "dd.MM.yy")
                        mExecutedCreditCalendarEditText.showClearBtn(false)
                        mExecutedCreditCalendarEditTextCover.contentDescription = context.getString(
                            R.string.accessibility_date_selected_new_deal) +
                                dateFormat(it, "dd.MM.yyyy", "dd.MM.yy")
                    }
                    return@setOnClickListener
                }
                DateCalenderDialog(mLifecycle).show(context) {
                    mExecutedCreditCalendarEditText.text = dateFormat(it, "dd.MM.yyyy", "dd.MM.yy")
                    mExecutedCreditCalendarEditText.showClearBtn( false)
                    mExecutedCreditCalendarEditTextCover.contentDescription = context.getString(
                        R.string.accessibility_date_selected_old_deal) +
                            dateFormat(it, "dd.MM.yyyy", "dd.MM.yy")
                }
            }

        }
        // The confirm button is labelled with static text 331. The main block is checked first,
        // then, in new-deal mode, the second block; the first missing date found gets error 981
        // and the dialog stays open.
        setRightButtonsListener(
            ElveRioStaticDataManager.getStaticText(331),
        ) {
            // A checked option 2 whose text is null or of length 0 counts as missing; option 1
            // needs no date.
            if (mRadioButton2.isChecked && (mExecutedCreditCalendarEditText.text == null || mExecutedCreditCalendarEditText.text?.length == 0)) {
                mExecutedCreditCalendarEditText.error =
                    ElveRioStaticDataManager.getStaticText(981)
                // Focus moves to the cover, the view that opens the picker.
                mExecutedCreditCalendarEditTextCover.requestFocus()
                return@setRightButtonsListener
            }
            if (newDeal) {
                if (mNewDealRadioButton2.isChecked && (mNewDealExecutedCreditCalendarEditText.text == null || mNewDealExecutedCreditCalendarEditText.text?.length == 0)) {
                    mNewDealExecutedCreditCalendarEditText.error =
                        ElveRioStaticDataManager.getStaticText(981)
                    mNewDealExecutedCreditCalendarEditText.requestFocus()
                    return@setRightButtonsListener
                }
            }

            // Reached only when every checked option 2 has a date; the caller reads the results
            // afterwards through the collectData methods.
            this.dismiss()
        }
    }

    // Returns 0 when no date is set, else the field text parsed as dd.MM.yy with yyyyMMdd as the
    // target pattern, so 05.03.24 is read as day 05, month 03, year 24.
    fun collectDataOldCalendar(): Int {
        if (mExecutedCreditCalendarEditText.text == null || mExecutedCreditCalendarEditText.text?.length == 0) {
            return 0
        }
        return ElveRioTimeUtils().convertDateToInt(
            mExecutedCreditCalendarEditText.text,
            "dd.MM.yy",
            "yyyyMMdd"
        )
    }

    // Reads the same main-block field with the same patterns as collectDataOldCalendar, so both
    // give the same result for any text.
    fun collectDataCalendar(): Int {
        if (mExecutedCreditCalendarEditText.text == null || mExecutedCreditCalendarEditText.text?.length == 0) {
            return 0
        }
        return ElveRioTimeUtils().convertDateToInt(
            mExecutedCreditCalendarEditText.text,
            "dd.MM.yy",
            "yyyyMMdd"
        )
    }


    // Uses the same parsing on the second block; its field is written only by listeners set in
    // new-deal mode, and the method returns 0 while it is empty.
    fun collectDataRequestConsentExpirationDate(): Int {
        if (mNewDealExecutedCreditCalendarEditText.text == null || mNewDealExecutedCreditCalendarEditText.text?.length == 0) {
            return 0
        }
        return ElveRioTimeUtils().convertDateToInt(
            mNewDealExecutedCreditCalendarEditText.text,
            "dd.MM.yy",
            "yyyyMMdd"
        )
    }
}
