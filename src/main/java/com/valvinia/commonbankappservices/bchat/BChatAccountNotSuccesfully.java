/*
 * Full-screen dialog that shows a caller-supplied header and body on the shared b_chat alert
 * layout, with the thanks panel forced visible and a large centered header. Tapping the X image
 * only dismisses it. The texts are kept from the constructor and applied in onCreate, so they must
 * be supplied before the dialog is shown.
 */
package com.valvinia.commonbankappservices.bchat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class BChatAccountNotSuccesfully extends Dialog{
    private FontableTextView bcNotActiveHeaderText;
    private FontableTextView bcNotActiveBodyText;
    private RelativeLayout bcThanksForChoosingBnhp;
    private ImageView bcXimage;
    private String mNotActiveHeaderText;
    private String mNotActiveBodyText;
    private final String TAG = "AccountNotSuccesfully";
    private Context mContext;

    /**
     * Uses the animated full-screen style; the strings are only stored here because the views do
     * not exist until onCreate.
     */
    public BChatAccountNotSuccesfully(Context context,String accountNotActiveHeaderText, String accountNotActivebodyText) {
        super(context,R.style.full_screen_dialog_with_animation);
        mContext = context;
        this.mNotActiveHeaderText = accountNotActiveHeaderText;
        this.mNotActiveBodyText = accountNotActivebodyText;
    }

    protected void onCreate(Bundle savedInstanceState){
        LogUtils.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        // Stretches the window to match the screen in both directions, after super.onCreate and
        // before the content view is set.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.b_chat_alert_dialog);
        bcXimage =(ImageView) findViewById(R.id.bcXimage);
        bcNotActiveHeaderText=(FontableTextView) findViewById(R.id.alert_header_text);
        bcNotActiveBodyText=(FontableTextView)findViewById(R.id.alert_body_text);
        bcThanksForChoosingBnhp=(RelativeLayout)findViewById(R.id.thanks_for_choosing_bnhp);
        bcNotActiveHeaderText.setGravity(Gravity.CENTER_HORIZONTAL);
        // 45 is in density-independent pixels, so the header keeps the same physical size across
        // screen densities.
        bcNotActiveHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
        bcThanksForChoosingBnhp.setVisibility(View.VISIBLE);


        bcNotActiveHeaderText.setText(mNotActiveHeaderText);
        bcNotActiveBodyText.setText(mNotActiveBodyText);


        bcXimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
