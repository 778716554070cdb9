package com.valvinia.mobile.ui.table.costumetablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A table of rows stacked top to bottom, each row made and filled by an {@link Adapter} in the
 * way of a RecyclerView adapter, but all rows laid out at once (no scrolling or recycling).
 */
public class CustomTableLayout extends LinearLayout {

	private Adapter<? extends TableLayoutViewHolder> mAdapter;

	public CustomTableLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CustomTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Adapter<? extends TableLayoutViewHolder> adapter) {
		mAdapter = adapter;
		removeAllViews();
		if (adapter != null) {
			adapter.fill(this);
		}
	}

	public Adapter<? extends TableLayoutViewHolder> getAdapter() {
		return mAdapter;
	}

	/** Makes the rows of a {@link CustomTableLayout}. */
	public abstract static class Adapter<VH extends TableLayoutViewHolder> {

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		void fill(CustomTableLayout table) {
			for (int i = 0; i < getItemCount(); i++) {
				VH holder = onCreateViewHolder(table, getItemViewType(i));
				onBindViewHolder(holder, i);
				table.addView(holder.itemView);
			}
		}
	}

	/** Holds the view of one row. */
	public static class TableLayoutViewHolder {

		public final View itemView;

		public TableLayoutViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}
}
