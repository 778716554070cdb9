/*
 * Runs the drawer-based side menu. setup must be called once the activity's views exist, because
 * it looks up the header and welcome text in the activity. It attaches an ActionBarDrawerToggle to
 * the DrawerLayout. The toggle records in preferences that the drawer has been opened, opens a
 * CrittercismManager transaction on open and ends it when the drawer goes idle. It also reloads
 * section data on state changes while the END drawer is not open. initWelcome then fills the
 * greeting and picks the header image and text colors from session data.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.flexiblemenu.FlexibleSideMenu;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

/**
 * slide menu for the left side of the board screen
 */
public class LeftSideMenu extends FlexibleSideMenu {
	/**
	 * Tag shared by beginTransaction in onDrawerOpened and endTransaction in onDrawerStateChanged.
	 */
	private static final String CRITISISM_LEFT_PANEL_TAG = "openHumanDigital";

	// Users welcome image
	public enum LeftMenuHeader {
		/**
		 * Codes come from UserSessionData.getWelcomeImage.
		 */
		MORNING(0), EVENING(1), NIGHT(2);

		private int mValue;

		private LeftMenuHeader(int value) {
			mValue = value;
		}

		public static LeftMenuHeader getByValue(int header) {
			// Any value other than 0 or 1 maps to NIGHT; for example 2, 7 and -1 all give NIGHT.
			return header == 0 ? MORNING : header == 1 ? EVENING : NIGHT;
		}
	}

	/**
	 * Codes come from UserSessionData.getIndMenu, and other sections compare against these modes
	 * to show rows.
	 */
	public enum UserIndicationMode {
		PRIVATE(1), PERSONAL(2), CONNECT(3), BUSINESS(4), COLLECTION(5), PRIVATE_DIGITAL(
				6), PERSONAL_DIGITAL(7);

		private int mValue;

		private UserIndicationMode(int value) {
			mValue = value;
		}

		public static UserIndicationMode getByValue(int mode) {
			// Unlisted values such as 0 or 8 fall through to PERSONAL_DIGITAL.
			return mode == 1 ? PRIVATE
					: mode == 2 ? PERSONAL : mode == 3 ? CONNECT
							: mode == 4 ? BUSINESS
									: mode == 5 ? COLLECTION
											: mode == 6 ? PRIVATE_DIGITAL
													: PERSONAL_DIGITAL;
		}

		/**
		 * Returns the code for mode, the inverse of getByValue for codes 1 to 7.
		 */
		public static int getValue(UserIndicationMode mode) {
			return mode.mValue;
		}

	}

	/**
	 * Kept so onDrawerStateChanged can check whether the END drawer is open.
	 */
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mActionBarDrawerToggle;

	// whether the user has already opened the drawer once
	private boolean mUserLearnedDrawer;

	private final float IMAGE_ALPHA_ZERO = 0.0f;
	private final float IMAGE_ALPHA_ONE = 1.0f;

	// the illustration header
	private ImageView mHeaderImageView;

	// shared prefrences for the drawer
	private final String PREFERENCES_FILE = "my_app_settings";
	/**
	 * Stored as the string "true" rather than a boolean, and read back with Boolean.valueOf.
	 */
	private final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Set only by the three-argument setup, and read by initWelcome to choose where the greeting
	 * name comes from.
	 */
	private boolean isHasQuateren = false;

	@Override
	public int getMenuLayoutResource() {
		return R.layout.left_side_menu;
	}

	@Override
	public int getMenuLayoutViewGroupID() {
		return R.id.parent;
	}

	public void setup(final DrawerLayout drawer_layout, Toolbar toolbar,
			boolean haveQuateren) {
		// Assigned before mutualSetup, because initWelcome reads it there.
		isHasQuateren = haveQuateren;
		mDrawerLayout = drawer_layout;
		mutualSetup(drawer_layout, toolbar);
	}

	/**
	 * Leaves isHasQuateren at its current value, which is false unless an earlier setup call
	 * changed it.
	 */
	public void setup(final DrawerLayout drawer_layout, Toolbar toolbar) {
		mDrawerLayout = drawer_layout;
		mutualSetup(drawer_layout, toolbar);
	}

