/*
 * A full-screen confirmation dialog opened from the first wizard page. Its Next button, labelled
 * close, tells the host activity through BudgetManagementCallbackListener to close, then
 * dismisses. The host's dismiss listener then finishes the wizard. Its Prev button, labelled back,
 * only dismisses, so the wizard stays open.
 */
package com.valvinia.commonbankappservices.budgetmanagement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;

public class BudgetManagementStep2 extends Dialog {

	private static final String TAG = "BudgetManagementStep2";
	private RelativeLayout layoutButton;
	private Context context;
	private FontableButton btnNext;
	private FontableButton btnPrev;
	private BudgetManagementCallbackListener callbackListener;
	
	public BudgetManagementStep2(Context context) { 
		super(context, R.style.full_screen_dialog_with_animation);
		this.context = context;
		// The context must be an activity that implements BudgetManagementCallbackListener;
		// otherwise this cast throws ClassCastException.
		callbackListener = (BudgetManagementCallbackListener)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.budget_management_step_2);
			
		layoutButton = (RelativeLayout) findViewById(R.id.BMG_layoutButton);
		btnNext = (FontableButton) layoutButton.findViewById(R.id.MWL_btnNext);
		btnPrev = (FontableButton) layoutButton.findViewById(R.id.MWL_btnPrev);
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is set before dismiss because the host's dismiss listener reads it
				// right away.
				callbackListener.setShouldClose(true);
				dismiss();
			}
		});
		
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		// These labels are set after inflation, so they replace any text the layout gives the
		// buttons.
		btnNext.setText(context.getResources().getString(R.string.wzd_close));
		btnPrev.setText(context.getResources().getString(R.string.wzd_back_short));

	}
}
