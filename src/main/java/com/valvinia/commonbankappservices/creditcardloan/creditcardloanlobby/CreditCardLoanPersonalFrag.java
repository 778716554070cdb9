/*
 * Builds a lobby screen that shows the user's maximum credit amount and up to two preset loan
 * cards, then opens CreditCardLoanActivity when the user taps. The amount comes from the
 * InstantCreditNituv entity passed to newInstance. The card texts come from the session's shared
 * static data. After inflation, onViewCreated calls fetchViews, which binds the views, registers
 * this fragment as their click listener and then calls initFieldsData to fill them. A card stays
 * visible only when its loan sum does not exceed the maximum. The start button opens the activity
 * at step 1, a card opens it past step 1 with that card's index, and either tap finishes the
 * hosting activity.
 */
package com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.InstantCreditNituv;

public class CreditCardLoanPersonalFrag extends BranotecFragment implements View.OnClickListener {

    public static final String MUTUAL_FILE_INDEX_KEY = "_index";
    public static final String KEY_SHOW_STEP_1 = "_show_step_1";
    public static final String KEY_FIRST_DATE = "_first_date";
    public static final String KEY_PRODUCT_KEY = "_product_key";
    public static final String KEY_AMOUNT = "_amount";
    public static final String KEY_PERIOD = "_period";
    public static final String KEY_IS_COMING_FROM_LOBY = "_is_coming_from_lobby";

    private FontableTextView tvMainAmount;
    private FontableTextView tvStartWizardBtn;
    private LinearLayout llFirstCard;
    private FontableTextView tvFirstCardTitle;
    private FontableTextView tvFirstBtn;
    private FontableTextView tvFirstDesc;
    private LinearLayout llSecondCard;
    private FontableTextView tvSecondCardTitle;
    private FontableTextView tvSecondBtn;
    private FontableTextView tvSecondDesc;
    /**
     * Assigned only in newInstance; every product read in this class takes element 0 of
     * getAshraiMiyadiProducts().
     */
    private InstantCreditNituv mData;


    /**
     * The entity is stored straight into a field, so callers must create the fragment through this
     * factory for initFieldsData to have data to show.
     */
    public static CreditCardLoanPersonalFrag newInstance(InstantCreditNituv int_nituv) {
        CreditCardLoanPersonalFrag frag = new CreditCardLoanPersonalFrag();
        frag.mData = int_nituv;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccl_personal_frag_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views can only be found after the layout from onCreateView has been inflated, so binding
        // happens here rather than earlier.
        fetchViews(view);
    }

