/*
 * Builds and shows a full-screen translucent dialog that reports a failed cheque scan, with a
 * title, a message and one button. show creates a separate inner Dialog in popup, inflates the
 * single-button layout, styles its views from uiCustomization and shows it. setUiCustomization
 * must be called before show, because show reads uiCustomization directly. setOnClickListener may
 * be called at any time before the button is clicked to receive that click.
 */
package fenvotor.control.views.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

import fenvotor.control.models.uicustomization.SNChequePopupUICustomization;
import fenvotor.control.views.buttons.SNIphoneViewClickImitator;
import fenvotor.ocr.common.SNUtils;
import fenvotor.scanovateimaging.R;

public class SNChequeScanFailSingleButtonPopup extends Dialog {

    /**
     * Log tag
     */
    private final static String TAG = SNChequeScanFailSingleButtonPopup.class.getName();

    /**
     * WeakReference to context
     */
    private WeakReference<Context> context;

    /**
     * Modal window for scan errors messages
     */
    private Dialog popup;

    /**
     * Main button click listener
     */
    private View.OnClickListener onClickListener;

    /**
     * UI customization applied to the cheque scan-fail popup views
     */
    private SNChequePopupUICustomization uiCustomization;

    /**
     * Popup modal window layout
     */
    @LayoutRes
    private int layoutRes;

    /**
     * Sets uiCustomization to cheque scan-fail popup
     * @param uiCustomization uiCustomization object
     */
    public void setUiCustomization(SNChequePopupUICustomization uiCustomization) {

        // A null argument is replaced with a default customization object, so a later show has
        // values to read.
        if (uiCustomization == null) {
            this.uiCustomization = new SNChequePopupUICustomization();
        } else {
            this.uiCustomization = uiCustomization;
        }
    }

    /**
     * Constructor with context
     * @param context a context object
     */
    public SNChequeScanFailSingleButtonPopup(Context context) {
        // The context is kept in a WeakReference for show, and the layout is fixed to the
        // single-button resource.
        super(context);
        this.context = new WeakReference<>(context);
        this.layoutRes = R.layout.sn_cheque_scan_fail_popup_single_button;
    }

    /**
     * Shows popup with information for user if cheque wasn't scanned due to some reason
     * @param title  popup title
     * @param message  popup message
     * @param btnTitle title of the actual button
     */

    @SuppressLint("ClickableViewAccessibility")
    public void show(String title, String message, String btnTitle) {

        // The referenced context must still be reachable. A new inner dialog is created on every
        // show call and replaces the one held in popup.
        popup = new Dialog(context.get(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Resources resources = context.get().getResources();

        popup.setContentView(layoutRes);
        // The transparent window background leaves only the rounded card visible. The animation
        // style is set only when a window exists.
        if (popup.getWindow() != null) {
            popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView titleTV = popup.findViewById(R.id.snChequeScanAlertDialogTitleTextView);

        // Each customization color passes through SNUtils.getAbsoluteColorFromResource before it
        // is applied.
        titleTV.setTextColor(SNUtils.getAbsoluteColorFromResource(
                popup.getContext().getResources(),
                uiCustomization.getTitleTextColor()
        ));

        titleTV.setText(title);

        // The asset font path is passed together with the customization font, and the title uses
        // the bold asset.
        SNUtils.applyFontAndSizeForTextView(
                getContext(),
                uiCustomization.getTitleFont(),
                "fonts/Assistant-Bold.ttf",
                titleTV
        );

        TextView messageTV = popup.findViewById(R.id.snChequeScanAlertDialogMessageTextView);

        messageTV.setTextColor(SNUtils.getAbsoluteColorFromResource(
                popup.getContext().getResources(),
                uiCustomization.getMessageTextColor()
        ));

        SNUtils.applyFontAndSizeForTextView(
                getContext(),
                uiCustomization.getMessageFont(),
                "fonts/Assistant-Regular.ttf",
                messageTV
        );

        messageTV.setText(message);

        ConstraintLayout constraintLayout = popup.findViewById(R.id.snChequeFailDialogCL);
        // The card background combines the customization background color with its corner radius.
        constraintLayout.setBackground(SNUtils.newDrawableWithBackgroundAndRadius(
                SNUtils.getAbsoluteColorFromResource(
                        popup.getContext().getResources(),
                        uiCustomization.getBackgroundColor()
                ),
                uiCustomization.getCornerRadius())
        );

        // From API 21, clipping to the outline keeps the children inside the card's rounded
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            constraintLayout.setClipToOutline(true);
        }

        final @ColorInt int textColor = SNUtils.getAbsoluteColorFromResource(
                popup.getContext().getResources(),
                uiCustomization.getButtonTextColor()
        );

        final @ColorInt int backgroundColor = SNUtils.getAbsoluteColorFromResource(
                popup.getContext().getResources(),
                uiCustomization.getButtonBackgroundColor()
        );

        final Button mainButton = popup.findViewById(R.id.snChequeScanAlertDialogBtnMain);
        mainButton.setTextColor(textColor);
        mainButton.setBackgroundColor(backgroundColor);

        SNUtils.applyFontAndSizeForTextView(
                getContext(),
                uiCustomization.getButtonFont(),
                "fonts/Assistant-SemiBold.ttf",
                mainButton
        );

        mainButton.setText(btnTitle);

        // The touch listener only fades the text while the button is pressed and returns false, so
        // the click still reaches the click listener.
        mainButton.setOnTouchListener(new SNIphoneViewClickImitator());
        // The listener field is read at click time, so a listener set after show is still used.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                // The popup closes on every click, whether or not a listener was set.
                popup.dismiss();
            }
        });

        final View topEdgeView = popup.findViewById(R.id.snChequeScanFailDialogLineTop);

        // The top separator line uses the edge color, which is resolved with the resources of the
        // passed context.
        final @ColorInt int edgeColor = SNUtils.getAbsoluteColorFromResource(
                resources,
                uiCustomization.getButtonTopEdgeColor()
        );

        topEdgeView.setBackgroundColor(edgeColor);

        // Cancelling is disabled, so back presses and outside touches leave the popup open and
        // only the button closes it.
        popup.setCancelable(false);

        // A BadTokenException, raised when the window token is no longer valid, is caught and
        // printed so show returns normally.
        try {
            popup.show();
        } catch (WindowManager.BadTokenException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets OnClickListener to actual button
     *
     * @param onClickListener object that extends OnClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The button's click handler reads this on each click. Passing null turns the click into a
        // plain dismiss.
        this.onClickListener = onClickListener;
    }
}
