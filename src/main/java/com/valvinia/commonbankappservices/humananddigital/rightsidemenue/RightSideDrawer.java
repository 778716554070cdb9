/*
 * Implements the right-hand side drawer that shows the signed-in user's current account and lets
 * them switch accounts. The overrides give FlexibleSideMenu its layout resource and content
 * container ID. setup() must run first: it looks up the drawer's views and then configures the
 * account picker from UserSessionData. Choosing a different account in PickAccDialog triggers a
 * reload through the hosting ViewPagerActivity. That reload updates the session's account and
 * branch, refreshes the account labels, clears the cache and reloads the account for a chosen
 * world. Closing the dialog, whichever path closes it, re-enables the activity's choose-account
 * layout.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.UserWorld;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.oneclick.OneClickMainActivity;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.flexiblemenu.FlexibleSideMenu;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

public class RightSideDrawer extends FlexibleSideMenu {

	private final String PREFERENCES_FILE = "my_app_settings";
	private final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	private boolean mUserLearnedDrawer;
	private ActionBarDrawerToggle mActionBarDrawerToggle;
	/**
	 * Holds the dialog opened most recently, so the listeners set in openPickAccDialog can read
	 * its selection and dismiss it.
	 */
	private PickAccDialog pickAccDialog;

	/**
	 * Shows the display name of the currently selected account; it is refreshed at setup and after
	 * each account switch.
	 */
	private FontableTextView accountNumberValue;

	private RelativeLayout accountPickerRL;

	private ImageView arrowDownImg;

	@Override
	public int getMenuLayoutResource() {
		return R.layout.right_side_actions_side_drawer;
	}

	@Override
	public int getMenuLayoutViewGroupID() {
		return R.id.drawer_content;
	}

	public void setup(DrawerLayout drawerLayout, Toolbar toolbar) {
		// This is looked up before mutualSetup because initAccountPicker writes to it.
		accountNumberValue = (FontableTextView) drawerLayout.findViewById(R.id.new_right_side_menu_account_number);

		mutualSetup(drawerLayout, toolbar);
	}

	private void mutualSetup(DrawerLayout drawerLayout, Toolbar toolbar) {

		ScrollView sv = (ScrollView) drawerLayout.findViewById(R.id.right_side_menu_scroll_container);
		// IMPORTANT_FOR_ACCESSIBILITY_NO applies only to the scroll container itself, so its child
		// views stay reachable by accessibility services.
		ViewCompat.setImportantForAccessibility(sv, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

		accountPickerRL = (RelativeLayout) drawerLayout.findViewById(R.id.new_right_side_menu_account_picker);
		arrowDownImg = (ImageView) drawerLayout.findViewById(R.id.new_right_side_menu_arrow_down);

		initAccountPicker();

	}

	private void initAccountPicker() {
		// Before login the whole picker row is hidden and no click listener is set.
		if (UserSessionData.getInstance().isAfterLogin()) {
			accountPickerRL.setVisibility(View.VISIBLE);

			// Only ViewPagerActivity can turn the selected account number into a display name; any
			// other host leaves the label unchanged and only records a breadcrumb.
			if (getActivity() instanceof ViewPagerActivity) {
				accountNumberValue.setText(((ViewPagerActivity) getActivity()).getAccDisplayName(getUserSessionData().getSelectedAccountNumber()));
			} else {
				CrittercismManager.leaveBreadcrumb(String.format("Illegal activity found: getActivity()= %s", getActivity().getClass().getSimpleName()));
			}

			// The arrow and the click listener appear only with two or more accounts; with zero or
			// one account the row shows the name but cannot be tapped.
			if (getUserSessionData().getAccountsList().size() > 1) {
				arrowDownImg.setVisibility(View.VISIBLE);
				accountPickerRL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openPickAccDialog();

					}
				});
			} else
				arrowDownImg.setVisibility(View.GONE);

		} else {
			accountPickerRL.setVisibility(View.GONE);
		}
	}

	public void openPickAccDialog() {
		Log.d("acc_mittel", "openPickAccDialog");
		// A new dialog is built on every call and replaces the field.
		pickAccDialog = new PickAccDialog(getActivity(), 
				R.style.full_screen_dialog_with_animation, true);
		pickAccDialog.setOnAccountPickedListener(new PickAccDialog.OnAccountPickedListener() {

			@Override
			public void onAccountPicked() {

				OshAccountEntry selectedAccount = pickAccDialog.getSelectedAccount();

				// Switch and reload only if a different account has been selected
				if (selectedAccount != null && !selectedAccount.getAccountDisplayName().equals(getUserSessionData().getSelectedAccountNumber())) {

					LogUtils.v("NavigationDrawerMenuFragment", "account selected:" + selectedAccount.getAccountUserPrefDisplayName());
					// Clears the session's end-of-month custom items before the account changes.
					UserSessionData.getInstance().getEndOfMonthCustomItemsArr().clear();

					// Get the account
					String accountLast3Digit = pickAccDialog.getSelectedAccount().getAccountUserPrefDisplayName().split(" ")[0];
					if (accountLast3Digit.length() > 3) {
						accountLast3Digit = accountLast3Digit.substring(accountLast3Digit.length() - 3, accountLast3Digit.length());
					}

					// This is set before the labels are refreshed below, because those labels read
					// getSelectedAccountNumber.
					getUserSessionData().setSelectedAccountNumber(selectedAccount.getAccountDisplayName());

					// Get the branch and keep for later usage
					getUserSessionData().setUserBranch(selectedAccount.getBranchId());

					// Reload the beneficiaries for the selected account
					OneClickMainActivity.loadBeneficiaries(getContext(), getInvocationApi(), getErrorManager());

					accountNumberValue.setText(((ViewPagerActivity) getActivity()).getAccDisplayName(getUserSessionData().getSelectedAccountNumber()));
					((ViewPagerActivity) getActivity()).vpTxtAccountNumber.setText(((ViewPagerActivity) getActivity()).getAccDisplayName(getUserSessionData().getSelectedAccountNumber()));

					// With no worlds loaded the default is CURRENT; otherwise it is the type of
					// the world at index getCurrentWorld, so the reload stays on the world the
					// user was viewing.
					if (((ViewPagerActivity) getActivity()).getWorldsLoader().getWorldsList().size() == 0)
						((ViewPagerActivity) getActivity()).setDefaultWorld(WorldTypeEnum.CURRENT);
					else
						((ViewPagerActivity) getActivity()).setDefaultWorld(((ViewPagerActivity) getActivity()).getWorldsLoader().getWorldsList()
								.get(((ViewPagerActivity) getActivity()).getCurrentWorld()).getWorldType());

					// The loading state is shown and the cache is emptied before loadAccount, so
					// the reload does not start from the previous account's cached data.
					pickAccDialog.showLoading();
					getCache().clearAll();
					// While isBranotecStartRunning is set, the reload always uses CURRENT and
					// ignores the default world set above.
					if (UserSessionData.getInstance().isBranotecStartRunning()) {
						((ViewPagerActivity) getActivity()).getWorldsLoader().loadAccount(((ViewPagerActivity) getActivity()).getLoaderCallbackSwitchAccount(), WorldTypeEnum.CURRENT, true);
					} else {
						((ViewPagerActivity) getActivity()).getWorldsLoader().loadAccount(((ViewPagerActivity) getActivity()).getLoaderCallbackSwitchAccount(),
								((ViewPagerActivity) getActivity()).getDefaultWorld(), true);
					}
					// This dismisses right after the reload is started; the dismiss listener then
					// re-enables the account chooser.
					pickAccDialog.dismiss();

				} else {
					// A null selection, or the account already selected, only closes the dialog,
					// with no reload.
					pickAccDialog.dismiss();
				}
			}
		});
		// This fires on both dismiss paths above, and on any other dismissal of the dialog.
		pickAccDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((ViewPagerActivity) getActivity()).vpChooseAccLayout.setEnabled(true);
			}
		});
		pickAccDialog.show();

	}

}
