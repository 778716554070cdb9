/*
 * Maps numeric deep-link codes to activity classes. matchValue scans the constants in declaration
 * order and takes the first one whose code matches, then turns code 81 into one of the three loan
 * screens. handleExternalAppAction does not use these constants; it looks the code up in
 * MappingEnum and hands any match to the drawer menu handler.
 */
package com.valvinia.commonbankappservices;

import android.app.Activity;

import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.commonbankappservices.dailyrate.DailyRateWithdrawalActivity;
import com.valvinia.commonbankappservices.dailyrate.NewDailyRateDepositActivity;
import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.foreigncurrency.actions.NisToForeignActivity;
import com.valvinia.commonbankappservices.loans.minuteloan.MinuteLoanActivity;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.scan.ScanChecksCarification;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.MappingEnum;

public class DeeplinkActions extends com.valvinia.mobile.commonwizards.DeeplinkActions {
	
	
	
	public enum Actions implements DeepLinkMethods<Actions>{

		/**
		 * Has no target class, so callers get null from getTarget for code 47.
		 */
		TRANSFER_TO_CONTACT(47, null),
		TRANSFER_TO_OTHERS_ACTIVITY(42, TransferToOthersActivity.class),
		ORDER_CHECKS(44, OrderChecksActivity.class),
		SCAN_CHECKS_CARIFICATION(55, ScanChecksCarification.class) ,
		DAILY_RATE_DEPOSITE(71, NewDailyRateDepositActivity.class),
		DAILY_RATE_WIDRAWL(72, DailyRateWithdrawalActivity.class),
		/**
		 * These three share code 81, so the scan always stops at MINUTE_LOAN first, and the switch
		 * below picks among them.
		 */
		MINUTE_LOAN(81, MinuteLoanActivity.class),
		CREDIT_CARD_LOAN(81, CreditCardLoanList.class),
		CREDIT_CARD_LOAN_LOBBY(81, CreditCardLoanLobbyActivity.class),
		NIS_TO_FOREIGN(122, NisToForeignActivity.class);
		;

		private int value;
		private Class cls;

		Actions(int val, Class<?> className) {
			value = val;
			cls = className;
		}
		
		@Override
		public int getValue() {
			return value;
		}

		@Override
		public Class getTarget() {
			return cls;
		}
		@Override
		public Actions matchValue(int val, boolean useNewVersion) {
			Actions action = null;

			// Returns the first constant in declaration order whose code matches; an unknown code
			// returns null.
			for (Actions actionStr : values()) {
				if (actionStr.getValue() == val) {
					action = actionStr;
					break;
				} else
					action = null;
			}
			if (action == null)
				return null;
			// Switches the Actions that use them
			switch (action) {

				case CREDIT_CARD_LOAN:
				case MINUTE_LOAN:
					// If the lobby is enabled it always wins; otherwise, for example, code 81 with
					// useNewVersion true gives CREDIT_CARD_LOAN and with false gives MINUTE_LOAN.
					if (CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled())
						action= CREDIT_CARD_LOAN_LOBBY;
					else if (useNewVersion)
						action = CREDIT_CARD_LOAN;
					else
						action = MINUTE_LOAN;
					break;
			default:
				break;


			}
			return action;
		}
	}

	@Override
	public boolean handleExternalAppAction(Activity activity, int actionCode,
			ErrorHandlingManager errorHandul, InvocationApi invokeApi,
			CacheWithMetaData cache,  Navigator navigator) {

		boolean res = false;
		// Returns true only when MappingEnum knows the code and the item was passed to the drawer
		// handler; otherwise it returns false.
		MappingEnum item = MappingEnum.getPageEnum(actionCode);
		if (item != null) {
			MenuDrawerUtils.handleOnClickItem(activity, item, "", errorHandul,
					invokeApi, cache, navigator,null);
			res = true;
		}
		return res;

	}

	@Override
	public Actions matchValue(int action, boolean useNewVersion) {
		// Any constant could serve as the receiver, because Actions.matchValue reads only its
		// arguments and the constant list.
		return Actions.TRANSFER_TO_CONTACT.matchValue(action, useNewVersion);
	}


}
