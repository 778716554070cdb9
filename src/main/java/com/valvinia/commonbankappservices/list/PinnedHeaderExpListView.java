/*
 * An expandable list that decides whether a pinned header is shown, based on scroll position and
 * on a direction the caller sets, and passes that choice to the adapter. setAdapter must come
 * first, because it stores the adapter and computes the auto-scroll threshold that
 * configureHeaderView and onGroupClick use. The caller sets the direction with setDirection and
 * then calls configureHeaderView on each scroll. Group clicks are consumed, with no expand or
 * collapse, while the header is hidden or the group is at or past the adapter's rounded-corners
 * bottom index. When an animation ends, the list re-anchors itself below the pickers layout, if
 * one was set.
 */
package com.valvinia.commonbankappservices.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;

public class PinnedHeaderExpListView extends ExpandableListView implements ExpandableListView.OnGroupClickListener {
	
	protected final String TAG = getClass().getSimpleName();

	// Threshold of auto scroll up - relative to list item 
	private static final double AUTO_SCROLL_THRESHOLD_DP = 100;
	// Threshold of auto scroll up in pixel  
	private int autoScrollThresholdPx;

	protected enum HeaderStatus {
		GONE,
		VISIBLE,
		PUSHED_UP
	}
	
	/**
	 * This is shared by configureHeaderView, onGroupClick and setHeaderVisible; it is the single
	 * source of the header state sent to the adapter.
	 */
	private boolean mHeaderViewVisible = false;
	
	private Direction direction = Direction.NONE;
	public enum Direction {
		UP,
		DOWN,
		NONE;
	}
	
	// When auto scroll is allowed?
	private boolean autoScrollUp = true;
	
	private BranotecExpandableListAdapter<?, ?> mAdapter;
	
	private int pickersLayoutId = -1;
	
	public PinnedHeaderExpListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be a BranotecExpandableListAdapter, or this cast throws.
		mAdapter = (BranotecExpandableListAdapter)adapter;

		// This is set only here, so it stays zero until an adapter is attached.
		autoScrollThresholdPx = ResolutionUtils.getPixels(AUTO_SCROLL_THRESHOLD_DP, getResources());

		// The list listens to its own group clicks, so onGroupClick decides whether a group
		// expands.
		setOnGroupClickListener(this);
		
		setGroupIndicator(null);

		setSelector(getResources().getDrawable(R.drawable.list_selector));
		
		setCacheColorHint(0);
		
		setVerticalFadingEdgeEnabled(false);
		setSmoothScrollbarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		setDividerHeight(0); 
		setDivider(null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		try {
			result = super.onTouchEvent(ev);
		} catch (IndexOutOfBoundsException e) {
			// If an error is thrown at this point, log it and keep the current state
			LogUtils.e(TAG, e.getMessage(), e);
			// Returning true reports the event as handled, so the gesture goes on instead of
			// crashing.
			result = true;
		}
		return result;
	}
	
	public void configureHeaderView(int firstVisibleItem, int visibleItemCount, int scrollState) {
		try {
			// Auto-scroll case: the list is at the top, the user is scrolling down, auto-scroll is
			// armed and the header is hidden.
			if (firstVisibleItem == 0 && 
					getChildAt(0)!=null &&
					direction == Direction.DOWN &&
					autoScrollUp &&
					!mHeaderViewVisible) {
				int dashboardHeight = getChildAt(0).getHeight();
				View v = getChildAt(0);
				// The test uses the first child's bottom edge. For example, with top -150 and
				// height 200 the bottom is 50, which passes a 100 px threshold. The header then
				// shows, auto-scroll disarms and the direction resets.
				if((v.getTop() + dashboardHeight)<=autoScrollThresholdPx) {
					autoScrollUp = false;
					mHeaderViewVisible = true;
					direction = Direction.NONE;
				}
			}
			
			else if (mAdapter.getGroupCount() != 0) {
				if (firstVisibleItem >= 0) {
					// At or past the first details row the header shows. Above it, only an upward
					// scroll hides it, so a downward scroll keeps the current state.
					if (firstVisibleItem >= mAdapter.getFirstDetailsRowIndex()) {
						mHeaderViewVisible = true;
					}
					else {
						if (direction == Direction.UP) {
							mHeaderViewVisible = false;
						}
					}
				}
			}

			/**
			 * Should allow auto scroll? If user is in top section and scrolls up, it is now allowed
			 * If top can be seen, not allowed. 
			 */
			if(!mHeaderViewVisible) {
				// A hidden header re-arms auto-scroll for the next downward pass.
				autoScrollUp = true;
			}
			
			mAdapter.setHeaderViewVisible(mHeaderViewVisible);
		}
		catch(Exception e){
			
		}
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
			// Returning true consumes the click, so the group neither expands nor collapses. For
			// example, with a bottom index of 3, group 3 is blocked, while group 1 expands
			// normally when the header is visible.
			if(groupPosition>=mAdapter.getRoundedCornersBottomIndex() || !mHeaderViewVisible){
				return true;
			}else{
				return false;
			}
	}
	
	public void setPickersLayoutId(int rId){
		pickersLayoutId = rId;
	}
	
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		LogUtils.v(TAG, "list onAnimationEnd");
		
		// -1 means no pickers layout id has been given, so the list keeps its current params.
		if(pickersLayoutId!=-1){
			
			// These new params replace any earlier ones entirely, including their margins and
			// rules.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// top margin
			layoutParams.topMargin = ResolutionUtils.getPixels(5, getContext().getResources());
			// below pickers...
			layoutParams.addRule(RelativeLayout.BELOW,pickersLayoutId);
			setLayoutParams(layoutParams);
		}
	
	}
	
	public void setDisableGroupClick(boolean disable){
		// Intentionally does nothing
	}

	public boolean isHeaderVisible() {
		return mHeaderViewVisible;
	}
	
	public void setHeaderVisible(boolean visible) {
		mHeaderViewVisible = visible;
	}
}
