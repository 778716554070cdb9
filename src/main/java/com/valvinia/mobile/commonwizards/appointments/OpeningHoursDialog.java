/*
 * Full-screen dialog showing the branch opening hours passed in by the caller, an optional policy
 * text from session data, and a close icon that dismisses it. The constructor normalizes the hours
 * text through addNewLine before any view exists. onCreate then sizes the window, inflates the
 * layout, binds the views and writes both texts.
 */
package com.valvinia.mobile.commonwizards.appointments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

/**
 * Dialog showing the branch opening hours.
 */
public class OpeningHoursDialog extends Dialog {

    private final String TAG = "ActivityHoursDialog";

    private ImageView app_ImgCancel;
    private FontableTextView app_activity_hours_content;

    private FontableTextView mOpeningHoursPolicy;

    private String activtyHoursText;

    private static String NEW_LINE = "/u0085";

    /**
     * The hours text is normalized here, so a null argument fails when the dialog is constructed,
     * not when it is shown.
     */
    public OpeningHoursDialog(Context context, int theme, String activtyHoursText) {
        super(context, theme);

        this.activtyHoursText = addNewLine(activtyHoursText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Stretches the dialog window to the full screen width and height.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setContentView(R.layout.appointments_opening_hours);

        app_ImgCancel = (ImageView) findViewById(R.id.app_ImgCancel);
        // The close icon's accessibility label comes from session static data, which must be
        // loaded before the dialog is shown.
        app_ImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject().
                getAccessibilityData().getAccessibilityStrings().getClose());
        app_activity_hours_content = (FontableTextView) findViewById(R.id.app_activity_hours_content);

        mOpeningHoursPolicy = (FontableTextView) findViewById(R.id.app_activity_open_hours_policy);

        // The policy text is set only when its view exists in the layout and each link of the
        // static data chain is non-null; otherwise the view keeps whatever text the layout gives
        // it.
        if (mOpeningHoursPolicy != null && UserSessionData.getInstance().getStaticDataObject() != null &&
                UserSessionData.getInstance().getStaticDataObject().getMutualData() != null &&
                UserSessionData.getInstance().getStaticDataObject().getMutualData().getHumansAndDigital() != null) {
            mOpeningHoursPolicy.setText(UserSessionData.getInstance().getMutualData().getHumansAndDigital().getBranchOpeningDetails());
        }

        app_activity_hours_content.setText(activtyHoursText);

        app_ImgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss(); // Close dialog
            }
        });
    }

    /**
     * Splits on a newline and ends every piece with "\n". For example,
     * "9-12\n16-18" becomes "9-12\n16-18\n". Trailing empty pieces are dropped by split, "" gives
     * "\n", and a null argument throws.
     */
    private String addNewLine(String openingHours) {

        String hoursStr = "";

        String[] hoursArray = openingHours.split("\n");

        for (int i = 0; i < hoursArray.length; i++) {
            hoursStr = hoursStr + hoursArray[i] + "\n";
        }
        return hoursStr;
    }
}
