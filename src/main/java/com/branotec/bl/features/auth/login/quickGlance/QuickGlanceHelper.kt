/*
 * Drives a login-screen bottom sheet that previews one bank account's figures before sign-in. init
 * wires the views, the BottomSheetBehavior, the list adapter and the account-picker dialog, and
 * must run before any other member that touches root or curtain. The caller then uses
 * resetAndShowLoading while it fetches, and setData or setErrorMode when the result arrives.
 * setData picks the first account, and the picker dialog reports later choices; both paths go
 * through setSelectedAccountData, which rebuilds the list rows. isGettingData and isCurtainLocked
 * are shared by the touch handlers and the sheet callback to decide whether the sheet may move.
 */
package com.branotec.bl.features.auth.login.quickGlance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.response.quickGlance.AccountsData
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import java.lang.ref.WeakReference

class QuickGlanceHelper {

	private val TAG = "QuickGlance"

	companion object {
		val ACCOUNT_PICK_CLOSE_DELAY = 500L

		/**
		 * Sentinel strings placed in an item's amount instead of a number; only this class can
		 * reassign them.
		 */
		var ITEM_ZERO_AMOUNT = "-1"
			private set
		var ITEM_BLANK_AMOUNT = "-2"
			private set
	}

	/**
	 * Set only by setData, and only when the response passes isDataValid.
	 */
	private var dataResponse: QuickGlanceStep1RegisteredAccountsResponse? = null

	fun getDataResponse(): QuickGlanceStep1RegisteredAccountsResponse? {
		return dataResponse
	}

	/**
	 * True while the shimmer is shown; setLoading is the only place that sets it to true, and it
	 * blocks onCurtainTouched.
	 */
	private var isGettingData = false

	/**
	 * Starts true, so the sheet stays pinned collapsed until init runs; initUser then decides the
	 * final value from the registration flag.
	 */
	private var isCurtainLocked = true

	private lateinit var root: View
	private lateinit var bottomSheetBackground: View
	private lateinit var curtain: BottomSheetBehavior<View>

	private lateinit var adapter: AdapterQuickGlance
	private var dialogPickAccount: AccountPickQuickGlanceDialog? = null

	private lateinit var listener: IQuickGlanceListener

	/**
	 * Call order matters: root must be assigned before any of the init helpers, because each one
	 * looks up child views through it.
	 */
	fun init(
		context: Context,
		lifecycle: Lifecycle,
		isRegistered: Boolean,
		bottomSheet: CardView,
		recycler: RecyclerView,
		bottomSheetBackground: View,
		listener: IQuickGlanceListener
	) {
		isGettingData = false
		isCurtainLocked = false

		this.listener = listener
		this.root = bottomSheet
		this.bottomSheetBackground = bottomSheetBackground
		bottomSheetBackground.gone()

		initPicAndInfoRows(context)

		initCurtain(bottomSheet)

		initUser(context, lifecycle, isRegistered)

		initAdapter(context, lifecycle, recycler)

		initAccountPicker(context, lifecycle)
	}

