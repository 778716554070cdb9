/*
 * Binds a list of ForeignAccountDetails to rows inflated from the given layout resource. Recycled
 * rows are reused through a ViewHolder kept as the row view's tag, so view lookups run once per
 * inflated row. Each row's clickable layout records its position as the selected line and reports
 * the row's misparSugCheshon and kodMatbea to the owning ForeignCurrencyAccountStep through
 * onClickAdapter.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class ForeignCurrencyAccountAdapter extends ArrayAdapter<ForeignAccountDetails> {
	private LayoutInflater mLayoutInflater;
	private int mResourceId = 0;
	/**
	 * The same list handed to the superclass, so a position in getView indexes both the same way.
	 */
	List<ForeignAccountDetails> data = null;
	ForeignCurrencyAccountStep step = null;
	/**
	 * Stays 0 until a row is clicked, so getSelectedLineNumber cannot tell the first row apart
	 * from no selection.
	 */
	private int selectedLineNumber = 0;

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 *            context of the activity the class is created in.
	 * @param resource
	 *            the resource used for the class to inflate the view from.
	 * @param objects
	 *            all the objects shown in the list.
	 * @param step
	 *            the step notified when a row is clicked.
	 */
	public ForeignCurrencyAccountAdapter(Context context, int resource, List<ForeignAccountDetails> objects, ForeignCurrencyAccountStep step) {
		super(context, resource, objects);

		mResourceId = resource;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = objects;
		this.step = step;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int fPosition = position;
		View view = convertView;
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and cached in a new holder.
		if (view == null) {
			view = mLayoutInflater.inflate(mResourceId, parent, false);

			holder = new ViewHolder();
			holder.accountName = (AutoResizeTextView) view.findViewById(R.id.fagr_txtAccountName);
			holder.withdrawlBalance = (DecimalTextView) view.findViewById(R.id.fagr_txtWithdrawlBalanceValue);
			holder.withdrawlBalanceType = (FontableTextView) view.findViewById(R.id.fagr_txtWithdrawlBalanceType);
			holder.currentBalance = (AutoResizeTextView) view.findViewById(R.id.fagr_txtCurrentBalanceValue);
			holder.nisValue = (AutoResizeTextView) view.findViewById(R.id.fagr_txtNisValue);
			holder.frameValue = (AutoResizeTextView) view.findViewById(R.id.fagr_txtFrameValue);
			holder.layout = (ClickableLinearLayout) view.findViewById(R.id.fagr_linearLayout);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById calls are repeated.
			holder = (ViewHolder) view.getTag();
		}
		// bind the data efficiently with the holder.
		ForeignAccountDetails account = data.get(position);
		holder.accountName.setText(account.getAccountName());
		holder.withdrawlBalance.setText(account.getWithdrawlBalance());
		holder.withdrawlBalanceType.setText(account.getWithdrawlBalanceType());
		holder.currentBalance.setText(account.getCurrentBalance());
		holder.nisValue.setText(account.getNisValue());
		holder.frameValue.setText(account.getFrameValue());
		// The identifiers are stored on the holder so the click handler can read them without
		// going back to the list.
		holder.misparSugCheshbon = account.getMisparSugCheshon();
		holder.kodMatbea = account.getKodMatbea();
		// The listener is replaced on every bind, so a recycled row reports the position it now
		// shows, not the one it was first built for.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is recorded before the step is notified, so code reacting to
				// onNext already sees the new line number.
				selectedLineNumber = fPosition;
				ViewHolder holder = (ViewHolder) v.getTag();
				step.onClickAdapter(holder.misparSugCheshbon, holder.kodMatbea);
			}
		});
		return view;
	}

	public int getSelectedLineNumber() {
		return selectedLineNumber;
	}

	private class ViewHolder {
		AutoResizeTextView accountName;
		DecimalTextView withdrawlBalance;
		FontableTextView withdrawlBalanceType;
		AutoResizeTextView currentBalance;
		AutoResizeTextView nisValue;
		AutoResizeTextView frameValue;
		String misparSugCheshbon;
		String kodMatbea;
		ClickableLinearLayout layout;
		int selectedLineNumber;

	}
}
