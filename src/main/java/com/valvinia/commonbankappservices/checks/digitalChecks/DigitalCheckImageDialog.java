/*
 * Dialog form of the check image screen: it uses the same layout, but takes the bitmap and
 * canceled flag straight from its constructor instead of going through the intent and the session
 * map. The values are kept in fields and applied in onCreate. The close button dismisses the
 * dialog.
 */
package com.valvinia.commonbankappservices.checks.digitalChecks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class DigitalCheckImageDialog extends Dialog {

    // Context
    private Context mContext;

    // Views
    private FontableTextView txtTitle;
    private ImageButton imgClose;
    private ImageView imgCheck;
    private ImageView imgCancelRibon;

    // Data
    private Bitmap mImg;
    private boolean mCanceled;

    /**
     * Keeps the bitmap and flag only; no view exists until onCreate runs.
     */
    public DigitalCheckImageDialog(Context context, int themeResId, Bitmap checkImage, boolean canceled) {
        super(context, themeResId);
        mContext = context;
        mImg = checkImage;
        mCanceled = canceled;
    }

    /**
     * Same as the four-argument constructor with canceled set to false, so the ribbon stays
     * invisible.
     */
    public DigitalCheckImageDialog(Context context, int themeResId, Bitmap checkImage) {
        super(context, themeResId);
        mContext = context;
        mImg = checkImage;
        mCanceled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_check_image_dialog);

        // The title view is looked up but given no text here, so it shows whatever the layout
        // defines.
        txtTitle = (FontableTextView) findViewById(R.id.txtTitle);

        imgClose = (ImageButton) findViewById(R.id.imgClose);
        imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        imgCheck = (ImageView) findViewById(R.id.imgCheck);
        // Bitmap applied now because the views only exist after setContentView.
        imgCheck.setImageBitmap(mImg);

        imgCancelRibon = (ImageView) findViewById(R.id.cancelRibbon);
        // INVISIBLE keeps the ribbon's layout space when the check is not canceled.
        imgCancelRibon.setVisibility(mCanceled ? View.VISIBLE : View.INVISIBLE);
    }
}
