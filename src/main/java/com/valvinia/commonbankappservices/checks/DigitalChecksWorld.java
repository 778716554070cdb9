/*
 * Shows deposited and withdrawn checks in an expandable, paged list and lets the user switch
 * category, pick a date range and open a digital checks dialog. initData fires a deposit request
 * and a withdrawal request at once. Each result goes through setListData, and the deposit list
 * wins the first display whichever result arrives first. Paging is set up only once both finish
 * flags are true, and spinner changes are ignored until then. groupDataList and childDataList are
 * parallel lists shared with ChecksAdapter, so every reassignment of them has to be passed to the
 * adapter again.
 */
package com.valvinia.commonbankappservices.checks;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.checks.digitalChecks.DigitalChecksListDialog;
import com.valvinia.commonbankappservices.custom.DateRangeDialog;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter.OnPickersHideListener;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter.OnPickersShowListener;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckFuture;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableArrayAdapter;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView.OnPostShowLoading;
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

@Deprecated
public class DigitalChecksWorld extends BranotecFragment implements OnDismissListener, PaginationCallback {

	/**
	 * Set once the deposit summary carries a transaction list. Withdrawal loading reads it to
	 * choose between feeding the FYI icon and showing the adapter's withdrawal shadow.
	 */
	private boolean hasDeposite = false;
	/**
	 * Each flag is set by any outcome of its initial request (success, failure or warning), so
	 * together they mean both first loads are over.
	 */
	private boolean finishDeposit = false, finishWithdrawal = false;
	
    /**
     * These must match the order in which initWithdrawlDepositSpinner adds the spinner items:
     * deposit first, then withdrawal.
     */
    public final static int DEPOSIT_POSITION = 0; 
	public final static int WITHDRAWL_POSITION = 1;
	
	/**
	 * TRUE is compared exactly with a group's pack flag; CAN_GO_NEXT is compared
	 * case-insensitively with a summary's go-next value.
	 */
	private static final String TRUE = "true", CAN_GO_NEXT = "yes";
	
	/**
	 * Category codes sent with every checks request; currKategoria always holds one of them.
	 */
	public static final Integer CHECK_DEPOSIT = 81;
	public static final Integer CHECK_WITHDRAWAL = 106;
	
	private LinearLayout chLoading;
	private PickersLayout chPickersLayout;
	private FontableTextView chException,txtDatePickerDesc,txtRemark;
	private RelativeLayout chMainLayout,chRelativeLayoutTitle,btnCalendarIcon;
	private Spinner spnWithdrawlDeposit;
	private ArrayAdapter<String> withdrawlDepositSpinnerAdapter;	
	private PinnedHeaderExpListView chList;
	private OnGroupExpandListener onGroupExpandListener;
	private Integer currKategoria = CHECK_DEPOSIT;
	private DateRangeDialog dateRangeDialog;
	/**
	 * The group row that initPaging took out of the list. Its record index is the start offset of
	 * the next page, and null means there is nothing more to load.
	 */
	private TnuaItem pagingRecord = null;
	/**
	 * The initial summary whose list is shown; paging of that list is taken from it.
	 */
	private ChecksSummary shownSummary = null;
	/**
	 * Holds one child list per group position, and it stays empty until a pack group is expanded
	 * and updateCheckPackData fills it.
	 */
	private List<List<CheckItem>> childDataList = new ArrayList<List<CheckItem>>();
	private List<TnuaItem> groupDataList = new ArrayList<TnuaItem>();
	/**
	 * fromDate and toDate are the range currently requested; minDate and maxDate bound what the
	 * date range dialog offers.
	 */
	private String fromDate = null,toDate = null,minDate = null, maxDate = null;
	private ChecksAdapter mAdapter;
	private FontableButton  chBtnDigitalChecks;
    private FYIButton fyiIcon;

