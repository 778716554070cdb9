/*
 * Base expandable-list adapter that pads its group and child data with placeholder and null rows,
 * so a pickers panel can slide in above the list when the user scrolls into the details rows and
 * slide out again when they scroll back up. Each onScroll call first records the scroll direction
 * on the list view. It then either snaps the list to a fixed row, starts a pagination load, or
 * lets the list configure its pinned header. setHeaderViewVisible drives showPickers and
 * hidePickers, which toggle a pair of flags so each runs once per show/hide cycle.
 * pickersLogicEnabled must be set before the data setters are called, because they pad the lists
 * only when it is true.
 */
package com.valvinia.commonbankappservices.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView.Direction;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.valvinia.mobile.ui.table.TableHandler;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.zenrivik.util.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * C is the child item type and G the group item type; childDataList and groupDataList are
 * index-aligned by group position, including the padding rows.
 */
public abstract class BranotecExpandableListAdapter<C,G> extends
		BaseExpandableListAdapter implements OnScrollListener, TableHandler<C,G> {
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Duration in milliseconds of the background TransitionDrawable cross-fades started by
	 * animateTransitionBackground.
	 */
	private static final int DURATION_TRANSITION = 2000;
	protected Activity ctx;
	protected PinnedHeaderExpListView listView;
	/**
	 * Flat position of the first real details row; onScroll, showPickers and preLoading all snap
	 * the list to it.
	 */
	private int firstDetailsRowIndex = 1;
	private ViewGroup bgLayout;
	private ViewGroup titleLayout;
	protected PickersLayout pickersLayout;
	protected View dummyView;
	/**
	 * Index of the trailing placeholder group, set by setGroupDataList before the null rows are
	 * appended; onScroll stops downward scrolling when it comes into reach.
	 */
	protected int roundedCornersBottomIndex;
	
	private boolean moreData = false;
	/**
	 * Pagination starts once the last visible row is within this many rows of the end of the list.
	 */
	private static final int NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING = 20;
	/**
	 * The group list is padded with null rows until it holds at least firstDetailsRowIndex + this
	 * + 2 entries.
	 */
	public static final int FICTITIOUS_ROWS_NUM = 20;

	/**
	 * The previous first visible position and the previous top pixel offset of the first child,
	 * compared by detectDirection.
	 */
	private int mPrevFirstVisibleItem = 0;
	private int mPrevOffset = 0;
	private int fictitiousRowsAdded = 0;
	/**
	 * Latches that make onScroll snap back to the details row only once per pass over the top of
	 * the list.
	 */
	private boolean stoppedFromTop = false;
	private boolean stoppedFromBottom = true;
	/**
	 * Show/hide cycle flags: showPickers sets showed=true and hide=false, and hidePickers reverses
	 * them. The initial values put the adapter in the hidden state.
	 */
	private boolean isPickersShowedOnce = false;
	private boolean isPickersHideOnce = true;
	private boolean noDetailsData = false;
	private String noDetailsDataMsg = "";
	protected boolean pickersLogicEnabled = true;
	private Handler handler;
	private TranslateAnimation animPickerIn;
	private AlphaAnimation animPickerFadeIn;
	private TranslateAnimation animListDown;
	private OnPickersShowListener onPickersShowListener;
	private OnPickersHideListener onPickersHideListener;
	/**
	 * Set by a downward swipe on the title or pickers, and cleared in hidePickers' posted
	 * runnable; while set, onScroll does not snap at the top.
	 */
	private boolean isScrolledUpFromTouch = false;
	/**
	 * Cleared when hidePickers cancels a show animation that is still running; the posted runnable
	 * then skips its smooth scroll.
	 */
	boolean isAnimationInEnded = true;


	protected BranotecFragment container;
	protected UserSessionData userSessionData;
	/**
	 * Last state passed to onScrollStateChanged, forwarded to configureHeaderView.
	 */
	private int scrollState;
	private View footerView;
	private int pickersHeightPx;
	private int titleHeightPx;

	/**
	 * One child list per group; setChildDataList adds the same leading and trailing placeholders
	 * that setGroupDataList adds.
	 */
	protected List<List<C>> childDataList;
	protected List<G> groupDataList;

	@SuppressLint("NewApi")
	public BranotecExpandableListAdapter(BranotecFragment container, PickersLayout pickerLayout, UserSessionData userSessionData, ViewGroup bgLayout, final PinnedHeaderExpListView listView, ViewGroup titleLayout){
		// Any failure here is only logged, which can leave later fields (handler, animations,
		// heights) unset.
		try {
			ctx = container.getActivity();
			pickersLayout = pickerLayout;
			this.container = container;
			this.userSessionData = userSessionData;
			this.bgLayout = bgLayout;
			this.listView = listView;
			this.titleLayout = titleLayout;
			// The dummy footer always occupies the footer slot; setPaginationView swaps it for the
			// pagination footer and removePaginationView swaps it back.
			dummyView = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, null);
			listView.addFooterView(dummyView);

			// Measured with no constraints to get the title's natural height before layout;
			// setPickersHeight later compares it with the pickers height.
			titleLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			titleHeightPx = titleLayout.getMeasuredHeight();

			animPickerFadeIn = new AlphaAnimation(1.0f, 0.0f);
			animPickerFadeIn.setDuration(600);

			handler = new Handler();
			OnTouchListener touchListener = new OnTouchListener() {

				// Y positions are in view pixels and grow downward, so a positive dy means the
				// finger moved down.
				float y1, y2, dy; //y1 - startY, y2 - endY, dy - difference between end and start

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					try {
						if(BranotecExpandableListAdapter.this.listView.isHeaderVisible()){

							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								y1 = event.getY();
								break;

							case MotionEvent.ACTION_UP:
								y2 = event.getY();
								dy = y2 - y1;

								// For example, a press at y=100 and a release at y=130 give dy=30,
								// which counts as a downward swipe. The flag stops onScroll's top
								// snap, the list jumps to row 1, and a smooth scroll is posted so
								// it runs after the list lays out.
								if (dy > 20 ) {
									isScrolledUpFromTouch = true;
									stoppedFromBottom = true;
									stopScrollAtPosition(BranotecExpandableListAdapter.this.listView, 1);
									BranotecExpandableListAdapter.this.listView.setSelectionFromTop(1, 5);
									BranotecExpandableListAdapter.this.listView.clearFocus();
									BranotecExpandableListAdapter.this.listView.post(new Runnable() {

										@Override
										public void run() {
											BranotecExpandableListAdapter.this.listView.smoothScrollToPosition(1);
										}
									});

								}
								break;
							}

						}
					} catch (Exception e) {
						LogUtils.d(TAG, "onTouch Exception: "+e.getMessage());
						CrittercismManager.logException(e);
					}
					// All touches are consumed, even when the header is hidden, so they never
					// reach the views underneath.
					return true;
				}
			};

			titleLayout.setOnTouchListener(touchListener);

			// Without a pickers layout, the adapter only runs the scroll, background and
			// pagination logic. setPickersHeight creates animPickerIn and animListDown, which
			// showPickers and hidePickers need.
			if(pickerLayout!=null){
				setPickersHeight();

				setLayoutEnabled(pickerLayout, false);
				pickerLayout.setOnTouchListener(touchListener);

				//tell the list view who is the header view
				listView.setPickersLayoutId(pickerLayout.getId());
			}



		} catch (Exception e) {
			CrittercismManager.logException(e);
		}
	}

	/**
	 * Cancels any fling, jumps to row 1 just above its top edge, and then smooth-scrolls to the
	 * details row after layout.
	 */
	public void scrollToTop() {
		try {
			stopScrollAtPosition(getListView(), 1);
			getListView().setSelectionFromTop(1, -5);
			getListView().clearFocus();
			getListView().post(new Runnable() {

				@Override
				public void run() {
					listView.smoothScrollToPosition(2);
					listView.smoothScrollToPosition(getFirstDetailsRowIndex());
				}
			});
		} catch (Exception e) {
			CrittercismManager.logException(e);
		}
	}

	/**
	 * If createGroupView throws, the incoming convertView, possibly null, is returned unchanged.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parentView) {
		try {
			convertView = createGroupView(groupPosition, isExpandable, convertView, parentView);
		} catch (Exception e) {
			LogUtils.e(TAG, "exception in createGroupView", e);
			CrittercismManager.leaveBreadcrumb(e.getMessage());
			CrittercismManager.logException(e);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
		try {
			convertView = createChildView(groupPosition, childPosition,
					isLastChild, convertView, parent);
		} catch (Exception e) {
			LogUtils.e(TAG, "exception in createChildView", e);
			CrittercismManager.leaveBreadcrumb(e.getMessage());
			CrittercismManager.logException(e);
		}
		return convertView;
	}

	protected abstract View createGroupView(int groupPosition,
			boolean isExpandable, View convertView, ViewGroup parentView);

	/**
	 * The default returns the recycled view as is; subclasses that show children override it.
	 */
	protected View createChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childDataList.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are just positions, which is what hasStableIds promises.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	/**
	 * The "size() - 1" bound also gives 0 for the last group, the trailing placeholder. For
	 * example, with 5 child lists, group 4 reports no children. Null lists also give 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return childDataList != null && groupPosition < childDataList.size() - 1 && childDataList.get(groupPosition)!= null ? childDataList.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupDataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupDataList.size();
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			if(view instanceof PinnedHeaderExpListView){
				// Converts the flat first visible position into a group index for the bottom-limit
				// check below.
				int flatGroupPosition = ExpandableListView.getPackedPositionGroup(((ExpandableListView)this.listView).getExpandableListPosition(firstVisibleItem));
				// Must run first, because every branch below reads the direction it stores.
				detectDirection(firstVisibleItem);
				// Reaching the top re-arms the downward latch, and scrolling up past the details
				// row re-arms the top snap.
				if(firstVisibleItem == 0)
					stoppedFromTop = false;
				else if(listView.getDirection().equals(Direction.UP) && firstVisibleItem > getFirstDetailsRowIndex()){
					stoppedFromBottom = false;
				}

				// The branches are exclusive, in priority order: mark entry into the details rows,
				// snap back when reaching the top by scrolling, clamp at the bottom placeholder,
				// and otherwise paginate and update the header.
				if(firstVisibleItem >= getFirstDetailsRowIndex() && listView.getDirection().equals(Direction.DOWN) && stoppedFromTop == false){
					stoppedFromTop = true;
				}
				else if(firstVisibleItem == 0 && listView.getDirection().equals(Direction.UP) && stoppedFromBottom == false && isScrolledUpFromTouch == false){
					stopScrollAtPosition(view, getFirstDetailsRowIndex());
					stoppedFromBottom = true;
				}
				else if(getRoundedCornersBottomIndex() <= flatGroupPosition+1 && listView.getDirection() == PinnedHeaderExpListView.Direction.DOWN){
					if(flatGroupPosition == getFirstDetailsRowIndex()+1){
						stopScrollAtPosition(view, getFirstDetailsRowIndex());
					}
					else{
						stopScrollAtPosition(view, getRoundedCornersBottomIndex() - 1);
					}
				}
				else{
					//pagination:
					if (container instanceof PaginationCallback) {
						if (isMoreData()) {
							// For example, total 100, visible 10 and first 70 give 90 <= 90, so
							// loading starts. moreData is cleared so only one request is made
							// until the container calls setMoreData(true) again.
							if (visibleItemCount != 0 && totalItemCount - visibleItemCount <= firstVisibleItem + NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING) {
								moreData = false;
								
								setPaginationView();

								((PaginationCallback)container).paginationLoadData();
							}
						}
					}


					((PinnedHeaderExpListView)view).configureHeaderView(firstVisibleItem, visibleItemCount, scrollState);

				}
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "onScroll Exception: "+e.getMessage());
			CrittercismManager.leaveBreadcrumb(e.getMessage());
			CrittercismManager.logException(e);
		}
	}

	
	/**
	 * A synthetic ACTION_CANCEL ends any touch scroll or fling in progress, so the setSelection
	 * jump is not overridden by leftover momentum.
	 */
	public void stopScrollAtPosition(AbsListView view, int position) {
		try {
			MotionEvent me = MotionEvent.obtain(10, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
			view.dispatchTouchEvent(me);
			view.setSelection(position);
		} catch (Exception e) {
			LogUtils.d(TAG, "stopScrollAtPosition Exception: "+e.getMessage());
			CrittercismManager.leaveBreadcrumb(e.getMessage());
			CrittercismManager.logException(e);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogUtils.d("onScrollStateChanged", "onScrollStateChanged:"+scrollState);
		this.scrollState = scrollState;
	}

	public boolean isMoreData() {
		return moreData;
	}

	public void setMoreData(boolean moreData) {
		this.moreData = moreData;
	}

	/**
	 * Each call inflates a new footer and keeps only the latest reference, which is what
	 * removePaginationView removes.
	 */
	public void setPaginationView() {
		try {
			listView.removeFooterView(dummyView);
			
			footerView = ctx.getLayoutInflater().inflate(R.layout.pagination, null);
			listView.addFooterView(footerView);
		} catch (Exception e) {
			LogUtils.e("pagination", e.getMessage());
			CrittercismManager.leaveBreadcrumb(e.getMessage());
			CrittercismManager.logException(e);
		}
	}

	public void removePaginationView() {
		try {
			listView.removeFooterView(footerView);
			listView.addFooterView(dummyView);
		} catch (Exception e) {
			LogUtils.e("pagination", e.getMessage(), e);
			CrittercismManager.leaveBreadcrumb(e.getMessage());
			CrittercismManager.logException(e);
		}
	}

	/**
	 * Walks back from firstVisibleItem+1 to the nearest non-null group. For example, with
	 * [a,b,c,null,null] and first=3, it checks 4, then 3, and returns 2. If every entry down to 0
	 * is null, it returns firstVisibleItem; an out-of-range index makes it return 0.
	 */
	protected int getLastRowBeforeFictitiousRow(int firstVisibleItem) {
		int i = firstVisibleItem+1;
		try{
			while(i>=0){
				if(groupDataList.get(i)==null)
					i--;
				else
					return i;
			}
			i = firstVisibleItem;
		} catch(Exception e){
			i = 0;
		}
		return i;
	}

	/**
	 * The direction comes from the first visible position and the pixel top of its view. For
	 * example, if position 3 moves from top -10 to -25, the content moved up, so the direction is
	 * DOWN; an unchanged position and offset gives NONE.
	 */
	private void detectDirection(int firstVisibleItem) {
		try {
			int offset=0;
			View v = listView.getChildAt(0);
			if(v!=null){
				offset = v.getTop();
			}
			//detect scroll direction 
			if (firstVisibleItem >= mPrevFirstVisibleItem && (firstVisibleItem != mPrevFirstVisibleItem || mPrevOffset > offset)) {
				// first visible item moved forward or its top moved up: DOWN
				listView.setDirection(Direction.DOWN);
			}
			else if (firstVisibleItem <= mPrevFirstVisibleItem && (firstVisibleItem != mPrevFirstVisibleItem || mPrevOffset < offset)) {
				// first visible item moved back or its top moved down: UP
				listView.setDirection(Direction.UP);
			}
			else
				listView.setDirection(Direction.NONE);


			mPrevFirstVisibleItem = firstVisibleItem;
			mPrevOffset = offset;
		} catch (Exception e) {
			CrittercismManager.logException(e);
		}
	}

	public void setHeaderViewVisible(boolean visible) {
		try {
			// Shows only when the pickers are hidden and the cycle is in its hidden phase. The
			// hide branch always delegates, because hidePickers applies its own guard.
			if(visible && !isPickersVisible() && isPickersShowedOnce == false && isPickersHideOnce){
				stopScrollAtPosition(listView, getFirstDetailsRowIndex());


				// A listener returning true defers showPickers to a later message on the handler's
				// thread instead of running it now.
				if(onPickersShowListener != null && onPickersShowListener.onPickersShow()){
					handler.post(new Runnable() {
						public void run() {
							showPickers();
						}
					});
				}
				else{
					showPickers();
					ViewCompat.setImportantForAccessibility(pickersLayout, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
				}

			}
			else if(!visible){
				hidePickers();
				ViewCompat.setImportantForAccessibility(pickersLayout, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			}

		} catch (Exception e) {
			CrittercismManager.logException(e);
		}
	}

	/**
	 * Needs setPickersHeight to have created the animations first. With no pickers layout, only
	 * the background transition and the cycle flags change.
	 */
	public void showPickers(){

		listView.setSelection(getFirstDetailsRowIndex());
				
		if(pickersLayout!=null){

			ViewCompat.setImportantForAccessibility(pickersLayout, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

			pickersLayout.setVisibility(View.VISIBLE);
			setLayoutEnabled(pickersLayout, true);


			pickersLayout.setPickerVisible(true);
			pickersLayout.startAnimation(animPickerIn);
			//animation that pushes the list down 
			listView.startAnimation(animListDown);
		}
		
		animateTransitionBackground(false);
		isPickersShowedOnce = true;
		isPickersHideOnce = false;
	}

	protected void hidePickers(){
		try {
			isAnimationInEnded = true;

			// Hides only after a show in this cycle, and only while the list is moving up.
			if(isPickersHideOnce == false && isPickersShowedOnce && listView.getDirection() == Direction.UP){
				//hide the pickers
				if(pickersLayout!=null){
					setLayoutEnabled(pickersLayout, false);


					pickersLayout.setPickerVisible(false);
					pickersLayout.setVisibility(View.INVISIBLE);

					ViewCompat.setImportantForAccessibility(pickersLayout, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
				}
				
				if(onPickersHideListener != null){
					onPickersHideListener.onPickersHide();
				}
				
				//if the list is expanded to show data, collapse it
				collapseAll();

				isPickersHideOnce = true;
				animateTransitionBackground(true);


				listView.setDirection(Direction.UP);

				if(pickersLayout!=null){
					//if the show animation is still running
					if(!(animPickerIn.hasStarted() == animPickerIn.hasEnded())){
						LogUtils.d("scroll", "animation did not end");
						//stop the animation and make the list appear in the correct margin
						isAnimationInEnded = false;
						animPickerIn.cancel();
						animListDown.cancel();


						//set list new params
						RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

						listParams.topMargin = ResolutionUtils.getPixels(5, ctx.getResources());
						listParams.addRule(RelativeLayout.BELOW, pickersLayout.getId());
						listView.setLayoutParams(listParams);

						stopScrollAtPosition(listView, 0);					
					}
					
					//align the pickers to the bottom of the title
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, pickersHeightPx);
					p.addRule(RelativeLayout.ALIGN_BOTTOM, titleLayout.getId());
					pickersLayout.setLayoutParams(p);

				}
				



				listView.clearFocus();

				//now push up the list to its initial location
				listView.post(new Runnable() {
					public void run() {

						//scroll up only if the show animation was not cancelled
						if(isAnimationInEnded == true){
							int dashboardHeight = listView.getChildAt(0).getHeight();
							listView.smoothScrollBy(-dashboardHeight, 3000);
						}
						listView.setDirection(Direction.UP);

						if(pickersLayout!=null){
							listView.requestLayout();
						}

						isPickersShowedOnce = false;
						isScrolledUpFromTouch = false;
					}
				});
			}
		} catch (Exception e) {
			CrittercismManager.logException(e);
		}

	}

	/**
	 * With pickers, a non-zero top margin counts as visible; without them, visibility is the
	 * inverse of the list header's visibility.
	 */
	private boolean isPickersVisible() {
		return pickersLayout!=null ? ((RelativeLayout.LayoutParams)pickersLayout.getLayoutParams()).topMargin != 0 : 
			listView.isHeaderVisible() ? false : true;
	}

	/**
	 * Changes the caller's list in place, so it must be mutable. For example, 3 lists become [ph,
	 * ph, l0, l1, l2, ph]; an empty list is left unchanged.
	 */
	public void setChildDataList(List<List<C>> childDataList) {
		this.childDataList = childDataList;
		if(childDataList.size() > 0 && pickersLogicEnabled){
			this.childDataList.add(0, new ArrayList<C>());
			this.childDataList.add(0, new ArrayList<C>());
			this.childDataList.add(new ArrayList<C>());
		}
	}

	public void setChildDataListAtPosition(List<C> childDataList,
			int position) {
		this.childDataList.set(position, childDataList);
	}

	/**
	 * For example, 3 groups become 6 with roundedCornersBottomIndex 5; with firstDetailsRowIndex
	 * 1, 1+20+2-6 = 17 nulls follow, for 23 groups. The placeholders are plain Objects behind
	 * unchecked casts, so using one as a concrete G throws ClassCastException.
	 */
	public void setGroupDataList(List<G> groupDataList) {
		this.groupDataList = groupDataList;
		if(groupDataList.size() > 0 && pickersLogicEnabled){
			this.groupDataList.add(0, (G) new Object());
			this.groupDataList.add(0, (G) new Object());
			this.groupDataList.add((G) new Object());
			roundedCornersBottomIndex = this.groupDataList.size()-1;
			addFictitiousRows();
		}
			
		LogUtils.d("preprod", "group size: "+groupDataList.size());
		// indexOf returns the first matching index, so every null entry logs the index of the
		// first null.
		for (G o : groupDataList) {
			if(o==null){
				LogUtils.d("preprod", "object "+groupDataList.indexOf(o)+", null");
			}
			else{
				LogUtils.d("preprod", "object "+groupDataList.indexOf(o)+", "+o.getClass().getSimpleName());
			}
		}
	}

	/**
	 * The argument is only checked for emptiness; the placeholder goes into this adapter's own
	 * list, just before the trailing one, which shifts that index by one.
	 */
	public void addDummyRow(List<G> groupDataList) {
		if(groupDataList.size() > 0 && pickersLogicEnabled){
			this.groupDataList.add(roundedCornersBottomIndex, (G) new Object());
			roundedCornersBottomIndex++;
			addFictitiousRows();
		}
	}
	
	public void setFirstDetailsRowIndex(int firstDetailsRowIndex) {
		this.firstDetailsRowIndex = firstDetailsRowIndex;
	}
	
	public int getFirstDetailsRowIndex() {
		return firstDetailsRowIndex;
	}
	
	/**
	 * With accessibility enabled, exactly one null row is appended; otherwise rows are added only
	 * up to the target size, and none if the list is already that long.
	 */
	protected void addFictitiousRows() {
		if(AccessibilityUtils.isAccessibilityEnabled(container.getActivity())){
			groupDataList.add(null);
		}

		else{
			int rowsToAdd = (firstDetailsRowIndex + FICTITIOUS_ROWS_NUM + 2) - groupDataList.size();
			if(rowsToAdd > 0){
				for (int i = 0; i < rowsToAdd; i++)
					groupDataList.add(null);
			}
		}
	}

	/**
	 * Positions past the end report false instead of throwing.
	 */
	protected boolean isFictitiousRow(int position){
		return position <= groupDataList.size() - 1 && groupDataList.get(position) == null;
	}

	/**
	 * Both backgrounds must be TransitionDrawables; reverse plays the transition back toward its
	 * first layer.
	 */
	public void animateTransitionBackground(boolean reverse){
		TransitionDrawable transition = (TransitionDrawable) bgLayout.getBackground();
		TransitionDrawable transitionTitle = (TransitionDrawable) titleLayout.getBackground();
		LogUtils.v(TAG, "animateTransitionBackground:"+reverse);
		if (reverse) {
			transition.reverseTransition(DURATION_TRANSITION);
			transitionTitle.reverseTransition(DURATION_TRANSITION);
		} else {
			transition.startTransition(DURATION_TRANSITION);
			transitionTitle.startTransition(DURATION_TRANSITION);
		}
	}

	/**
	 * Return true to have showPickers run later on the handler instead of immediately.
	 */
	public static interface OnPickersShowListener {
		public boolean onPickersShow();
	}

	public void setOnPickersShowListener(
			OnPickersShowListener onPickersShowListener) {
		this.onPickersShowListener = onPickersShowListener;
	}
	

	public interface OnPickersHideListener {
		public void onPickersHide();
	}
	
	public void setOnPickersHideListener(
			OnPickersHideListener onPickersHideListener) {
		this.onPickersHideListener = onPickersHideListener;
	}

	/**
	 * The slide distance is the smaller of the two heights. For example, a title of 120 px and
	 * pickers of 80 px give titleHeightPx 80, so the pickers slide 80 px and the list 80 px.
	 */
	@SuppressLint("NewApi")
	public void setPickersHeight() {
		pickersLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		pickersHeightPx = pickersLayout.getMeasuredHeight();
		if(pickersHeightPx < titleHeightPx){
			titleHeightPx = pickersHeightPx;

		}
		else
			titleHeightPx = titleLayout.getMeasuredHeight();
		
		LogUtils.d("pickers", "pickersHeightPx: "+pickersHeightPx);
		LogUtils.d("pickers", "titleHeightPx: "+titleHeightPx);

		pickersLayout.setTitleHeight(titleHeightPx);

		animPickerIn = new TranslateAnimation(0, 0, 0, titleHeightPx);
		animPickerIn.setDuration(600);


		animListDown = new TranslateAnimation(0, 0, 0, pickersHeightPx);
		animListDown.setDuration(600);

	}

	/**
	 * Covers every group, placeholders and null rows included.
	 */
	public void collapseAll() {
		for (int i = 0; i < getGroupCount(); i++)
			listView.collapseGroup(i);
	}

	/**
	 * Recurses through the whole view tree, so nested inputs are toggled too; null is ignored.
	 */
	public void setLayoutEnabled(View view, boolean enabled) {
		if(view != null){
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int idx = 0; idx < group.getChildCount(); idx++) {
					setLayoutEnabled(group.getChildAt(idx), enabled);
				}
			}
		}
	}

	public int getRoundedCornersBottomIndex() {
		return roundedCornersBottomIndex;
	}
	
	protected int getFictitiousRowsAdded() {
		return fictitiousRowsAdded;
	}
	
	public boolean isNoDetailsData() {
		return noDetailsData;
	}
	
	public void setNoDetailsData(boolean noDetailsData) {
		this.noDetailsData = noDetailsData;
	}
	
	public String getNoDetailsDataMsg() {
		return noDetailsDataMsg;
	}
	
	public void setNoDetailsDataMsg(String noDetailsDataMsg) {
		this.noDetailsDataMsg = noDetailsDataMsg;
	}
	

	public View getNoDetailsDataView(ViewGroup parentView) {
		
		View convertView = ctx.getLayoutInflater().inflate(R.layout.no_details_data_row, parentView, false);
		TextView txtNoDetailsData = (TextView) convertView.findViewById(R.id.txtNoDetailsData);
		txtNoDetailsData.setText(getNoDetailsDataMsg());
		return convertView;
	}

	public void setPickersLogicEnabled(boolean pickersLogicEnabled) {
		this.pickersLogicEnabled = pickersLogicEnabled;
	}
	
	/**
	 * For example, with [o, o, a, b, c, o, null×17] (size 23), the search starts at 22 and walks
	 * back to the placeholder at 5, so the result 4 is the index of c.
	 */
	public int getLastDataRowIndex() {
		return getLastRowBeforeFictitiousRow(groupDataList.size() - 2) - 1;
	}

	/**
	 * Snaps to the details row, which hides the pickers, reapplies that selection after layout,
	 * collapses all groups and blocks input until postLoading.
	 */
	public void preLoading() {
		//collapse the pickers 
		stopScrollAtPosition(listView, getFirstDetailsRowIndex());
		listView.post(new Runnable() {
			
			@Override
			public void run() {
				
				listView.setSelectedGroup(getFirstDetailsRowIndex());
				
			}
		});
		collapseAll();
		
		setScreenLayoutsEnabled(false);
		
	}

	public void postLoading() {
		setScreenLayoutsEnabled(true);		
	}
	
	/**
	 * Also used by postLoading to re-enable input; the pickers layout may be null, which
	 * setLayoutEnabled ignores.
	 */
	public void setScreenLayoutsEnabled(boolean enable) {
		listView.setEnabled(enable);
		setLayoutEnabled(pickersLayout, enable);
		setLayoutEnabled(titleLayout, enable);
	}

	public PinnedHeaderExpListView getListView(){
		return listView;
	}

}
