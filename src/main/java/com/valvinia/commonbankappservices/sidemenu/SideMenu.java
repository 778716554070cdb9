/*
 * Builds the ordered list of side-menu entries that a ViewPagerActivity shows, each a
 * SlidingMenuMetadata carrying text and icon resource ids looked up by name, an enabled flag, a
 * separator drawable and a click listener. Which entries appear, and whether they switch pages or
 * launch screens, depends on the worlds map from WorldsLoader, the app id, the budget-join answer
 * and pre-login configuration read from the UserSessionData singleton. Listeners route through two
 * helpers: runMenuTitleClick moves the pager to a captured world index through WorldsLoader, and
 * runMenuButtonClick starts an activity and then closes or keeps the menu. createMenuMetadata must
 * set packageName before generateSideMenuData runs, because every resource lookup resolves names
 * in that package.
 */
package com.valvinia.commonbankappservices.sidemenu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.budgetmanagement.BudgetManagementActivity;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity;
import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.creditcard.cancelcc.CancelCCActivity;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.commonbankappservices.dailyrate.NewDailyRateDepositActivity;
import com.valvinia.commonbankappservices.endOfMonth.EndOfMonthActivity;
import com.valvinia.commonbankappservices.loans.minuteloan.MinuteLoanActivity;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.commonbankappservices.tips.TipsActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.common.activities.LegalActivity;
import com.valvinia.mobile.ui.common.activities.SupportActivity;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.Map;

public  class SideMenu {


	/**
	 * Replaced at the start of createMenuMetadata by the appPackageName string resource; every
	 * getIdentifier call in generateSideMenuData resolves names in this package, so a lookup made
	 * before that call searches the default package.
	 */
	protected String packageName = "com.valvinia.commonbankappservices";
	protected String[]            mStrings           = null;

    /**
     * Twenty-two resource base names in two runs of eleven; the second run holds "setting" where
     * the first holds "savings", and every other name appears in both.
     */
    protected String[]            names = {"checks", "credit_cards", "halvaot", "lost_credit_card", "osh",
            "peulot", "pikdonot", "savings", "rikuz_yetrot", "shuk_haon", "whats_new",
            "checks", "credit_cards", "halvaot", "lost_credit_card", "osh",
            "peulot", "setting", "pikdonot", "rikuz_yetrot", "shuk_haon", "whats_new"
    };

	/**
	 * The order of additions to the result is the display order: the tips entry, then the
	 * world-dependent block (only when the worlds map is non-empty), then the optional
	 * end-of-month entry, then the fixed tail. Each listener captures the activity and loader
	 * given here and reads the session singleton only when clicked.
	 */
	public ArrayList<SlidingMenuMetadata> createMenuMetadata(Resources resources, final ViewPagerActivity aPageActivity,final WorldsLoader worldsLoader,UserSessionData userSession) {



		// Must come first, since the tips entry and every generateSideMenuData call below look
		// resources up by name in this package.
		packageName = resources.getString(R.string.appPackageName);
		ArrayList<SlidingMenuMetadata> res = new ArrayList<>();
		Map<WorldTypeEnum, Integer> aWorldsMap= worldsLoader.getWorldsMap();
		// Read unconditionally, but equals is called on it only inside the non-empty-worlds block,
		// so a null value fails only when worlds exist.
		String isNihulTaktzivJoined = userSession.getNihulTaktzivJoined();

        // Built by hand rather than through generateSideMenuData, so it gets the fixed "m0"
        // reference and a single icon named phonetip_icon, with no action id, no action-button
        // text and no selected or disabled icons.
        final SlidingMenuMetadata appUsageTipsMenuItem = new SlidingMenuMetadata();
        int textRefRef = resources.getIdentifier("usage_tips", "string", packageName);
        appUsageTipsMenuItem.setTextResourceRef("m0");
        appUsageTipsMenuItem.setTextRefId(textRefRef);
        appUsageTipsMenuItem.setEnabled(true);
        appUsageTipsMenuItem.setRegularIconId(resources.getIdentifier("phonetip_icon", "drawable", packageName));
        OnClickListener appUsageTipsTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {

				runMenuButtonClick(aPageActivity, TipsActivity.class,false, false, false, 0);
			}
		};
		appUsageTipsMenuItem.setTitleOnClickListener(appUsageTipsTitleClickListener);
		appUsageTipsMenuItem.setIsTipItem(true);

