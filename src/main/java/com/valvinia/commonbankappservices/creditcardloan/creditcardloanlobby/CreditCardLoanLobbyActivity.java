/*
 * Loads and shows the credit card loan lobby: on each resume it wires its views, fetches the
 * balance and credit limit and then, whatever that returns, fetches the credit product list. The
 * product answer is converted into an InstantCreditNituv held in mData. initFieldsData then fills
 * the amounts and title, picks the personal or business fragment from the first product's code,
 * and fills an expandable notice box with the server's messages. The red loading dialog is shown
 * for the whole chain and hidden when the product call ends; a back press on it, or dismissing a
 * failure alert, closes the screen.
 */
package com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.dravevex.ImmediateCreditProductList;
import com.valvinia.mobile.bl.entities.dravevex.LoansRouteProduct;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.InstantCreditNituv;
import com.branotec.entities.transaction.movilut.InstantCreditNituvProduct;

import java.util.ArrayList;

import retrofit.client.Response;

public class CreditCardLoanLobbyActivity extends BranotecActivity implements View.OnClickListener {
    private FontableTextView tvMainTile;
    private FrameLayout flFragContainer;
    /**
     * Set only when the product call succeeds or warns; initFieldsData and getKodMutzarAshrai read
     * it.
     */
    private InstantCreditNituv mData;

    private FontableTextView tvSorplus;
    private FontableTextView tvFrame;
    private String fyiAccessibilityStr;

    /**
     * Tracks whether the notice box is expanded; initFieldsData resets it to collapsed, and each
     * tap on the notice layout flips it.
     */
    private boolean isFYILayoutOpen = false;
    private View ccList_fyiLayout;
    private RelativeLayout FYI_expandingInsideBox;

    /**
     * Compared with the first product's code: PRIVATE_USER_KEY_1 selects the personal fragment,
     * and the two small business keys switch the title.
     */
    private static final String PRIVATE_USER_KEY_1 = "11010";
    private static final String PRIVATE_USER_KEY_2 = "21030";
    private static final String SMALL_BUISNESS_USER_KEY_1 = "21010";
    private static final String SMALL_BUISNESS_USER_KEY_2 = "21020";
    private Fragment fragToDisplay = null;

    public static boolean getIsCredditLobbyEnabled(){
        return true;
    }

