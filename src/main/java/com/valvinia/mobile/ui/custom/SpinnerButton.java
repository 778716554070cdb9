/*
 * Turns a TextView into a pick-from-list control over (id, label) pairs. One of the five init
 * methods must first hand it the list, and three of them also make clicks on another view open a
 * SpinnerDialog. When that dialog closes with a pick, the button shows the label and moves the old
 * current item into the "last" slot. It then notifies the OnUpdateEventListener. setSpinnerItemId
 * and setSpinnerItemValue update current and last the same way but never notify the listener.
 * spinnerItemChanged compares the two slots by id.
 */
package com.valvinia.mobile.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class SpinnerButton extends TextView {
	
	private final String TAG = "SpinnerButton";
	/**
	 * The item now selected. It is null after any init call until a pick or a successful set call.
	 */
	private Pair<String, String> currentSpinnerItem;
	/**
	 * Holds whatever currentSpinnerItem was just before it was last replaced. It stays null until
	 * two selections have been made since the last init.
	 */
	private Pair<String, String> lastSpinnerItem;
	/**
	 * Kept by reference as passed to an init method. getSpinnerItemPosition, setSpinnerItemId and
	 * setSpinnerItemValue call size() on it and need an init call first; getSpinnerSize alone
	 * checks for null.
	 */
	private List<Pair<String,String>> array;
	private OnUpdateEventListener mListener;
	/**
	 * Only the boolean initSpinner writes this, so later calls to the other init methods keep the
	 * earlier value; it is passed on to the dialog.
	 */
	private boolean showFirstAndSecond = false ;
	/**
	 * Stops a second dialog opening while one is showing; onDismiss clears it.
	 */
	private boolean isDialogOpen = false;

	public SpinnerButton(Context context) {
		super(context);
		LogUtils.v(TAG, "SpinnerButton");
	}
	
	public SpinnerButton(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    LogUtils.v(TAG, "SpinnerButton");
	}
	
	public SpinnerButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	/**
	 * Resets the selection history but attaches no click handler, so the caller must invoke
	 * openDialog itself.
	 */
	public void initSpinner(Context context, List<Pair<String,String>> array) {
		LogUtils.v(TAG, "initSpinner");
		this.array = array;
		this.lastSpinnerItem = null;
		this.currentSpinnerItem = null;
		LogUtils.v(TAG, "array.size()="+array.size());
	}
	
	public void initSpinner(Context context, List<Pair<String,String>> array,boolean showFirstAndSecond) {
		LogUtils.v(TAG, "initSpinner");
		this.array = array;
		this.lastSpinnerItem = null;
		this.currentSpinnerItem = null;
		this.showFirstAndSecond = showFirstAndSecond;
		LogUtils.v(TAG, "array.size()="+array.size());
	}
	
	/**
	 * Besides wiring clicks, this sets text size 28 (scaled pixels), a font from assets and new
	 * RelativeLayout params. The params carry a 10 left and -2 top margin, converted through
	 * ResolutionUtils.getPixels.
	 */
	public void initSpinner(Context context, List<Pair<String,String>> array, View viewForClick) {
		LogUtils.v(TAG, "initSpinner");
		this.array = array;
		this.lastSpinnerItem = null;
		this.currentSpinnerItem = null;
		LogUtils.v(TAG, "array.size()="+array.size());

		this.setTextSize(28);
		Typeface tfAreaCodeNotSelected = Typeface.createFromAsset(context.getAssets(), "fonts/BranotecL.TTF");
		setTypeface(tfAreaCodeNotSelected);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(ResolutionUtils.getPixels(10.0, getResources()), ResolutionUtils.getPixels(-2.0, getResources()), 0, 0);
		this.setLayoutParams(lp);
		// The handler goes on viewForClick, so the dialog opens from that view rather than from
		// this button unless the two are the same.
		viewForClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog();
			}
		});
	}
	
	/**
	 * Same wiring as the styled variant, leaving text size, font and layout params as they were.
	 */
	public void initSpinnerWithoutParamsChange(Context context, List<Pair<String,String>> array, View viewForClick) {
		LogUtils.v(TAG, "initSpinner");
		this.array = array;
		this.lastSpinnerItem = null;
		this.currentSpinnerItem = null;
		viewForClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog();
			}
		});
	}
	
	public void initSpinnerFontable(Context context, List<Pair<String,String>> array, View viewForClick) {
		LogUtils.v(TAG, "initSpinner");
		this.array = array;
		this.lastSpinnerItem = null;
		this.currentSpinnerItem = null;

		Typeface tfAreaCodeNotSelected = Typeface.createFromAsset(context.getAssets(), "fonts/BranotecL.TTF");
		setTypeface(tfAreaCodeNotSelected);

		viewForClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog();
			}
		});
	}
	
	public void openDialog() {
		LogUtils.v(TAG, "openDialog");
		if (!isDialogOpen){
			final Dialog dialog = new SpinnerDialog(getContext(), array, showFirstAndSecond);
			// Outside touches do not close the dialog; it closes through a row pick or its cancel
			// image.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitle(getResources().getString(R.string.select)); 
			// Set before show so a second click arriving before dismissal is ignored.
			isDialogOpen = true;
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					LogUtils.v(TAG,"onDismiss");
					isDialogOpen = false;
					// The cast holds because this listener is only attached to a SpinnerDialog. A
					// cancel leaves getSpinnerItem null, so nothing below runs.
					Pair<String, String> spinnerItem = ((SpinnerDialog) d).getSpinnerItem();
					if (spinnerItem != null) {
						LogUtils.v(TAG,"spinnerItem selected:"+spinnerItem.first.toString());
						SpinnerButton.this.setText("");
						SpinnerButton.this.setText(spinnerItem.second.toString());
						// Last must take the old current before current is overwritten. Example:
						// pick A, then B, giving last=A and current=B; picking B again gives
						// last=B and current=B.
						lastSpinnerItem = currentSpinnerItem;
						currentSpinnerItem = spinnerItem;
						if(mListener != null){
							mListener.onUpdateSpinner();
						}
					}
				}
			});
			dialog.show();
		}
	}
	

	/**
	 * Linear scan on the id. A missing id returns 0, the same result as a match at index 0.
	 */
	public int getSpinnerItemPosition(String id) {
		LogUtils.v(TAG, "getSpinnerItemPosition");
		int i;
		for(i = 0; i < array.size(); i++){
			if(array.get(i).first.equals(id)){
				return i;
			}
		}
		return 0;
	}
	
	public String getSpinnerItemId() {
		LogUtils.v(TAG, "getSpinnerItemId");
		return currentSpinnerItem != null ? currentSpinnerItem.first.toString() : null;
	}
	
	public String getSpinnerItemValue() {
		LogUtils.v(TAG, "getSpinnerItemValue");
		return currentSpinnerItem != null ? currentSpinnerItem.second.toString() : null;
	}
	
	public String getLastSpinnerItemId() {
		LogUtils.v(TAG, "getSpinnerItemId");
		return lastSpinnerItem != null ? lastSpinnerItem.first : null;
	}
	
	public String getLastSpinnerItemValue() {
		LogUtils.v(TAG, "getSpinnerItemValue");
		return lastSpinnerItem != null ? lastSpinnerItem.second : null;
	}
	
	public boolean spinnerItemChanged() {
		// True only when both ids exist and differ. After the first pick last is still null, so
		// the result is false.
		return getSpinnerItemId() != null && getLastSpinnerItemId() != null && !getSpinnerItemId().equals(getLastSpinnerItemId());
	}
	
	/**
	 * The first entry with an equal id wins. With no match the method returns false and leaves
	 * state and text untouched.
	 */
	public boolean setSpinnerItemId(String id) {
		LogUtils.v(TAG, "setSpinnerItemId");
		LogUtils.v(TAG, "array.size()="+array.size());
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).first.equals(id)) {
				lastSpinnerItem = currentSpinnerItem;
				currentSpinnerItem = array.get(i);
				SpinnerButton.this.setText(currentSpinnerItem.second
						.toString());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches on the label (second) instead of the id, with the same first-match and no-match
	 * rules.
	 */
	public boolean setSpinnerItemValue(String value) {
		LogUtils.v(TAG, "setSpinnerItemValue");
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).second.equals(value)) {
				lastSpinnerItem = currentSpinnerItem;
				currentSpinnerItem = array.get(i);
				SpinnerButton.this.setText(currentSpinnerItem.second
						.toString());
				return true;
			}
		}
		return false;
	}
	
	public int getSpinnerSize() {
		return array != null ? array.size() : 0;
	}
	public void setOnUpdateEventListener(final OnUpdateEventListener eventListener) {
		mListener = eventListener;
	}
	
	/**
	 * Fired only after a dialog pick, not after setSpinnerItemId or setSpinnerItemValue.
	 */
	public interface OnUpdateEventListener
	{
		void onUpdateSpinner();     
	}
}
