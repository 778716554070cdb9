/*
 * Builds and shows a full-screen translucent dialog that reports a failed cheque scan, with a
 * title, a message and one or two buttons. show creates a separate inner Dialog in popup, inflates
 * the layout, styles its views from uiCustomization and then shows it. setUiCustomization must be
 * called before show, because show reads uiCustomization without a null check. A click on either
 * button goes to btnListener, if one is set, and then dismisses the popup.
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

public class SNChequeScanFailDualButtonPopup extends Dialog {

    /**
     * Log tag
     */
    private final static String TAG = SNChequeScanFailDualButtonPopup.class.getName();

    /**
     * Weak reference to context
     */
    private WeakReference<Context> context;

    /**
     * Modal dialog window for scan errors message
     */
    private Dialog popup;

    /**
     * Main and optional buttons listener
     */
    public SNChequeScanFailDialogButtonListener btnListener;

    /**
     * Popup modal window layout
     */
    @LayoutRes
    private int layoutRes;

    public void setUiCustomization(SNChequePopupUICustomization uiCustomization) {

        // A null argument is replaced with a default customization object, so show never reads a
        // null after this call.
        if (uiCustomization == null) {
            this.uiCustomization = new SNChequePopupUICustomization();
        } else {
            this.uiCustomization = uiCustomization;
        }
    }

    /**
     * UI customization applied to the cheque scan-fail dialog views
     */
    private SNChequePopupUICustomization uiCustomization;

    /**
     * The context is kept in a WeakReference for show, and the layout is fixed to the dual-button
     * resource.
     */
    public SNChequeScanFailDualButtonPopup(Context context) {
        super(context);
        this.context = new WeakReference<>(context);
        this.layoutRes = R.layout.sn_cheque_scan_fail_popup_dual_button;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(String title, String message, String mainButtonTitle, String secondaryButtonTitle) {

        // The referenced context must still be reachable here. Each call creates a new inner
        // dialog with a translucent full-screen theme and replaces the one held in popup.
        popup = new Dialog(context.get(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Resources resources = context.get().getResources();

        popup.setContentView(layoutRes);
        if (popup.getWindow() != null) {
            // A transparent window background leaves only the layout's rounded card visible. The
            // window attributes are changed only when a window exists.
            popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView titleTV = popup.findViewById(R.id.snChequeScanAlertDialogTitleTextView);

        // Every customization color in this method passes through
        // SNUtils.getAbsoluteColorFromResource before it is applied.
        titleTV.setTextColor(SNUtils.getAbsoluteColorFromResource(
                popup.getContext().getResources(), uiCustomization.getTitleTextColor()));
        titleTV.setText(title);

        // An asset font path is passed together with the customization font. The title, message
        // and buttons each get their own asset path.
        SNUtils.applyFontAndSizeForTextView(
                getContext(),
                uiCustomization.getTitleFont(),
                "fonts/Assistant-Bold.ttf",
                titleTV
        );

        TextView messageTV = popup.findViewById(R.id.snChequeScanAlertDialogMessageTextView);
        messageTV.setTextColor(SNUtils.getAbsoluteColorFromResource(
                popup.getContext().getResources(), uiCustomization.getMessageTextColor()));

        SNUtils.applyFontAndSizeForTextView(
                getContext(),
                uiCustomization.getMessageFont(),
                "fonts/Assistant-Regular.ttf",
                messageTV
        );

        messageTV.setText(message);
        ConstraintLayout constraintLayout = popup.findViewById(R.id.snChequeFailDialogCL);
        constraintLayout.setBackground(SNUtils.newDrawableWithBackgroundAndRadius(
                SNUtils.getAbsoluteColorFromResource(popup.getContext().getResources(),
                        uiCustomization.getBackgroundColor()
                ),
                uiCustomization.getCornerRadius()
        ));

        // setClipToOutline exists only from API 21, where it clips the card's children to the
        // rounded outline of its background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            constraintLayout.setClipToOutline(true);
        }

        // The button text and background colors are resolved once and shared by the main and the
        // secondary button.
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

        mainButton.setText(mainButtonTitle);
        // The touch listener fades the text while the button is pressed and returns false, so the
        // click listener below still receives the click.
        mainButton.setOnTouchListener(new SNIphoneViewClickImitator());
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnListener != null) {
                    btnListener.onMainButtonClick(view);
                }
                // The popup closes after every main-button click, even when no listener is set.
                popup.dismiss();
            }
        });

        final View topEdgeView = popup.findViewById(R.id.snChequeScanFailDialogLineTop);
        final View bottomEdgeView = popup.findViewById(R.id.snChequeScanFailDialogLineBottom);

        // One edge color paints both separator lines. It is resolved with the resources of the
        // passed context.
        final @ColorInt int edgeColor = SNUtils.getAbsoluteColorFromResource(
                resources,
                uiCustomization.getButtonTopEdgeColor()
        );

        topEdgeView.setBackgroundColor(edgeColor);
        bottomEdgeView.setBackgroundColor(edgeColor);

        Button secondaryButton = popup.findViewById(R.id.snChequeScanAlertDialogBtnSecondary);
        // An empty secondary title selects the single-button look by hiding the secondary button
        // and the bottom line. The title must not be null, because isEmpty is called on it.
        if (secondaryButtonTitle.isEmpty()) {
            bottomEdgeView.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);

        } else {
            mainButton.setBackground(resources.getDrawable(R.drawable.sn_cheque_dialog_rect_button));
            mainButton.setBackgroundColor(backgroundColor);

            SNUtils.applyFontAndSizeForTextView(getContext(), uiCustomization.getButtonFont(), "fonts/Assistant-SemiBold.ttf", secondaryButton);
            secondaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setText(secondaryButtonTitle);
            secondaryButton.setTextColor(textColor);
            secondaryButton.setBackgroundColor(backgroundColor);
            secondaryButton.setOnTouchListener(new SNIphoneViewClickImitator());
            // The secondary button reports through onOptionalButtonClick and likewise always
            // dismisses the popup.
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnListener != null) {
                        btnListener.onOptionalButtonClick(v);
                    }
                    popup.dismiss();
                }
            });
        }

        // With cancelling disabled, back presses and outside touches do not close the popup, so
        // only the buttons do.
        popup.setCancelable(false);

        // BadTokenException is thrown when the window token is no longer valid. It is caught and
        // printed, so show returns normally.
        try {
            popup.show();
        } catch (WindowManager.BadTokenException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Interface which receives main and optional buttons clicks
     */
    public interface SNChequeScanFailDialogButtonListener {
        /**
         * Receives the clicked main button view before the popup is dismissed.
         */
        void onMainButtonClick(View v);
        /**
         * Receives the clicked secondary button view before the popup is dismissed. It can only be
         * called when a non-empty secondary title was given.
         */
        void onOptionalButtonClick(View v);
    }
}
