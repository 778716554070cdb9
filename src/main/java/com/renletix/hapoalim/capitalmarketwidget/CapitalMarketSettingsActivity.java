/*
 * Shows a settings screen for the capital market widgets where the user turns widget updates on or
 * off and, when the session has more than one account, picks the account the widget uses. onCreate
 * binds the views, reads the switch state from default shared preferences and, for multi-account
 * users, asks the server for the current selection, whose reply builds the radio list. The switch
 * keeps its state in its own view tag ("on" or "off"), and the chosen account is tracked in
 * updatedSelectedAccount beside originalSelectedAccount. Saving stores the switch value first,
 * sends the account to the server only if it changed, then refreshes both widget providers and
 * closes. Server failures show an alert whose dismissal calls logout.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.utils.AppWidgetUtils;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.R;
import com.branotec.entities.transaction.movilut.ShukHoonWidgetJoin;
import com.branotec.entities.transaction.movilut.ShukHoonWidgetPrefs;

/**
 * Capital market widget settings
 * 
 */
public class CapitalMarketSettingsActivity extends BranotecActivity {

	private RelativeLayout cmws_Main;
	private ImageButton cmws_imgClose, cmws_Switch;
	private LinearLayout cmws_accountList;
	private TextView cmws_switchText;
	private FYIButton cmws_switchFyi;
	private FontableTextView cmws_txtDescription, cmws_howToText;
	private FontableButton cmws_btnSave;
	private RelativeLayout cmws_howToLayout;
	/**
	 * The currently checked radio button; its tag holds that row's text view so the old row can be
	 * set back to normal weight when another is picked.
	 */
	private RadioButton selectedRB;
	/**
	 * Starts as an empty string so saveSettings can call equals on it even when no server reply
	 * has set it.
	 */
	private String originalSelectedAccount = "";
	/**
	 * Stays null until the server reply or a row click sets it; holds the display text of the
	 * chosen row.
	 */
	private String updatedSelectedAccount;
	/**
	 * Read from the "fromWidget" intent extra; decides whether closing and logging out start
	 * another activity or just finish this one.
	 */
	private boolean loginFromWidget = false;
	/**
	 * Created at the end of onCreate, shown while the account update runs and dismissed on success
	 * or in onStop.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capital_market_widget_settings);
		// A missing extra reads as false, which gives the plain finish path.
		this.loginFromWidget = getIntent().getBooleanExtra("fromWidget", false);
		// Bind controls.
		this.cmws_Main = (RelativeLayout) findViewById(R.id.cmws_Main);
		this.cmws_imgClose = (ImageButton) findViewById(R.id.cmws_imgClose);
		this.cmws_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		this.cmws_btnSave = (FontableButton) findViewById(R.id.cmws_btnSave);
		this.cmws_accountList = (LinearLayout) findViewById(R.id.cmws_accountList);
		this.cmws_switchFyi = (FYIButton) findViewById(R.id.cmws_switchFyi);
		this.cmws_switchFyi.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
		this.cmws_Switch = (ImageButton) findViewById(R.id.cmws_Switch);
		this.cmws_switchText = (TextView) findViewById(R.id.cmws_switchText);
		// The switch has no text of its own, so its label's text is reused for accessibility.
		this.cmws_Switch.setContentDescription(this.cmws_switchText.getText());
		this.cmws_howToLayout = (RelativeLayout) findViewById(R.id.cmws_howToLayout);
		this.cmws_txtDescription = (FontableTextView) findViewById(R.id.cmws_txtDescription);
		this.cmws_howToText = (FontableTextView) findViewById(R.id.cmws_howToText);

		// May close the whole application if decoding the background runs out of memory.
		initWizardBackground();
		// Set the click listener for the close button
		this.cmws_imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		this.cmws_btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveSettings();
			}
		});

		// With one account or none the account section is hidden and no server call is made, so
		// originalSelectedAccount stays empty; saveSettings repeats the same size check and skips
		// the account update.
		if (getUserSessionData().getAccountsList().size() > 1) {
			loadSelectedAccount();
		} else {
			this.cmws_txtDescription.setVisibility(View.GONE);
			this.cmws_accountList.setVisibility(View.GONE);
		}
		// Set texts
		this.cmws_switchFyi.setFyiContent(getUserSessionData().getPreLoginText("shuk-hoon-widget-turn-on/off-info"));
		this.cmws_switchFyi.hideSubTitle();
		this.cmws_switchFyi.setMainTitle(getResources().getString(R.string.cm_widget_name));
		// Set switch click listener (On/Off)
		this.cmws_Switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// initSwitchState below sets the tag before any click can arrive. Turning on takes
				// effect at once, turning off needs confirmation, and neither is stored until
				// Save.
				if ("off".equals(view.getTag())) {
					// Switch state is off so turn on
					BitmapUtils.setBackground(cmws_Switch, getResources().getDrawable(R.drawable.on_switch));
					view.setTag("on");
					BankAccessabilityManager.getInstance().sendAnnouncement(CapitalMarketSettingsActivity.this, UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getOn());
				} else {
					// Switch state was on so turn off with confirmation.
					openTurnOffDialog(view);
				}
			}
		});

		// Sets the switch tag and image from the stored value.
		initSwitchState();
		// Set the "how to" text.
		this.cmws_howToText.setText(UserSessionData.getInstance().getPreLoginText("shuk-hoon-widget-how-to-add-title"));
		// Set the click listener for the "how to layout".
		this.cmws_howToLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CapitalMarketHowTo dialog = new CapitalMarketHowTo(CapitalMarketSettingsActivity.this, R.style.full_screen_dialog_with_animation);
				dialog.show();
			}
		});

		// updateSelectedAccount and onStop still check this for null before use.
		this.loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
	}

	public void initWizardBackground() {

		try {
			// Decoding a full bitmap can throw OutOfMemoryError, an Error rather than an
			// Exception, so it is caught by name.
			Drawable background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.blue_bg_small));
			BitmapUtils.setBackground(cmws_Main, background);
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "OutOfMemoryError", e);
			// On memory failure the session is flagged as logged out and set to show a general
			// error before the navigator closes the app.
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}
	}

	/**
	 * Set the switch state(on\off)
	 */
	private void initSwitchState() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as 0, so the switch shows off by default; only the exact value 1
		// counts as on.
		int switch_state = settings.getInt("WIDGET_REGISTRATION_KEY", 0);
		if (switch_state == 1) {
			// On
			this.cmws_Switch.setTag("on");
			BitmapUtils.setBackground(this.cmws_Switch, getResources().getDrawable(R.drawable.on_switch));
		} else {
			// Off
			this.cmws_Switch.setTag("off");
			BitmapUtils.setBackground(this.cmws_Switch, getResources().getDrawable(R.drawable.off_switch));
		}
	}

	/**
	 * Open the turn off dialog when the user turn's off the capital market update.
	 * 
	 * @param view
	 */
	private void openTurnOffDialog(final View view) {
		// The switch changes only in the dismiss listener below; it stays on if the dialog closes
		// without the confirm button.
		final CapitalMarketTurnOff dialog = new CapitalMarketTurnOff(this, R.style.full_screen_dialog_with_animation);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Check the paramets and if the user choose "yes" to turn off the service.
				boolean isContinue = ((CapitalMarketTurnOff) dialog).isContinuePressed();
				if (isContinue) {
					// Turn off
					BitmapUtils.setBackground(cmws_Switch, getResources().getDrawable(R.drawable.off_switch));
					view.setTag("off");
					BankAccessabilityManager.getInstance().sendAnnouncement(CapitalMarketSettingsActivity.this, UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getOff());
				}
			}
		});
		dialog.show();
	}

	/* ***** Server calls ****** */

	/**
	 * Calls shukHoonWidgetPrefs, to get the account currently selected for the widget.
	 */
	private void loadSelectedAccount() {

		DefaultCallback<ShukHoonWidgetPrefs> callback = new DefaultCallback<ShukHoonWidgetPrefs>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(ShukHoonWidgetPrefs result) {
				LogUtils.d("loadWidgetPrefs- onPostSuccess", " result: " + result);
				// The reply's getSnif and getCheshbon values are joined by a space, for example
				// 123 and 456 give "123 456"; initList compares this with each account's display
				// name, so a row is preselected only when its name has exactly this form.
				CapitalMarketSettingsActivity.this.originalSelectedAccount = result.getSnif() + " " + result.getCheshbon();
				// Both values start equal, so saving without a row click sends no update.
				CapitalMarketSettingsActivity.this.updatedSelectedAccount = CapitalMarketSettingsActivity.this.originalSelectedAccount;
				// The list is built only after the reply so the saved account can be checked as it
				// is built.
				CapitalMarketSettingsActivity.this.initList();
			}

			@Override
			public void onFailure(BranotecException e) {
				// A failed load leaves no usable list, so the alert's dismissal leaves the screen
				// through logout.
				CapitalMarketSettingsActivity.this.getErrorManager().openAlertDialog(CapitalMarketSettingsActivity.this, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						CapitalMarketSettingsActivity.this.logout();
					}
				});
			}

			@Override
			public void onWarning(ShukHoonWidgetPrefs result, BranotecException e) {

				// A warning is handled as a success, then its alert is shown without logging out.
				onPostSuccess(result);
				CapitalMarketSettingsActivity.this.getErrorManager().openAlertDialog(CapitalMarketSettingsActivity.this, e);
			}
		};

		getInvocationApi().getCapitalWidget().shukHoonWidgetPrefs(callback);
	}

	/**
	 * Fills the account list.
	 */
	private void initList() {
		RadioButton radionButton;
		FontableTextView textView;
		// One inflated row per account, added in list order.
		for (int i = 0; i < getUserSessionData().getAccountsList().size(); i++) {
			final String account = getUserSessionData().getAccountsList().get(i).getAccountDisplayName();
			View row = getLayoutInflater().inflate(R.layout.custom_radio_button_row, null);
			textView = (FontableTextView) row.findViewById(R.id.customRadioText);
			radionButton = (RadioButton) row.findViewById(R.id.customRadioButton);
			textView.setText(account, null);
			// Check the default radioButton.
			if (account.equals(originalSelectedAccount)) {
				radionButton.setChecked(true);
				textView.setTypeface(null, Typeface.BOLD);
				this.selectedRB = radionButton;
				// The tag links the radio button to its text so a later click can unbold this row.
				this.selectedRB.setTag(textView);
			}

			// Set row click listener.
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Both the row and its radio button go through handleRowClick; only a row
					// click also sends the spoken announcement.
					RadioButton rb = (RadioButton) view.findViewById(R.id.customRadioButton);
					handleRowClick(rb);
					BankAccessabilityManager.getInstance().sendAnnouncement(CapitalMarketSettingsActivity.this, account + " " + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen());
				}
			});
			// Radio Button Click
			radionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					handleRowClick((RadioButton) view);

				}
			});

			this.cmws_accountList.addView(row);
			// Separators go between rows only: for three accounts, i = 0 and i = 1 add one each
			// and i = 2 adds none, giving two.
			if ((i + 1) < getUserSessionData().getAccountsList().size()) {
				addSeperator();
			}
		}
	}

	/**
	 * handle account selection.
	 * @param rb as RadioButton
	 */
	private void handleRowClick(RadioButton rb) {
		// The radio buttons sit in separate inflated rows, not one RadioGroup, so only one stays
		// checked because the old one is unchecked here by hand.
		if (this.selectedRB != null) {
			this.selectedRB.setChecked(false);
			FontableTextView tv = (FontableTextView) (this.selectedRB.getTag());
			tv.setTypeface(null, Typeface.NORMAL);
		}
		rb.setChecked(true);
		// The radio button's parent is taken to be the row that holds customRadioText.
		FontableTextView textView = (FontableTextView) ((View) rb.getParent()).findViewById(R.id.customRadioText);
		textView.setTypeface(null, Typeface.BOLD);
		this.selectedRB = rb;
		this.selectedRB.setTag(textView);
		// The row's display text, not its position, becomes the value sent to the server on save.
		this.updatedSelectedAccount = textView.getText().toString();
	}

	/**
	 * Adds a layout separator to the list.
	 */
	private void addSeperator() {
		final ImageView seperator = new ImageView(this);
		// From Lollipop on, the theme-aware getDrawable overload is used; older versions use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			seperator.setImageDrawable(getResources().getDrawable(R.drawable.cm_register_box_sep, getTheme()));
		} else {
			seperator.setImageDrawable(getResources().getDrawable(R.drawable.cm_register_box_sep));
		}

		this.cmws_accountList.addView(seperator);
	}

	/* ***** Server calls ****** */

	/**
	 * Calls shukHoonWidgetUpdatePrefs, to save the selected account.
	 * @param account_num
	 */
	private void updateSelectedAccount(String account_num) {

		// Shown before the call; onPostSuccess hides it, and onStop dismisses it if the activity
		// stops first.
		if (this.loadingDialog != null) {
			this.loadingDialog.show();
		}

		DefaultCallback<ShukHoonWidgetJoin> callback = new DefaultCallback<ShukHoonWidgetJoin>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(ShukHoonWidgetJoin result) {
				LogUtils.d("loadWidgetPrefs- onPostSuccess", " result: " + result);

				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				// Only a success result refreshes the widgets and closes; otherwise the returned
				// error message is shown and its dismissal logs out.
				if (Boolean.valueOf(result.getIsSuccess())) {
					CapitalMarketSettingsActivity.this.updateWidgets();
					CapitalMarketSettingsActivity.this.finishActivity();
				} else {
					CapitalMarketSettingsActivity.this.getErrorManager().openAlertDialog(context, result.getErrorMsg(), new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							CapitalMarketSettingsActivity.this.logout();
						}
					});
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				CapitalMarketSettingsActivity.this.getErrorManager().openAlertDialog(CapitalMarketSettingsActivity.this, e, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						CapitalMarketSettingsActivity.this.logout();
					}
				});
			}

			@Override
			public void onWarning(ShukHoonWidgetJoin result, BranotecException e) {
				// A warning runs the success path first and then shows the warning alert.
				onPostSuccess(result);
				CapitalMarketSettingsActivity.this.getErrorManager().openAlertDialog(CapitalMarketSettingsActivity.this, e);
			}
		};

		// account_num is the chosen row's display text, as set by handleRowClick.
		getInvocationApi().getCapitalWidget().shukHoonWidgetUpdatePrefs(callback, account_num);
	}

	/**
	 * 
	 * this method calls first when the savebutton is clicked.
	 */
	public void saveSettings() {
		// The switch state is stored before any server call, so it is kept even if the account
		// update later fails.
		updateWidgetState();
		// The account call runs only with more than one account and a changed selection; otherwise
		// the widgets refresh and the screen closes at once.
		if (getUserSessionData().getAccountsList().size() > 1 && !this.originalSelectedAccount.equals(this.updatedSelectedAccount)) {
			updateSelectedAccount(this.updatedSelectedAccount);
		} else {
			updateWidgets();
			finishActivity();
		}
	}

	/**
	 * Update the widget state(on\off)
	 */
	public void updateWidgetState() {
		// The stored 1 or 0 is the value initSwitchState reads back under the same key.
		if ("on".equals(this.cmws_Switch.getTag())) {
			PreferencesUtils.savePreferences(this, "WIDGET_REGISTRATION_KEY", 1);
		} else {
			PreferencesUtils.savePreferences(this, "WIDGET_REGISTRATION_KEY", 0);
		}
	}

	/**
	 * Refreshes both capital market widgets.
	 */
	public void updateWidgets() {
		// Both provider classes are refreshed so each widget size shows the new settings.
		AppWidgetUtils.updateWidget(this, CapitalMarketWidgetProvider.class);
		AppWidgetUtils.updateWidget(this, CapitalMarketWidgetMiniProvider.class);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the close button.
		finishActivity();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps the loading dialog from staying on screen after the activity stops.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void finishActivity() {
		// When opened from the widget, closing goes to the main pager instead of back to a
		// previous screen.
		if (this.loginFromWidget) {
			openViewPager();
		} else {
			finish();
			overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
		}
	}

	private void openViewPager() {
		// The pager is started only when the session records no pager class; the flags clear the
		// activities above it and allow a new task.
		if (UserSessionData.getInstance().getViewPagerCls() == null) {
			Intent i = new Intent(this, ViewPagerActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		finish();
		overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
	}

	public void logout() {

		// From the widget, logout goes to PostLogoutActivity on a cleared stack; otherwise the
		// screen just finishes with the same animation as closing.
		if (this.loginFromWidget) {
			Intent i = new Intent(this, PostLogoutActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		} else {
			finish();
			overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
		}
	}
}
