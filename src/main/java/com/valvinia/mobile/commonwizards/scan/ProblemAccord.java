/*
 * Lets the user pick one reason from a list of problems and sends it as a feedback log entry
 * before closing. In onCreate the views are wired first, then the reasons list is chosen, and then
 * one row is built per reason. Each row's id is its 1-based index. Tapping a row marks it with a
 * red bullet, resets the previous one, updates accessibility descriptions and shows the free-text
 * box only for the last row. Send checks the choice, takes the text from the row or from the box,
 * and logs it. Close logs a cancel entry instead.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

/**
 * Chooses the problem that the customer had
 */

public class ProblemAccord extends BranotecActivity {

    /**
     * Holds the row the user last tapped; it is null until a tap, and send refuses to proceed
     * while it is null.
     */
    private RelativeLayout chosenReason;
    private LayoutInflater layoutInflater;
    /**
     * Assigned in onCreate before the rows are built; the click handlers compare row ids against
     * its size.
     */
    private List<String> values = null;

    //UI vars
    private ImageButton paImgClose;
    private LinearLayout paList;
    private AutoResizeEditText paOther;
    private FontableButton paSend;
    private FontableTextView paTxtTitle,paExplanationMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreateView");
        super.onCreate(savedInstanceState);
        // The activity registers itself with the navigator stack before its layout is set.
        getNavigator().addActivityToStack(this);
        setContentView(R.layout.problem_accord);

        //region init ui
        paImgClose = (ImageButton) findViewById(R.id.paImgClose);
        paImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        paList = (LinearLayout) findViewById(R.id.paList);
        paOther = (AutoResizeEditText) findViewById(R.id.paOther);
        paSend = (FontableButton) findViewById(R.id.paSend);
        paTxtTitle = (FontableTextView) findViewById(R.id.paTxtTitle);
        paExplanationMsg = (FontableTextView) findViewById(R.id.paExplanationMsg);
        //endregion

        paSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason="";
                // Without a tapped row, send only shows an alert and logs nothing.
                if(chosenReason==null){
                    getErrorManager().openAlertDialog(ProblemAccord.this,getString(R.string.please_choose_a_reason));
                    return;
                }else if(chosenReason.getId()==values.size()) {
                    if(paOther.getText().toString().isEmpty()){
                        getErrorManager().openAlertDialog(ProblemAccord.this,1,getString(R.string.comment_other));
                        return;
                    }else {
                        reason = paOther.getText().toString();
                    }
                }else {
                    // Reads the label that initFieldsData wrote into the row's text view.
                    reason=((TextView)chosenReason.findViewById(R.id.SCMR_dotText1)).getText().toString();

                }
                // The chosen reason is logged under a feedback category, and only then does the
                // screen close with a slide-down animation.
                ValidationUtils.callClientLog(ProblemAccord.this, ProblemAccord.this.getCache(), ProblemAccord.this.getErrorManager(),
                        ProblemAccord.this.getInvocationApi(), "Feedback", reason,
                        "Scan check Err Report", "1", "3999");
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
            }
        });

        paImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close also logs an entry, with a fixed cancel text instead of a reason, before
                // leaving with the same animation as send.
                ValidationUtils.callClientLog(ProblemAccord.this, ProblemAccord.this.getCache(), ProblemAccord.this.getErrorManager(),
                        ProblemAccord.this.getInvocationApi(), "Feedback", "Cancel Button",
                        "Scan check Err Report", "1", "3999");
                LogUtils.v(TAG, "onClick TTC_imgClose");
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
            }
        });
        // The reasons come from session data only when both foreign-bank flags are true; otherwise
        // they come from the deposit welcome content.
        if(getUserSessionData().getAndroidData().getKeys().isForeignBankAgreements() &&
           getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks()) {
            values = getUserSessionData().getMutualData().getCheckScanData().getProblemsList();
        }else{
            values = ScanChecksCarification.getDepositWelcome().getUserFeedbackContent();
        }
        initFieldsData(values);
    }

    private void initFieldsData(final List<String> values) {
        // Title and subtitle always come from the deposit welcome content, whichever source filled
        // the list.
        paTxtTitle.setText(ScanChecksCarification.getDepositWelcome().getUserFeedbackTitle());
        paExplanationMsg.setText(ScanChecksCarification.getDepositWelcome().getUserFeedbackSubTitle());
        // If the list view is missing, no rows are built, chosenReason stays null and send can
        // only show the choose-a-reason alert.
        if(paList!=null) {
            layoutInflater = LayoutInflater.from(this);
            // Clearing old rows keeps child index i matching values index i, which the description
            // loop in the tap handler relies on.
            paList.removeAllViews();
            for(int i=0;i<values.size();i++){
                final RelativeLayout itemLayout = (RelativeLayout)layoutInflater.inflate(R.layout.problem_accord_row,paList,false);
                // Row ids start at 1, so the last row's id equals the list size (the "other" option)
                itemLayout.setId(i+1);
                TextView textVal = (TextView) itemLayout.findViewById(R.id.SCMR_dotText1);
                textVal.setText(values.get(i));
                paList.addView(itemLayout);
                // Keeps a copy of the index fixed for this row so its click handler can look up
                // this row's value.
                final int finalI = i;
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Puts the plain bullet back on the previously chosen row, so only one row
                        // shows the red bullet.
                        if(chosenReason!=null){
                            ((ImageView)chosenReason.findViewById(R.id.SCML_dotImage1)).setImageDrawable(getResources().getDrawable(R.drawable.check_bullet));
                        }
                        chosenReason=(RelativeLayout)view;
                        ((ImageView)chosenReason.findViewById(R.id.SCML_dotImage1)).setImageDrawable(getResources().getDrawable(R.drawable.bullet_red));
                        String chosen = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen();
                        // Accessibility announces the chosen text right away, and the row's
                        // description is then prefixed with the chosen marker.
                        BankAccessabilityManager.getInstance().sendAnnouncement(ProblemAccord.this, chosen+"." + ((TextView) itemLayout.findViewById(R.id.SCMR_dotText1)).getText());
                        itemLayout.setContentDescription(chosen + " . " + values.get(finalI));
                        // Every other row goes back to its plain value as its description, so only
                        // the tapped row is described as chosen.
                        for(int i=0;i<values.size();i++) {
                            if (paList.getChildAt(i)!=itemLayout) {
                                paList.getChildAt(i).setContentDescription(values.get(i));
                            }
                        }
                        // The free-text box is shown only for the last row, whose id equals the
                        // list size; any other tap hides it again.
                        if(chosenReason.getId()==values.size()){
                            paOther.setVisibility(View.VISIBLE);
                        }else{
                            paOther.setVisibility(View.GONE);
                        }
                        chosenReason.invalidate();
                    }
                });

            }
        }
    }


}
