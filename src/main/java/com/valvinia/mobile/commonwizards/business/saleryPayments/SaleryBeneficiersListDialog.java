/*
 * A full-screen dialog that shows a list of Mutav beneficiaries in a vertical RecyclerView and
 * closes through a close control. The constructor only stores the context and the list. onCreate
 * does the rest in order: it sizes the window, sets the layout, finds the views, builds the
 * adapter through populateData, and attaches the close listener. populateData must run after the
 * RecyclerView field is assigned, because it sets the adapter on that field.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.branotec.entities.transaction.movilut.Mutav;

import java.util.List;

public class SaleryBeneficiersListDialog extends Dialog {

	private CloseActivityLayout mClose;
	private Context mContext;
	private List<Mutav> beneficiersList;
	private RecyclerView beneficiersRecyclerView;
    private SaleryBeneficiersDialogAdapter saleryBeneficiersDialogAdapter;

	public SaleryBeneficiersListDialog(Context context, List<Mutav> beneficiersList) {
		super(context, R.style.full_screen_dialog_with_animation);
		mContext = context;
		this.beneficiersList = beneficiersList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.salery_beneficiers_layout);

		mClose = (CloseActivityLayout) findViewById(R.id.salery_detail_close_button);
		beneficiersRecyclerView  = (RecyclerView) findViewById(R.id.beneficiersRecyclerView);
		// A false value lets the RecyclerView re-measure itself when its content changes.
		beneficiersRecyclerView.setHasFixedSize(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		beneficiersRecyclerView.setLayoutManager(linearLayoutManager);
		populateData();

		mClose.setOnCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing only closes the dialog. The list passed to the constructor is left as
				// it is.
				SaleryBeneficiersListDialog.this.dismiss();
			}
		});
		mClose.setSize(24);
	}

    private void populateData() {
        // The context must be a BranotecActivity, or this cast throws ClassCastException when the
        // dialog is created. The activity's error manager is passed on to the adapter.
        saleryBeneficiersDialogAdapter = new SaleryBeneficiersDialogAdapter(mContext, beneficiersList,((BranotecActivity)mContext).getErrorManager());
        beneficiersRecyclerView.setAdapter(saleryBeneficiersDialogAdapter);
        saleryBeneficiersDialogAdapter.notifyDataSetChanged();
    }
}
