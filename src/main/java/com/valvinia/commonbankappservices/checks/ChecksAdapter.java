/*
 * Backs an expandable list whose groups are TnuaItem rows and whose children are CheckItem rows.
 * Group 0 is a dashboard showing the first deposit and first withdrawal check, and groups 1 and
 * getRoundedCornersBottomIndex() are white corner rows around the data rows. checkItems is the
 * lookup table: rows find their check by misparIska, and optionally by misparCheck. Tapping a row
 * or dashboard check builds a SingleCheckData list and starts SingleCheckActivity with
 * currCheckIndex, unless memory is low. While isScrollTop is true, group rows lose their icons and
 * listeners and createChildView returns null.
 */
package com.valvinia.commonbankappservices.checks;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.CheckItem;
import com.branotec.entities.transaction.TnuaItem;

import java.util.ArrayList;

/**
 * Builds the checks expandable list.
 *
 */
@Deprecated
public class ChecksAdapter extends BranotecExpandableListAdapter<CheckItem , TnuaItem> {

	/**
	 * First deposit and withdrawal checks shown on the dashboard, kept so createGroupView can
	 * re-apply them after inflating a new dashboard view.
	 */
	private CheckItem firstCheckItemDeposit;
	private CheckItem firstCheckItemWithdrawal;
	private AutoResizeTextView txtWithdrawalAmount;
	private AutoResizeTextView txtDepositAmount;
	private FontableTextView chDashboardRemark;

	private View dashboardView;
	private RelativeLayout rlDepositChecks;
	private RelativeLayout rlWithdrawalChecks;
	private FontableTextView txtDepositDate;
	private FontableTextView txtWithdrawalDate;
	private ImageView imgWithdrawalChecksShadow;
	private ImageView imgWithdrawalCheck;
	private ImageView imgDepositCheck;
	/**
	 * Full check list searched by getCheckItem and getSingleCheckData; setChildDataListCheck and
	 * setCurrCheckItem replace it.
	 */
	private ArrayList<CheckItem> checkItems;
	/**
	 * Rebuilt on every open and sent to SingleCheckActivity as a parcelable extra.
	 */
	private ArrayList<SingleCheckData> singleChecksData;
	/**
	 * Overwritten by every getDetailsView or createChildView call, so these hold only the last row
	 * bound.
	 */
	private CheckItem currCheckItem;
	private TnuaItem currTnuaItem;
	/**
	 * Starts true, so until setIsScrollTop(false) rows have no icons or listeners and pack groups
	 * show no children.
	 */
	private boolean isScrollTop;
	/**
	 * Position inside singleChecksData that the activity opens on; shared by the dashboard, group
	 * and child paths.
	 */
	private int currCheckIndex;
	/**
	 * Compared as TRUE.equals(isPack), so a null isPack counts as not a pack.
	 */
	private final static String TRUE = "true";
	private ErrorHandlingManager errorManager;



	/**
	 * Holds the views of one checks_child_row and is stored as that row's tag.
	 */
	private class ChildViewHolder {
		private TextView txtTaarichCheck;
		private TextView txtSchumCheck;
		private TextView txtCheckActionDesc;
		private TextView txtMisparCheshbonNimshach;
		private ImageView imgChecksChildBottom;
		private ImageView imgChecksChildMiddle;
		private LinearLayout chContexttLayout;
		private ImageView imgChildRedZoom;

		public ChildViewHolder(View view) {

			this.txtTaarichCheck = (TextView) view.findViewById(R.id.txtTaarichCheck);
			this.txtSchumCheck = (TextView) view.findViewById(R.id.txtSchumCheck);
			this.txtCheckActionDesc = (TextView) view.findViewById(R.id.txtCheckActionDesc);
			this.txtMisparCheshbonNimshach = (TextView) view.findViewById(R.id.txtMisparCheshbonNimshach);

			this.imgChecksChildBottom = (ImageView) view.findViewById(R.id.imgChecksChildBottom);
			this.imgChecksChildMiddle = (ImageView) view.findViewById(R.id.imgChecksChildMiddle);
			this.chContexttLayout = (LinearLayout) view.findViewById(R.id.chContexttLayout);
			this.imgChildRedZoom = (ImageView) view.findViewById(R.id.imgChildRedZoom);


		}
	}

