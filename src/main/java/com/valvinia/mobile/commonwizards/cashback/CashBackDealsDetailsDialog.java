/*
 * Shows a full-screen, swipeable dialog that pages through cashback deals one company at a time.
 * It fetches each company's full details from the server the first time that position is shown.
 * The constructor records the starting position and the per-position lists, and onCreate finds the
 * views and wires the swipe, arrow and close handlers. init then either starts a request or
 * redraws from the cached result, and scrollLeft and scrollRight move selectedCompanyPositionInArr
 * and call init again; scrollLeft may also ask the data holder for another page as the user nears
 * the end of what is loaded. Details arrive through a DefaultCallback that fills
 * cashbackExpandedDetailsArr and the request flags in minimalCompanyDataArr, and
 * updateDetailsDialogViewWithResult binds one result to the views and to the share, favourite,
 * map, browse and call actions.
 */
package com.valvinia.mobile.commonwizards.cashback;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.CashBackServerConfig;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.invocation.api.CashBackInvocation;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.CashBackDataHolder;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.asyncimages.ImageFetcher;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.custom.LoadingViewNoAnim;
import com.valvinia.mobile.ui.custom.OnSwipeTouchListener;
import com.valvinia.mobile.ui.custom.RoundedImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.branotec.entities.transaction.CashBackCompanyDetails;
import com.branotec.entities.transaction.CashBackExpandedDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * All state is per position: selectedCompanyPositionInArr indexes both minimalCompanyDataArr and
 * cashbackExpandedDetailsArr. The same views are rebound each time the position changes, so every
 * binding step has to reset whatever an earlier deal set.
 */
public class CashBackDealsDetailsDialog extends Dialog{

    /**
     * When more pages exist, scrollLeft asks for the next page once the position comes within this
     * many items of the end of the pages already loaded; the worked example is at scrollLeft.
     */
    private static final int NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING = 20;
    private FontableTextView cbException;
    private ImageButton cashbackDetails_ImgClose, cashbackDetails_ImgCloseLoading;
    private RoundedImageView dealImage, placeLogo;
    private FontableTextView placeName;
    private FontableTextView companyLocation;
    private RelativeLayout megaDetailsDialogRL;
    private RelativeLayout cashBackDetailsDialogRL;
    /**
     * The hosting activity, also used as the Context for alerts, resources and started intents.
     */
    protected FragmentActivity context;
    protected ImageFetcher mImageFetcher = null;
    private FontableTextView cashBackPercent;
    private ImageView cb_starImg;
    private RelativeLayout CasualDealRL;
    private FontableTextView cbCasualDeal;
    private ImageView cb_edge_divider, cbPlainDividerImg;
    private FontableTextView cbCasualDealDescription;
    private FontableTextView cbCasualDealToDate;
    private ScrollView cbDescriptionScrollView;
    private RelativeLayout FixedDealRL;
    private FontableTextView cbFixedDeal;
    private FontableTextView cbFixedDealDescription;
    private LinearLayout BottomIconBarRL;
    private ImageView cbIconShare;
    private ImageView cbIconNavigate;
    private ImageView cbIconLocation;
    private ImageView cbIconBrowse;
    private ImageView cbIconCall;
    /**
     * Original backgrounds of four action icons, captured once in getViewsFromLayout. An icon
     * swapped to a disabled image for one deal can then be restored for the next.
     */
    private Drawable cbIconNavigateBg, cbIconLocationBg, cbIconBrowseBg, cbIconCallBg;
    private ImageView cbPageRight;
    private FontableTextView cbDealOutOfTotalTxt;
    private ImageView cbDot1, cbDot2, cbDot3, cbDot4, cbDot5;
    private ImageView cbPageLeft;
    private RelativeLayout completeTopBarRL;
    private LinearLayout cbLoading;
    protected LoadingViewNoAnim loadingView;
    /**
     * Swipe thresholds used by the description scroll view's own touch handling. A horizontal
     * travel of at least SWIPE_MIN_DISTANCE counts as a swipe, and a vertical drift above
     * SWIPE_MAX_OFF_PATH cancels it; both are compared against raw event coordinates.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MAX_OFF_PATH = 100;
    /**
     * True while further pages are reported. scrollLeft sets it to false before requesting a page
     * so the request is not repeated on every swipe; it becomes true again only through
     * setMoreData.
     */
    private boolean moreData = false;
    private BranotecFragment cbDataHolder;
    private boolean dataLoadedFlag = false;
    /**
     * Error texts waiting to be shown; the request callbacks fill it and displayMessage drains it.
     */
    private Queue<String> messageQueue = new LinkedList<String>();
    private RelativeLayout.LayoutParams BottomIconBarRLLP;

    public Queue<String> getMessageQueue() {
        return messageQueue;
    }

    /**
     * Opens one alert per queued message in insertion order and only then clears the queue, so the
     * loop never modifies the collection it iterates.
     */
    public void displayMessage() {
        for (String message : getMessageQueue()) {
            getErrorManager().openAlertDialog(context,
                    message);
        }

        getMessageQueue().clear();
    }

    /**
     * Index of the deal currently shown. init keeps it between 0 and the last loaded index.
     */
    private int selectedCompanyPositionInArr;

    /**
     * Cache of full details by position. It is pre-filled with nulls up to
     * totalNumOfDealsAvailable so that set(position, …) works for any position, and a slot stays
     * null until its request succeeds.
     */
    private ArrayList<CashBackExpandedDetails> cashbackExpandedDetailsArr = new ArrayList<CashBackExpandedDetails>();
    /**
     * Lightweight per-position company data. It carries the request-sent and request-returned
     * flags that init reads to decide whether to fetch or to redraw.
     */
    private ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr;

