/*
 * A dialog that presents sign-up information for the service from an UpControlIchzur object and
 * records whether the user chose to continue. The constructor stores the data, and onCreate fills
 * the title, the heading, five description lines and the legal terms text, then wires the close
 * and next buttons. Every exit path sets mContinue before dismissing. Callers read
 * isContinuePressed after dismissal to decide whether to go on.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.UpControlIchzur;

public class UpControlSignUp extends Dialog {



   private FontableButton uc_btnNext;
   private FontableTextView ucTitle;
   private FontableTextView ucExplanation;
   private FontableTextView ucDescription;
   private FontableTextView ucDesc1;
   private FontableTextView ucDesc2;
   private FontableTextView ucDesc3;
   private FontableTextView ucDesc4;
   private FontableTextView ucCost;
   private ImageButton    uc_imgClose;
   /**
    * The dialog's outcome is true only when the next button closed it. The close button and the
    * back key set it to false, and it also stays false if nothing was pressed.
    */
   private boolean mContinue = false;
   private UpControlIchzur upControlData;
   private Context mContext;

    public UpControlSignUp(Context context, int theme, UpControlIchzur upControlDataRepresentation) {
        super(context, theme);
        mContext = context;
        // The data is only read once onCreate runs, so it must be set here, before the dialog is
        // shown.
        upControlData = upControlDataRepresentation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_control_signup);

        ucTitle = (FontableTextView)findViewById(R.id.ucTitle);
        ucTitle.setText(upControlData.getInfoTitle());

        ucExplanation = (FontableTextView)findViewById(R.id.ucExplanation);
        ucExplanation.setText(upControlData.getInfoCommentHeading());

        ucDescription = (FontableTextView)findViewById(R.id.ucDescription);
        // The description list must hold at least five entries, indexes 0 through 4, one for each
        // text view. A shorter list makes get throw IndexOutOfBoundsException during onCreate.
        ucDescription.setText(upControlData.getInfoCommentDescriptionText().get(0));;

        ucDesc1 = (FontableTextView)findViewById(R.id.uc_descText1);
        ucDesc1.setText(upControlData.getInfoCommentDescriptionText().get(1));;
        ucDesc2 = (FontableTextView)findViewById(R.id.uc_descText2);
        ucDesc2.setText(upControlData.getInfoCommentDescriptionText().get(2));;
        ucDesc3 = (FontableTextView)findViewById(R.id.uc_descText3);
        ucDesc3.setText(upControlData.getInfoCommentDescriptionText().get(3));;
        ucDesc4 = (FontableTextView)findViewById(R.id.uc_descText4);
        ucDesc4.setText(upControlData.getInfoCommentDescriptionText().get(4));;



        ucCost = (FontableTextView)findViewById(R.id.ucCost);
        ucCost.setText(upControlData.getUpControlLegalTermsText());

        uc_imgClose = (ImageButton) findViewById(R.id.uc_imgClose);
        // The close icon's spoken description comes from the session's static accessibility
        // strings rather than from the layout.
        uc_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
                .getAccessibilityData().getAccessibilityStrings().getClose());
        uc_imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContinue = false;
                UpControlSignUp.this.dismiss();
            }
        });

        uc_btnNext = (FontableButton) findViewById(R.id.uc_btnNext);
        uc_btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContinue = true;
                UpControlSignUp.this.dismiss();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Dialog's own back handling runs first. The flag is then cleared and dismiss is called
        // again, so the outcome always reads as not continued.
        super.onBackPressed();

        mContinue =false;
        UpControlSignUp.this.dismiss();
    }

    /**
     * Meaningful once the dialog has been dismissed. Before that it reports false unless next was
     * already pressed.
     */
    public boolean isContinuePressed(){
        return mContinue;
    }
}
