/*
 * Shows a list of Mutav records as rows in a RecyclerView. onCreateViewHolder inflates one row
 * layout, and the view holder looks up its text views once, so binding only sets text.
 * onBindViewHolder then fills those views from the list entry at the given position. The
 * constructor keeps the caller's list reference, so the row count and contents follow whatever
 * that list holds when the RecyclerView binds.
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
import com.branotec.entities.transaction.movilut.Mutav;

import java.util.List;

public class SaleryBeneficiersDialogAdapter extends RecyclerView.Adapter<SaleryBeneficiersDialogAdapter.SaleryBeneficiersViewHolder> {
	List<Mutav> beneficiersList;
	private Context context;
	private ErrorHandlingManager errorMng;
	private LayoutInflater inflater = null;

	public class SaleryBeneficiersViewHolder extends RecyclerView.ViewHolder {

		public AutoResizeTextView bankValue;
		public AutoResizeTextView branchValue;
		public AutoResizeTextView accountID;
		public AutoResizeTextView beneficierName;
		public AutoResizeTextView beneficierID;
		public AutoResizeTextView transferAmount;
		public RelativeLayout saleryRowNumCircleRL;

		public SaleryBeneficiersViewHolder(View childHolder,int viewType) {
			super(childHolder);
			bankValue = (AutoResizeTextView) childHolder.findViewById(R.id.saleryStep3BankValue);
			branchValue = (AutoResizeTextView) childHolder.findViewById(R.id.saleryStep3BranchValue);
			accountID = (AutoResizeTextView) childHolder.findViewById(R.id.saleryStep3AccountId);
			beneficierName = (AutoResizeTextView) childHolder.findViewById(R.id.saleryStep3ChildBenefName);
			beneficierID = (AutoResizeTextView) childHolder.findViewById(R.id.saleryStep3ChildBenefId);
			transferAmount = (AutoResizeTextView) childHolder.findViewById(R.id.saleryStep3ChildAmount);
            saleryRowNumCircleRL = (RelativeLayout) childHolder.findViewById(R.id.saleryRowNumCircleRL);
            // The row layout includes a row-number circle, and this adapter hides it in every row.
            saleryRowNumCircleRL.setVisibility(View.GONE);
		}
	}

	public SaleryBeneficiersDialogAdapter(Context context, List<Mutav> beneficiersList, ErrorHandlingManager errorMng) {
		this.context = context;
		this.beneficiersList = beneficiersList;
		this.errorMng = errorMng;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public SaleryBeneficiersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent is passed so the row's root layout params are applied, and attachToRoot is
		// false because RecyclerView attaches the row itself.
		View v = inflater.inflate(R.layout.salery_payments_step3_child_layout, parent, false);
		return new SaleryBeneficiersViewHolder(v,viewType);
	}

	@Override
	public void onBindViewHolder(SaleryBeneficiersViewHolder holder, int position) {
		holder.beneficierName.setText(beneficiersList.get(position).getMutavName());
		holder.beneficierID.setText(beneficiersList.get(position).getId());
		// The bank code and bank name are joined with one space, so code 12 and name "X" are shown
		// as "12 X".
		holder.bankValue.setText(beneficiersList.get(position).getBank() + " " + beneficiersList.get(position).getBankName());
		holder.branchValue.setText(beneficiersList.get(position).getSnif());
		holder.accountID.setText(beneficiersList.get(position).getAccount());
        holder.transferAmount.setText(beneficiersList.get(position).getSum());
	}

	@Override
	public int getItemCount() {
        // A null list gives 0 instead of throwing a NullPointerException. The size check returns
        // the same value as size(), so an empty list also gives 0.
        return beneficiersList != null && beneficiersList.size() > 0 ? beneficiersList.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Each item id equals its position, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}


}