	/**
	 * Holds the views of one checks_group_row; getDetailsView reuses a convertView only when its
	 * tag is this holder, because dashboard, corner and fictitious rows also pass through the same
	 * list.
	 */
	private static class GroupViewHolder {
		private ImageView imgChecksBottom;
		private ImageView chImgRedZoom;
		private ImageView chImgPack;
		private TextView txtOriginalDate;
		private TextView txtSchumTnua;
		private TextView txtActionDesc;
		private RelativeLayout cGroupGoTo;

		public GroupViewHolder(View view) {

			this.imgChecksBottom = (ImageView) view.findViewById(R.id.imgChecksBottom);
			this.chImgRedZoom = (ImageView) view.findViewById(R.id.chImgRedZoom);
			this.chImgPack = (ImageView) view.findViewById(R.id.chImgPack);
			this.txtOriginalDate = (TextView) view.findViewById(R.id.txtOriginalDate);
			this.txtSchumTnua = (TextView) view.findViewById(R.id.txtSchumTnua);
			this.txtActionDesc = (TextView) view.findViewById(R.id.txtActionDesc);
			this.cGroupGoTo = (RelativeLayout) view.findViewById(R.id.cGroupGoTo);
		}
	}

	/**
	 * Builds the dashboard at once, so setDashboardDeposit and setDashboardWithdrawal can be
	 * called before the list first draws.
	 */
	public ChecksAdapter (BranotecFragment aContext, PickersLayout pickerLayout, UserSessionData userSessionData, ViewGroup mainLayout, PinnedHeaderExpListView listView , ViewGroup titleLayout, ErrorHandlingManager errorManager) {
		super(aContext, pickerLayout, userSessionData, mainLayout, listView, titleLayout);
		checkItems = new ArrayList<CheckItem>();
		singleChecksData = new ArrayList<SingleCheckData>();
		isScrollTop = true;
		currCheckIndex =0;
		this.errorManager = errorManager;
		initializeDashboardView();
	}

    /**
     * Inflates a new dashboard row, with attachToRoot false so the list places it, and rebinds
     * every dashboard field to it; text and touch listeners set on the old view are not carried
     * over.
     */
    private void initializeDashboardView(){
		dashboardView = ctx.getLayoutInflater().inflate(R.layout.checks_dashboard_row, listView, false);
		rlDepositChecks = (RelativeLayout) dashboardView.findViewById(R.id.rlDepositChecks);
		txtDepositDate = (FontableTextView) dashboardView.findViewById(R.id.txtDepositDate);
		txtDepositAmount = (AutoResizeTextView) dashboardView.findViewById(R.id.txtDepositAmount);

		rlWithdrawalChecks = (RelativeLayout) dashboardView.findViewById(R.id.rlWithdrawalChecks);
		txtWithdrawalDate = (FontableTextView) dashboardView.findViewById(R.id.txtWithdrawalDate);
		txtWithdrawalAmount = (AutoResizeTextView) dashboardView.findViewById(R.id.txtWithdrawalAmount);

		imgWithdrawalChecksShadow = (ImageView) dashboardView.findViewById(R.id.imgWithdrawalChecksShadow);
		chDashboardRemark = (FontableTextView) dashboardView.findViewById(R.id.chDashboardRemark);
		imgWithdrawalCheck = (ImageView) dashboardView.findViewById(R.id.imgWithdrawalCheck);
		imgDepositCheck = (ImageView) dashboardView.findViewById(R.id.imgDepositCheck);
	}



