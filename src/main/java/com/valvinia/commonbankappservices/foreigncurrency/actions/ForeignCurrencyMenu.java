/*
 * An activity that offers the four foreign currency transaction types. Each of the four main
 * buttons starts its own activity with the same slide-up and fade-out transition. Two title
 * buttons expand or collapse a short explanation for the foreign-to-foreign sell and buy options,
 * and each expansion is read out through the accessibility manager. On creation the activity
 * registers itself with the injected navigator, and it loads a decoded background that shuts the
 * app down if memory runs out. Every resume checks the session and closes the menu once the user
 * is no longer logged in.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

/**
 * The Class ForeignCurrencyMenu - the menu activity for choosing the foreign currency transaction type
 * 
 */
public class ForeignCurrencyMenu extends BranotecActivity
{
	/**
	 * Tag passed to LogUtils for each log line written by this activity.
	 */
	private final String		TAG	= "ForeignCurrencyMenu";

	@Inject
	private Navigator			navigator;

	private ImageButton			FCM_imgClose;
	private FontableButton		FCM_btnNisToForeign;
	private FontableButton		FCM_btnForeignToNIS;
	private FontableButton		FCM_btnForeignToForeignSell;
	private FontableButton		FCM_btnForeignToForeignBuy;

	private FontableButton		FCM_foreignToForeignSellTitle;
	private FontableTextView	FCM_foreignToForeignSellText;

	private FontableButton		FCM_foreignToForeignBuyTitle;
	private FontableTextView	FCM_foreignToForeignBuyText;

	private LinearLayout		FCM_layout;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// add the activity to the activities stack
		navigator.addActivityToStack(this);
		// set the view of the activity
		setContentView(R.layout.foreign_currency_menu_layout);

		FCM_layout = (LinearLayout) findViewById(R.id.FCM_layout);

		FCM_btnNisToForeign = (FontableButton) findViewById(R.id.FCM_btnNisToForeign);
		FCM_btnForeignToNIS = (FontableButton) findViewById(R.id.FCM_btnForeignToNIS);
		FCM_btnForeignToForeignSell = (FontableButton) findViewById(R.id.FCM_btnForeignToForeignSell);
		FCM_btnForeignToForeignBuy = (FontableButton) findViewById(R.id.FCM_btnForeignToForeignBuy);

		FCM_imgClose = (ImageButton) findViewById(R.id.FCM_imgClose);
		// The close icon has no text, so its spoken description is taken from the session's
		// accessibility strings.
		FCM_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		FCM_foreignToForeignSellTitle = (FontableButton) findViewById(R.id.FCM_foreignToForeignSellTitle);
		FCM_foreignToForeignSellText = (FontableTextView) findViewById(R.id.FCM_foreignToForeignSellText);
		
		FCM_foreignToForeignBuyTitle = (FontableButton) findViewById(R.id.FCM_foreignToForeignBuyTitle);
		FCM_foreignToForeignBuyText = (FontableTextView) findViewById(R.id.FCM_foreignToForeignBuyText);

		try
		{
			// The background bitmap is decoded explicitly; OutOfMemoryError is an Error rather
			// than an Exception, so it needs its own catch.
			Drawable d = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.blue_bg_small));
			BitmapUtils.setBackground(FCM_layout, d);
		}
		catch (OutOfMemoryError exception)
		{
			LogUtils.e(TAG, "OutOfMemoryError", exception);
			// On running out of memory, the session is marked as logged out, marked as after login
			// and set to show the general error before the app is closed.
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}

		// add and click listener to the nis to foreign button
		FCM_btnNisToForeign.setOnClickListener(new View.OnClickListener()
		{
			// overridePendingTransition has to be called right after startActivity to apply to
			// that transition; the other three buttons below follow the same pattern.
			public void onClick(final View arg0)
			{
				LogUtils.v(TAG, "onClick FCM_btnNisToForeign");
				Intent i = new Intent(ForeignCurrencyMenu.this, NisToForeignActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		// add and click listener to the foreign to nis button
		FCM_btnForeignToNIS.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View arg0)
			{
				LogUtils.v(TAG, "onClick FCM_btnForeignToNIS");
				Intent i = new Intent(ForeignCurrencyMenu.this, ForeignToNisActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});
		// add and click listener to the foreign to foreign sell button
		FCM_btnForeignToForeignSell.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View arg0)
			{
				LogUtils.v(TAG, "onClick FCM_btnForeignToForeignSell");
				Intent i = new Intent(ForeignCurrencyMenu.this, ForeignToForeignSellActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});
		// add and click listener to the foreign to foreign buy button
		FCM_btnForeignToForeignBuy.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View arg0)
			{
				LogUtils.v(TAG, "onClick FCM_btnForeignToForeignBuy");
				Intent i = new Intent(ForeignCurrencyMenu.this, ForeignToForeignBuyActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		FCM_foreignToForeignSellTitle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Expanding switches the title to grey_light24 and announces the newly shown text
				// for accessibility; collapsing restores grey_light and makes no announcement.
				if (FCM_foreignToForeignSellText.getVisibility() == View.GONE)
				{
					FCM_foreignToForeignSellText.setVisibility(View.VISIBLE);
					FCM_foreignToForeignSellTitle.setTextColor(getResources().getColor(R.color.grey_light24));
					BankAccessabilityManager.getInstance().sendAnnouncement(ForeignCurrencyMenu.this, FCM_foreignToForeignSellText.getText().toString());
				}
				else
				{
					FCM_foreignToForeignSellText.setVisibility(View.GONE);
					FCM_foreignToForeignSellTitle.setTextColor(getResources().getColor(R.color.grey_light));
				}
			}
		});

		FCM_foreignToForeignBuyTitle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Same toggle as the sell explanation, applied to the buy title and its text.
				if (FCM_foreignToForeignBuyText.getVisibility() == View.GONE)
				{
					FCM_foreignToForeignBuyText.setVisibility(View.VISIBLE);
					FCM_foreignToForeignBuyTitle.setTextColor(getResources().getColor(R.color.grey_light24));
					BankAccessabilityManager.getInstance().sendAnnouncement(ForeignCurrencyMenu.this, FCM_foreignToForeignBuyText.getText().toString());
				}
				else
				{
					FCM_foreignToForeignBuyText.setVisibility(View.GONE);
					FCM_foreignToForeignBuyTitle.setTextColor(getResources().getColor(R.color.grey_light));
				}
			}
		});
		FCM_imgClose.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Closes only this menu; the transaction activities it started are separate
				// activities.
				finish();
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Checked on every resume, so a session ended elsewhere, such as by the out-of-memory
		// handler above, closes the menu when it returns to the front.
		if (!getUserSessionData().isLoggedIn())
		{
			finish();
		}
	}
}
