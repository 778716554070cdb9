/*
 * Shows a legal agreement as right-to-left HTML in a full-screen dialog and reports the user's
 * consent through OnAgreeListener. The checkbox starts disabled. It is enabled by a scroll
 * listener, or by a one-time pre-draw check, once the end of the content is reached. Checking it
 * calls onAgree and enables the continue button; unchecking it calls onDisagree and disables the
 * button. The continue button and the close control both only dismiss the dialog. Callers create
 * the dialog with build, attach a listener and call play, and the content is loaded when the
 * dialog is shown.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.signdeal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.webview.ObservableWebView;

public class CreditDealSignAgreementDialog extends Dialog {
    /**
     * Raw HTML fragment that initData inserts, unescaped, into the body of the page it builds.
     */
    private String mLegalAgreementData;
    /**
     * Called directly on every checkbox change, so it must be set before the dialog is shown.
     */
    private OnAgreeListener mOnAgreeListener;
    private CloseActivityLayout mClose;
    private FontableButton mAgreementContinueButton;
    private ImageView mButtonSeparator;
    private LinearLayout  mButtonRootView;
    private Context mContext;
    private ObservableWebView mLegalAgreement;
    private CheckBox mAgreementCheckbox;
    private FontableTextView mAgreementTitle;

    /**
     * Receives every change of the checkbox, so onAgree and onDisagree can each be called many
     * times as the user toggles it.
     */
    public interface OnAgreeListener{
        void onAgree();
        void onDisagree();
    }
    /**
     * Uses the full_screen_dialog style. The context is kept for resources and for the display
     * density used in the scroll checks.
     */
    public CreditDealSignAgreementDialog(Context context,String legalAgreementData) {
        super(context, R.style.full_screen_dialog);
        mLegalAgreementData = legalAgreementData;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The window feature is requested before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.credit_deal_sign_dialog_agreement_layout);
        mClose = (CloseActivityLayout)findViewById(R.id.deal_detail_close_button);
        mAgreementContinueButton = (FontableButton) findViewById(R.id.credit_agreement_continue_agreement);
        mButtonSeparator = (ImageView) findViewById(R.id.button_separator);
        mButtonRootView = (LinearLayout) findViewById(R.id.deal_agree_and_decline_buttons);
        mLegalAgreement = (ObservableWebView) findViewById(R.id.legal_agreement_webview);
        mAgreementCheckbox = (CheckBox) findViewById(R.id.checkbox_agreement);
        mAgreementTitle = (FontableTextView) findViewById(R.id.instructions_text);
        // Stays disabled until initData sees the end of the content, by scrolling or because it all fits.
        mAgreementCheckbox.setEnabled(false);
        mAgreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mOnAgreeListener.onAgree();
                    mAgreementContinueButton.setEnabled(true);
                } else {
                    mOnAgreeListener.onDisagree();
                    mAgreementContinueButton.setEnabled(false);
                }
            }
        });

        mAgreementCheckbox.setText(UserSessionData.getInstance().getMutualData().getBusinessAppData().getCreditSignDealAgreementCheckboxText());
        mAgreementTitle.setText(UserSessionData.getInstance().getMutualData().getBusinessAppData().getCreditSignDealAgreementTitle());
        // Continue stays disabled until the checkbox is checked, and the checkbox itself stays
        // disabled until the end of the agreement is reached.
        mAgreementContinueButton.setEnabled(false);
        mAgreementContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mClose.setSize(24);
        mClose.setText(mContext.getResources().getString(R.string.deal_credit_sign_agreement_dialog_title));
        mClose.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Loading waits until the dialog is shown, by which point onCreate has already found every
        // view that initData uses.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initData();
            }
        });
    }

    private void initData() {
        // Saving form data, JavaScript and zoom are turned off for the agreement page, and its
        // text is read as UTF-8.
        WebSettings ws = mLegalAgreement.getSettings();
        ws.setSaveFormData(false);
        ws.setJavaScriptEnabled(false);
        ws.setSupportZoom(false);
        ws.setDefaultTextEncodingName("utf-8");
        mLegalAgreement.setBackgroundColor(Color.TRANSPARENT);
        // Layer types exist only from API 11, so this check guards the call that draws the web
        // view in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mLegalAgreement.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        }

        // the checkbox becomes available only once the agreement was scrolled to its end
        mLegalAgreement.setOnScrollChangeListener(new ObservableWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(WebView v, int l, int t, int oldl, int oldt) {
                // getContentHeight is in CSS pixels, so it is multiplied by the density to compare
                // it with the view's pixel height. Example: content of 800 at density 2 gives
                // 1600. With a 1000-pixel view and a 10-pixel margin on each side, t + 1000 + 20
                // >= 1600 enables the checkbox once t reaches 580.
                int height = (int) Math.floor(mLegalAgreement.getContentHeight()
                        * mContext.getResources().getDisplayMetrics().density);
                int marginV = 10;
                int webViewHeight = mLegalAgreement.getMeasuredHeight();
                if (t + webViewHeight + 2*marginV >= height) {
                    mAgreementCheckbox.setEnabled(true);
                }
            }
        });

        // content that fits entirely in the view never scrolls, so check it once it is drawn
        mLegalAgreement.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = (int) Math.floor(mLegalAgreement.getContentHeight()
                        * mContext.getResources().getDisplayMetrics().density);
                // A height of 0 means the page is not laid out yet, so the listener stays
                // registered and tries again on the next draw. Once a height is known, it is
                // checked once and the listener is removed. Returning true lets every draw go
                // ahead.
                if (height > 0) {
                    // Uses the same two 10-pixel margins as the scroll check, so both paths enable
                    // the checkbox at the same point.
                    if (mLegalAgreement.getMeasuredHeight() + 2 * 10 >= height) {
                        mAgreementCheckbox.setEnabled(true);
                    }
                    mLegalAgreement.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });

        // The agreement is placed as markup inside a justified, right-to-left body and loaded with
        // null base and history URLs.
        String html = "<html><meta charset='UTF-8'><body style=\"text-align:justify;direction:rtl;\" >"
                +mLegalAgreementData+
                "</body></html>";
        mLegalAgreement.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Static factory that begins the chained build, setOnAgreeListener, play sequence.
     */
    public static CreditDealSignAgreementDialog build(Context context,String legalAgreementData) {
        return new CreditDealSignAgreementDialog(context,legalAgreementData);
    }

    /**
     * Returns this so the call can be chained after build.
     */
    public CreditDealSignAgreementDialog setOnAgreeListener(OnAgreeListener onAgreeListener) {
        setOnAgreementListener(onAgreeListener);
        return this;
    }

    public void setOnAgreementListener(OnAgreeListener onAgreeListener) {
        mOnAgreeListener = onAgreeListener;
    }

    /**
     * Only shows the dialog; onCreate and then the show listener build the views and load the
     * content.
     */
    public void play() {
        show();
    }
}