	/**
	 * Ignores its arguments: refreshes the amount texts and returns the one shared dashboardView.
	 */
	private View getDashboardView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parent) {
		setAutoResizeViews();
		return dashboardView;
	}

	/**
	 * Stores item even when it is null, so a later rebuild in createGroupView leaves the deposit
	 * side as the layout inflates it.
	 */
	public void setDashboardDeposit(final CheckItem item) {
		this.firstCheckItemDeposit = item;
		if(item!= null) {
			txtDepositAmount.setText(item.getSchumCheckFormatted());
			txtDepositDate.setText(item.getShortTaarichCheck());
			rlDepositChecks.setVisibility(View.VISIBLE);
			// Acts only on ACTION_UP but returns true for every event, so the image consumes the
			// whole touch; isPack is forced to "false" before the check is opened alone.
			imgDepositCheck.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						item.setIsPack("false");
						openFirstCheck(item);
					}
					return true;
				}
			});
		}
	}

	/**
	 * Same as setDashboardDeposit for the withdrawal side; its touch handler also resets the
	 * shared currCheckIndex to 0.
	 */
	public void setDashboardWithdrawal(final CheckItem item) {
		this.firstCheckItemWithdrawal = item;
		if(item!= null) {
			txtWithdrawalAmount.setText(item.getSchumCheckFormatted());
			txtWithdrawalDate.setText(item.getShortTaarichCheck());
			rlWithdrawalChecks.setVisibility(View.VISIBLE);
			imgWithdrawalCheck.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						currCheckIndex = 0;
						item.setIsPack("false");
						openFirstCheck(item);
					}
					return true;
				}
			});
		}
	}

	/**
	 * Runs only when both amount views and both first checks exist; it sets the texts again, then
	 * requests layout and invalidates both views so they are measured and drawn anew.
	 */
	public void setAutoResizeViews() {
		if(txtDepositAmount != null && txtWithdrawalAmount != null&& firstCheckItemDeposit !=null && firstCheckItemWithdrawal !=null) {
			txtDepositAmount.setText(firstCheckItemDeposit.getSchumCheckFormatted());
			txtWithdrawalAmount.setText(firstCheckItemWithdrawal.getSchumCheckFormatted());
			txtDepositAmount.requestLayout();
			txtWithdrawalAmount.requestLayout();
			txtDepositAmount.invalidate();
			txtWithdrawalAmount.invalidate();
		}
	}

	/**
	 * Shows the shadow under the withdrawal section of the current dashboard view.
	 */
	public void setImgWithdrawalChecksShadowVisible() {
		imgWithdrawalChecksShadow.setVisibility(View.VISIBLE);
	}

	public void setRemarkText(String remark) {
		chDashboardRemark.setText(remark);
	}

	/**
	 * Row type is chosen in this order: fictitious row, group 0, group 1 or the bottom corner
	 * index, then data rows. For example, group 1 with detail data gets whitebox_corners_group_row
	 * with whitebox_top, and the bottom index gets whitebox_bottom. With no detail data the corner
	 * rows become dummy_layout and data rows become getNoDetailsDataView.
	 */
	@Override
	protected View createGroupView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parent) {
		View v;
		if (isFictitiousRow(groupPosition)){
			v = ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parent, false);
		} else if (groupPosition == 0) {
			// Must assign a new view for the dashboard
			initializeDashboardView();
			setDashboardWithdrawal(firstCheckItemWithdrawal);
			setDashboardDeposit(firstCheckItemDeposit);
            v = getDashboardView(groupPosition, isExpandable, convertView, parent);
			// Hides the dashboard row from accessibility services.
			ViewCompat.setImportantForAccessibility(v, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		} else if (groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex()) {
			if (isNoDetailsData()) {
                v = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false);
            } else {
                v = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.whitebox_corners_group_row, parent, false);
				v.setBackgroundResource(groupPosition==1?R.drawable.whitebox_top:R.drawable.whitebox_bottom);
            }
        } else {
			if (isNoDetailsData()) {
                v = getNoDetailsDataView(parent);
            } else {
                v = getDetailsView(groupPosition, isExpandable, convertView, parent);
            }
        }

		return v;
	}

    private View getDetailsView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parent) {
		final GroupViewHolder holder ;

		if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
			holder = (GroupViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.checks_group_row, parent, false);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		}

		// The holder's views are rebound from this group's TnuaItem on every call, since a reused
		// view may carry another row's icons and listener.
		currTnuaItem = groupDataList.get(groupPosition);
		boolean setClickable = false;

		// A null misparCheck makes this the first check in checkItems with the same misparIska.
		currCheckItem = getCheckItem(currTnuaItem.getMisparIska(), null);
		// While scrolled to top, both icons are cleared and the row gets no click listener.
		if (isScrollTop()) {
			holder.chImgRedZoom.setBackgroundResource(0);
			holder.chImgPack.setBackgroundResource(0);
			holder.cGroupGoTo.setOnClickListener(null);
		} else {
			// Pack rows show the pack icon and are never clickable; the row expands to show their
			// checks instead.
			if (TRUE.equals(currTnuaItem.getIsPack())) {
				holder.chImgPack.setBackgroundResource(R.drawable.checkpack_icon);
				holder.chImgRedZoom.setBackgroundResource(0);
				setClickable = false;
			} else {
				if (currCheckItem != null) {
					String mezaheImage = currCheckItem.getMezaheImage() ;
					// Only a non-null image id other than "0" and "" makes the row clickable with
					// the zoom icon.
					if (mezaheImage != null && !mezaheImage.equals("0") && !mezaheImage.equals("")) {
						LogUtils.d(TAG,"setClickable group-"+ groupPosition);
						holder.chImgRedZoom.setBackgroundResource(R.drawable.red_zoom_whitebox);
						holder.chImgPack.setBackgroundResource(0);
						setClickable = true;
					}else {
						LogUtils.d(TAG,"set not Clickable group-"+ groupPosition);
						holder.chImgRedZoom.setBackgroundResource(0);
						holder.chImgPack.setBackgroundResource(0);
						setClickable = false;
					}
				} else {
					holder.chImgRedZoom.setBackgroundResource(0);
					holder.chImgPack.setBackgroundResource(0);
				}
			}
			if (setClickable) {
				CheckClickListener listener = new CheckClickListener(groupPosition, -1);
				holder.cGroupGoTo.setOnClickListener(listener);
			} else {
				// A non-pack row without an image stays clickable but has no listener, while a
				// pack row is made unclickable.
				if (!TRUE.equals(currTnuaItem.getIsPack())) {
					holder.cGroupGoTo.setOnClickListener(null);
					holder.cGroupGoTo.setClickable(true);
				} else {
					holder.cGroupGoTo.setOnClickListener(null);
					holder.cGroupGoTo.setClickable(false);

				}
			}
		}
		// Bottom strip cases: last data row collapsed, hidden; expanded pack row, expand_grey_top
		// joining its children; expanded non-pack row, a shadow, or hidden when it is the last
		// data row; any other collapsed row, a shadow.
		if(groupPosition==getLastDataRowIndex() && !isExpandable){
			holder.imgChecksBottom.setVisibility(View.GONE);
		} else {
			if (isExpandable) {
				if (TRUE.equals(currTnuaItem.getIsPack())) {
					holder.imgChecksBottom.setBackgroundResource(R.drawable.expand_grey_top);
					holder.imgChecksBottom.setVisibility(View.VISIBLE);
				} else {
					if (groupPosition != getLastDataRowIndex()) {
						holder.imgChecksBottom.setBackgroundResource(R.drawable.shadow_insid_tavla);
						holder.imgChecksBottom.setVisibility(View.VISIBLE);
					} else {
						holder.imgChecksBottom.setVisibility(View.GONE);
					}
				}
			} else {
				holder.imgChecksBottom.setBackgroundResource(R.drawable.shadow_insid_tavla);
				holder.imgChecksBottom.setVisibility(View.VISIBLE);
			}
		}
		if (groupPosition == 0) {
            int groupDashboardHeight = ResolutionUtils.getPixels(42.67, ctx.getResources());
            RelativeLayout cGroupGoTo = (RelativeLayout) convertView.findViewById(R.id.cGroupGoTo);
            RelativeLayout.LayoutParams lpCheckRL =  (RelativeLayout.LayoutParams) cGroupGoTo.getLayoutParams();
            lpCheckRL.height = groupDashboardHeight;
        }
		// Texts are set from the group data whatever the scroll or pack state.
		holder.txtActionDesc.setText(groupDataList.get(groupPosition).getActionDesc());
		holder.txtOriginalDate.setText(groupDataList.get(groupPosition).getShortOriginalDate());
		holder.txtSchumTnua.setText(groupDataList.get(groupPosition).getSchumTnuaFormatted());
		return convertView;
	}

	/**
	 * Returns a child view only for pack groups while isScrollTop is false; in every other case it
	 * returns null.
	 */
	@Override
	protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TnuaItem currGroup = groupDataList.get(groupPosition);
		ChildViewHolder childViewHolder;
		if (TRUE.equals(currGroup.getIsPack()) && !isScrollTop ()) {
			if (convertView == null) {
                convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.checks_child_row, parent, false);
				childViewHolder = new ChildViewHolder(convertView);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			childViewHolder.txtTaarichCheck.setText(
					childDataList.get(groupPosition).get(childPosition).getShortTaarichCheck());
			childViewHolder.txtSchumCheck.setText(
					childDataList.get(groupPosition).get(childPosition).getSchumCheckFormatted());
			childViewHolder.txtCheckActionDesc.setText(currGroup.getActionDesc());
			childViewHolder.txtMisparCheshbonNimshach.setText(
					childDataList.get(groupPosition).get(childPosition).getMisparCheshbonNimshach());
			// Middle children get a divider and a content height of getPixels(52); the last child
			// gets the grey bottom piece and getPixels(48) instead.
			if(!isLastChild){
				childViewHolder.imgChecksChildMiddle.setBackgroundResource(R.drawable.checks_expended_window_shadow_divider);
				childViewHolder.imgChecksChildMiddle.setVisibility(View.VISIBLE);
				childViewHolder.imgChecksChildBottom.setVisibility(View.GONE);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						ResolutionUtils.getPixels(52, ctx.getResources()));
				rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
				childViewHolder.chContexttLayout.setLayoutParams(rl);
			}else{
				childViewHolder.imgChecksChildBottom.setBackgroundResource(R.drawable.expand_grey_buttom);
				childViewHolder.imgChecksChildBottom.setVisibility(View.VISIBLE);
				childViewHolder.imgChecksChildMiddle.setVisibility(View.GONE);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						ResolutionUtils.getPixels(48, ctx.getResources()));
				rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
				childViewHolder.chContexttLayout.setLayoutParams(rl);
			}

			// Taken through getChild, so the click rule below uses the child's own image id, with
			// the same non-null, not "0", not "" test as group rows.
			currCheckItem = (CheckItem)getChild(groupPosition, childPosition);

			String mezaheImage = currCheckItem.getMezaheImage() ;
			if (mezaheImage != null && !mezaheImage.equals("0") && !mezaheImage.equals("")) {
				CheckClickListener listener = new CheckClickListener(groupPosition, childPosition);
				childViewHolder.chContexttLayout.setOnClickListener(listener);
			}else {
				// With no image the zoom icon is cleared and the row has no listener.
				childViewHolder.imgChildRedZoom.setBackgroundResource(0);
				childViewHolder.chContexttLayout.setOnClickListener(null);
			}

		} else {
			convertView = null;
		}

		return convertView;
	}


	/**
	 * Remembers which row was tapped; a childPosition of -1 marks a group row.
	 */
	private class CheckClickListener implements View.OnClickListener {

		private int groupPosition;
		private int childPosition;

		public CheckClickListener(int groupPosition, int childPosition) {
			super();
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick (View v) {

			CheckItem checkItem;
			TnuaItem tnuaItem = groupDataList.get(groupPosition);
			// A group tap opens the first check with the group's misparIska and resets
			// currCheckIndex to 0 before getSingleCheckData may overwrite it.
			if (childPosition == -1) {
				checkItem = getCheckItem(tnuaItem.getMisparIska(), null);
 				currCheckIndex =0;
 			}
			else {
				// A child tap matches on the child's misparCheck, so the item opened is the entry
				// taken from checkItems.
				CheckItem tmpCheckItem = (CheckItem)getChild(groupPosition, childPosition);
				checkItem = getCheckItem(tnuaItem.getMisparIska(), tmpCheckItem.getMisparCheck());
			}
			LogUtils.d(TAG,"openSingleCheck group-"+ groupPosition);
			openSingleCheck(checkItem);

		}
	}

	/**
	 * When BitmapUtils reports low memory it shows error message 147 and opens nothing.
	 */
	public void openSingleCheck(CheckItem checkItem) {
		if (BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources())))
		{
			errorManager.openAlertDialog(
					ctx, errorManager.getErrorMessage(Integer.valueOf(147)));
		}
		else {
			Intent i = new Intent (ctx, SingleCheckActivity.class);
			// Must run before the extra is added, because it replaces singleChecksData with a new
			// list and sets currCheckIndex.
			getSingleCheckData(checkItem);
			i.putParcelableArrayListExtra("singleChecksData", singleChecksData);
			i.putExtra("currCheckIndex",currCheckIndex);
			ctx.startActivity(i);
		}
	}

	/**
	 * Sends a one-entry list holding only this check, with index 0, so checkItems is not read; the
	 * fourth SingleCheckData field is "".
	 */
	public void openFirstCheck(CheckItem checkItem) {
		if (BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources())))
		{
			errorManager.openAlertDialog(
					ctx, errorManager.getErrorMessage(Integer.valueOf(147)));
		} else {

			Intent i = new Intent(ctx, SingleCheckActivity.class);
			singleChecksData = new ArrayList<SingleCheckData>();
			singleChecksData.add(new SingleCheckData(checkItem.getMisparCheck(), checkItem.getIsPack(), checkItem.getMezaheImage(), "", checkItem.getUrlFront(), checkItem.getUrlBack(), checkItem.getSchumCheck()));
			i.putParcelableArrayListExtra("singleChecksData", singleChecksData);
			i.putExtra("currCheckIndex", 0);
			ctx.startActivity(i);
		}

	}

	/**
	 * Replaces checkItems and sets the inherited childDataList to null.
	 */
	public void setChildDataListCheck(ArrayList<CheckItem> childDataList) {
		this.checkItems = childDataList;
		this.childDataList = null;

	}

	/**
	 * Returns the whole checkItems list, the same one setCurrCheckItem replaces.
	 */
	public ArrayList<CheckItem> getCurrCheckItem() {
		return checkItems;
	}

	public boolean isScrollTop() {
		return isScrollTop;
	}

	public void setIsScrollTop(boolean aIsScrollTop) {
		isScrollTop = aIsScrollTop;
	}

	public void setCurrCheckItem(ArrayList<CheckItem> currCheckItems) {
		checkItems = currCheckItems;
	}



	/**
	 * Linear scan that returns the first match in list order, or null when nothing matches or the
	 * list is empty. Example: with items (A,1) and (A,2), ("A", null) gives (A,1) and ("A", "2")
	 * gives (A,2). Each item's misparIska, and its misparCheck when one is asked for, must be
	 * non-null.
	 */
	private CheckItem getCheckItem(String misparIska, String misparCheck) {
		for (int i = 0 ; i< checkItems.size() ; i++) {
			if (checkItems.get(i).getMisparIska().equals(misparIska)
					&& (misparCheck == null || checkItems.get(i).getMisparCheck().equals(misparCheck))) {
				return checkItems.get(i);
			}
		}
		return null;
	}

	/**
	 * Keeps only checks with a usable image id, in checkItems order, and counts only the kept
	 * ones. Example: with image ids "5", "0" and "9" and the chosen check's id "9", the list has
	 * two entries and currCheckIndex is 1. If no id matches, currCheckIndex keeps its earlier
	 * value; if several match, the last one wins.
	 */
	private void getSingleCheckData(CheckItem checkItem) {
		int index = 0;
		singleChecksData = new ArrayList<SingleCheckData>();
		for (int i = 0 ; i< checkItems.size() ; i++) {
			if (checkItems.get(i).getMezaheImage() != null && !checkItems.get(i).getMezaheImage().equals("0") && !checkItems.get(i).getMezaheImage().equals("")) {
				singleChecksData.add(new SingleCheckData(checkItems.get(i).getMisparCheck(), checkItems.get(i).getIsPack(), checkItems.get(i).getMezaheImage(), "", checkItems.get(i).getUrlFront(), checkItems.get(i).getUrlBack(), checkItems.get(i).getSchumCheck()));
				// Matching compares image id strings, so a given checkItem must have a non-null
				// image id.
				if (checkItem != null && checkItems.get(i) != null && checkItem.getMezaheImage().equals(checkItems.get(i).getMezaheImage())) {
					currCheckIndex =index;
				}
				index ++;
			}
		}
	}

}
