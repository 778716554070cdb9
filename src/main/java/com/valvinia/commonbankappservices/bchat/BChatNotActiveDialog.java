/*
 * Full-screen dialog on the shared b_chat alert layout that shows the caller's header and body and
 * leaves only a mail option. onCreate inflates the layout, hides the call, refresh, separator and
 * call-again controls, and fills in the texts. The X image just dismisses the dialog. The mail
 * option dismisses it and then opens WebMailActivity with a flag asking for a new message window.
 */
package com.valvinia.commonbankappservices.bchat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class BChatNotActiveDialog extends Dialog{

    private FontableTextView bcNotActiveHeaderText;
    private FontableTextView bcNotActiveBodyText;
    private LinearLayout bcCallAgainBtn;
    private RelativeLayout bcAlertCall;
    private ImageView bcAlertLeftSeperator;
    private RelativeLayout bcAlertMail;
    private ImageView bcAlertRightSeperator;
    private RelativeLayout bcAlertRefresh;

    private ImageView bcXimage;
    private String mNotActiveHeaderText;
    private String mNotActiveBodyText;


    private final String TAG = "notAvailableDialog";
    private Context mContext;

    /**
     * The context is kept to start WebMailActivity later; since that intent adds no new-task flag,
     * it should be an Activity context.
     */
    public BChatNotActiveDialog(Context context,String notActiveHeaderText, String notActivebodyText) {
        super(context,R.style.full_screen_dialog_with_animation);
        mContext = context;
        this.mNotActiveHeaderText = notActiveHeaderText;
        this.mNotActiveBodyText = notActivebodyText;
    }

    protected void onCreate(Bundle savedInstanceState){
        LogUtils.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.b_chat_alert_dialog);
        bcXimage=(ImageView)findViewById(R.id.bcXimage);
        bcNotActiveHeaderText=(FontableTextView) findViewById(R.id.alert_header_text);
        bcNotActiveBodyText=(FontableTextView)findViewById(R.id.alert_body_text);

        bcAlertCall= (RelativeLayout) findViewById(R.id.bc_alert_call);
        bcAlertLeftSeperator=(ImageView) findViewById(R.id.bc_alert_left_seperator);
        bcAlertMail=(RelativeLayout)findViewById(R.id.bc_alert_mail);
        bcAlertRightSeperator=(ImageView) findViewById(R.id.bc_alert_right_seperator);
        bcAlertRefresh=(RelativeLayout) findViewById(R.id.bc_alert_refresh);
        bcCallAgainBtn=(LinearLayout) findViewById(R.id.bchat_call_again_btn);

        // The layout is shared with the other chat alerts, so every option except mail is hidden
        // explicitly rather than left to the layout's defaults.
        bcAlertCall.setVisibility(View.GONE);
        bcAlertLeftSeperator.setVisibility(View.GONE);
        bcAlertMail.setVisibility(View.VISIBLE);
        bcAlertRightSeperator.setVisibility(View.GONE);
        bcAlertRefresh.setVisibility(View.GONE);
        bcCallAgainBtn.setVisibility(View.GONE);
        bcNotActiveHeaderText.setText(mNotActiveHeaderText);
        bcNotActiveBodyText.setText(mNotActiveBodyText);
        bcAlertMail.setVisibility(View.VISIBLE);


        bcXimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bcAlertMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before launching, so the dialog is not still showing over this screen
                // when the user comes back from mail.
                dismiss();

                    Intent webMailIntent = new Intent(mContext, WebMailActivity.class);
                    // Passes true under this literal key; the receiving activity has to look up
                    // the same string for it to take effect.
                    webMailIntent.putExtra("webmail_opennew_mail_window_key", true);
                    mContext.startActivity(webMailIntent);


            }
        });
    }
}
