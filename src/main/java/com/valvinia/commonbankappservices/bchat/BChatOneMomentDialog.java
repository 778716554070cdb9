/*
 * Shows a full-screen waiting screen while a chat request is pending, with a spinning red circle.
 * The video-mode flag picks the content: in video mode, the texts come from the session's
 * create-account messages and the top menu, bottom bar and popup are shown. Otherwise, fixed
 * string resources are used and an X image is shown instead. Tapping the X or the end-call button
 * marks the request as cancelled by the user and dismisses the dialog, and the caller can read
 * that mark afterwards.
 */
package com.valvinia.commonbankappservices.bchat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class BChatOneMomentDialog extends Dialog{
	
	private final String TAG = "SelectableListDialog";
	private Context mContext;
	private int mResourceFile;
	private FontableTextView bchatWhileYouWait;
	private boolean isUserCancelChatRequest = false;
	
	private ImageView bcRedCircle, bcXimage ;
	
	private RelativeLayout rlOneMomentTopMenu, rlOneMomentBottom, rlOneMomentPopupMessage;
	private CircleImageView bchatEndCallBtn;
	public boolean isRefreshButton;
	private boolean mIsVideoMode;
	private FontableTextView bcOneMomentText1, bcOneMomentText2, bchatWeAdviceYou;

	/**
	 * resourceFile is the layout id inflated in onCreate, and isVideoMode picks which of the two
	 * content setups onCreate applies.
	 */
	public BChatOneMomentDialog(Context context, int resourceFile,
			boolean isVideoMode) {
		super(context, R.style.full_screen_dialog_with_animation);
		this.mContext = context;
		this.mResourceFile = resourceFile;
		this.mIsVideoMode  = isVideoMode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		// Stretches the dialog window to the whole screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The layout must hold every id looked up below, or the calls on those views throw a
		// NullPointerException.
		setContentView(mResourceFile);
		
		bcRedCircle = (ImageView) findViewById(R.id.bcRedCircle);
		bcXimage = (ImageView) findViewById(R.id.bcXimage);
		rlOneMomentTopMenu = (RelativeLayout) findViewById(R.id.rl_one_moment_top_menu);
		bcXimage = (ImageView) findViewById(R.id.bcXimage);
		rlOneMomentBottom = (RelativeLayout) findViewById(R.id.rl_one_moment_bottom);
		rlOneMomentPopupMessage = (RelativeLayout) findViewById(R.id.rl_one_moment_popup_message);
		bchatEndCallBtn = (CircleImageView) findViewById(R.id.bchat_end_call_btn);
		bcOneMomentText1 = (FontableTextView) findViewById(R.id.bcOneMomentText1);
		bcOneMomentText2 = (FontableTextView) findViewById(R.id.bcOneMomentText2);
		bchatWhileYouWait = (FontableTextView) findViewById(R.id.bchatWhileYouWait);
		bchatWeAdviceYou = (FontableTextView) findViewById(R.id.bchatWeAdviceYou);
		
	 
		
		// Video mode shows the top menu, bottom bar and popup with server-supplied texts, and
		// hides the X image. Ending the request is then left to the end-call button.
		if(mIsVideoMode){
			 // Each message is turned into text with toString, so the session messages and each
			 // getter's result must be non-null here.
			 bcOneMomentText1.setText(UserSessionData.getInstance().getCreateAccountMessages().getChatWaitingHeader().toString());
     		 bcOneMomentText2.setText(UserSessionData.getInstance().getCreateAccountMessages().getChatWaitingBody().toString());
     		 rlOneMomentTopMenu.setVisibility(View.VISIBLE);
     		 bcXimage.setVisibility(View.GONE);
     		 rlOneMomentBottom.setVisibility(View.VISIBLE);
     		 rlOneMomentPopupMessage.setVisibility(View.VISIBLE);
     		 bchatWhileYouWait.setText(UserSessionData.getInstance().getCreateAccountMessages().getChatWaitingFooterHeader().toString());
     		 bchatWeAdviceYou.setText(UserSessionData.getInstance().getCreateAccountMessages().getChatWaitingFooterBody().toString());
		}else{
			bcOneMomentText1.setText(mContext.getString(R.string.bchat_in_one_moment));
			bcOneMomentText2.setText(mContext.getString(R.string.bchat_banker_availability));
			rlOneMomentTopMenu.setVisibility(View.GONE);
			bcXimage.setVisibility(View.VISIBLE);
			rlOneMomentBottom.setVisibility(View.GONE);
			rlOneMomentPopupMessage.setVisibility(View.GONE);
			bchatWhileYouWait.setText("");
			bchatWeAdviceYou.setText("");
			
		}
	
		
		// The rotation is stored in the field through the setter first, because the next line
		// starts the animation from that field.
		Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
		setAnimationRotate(anim1);
		bcRedCircle.startAnimation(animationRotate);
		
		bcXimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is set before dismiss so that any dismiss listener already sees the
				// cancellation.
				isUserCancelChatRequest  = true;
				dismiss();
				
			}
		});
		
		bchatEndCallBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as the X image: mark the request as cancelled by the user, then close.
				isUserCancelChatRequest  = true;
				dismiss();
				
			}
		});
		
		
		
	}
	
	private Animation animationRotate;
	public void setAnimationRotate(Animation animationRotate) {
		this.animationRotate = animationRotate;
	}
	
	/**
	 * Read after the dialog closes. It is true only if one of the two buttons was tapped, and
	 * false for any other way the dialog was closed.
	 */
	public Boolean getIsUserCancelChatRequest(){
		return isUserCancelChatRequest;
	}

}