	private fun initPicAndInfoRows(context: Context) {

		root.findViewById<AppCompatTextView>(R.id.quickGlanceUnavailableData).text =
			StaticDataManager.getStaticText(1588)

		// Only a stored value of 1 picks the male image; the default 3 and any other value fall
		// through to the female image.
		val isMaleCache by DelegatePrefs.preference(context, "gender_prefs", 3)

		val isMale = (isMaleCache == 1)

		val imageResource = if (isMale) {
			R.drawable.img_quick_glance_male
		} else {
			R.drawable.img_quick_glance_female
		}

		root.findViewById<AppCompatImageView>(R.id.quickGlanceGender).setImageResource(imageResource)
		root.findViewById<AppCompatImageView>(R.id.quickGlanceRegisterGender)
			.setImageResource(imageResource)
		root.findViewById<AppCompatImageView>(R.id.quickGlanceSorryGender)
			.setImageResource(imageResource)

		root.findViewById<AppCompatTextView>(R.id.quickGlanceInfoRow1).text =
			StaticDataManager.getStaticText(1633)
		root.findViewById<AppCompatTextView>(R.id.quickGlanceInfoRow2).text =
			StaticDataManager.getStaticText(1635)
		root.findViewById<AppCompatTextView>(R.id.quickGlanceSorryInfoRow1).text =
			StaticDataManager.getStaticText(1633)
		root.findViewById<AppCompatTextView>(R.id.quickGlanceSorryInfoRow2).text =
			StaticDataManager.getStaticText(1635)

		// One listener is shared by the registered and the error info rows and by the
		// register-settings text, so all of them start the same login hand-off.
		val settingsClickListener = View.OnClickListener { loginAndMoveSettings() }

		root.findViewById<ConstraintLayout>(R.id.quickGlanceInfoRowWrapper).setOnClickListener(settingsClickListener)
		root.findViewById<AppCompatTextView>(R.id.quickGlanceRegisterSettings).setOnClickListener(settingsClickListener)
		root.findViewById<ConstraintLayout>(R.id.quickGlanceSorryInfoRowWrapper)
			.setOnClickListener(settingsClickListener)
	}


	private fun initCurtain(bottomSheet: CardView) {

		root.findViewById<AppCompatTextView>(R.id.quickGlanceTitle).text =
			StaticDataManager.getStaticText(1631)

		root.findViewById<AppCompatImageView>(R.id.quickGlanceAccountNumberMore).invisible()


		curtain = BottomSheetBehavior.from(bottomSheet)
		curtain.state = BottomSheetBehavior.STATE_COLLAPSED

		// Returning false leaves the event unconsumed, so the click listener below still toggles
		// the sheet. onCurtainTouched fires for each touch event (down, move, up) while the sheet
		// is collapsed, idle and unlocked.
		root.findViewById<ConstraintLayout>(R.id.quickGlancePeekMain).setOnTouchListener { _, event ->
			if (event != null) {
				if (
					curtain.state == BottomSheetBehavior.STATE_COLLAPSED
					&& !isGettingData
					&& !isCurtainLocked
				) {
					listener.onCurtainTouched()
				}
			}
			false
		}

		// Taps only toggle between collapsed and expanded; a tap during dragging or settling is
		// ignored.
		root.findViewById<ConstraintLayout>(R.id.quickGlancePeekMain).setOnClickListener {
			if (isCurtainLocked) return@setOnClickListener

			when (curtain.state) {
				BottomSheetBehavior.STATE_COLLAPSED -> {
					curtain.state = BottomSheetBehavior.STATE_EXPANDED
				}
				BottomSheetBehavior.STATE_EXPANDED -> {
					curtain.state = BottomSheetBehavior.STATE_COLLAPSED
				}
				else -> {
				}
			}
		}

		curtain.addBottomSheetCallback(
			object : BottomSheetBehavior.BottomSheetCallback() {
				override fun onStateChanged(bottomSheet: View, newState: Int) {

					// While locked, any state change is pushed straight back to collapsed, so an
					// unregistered user cannot open the sheet.
					if (isCurtainLocked) {
						curtain.state = BottomSheetBehavior.STATE_COLLAPSED
						return
					}

					when (newState) {
						BottomSheetBehavior.STATE_COLLAPSED -> {
							bottomSheetBackground.gone()
							bottomSheetBackground.alpha = 0f
						}
						BottomSheetBehavior.STATE_EXPANDED -> {
							bottomSheetBackground.visible()
							bottomSheetBackground.alpha = 0.6f
						}
						else -> {
						}
					}
				}

				// slideOffset runs from 0 when collapsed to 1 when expanded, so the dim layer
				// tracks the drag: halfway gives alpha 0.3, matching the 0.6 set on full
				// expansion.
				override fun onSlide(p0: View, slideOffset: Float) {

					if (isCurtainLocked) {
						curtain.state = BottomSheetBehavior.STATE_COLLAPSED
						return
					}

					bottomSheetBackground.visible()
					bottomSheetBackground.alpha = (slideOffset * 0.6f)
				}
			}
		)
	}

