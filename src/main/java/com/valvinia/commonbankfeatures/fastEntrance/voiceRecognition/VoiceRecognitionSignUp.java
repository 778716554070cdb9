/*
 * Shows a full dialog introducing voice recognition sign-up. Its two web views load pages whose
 * paths come from pre-login texts in the session, joined to the proxy base URL. Close, cancel and
 * back each dismiss the dialog and also finish the activity that opened it. Next only dismisses,
 * so the host activity keeps running and continues the flow.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;

public class VoiceRecognitionSignUp extends Dialog {

    private FontableTextView vrsu_SubTitle;

    private WebView vrsu_headerWebView;
    private WebView vrsu_infoWebView;

    private ImageButton vrsu_imgClose;
    private FontableButton vrsu_btnCancel;
    private FontableButton vrsu_btnNext;
    private Context mContext;


    public VoiceRecognitionSignUp(Context context, int themeResId) {
        super(context, themeResId);
        // Kept so the dialog can finish its host; it must be an Activity, or finishActivity throws
        // a ClassCastException.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.voice_recognition_signup);

        vrsu_SubTitle          = (FontableTextView) findViewById(R.id.vrsu_SubTitle);
        vrsu_headerWebView     = (WebView) findViewById(R.id.vrsu_headerWebView);
        // Builds "base/path", where the path is the session text stored under the header key.
        ViewUtils.initWebView(vrsu_headerWebView, String.format("%s/%s", ServerConfig.getInstance().getBaseProxyUrl(),
                UserSessionData.getInstance().getPreLoginText("voice-id-recognition-explanation-header-text")));

        vrsu_infoWebView       = (WebView) findViewById(R.id.vrsu_infoWebView);
        ViewUtils.initWebView(vrsu_infoWebView, String.format("%s/%s", ServerConfig.getInstance().getBaseProxyUrl(),
                UserSessionData.getInstance().getPreLoginText("voice-id-recognition-explanation-text")));

        vrsu_imgClose             = (ImageButton) findViewById(R.id.vrsu_imgClose);
        vrsu_imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceRecognitionSignUp.this.dismiss();
                finishActivity();
            }
        });
        // Sets the close icon's accessibility label from the session's static accessibility
        // strings.
        vrsu_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

        vrsu_btnNext     = (FontableButton) findViewById(R.id.vrsu_btnNext);
        vrsu_btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike close and cancel, this leaves the host activity open.
                VoiceRecognitionSignUp.this.dismiss();
            }
        });
         vrsu_btnCancel     = (FontableButton) findViewById(R.id.vrsu_btnCancel);
         vrsu_btnCancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 VoiceRecognitionSignUp.this.dismiss();
                 finishActivity();
             }
         });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like close: the dialog goes away and the host activity is finished.
        super.onBackPressed();
        VoiceRecognitionSignUp.this.dismiss();
        finishActivity();
    }

    /**
     * Finishes the host, then replaces the default exit transition with the "nothing" animation
     * for both enter and exit; it is called right after finish so it applies to that transition.
     */
    private void finishActivity(){
        ((Activity) mContext).finish();
        ((Activity) mContext).overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }
}
