/*
 * Shows four toggleable summary sections for the first registered account (balance, next credit
 * debit, expected expenses, immediate credit), lets the user pick which to keep, and turns those
 * choices into preference entries for the flow. initView must run first to bind the views and
 * static texts. populate then stores the step data and calls initData, which fills and
 * pre-disables the sections. Pressing Next runs checkValidity, then a privacy check that may open
 * an OTP dialog or, through an activity result and the view model, request a new Quateren ID
 * before the flow proceeds. collectData reads the section states that initData and the user left
 * behind.
 */
package com.branotec.bl.features.flows.quickGlance.steps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.quateren.aid.lib.AID
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.DetailedAmountSection
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceState
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceStep2VM
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.bl.model.request.quickGlance.QuickGlancePreferences
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.futureOrPastDateInMonth
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.lang.ref.WeakReference

/**
 * The populate type carries step data in and the request body out; mViewModel and mClickButtons
 * are inherited from the base fragment.
 */
class QuickGlanceStep2 : BaseVMFlowFragment<QuickGlancePopulate, QuickGlanceStep2VM>(QuickGlanceStep2VM::class.java) {
	private lateinit var mBottomNote: AppCompatTextView
	private lateinit var mContainer: NestedScrollView
	private lateinit var mImmediateCreditSection: DetailedAmountSection
	/**
	 * Assigned only in populate; initData and collectData read it, so either one running before a
	 * non-null populate throws UninitializedPropertyAccessException.
	 */
	private lateinit var mStepData: QuickGlanceStep1RegisteredAccountsResponse
	private lateinit var mAccountBalanceSection: DetailedAmountSection
	private lateinit var mCreditBillingSection: DetailedAmountSection
	private lateinit var mButtonsView: BottomBarView
	private lateinit var mUpperGreyHeader: UpperGreyHeader
	private lateinit var mExpectedExpensesSection: DetailedAmountSection
	private lateinit var mPreferencesNotSelectedWarning: AppCompatTextView
	private lateinit var mButtonConfig: BottomConfig
	private lateinit var mAccessibilityManager: AccessibilityManager
	/**
	 * Created on first use, which here is onNewQuaterenSuccess.
	 */
	private val mQuaterenHelper by lazy { QuaterenIDHelper() }
	private var mUuid: String = ""
	/**
	 * Rebuilt on each balance switch toggle and then set as the switch's content description.
	 */
	private var accessibilityString = ""

	/**
	 * Only the three NewQuateren states are handled; the else branch ignores any other state the
	 * view model emits.
	 */
	override fun observe() {
		mViewModel.mLiveData.observe(this) {
			when (it) {
				is QuickGlanceState.NewQuaterenSuccess -> {
					onNewQuaterenSuccess(it.data)
				}
				is QuickGlanceState.NewQuaterenError -> {
					onNewQuaterenError(it.message)
				}
				is QuickGlanceState.NewQuaterenCaError -> {
					onNewQuaterenCaError(it.message)
				}
			    else -> {}
			}
		}
	}

	/**
	 * Returns true unconditionally; the check before leaving the step happens in checkValidity
	 * when Next is clicked.
	 */
	override fun conditionSatisfied(): Boolean {
		return true
	}

	override fun getLayout(): Int {
		return R.layout.fragment_quick_glance_step2
	}

