/*
 * Shows the cash-withdrawal menu activity, which routes the user to the other-recipient flow, the
 * self ATM-withdrawal status, previous withdrawals or a branch/ATM search. onCreate picks a layout
 * variant by application id, binds the views and, after the first layout pass, sizes the inner
 * area. It also wires a collapsible info box that scrolls the page as it toggles. The
 * isInfoLayoutOpen flag holds the info box's open or closed state between clicks. The activity
 * closes itself on resume once the session is no longer logged in.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.AtmWithdrawalStatusActivity;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.utils.AccessibilityViewUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

public class CashWithdrawalMenu extends BranotecActivity {
	private final String TAG = "CashWithdrawalMenu";
	private LinearLayout CWM_layout;
	private RelativeLayout CWM_expandingInsideBox,CWM_secondLayout,CWM_bankat_search;
	private RelativeLayout CWM_infoLayout;
	/**
	 * Tracks whether the info box is expanded; it starts false, matching a box that is hidden at
	 * first.
	 */
	private boolean isInfoLayoutOpen = false;
	private ScrollView CWM_ScrollView;
	private LinearLayout CWM_LayoutAll;
	private RelativeLayout CWM_innerLayout;
	/**
	 * layoutHeight is the measured height of CWM_LayoutAll, and setHeight is that height minus the
	 * 75-unit reserve.
	 */
	private int layoutHeight, setHeight;

	private FontableButton CWM_btnOther;
	private FontableButton CWM_btnMyself;
	private FontableButton CWM_btnPrevious;
	private ImageButton CWM_imgClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreateView");
		super.onCreate(savedInstanceState);
		getNavigator().addActivityToStack(this);

		// The beonline build gets its own layout and also skips the bitmap background set further
		// down.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
			setContentView(R.layout.cash_withdrawal_menu_layout_beonline);
		else
			setContentView(R.layout.cash_withdrawal_menu_layout);

		CWM_layout = (LinearLayout)findViewById(R.id.CWM_layout);

		//buttons
		CWM_btnOther = (FontableButton)findViewById(R.id.CWM_btnOther);
		CWM_btnMyself = (FontableButton)findViewById(R.id.CWM_btnMyself);
		CWM_btnPrevious = (FontableButton)findViewById(R.id.CWM_btnPrevious);
		CWM_imgClose = (ImageButton)findViewById(R.id.CWM_imgClose);

		findViewById(R.id.CWM_imgClose).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

		//info
		CWM_infoLayout = (RelativeLayout)findViewById(R.id.CWM_infoLayout);
		CWM_expandingInsideBox = (RelativeLayout)findViewById(R.id.CWM_expandingInsideBox);
		CWM_secondLayout = (RelativeLayout)findViewById(R.id.CWM_secondLayout);
		CWM_bankat_search = (RelativeLayout)findViewById(R.id.CWM_bankat_search);

		CWM_ScrollView = (ScrollView)findViewById(R.id.CWM_ScrollView);
		CWM_LayoutAll = (LinearLayout)findViewById(R.id.CWM_LayoutAll);
		CWM_innerLayout = (RelativeLayout)findViewById(R.id.CWM_innerLayout);

		try {
			if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
				Drawable background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.blue_bg_small));
				BitmapUtils.setBackground(CWM_layout, background);
			}
		}
		catch(java.lang.OutOfMemoryError e){
			LogUtils.e(TAG, "OutOfMemoryError", e);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}

		ViewTreeObserver vto = CWM_LayoutAll.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {	
				LogUtils.v(TAG, "onGlobalLayout");
				Resources r = getResources();
				// Heights are only known after layout, which is why this runs in a global-layout
				// callback rather than directly in onCreate.
				layoutHeight = CWM_LayoutAll.getHeight();	
				LogUtils.v(TAG, "h="+layoutHeight);
				int px = ResolutionUtils.getPixels(75.0, r);
				LogUtils.v(TAG, "px="+px);
				// For example, if CWM_LayoutAll is 1000 px tall and 75 converts to 150 px, the
				// inner layout gets a height of 850 px.
				setHeight = (layoutHeight-px);	
				LogUtils.v(TAG, "setHeight="+setHeight);
				CWM_innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, setHeight));
				// The listener removes itself so the resize happens once; without this, setting
				// the layout params would trigger another layout and run it again.
				ViewUtils.removeOnGlobalLayoutListener(CWM_LayoutAll, this);
			}
		});


		CWM_bankat_search.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick CWM_btnOther");
				Class<?> activityToOpen = BranchAtmMenu.class;
				
				Intent intent = new Intent(CashWithdrawalMenu.this, activityToOpen);
				// The "open" extra with value "bankat" tells BranchAtmMenu which section to show.
				intent.putExtra("open", "bankat");
				startActivity(intent);	
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		//other btn
		CWM_btnOther.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick CWM_btnOther");
				Intent intent = new Intent(CashWithdrawalMenu.this, CashWithdrawalOtherActivity.class);
				startActivity(intent);						
				// Unlike the previous button, this flow closes the menu, so Back from the new
				// screen does not return here.
				finishActivity();
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});


		//myself btn
		CWM_btnMyself.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick CWM_btnMyself");
				Intent intent = new Intent(CashWithdrawalMenu.this, AtmWithdrawalStatusActivity.class);
				startActivity(intent);						
				finishActivity();
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		//previous btn
		CWM_btnPrevious.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick CWM_btnPrevious");
				// The menu is not finished here, so Back from the previous-withdrawals screen
				// returns to it.
				Intent intent = new Intent(CashWithdrawalMenu.this, PrevCashWithdrawalStatusLayout.class);
				startActivity(intent);						
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		//close btn
		CWM_imgClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick CWM_imgClose");
				finishActivity();
				overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
			}
		});

		//Info
		CWM_infoLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick CWM_infoLayout");
				if(isInfoLayoutOpen){
					isInfoLayoutOpen = false;
					CWM_expandingInsideBox.setVisibility(View.GONE);
					// Resetting the second layout to wrap_content lets it shrink back once the
					// expanded box is gone.
					CWM_secondLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					if(CWM_ScrollView != null){
						// The scroll is posted so it runs after the visibility change has been
						// laid out.
						CWM_ScrollView.post(new Runnable() {
							@Override
							public void run() {
								CWM_ScrollView.fullScroll(ScrollView.FOCUS_UP);
							}
						});
					}

				}
				else{
					isInfoLayoutOpen = true;
					CWM_expandingInsideBox.setVisibility(View.VISIBLE);

					// Screen readers announce the newly shown box's description, since its
					// appearance would otherwise go unspoken.
					BankAccessabilityManager.getInstance().sendAnnouncement(CWM_expandingInsideBox.getContext(), AccessibilityViewUtils.getDesc(CWM_expandingInsideBox));

					if(CWM_ScrollView != null){
						CWM_ScrollView.post(new Runnable() {
							@Override
							public void run() {
								LogUtils.v(TAG, "CWM_infoLayout.getTop()="+CWM_infoLayout.getTop());
								// Scrolls to 200 px below the info row's top, so part of the
								// expanded box comes into view.
								CWM_ScrollView.scrollTo(0, CWM_infoLayout.getTop()+200);
							}
						});
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the menu when returning to it after the session has logged out, for example after
		// the out-of-memory handling above.
		if (!getUserSessionData().isLoggedIn())
		{
			finish();
		}
	}
	
	/**
	 * Calls finish after a 400 ms delay on the main thread rather than immediately, so the menu
	 * stays in place while the started activity's transition plays.
	 */
	private void finishActivity() {
		Handler finishActivityHandler = new Handler();
		long delayTime = Double.valueOf(400).longValue();
		Runnable finishActivityRunnable = new Runnable() {
			@Override
			public void run() {
				finish();
			}};
		finishActivityHandler.postDelayed(finishActivityRunnable, delayTime);
	}

	@Override
	public void onPause() {
		LogUtils.v(TAG, "onPause");

		super.onPause();
		
		// Each time the menu is paused, the session is flagged to show the last-entrance
		// information.
		getUserSessionData().setShowLastEntrance(true);
	}
}
