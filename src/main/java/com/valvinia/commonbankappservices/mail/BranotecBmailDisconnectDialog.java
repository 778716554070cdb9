/*
 * Shows a full-screen confirmation dialog for disconnecting from the mail service and reports a
 * yes through a callback. The constructor stores the listener, and onCreate inflates the layout
 * and wires the buttons: the positive button calls onConfirm and then dismisses, while the
 * negative and close buttons only dismiss.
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

public class BranotecBmailDisconnectDialog extends Dialog {

    private Activity activity;
    private FontableButton positiveButton,
            negativeButton;
    private ImageView closeButton;
    private OnConfirmListener onConfirmListener;

    public BranotecBmailDisconnectDialog(Context context, int theme, OnConfirmListener onConfirmListener) {
        super(context, theme);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.onConfirmListener = onConfirmListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizing the window to MATCH_PARENT in both directions makes the dialog cover the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_branotec_bmail_disconnect);
        positiveButton = (FontableButton) findViewById(R.id.buttonPositive);
        negativeButton = (FontableButton) findViewById(R.id.buttonNegative);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
                getAccessibilityStrings().getClose());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; a null listener given to the constructor would
                // throw here.
                onConfirmListener.onConfirm();
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Called only when the positive button is tapped.
     */
    public interface OnConfirmListener {
        public void onConfirm();
    }

}
