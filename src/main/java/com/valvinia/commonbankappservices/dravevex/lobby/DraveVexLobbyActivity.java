/*
 * Shows a lobby of immediate-credit products. On creation it hides the header, the bullet texts
 * and the FYI box, shows the loading dialog and asks the loans API for product router data. A
 * reply with approval indication "1" and a product list fills the header and hands the list to
 * DraveVexProductAdapter. If the adapter keeps no product, or the reply fails or lacks approval,
 * an alert opens and dismissing it finishes the activity. getMyAddressString and the inner
 * CustomTypefaceSpan colour the four bulleted header rows and set their font.
 */
package com.valvinia.commonbankappservices.dravevex.lobby;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.dravevex.ImmediateCreditProductList;
import com.valvinia.mobile.bl.entities.dravevex.LoansRouteProduct;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;

import retrofit.client.Response;

public class DraveVexLobbyActivity extends BranotecActivity {


    private DraveVexProductAdapter mAdapter;
    private ImageView mCloseLobbyButton;
    private FontableTextView mLobbyHeader;
    private FontableTextView mHeaderTexts;
    private View mFyiView;
    private RecyclerView mProductList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_loans_lobby_layout);
        // initViews must run before loadProducts, because the callbacks write into the view fields
        // it looks up.
        initViews();
        loadProducts();
    }

    private void initViews() {
        mProductList = (RecyclerView) findViewById(R.id.products_list);
        mCloseLobbyButton = (ImageView) findViewById(R.id.close_image);
        mLobbyHeader = (FontableTextView) findViewById(R.id.header_text);
        mFyiView = findViewById(R.id.fyi_view_loan_credit_agreement);
        mHeaderTexts = (FontableTextView) findViewById(R.id.lobby_header_text);
        //hide views
        mLobbyHeader.setVisibility(View.GONE);
        mHeaderTexts.setVisibility(View.GONE);
        mFyiView.setVisibility(View.GONE);


    }

    private void loadProducts() {
        // Every callback path hides the loader before opening a dialog or building the list.
        setPreLoaderVisiblity(true);
        getInvocationApi().getLoans().getCreditProductsRouterData(new DefaultRestCallback<LoansRouteProduct>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(LoansRouteProduct data, Response response) {
                setPreLoaderVisiblity(false);
                // The adapter's constructor loops over the list, so a null list must not reach
                // initProducts. When either check fails the user gets the no-protocol message and
                // the activity closes on dismissal.
                if((data.getImmediateCreditApprovalIndication().equals("1"))&&(data.getImmediateCreditProductList()!= null)) {
                    initViewsWithData();
                    initProducts(data.getImmediateCreditProductList());
                } else {
                    DraveVexLobbyActivity.this.getErrorManager().openAlertDialog(context, getResources().getString(R.string.credit_loan_lobby_error_message_for_users_without_protocol), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });

                }
            }

            @Override
            public void onPostFailure(BranotecException e) {
                super.onPostFailure(e);
                setPreLoaderVisiblity(false);
                // The failure text comes from the exception, and dismissal finishes the activity
                // as on the no-protocol path.
                DraveVexLobbyActivity.this.getErrorManager().openAlertDialog(context, e.getMessage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(LoansRouteProduct data, Response response, BranotecException warning) {
                super.onWarning(data, response, warning);
                // A warning still carries data, so the screen is built through the success path
                // first. The warning alert opens afterwards with no dismiss listener, so closing
                // it leaves the lobby open.
                onPostSuccess(data, response);
                DraveVexLobbyActivity.this.getErrorManager().openAlertDialog(context, warning.getMessage());
            }
        });
    }

    private void initViewsWithData() {
        //initView
        mLobbyHeader.setText(getResources().getString(R.string.credit_loan_title));
        mCloseLobbyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        mCloseLobbyButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        // Bullet and row text are joined with underscores, four pairs in all, so
        // getMyAddressString can split them back and compute each part's offsets. No resource
        // string may contain an underscore, or the split yields more parts and the spans land on
        // the wrong characters.
        mHeaderTexts.setText(getMyAddressString(String.format("%s_%s_%s_%s_%s_%s_%s_%s",
                getResources().getString(R.string.bullet),
                getResources().getString(R.string.credit_loan_lobby_header_text_row_1),
                getResources().getString(R.string.bullet),
                getResources().getString(R.string.credit_loan_lobby_header_text_row_2),
                getResources().getString(R.string.bullet),
                getResources().getString(R.string.credit_loan_lobby_header_text_row_3),
                getResources().getString(R.string.bullet),
                getResources().getString(R.string.credit_loan_lobby_header_text_row_4)
        )));

    }


    /**
     * initProducts made the box visible just before calling this, so the else branch hides it
     * again when session data has no FYI text. Otherwise the box starts collapsed: inner content
     * and open image hidden, close image shown, tag "0".
     */
    private void setFyi() {

        //1. show the FYI box only when there is FYI text
        if (UserSessionData.getInstance().getStaticDataObject() != null &&
                UserSessionData.getInstance().getStaticDataObject().getMutualData() != null &&
                UserSessionData.getInstance().getStaticDataObject().getMutualData().getDraveVex() != null &&
                !TextUtils.isEmpty(UserSessionData.getInstance().getStaticDataObject().getMutualData().getDraveVex().getCreditLobbyFyiText())) {
            //2. gui settings
            mFyiView.setVisibility(View.VISIBLE);
            mFyiView.findViewById(R.id.FYI_expandingInsideBox).setVisibility(View.GONE);
            mFyiView.findViewById(R.id.fyi_box_open_image).setVisibility(View.GONE);
            mFyiView.findViewById(R.id.FYI_Layout).setVisibility(View.VISIBLE);
            mFyiView.findViewById(R.id.fyi_box_close_image).setVisibility(View.VISIBLE);
            mFyiView.findViewById(R.id.fyi_title).setVisibility(View.VISIBLE);
            mFyiView.setTag("0");
            mFyiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag holds the box state. "0" expands the box and announces the FYI text
                    // to accessibility services; anything else collapses it. Each branch writes
                    // the opposite tag, so the next tap reverses it.
                    if (mFyiView.getTag().equals("0")) {
                        //Open
                        mFyiView.findViewById(R.id.FYI_expandingInsideBox).setVisibility(View.VISIBLE);
                        mFyiView.findViewById(R.id.fyi_box_open_image).setVisibility(View.VISIBLE);
                        mFyiView.findViewById(R.id.fyi_box_close_image).setVisibility(View.GONE);
                        mFyiView.setTag("1");
                        BankAccessabilityManager.getInstance().sendAnnouncement(DraveVexLobbyActivity.this, UserSessionData.getInstance().getStaticDataObject().getMutualData().getDraveVex().getCreditLobbyFyiText());
                    } else {
                        //Close
                        mFyiView.findViewById(R.id.FYI_expandingInsideBox).setVisibility(View.GONE);
                        mFyiView.findViewById(R.id.fyi_box_open_image).setVisibility(View.GONE);
                        mFyiView.findViewById(R.id.fyi_box_close_image).setVisibility(View.VISIBLE);
                        mFyiView.setTag("0");
                    }
                }
            });

            FontableTextView fyiContent = (FontableTextView) mFyiView.findViewById(R.id.FYI_txtFyiContent);
            fyiContent.setText(UserSessionData.getInstance().getStaticDataObject().getMutualData().getDraveVex().getCreditLobbyFyiText());

        } else {
            mFyiView.setVisibility(View.GONE);
        }


    }

    /** init the products recycler view with the adapter
     *
     */
    private void initProducts(ArrayList<ImmediateCreditProductList> productList) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mProductList.setLayoutManager(layoutManager);
        // The adapter filters the list in its constructor, so emptiness is checked on the adapter
        // rather than on productList. A non-empty server list whose products all fail the filter
        // still counts as empty and ends in the 447 dialog.
        mAdapter = new DraveVexProductAdapter(this, productList);
        if (mAdapter.isListEmpty()) {
            getErrorManager().openAlertDialog(this, getErrorManager().getErrorMessage(Integer.valueOf(447)), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });//447
        } else {
            //Open all the other views in case that we have data
            mLobbyHeader.setVisibility(View.VISIBLE);
            mHeaderTexts.setVisibility(View.VISIBLE);
            // The FYI box is shown here and setFyi may hide it again, so session text decides it
            // only once products exist.
            mFyiView.setVisibility(View.VISIBLE);
            setFyi();
        }
        // The adapter is attached even when empty, so the list shows no rows behind the error
        // dialog.
        mProductList.setAdapter(mAdapter);
    }


    /**
     * Shows or dismisses the loading dialog only when its state differs, so repeated calls do
     * nothing extra. A null dialog is skipped, and any exception is caught and ignored.
     */
    public void setPreLoaderVisiblity(boolean flag) {
        try {
            if (getRedLoadingDialog() != null) {
                if (flag) {
                    if (!getRedLoadingDialog().isShowing()) {
                        getRedLoadingDialog().show();
                    }
                } else {
                    if (getRedLoadingDialog().isShowing()) {
                        getRedLoadingDialog().dismiss();
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Takes the underscore-joined string from initViewsWithData, which must split into at least
     * eight parts. Replacing each underscore with a space keeps every character index, so offsets
     * computed from the split parts map onto the displayed text. Each text range starts one
     * character early to take in the space before it. Each bullet range stops before the space
     * that follows it.
     */
    public SpannableStringBuilder getMyAddressString(String stringToSpanned) {
        String[] stringWithoutLineJumps = stringToSpanned.split("_");

        stringToSpanned = stringToSpanned.replace("_", " ");


        SpannableStringBuilder stringToSet = new SpannableStringBuilder(stringToSpanned);
        // Each range gets its own span object, because setSpan on an object already attached to
        // the text moves it instead of adding a second copy.
        ForegroundColorSpan firstStringColor = new ForegroundColorSpan(getResources().getColor(R.color.black_default_new_design));
        ForegroundColorSpan secondStringColor = new ForegroundColorSpan(getResources().getColor(R.color.black_default_new_design));
        ForegroundColorSpan thirdStringColor = new ForegroundColorSpan(getResources().getColor(R.color.black_default_new_design));
        ForegroundColorSpan forthStringColor = new ForegroundColorSpan(getResources().getColor(R.color.black_default_new_design));
        ForegroundColorSpan firstBulletColor = new ForegroundColorSpan(Color.parseColor("#b62522"));
        ForegroundColorSpan secondBulletColor = new ForegroundColorSpan(Color.parseColor("#b62522"));
        ForegroundColorSpan thirdBulletColor = new ForegroundColorSpan(Color.parseColor("#b62522"));
        ForegroundColorSpan forthBulletColor = new ForegroundColorSpan(Color.parseColor("#b62522"));
        Typeface myArialTypeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/ARIAL.TTF");
        Typeface myBranotecTypeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/branotecBitLight.ttf");

        // each text starts right after its bullet, with the separating space included in its span
        int endFirstBullet = 0 + stringWithoutLineJumps[0].length();
        int startFirstString = endFirstBullet;
        // Example with a one-character bullet and first row "abc": the text reads "• abc • …".
        // endFirstBullet = 1, and the first text span covers [1, 5) = " abc". startSecondBullet =
        // 5 + 1 = 6 skips the space at index 5 and lands on the second bullet.
        int endFirstString = startFirstString + stringWithoutLineJumps[1].length() + 1;
        int startSecondBullet = endFirstString + 1;
        int endSecondBullet = startSecondBullet + stringWithoutLineJumps[2].length();
        int startSecondString = endSecondBullet;
        int endSecondString = startSecondString + stringWithoutLineJumps[3].length() + 1;
        int startThirdBullet = endSecondString + 1;
        int endThirdBullet = startThirdBullet + stringWithoutLineJumps[4].length();
        int startThirdString = endThirdBullet;
        int endThirdString = startThirdString + stringWithoutLineJumps[5].length() + 1;
        int startForthBullet = endThirdString + 1;
        int endForthBullet = startForthBullet + stringWithoutLineJumps[6].length();
        int startForthString = endForthBullet;
        int endForthString = startForthString + stringWithoutLineJumps[7].length() + 1;

        // SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at either edge of a range take the
        // same style.
        stringToSet.setSpan(firstStringColor, 0 + startFirstString, endFirstString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(secondStringColor, startSecondString, endSecondString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(thirdStringColor, startThirdString, endThirdString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(forthStringColor, startForthString, endForthString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), 0 + startFirstString, endFirstString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), startSecondString, endSecondString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), startThirdString, endThirdString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), startForthString, endForthString, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // End offsets are exclusive and each text range begins where its bullet ends, so bullet
        // and text ranges never overlap. Bullets use a fixed hex colour; rows use a colour from
        // resources.
        stringToSet.setSpan(firstBulletColor, 0, endFirstBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(secondBulletColor, startSecondBullet, endSecondBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(thirdBulletColor, startThirdBullet, endThirdBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(forthBulletColor, startForthBullet, endForthBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), 0, endFirstBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), startSecondBullet, endSecondBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), startThirdBullet, endThirdBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringToSet.setSpan(new CustomTypefaceSpan("", myBranotecTypeFace), startForthBullet, endForthBullet, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return stringToSet;
    }

    /**
     * TypefaceSpan whose family name is never used. Both overrides apply the stored Typeface, so
     * measuring and drawing use the same font and the measured width matches what is painted.
     */
    public class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTyepFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTyepFace(paint, newType);
        }

        /**
         * Keeps a bold look the new face lacks: fake holds the style bits the old face had and tf
         * lacks. Old BOLD (1) with tf NORMAL (0) gives fake = 1, turning on fake bold. Old
         * BOLD_ITALIC (3) with tf BOLD (1) gives fake = 2, so nothing changes and the italic bit
         * is not simulated. A paint with no typeface counts as style 0.
         */
        private void applyCustomTyepFace(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            int oldStyle;
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }


            paint.setTypeface(tf);
        }
    }

}