    @Inject
    private CacheWithMetaData cache;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.digital_checks_world_layout, container, false);
        fyiIcon = (FYIButton) v.findViewById(R.id.cIcon);
		chLoading = (LinearLayout) v.findViewById(R.id.chLoading);
		chMainLayout = (RelativeLayout) v.findViewById(R.id.chMainLayout);
		chRelativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.chRlTitle);
		chList = (PinnedHeaderExpListView) v.findViewById(R.id.chList);
		txtRemark = (FontableTextView) v.findViewById(R.id.txtRemark);
		btnCalendarIcon = (RelativeLayout) v.findViewById(R.id.chRelativeLayoutDates);
		ImageView imgCalendarIcon = (ImageView) v.findViewById(R.id.btnCalendarIcon);
		txtDatePickerDesc = (FontableTextView) v.findViewById(R.id.chTxtDatePickerDesc);
		chPickersLayout = (PickersLayout) v.findViewById(R.id.chPickersLayout);
		chException = (FontableTextView) v.findViewById(R.id.chException);
		spnWithdrawlDeposit = (Spinner) v.findViewById(R.id.spnWithdrawlDeposit);
		chBtnDigitalChecks = (FontableButton) v.findViewById(R.id.chBtnDigitalChecks);
		// INVISIBLE rather than GONE keeps the button's space in the layout when digital checks
		// are disabled for the project.
		if(!UserSessionData.getInstance().getAndroidData().getProjectsKeys().isDigitalCheckEnabled()) {
			chBtnDigitalChecks.setVisibility(View.INVISIBLE); 
		}
		
		// Only groups whose pack flag equals "true" load children on expand; positions at or past
		// the end of groupDataList are ignored.
		onGroupExpandListener = new OnGroupExpandListener(){
			@Override
			public void onGroupExpand(int position) {
				if(position < groupDataList.size()) {
					if(groupDataList.get(position) instanceof TnuaItem && TRUE.equals( groupDataList.get(position).getIsPack() ) ){
						updateCheckPackData(groupDataList.get(position).getMisparIska(), groupDataList.get(position).getIsPack(), position);
				}
			}
			}
		};
		
		initWithdrawlDepositSpinner();
		chBtnDigitalChecks.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
		         openDigitalChecksLayout();
			}
		});
		
		OnClickListener onClickCalender = new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				openDialog();
			}
		};
		
		imgCalendarIcon.setOnClickListener(onClickCalender);
		btnCalendarIcon.setOnClickListener(onClickCalender);
		
		// The adapter gets references to the current lists, not copies, so in-place changes such
		// as those in showNoDetailsData reach it without another setter call.
		mAdapter =  new ChecksAdapter(this, chPickersLayout,getUserSessionData(),chMainLayout,chList,chRelativeLayoutTitle,getErrorManager());
		mAdapter.setChildDataList(childDataList);
		mAdapter.setGroupDataList(groupDataList);
		// While pickers are shown the adapter stops treating the list as scrolled to the top;
		// returning false is the value the listener passes back.
		mAdapter.setOnPickersShowListener(new OnPickersShowListener() {
			@Override
			public boolean onPickersShow() {
				mAdapter.setIsScrollTop(false);
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});
		mAdapter.setOnPickersHideListener(new OnPickersHideListener() {
			@Override
			public void onPickersHide() {
				mAdapter.setIsScrollTop(true);
				mAdapter.notifyDataSetChanged();
			}
		});
		
		chList.setAdapter(mAdapter);
		// The adapter also serves as the list's scroll listener, besides being its data source.
		chList.setOnScrollListener(mAdapter);
		chList.setOnGroupExpandListener(onGroupExpandListener);
		// Ties the big loading animation to chLoading, shown in place of chList while showLoading
		// is active.
		initLoadingView(chLoading,chList,R.layout.loading_big,R.id.loadingBigImg);

		return v;	
}

	@Override
	protected void initData() {
		try {
			showLoading(new OnPostShowLoading() {
				@Override
				public void onPostShowLoading() {
					// Old queued messages are dropped before the two requests start, so
					// displayMessage only reports errors from this load.
					getMessageQueue().clear();
					initCheckDeposit();
					initCheckWithdrawal();
				}
			});
			
		} catch (Exception e) {
			// If setting up the load throws, the error text replaces the list and the pickers.
			chException.setVisibility(View.VISIBLE);
			chList.setVisibility(View.GONE);
			chPickersLayout.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Requests the first page (offset 0) of the deposit category.
	 */
	private void initCheckDeposit(){
		DefaultCallback<ChecksSummary> callback = new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(ChecksSummary result) {
				logV("Checks deposit - Succeed!");
				// The flag is set before the fields are filled, because setListData reaches
				// setInitPaging, which does nothing until both flags are true. If withdrawal
				// finished earlier, paging is set up during this call.
				finishDeposit = true;
				if (result != null) {
					initCheckDepositFields(result);
				}
				// Handles a result with no list: paging then falls back to the summary already
				// shown.
				initPagingForShownList(result);
				hideLoading();
			}

			@Override
			public void onFailure(BranotecException e) {
                // Whichever callback runs, loading is hidden and the error is queued;
                // displayMessage shows it only if the checks world is current.
                hideLoading();
                getMessageQueue().add(e.getMessage());
                displayMessage();
                finishDeposit = true;
                initPagingForShownList(null);
            }

            @Override
            public void onWarning(ChecksSummary result, BranotecException e) {
                hideLoading();
                getMessageQueue().add(e.getMessage());
                displayMessage();
                finishDeposit = true;
                initPagingForShownList(null);
            }
        };

			getInvocationApi().getChecks().checks(callback, CHECK_DEPOSIT, 0);
	}

	/**
	 * Mirrors initCheckDeposit for the withdrawal category, setting finishWithdrawal instead.
	 */
	private void initCheckWithdrawal(){
		DefaultCallback<ChecksSummary> callback = new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(ChecksSummary result) {
				logV("Checks withdrawal - Succeed!");
				finishWithdrawal = true;
				if (result != null) {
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
                finishWithdrawal = true;
                initPagingForShownList(null);
            }

            @Override
            public void onWarning(ChecksSummary result, BranotecException e) {
                hideLoading();
                getMessageQueue().add(e.getMessage());
                displayMessage();
                finishWithdrawal = true;
                initPagingForShownList(null);
            }
        };

		    getInvocationApi().getChecks().checks(callback, CHECK_WITHDRAWAL, 0);
	}
	
	/**
	 * Only a summary with a transaction list reaches setListData. Its check list must then hold at
	 * least one item, because the first one becomes the adapter's deposit dashboard entry.
	 */
	private void initCheckDepositFields(ChecksSummary data){
		if(data.getTnuaList() != null){
			hasDeposite = true;
			setChecksDeposit(data);
			CheckItem obj = data.getCheckList().get(0);
			mAdapter.setDashboardDeposit(obj);
		}
		// Deposit comments update the FYI icon even when there is no transaction list.
		if(data.getComments() != null) fyiIcon.setFyiContent(data.getComments());
		if(data.getFixedComments() != null) fyiIcon.setFyiFixedContent(data.getFixedComments());
	}
	
	private void initCheckWithdrawalFields(ChecksSummary data){
		if(data.getTnuaList() != null){
			// Withdrawal comments reach the FYI icon only when no deposit list was loaded.
			// Otherwise the adapter shows the withdrawal shadow instead.
			if(!hasDeposite){
				if(data.getComments() != null) fyiIcon.setFyiContent(data.getComments());
				if(data.getFixedComments() != null) fyiIcon.setFyiFixedContent(data.getFixedComments());
			}else{
				mAdapter.setImgWithdrawalChecksShadowVisible();
			}
			setChecksWithdrawal(data);
			CheckItem obj = data.getCheckList().get(0);
			mAdapter.setDashboardWithdrawal(obj);
		}
	}
	
	/**
	 * Builds the two-item category spinner; item positions match DEPOSIT_POSITION and
	 * WITHDRAWL_POSITION.
	 */
	private void initWithdrawlDepositSpinner() {
		List<String> dataList = new ArrayList<String>();
		dataList.add(getResources().getString(R.string.tabDepositDesc));
		dataList.add(getResources().getString(R.string.tabWithdrawalDesc));
		withdrawlDepositSpinnerAdapter = new FontableArrayAdapter(getActivity(), R.layout.branotec_spinner_item, dataList);
		withdrawlDepositSpinnerAdapter.setDropDownViewResource(R.layout.rtl_simple_spinner_dropdown_item);
		
		spnWithdrawlDeposit.setAdapter(withdrawlDepositSpinnerAdapter);
		
		spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_deposit_and_return_text) + " , " + getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
		spnWithdrawlDeposit.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			
				// Any selection made before both initial requests finish is dropped, including one
				// fired while they are still running.
				if(finishDeposit && finishWithdrawal){
                    if (position == DEPOSIT_POSITION) {
                        currKategoria = CHECK_DEPOSIT;
                        spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_deposit_and_return_text) + " , " + getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
                    } else if (position == WITHDRAWL_POSITION) {
                        currKategoria = CHECK_WITHDRAWAL;
                        spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_deposit_and_return_text) + " , " + getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
                    }

                    // Reloads the chosen category with the current range; the dates stay null if
                    // no summary has set them yet.
                    refreshData(fromDate, toDate, currKategoria);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
	}
	
	/**
	 * Setting the selection fires the spinner listener, so once both loads are done this also
	 * reloads the list.
	 */
	public void setWithdrawlDepositSpinnerSelection(int pos){
		Log.v("DigitalChecksWorld", "setWithdrawlDepositSpinnerSelection(" + pos + ")");
		spnWithdrawlDeposit.setSelection(pos);
	}

	/**
	 * Covers three cases. The first first-time call fills an empty list. A later first-time call
	 * replaces the list only if it is the deposit category. Any refresh call (firstTime false)
	 * replaces the list but not shownSummary. For example, withdrawal arriving first fills the
	 * list and deposit then replaces it; deposit arriving first stays, and the later withdrawal
	 * call changes nothing.
	 */
	public void setListData(ChecksSummary data, Integer kodKategoria , boolean firstTime){
		currKategoria = kodKategoria;
		
		if(firstTime && groupDataList.size()==0){
			shownSummary = data;
			// The list is copied, so initPaging removing its paging row does not change the
			// summary's own list.
			groupDataList = new ArrayList<TnuaItem>(data.getTnuaList());
			initChildListData(new ArrayList<CheckItem>(data.getCheckList()));
			mAdapter.setGroupDataList(groupDataList);
			mAdapter.notifyDataSetChanged();
			
			fromDate = data.getFromDate();		
			toDate = data.getToDate();	
			minDate = data.getOriginalFromDate();
			maxDate = data.getOriginalToDate();

			DateUtils.formatDate(fromDate, "dd/MM/yyyy", "dd/MM/yy");

			DateUtils.formatDate(toDate, "dd/MM/yyyy", "dd/MM/yy");

			
			// The subtitle is set only when the list is filled for the first time; later refreshes
			// keep it.
			txtRemark.setText(data.getSubtitle());
			mAdapter.setRemarkText(data.getSubtitle());
			setInitPaging(data);		
		}else if(firstTime){
			
			if(currKategoria.equals(CHECK_DEPOSIT)){
				
				shownSummary = data;
				groupDataList = new ArrayList<TnuaItem>(data.getTnuaList());
				initChildListData(new ArrayList<CheckItem>(data.getCheckList()));
				mAdapter.setGroupDataList(groupDataList);
				mAdapter.notifyDataSetChanged();
				
				fromDate = data.getFromDate();		
				toDate = data.getToDate();	
				minDate = data.getOriginalFromDate();
				maxDate = data.getOriginalToDate();
				
			}			
			// After the second first-time call the category always goes back to deposit, and
			// paging comes from shownSummary rather than from data.
			currKategoria = CHECK_DEPOSIT;
			setInitPaging(shownSummary);
	
		}else{
		// A refresh result replaces groups, child lists and dates, and paging is read from this
		// page.
		groupDataList = new ArrayList<TnuaItem>(data.getTnuaList());
		initChildListData(new ArrayList<CheckItem>(data.getCheckList()));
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
	 * The parameters overwrite the fields, so later paging and date dialog openings use this range
	 * and category. preLoading and postLoading bracket the request in the adapter.
	 */
	private void refreshData(final String fromDate, final String toDate , final Integer KodKategoria){
		currKategoria = KodKategoria;
		this.fromDate = fromDate;
		this.toDate = toDate;
		// Clear previous cached data by type
		cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.checks.getCode());
		mAdapter.preLoading();
		showLoading(new OnPostShowLoading() {
			@Override
			public void onPostShowLoading() {
				DefaultCallback<ChecksSummary> checksDendlingValueCallback = new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()) {
					@Override
					public void onPostSuccess(ChecksSummary result) {
						mAdapter.postLoading();
						mAdapter.setNoDetailsData(false);
						mAdapter.setNoDetailsDataMsg("");
						// A missing result or transaction list shows the empty-state row with no
						// message, while a failure shows the error text.
						if (result != null && result.getTnuaList() != null) {
							setListData(result, currKategoria, false);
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

				// Always starts from offset 0, so earlier appended pages are replaced.
				getInvocationApi().getChecks().checks(checksDendlingValueCallback,fromDate,toDate,KodKategoria,0);
			}
		});
			
	}
	
	/**
	 * Clears the shared lists in place and leaves one placeholder group with a null child list, so
	 * the adapter has exactly one row for its no-details view and pagination is turned off.
	 */
	private void showNoDetailsData(String aValue){
		
		groupDataList.clear();
		childDataList.clear();
		groupDataList.add(new TnuaItem());
		childDataList.add(null);
		mAdapter.setNoDetailsDataMsg(aValue);
		mAdapter.setNoDetailsData(true);
		mAdapter.setMoreData(false);
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches the upcoming digital checks and opens them in a full-screen dialog. A null result or
	 * null request data opens the dialog on an empty DigitalCheckFuture, so the dialog always
	 * opens on success.
	 */
	private void openDigitalChecksLayout(){
		showLoading(new OnPostShowLoading() {
			@Override
			public void onPostShowLoading() {
				DefaultRestCallback<DigitalCheckFuture> defaultRestCallback = new DefaultRestCallback<DigitalCheckFuture>(getActivity(), getErrorManager()){

                    @Override
                    public void onPostSuccess(DigitalCheckFuture result, Response response) {
                        hideLoading();
						if(result!= null && result.getChequeRequestsData() != null) {
							DigitalChecksListDialog dialog = new DigitalChecksListDialog(getActivity(), R.style.full_screen_dialog_with_animation, result,getErrorManager(),getInvocationApi());
							dialog.show();
						}
						else {
							DigitalChecksListDialog dialog = new DigitalChecksListDialog(getActivity(), R.style.full_screen_dialog_with_animation, new DigitalCheckFuture(),getErrorManager(),getInvocationApi());
							dialog.show();
						}

                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        hideLoading();
						getErrorManager().openAlertDialog(getActivity(),error);

                    }

                    @Override
                    public void onWarning(final DigitalCheckFuture result, final Response response, BranotecException error) {
                        hideLoading();
                        // After the warning alert is dismissed, the result is still handled as a
                        // success and the dialog opens.
                        getErrorManager().openAlertDialog(getActivity(), error, new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onPostSuccess(result, response);
                            }
                        });
                    }
                };
				getInvocationApi().getDigitalCheckInvocation().digitalChecksFuture(defaultRestCallback);
			}
		});
	}
	
	
	/**
	 * Rebuilds one group's children from the adapter's flat check list by matching the group's
	 * misparIska. For example, with a flat list [X, Y, X] and the group's value X, the group gets
	 * two checks. This runs on every expand, so children always reflect the current flat list.
	 */
	private void updateCheckPackData(String misparIska,String isPack, int groupPosition){
		List<CheckItem> checksList = new ArrayList<CheckItem>();
		List<CheckItem> AllchecksList = mAdapter.getCurrCheckItem();
		for (int i = 0; i < AllchecksList.size(); i++) {			
			if(misparIska.equals(AllchecksList.get(i).getMisparIska())){
				checksList.add(AllchecksList.get(i)); 
			}			
		}
		childDataList.set(groupPosition,checksList);
		mAdapter.setChildDataListAtPosition(checksList,groupPosition);
		mAdapter.notifyDataSetChanged();
	}

	
	 /**
	  * Appends one page. New groups go after the old ones, initPaging takes the new page's paging
	  * row out, the flat check list is extended, and child lists are rebuilt for the combined
	  * groups. For example, 10 old groups plus 6 new ones with go-next "yes" gives 16, and
	  * removing index 14 leaves 15.
	  */
	 private void refreshPagingData(ChecksSummary result) {
		 mAdapter.removePaginationView();
		 List<TnuaItem> newGroupDataList = new ArrayList<TnuaItem>();
		 for (Object elem : groupDataList){
			 if (elem instanceof TnuaItem){
				 newGroupDataList.add((TnuaItem)elem);
			 }
		 }
		 newGroupDataList.addAll(result.getTnuaList());
		 groupDataList = newGroupDataList;
		 initPaging(result);
		// Kept so that expanded packs can be restored after initChildListData resets every child
		// list to empty.
		List<List<CheckItem>> oldChildDataList = childDataList;
		ArrayList<CheckItem> allCheckItems = new ArrayList<CheckItem>(mAdapter.getCurrCheckItem());
		allCheckItems.addAll(result.getCheckList());
		initChildListData(allCheckItems);
	 
		updateAdapter();
		// Once the adapter has padded the lists, the earlier groups are at their old positions,
		// so packs that were open keep their checks.
		for (int i = 0; i < oldChildDataList.size() && i < childDataList.size(); i++) {
			childDataList.set(i, oldChildDataList.get(i));
		}
		mAdapter.notifyDataSetChanged();
    }
	
	/**
	 * When more data exists, the second-to-last group is the paging row. It is removed from the
	 * visible list and kept as pagingRecord, so at least two groups must be present. A null or
	 * other go-next value clears pagingRecord and tells the adapter there is no more data.
	 */
	private void initPaging(ChecksSummary result) {
		    
			if (CAN_GO_NEXT.equalsIgnoreCase(result.getGoNext())) {
				// get object that hold pagination data
				Object obj = groupDataList.remove(groupDataList.size() - 2);
            	if (obj instanceof TnuaItem) {
					pagingRecord = (TnuaItem) obj;
					mAdapter.setMoreData(true);	
            	}
			} else { // no more data
				pagingRecord = null;
				mAdapter.setMoreData(false);
			}

	  }

	/**
	 * Used by the initial callbacks when their own result cannot be shown: paging is then set up
	 * from the summary already displayed, if there is one.
	 */
	private void initPagingForShownList(ChecksSummary result) {
		if ((result == null || result.getTnuaList() == null) && shownSummary != null) {
			setInitPaging(shownSummary);
		}
	}

	// Paging is initialized only after both deposit and withdrawal lists have loaded
	 public void setInitPaging(ChecksSummary data) {
			if (finishDeposit && finishWithdrawal){
				initPaging(data);	
			}
		}
	 
	/**
	 * Called through PaginationCallback. Nothing is requested unless pagingRecord has a record
	 * index, and that index must parse as an integer. The next page uses the current range and
	 * category.
	 */
	@Override
	public void paginationLoadData() {
		DefaultCallback<ChecksSummary> checksDendlingValueCallback = new DefaultCallback<ChecksSummary>(getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(final ChecksSummary result) {

				// The Handler posts to the looper of the thread running the callback, and the page
				// is appended 3000 ms after it arrives.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshPagingData(result);
					}
				}, 3000);
			}
		};

        if(pagingRecord != null && pagingRecord.getRecordIndex() != null) {
            int pagingRecordint = Integer.valueOf(pagingRecord.getRecordIndex());
            getInvocationApi().getChecks().checks(checksDendlingValueCallback, fromDate, toDate, currKategoria, pagingRecordint);
        }

	}
	 /**
	  * Needed after groupDataList or childDataList is reassigned, because the adapter still holds
	  * the old list objects.
	  */
	 private void updateAdapter() {
		    mAdapter.setGroupDataList(groupDataList);
		    mAdapter.setChildDataList(childDataList);
		    mAdapter.notifyDataSetChanged();
	  }
	 
	/**
	 * Makes one empty child list per group currently in groupDataList, so groupDataList must
	 * already hold the new groups. The flat check list is stored in the adapter, where
	 * updateCheckPackData later filters it.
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
	
	/**
	 * A second dialog is not opened while one is showing. Each new dialog starts from the current
	 * range and its bounds and reports back through onDismiss.
	 */
	private void openDialog(){
		if(dateRangeDialog==null || !dateRangeDialog.isShowing()){
			dateRangeDialog = new DateRangeDialog(getActivity(), minDate, maxDate, fromDate, toDate);
			dateRangeDialog.setTitle(getResources().getString(R.string.select_date));
			dateRangeDialog.setCanceledOnTouchOutside(false);
			dateRangeDialog.setOnDismissListener(this);
			dateRangeDialog.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// These locals hide the fields of the same name. refreshData receives the raw dates, and
		// then the locals are reused for the formatted label text, so the fields keep the raw
		// values.
		String fromDate = ((DateRangeDialog)dialog).getFromDate();
		String toDate = ((DateRangeDialog)dialog).getToDate();
		
		// Nothing is reloaded unless the dialog returns both dates.
		if(toDate != null && fromDate != null){
			refreshData(fromDate, toDate , currKategoria);
			fromDate = ((DateRangeDialog)dialog).getFromDateFormatted();
			toDate = ((DateRangeDialog)dialog).getToDateFormated();	
			txtDatePickerDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			txtDatePickerDesc.setText(fromDate + " - " + toDate);
		}

	}
	
	/**
	 * First-time entry points used when the initial deposit and withdrawal summaries arrive.
	 */
	public void setChecksDeposit(ChecksSummary checksDeposit) {
		setListData(checksDeposit, CHECK_DEPOSIT, true);
	}

	public void setChecksWithdrawal(
			ChecksSummary checksWithdrawal) {
		setListData(checksWithdrawal, CHECK_WITHDRAWAL, true);	
	}

	@Override
	public void displayMessage() {
		
		// Queued messages are shown and cleared only while the checks world is the current one,
		// compared by reference; otherwise they stay queued for a later call.
		if(WorldsLoader.getInstance() != null) {
			if(WorldsLoader.getInstance().getCurrentWorld() == WorldsLoader.getInstance().getWorldsMap().get(WorldTypeEnum.CHECKS)) {
				for (String message : getMessageQueue()) {
					getErrorManager().openAlertDialog(getActivity(), message);
				}
				getMessageQueue().clear();
			}
		}
	}
	@Override
	public void playAnimation() {
		// mAdapter stays null until onCreateViewInit runs, so the guard lets this be called before
		// the view exists.
		if(mAdapter!=null){
			mAdapter.setAutoResizeViews();
		}
	}

}