    private void fetchViews(View v) {
        tvMainAmount = (FontableTextView) v.findViewById(R.id.tv_ccl_total_amount);
        tvStartWizardBtn = (FontableTextView) v.findViewById(R.id.btn_ccl_start_wzd);
        // The fragment is the single listener for this button and both card containers, and
        // onClick tells them apart by view id.
        tvStartWizardBtn.setOnClickListener(this);

        llFirstCard = (LinearLayout) v.findViewById(R.id.ll_ccl_first_container);
        llFirstCard.setOnClickListener(this);
        tvFirstCardTitle = (FontableTextView) v.findViewById(R.id.tv_ccl_first_title);
        tvFirstBtn = (FontableTextView) v.findViewById(R.id.tv_ccl_first_button);
        tvFirstDesc = (FontableTextView) v.findViewById(R.id.tv_ccl_first_desc);

        llSecondCard = (LinearLayout) v.findViewById(R.id.ll_ccl_second_container);
        llSecondCard.setOnClickListener(this);
        tvSecondCardTitle = (FontableTextView) v.findViewById(R.id.tv_ccl_second_title);
        tvSecondBtn = (FontableTextView) v.findViewById(R.id.tv_ccl_second_button);
        tvSecondDesc = (FontableTextView) v.findViewById(R.id.tv_ccl_second_desc);

        // Runs last so every view field is already assigned before any text or visibility is set.
        initFieldsData();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Start path: it sends the product code with KEY_SHOW_STEP_1 set to true and no card
        // index.
        if (viewID == R.id.btn_ccl_start_wzd) {
            Intent i = new Intent(getActivity(), CreditCardLoanActivity.class);
            i.putExtra("kodMutzarAshrai", getKodMutzarAshrai());
            i.putExtra(KEY_SHOW_STEP_1, true);
            getActivity().startActivity(i);
            // Finishing the host activity means back navigation from the loan activity does not
            // return to this lobby.
            getActivity().finish();
        } else {
            // Only the two card containers reach this branch, because they are the only other
            // views registered with this listener.
            Intent intent = new Intent(getActivity(), CreditCardLoanActivity.class);
            intent.putExtra(KEY_SHOW_STEP_1, false);
            intent.putExtra(KEY_IS_COMING_FROM_LOBY, true);
            intent.putExtra("kodMutzarAshrai", getKodMutzarAshrai());

            // Index 0 or 1 is the same getLoansTypes position initFieldsData used to fill that
            // card, so the launched activity gets the tapped card's entry.
            if (viewID == R.id.ll_ccl_first_container) {
                intent.putExtra(MUTUAL_FILE_INDEX_KEY, 0);
            }
            if (viewID == R.id.ll_ccl_second_container) {
                intent.putExtra(MUTUAL_FILE_INDEX_KEY, 1);
            }

            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * A card is shown only when its loan sum is at most the user's maximum, e.g. "12,000" against
     * "₪15,000" gives 12000 <= 15000, so it shows. The loan sum has the entity form "&#x20aa;"
     * stripped, the maximum has the literal "₪" stripped. Any value that still fails to parse as a
     * long returns false, which hides the card.
     */
    private boolean isCardValidToShow(String cardValue, String userMaxLoan) {
        boolean retVal = false;
        try {
            // A loan-sum getter that failed returns "". Long.parseLong("") then throws
            // NumberFormatException, so the method returns false and the card is hidden.
            long moneyVal = Long.parseLong(cardValue.replaceAll("&#x20aa;", "").replaceAll(",", "").trim());
            long maxLoanPosiibleLong = Long.parseLong(userMaxLoan.replaceAll("₪", "").replaceAll(",", "").trim());
            if (moneyVal <= maxLoanPosiibleLong) {
                retVal = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return retVal;
    }


    /**
     * All three loan getters follow the same chain, from the UserSessionData singleton down to
     * getLoansTypes().get(index). Any exception along the chain yields "". For example, index 1 on
     * a one-entry list throws IndexOutOfBoundsException and gives "".
     */
    private String getLoanPurposeFromMutualFile(int index) {
        String retVal = "";
        try {
            retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().
                    getCreditLobby().getLoansTypes().get(index).purpose;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    private String getLoanSumFromMutualFile(int index) {
        String retVal = "";
        try {
            retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().
                    getCreditLobby().getLoansTypes().get(index).loanSum;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    private String getLoanTimeRangeFromMutualFile(int index) {
        String retVal = "";
        try {
            retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().
                    getCreditLobby().getLoansTypes().get(index).timeRange;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The first product's code is passed as an extra on every launch, and it is "" when mData or
     * its product list cannot supply one.
     */
    private String getKodMutzarAshrai() {
        String retVal = "";
        try {
            retVal = mData.getAshraiMiyadiProducts().get(0).getKodMutzarAshrai();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    private void initFieldsData() {
        // One try covers the whole method, so an exception, such as an empty product list on the
        // next line, skips every later step and leaves those views at their layout defaults.
        try {
            // Set before anything can throw, so the start button stays visible even when the data
            // fails to load.
            tvStartWizardBtn.setVisibility(View.VISIBLE);
            // Only the literal "₪" is removed for display; commas are kept, so "₪15,000" shows as
            // "15,000".
            tvMainAmount.setText(mData.getAshraiMiyadiProducts().get(0).getSchumAshraiMaximum().replaceAll("₪", "").trim());

            tvFirstCardTitle.setText(getLoanPurposeFromMutualFile(0));
            // Each "#" in the ccl_wzr_extra_btn template is replaced with the loan sum, so a sum
            // of "12,000" lands wherever the template holds "#".
            tvFirstBtn.setText(getString(R.string.ccl_wzr_extra_btn).replace("#", getLoanSumFromMutualFile(0)));
            tvFirstDesc.setText(getString(R.string.ccl_wzr_extra_desc).replace("#", getLoanTimeRangeFromMutualFile(0)));
            // Both raw strings are passed as they are, and isCardValidToShow strips the currency
            // marks and commas itself.
            if (isCardValidToShow(getLoanSumFromMutualFile(0), mData.getAshraiMiyadiProducts().get(0).getSchumAshraiMaximum())) {
                llFirstCard.setVisibility(View.VISIBLE);
            } else {
                llFirstCard.setVisibility(View.GONE);
            }

            // The second card repeats the first card's steps with mutual-file index 1.
            tvSecondCardTitle.setText(getLoanPurposeFromMutualFile(1));
            tvSecondBtn.setText(getString(R.string.ccl_wzr_extra_btn).replace("#", getLoanSumFromMutualFile(1)));
            tvSecondDesc.setText(getString(R.string.ccl_wzr_extra_desc).replace("#", getLoanTimeRangeFromMutualFile(1)));
            if (isCardValidToShow(getLoanSumFromMutualFile(1), mData.getAshraiMiyadiProducts().get(0).getSchumAshraiMaximum())) {
                llSecondCard.setVisibility(View.VISIBLE);
            } else {
                llSecondCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
