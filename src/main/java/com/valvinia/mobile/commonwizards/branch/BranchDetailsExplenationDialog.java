/*
 * Shows a full-screen tutorial overlay for branch details that plays a short animation sequence.
 * onCreate sends an accessibility announcement, inflates the layout and picks a background: a
 * plain drawable when memory is low, or a decoded bitmap otherwise. It then wires the close and
 * more-details buttons and starts the sequence. The step field and a single shared
 * animationListener drive the order: the arrow slide runs at step 1, the hand and text fade in at
 * step 2, and both are made visible at step 3. Each animation end advances step and calls
 * initAnimation again.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

public class BranchDetailsExplenationDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private RelativeLayout expBranchLayout;
	private ImageView exp_wnd_details_arrow;
	private Animation arrowAnimation1;
	/**
	 * Current stage of the animation sequence. It starts at 1, and only values 1 to 3 trigger
	 * anything in initAnimation.
	 */
	private int step= 1;
	private FontableTextView exp_branch_pull_txt;
	private ImageView exp_branch_pull_hand;
	private Animation fadeIn;
	
	public BranchDetailsExplenationDialog(Context context) {
		super(context, R.style.full_screen_dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), 
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getExplanationDialog());
		
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		
		setContentView(R.layout.exp_branch_details);
		exp_wnd_details_arrow = (ImageView) findViewById(R.id.exp_wnd_details_arrow);
		exp_branch_pull_hand = (ImageView) findViewById(R.id.exp_branch_pull_hand);
		exp_branch_pull_txt = (FontableTextView) findViewById(R.id.exp_branch_pull_txt);
		
		expBranchLayout = (RelativeLayout) findViewById(R.id.expBranchLayout);
		try{
			Drawable dr;
			// On devices reported as low on memory, a plain drawable replaces the large decoded
			// background bitmap.
			if(BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(context.getResources()))){
				dr = context.getResources().getDrawable(R.drawable.exp_black_bg);
			}else{
				dr = new BitmapDrawable(context.getResources(), BitmapUtils.decodeBitmapFromResource(context.getResources(), R.drawable.exp_branch_backg));
			}
			BitmapUtils.setBackground(expBranchLayout, dr);
		}catch(OutOfMemoryError e){
			// If decoding runs out of memory, the session is flagged and the app is closed. The
			// context must be a BranotecActivity.
			LogUtils.e("WNDetailsExplenationDialog", "OutOfMemoryError", e);
	    	((BranotecActivity)context).getUserSessionData().setLoggedIn(false);
	    	((BranotecActivity)context).getUserSessionData().setAfterLogin(true);
	    	((BranotecActivity)context).getUserSessionData().setShowGeneralException(true);
	    	((BranotecActivity)context).getNavigator().closeApplication(((BranotecActivity)context), true, true);
		}
		
		ImageButton exp_wnd_ImgClose = (ImageButton) findViewById(R.id.exp_branch_ImgClose);
		exp_wnd_ImgClose.setOnClickListener(BranchDetailsExplenationDialog.this);
		
		FontableButton exp_mire_details_btn = (FontableButton) findViewById(R.id.exp_branch_more_details_btn);
		
		exp_mire_details_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tips screen opens only when a tips activity class has been registered in the
				// session; the dialog closes either way.
				if(UserSessionData.getInstance().getTipsCls() != null){
					Intent i = new Intent(context, UserSessionData.getInstance().getTipsCls());
					context.startActivity(i);
				}
				dismiss();
			}
		});
		
		// Moves the arrow upward by -135 converted through ResolutionUtils.getPixels, over 600 ms.
		// fillAfter keeps the arrow at its end position.
		arrowAnimation1 = new TranslateAnimation(0, 0, 0, ResolutionUtils.getPixels(-135, context.getResources()));
		arrowAnimation1.setDuration(600);
		arrowAnimation1.setFillAfter(true);
		arrowAnimation1.setAnimationListener(animationListener);
		
		initAnimation();
	}

	/**
	 * Shared by the arrow slide and every fade-in, so each end of an animation moves the sequence
	 * forward by one step.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			step++;
			initAnimation();
		}
	};
	
	
	/**
	 * Reloads fadeIn on every call so a fresh instance carries the listener. After step 3, no case
	 * matches, so the chain stops.
	 */
	private void initAnimation(){
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
		fadeIn.setAnimationListener(animationListener);
		
		switch (step) {
		case 1:
			exp_wnd_details_arrow.startAnimation(arrowAnimation1);
			break;
		case 2: 
			exp_branch_pull_hand.startAnimation(fadeIn);
			exp_branch_pull_txt.startAnimation(fadeIn);
			break;
		case 3: 
			// Makes the hand and text permanently visible once the fade has finished.
			exp_branch_pull_hand.setVisibility(View.VISIBLE);
			exp_branch_pull_txt.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * Handles the close button, which was registered with this dialog as its click listener.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
}