	/**
	 * Binds the views, configures a single NEXT button and sets the static texts; dynamic values
	 * wait for populate.
	 */
	override fun initView(view: View) {
		super.initView(view)
		mContainer             = view.findViewById(R.id.quick_glance_step2_container)
		mUpperGreyHeader       = view.findViewById(R.id.quick_glance_step2_upper_grey_header)
		mPreferencesNotSelectedWarning = view.findViewById(R.id.quick_glance_step2_preferences_not_selected_warning)
    
		mAccountBalanceSection = view.findViewById(R.id.quick_glance_step2_account_balance_section)
		mCreditBillingSection  = view.findViewById(R.id.quick_glance_step2_credit_billing_section)
		mExpectedExpensesSection = view.findViewById(R.id.quick_glance_step2_expected_expenses_section)
		mImmediateCreditSection = view.findViewById(R.id.quick_glance_step2_immediate_credit_section)
		
		mBottomNote            = view.findViewById(R.id.quick_glance_step2_bottom_note)
		mButtonsView           = view.findViewById(R.id.quick_glance_step2_buttons_view)
		mImmediateCreditSection.hideDivider()

		mButtonConfig = BottomConfig(
				BottomButtonConfig.Builder()
						.setText(StaticDataManager.getStaticText(3))
						.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
						.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
						.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
						.build()
		)
		mButtonsView.setBottomConfig(mButtonConfig)
		// The button's left click is the only entry to validation and proceeding from this step.
		mButtonsView.setMLeftClicked {
			checkValidity()
		}
		// Registers the bottom bar as a lifecycle observer, so it receives this fragment's
		// lifecycle events.
		lifecycle.addObserver(mButtonsView)
		mAccessibilityManager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
		setTexts()
	}

	/**
	 * Every label comes from StaticDataManager by numeric text id; texts that need account values
	 * are filled in later by initData.
	 */
	private fun setTexts() {
		mUpperGreyHeader.setHeaderTitles(StaticDataManager.getStaticText(1601), StaticDataManager.getStaticText(1602), UpperGreyHeader.HeaderSize.BIG_120())
		mPreferencesNotSelectedWarning.text = StaticDataManager.getStaticText(1590)
		
		mAccountBalanceSection.setTitles(StaticDataManager.getStaticText(1607), StaticDataManager.getStaticText(1607))
		mAccountBalanceSection.setDisplayOptionSwitchTexts(StaticDataManager.getStaticText(1606), StaticDataManager.getStaticText(1597), StaticDataManager.getStaticText(1598))
		mCreditBillingSection.setTitle(StaticDataManager.getStaticText(1636))
		mExpectedExpensesSection.setTitle(StaticDataManager.getStaticText(1931))
		mImmediateCreditSection.setTitle(StaticDataManager.getStaticText(1611))
		mBottomNote.text = StaticDataManager.getStaticText(1591)
	}

