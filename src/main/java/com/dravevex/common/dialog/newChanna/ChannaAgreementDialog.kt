/*
 * Shows a full-screen, scrollable credit-agreement consent dialog whose texts come from
 * GreenStaticDataManager by numeric key. initView binds every view and sets up a two-step left
 * button: the first tap reveals the full information section and the right button, and the second
 * tap sets mAgree and dismisses. The right button sets mNotAgree and dismisses. initChannaData
 * must run after initView, because it writes to the lateinit views. It fills in party details,
 * purpose and the existing-deals list, and it wires the two date buttons to
 * ChannaExpirationDateDialog, whose callback stores the chosen dates as yyyyMMdd integers and
 * rewrites the matching bullet texts.
 */
package com.dravevex.common.dialog.newChanna

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.paris.extensions.style
import com.dravevex.R
import com.dravevex.common.adapters.ExistingDealsListAdapter
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import io.reactivex.disposables.CompositeDisposable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The base dialog gets its login check from this inline listener, which asks SessionManager on
 * every call.
 */
class ChannaAgreementDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn()
}) {

    // False until the first left-button tap; it decides whether that button reveals the full text
    // or records agreement.
    private var firstTimeClicked = false
    private lateinit var mAgreementCreditDescription: AppCompatTextView
    private lateinit var mWhatIsIt: AppCompatTextView
    private lateinit var mWhatIsItExp: AppCompatTextView
    private lateinit var mThirdBulletText: AppCompatTextView
    private lateinit var mForthBulletText: AppCompatTextView
    private lateinit var mSecondBulletText: AppCompatTextView
    private lateinit var mFirstBulletText: AppCompatTextView
    private lateinit var mSecondSectionTitle: AppCompatTextView
    private lateinit var mSecondSectionName: AppCompatTextView
    private lateinit var mSecondSectionLegalDes: AppCompatTextView
    private lateinit var mAgreementDateTitle: AppCompatTextView
    private lateinit var mAgreementReachOut: AppCompatTextView
    private lateinit var mAgreementNewDealTitle: AppCompatTextView
    private lateinit var mAgreementNewDealLegal: AppCompatTextView
    private lateinit var mAgreementExistenDealGrayTitle: AppCompatTextView
    private lateinit var mGreenOldCreditList: RecyclerView
    private lateinit var mExistingDealsView: View
    private lateinit var mMoreDealsBtn: AppCompatButton
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mMoreDetailsLayout: LinearLayout
    private lateinit var mMoreDetailsText1: AppCompatTextView
    private lateinit var mMoreDetailsText2: AppCompatTextView
    private lateinit var mMoreDetailsText3Wrapper: LinearLayout
    private lateinit var mMoreDetailsText3: AppCompatTextView
    private lateinit var mAgreementExistentDealDate: AppCompatTextView
    private lateinit var mAgreementExistenDealLegal: AppCompatTextView
    private lateinit var mOldCreditAdapter: ExistingDealsListAdapter
    private lateinit var mAgreementCreditSubDescription: AppCompatTextView
    private lateinit var mAgreementInfoScreen: View
    private lateinit var mAgreementNewChooseDateBtn: ConstraintLayout
    private lateinit var mAgreementExistenChooseDateBtn: ConstraintLayout
    private lateinit var mNewTransactionStatusLayout: ConstraintLayout
    private lateinit var mTargetTitle: AppCompatTextView
    private lateinit var mTargetDetails: AppCompatTextView
    private lateinit var mAgreementNewDealGrayTitle: AppCompatTextView
    private lateinit var mExistenDealStatusBold: AppCompatTextView

    private val mBaseCompositeDisposable = CompositeDisposable()
    // mAgree and mNotAgree are set only right before dismiss() by the left and right buttons. If
    // the dialog is closed any other way, both stay false.
    var mAgree = false
    var mNotAgree = false
    // The three dates hold yyyyMMdd digits as an Int, and 0 means nothing was chosen. Each date
    // button fills them from its own ChannaExpirationDateDialog callback, and the getters at the
    // end return them.
    private var mConsentExpirationDate: Int = 0
    private var mNewConsentExpirationDate: Int = 0
    private var mRequestConsentExpirationDate: Int = 0
    // Replaced on every date-button click; the callback reads the dialog through this field, so it
    // always reads the instance that invoked it.
    lateinit var mExpirationDateDialog: ChannaExpirationDateDialog
    // Copied from isRadio2Selected and isNewDealRadioSelected of the date dialog, then passed into
    // setNewDeal the next time a date dialog opens.
    internal var isFirstRadioSelected: Boolean = false
    internal var isSecondRadioSelected: Boolean = false
    lateinit var mAgreementExistenDealLegalTitle: AppCompatTextView

    override fun getDialogLayout(): Int {
        return R.layout.channa_agreement_layout
    }

    // Looks up every view and sets its static text. Most views get fixed text here, while the
    // name, new-deal title, target details and fourth bullet wait for the response data in
    // initChannaData.
    override fun initView(view: ViewGroup) {
        val staticData = GreenStaticDataManager
        mAgreementCreditDescription = view.findViewById(R.id.credit_agreement_description)
        mAgreementCreditDescription.text = staticData.getStaticText(944)

        mAgreementCreditSubDescription = view.findViewById(R.id.credit_agreement_sub_description)
        mAgreementCreditSubDescription.text = staticData.getStaticText(945)

        mWhatIsIt = view.findViewById(R.id.what_is_it)
        ViewCompat.setAccessibilityHeading(mWhatIsIt, true)
        mWhatIsIt.text = staticData.getStaticText(965)

        mWhatIsItExp = view.findViewById(R.id.what_is_it_exp)
        mWhatIsItExp.text = staticData.getStaticText(951)

        mAgreementInfoScreen = view.findViewById(R.id.full_info_agreement_view)

        mSecondSectionTitle = view.findViewById(R.id.second_section_title)
        ViewCompat.setAccessibilityHeading(mSecondSectionTitle, true)
        mSecondSectionTitle.text = staticData.getStaticText(966)

        mSecondSectionLegalDes = view.findViewById(R.id.second_section_legal_des)
        mSecondSectionLegalDes.text = staticData.getStaticText(946)

        mSecondSectionName = view.findViewById(R.id.second_section_name)

        mFirstBulletText = view.findViewById(R.id.first_bullet_text)
        mFirstBulletText.text = staticData.getStaticText(952)

        mSecondBulletText = view.findViewById(R.id.second_bullet_text)
        mSecondBulletText.text = staticData.getStaticText(953)

        mAgreementDateTitle = view.findViewById(R.id.agreement_date_title)
        mAgreementDateTitle.text = staticData.getStaticText(971)

        mAgreementNewDealGrayTitle = view.findViewById(R.id.agreement_new_deal_gray_title)
        ViewCompat.setAccessibilityHeading(mAgreementNewDealGrayTitle, true)
        mAgreementNewDealGrayTitle.text = staticData.getStaticText(967)

        mAgreementNewDealTitle = view.findViewById(R.id.existen_deal_title)

        mNewTransactionStatusLayout = view.findViewById(R.id.status_section)
        mExistenDealStatusBold = view.findViewById(R.id.existen_deal_status_bold)
        mExistenDealStatusBold.text = staticData.getStaticText(947)

        mTargetTitle = view.findViewById(R.id.target_title)
        mTargetTitle.text = staticData.getStaticText(57) + ":"

        mTargetDetails = view.findViewById(R.id.target_details)

        mThirdBulletText = view.findViewById(R.id.third_bullet_text)
        mThirdBulletText.text = staticData.getStaticText(954)

        mForthBulletText = view.findViewById(R.id.forth_bullet_text)

        mAgreementNewDealLegal = view.findViewById(R.id.agreement_new_deal_legal)
        mAgreementNewDealLegal.text = staticData.getStaticText(956)

        mAgreementNewChooseDateBtn = view.findViewById(R.id.agreement_new_choose_date)

        mExistingDealsView = view.findViewById(R.id.agreement_existing_deals_view)

        mAgreementExistenDealGrayTitle = view.findViewById(R.id.agreement_existent_deal_gray_title)
        ViewCompat.setAccessibilityHeading(mAgreementExistenDealGrayTitle, true)
        mAgreementExistenDealGrayTitle.text = staticData.getStaticText(968)

        mAgreementExistenDealLegalTitle = view.findViewById(R.id.agreement_existent_deal_legal_title)
        mAgreementExistenDealLegalTitle.text = staticData.getStaticText(960)

        mAgreementExistenDealLegal = view.findViewById(R.id.agreement_existent_deal_legal)
        mAgreementExistenDealLegal.text = staticData.getStaticText(956)

        mAgreementExistenChooseDateBtn = view.findViewById(R.id.agreement_existent_choose_date)

        mGreenOldCreditList = view.findViewById(R.id.oldTransactionLines)

        mMoreDealsBtn = view.findViewById(R.id.add_more_deals_Btn)

        mMoreDetailsExpandable = view.findViewById(R.id.channa_important_to_know_expandable)
        mMoreDetailsExpandable.setTitle(staticData.getStaticText(320))
        // Inflated with no parent, so it is attached only by the addView call further down on the
        // expandable layout.
        mMoreDetailsLayout = LayoutInflater.from(context).inflate(R.layout.item_text_3_bullets_tribe, null) as LinearLayout
        mMoreDetailsText1 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_1_tribe)
        mMoreDetailsText1.text = staticData.getStaticText(957)
        mMoreDetailsText1.contentDescription = staticData.getStaticText(957)
        mMoreDetailsText2 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_2_tribe)
        mMoreDetailsText2.text = staticData.getStaticText(948)
        mMoreDetailsText2.contentDescription = staticData.getStaticText(948)
        mMoreDetailsText3Wrapper = mMoreDetailsLayout.findViewById(R.id.item_text_3_wrapper_tribe)
        mMoreDetailsText3Wrapper.visibility = View.VISIBLE
        mMoreDetailsText3 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_3_tribe)
        mMoreDetailsText3.text = staticData.getStaticText(949)
        mMoreDetailsText3.contentDescription = staticData.getStaticText(949)

        mAgreementExistentDealDate = view.findViewById(R.id.agreement_existent_deal_date)
        mAgreementReachOut = view.findViewById(R.id.agreement_reach_out)
        mAgreementReachOut.text = staticData.getStaticText(975)
        // SimpleDateFormat uses the default locale. Today's date, as dd.MM.yyyy, is placed into
        // static text 973 through findAndReplace.
        val DF: DateFormat = SimpleDateFormat("dd.MM.yyyy")
        val today = DF.format(Date())
        mAgreementExistentDealDate.text = findAndReplace(staticData.getStaticText(973), today)
        mMoreDetailsExpandable.addView(mMoreDetailsLayout)
        // The header starts with the collapse suffix. The listener below swaps the suffix on each
        // collapse or expand so screen readers announce the action that is currently available.
        mMoreDetailsExpandable.getHeaderView()?.contentDescription = staticData.getStaticText(320) + mMoreDetailsExpandable.context.getString(R.string.accessibility_collapse_more)
        mMoreDetailsExpandable.setOnStateChangeListener(object : ExpandableLayoutWithTitle.OnStateChangeListener {
            override fun onCollapse(layout: ExpandableLayoutWithTitle?) {
                mMoreDetailsExpandable.getHeaderView()?.contentDescription = GreenStaticDataManager.getStaticText(320) + mMoreDetailsExpandable.context.getString(R.string.accessibility_expand_more)
            }

            override fun onExpand(layout: ExpandableLayoutWithTitle?) {
                mMoreDetailsExpandable.getHeaderView()?.contentDescription = GreenStaticDataManager.getStaticText(320) + mMoreDetailsExpandable.context.getString(R.string.accessibility_collapse_more)
            }

            override fun onStateChange(layout: ExpandableLayoutWithTitle?, state: ExpandableLayoutWithTitle.State?) {
            }
        })

        // This button is hidden right after it is set up and becomes visible only after the first
        // left-button tap.
        setRightButtonsListener(staticData.getStaticText(124)) {
            mNotAgree = true
            dismiss()
        }
        mRightButton?.visibility = View.GONE

        // The label is a fixed literal rather than static text. On the first tap the button
        // switches to static text 125 with the proceed style, and after that a tap counts as
        // agreement.
        setLeftButtonsListener("המשך קריאה") {
            if (!firstTimeClicked) {
                mAgreementInfoScreen.visibility = View.VISIBLE
                mRightButton?.visibility = View.VISIBLE
                mLeftButton?.style(R.style.FlowProceedButton)
                mLeftButton?.text = GreenStaticDataManager.getStaticText(125)
                firstTimeClicked = true

                // Focus moves to the newly shown section title. The focus accessibility event is
                // posted 500 ms later, after the section made visible just above has had time to
                // lay out.
                mSecondSectionTitle.requestFocus()
                mSecondSectionTitle.postDelayed({
                    mSecondSectionTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, 500)

            } else {
                mAgree = true
                dismiss()
            }
        }
    }


    @SuppressLint("CheckResult")
    fun initChannaData(data: CreditAgreementInitResponse) {
        val staticData = GreenStaticDataManager

        // Each click builds a new date dialog in new-deal mode. setNewDeal receives the server
        // date, the current radio flags and the dates chosen so far.
        mAgreementNewChooseDateBtn.setOnClickListener {
            mExpirationDateDialog = ChannaExpirationDateDialog(context, mLifecycle) {
                mNewConsentExpirationDate = mExpirationDateDialog.collectDataCalendar()
                mRequestConsentExpirationDate = mExpirationDateDialog.collectDataRequestConsentExpirationDate()
                isFirstRadioSelected = mExpirationDateDialog.isRadio2Selected()
                isSecondRadioSelected = mExpirationDateDialog.isNewDealRadioSelected()
                // A nonzero requested date comes from the dialog. Otherwise the bullet falls back
                // to data.requestConsentExpirationDate, so the fourth bullet always shows a date
                // after the callback runs.
                if (mRequestConsentExpirationDate != 0) {
                    var dateParam = CreditTimeUtils().convertDateFormat(mRequestConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")
                    mForthBulletText.text = dateParam.let { findAndReplace(staticData.getStaticText(955), it) }
                } else {
                    var dateParam = CreditTimeUtils().convertDateFormat(data.requestConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")
                    mForthBulletText.text = findAndReplace(staticData.getStaticText(955), dateParam)
                }
                // Without a chosen new date, the third bullet goes back to its default static text
                // 954, the same text initView set.
                if (mNewConsentExpirationDate != 0) {
                    var dateParam = CreditTimeUtils().convertDateFormat(mNewConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")
                    mThirdBulletText.text = dateParam.let { findAndReplace(staticData.getStaticText(959), it) }
                } else {
                    mThirdBulletText.text = staticData.getStaticText(954)
                }
            }.apply { setNewDeal(true, data.requestConsentExpirationDate.toString(), isFirstRadioSelected, isSecondRadioSelected, mNewConsentExpirationDate, mRequestConsentExpirationDate) }
        }

        // The existing-deal mode passes false and a zero request date. It reads only the old
        // calendar date and leaves isSecondRadioSelected untouched.
        mAgreementExistenChooseDateBtn.setOnClickListener {
            mExpirationDateDialog = ChannaExpirationDateDialog(context, mLifecycle) {
                mConsentExpirationDate = mExpirationDateDialog.collectDataOldCalendar()
                isFirstRadioSelected = mExpirationDateDialog.isRadio2Selected()
                if (mConsentExpirationDate != 0) {
                    var dateParam = CreditTimeUtils().convertDateFormat(mConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")
                    // With a chosen date, static text 961 gets that date as dd.MM.yyyy. With 0,
                    // the title goes back to static text 960, as set in initView.
                    mAgreementExistenDealLegalTitle.text = dateParam.let { findAndReplace(staticData.getStaticText(961), it) }
                } else {
                    mAgreementExistenDealLegalTitle.text = staticData.getStaticText(960)
                }
            }.apply { setNewDeal(false, data.requestConsentExpirationDate.toString(), isFirstRadioSelected, false, mConsentExpirationDate, 0) }
        }

        // Only party ID type codes 1 and 4 fill the name line; any other code leaves the layout's
        // own text. Code 4 uses a different string resource that also includes countryName.
        if (data.partyIdTypeCode == 1) {
            mSecondSectionName.text = context.getString(R.string.agreement_user_details_new, data.partyFullName, GreenStaticDataManager.getStaticText(988), data.partyShortId)
        } else if (data.partyIdTypeCode == 4) {
            mSecondSectionName.text = context.getString(R.string.agreement_user_details, data.partyFullName, GreenStaticDataManager.getStaticText(989), data.partyShortId, data.countryName)
        }

        // Every credit whose sub-category code is "4" and whose indication is "1" overwrites the
        // title, so if several match, the last one wins. With no match or a null list, the title
        // keeps its layout text.
        data.credits?.forEach {
            if (it.creditSystemSubCategoryCode == "4" && it.creditSystemSubCategoryIndication == "1") {
                mAgreementNewDealTitle.text = it.creditSystemSubCategoryDesc
                // The status row's content description joins the deal title, the status string and
                // static text 947, so it is read as one phrase.
                mNewTransactionStatusLayout.contentDescription = it.creditSystemSubCategoryDesc + context.getString(R.string.status) + GreenStaticDataManager.getStaticText(947)
            }
        }


        mTargetDetails.text = data.loanPurposeDescription

        // This sets the initial fourth bullet from the server's yyyyMMdd date converted to
        // dd.MM.yyyy; a later date-dialog callback may replace it.
        var dateParam = CreditTimeUtils().convertDateFormat(data.requestConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")
        mForthBulletText.text = findAndReplace(staticData.getStaticText(955), dateParam)

        // An absent or empty list leaves the existing-deals section in its layout state.
        if ((data.existingEvents?.size ?: 0) > 0) {
            mExistingDealsView.visibility = View.VISIBLE
            mGreenOldCreditList.visible()
            mOldCreditAdapter = ExistingDealsListAdapter(mLifecycle)
            mGreenOldCreditList.adapter = mOldCreditAdapter
            mGreenOldCreditList.layoutManager = LinearLayoutManager(mGreenOldCreditList.context)
            mGreenOldCreditList.isNestedScrollingEnabled = false
            // With one to three deals the whole list is shown (subList(0, size) covers every
            // item). With more, only the first three are shown and the more-deals button appears.
            if (data.existingEvents!!.size <= 3) {
                mExistingDealsView.visibility = View.VISIBLE
                data.existingEvents?.let { mOldCreditAdapter.setItems(it.subList(0, it.size)) }
            } else {
                mExistingDealsView.visibility = View.VISIBLE
                mMoreDealsBtn.visibility = View.VISIBLE
                // The count in the label comes from outputArrayRecordSum3, not from the list size,
                // so it can differ from the number of hidden items.
                mMoreDealsBtn.text = findAndReplace("לצפייה ב-%@ עסקאות נוספות", data.outputArrayRecordSum3.toString())

                data.existingEvents?.let { mOldCreditAdapter.setItems(it.subList(0, 3)) }
                // Clearing first disposes any earlier click subscription, so calling
                // initChannaData again does not stack handlers on the same button.
                mBaseCompositeDisposable.clear()
                mBaseCompositeDisposable.add(RxView.clicks(mMoreDealsBtn)
                    .subscribe {
                        mMoreDealsBtn.visibility = View.GONE
                        data.existingEvents?.let { mOldCreditAdapter.setItems(it) }
                    }
                )
            }
        }
    }

    // Each getter returns 0 until the matching date dialog's callback has stored a nonzero date.
    fun getDataOldCalendar(): Int = mConsentExpirationDate
    fun getDataCalendar(): Int = mNewConsentExpirationDate
    fun getDataRequestConsentExpirationDate(): Int = mRequestConsentExpirationDate
}
