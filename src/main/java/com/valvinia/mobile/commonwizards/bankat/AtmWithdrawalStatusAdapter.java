/*
 * Shows a list of ATM cash-withdrawal deals, one row per AtmWithdrawalStatusWrapper, and lets the
 * user start a withdrawal or cancel a deal from a row. getView inflates or recycles a row, then
 * handleIsOpen sets the expandable part and handleStatusType fills status text, colours and
 * amounts from the row's Deal. Each clickable view gets an AtmStatusClickListener bound to the row
 * position, which either builds an intent for CashWithdrawalAtmActivity or shows a cancel dialog
 * whose confirmation goes to the OnCancelDealClick callback. The beaconEnable flag is shared by
 * all rows and is narrowed while rows are bound.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.entities.AtmWithdrawalStatusWrapper;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.enums.StatusType;
import com.branotec.entities.transaction.movilut.Deal;

import java.util.List;

/**
 * Rows are built from its own layouts, so the text view resource id given to the constructor only
 * reaches the ArrayAdapter superclass.
 */
public class AtmWithdrawalStatusAdapter extends ArrayAdapter<AtmWithdrawalStatusWrapper> {

    /**
     * Receives the deal number only after the user confirms the cancel dialog, never directly from
     * a row click.
     */
    private final OnCancelDealClick onCancelDealClick;
    private ErrorHandlingManager errorManager;
    /**
     * Starts true and is set from outside. handleStatusType ANDs it with Bluetooth LE support and
     * writes the result back, so once it becomes false it stays false for all later rows until
     * setBeaconEnable is called again.
     */
    private boolean beaconEnable = true;

    public void setBeaconEnable(boolean beaconEnable) {
        this.beaconEnable = beaconEnable;
    }

    public AtmWithdrawalStatusAdapter(Context context, int textViewResourceId, List<AtmWithdrawalStatusWrapper> objects, ErrorHandlingManager errorManager, OnCancelDealClick onCancelDealClick) {
        super(context, textViewResourceId, objects);
        this.onCancelDealClick = onCancelDealClick;
        this.errorManager = errorManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row picks its layout by application id. Both layouts must define every id that
        // ViewHolder looks up, because the same holder code reads either one.
        if (convertView == null) {

            if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig()
                    .APPLICATION_ID)) {
                convertView = ((LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.wzd_atm_status_row_beonline, null);
            } else {

                convertView = ((LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.wzd_atm_status_row, null);
            }

            // The holder is stored in the view's tag, so a recycled row reuses its looked-up
            // children instead of calling findViewById again.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AtmWithdrawalStatusWrapper item = getItem(position);

        // Listeners are created again on every bind, so a recycled row always reports the position
        // it currently shows rather than the one it was first built for.
        holder.layoutIBeacon.setOnClickListener(new AtmStatusClickListener(position));
        holder.btnCode.setOnClickListener(new AtmStatusClickListener(position));
        // The order matters: handleIsOpen sets the separator first, and handleStatusType may then
        // override it. For example, an open row gets an INVISIBLE separator, but if its deal has a
        // status and isPakadIbeaconVisable is true, the separator ends up VISIBLE.
        handleIsOpen(holder, item.isOpen(), position);
        handleStatusType(holder, item.getData());

        return convertView;
    }

    /**
     * An open row shows the expanding box and hides the separator. The cancel click listener is
     * attached only when the row is open, and a closed row's box is GONE, so it cannot be tapped.
     */
    private void handleIsOpen(ViewHolder holder, boolean isOpen, int position) {
        holder.layoutExpandingBox.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        holder.viewSeparator.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);

        if (isOpen) {
            holder.layoutExpandingBox.setOnClickListener(new AtmStatusClickListener(position));
        }
    }