	/**
	 * Only the first entry of accountsData is shown; if the list is null or that entry is null,
	 * the sections stay empty and no section listeners are attached, though the attention texts
	 * are still set.
	 */
	private fun initData() {
		mStepData.accountsData?.get(0)?.let { accountData ->
			val arrayList  = SessionManager.getInstance().accountsList
			// Starts from the party nickname; every session account with the same branch and
			// account number replaces it with its product label, so the last match wins.
			var accountNickname = UserDataManager.partyNickName
			if (arrayList.size > 0) {
				for (accountsData in arrayList) {
					if (accountsData.branchNumber.equals(accountData.branchNumber)
                        && accountsData.accountNumber.equals(accountData.accountNumber)) {
						accountNickname = accountsData.productLabel
					}
				}
			}
			// The branch and account are appended, e.g. label "Current", branch 123, account 45678
			// gives "Current 123-45678".
			accountNickname += " ${accountData.branchNumber}-${accountData.accountNumber}"

			mUpperGreyHeader.setHeaderSubTitle(
					StaticDataManager.getStaticText(1604).findAndReplace(accountNickname ?: ""))

			// The balance section is filled only when both amounts are present. Codes "0" and "3"
			// start with the switch off and the numeric view; any other code starts with the
			// switch on and the ratio-based view.
			if (accountData.currentBalance != null && accountData.currentAccountLimitsAmount != null) {
				if (mStepData.currentBalanceDisplayMethodCode.equals("0") || mStepData.currentBalanceDisplayMethodCode.equals("3")) {
					mAccountBalanceSection.setDisplayOptionSwitchChosenOption(false)
					setBalanceNumericValue(accountData.currentBalance, accountData.currentAccountLimitsAmount)
				} else {
					mAccountBalanceSection.setDisplayOptionSwitchChosenOption(true)
					// The amounts are strings here, so toFloat throws NumberFormatException if
					// either is not a valid number.
					setBalanceAlphabeticValue(accountData.currentBalance.toFloat(),
							accountData.currentAccountLimitsAmount.toFloat(),
							accountData.balanceLimitRatioCode)
				}
				// On toggle, checked shows numeric amounts and unchecked the ratio-based view; the
				// accessibility text names the matching option label (1597 or 1598).
				mAccountBalanceSection.setDisplayOptionSwitchListener { isChecked ->
					if (isChecked){
						setBalanceNumericValue(accountData.currentBalance, accountData.currentAccountLimitsAmount)
						accessibilityString = getString(R.string.accessibility_chosen) + StaticDataManager.getStaticText(1597) + ", " + getString(R.string.accessibility_click_for_changing_chosen_item)
					}else{
						setBalanceAlphabeticValue(accountData.currentBalance.toFloat(),
								accountData.currentAccountLimitsAmount.toFloat(),
								accountData.balanceLimitRatioCode)
						accessibilityString = getString(R.string.accessibility_chosen) + StaticDataManager.getStaticText(1598) + ", " + getString(R.string.accessibility_click_for_changing_chosen_item)
					}
					// The new description, focus events and a focus request let a screen reader
					// announce the newly chosen option.
					mAccountBalanceSection.getDisplayOptionSwitchView().contentDescription = accessibilityString
					mAccountBalanceSection.getDisplayOptionSwitchView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
					mAccountBalanceSection.getDisplayOptionSwitchView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
					mAccountBalanceSection.getDisplayOptionSwitchView().requestFocus()
				}
			}
			// The debit section is filled only when a debit date exists; the date is reformatted
			// from yyyyMMdd to dd.MM.
			accountData.debitDate?.let {
				var date = it.dateFormat("yyyyMMdd", "dd.MM")
				// Unparsable debit date: fall back to the 2nd of this month (on the 1st) or of the next month
				if (date.isEmpty()) {
					val _date = "dd.MM".todayDate()
					// On the 1st, "01.MM" becomes "02.MM" because the first "1" is the day's
					// second digit; otherwise the date one month ahead keeps its ".MM" part and
					// its day is set to "02".
					if (_date.substring(0, 2) == "01") date = _date.replaceFirst("1", "2")
					else date = "02" + _date.futureOrPastDateInMonth("dd.MM", 1).substring(2)
				}
				mCreditBillingSection.setSubTitle(StaticDataManager.getStaticText(1632).findAndReplace(date))
				// A missing debit amount is shown as an empty string.
				mCreditBillingSection.setNumericAmount(accountData.debitAmount ?: "")
				mCreditBillingSection.setNote(StaticDataManager.getStaticText(1629))
			}
			mExpectedExpensesSection.setSubTitle(StaticDataManager.getStaticText(1609))
			mExpectedExpensesSection.setNumericAmount(accountData.expenseAmount ?: "")
			// The subtitle shows only when dataDisplayMethodCodeByParty is "1" and the amount is
			// not the text "0.0"; both checks compare strings, and a null amount reaches the else
			// branch and yields an empty placeholder value.
			if (!accountData.dataDisplayMethodCodeByParty.equals("1") ||
			        accountData.utilizationPartyBalanceAmount.equals("0.0")) {
				mImmediateCreditSection.hideSubTitle()
			} else {
				val formatAmount =  accountData.utilizationPartyBalanceAmount?.let { it.formatCurrency() } ?: ""
				mImmediateCreditSection.setSubTitle(StaticDataManager.getStaticText(1612).findAndReplace(formatAmount))
			}
			// Each section whose code is "0" is turned off and disabled after its values were set,
			// so a disabled section still holds its data if re-enabled; the balance section also
			// has its switch forced off and locked.
			if (mStepData.currentBalanceDisplayMethodCode == "0") {
				mAccountBalanceSection.setSectionStatus(false)
				mAccountBalanceSection.setDisplayOptionSwitchChosenOption(false)
				mAccountBalanceSection.setDisplayOptionSwitchStatus(false)
				mAccountBalanceSection.disableSection()
			}
			if (mStepData.nextDebitsDisplaySwitch == "0") {
				mCreditBillingSection.setSectionStatus(false)
				mCreditBillingSection.disableSection()
			}
			if (mStepData.expectedExpenseDisplayMethodCode == "0") {
				mExpectedExpensesSection.setSectionStatus(false)
				mExpectedExpensesSection.disableSection()
			}
			if (mStepData.immediateCreditDisplaySwitch == "0") {
				mImmediateCreditSection.setSectionStatus(false)
				mImmediateCreditSection.disableSection()
			}
			// Listeners are attached only after the initial statuses above have been applied.
			setSectionsStatusListeners()
		}
		setExpandableAttentions()
	}