    public ArrayList<CashBackMinimalCompanyData> getMinimalCompanyDataArr() {
        return minimalCompanyDataArr;
    }

    private CashBackFavoritesHandler mCashBackFavoritesHandler;
    /**
     * Deal count shown in the "n / total" text and used as the upper bound for paging. It can
     * exceed the size of minimalCompanyDataArr while later pages are still unloaded.
     */
    private int totalNumOfDealsAvailable;
    private ErrorHandlingManager errorHandlingManager;
    private InvocationApi invocationApi;
    /**
     * Share texts and the deal link are kept in fields because the email path may first wait for a
     * storage permission result before sendEmail reads them.
     */
    private String mCashBackDealUrl, mSubjectPrefixToShare, mDealNameToShare;


    /**
     * Stores the paging state and builds the cached lists. totalNumOfDealsAvailable is assigned
     * before initCashBackExpandedDetailsArr runs because that method sizes the list from it. When
     * no company list is passed, one is generated from cbDataHolder, which then has to be a
     * CashBackDataHolder. Views are not touched here because they exist only after onCreate.
     */
    public CashBackDealsDetailsDialog(Context context, int totalNumOfDealsAvailable,
                                      int selectedCompanyPositionInArr, BranotecFragment cbDataHolder,
                                      InvocationApi invocationApi,
                                      ErrorHandlingManager errorHandlingManager,
                                      boolean isMoreData, ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr) {
        super(context, R.style.full_screen_dialog_with_animation);
        this.context = (FragmentActivity) context;
        // The favorites handler takes the tabs activity, so the context passed in must be a
        // TabsViewPagerFragmentActivity or this cast throws.
        mCashBackFavoritesHandler = new CashBackFavoritesHandler((TabsViewPagerFragmentActivity) context);
        this.totalNumOfDealsAvailable = totalNumOfDealsAvailable;
        this.selectedCompanyPositionInArr = selectedCompanyPositionInArr;
        this.cbDataHolder = cbDataHolder;
        initCashBackExpandedDetailsArr();
        if (minimalCompanyDataArr != null) {
            this.minimalCompanyDataArr = minimalCompanyDataArr;
        } else {
            this.minimalCompanyDataArr = ((CashBackDataHolder)cbDataHolder).generateMinimalCompaniesDetailsArr();
        }
        setMoreData(isMoreData);
        this.invocationApi = invocationApi;

        this.errorHandlingManager = errorHandlingManager;
        mImageFetcher = UIUtils.getImageFetcher(this.context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Make the dialog full screen
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The layout must be set before getViewsFromLayout looks up views, and cbLoading must be
        // found before initLoadingView wraps it. init runs last because it writes into those
        // views.
        setContentView(R.layout.cashback_details_dialog);
        getViewsFromLayout();
        initLoadingView(cbLoading, completeTopBarRL, R.layout.loading_big,
                R.id.loadingBigImg);
        init();
    }

    /**
     * With a total of zero the list stays empty.
     */
    private void initCashBackExpandedDetailsArr() {
        // First all the positions should be null.
        for (int i = 0; i < totalNumOfDealsAvailable; i++) {
            cashbackExpandedDetailsArr.add(null);
        }
    }

    public InvocationApi getInvocationApi() {
        return invocationApi;
    }

    public ErrorHandlingManager getErrorManager() {
        return errorHandlingManager;
    }

    /**
     * Resolves the views, sizes the description scroll area and the loading area for the screen
     * density bucket, and attaches the swipe, arrow and close handlers. It also records the icon
     * backgrounds that are later used to re-enable icons.
     */
    protected void getViewsFromLayout() {
        // The shared swipe listener maps a right swipe to scrollLeft, which shows the next deal,
        // and a left swipe to scrollRight, which shows the previous one.
        leftRightSwipeListener = new OnSwipeTouchListener(context) {
            public void onSwipeRight() {
                scrollLeft();
            }

            public void onSwipeLeft() {
                scrollRight();
            }
        };

        cbLoading = (LinearLayout) findViewById(R.id.cbLoading);
        completeTopBarRL = (RelativeLayout) findViewById(R.id.completeTopBarRL);
        megaDetailsDialogRL = (RelativeLayout) findViewById(R.id.megaDetailsDialogRL);
        cashBackDetailsDialogRL = (RelativeLayout) findViewById(R.id.cashBackDetailsDialogRL);
        megaDetailsDialogRL.setOnTouchListener(leftRightSwipeListener);
        cashBackDetailsDialogRL.setOnTouchListener(leftRightSwipeListener);

        cbDescriptionScrollView = (ScrollView) findViewById(R.id.cbDescriptionScrollView);

        // The default heights apply to any bucket not matched below. MEDIUM, XLARGE and
        // larger-than-XLARGE screens each get their own pair of values, converted with
        // ResolutionUtils.getPixels.
        int newHeightForScroll = ResolutionUtils.getPixels(190, context.getResources());
        int newHeightForLoading = ResolutionUtils.getPixels(370, context.getResources());

        if (ResolutionUtils.isMetricsMEDIUM(context.getResources())) {
            newHeightForScroll = ResolutionUtils.getPixels(140, context.getResources());
            newHeightForLoading = ResolutionUtils.getPixels(320, context.getResources());
        } else if (ResolutionUtils.isMetricsXLARGE(context.getResources())){
            newHeightForScroll = ResolutionUtils.getPixels(290, context.getResources());
            newHeightForLoading = ResolutionUtils.getPixels(471, context.getResources());
        } else if (ResolutionUtils.isMetricsBiggerThenXLARGE(context.getResources())){
            newHeightForScroll = ResolutionUtils.getPixels(255, context.getResources());
            newHeightForLoading = ResolutionUtils.getPixels(436, context.getResources());
        }

        // The layout params objects are edited in place before the first layout pass, so their new
        // heights are used when the dialog is first laid out.
        RelativeLayout.LayoutParams cbDescriptionScrollViewLp =(RelativeLayout.LayoutParams)cbDescriptionScrollView.getLayoutParams();
        cbDescriptionScrollViewLp.height = newHeightForScroll;

        RelativeLayout.LayoutParams cbLoadingLp = (RelativeLayout.LayoutParams) cbLoading.getLayoutParams();
        cbLoadingLp.height = newHeightForLoading;

        // Detects left/right swipes made over the descriptions scroll view.
        cbDescriptionScrollView.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;
            private float mDownY;
            private boolean mDown = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Worked case: a down event at (300, 200) and an up event at (150, 230) give a
                // vertical drift of 30, within SWIPE_MAX_OFF_PATH, and a horizontal travel of 150,
                // at least SWIPE_MIN_DISTANCE. Because upX is smaller, scrollRight moves to the
                // previous deal.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mDownX = event.getX();
                        mDownY = event.getY();
                        mDown = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (mDown) {
                            mDown = false;
                        } else {
                            // missed down event, skip this up event
                            // processing
                            break;
                        }

                        float upX = event.getX();
                        float upY = event.getY();
                        if (Math.abs(upY - mDownY) > SWIPE_MAX_OFF_PATH) {
                            break;
                        }

                        if (Math.abs(upX - mDownX) < SWIPE_MIN_DISTANCE) {
                            break;
                        }

                        if (upX > mDownX) {
                            scrollLeft();

                        } else {
                            scrollRight();
                        }

                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        if (!mDown) {
                            // missed down event, start from here
                            mDownX = event.getX();
                            mDownY = event.getY();
                            mDown = true;
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the ScrollView still handles
                // vertical scrolling itself.
                return false;
            }
        });

