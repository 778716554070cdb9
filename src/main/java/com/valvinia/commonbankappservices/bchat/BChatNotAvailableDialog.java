/*
 * Full-screen dialog shown when a banker chat or video call is unavailable, offering next steps on
 * the shared b_chat alert layout. The default options are phone, mail and refresh; the video
 * options are try again, back to homepage and call again. onCreate binds the views and sets
 * default visibility and texts, then setListeners wires the buttons and initVisibility shows the
 * one bottom bar chosen by the mode. Phone and mail start their own screens. The other buttons
 * only record a flag and dismiss, and the owner reads getIsRefreshDismiss and
 * ismOperateVideoCallAgain after dismissal to decide what happens next.
 */
package com.valvinia.commonbankappservices.bchat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class BChatNotAvailableDialog extends Dialog{

    private FontableTextView bcNotAvailableHeaderText;
    private FontableTextView bcNotAvailableBodyText;
    private RelativeLayout bcAlertCall;
    private ImageView bcAlertLeftSeperator;
    private RelativeLayout bcAlertMail;
    private ImageView bcAlertRightSeperator;
    private RelativeLayout bcAlertRefresh;
    private LinearLayout bcVideoCallAgain;

    private FrameLayout bcRlNonVideoBottom; // 视频相关
    private LinearLayout bcRlVideoBottom; // 视频相关
    private FontableButton bcVideoTryAgain; // 视频try again
    private FontableButton bcVideoToHomepage; // 视频back to homepage
    private FrameLayout bcVideoFailBottom; // 视频失败后的底栏
    private FontableTextView bcContactFromSite;

    private FontableTextView bcCallingABanker;
    private FontableTextView bcBankerName;

    private ImageView bcXimage;
    private String mNotAvailableHeaderText;
    private String mNotAvailableBodyText;

    private final String TAG = "notAvailableDialog";
    private Context mContext;
    /**
     * True after refresh or video try again, false after back to homepage; X, call and mail leave
     * it at its last value. It is never null, since it starts false and is only set to true or
     * false.
     */
    private Boolean isRefreshDismiss = false; // refresh操作后dismiss
    private Boolean isVideoCallFailed = false;
    /**
     * 0 default bar, 1 video bar, 2 video-failed bar, 3 default bar without refresh; any other
     * value shows no bottom bar.
     */
    private int mDisplayMode;
    /**
     * Shown under the calling-a-banker label, and only in mode 2.
     */
    private String mBankerName;
    private boolean mOperateVideoCallAgain = false; // 识别下,是否操作了视频的cal again
    public BChatNotAvailableDialog(Context context, String NotAvailableHeaderText, String NotAvailablebodyText, int mode,
                                   String bankerName) {
        super(context,R.style.full_screen_dialog_with_animation);
        mContext = context;
        this.mNotAvailableHeaderText = NotAvailableHeaderText;
        this.mNotAvailableBodyText = NotAvailablebodyText;
        mDisplayMode = mode;
        mBankerName = bankerName;
    }

    protected void onCreate(Bundle savedInstanceState){
        LogUtils.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.b_chat_alert_dialog);
        bcXimage=(ImageView)findViewById(R.id.bcXimage);
        bcNotAvailableHeaderText=(FontableTextView) findViewById(R.id.alert_header_text);
        bcNotAvailableBodyText=(FontableTextView)findViewById(R.id.alert_body_text);
        bcAlertCall= (RelativeLayout) findViewById(R.id.bc_alert_call);
        bcAlertLeftSeperator=(ImageView) findViewById(R.id.bc_alert_left_seperator);
        bcAlertMail=(RelativeLayout)findViewById(R.id.bc_alert_mail);
        bcAlertRightSeperator=(ImageView) findViewById(R.id.bc_alert_right_seperator);
        bcAlertRefresh=(RelativeLayout) findViewById(R.id.bc_alert_refresh);
        bcRlNonVideoBottom= (FrameLayout) findViewById(R.id.rl_non_video_bottom);
        bcRlVideoBottom = (LinearLayout) findViewById(R.id.rl_video_bottom);
        bcVideoTryAgain = (FontableButton) findViewById(R.id.video_chat_try_again);
        bcVideoToHomepage = (FontableButton) findViewById(R.id.video_chat_to_homepage);
        bcVideoFailBottom = (FrameLayout) findViewById(R.id.rl_video_fail_bottom);
        bcContactFromSite = (FontableTextView) findViewById(R.id.contact_us_from_site_text);
        bcVideoCallAgain = (LinearLayout) findViewById(R.id.bchat_call_again_btn);
        bcCallingABanker = (FontableTextView) findViewById(R.id.b_chat_video_calling_a_banker);
        bcBankerName = (FontableTextView) findViewById(R.id.b_chat_video_banker_name);
        // Each step of this chain must return non-null, so the session's static data must be
        // loaded before the dialog is shown.
        View thanksViewRL = findViewById(R.id.thanks_for_choosing_bnhp);
        thanksViewRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject().
                getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());

        bcNotAvailableHeaderText.setText(mNotAvailableHeaderText);
        bcNotAvailableBodyText.setText(mNotAvailableBodyText);
        // Defaults for every mode: the three default-bar options and both separators are visible
        // and the video name labels are hidden; initVisibility may then hide some of them.
        bcAlertCall.setVisibility(View.VISIBLE);
        bcAlertLeftSeperator.setVisibility(View.VISIBLE);
        bcAlertMail.setVisibility(View.VISIBLE);
        bcAlertRightSeperator.setVisibility(View.VISIBLE);
        bcAlertRefresh.setVisibility(View.VISIBLE);
        bcContactFromSite.setVisibility(View.GONE);
        bcCallingABanker.setVisibility(View.GONE);
        bcBankerName.setVisibility(View.GONE);

        // initVisibility must run after the defaults above, so that mode 3 can hide the refresh
        // option and its separator.
        setListeners();
        initVisibility();
    }

    /**
     * Public, but it needs the views bound in onCreate; called earlier, every field used here is
     * still null.
     */
    public void setListeners(){

        bcXimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bcAlertMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                    Intent webMailIntent = new Intent(mContext, WebMailActivity.class);
                    webMailIntent.putExtra("webmail_opennew_mail_window_key", true);
                    mContext.startActivity(webMailIntent);


            }
        });

        bcAlertCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even when no dialer can handle the intent.
                dismiss();

                Intent driveIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the number comes from the pre-login text under
                // chat-telephone.
                driveIntent.setData(Uri.parse("tel:"+ UserSessionData.getInstance().getPreLoginText("chat-telephone")));
                // With no app for the intent, startActivity would throw ActivityNotFoundException,
                // so the tap just closes the dialog instead.
                if (driveIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(driveIntent);
                }
            }
        });

        bcAlertRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so a dismiss listener already sees the flag.
                isRefreshDismiss = true;
                dismiss();
            }
        });

        bcVideoTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video try again records the same flag as refresh, so the owner cannot tell the
                // two apart.
                isRefreshDismiss = true;
                dismiss();
            }
        });

        bcVideoToHomepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefreshDismiss = false;
                dismiss();
            }
        });

        bcVideoCallAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button sets the flag and nothing resets it, so it stays true for the
                // rest of this dialog's life.
                mOperateVideoCallAgain = true;
                dismiss(); // 关闭
            }
        });
    }

    /**
     * Hides all three bottom bars first so at most one is shown, then turns on the one for
     * mDisplayMode. For example, mode 3 shows the default bar without refresh and its right
     * separator, leaving call and mail with the left separator between them.
     */
    public void initVisibility(){
        bcRlNonVideoBottom.setVisibility(View.GONE);
        bcRlVideoBottom.setVisibility(View.GONE);
        bcVideoFailBottom.setVisibility(View.GONE);

        if (mDisplayMode == 1) { // video chat bottom bar
            bcRlVideoBottom.setVisibility(View.VISIBLE);
            bcContactFromSite.setVisibility(View.VISIBLE);
        } else if (mDisplayMode == 0) { // default chat bottom bar
            bcRlNonVideoBottom.setVisibility(View.VISIBLE);
        } else if (mDisplayMode == 2) { // video call failed
            bcVideoFailBottom.setVisibility(View.VISIBLE);
            bcVideoCallAgain.setVisibility(View.VISIBLE);
            // A null name also passes this check; it is shown as empty text, with the label still
            // visible.
            if(!"".equals(mBankerName)){
                bcCallingABanker.setVisibility(View.VISIBLE);
                bcBankerName.setText(mBankerName);
                bcBankerName.setVisibility(View.VISIBLE);
            }
        } else if (mDisplayMode == 3) { // default bottom bar without refresh
            bcRlNonVideoBottom.setVisibility(View.VISIBLE);
            bcAlertRefresh.setVisibility(View.GONE); // 去掉refresh
            bcAlertRightSeperator.setVisibility(View.GONE);
        }
    }

    public Boolean getIsRefreshDismiss() {
        return isRefreshDismiss;
    }

    /**
     * True only if the video call-again button was tapped.
     */
    public boolean ismOperateVideoCallAgain() {
        return mOperateVideoCallAgain;
    }
}
