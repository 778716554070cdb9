package com.branotec.bl.features.worlds.whatsnew

import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.LoansSDK
import com.branotec.bl.Analytic
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.listeners.IApplicationUpdateListener
import com.branotec.bl.features.flows.common.listeners.UpdateOperationalNotificationsListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_HOME_PAGE
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.managers.WhatsNewDataBus
import com.branotec.bl.managers.WhatsNewUpdateManagerLiveData
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.general.ContextsItem
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.resizeView
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.QuickScrollToAny
import com.branotec.utils.widgets.SmoothScroll
import java.lang.ref.WeakReference

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

	private var mCardListVisible = false

	private var mWhatsNewAdapter: WhatsNewAdapter2? = null

	private var mWhatNewUnderLineRV: RecyclerView? = null

	private var mWhiteBgHelper: LinearLayoutCompat? = null

	private var mIApplicationUpdateListener: IApplicationUpdateListener? = null

	private var mMainFragmentLayout: ConstraintLayout? = null

	private var mBottomHider: View? = null

	private var mWorldNavigationListener: WorldNavigationListener? = null

	private var iWhatsNewOperationalNotificationsListener: UpdateOperationalNotificationsListener? =
		null

	private lateinit var myObserver: Observer<WhatsNewDataBus>

	private var mCardsExpandedSize = 0

	private var mBackgroundImage: AppCompatImageView? = null

	var mLayoutManager: LinearLayoutManager? = null
	lateinit var mSmoothScroller: SmoothScroll

	private lateinit var mQuickScrollAny: QuickScrollToAny

	private fun determentExpandWhiteBottomBackground() {
		// Posted so the height is read after layout.
		mWhatNewUnderLineRV?.post {
			mWhatNewUnderLineRV?.getHeight()?.let { lHeight ->
				mWhatNewUnderLineRV?.run {
					if (lHeight * .8 < height) {
						// The white helper is resized only while the bottom hider is invisible. It
						// then fills the parent's height left below the list's height.
						if (mBottomHider?.visibility == View.INVISIBLE) {
							val lP = mWhiteBgHelper?.layoutParams as? ConstraintLayout.LayoutParams
							lP?.let {
								mMainFragmentLayout?.let { p ->
									it.height = p.height - lHeight
									mWhiteBgHelper?.layoutParams = it
								}
							}
						}
					}
				}
			}
		}
	}

	override fun onDetach() {
		mWorldNavigationListener = null
		mIApplicationUpdateListener = null
		// Removes the observer from the shared bus so it stops getting updates after detach.
		WhatsNewUpdateManagerLiveData.BUS_WHATSNEW.removeObserver(myObserver)
		iWhatsNewOperationalNotificationsListener = null
		super.onDetach()
	}

	fun expandCardsList() {
		if (mCardsExpandedSize != 0) {
			mCardListVisible = true
			// Position 3 holds the card list row. If it isn't laid out yet, scroll to it first,
			// since showCardsList animates only a laid-out row.
			if (mLayoutManager?.findViewByPosition(3) == null) {
				mQuickScrollAny.setTargetPosition(3)
				mLayoutManager?.startSmoothScroll(mQuickScrollAny)
				// Runs on every scroll-state change until row 3 is attached, then expands it,
				// scrolls back to 2 and removes itself, so it fires once.
				mWhatNewUnderLineRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

					override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
						super.onScrollStateChanged(recyclerView, newState)
						mLayoutManager?.findViewByPosition(3)?.let {
							showCardsList()
							mSmoothScroller.setTargetPosition(2)
							mLayoutManager?.startSmoothScroll(mSmoothScroller)
							recyclerView.removeOnScrollListener(this)
						}
					}
				})
			} else {
				mSmoothScroller.setTargetPosition(2)
				mLayoutManager?.startSmoothScroll(mSmoothScroller)
				// Posted so the expand runs after the scroll to position 2 has been queued.
				mWhatNewUnderLineRV?.post {
					showCardsList()
				}
			}
		} else {
			// With no expanded size there is nothing to resize, so only the inner collapse is
			// cancelled.
			mCardListVisible = true
			cancelInnerCollape()
			mSmoothScroller.setTargetPosition(2)
			mLayoutManager?.startSmoothScroll(mSmoothScroller)
		}
	}

	fun showCardsList() {
		mWhatsNewAdapter?.updateListExpanded()
		// Does nothing when row 3 is off screen, though the adapter is already marked expanded.
		mLayoutManager?.findViewByPosition(3)?.let { view ->
			fadeInCards()
			rotateMainCardArrow(true)
			view.resizeView(600, mCardsExpandedSize).start()
		}
	}

	/**
	 * Keeps only messages whose action type is enabled, in message order. A null context or no
	 * messages gives an empty list.
	 */
	private fun getActionsFromService(contexs: ContextsItem?): List<Int> {
		val tempActionTypes = mutableListOf<Int>()
		contexs?.msgs?.forEach { msgsItem ->
			if (ActionTypeEnum.getActionTypeById(msgsItem.contentRef?.toIntOrNull() ?: 1)?.isEnabled == true) {
				tempActionTypes.add(msgsItem.contentRef?.toIntOrNull() ?: 1010)
			}
		}
		return tempActionTypes.toList()
	}

	/**
	 * Returns the index of the first row whose title matches static text 1933, not the last. A
	 * null list, an empty list or no match gives 0, the same as a match at index 0.
	 */
	private fun getLastActionPosition(list: MutableList<WhatsNewRowItem>?): Int {
		var lastPosition = 0
		list?.let {
			if (list.isNotEmpty()) {
				it.forEachIndexed { index, whatsNewRowItem ->
					if (whatsNewRowItem?.whatsNewTransactionRow?.dialogTitle?.titleStringForTitleType
						== StaticDataManager.getStaticText(1933)
					) {
						lastPosition = index
						return lastPosition
					}
				}
			}
		}
		return lastPosition
	}

	fun showBackground(showing: Boolean) {
		if (showing) {
			// Shown after a delay, but hidden at once. If the list is null, it is never shown.
			mWhatNewUnderLineRV?.postDelayed({ mBackgroundImage?.visible() }, 600)
		} else {
			mBackgroundImage?.invisible()
		}
	}

	private fun goToAnotherActivity(action: ActionTypeEnum) {
		// Reported before the enabled check, so coupon clicks are logged even when the action is
		// disabled.
		if (action == ActionTypeEnum.COUPONS) {
			val placement = ArrayMap<String, String>(1)
			placement["placement"] = "HomePage"
			Analytic.reportCustomEvent(
				"benefit_promotion_click" to placement,
				Analytic.AnalyticCustomEventProvider.Firebase
			)
		}
		if (ActionTypeEnum.isEnabled(action.id)) {
			when (action.howToOpen) {
				// Opens the action's URL in a FAQ dialog
				11 -> {
					action.url?.let {
						GeneralFaqDialog(requireContext(), lifecycle, it)
					}
				}
				1 -> {
					ActionTypeEnum.getIntentById(
						action.id,
						requireContext()
					)?.let {
						it.putExtra("placement", "HomePage")
						// Started through the activity, so the result for request code 8 goes to
						// the activity, not to this fragment.
						activity?.startActivityForResult(it, 8)
					}
				}

				2 -> {
					activity?.startActivityForResult(
						PeriDepositActivity.getIntent(
							requireContext(), null, null, false
						).apply {
							putExtra(
								"placement",
								"HomePage"
							)
						}, 8
					)
				}

				3 -> {
					// Only new-loan and executing-loan ids open anything. Other ids under this
					// mode do nothing.
					if (action.id == ActionTypeEnum.NEW_LOAN.id) {
						Analytic.reportCustomEvent(
							LOAN_REQUEST_HOME_PAGE,
							Analytic.AnalyticCustomEventProvider.Firebase
						)
						activity?.startActivityForResult(
							LoansSDK.getCreditLobbyIntent(
								requireContext(),
								StaticDataManager.isMale(),
								UserDataManager.mNickNameWithAccount,
								UserDataManager.partyFirstName
							),
							408
						)
					} else if (action.id == ActionTypeEnum.EXECUTING_LOAN.id) {
						activity?.startActivityForResult(
							LoansSDK.getGreenCreditIntent(
								requireContext(),
								StaticDataManager.isMale(),
								true
							),
							408
						)
					}
				}

				4 -> {
					NavigatorHelper().startAction(
						requireContext(),
						QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
						action
					)
				}

				5 -> {
					NavigatorHelper().startAction(
						requireContext(),
						QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
						action
					)
				}

				6 -> {
					NavigatorHelper().startAction(
						requireContext(),
						QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
						action
					)
				}
			}
		}
	}
}
