/*
 * Builds and shows a full-screen translucent dialog that confirms a successful cheque scan, with a
 * title, a success sign and one button. showPopup creates a separate inner Dialog in popup, styles
 * it from uiCustomization and shows it. dismiss is overridden to close that inner dialog.
 * setUiCustomization must be called before showPopup, btnListener must be set before the button is
 * clicked, and dismiss only works after showPopup has created popup.
 */
package fenvotor.control.views.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

import fenvotor.control.models.uicustomization.SNChequePopupUICustomization;
import fenvotor.control.views.buttons.SNIphoneViewClickImitator;
import fenvotor.control.views.successview.SNAbstractChequeSuccessView;
import fenvotor.ocr.common.SNUtils;
import fenvotor.scanovateimaging.R;

public class SNChequeScanSuccessSingleButtonPopup extends Dialog {

    /**
     * Log tag for logger
     */
    private static final String TAG = SNChequeScanSuccessSingleButtonPopup.class.getName();

    /**
     * Main popup modal window for cheque scan successful result
     */
    private Dialog popup = null;

    /**
     * Weak reference to context
     */
    private WeakReference<Context> context;

    /**
     * Main button listener
     */
    public SNChequeScanSuccessDialogButtonListener btnListener;

    /**
     * UI customization applied to the popup views
     */
    private SNChequePopupUICustomization uiCustomization;

    /**
     * Constructor with context
     * @param context a context object
     */
    public SNChequeScanSuccessSingleButtonPopup(Context context) {
        super(context);
        this.context = new WeakReference<>(context);
    }

    /**
     * Sets uiCustomization to cheque scan-success popup
     * @param uiCustomization uiCustomization object
     */
    public void setUiCustomization(SNChequePopupUICustomization uiCustomization) {
        // A null argument is replaced with a default customization object.
        if(uiCustomization == null) {
            this.uiCustomization = new SNChequePopupUICustomization();
        } else {
            this.uiCustomization = uiCustomization;
        }
    }

    /**
     * Shows popup with information for user if cheque was scanned successfully
     * @param title  popup title
     * @param btnTitle title of the actual button
     */

    @SuppressLint("ClickableViewAccessibility")
    public void showPopup(String title, String btnTitle) {

        // The referenced context must still be reachable. Each call creates a new inner dialog
        // with the fixed success layout and replaces popup.
        popup = new Dialog(context.get(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        popup.setContentView(R.layout.sn_cheque_scan_success_popup);
        // A transparent window background leaves only the rounded card visible.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        Resources resources = context.get().getResources();

        TextView titleTV = popup.findViewById(R.id.snSuccessDialogTitle);

        SNUtils.applyFontAndSizeForTextView(
                getContext(),
                uiCustomization.getTitleFont(),
                "fonts/Assistant-Bold.ttf", titleTV
        );

        titleTV.setText(title);
        // The colors here are resolved with the resources of the passed context through
        // SNUtils.getAbsoluteColorFromResource.
        titleTV.setTextColor(SNUtils.getAbsoluteColorFromResource(resources, uiCustomization.getTitleTextColor()));

        ConstraintLayout constraintLayout = popup.findViewById(R.id.snInnerConstraintLayout);
        constraintLayout.setBackground(SNUtils.newDrawableWithBackgroundAndRadius(
                SNUtils.getAbsoluteColorFromResource(resources, uiCustomization.getBackgroundColor()),
                uiCustomization.getCornerRadius())
        );

        // From API 21, clipping to the outline keeps the success view and the button inside the
        // rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            constraintLayout.setClipToOutline(true);
        }

        SNAbstractChequeSuccessView chequeSuccessView = popup.findViewById(R.id.snChequeSuccessView);

        // A success sign image id of 0 means no image is set, and the sign is then drawn from
        // colors instead.
        if(uiCustomization.getSuccessSignImage() != 0) {

            Drawable drawable = resources.getDrawable(uiCustomization.getSuccessSignImage());
            // If the id does not yield a drawable, the view falls back to the sign drawn from
            // colors.
            if(drawable == null) {
                drawChequeSuccessView(chequeSuccessView);
            } else {
                // The flag is set before the image becomes the background, and invalidate redraws
                // the view with it.
                chequeSuccessView.setIsImageDrawableUsedAsBackground(true);
                chequeSuccessView.setBackground(drawable);
                chequeSuccessView.invalidate();
            }
        } else {
            drawChequeSuccessView(chequeSuccessView);
        }

        View lineView = popup.findViewById(R.id.snChequeScanSuccessDialogLine);
        lineView.setBackgroundColor(SNUtils.getAbsoluteColorFromResource(resources, uiCustomization.getButtonTopEdgeColor()));

        Button btn = popup.findViewById(R.id.snChequeScanSuccessBtn);

        // The touch listener fades the text while the button is pressed and returns false, so the
        // click listener still fires.
        btn.setOnTouchListener(new SNIphoneViewClickImitator());

        SNUtils.applyFontAndSizeForTextView(
                getContext(),
                uiCustomization.getButtonFont(),
                "fonts/Assistant-SemiBold.ttf",
                btn
        );

        btn.setText(btnTitle);
        btn.setTextColor(SNUtils.getAbsoluteColorFromResource(resources, uiCustomization.getButtonTextColor()));
        btn.setBackgroundColor(SNUtils.getAbsoluteColorFromResource(resources, uiCustomization.getButtonBackgroundColor()));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is only forwarded and nothing here closes the popup. It stays open
                // until dismiss is called.
                btnListener.onClick(v);
            }
        });

        // Cancelling is disabled, so back presses and outside touches leave the popup open.
        popup.setCancelable(false);

        // A BadTokenException, raised when the window token is no longer valid, is caught and
        // printed so showPopup returns normally.
        try {
            popup.show();
        } catch (WindowManager.BadTokenException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Applies the success sign colors to the cheque success view
     */
    private void drawChequeSuccessView(SNAbstractChequeSuccessView view) {
        // Both colors are taken straight from the customization, without the resource lookup used
        // for the other colors. invalidate then redraws the view.
        view.setBackgroundCircleColor(uiCustomization.getSuccessSignBackgroundColor());
        view.setSuccessSignColor(uiCustomization.getSuccessSignColor());

        view.invalidate();
    }

    /**
     * Dismisses popup window
     */
    @Override
    public void dismiss() {
        // Closes the inner popup rather than this outer dialog. popup stays null until showPopup
        // runs.
        popup.dismiss();
    }

    /**
     * Base listener for the button click, subclasses override onClick
     */
    public static class SNChequeScanSuccessDialogButtonListener {
        /**
         * The base onClick executes throw null, which throws a NullPointerException, so
         * btnListener must be a subclass that overrides it.
         */
        public void onClick(View v) {
            throw null;
        }
    }
}