        cbException = (FontableTextView) findViewById(R.id.cbException);

        dealImage = (RoundedImageView) findViewById(R.id.dealImage);
        placeLogo = (RoundedImageView) findViewById(R.id.placeLogo);
        cashBackPercent = (FontableTextView) findViewById(R.id.cashBackPercent);
        placeName = (FontableTextView) findViewById(R.id.placeName);
        companyLocation = (FontableTextView) findViewById(R.id.companyLocation);
        cb_starImg = (ImageView) findViewById(R.id.cb_starImg);

        CasualDealRL = (RelativeLayout) findViewById(R.id.CasualDealRL);
        cbCasualDeal = (FontableTextView) findViewById(R.id.cbCasualDeal);
        cbPlainDividerImg = (ImageView) findViewById(R.id.cbPlainDividerImg);
        cbCasualDealDescription = (FontableTextView) findViewById(R.id.cbCasualDealDescription);
        cbCasualDealToDate = (FontableTextView) findViewById(R.id.cbCasualDealToDate);

        cb_edge_divider = (ImageView) findViewById(R.id.cb_edge_divider);

        FixedDealRL = (RelativeLayout) findViewById(R.id.FixedDealRL);
        cbFixedDeal = (FontableTextView) findViewById(R.id.cbFixedDeal);
        cbFixedDealDescription = (FontableTextView) findViewById(R.id.cbFixedDealDescription);

        BottomIconBarRL = (LinearLayout) findViewById(R.id.BottomIconBarRL);
        // Kept so that showLoading and hideLoading can re-anchor the icon bar below whichever
        // container is currently shown.
        BottomIconBarRLLP = (RelativeLayout.LayoutParams)BottomIconBarRL.getLayoutParams();
        cbIconShare = (ImageView) findViewById(R.id.cbIconShare);
        cbIconNavigate = (ImageView) findViewById(R.id.cbIconNavigate);
        cbIconLocation = (ImageView) findViewById(R.id.cbIconLocation);
        cbIconBrowse = (ImageView) findViewById(R.id.cbIconBrowse);
        cbIconCall = (ImageView) findViewById(R.id.cbIconCall);
        cbIconNavigateBg = cbIconNavigate.getBackground();
        cbIconLocationBg = cbIconLocation.getBackground();
        cbIconBrowseBg = cbIconBrowse.getBackground();
        cbIconCallBg = cbIconCall.getBackground();
        cbPageRight = (ImageView) findViewById(R.id.cbPageRight);
        cbDealOutOfTotalTxt = (FontableTextView) findViewById(R.id.cbDealOutOfTotalTxt);
        cbDot1 = (ImageView) findViewById(R.id.cbDot1);
        cbDot2 = (ImageView) findViewById(R.id.cbDot2);
        cbDot3 = (ImageView) findViewById(R.id.cbDot3);
        cbDot4 = (ImageView) findViewById(R.id.cbDot4);
        cbDot5 = (ImageView) findViewById(R.id.cbDot5);
        cbPageLeft = (ImageView) findViewById(R.id.cbPageLeft);

        cashbackDetails_ImgCloseLoading = (ImageButton) findViewById(R.id.cashbackDetails_ImgCloseLoading);
        // The close button shown while loading gets its accessibility label from the session's
        // static data. Both close buttons share one listener that dismisses the dialog.
        cashbackDetails_ImgCloseLoading.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        cashbackDetails_ImgCloseLoading.setOnClickListener(onCloseButtonListener);

        cashbackDetails_ImgClose = (ImageButton) findViewById(R.id.cashbackDetails_ImgClose);
        cashbackDetails_ImgClose.setOnClickListener(onCloseButtonListener);

