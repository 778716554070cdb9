/*
 * Shows a full-screen information dialog whose closing also ends the host activity. The positive
 * and close buttons both call onConfirm and then the private finish, and a back press reaches
 * finish as well; finish dismisses the dialog, finishes the activity and replaces its exit
 * animation.
 */
package com.valvinia.commonbankappservices.mail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;

public class BranotecBmailInformationDialog extends Dialog {

    private Activity activity;

    private FontableButton positiveButton;
    private ImageView closeButton;

    private OnConfirmListener onConfirmListener;

    public BranotecBmailInformationDialog(Context context, int theme, OnConfirmListener onConfirmListener) {
        super(context, theme);
        // finish relies on this cast, so the context must be an Activity.
        activity = (Activity) context;
        this.onConfirmListener = onConfirmListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_branotec_bmail_information);
        positiveButton = (FontableButton) findViewById(R.id.buttonPositive);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
                getAccessibilityStrings().getClose());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onConfirm();
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onConfirm();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unlike the buttons, a back press skips onConfirm but still closes the activity through
        // finish.
        super.onBackPressed();
        finish();
    }


    private void finish() {
        dismiss();
        activity.finish();
        // Both transitions use the nothing animation resource in place of the usual exit
        // animation; this must follow activity.finish to apply.
        activity.overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }

}
