/*
 * Shows a full-screen dialog where the user picks one of two options for an expiration date and,
 * with the second option, a date from a calendar; for a new deal a second, independent option pair
 * and date row is shown too. initView binds the views and sets the texts shared by both modes.
 * setNewDeal must then be called to set mode-specific texts, restore earlier choices from yyyyMMdd
 * integers, and wire every click listener, including the left button that validates before calling
 * onButtonClicked and dismissing. Callers then read the outcome through the collect methods, which
 * return a yyyyMMdd integer or 0, and through the two selection queries.
 */
package com.dravevex.common.dialog.newChanna

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.DateCalenderDialog

/**
 * onButtonClicked runs only after the left button's validation passes, just before dismiss; the
 * anonymous listener reports login state to the base dialog from SessionManager.
 */
class ChannaExpirationDateDialog(context: Context, mLifecycle: Lifecycle, private val onButtonClicked: () -> Unit) :
    BaseFullScreenScrollableDialog(context, mLifecycle,
        listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn() =
                SessionManager.getInstance().isLoggedIn
        }) {
    private lateinit var mRadioButton1: AppCompatRadioButton
    private lateinit var mRadioButton2: AppCompatRadioButton
    private lateinit var mRadioButtonTitle1: AppCompatTextView
    private lateinit var mRadioButtonTitle2: AppCompatTextView
    private lateinit var mExpirationDateTitle: AppCompatTextView
    private lateinit var mExpirationDateSubTitle: AppCompatTextView

    // Looked up from the dialog root, not from firstValidityLayout, so hiding that layout does not
    // hide this error; the option-1 click handler clears its text for that reason.
    internal lateinit var firstValidityErrorTv: AppCompatTextView

    internal lateinit var firstValidityDateTv: AppCompatTextView
    private lateinit var firstValidityDivider: View
    private lateinit var firstValidityLayout: LinearLayout
    internal lateinit var firstValidityTitleTv: AppCompatTextView

    // Range handed to the new-deal calendar, both as yyyyMMdd strings; they are computed once when
    // the dialog object is created, and mMinInputDate is also passed as the picker's last
    // argument.
    private var mMaxInputDate: String = "".futureOrPastDate("yyyyMMdd", 60)
    private var mMinInputDate: String = todayDate("yyyyMMdd")

    private lateinit var mNewDealLayout: View

    private lateinit var mNewDealExpirationDateSubTitle: AppCompatTextView
    private lateinit var mNewDealRadioButton1: AppCompatRadioButton
    private lateinit var mNewDealRadioButton2: AppCompatRadioButton
    private lateinit var mNewDealRadioButtonTitle1: AppCompatTextView
    private lateinit var mNewDealRadioButtonTitle2: AppCompatTextView

    internal lateinit var secondValidityDateTv: AppCompatTextView
    private lateinit var secondValidityDivider: View
    internal lateinit var secondValidityErrorTv: AppCompatTextView
    internal lateinit var secondValidityLayout: LinearLayout
    internal lateinit var secondValidityTitleTv: AppCompatTextView

    override fun getDialogLayout() = R.layout.expiration_date_dialog_layout

    // Every lateinit view used by setNewDeal and the collect methods is assigned here, so calling
    // them before this runs throws UninitializedPropertyAccessException.
    override fun initView(view: ViewGroup) = with(view) {
        mExpirationDateTitle = findViewById(R.id.expiration_date_title)
        ViewCompat.setAccessibilityHeading(mExpirationDateTitle, true)
        mExpirationDateSubTitle = findViewById(R.id.expiration_date_sub_title)

        mRadioButton1 = findViewById(R.id.radio1_option)
        mRadioButton2 = findViewById(R.id.radio2_option)
        mRadioButtonTitle1 = findViewById(R.id.radio1_option_title)
        mRadioButtonTitle2 = findViewById(R.id.radio2_option_title)

        // The second option's title and spoken label are the same in both modes, so they are set
        // once here; the first option's text depends on the mode and is set in setNewDeal.
        mRadioButtonTitle2.text = GreenStaticDataManager.getStaticText(979)
        mRadioButton2.contentDescription =
            this@ChannaExpirationDateDialog.context.getString(R.string.accessibility_partial_repayment_list2) +
                    GreenStaticDataManager.getStaticText(979)

        // Both date rows include children with the same ids, so each child lookup is scoped to its
        // own container to get the right instance.
        firstValidityLayout = findViewById(R.id.expiration_date_first)
        firstValidityTitleTv = firstValidityLayout.findViewById(R.id.validity_title_tv)
        firstValidityDateTv = firstValidityLayout.findViewById(R.id.validity_tv)
        firstValidityDivider = firstValidityLayout.findViewById(R.id.validity_divider)
        firstValidityErrorTv = findViewById(R.id.credit_calendar_tv_executed_error)

        mNewDealLayout = findViewById(R.id.new_deals_view)
        mNewDealExpirationDateSubTitle = findViewById(R.id.expiration_date_new_deal_sub_title)
        mNewDealRadioButton1 = findViewById(R.id.radio1_option_new_deal)
        mNewDealRadioButton2 = findViewById(R.id.radio2_option_new_deal)

        mNewDealRadioButtonTitle1 = findViewById(R.id.radio1_option_title_new_deal)
        mNewDealRadioButtonTitle2 = findViewById(R.id.radio2_option_title_new_deal)

        // The second date row sits inside mNewDealLayout, and unlike the first row its error view
        // is inside the row, so hiding the row also hides its error.
        secondValidityLayout = mNewDealLayout.findViewById(R.id.expiration_date)
        secondValidityTitleTv = secondValidityLayout.findViewById(R.id.validity_title_tv)
        secondValidityDateTv = secondValidityLayout.findViewById(R.id.validity_tv)
        secondValidityDivider = secondValidityLayout.findViewById(R.id.validity_divider)
        secondValidityErrorTv = secondValidityLayout.findViewById(R.id.credit_calendar_tv_executed_error)

        // Both rows show static text 980 as their title and also as the hint shown while no date
        // is chosen.
        firstValidityTitleTv.text = GreenStaticDataManager.getStaticText(980)
        firstValidityDateTv.hint = GreenStaticDataManager.getStaticText(980)
        secondValidityTitleTv.text = GreenStaticDataManager.getStaticText(980)
        secondValidityDateTv.hint = GreenStaticDataManager.getStaticText(980)
    }

    // date is a yyyyMMdd string shown as dd.MM.yyyy inside the new-deal option title; the two Int
    // arguments are earlier picks as yyyyMMdd numbers, where 0 means none, and they are restored
    // only if the matching flag is true. setOnClickListener replaces any earlier listener, so
    // calling this again rewires the views instead of stacking handlers.
    fun setNewDeal(
        isNewDeal: Boolean,
        date: String,
        isFirstSelected: Boolean,
        isNewDealSelected: Boolean,
        firstValidityNumbData: Int,
        firstValidityNumbNewDealData: Int
    ) {
        GreenStaticDataManager.apply {
            if (isNewDeal) {
                mExpirationDateTitle.text = getStaticText(969)
                mExpirationDateSubTitle.text = getStaticText(987)
                mRadioButtonTitle1.text = getStaticText(978)
                mRadioButton1.contentDescription =
                    context.getString(R.string.accessibility_partial_repayment_list1) +
                            getStaticText(978)
                mNewDealLayout.visibility = View.VISIBLE
                mNewDealExpirationDateSubTitle.text = getStaticText(985)
                mNewDealRadioButtonTitle1.text =
                    getStaticText(986).findAndReplace(
                        CreditTimeUtils().convertDateFormat(
                            date,
                            "yyyyMMdd",
                            "dd.MM.yyyy"
                        )
                    )
                mNewDealRadioButtonTitle2.text = getStaticText(979)

                mNewDealRadioButton1.contentDescription =
                    context.getString(R.string.accessibility_partial_repayment_list1) +
                            getStaticText(986).findAndReplace(
                                CreditTimeUtils().convertDateFormat(
                                    date,
                                    "yyyyMMdd",
                                    "dd.MM.yyyy"
                                )
                            )
                mNewDealRadioButton2.contentDescription =
                    context.getString(R.string.accessibility_partial_repayment_list2) +
                            getStaticText(979)

                // The two new-deal options are kept mutually exclusive by hand; choosing option 1
                // hides the date row and clears its error but leaves the picked date text in
                // place, which collectDataRequestConsentExpirationDate then ignores because it
                // also checks mNewDealRadioButton2.
                mNewDealRadioButton1.setOnClickListener {
                    mNewDealRadioButton2.isChecked = false
                    mNewDealRadioButton1.isChecked = true
                    secondValidityErrorTv.text = ""
                    secondValidityLayout.visibility = View.GONE
                }

                mNewDealRadioButton2.setOnClickListener {
                    mNewDealRadioButton1.isChecked = false
                    mNewDealRadioButton2.isChecked = true
                    secondValidityLayout.visibility = View.VISIBLE
                }

                secondValidityDateTv.contentDescription =
                    getStaticText(980) +
                            context.getString(R.string.accessibility_date_selected_new_transaction_non_execution) +
                            context.getString(R.string.accessibility_calculation_cal)

                // The picked value is written straight into secondValidityDateTv, and
                // collectDataRequestConsentExpirationDate later parses that text as dd.MM.yyyy, so
                // the picker's output must use that format.
                secondValidityLayout.setOnClickListener {
                    DateCalenderDialog(
                        mLifecycle
                    ).show(context, mMinInputDate, "yyyyMMdd", mMaxInputDate, "yyyyMMdd", mMinInputDate) {
                        secondValidityDateTv.text = it
                        secondValidityLayout.contentDescription =
                            context.getString(R.string.accessibility_date_selected_new_transaction_non_execution) +
                                    it
                        secondValidityErrorTv.text = ""
                        secondValidityTitleTv.visible()
                    }
                }

                // A stored value of 0 counts as no date, so the first option stays as it was;
                // otherwise option 2 is checked, the row is shown and the number is turned back
                // into dd.MM.yyyy text.
                if (isFirstSelected && firstValidityNumbData != 0) {
                    mRadioButton1.isChecked = false
                    mRadioButton2.isChecked = true
                    firstValidityLayout.visible()
                    firstValidityTitleTv.visible()
                    firstValidityDateTv.text =
                        firstValidityNumbData.toString().dateFormat("yyyyMMdd", "dd.MM.yyyy")
                }

                // Same restore for the new-deal row, using its own flag and value, independent of
                // the first row.
                if (isNewDealSelected && firstValidityNumbNewDealData != 0) {
                    mNewDealRadioButton1.isChecked = false
                    mNewDealRadioButton2.isChecked = true
                    secondValidityLayout.visible()
                    secondValidityTitleTv.visible()
                    secondValidityDateTv.text =
                        firstValidityNumbNewDealData.toString().dateFormat("yyyyMMdd", "dd.MM.yyyy")
                }
            } else {
                mExpirationDateTitle.text = getStaticText(970)
                mExpirationDateSubTitle.text = getStaticText(972)
                mRadioButtonTitle1.text = getStaticText(983)
                mRadioButton1.contentDescription =
                    context.getString(R.string.accessibility_partial_repayment_list1) +
                            getStaticText(983)

                // Existing-deal mode restores only the first row; the new-deal views get no texts
                // or listeners in this branch.
                if (isFirstSelected && firstValidityNumbData != 0) {
                    mRadioButton1.isChecked = false
                    mRadioButton2.isChecked = true
                    firstValidityLayout.visible()
                    firstValidityTitleTv.visible()
                    firstValidityDateTv.text =
                        firstValidityNumbData.toString().dateFormat("yyyyMMdd", "dd.MM.yyyy")
                }
            }

            // These two handlers are wired in both modes and mirror the new-deal pair; the error
            // is cleared here because its view is outside firstValidityLayout and would stay
            // visible otherwise.
            mRadioButton1.setOnClickListener {
                mRadioButton2.isChecked = false
                mRadioButton1.isChecked = true
                firstValidityLayout.visibility = View.GONE
                firstValidityErrorTv.text = ""
            }

            mRadioButton2.setOnClickListener {
                mRadioButton1.isChecked = false
                mRadioButton2.isChecked = true
                firstValidityLayout.visibility = View.VISIBLE
            }

            // The spoken label is text 980 plus a mode-specific phrase and a calendar hint; after
            // a pick, the handler below replaces it with the mode phrase followed by the chosen
            // date.
            firstValidityDateTv.contentDescription =
                getStaticText(980) + if (isNewDeal) {
                    context.getString(R.string.accessibility_date_selected_new_transaction_execution)
                } else {
                    context.getString(R.string.accessibility_date_selected_existing_transaction)
                } + context.getString(R.string.accessibility_calculation_cal)

            firstValidityLayout.setOnClickListener {
                // Unlike the new-deal picker, this one is opened without a minimum or maximum
                // date.
                DateCalenderDialog(mLifecycle).show(context) {
                    firstValidityDateTv.contentDescription = (if (isNewDeal) {
                        context.getString(R.string.accessibility_date_selected_new_transaction_execution)
                    } else {
                        context.getString(R.string.accessibility_date_selected_existing_transaction)
                    }).plus(it)
                    firstValidityDateTv.text = it
                    firstValidityErrorTv.text = ""
                    firstValidityTitleTv.visible()
                }
            }

            // Both checks always run, so both errors can show and shake together; the second
            // requestFocus call runs last. The dialog stays open unless every shown date option
            // that needs a date has one.
            setLeftButtonsListener(getStaticText(331)) {
                // Stays true only when every selected date option has a date filled in
                var isValid = true

                if (mRadioButton2.isChecked && firstValidityDateTv.text.isNullOrEmpty()) {
                    firstValidityErrorTv.text = GreenStaticDataManager.getStaticText(981)
                    shakeFun(firstValidityErrorTv)
                    firstValidityErrorTv.requestFocus()
                    isValid = false
                }

                // The isNewDeal guard skips the second row in existing-deal mode, where its
                // options were never wired.
                if (isNewDeal && mNewDealRadioButton2.isChecked && secondValidityDateTv.text.isNullOrEmpty()) {
                    secondValidityErrorTv.text = GreenStaticDataManager.getStaticText(981)
                    shakeFun(secondValidityErrorTv)
                    secondValidityErrorTv.requestFocus()
                    isValid = false
                }

                if (isValid) {
                    onButtonClicked.invoke()
                    dismiss()
                }
            }
        }
    }

    // Horizontal offsets in pixels that swing left and right with shrinking width and end at 0, so
    // the view returns to its place; one holder is reused by every shake.
    private val shakeAnim = PropertyValuesHolder.ofFloat(
        View.TRANSLATION_X,
        0f,
        25f,
        -25f,
        25f,
        -25f,
        15f,
        -15f,
        6f,
        -6f,
        0f
    )

    // Runs the shake over 300 ms on the given error view; starting a new shake while one is
    // running creates a second animator on the same property.
    private fun shakeFun(title: AppCompatTextView) {
        ObjectAnimator.ofPropertyValuesHolder(
            title,
            shakeAnim
        ).apply {
            duration = 300
        }.start()
    }

    // Returns the first row's date as a yyyyMMdd number, parsed from the dd.MM.yyyy text, or 0
    // when option 1 is chosen or no date was picked.
    fun collectDataOldCalendar(): Int {
        return if (!firstValidityDateTv.text.isNullOrEmpty() && mRadioButton2.isChecked)
            CreditTimeUtils().convertDateToInt(firstValidityDateTv.text.toString(), "dd.MM.yyyy", "yyyyMMdd")
        else 0
    }

    // Applies the same rule as collectDataOldCalendar and reads the same first-row views.
    fun collectDataCalendar(): Int {
        return if (!firstValidityDateTv.text.isNullOrEmpty() && mRadioButton2.isChecked)
            CreditTimeUtils().convertDateToInt(firstValidityDateTv.text.toString(), "dd.MM.yyyy", "yyyyMMdd")
        else 0
    }

    // Returns the second row's date as a yyyyMMdd number, or 0 when the new-deal option 1 is
    // chosen or no date was picked; it reads the radio state even in existing-deal mode.
    fun collectDataRequestConsentExpirationDate(): Int {
        return if (!secondValidityDateTv.text.isNullOrEmpty() && mNewDealRadioButton2.isChecked)
            CreditTimeUtils().convertDateToInt(secondValidityDateTv.text.toString(), "dd.MM.yyyy", "yyyyMMdd")
        else 0
    }

    // True when the first pair's date option is chosen, whether or not a date has been picked yet.
    fun isRadio2Selected() = mRadioButton2.isChecked

    // True when the new-deal date option is chosen; only meaningful after setNewDeal ran with
    // isNewDeal true.
    fun isNewDealRadioSelected() = mNewDealRadioButton2.isChecked
}