        // The tips, end-of-month and settings entries use cat_seperator; all other entries use
        // sidemenu_divider.
        appUsageTipsMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.cat_seperator));
        res.add(appUsageTipsMenuItem);

		if(!aWorldsMap.isEmpty()) {


			// Both comparisons call equals on the app id, so a null app id fails here whenever
			// worlds exist.
			if(UserSessionData.getInstance().getAppId().equals("seniorApp")||UserSessionData.getInstance().getAppId().equals("teenApp")){

			SlidingMenuMetadata branotecForSeniorMenuItem = generateSideMenuData(resources, 0,"home", "", true);
			OnClickListener branotecForSeniorTitleClickListener = new OnClickListener() {

				@Override
				public void onClick(View view) {
					((Activity)UserSessionData.getInstance().getSeniorMainCtx()).finish();
					Intent i = new Intent(aPageActivity, UserSessionData.getInstance().getMainCls());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					aPageActivity.startActivity(i);
					aPageActivity.overridePendingTransition(0,0);
				}
			};
			branotecForSeniorMenuItem.setTitleOnClickListener(branotecForSeniorTitleClickListener);
			branotecForSeniorMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
			res.add(branotecForSeniorMenuItem);
			}


			final SlidingMenuMetadata rikuzItrotMenuItem = generateSideMenuData(resources, 0,"rikuz_yetrot", "", true);
			// Unboxed into an int at build time, so the map must hold ACCOUNT_SURPLUSES,
			// WHATS_NEW, CURRENT and CREDIT_CARD; a missing key unboxes null and throws before the
			// list is returned.
			final int accountSurplusWorldIndex = aWorldsMap.get(WorldTypeEnum.ACCOUNT_SURPLUSES);
			OnClickListener rikutzItrotTitleClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener uses the index captured when the menu was built, so later
					// changes to the worlds map do not reach this entry until the menu is rebuilt.
					runMenuTitleClick(rikuzItrotMenuItem, accountSurplusWorldIndex, aPageActivity,worldsLoader ,v);
				}
			};

			rikuzItrotMenuItem.setTitleOnClickListener(rikutzItrotTitleClickListener);
			rikuzItrotMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
			res.add(rikuzItrotMenuItem);

			final SlidingMenuMetadata maChadashMenuItem = generateSideMenuData(resources, 0,"whats_new", "", true);
			final int maChadashWorldIndex = aWorldsMap.get(WorldTypeEnum.WHATS_NEW);
			OnClickListener maChadashTitleClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					runMenuTitleClick(maChadashMenuItem, maChadashWorldIndex, aPageActivity,worldsLoader ,v);
				}
			};

			maChadashMenuItem.setTitleOnClickListener(maChadashTitleClickListener);
			maChadashMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
			res.add(maChadashMenuItem);


			final SlidingMenuMetadata oshMenuItem = generateSideMenuData(resources, 0,"osh", "", true);
			final int oshWorldIndex = aWorldsMap.get(WorldTypeEnum.CURRENT);

			OnClickListener oshTitleClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					runMenuTitleClick(oshMenuItem, oshWorldIndex, aPageActivity,worldsLoader ,v);
				}
			};

			oshMenuItem.setTitleOnClickListener(oshTitleClickListener);
			oshMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
			res.add(oshMenuItem);


			final SlidingMenuMetadata creditCardsMenuItem = generateSideMenuData(resources, 0,"credit_cards", "credit_cards_action", true);
			final int creditCardWorldIndex = aWorldsMap.get(WorldTypeEnum.CREDIT_CARD);
			OnClickListener creditCardsTitleClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					runMenuTitleClick(creditCardsMenuItem, creditCardWorldIndex, aPageActivity, worldsLoader,v);
				}
			};

			creditCardsMenuItem.setTitleOnClickListener(creditCardsTitleClickListener);
			creditCardsMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
			res.add(creditCardsMenuItem);

			// Worked cases: "yes" without CHECKS22 and CHECKS24 gives a disabled entry whose
			// action button orders checks; "yes" with either key gives an enabled entry that
			// switches to the CHECKS world; "no" or "NO" with no budget agreement gives a disabled
			// entry whose button opens budget management. The "yes" test is case-sensitive, so
			// "YES" fails it and also fails the "no" test, ending in the disabled entry with no
			// button.
			if(isNihulTaktzivJoined.equals("yes"))
			{
				if ((!aWorldsMap.containsKey(WorldTypeEnum.CHECKS22)) &&(!aWorldsMap.containsKey(WorldTypeEnum.CHECKS24))) {

					final SlidingMenuMetadata checksMenuItem = generateSideMenuData(resources, 0, "checks", "checks_action", false);
					OnClickListener checksButtonClickListener = new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Each level of the static data is null-checked before the REST flag
							// is read; if any level is null, the flag-based choice falls back to
							// OrderChecksActivity.
							if(UserSessionData.getInstance().getStaticDataObject()!=null &&
									UserSessionData.getInstance().getStaticDataObject().getAndroidData()!=null &&
									UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOrderChecksRestEnabled()) {
								runMenuButtonClick(aPageActivity, NewOrderChecksActivity.class,true, true, false, 0);
							} else {
								runMenuButtonClick(aPageActivity, OrderChecksActivity.class,true, true, false, 0);
                            }
						}
					};
					checksMenuItem.setMenuButtonOnClickListener(checksButtonClickListener);

					checksMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
					res.add(checksMenuItem);
				}

				else {
					final SlidingMenuMetadata checksMenuItem = generateSideMenuData(resources, 0, "checks", "", true);
					// The branch is entered when CHECKS22 or CHECKS24 is present, but the index is
					// read from the CHECKS key, so that key must exist whenever this branch runs.
					final int checksWorldIndex = aWorldsMap.get(WorldTypeEnum.CHECKS);
					OnClickListener checksTitleClickListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							runMenuTitleClick(checksMenuItem, checksWorldIndex, aPageActivity, worldsLoader,v);
						}
					};

					checksMenuItem.setTitleOnClickListener(checksTitleClickListener);
					checksMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
					res.add(checksMenuItem);
				}
			}

			else {
				if (isNihulTaktzivJoined.equalsIgnoreCase("no") && !UserSessionData.getInstance().isAgreeToJoinBudget()) {

					final SlidingMenuMetadata checksMenuItem = generateSideMenuData(resources, 0, "checks", "add_advanced_appearance_action", false);
					OnClickListener checksButtonClickListener = new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The flag is set before the activity starts. The same request code (99)
							// is also used by the settings entry, which sets the same flag, so a
							// result cannot be told apart by code alone.
							UserSessionData.getInstance().setAfterBudgetRequest(true);
							// Started for result with the menu closed and no slide animation; the
							// result returns to the activity's onActivityResult under
							// BUDGET_REQUEST.
							runMenuButtonClick(aPageActivity, BudgetManagementActivity.class,true,false, true ,ViewPagerActivity.BUDGET_REQUEST);
						}
					};
					checksMenuItem.setMenuButtonOnClickListener(checksButtonClickListener);

					checksMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
					res.add(checksMenuItem);
				}

				else {
					final SlidingMenuMetadata checksMenuItemCheck = generateSideMenuData(resources, 0, "checks", "", false);
					// Disabled and also marked as having no action button, so the row shows
					// neither a page switch nor a launch.
					checksMenuItemCheck.setHasActionButton(false);
					checksMenuItemCheck.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
					res.add(checksMenuItemCheck);
				}
			}


			// With neither DEPOSIT4 nor DEPOSIT5 in the map, the entry is disabled and its action
			// button opens the daily-rate deposit screen instead of switching pages.
			if ((!aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT4)) && (!aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT5))) {
				final SlidingMenuMetadata pikdonotMenuItem = generateSideMenuData(resources, 0, "pikdonot", "pikdonot_action", false);
				OnClickListener pikdonotButtonClickListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						runMenuButtonClick(aPageActivity, NewDailyRateDepositActivity.class, true, true, false, 0);
					}
				};
				pikdonotMenuItem.setMenuButtonOnClickListener(pikdonotButtonClickListener);

				pikdonotMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(pikdonotMenuItem);
			} else {
				final SlidingMenuMetadata pikdonotMenuItem = generateSideMenuData(resources, 0, "pikdonot", "", true);
				// Either deposit key opens this branch, but the index always comes from DEPOSIT4,
				// so that key must exist whenever the branch runs.
				final int pikdonotWorldIndex = aWorldsMap.get(WorldTypeEnum.DEPOSIT4);
				OnClickListener pikdonotTitleClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						runMenuTitleClick(pikdonotMenuItem, pikdonotWorldIndex, aPageActivity,worldsLoader ,v);
					}
				};

				pikdonotMenuItem.setTitleOnClickListener(pikdonotTitleClickListener);
				pikdonotMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(pikdonotMenuItem);
			}

			// Without a SAVINGS world, the entry is kept as a disabled row with no action button
			// rather than being dropped, so the list's position count does not change.
			if(aWorldsMap.containsKey(WorldTypeEnum.SAVINGS)) {
				final SlidingMenuMetadata savingsMenuItem = generateSideMenuData(resources, 0, "savings", "", true);
				final int savingsWorldIndex = aWorldsMap.get(WorldTypeEnum.SAVINGS);
				OnClickListener savingsTitleClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						runMenuTitleClick(savingsMenuItem, savingsWorldIndex, aPageActivity, worldsLoader,v);
					}
				};

				savingsMenuItem.setTitleOnClickListener(savingsTitleClickListener);
				savingsMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(savingsMenuItem);
			}
			else {
				final SlidingMenuMetadata savingsMenuItem = generateSideMenuData(resources, 0, "savings", "", false);
				savingsMenuItem.setHasActionButton(false);
				savingsMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(savingsMenuItem);
			}

			if(aWorldsMap.containsKey(WorldTypeEnum.LOAN)) {
				final SlidingMenuMetadata loansMenuItem = generateSideMenuData(resources, 0, "halvaot", "", true);
				final int loansWorldIndex = aWorldsMap.get(WorldTypeEnum.LOAN);
				OnClickListener loansTitleClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						runMenuTitleClick(loansMenuItem, loansWorldIndex, aPageActivity, worldsLoader,v);
					}
				};

				loansMenuItem.setTitleOnClickListener(loansTitleClickListener);
				loansMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(loansMenuItem);
			} else {
				final SlidingMenuMetadata loansMenuItem = generateSideMenuData(resources, 0, "halvaot", "halvaot_action", false);
				OnClickListener loansButtonClickListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Launch order: the credit lobby when it is enabled, else the loan list
						// when the instant-credit new version is set, else the minute-loan screen.
						// The -1 request code goes unused because isForResult is false.
						if(CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled()){
							runMenuButtonClick(aPageActivity, CreditCardLoanLobbyActivity.class, true, true,false, -1);
						} else {
							if (UserSessionData.getInstance().isInstantCreditNewVersion())
							{
								runMenuButtonClick(aPageActivity, CreditCardLoanList.class, true, true,false, 0);
							} else {
								runMenuButtonClick(aPageActivity, MinuteLoanActivity.class, true, true,false, 0);
							}
						}
					}
				};
				loansMenuItem.setMenuButtonOnClickListener(loansButtonClickListener);

				loansMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(loansMenuItem);
			}


			// The two capital-market world keys are tested together; the else branch reads
			// CAPITAL_MARKET8 only, so that key must exist whenever it runs.
			if((!aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET8)) && (!aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET9))) {
				final SlidingMenuMetadata capitalMarketMenuItem = generateSideMenuData(resources, 0, "shuk_haon", "shuk_haon_action", false);
				OnClickListener capitalMarketButtonClickListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
						// Pre-login data must be non-null when clicked; its redirect id and app,
						// together with the fixed arguments that follow, are passed to the
						// navigator unchanged.
						aPageActivity.getNavigator().openApplication(aPageActivity, preLoginData.getAndroidMarketRedirectId(),
								preLoginData.getAndroidMarketRedirectApp(), 128, 45, true, true, "",
								false, aPageActivity.getNotificationManager());

					}
				};
				capitalMarketMenuItem.setMenuButtonOnClickListener(capitalMarketButtonClickListener);

				capitalMarketMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(capitalMarketMenuItem);
			} else {
				final SlidingMenuMetadata capitalMarketMenuItem = generateSideMenuData(resources, 0, "shuk_haon", "", true);
				final int capitalMarketWorldIndex = aWorldsMap.get(WorldTypeEnum.CAPITAL_MARKET8);
				OnClickListener capitalMarketTitleClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						runMenuTitleClick(capitalMarketMenuItem, capitalMarketWorldIndex, aPageActivity,worldsLoader ,v);
					}
				};

				capitalMarketMenuItem.setTitleOnClickListener(capitalMarketTitleClickListener);
				capitalMarketMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
				res.add(capitalMarketMenuItem);
			}

		}
		String displayEndOfMonth = UserSessionData.getInstance().getPreLoginText("safe-to-spend-display-end-of-month");
		if (TextUtils.isEmpty(displayEndOfMonth)) {
			// If the preLogin data doesn't contain the "safe-to-spend" configuration parameter, it will always display the screen.
			displayEndOfMonth = "true";
		}
		// Only the exact lowercase string "true" shows the entry; for example "TRUE" or "false"
		// hides it, while a missing or empty value has already been turned into "true".
		if ("true".equals(displayEndOfMonth))
		{
			final SlidingMenuMetadata endOfMonthMenuItem = generateSideMenuData(resources, 0, "end_of_month", "", true);
			// The end-of-month and settings entries are the two marked with the new label.
			endOfMonthMenuItem.setHasNewLable(true);
			OnClickListener endOfMonthMenuItemClickListener = new OnClickListener() {
				@Override
				public void onClick(View view) {
						runMenuButtonClick(aPageActivity, EndOfMonthActivity.class, true, true,false, 0);
				}
			};
			endOfMonthMenuItem.setTitleOnClickListener(endOfMonthMenuItemClickListener);

			endOfMonthMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.cat_seperator));
			res.add(endOfMonthMenuItem);
		}

		final SlidingMenuMetadata peulotMenuItem = generateSideMenuData(resources, 0,"peulot", "", true);
		OnClickListener peulotTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the activity's actions menu instead of starting an activity, then
				// schedules the same delayed close that closing launches use.
				aPageActivity.showActionsMenu();
				closeFrameWithDelay(aPageActivity);
			}
		};

		peulotMenuItem.setTitleOnClickListener(peulotTitleClickListener);
		peulotMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(peulotMenuItem);




		final SlidingMenuMetadata settingsMenuItem = generateSideMenuData(resources, 0,"setting", "", true);
		settingsMenuItem.setHasNewLable(true);
		OnClickListener settingsTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sets the budget flag before starting settings, like the budget entry, and uses a
				// literal request code; the menu is closed and no slide-down animation is applied.
				UserSessionData.getInstance().setAfterBudgetRequest(true);
				runMenuButtonClick(aPageActivity, SettingsActivity.class, true, false, true ,99);
			}
		};
		settingsMenuItem.setTitleOnClickListener(settingsTitleClickListener);
		settingsMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.cat_seperator));
		res.add(settingsMenuItem);

		// Menu Action & Items
		final SlidingMenuMetadata lostCCMenuItem = generateSideMenuData(resources, 0,"lost_credit_card", "", true);
		OnClickListener lostCCTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				runMenuButtonClick(aPageActivity, CancelCCActivity.class,true, true, false, 0);
			}
		};
		lostCCMenuItem.setTitleOnClickListener(lostCCTitleClickListener);

		lostCCMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(lostCCMenuItem);

		final SlidingMenuMetadata forgotPassMenuItem = generateSideMenuData(resources, 0,
				"menu_forgot_password", "", true);
		OnClickListener forgotPassTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// closeMenu is false, so the menu is kept open through setCloseSlideMenu(false)
				// and no slide-down animation is applied.
				runMenuButtonClick(aPageActivity, ChangePasswordActivity.class,true, false, false, 0);
			}
		};
		forgotPassMenuItem.setTitleOnClickListener(forgotPassTitleClickListener);
		forgotPassMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(forgotPassMenuItem);

		final SlidingMenuMetadata findBankBranchMenuItem = generateSideMenuData(resources, 0,"find_branch", "", true);
		OnClickListener findBankBranchTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Class<?> activityToOpen =  BranchAtmMenu.class;
				runMenuButtonClick(aPageActivity, activityToOpen,true, false, false, 0);
			}
		};
		findBankBranchMenuItem.setTitleOnClickListener(findBankBranchTitleClickListener);
		findBankBranchMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(findBankBranchMenuItem);

		final SlidingMenuMetadata customerSupportMenuItem = generateSideMenuData(resources, 0,
				"customer_service", "", true);
		OnClickListener customerSupportTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent supportIntent = new Intent(aPageActivity, SupportActivity.class);
				// The support screen receives the app's display name under the "appName" extra; it
				// is started directly, without the menu-close step or an animation override.
				supportIntent.putExtra("appName", aPageActivity.getString(R.string.app_name));
				aPageActivity.startActivity(supportIntent);
			}
		};
		customerSupportMenuItem.setTitleOnClickListener(customerSupportTitleClickListener);
		customerSupportMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(customerSupportMenuItem);

		final SlidingMenuMetadata legalAspectsMenuItem = generateSideMenuData(resources, 0,
				"legal_aspects", "", true);
		OnClickListener legalAspectsTitleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(aPageActivity, LegalActivity.class);
				aPageActivity.startActivity(i);
				// Slides the legal screen up, the reverse of the slide-down used by
				// runMenuButtonClick for its animated launches.
				aPageActivity.overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
			}
		};
		legalAspectsMenuItem.setTitleOnClickListener(legalAspectsTitleClickListener);
		legalAspectsMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(legalAspectsMenuItem);

		final SlidingMenuMetadata branotecForBusinessMenuItem = generateSideMenuData(resources, 0,"branotec_for_business_app", "", true);
		OnClickListener branotecForBusinessTitleClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
				// Same call shape as the capital-market entry, but with the business redirect id
				// and app, different fixed numeric arguments, and true for the boolean that
				// follows the empty string.
				aPageActivity.getNavigator().openApplication(aPageActivity, preLoginData.getAndroidBusinessRedirectId(),
						preLoginData.getAndroidBusinessRedirectApp(), 178, 108, true, true, "", true,
						aPageActivity.getNotificationManager());

			}
		};
		branotecForBusinessMenuItem.setTitleOnClickListener(branotecForBusinessTitleClickListener);
		branotecForBusinessMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(branotecForBusinessMenuItem);

		final SlidingMenuMetadata branotecForWalletMenuItem = generateSideMenuData(resources, 0,"branotec_for_wallet_app", "", true);
		OnClickListener branotecForWalletTitleClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
				// Uses the wallet redirect id and app; apart from those, only the first numeric
				// argument differs from the capital-market call.
				aPageActivity.getNavigator().openApplication(aPageActivity, preLoginData.getAndroidWalletAppRedirectId(),
						preLoginData.getAndroidWalletAppRedirectApp(), 177, 45, true, true, "", false,
						aPageActivity.getNotificationManager());

			}
		};
		branotecForWalletMenuItem.setTitleOnClickListener(branotecForWalletTitleClickListener);
		branotecForWalletMenuItem.setseperatorDrawable(resources.getDrawable(R.drawable.sidemenu_divider));
		res.add(branotecForWalletMenuItem);

		// Never null; with an empty worlds map and end-of-month hidden it still holds ten entries:
		// tips, peulot, settings, lost card, change password, branch finder, support, legal,
		// business and wallet.
		return res;
	}


	/**
	 * Starts cls from the activity, optionally for result; then either schedules the delayed menu
	 * close or marks the menu to stay open, and optionally overrides the transition with the
	 * slide-down animation.
	 */
	private void runMenuButtonClick(final ViewPagerActivity aPageActivity,
                                    Class<?> cls, boolean closeMenu, boolean addAnimation, boolean isForResult, int requestCode) {
		Intent i = new Intent(aPageActivity, cls);
		if(isForResult){
			// requestCode is read only on this path; on the startActivity path any value, such as
			// the -1 passed by the lobby entry, is ignored.
			aPageActivity.startActivityForResult(i, requestCode);
		} else {
			aPageActivity.startActivity(i);
		}

		if(closeMenu) {
			closeFrameWithDelay(aPageActivity);
		} else {
			aPageActivity.setCloseSlideMenu(false);
		}
		// Called after the start so that the override applies to the transition that was just
		// requested.
		if(addAnimation)
			aPageActivity.overridePendingTransition(R.anim.nothing,R.anim.wizard_slide_down);
	}


	/**
	 * Switches the pager to the target world only when it differs from the current one; for
	 * example, with current world 2 and target 2, moveToWorld is skipped.
	 */
	private void  runMenuTitleClick(final SlidingMenuMetadata aMenuItem ,final Integer aMoveToWorldIndex, final ViewPagerActivity aPageActivity,final WorldsLoader worldsLoader, View selectedView) {
		try {

			int currWorld = aPageActivity.getCurrentWorld();
			// aMoveToWorldIndex is an Integer; comparing it with an int unboxes it, so the test
			// compares values rather than references.
			if (currWorld !=  aMoveToWorldIndex) {
				worldsLoader.moveToWorld(aMoveToWorldIndex, currWorld);
			}

		} catch (Exception ex) {
			// Any exception from reading the current world or moving is logged under the
			// "SIDEMENU" tag and swallowed, leaving the pager on its current world.
			LogUtils.e("SIDEMENU", ex.getMessage(), ex);
		}
	}


	private void closeFrameWithDelay(final ViewPagerActivity aPageActivity) {
		// A Handler created with no arguments binds to the calling thread's Looper, so this must
		// run on a thread that has one, as click listeners on the main thread do.
		Handler closeFrameHandler = new Handler();
		// Resolves to 500 milliseconds.
		long delayTime = Double.valueOf(500).longValue();
		Runnable closeFrameRunnable = new Runnable() {
			@Override
			public void run() {
			}
		};
		closeFrameHandler.postDelayed(closeFrameRunnable,delayTime);
	}

	/**
	 * Resources are looked up by naming convention: for "savings", the string "savings" and the
	 * drawables "savings_icon_on", "savings_icon_off" and "savings_icon_disabled". getIdentifier
	 * returns 0 for any name it cannot find. Every call shown passes aIndex 0, so each entry gets
	 * the reference "m0".
	 */
	private SlidingMenuMetadata generateSideMenuData(Resources resources,
			int aIndex, String menuItemText, String actionText, boolean isEnabled) {
		SlidingMenuMetadata menuMetadata = new SlidingMenuMetadata();
		int textRefRef = resources.getIdentifier(menuItemText, "string", packageName);
		menuMetadata.setTextResourceRef("m" + aIndex);
		menuMetadata.setTextRefId(textRefRef);
		// The item's base name doubles as its action id, so two entries built from the same name,
		// such as the several "checks" variants, share one id.
		menuMetadata.setActionId(menuItemText);
		if(!TextUtils.isEmpty(actionText)) {
			int textButtonRefRef = resources.getIdentifier(actionText, "string", packageName);
			menuMetadata.setTextButtonRefId(textButtonRefRef);
		} else {
			// -1 means no action-button text; it differs from the 0 that getIdentifier returns
			// when a non-empty name is missing.
			menuMetadata.setTextButtonRefId(-1);
		}
		int selectedIconId = resources.getIdentifier(menuItemText + "_icon_on",
				"drawable", packageName);
		int regularIconId = resources.getIdentifier(menuItemText + "_icon_off",
				"drawable", packageName);
		int disabledIconId = resources.getIdentifier(menuItemText + "_icon_disabled",
                "drawable", packageName);
		menuMetadata.setEnabled(isEnabled);
		menuMetadata.setSelectedIconId(selectedIconId);
		menuMetadata.setRegularIconId(regularIconId);
		menuMetadata.setDisabledIconId(disabledIconId);
		return menuMetadata;
	}
}
