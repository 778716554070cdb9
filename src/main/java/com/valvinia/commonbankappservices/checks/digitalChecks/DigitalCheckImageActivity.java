/*
 * Shows one check image full-screen, with a cancel ribbon over it when the intent's "canceled"
 * extra is true. The intent does not carry the bitmap itself. It carries a key, and the bitmap is
 * fetched under that key from the session's large-object map on first creation.
 * onRetainNonConfigurationInstance hands the same bitmap to the next instance after a
 * configuration change, and onCreate checks for that retained copy before going to the session
 * map.
 */
package com.valvinia.commonbankappservices.checks.digitalChecks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class DigitalCheckImageActivity extends Activity {

    /**
     * Intent extra name whose value is the session-map key of the bitmap; the list adapter sets it
     * to CHECK_IMAGE_MAP_KEY.
     */
    public static final String CHECK_IMAGE_KEY_NAME = "digitalCheckImageKey";
    public static final String CHECK_IMAGE_MAP_KEY = "imageKey";
    // Views
    private FontableTextView txtTitle;
    private ImageButton imgClose;
    private ImageView imgCheck;
    private ImageView imgCancelRibon;
    private WebView imgWebView;
    private Bitmap checkImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_check_image_dialog);

        Intent intent = getIntent();
        boolean canceled = intent.getBooleanExtra("canceled", false);
        String imageStringKey = intent.getStringExtra(CHECK_IMAGE_KEY_NAME);
        // A bitmap retained from a previous instance is used first, so a recreated activity does
        // not need the session-map entry again.
        Bitmap image = (Bitmap) getLastNonConfigurationInstance();
        if (image == null) {
            // On first creation the bitmap is fetched from the session map under the key taken
            // from the intent.
            image = (Bitmap) UserSessionData.getInstance().getAndRemoveLargeObjectToMap(imageStringKey);
        }
        checkImage = image;

        imgClose = (ImageButton) findViewById(R.id.imgClose);
        imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgCheck = (ImageView) findViewById(R.id.imgCheck);
        imgWebView = (WebView) findViewById(R.id.imgWebView);
        // The layout also holds a WebView, but this screen shows only the bitmap, so the WebView
        // is hidden.
        imgWebView.setVisibility(View.GONE);
        imgCheck.setVisibility(View.VISIBLE);

        imgCheck.setImageBitmap(image);
        imgCancelRibon = (ImageView) findViewById(R.id.cancelRibbon);
        // INVISIBLE rather than GONE keeps the ribbon's space in the layout, so the image does not
        // shift between canceled and active checks.
        imgCancelRibon.setVisibility(canceled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The returned bitmap becomes getLastNonConfigurationInstance() in the recreated activity.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return checkImage;
    }
}