        // The right arrow goes to the previous deal and the left arrow to the next one, matching
        // the swipe directions.
        cbPageRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                scrollRight();

            }
        });

        cbPageLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                scrollLeft();

            }
        });

    }

    /**
     * The field is declared after its first use. Its null initializer runs at construction, and
     * getViewsFromLayout, called later from onCreate, replaces that value.
     */
    private OnSwipeTouchListener leftRightSwipeListener = null;

    /**
     * Advances to the next deal unless already at totalNumOfDealsAvailable - 1, then redraws
     * through init. When the holder supports pagination, a window check asks for the next page
     * early. With getNumOfItemsPerPage of 50 and getCurrentPagingIndex of 2, currentPagingIndex is
     * 1, minPagingIndex is 50 - 20 - 1 = 29 and maxPagingIndex is 49. Any move from positions 29
     * through 49 while moreData is true then triggers paginationLoadData.
     */
    private void scrollLeft() {
        if (selectedCompanyPositionInArr < totalNumOfDealsAvailable - 1) {
            if (cbDataHolder instanceof PaginationCallback) {
                int currentPagingIndex = ((CashBackDataHolder)cbDataHolder).getCurrentPagingIndex() - 1;
                int numOfItemsPerPage = ((CashBackDataHolder)cbDataHolder).getNumOfItemsPerPage();
                int minPagingIndex = ((numOfItemsPerPage * currentPagingIndex) - NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING) - 1;
                int maxPagingIndex = (numOfItemsPerPage * currentPagingIndex) - 1;

                if (isMoreData() && (minPagingIndex <= selectedCompanyPositionInArr) && (selectedCompanyPositionInArr <= maxPagingIndex)) {
                    // Cleared first so that later swipes inside the same window don't request the
                    // page again.
                    moreData = false;
                    ((PaginationCallback)cbDataHolder).paginationLoadData();
                }
            }

            // The new position may point past the loaded companies; init pulls it back to the last
            // loaded index.
            selectedCompanyPositionInArr = selectedCompanyPositionInArr + 1;
            init();
        }
    }

    /**
     * Moves to the previous deal, stopping at index 0.
     */
    private void scrollRight() {
        if (selectedCompanyPositionInArr > 0) {
            selectedCompanyPositionInArr = selectedCompanyPositionInArr - 1;
            init();
        }
    }

    public void loadPaging(){

    }

    private View.OnClickListener onCloseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            dismiss();
        }
    };

    /**
     * Anchors the icon bar under the loading container, then shows the loading view.
     * onPostShowLoading runs only if loadingView exists, which requires initLoadingView to have
     * received a non-null parent.
     */
    public void showLoading(final LoadingView.OnPostShowLoading onPostShowLoading) {
        this.BottomIconBarRLLP.addRule(RelativeLayout.BELOW, cbLoading.getId());
        if (loadingView != null) {
            loadingView.showLoading(onPostShowLoading);
        }
    }

    /**
     * Creates the loading view only when a parent is given. Otherwise loadingView stays null, and
     * showLoading and the no-argument hideLoading skip it.
     */
    public void initLoadingView(ViewGroup loadingParent,
                                View animatedView, int loadingLayoutId, int loadingImageId) {
        if (loadingParent != null) {
            loadingView = new LoadingViewNoAnim(this.context, loadingParent, animatedView,
                    loadingLayoutId, loadingImageId);
        }
    }

    /**
     * Re-anchors the icon bar below the details container and marks that a load has finished, then
     * hides the loading view.
     */
    public void hideLoading() {
        this.BottomIconBarRLLP.addRule(RelativeLayout.BELOW, megaDetailsDialogRL.getId());
        dataLoadedFlag = true;
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * Hides the loading view after registering a callback to run once it is hidden.
     *
     * @param onPostHideLoading called after the loading view is hidden
     */
    public void hideLoading(LoadingView.OnPostHideLoading onPostHideLoading) {
        this.BottomIconBarRLLP.addRule(RelativeLayout.BELOW, megaDetailsDialogRL.getId());
        // Requires loadingView to have been created by initLoadingView, because the callback is
        // registered on it directly.
        loadingView.setOnPostHideLoading(onPostHideLoading);
        hideLoading();
    }

    /**
     * Redraws the pager for the current position and decides what to show. If no request has been
     * sent for that position, a fetch starts. If a request was sent and has returned, the cached
     * details are bound. If a request was sent but has not returned, nothing is rebound and the
     * pending callback updates the view when it arrives. minimalCompanyDataArr must hold at least
     * one entry here.
     */
    protected void init() {
        // Example: with 40 deals announced but 20 companies loaded, a position of 25 is pulled
        // back to 19.
        if (selectedCompanyPositionInArr > minimalCompanyDataArr.size() - 1) {
            selectedCompanyPositionInArr = minimalCompanyDataArr.size() - 1;
        }
        redrawBottomPart();

        if (!minimalCompanyDataArr.get(selectedCompanyPositionInArr).isDataRetrievalRequestSent()) {
            getCompanyDetails(selectedCompanyPositionInArr);
        } else {
            if (minimalCompanyDataArr.get(selectedCompanyPositionInArr).isDataRetrievalRequestReturned()) {
                // We have all the details in the cashbackExpandedDetailsArr of the current selectedCompanyPositionInArr
                updateDetailsDialogViewWithResult(cashbackExpandedDetailsArr.get(selectedCompanyPositionInArr));
            }
        }
    }

    private void redrawBottomPart() {
        // Shows the one-based position; index 2 of 40 reads "3 / 40".
        cbDealOutOfTotalTxt.setText(selectedCompanyPositionInArr + 1 + " / " + totalNumOfDealsAvailable);
        rePositionAndDrawPagingDots();
        updateLeftRightArrows();
    }

    /**
     * Five dots stand for any number of deals. The big dot marks the first, second, second-to-last
     * or last deal when the position is one of those, and the middle dot otherwise; for 10 deals,
     * index 5 lights the third dot. The checks run in order, so with 3 deals index 1 matches the
     * second check before the second-to-last one and lights the second dot.
     */
    private void rePositionAndDrawPagingDots() {

        if (totalNumOfDealsAvailable == 1) {
            cbDot1.setVisibility(View.GONE);
            cbDot2.setVisibility(View.GONE);
            cbDot3.setVisibility(View.GONE);
            cbDot4.setVisibility(View.GONE);
            cbDot5.setVisibility(View.GONE);

        } else {

            cbDot1.setVisibility(View.VISIBLE);
            cbDot2.setVisibility(View.VISIBLE);
            cbDot3.setVisibility(View.VISIBLE);
            cbDot4.setVisibility(View.VISIBLE);
            cbDot5.setVisibility(View.VISIBLE);

            if (selectedCompanyPositionInArr == 0) {
                cbDot1.setBackgroundResource(R.drawable.cb_dot_big);
                cbDot2.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot3.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot4.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot5.setBackgroundResource(R.drawable.cb_dot_small);
            } else if (selectedCompanyPositionInArr == 1) {
                cbDot1.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot2.setBackgroundResource(R.drawable.cb_dot_big);
                cbDot3.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot4.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot5.setBackgroundResource(R.drawable.cb_dot_small);
            } else if (selectedCompanyPositionInArr == totalNumOfDealsAvailable - 2) {
                cbDot1.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot2.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot3.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot4.setBackgroundResource(R.drawable.cb_dot_big);
                cbDot5.setBackgroundResource(R.drawable.cb_dot_small);
            } else if (selectedCompanyPositionInArr == totalNumOfDealsAvailable - 1) {
                cbDot1.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot2.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot3.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot4.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot5.setBackgroundResource(R.drawable.cb_dot_big);
            } else {
                cbDot1.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot2.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot3.setBackgroundResource(R.drawable.cb_dot_big);
                cbDot4.setBackgroundResource(R.drawable.cb_dot_small);
                cbDot5.setBackgroundResource(R.drawable.cb_dot_small);
            }
        }
    }

    /**
     * Only the arrow images change, and the arrows stay clickable at the ends, where scrollLeft
     * and scrollRight ignore moves out of range. At index 0 the right arrow, which goes back,
     * shows its disabled image; at the last index the left arrow, which goes forward, does.
     */
    private void updateLeftRightArrows() {
        if (totalNumOfDealsAvailable == 1) {
            cbPageLeft.setVisibility(View.GONE);
            cbPageRight.setVisibility(View.GONE);
        } else {
            cbPageLeft.setVisibility(View.VISIBLE);
            cbPageRight.setVisibility(View.VISIBLE);

            if (selectedCompanyPositionInArr == 0) {
                cbPageRight.setBackgroundResource(R.drawable.cb_right_dis);
                cbPageLeft.setBackgroundResource(R.drawable.cb_left_reg);
            } else if (selectedCompanyPositionInArr == totalNumOfDealsAvailable - 1) {
                cbPageLeft.setBackgroundResource(R.drawable.cb_left_dis);
                cbPageRight.setBackgroundResource(R.drawable.cb_right_reg);
            } else {
                cbPageRight.setBackgroundResource(R.drawable.cb_right_reg);
                cbPageLeft.setBackgroundResource(R.drawable.cb_left_reg);
            }
        }
    }

    /**
     * Hides the details, shows the loading state, and sends the details request only after the
     * loading view reports that it is shown. The request-sent flag is set just before the call, so
     * returning to this position while the request is pending neither sends a second request nor
     * binds stale data. Any exception thrown while setting this up replaces the top bar with the
     * cbException text.
     */
    private void getCompanyDetails(final int currentPosition) {
        try {
            // Messages from an earlier request are dropped so that only this request's error is
            // shown.
            getMessageQueue().clear();
            cashbackDetails_ImgCloseLoading.setVisibility(View.VISIBLE);
            megaDetailsDialogRL.setVisibility(View.GONE);
            cashbackDetails_ImgClose.setVisibility(View.GONE);

            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                    // Create the callback instance.
                    DefaultCallback<CashBackCompanyDetails> callback = new DefaultCallback<CashBackCompanyDetails>(context, getErrorManager()) {
                        @Override
                        public void onPostSuccess(CashBackCompanyDetails result) {

                            hideLoading();
                            cashbackDetails_ImgCloseLoading.setVisibility(View.GONE);
                            cashbackDetails_ImgClose.setVisibility(View.VISIBLE);
                            megaDetailsDialogRL.setVisibility(View.VISIBLE);

                            // Marking the position as returned lets init rebind it later from
                            // cashbackExpandedDetailsArr without another request.
                            minimalCompanyDataArr.get(currentPosition).setDataRetrievalRequestReturned(true);

                            // The distance computed for the list entry is copied onto the full
                            // details, where updateDetailsDialogViewWithResult reads it for the
                            // near-me location line.
                            result.getCompanyDetails().setDistance((minimalCompanyDataArr.get(currentPosition).getDistance()));
                            cashbackExpandedDetailsArr.set(currentPosition, result.getCompanyDetails());
                            // The user may have swiped to another deal while this request ran. The
                            // result is cached either way but bound to the views only if its
                            // position is still the selected one.
                            if (currentPosition == selectedCompanyPositionInArr) {
                                updateDetailsDialogViewWithResult(result.getCompanyDetails());
                            }

                        }

                        @Override
                        public void onFailure(BranotecException E) {
                            // Resetting the sent flag lets the next init for this position retry
                            // the request.
                            minimalCompanyDataArr.get(currentPosition).setDataRetrievalRequestSent(false);
                            hideLoading();
                            getMessageQueue().add(E.getMessage());
                            displayMessage();
                        }
                        @Override
                        public void onWarning(CashBackCompanyDetails result, BranotecException e) {
                            // A warning is handled like a failure: its result is discarded, the
                            // position becomes eligible for a retry, and the message is shown.
                            minimalCompanyDataArr.get(currentPosition).setDataRetrievalRequestSent(false);
                            hideLoading();
                            getMessageQueue().add(e.getMessage());
                            displayMessage();
                        }
                    };

                    // The company id and coordinates come from the lightweight entry for the
                    // requested position, not from the currently selected one.
                    int companyId = minimalCompanyDataArr.get(currentPosition).getCompanyId();
                    double lat = minimalCompanyDataArr.get(currentPosition).getLat();
                    double lon = minimalCompanyDataArr.get(currentPosition).getLon();
                    minimalCompanyDataArr.get(currentPosition).setDataRetrievalRequestSent(true);

                    InvocationApi invoApi = getInvocationApi();
                    CashBackInvocation cashBackInvo = invoApi.getCashBack();
                    cashBackInvo.companyDetails(callback, companyId, lat, lon);
                }
            });
        } catch (final Exception e1) {
            cbException.setVisibility(View.VISIBLE);
            completeTopBarRL.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one deal's details to the reused views. Each optional part is set in both its present
     * and its absent branch so that the previous deal's text, images, visibility and listeners are
     * replaced. It also rebuilds mCashBackDealUrl from the company id, and sendEmail reads that
     * link later.
     */
    private void updateDetailsDialogViewWithResult(final CashBackExpandedDetails result) {

        cashbackDetails_ImgCloseLoading.setVisibility(View.GONE);
        cashbackDetails_ImgClose.setVisibility(View.VISIBLE);
        megaDetailsDialogRL.setVisibility(View.VISIBLE);
        // Clears the logo left by the previous deal before a new one is loaded or the fallback
        // background is set.
        placeLogo.setImageBitmap(null);

        final String companyPhone = result.getCompanyPhone();

        String casualDesc = result.getCasualDealDesc();
        String casualToDate = result.getCasualToDate();
        String fixedDesc = result.getFixedDealDesc();
        String casualDealName = result.getCasualDealName();
        String fixedDealName = result.getFixedDealName();
        mCashBackDealUrl = CashBackServerConfig.getCompanyURLPrefix() + result.getCompanyID();
        final String companyUrl = result.getCompanyURL();

        // The casual deal image is preferred. An empty URL, or one without an image suffix, falls
        // back to the fixed deal image.
        String dealImgURL = result.getCasualDealImg();
        if ("".equals(dealImgURL) ||
                !StringUtils.doesContainImageSuffix(dealImgURL)) {
            dealImgURL = result.getFixedDealImg();
        }
        mImageFetcher.loadImage(dealImgURL, dealImage, false);

        String companyImgURL = result.getCompanyLogo();
        // Without a usable logo URL, the store placeholder is set as the background instead.
        if ("".equals(companyImgURL) ||
                !StringUtils.doesContainImageSuffix(companyImgURL)) {
            placeLogo.setBackgroundResource(R.drawable.cb_store);
        } else {
            mImageFetcher.loadImage(companyImgURL, placeLogo, false);
        }

        String companyName = result.getCompanyName();
        companyName = StringUtils.stripHtmlForDetails(companyName);
        placeName.setText(companyName);

        // The right margin of the discount text is set from the text's length before the text
        // itself is assigned.
        updateDiscountLoaction(result.getDiscount(), cashBackPercent);
        cashBackPercent.setText(result.getDiscount());

        // The edge divider is hidden when either description is empty and shown only when both are
        // present. For example, fixed "A" with casual "" leaves it hidden, while fixed "A" with
        // casual "B" shows it.
        if ("".equals(fixedDesc)) {
            FixedDealRL.setVisibility(View.GONE);
            cb_edge_divider.setVisibility(View.GONE);
        } else {
            fixedDealName = StringUtils.stripHtmlForDetails(fixedDealName);
            cbFixedDeal.setText(fixedDealName);
            fixedDesc = StringUtils.stripHtml(fixedDesc);
            cbFixedDealDescription.setText(fixedDesc);
            FixedDealRL.setVisibility(View.VISIBLE);
        }

        if ("".equals(casualDesc)) {
            CasualDealRL.setVisibility(View.GONE);
            cb_edge_divider.setVisibility(View.GONE);
        } else {
            if (!"".equals(fixedDesc)) {
                cb_edge_divider.setVisibility(View.VISIBLE);
            }
            casualDealName = StringUtils.stripHtmlForDetails(casualDealName);
            cbCasualDeal.setText(casualDealName);
            casualDesc = StringUtils.stripHtml(casualDesc);
            cbCasualDealDescription.setText(casualDesc);

            // The validity line is the localized prefix, a space and the date as received. It is
            // cleared when no date is given so that an earlier deal's date does not remain.
            if (casualToDate != null && !"".equals(casualToDate)) {
                String casualToDateText = context.getResources().getString(R.string.cashBackValidUntilDate);
                casualToDateText = casualToDateText + " " + casualToDate;
                cbCasualDealToDate.setText(casualToDateText);
            } else {
                cbCasualDealToDate.setText("");
            }

            CasualDealRL.setVisibility(View.VISIBLE);
        }


        // Distance and address are shown only on the near-me tab and only when a distance was
        // copied from the list entry. The distance string is parsed with Double.valueOf and
        // formatted by LocationUtils.
        if (((TabsViewPagerFragmentActivity) context).isOnNearMeTab() &&
                result.getDistance() != null) {
            String distanceTxt = LocationUtils.getCashBackLocationMsg(context, Double.valueOf(result.getDistance()));
            companyLocation.setText(distanceTxt + "," + result.getAddress());
        } else {
            companyLocation.setText("");
        }

        // The star reflects the company's index in the favorites list as found now. After a
        // successful toggle the index is looked up again so the image follows the new state; a
        // failed toggle opens an error alert through the error manager instead.
        int companyIdInFavorites = result.getCompanyID();
        final int companyIdInFavoritesIndex = mCashBackFavoritesHandler.getCompanIdInFavoritesArr(companyIdInFavorites);
        mCashBackFavoritesHandler.changeFavoritesStarImage(cb_starImg, companyIdInFavoritesIndex);
        cb_starImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mCashBackFavoritesHandler.favoritesButtonClick(result.getCompanyID())) {
                    int newCompanyIdInFavorites = mCashBackFavoritesHandler.getCompanIdInFavoritesArr(result.getCompanyID());
                    mCashBackFavoritesHandler.changeFavoritesStarImage((ImageView) view, newCompanyIdInFavorites);

                } else {
                    getErrorManager().openAlertDialog(context,
                            171);
                }

            }
        });

        // The chooser items come from R.array.share_chooser: item 0 shares by SMS, item 1 by
        // email, and any other item does nothing. The deal name is the casual name, or the fixed
        // name when the casual one is empty, with HTML stripped.
        cbIconShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(
                        context.getResources().getString(R.string.cashBackShareIn))

                        .setItems(R.array.share_chooser, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                String subjectPrefix = context.getResources().getString(R.string.cashBackSharingSubject);
                                String dealName = result.getCasualDealName();
                                if ("".equals(dealName)) {
                                    dealName = result.getFixedDealName();
                                }
                                dealName = StringUtils.stripHtmlForDetails(dealName);

                                switch (which) {
                                    case 0:
                                        // Share by SMS
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri data = Uri.parse("sms:");
                                        intent.setData(data);
                                        // The SMS text is the localized subject prefix, a colon
                                        // and the deal name.
                                        intent.putExtra("sms_body", subjectPrefix + ":" + dealName);
                                        context.startActivity(intent);
                                        break;

                                    case 1:

                                        //  Share with friend by email;

                                        mSubjectPrefixToShare = subjectPrefix;
                                        // Stored so that sendEmail can run either now or after the
                                        // permission result, without access to the chooser's local
                                        // variables.
                                        mDealNameToShare = dealName;

                                        // Saving the deal image to external storage needs this
                                        // permission. Without it a request is made and no email is
                                        // sent at this point.
                                        if(!PermissionsUtils.hasPermissions(context,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            String[] permissions = new String[1];
                                            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                                            context.requestPermissions(permissions, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                                        } else {
                                            sendEmail();
                                        }

                                        break;
                                }

                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // An empty latitude, or one that parses to 0, disables both map icons and swaps in their
        // disabled images. A disabled view does not deliver taps, so listeners from an earlier
        // deal need not be removed. Any other value enables the icons, restores the saved
        // backgrounds and attaches new listeners.
        String dealLat = result.getLatitude();
        if (!"".equals(dealLat)) {
            if (Double.valueOf(dealLat) == 0) {
                cbIconLocation.setEnabled(false);
                cbIconLocation.setBackgroundResource(R.drawable.cb_icon_location_disabled);
                cbIconNavigate.setEnabled(false);
                cbIconNavigate.setBackgroundResource(R.drawable.cb_icon_navigate_disabled);
            } else {
                cbIconLocation.setEnabled(true);
                cbIconNavigate.setEnabled(true);
                cbIconLocation.setBackgroundDrawable(cbIconLocationBg);
                cbIconNavigate.setBackgroundDrawable(cbIconNavigateBg);
                cbIconNavigate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // For latitude "1.5" and longitude "2.5" this builds "geo:
                        // 1.5,2.5?q=1.5,2.5", which showLeavingAppDialog opens after the user
                        // confirms.
                        String latLongText = result.getLatitude() + "," + result.getLongitude();
                        String uri = "geo: " + latLongText + "?q=" + latLongText;
                        showLeavingAppDialog(uri, 119);

                    }
                });

                cbIconLocation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The dialog closes to show the deal on the activity's map only when GPS
                        // is on and the user has approved location use; otherwise the tap has no
                        // effect.
                        boolean GPSEnabled = ((TabsViewPagerFragmentActivity) context).checkGPSEnabled(null);
                        boolean userApprovedLocationUsage = ((TabsViewPagerFragmentActivity) context).getUserApprovedLocationUsage();
                        if (GPSEnabled && userApprovedLocationUsage) {
                            // show location on map
                            ((TabsViewPagerFragmentActivity) context).setIsNeedToShowEventLocationOnMap(true);
                            ((TabsViewPagerFragmentActivity) context).setDetailsForEventToBeShownOnMap(result);
                            dismiss();
                        }
                    }
                });
            }
        } else {
            cbIconLocation.setEnabled(false);
            cbIconNavigate.setEnabled(false);
            cbIconLocation.setBackgroundResource(R.drawable.cb_icon_location_disabled);
            cbIconNavigate.setBackgroundResource(R.drawable.cb_icon_navigate_disabled);
        }

        // An empty URL or phone swaps the icon to its disabled image and removes its click
        // listener.
        if (!"".equals(companyUrl)) {
            cbIconBrowse.setBackgroundDrawable(cbIconBrowseBg);
            cbIconBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showLeavingAppDialog(companyUrl, 192);
                }
            });

        } else {
            cbIconBrowse.setOnClickListener(null);
            cbIconBrowse.setBackgroundResource(R.drawable.cb_icon_browse_disabled);
        }
        if (!"".equals(companyPhone)) {
            cbIconCall.setBackgroundDrawable(cbIconCallBg);
            cbIconCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companyPhone)));
                }
            });

        } else {
            cbIconCall.setOnClickListener(null);
            cbIconCall.setBackgroundResource(R.drawable.cb_icon_call_disabled);
        }

    }

    /**
     * Saves the deal's image as a png file on external storage.
     * @param bmp - deal's image as bitmap
     * @param dealName - deal's name to come out with "{dealName}.png" fileName
     * @return - the png file, or null if it could not be written inside external storage.
     */
    private File saveBitmap(Bitmap bmp, String dealName) {

        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File file = new File(extStorageDirectory, dealName + ".png");
        // The file name comes from the deal text, and a name with path segments such as "../x"
        // could resolve outside the storage root. Such files are refused and null is returned.
        if (!isInsideFolder(file, extStorageDirectory)) {
            return null;
        }
        // An existing file with the same name is deleted so that the new image replaces it.
        if (file.exists()) {
            file.delete();
            file = new File(extStorageDirectory, dealName + ".png");
        }

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any write error yields null, and sendEmail then sends the email without an
            // attachment.
            file = null;
        } finally {
            // Closes the stream when an exception skipped the close inside the try block.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Adding the separator to the
     * base keeps out siblings that share a prefix: with base "/a/b", the file "/a/bc.png" does not
     * start with "/a/b/" and is rejected. Any IOException while resolving a path counts as
     * outside.
     */
    private static boolean isInsideFolder(File file, String folder) {
        try {
            String base = new File(folder).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isMoreData() {
        return moreData;
    }

    public void setMoreData(boolean moreData) {
        this.moreData = moreData;
    }

    /**
     * Asks before leaving the app; errMessage is an error-manager code whose text becomes the
     * question. Confirming opens the URI with ACTION_VIEW, sets the activity's exit flag and
     * dismisses this dialog, while cancelling closes only the question.
     */
    private void showLeavingAppDialog(final String uri, final int errMessage) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                context);
        alertDialog.setMessage(getErrorManager().getErrorMessage(errMessage));
        alertDialog.setPositiveButton(
                context.getResources().getString(R.string.cashBackGoApprove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        ((TabsViewPagerFragmentActivity) context).setIsNeedToExitApp(true);
                        dismiss();
                    }
                });

        alertDialog.setNegativeButton(
                context.getResources().getString(R.string.cashBackCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }


    /**
     * Sets the discount text's top margin to 6 and its right margin by screen bucket and text
     * length. Texts longer than two characters get 13 in every bucket; shorter ones get 16 on
     * XLARGE and larger screens and 18 otherwise. For example, "10%" has length 3 and gets 13,
     * while "5%" on a MEDIUM screen gets 18. All values are converted by
     * ResolutionUtils.getPixels.
     */
    protected void updateDiscountLoaction(String discount, FontableTextView discountTextView) {
        boolean bothIsTwoDigits = false;
        if (!TextUtils.isEmpty(discount) && discount.length()>2) {
            bothIsTwoDigits = true;
        }

        RelativeLayout.LayoutParams disLp = (RelativeLayout.LayoutParams)discountTextView.getLayoutParams();
        int topMargin = ResolutionUtils.getPixels(6.0f, context.getResources());
        double distance;


        // The larger-than-XLARGE check comes first, then XLARGE and MEDIUM; the final branch
        // covers every other bucket.
        if (ResolutionUtils.isMetricsBiggerThenXLARGE(context.getResources())){
            distance = 16;
            if(bothIsTwoDigits){
                distance = 13;
            }
        }else if (ResolutionUtils.isMetricsXLARGE(context.getResources())){
            distance = 16;
            if(bothIsTwoDigits){
                distance = 13;
            }
        }else if (ResolutionUtils.isMetricsMEDIUM(context.getResources())){
            distance = 18;
            if(bothIsTwoDigits){
                distance = 13;
            }
        }else{
            distance = 18;
            if(bothIsTwoDigits){
                distance = 13;
            }
        }

        disLp.setMargins(0, topMargin, ResolutionUtils.getPixels(distance, context.getResources()),0);

    }

    /**
     * Builds a send intent whose subject is the stored prefix and whose body is the deal name, a
     * space and the deal link. It attaches the deal image when that image could be saved. It
     * returns at once unless a share by email has stored both texts.
     */
    public void sendEmail() {
        if (TextUtils.isEmpty(mSubjectPrefixToShare) || TextUtils.isEmpty(mDealNameToShare)) {
            return;
        }

        final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("plain/text");

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mSubjectPrefixToShare);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mDealNameToShare + " " + mCashBackDealUrl);

        // The drawable currently shown in dealImage is drawn onto a new bitmap of its intrinsic
        // size, so the attachment is the image as loaded for the current deal.
        Drawable d = dealImage.getDrawable();
        Bitmap dealBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dealBitmap);
        d.draw(canvas);

        // The deal name becomes the file name; a null file leaves the intent without EXTRA_STREAM.
        File dealImageFile = saveBitmap(dealBitmap, mDealNameToShare);
        if (dealImageFile != null) {
            Uri u = Uri.fromFile(dealImageFile);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, u);
        }

        context.startActivity(sharingIntent);

    }




}