	/**
	 * Returns true only when it actually collapsed an expanded sheet. The isInitialized check
	 * makes the call harmless before init has run.
	 */
	fun closeCurtainIfOpen(): Boolean {
		if (this::curtain.isInitialized && curtain.state == BottomSheetBehavior.STATE_EXPANDED) {
			curtain.state = BottomSheetBehavior.STATE_COLLAPSED
			return true
		}

		return false
	}

	private fun initUser(context: Context, lifecycle: Lifecycle, isRegistered: Boolean) {
		// Registered users get rounded corners and a movable sheet. Everyone else gets square
		// corners, a locked sheet and a register button that starts the login hand-off.
		if (isRegistered) {
			(root as CardView).radius = context.resources.getDimension(R.dimen.login_quick_glance_corners)
			isCurtainLocked = false

			val registerLayout = root.findViewById<ConstraintLayout>(R.id.quickGlancePeekRegister)
			registerLayout.gone()
			val registeredLayout = root.findViewById<ConstraintLayout>(R.id.quickGlancePeekRegistered)
			registeredLayout.visible()
		} else {
			(root as CardView).radius = 0f
			isCurtainLocked = true

			val registerLayout = root.findViewById<ConstraintLayout>(R.id.quickGlancePeekRegister)
			registerLayout.visible()
			val registeredLayout = root.findViewById<ConstraintLayout>(R.id.quickGlancePeekRegistered)
			registeredLayout.gone()

			root.findViewById<BranotecButtonView>(R.id.quickGlancePeekRegisterAction).onClick(lifecycle) { loginAndMoveSettings() }
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private fun initAdapter(context: Context, lifecycle: Lifecycle, recycler: RecyclerView) {

		adapter = AdapterQuickGlance(
			lifecycle
		)
		val mng = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		recycler.layoutManager = mng
		recycler.adapter = adapter
	}

	/**
	 * The dialog's callback routes every account the user picks into the same row-building path
	 * that setData uses for the first account.
	 */
	private fun initAccountPicker(context: Context, lifecycle: Lifecycle) {
		dialogPickAccount = AccountPickQuickGlanceDialog(context, lifecycle) {
			setSelectedAccountData(it)
		}
	}

	/**
	 * Both the privacy check and the remote "isQuickGlanceEnabled" key must be true; either one
	 * false hides the feature.
	 */
	fun isAvailable(activity: Activity): Boolean {
		val shouldShowFromQuateren = QuaterenIDHelper().isPrivacyEnabled(WeakReference(activity))

		val quickGlanceEnabled = StaticDataManager.getAndroidKey("isQuickGlanceEnabled")

		return (shouldShowFromQuateren && quickGlanceEnabled)
	}

	private var selectedAccount: AccountsData? = null

	/**
	 * Rebuilds the list for one account. The list is cleared and the shimmer shown first, and the
	 * early exit below still hides the shimmer and leaves the list empty. Each data type that gets
	 * shown adds one row and sets result.
	 */
	private fun setSelectedAccountData(selectedAccount: AccountsData?) {
		this.selectedAccount = selectedAccount
		setLoading()

		adapter.setItems(arrayListOf())

		fixConstraints()

		val items = arrayListOf<QuickGlanceItem>()

		root.findViewById<AppCompatTextView>(R.id.quickGlanceUnavailableData).gone()

		val responseTop = dataResponse

		// An empty account list, a missing response or no selected account yields an empty list
		// without touching the account-number label.
		if (
			responseTop == null ||
			responseTop.accountsData?.isNotEmpty() != true ||
			selectedAccount == null
		) {
			adapter.setItems(items)
			setLoading(false)
			return
		}

		root.findViewById<AppCompatTextView>(R.id.quickGlanceAccountNumber).text =
			selectedAccount.accountConcealed

		root.findViewById<AppCompatTextView>(R.id.quickGlanceAccountNumber).visible()


		val isQuickGlanceDebitDateEnabled by
			DelegatePrefs.preference(
				root.context,
				"is_quick_glance_debit_date_enabled",
				false
			)

		val isQuickGlanceImmediateCreditEnabled by
			DelegatePrefs.preference(
				root.context,
				"is_quick_glance_immediate_credit_enabled",
				false
			)

		// Becomes true as soon as any row is added. With enabledDataMissing it decides whether the
		// "unavailable" fallback row replaces the list.
		var result = false

		// set when an enabled data type could not be shown for this account
		var enabledDataMissing: Boolean



		// currentBalanceDisplayMethodCode
		responseTop.currentBalanceDisplayMethodCode?.let { displayMethodCode ->
			val title = StaticDataManager.getStaticText(1607)
			// Defaults used when the display code hits no branch; for example code "2" with a
			// nonzero balance still adds a row with the zero sentinel and an empty subtitle.
			var subTitle = ""
			var amount = ITEM_ZERO_AMOUNT
			var amountTextColor = R.color.quickGlanceTextsNormal
			var subTitleTextColor = R.color.quickGlanceTextsNormal
			var addLine = false

			// A missing or non-numeric balance becomes -1.0, which counts as nonzero, so with code
			// 1 it takes the ratio-text branch rather than the amount branch.
			val balance = ((selectedAccount.currentBalance)?.toDoubleOrNull() ?: -1.0)

			// toInt throws on a non-numeric code; the catch then keeps the row but resets it to
			// the zero sentinel with no subtitle.
			try {
				val currentBalanceShouldBeDisplayed = displayMethodCode.toInt()

				// Code 0 leaves the let block early: no balance row is added and result is
				// unchanged.
				if (currentBalanceShouldBeDisplayed == 0) return@let

				// Code 1 with a nonzero balance shows a ratio text instead of the amount. For
				// example ratio code 2 gives text 1628 in the negative color; ratio code 3 gives
				// the same text in red plus a red subtitle.
				if (currentBalanceShouldBeDisplayed == 1 && balance != 0.0) {
					addLine = true

					when (selectedAccount.balanceLimitRatioCode) {
						0, 1 -> {
							amount = StaticDataManager.getStaticText(1626)
						}
						2 -> {
							amountTextColor = R.color.quickGlanceTextsNegative
							amount = StaticDataManager.getStaticText(1628)
						}
						3 -> {
							amount = StaticDataManager.getStaticText(1628)
							amountTextColor = R.color.quickGlanceTextsRed
							subTitle = StaticDataManager.getStaticText(1627)
							subTitleTextColor = R.color.quickGlanceTextsRed
						}
						else -> {
							amount = ""
						}
					}
				} else if (currentBalanceShouldBeDisplayed == 3 || balance == 0.0) {
					if ((selectedAccount.currentBalance).isNullOrBlank()) {
						amount = ITEM_ZERO_AMOUNT
						amountTextColor = R.color.quickGlanceTextsNormal
					} else {
						amount = (selectedAccount.currentBalance.orEmpty())
						amountTextColor = if (balance < 0.0) R.color.quickGlanceTextsNegative else R.color.quickGlanceTextsNormal
					}

					// Falls back to a literal shekel zero when the account has no limit; the value
					// replaces "%@" in text 34.
					val acLimit = (
						(selectedAccount.currentAccountLimitsAmount)?.let {
							it.formatCurrency("\u20aa")
						} ?: "\u20aa 0"
					)

					subTitle = StaticDataManager.getStaticText(34).replace("%@", acLimit)

					// Ratio code 3 overrides the limit subtitle with the red text 1627.
					if (selectedAccount.balanceLimitRatioCode == 3) {
						subTitle = StaticDataManager.getStaticText(1627)
						subTitleTextColor = R.color.quickGlanceTextsRed
					}
				}
			} catch (e: Exception) {
				amount = ITEM_ZERO_AMOUNT
				subTitle = ""
			}

			items.add(
				QuickGlanceItem(title, subTitle, "", amount, amountTextColor, subTitleTextColor, addLine = addLine)
			)
			result = true
		}

		// nextDebitsDisplaySwitch
		val nextDebitDateShouldBeDisplayed = (
			selectedAccount.debitDate?.length == 8 &&
			responseTop.nextDebitsDisplaySwitch?.toInt() == 1
		)

		// Shown only when the switch is 1 and debitDate has exactly 8 characters, which the
		// yyyyMMdd parse below needs; the date is shown as day.month.
		if (nextDebitDateShouldBeDisplayed) {
			result = true
			enabledDataMissing = false

			val debitAmount = selectedAccount.debitAmount ?: ITEM_ZERO_AMOUNT

			val dateString = selectedAccount.debitDate!!.dateFormat("yyyyMMdd", "dd.MM")

			items.add(
				QuickGlanceItem(
					StaticDataManager.getStaticText(1632)
						.replace("%@", dateString),
					StaticDataManager.getStaticText(1961),
					amount = debitAmount
				)
			)
		} else {
			// When no debit row is shown, the row counts as missing only if the local preference
			// enables debit dates.
			enabledDataMissing = isQuickGlanceDebitDateEnabled
		}

		// expectedExpenseDisplayMethodCode
		val foreseenWithdrawalsShouldBeDisplayed = (
			responseTop.expectedExpenseDisplayMethodCode?.toInt() == 2
		)

		// Only expectedExpenseDisplayMethodCode 2 adds the expected-expense row; no other value
		// does.
		if (foreseenWithdrawalsShouldBeDisplayed) {
			result = true

			items.add(
				QuickGlanceItem(
					StaticDataManager.getStaticText(1609),
					amount = selectedAccount.expenseAmount ?: ITEM_ZERO_AMOUNT
				)
			)
		}

		// immediateCreditDisplaySwitch
		val creditCardShouldBeDisplayed = (
			responseTop.immediateCreditDisplaySwitch?.isNotBlank() == true &&
			selectedAccount.dataDisplayMethodCodeByParty?.isNotBlank() == true &&
			responseTop.immediateCreditDisplaySwitch?.toInt() == 1 &&
			selectedAccount.dataDisplayMethodCodeByParty?.toInt() == 1 &&
			selectedAccount.utilizationPartyBalanceAmount != "0" &&
			selectedAccount.utilizationPartyBalanceAmount != "0.0"
		)

		// Requires both switches to equal 1 and a party amount other than "0" or "0.0". For
		// example "1200" is formatted with the shekel sign into text 1612, and the row carries the
		// blank sentinel as its amount.
		if (creditCardShouldBeDisplayed) {
			result = true

			items.add(
				QuickGlanceItem(
					StaticDataManager.getStaticText(1612).replace(
						"%@",
						(selectedAccount.utilizationPartyBalanceAmount ?: "").let {
							it.formatCurrency("\u20aa")
						}
					),
					amount = ITEM_BLANK_AMOUNT,
					addLine = true
				)
			)
		} else if (isQuickGlanceImmediateCreditEnabled) {
			enabledDataMissing = true
		}


		// Example: no row was added, and the debit-date preference is on but the debit data is
		// absent. Then the unavailable label shows and a single type-3 row carries text 1587. In
		// any other case the first row is marked type 2.
		if (!result && enabledDataMissing) {

			root.findViewById<AppCompatTextView>(R.id.quickGlanceUnavailableData).visible()

			items.add(
				QuickGlanceItem(
					StaticDataManager.getStaticText(1587),
					type = 3
				)
			)
		} else {
			root.findViewById<AppCompatTextView>(R.id.quickGlanceUnavailableData).gone()

			if (items.isNotEmpty()) {
				items[0].type = 2
			}
		}

		adapter.setItems(items)

		setLoading(false)
	}

	/**
	 * Registers a one-shot global-layout listener that removes itself after the first pass. It
	 * compares the list height with the gender image's y: when the list reaches the image, the
	 * image is chained below the list; otherwise it is pinned to the content's bottom.
	 */
	private fun fixConstraints() {
		val view = root

		view.findViewById<RecyclerView>(R.id.quickGlanceRecycler).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				val recyclerHeight = view.findViewById<RecyclerView>(R.id.quickGlanceRecycler).height

				val genderY = view.findViewById<AppCompatImageView>(R.id.quickGlanceGender).y.toInt()

				val contentId = view.findViewById<ConstraintLayout>(R.id.mainContentChild).id
				val recyclerId = view.findViewById<RecyclerView>(R.id.quickGlanceRecycler).id
				val genderId = view.findViewById<AppCompatImageView>(R.id.quickGlanceGender).id

				val textsConstraint = ConstraintSet()
				textsConstraint.clone(view.findViewById<ConstraintLayout>(R.id.mainContentChild))

				if (recyclerHeight >= genderY) {
					textsConstraint.clear(genderId, ConstraintSet.BOTTOM)
					textsConstraint.connect(genderId, ConstraintSet.TOP, recyclerId, ConstraintSet.BOTTOM)
					textsConstraint.connect(genderId, ConstraintSet.LEFT, contentId, ConstraintSet.LEFT)
				} else {
					textsConstraint.clear(genderId, ConstraintSet.TOP)
					textsConstraint.connect(genderId, ConstraintSet.BOTTOM, contentId, ConstraintSet.BOTTOM)
					textsConstraint.connect(genderId, ConstraintSet.LEFT, contentId, ConstraintSet.LEFT)
				}

				textsConstraint.applyTo(view.findViewById<ConstraintLayout>(R.id.mainContentChild))

				view.findViewById<RecyclerView>(R.id.quickGlanceRecycler).viewTreeObserver.removeOnGlobalLayoutListener(this)
			}
		})
	}

	/**
	 * Relies on accountsData being non-null and non-empty whenever isDataValid is true, because
	 * index 0 is read. Invalid data shows the re-register panel instead and leaves dataResponse
	 * unchanged.
	 */
	fun setData(response: QuickGlanceStep1RegisteredAccountsResponse) {

		if (response.isDataValid()) {
			dataResponse = response
			setErrorMode(error = false)
			setReRegister(show = false)



			// The picker opens from the account number only when there is more than one account,
			// and the "more" icon shows only then.
			if (response.accountsData!!.size > 1) {
				root.findViewById<AppCompatImageView>(R.id.quickGlanceAccountNumberMore).visible()
				root.findViewById<AppCompatTextView>(R.id.quickGlanceAccountNumber).setOnClickListener {
					dialogPickAccount?.show()
				}
			} else {
				root.findViewById<AppCompatImageView>(R.id.quickGlanceAccountNumberMore).invisible()
				root.findViewById<AppCompatTextView>(R.id.quickGlanceAccountNumber).setOnClickListener(null)
			}

			// Clears every selection flag so that only the first account is marked before the list
			// goes to the dialog.
			for (it in response.accountsData) {
				it.isSelected = false
			}
			response.accountsData[0].isSelected = true

			dialogPickAccount?.setData(response.accountsData)

			setSelectedAccountData(response.accountsData[0])
		} else {
			setReRegister(true)
		}

		// Cleared last because setSelectedAccountData and setReRegister end with
		// setLoading(false).
		isGettingData = false
	}

	/**
	 * Order matters: both mode resets call setLoading(false), which shows the content.
	 * setLoading(true) must come last so the shimmer wins.
	 */
	fun resetAndShowLoading() {
		setErrorMode(false)
		setReRegister(false)
		setLoading(true)
	}

	private fun setLoading(show: Boolean = true) {
		if (show) {
			isGettingData = true
			root.findViewById<NestedScrollView>(R.id.mainContentScroller).invisible()
			root.findViewById<ConstraintLayout>(R.id.quickGlanceShimmerContainer).visible()
		} else {
			isGettingData = false
			root.findViewById<NestedScrollView>(R.id.mainContentScroller).visible()
			root.findViewById<ConstraintLayout>(R.id.quickGlanceShimmerContainer).gone()
		}
	}

	/**
	 * Shows or hides the re-register panel in place of the content. While it is shown, tapping the
	 * title collapses the sheet; hiding it removes that title listener.
	 */
	private fun setReRegister(show: Boolean) {
		setLoading(false)

		val l = if (show) {
			root.findViewById<NestedScrollView>(R.id.mainContentScroller).gone()
			root.findViewById<ConstraintLayout>(R.id.quickGlanceRegisterContainer).visible()

			root.findViewById<AppCompatTextView>(R.id.quickGlanceRegisterTitle).text = StaticDataManager.getStaticText(1593)
			root.findViewById<AppCompatTextView>(R.id.quickGlanceRegisterSettings).text = StaticDataManager.getStaticText(1592)

			View.OnClickListener {
				curtain.state = BottomSheetBehavior.STATE_COLLAPSED
			}
		} else {
			root.findViewById<NestedScrollView>(R.id.mainContentScroller).visible()
			root.findViewById<AppCompatTextView>(R.id.quickGlanceTitle).setOnClickListener(null)
			root.findViewById<ConstraintLayout>(R.id.quickGlanceRegisterContainer).gone()

			null
		}

		root.findViewById<AppCompatTextView>(R.id.quickGlanceTitle).setOnClickListener(l)
	}

	/**
	 * Same pattern as setReRegister, using the error panel and text 1596.
	 */
	fun setErrorMode(error: Boolean) {
		setLoading(false)

		val l = if (error) {
			root.findViewById<NestedScrollView>(R.id.mainContentScroller).gone()
			root.findViewById<ConstraintLayout>(R.id.quickGlanceSorryContainer).visible()

			root.findViewById<AppCompatTextView>(R.id.quickGlanceSorryTitle).text =
				StaticDataManager.getStaticText(
					1596
				)

			View.OnClickListener {
				curtain.state = BottomSheetBehavior.STATE_COLLAPSED
			}

		} else {
			root.findViewById<NestedScrollView>(R.id.mainContentScroller).visible()
			root.findViewById<AppCompatTextView>(R.id.quickGlanceTitle).setOnClickListener(null)
			root.findViewById<ConstraintLayout>(R.id.quickGlanceSorryContainer).gone()

			null
		}

		root.findViewById<AppCompatTextView>(R.id.quickGlanceTitle).setOnClickListener(l)
	}

	/**
	 * The deep-link number is stored before the listener is called, so whatever handles
	 * onRegisterRequested can already read it.
	 */
	private fun loginAndMoveSettings() {
		curtain.state = BottomSheetBehavior.STATE_COLLAPSED
		DeepLinkData.mDeepLinkNum = ActionTypeEnum.QUICK_GLANCE.id
		listener.onRegisterRequested()
	}

	interface IQuickGlanceListener {
		fun onCurtainTouched()
		fun onRegisterRequested()
	}

	/**
	 * Runs on ON_DESTROY only if this object is registered as a lifecycle observer. Dropping the
	 * dialog makes the later ?. calls in setData and the account-number click skip it.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun destroy() {
		dialogPickAccount = null
	}
}