    public static boolean getIsCredditSpinner() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator.addActivityToStack(this);
        setContentView(R.layout.wzd_credit_card_lobby_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the views are wired again, both server calls repeat, and the
        // fragment is replaced each time the screen returns to the front.
        fetchViews();
        requestDataFromServer();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.iv_ccl_close) {
            finish();
        }
    }


    public void initFieldsData() {
        try {
            tvMainTile.setText(getString(R.string.ccl_wzr_title_private));
            // The title defaults to the private text and switches only for 21010 or 21020. The
            // fragment choice below uses a separate test, so code 21030 keeps the private title
            // but, not being 11010, gets the business fragment, as does an empty code.
            if(getKodMutzarAshrai().equals(SMALL_BUISNESS_USER_KEY_1) || getKodMutzarAshrai().equals(SMALL_BUISNESS_USER_KEY_2)){
                tvMainTile.setText(getString(R.string.ccl_wzr_title_buisnees));
            }
            tvFrame.setText(mData.getSachMisgarotOsh());
            tvSorplus.setText(mData.getYitraAdkanit());

            if(getKodMutzarAshrai().equals(PRIVATE_USER_KEY_1)){
                fragToDisplay = CreditCardLoanPersonalFrag.newInstance(mData);
            }else{
                fragToDisplay = CreditCardLoanBuisnessFrag.newInstance(mData);
            }

            // replace() swaps out any fragment left from an earlier resume instead of stacking a
            // new one on top.
            getSupportFragmentManager().beginTransaction().replace(flFragContainer.getId(), fragToDisplay).commit();

            if (mData.getCommentsList() != null && !mData.getCommentsList().isEmpty()) {
                String allComments = "";
                // Each comment is trimmed and ended with a newline, e.g. " A " and "B" give
                // "A\nB\n"; the same text is kept for the accessibility announcement.
                for (Comment comment : mData.getCommentsList()) {
                    allComments += comment.getText().trim() + "\n";
                }


                final RelativeLayout FYI_Layout = (RelativeLayout) ccList_fyiLayout.findViewById(R.id.FYI_Layout);
                final FontableTextView FYI_txtFyiContent = (FontableTextView) ccList_fyiLayout.findViewById(R.id.FYI_txtFyiContent);

                FYI_Layout.setVisibility(View.VISIBLE);
                // The box starts collapsed, which matches the flag that the tap handler flips.
                isFYILayoutOpen = false;
                FYI_expandingInsideBox.setVisibility(View.GONE);
                FYI_txtFyiContent.setText(allComments);
                fyiAccessibilityStr = allComments;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void fetchViews() {
        try {

            getRedLoadingDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // leave the screen when the dialog was closed with back
                    if (getRedLoadingDialog().isBackPressed()) {
                        finish();
                        overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
                    }
                }

            });

            findViewById(R.id.iv_ccl_close).setOnClickListener(this);
            // The content description comes from the session's accessibility strings.
            findViewById(R.id.iv_ccl_close).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

            tvMainTile = (FontableTextView) findViewById(R.id.tv_ccl_main_title);
            flFragContainer = (FrameLayout) findViewById(R.id.fl_ccl_frag_container);
            tvFrame = (FontableTextView) findViewById(R.id.tv_ccl_mesgeret_amount);
            tvSorplus = (FontableTextView) findViewById(R.id.tv_ccl_itra_amount);
            ccList_fyiLayout = findViewById(R.id.ccList_fyiLayout);
            FYI_expandingInsideBox = (RelativeLayout) ccList_fyiLayout.findViewById(R.id.FYI_expandingInsideBox);

            ccList_fyiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFYILayoutOpen) {
                        FYI_expandingInsideBox.setVisibility(View.GONE);
                    } else {
                        FYI_expandingInsideBox.setVisibility(View.VISIBLE);

                        final ScrollView sv = (ScrollView) findViewById(R.id.ccl_sv_container);
                        if (sv != null) {
                            // The scroll is posted so it runs after the newly visible box has been
                            // laid out, bringing the expanded content into view.
                            sv.post(new Runnable() {
                                public void run() {
                                    sv.scrollTo(0, sv.getBottom());
                                }
                            });
                        }

                        // Announced only when the box opens, using the joined comment text set in
                        // initFieldsData.
                        BankAccessabilityManager.getInstance().sendAnnouncement(CreditCardLoanLobbyActivity.this, fyiAccessibilityStr);
                    }

                    isFYILayoutOpen = isFYILayoutOpen ? false : true;

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void requestDataFromServer() {
        setPreLoaderVisiblity(true);

        getInvocationApi().getLoans().getBalanceAndCreditLimit(new DefaultRestCallback<BalanceAndCreditLimit>(this, getErrorManager()) {
            // After the default warning handling, a warning is treated like a success.
            public void onWarning(BalanceAndCreditLimit successObject, Response response, BranotecException warning) {
                super.onWarning(successObject, response, warning);
                onPostSuccess(successObject, response);
            }

            @Override
            public void onPostSuccess(BalanceAndCreditLimit balanceData, Response response) {
                // A null answer or a null current balance loads the products with empty amounts.
                if (balanceData != null && balanceData.getCurrentBalance() != null) {
                    loadStep1(balanceData.getFormattedCurrentAccountLimitsAmount(), balanceData.getFormattedCurrentBalance());
                } else {
                    loadStep1("", "");
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                super.onPostFailure(error);
                loadStep1("", "");
                closeRedLoadingDialog();
                getErrorManager().openAlertDialog(this.context, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }
        });
    }

    /**
     * Second step of the chain; the two formatted amounts are captured here and stored in mData
     * once the product list arrives.
     */
    private void loadStep1(final String formattedCurrentAccountLimitsAmount, final String formattedCurrentBalance) {

        DefaultRestCallback<LoansRouteProduct> getCreditProductsRouterDataCallback =
                new DefaultRestCallback<LoansRouteProduct>(CreditCardLoanLobbyActivity.this, getErrorManager()) {
                    @Override
                    public void onPostSuccess(LoansRouteProduct successObject, Response response) {
                        log("onPostSuccessList");

                        mData = convertToInstantCreditNituv(successObject, formattedCurrentAccountLimitsAmount, formattedCurrentBalance);
                        initFieldsData();

                        setPreLoaderVisiblity(false);
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        super.onPostFailure(error);
                        setPreLoaderVisiblity(false);
                        getErrorManager().openAlertDialog(this.context, error,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                    }

                    // A warning first runs the success path, so the screen is filled, then shows
                    // the warning in an alert that does not close the screen.
                    public void onWarning(LoansRouteProduct successObject, Response response, BranotecException warning) {
                        super.onWarning(successObject, response, warning);
                        onPostSuccess(successObject, response);
                        getErrorManager().openAlertDialog(this.context, warning);
                    }

                };
        getInvocationApi().getLoans().getCreditProductsRouterData(getCreditProductsRouterDataCallback);
    }

    /**
     * Maps the router answer into the InstantCreditNituv shape the fragments read: each product's
     * full name, remaining credit limit amount and product id go to ShemMutzar, SchumAshraiMaximum
     * and KodMutzarAshrai, and each message's screen text and code become a Comment. Null data
     * returns an empty object, and an exception midway is caught, leaving only the fields set so
     * far.
     */
    private InstantCreditNituv convertToInstantCreditNituv(LoansRouteProduct data, String formattedCurrentAccountLimitsAmount, String formattedCurrentBalance) {
        InstantCreditNituv retVal = new InstantCreditNituv();
        if (data != null) {
            try {


                retVal.setSachMisgarotOsh(formattedCurrentAccountLimitsAmount);
                retVal.setYitraAdkanit(formattedCurrentBalance);
                ArrayList<InstantCreditNituvProduct> productsArrResult = new ArrayList<>();
                for (ImmediateCreditProductList currItem : data.getImmediateCreditProductList()) {
                    InstantCreditNituvProduct prod = new InstantCreditNituvProduct();
                    prod.setShemMutzar(currItem.getFullProductName());
                    prod.setSchumAshraiMaximum(currItem.getLoanRemainingCreditLimitAmount());
                    prod.setKodMutzarAshrai(currItem.getCreditProductId());
                    productsArrResult.add(prod);
                }
                retVal.setAshraiMiyadiProducts(productsArrResult);

                ArrayList<Comment> commentsArr = new ArrayList<>();
                for (BnhpRestRegularMessageEntity curr : data.getMessages()) {
                    Comment newComment = new Comment();
                    newComment.setText(curr.getScreenCommentText());
                    newComment.setTextNumber(curr.getMessageCode());
                    commentsArr.add(newComment);
                }
                retVal.setCommentsList(commentsArr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return retVal;
    }

    /**
     * Checks isShowing first, so repeated calls neither show the dialog twice nor dismiss one that
     * is hidden; any exception is swallowed.
     */
    public void setPreLoaderVisiblity(boolean isVisible) {
        try {
            if (getRedLoadingDialog() != null) {
                if (isVisible) {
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
     * Uses the first product only; it returns the empty string when mData is null or the product
     * list is null or empty, because the resulting exception is caught.
     */
    public String getKodMutzarAshrai() {
        String retVal = "";
        try {
            retVal = mData.getAshraiMiyadiProducts().get(0).getKodMutzarAshrai();
        } catch (Exception e) {
        }
        return retVal;
    }
}
