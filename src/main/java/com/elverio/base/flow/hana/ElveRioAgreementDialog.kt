/*
 * Shows a full-screen, scrollable consent dialog and records whether the user agreed, declined, or
 * picked new consent expiration dates. initView binds every view, fills fixed texts from
 * ElveRioStaticDataManager by numeric id, and wires the two bottom buttons; it must run before
 * initElveRioData, which reads the lateinit views to add party details, dates, the existing-deals
 * list and the date-picker buttons. Each date button opens a fresh ElveRioExpirationDateDialog,
 * and its dismiss listener copies the chosen dates into this dialog's Int fields and rewrites the
 * matching texts. After dismissal a caller can read mAgree, mNotAgree and the three getters.
 */
package com.elverio.base.flow.hana

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.paris.extensions.style
import com.elverio.R
import com.elverio.base.common.adapters.ElveRioExistingDealsListAdapter
import com.elverio.base.flow.helpers.ElveRioTimeUtils
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.staticloader.ElveRioStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Date

class ElveRioAgreementDialog(context: Context,
                                   mLifecycle: Lifecycle) : BaseFullScreenScrollableDialog(context, mLifecycle,
		listener = object : IDialogListener {
			override fun onBaseDialogIsUserLoggedIn(): Boolean {
				return SessionManager.getInstance().isLoggedIn
			}
		}) {


	// Holds the more-deals button click subscription created in initElveRioData.
	private val mBaseCompositeDisposable = CompositeDisposable()


	private lateinit var mFirstBulletText: AppCompatTextView
	private lateinit var mSecondBulletText: AppCompatTextView
	private lateinit var mThirdBulletText: AppCompatTextView
	private lateinit var mForthBulletText: AppCompatTextView

	/**Credit view**/
	private lateinit var mAgreementCreditDescription:AppCompatTextView
	private lateinit var mAgreementCreditSubDescription:AppCompatTextView
	private lateinit var mWhatIsIt:AppCompatTextView
	private lateinit var mWhatIsItExp:AppCompatTextView

	private lateinit var mAgreementInfoScreen:View
	private lateinit var mSecondSectionTitle:AppCompatTextView
	private lateinit var mSecondSectionName:AppCompatTextView
	private lateinit var mSecondSectionLegalDes:AppCompatTextView
	private lateinit var mAgreementDateTitle:AppCompatTextView

	private lateinit var mAgreementNewDealGrayTitle:AppCompatTextView
	private lateinit var mAgreementNewDealTitle:AppCompatTextView
	private lateinit var mExistenDealStatusBold:AppCompatTextView
	private lateinit var mAgreementNewDealLegal:AppCompatTextView
	private lateinit var mAgreementNewChooseDateBtn:ConstraintLayout
	private lateinit var mExpirationDateDialogElveRioExpirationDate: ElveRioExpirationDateDialog


	private lateinit var mExistingDealsView:View
	private lateinit var mAgreementExistenDealGrayTitle: AppCompatTextView
	private lateinit var mAgreementExistenDealLegalTitle: AppCompatTextView
	private lateinit var mAgreementExistenDealLegal: AppCompatTextView
	private lateinit var mAgreementExistenChooseDateBtn: ConstraintLayout

	private lateinit var mGreenOldCreditList: RecyclerView
	private lateinit var mMoreDealsBtn: AppCompatButton


	private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
	private lateinit var mMoreDetailsLayout: LinearLayout
	private lateinit var mMoreDetailsText1: AppCompatTextView
	private lateinit var mMoreDetailsText2: AppCompatTextView
	private lateinit var mMoreDetailsText3Wrapper:LinearLayout
	private lateinit var mMoreDetailsText3: AppCompatTextView


	private lateinit var mAgreementExistentDealDate: AppCompatTextView
	private lateinit var mAgreementReachOut: AppCompatTextView

	private lateinit var mOldCreditAdapterElveRioExistingDealsList: ElveRioExistingDealsListAdapter
	// Selects what the left button does: false means the next click expands the full agreement,
	// true means the next click accepts.
	private var firstTimeClicked : Boolean = false

	// Both flags start false and are set only just before a dismiss(): mAgree by the second
	// left-button click, mNotAgree by the right button. A dismissal any other way leaves both
	// false.
	var mAgree = false
	var mNotAgree = false

	// Dates kept as Int values whose digits read yyyyMMdd, filled from the picker dialog on its
	// dismissal. 0 is the starting value and is treated as "nothing chosen" when deciding whether
	// to rewrite a text.
	private var mConsentExpirationDate: Int = 0
	private var mNewConsentExpirationDate: Int = 0
	private var mRequestConsentExpirationDate: Int = 0



	override fun getDialogLayout(): Int {
		return R.layout.credit_data_law_channa_agreement_credit_card_layout
	}

	// Called by the base dialog with the inflated layout; every lateinit view used later in the
	// class is assigned here.
	override fun initView(view: ViewGroup) {

		/**Credit view**/
		mAgreementCreditDescription = view.findViewById(R.id.credit_agreement_description)
		mAgreementCreditDescription.text = ElveRioStaticDataManager.getStaticText(944)

		mAgreementCreditSubDescription = view.findViewById(R.id.credit_agreement_sub_description)
		mAgreementCreditSubDescription.text = ElveRioStaticDataManager.getStaticText(945)

		mWhatIsIt = view.findViewById(R.id.what_is_it)
		mWhatIsIt.text = ElveRioStaticDataManager.getStaticText(965)

		mWhatIsItExp = view.findViewById(R.id.what_is_it_exp)
		mWhatIsItExp.text =  ElveRioStaticDataManager.getStaticText(951)

		mAgreementInfoScreen = view.findViewById(R.id.full_info_agreement_view)

		mSecondSectionTitle = view.findViewById(R.id.second_section_title)
		mSecondSectionTitle.text = ElveRioStaticDataManager.getStaticText(966)


		mSecondSectionLegalDes = view.findViewById(R.id.second_section_legal_des)
		mSecondSectionLegalDes.text = ElveRioStaticDataManager.getStaticText(946)

		mSecondSectionName = view.findViewById(R.id.second_section_name)

		mFirstBulletText = view.findViewById(R.id.first_bullet_text)
		mFirstBulletText.text = ElveRioStaticDataManager.getStaticText(952)

		mSecondBulletText = view.findViewById(R.id.second_bullet_text)
		mSecondBulletText.text = ElveRioStaticDataManager.getStaticText(953)

		mAgreementDateTitle = view.findViewById(R.id.agreement_date_title)
		mAgreementDateTitle.text = ElveRioStaticDataManager.getStaticText(971)

		mAgreementNewDealGrayTitle = view.findViewById(R.id.agreement_new_deal_gray_title)
		mAgreementNewDealGrayTitle.text = ElveRioStaticDataManager.getStaticText(967)

		mAgreementNewDealTitle = view.findViewById(R.id.existen_deal_title)
		mExistenDealStatusBold = view.findViewById(R.id.existen_deal_status_bold)
		mExistenDealStatusBold.text = ElveRioStaticDataManager.getStaticText(947)

		mThirdBulletText = view.findViewById(R.id.third_bullet_text)
		mThirdBulletText.text = ElveRioStaticDataManager.getStaticText(954)

		mForthBulletText = view.findViewById(R.id.forth_bullet_text)

		mAgreementNewDealLegal = view.findViewById(R.id.agreement_new_deal_legal)
		mAgreementNewDealLegal.text =  ElveRioStaticDataManager.getStaticText(956)

		mAgreementNewChooseDateBtn = view.findViewById(R.id.agreement_new_choose_date)


		mExistingDealsView = view.findViewById(R.id.agreement_existing_deals_view)
		mAgreementExistenDealGrayTitle = view.findViewById(R.id.agreement_existent_deal_gray_title)
		mAgreementExistenDealGrayTitle.text = ElveRioStaticDataManager.getStaticText(968)

		mAgreementExistenDealLegalTitle = view.findViewById(R.id.agreement_existent_deal_legal_title)
		mAgreementExistenDealLegalTitle.text = ElveRioStaticDataManager.getStaticText(960)

		mAgreementExistenDealLegal = view.findViewById(R.id.agreement_existent_deal_legal)
		mAgreementExistenDealLegal.text = ElveRioStaticDataManager.getStaticText(956)

		mAgreementExistenChooseDateBtn = view.findViewById(R.id.agreement_existent_choose_date)

		mGreenOldCreditList = view.findViewById(R.id.oldTransactionLines)

		mMoreDealsBtn = view.findViewById(R.id.add_more_deals_Btn)


		mMoreDetailsExpandable = view.findViewById(R.id.channa_important_to_know_expandable)
		mMoreDetailsExpandable.setTitle(ElveRioStaticDataManager.getStaticText(320))
		// Inflated without a parent, so it stays detached until the addView call below places it
		// inside the expandable section.
		mMoreDetailsLayout = LayoutInflater.from(context).inflate(R.layout.credit_data_law_item_text_3_bullets, null) as LinearLayout

		mMoreDetailsText1 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_1)
		mMoreDetailsText1.text = ElveRioStaticDataManager.getStaticText(957)
		mMoreDetailsText1.contentDescription =ElveRioStaticDataManager.getStaticText(957)


		mMoreDetailsText2 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_2)
		mMoreDetailsText2.text = ElveRioStaticDataManager.getStaticText(948)
		mMoreDetailsText2.contentDescription = ElveRioStaticDataManager.getStaticText(948)


		mMoreDetailsText3Wrapper = mMoreDetailsLayout.findViewById(R.id.item_text_3_wrapper)
		mMoreDetailsText3Wrapper.visibility = View.VISIBLE
		mMoreDetailsText3 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_3)
		mMoreDetailsText3.text = ElveRioStaticDataManager.getStaticText(949)
		mMoreDetailsText3.contentDescription = ElveRioStaticDataManager.getStaticText(949)


		mAgreementExistentDealDate = view.findViewById(R.id.agreement_existent_deal_date)


        mAgreementReachOut = view.findViewById(R.id.agreement_reach_out)
        mAgreementReachOut.text = ElveRioStaticDataManager.getStaticText(975)

		// Today's date, formatted as day.month.year with dots, is substituted into static text
		// 973. For example, a current date of the 5th of March is rendered as 05.03 followed by
		// the four-digit year.
		val agreementExistentDate = ElveRioStaticDataManager.getStaticText(973).findAndReplace(SimpleDateFormat("dd.MM.yyyy").format(Date()))
		mAgreementExistentDealDate.text = agreementExistentDate

		// Adds the bullet layout to the expandable only after all three of its texts have been
		// set.
		mMoreDetailsExpandable.addView(mMoreDetailsLayout)



		// Declining marks mNotAgree before dismiss(), so a dismiss listener already sees the flag.
		setRightButtonsListener(ElveRioStaticDataManager.getStaticText(124)) {
			mNotAgree = true
			dismiss()
		}

		// Hidden on the first screen, so declining becomes possible only after the left button has
		// revealed the full agreement.
		mRightButton?.visibility = View.GONE

		// First click reveals the full agreement; the second one accepts it
		setLeftButtonsListener("המשך קריאה") {

			// The first pass also restyles the left button and swaps its label to static text 125,
			// so the same button then acts as accept.
			if (!firstTimeClicked) {
				mAgreementInfoScreen.visibility = View.VISIBLE
				mRightButton?.visibility = View.VISIBLE
				mLeftButton?.style(R.style.FlowProceedButton)
				mLeftButton?.text = ElveRioStaticDataManager.getStaticText(125)
				firstTimeClicked = true
			} else {
				mAgree = true
				dismiss()
			}

		}

	}

	// Needs initView to have run first. It re-registers both date buttons with this response, so
	// calling it again makes later pickers use the newer data.
	fun initElveRioData(data: ElveRioAgreementInitResponse) {
		mAgreementNewChooseDateBtn.setOnClickListener {
			newDealExpirationClick(this, data)
		}

		mAgreementExistenChooseDateBtn.setOnClickListener {
			oldDealExpirationClick(this, data)
		}

		// Only ID type codes 1 and 4 set the party line. Code 4 uses a format that also includes
		// the country name, and any other code leaves mSecondSectionName with its layout text.
		if (data.partyIdTypeCode == 1) {
			mSecondSectionName.text = context.getString(R.string.agreement_user_details_new, data.partyFullName, ElveRioStaticDataManager.getStaticText(988),data.partyShortId)

		} else if (data.partyIdTypeCode == 4)
			mSecondSectionName.text = context.getString(R.string.agreement_user_details, data.partyFullName, ElveRioStaticDataManager.getStaticText(989),data.partyShortId, data.countryName)

		// Uses the subcategory description of the first credit. If credits is null, the safe calls
		// yield null and the title is cleared.
		mAgreementNewDealTitle.text = data.credits?.get(0)?.creditSystemSubCategoryDesc
		// Starts the fourth bullet with the response's requested consent expiration date. The
		// yyyyMMdd digits are reformatted to dd.MM.yyyy, so 20240907 becomes 07.09.2024, and
		// newDealExpirationClick may later overwrite the text.
		mForthBulletText.text = (ElveRioStaticDataManager.getStaticText(955).findAndReplace(ElveRioTimeUtils().convertDateFormat(data.requestConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")))

		// An absent or empty list skips the whole existing-deals section, leaving it in its layout
		// default visibility.
		if ((data.existingEvents?.size ?: 0) > 0) {
			mExistingDealsView.visibility = View.VISIBLE
			mGreenOldCreditList.visible()
			// A new adapter is built on every call and bound to the dialog's lifecycle.
			mOldCreditAdapterElveRioExistingDealsList = ElveRioExistingDealsListAdapter(mLifecycle)

			mGreenOldCreditList.adapter = mOldCreditAdapterElveRioExistingDealsList
			mGreenOldCreditList.layoutManager = LinearLayoutManager(mGreenOldCreditList.context)
			// Stops the list from scrolling by itself, so its rows scroll together with the
			// dialog's scrollable content.
			mGreenOldCreditList.isNestedScrollingEnabled = false

			// Three or fewer events are shown in full. subList(0, size) covers the whole list, so
			// 2 events show 2 rows.
			if (data.existingEvents!!.size <= 3) {
				mExistingDealsView.visibility = View.VISIBLE
				data.existingEvents?.let { mOldCreditAdapterElveRioExistingDealsList.setItems(it.subList(0, it.size)) }

			} else {
				mExistingDealsView.visibility = View.VISIBLE
				mMoreDealsBtn.visibility = View.VISIBLE
				// Shows outputArrayRecordSum3 from the response in the %@ slot of the button
				// label. That count is not derived from the list size.
				mMoreDealsBtn.text = "לצפייה ב-%@ עסקאות נוספות".findAndReplace(data.outputArrayRecordSum3.toString())

				// With more than three events only the first three are shown at first. For 5
				// events, rows 0 to 2 appear until the button is clicked.
				data.existingEvents?.let { mOldCreditAdapterElveRioExistingDealsList.setItems(it.subList(0, 3)) }

				// Clicking hides the button and hands the adapter the whole list, so the same 5
				// events then show all 5 rows.
				val btnClickSubscribe = RxView.clicks(mMoreDealsBtn)
						.subscribe {
							mMoreDealsBtn.visibility = View.GONE
							if (data.existingEvents != null) {
								mOldCreditAdapterElveRioExistingDealsList.setItems(data.existingEvents!!)
							}
						}
				mBaseCompositeDisposable.add(btnClickSubscribe)
			}
		}
	}

	// Each click builds a new picker in new-deal mode and seeds it with the requested consent
	// expiration date from the response.
	private fun newDealExpirationClick(dialog: ElveRioAgreementDialog?, data: ElveRioAgreementInitResponse) {
		dialog!!.mExpirationDateDialogElveRioExpirationDate = ElveRioExpirationDateDialog(context, mLifecycle)
		dialog.mExpirationDateDialogElveRioExpirationDate.setNewDeal(true,data.requestConsentExpirationDate.toString())
		dialog.mExpirationDateDialogElveRioExpirationDate.setOnDismissListener(DialogInterface.OnDismissListener {
			// Reads both dates back from the picker when it closes. Closing without a choice
			// presumably returns 0, and the non-zero checks below then leave the bullets
			// unchanged.
			mNewConsentExpirationDate = mExpirationDateDialogElveRioExpirationDate.collectDataCalendar()
			mRequestConsentExpirationDate = mExpirationDateDialogElveRioExpirationDate.collectDataRequestConsentExpirationDate()
			// A non-zero requested date replaces the fourth bullet built in initElveRioData, and a
			// non-zero new consent date rewrites the third bullet with template 959.
			if (mRequestConsentExpirationDate != 0)
				mForthBulletText.text = (ElveRioStaticDataManager.getStaticText(955).findAndReplace(ElveRioTimeUtils().convertDateFormat(mRequestConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")))
			if (mNewConsentExpirationDate!= 0)
				mThirdBulletText.text = (ElveRioStaticDataManager.getStaticText(959).findAndReplace(ElveRioTimeUtils().convertDateFormat(mNewConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")))

		})

	}

	// Same flow as newDealExpirationClick, but in existing-deal mode, and it reads back only one
	// date.
	private fun oldDealExpirationClick(dialog: ElveRioAgreementDialog?, data: ElveRioAgreementInitResponse) {
		dialog!!.mExpirationDateDialogElveRioExpirationDate = ElveRioExpirationDateDialog(context, mLifecycle)
		dialog.mExpirationDateDialogElveRioExpirationDate.setNewDeal(false,data.requestConsentExpirationDate.toString())

		dialog.mExpirationDateDialogElveRioExpirationDate.setOnDismissListener(DialogInterface.OnDismissListener {
			// A non-zero result rewrites the existing-deal legal title with template 961 and the
			// date in dd.MM.yyyy. A result of 0 keeps static text 960.
			mConsentExpirationDate = mExpirationDateDialogElveRioExpirationDate.collectDataOldCalendar()

			if (mConsentExpirationDate != 0)
				mAgreementExistenDealLegalTitle.text = (ElveRioStaticDataManager.getStaticText(961).findAndReplace(ElveRioTimeUtils().convertDateFormat(mConsentExpirationDate.toString(), "yyyyMMdd", "dd.MM.yyyy")))

		})

	}

	// Returns the existing-deal consent date last taken from the picker, or 0 if none has been
	// chosen. The return type is nullable, but the value is never null here.
	fun getDataOldCalendar() : Int? {
		return mConsentExpirationDate
	}

	// Returns the new-deal consent date from the last new-deal picker dismissal, or 0 if none has
	// been chosen.
	fun getDataCalendar() : Int? {
		return mNewConsentExpirationDate
	}

	// Returns the requested consent expiration date from the last new-deal picker dismissal, or 0.
	// It is not the response value passed to initElveRioData.
	fun getDataRequestConsentExpirationDate() : Int? {
		return mRequestConsentExpirationDate
	}



}