    /**
     * When data is null, nothing is rebound and the row's views keep whatever they already showed.
     * When only the status is null, just the amount is set.
     */
    private void handleStatusType(ViewHolder holder, Deal data) {

        if (data != null) {

            StatusType statusType = data.getStatusType();

            // The default amount is getSchumIska. The partial branch below replaces it with
            // getSchumLeMeshicha.
            holder.txtAmount.setText(data.getSchumIska());

            if (statusType != null) {

                holder.layoutButtons.setVisibility(data.isPakadIbeaconVisable() ? View.VISIBLE : View.GONE);
                holder.viewSeparator.setVisibility(data.isPakadIbeaconVisable() ? View.VISIBLE : View.GONE);
                holder.txtButtonsLabel.setVisibility(data.isPakadIbeaconVisable() ? View.VISIBLE : View.GONE);
                holder.btnCode.setVisibility(data.isPakadMeshichaVisable() ? View.VISIBLE : View.GONE);
                holder.txtCodeLabel.setVisibility(data.isPakadMeshichaVisable() ? View.VISIBLE : View.GONE);
                holder.txtCodeSmsLabel.setVisibility(data.isPakadMeshichaVisable() ? View.GONE : View.VISIBLE);
                // The result is written back to the shared field, so a device without Bluetooth LE
                // turns off the iBeacon option for this row and every row bound after it.
                // INVISIBLE is used rather than GONE, so the space stays reserved.
                beaconEnable = beaconEnable && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
                holder.txtOr.setVisibility(beaconEnable ? View.VISIBLE : View.INVISIBLE);
                holder.layoutIBeacon.setVisibility(beaconEnable ? View.VISIBLE : View.INVISIBLE);

                // A status not listed here leaves the status image, texts and colours as the
                // recycled row last had them.
                switch (statusType) {
                    // APPROVED and REGULLAR_AMOUNT look the same. They differ only later, in
                    // openWithdrawalActivity, which treats REGULLAR_AMOUNT as a regular amount.
                    case APPROVED:
                    case REGULLAR_AMOUNT:
                        holder.txtStatus.setText(getContext().getString(R.string.atm_status_type_approved));
                        holder.PCWSW_layoutStatus.setVisibility(View.VISIBLE);
                        holder.imgStatus.setImageResource(R.drawable.atm_approved);
                        holder.txtStatus.setTextColor(getContext().getResources().getColor(R.color.green));
                        holder.txtAmountPartial.setVisibility(View.GONE);
                        holder.txtAmountPartialLabel.setVisibility(View.GONE);
                        holder.txtAmountLabel.setText(getContext().getString(R.string.atm_status_amount_label));
                        holder.txtExplanation.setText(getContext().getString(R.string.atm_status_explain_4) + "\n" + getContext().getString(R.string.atm_status_explain_2));
                        break;

                    case PENDING:
                        holder.txtStatus.setText(getContext().getString(R.string.atm_status_type_pending));
                        holder.PCWSW_layoutStatus.setVisibility(View.VISIBLE);
                        holder.imgStatus.setImageResource(R.drawable.atm_pending);
                        holder.txtStatus.setTextColor(getContext().getResources().getColor(R.color.blue));
                        holder.txtAmountPartial.setVisibility(View.GONE);
                        holder.txtAmountPartialLabel.setVisibility(View.GONE);
                        holder.txtAmountLabel.setText(getContext().getString(R.string.atm_status_amount_label));
                        holder.txtExplanation.setText(getContext().getString(R.string.atm_status_explain_1) + "\n" + getContext().getString(R.string.atm_status_explain_2));
                        break;

                    case DONE:
                        holder.txtStatus.setText(getContext().getString(R.string.atm_status_type_done));
                        holder.PCWSW_layoutStatus.setVisibility(View.VISIBLE);
                        holder.imgStatus.setImageResource(R.drawable.atm_done);
                        holder.txtStatus.setTextColor(getContext().getResources().getColor(R.color.grey_light));
                        holder.txtAmountPartial.setVisibility(View.GONE);
                        holder.txtAmountPartialLabel.setVisibility(View.GONE);
                        holder.txtAmountLabel.setText(getContext().getString(R.string.atm_status_amount_label));
                        holder.txtExplanation.setText(getContext().getString(R.string.atm_status_explain_3));
                        break;

                    // In both partial states, the main amount shows getSchumLeMeshicha and the
                    // extra partial line shows getSchumIska, with the label switched to the
                    // partial text.
                    case ISKAT_HEMSHECH_EXPECTED:
                    case PARTIAL:
                        holder.txtStatus.setText(getContext().getString(R.string.atm_status_type_partial));
                        holder.PCWSW_layoutStatus.setVisibility(View.VISIBLE);
                        holder.imgStatus.setImageResource(R.drawable.atm_partial);
                        holder.txtStatus.setTextColor(getContext().getResources().getColor(R.color.blue));
                        holder.txtAmountPartial.setVisibility(View.VISIBLE);
                        holder.txtAmountPartialLabel.setVisibility(View.VISIBLE);
                        holder.txtExplanation.setText(getContext().getString(R.string.atm_status_explain_2));

                        holder.txtAmount.setText(data.getSchumLeMeshicha());
                        holder.txtAmountPartial.setText(data.getSchumIska());
                        holder.txtAmountLabel.setText(getContext().getString(R.string.atm_status_amount_partial));
                        break;
                }
            }
        }
    }


    /**
     * One listener class serves three views and tells them apart by view id. Any other id does
     * nothing.
     */
    private class AtmStatusClickListener implements View.OnClickListener {

        private int position;

        public AtmStatusClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // The item is fetched again at click time from the captured position, so it reflects
            // the adapter's contents at that moment.
            Deal item = getItem(position).getData();

