/*
 * Fills the last screen of a deposit wizard with the details of a finished deposit.
 * onCreateViewInit inflates the layout and keeps each row container and its value view in a field.
 * initFieldsData later reads a PikadonDepositMovilutEnd response into those views, hiding each row
 * whose flag is "1". It calls setIntrest to build one row per interest route and initFyi for the
 * comment list. onCreateViewInit must have inflated the layout first; otherwise initFieldsData
 * does nothing, and the other lifecycle hooks only log.
 */
package com.valvinia.commonbankappservices.deposites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutEnd;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutRibit;

import java.util.ArrayList;
import java.util.List;

public class DepositToDepositStep4 extends AbstractWizardStep {

    /**
     * Scroll container of the step, handed to initFyi together with the FYI layout.
     */
    private ScrollView wzdp4_ScrollView;
    /**
     * Root of the inflated step layout; every view field below is looked up from it.
     */
    private View convertView;

    /**
     * Kept from onCreateViewInit so that setIntrest can inflate interest rows later, outside the
     * view-creation callback.
     */
    LayoutInflater layoutInflater;

    // Views
    private FontableTextView wzdp4_partial_withdrawl;
    /**
     * Shows the completion date string taken from the response.
     */
    private FontableTextView wzdp4_received_at_value;

    /**
     * Holds the interest route rows; setIntrest empties and refills it on each call.
     */
    private LinearLayout wzdp4_intrestDetails;
    /**
     * Also acts as the readiness check in initFieldsData: it stays null until the layout has been
     * inflated.
     */
    private View wzdp4_fyiLayout;

    private FontableTextView wzdp4_sumAmountTitle;
    /**
     * From here on, each rl_ field is the row whose visibility is switched, paired with the text
     * view that holds that row's value.
     */
    private RelativeLayout rl_deposit_data;
    private AutoResizeTextView wzdp4_deposit_date;
    private RelativeLayout rl_deposite_amount;
    private AutoResizeTextView wzdp4_deposite_amount;
    private RelativeLayout rl_deposite_coin;
    private AutoResizeTextView wzdp4_deposite_coin;
    private RelativeLayout rl_period;
    private AutoResizeTextView wzdp4_deposite_period;
    private RelativeLayout rl_deposite_close_exit;
    private AutoResizeTextView wzdp4_deposite_close_exit;
    private RelativeLayout rl_renewel_code;
    private AutoResizeTextView wzdp4_renewel_code;
    private RelativeLayout rl_stops_number;
    private AutoResizeTextView wzdp4_stops_number;
    private RelativeLayout rl_last_date;
    private AutoResizeTextView wzdp4_last_date;
    private RelativeLayout rl_direct_debit;
    private AutoResizeTextView wzdp4_direct_debit;
    private RelativeLayout rl_payment_method;
    private AutoResizeTextView wzdp4_payment_method;
    private RelativeLayout rl_zikui_ribit;
    private AutoResizeTextView wzdp4_zikui_ribit;
    private RelativeLayout rl_max_num_of_renew;
    private AutoResizeTextView wzdp4_max_num_of_renew;
    /**
     * Deal number and reference number text views, filled from getMisparIska and getAsmachta.
     */
    private AutoResizeTextView wzdp4_deal_num_value;
    private AutoResizeTextView wzdp4_reference_num_value;

