/*
 * Shows a full-screen, scrollable agreement dialog that lists a party's new credits and existing
 * events, lets the user pick dates, and records whether the user accepted or declined. initView
 * binds the views, sets the button texts and fills in a default consent date. A caller then passes
 * a CreditAgreementInitResponse to initAdapters, which fills the name line and builds the
 * new-credit and old-event sections only when the response has data for them. Dates picked in
 * DateCalenderDialog are written into edit texts in DATE_FORMAT_SHOW form, and the collect methods
 * read them back as Int values through CreditTimeUtils. Click subscriptions are gathered in one
 * CompositeDisposable, and the accept/decline flags are set before dismiss() so they hold the
 * choice once the dialog closes.
 */
package com.dravevex.common.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.common.adapters.CreditAgreementNewListAdapter
import com.dravevex.common.adapters.CreditAgreementOldListAdapter
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.ExpandableLayoutContainer
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The listener handed to the base class answers its logged-in question from the current
 * SessionManager session.
 */
class AgreementProvidingDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenScrollableDialog(context, mLifecycle, listener = object: IDialogListener{
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
}) {

    // Collects the click subscriptions created in the adapter setup and in setMoreLanguagesButton,
    // so they can be disposed together.
    private val mBaseCompositeDisposable = CompositeDisposable()
    // A getter: the base class shows the dialog (and initView reads this) before this class's fields are set.
    private val DATE_FORMAT_SHOW get() = "dd.MM.yy"

    // Within this class, mAgree is set only by the left button and mNotAgree only by the right
    // one, each just before dismiss(). Both stay false if the dialog closes any other way.
    var mAgree:Boolean = false
    var mNotAgree:Boolean = false


    private lateinit var mCreditAgreementName: AppCompatTextView
    // Each date edit text shows a date in DATE_FORMAT_SHOW form. The cover view laid over it
    // receives the click that opens the calendar and carries the accessibility label.
    lateinit var mCreditCalendarEditText: AppCompatEditText
    lateinit var mCreditCalendarEditTextCover: View
    lateinit var mExecutedCreditCalendarEditText: AppCompatEditText
    lateinit var mExecutedCreditCalendarEditTextCover: View

    lateinit var mCreditOldCalendarEditText: AppCompatEditText
    lateinit var mCreditOldCalendarEditTextCover: View
    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    private lateinit var mGreenNewCreditList: RecyclerView
    private lateinit var mGreenOldCreditList: RecyclerView
    private lateinit var mOldAgreementCreditTitle: AppCompatTextView
    private lateinit var mOldAgreementCreditDescription: AppCompatTextView
    private lateinit var mOldAgreementMoreCreditDescription: AppCompatTextView
    private lateinit var mOldAgreementMoreCreditIcon: AppCompatImageView
    private lateinit var mMoreLanguages: LinearLayout
    // These are nullable, so the visible() calls go through let and are skipped if the layout has
    // no such item.
    private var mAgreementNewTransactionItem: View? = null
    private var mAgreementOldTransactionItem: View? = null
    private lateinit var mAgreementMoreIKnow: AppCompatTextView
    private lateinit var mMoreDecleration: AppCompatTextView
    private lateinit var mNewCreditAdapter: CreditAgreementNewListAdapter
    private lateinit var mOldCreditAdapter: CreditAgreementOldListAdapter

    override fun getDialogLayout(): Int = R.layout.agreement_providing_information_layout

    // Binds every view from the dialog layout. All lateinit fields read later are set here, so
    // setMoreLanguagesButton and initAdapters must only be called after this has run.
    override fun initView(view: ViewGroup) {

        mMoreLanguages = view.findViewById(R.id.credit_agreement_more_languages)
        mAgreementNewTransactionItem = view.findViewById(R.id.agreement_new_transaction_item)
        mAgreementOldTransactionItem = view.findViewById(R.id.agreement_old_transaction_item)
        mGreenNewCreditList = view.findViewById(R.id.newTransactionLines)
        mGreenOldCreditList = view.findViewById(R.id.oldTransactionLines)
        mOldAgreementCreditTitle = view.findViewById(R.id.old_agreement_credit_title)
        mOldAgreementCreditDescription = view.findViewById(R.id.old_agreement_credit_description)
        mOldAgreementMoreCreditDescription = view.findViewById(R.id.old_agreement_more_credit_description)
        mOldAgreementMoreCreditIcon = view.findViewById(R.id.old_agreement_more_credit_icon)
        mCreditAgreementName = view.findViewById(R.id.credit_agreement_name)
        mCreditCalendarEditText = view.findViewById(R.id.credit_calendar_edit_text)
        mCreditCalendarEditTextCover = view.findViewById(R.id.credit_calendar_edit_text_cover)
        mExecutedCreditCalendarEditText = view.findViewById(R.id.credit_calendar_edit_text_executed)
        mExecutedCreditCalendarEditTextCover = view.findViewById(R.id.credit_calendar_edit_text_cover_executed)
        mCreditCalendarEditTextCover = view.findViewById(R.id.credit_calendar_edit_text_cover)
        mCreditOldCalendarEditText = view.findViewById(R.id.credit_old_calendar_edit_text)
        mCreditOldCalendarEditTextCover = view.findViewById(R.id.credit_old_calendar_edit_text_cover)
        // Both covers start with the base accessibility label. The new-deal cover's label is
        // replaced at the end of this method with one that also contains the default date.
        mCreditCalendarEditTextCover.contentDescription = context.getString(
            R.string.accessibility_date_selected_new_deal
        )
        mCreditOldCalendarEditTextCover.contentDescription = context.getString(
            R.string.accessibility_date_selected_new_deal
        )
        mExpandableContainer = view.findViewById(R.id.expandable_container)

        mMoreDecleration = view.findViewById(R.id.credit_agreement_more_declaration)
        mMoreDecleration.text = GreenStaticDataManager.getStaticText(127)
        mAgreementMoreIKnow = view.findViewById(R.id.credit_agreement_more_i_know)
        mAgreementMoreIKnow.text = GreenStaticDataManager.getStaticText(128)


        // The left button accepts and the right button declines. The button texts come from
        // GreenStaticDataManager.
        setLeftButtonsListener(GreenStaticDataManager.getStaticText(125)) {
            mAgree = true
            dismiss()
        }
        setRightButtonsListener(GreenStaticDataManager.getStaticText(124)) {
            mNotAgree = true
            dismiss()
        }

        // consent expiration defaults to 60 days from today
        val date = Date(Date().time + TimeUnit.DAYS.toMillis(60L))
        // Formats the date with the pattern dd.MM.yy (two-digit day, month and year), which is the
        // same pattern collectDataRequestConsentExpirationDate parses later.
        val currentDate = SimpleDateFormat(DATE_FORMAT_SHOW).format(date)
        mCreditCalendarEditText.setText(currentDate)
        // Overwrites the label set above so that screen readers also announce the default date.
        mCreditCalendarEditTextCover.contentDescription = context.getString(
            R.string.accessibility_date_selected_new_deal
        ) + currentDate
    }


    // Does anything only when credits is non-null and non-empty. Otherwise the new-deal section,
    // its list and both of its date pickers are left untouched, so the executed date stays empty
    // and collectDataCalendar returns 0.
    private fun initNewCreditAdapter(response: CreditAgreementInitResponse){
        if (response.credits != null && response.credits?.isNotEmpty() == true) {
            mAgreementNewTransactionItem?.let { visible(it) }
            mNewCreditAdapter = CreditAgreementNewListAdapter(mLifecycle)
            mGreenNewCreditList.adapter = mNewCreditAdapter
            mGreenNewCreditList.layoutManager = LinearLayoutManager(mGreenNewCreditList.context)
            // With nested scrolling off, the list scrolls together with the dialog's outer scroll
            // container instead of on its own.
            mGreenNewCreditList.isNestedScrollingEnabled = false
            mNewCreditAdapter.setItems(response.credits!!)
            mBaseCompositeDisposable.addAll(
                RxView
                    .clicks(mCreditCalendarEditTextCover)
                    .subscribe {
                        // Each click builds a new DateCalenderDialog. Its callback receives the
                        // picked date in "dd.MM.yyyy" form, which is converted to DATE_FORMAT_SHOW
                        // for both the text and the accessibility label.
                        val dateCalender = DateCalenderDialog(mLifecycle)
                        dateCalender.show(context) {
                            mCreditCalendarEditText.setText(it.dateFormat("dd.MM.yyyy" , DATE_FORMAT_SHOW))
                            mCreditCalendarEditTextCover.contentDescription = context.getString(
                                R.string.accessibility_date_selected_new_deal
                            ) + it.dateFormat("dd.MM.yyyy" , DATE_FORMAT_SHOW)
                        }

                    },
                RxView
                    .clicks(mExecutedCreditCalendarEditTextCover)
                    .subscribe {
                        // Works like the picker above, but writes to the executed-date field that
                        // collectDataCalendar reads.
                        val dateCalender = DateCalenderDialog(mLifecycle)
                        dateCalender.show(context) {
                            mExecutedCreditCalendarEditText.setText(
                                it.dateFormat(
                                    "dd.MM.yyyy",
                                    DATE_FORMAT_SHOW
                                )
                            )
                            mExecutedCreditCalendarEditTextCover.contentDescription =
                                context.getString(
                                    R.string.accessibility_date_selected_new_deal
                                ) + it.dateFormat(
                                    "dd.MM.yyyy",
                                    DATE_FORMAT_SHOW
                                )
                        }

                    }
            )
        }
    }

    // Runs only when there is at least one existing event. The first event fills the title and
    // description fields. When there is more than one, the remaining events go into an expandable
    // list behind a "more" toggle.
    private fun initOldCreditAdapter(response: CreditAgreementInitResponse){
        if ((response.existingEvents?.size ?: 0) > 0) {
            mOldAgreementCreditTitle.text = response.existingEvents?.get(0)?.eventDescription
            mOldAgreementCreditDescription.text  = response.existingEvents?.get(0)?.eventId
            mAgreementOldTransactionItem?.let { visible(it) }
            val oldDateDisposable =
                RxView
                    .clicks(mCreditOldCalendarEditTextCover)
                    .subscribe {
                        // Writes the picked date into the old-date field that
                        // collectDataOldCalendar reads.
                        val dateCalender = DateCalenderDialog(mLifecycle)
                        dateCalender.show(context) {
                            mCreditOldCalendarEditText.setText(
                                it.dateFormat(
                                    "dd.MM.yyyy",
                                    DATE_FORMAT_SHOW
                                )
                            )
                            mCreditOldCalendarEditTextCover.contentDescription =
                                context.getString(
                                    R.string.accessibility_date_selected_new_deal
                                ) + it.dateFormat(
                                    "dd.MM.yyyy",
                                    DATE_FORMAT_SHOW
                                )
                        }

                    }

            if (response.existingEvents?.size ?: 0 > 1){
                // drop(0) keeps every element, so the number shown is size minus one. For example,
                // 4 events give "3 " followed by the more-deals string.
                mOldAgreementMoreCreditDescription.text = "${response.existingEvents?.drop(0)?.size?.minus(1)} ${context?.getString(R.string.green_credit_more_deals)}"

                visible(mOldAgreementMoreCreditDescription)
                visible(mOldAgreementMoreCreditIcon)
                visible(mGreenOldCreditList)

                // Toggles the list from its current state. When collapsed, it expands and turns
                // the icon to 180°. When expanded, it collapses and resets the icon to 0°.
                mBaseCompositeDisposable.add(
                    RxView.clicks(mOldAgreementMoreCreditDescription).subscribe {
                        if (mExpandableContainer.isExpanded) {
                            mOldAgreementMoreCreditIcon.rotation = 0F
                            mExpandableContainer.collapse()
                        } else {
                            mExpandableContainer.expand()
                            mOldAgreementMoreCreditIcon.rotation = (180F)
                        }
                    }
                )

                mOldCreditAdapter = CreditAgreementOldListAdapter(mLifecycle)
                mGreenOldCreditList.adapter = mOldCreditAdapter
                mGreenOldCreditList.layoutManager = LinearLayoutManager(mGreenOldCreditList.context)
                mGreenOldCreditList.isNestedScrollingEnabled = false
                response.existingEvents?.let {
                    // subList(1, size) skips the first event, which is already shown above. With 4
                    // events, the adapter gets the events at indices 1 to 3.
                    mOldCreditAdapter.setItems(it.subList(1,it.size))
                }
            }
            // Added whether or not there are extra events, so the old-date picker subscription is
            // always kept in the composite.
            mBaseCompositeDisposable.add(oldDateDisposable)
        }
    }

    // throttleFirst passes one click and then drops further clicks for Constants.BUTTON_DURATION
    // milliseconds, so rapid taps call moreLanguagesClicked only once per window.
    fun setMoreLanguagesButton(moreLanguagesClicked: () -> Unit){
        RxView.clicks(mMoreLanguages)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe { moreLanguagesClicked() }
                ?.let { mBaseCompositeDisposable.add(it) }
    }

    // Formats the user-details string from four party fields of the response, then builds the
    // new-credit section before the old-event section.
    fun initAdapters(data: CreditAgreementInitResponse){
        mCreditAgreementName.text = context.getString(R.string.agreement_user_details , data.partyFullName, data.partyShortId, data.partyFullAddress, data.countryName)
        initNewCreditAdapter(data)
        initOldCreditAdapter(data)
    }

    // Returns the executed date converted by CreditTimeUtils from the dd.MM.yy text to the
    // yyyyMMdd form. It returns 0 when the field is empty, so 0 means no date was picked.
    fun collectDataCalendar(): Int{
        return if ((mExecutedCreditCalendarEditText.text?.length ?: 0) > 0) {
            CreditTimeUtils().convertDateToInt(
                    stringDate = mExecutedCreditCalendarEditText.text.toString(),
                    originalFormat = "dd.MM.yy",
                    targetFormat = "yyyyMMdd"
            )
        } else {
            0
        }
    }

    // Same conversion for the old-event date. It stays 0 unless a date was picked, since nothing
    // else here fills this field.
    fun collectDataOldCalendar(): Int{
        return if ((mCreditOldCalendarEditText.text?.length ?: 0) > 0) {
            CreditTimeUtils().convertDateToInt(
                stringDate = mCreditOldCalendarEditText.text.toString(),
                originalFormat = "dd.MM.yy",
                targetFormat = "yyyyMMdd"
            )
        } else {
            0
        }
    }

    // Same conversion for the consent expiration date. This field is pre-filled in initView, so it
    // is non-zero unless the text is cleared.
    fun collectDataRequestConsentExpirationDate(): Int{
        return if ((mCreditCalendarEditText.text?.length ?: 0) > 0) {
            CreditTimeUtils().convertDateToInt(
                stringDate = mCreditCalendarEditText.text.toString(),
                originalFormat = "dd.MM.yy",
                targetFormat = "yyyyMMdd"
            )
        } else {
            0
        }
    }
}
