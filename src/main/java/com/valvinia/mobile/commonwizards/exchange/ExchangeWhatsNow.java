/*
 * Shows a screen with text taken from the session's pre-login strings, a close image and two
 * buttons. The close image and the next button both finish the activity with a slide-down exit.
 * The other button decodes a bundled map drawable and inserts it into the device image gallery
 * through MediaStore. A successful save shows a toast and disables that button, so one screen
 * instance can save the map at most once, while a failed save only logs.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.utils.LogUtils;

public class ExchangeWhatsNow extends BranotecActivity implements View.OnClickListener{

    private ImageView exc_wn_ImgCancel;
    private FontableButton MWL_btnNext, MWL_btnPrev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreateView");
        super.onCreate(savedInstanceState);
        getNavigator().addActivityToStack(this);
        setContentView(R.layout.exchanged_what_now);
        TextView exc_wn_Text = (TextView) findViewById(R.id.exc_wn_Text);
        // The text is looked up by key in the session's pre-login strings, not in the app's string
        // resources.
        exc_wn_Text.setText(UserSessionData.getInstance().getPreLoginText("matach-order-day-of-flight"));
        exc_wn_ImgCancel = (ImageView) findViewById(R.id.exc_wn_ImgCancel);
        // The close image takes its spoken label from the session's accessibility strings rather
        // than from a resource.
        exc_wn_ImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        // The layout's next and previous buttons are relabelled in code: next acts as close, and
        // previous is reused as the save-map action.
        MWL_btnNext = (FontableButton) findViewById(R.id.MWL_btnNext);
        MWL_btnNext.setText(getString(R.string.wzd_close));
        MWL_btnPrev = (FontableButton) findViewById(R.id.MWL_btnPrev);
        MWL_btnPrev.setText(getString(R.string.exc_wn_save_map));
        exc_wn_ImgCancel.setOnClickListener(this);
        MWL_btnNext.setOnClickListener(this);
        MWL_btnPrev.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The close image and the next button share one exit path, and the transition override
        // follows finish so that the slide-down exit applies to this finish.
        if (v.getId() == R.id.MWL_btnNext || v.getId() == R.id.exc_wn_ImgCancel) {
            this.finish();
            overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
        } else if (v.getId() == R.id.MWL_btnPrev) {
            saveImageToGallery();
        }
    }

    private void saveImageToGallery(){
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.matach_duty_map);

        // insertImage returns the new gallery item's URI as a string, or null when the insert
        // fails; the description passed is empty.
        String savedUrl = MediaStore.Images.Media.insertImage(getContentResolver(), b,
                "bank_hapoalim_duty_free_map.jpg", "");
        // On failure the button stays enabled, so the user can tap it again to retry.
        if (savedUrl == null) {
            LogUtils.v(TAG, "saveImageToGallery: image was not saved");
            return;
        }
        Toast.makeText(this, getString(R.string.exc_map_saved_successfuly), Toast.LENGTH_SHORT).show();
        // Disabling the button only after success stops repeated taps from adding duplicate copies
        // to the gallery.
        MWL_btnPrev.setEnabled(false);
    }
}
