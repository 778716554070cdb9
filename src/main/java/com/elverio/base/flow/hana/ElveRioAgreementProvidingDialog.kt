/*
 * A full-screen consent dialog that shows the party's details, a list of new credits and any
 * existing events, and lets the user pick up to three dates before agreeing or declining. initView
 * binds every view and pre-fills the consent expiration date. initAdapters must come after it,
 * because it writes to lateinit views, and it fills both sections from one
 * ElveRioAgreementInitResponse. The caller then reads mAgree or mNotAgree and the collect methods,
 * which turn the date fields into yyyyMMdd integers. All click subscriptions are gathered in one
 * CompositeDisposable.
 */
package com.elverio.base.flow.hana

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
import com.elverio.R
import com.elverio.base.flow.helpers.ElveRioTimeUtils
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.staticloader.ElveRioStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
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
 * The listener answers the base dialog's logged-in check from the shared SessionManager instance.
 */
class ElveRioAgreementProvidingDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn()
}) {
    override fun getDialogLayout(): Int = R.layout.credit_data_law_agreement_providing_information_layout
    private lateinit var  mMoreLanguages: LinearLayout
    private lateinit var  mOldAgreementCreditTitle: AppCompatTextView
    private lateinit var  mOldAgreementCreditDescription: AppCompatTextView
    private lateinit var  mOldAgreementMoreCreditDescription: AppCompatTextView
    private lateinit var  mOldAgreementMoreCreditIcon: AppCompatImageView
    private lateinit var  mGreenNewCreditList: RecyclerView
    private lateinit var  mGreenOldCreditList: RecyclerView

     // Both adapters are created only when their section has data, so reading them on an empty
     // response throws an uninitialized-property exception.
     private lateinit var mNewElveRioAdapter: ElveRioAgreementNewListAdapter
     private lateinit var mOldElveRioAdapter: ElveRioAgreementOldListAdapter

     private lateinit var  mCreditCalendarEditText: AppCompatEditText
     private lateinit var  mCreditCalendarEditTextCover: View
     private lateinit var  mExecutedCreditCalendarEditText: AppCompatEditText
     private lateinit var  mExecutedCreditCalendarEditTextCover: View
     private lateinit var  mCreditOldCalendarEditText: AppCompatEditText
     private lateinit var  mCreditOldCalendarEditTextCover: View

    // Both flags start false and each is set just before dismiss by its button, so a dismissal by
    // any other route leaves both false.
    var  mAgree: Boolean = false
    var  mNotAgree: Boolean = false
    private lateinit var  mMoreDecleration: AppCompatTextView
    private lateinit var  mCreditAgreementName: AppCompatTextView
    private lateinit var  mAgreementMoreIKnow: AppCompatTextView
    private lateinit var  mExpandableContainer: ExpandableLayoutContainer
    // These section containers are nullable and are only made visible once their data turns out to
    // be non-empty.
    private var  mAgreementNewTransactionItem: View? = null
    private var  mAgreementOldTransactionItem: View? = null
    // Holds the subscriptions from initNewCreditAdapter, initOldCreditAdapter and
    // setMoreLanguagesButton together.
    private val mBaseCompositeDisposable = CompositeDisposable()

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
        mCreditCalendarEditTextCover.contentDescription = context.getString(R.string.accessibility_date_selected_new_deal)
        mCreditOldCalendarEditTextCover.contentDescription = context.getString(R.string.accessibility_date_selected_new_deal)

        mExpandableContainer = view.findViewById(R.id.expandable_container)

        mMoreDecleration = view.findViewById(R.id.credit_agreement_more_declaration)
        mMoreDecleration.text = ElveRioStaticDataManager.getStaticText(127)

        mAgreementMoreIKnow = view.findViewById(R.id.credit_agreement_more_i_know)
        mAgreementMoreIKnow.text = ElveRioStaticDataManager.getStaticText(128)

        // The left button records agreement and the right one records refusal, and each closes the
        // dialog. Callers can tell the two outcomes apart only through these flags.
        setLeftButtonsListener(ElveRioStaticDataManager.getStaticText(125)) { mAgree = true; dismiss() }
        setRightButtonsListener(ElveRioStaticDataManager.getStaticText(124)) { mNotAgree = true; dismiss() }

        // Default consent expiration date: 60 days from today
        val current = Date().time
        // The default expiry is the current device time plus 60 × 86,400,000 = 5,184,000,000 ms.
        val date = Date(current + TimeUnit.DAYS.toMillis(60))
        // The two-digit-year pattern must match the "dd.MM.yy" that
        // collectDataRequestConsentExpirationDate parses back. Changing only one of them would
        // break the conversion.
        val formatter = SimpleDateFormat("dd.MM.yy")
        val fString = formatter.format(date)

        mCreditCalendarEditText.setText(fString)
        // The accessibility label is the base string with the shown date appended, and each picker
        // callback below rebuilds it the same way.
        mCreditCalendarEditTextCover.contentDescription = context.getString(R.string.accessibility_date_selected_new_deal) + fString
    }

    private fun initNewCreditAdapter(response: ElveRioAgreementInitResponse) {
        // The section is shown and both date pickers are wired only for a non-empty credit list.
        // Otherwise the two new-deal covers get no click handlers.
        if (response.credits != null && !response.credits.isNullOrEmpty()) {
            mAgreementNewTransactionItem?.visible()

            mNewElveRioAdapter = ElveRioAgreementNewListAdapter(mLifecycle)
            mGreenNewCreditList.adapter = mNewElveRioAdapter
            mGreenNewCreditList.layoutManager = LinearLayoutManager(mGreenNewCreditList.context)
            mGreenNewCreditList.isNestedScrollingEnabled = false
            mNewElveRioAdapter.setItems(response.credits!!)

            mBaseCompositeDisposable.addAll(
                    RxView.clicks(mCreditCalendarEditTextCover).subscribe {
                        DateCalenderDialog(mLifecycle).show(context) {
                            // The picker hands back a "dd.MM.yyyy" string, which is reformatted to
                            // the "dd.MM.yy" form that the field and collect methods use.
                            mCreditCalendarEditText.setText(it.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
                            mCreditCalendarEditTextCover.contentDescription = context.getString(R.string.accessibility_date_selected_new_deal) + it.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                        }
                    },
                    RxView.clicks(mExecutedCreditCalendarEditTextCover).subscribe {
                        // The executed-date field is filled only by this picker, so
                        // collectDataCalendar returns 0 until a date is chosen here.
                        DateCalenderDialog(mLifecycle).show(context) {
                            mExecutedCreditCalendarEditText.setText(it.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
                            mExecutedCreditCalendarEditTextCover.contentDescription = context.getString(R.string.accessibility_date_selected_new_deal) + it.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                        }
                    }
            )
        }
    }

    // The first existing event fills the title with its description and the description with its
    // id. The remaining events appear only in the expandable list.
    private fun initOldCreditAdapter(response: ElveRioAgreementInitResponse) {
        if ((response.existingEvents?.size ?: 0) > 0) {
            mOldAgreementCreditTitle.text = response.existingEvents?.get(0)?.eventDescription
            mOldAgreementCreditDescription.text = response.existingEvents?.get(0)?.eventId

            mAgreementOldTransactionItem?.visible()

            // This subscription is made before the count check and added at the end, so the
            // old-date picker works whether there is one event or several.
            val oldDateDisposable = RxView.clicks(mCreditOldCalendarEditTextCover).subscribe {
                DateCalenderDialog(mLifecycle).show(context) {
                    mCreditOldCalendarEditText.setText(it.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
                    mCreditOldCalendarEditTextCover.contentDescription =
                            context.getString(R.string.accessibility_date_selected_new_deal) + it.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                }
            }

            if ((response.existingEvents?.size ?: 0) > 1) {
                // drop(0) returns the whole list, so the number shown is size − 1. For example, 4
                // events show "3" followed by the more-deals text.
                mOldAgreementMoreCreditDescription.text =
                        (response.existingEvents?.drop(0)?.size?.minus(1).toString() + " " + context?.getString(R.string.green_credit_more_deals))
                mOldAgreementMoreCreditDescription.visible()
                mOldAgreementMoreCreditIcon.visible()
                mGreenOldCreditList.visible()

                // The label toggles the container: when collapsed it expands and turns the icon
                // 180°, and when expanded it collapses and turns it back to 0°.
                mBaseCompositeDisposable.add(RxView.clicks(mOldAgreementMoreCreditDescription).subscribe {
                    if (mExpandableContainer.isExpanded) {
                        mOldAgreementMoreCreditIcon.rotation = 0f
                        mExpandableContainer.collapse()
                    } else {
                        mExpandableContainer.expand()
                        mOldAgreementMoreCreditIcon.rotation = 180f
                    }
                })

                mOldElveRioAdapter = ElveRioAgreementOldListAdapter(mLifecycle)
                mGreenOldCreditList.adapter = mOldElveRioAdapter
                mGreenOldCreditList.layoutManager = LinearLayoutManager(mGreenOldCreditList.context)
                mGreenOldCreditList.isNestedScrollingEnabled = false
                // subList(1, size) skips the first event, which is already shown above. With 3
                // events the list holds the ones at index 1 and 2.
                response.existingEvents?.let { mOldElveRioAdapter.setItems(it.subList(1, it.size)) }
            }

            mBaseCompositeDisposable.add(oldDateDisposable)
        }
    }

    // throttleFirst passes the first click and drops any others within Constants.BUTTON_DURATION
    // milliseconds. This must run after initView, since mMoreLanguages is lateinit.
    fun setMoreLanguagesButton(moreLanguagesClicked: () -> Unit) {
        RxView.clicks(mMoreLanguages).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            moreLanguagesClicked()
        }?.let { mBaseCompositeDisposable.add(it) }
    }

    // The four values fill the placeholders of R.string.agreement_user_details in this order, so
    // reordering them changes the shown text. The new-credit section is then built before the old
    // one.
    fun initAdapters(data: ElveRioAgreementInitResponse) {
        mCreditAgreementName.text = context.getString(R.string.agreement_user_details,
                data.partyFullName,
                data.partyShortId,
                data.partyFullAddress,
                data.countryName
        )

        initNewCreditAdapter(data)
        initOldCreditAdapter(data)
    }

    fun collectDataCalendar(): Int {
        // Elvis binds tighter than the comparison, so this reads (length ?: 0) > 0 and treats null
        // text as empty. An empty field gives 0. Otherwise the "dd.MM.yy" text is converted to an
        // eight-digit yyyyMMdd integer.
        return if (mExecutedCreditCalendarEditText.text?.length ?: 0 > 0) {
            val creditTimeUtils = ElveRioTimeUtils()
            creditTimeUtils.convertDateToInt(mExecutedCreditCalendarEditText.text.toString(), "dd.MM.yy", "yyyyMMdd")
        } else 0
    }

    fun collectDataOldCalendar(): Int {
        // This is the same empty-means-0 rule and conversion as collectDataCalendar, applied to
        // the date picked in the existing-events section.
        return if (mCreditOldCalendarEditText.text?.length ?: 0 > 0) {
            val creditTimeUtils = ElveRioTimeUtils()
            creditTimeUtils.convertDateToInt(mCreditOldCalendarEditText.text.toString(), "dd.MM.yy", "yyyyMMdd")
        } else 0
    }

    fun collectDataRequestConsentExpirationDate(): Int {
        // This field is pre-filled in initView with the 60-day default, so it returns a non-zero
        // date unless the text has been cleared.
        return if (mCreditCalendarEditText.text?.length ?: 0 > 0) {
            val creditTimeUtils = ElveRioTimeUtils()
            creditTimeUtils.convertDateToInt(mCreditCalendarEditText.text.toString(), "dd.MM.yy", "yyyyMMdd")
        } else 0
    }

}
