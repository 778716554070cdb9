/*
 * Shows a dialog with three messages, one per text view, plus a close button. The constructor only
 * stores the messages; onCreate inflates the layout, copies the messages into the views and wires
 * the close button to dismiss the dialog. The texts are therefore fixed before the dialog is first
 * shown.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.creationWizard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class DigitalCheckCreateWhatsNow extends Dialog {

    private FontableTextView FirstCircleText;
    private FontableTextView SecondCircleText;
    private FontableTextView ThirdCircleText;
    private Context mContext;
    private String mFirstMessage = "";
    private String mSecondMessage = "";
    private String mThirdMessage = "";
    private ImageButton imgClose;

    /**
     * The theme goes straight to Dialog. The three messages are kept in fields until onCreate
     * applies them.
     */
    public DigitalCheckCreateWhatsNow(Context context, int theme, String firstMessage, String secondMessage, String thirdMessage) {
        super(context, theme);
        mContext = context;
        mFirstMessage = firstMessage;
        mSecondMessage = secondMessage;
        mThirdMessage = thirdMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_check_create_whatsnow);

        FirstCircleText = (FontableTextView) findViewById(R.id.FirstCircleText);
        FirstCircleText.setText(mFirstMessage);

        SecondCircleText = (FontableTextView) findViewById(R.id.SecondCircleText);
        SecondCircleText.setText(mSecondMessage);

        ThirdCircleText = (FontableTextView) findViewById(R.id.ThirdCircleText);
        ThirdCircleText.setText(mThirdMessage);

        imgClose = (ImageButton) findViewById(R.id.imgClose);

        // The close button's accessibility label comes from the session's static accessibility
        // strings.
        imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

        /**
         * Listeners
         */
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the only action bound in this dialog.
                dismiss();
            }
        });
    }
}
