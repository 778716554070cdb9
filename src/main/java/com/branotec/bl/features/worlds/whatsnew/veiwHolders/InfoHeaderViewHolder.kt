/*
 * Binds a what's-new header row: the greeting, first name and formatted balance, up to three
 * common-action buttons, an optional loan-offer link, and either an inline error text or a bottom
 * error block. Views are looked up once at construction and reused. bind routes everything through
 * initView, which shows the main container, fills each section from the row item, then picks the
 * balance or shimmer view and the bottom block before deciding on the error text. A section whose
 * data is null keeps whatever an earlier bind left in it. Button clicks leave the holder only
 * through the two callbacks passed in.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.welcomeMessage
import com.branotec.bl.features.auth.postlogin.postlogindata.PartyAccountActionsData
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_HOME_PAGE
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_HOME_PAGE_CLICK
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.FlowHelper
import com.branotec.bl.model.CardInfo
import com.branotec.bl.model.WhatsNewPageWrapper
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.AutoResizeTextViewCompat
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

///
// Main header holder of the what's new page.
///

class InfoHeaderViewHolder(private val mOnLoanOfferBtnClick: (() -> Unit)?,
						   private val mOnCommonActionBtnClick: ((actionType: ActionTypeEnum) -> Unit)?,
						   private val view: View,
						   private val lifecycle: Lifecycle) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(view) {

	private var mMainContainer = view.findViewById<ConstraintLayout>(R.id.home_page_header_info_container)
	private val mCommonActionsLayoutThree = view.findViewById<LinearLayoutCompat>(R.id.common_actions_three_btn_layout)
	private val mCommonActionsLayoutOneTwo = view.findViewById<LinearLayoutCompat>(R.id.common_actions_one_two_btn_layout)
	private val mBalanceShimmer = view.findViewById<ShimmerTextView>(R.id.home_page_balances_shimmer)
	private val mBalanceTv = view.findViewById<AutoResizeTextViewCompat>(R.id.home_page_balances_money)
	private val mBalanceDescriptionTv = view.findViewById<AppCompatTextView>(R.id.home_page_balances_text)
	private val mFirstNameTv = view.findViewById<AppCompatTextView>(R.id.party_first_name)
	private val mWelcomeTv = view.findViewById<AppCompatTextView>(R.id.welcome_text)
	private val mAccessibleView: View? = view.findViewById(R.id.welcome_accessible)
	private val mLoanOfferTv = view.findViewById<AppCompatTextView>(R.id.home_page_loan_offer)
	private val mErrorTv = view.findViewById<AppCompatTextView>(R.id.home_page_header_info_error_text)
	private val mErrorBottomLayout = view.findViewById<LinearLayoutCompat>(R.id.error_bottom_layout)
	/**
	 * Read once at construction, before any bind edits the layout params, so it holds the inflated
	 * layout's height and lets each bind start again from it.
	 */
	private val mErrorBottomLayoutHeight = mErrorBottomLayout.layoutParams.height

	private val mCommonActionsFirstBtn3 = view.findViewById<BranotecButtonView>(R.id.common_actions_first_button)
	private val mCommonActionsSecondBtn3 = view.findViewById<BranotecButtonView>(R.id.common_actions_second_button)
	private val mCommonActionsThirdBtn3 = view.findViewById<BranotecButtonView>(R.id.common_actions_third_button)

	private val mCommonActionsFirstBtn12 = view.findViewById<BranotecButtonView>(R.id.common_actions_first_one_two_button)
	private val mCommonActionsSecondBtn12 = view.findViewById<BranotecButtonView>(R.id.common_actions_second_one_two_button)

	override fun bind(data: WhatsNewRowItem, position: Int) {
		initView(data)
	}

	private fun initErrorView(errorMessage: String?) {
		mMainContainer.gone()
		mErrorTv.visible()
		mErrorTv.text = errorMessage
	}

	private fun initView(data: WhatsNewRowItem) {
		// Shown first on every bind because initErrorView hides it; the error check at the end of
		// this method can hide it again for this row.
		mMainContainer.visibility = View.VISIBLE
		mWelcomeTv.welcomeMessage()
		mBalanceDescriptionTv.text = StaticDataManager.getStaticText(1935)
		data.initData?.let { resData ->
			resData.currentBalance?.let { mBalanceTv.formatCurrency(it, 0.7f) }
			val finalBalanceString = mBalanceTv.text
			// Resizing reads the text that formatCurrency just wrote, so it must run after the
			// currency step.
			mBalanceTv.resizeText(finalBalanceString)
			mFirstNameTv.text = resData.partyInfo?.partyFirstName
			// The accessible view may be absent from the layout, because findViewById can return
			// null. When present, it gets one spoken string joining the greeting, first name,
			// balance and static text 1935.
			mAccessibleView?.contentDescription = "${mWelcomeTv.text} ${resData.partyInfo?.partyFirstName} ${mBalanceTv.text} ${StaticDataManager.getStaticText(1935)} "
		}

		data.commonActionData?.partyAcountActionsList?.let { displayCommonActions(it) }

		// With no loan offer data, the link's visibility is left as it was.
		data.loanOfferData?.let { loanOfferData ->
			if (loanOfferData.shouldShowLoanOffer) {
				val loanAmountString = loanOfferData.loanAmount.toString()
				val localizedPrintableAmount = loanAmountString.formatCurrency()
				mLoanOfferTv.text = StaticDataManager.getStaticText(1939).findAndReplace(localizedPrintableAmount)
				mLoanOfferTv.visible()
				// throttleFirst lets the first click through and drops further clicks for
				// Constants.BUTTON_DURATION milliseconds. Each click that passes reports two
				// Firebase events, then calls the loan offer callback if one was given.
				RxView.clicks(mLoanOfferTv)
						.throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
						.subscribe {
							Analytic.reportCustomEvent(LOAN_REQUEST_HOME_PAGE, Analytic.AnalyticCustomEventProvider.Firebase)
							Analytic.reportCustomEvent(LOAN_REQUEST_HOME_PAGE_CLICK, Analytic.AnalyticCustomEventProvider.Firebase)
							mOnLoanOfferBtnClick?.invoke()
						}
			} else {
				mLoanOfferTv.gone()
			}
		}

		// INVISIBLE rather than GONE keeps both views' space in the layout, so switching between
		// shimmer and balance does not shift the views around them.
		if (data.isShimmer) {
			mBalanceShimmer.visibility = View.VISIBLE
			mBalanceTv.visibility = View.INVISIBLE
		} else {
			mBalanceShimmer.visibility = View.INVISIBLE
			mBalanceTv.visibility = View.VISIBLE
		}

		determentShowBottomMarginLine(data)

		// The normal view needs both the init data and its balance. Otherwise the main container
		// is hidden and the error text shows static text 41 when all three transaction lists are
		// empty, or 1969 when any list has items.
		if (data.initData != null && data.initData?.currentBalance != null) {
			mErrorTv.gone()
		} else {
			initErrorView(StaticDataManager.getStaticText(
					if (isTransactionsListEmpty(data.whatsNewPageWrapper)) 41 else 1969
			))
		}
	}

	/**
	 * Determent which bottom error indication to display from related to other objects on the current screen.
	 */
	private fun determentShowBottomMarginLine(data: WhatsNewRowItem) {
		val params = mErrorBottomLayout.layoutParams as LinearLayoutCompat.LayoutParams
		// The first matching branch wins. Every branch mutates the same params object, which starts
		// from the inflated height; only the first branch overrides it.
		params.height = mErrorBottomLayoutHeight
		when {
			// All data empty except init data gives a 22dp margin and a 300dp height. No cards
			// with indication 1 or 2, or with non-null personatics, gives a 22dp margin. No cards
			// with some transactions gives 60dp. Anything else hides the block.
			isAllDataEmptyButInitData(data.whatsNewPageWrapper, data.cardsInfo, data.initData) -> {
				params.topMargin = dpToPx(22)
				params.height = dpToPx(300)
				mErrorBottomLayout.layoutParams = params
				mErrorBottomLayout.visible()
			}
			data.cardsInfo.isNullOrEmpty() &&
					(UserDataManager.budgetManagementSubscriptionIndication == 1 ||
							UserDataManager.budgetManagementSubscriptionIndication == 2 ||
							(UserDataManager.personatics != null
									&& !(UserDataManager.budgetManagementSubscriptionIndication == 1
									&& UserDataManager.budgetManagementSubscriptionIndication == 2))) -> {
				params.topMargin = dpToPx(22)
				mErrorBottomLayout.layoutParams = params
				mErrorBottomLayout.visible()
			}
			data.cardsInfo.isNullOrEmpty() && !isTransactionsListEmpty(data.whatsNewPageWrapper) -> {
				params.topMargin = dpToPx(60)
				mErrorBottomLayout.layoutParams = params
				mErrorBottomLayout.visible()
			}
			else -> mErrorBottomLayout.gone()
		}
	}

	/**
	 * Display the common action buttons on screen
	 */
	private fun displayCommonActions(commonActionsList: ArrayList<PartyAccountActionsData>) {
		val activeCommonActionsList = arrayListOf<BranotecButtonView>()
		// Exactly three actions use the three-button row. One, two or more than three actions use
		// the two-button row. An empty list hides both rows and skips the rest of the method.
		when (commonActionsList.size) {
			3 -> {
				// Buttons are added last to first, so with three actions, action 0 goes to the
				// third button, action 1 to the second and action 2 to the first.
				activeCommonActionsList.add(mCommonActionsThirdBtn3)
				activeCommonActionsList.add(mCommonActionsSecondBtn3)
				activeCommonActionsList.add(mCommonActionsFirstBtn3)
				mCommonActionsLayoutThree.visible()
				mCommonActionsLayoutOneTwo.gone()
			}
			else -> {
				when {
					commonActionsList.isEmpty() -> {
						mCommonActionsLayoutThree.gone()
						mCommonActionsLayoutOneTwo.gone()
						return
					}
					else -> {
						mCommonActionsLayoutOneTwo.visible()
						mCommonActionsLayoutThree.gone()
						// Same reversed order: one action fills only the second button. With four
						// actions, indices 2 and 3 find no button through getOrNull and are
						// ignored.
						activeCommonActionsList.add(mCommonActionsSecondBtn12)
						activeCommonActionsList.add(mCommonActionsFirstBtn12)
					}
				}
			}
		}

		// Pairs each action with a button by the action's position in the list.
		var commonActionBtnCounter = 0

		// An action is shown only when it has a description, a non-null code (converted with
		// toInt), a flow type from FlowHelper and a non-null click callback. Otherwise its button
		// is left as it was.
		commonActionsList.forEach { partyAccountAction ->
			partyAccountAction.getActivityTypeDescription()?.let { activityTypeDescription ->
				partyAccountAction.getActivityTypeCode()?.toInt()?.let { activityTypeCode ->
					FlowHelper().getFlowData(activityTypeCode)?.flowType?.let { flowType ->
						mOnCommonActionBtnClick?.let { onCommonActionBtnClick ->
							activeCommonActionsList.getOrNull(commonActionBtnCounter)?.let { button ->
								setBasicButton(button,
										activityTypeDescription,
										onCommonActionBtnClick,
										flowType
								)
							}
						}
					}
				}
			}
			// The counter advances even for skipped actions, so a later action never moves into a
			// skipped one's button. For example, if action 0 of three lacks a description, action
			// 1 still goes to the second button.
			commonActionBtnCounter += 1
		}

		activeCommonActionsList.forEach { activeButton ->
			activeButton.post {
				when {
					activeButton.getLineCount() > 1 -> activeButton.setTextSize(11.5f)
					else -> activeButton.setTextSize(13f)
				}
			}
		}
	}

	/**
	 * Returns true when the init response was received but all the other data to display is empty.
	 */
	private fun isAllDataEmptyButInitData(
			whatsNewPageWrapper: WhatsNewPageWrapper?,
			cardsInfo: ArrayList<CardInfo>?,
			initData: InitiationData?): Boolean {
		// True only when all three transaction lists are null or empty, there are no cards, the
		// indication is neither 1 nor 2, personatics is null or has no insights, and init data
		// exists. A null wrapper counts as empty lists.
		return whatsNewPageWrapper?.whatsNewResponse?.listResponse.isNullOrEmpty()
				&& whatsNewPageWrapper?.pendingResponse?.listResponse.isNullOrEmpty()
				&& whatsNewPageWrapper?.whatsExpectedResponse?.listResponse.isNullOrEmpty()
				&& cardsInfo.isNullOrEmpty()
				&& !(UserDataManager.budgetManagementSubscriptionIndication == 1
						|| UserDataManager.budgetManagementSubscriptionIndication == 2
						|| (UserDataManager.personatics != null && !UserDataManager.personatics?.insights.isNullOrEmpty()))
				&& initData != null
	}

	private fun isTransactionsListEmpty(whatsNewPageWrapper: WhatsNewPageWrapper?): Boolean {
		// A null wrapper or null responses count as empty, so this is true unless at least one of
		// the three lists has items.
		return whatsNewPageWrapper?.whatsNewResponse?.listResponse.isNullOrEmpty()
				&& whatsNewPageWrapper?.pendingResponse?.listResponse.isNullOrEmpty()
				&& whatsNewPageWrapper?.whatsExpectedResponse?.listResponse.isNullOrEmpty()
	}

	private fun setBasicButton(button: BranotecButtonView, buttonText: String, onCommonActionBtnClick: ((actionType: ActionTypeEnum) -> Unit), flowType: ActionTypeEnum) {
		button.visible()
		button.setText(buttonText)
		// The handler passes the flow type found for this action to the callback; onClick also
		// receives the holder's lifecycle.
		button.onClick(lifecycle) { onCommonActionBtnClick(flowType) }
	}
}
