/*
 * Fragment for step one: it shows the card list and holds the user's choice for the rest of the
 * wizard. initFieldsData copies the summary's card list into an array and attaches an
 * UpCardAdapter. When a row is tapped, the adapter stores the mode, card index and name through
 * the setters and calls goToStep2, which hands control to the hosting UpCardActivity. Later steps
 * read the choice back through the getters.
 */
package com.valvinia.mobile.commonwizards.upcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.RechargeableCardInfo;
import com.branotec.entities.transaction.movilut.RechargeableCardsInfoSummary;

/**
 * First wizard step: list of rechargeable cards to charge or discharge.
 * 
 */
public class UpCardStep1 extends AbstractWizardStep{
    private ListView UPCS1_list;
    private RechargeableCardInfo[] UCarray;
    private UpCardAdapter adapter;
    private Context context;
    /**
     * True means charge and false means discharge. It stays false until a row is tapped.
     */
    private boolean isCharge;
    /**
     * Null until a row is tapped. The activity parses it as an integer when moving to step two.
     */
    private String cardIndex;
    private String cardName = "";

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View view = null;
        // Returns no view when there is no container, which leaves UPCS1_list null, so
        // initFieldsData does nothing.
        if (container == null) {
            return null;
        }
        view = inflater.inflate(R.layout.up_card_step_1, container,
                false);

        UPCS1_list = (ListView) view.findViewById(R.id.UPCS1_list);
        // Kept for goToStep2, which casts it to UpCardActivity, and for the adapter, which casts
        // it to Activity.
        context = inflater.getContext();

        return view;
    }
    /*************  Init data of fields in view ************************
     *
     * @param data
     */
    public void initFieldsData(RechargeableCardsInfoSummary data){

            // If the view has not been created, the response is dropped without error.
            if (UPCS1_list != null) {

                UPCS1_list.setCacheColorHint(0);
                UPCS1_list.setVerticalFadingEdgeEnabled(false);
                UPCS1_list.setVerticalScrollBarEnabled(false);

                UPCS1_list.setDividerHeight(0);
                UPCS1_list.setDivider(null);
                UPCS1_list.setFocusable(false);

                // The array is sized to the list, so an empty list gives an empty adapter and no
                // rows.
                UCarray = new RechargeableCardInfo[data.getRechargeableCardsInfoList().size()];

                for (int i = 0; i < data.getRechargeableCardsInfoList().size(); i++) {
                    UCarray[i] = data.getRechargeableCardsInfoList().get(i);
                }
                adapter = new UpCardAdapter(context, this, R.layout.up_card_row, UCarray);
                UPCS1_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    /**
     * Control moves to step two only through the host activity, which must be an UpCardActivity.
     */
    public void goToStep2() {
        ((UpCardActivity) context).initServerDataStep2();
    }

    public boolean isCharge() {
        return isCharge;
    }
    public void setIsCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }
    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