            // The iBeacon layout passes true and the code button passes false. That flag decides
            // whether a missing ATM date blocks the withdrawal.
            if (id == R.id.layoutIBeacon) {
                // iBeacon withdrawal
                openWithdrawalActivity(true, item);

            } else if (id == R.id.btnCode) {
                openWithdrawalActivity(false, item);
            } else if (id == R.id.layoutExpandingBox) {
                // Cancel deal event

                openCancelAlertDialog(item.getSchumIska(), item.getMisparIskaMekorit());
            }
        }
    }

    public interface OnCancelDealClick {
        void onClick(String dealNum);
    }

    /**
     * Reads a stored date string from preferences. For REGULLAR_AMOUNT the key is
     * getSismatImutBitzuaIska, otherwise getMisparIskatBasis. An empty date raises alert 334
     * whenever the iBeacon path is used or the amount is not regular. For example, a
     * REGULLAR_AMOUNT deal opened through btnCode with no stored date still starts the activity,
     * with an empty EXTRA_ATM_DATE.
     */
    private void openWithdrawalActivity(boolean isIbeacon, Deal deal) {
        boolean regularAmount = deal.getStatusType() == StatusType.REGULLAR_AMOUNT;

        String atmDate = regularAmount ? PreferencesUtils.loadPreferencesString(getContext(), deal.getSismatImutBitzuaIska())
                : PreferencesUtils.loadPreferencesString(getContext(), deal.getMisparIskatBasis());

        if ((isIbeacon || !regularAmount) && TextUtils.isEmpty(atmDate)) {
            errorManager.openAlertDialog(getContext(), 334);
        } else {
            // These string keys match the ones BankatWhatsNow puts on its own intent for the same
            // activity.
            Intent intent = new Intent(getContext(), CashWithdrawalAtmActivity.class);
            intent.putExtra("IS_IBEACON", isIbeacon);
            intent.putExtra("EXTRA_WITHDRAWAL_AMOUNT", deal.getSchumIska());
            intent.putExtra("EXTRA_WITHDRAWAL_REST_AMOUNT", deal.getYitratMeshicha());
            intent.putExtra("EXTRA_ATM_CODE", deal.getSismatImutBitzuaIska());
            intent.putExtra("EXTRA_ATM_DATE", atmDate);
            intent.putExtra("EXTRA_IS_REGULAR_AMOUNT", regularAmount);

            LogUtils.d("ATMWithdrawal", " Deal Details : " +
                            "schumIska = " + deal.getSchumIska() +
                            ", schumLemeshicha = " + deal.getSchumLeMeshicha() +
                            ", YitratMeshicha = " + deal.getYitratMeshicha()
            );

            getContext().startActivity(intent);
        }
    }

    /**
     * Only the dialog's positive click forwards the deal number, so dismissing the dialog cancels
     * nothing.
     */
    private void openCancelAlertDialog(String amount, final String dealNumber) {
        AtmCancelDealAlertDialog cancelDealAlertDialog = new AtmCancelDealAlertDialog(getContext(), R.style.full_screen_dialog, amount, new AtmCancelDealAlertDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {
                performCancelDeal(dealNumber);
            }
        });

        cancelDealAlertDialog.show();
    }

    private void performCancelDeal(String dealNumber) {
        onCancelDealClick.onClick(dealNumber);
    }

    /**
     * Holds child views looked up once per inflated row. Both row layouts must supply every id
     * here.
     */
    static class ViewHolder {

        RelativeLayout PCWSW_layoutStatus;
        ImageView imgStatus;
        RelativeLayout layoutDetails;
        TextView txtAmount;
        TextView txtAmountLabel;
        TextView txtStatus;
        TextView txtExplanation;
        RelativeLayout layoutExpandingBox;
        View viewSeparator;
        LinearLayout layoutButtons;
        RelativeLayout layoutIBeacon;
        TextView txtCodeSmsLabel;
        TextView txtCodeLabel;
        Button btnCode;
        LinearLayout layoutIBeaconMain;
        TextView txtButtonsLabel;
        TextView txtAmountPartial;
        TextView txtAmountPartialLabel;
        TextView txtOr;


        ViewHolder(View convertView) {

            PCWSW_layoutStatus = (RelativeLayout) convertView.findViewById(R.id.PCWSW_layoutStatus);
            imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
            layoutDetails = (RelativeLayout) convertView.findViewById(R.id.layoutDetails);
            txtAmountLabel = (TextView) convertView.findViewById(R.id.txtAmountLabel);
            txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
            txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            txtExplanation = (TextView) convertView.findViewById(R.id.txtExplanation);
            layoutExpandingBox = (RelativeLayout) convertView.findViewById(R.id.layoutExpandingBox);
            viewSeparator = convertView.findViewById(R.id.viewSeparator);
            txtButtonsLabel = (TextView) convertView.findViewById(R.id.txtButtonsLabel);
            txtAmountPartialLabel = (TextView) convertView.findViewById(R.id.txtAmountPartialLabel);
            txtAmountPartial = (TextView) convertView.findViewById(R.id.txtAmountPartial);
            layoutIBeaconMain = (LinearLayout) convertView.findViewById(R.id.layoutIBeaconMain);
            layoutButtons = (LinearLayout) convertView.findViewById(R.id.layoutButtons);
            layoutIBeacon = (RelativeLayout) convertView.findViewById(R.id.layoutIBeacon);
            txtCodeSmsLabel = (TextView) convertView.findViewById(R.id.txtCodeSmsLabel);
            txtCodeLabel = (TextView) convertView.findViewById(R.id.txtCodeLabel);
            btnCode = (Button) convertView.findViewById(R.id.btnCode);
            txtOr = (TextView) convertView.findViewById(R.id.txtOr);
        }
    }
}
