/*
 * A dialog that fills the screen with a fixed layout and does not react to the back key, so
 * closing it is left to code that holds the instance and calls dismiss.
 */
package com.valvinia.commonbankappservices.webmail.uiComponents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.utils.LogUtils;

public class WebmailSendMailSuccessDialog extends Dialog {
    private final String TAG = "WebmailSendMailSuccessDialog";
    private Context mContext;

    public WebmailSendMailSuccessDialog(Context context) {
        // The style is fixed by the constructor, so every instance gets the same full-screen theme
        // and animation.
        super(context, R.style.full_screen_dialog_with_animation);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window exists; matching the parent in both directions
        // makes the layout cover the whole display.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.web_mail_back_from_new_mail_dialog);
    }

    @Override
    public void onBackPressed() {
        //disable back button affect
    }
}
