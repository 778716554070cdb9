/*
 * Fragment for the What's New screen: it shows a greeting and balance header, an expandable list
 * of items fetched from the server, and a notifications list, and it lets the user narrow the list
 * by date range, by credit cards or by a topic taken from a row. Loading runs as a chain: initData
 * asks for yitraAdkanit, then on success asks for whatsNew and creditCardDates, and the whatsNew
 * result flows through setListData into groupDataList and childDataList, which are handed to
 * WhatsNewAdapter. Each filter change updates the filter fields and calls refreshData, which sends
 * them all to whatsNewFilter. Pagination reuses the same fields plus the item held in
 * pagingRecord. Notifications load after the welcome dialog's animation ends, or at once when the
 * whatsNew request fails.
 */
package com.valvinia.commonbankappservices.whatsnew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.custom.DateRangeDialog;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.login.WelcomeScreenDialog;
import com.valvinia.commonbankappservices.notifications.NotificationsRowAdapter;
import com.valvinia.commonbankappservices.tips.WNDashboardExplenationDialog;
import com.valvinia.commonbankappservices.tips.WNDetailsExplenationDialog;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.CreditCardDebitDateSummary;
import com.branotec.entities.transaction.DynamicNotification;
import com.branotec.entities.transaction.MaChadashItem;
import com.branotec.entities.transaction.MaChadashSummary;
import com.branotec.entities.transaction.NotificationsSummary;
import com.branotec.entities.transaction.YitraAdkanitDetails;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewWorld extends BranotecFragment implements DialogInterface.OnDismissListener, View.OnClickListener, PaginationCallback {

	/**
	 * Compared case-insensitively with the summary's goNext value in initPaging to decide whether
	 * another page exists.
	 */
	private static final String CAN_GO_NEXT = "yes";
	/**
	 * Only this exact string turns on hasCreditCards; null or any other value counts as no cards.
	 */
	private static final String ONE = "1";

	private ListView wnNotificationsList;
	private AutoResizeTextView wnTxtUserName;
	private FontableTextView wnException;
	private FYIButton wnFyiIcon;
	private DecimalTextView wnTxtTotalBalance;
	private PinnedHeaderExpListView wnList;
	private RelativeLayout wnRelativeLayoutTitle;
	private LinearLayout wnLoading;
	private RelativeLayout wnRelativeLayoutDates;

	private RelativeLayout wnCreditCardInfoLayout, wnFilterInfoLayout;

	private FontableTextView wnTxtCreditCardsFilter;
	private RelativeLayout wnRelativeTabBg;
	private ImageButton wnBtnCalendarIcon;
	private ImageView wnBtnFilterCreditOn, wnBtnFilterCreditOff;

	private ImageView wnImgFilterInfo;				//Filter Topic view
	private TextView wnTxtFilterInfo;				//Filter Topic Desc
	private TextView wnTxtFilterCreditInfo;			//Filter Credit view
	private FontableTextView wnTxtDatePickerDesc;   //Date Picker view

	private ViewGroup wnMainLayout;

	private ViewFlipper wnTitleViewFlipper;		//title view filpper
	private Animation animationTitleIn;
	private Animation animationTitleOut;
	private Animation animationTitleInReverse;
	private Animation animationTitleOutReverse;

	private PickersLayout wnPickersLayout;

	@Inject
	private CacheWithMetaData cache;
	private WorldsLoader worldsLoader = WorldsLoader.getInstance();
	private DateRangeDialog dateRangeDialog;

	/**
	 * Shares groupDataList and childDataList with this fragment; since setListData and
	 * refreshPagingData replace those lists, updateAdapter must hand the new ones over.
	 */
	private WhatsNewAdapter mAdapter;
	private NotificationsRowAdapter mNotificationsAdapter;
	private WNDetailsExplenationDialog explenationDialog;
	private WNDashboardExplenationDialog explenationDialogDashboard;

	private String minDate;
	private String maxDate;
	private String fromDate;
	private String toDate;
	/**
	 * True until the first non-empty list arrives; that response fixes minDate and maxDate, the
	 * bounds offered by the date dialog.
	 */
	private boolean isFirstCallToServer = true;

	private boolean filterCreditCards = false;       //Toggled by clicking wnBtnFilterCreditOff or wnBtnFilterCreditOn
	private boolean hasCreditCards = false;

	private String recordIndex;
	private String filteredRecordIndex=null;        //According to this field whether the server return filter by topic or all
	private String categoryKind;					//Topic Filter
	private String categoryCode;					//Topic Filter
	private String activityType = ACTIVITY_TYPE_DEFAULT;

	private static final String ACTIVITY_TYPE_FILTER_TOPIC = "5";
	private static final String ACTIVITY_TYPE_DEFAULT = "4";
	private String actionDesc;						//Filter Topic Desc
	private String textCode;						//Topic Filter
	/**
	 * Holds the item taken out of the list by initPaging; paginationLoadData sends its date and
	 * record index to fetch the next page, so it must be non-null when pagination is triggered.
	 */
	private MaChadashItem pagingRecord=null;
	/**
	 * Holds one child list per group, built by initChildListData with the same size and order as
	 * groupDataList.
	 */
	private List<List<MaChadashItem>> childDataList = new ArrayList<List<MaChadashItem>>();
	private List<MaChadashItem> groupDataList = new ArrayList<MaChadashItem>();

	/**
	 * Lets playAnimation run only once per load; refreshWorld sets it back to true.
	 */
	private boolean openScreenFirstTime =  true;
	private boolean isRefreshingWorld=false;

	/**
	 * Fills the notifications list on success; failures and warnings only queue their message for
	 * displayMessage.
	 */
	private DefaultCallback<NotificationsSummary> notificationsCallback = new DefaultCallback<NotificationsSummary>(getActivity(),
			getErrorManager()) {

		@Override
		public void onPostSuccess(NotificationsSummary result) {
			logV("Notifications - Succeed!");
			initNotifications(result);
		}

		@Override
		public void onFailure(BranotecException e) {
			getMessageQueue().add(e.getMessage());
		}

		@Override
		public void onWarning(NotificationsSummary result, BranotecException e) {
			getMessageQueue().add(e.getMessage());
		}
	};

	/**
	 * Runs after the welcome dialog's animation and requests notificationsNew one second later on
	 * the main thread's handler.
	 */
	private WelcomeScreenDialog.OnAnimationFinishCallBack onAnimationFinishCallBack = new WelcomeScreenDialog.OnAnimationFinishCallBack() {

		@Override
		public void onAnimationEnd() {
			Handler startNotificationHandler = new Handler();

			Runnable startNotificationRunnable = new Runnable() {
				@Override
				public void run() {
					getInvocationApi().getNotifications().notificationsNew(notificationsCallback);
				}
			};

			startNotificationHandler.postDelayed(startNotificationRunnable, 1000);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.d("preprod", "onCreateView");

		View v;

		// The beonline build inflates its own layout, and every other application id gets the
		// default one, so both layouts must define all the ids looked up below.
		if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
			v = inflater.inflate(R.layout.whats_new_world_layout_beonline, container, false);
		} else {
			v = inflater.inflate(R.layout.whats_new_world_layout, container, false);
		}


		wnTxtTotalBalance = (DecimalTextView) v.findViewById(R.id.wnTxtTotalBalance);

		wnList 						= (PinnedHeaderExpListView) v.findViewById(R.id.wnList);
		wnRelativeLayoutTitle 		= (RelativeLayout) v.findViewById(R.id.wnRelativeLayoutTitle);
		wnNotificationsList 		= (ListView) v.findViewById(R.id.wnNotificationsList);
		wnTxtUserName 				= (AutoResizeTextView) v.findViewById(R.id.wnTxtUserName);
		wnFyiIcon 					= (FYIButton) v.findViewById(R.id.wnFyiIcon);
		wnFyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
		wnLoading 					= (LinearLayout) v.findViewById(R.id.wnLoading);
		wnPickersLayout 			= (PickersLayout) v.findViewById(R.id.wnPickersLayout);
		wnRelativeLayoutDates 		= (RelativeLayout) v.findViewById(R.id.wnRelativeLayoutDates);
		wnRelativeTabBg 			= (RelativeLayout) v.findViewById(R.id.wnRelativeTabBg);
		wnCreditCardInfoLayout		= (RelativeLayout) v.findViewById(R.id.wnCreditCardInfoLayout);
		wnFilterInfoLayout 			= (RelativeLayout) v.findViewById(R.id.wnFilterInfoLayout);

		wnBtnCalendarIcon   		= (ImageButton) 	v.findViewById(R.id.wnBtnCalendarIcon);
		// Keep the calendar icon out of TalkBack
		ViewCompat.setImportantForAccessibility(wnBtnCalendarIcon,
		ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO );
		wnBtnFilterCreditOn 		= (ImageView) 		v.findViewById(R.id.wnBtnFilterCreditOn);
		wnBtnFilterCreditOff 		= (ImageView) 		v.findViewById(R.id.wnBtnFilterCreditOff);
		wnBtnFilterCreditOn.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFilterCreditCard()
			+ " . "  + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getOn());
		wnBtnFilterCreditOff.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFilterCreditCard()
				+ " . "  + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getOff());
		wnImgFilterInfo 			= (ImageView) 	v.findViewById(R.id.wnImgFilterInfo);
		wnTxtFilterInfo 			= (TextView) 		v.findViewById(R.id.wnTxtFilterInfo);
		wnImgFilterInfo.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
		wnTxtFilterInfo.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());

		wnTxtFilterCreditInfo 		= (TextView) 		v.findViewById(R.id.wnTxtFilterCreditInfo);
		wnTxtDatePickerDesc 		= (FontableTextView) 		v.findViewById(R.id.wnTxtDatePickerDesc);
		wnTxtDatePickerDesc.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSortByDate());
		wnTxtCreditCardsFilter 		= (FontableTextView) 		v.findViewById(R.id.wnTxtCreditCardsFilter);
		// Keep the credit cards filter label out of TalkBack
		ViewCompat.setImportantForAccessibility(wnTxtCreditCardsFilter,
		ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO );
		wnTitleViewFlipper 			= (ViewFlipper)	 	v.findViewById(R.id.wnTitleViewFlipper);

		wnMainLayout 				= (ViewGroup)	 	v.findViewById(R.id.wnMainLayout);
		wnException 				= (FontableTextView) v.findViewById(R.id.wnException);


		//======================================== Filter ========================================

		wnBtnCalendarIcon.setOnClickListener(this);
		wnBtnFilterCreditOn.setOnClickListener(this);
		wnBtnFilterCreditOff.setOnClickListener(this);
		wnRelativeLayoutDates.setOnClickListener(this);
		wnRelativeTabBg.setOnClickListener(this);
		wnImgFilterInfo.setOnClickListener(this);

		animationTitleIn 			= AnimationUtils.loadAnimation(getActivity(), R.anim.title_in);
		animationTitleOut 			= AnimationUtils.loadAnimation(getActivity(), R.anim.title_out);
		animationTitleInReverse 	= AnimationUtils.loadAnimation(getActivity(), R.anim.title_in_reverse);
		animationTitleOutReverse 	= AnimationUtils.loadAnimation(getActivity(), R.anim.title_out_reverse);

		// The adapter gets the list, the title layout and the main layout so that it can drive the
		// pickers and the pinned headers itself.
		mAdapter = new WhatsNewAdapter(this, wnPickersLayout, getUserSessionData(), wnMainLayout, wnList, wnRelativeLayoutTitle, getErrorManager(),
				getInvocationApi().getGeneralDataRestInvocation());

		// The initial empty lists are handed over before the first load so the list view has an
		// adapter with valid data from the start.
		mAdapter.setChildDataList(childDataList);
		mAdapter.setGroupDataList(groupDataList);

		// When the pickers appear, the title flips from the greeting to the total balance view,
		// the details explanation may show, account rows become clickable and the notifications
		// list closes.
		mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {

			@Override
			public boolean onPickersShow() {

				// Flips only if the greeting is still showing, so repeated show events do not move
				// the flipper past the balance view.
				if(wnTitleViewFlipper.getCurrentView().getId() == R.id.wnTitleLayout) {
					wnTitleViewFlipper.setInAnimation(animationTitleInReverse);
					wnTitleViewFlipper.setOutAnimation(animationTitleOut);
					wnTitleViewFlipper.showNext();
				}

				if(!getUserSessionData().isBusinessApp()) {
					showExplenationDetails();
				}

				mAdapter.setAccLayouClickable(true);
				// Returns whether the notifications list was visible before it was hidden.
				return closeAllNotifications();
			}
		});

		// Reverses the show listener: the flipper returns to the greeting only from the balance
		// view, and account rows stop being clickable.
		mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {

			@Override
			public void onPickersHide() {

				if(wnTitleViewFlipper.getCurrentView().getId() == R.id.wnRelativeLayoutTotalBalance) {
					wnTitleViewFlipper.setInAnimation(animationTitleIn);
					wnTitleViewFlipper.setOutAnimation(animationTitleOutReverse);
					wnTitleViewFlipper.showPrevious();
				}
				mAdapter.setAccLayouClickable(false);
			}
		});

		wnList.setAdapter(mAdapter);
		// The adapter also listens for scrolling, which it needs for its pinned headers.
		wnList.setOnScrollListener(mAdapter);


		initLoadingView(wnLoading, wnList, R.layout.loading_big, R.id.loadingBigImg);


		return v;
	}

	/**
	 * A null or empty notifications list leaves the list view with whatever adapter it already
	 * had.
	 */
	private void initNotifications(NotificationsSummary notificationsData) {

		List<DynamicNotification> notificationsList = notificationsData.getDynNotifications();
		if (notificationsList != null && notificationsList.size() > 0) {

			mNotificationsAdapter = new NotificationsRowAdapter(getActivity(),
					R.layout.notification_list_item, notificationsList, getActivity().getLayoutInflater());
			wnNotificationsList.setAdapter(mNotificationsAdapter);
		}
	}


	/**
	 * Returns true only when the list was visible and has just been hidden; otherwise nothing
	 * changes and false is returned.
	 */
	private boolean closeAllNotifications() {
		boolean wasVisible = false;
		if(wnNotificationsList.getVisibility() == ListView.VISIBLE) {
			wnNotificationsList.setVisibility(ListView.GONE);
			wasVisible = true;
		}
		return wasVisible;
	}

	/**
	 * Pickers logic is turned on here; hideDetails turns it off again for the failure path.
	 */
	private void initFieldsData(MaChadashSummary data) {

		mAdapter.setTodayTexts(data.getTextBetweenTodatAndPriorShort(), data.getTextBetweenTodatAndPrior());
		mAdapter.setPickersLogicEnabled(true);

		setListData(data);

		// FYI content is set only when present, so a null field keeps the content from an earlier
		// load.
		if(data.getComments()!=null) {
			wnFyiIcon.setFyiContent(data.getComments());
		}
		if(data.getFixedComments()!=null) {
			wnFyiIcon.setFyiFixedContent(data.getFixedComments());
		}
	}

	@Override
	protected void initData() {

		try
		{
			// The header uses the session values at once; the balance is replaced when
			// yitraAdkanit answers.
			wnTxtUserName.setText(getUserSessionData().getWelcomeMessage() + " " + 
					getUserSessionData().getUserName());
			wnTxtTotalBalance.setText(getUserSessionData().getCurrentBalance());


			// Clears messages left from an earlier load before the new chain of requests starts.
			getMessageQueue().clear();

			// All requests start only after the loading view is shown, so hideLoading in the
			// callbacks always follows a shown loader.
			showLoading(new LoadingView.OnPostShowLoading() {

				@Override
				public void onPostShowLoading() {

					// Create a callback that will be called once data arrives.
					DefaultCallback<MaChadashSummary> callback = new DefaultCallback<MaChadashSummary>(getActivity(),
							getErrorManager()) {

						@Override
						public void onPostSuccess(MaChadashSummary result) {
							logV("WhatsNewWorld - Succeed!");
							if(result != null)
								initFieldsData(result);

							// The welcome dialog is asked for 1.5 seconds after the list data is
							// set; it opens only on the first app launch.
							wnList.postDelayed(new Runnable() {

								@Override
								public void run() {
									startWelcomeAniamation(onAnimationFinishCallBack);
								}
							}, 1500);

							hideLoading();

							// The entry animation plays only when What's New is the world
							// currently shown, so loading it in the background does not start it.
							if(worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW).intValue()) {
								playAnimation();
							}
						}

						// On failure the plain notifications request is made here at once, because
						// the welcome path that requests notificationsNew may never run.
						@Override
						public void onFailure(BranotecException e) {
							getInvocationApi().getNotifications().notifications(
									notificationsCallback);
							onFailureWhatNew();
						}

						// A warning is shown to the user and the result is then handled exactly as
						// a success.
						@Override
						public void onWarning(MaChadashSummary result, BranotecException e) {
							getMessageQueue().add(e.getMessage());
							displayMessage();
							onPostSuccess(result);
						}
					};

					// Success passes the result with true, failure passes null with false, and a
					// warning passes null with true.
					DefaultCallback<CreditCardDebitDateSummary> creditCardCallback = new DefaultCallback<CreditCardDebitDateSummary>(getActivity(), getErrorManager()) {
						@Override
						public void onPostSuccess(CreditCardDebitDateSummary result){
							logV("creditCardDates - Succeed!");
							mAdapter.initCreditCards(result,true);
						}

						@Override
						public void onFailure(BranotecException E){

							mAdapter.initCreditCards(null,false);
						}

						@Override
						public void onWarning(CreditCardDebitDateSummary result, BranotecException e) {
							mAdapter.initCreditCards(null,true);
						}
					};



					// Updates the session balance, frame and date, then starts the next two
					// requests; a null result ends the chain and leaves the loader shown.
					DefaultCallback<YitraAdkanitDetails> yitraCallback = new DefaultCallback<YitraAdkanitDetails>(getActivity(), getErrorManager()) {
						@Override
						public void onPostSuccess(YitraAdkanitDetails result){

							if (result != null) {

								getUserSessionData().setCurrentBalance(result.getYitraAdkanitFormatted());

								getUserSessionData().setCurrentFrame(result.getMisgeretAshraiOshFormatted());
								getUserSessionData().setCurrentDate(result.getCurrentDate());

								wnTxtTotalBalance.setText(getUserSession().getCurrentBalance());
								// The list is requested only when the session value is "yes";
								// otherwise the screen falls back to the empty state as if the
								// request had failed.
								if(getUserSessionData().getNihulTaktzivJoined().equals("yes")){
									getInvocationApi().getWhatsNew().whatsNew(callback);
								}else{
									onFailureWhatNew();
								}

								// The credit card dates request runs whether or not the list
								// request was sent.
								getInvocationApi().getWhatsNew().creditCardDates(creditCardCallback);
								isRefreshingWorld=false;

							}
						}
						@Override
						public void onFailure(BranotecException e) {
							onFailureWhatNew();
						}
					};

					// This is the first request of the chain; the whatsNew and creditCardDates
					// requests are made only from its success callback.
					getInvocationApi().getWhatsNew().yitraAdkanit(yitraCallback);
				}
			});
		} catch (Exception e1) {
			// Any exception while setting up the load swaps the list, notifications and pickers
			// for the error text.
			wnException.setVisibility(View.VISIBLE);
			wnList.setVisibility(View.GONE);
			wnNotificationsList.setVisibility(View.GONE);
			wnPickersLayout.setVisibility(View.GONE);	

		}
	}

	/**
	 * Shared fallback when no list can be shown: it empties the details, still offers the welcome
	 * dialog, and hides the loader.
	 */
	private void onFailureWhatNew() {
		hideDetails();
		startWelcomeAniamation(onAnimationFinishCallBack);
		hideLoading();
		if(worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW).intValue()) {
			playAnimation();
		}
	}

	/**
	 * The session flag is cleared right after the dialog starts, so the welcome dialog appears at
	 * most once per app launch.
	 */
	private void startWelcomeAniamation(WelcomeScreenDialog.OnAnimationFinishCallBack onAnimationFinishCallBack) {
		if (UserSessionData.getInstance().getIsFirstTimeOpenApp()) {
			((ViewPagerActivity) getActivity()).startWelcomedialog(onAnimationFinishCallBack);
			UserSessionData.getInstance().setIsFirstTimeOpenApp(false);
		}
	}

	/**
	 * Leaves one blank group with an empty child list so the adapter still has a row to draw;
	 * showNoDetailsData differs by using a null child.
	 */
	private void hideDetails() {

		mAdapter.hideDetails();
		groupDataList.clear();
		childDataList.clear();
		groupDataList.add(new MaChadashItem());
		childDataList.add(new ArrayList<MaChadashItem>());
		mAdapter.setPickersLogicEnabled(false);
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void playAnimation() {
		// Needs both loaded data and the first-time flag; after one run the flag stays false until
		// refreshWorld.
		if(isDataLoaded() && openScreenFirstTime) {
			mAdapter.playAnimation();
			openScreenFirstTime = false;
			if(!UserSessionData.getInstance().isBusinessApp()) {
				showExplenation();
			}
		}
	}

	/**
	 * Set the data on the list
	 * @param data (response from the server)
	 */
	public void setListData(MaChadashSummary data) {

		try {
			// A null summary, a null item list or an empty item list all show the empty state with
			// an empty message.
			if(data  == null  || data.getMaChadashItems() == null || data.getMaChadashItems().size() <= 0)	{

				showNoDetailsData("");
				return;
			}
			wnTxtFilterCreditInfo.setText(data.getSubtitle());
			setCreditCardFilter(data.getHasCreditCard());

			// Later responses do not overwrite the four dates, so filtered calls keep the original
			// range as the dialog bounds.
			if(isFirstCallToServer) {
				minDate = data.getOriginalFromDate();
				maxDate = data.getOriginalToDate();
				fromDate = data.getOriginalFromDate();
				toDate = data.getOriginalToDate();
				isFirstCallToServer = false;
			}
			// A copy is taken so the paging and separator steps below can change it without
			// touching the server's list.
			groupDataList=  new ArrayList<MaChadashItem>(data.getMaChadashItems());
			// Paging runs before separators are inserted, so the item it removes is taken from the
			// list as the server returned it.
			initPaging(data);

			separateTodayTransactions();
			childDataList = initChildListData();
			updateAdapter();
		} catch (Exception e) {
			wnException.setVisibility(View.VISIBLE);
			wnList.setVisibility(View.GONE);
			wnNotificationsList.setVisibility(View.GONE);
			wnPickersLayout.setVisibility(View.GONE);	

			wnMainLayout.invalidate();
			wnMainLayout.requestLayout();
		}
	}

	private void setCreditCardFilter(String hasCreditCardsStr) {
		// For example, "1" gives true and both null and "0" give false.
		hasCreditCards = ONE.equals(hasCreditCardsStr);
		wnTxtCreditCardsFilter.setVisibility(hasCreditCards ? View.VISIBLE : View.INVISIBLE );
		wnRelativeTabBg.setVisibility(hasCreditCards ? View.VISIBLE : View.INVISIBLE );
		// The credit card info row is shown only when cards exist, card filtering is off and the
		// topic filter info is hidden.
		wnCreditCardInfoLayout.setVisibility(!filterCreditCards && hasCreditCards && wnFilterInfoLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
		mAdapter.setPickersHeight();

		// Without cards the filter is forced off, so the next request does not ask for card-only
		// data.
		if(!hasCreditCards)
			filterCreditCards=false;

	}

	/**
	 * Insert an empty separator row after each run of real-time items
	 */
	private void separateTodayTransactions() {

		// True while the loop is inside a run of real-time items, and cleared after the separator
		// for that run is inserted.
		boolean addInfoRow = false;

		// The size is read each pass because the list grows when a separator is inserted; after an
		// insert the next pass reaches the item that was pushed forward, which is not real-time,
		// so it is not split again.
		for (int i = 0; i < groupDataList.size(); i++)
		{
			MaChadashItem item = groupDataList.get(i);

			if(Boolean.valueOf(item.getRealTime())==true)
			{
				addInfoRow = true;
			}
			else if(addInfoRow==true) {

				// For example, with [real-time, real-time, normal] a blank item goes in at index 2
				// and the info row position becomes 4; a run that reaches the end of the list gets
				// no separator.
				groupDataList.add(i, new MaChadashItem());
				addInfoRow = false;
				// When there are several runs, the position recorded for the last one wins.
				mAdapter.setInfoRowPosition(i + 2);

			}

		}
	}

	/**
	 * Hands the current lists to the adapter and redraws; this is needed after every replacement
	 * of the list fields.
	 */
	private void updateAdapter() {
		log("updateAdapter");
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Every group, blank separators included, gets a one-item child list holding that same item.
	 */
	private List<List<MaChadashItem>> initChildListData() {

		List<List<MaChadashItem>> newChildDataList = new ArrayList<List<MaChadashItem>>();

		for (MaChadashItem groupItem : groupDataList) {
			ArrayList<MaChadashItem> currList = new ArrayList<MaChadashItem>();
			currList.add(groupItem);
			newChildDataList.add(currList);
		}

		return newChildDataList;
	}


	/**
	 * Refresh data after changing the filters
	 */
	private void refreshData() {
		cache.clearAllByType("ma-chadash");			// reset cache
		mAdapter.preLoading();
		// Clears the separator position; setListData sets it again only if the new data contains a
		// run of real-time items.
		mAdapter.setInfoRowPosition(-1);

		showLoading(new LoadingView.OnPostShowLoading() {

			@Override
			public void onPostShowLoading() {

				// Create a callback that will be called once data arrives.
				DefaultCallback<MaChadashSummary> callback = new DefaultCallback<MaChadashSummary>(getActivity(), getErrorManager()) {
					@Override
					public void onPostSuccess(MaChadashSummary result) {
						logV("WhatsNewDetails refreshData - Succeed!");
						mAdapter.postLoading();
						mAdapter.setNoDetailsData(false);
						mAdapter.setNoDetailsDataMsg("");
						setListData(result);
						hideLoading();
					}

					@Override
					public void onFailure(BranotecException e) {
						mAdapter.postLoading();
						showNoDetailsData(e.getMessage());
						hideLoading();
					}
				};

				// A fresh filtered request sends null as the paging date together with the current
				// recordIndex, which is "0" under a topic filter and null otherwise.
				getInvocationApi().getWhatsNew().whatsNewFilter(callback, toDate, fromDate, null,
						recordIndex, filteredRecordIndex, categoryKind, categoryCode, activityType,
						actionDesc, textCode, filterCreditCards);
			}
		});
	}

	/**
	 * Show when no data returns from the server
	 * @param aValue
	 */
	private void showNoDetailsData(String aValue) {

		// The adapter needs one blank group here to draw the message row; its child is null, not
		// an empty list.
		groupDataList.clear();
		childDataList.clear();
		groupDataList.add(new MaChadashItem());
		childDataList.add(null);

		mAdapter.setNoDetailsDataMsg(aValue);
		mAdapter.setNoDetailsData(true);
		mAdapter.setMoreData(false);
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}

	private void openDatesDialog() {

		// A new dialog is built each time unless one is already showing, so it always opens on the
		// current fromDate and toDate.
		if(dateRangeDialog==null || !dateRangeDialog.isShowing()) {
			dateRangeDialog = new DateRangeDialog(getActivity(), minDate, maxDate, fromDate, toDate);
			dateRangeDialog.setTitle(getActivity().getResources().getString(R.string.select_date));
			dateRangeDialog.setOnDismissListener(this);
			dateRangeDialog.show();
		}
	}


	/**
	 * The listener interface for receiving onDismiss events.
	 * Called after user press ok in the dates picker
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

		// Both dates are read back from the dialog that was dismissed, which is always a
		// DateRangeDialog here.
		String fromDateNew = ((DateRangeDialog) dialog).getFromDate();
		String toDateNew = ((DateRangeDialog) dialog).getToDate();

		// If either date is null, the range, the label and the data stay as they were.
		if(fromDateNew != null && toDateNew != null)
		{
			fromDate = fromDateNew;
			toDate = toDateNew;

			// Data is requested with the new range before the label is updated; the label then
			// shows the formatted range at 12dip, centered.
			refreshData();

			wnTxtDatePickerDesc.setText(((DateRangeDialog) dialog).getFromDateFormatted() + " - " + ((DateRangeDialog) dialog).getToDateFormated());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wnTxtDatePickerDesc.getLayoutParams();
			wnTxtDatePickerDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 12.0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, wnRelativeLayoutDates.getId());
		}
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		// The tab background and both switch images all toggle the same flag, and each toggle
		// reloads the data.
		if (id == R.id.wnRelativeTabBg || id == R.id.wnBtnFilterCreditOn || id == R.id.wnBtnFilterCreditOff) {
			filterCreditCards=!filterCreditCards;
			updateFilter();
			refreshData();
		} else if (id == R.id.wnRelativeLayoutDates || id == R.id.wnBtnCalendarIcon) {
			// Both the dates area and the calendar icon open the same dialog.
			openDatesDialog();
		} else if (id == R.id.wnImgFilterInfo) {
			// Tapping the filter info image clears every topic filter field and goes back to the
			// default activity type before reloading.
			recordIndex = null;
			filteredRecordIndex = null;
			categoryKind = null;
			categoryCode = null;
			actionDesc = null;
			textCode = null;
			activityType = ACTIVITY_TYPE_DEFAULT;

			setFilterCreditEnable(true);
			// The credit info row comes back only when cards exist and the card filter is off.
			wnCreditCardInfoLayout.setVisibility(filterCreditCards || !hasCreditCards ? View.GONE : View.VISIBLE);
			wnFilterInfoLayout.setVisibility(View.GONE);
			refreshData();
		}

	}

	/**
	 * Switches the credit filter controls between clickable and disabled, with matching images; a
	 * topic filter disables them.
	 */
	private void setFilterCreditEnable(boolean enabled){
		wnRelativeTabBg.setClickable(enabled);
		wnBtnFilterCreditOn.setClickable(enabled);
		wnBtnFilterCreditOff.setClickable(enabled);
		wnBtnFilterCreditOn.setImageResource(enabled ? R.drawable.wn_switch : R.drawable.wn_switch_disabled);
		wnBtnFilterCreditOff.setImageResource(enabled ? R.drawable.wn_switch : R.drawable.wn_switch_disabled);
	}

	/**
	 * This method is called when user click any topic in one of the table's rows
	 * @param dataItem
	 */
	public void filterTopic(MaChadashItem dataItem){

		// A topic filter hides the credit info row, disables the card switch and turns card
		// filtering off, so the two filters never apply together.
		wnFilterInfoLayout.setVisibility(View.VISIBLE);
		wnCreditCardInfoLayout.setVisibility(View.GONE);
		setFilterCreditEnable(false);
		// The new request starts from record "0", and the tapped row's index goes into
		// filteredRecordIndex.
		recordIndex = "0";
		filteredRecordIndex = dataItem.getRecordIndex();

		categoryKind 	= dataItem.getCategoryKind();
		categoryCode	= dataItem.getCategoryCode();
		actionDesc		= dataItem.getActionDesc();
		textCode		= dataItem.getTextCode();

		activityType	= ACTIVITY_TYPE_FILTER_TOPIC;
		wnTxtFilterInfo.setText(actionDesc);
		filterCreditCards=false;
		updateFilter();
		refreshData();
	}

	private void updateFilter() {
		// Exactly one of the two switch images is visible, matching the flag.
		wnBtnFilterCreditOn.setVisibility(filterCreditCards ? View.VISIBLE : View.GONE);
		wnBtnFilterCreditOff.setVisibility(filterCreditCards ? View.GONE : View.VISIBLE);
		// The same rule as in onClick: the info row shows only with cards and with card filtering
		// off.
		wnCreditCardInfoLayout.setVisibility(filterCreditCards || !hasCreditCards ? View.GONE : View.VISIBLE);
		changePickersHeight();
	}

	private void changePickersHeight() {

		mAdapter.setPickersHeight();	
	}

	@Override
	public void refreshWorld() {
		// Marks the data as not loaded and re-arms the first-time flag so playAnimation runs again
		// after the reload.
		isRefreshingWorld=true;
		setDataLoaded(false);
		this.openScreenFirstTime= true;
		initData();
	}

	/**
	 * Moves from the What's new world to the world matching the given topic id.
	 * @param topicId
	 */
	public void goToOtherWorld(Integer topicId) {

		// A null id, or one that WorldTypeEnum does not know, leaves the current world unchanged.
		if(topicId != null) {

			WorldTypeEnum currTypeEnum = WorldTypeEnum.fromInteger(topicId);

			if(currTypeEnum != null) {
				// Moves to the mapped position of the target world, passing the What's New
				// position as the origin.
				worldsLoader.moveToWorld(worldsLoader.getWorldsMap().get(currTypeEnum), worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW));
			}
		}
	}

	/**
	 * Display messages after async call and set the messageQueue as empty. 
	 */
	@Override
	public void displayMessage() {

		// Opens one alert for each queued message, in order.
		for (String message : getMessageQueue()) {	
			// Propagate the error by opening an AlertDialog.
			getErrorManager().openAlertDialog(getActivity(), message);
		}
		// Clears the queue afterwards so the same messages are not shown again.
		getMessageQueue().clear();
	}

	@Override
	public void paginationLoadData() {
		// Create a callback that will be called once data arrives.
		DefaultCallback<MaChadashSummary> callback = new DefaultCallback<MaChadashSummary>(getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(MaChadashSummary result) {
				logV("WhatsNew-Paging - Succeed!");
				refreshPagingData(result);

			}
		};
		// Pages with the same filters as the last refresh, using the held item's date and record
		// index as the starting point; only success is handled here.
		getInvocationApi().getWhatsNew().whatsNewFilter(callback, toDate, fromDate, pagingRecord.getOriginalDate(),
				pagingRecord.getRecordIndex(), filteredRecordIndex, categoryKind, categoryCode,
				activityType, actionDesc, textCode, filterCreditCards);
	}
	/**
	 * Removes the loading row, then appends the new page to the items already shown.
	 */
	private void refreshPagingData(MaChadashSummary result) {
		mAdapter.removePaginationView();
		List<MaChadashItem> newGroupDataList= new ArrayList<MaChadashItem>();
		// Existing items, blank separators included, are copied in their current order.
		for (Object o : groupDataList) {
			if(o instanceof MaChadashItem)
				newGroupDataList.add((MaChadashItem) o);
		}
		// Items on the new page get no separator pass, unlike the first page.
		newGroupDataList.addAll(result.getMaChadashItems());
		groupDataList = newGroupDataList;
		// Paging runs on the combined list, so the next anchor is removed from near its end.
		initPaging(result);
		childDataList = initChildListData();
		updateAdapter();
	}

	private void initPaging(MaChadashSummary result) {
		// With another page available, the second-to-last item is taken out and held; for example,
		// 20 items drop index 18 and leave 19.
		if(CAN_GO_NEXT.equalsIgnoreCase(result.getGoNext())){
			pagingRecord=groupDataList.remove(groupDataList.size()-2);
			mAdapter.setMoreData(true);
		}else{
			pagingRecord =null;
			mAdapter.setMoreData(false);
		}
	}

	/**
	 * Shows the dashboard explanation only while What's New is the current world, the user has
	 * permitted actions and the saved preference still allows it.
	 */
	public void showExplenation (ViewPager pager) {

		if(worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW).intValue()) {

			if(getUserSessionData().getPermittesActions()!=null && worldsLoader.getViewPager()!=null && worldsLoader.getViewPager().loadPreferences(getString(R.string.explenation_what_new_dashboard))) {

				// Swiping between worlds is turned off while the dialog is open and turned back on
				// when it is dismissed.
				worldsLoader.getViewPager().setViewPagerEnable(false);
				// The preference is saved as false before the dialog opens, so it shows only once.
				worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_what_new_dashboard), false);
				explenationDialogDashboard = new WNDashboardExplenationDialog(getActivity(),worldsLoader.getViewPager().hasPermmittedAction());
				explenationDialogDashboard.show();
				explenationDialogDashboard.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {

						worldsLoader.getViewPager().setViewPagerEnable(true);

					}
				});
			}
		}
	}

	private void showExplenationDetails() {

		// Shows the details explanation at most once, on the same world check and with its own
		// preference key.
		if(worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW).intValue() && 
				worldsLoader.getViewPager()!=null && worldsLoader.getViewPager().loadPreferences(getString(R.string.explenation_what_new_details))) {

			// The pager is locked while the dialog shows, and the preference is set to false so
			// the dialog does not open again.
			worldsLoader.getViewPager().setViewPagerEnable(false);
			worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_what_new_details), false);
			explenationDialog = new WNDetailsExplenationDialog(getActivity());
			explenationDialog.show();
			explenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					worldsLoader.getViewPager().setViewPagerEnable(true);

				}
			});
		}
	}
}
