/*
 * Builds a scrolling list that creates every row up front. setAdapter wraps the given adapter,
 * then initView appends, for each position, the header view (if any) followed by the item view
 * wrapped in an ExpandableRelativeLayout. Header clicks are passed on to the OnHeaderClickListener
 * with the position and header id. expand(id) and collapse(id) update the wrapped adapter's state
 * and hand that id's views to the animation executor. setAdapter must come before the other public
 * calls, since they use mAdapter or mList.
 */
package com.valvinia.mobile.ui.headerlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.ui.expandablelayouts.ExpandableRelativeLayout;
import com.valvinia.mobile.ui.expandablelayouts.Utils;

public class ExpandableHeadersListView extends ScrollView {

	public static final int ANIMATION_EXPAND = 0;
	public static final int ANIMATION_COLLAPSE = 1;

	private ExpandableHeadersAdapter mAdapter;
	private OnHeaderClickListener mOnHeaderClickListener;
	private LinearLayout mList;
	private Context mContext;
	/**
	 * Initial state for every row: true opens rows on first layout, false closes each row that has
	 * a header by simulating a click on that header.
	 */
	private boolean isViewsExpanded = true;
	/**
	 * The default executor expects the target to sit directly inside an ExpandableRelativeLayout
	 * like the one built in initView, so it animates that parent container.
	 */
	private IAnimationExecutor mDefaultAnimExecutor = new IAnimationExecutor() {

		@Override
		public void executeAnim(View target, int animType) {
			if (animType == ANIMATION_EXPAND) {
				((ExpandableRelativeLayout) target.getParent()).expand();
			} else if (animType == ANIMATION_COLLAPSE) {
				((ExpandableRelativeLayout) target.getParent()).collapse();
			}
		}
	};

	public ExpandableHeadersListView(Context context) {
		super(context);
		mContext = context;
	}

	public ExpandableHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ExpandableHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void setAdapter(ExpandableHeadersListAdapter adapter, boolean isViewsExpanded) {
		this.mAdapter = new ExpandableHeadersAdapter(adapter);
		this.isViewsExpanded = isViewsExpanded;
		initView();
	}

	private void initView() {
		// A ScrollView accepts only one direct child, so this new container allows setAdapter to
		// be called once per view.
		mList = new LinearLayout(mContext);
		mList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mList.setOrientation(LinearLayout.VERTICAL);
		this.addView(mList);
		this.invalidate();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {

				final int position = i;
				// No convertView is passed, so each header and row is a new view kept for the life
				// of the list.
				final View headerView = mAdapter.getHeaderView(i, null, null);
				if (headerView != null) {
					headerView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The view only reports the click; rows open or close only if the
							// listener then calls expand or collapse.
							mOnHeaderClickListener.onHeaderClick(ExpandableHeadersListView.this, headerView, position,
									mAdapter.getHeaderId(position));
						}
					});

					mList.addView(headerView);
				}

				View view = mAdapter.getView(i, null, mList);
				if (view != null) {
					final ExpandableRelativeLayout rowContainer = new ExpandableRelativeLayout(mContext);
					rowContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					rowContainer.setInterpolator(Utils.createInterpolator(9));
					rowContainer.addView(view);
					/**
					 * This Code will collapse all views that are not visible by
					 * default
					 */
					rowContainer.post(new Runnable() {

						@Override
						public void run() {
							// Runs after the container is posted to the UI thread. A row without a
							// header can never be toggled, so it is always expanded. A collapsed
							// start is made by clicking the header in a second post, which takes
							// the same listener path as a user tap.
							if (isViewsExpanded || headerView == null) {
								rowContainer.expand();
							} else {
								headerView.post(new Runnable() {

									@Override
									public void run() {
										headerView.performClick();
									}
								});
							}
						}
					});

					mList.addView(rowContainer);

				}
			}
			this.invalidate();
		}
	}

	public void setAnimExecutor(IAnimationExecutor animExecutor) {
		// Passing null turns off animation, since animateView skips a null executor, while expand
		// and collapse still update the adapter.
		this.mDefaultAnimExecutor = animExecutor;
	}

	private void animateView(View target, int type) {
		if (mDefaultAnimExecutor != null) {
			mDefaultAnimExecutor.executeAnim(target, type);
		}
	}

	public void setOnHeaderClickListener(OnHeaderClickListener l) {
		this.mOnHeaderClickListener = l;
	}

	public boolean isHeaderCollapsed(long id) {
		return mAdapter.isHeaderCollapsed(id);
	}

	public void expand(long id) {
		// Acts only when the state really changes, so expanding an open header neither touches the
		// adapter nor restarts an animation.
		if (mAdapter.isHeaderCollapsed(id)) {
			mAdapter.expand(id);
			View target = mAdapter.getItemViewsByHeaderId(id);
			animateView(target, ANIMATION_EXPAND);
		}
	}

	public void collapse(long id) {
		if (!mAdapter.isHeaderCollapsed(id)) {
			mAdapter.collapse(id);
			View target = mAdapter.getItemViewsByHeaderId(id);
			animateView(target, ANIMATION_COLLAPSE);
		}
	}

	public void addAdditionalView(final View view,final OnClickListener onClickListener) {
		// Added later on the UI thread, after every adapter row, because initView adds those rows
		// at once.
		mList.post(new Runnable() {

			@Override
			public void run() {
				if (onClickListener != null) {
					view.setOnClickListener(onClickListener);
				}
				mList.addView(view);
				mList.invalidate();
			}
		});
	}

	public interface IAnimationExecutor {

		/**
		 * This function on the target animates the view, expand/collapse
		 * 
		 * @param target
		 *            the view to be animated
		 * @param flag
		 *            the flag to determine the type of animation, expand or
		 *            collapse
		 */
		public void executeAnim(View target, int flag);
	}

	public interface OnHeaderClickListener {

		/**
		 * This Function will be invoked once user clicked on a Holder.
		 * 
		 * @param l
		 *            the ListView
		 * @param v
		 *            the header view
		 * @param pos
		 *            this is the position of the header in the adapter
		 * @param id
		 *            key to all group items (Views)
		 */
		public void onHeaderClick(ExpandableHeadersListView l, View v, int pos, long id);
	}
}
