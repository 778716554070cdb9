/*
 * Shows a full-screen dialog that renders an HTML agreement fragment in a web view and, in
 * checkbox mode, lets the user agree only after the text has been seen to its end. Callers chain
 * the setters and then call play(); onCreate reads those fields on first show, so later setter
 * calls do not reach the views. onCreate wires the views and defers initData() to the show
 * callback, where the HTML is loaded and scroll and draw checks enable the checkbox. Checking the
 * box calls the listener and enables the continue button, which only dismisses.
 */
package com.valvinia.commonbankappservices.dravevex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.webview.ObservableWebView;

public class CreditLoanAgreementDialog extends Dialog {

    private FontableTextView mAgreementTitle;
    private FontableButton mAgreementContinueButton;
    private CheckBox mAgreementCheckbox;
    private ObservableWebView mLegalAgreement;
    private ImageView mCloseButton;
    private Context mContext;
    private OnAgreeListener mOnAgreeListener;
    private String mLegalAgreementData;
    private String mCheckBoxText;
    /**
     * Defaults to true; when false, onCreate hides the checkbox, continue button and title, and
     * initData() skips all scroll tracking.
     */
    private boolean isCheckBoxEnable = true;


    public CreditLoanAgreementDialog(Context context, String legalAgreement) {
        super(context, R.style.full_screen_dialog);
        mLegalAgreementData = legalAgreement;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Window features must be requested before setContentView adds content, so this order
        // cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.credit_loans_dialog_agreement_layout);

        mCloseButton = (ImageView)findViewById(R.id.close_button);
        mAgreementContinueButton = (FontableButton) findViewById(R.id.agreement_continue_button);
        mLegalAgreement = (ObservableWebView) findViewById(R.id.legal_agreement_webview);
        mAgreementCheckbox = (CheckBox) findViewById(R.id.additionl_info_checkbox_agreement);
        mAgreementTitle = (FontableTextView) findViewById(R.id.instructions_text_view);


        // Uses the text from setCheckBoxText, so that call has to come before the dialog is first
        // shown.
        setCheckBox(mCheckBoxText);
        if(isCheckBoxEnable == true) {
            mAgreementCheckbox.setVisibility(View.VISIBLE);
            mAgreementContinueButton.setVisibility(View.VISIBLE);
            mAgreementTitle.setVisibility(View.VISIBLE);
            // The checkbox stays disabled until initData() sees the end of the text, by scrolling
            // or because it all fits.
            mAgreementCheckbox.setEnabled(false);
            mAgreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        // Both branches act only when a listener is set; without one, checking the
                        // box leaves the continue button disabled and grey.
                        if(mOnAgreeListener != null) {
                            mOnAgreeListener.onAgree();
                            mAgreementContinueButton.setEnabled(true);
                            mAgreementContinueButton.setTextColor(ContextCompat.getColor(mContext,R.color.credit_loan_step_2_continue_text_color_enable_button));
                        }
                    } else {
                        if(mOnAgreeListener != null) {
                            mOnAgreeListener.onDisagree();
                            mAgreementContinueButton.setEnabled(false);
                            mAgreementContinueButton.setTextColor(ContextCompat.getColor(mContext,R.color.credit_loan_step_2_continue_text_color_disable_button));
                        }
                    }
                }
            });

            mAgreementCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a fixed accessibility announcement when the box is still locked
                    // because the end of the text has not been reached.
                    if (mAgreementCheckbox.isEnabled() == false) {
                        BankAccessabilityManager.getInstance().sendAnnouncement(mContext, "יש לקרוא את התנאים עד לסופם לפני האישור");
                    }
                }
            });
        } else {

            mAgreementCheckbox.setVisibility(View.GONE);
            mAgreementContinueButton.setVisibility(View.GONE);
            mAgreementTitle.setVisibility(View.GONE);
        }

        // The title is set in both modes, though it is hidden when the checkbox is off.
        mAgreementTitle.setText(UserSessionData.getInstance().getMutualData().getBusinessAppData().getCreditSignDealAgreementTitle());

        // The continue button starts disabled in every mode; with the checkbox off it is hidden,
        // so only the close button dismisses.
        mAgreementContinueButton.setEnabled(false);
        mAgreementContinueButton.setTextColor(ContextCompat.getColor(mContext,R.color.credit_loan_step_2_continue_text_color_disable_button));

        mAgreementContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The content description is replaced only when the whole session-data chain is non-null
        // and the close string is non-empty; otherwise the layout's own value stays.
        if (UserSessionData.getInstance().getStaticDataObject() != null &&
                UserSessionData.getInstance().getStaticDataObject().getAccessibilityData() != null &&
                UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings() != null &&
                !TextUtils.isEmpty(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                        .getAccessibilityStrings().getClose())) {

            mCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                    .getAccessibilityStrings().getClose());
        }

        // initData() waits for onShow so the web view is attached and laid out before the content
        // loads and the height checks run.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                initData();
            }
        });
    }


    private void initData() {
        WebSettings settings = mLegalAgreement.getSettings();
        // JavaScript, form-data saving and zoom are turned off, so the agreement is shown as
        // static text.
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        mLegalAgreement.setBackgroundColor(Color.TRANSPARENT);

        // LAYER_TYPE_SOFTWARE exists only from HONEYCOMB on, so older versions keep their default
        // layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mLegalAgreement.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        if(isCheckBoxEnable == true) {
            // the checkbox becomes enabled once the agreement has been scrolled to its end
            mLegalAgreement.setOnScrollChangeListener(new ObservableWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(WebView view, int l, int t, int oldl, int oldt) {
                    // getContentHeight() is in CSS pixels, so it is scaled by the screen density
                    // to compare with the scroll offset t and the measured height. For example,
                    // 1000 CSS px at density 2.5 gives 2500 px; with an 1800 px view, the end is
                    // reached when t + 1800 + 20 >= 2500, that is t >= 680.
                    int contentHeight = (int) Math.floor(mLegalAgreement.getContentHeight() * mContext.getResources().getDisplayMetrics().density);
                    int webViewHeight = mLegalAgreement.getMeasuredHeight();
                    // Each scroll restarts the session timeout, so a user reading a long agreement
                    // is not timed out.
                    Timeout.getInstance().restart(mContext);
                    if (t + webViewHeight + 20 >= contentHeight) {
                        // Nothing disables the box again, so reaching the end once is enough.
                        mAgreementCheckbox.setEnabled(true);
                    }
                }
            });

            // a text that fits entirely in the view never scrolls, so it is checked once drawn
            mLegalAgreement.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int contentHeight = (int) Math.floor(mLegalAgreement.getContentHeight() * mContext.getResources().getDisplayMetrics().density);
                    // Content height is 0 until the page is laid out, so the listener stays
                    // registered until a positive height allows one real check.
                    if (contentHeight > 0) {
                        if (mLegalAgreement.getMeasuredHeight() + 20 >= contentHeight) {
                            mAgreementCheckbox.setEnabled(true);
                        }
                        // Removed after that check so it does not run on every frame; returning
                        // true lets each draw go ahead.
                        mLegalAgreement.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }

        // The body is justified and right-to-left, and the agreement fragment is inserted as it
        // is; a null fragment becomes the text "null" through string concatenation.
        String html_begin = "<html><meta charset='UTF-8'><body style=\"text-align:justify;direction:rtl;\" >";
        String html_end = "</body></html>";
        String source = html_begin + mLegalAgreementData + html_end;
        // With a null base URL the fragment has no origin to resolve relative links against.
        mLegalAgreement.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
    }

    public static CreditLoanAgreementDialog build(Context context, String legalAgreement) {
        return new CreditLoanAgreementDialog(context, legalAgreement);
    }

    /**
     * The public chained form of the private setter; it returns this so calls can be chained
     * before play().
     */
    public CreditLoanAgreementDialog setOnAgreeListener(OnAgreeListener listener) {
        setOnAgreementListener(listener);
        return this;
    }

    private void setOnAgreementListener(OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    public CreditLoanAgreementDialog setCheckBoxText(String checkBoxText) {
        mCheckBoxText = checkBoxText;
        return this;
    }

    public CreditLoanAgreementDialog enableCheckbox(boolean enable) {
        isCheckBoxEnable = enable;
        return this;
    }

    private void setCheckBox(String checkboxText) {
        mAgreementCheckbox.setText(checkboxText);
    }

    /**
     * show() runs onCreate on first display, which reads the configuration set by the chained
     * setters.
     */
    public void play() {
        show();
    }

    /**
     * Called from the checkbox's checked-change listener, so onAgree or onDisagree fire only after
     * the box has been enabled and its state changes.
     */
    public interface OnAgreeListener {
        // agree to the legal agreement.
        void onAgree();

        // disagree to the legal agreement.
        void onDisagree();
    }

}
