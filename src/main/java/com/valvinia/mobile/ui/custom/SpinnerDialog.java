/*
 * Full-screen dialog listing (id, label) pairs through SpinnerAdapter. Tapping a row stores that
 * pair, passes its id to the optional OnItemClickSpinnerDialog, then dismisses. The cancel image
 * dismisses with nothing stored. Callers read getSpinnerItem once the dialog is dismissed, as
 * SpinnerButton does in onDismiss.
 */
package com.valvinia.mobile.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class SpinnerDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final String TAG = "PickPrevTransferDialog";
	private ListView SD_List;
	private ImageView SD_ImgCancel;
	private List<Pair<String, String>> data;
	/**
	 * Still null after a cancel, which is how callers tell a cancel from a pick.
	 */
	private Pair<String, String> selectedSpinnerItem;
	private OnItemClickSpinnerDialog onItemClickRef;
	private boolean showFirstAndSecond = false ;

	public SpinnerDialog(Context context, List<Pair<String,String>> data, boolean showFirstAndSecond) {
		super(context);
		this.data = data;
		this.showFirstAndSecond = showFirstAndSecond;
	}
	
	/**
	 * This constructor leaves showFirstAndSecond false.
	 */
	public SpinnerDialog(Context context, int themeResId, List<Pair<String,String>> data) {
		super(context, themeResId);
		this.data = data;
	}
	
	/** Called when the dialog is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Sizes the window to fill the screen in both directions before the content is set.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		setContentView(R.layout.spinner_dialog);
		SD_ImgCancel = (ImageView) findViewById(R.id.SD_ImgCancel);
		SD_List = (ListView) findViewById(R.id.SD_List);
		// With null data no listeners are wired and the dialog dismisses itself at once.
		if (getContext() != null && data != null){
			SD_List.setAdapter(new SpinnerAdapter(getContext(), data,showFirstAndSecond));
			SD_List.setOnItemClickListener(this);
			SD_ImgCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			dismiss();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.v(TAG, "onItemClick");
		// Relies on adapter row positions matching indices in data.
		selectedSpinnerItem = data.get(position);
		if (onItemClickRef != null){
			// The listener receives the pair's first element, the id.
			onItemClickRef.onItemClickedSpinner(selectedSpinnerItem.first);
		}
		// Dismissing after the pair is stored lets dismiss listeners read it through
		// getSpinnerItem.
		dismiss();
	}

	public Pair<String, String> getSpinnerItem() {
		LogUtils.v(TAG, "getSpinnerItem");
		return selectedSpinnerItem;
	}
	public void setListener(OnItemClickSpinnerDialog listener){
		onItemClickRef = listener;
	}

	public interface OnItemClickSpinnerDialog{
		void onItemClickedSpinner(String value);
	}
}
