/*
 * Binds each credit product in the list to a card row that shows its name, a fixed button label
 * and a description with its maximum credit amount, and tints the button from a per-position color
 * list held in session static data. The owning activity is held through a weak reference and read
 * on every bind, and once it is gone getView returns a null row. Tapping a row's button first
 * sends a click report to the server, then opens CreditCardLoanActivity with the product's code as
 * an extra, without waiting for the report's answer.
 */
package com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanActivity;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.generalData.CreditLobbyDwhPojo;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.InstantCreditNituvProduct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit.client.Response;

public class CreditCardLoanBuisnessAdapter extends ArrayAdapter<InstantCreditNituvProduct> {
    private final String TAG = "CreditLoanListStep1Adapter";

    /**
     * The same list given to the superclass; getView reads items from it by position, so it has to
     * match what the ArrayAdapter reports as its count.
     */
    private ArrayList<InstantCreditNituvProduct> data = null;

    /**
     * Held weakly, so this adapter does not on its own keep the activity from being collected;
     * getView and the click handler read it each time they run.
     */
    private WeakReference<BranotecActivity> contextRef;


    public CreditCardLoanBuisnessAdapter(BranotecActivity context, ArrayList<InstantCreditNituvProduct> data) {
        super(context, R.layout.credit_card_loan_single_card_layout, data);
        this.contextRef = new WeakReference<>(context);
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        try {
            ListHolder holder = null;
            final BranotecActivity context = contextRef.get();
            if (null == context) {
                row = null;
            } else {
                // A null convertView means there is no row to recycle, so the card layout is
                // inflated and its views are cached in a ListHolder set as the row's tag; recycled
                // rows then skip the findViewById lookups.
                if (row == null) {
                    LayoutInflater inflater = contextRef.get().getLayoutInflater();
                    row = inflater.inflate(R.layout.credit_card_loan_single_card_layout, parent, false);
                    holder = new ListHolder();
                    holder.tvTitle = (FontableTextView) row.findViewById(R.id.tv_ccl_card_title);
                    holder.tvBtn = (FontableTextView) row.findViewById(R.id.tv_ccl_card_button);
                    holder.tvDescription = (FontableTextView) row.findViewById(R.id.tv_ccl_card_desc);
                    holder.container = (ClickableLinearLayout) row.findViewById(R.id.ll_ccl_card_container);
                    row.setTag(holder);
                } else {
                    try {
                        holder = (ListHolder) row.getTag();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                final InstantCreditNituvProduct details = data.get(position);
                holder.tvTitle.setText(details.getShemMutzar());
                holder.tvBtn.setText(context.getString(R.string.ccl_wzr_main_btn));
                // The ₪ sign is stripped from the amount, which is appended after a space, e.g. an
                // amount "₪10,000" gives "<description text> 10,000".
                String desc = context.getString(R.string.ccl_wzr_extra_btn_buisness_description) + " " + details.getSchumAshraiMaximum().replace("₪", "");
                holder.tvDescription.setText(desc);
                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            //report the button click to the server
                            CreditLobbyDwhPojo d = new CreditLobbyDwhPojo("10122", "y", false, "1");
                            // The report's success callback does nothing, and the activity is
                            // started right after this call rather than from its callback, so
                            // navigation does not depend on the report's outcome.
                            contextRef.get().getInvocationApi().getGeneralDataRestInvocation().repostCreditLobby(d,
                                    new DefaultRestCallback<Object>(context, null) {
                                        @Override
                                        public void onPostSuccess(Object successObject, Response response) {

                                        }



                                    });



                            Intent i = new Intent(context, CreditCardLoanActivity.class);
                            // The extra key kodMutzarAshrai carries this row's product code to
                            // CreditCardLoanActivity.
                            i.putExtra("kodMutzarAshrai",details.getKodMutzarAshrai());
                            context.startActivity(i);
                            context.overridePendingTransition(R.anim.wzd_in_anim, R.anim.wzd_out_anim);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // mutate() gives this button its own drawable state, so setting its color does not
                // also recolor other views that share the same background resource. When no color
                // entry is found, getBackgroundColorFromMutual returns an empty string, parseColor
                // throws on it, and the outer catch leaves the row without its tint.
                GradientDrawable btnBackgroundGradientDrawable = (GradientDrawable) holder.tvBtn.getBackground().mutate();
                btnBackgroundGradientDrawable.setColor(Color.parseColor(getBackgroundColorFromMutual(position)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return row;
    }

    /**
     * View cache stored as each row's tag, filled once when a row is inflated.
     */
    public class ListHolder {
        public FontableTextView tvTitle;
        public FontableTextView tvBtn;
        public FontableTextView tvDescription;
        public ClickableLinearLayout container;

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        if (position == 0)
            return 1;
        else
            return 0;
    }

    /**
     * Looks up the color string for this index in the session's credit lobby loan type colors; an
     * index past the end of the list, or any missing link in the chain, is caught and yields the
     * empty string.
     */
    private String getBackgroundColorFromMutual(int index) {
        String retVal = "";
        try {
            retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getLoanTypesColors().colorsArr.get(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }
}