    /**
     * Inflates the step layout, looks up every view the step later fills and returns the root
     * view; returns null when no container is given.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        log("onCreateView");

        // Save the layout inflater to a variable
        this.layoutInflater = inflater;

        // The inflater is stored before this check, but with a null container nothing is inflated,
        // so every view field stays null and a later initFieldsData call skips all of its work.
        if (container == null) {
            return null;
        }

        // Save the main view as the convertView
        convertView = inflater.inflate(R.layout.wzd_pikdonot_deposit_step_4, container, false);

        // Find the ScrollView
        wzdp4_ScrollView = (ScrollView) convertView.findViewById(R.id.wzdp4_ScrollView);

        // Success message line and received-at value, both filled in initFieldsData.
        wzdp4_partial_withdrawl = (FontableTextView)convertView.findViewById(R.id.wzdp4_partial_withdrawl);
        wzdp4_received_at_value = (FontableTextView)convertView.findViewById(R.id.wzdp4_received_at_value);
		/* Init layout objects */
        wzdp4_intrestDetails = (LinearLayout) convertView.findViewById(R.id.wzdp4_intrestDetails);
        wzdp4_fyiLayout = convertView.findViewById(R.id.wzdp4_fyiLayout);

        wzdp4_sumAmountTitle = (FontableTextView) convertView.findViewById(R.id.wzdp4_sumAmountTitle);
        rl_deposit_data = (RelativeLayout)convertView.findViewById(R.id.rl_deposit_data);
        wzdp4_deposit_date = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_deposit_date);
        rl_deposite_amount = (RelativeLayout)convertView.findViewById(R.id.rl_deposite_amount);
        wzdp4_deposite_amount = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_deposite_amount);
        rl_deposite_coin = (RelativeLayout)convertView.findViewById(R.id.rl_deposite_coin);
        wzdp4_deposite_coin = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_deposite_coin);
        rl_period = (RelativeLayout)convertView.findViewById(R.id.rl_period);
        wzdp4_deposite_period = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_deposite_period);
        rl_deposite_close_exit = (RelativeLayout)convertView.findViewById(R.id.rl_deposite_close_exit);
        wzdp4_deposite_close_exit = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_deposite_close_exit);
        rl_renewel_code = (RelativeLayout)convertView.findViewById(R.id.rl_renewel_code);
        wzdp4_renewel_code = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_renewel_code);
        rl_stops_number = (RelativeLayout)convertView.findViewById(R.id.rl_stops_number);
        wzdp4_stops_number = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_stops_number);
        rl_last_date = (RelativeLayout)convertView.findViewById(R.id.rl_last_date);
        wzdp4_last_date = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_last_date);
        rl_direct_debit = (RelativeLayout)convertView.findViewById(R.id.rl_direct_debit);
        wzdp4_direct_debit = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_direct_debit);
        rl_payment_method = (RelativeLayout)convertView.findViewById(R.id.rl_payment_method);
        wzdp4_payment_method = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_payment_method);
        rl_zikui_ribit = (RelativeLayout)convertView.findViewById(R.id.rl_zikui_ribit);
        wzdp4_zikui_ribit = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_zikui_ribit);

        // Maximum-renewals row, the one row shown or hidden by a null check instead of a flag.
        wzdp4_max_num_of_renew = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_max_num_of_renew);
        rl_max_num_of_renew = (RelativeLayout)convertView.findViewById(R.id.rl_max_num_of_renew);
        wzdp4_deal_num_value = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_deal_num_value);
        wzdp4_reference_num_value = (AutoResizeTextView)convertView.findViewById(R.id.wzdp4_reference_num_value);

        // Sets the accessibility description of an image from the session's static data, so
        // UserSessionData must already hold that data when the view is created.
        convertView.findViewById(R.id.wzds4_imgToda).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());

        // Return the main view
        return convertView;
    }

    /**
     * Only logs and passes the call to the base class; all data binding happens in initFieldsData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Nothing is refreshed on re-entry; the fields keep whatever initFieldsData last set.
     */
    @Override
    public void onReenterStep() {
        log("onReenterStep");

    }

    /**
     * Logs and always returns false.
     */
    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        return false;
    }

    /**
     * Fills the confirmation screen with the deposit details; a "1" in a *Tc field hides its row.
     */
    public void initFieldsData(PikadonDepositMovilutEnd response) {
        log("initFieldsData");

        // The FYI layout is non-null only after inflation, so this guard keeps the call from
        // touching views that do not exist yet.
        if(wzdp4_fyiLayout != null) {

            // Init views //
            wzdp4_sumAmountTitle.setText(response.getMutzar().getShemMutzar());

            // Every Tc getter must return non-null, because equals is called on the value itself.
            // Any value other than "1", including "0" or an empty string, shows the row.
            if(response.getMutzar().getTaarich8NechonutTc().equals("1") ){
                rl_deposit_data.setVisibility(View.GONE);}
            else{
                rl_deposit_data.setVisibility(View.VISIBLE);
                wzdp4_deposit_date.setText(response.getMutzar().getTaarich8Nechonut());}

            // This row has no Tc flag. It is hidden only when the value is null. Otherwise the
            // row is shown and its text is set.
            if(response.getMutzar().getMisparChidushimMax() == null){
                rl_max_num_of_renew.setVisibility(View.GONE);}
            else{
                rl_max_num_of_renew.setVisibility(View.VISIBLE);
                wzdp4_max_num_of_renew.setText(response.getMutzar().getMisparChidushimMax());
            }
            // Same pattern as the date row: flag "1" hides the amount row, any other flag shows
            // the row and sets its text.
            if(response.getMutzar().getSchumHafkadaTc().equals("1") ){
                rl_deposite_amount.setVisibility(View.GONE);}
            else{
                rl_deposite_amount.setVisibility(View.VISIBLE);
                wzdp4_deposite_amount.setText(response.getMutzar().getSchumHafkada());}

            if(response.getMutzar().getShemMatbeaTc().equals("1") ){
                rl_deposite_coin.setVisibility(View.GONE);}
            else{
             rl_deposite_coin.setVisibility(View.VISIBLE);
            wzdp4_deposite_coin.setText(response.getMutzar().getShemMatbea());
            }
            if(response.getMutzar().getTkufatTachanaTc().equals("1") ){
                rl_period.setVisibility(View.GONE);}
            else{
                rl_period.setVisibility(View.VISIBLE);
            // Period value and its description are joined with one space, so "12" and description
            // "X" display as "12 X".
            wzdp4_deposite_period.setText(response.getMutzar().getTkufatTachana() + " " + response.getMutzar().getTeurTkufa());
            }
            if(response.getMutzar().getSchumHoraatKevaTc().equals("1") ){
                rl_direct_debit.setVisibility(View.GONE);}
            else{
                rl_direct_debit.setVisibility(View.VISIBLE);
                wzdp4_direct_debit.setText(response.getMutzar().getSchumHoraatKeva());}

            if(response.getMutzar().getTaarich8TachanaKrovaTc().equals("1") ){
                rl_deposite_close_exit.setVisibility(View.GONE);}
            else{
                rl_deposite_close_exit.setVisibility(View.VISIBLE);
                wzdp4_deposite_close_exit.setText(response.getMutzar().getTaarich8TachanaKrova());
            }
            if(response.getMutzar().getKodChidushPikadonTc().equals("1") ){
                rl_renewel_code.setVisibility(View.GONE);}
            else{
                rl_renewel_code.setVisibility(View.VISIBLE);

                // The renewal row shows the deposite_no string when the code is "1" and the
                // deposite_yes string for any other code.
                if(response.getMutzar().getKodChidushPikadon().equals("1"))
                    wzdp4_renewel_code.setText(getResources().getString(R.string.deposite_no));
                else
                    wzdp4_renewel_code.setText(getResources().getString(R.string.deposite_yes));
            }

            // The stops-number row displays the renewals count from getMisparChidushim.
            if(response.getMutzar().getMisparChidushimTc().equals("1") ){
                rl_stops_number.setVisibility(View.GONE);}
            else{
                rl_stops_number.setVisibility(View.VISIBLE);
                wzdp4_stops_number.setText(response.getMutzar().getMisparChidushim());
            }

            // Payment method and interest crediting rows below follow the same flag rule, each
            // with its own flag getter.
            if(response.getMutzar().getTeurKodTashlumRibitTc().equals("1") ){
                rl_payment_method.setVisibility(View.GONE);}
            else{
                rl_payment_method.setVisibility(View.VISIBLE);
                wzdp4_payment_method.setText(response.getMutzar().getTeurKodTashlumRibit());
            }

            // In the shown branch, the last-date row gets the date from getTaarich8Peraon.
            if(response.getMutzar().getTaarich8PeraonTc().equals("1") ){
                rl_last_date.setVisibility(View.GONE);}
            else{
                rl_last_date.setVisibility(View.VISIBLE);

            wzdp4_last_date.setText(response.getMutzar().getTaarich8Peraon());
            }
            if(response.getMutzar().getTeurOfenZikuiRibitTc().equals("1") ){
                rl_zikui_ribit.setVisibility(View.GONE);}
            else{
                rl_zikui_ribit.setVisibility(View.VISIBLE);
                wzdp4_zikui_ribit.setText(response.getMutzar().getTeurOfenZikuiRibit());
            }

            // Completion date is set directly, with no flag check.
            wzdp4_received_at_value.setText(response.getActionCompletedDisplayDate());

			/* Init Interest Details */
            setIntrest(response);

            // Success text is the string resource, a space and the account number currently
            // selected in the session.
            wzdp4_partial_withdrawl.setText(getResources().getString(R.string.successfully_deposit_received) + " " + UserSessionData.getInstance().getSelectedAccountNumber());
            // Deal and reference numbers are always set, with no flag check.
            wzdp4_deal_num_value.setText(response.getMisparIska());
            wzdp4_reference_num_value.setText(response.getAsmachta());

            // Handle FYI
            initFyi(wzdp4_fyiLayout, response.getCommentsList(), wzdp4_ScrollView);
        }
    }

    /**
     * Adds a row per interest route from the response.
     */
    private void setIntrest(PikadonDepositMovilutConfirm response) {
        // With a null container the interest routes are skipped entirely.
        if(wzdp4_intrestDetails != null) {
            // Clearing first means repeated calls replace the rows instead of adding duplicates.
            wzdp4_intrestDetails.removeAllViews();

            ArrayList<PikadonDepositMovilutRibit> ribiot;

            // When getRibitList is a List it is cast and used as is; any other collection is
            // copied into a new ArrayList.
            if(response.getRibitList() instanceof List){
                ribiot = (ArrayList) response.getRibitList();
            }
            else{
                ribiot = new ArrayList<>(response.getRibitList());
            }

            for(int i=0; i < ribiot.size(); i++) {
                // Inflated with attachToRoot false so the row can be filled before addView
                // attaches it at the end of the loop.
                RelativeLayout itemLayout = (RelativeLayout) layoutInflater.inflate(R.layout.wzd_pikdonot_ribit_row, wzdp4_intrestDetails, false);
                // Rows get ids 1, 2, 3 and so on, following their position in the list.
                itemLayout.setId(i + 1);
                FontableTextView ribit_route_number = (FontableTextView) itemLayout.findViewById(R.id.ribit_route_number);


                // Route labels appear only when there are several routes: with three routes the
                // second row reads the intrest_course string followed by " 2:". With a single
                // route the label is hidden.
                if(ribiot.size() > 1) {
                    ribit_route_number.setText(getResources().getString(R.string.intrest_course) + " " + (i + 1) + ":");
                }
                else{
                    ribit_route_number.setVisibility(View.GONE);
                }
                RelativeLayout rl_yearly_intrest = (RelativeLayout)itemLayout.findViewById(R.id.rl_yearly_intrest);
                AutoResizeTextView ribit_yearly_intrest = (AutoResizeTextView)itemLayout.findViewById(R.id.ribit_yearly_intrest);

                // Each row is freshly inflated, so the else branches only set text and leave the
                // layout's default visibility in place. A "1" flag hides the sub-row, which needs
                // the flag to be non-null.
                if(ribiot.get(i).getShiurRibitNominalitTc().equals("1") ){
                   rl_yearly_intrest.setVisibility(View.GONE);}
                else{
                    ribit_yearly_intrest.setText(ribiot.get(i).getShiurRibitNominalit());
                }
                RelativeLayout rl_intrest_coordinated = (RelativeLayout)itemLayout.findViewById(R.id.rl_intrest_coordinated);
                AutoResizeTextView ribit_intrest_coordinated = (AutoResizeTextView)itemLayout.findViewById(R.id.ribit_intrest_coordinated);
                if(ribiot.get(i).getShiurRibitMetuemetTc().equals("1") ){
                   rl_intrest_coordinated.setVisibility(View.GONE);}
                else{
                    ribit_intrest_coordinated.setText(ribiot.get(i).getShiurRibitMetuemet());
                }
                RelativeLayout rl_intrest_type = (RelativeLayout)itemLayout.findViewById(R.id.rl_intrest_type);
                AutoResizeTextView ribit_intrest_type = (AutoResizeTextView)itemLayout.findViewById(R.id.ribit_intrest_type);
                if(ribiot.get(i).getTeurSugRibitTc().equals("1") ){
                   rl_intrest_type.setVisibility(View.GONE);}
                else{
                    ribit_intrest_type.setText(ribiot.get(i).getTeurSugRibit());
                }
                RelativeLayout rl_intrest_space_precent = (RelativeLayout)itemLayout.findViewById(R.id.rl_intrest_space_precent);
                AutoResizeTextView ribit_space_precent = (AutoResizeTextView)itemLayout.findViewById(R.id.ribit_space_precent);
                if(ribiot.get(i).getAchuzMirvachTc().equals("1") ){
                  rl_intrest_space_precent.setVisibility(View.GONE);}
                else{
                ribit_space_precent.setText(ribiot.get(i).getAchuzMirvach());
                }
                RelativeLayout rl_intrest_linked_precent = (RelativeLayout)itemLayout.findViewById(R.id.rl_intrest_linked_precent);
                AutoResizeTextView ribit_linked_precent = (AutoResizeTextView)itemLayout.findViewById(R.id.ribit_linked_precent);
                if(ribiot.get(i).getAchuzHatzmadaTc().equals("1") ){
                   rl_intrest_linked_precent.setVisibility(View.GONE);}
                else{
                ribit_linked_precent.setText(ribiot.get(i).getAchuzHatzmada());
                }
                RelativeLayout rl_intrest_base_precent = (RelativeLayout)itemLayout.findViewById(R.id.rl_intrest_base_precent);
                AutoResizeTextView ribit_base_precent = (AutoResizeTextView)itemLayout.findViewById(R.id.ribit_base_precent);
                if(ribiot.get(i).getAchuzBasisRibitTc().equals("1") ){
                  rl_intrest_base_precent.setVisibility(View.GONE);}
                else{
                ribit_base_precent.setText(ribiot.get(i).getAchuzBasisRibit());
                }
                RelativeLayout rl_intrest_linkage = (RelativeLayout)itemLayout.findViewById(R.id.rl_intrest_linkage);
                AutoResizeTextView ribit_linkage_precent = (AutoResizeTextView)itemLayout.findViewById(R.id.ribit_linkage_precent);
                // The linkage row has no flag; it is hidden when its description is empty, and the
                // description must be non-null for isEmpty to be called.
                if(ribiot.get(i).getTeurPrtBasisHatzmada().isEmpty() ){
                  rl_intrest_linkage.setVisibility(View.GONE);}
                else{
                  ribit_linkage_precent.setText(ribiot.get(i).getTeurPrtBasisHatzmada());
                }
                // Attaches the filled row, so rows appear in list order.
                wzdp4_intrestDetails.addView(itemLayout);
            }
        }
    }

}
