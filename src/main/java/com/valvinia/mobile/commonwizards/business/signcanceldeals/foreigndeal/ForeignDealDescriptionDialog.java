/*
 * Shows a deal's details in a full-screen dialog as a list of expandable sections with headers.
 * Callers create it with build, may chain setCancelListener and setOnFinishInitDataListener, then
 * call play to show it. The list is filled only when the dialog is actually shown, so a listener
 * registered any time before play still takes effect. Tapping a header toggles that section and
 * animates the arrow drawable on the header's right side. When a listener is set, an extra
 * commissions view is inflated, handed to the listener to fill in, and then added to the end of
 * the list.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.bl.entities.business.entities.HeaderDealItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.DealDetailsAdapter;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.headerlist.ExpandableHeadersListView;
import com.branotec.entities.transaction.IskaSachachDetailsSectionItem;
import com.branotec.entities.transaction.IskaSachachDetailsSummary;

import java.util.ArrayList;

public class ForeignDealDescriptionDialog extends Dialog {

	/**
	 * This is the full span of an Android Drawable level, 0 to 10000. The arrow animation sweeps
	 * the level between 0 and minus this value.
	 */
	private static final int MAX_LEVEL = 10000;
	private Context mContext;
	private CloseActivityLayout mClose;
	private ExpandableHeadersListView mForeignDetailsList;
	private ArrayList<HeaderDealItem> mItems;
	private IskaSachachDetailsSummary mDealItem;
	private View mCommissionLayout;
	private OnFinishInitDataListener mOnFinishInitDataListener;

	public ForeignDealDescriptionDialog(Context context, IskaSachachDetailsSummary dealItem) {

		super(context, R.style.full_screen_dialog);
		mContext = context;
		mDealItem = dealItem;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business_foreign_deal_description);

		mClose = (CloseActivityLayout) findViewById(R.id.deal_detail_close_button);
		mForeignDetailsList = (ExpandableHeadersListView) findViewById(R.id.credits_and_bank_list);

		mClose.setOnCloseListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		mClose.setSize(24);

		// Filling the list is put off until the dialog is shown, so the data and any listener set
		// after construction are already in place.
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				populateData();

			}
		});

	}

	private void populateData() {

		// The item list is rebuilt from scratch on every show, with one header item per section;
		// the section's index serves as its header id.
		mItems = new ArrayList<HeaderDealItem>();
		for (int i = 0; i < mDealItem.getIskaSachachDetailsSectionItems()
				.size(); i++) {
			mItems.add(new HeaderDealItem(i, mDealItem.getIskaSachachDetailsSectionItems().get(i)
					.getTitle(), mDealItem.getIskaSachachDetailsSectionItems()
					.get(i).getIskaLineItemList()));
		}

		mForeignDetailsList.setAdapter(new DealDetailsAdapter(mContext, mItems),
				true);
		mForeignDetailsList
				.setOnHeaderClickListener(new ExpandableHeadersListView.OnHeaderClickListener() {

					@Override
					public void onHeaderClick(ExpandableHeadersListView l,
							View header, int itemPosition, long headerId) {
						// Expanding runs the arrow level from -10000 up to 0, and collapsing runs
						// it back from 0 down to -10000. Index 2 of getCompoundDrawables is the
						// right-hand drawable.
						if (mForeignDetailsList.isHeaderCollapsed(headerId)) {
							mForeignDetailsList.expand(headerId);
							animateArrow(
									false,
									((TextView) header
											.findViewById(R.id.textView))
											.getCompoundDrawables()[2]);
						} else {
							mForeignDetailsList.collapse(headerId);
							animateArrow(
									true,
									((TextView) header
											.findViewById(R.id.textView))
											.getCompoundDrawables()[2]);
						}

					}
				});

		// The commissions view exists only when a listener is registered. The listener fills it in
		// before it is added, so its content is ready when it first appears.
		if (mOnFinishInitDataListener != null) {
			mCommissionLayout = LayoutInflater.from(getContext()).inflate(
					R.layout.foreign_deal_sign_cancel_commissions_layout, null);

			mOnFinishInitDataListener.onFinishInitData(mCommissionLayout,
					mForeignDetailsList);

			mForeignDetailsList.addAdditionalView(mCommissionLayout, null);

		}
	}

	/**
	 * Only creates the dialog; play shows it, which is what triggers populateData.
	 */
	public static ForeignDealDescriptionDialog build(Context context, IskaSachachDetailsSummary dealItem) {

		return new ForeignDealDescriptionDialog(context, dealItem);
	}

	public ForeignDealDescriptionDialog getDialog() {

		return this;

	}

	public void play() {

		show();
	}

	/**
	 * Returns this so that the calls can be chained after build.
	 */
	public ForeignDealDescriptionDialog setCancelListener(
			OnCancelListener listener) {

		super.setOnCancelListener(listener);
		return this;

	}

	public ForeignDealDescriptionDialog setOnFinishInitDataListener(
			OnFinishInitDataListener onFinishInitDataListener) {
		mOnFinishInitDataListener = onFinishInitDataListener;
		return this;
	}

	private void animateArrow(final boolean shouldRotateUp,
			final Drawable drawable) {

		int start = shouldRotateUp ? 0 : -MAX_LEVEL;
		int end = shouldRotateUp ? -MAX_LEVEL : 0;

		ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", start,
				end);
		animator.setInterpolator(new LinearOutSlowInInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// On API 21 and below, the drawable is invalidated by hand on every frame so that
				// each level change is redrawn.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
					drawable.invalidateSelf();
				}
			}
		});
		animator.start();
	}

	public interface OnFinishInitDataListener {
		public void onFinishInitData(View commissionLayout,
				ScrollView detailsList);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public ExpandableHeadersListView getExpandableHeaderView() {
		return mForeignDetailsList;

	}

}
