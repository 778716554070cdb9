/*
 * Shows a full-screen menu of banking actions, grouped into titled sections, each with its own
 * grid. onCreate chooses the section list from session data by app kind. It keeps each section
 * that has action ids, a title and a known title key. It turns the ids into ActionMenuItem objects
 * through MappingEnum and hands them to a grid adapter. The close button and the back key both
 * finish the screen with the same fade and slide-down animation. A result from the check deposit
 * screen is passed back to the caller before closing. User touches restart the pre-login timeout
 * only in the "digital" build flavor.
 */
package com.valvinia.commonbankappservices.drawerMenus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.MenuAction;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionMenuDrawerActivity extends BranotecActivity {

	/**
	 * Chosen once in onCreate; it can be null, in which case no sections are drawn.
	 */
	private List<MenuAction> sections;
	private ImageView actionMenuClose;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actions_menu);

		// The business app check comes first. Otherwise the app id string selects the internet-app
		// list, and any other id falls back to the second-generation list.
		if (UserSessionData.getInstance().isBusinessApp()) {
			sections = getUserSessionData().getMutualData().getActionsMenu()
					.getBusinessApp();
		} else {

		if ("bankInternetiApp".equals(getUserSessionData().getAppId())) {
			sections = getUserSessionData().getMutualData().getActionsMenu()
					.getBankInterntiApp();
		} else {
			sections = getUserSessionData().getMutualData().getActionsMenu()
					.getBankApp2Generation();
		}
		}

		ViewGroup menu = (ViewGroup) findViewById(R.id.actions_layout);
		// A null list leaves the menu empty, but the close button below is still wired.
		if (sections != null) {
			// if the sections are not defined there is nothing to show
			for (MenuAction section : sections) {
				// first we check if we have actions for this menu
				if (section.actions != null && section.actions.length > 0
						&& section.title != null) {
					// now we use a layout for each section
					ViewGroup sectionView = (ViewGroup) getLayoutInflater()
							.inflate(R.layout.actions_menu_section_block, menu,
									false);
					// The title key is known to be non-null here, so the equals calls below cannot
					// throw.
					TextView title = (TextView) sectionView
							.findViewById(R.id.title);
					// Each known key maps to a localized string resource. For example, "cash"
					// shows cash_checks_section_desc.
					if (section.title.equals("transfers")) {
						title.setText(R.string.transfer_section_desc);
					} else if (section.title.equals("cash")) {
						title.setText(R.string.cash_checks_section_desc);
					} else if (section.title.equals("foreign")) {
						title.setText(R.string.foreign_exchange_section_desc);
					} else if (section.title.equals("checks")) {
						title.setText(R.string.checks_section_desc);
					} else if (section.title.equals("credit")) {
						title.setText(R.string.credit_loans_section_desc);
					} else if (section.title.equals("savings")) {
						title.setText(R.string.savings_section_desc);
					} else if (section.title.equals("more")) {
						title.setText(R.string.more_actions_section_desc);
					} else {
						// A section with an unknown key is dropped entirely, even when it has
						// actions.
						LogUtils.w(TAG, "unknown section type discovered");
						continue;
					}

					// A section is added only if at least one of its ids maps to an item. For
					// example, ids that all fall outside the switch give an empty list, and the
					// section is skipped. The list is built again for the adapter, with the same
					// items in the same order.
					if (getActionsMenu(section.actions).size() > 0) {
						// now that we have a title set, we need adapter to put
						// the grid stuff

						ActionMenuGridAdapter adapter = new ActionMenuGridAdapter(
								this, getActionsMenu(section.actions), true,
								getErrorManager(), getInvocationApi(), getCache(),
								getNavigator());
						// tie the adapter to the grid
						((GridView) sectionView.findViewById(R.id.grid))
								.setAdapter(adapter);
						// add the section view to the menu
						menu.addView(sectionView);

					}

				}
			}
		}

		// Read from the activity layout, outside any section, and given an accessibility
		// description from session data.
		actionMenuClose = (ImageView) findViewById(R.id.actionMenuClose);
		actionMenuClose.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getClose());

		actionMenuClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The transition override is called right after finish so that it replaces the
				// default exit animation.
				ActionMenuDrawerActivity.this.finish();
				ActionMenuDrawerActivity.this.overridePendingTransition(
						R.anim.wizard_fadein, R.anim.wizard_slide_down);
			}
		});

	}

	/*
	 * Builds the action menu items of a section from its action ids, skipping
	 * ids that have no matching item.
	 */
	private List<ActionMenuItem> getActionsMenu(int[] sectionActions) {
		// Keeps the order of the given ids and silently drops any id that getActionFromId maps to
		// null.
		List<ActionMenuItem> list = new ArrayList<ActionMenuItem>();
		for (int id : sectionActions) {
			ActionMenuItem i = getActionFromId(id);
			if (i != null) {
				list.add(i);
			}
		}
		return list;
	}

	/**
	 * Turns a page id into its icon, text and target. Enums without a case here return null and
	 * are filtered out by the caller. If getPageEnum ever returned null, the switch itself would
	 * throw NullPointerException.
	 */
	private ActionMenuItem getActionFromId(int id) {
		ActionMenuItem i = null;
		MappingEnum pageId = MappingEnum.getPageEnum(id);
		switch (pageId) {
		case TRANSFER_TO_OTHERS_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_transfer_to_other_icon,
					getString(R.string.actions_transfer_to_other_desc),
					MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY);
			break;
		case TRANSFER_MY_ACCOUNT_ACTIVITY:
			i = new ActionMenuItem(
					R.drawable.ac_menu_between_accounts_icon,
					getString(R.string.actions_transfer_between_accounts_desc),
					MappingEnum.TRANSFER_MY_ACCOUNT_ACTIVITY);
			break;
		case TRANSFER_TO_CONTACT_ACTIVITY:
			i = new ActionMenuItem(
					R.drawable.ac_menu_transfer_to_contact_icon,
					getString(R.string.actions_transfer_to_contacts_desc),
					MappingEnum.TRANSFER_TO_CONTACT_ACTIVITY);
			break;
		case TRANSFER_FROM_CONTACT_ACTIVITY:
			i = new ActionMenuItem(
					R.drawable.ac_menu_transfer_from_contact_icon,
					getString(R.string.actions_transfer_from_contacts_desc),
					MappingEnum.TRANSFER_FROM_CONTACT_ACTIVITY);
			break;
		case CASH_WITHDRAWAL_TO_OTHER_ACTIVITY:
			i = new ActionMenuItem(
					R.drawable.ac_menu_without_card_withdawal_icon,
					getString(R.string.actions_transfer_cash_to_other_desc),
					MappingEnum.CASH_WITHDRAWAL_TO_OTHER_ACTIVITY);
			break;
		case BANKAT_WITHDRAWAL_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_bankat_icon,
					getString(R.string.actions_bankat_withdrawal_desc),
					MappingEnum.BANKAT_WITHDRAWAL_ACTIVITY);
			break;
		case EXCHANGE_CURRENCY_REQUEST:
			i = new ActionMenuItem(R.drawable.ac_menu_matah_baterminal_icon,
					getString(R.string.actions_exchange_desc),
					MappingEnum.EXCHANGE_CURRENCY_REQUEST);
			break;
		case FOREIGN_EXCHANGE_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_buy_matach_icon,
					getString(R.string.actions_foreign_exchange),
					MappingEnum.FOREIGN_EXCHANGE_ACTIVITY);
			break;
		case CHECK_DEPOSITE_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_check_deposit_icon,
					getString(R.string.actions_scan_checks_desc),
					MappingEnum.CHECK_DEPOSITE_ACTIVITY);
			break;
		case ORDER_CHECKS_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_order_checks,
					getString(R.string.actions_order_checks_desc),
					MappingEnum.ORDER_CHECKS_ACTIVITY);
			break;
		case DIGITAL_CHECK_CREATE_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_digital_check_create,
					getString(R.string.actions_digital_check_create_desc),
					MappingEnum.DIGITAL_CHECK_CREATE_ACTIVITY);
			break;
		case INSTANCE_LOAN_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_loan_icon,
					getString(R.string.actions_minute_loan_desc),
					MappingEnum.INSTANCE_LOAN_ACTIVITY);
			break;
		case SAVE_AND_GO_REQUEST:
			// The extra arguments set isEnglish to true and hasHebrew to false.
			i = new ActionMenuItem(R.drawable.ac_menu_save_and_go_icon,
					getString(R.string.actions_save_and_go_desc),
					MappingEnum.SAVE_AND_GO_REQUEST, true, false);

			break;
		case DEPOSIT_TO_PERI_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_peri_deposit_icon,
					getString(R.string.actions_peri_deposit),
					MappingEnum.DEPOSIT_TO_PERI_ACTIVITY);
			break;
		case WITHDRAWAL_FROM_PERI_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_peri_withdrawal_icon,
					getString(R.string.actions_peri_withdrawal),
					MappingEnum.WITHDRAWAL_FROM_PERI_ACTIVITY);
			break;
		case DEPOSIT_TO_DEPOSIT_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_deposit_icon,
					getString(R.string.actions_deposit_to_deposit_desc),
					MappingEnum.DEPOSIT_TO_DEPOSIT_ACTIVITY);
			break;
		case WITHDRAWAL_FROM_DEPOSIT_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_deposit_withdrawal_icon,
					getString(R.string.actions_withdrawal_from_deposit_desc),
					MappingEnum.WITHDRAWAL_FROM_DEPOSIT_ACTIVITY);
			break;
		case BUY_STOCK_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_buy_stocks_icon,
					getString(R.string.men_trade_capital_market),
					MappingEnum.BUY_STOCK_ACTIVITY);
			break;

		case LOCATE_BRANCH_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_navigate_icon,
					getString(R.string.actions_locate_branch),
					MappingEnum.LOCATE_BRANCH_ACTIVITY);
			break;
		case APPOINTMENTS_REQUEST:
			i = new ActionMenuItem(R.drawable.ac_menu_appointment_icon,
					getString(R.string.actions_zimun_torim),
					MappingEnum.APPOINTMENTS_REQUEST);
			break;

		case STOLEN_CREDIT_CARD_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_cancel_credit_icon,
					getString(R.string.actions_cancel_credit_card),
					MappingEnum.STOLEN_CREDIT_CARD_ACTIVITY);
			break;
		case UPCARD_ACTIVITY:
			// Both flags are true here: English text, with hasHebrew kept.
			i = new ActionMenuItem(R.drawable.ac_menu_upcard_icon,
					getString(R.string.action_up_card_desc),
					MappingEnum.UPCARD_ACTIVITY,true,true);
			break;
		case UPCONTROL_ACTIVITY:
			// English text with hasHebrew false, the same flags as save-and-go.
			i = new ActionMenuItem(R.drawable.ac_menu_upcontrol_icon,
					getString(R.string.action_up_control_desc),
					MappingEnum.UPCONTROL_ACTIVITY,true,false);
			break;
		case ABOARD_APP:
			i = new ActionMenuItem(R.drawable.ac_menu_up_aboard_icon,
					getString(R.string.actions_aboard_app),
					MappingEnum.ABOARD_APP);
			break;
		case CHANGE_PASSWORD_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_change_password_icon,
					getString(R.string.actions_renew_password),
					MappingEnum.CHANGE_PASSWORD_ACTIVITY);
			break;
		case HOPON_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_hopon_icon,
					getString(R.string.actions_hopon), MappingEnum.HOPON_ACTIVITY);
			break;
		case SALARIES_PAYMENTS:
			i = new ActionMenuItem(R.drawable.ac_menu_salaries_payments_icon,
					getString(R.string.actions_salaries_payment), 
					MappingEnum.SALARIES_PAYMENTS);
			break;
		// The item is built with BRANOTEC_BA_MAIL, a different constant from this case label.
		case BRANOTEC_BAMAIL:
			i = new ActionMenuItem(R.drawable.ac_menu_branotec_bmail_icon,
					getString(R.string.actions_branotec_bmail),
					MappingEnum.BRANOTEC_BA_MAIL);
			break;
		case GROUPED_TRANSFERS:
			i = new ActionMenuItem(R.drawable.ac_menu_group_transfers_icon,
					getString(R.string.actions_grouped_transfers),
					MappingEnum.GROUPED_TRANSFERS);
			break;
		// Reuses the consumer loan icon and text but targets the business page.
		case BUSINESS_INSTANCE_LOAN_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_loan_icon,
					getString(R.string.actions_minute_loan_desc),
					MappingEnum.BUSINESS_INSTANCE_LOAN_ACTIVITY);
			break;
		// Reuses the consumer check-order icon and text but targets the business page.
		case BUSINESS_ORDER_CHECKS_ACTIVITY:
			i = new ActionMenuItem(R.drawable.ac_menu_order_checks,
					getString(R.string.actions_order_checks_desc),
					MappingEnum.BUSINESS_ORDER_CHECKS_ACTIVITY);
			break;

		}
		return i;
	}
	
	@Override
	public void onBackPressed() {
		// Uses the same exit animation as the close button, so both ways out look the same.
		this.finish();
		this.overridePendingTransition(R.anim.wizard_fadein,
				R.anim.wizard_slide_down);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose request code equals the check deposit page id is handled. Its data
		// is forwarded with RESULT_OK when present, and the menu closes whatever the result code
		// was. Other request codes are left to the superclass only.
		if (requestCode == MappingEnum.CHECK_DEPOSITE_ACTIVITY.getPageId()) {
			if (data != null) {
				setResult(RESULT_OK, data);
			}
			this.finish();
		}

	}
	
	@Override
	public void onUserInteraction() {
		// The timeout is restarted only when the flavor string is "digital". The superclass is
		// called in every flavor.
		if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR))
		PreLoginTimeout.getInstance().restart();
		super.onUserInteraction();
	}
	
}
