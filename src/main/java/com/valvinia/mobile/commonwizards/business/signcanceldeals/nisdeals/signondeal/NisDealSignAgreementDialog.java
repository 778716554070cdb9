/*
 * Shows a full-screen agreement dialog that loads an HTML agreement into a web view, with three
 * attention texts, and reports the user's choice. A caller builds it with build, chains
 * setOnAgreeListener, optionally calls setAgreeButtonStretched, and then calls play or show. The
 * continue button dismisses the dialog and calls onAgree. The decline button and the close control
 * each dismiss the dialog and call onDisagree. The web view is loaded from the show listener
 * rather than in onCreate, so the content is set once the window is on screen.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.webview.ObservableWebView;

public class NisDealSignAgreementDialog extends Dialog {

    private String mLegalAgreementData;
    private FontableButton mAgreementContinueButton;
    private FontableButton mAgreementDeclineButton;
    private String mAttentionOne;
    private String mAttentionTwo;
    private String mAttentionThree;
    private ObservableWebView mLegalAgreement;
    private CloseActivityLayout mClose;

    private FontableTextView mAttentionOneTextView;
    private FontableTextView mAttentionTwoTextView;
    private FontableTextView mAttentionThreeTextView;

    private OnAgreeListener mOnAgreeListener;
    private Context mContext;

    /**
     * Read only in show, so it must be set before show or play to take effect.
     */
    private boolean mIsAgreeButtonStretched;

    public interface OnAgreeListener {
        void onAgree();
        void onDisagree();
    }

    /**
     * The three attention strings go straight into TextViews in onCreate; the web data is loaded
     * later, when the dialog is shown.
     */
    public NisDealSignAgreementDialog(Context context, String webViewData, String attentionOne, String attentionTwo, String attentionThree) {
        super(context, R.style.full_screen_dialog);
        mLegalAgreementData = webViewData;
        mAttentionOne = attentionOne;
        mAttentionTwo = attentionTwo;
        mAttentionThree = attentionThree;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nis_deal_sign_dialog_agreement_layout);

        mClose = (CloseActivityLayout) findViewById(R.id.deal_detail_close_button);
        mAgreementContinueButton = (FontableButton) findViewById(R.id.nis_agreement_continue_agreement);
        mAgreementDeclineButton = (FontableButton) findViewById(R.id.nis_agreement_decline);
        mLegalAgreement = (ObservableWebView) findViewById(R.id.legal_agreement_webview);
        mAttentionOneTextView = (FontableTextView) findViewById(R.id.attention_text_one);
        mAttentionTwoTextView = (FontableTextView) findViewById(R.id.attention_text_two);
        mAttentionThreeTextView = (FontableTextView) findViewById(R.id.attention_text_three);

        // Starts hidden but keeps its space; show() then picks between keeping and freeing that
        // space.
        mAgreementDeclineButton.setVisibility(View.INVISIBLE);

        mAttentionOneTextView.setText(mAttentionOne);
        mAttentionTwoTextView.setText(mAttentionTwo);
        mAttentionThreeTextView.setText(mAttentionThree);

        mAgreementContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler dismisses first and then notifies the listener, so a listener may
                // safely open another dialog. With no listener set, a click only closes the
                // dialog.
                dismiss();

                if (mOnAgreeListener != null) {
                    mOnAgreeListener.onAgree();
                }
            }
        });

        mAgreementDeclineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (mOnAgreeListener != null) {
                    mOnAgreeListener.onDisagree();
                }
            }
        });

        mClose.setSize(24);
        mClose.setText(mContext.getResources().getString(R.string.deals_for_signature_nis_branch_approve));
        mClose.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (mOnAgreeListener != null) {
                    mOnAgreeListener.onDisagree();
                }
            }
        });

        // Runs on every show, so reshowing the same instance loads the web view again.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initData();
            }
        });
    }

    private void initData() {
        ViewUtils.initWebView(mLegalAgreement, mLegalAgreementData);
    }

    public static NisDealSignAgreementDialog build(Context context, String webViewData, String attentionOne, String attentionTwo, String attentionThree) {
        return new NisDealSignAgreementDialog(context, webViewData, attentionOne, attentionTwo, attentionThree);
    }

    /**
     * Returns this so calls can be chained, as in build(...).setOnAgreeListener(listener).play().
     */
    public NisDealSignAgreementDialog setOnAgreeListener(OnAgreeListener listener) {
        setOnAgreementListener(listener);
        return this;
    }

    private void setOnAgreementListener(OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    public void play() {
        show();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the decline button exists only after
        // this call. Setting its visibility before it would fail on a fresh dialog.
        super.show();

        // GONE removes the button from the layout; INVISIBLE hides it but keeps its space.
        mAgreementDeclineButton.setVisibility(mIsAgreeButtonStretched ? View.GONE : View.INVISIBLE);
    }

    public void setAgreeButtonStretched(boolean isStretchedButton) {
        mIsAgreeButtonStretched = isStretchedButton;
    }

}
