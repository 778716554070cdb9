/*
 * Shows an expandable list of check transactions for one of two categories, deposit or withdrawal,
 * inside a fragment. On data init both categories are requested at the same time. The first
 * summary that carries a list fills the screen, and a deposit summary that arrives second replaces
 * it. Paging is set up only after both requests end. The tab buttons, the date-range dialog and
 * the adapter's pagination callback request data again through the checks API, using the current
 * category, dates and record offset. groupDataList and childDataList are index-parallel and are
 * handed to ChecksAdapter, whose flat list of check items is filtered per group when a pack group
 * is expanded.
 */
package com.valvinia.commonbankappservices.checks;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.checks.digitalChecks.DigitalChecksListDialog;
import com.valvinia.commonbankappservices.custom.DateRangeDialog;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckFuture;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CheckItem;
import com.branotec.entities.transaction.ChecksSummary;
import com.branotec.entities.transaction.TnuaItem;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Fragment that serves as the pagination callback and the dismiss listener for its own date-range
 * dialog, so both paging requests and date changes come back into this class.
 */
@Deprecated
public class ChecksWorld extends BranotecFragment implements DialogInterface.OnDismissListener, PaginationCallback {

	//Main Layout
	private LinearLayout chLoading;
	private RelativeLayout chMainLayout;
    private RelativeLayout chRelativeLayoutTitle;

    //container
	private PinnedHeaderExpListView chList;

    //Tab Menu
	private FontableTextView txtRemark;  
	// Datepicker
	private FontableTextView txtCheckDeposit;
	private FontableTextView txtCheckWithdrawal;
	private FontableButton btnCheckDeposit;
	private FontableButton btnCheckWithdrawal;
	private RelativeLayout btnCalendarIcon;
	private FontableTextView txtDatePickerDesc;
	// FYI Dialog
	private FYIButton fyiIcon; 
	private ArrayAdapter<String> withdrawlDepositSpinnerAdapter;
	private ImageView imgBackground;
	/**
	 * Set once the deposit summary brings a group list. The withdrawal handler reads it to choose
	 * between setting the FYI content and showing the withdrawal shadow. If withdrawal answers
	 * first, this flag is still false at that point.
	 */
	private boolean hasDeposite=false;
	//List
	private List<List<CheckItem>> childDataList = new ArrayList<List<CheckItem>>(); // child
	private List<TnuaItem> groupDataList = new ArrayList<TnuaItem>();
	private ExpandableListView.OnGroupExpandListener onGroupExpandListener;
	/**
	 * The two flags are set by the initial deposit and withdrawal callbacks on every outcome.
	 * setInitPaging waits until both are true.
	 */
	private boolean finishDeposit=false;
	private boolean finishWithdrawal=false;
	/**
	 * The initial summary whose list is shown; paging of that list is taken from it.
	 */
	private ChecksSummary shownSummary = null;
	
	private ChecksAdapter mAdapter;
	
	private PickersLayout chPickersLayout;
	
	/**
	 * fromDate and toDate are the range sent with each request. minDate and maxDate only bound the
	 * date-range dialog.
	 */
	private String fromDate = null;
	private String toDate = null;
	private String minDate = null;
	private String maxDate = null;
	private DateRangeDialog dateRangeDialog;
	@Inject
	private CacheWithMetaData cache;
	private FontableTextView chException;
	/**
	 * Category codes passed to the checks request. currKategoria is compared to them with equals,
	 * since they are Integer objects.
	 */
	public final static Integer CHECK_DEPOSIT = 81;
	public final static Integer CHECK_WITHDRAWAL = 106;

    /**
     * Category used by refreshes and paging requests. It starts as deposit and is forced back to
     * deposit once both initial summaries carry lists.
     */
    private Integer currKategoria = CHECK_DEPOSIT;
	/**
	 * Group removed from the list by initPaging. Its record index is the offset for the next page
	 * request, and it is null when there is no further page.
	 */
	private TnuaItem pagingRecord = null;
	/**
	 * Compared case-insensitively with the summary's goNext value. TRUE is compared exactly with a
	 * group's isPack value.
	 */
	private static final String CAN_GO_NEXT = "yes"; 
	private static final String TRUE = "true"; 
	public static final int DEPOSIT_POSITION = 0;
	public static final int WITHDRAWL_POSITION = 1;