	/**
	 * Runs on every initData call, even when no account data was shown.
	 */
	private fun setExpandableAttentions() {
		mAccountBalanceSection.setExpandableAttentionText(StaticDataManager.getStaticText(1613))
		mCreditBillingSection.setExpandableAttentionText(StaticDataManager.getStaticText(1615))
		mExpectedExpensesSection.setExpandableAttentionText(StaticDataManager.getStaticText(1614))
		mImmediateCreditSection.setExpandableAttentionText(StaticDataManager.getStaticText(1616))
	}

	/**
	 * Each listener is tied to the fragment lifecycle. Turning a section on hides the warning and
	 * enables it; turning it off only disables it, and the warning returns only through
	 * checkValidity.
	 */
	private fun setSectionsStatusListeners() {
		mAccountBalanceSection.setSectionListener(this.lifecycle) { _, isReadable ->
			if (isReadable) {
				showPreferencesNotSelectedWarning(false)
				mAccountBalanceSection.enableSection()
			} else {
				mAccountBalanceSection.disableSection()
			}
		}

		mCreditBillingSection.setSectionListener(this.lifecycle) { _, isReadable ->
			if (isReadable) {
				showPreferencesNotSelectedWarning(false)
				mCreditBillingSection.enableSection()
			} else {
				mCreditBillingSection.disableSection()
			}
		}

		mExpectedExpensesSection.setSectionListener(this.lifecycle) { _, isReadable ->
			if (isReadable) {
				showPreferencesNotSelectedWarning(false)
				mExpectedExpensesSection.enableSection()
			} else {
				mExpectedExpensesSection.disableSection()
			}
		}

		mImmediateCreditSection.setSectionListener(this.lifecycle) { _, isReadable ->
			if (isReadable) {
				showPreferencesNotSelectedWarning(false)
				mImmediateCreditSection.enableSection()
			} else {
				mImmediateCreditSection.disableSection()
			}
		}
	}

	/**
	 * Nothing changes unless all three values are non-null. Ratio code 1 passes true to
	 * setAlphabeticAmount; codes 2 and 3 pass false, and 3 also shows exception text 1627. Any
	 * other code leaves the section as it was.
	 */
	private fun setBalanceAlphabeticValue(
		currentBalance: Float?,
		currentAccountLimitsAmount: Float?,
		balanceLimitRatioCode: Int?
	) {
		if (currentBalance != null && currentAccountLimitsAmount != null && balanceLimitRatioCode != null) {
			when {
				(balanceLimitRatioCode == 1) -> {
					mAccountBalanceSection.setAlphabeticAmount(true)
				}
				((balanceLimitRatioCode == 2) || (balanceLimitRatioCode == 3)) -> {
					mAccountBalanceSection.setAlphabeticAmount(false)
					if (balanceLimitRatioCode == 3) {
						mAccountBalanceSection.displayException(
                                StaticDataManager.getStaticText(1627))
					}
				}
			}
		}
	}

	/**
	 * The limit is currency-formatted into the placeholder of text 34 as the note; the balance
	 * itself is passed unformatted.
	 */
	private fun setBalanceNumericValue(currentBalance: String, currentAccountLimits: String) {
		mAccountBalanceSection.setNote(StaticDataManager.getStaticText(34).findAndReplace(currentAccountLimits.formatCurrency()))
		mAccountBalanceSection.setNumericAmount(currentBalance)
	}

	/**
	 * Showing also plays a 1000/100 bounce animation and scrolls the container to the header's top
	 * so the warning is in view.
	 */
	private fun showPreferencesNotSelectedWarning(show: Boolean = true) {
		if (show) {
			mPreferencesNotSelectedWarning.visible()
			mPreferencesNotSelectedWarning.bounceViewAnim(1000, 100).start()
			mContainer.smoothScrollTo(0, mUpperGreyHeader.top)
		} else {
			mPreferencesNotSelectedWarning.invisible()
		}
	}

