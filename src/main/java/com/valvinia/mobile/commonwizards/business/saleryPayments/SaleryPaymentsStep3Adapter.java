/*
 * Turns a list of Mutav records into RecyclerView rows for a salary payment confirmation list. The
 * constructor copies each record into a SaleryBeneficierItem, with every edit field blank and the
 * row collapsed and unchanged. getItemViewType reads each item's beneficiary ID to pick a row
 * kind, so info, commission and attention rows are marked by matching IDs in the input list.
 * onCreateViewHolder inflates one layout per kind and the view holder looks up only that kind's
 * views. onBindViewHolder then fills beneficiary and info rows itself and passes commission and
 * attention views to the SaleryPaymentsConfirmListener.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.views.items.WizardBankItem;
import com.branotec.entities.transaction.movilut.Mutav;

import java.util.ArrayList;
import java.util.List;

public class SaleryPaymentsStep3Adapter extends RecyclerView.Adapter<SaleryPaymentsStep3Adapter.SaleryPaymentsStep3ViewHolder> {

    /**
     * Built once in the constructor; getSaleryBeneficiersItemList returns this same list, so
     * changes made through it show up in the rows after the next bind.
     */
    private List<SaleryBeneficierItem> saleryBeneficiersItemList;
    private LayoutInflater inflater = null;
    private String comissionMessage = "";
    private SaleryPaymentsConfirmListener saleryPaymentsConfirmListener;
    private Context context;

    public SaleryPaymentsStep3Adapter(Context context, List<Mutav> inputBeneficiersList, List<WizardBankItem> banksList,
                                      ErrorHandlingManager errorMng, String comissionMessage,
                                      SaleryPaymentsConfirmListener saleryPaymentsConfirmListener) {
        super();
        this.context=context;
        saleryBeneficiersItemList = new ArrayList<>();
        // One item per input record in the same order, so adapter position i always maps to
        // inputBeneficiersList.get(i).
        for (int i = 0; i < inputBeneficiersList.size(); i++) {
            SaleryBeneficierItem saleryBeneficiersItem = new SaleryBeneficierItem();
            saleryBeneficiersItem.setBeneficierName(inputBeneficiersList.get(i).getMutavName());
            // Bank code and bank name are joined with one space, e.g. bank "10" and name "X" give
            // "10 X".
            saleryBeneficiersItem.setBeneBankValue(String.format("%s %s", inputBeneficiersList.get(i).getBank(), inputBeneficiersList.get(i).getBankName()));
            saleryBeneficiersItem.setBeneBranchValue(inputBeneficiersList.get(i).getSnif());
            saleryBeneficiersItem.setBeneAccountID(inputBeneficiersList.get(i).getAccount());
            saleryBeneficiersItem.setBeneficirID(inputBeneficiersList.get(i).getId());
            saleryBeneficiersItem.setBeneAmountToTransfer(inputBeneficiersList.get(i).getSum());
            saleryBeneficiersItem.setBeneRowIndex(inputBeneficiersList.get(i).getSiduri());
            // Edit values start as empty strings and the row starts collapsed and unchanged.
            saleryBeneficiersItem.setEditBeneBankValue("");
            saleryBeneficiersItem.setEditBeneficirID("");
            saleryBeneficiersItem.setEditBeneBranchValue("");
            saleryBeneficiersItem.setEditBeneAccountID("");
            saleryBeneficiersItem.setEditBeneAmountToTransfer("");
            saleryBeneficiersItem.setBeneIsExpand(false);
            saleryBeneficiersItem.setItemChanged(false);
            saleryBeneficiersItemList.add(saleryBeneficiersItem);
        }

        this.comissionMessage = comissionMessage;
        inflater = LayoutInflater.from(context);
        this.saleryPaymentsConfirmListener = saleryPaymentsConfirmListener;
        // Stable IDs rely on getItemId, which returns the position.
        setHasStableIds(true);
    }

    @Override
    public SaleryPaymentsStep3ViewHolder onCreateViewHolder(ViewGroup viewGroup, int rowIndex) {
        View v = null;
        if (rowIndex == SalaryRowEnum.BENEFICIER_ROW.getRowID()) {
            v = inflater.inflate(R.layout.salery_payments_step3_child_layout, viewGroup, false);
            // The beneficiary container is made visible as soon as it is inflated, and
            // onBindViewHolder sets it visible again on each bind.
            v.findViewById(R.id.saleryStep3BeneficiersRL).setVisibility(View.VISIBLE);
        }else if (rowIndex == SalaryRowEnum.INFO_ROW.getRowID()){
            v = inflater.inflate(R.layout.salery_info_child_layout, viewGroup, false);
        }else if (rowIndex == SalaryRowEnum.COMISSION_ROW.getRowID()){
            v = inflater.inflate(R.layout.salery_comission_child_layout, viewGroup, false);
        }else if (rowIndex == SalaryRowEnum.ATTENTION_ROW.getRowID()){
            v = inflater.inflate(R.layout.salery_attention_child_layout, viewGroup, false);
        }

        return new SaleryPaymentsStep3ViewHolder(v, rowIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // The ID is compared to the string form of getRowEnum(1), (3) and (2) in that order, for
        // info, attention and commission; any other ID, including null, makes a beneficiary row.
        if(String.valueOf(SalaryRowEnum.getRowEnum(1)).equals(saleryBeneficiersItemList.get(position).getBeneficirID())){
            return SalaryRowEnum.INFO_ROW.getRowID();
        }else if(String.valueOf(SalaryRowEnum.getRowEnum(3)).equals(saleryBeneficiersItemList.get(position).getBeneficirID())){
            return SalaryRowEnum.ATTENTION_ROW.getRowID();
        }else if(String.valueOf(SalaryRowEnum.getRowEnum(2)).equals(saleryBeneficiersItemList.get(position).getBeneficirID())){
            return SalaryRowEnum.COMISSION_ROW.getRowID();
        }else{
            return SalaryRowEnum.BENEFICIER_ROW.getRowID();
        }
    }

    @Override
    public void onBindViewHolder(SaleryPaymentsStep3ViewHolder viewHolder, int position) {
        // Only the fields for the holder's own row kind are non-null (set in its constructor), so
        // the first non-null field decides how the row is bound.
        if (viewHolder.saleryStep3InfoTV != null) {
            // Info rows show the commission message passed to the constructor, not any value from
            // the item at this position.
            viewHolder.saleryStep3InfoTV.setText(comissionMessage);
            viewHolder.saleryStep3InfoTV.setVisibility(View.VISIBLE);
        } else if (viewHolder.beneficierID != null) {
            viewHolder.beneficierID.setText(saleryBeneficiersItemList.get(position).getBeneficirID());
            viewHolder.beneficierName.setText(saleryBeneficiersItemList.get(position).getBeneficierName());
            viewHolder.bankValue.setText(saleryBeneficiersItemList.get(position).getBeneBankValue());
            viewHolder.branchValue.setText(saleryBeneficiersItemList.get(position).getBeneBranchValue());
            viewHolder.accountID.setText(saleryBeneficiersItemList.get(position).getBeneAccountID());
            viewHolder.transferAmount.setText(saleryBeneficiersItemList.get(position).getBeneAmountToTransfer());
            viewHolder.saleryChildRowNum.setText(saleryBeneficiersItemList.get(position).getBeneRowIndex());
            viewHolder.saleryStep3BeneficiersRL.setVisibility(View.VISIBLE);

        } else if (viewHolder.comissionView != null) {
            // Commission row content comes entirely from the listener, which gets the inflated
            // commission view.
            saleryPaymentsConfirmListener.setComissionData(viewHolder.comissionView);
        } else if (viewHolder.mFyiAttentionLayout != null) {
            // Attention row content is filled by the listener from the view found under
            // fyi_attention_layout.
            saleryPaymentsConfirmListener.initFyiData(viewHolder.mFyiAttentionLayout);
        }
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list, otherwise the list size.
        if (saleryBeneficiersItemList != null && saleryBeneficiersItemList.size() > 0) {
            return saleryBeneficiersItemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The ID equals the adapter position, e.g. the row at position 3 has ID 3.
        return position;
    }


    public static class SaleryPaymentsStep3ViewHolder extends RecyclerView.ViewHolder {
        // data fields
        public AutoResizeTextView beneficierName;
        public AutoResizeTextView beneficierID;
        public AutoResizeTextView bankValue;
        public AutoResizeTextView branchValue;
        public AutoResizeTextView accountID;
        public AutoResizeTextView transferAmount;
        public FontableTextView saleryStep3InfoTV;
        public FontableTextView saleryChildRowNum;
        public RelativeLayout saleryStep3BeneficiersRL;
        public View comissionView;
        public View mFyiAttentionLayout;

        /**
         * Looks up only the views of the given row kind and leaves the others null; any type that
         * is not beneficiary, info or attention is handled as a commission row.
         */
        public SaleryPaymentsStep3ViewHolder(View itemView, int rowIndex) {
            super(itemView);
            if (rowIndex == SalaryRowEnum.BENEFICIER_ROW.getRowID()) {
                this.beneficierName = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep3ChildBenefName);
                this.beneficierID = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep3ChildBenefId);
                this.bankValue = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep3BankValue);
                this.branchValue = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep3BranchValue);
                this.accountID = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep3AccountId);
                this.transferAmount = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep3ChildAmount);
                this.saleryChildRowNum = (FontableTextView)itemView.findViewById(R.id.saleryChildRowNum);
                this.saleryStep3BeneficiersRL = (RelativeLayout)itemView.findViewById(R.id.saleryStep3BeneficiersRL);
            }else if (rowIndex == SalaryRowEnum.INFO_ROW.getRowID()) {
                // The info text view has the id saleryStep2InfoTV inside the info layout.
                this.saleryStep3InfoTV = (FontableTextView) itemView.findViewById(R.id.saleryStep2InfoTV);
            }else if (rowIndex == SalaryRowEnum.ATTENTION_ROW.getRowID()) {
                this.mFyiAttentionLayout = itemView.findViewById(R.id.fyi_attention_layout);
            }else{
                this.comissionView = itemView.findViewById(R.id.commissions);
            }
        }
    }



    public List<SaleryBeneficierItem> getSaleryBeneficiersItemList() {
        return saleryBeneficiersItemList;
    }

    /**
     * Implemented by the host; onBindViewHolder calls it each time a commission or attention row
     * is bound.
     */
    public interface SaleryPaymentsConfirmListener {
        public void setComissionData(View comissionItem);
        public void initFyiData(View fyiAttentionLayout);
    }
}