	private void mutualSetup(final DrawerLayout drawer_layout, Toolbar toolbar) {
		// the illustration header
		mHeaderImageView = (ImageView) getActivity().findViewById(
				R.id.left_side_day_image);

		SharedPreferences sp = getActivity().getSharedPreferences(
				PREFERENCES_FILE, Context.MODE_PRIVATE);
		// Boolean.valueOf is true only for "true" (ignoring case), so a missing key gives false.
		mUserLearnedDrawer = Boolean.valueOf(sp.getString(
				PREF_USER_LEARNED_DRAWER, "false"));

		drawer_layout.setStatusBarBackgroundColor(ContextCompat.getColor(getActivity(),
				R.color.myPrimaryDarkColor));

		mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				drawer_layout, toolbar, 0, 0) {
			@Override
			public void onDrawerOpened(View drawerView) {
				// Announce how to close the drawer for accessibility users
				BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData
						.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getEscapeGestureToClose());
				// The announcement is sent before the toggle's own open handling.
				super.onDrawerOpened(drawerView);

				CrittercismManager.beginTransaction(CRITISISM_LEFT_PANEL_TAG);

				// Updating preferences to update the user has already viewed
				// the drawer on first time
				if (isAdded() && !mUserLearnedDrawer) {
					mUserLearnedDrawer = true;

					// Recording the state
					SharedPreferences sp = getActivity()
							.getSharedPreferences(PREFERENCES_FILE,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(PREF_USER_LEARNED_DRAWER, "true");
					// apply saves asynchronously and does not block the UI thread.
					editor.apply();
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
				// The idle state also follows a close, so endTransaction runs after every settled
				// gesture, while beginTransaction runs only on open.
				if (newState == DrawerLayout.STATE_IDLE) {
					CrittercismManager.endTransaction(CRITISISM_LEFT_PANEL_TAG);
				}
				// Runs on every state change (dragging, settling, idle) while the END drawer is
				// closed, so one gesture can trigger several reloads.
				if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
					loadSectionsData();
				}
			}
		};
		// Posted so syncState runs after the current layout pass, when the drawer's open state is
		// known.
		drawer_layout.post(new Runnable() {
			@Override
			public void run() {
				mActionBarDrawerToggle.syncState();
			}
		});
		drawer_layout.setDrawerListener(mActionBarDrawerToggle);
		// Called last, after mHeaderImageView has been looked up above.
		initWelcome();
	}

	private void initWelcome() {
		String welcomeMessage = UserSessionData.getInstance()
				.getWelcomeMessage();

		// for a private user, greet with the saved user name when there is one
		if (isHasQuateren) {
			String Name = PreferencesUtils.loadPreferencesString(getContext(),
					"PRIVATE_USER_NAME");
			if (Name != null && !TextUtils.isEmpty(Name)) {
				((FontableTextView) getActivity().findViewById(
						R.id.left_side_welcome_text)).setText(String.format(
						"%s %s", welcomeMessage, Name));
			} else {
				((FontableTextView) getActivity().findViewById(
						R.id.left_side_welcome_text))
						.setText(welcomeMessage);
			}
		}

		else {

			// Without the saved-name path, logged-in users get their first name appended and
			// others get the message alone.
			if (UserSessionData.getInstance().isAfterLogin()) {
				((FontableTextView) getActivity().findViewById(
						R.id.left_side_welcome_text)).setText(String.format(
						"%s %s", welcomeMessage, UserSessionData.getInstance()
								.getUserNameFirst()));
			} else {
				((FontableTextView) getActivity().findViewById(
						R.id.left_side_welcome_text)).setText(String.format(
						"%s", welcomeMessage));
			}
		}

		// EVENING uses the noon drawable and colors, and NIGHT uses the evening ones. The shadow
		// arguments 4, 4, 4 are the radius and the x and y offsets.
		switch (LeftMenuHeader.getByValue(UserSessionData.getInstance()
				.getWelcomeImage())) {

		case MORNING:
			mHeaderImageView.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.human_and_digital_morning_bg));
			((FontableTextView) getActivity().findViewById(
					R.id.left_side_welcome_text))
					.setTextColor(getResources()
							.getColor(
									R.color.human_and_digital_morning_title_color));
			((FontableTextView) getActivity().findViewById(
					R.id.left_side_welcome_text))
					.setShadowLayer(
							4,
							4,
							4,
							getResources()
									.getColor(
											R.color.human_and_digital_morning_title_shadow));
			break;

		case EVENING:
			mHeaderImageView.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.human_and_digital_noon_bg));
			((FontableTextView) getActivity().findViewById(
					R.id.left_side_welcome_text))
					.setTextColor(getResources().getColor(
							R.color.human_and_digital_noon_title_color));
			((FontableTextView) getActivity().findViewById(
					R.id.left_side_welcome_text)).setShadowLayer(4, 4, 4,
					getResources().getColor(
							R.color.human_and_digital_noon_title_shadow));
			break;

		case NIGHT:
			mHeaderImageView.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.human_and_digital_evening_bg));
			((FontableTextView) getActivity().findViewById(
					R.id.left_side_welcome_text))
					.setTextColor(getResources().getColor(
							R.color.human_and_digital_evening_title_color));
			((FontableTextView) getActivity().findViewById(
					R.id.left_side_welcome_text)).setShadowLayer(4, 4, 4,
					getResources().getColor(
							R.color.human_and_digital_evening_title_shadow));
			break;
		}

	}

	/**
	 * Fades image from 0 to 1 when shouldAlphaTo1 is true, otherwise from 1 to 0, over duration
	 * milliseconds. The start alpha is set first so the animation always begins from that fixed
	 * value, whatever alpha the image had.
	 */
	private void alphaAnimatingStars(boolean shouldAlphaTo1, int duration,
			ImageView image) {
		float start = shouldAlphaTo1 ? 0f : 1f;
		float end = shouldAlphaTo1 ? 1f : 0f;
		image.setAlpha(start);
		image.animate().alpha(end).setDuration(duration).start();
	}
}