	/**
	 * Next proceeds only if at least one of the four sections is enabled; with all four off, the
	 * warning is shown and the step stays.
	 */
	private fun checkValidity() {
		if (!mAccountBalanceSection.isSectionEnabled() &&
            !mCreditBillingSection.isSectionEnabled() &&
            !mExpectedExpensesSection.isSectionEnabled() &&
            !mImmediateCreditSection.isSectionEnabled()) {
			showPreferencesNotSelectedWarning()
		}else{
			isPrivateRegistered()
		}
	}

	/**
	 * If privacy is not yet enabled, an OTP dialog runs first. On success the cached gender (1
	 * when male, 2 otherwise), first name and branch are written, the quick glance flag is set to
	 * false, and the flow proceeds. Failure keeps the step open, cancel hides the keyboard and
	 * finishes the activity, and StartNewActivity launches the given intent for a result that
	 * onActivityResult handles. If privacy is already enabled, the flow proceeds at once.
	 */
	private fun isPrivateRegistered() {
		if (!QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity()))) {
			OtpContainerDialog.start(
					childFragmentManager,
					Source.PrivacyCall()
			) { it: OtpContainerDialog.OtpActionStatus ->
				when (it) {
					is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
						// Each of these locals is a DelegatePrefs delegate bound to the named key
						// and default, and the assignments below go through it.
						var isMaleCache by DelegatePrefs.preference(
								requireContext(),
								"gender_prefs",
								3
						)
						var firstNameCache by DelegatePrefs.preference(
								requireContext(),
								"PRIVATE_USER_NAME",
								""
						)

						var branchNumberCache by DelegatePrefs.preference(
								requireContext(),
								"USER_DEFUALT_BRANCH",
								""
						)
						var isRegisterToQuickGlance by DelegatePrefs.preference(requireContext(), "REGISTER_TO_FAST_VIEW", false)

						isRegisterToQuickGlance = false

						firstNameCache = UserDataManager.partyFirstName ?: ""
						isMaleCache =
								if (StaticDataManager.isMale) 1
								else 2

						val branchNumber = SessionManager.getInstance().branchNumber
						branchNumberCache = branchNumber

						mClickButtons?.onProceed()
					}

					is OtpContainerDialog.OtpActionStatus.OnFailure -> {
					}

					is OtpContainerDialog.OtpActionStatus.OnCancel -> {
						hideKeyboard()
						activity?.finish()
					}

					is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
						startActivityForResult(
							it.intent,
							it.requestCode
						)
					}
				    else -> {}
				}
			}
		} else {
			mClickButtons?.onProceed()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data_: Intent?) {
		super.onActivityResult(requestCode, resultCode, data_)
		when (requestCode) {
			// Only request code 10 with RESULT_OK requests a new Quateren ID; its success enables
			// privacy and then proceeds.
			10 -> {
				if (resultCode == Activity.RESULT_OK) {
					// The reply comes back through observe as one of the NewQuateren states.
					mViewModel.getQuateren("IMPDEVREG")
				}
			}
		}
	}

	/**
	 * The returned ID is passed to the helper with an AID built from the context, and only then
	 * does the flow proceed.
	 */
	private fun onNewQuaterenSuccess(result: CaResponse.Result) {
		mQuaterenHelper.enablePrivacy(
				WeakReference(requireActivity() as BaseActivity),
				AID(requireContext()),
				result.quaterenID.toString()
		)
		mClickButtons?.onProceed()
	}

	private fun onNewQuaterenError(message: BranotecException?) {

	}

	private fun onNewQuaterenCaError(message: ErrorObject?) {
	}

	/**
	 * A null populate is ignored. Otherwise initData runs at once, so initView must have bound the
	 * views first.
	 */
	override fun populate(populate: QuickGlancePopulate?) {
		if (populate != null) {
			mUuid = populate.uuid.toString()
			mStepData = populate.quickGlanceStep2Data
			initData()
		}
	}

	/**
	 * Appends one or no QuickGlancePreferences triple per section. For a registered account, an
	 * entry is added only where the user's state differs from the server code. For example, with
	 * nextDebitsDisplaySwitch "1", disabling the billing section adds (5, 0, 53), while leaving it
	 * on adds nothing. For an unregistered account, every section always gets an entry.
	 */
	override fun collectData(populate: QuickGlancePopulate) {
		if (populate == null)
			return;
		if (populate.isAccountRegistered) {
			// For a registered account with an enabled balance section, code "0" adds (3,1,48)
			// when the switch is on and (3,3,48) when it is off. Code "1" with the switch off adds
			// (3,3,48), and code "3" with it on adds (3,1,48). A disabled section adds (5,0,48)
			// unless the code is "0".
			if (mAccountBalanceSection.isSectionEnabled()){
				if (mStepData.currentBalanceDisplayMethodCode == "0") {
					if (mAccountBalanceSection.getDisplayOptionSwitchChosenOption())
						populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 1, 48))
					else
						populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 3, 48))
				}else if (mStepData.currentBalanceDisplayMethodCode == "1" &&
                    !mAccountBalanceSection.getDisplayOptionSwitchChosenOption()){
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 3, 48))
				}
				if (mStepData.currentBalanceDisplayMethodCode == "3" &&
                    mAccountBalanceSection.getDisplayOptionSwitchChosenOption())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 1, 48))
			}else{
				if (mStepData.currentBalanceDisplayMethodCode != "0")
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 48))
			}
		}else{
			if (mAccountBalanceSection.isSectionEnabled()) {
				if (mAccountBalanceSection.getDisplayOptionSwitchChosenOption())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 1, 48))
				else
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 3, 48))
			}else{
				populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 48))
			}
		}
		// The billing section's enabled state is stored under this key on every collectData call,
		// whatever the account's registration.
		var isQuickGlanceDebitDateEnabled by DelegatePrefs.preference(requireContext(), "is_quick_glance_debit_date_enabled", true)
		isQuickGlanceDebitDateEnabled = mCreditBillingSection.isSectionEnabled()
		if (populate.isAccountRegistered) {
			if (mStepData.nextDebitsDisplaySwitch == "0") {
				if (mCreditBillingSection.isSectionEnabled())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 1, 53))
			} else if (mStepData.nextDebitsDisplaySwitch != "0") {
				if (!mCreditBillingSection.isSectionEnabled())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 53))
			}
		}else{
			if (mCreditBillingSection.isSectionEnabled())
				populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 1, 53))
			else
				populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 53))
		}
		if (populate.isAccountRegistered){
			if (mStepData.expectedExpenseDisplayMethodCode == "0") {
				if (mExpectedExpensesSection.isSectionEnabled())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 2, 49))
			} else if (mStepData.expectedExpenseDisplayMethodCode != "0") {
				if (!mExpectedExpensesSection.isSectionEnabled())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 49))
			}
		}else{
			if (mExpectedExpensesSection.isSectionEnabled())
				populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 2, 49))
			else
				populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 49))
		}
		// The immediate credit section's enabled state is stored the same way.
		var isQuickGlanceImmediateCreditEnabled by DelegatePrefs.preference(requireContext(), "is_quick_glance_immediate_credit_enabled", true)
		isQuickGlanceImmediateCreditEnabled = mImmediateCreditSection.isSectionEnabled()
		if (populate.isAccountRegistered){
			if (mStepData.immediateCreditDisplaySwitch == "0") {
				if (mImmediateCreditSection.isSectionEnabled())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 1, 54))
			}else if (mStepData.immediateCreditDisplaySwitch != "0") {
				if (!mImmediateCreditSection.isSectionEnabled())
					populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 54))
			}
		}else {
			if (mImmediateCreditSection.isSectionEnabled())
				populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(3, 1, 54))
			else
				populate.quickGlanceStep2Body.preferences.add(QuickGlancePreferences(5, 0, 54))
		}

	}

	/**
	 * After the base cleanup, scrolls back to the top so the step reopens at its header.
	 */
	override fun cleanStepOnBack(populate: QuickGlancePopulate?) {
		super.cleanStepOnBack(populate)
		mContainer.fullScroll(View.FOCUS_UP)
	}
}
