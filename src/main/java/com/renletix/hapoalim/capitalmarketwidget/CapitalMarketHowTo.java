/*
 * Shows a themed dialog explaining how to add the capital-market widget. onCreate inflates the
 * layout and fills the title and three numbered step labels with pre-login texts. It looks those
 * texts up by key from the UserSessionData singleton each time the dialog is created. The close
 * button gets an accessibility description from the same session's static data, and tapping it
 * dismisses the dialog.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.renletix.hapoalim.R;

public class CapitalMarketHowTo extends Dialog {

	private Context mContext;
	private FontableTextView cmh_txtTitle;
	private FontableTextView cmhFirstCircleText;
	private FontableTextView cmhSecondCircleText;
	private FontableTextView cmhThirdCircleText;
	private ImageButton cmh_imgClose;

	public CapitalMarketHowTo(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capital_market_howto);

		cmh_txtTitle = (FontableTextView) findViewById(R.id.cmh_txtTitle);
		cmh_txtTitle.setText(UserSessionData.getInstance().getPreLoginText(
				"shuk-hoon-widget-how-to-add-title"));

		cmhFirstCircleText = (FontableTextView) findViewById(R.id.cmhFirstCircleText);
		cmhFirstCircleText.setText(UserSessionData.getInstance().getPreLoginText(
				"shuk-hoon-widget-android-activate-1"));

		cmhSecondCircleText = (FontableTextView) findViewById(R.id.cmhSecondCircleText);
		cmhSecondCircleText.setText(UserSessionData.getInstance().getPreLoginText(
				"shuk-hoon-widget-android-activate-2"));

		cmhThirdCircleText = (FontableTextView) findViewById(R.id.cmhThirdCircleText);
		cmhThirdCircleText.setText(UserSessionData.getInstance().getPreLoginText(
				"shuk-hoon-widget-android-activate-3"));
		
		cmh_imgClose = (ImageButton) findViewById(R.id.cmh_imgClose);
		// The image-only close button is announced by screen readers with the shared accessibility
		// close string.
		cmh_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getClose());

		cmh_imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss closes only this dialog; whatever screen showed it stays as it was.
				CapitalMarketHowTo.this.dismiss();
			}
		});

	}

}