    /**
     * Inflates the layout, binds the views and wires the tab, calendar and expand listeners. It
     * then builds ChecksAdapter over the same list objects held in the fields. Later reassignments
     * of those fields must be pushed to the adapter again through its setters.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){

		View v = inflater.inflate(R.layout.checks_world_layout, container, false);

		//Main Layout
		if(BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")){
			v.findViewById(R.id.chMainLayout).setBackgroundColor(Color.parseColor("#FFFFFF"));
			v.findViewById(R.id.chRlTitle).setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		fyiIcon = (FYIButton) v.findViewById(R.id.cIcon);

		chLoading = (LinearLayout) v.findViewById(R.id.chLoading);
		chMainLayout = (RelativeLayout) v.findViewById(R.id.chMainLayout);
		chRelativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.chRlTitle);

		//Tab Menu
		chList = (PinnedHeaderExpListView) v.findViewById(R.id.chList);

		//container
		txtRemark = (FontableTextView) v.findViewById(R.id.txtRemark);
		btnCalendarIcon = (RelativeLayout) v.findViewById(R.id.chRelativeLayoutDates);
		final ImageView imgCalendarIcon = (ImageView) v.findViewById(R.id.btnCalendarIcon);
		// The calendar image is hidden from accessibility services. The enclosing layout gets the
		// same click listener, so both open the date-range dialog.
		ViewCompat.setImportantForAccessibility(imgCalendarIcon,ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

		btnCheckDeposit = (FontableButton) v.findViewById(R.id.chBtnDeposit);
		btnCheckWithdrawal = (FontableButton) v.findViewById(R.id.chBtnWithdrawal);
		txtCheckDeposit = (FontableTextView) v.findViewById(R.id.chTxtDepositDesc);
		txtCheckWithdrawal = (FontableTextView) v.findViewById(R.id.chTxtWithdrawalDesc);
		txtDatePickerDesc= (FontableTextView) v.findViewById(R.id.chTxtDatePickerDesc);
		txtDatePickerDesc.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getSortByDate());
        imgBackground = (ImageView) v.findViewById(R.id.imgBackground);
		chPickersLayout = (PickersLayout) v.findViewById(R.id.chPickersLayout);

		chException = (FontableTextView) v.findViewById(R.id.chException);

		onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Only groups marked as a pack ("true") get children, taken from the check items
				// of every page loaded. The bounds check covers stale positions after the list was
				// replaced.
				if (groupPosition < groupDataList.size() && (groupDataList.get(groupPosition) instanceof TnuaItem)
						&& TRUE.equals(groupDataList.get(groupPosition).getIsPack())) {
					updateCheckPackData(groupDataList.get(groupPosition).getMisparIska(),groupDataList.get(groupPosition).getIsPack(),groupPosition);
				}
			}
		};

        // An empty listener still makes the view clickable, so taps on the background image are
        // consumed and do not reach views beneath it.
        imgBackground.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  return;				
			}
		});
		btnCheckDeposit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateTypeToDeposit();
			}
		});
		
		btnCheckWithdrawal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateTypeToWithdrawal();
			}
		});
		
		
		View.OnClickListener onClickCalender=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openDialog();
			}
		};
		
		imgCalendarIcon.setOnClickListener(onClickCalender);
		btnCalendarIcon.setOnClickListener(onClickCalender);

		// ********** Adapter ************//
		mAdapter = new ChecksAdapter(ChecksWorld.this, chPickersLayout,
				getUserSessionData(), chMainLayout, chList, chRelativeLayoutTitle, getErrorManager());
		mAdapter.setChildDataList(childDataList);
		mAdapter.setGroupDataList(groupDataList);
		
		
		// While the pickers are shown the adapter is told the list is not scrolled to the top, and
		// hiding them sets it back. Each change redraws the list.
		mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
			@Override
			public boolean onPickersShow() {
				mAdapter.setIsScrollTop(false);
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});
		mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {

			@Override
			public void onPickersHide() {
				mAdapter.setIsScrollTop(true);
				mAdapter.notifyDataSetChanged();
			}

		});
		chList.setAdapter(mAdapter);
		chList.setOnScrollListener(mAdapter);
		chList.setOnGroupExpandListener(onGroupExpandListener);
	
		initLoadingView(chLoading, chList, R.layout.loading_big,
				R.id.loadingBigImg);
		
		return v;
	}

	@Override
	protected void initData() {
		// Only exceptions thrown while starting the loading view are caught here. In that case the
		// exception text replaces the list and the pickers.
		try {
			showLoading(new LoadingView.OnPostShowLoading() {
				@Override
				public void onPostShowLoading() {
					// Clears old messages before both requests start, so the queue only holds
					// errors from this load. Both requests begin at offset 0.
					getMessageQueue().clear();
					initCheckDeposit();
					initCheckWithdrawal();
				}
			});
		}catch (Exception e){
			chException.setVisibility(View.VISIBLE);
			chList.setVisibility(View.GONE);
			chPickersLayout.setVisibility(View.GONE);
		}
	}
	
	private void initCheckDeposit() {
		DefaultCallback<ChecksSummary> callback=new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()) {

			@Override
			public void onPostSuccess(ChecksSummary result) {
				logV("Checks deposit - Succeed!");
				// The flag is set before the summary is handled, so setListData can already see it
				// when this is the later of the two callbacks.
				finishDeposit=true;
				if (result!=null) {
					initCheckDepositFields(result);
				}
				// Only acts when this result had no list. Then the shown summary, if any, still
				// gets its paging.
				initPagingForShownList(result);
				
				hideLoading();

			}

			@Override
			public void onFailure(BranotecException e) {
				hideLoading();
				// The error is queued rather than shown directly. displayMessage shows it only
				// while the checks world is current.
				getMessageQueue().add(e.getMessage());
				displayMessage();
				finishDeposit=true;
				initPagingForShownList(null);
			}
			
			@Override
			public void onWarning(ChecksSummary result, BranotecException e) {				
				hideLoading();
				getMessageQueue().add(e.getMessage());
				displayMessage();
				finishDeposit=true;
				initPagingForShownList(null);
			}
			
		};
		getInvocationApi().getChecks().checks(callback, CHECK_DEPOSIT, 0);
	
	}
	
	private void initCheckWithdrawal() {
		DefaultCallback<ChecksSummary> callback=new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()) {

			@Override
			public void onPostSuccess(ChecksSummary result) {
				logV("Checks withdrawal - Succeed!");
				finishWithdrawal=true;
				if (result!=null) {
					initCheckWithdrawalFields(result);
				}
				initPagingForShownList(result);
				hideLoading();
				

			}

			@Override
			public void onFailure(BranotecException e) {
				hideLoading();
				getMessageQueue().add(e.getMessage());
				displayMessage();
				finishWithdrawal=true;
				initPagingForShownList(null);
			}
			
			@Override
			public void onWarning(ChecksSummary result, BranotecException e) {							
				hideLoading();
				getMessageQueue().add(e.getMessage());
				displayMessage();
				finishWithdrawal=true;
				initPagingForShownList(null);
			}
			
		};
		getInvocationApi().getChecks().checks(callback, CHECK_WITHDRAWAL, 0);
	
	}

    /**
     * Runs only on a non-null summary. A non-null group list is expected to come with a check list
     * holding at least one item, because the first item feeds the adapter's deposit dashboard.
     */
    private void initCheckDepositFields(ChecksSummary data) {
		if (data.getTnuaList() != null) {
			hasDeposite=true;
			setChecksDeposit(data);
            CheckItem firstCheckItem =data.getCheckList().get(0);
            mAdapter.setDashboardDeposit(firstCheckItem);
        }
        if (data.getComments() != null) {
			fyiIcon.setFyiContent(data.getComments());
		}
		if(data.getFixedComments() != null){
			fyiIcon.setFyiFixedContent(data.getFixedComments());
		}
	}
	
	/**
	 * Withdrawal comments are set only when no deposit list arrived earlier. Otherwise the adapter
	 * only shows the withdrawal shadow, and the deposit comments stay.
	 */
	private void initCheckWithdrawalFields(ChecksSummary data) {
		if(data.getTnuaList()!=null){
            if (!hasDeposite){
                if (data.getComments() != null) {
                    fyiIcon.setFyiContent(data.getComments());
                }
                if(data.getFixedComments() != null){
                    fyiIcon.setFyiFixedContent(data.getFixedComments());
                }
            }else{
                mAdapter.setImgWithdrawalChecksShadowVisible();
            }
        setChecksWithdrawal(data);
        CheckItem firstCheckItem =data.getCheckList().get(0);
        mAdapter.setDashboardWithdrawal(firstCheckItem);
		}
	}

	/**
	 * Three cases, chosen by firstTime and by whether the list is empty. The first initial summary
	 * with a list fills the screen and hides both tabs. The second initial summary replaces the
	 * list only if it is deposit, then shows the withdrawal tab. A refresh (firstTime false)
	 * always replaces the list and paging. For example, with withdrawal answering first and
	 * deposit second, deposit replaces the list; in the reverse order the deposit list stays.
	 */
	public void setListData(ChecksSummary data,Integer kodKategoria,boolean firstTime) {
		currKategoria=kodKategoria;
				
		if (firstTime && groupDataList.size()==0) {
			shownSummary = data;
			// The group list is copied, so initPaging removing its paging marker does not change
			// the summary's own list.
			groupDataList = new ArrayList<>(data.getTnuaList());
			// Must follow the groupDataList assignment, because one empty child list is created
			// per group.
			initChildListData(new ArrayList<>(data.getCheckList()));
			mAdapter.setGroupDataList(groupDataList);
			mAdapter.notifyDataSetChanged();
			fromDate = data.getFromDate();
			toDate = data.getToDate();
			minDate = data.getOriginalFromDate();
			maxDate = data.getOriginalToDate();
			DateUtils.formatDate(fromDate, "dd/MM/yyyy", "dd/MM/yy");
			DateUtils.formatDate(toDate, "dd/MM/yyyy", "dd/MM/yy");
			txtRemark.setText(data.getSubtitle());
			mAdapter.setRemarkText(data.getSubtitle());
			btnCheckDeposit.setVisibility(View.INVISIBLE);
			btnCheckWithdrawal.setVisibility(View.INVISIBLE);
			txtCheckDeposit.setVisibility(View.INVISIBLE);

			// Only one category has data so far, so the withdrawal label shows the matching
			// single-category text.
			if (currKategoria.equals(CHECK_DEPOSIT)) {
				txtCheckWithdrawal.setText(R.string.tabOnlyDepositDesc);
			} else {
				txtCheckWithdrawal.setText(R.string.tabOnlyWithdrawalDesc);
			}
			setInitPaging(data);
		} else if (firstTime) {
			if (currKategoria.equals(CHECK_DEPOSIT)) {
				shownSummary = data;
				groupDataList = new ArrayList<>(data.getTnuaList());
				initChildListData(new ArrayList<>(data.getCheckList()));
				mAdapter.setGroupDataList(groupDataList);
				mAdapter.notifyDataSetChanged();
				fromDate = data.getFromDate();
				toDate = data.getToDate();
				minDate = data.getOriginalFromDate();
				maxDate = data.getOriginalToDate();
			}

				// Both categories have lists, so the deposit list is the one shown. The withdrawal
				// tab is offered to switch to.
				currKategoria = CHECK_DEPOSIT;
				btnCheckWithdrawal.setVisibility(View.VISIBLE);
				txtCheckWithdrawal.setText(R.string.tabWithdrawalDesc);
				txtCheckDeposit.setVisibility(View.VISIBLE);

			// Paging follows the shown summary, not the one just received, because groupDataList
			// still holds the shown summary's groups.
			setInitPaging(shownSummary);
		} else {
			groupDataList = new ArrayList<>(data.getTnuaList());
			initChildListData(new ArrayList<>(data.getCheckList()));
			mAdapter.setGroupDataList(groupDataList);
			fromDate = data.getFromDate();
			toDate = data.getToDate();
			minDate = data.getOriginalFromDate();
			maxDate = data.getOriginalToDate();
			mAdapter.notifyDataSetChanged();
			setInitPaging(data);

		}

		
	}

	/**
	 * Stores the category and dates before the request, so paging and later tab switches reuse
	 * them. Cached checks are cleared, so the request goes out with the new dates and category.
	 */
	private void refreshData(String fromDate, String toDate,Integer KodKategoria) {
		currKategoria=KodKategoria;
		this.fromDate = fromDate;
		this.toDate = toDate;
		cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.checks.getCode()); // remove old cached checks
		mAdapter.preLoading();

		showLoading(new LoadingView.OnPostShowLoading() {
			@Override
			public void onPostShowLoading() {
				DefaultCallback<ChecksSummary> callback=new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()) {

					@Override
					public void onPostSuccess(ChecksSummary result) {

						mAdapter.postLoading();
						mAdapter.setNoDetailsData(false);
						mAdapter.setNoDetailsDataMsg("");
						// A result without a group list is shown as the empty state with no
						// message text.
						if (result != null && result.getTnuaList() != null) {
							setListData(result,currKategoria,false);
						} else {
							showNoDetailsData("");
						}
						hideLoading();
					}

					@Override
					public void onFailure(BranotecException e) {
						mAdapter.postLoading();
						showNoDetailsData(e.getMessage());
						hideLoading();
					}
					
				};
				getInvocationApi().getChecks().checks(callback,fromDate,toDate,KodKategoria, 0);
			}
		});
	}

	/**
	 * Clears the lists in place and adds one blank group with a null child. This gives the adapter
	 * a single row to draw the message in, and turning off more data stops pagination.
	 */
	private void showNoDetailsData(String message) {
		groupDataList.clear();
		childDataList.clear();
		groupDataList.add(new TnuaItem());
		childDataList.add(null);
		mAdapter.setNoDetailsDataMsg(message);
		mAdapter.setNoDetailsData(true);
		mAdapter.setMoreData(false);
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Swaps which tab button is visible, then requests the other category over the current date
	 * range.
	 */
	private void updateTypeToDeposit() {
		currKategoria = CHECK_DEPOSIT;
		btnCheckDeposit.setVisibility(View.INVISIBLE);
		btnCheckWithdrawal.setVisibility(View.VISIBLE);
		refreshData(fromDate, toDate, currKategoria);
	}


	private void updateTypeToWithdrawal() {
		currKategoria = CHECK_WITHDRAWAL;
		btnCheckDeposit.setVisibility(View.VISIBLE);
		btnCheckWithdrawal.setVisibility(View.INVISIBLE);
		refreshData(fromDate, toDate, currKategoria);
	}
	
	/**
	 * Requests the future digital checks and shows them in a full-screen dialog. On a warning the
	 * alert is shown first, and its dismissal continues as a success with the same result.
	 */
	private void openDigitalChecksLayout() {
		showLoading(new LoadingView.OnPostShowLoading() {

			@Override
			public void onPostShowLoading() {
				DefaultRestCallback<DigitalCheckFuture> callback  = new DefaultRestCallback<DigitalCheckFuture>(getActivity(), getErrorManager()) {

					@Override
					public void onPostSuccess(final DigitalCheckFuture result, Response response) {
						hideLoading();
						DigitalChecksListDialog dialog = new DigitalChecksListDialog(getActivity(), R.style.full_screen_dialog_with_animation,result, getErrorManager(), getInvocationApi());
						dialog.show();
						
					}

					@Override
					public void onPostFailure(BranotecException error) {
						hideLoading();
						getErrorManager().openAlertDialog(getActivity(), error);
					}

					@Override
					public void onWarning(final DigitalCheckFuture result, final Response response, BranotecException error) {
						hideLoading();
						getErrorManager().openAlertDialog(getActivity(), error, new DialogInterface.OnDismissListener() {	
							@Override
							public void onDismiss(DialogInterface dialog) {
								onPostSuccess(result, response);
							}
						});
					}
					
				};
				
				getInvocationApi().getDigitalCheckInvocation().digitalChecksFuture(callback);
			}
		});		
	}

	/**
	 * Collects every loaded check item, across all pages, whose misparIska equals the group's. For
	 * example, three items with the group's value out of ten become that group's children.
	 * childDataList must already hold an entry at groupPosition, which initChildListData
	 * guarantees.
	 */
	private void updateCheckPackData(String misparIska,String isPack,int groupPosition) {
		List<CheckItem> checksList = new ArrayList<CheckItem>();
		List<CheckItem> AllchecksList = mAdapter.getCurrCheckItem();
		for (int i = 0; i < AllchecksList.size(); i++) {
			if (misparIska.equals(AllchecksList.get(i).getMisparIska())) {
				checksList.add(AllchecksList.get(i));	
			}
		}
		childDataList.set(groupPosition, checksList);
		mAdapter.setChildDataListAtPosition(checksList,groupPosition);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends a loaded page: keeps the current groups, adds the new page's groups, then lets
	 * initPaging take out the new paging marker. The child list is rebuilt from the old and new
	 * check items combined, so expanding a pack finds checks from every page.
	 */
	private void refreshPagingData(ChecksSummary result){
		mAdapter.removePaginationView();
	
		List<TnuaItem> newGroupDataList = new ArrayList<TnuaItem>();
		for (Object object : groupDataList) {
			if(object instanceof TnuaItem){
				newGroupDataList.add((TnuaItem) object);
			}
		}
		newGroupDataList.addAll(result.getTnuaList());
		groupDataList = newGroupDataList;
		
		//update pagination
		initPaging(result);

		//update child list
		List<List<CheckItem>> oldChildDataList = childDataList;
		// The adapter's check item list is copied before initChildListData replaces it, so the
		// previous pages' items stay in the combined list.
		ArrayList<CheckItem> allCheckItems = new ArrayList<CheckItem>(mAdapter.getCurrCheckItem());
		allCheckItems.addAll(result.getCheckList());
		initChildListData(allCheckItems);

		//update adapter
		updateAdapter();
		// Once the adapter has padded the lists, the earlier groups are at their old positions,
		// so packs that were open keep their checks.
		for (int i = 0; i < oldChildDataList.size() && i < childDataList.size(); i++) {
			childDataList.set(i, oldChildDataList.get(i));
		}
		mAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * When another page exists, the group at index size-2 is taken as the paging marker and
	 * removed. With 12 groups, index 10 is removed and 11 remain. This needs at least two groups
	 * whenever goNext matches.
	 */
	private void initPaging(ChecksSummary result) {
		Object pagingObject;
		if (CAN_GO_NEXT.equalsIgnoreCase(result.getGoNext())) {
			pagingObject = groupDataList.remove(groupDataList.size()-2);
			if (pagingObject instanceof TnuaItem) {
				pagingRecord = (TnuaItem) pagingObject;
				mAdapter.setMoreData(true);
			} 
		} else {
				pagingRecord = null;
				mAdapter.setMoreData(false);
		}
	}
	
	/**
	 * Covers a later callback that brings no list. The summary already shown still gets its
	 * paging, and setInitPaging applies it only once both flags are set.
	 */
	private void initPagingForShownList(ChecksSummary result) {
		if ((result == null || result.getTnuaList() == null) && shownSummary != null) {
			setInitPaging(shownSummary);
		}
	}

	/**
	 * On the later initial callback exactly one path reaches here: through setListData when its
	 * summary has a list, otherwise through initPagingForShownList. So the marker is removed only
	 * once.
	 */
	public void setInitPaging(ChecksSummary data) {
		// Paging is set up only once both initial requests have finished. Each callback sets its
		// own flag before handling its summary, so paging is set up when the later of the two ends.
		if(finishDeposit && finishWithdrawal){
			initPaging(data);
		}
	}
	
	/**
	 * Called by the adapter to load the next page, starting at the paging marker's record index.
	 * The index text must parse as an integer. With no marker, nothing is requested.
	 */
	@Override
	public void paginationLoadData() {		
		DefaultCallback<ChecksSummary> callback = new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()){
			@Override
			public void onPostSuccess(final ChecksSummary result) {
				// The Handler is bound to the thread that runs onPostSuccess. The page is merged
				// three seconds after it arrives.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					public void run() {
						refreshPagingData(result);
					};
				}, 3000);
			}
		};
		
		if (pagingRecord != null && pagingRecord.getRecordIndex() != null) {
			int pagingRecordint = Integer.valueOf(pagingRecord.getRecordIndex());
			getInvocationApi().getChecks().checks(callback, fromDate, toDate,
					currKategoria,pagingRecordint);
		}
	}
	
	private void updateAdapter(){
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Gives the adapter the flat list of checks used for pack lookups, and resets childDataList to
	 * one empty list per current group. Callers must set groupDataList first.
	 */
	private void initChildListData(ArrayList<CheckItem> currCheckItem) {
		mAdapter.setCurrCheckItem(currCheckItem);
		childDataList = new ArrayList<List<CheckItem>>();
		for (int i = 0; i < groupDataList.size(); i++) {
			List<CheckItem> objectList = new ArrayList<CheckItem>();
			childDataList.add(objectList);
		}
		mAdapter.setChildDataList(childDataList);
	}
	
	private void openDialog() {
		// A new dialog is built only when none is showing. It gets the allowed bounds and the
		// current range, and its dismissal is handled by onDismiss in this class.
		if (dateRangeDialog == null || !dateRangeDialog.isShowing()) {
			dateRangeDialog = new DateRangeDialog(getActivity(), minDate,
					maxDate, fromDate, toDate);
			dateRangeDialog.setTitle(getResources().getString(R.string.select_date));
			dateRangeDialog.setCanceledOnTouchOutside(false);
			dateRangeDialog.setOnDismissListener(this);
			dateRangeDialog.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// These locals shadow the fields. refreshData stores the raw dates into the fields before
		// the locals are reassigned to the formatted text for the label.
		String fromDate = ((DateRangeDialog) dialog).getFromDate();
		String toDate = ((DateRangeDialog) dialog).getToDate();
		// A dialog dismissed without both dates leaves the range and the list unchanged.
		if (toDate != null && fromDate != null) {
			refreshData(fromDate, toDate, currKategoria);
			
			fromDate = ((DateRangeDialog) dialog).getFromDateFormatted();
			toDate = ((DateRangeDialog) dialog).getToDateFormated();
			txtDatePickerDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txtDatePickerDesc.setText(fromDate + " - " + toDate);
		}		
		
	}
	public void setChecksDeposit(ChecksSummary checksDeposit) {
		setListData(checksDeposit,CHECK_DEPOSIT,true);
	}
	
	public void setChecksWithdrawal(ChecksSummary checksWithdrawal) {
		setListData(checksWithdrawal,CHECK_WITHDRAWAL,true);
	}
	
	@Override
	public void displayMessage() {
		// Messages are kept queued unless the loader's current world is this checks world,
		// compared by reference. Once shown, they are cleared.
		if(WorldsLoader.getInstance()==null  ||  (WorldsLoader.getInstance().getCurrentWorld() != WorldsLoader.getInstance().getWorldsMap().get(WorldTypeEnum.CHECKS))){
			return;
		}
		for (String message : getMessageQueue()) {
			getErrorManager().openAlertDialog(getActivity(), message);
		}
		getMessageQueue().clear();

	}

	@Override
    public void playAnimation() {
        // The adapter exists only after onCreateViewInit, so a call before that does nothing.
        if (mAdapter != null){
            mAdapter.setAutoResizeViews();
        }
    }
}
