/*
 * Supplies the business-customer content of the navigation drawer: the list of account worlds, the
 * grid of quick actions and the footer links, each from an override of the base drawer fragment.
 * World entries follow the map returned by the worlds loader, and a null map is treated as every
 * world being present. A world that is missing still gets an entry, built with a null world type
 * and the user's login state. Quick actions and one footer link depend on flags in the business
 * keys of the session's static data. getMenu and getFooterMenu also resize their list views to fit
 * the rows they return, so those views must already exist when they are called.
 */
package com.valvinia.commonbankappservices.drawerMenus.businessMenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuItem;
import com.valvinia.commonbankappservices.drawerMenus.MenuItem;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerMenuFragment;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessNavigationDrawerMenuFragment extends NavigationDrawerMenuFragment {


    /**
     * Adds nothing to the base fragment's view creation; the view it builds is returned as is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = super.onCreateView(inflater, container, savedInstanceState);
        
        return view;
    }

    @Override
    public List<MenuItem> getMenu() {
        List<MenuItem> items = new ArrayList<>();
        WorldTypeEnum worldTypeEnum;
        // Stays null when there is no worlds loader, and every check below then takes the
        // available-world branch.
        Map<WorldTypeEnum, Integer> aWorldsMap = null;

        if (getWorldsLoader() != null) {
            aWorldsMap = getWorldsLoader().getWorldsMap();
        }
        // These five worlds are added unconditionally, whatever the worlds map holds.
        items.add(new MenuItem(getString(R.string.men_account_surplesss), MappingEnum.ACCOUNT_SURPLESS_WORLD, WorldTypeEnum.ACCOUNT_SURPLUSES));
        items.add(new MenuItem(getString(R.string.men_current), MappingEnum.CURRENT_WORLD, WorldTypeEnum.CURRENT));
        items.add(new MenuItem(getString(R.string.men_deals_world), MappingEnum.ISKOT_LAKOACH_WORLD, WorldTypeEnum.ISKOT_LAKOACH));
        items.add(new MenuItem(getString(R.string.cc_credit_cards_for_owners_title), MappingEnum.CREDIT_CARD_WORLD, WorldTypeEnum.CREDIT_CARD));
        items.add(new MenuItem(getString(R.string.men_checks), MappingEnum.CHECKS_WORLD, WorldTypeEnum.CHECKS));


        // A loan world that is missing still gets an entry. With the loans flag set, that entry
        // carries the halvaot_action label and BUSINESS_INSTANCE_LOAN_ACTIVITY; otherwise it has
        // no alternative action.
        if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.LOAN)) {
            items.add(new MenuItem(getString(R.string.men_loans), MappingEnum.LOANS_WORLD, WorldTypeEnum.LOAN));
        } else {
            if (UserSessionData.getInstance().getStaticDataObject() != null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() != null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys() != null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys().isLoansEnabled()) {

                // For unavailable worlds the negated login state is passed, so that argument is
                // true while the user is not logged in.
                items.add(new MenuItem(getString(R.string.men_loans), MappingEnum.LOANS_WORLD, null, !getUserSessionData().isAfterLogin(), true, getString(R.string.halvaot_action), MappingEnum.BUSINESS_INSTANCE_LOAN_ACTIVITY));
            } else {
                items.add(new MenuItem(getString(R.string.men_loans), MappingEnum.LOANS_WORLD, null, !getUserSessionData().isAfterLogin(), false, null, null));
            }
        }

        // DEPOSIT4 wins when both deposit worlds exist. For example, a map holding only DEPOSIT5
        // yields an entry for DEPOSIT5, while a null map yields a null world type rather than
        // either value.
        if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT4) || aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT5)) {
            worldTypeEnum = null;
            if (aWorldsMap != null) {
                if (aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT4)) {
                    worldTypeEnum = WorldTypeEnum.DEPOSIT4;
                } else {
                    worldTypeEnum = WorldTypeEnum.DEPOSIT5;
                }
            }
            items.add(new MenuItem(getString(R.string.men_deposit), MappingEnum.DEPOSIT_WORLD, worldTypeEnum));
        } else {
            // With neither deposit world present, the entry always offers the pikdonot_action
            // label leading to DEPOSIT_TO_DEPOSIT_ACTIVITY.
            items.add(new MenuItem(getString(R.string.men_deposit), MappingEnum.DEPOSIT_WORLD, null, !getUserSessionData().isAfterLogin(), true, getString(R.string.pikdonot_action), MappingEnum.DEPOSIT_TO_DEPOSIT_ACTIVITY));
        }

        if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.FOREIGN_CURRENCY)) {
            items.add(new MenuItem(getString(R.string.fc_foreign_currency), MappingEnum.FOREIGN_EXCHANGE_WORLD, WorldTypeEnum.FOREIGN_CURRENCY));
        } else {
            // An unavailable foreign-currency world gets no alternative action.
            items.add(new MenuItem(getString(R.string.fc_foreign_currency), MappingEnum.FOREIGN_EXCHANGE_WORLD, null, !getUserSessionData().isAfterLogin(), false, null, null));
        }

        // Same selection as for deposits: CAPITAL_MARKET8 is preferred over CAPITAL_MARKET9, and
        // the fallback offers BUY_STOCK_ACTIVITY.
        if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET8) || aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET9)) {
            worldTypeEnum = null;
            if (aWorldsMap != null) {
                if (aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET8)) {
                    worldTypeEnum = WorldTypeEnum.CAPITAL_MARKET8;
                } else {
                    worldTypeEnum = WorldTypeEnum.CAPITAL_MARKET9;
                }
            }
            items.add(new MenuItem(getString(R.string.men_capital_market), MappingEnum.CAPITAL_MARKET_WORLD, worldTypeEnum));
        } else {
            items.add(new MenuItem(getString(R.string.men_capital_market), MappingEnum.CAPITAL_MARKET_WORLD, null, !getUserSessionData().isAfterLogin(), true, getString(R.string.shuk_haon_action), MappingEnum.BUY_STOCK_ACTIVITY));

        }

        // Each branch above adds exactly one item, so the list always holds nine rows, and the
        // height is 9 × getPixels(42) plus getPixels(40). The drawer list must carry
        // RelativeLayout params, or the cast fails.
        int listHeight = items.size() * ResolutionUtils.getPixels(42, getResources()) + ResolutionUtils.getPixels(40, getResources());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getmDrawerList().getLayoutParams();
        lp.height = listHeight;
        
        return items;
    }

    @Override
    public List<ActionMenuItem> getActionMenu() {
        // Actions appear in the order they are added. Without the static-data chain, only the two
        // unconditional actions remain.
        List<ActionMenuItem> items = new ArrayList<>();

		if (UserSessionData.getInstance().getStaticDataObject() != null
				&& UserSessionData.getInstance().getStaticDataObject()
						.getAndroidData() != null
				&& UserSessionData.getInstance().getStaticDataObject()
						.getAndroidData().getKeys() != null
				&& UserSessionData.getInstance().getStaticDataObject()
						.getAndroidData().getKeys().getBusinessKeys() != null) {

			// Transfers, grouped transfers, salaries and loans each depend on their own flag in
			// the business keys.
			if (UserSessionData.getInstance().getStaticDataObject()
					.getAndroidData().getKeys().getBusinessKeys()
					.isTransfersEnabled()) {
				items.add(new ActionMenuItem(
						R.drawable.menu_transfer_icon,
						getString(R.string.ac_menu_transfer_desc),
						MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY));
			}

			if (UserSessionData.getInstance().getStaticDataObject()
					.getAndroidData().getKeys().getBusinessKeys()
					.isGroupTransfersEnabled()) {
				items.add(new ActionMenuItem(R.drawable.menu_multi_transfer,
						getString(R.string.actions_grouped_transfers),
						MappingEnum.GROUPED_TRANSFERS));
			}

			if (UserSessionData.getInstance().getStaticDataObject()
					.getAndroidData().getKeys().getBusinessKeys()
					.isSalariesEnabled()) {
				items.add(new ActionMenuItem(
						R.drawable.menu_salaries_payment,
						getString(R.string.actions_salaries_payment),
						MappingEnum.SALARIES_PAYMENTS));
			}

			if (UserSessionData.getInstance().getStaticDataObject() != null
					&& UserSessionData.getInstance().getStaticDataObject()
							.getAndroidData() != null
					&& UserSessionData.getInstance().getStaticDataObject()
							.getAndroidData().getKeys() != null
					&& UserSessionData.getInstance().getStaticDataObject()
							.getAndroidData().getKeys().getBusinessKeys() != null
					&& UserSessionData.getInstance().getStaticDataObject()
							.getAndroidData().getKeys().getBusinessKeys()
							.isLoansEnabled()) {
				items.add(new ActionMenuItem(
						R.drawable.menu_loan_icon,
						getString(R.string.actions_minute_loan_desc),
						MappingEnum.INSTANCE_LOAN_ACTIVITY));
			}

		}

		// Peri and stock trading appear for every user, after any flag-gated actions.
		items.add(new ActionMenuItem(R.drawable.menu_peri_icon,
				getString(R.string.ac_menu_peri), MappingEnum.PERI_ACTIVITY));
		items.add(new ActionMenuItem(R.drawable.menu_capital_icon,
				getString(R.string.actions_buy_sell_stock_desc),
				MappingEnum.BUY_STOCK_ACTIVITY));

        return items;
    }

    @Override
    public List<MenuItem> getFooterMenu() {
        List<MenuItem> items = new ArrayList<>();

        MenuItem changePasswordMenuItem = new MenuItem(getString(R.string.change_password), MappingEnum.CHANGE_PASSWORD_ACTIVITY);

        items.add(changePasswordMenuItem);
        items.add(new MenuItem(getString(R.string.men_legal_aspects), MappingEnum.LEGAL_ACTIVITY));
        // The YouTube item appears only when the whole static-data chain is present and the flag
        // is set.
        if (getUserSessionData().getStaticDataObject() != null
                && getUserSessionData().getStaticDataObject().getAndroidData() != null
                && getUserSessionData().getStaticDataObject().getAndroidData().getKeys() != null
                && getUserSessionData().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys() != null
                && getUserSessionData().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys().isYouTubeUrlLinkEnabled())
            items.add(new MenuItem(getString(R.string.instruction_movies), MappingEnum.INSTRUCTION_MOVIES));
        items.add(new MenuItem(getString(R.string.men_customer_service), MappingEnum.SERIVCE_AND_SUPPORT));
        // Security and logout use the constructor that takes a flag and an icon resource.
        items.add(new MenuItem(getString(R.string.security_title), MappingEnum.SECURITY_ACTIVITY, true, R.drawable.security_lock_icon));

        // Logout is offered only after login.
        if (getUserSessionData().isAfterLogin()) {
            items.add(new MenuItem(getString(R.string.logout_from_app), MappingEnum.LOGOUT, true, R.drawable.logout_icon));
        }

        // The footer has four rows at minimum and six when both the YouTube item and logout are
        // added, so the height ranges from 4 × getPixels(55) to 6 × getPixels(55).
        // footerDrawerList must carry LinearLayout params, or the cast fails.
        int listHeight = items.size() * ResolutionUtils.getPixels(55, getResources());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerDrawerList.getLayoutParams();
        lp.height = listHeight;
        return items;
    }




}
