/*
 * Shows instructions for collecting an ATM withdrawal, opened with intent extras for high-amount
 * mode, iBeacon permission, a formatted amount and an approval code. onCreate picks one of two
 * sets of texts, titles and images by the high-amount flag. It shows the bottom iBeacon section
 * only when beacons are enabled and the device has Bluetooth LE. Only in regular mode does tapping
 * that section call onClick, which looks up a stored ATM date keyed by the approval code and
 * either shows alert 334 or opens CashWithdrawalAtmActivity and closes this screen.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

public class BankatWhatsNow extends BranotecActivity implements View.OnClickListener {

    /**
     * Keys callers must use when building the intent that starts this activity.
     */
    public static final String EXTRA_IS_HIGH_AMOUNT = "IS_HIGH_AMOUNT";
    public static final String EXTRA_IS_BEACON_ENABLED = "IS_BEACON_ENABLED";
    public static final String EXTRA_AMOUNT_FORMATTED = "AMOUNT_FORMATTED";
    public static final String EXTRA_APPROVAL_CODE = "APPROVAL_CODE";

    private ClickableRelativeLayout layoutLine1;
    private ClickableRelativeLayout layoutLine2;
    private ClickableRelativeLayout layoutLine3;

    private boolean isHighAmount = false;

    private boolean isBeaconEnable = true;

    private String amount = "";

    private String approvallCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_withdrawal_high_amount_dialog);


        // getStringExtra returns null for a missing extra, so amount and approvallCode become null
        // rather than keeping their empty defaults when the caller leaves them out.
        Intent i = getIntent();
        if (i != null) {
            isHighAmount = i.getBooleanExtra(EXTRA_IS_HIGH_AMOUNT, false);
            isBeaconEnable = i.getBooleanExtra(EXTRA_IS_BEACON_ENABLED, true);
            amount = i.getStringExtra(EXTRA_AMOUNT_FORMATTED);
            approvallCode = i.getStringExtra(EXTRA_APPROVAL_CODE);
        }

        getNavigator().addActivityToStack(BankatWhatsNow.this);

        TextView txtTitle = (TextView) findViewById(R.id.HTWD_txtTitle);
        TextView txtMessage1 = (TextView) findViewById(R.id.txtMessage1);
        TextView txtMessage2 = (TextView) findViewById(R.id.txtMessage2);
        TextView txtMessage3 = (TextView) findViewById(R.id.txtMessage3);
        RelativeLayout rlBottomLayout = (RelativeLayout) findViewById(R.id.howToWithdrawlBottomLayout);
        TextView beaconTitle = (TextView) findViewById(R.id.txtIBeaconTitle);
        View beaconFrame = findViewById(R.id.whatNowincludeIBeacon);
        layoutLine1 = (ClickableRelativeLayout) findViewById(R.id.layoutLine1);
        layoutLine2 = (ClickableRelativeLayout) findViewById(R.id.layoutLine2);
        layoutLine3 = (ClickableRelativeLayout) findViewById(R.id.layoutLine3);
        layoutLine1.setIsbutton(false);
        layoutLine2.setIsbutton(false);
        layoutLine3.setIsbutton(false);
        ImageView img1 = (ImageView) findViewById(R.id.HTWD_Img1);
        ImageView img2 = (ImageView) findViewById(R.id.HTWD_Img3);


        // In high-amount mode, the iBeacon section may be shown, but no click listener is attached
        // to it, so tapping it does nothing.
        if (isHighAmount) {
            txtMessage1.setText(Html.fromHtml(getString(R.string.atm_whats_now_text1)));
            txtMessage2.setText(Html.fromHtml(getString(R.string.atm_whats_now_text2)));
            txtMessage3.setText(Html.fromHtml(getString(R.string.atm_whats_now_text3)));

            txtTitle.setText(getString(R.string.how_to_withdrawal_q));
            beaconTitle.setText(getString(R.string.atm_whats_now_high_ibeacon_title));

            img1.setBackgroundResource(R.drawable.amt_how_to_a);
            img2.setBackgroundResource(R.drawable.amt_how_to_b);

            // The section is hidden when the caller turned beacons off or the device lacks
            // Bluetooth LE. Either condition alone is enough.
            if (!isBeaconEnable || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                rlBottomLayout.setVisibility(View.GONE);
            }

        } else {
            txtMessage1.setText(Html.fromHtml(getString(R.string.how_to_message1)));
            txtMessage2.setText(Html.fromHtml(getString(R.string.how_to_message2)));
            txtMessage3.setText(Html.fromHtml(getString(R.string.how_to_message3)));
            txtTitle.setText(getString(R.string.how_to_withdrawal_regular_q));
            beaconTitle.setText(getString(R.string.atm_whats_now_ibeacon_title));

            img1.setBackgroundResource(R.drawable.icon1);
            img2.setBackgroundResource(R.drawable.icon2);

            // The click listener is attached only when the section stays visible, so onClick can
            // fire only in regular mode on a device with Bluetooth LE.
            if (isBeaconEnable && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                beaconFrame.setOnClickListener(this);
            } else {
                rlBottomLayout.setVisibility(View.GONE);
            }
        }

        ImageView HTWD_ImgCancel = (ImageView) findViewById(R.id.HTWD_ImgCancel);
        HTWD_ImgCancel.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData().getAccessibilityStrings()
                .getClose());
        // The close button finishes the screen with a slide-down exit animation.
        HTWD_ImgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BankatWhatsNow.this.finish();
                BankatWhatsNow.this.overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.whatNowincludeIBeacon) {
            // The approval code serves both as the preference key for the ATM date and as the
            // EXTRA_ATM_CODE value below.
            String atmDate = PreferencesUtils.loadPreferencesString(this, approvallCode);
            if (TextUtils.isEmpty(atmDate)) {
                // With no stored date, the screen stays open and only the error alert is shown.
                getErrorManager().openAlertDialog(BankatWhatsNow.this, 334);
            } else {
                Intent intent = new Intent(this, CashWithdrawalAtmActivity.class);
                intent.putExtra("IS_IBEACON", true);
                intent.putExtra("EXTRA_WITHDRAWAL_AMOUNT", amount);
                intent.putExtra("EXTRA_ATM_CODE", approvallCode);
                intent.putExtra("EXTRA_ATM_DATE", atmDate);
                // This path always reports a regular amount and an iBeacon withdrawal, and it
                // sends no rest-amount extra, unlike the adapter's intent.
                intent.putExtra("EXTRA_IS_REGULAR_AMOUNT", true);
                startActivity(intent);
                overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
                // The screen finishes after starting the withdrawal, so going back from that
                // activity skips these instructions.
                this.finish();
            }
        }
    }
}
