/*
 * Shows a full-screen confirmation dialog before the device is unregistered, with a layout for one
 * of two cases chosen by a constructor flag. The confirm button calls the caller's
 * OnConfirmListener and then closes the dialog. The cancel button only closes it. Back closes both
 * the dialog and the host activity.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;

public class DeviceUnregistrationDialog extends Dialog implements View.OnClickListener{
	
	private FontableButton ddrBtnAction1, ddrBtnAction2;
	private Activity activity;
	private OnConfirmListener onConfirmListener;
	private boolean unregisterFromOneIdentifier = false;
	
	/**
	 * The context must be an Activity because it is cast here. onConfirmListener must not be null,
	 * since the confirm click calls it without a check.
	 */
	public DeviceUnregistrationDialog(Context context, int theme, OnConfirmListener onConfirmListener , boolean unregisterFromOneIdentifier) {
		super(context, theme);
		activity = (Activity)context;
		this.onConfirmListener = onConfirmListener;
		this.unregisterFromOneIdentifier = unregisterFromOneIdentifier;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The flag only selects the layout. Both layouts must contain ddrBtnAction1 and
		// ddrBtnAction2, or the findViewById results below are null.
		if(!unregisterFromOneIdentifier)
			setContentView(R.layout.dialog_device_unregistration);
		else
			setContentView(R.layout.dialog_unregister_from_one_identifier);
		
		ddrBtnAction1 = (FontableButton)findViewById(R.id.ddrBtnAction1);
		ddrBtnAction2 = (FontableButton)findViewById(R.id.ddrBtnAction2);
		ddrBtnAction1.setOnClickListener(this);
		ddrBtnAction2.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unlike the cancel button, Back also finishes the host activity, with the "nothing"
		// transitions.
		finish();
	}
	
	private void finish(){
		dismiss();
		activity.finish();
		activity.overridePendingTransition(R.anim.nothing, R.anim.nothing);				
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.ddrBtnAction1){
			// The listener runs before dismiss(), so it still runs while the dialog is showing.
			onConfirmListener.onConfirm();
			dismiss();
		}else if(id == R.id.ddrBtnAction2){
			dismiss();
		}
	}
	
	/**
	 * Implemented by the caller to do the actual unregistration once the user confirms.
	 */
	public interface OnConfirmListener{
		public void onConfirm();
	}
}
