/*
 * Binds business deal lists to a RecyclerView in one of four modes chosen by the dealTypeView
 * constructor argument: NIS deals, credit deals, foreign-currency deals with multi-selection, and
 * deal statuses with paging. getItemCount and getItemViewType turn the mode and a row position
 * into a view-type code that marks the row as single, first, middle or last, plus a foreign header
 * at row 0 or a status footer at the end. onCreateViewHolder inflates the matching holder, whose
 * constructor sets the card background, and onBindViewHolder routes the holder to a per-family
 * bind method. The mode is set only in the constructors, and item count, view types and the
 * deal-index offset all read it. Foreign selection state lives in a set of deal indexes plus a map
 * of bound checkbox views, shared by the bind method, the header buttons and the public selection
 * accessors. Row taps open detail dialogs whose sign, cancel or dismiss callbacks start wizard
 * activities or ask the refresh listener to reload.
 */
package com.valvinia.commonbankappservices.business.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.business.dealdetails.BusinessCreditDealDetailsDialog;
import com.valvinia.commonbankappservices.business.dealdetails.BusinessDealDetailsDialog;
import com.valvinia.commonbankappservices.business.dealdetails.BusinessForeignDealDetailsDialog;
import com.valvinia.commonbankappservices.business.dealdetails.DealsMutualDataManager;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.canceldeal.CreditDealCancelActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.signdeal.CreditDealSignActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.canceldeal.ForeignDealCancelActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.signdeal.ForeignDealSignActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the deal list by reference: appends and clears change the list passed in, so the caller
 * and the adapter share it until an override replaces it.
 */
public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View tags stored on each foreign checkbox; the click handler reads the tag back to decide
     * whether a tap selects or clears the deal, so every bound checkbox must carry one of these
     * two values.
     */
    public static final int FOREIGN_DEAL_SELECTED_TAG = 0;
    public static final int FOREIGN_DEAL_UNSELECTED_TAG = 1;

    private int mLastPosition = -1;

    /**
     * Maps a deal's numeric status code to the drawable used as the background of its status
     * label; each constant's mType holds a drawable resource ID.
     */
    public enum DealStatusCode {

        WaitForSign(R.drawable.business_deal_status_waiting),
        WaitForAction(R.drawable.business_deal_status_wait),
        Cancel(R.drawable.business_deal_status_reject),
        TransferForAction(R.drawable.business_deal_status_confirm);


        private int mType;

        DealStatusCode(int type) {
            mType = type;
        }

        /**
         * Parses type as a decimal integer, so a string that is not one throws
         * NumberFormatException. Codes 1 to 4 pick the four constants in declaration order, and
         * every other number falls to the Cancel drawable, so "3" and "7" both give
         * business_deal_status_reject.
         */
        public static int getBackgroundIdByType(String type) {

            int actionType = Integer.valueOf(type);
            int drawableId;

            switch (actionType) {

                case 1:
                    drawableId = DealStatusCode.WaitForSign.mType;
                    break;
                case 2:
                    drawableId = DealStatusCode.WaitForAction.mType;
                    break;
                case 3:
                    drawableId = DealStatusCode.Cancel.mType;
                    break;
                case 4:
                    drawableId = DealStatusCode.TransferForAction.mType;
                    break;

                default:
                    /**
                     * unknown status
                     */

                    drawableId = DealStatusCode.Cancel.mType;

            }

            return drawableId;
        }
    }

    /**
     * Indexes of the selected foreign deals, counted from 0 in mDealsList rather than by
     * RecyclerView position: the deal at row 3 is index 2 because row 0 is the header. Being a
     * set, a repeated add keeps one entry.
     */
    private HashSet<Integer> mSelectedCurrencyDeals = new HashSet<Integer>();

    private Context mContext;
    private ArrayList<DealsDataItem> mDealsList;

    /**
     * View-type codes grouped by tens per family (1x NIS, 2x credit, 3x status, 4x foreign), with
     * the unit digit marking middle, first, single and last rows. getItemViewType produces them
     * and onCreateViewHolder switches on them, so a new code needs a branch in both.
     */
    public static final int TYPE_STATUS_ONE_DEAL = 32;
    public static final int TYPE_STATUS_FIRST_DEAL = 31;
    public static final int TYPE_STATUS_DEAL = 30;
    public static final int TYPE_STATUS_LAST_DEAL = 33;

    public static final int TYPE_NIS_ONE_DEAL = 12;
    public static final int TYPE_NIS_FIRST_DEAL = 11;
    public static final int TYPE_NIS_DEAL = 10;
    public static final int TYPE_NIS_LAST_DEAL = 13;

    public static final int TYPE_CREDIT_ONE_DEAL = 22;
    public static final int TYPE_CREDIT_FIRST_DEAL = 21;
    public static final int TYPE_CREDIT_DEAL = 20;
    public static final int TYPE_CREDIT_LAST_DEAL = 23;

    public static final int TYPE_FOREIGN_ONE_DEAL = 42;
    public static final int TYPE_FOREIGN_FIRST_DEAL = 41;
    public static final int TYPE_FOREIGN_DEAL = 40;
    public static final int TYPE_FOREIGN_LAST_DEAL = 43;
    public static final int TYPE_FOREIGN_DEAL_MULTIPLE_CHOICE = 44;

    public static final int TYPE_STATUS_DEAL_LOAD_MORE = 50;

    /**
     * Mode of the whole list, one of the family middle-row codes. Any other value is returned
     * unchanged by getItemViewType and must itself be a code onCreateViewHolder knows, or that
     * method throws.
     */
    private int mDealTypeView;

    /**
     * Card backgrounds picked by row place: the first row takes the top edge, middle rows only
     * side shadows, the last row the bottom edge, and a lone row the rounded-corner box.
     */
    private static final int TOP_BACKGROUND_RESOURCE = R.drawable.white_box_side_shadow_with_top;
    private static final int CENTER_BACKGROUND_RESOURCE = R.drawable.white_box_side_shadows;
    private static final int SINGLE_BACKGROUND_RESOURCE = R.drawable.white_box_round_corners;
    private static final int BOTTOM_BACKGROUND_RESOURCE = R.drawable.white_box_side_shadows_with_bottom;

    /**
     * Called to reload the list when a status or credit dialog is dismissed, and to fetch the next
     * page when the status footer binds. Status-mode adapters need it set, because their dialog
     * callbacks call it without a null check.
     */
    private OnRefreshDeals mRefreshDealsListener;

    /**
     * Date range handed unchanged to the foreign sign and cancel activities; only the foreign
     * constructor sets them, so other adapters pass null.
     */
    private String mFromDate;
    private String mToDate;
    /**
     * Whether another page exists: it shows the status footer and makes its binding request the
     * next page. Set by the constructor with isLoadNext and by every updateStatusDataSet call.
     */
    private boolean mLoadNext;

    /**
     * Told whether any foreign deal is selected, after each checkbox tap, each foreign row bind
     * and each header button tap.
     */
    private OnMultipleSelect mOnMultipleListener;

    /**
     * Checkbox views of bound foreign rows keyed by deal index, in insertion order.
     * bindForeignDealView adds the entries so that the header buttons and
     * clearForeignSelectedDeals can repaint visible checkboxes without rebinding.
     */
    private LinkedHashMap<Integer, ImageView> viewsToAnimate = new LinkedHashMap<>();

    private boolean isForeignMultipleChoiceEnable = false;

    /**
     * Callbacks from the sign and cancel buttons of a details dialog; the foreign and credit
     * binders implement them to start the matching wizard activity.
     */
    public interface OnSignCancelListener {
        void onSignClicked();

        void onCancelClicked();
    }


    public interface OnMultipleSelect {

        void onMultipleEnable();

        void onMultipleDisable();
    }

    /**
     * Reload requests: refreshDealsListener after a details dialog is dismissed,
     * loadNextPageListener each time the status footer is bound while mLoadNext is true.
     */
    public interface OnRefreshDeals {
        void refreshDealsListener();

        void loadNextPageListener();
    }


    /**
     * Plain constructor for NIS and credit lists; it leaves every listener null, which those modes
     * only touch through null checks.
     */
    public DealsAdapter(Context context, ArrayList<DealsDataItem> dealsList, int dealTypeView) {

        this.mContext = context;
        this.mDealsList = dealsList;
        this.mDealTypeView = dealTypeView;
    }

    /**
     * For foreign deals
     */
    public DealsAdapter(Context context, ArrayList<DealsDataItem> dealsList, int dealTypeView, OnMultipleSelect onMultipleListener, String fromDate, String toDate) {

        this.mContext = context;
        this.mDealsList = dealsList;
        this.mDealTypeView = dealTypeView;
        // The selection listener and the date range are read only by the foreign mode's bind and
        // header code.
        this.mOnMultipleListener = onMultipleListener;
        this.mFromDate = fromDate;
        this.mToDate = toDate;
    }

    /**
     * Status-mode constructor without paging: mLoadNext stays false, so the footer row exists but
     * stays hidden until updateStatusDataSet turns paging on.
     */
    public DealsAdapter(Context context, ArrayList<DealsDataItem> dealsList, int dealTypeView, OnRefreshDeals refreshDealsListener) {

        this.mContext = context;
        this.mDealsList = dealsList;
        this.mDealTypeView = dealTypeView;
        this.mRefreshDealsListener = refreshDealsListener;
    }

    /**
     * Status-mode constructor that also sets whether binding the footer should start loading the
     * next page.
     */
    public DealsAdapter(Context context, ArrayList<DealsDataItem> dealsList, int dealTypeView, OnRefreshDeals refreshDealsListener, boolean isLoadNext) {

        this.mContext = context;
        this.mDealsList = dealsList;
        this.mDealTypeView = dealTypeView;
        this.mRefreshDealsListener = refreshDealsListener;
        this.mLoadNext = isLoadNext;
    }


    /**
     * Status mode adds a trailing footer row and foreign mode a leading header row, so with 4
     * deals both report 5, while NIS and credit lists report the deal count. An empty status list
     * still has its footer, and an empty foreign list its header.
     */
    @Override
    public int getItemCount() {

        if (mDealTypeView == TYPE_STATUS_DEAL) {
            return mDealsList.size() + 1;
        } else if (mDealTypeView == TYPE_FOREIGN_DEAL) {
            return mDealsList.size() + 1;
        }
        return mDealsList.size();
    }


    /**
     * Routes by holder class. Each First, Last and One holder also passes the test for its
     * family's base class, and every branch of a family calls the same bind method, so the order
     * of the tests does not change which binder runs.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NisDealHolder) {
            bindNisDealView((NisDealHolder) holder, position);
        } else if (holder instanceof NisLastDealHolder) {
            bindNisDealView((NisLastDealHolder) holder, position);
        } else if (holder instanceof NisOneDealHolder) {
            bindNisDealView((NisOneDealHolder) holder, position);
        } else if (holder instanceof NisFirstDealHolder) {
            bindNisDealView((NisFirstDealHolder) holder, position);
        } else if (holder instanceof CreditDealHolder) {
            bindCreditDealView((CreditDealHolder) holder, position);
        } else if (holder instanceof CreditLastDealHolder) {
            bindCreditDealView((CreditLastDealHolder) holder, position);
        } else if (holder instanceof CreditFirstDealHolder) {
            bindCreditDealView((CreditFirstDealHolder) holder, position);
        } else if (holder instanceof CreditOneDealHolder) {
            bindCreditDealView((CreditOneDealHolder) holder, position);
        } else if (holder instanceof StatusDealHolder) {
            bindStatusDealView((StatusDealHolder) holder, position);
        } else if (holder instanceof StatusOneDealHolder) {
            bindStatusDealView((StatusOneDealHolder) holder, position);
        } else if (holder instanceof StatusFirstDealHolder) {
            bindStatusDealView((StatusFirstDealHolder) holder, position);
        } else if (holder instanceof StatusLastDealHolder) {
            bindStatusDealView((StatusLastDealHolder) holder, position);
        } else if (holder instanceof StatusDealLoadMoreHolder) {

            final StatusDealLoadMoreHolder statusDealLoadMoreHolder = (StatusDealLoadMoreHolder) holder;

            // Binding the footer is the paging trigger: each bind while mLoadNext is set asks the
            // listener for the next page, including binds caused by notifyDataSetChanged, and with
            // mLoadNext false the footer collapses.
            if (mLoadNext) {

                statusDealLoadMoreHolder.mDealRootView.setVisibility(View.VISIBLE);

                if (mRefreshDealsListener != null)
                    mRefreshDealsListener.loadNextPageListener();

            } else
                statusDealLoadMoreHolder.mDealRootView.setVisibility(View.GONE);

        } else if (holder instanceof ForeignDealHolder) {
            bindForeignDealView((ForeignDealHolder) holder, position);
        } else if (holder instanceof ForeignFirstDealHolder) {
            bindForeignDealView((ForeignFirstDealHolder) holder, position);
        } else if (holder instanceof ForeignOneDealHolder) {
            bindForeignDealView((ForeignOneDealHolder) holder, position);
        } else if (holder instanceof ForeignLastDealHolder) {
            bindForeignDealView((ForeignLastDealHolder) holder, position);
        } else if (holder instanceof ForeignDealMultipleChoiceHolder) {
            // The header has no deal data; binding it only shows the select-all button and
            // attaches the two listeners, which act on all deals at once.
            final ForeignDealMultipleChoiceHolder foreignDealMultipleChoiceHolder = (ForeignDealMultipleChoiceHolder) holder;

            foreignDealMultipleChoiceHolder.mChooseAllButton.setVisibility(View.VISIBLE);

            foreignDealMultipleChoiceHolder.mChooseAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Repaints only checkboxes that have already been bound; rows bound later take
                    // their state from the set when they bind.
                    for (Map.Entry<Integer, ImageView> entry : viewsToAnimate.entrySet()) {
                        ImageView child = entry.getValue();
                        int dealPosition = entry.getKey();
                        child.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_selected));
                        child.setTag(FOREIGN_DEAL_SELECTED_TAG);

                        /**
                         * 0 represents selected, 1 represents unselected.
                         */
                        if (!mSelectedCurrencyDeals.contains(dealPosition)) {
                            mSelectedCurrencyDeals.add(dealPosition);
                        }
                    }

                    /**
                     * Deals that were not bound yet have no view, select them by index as well.
                     */

                    if (viewsToAnimate.size() < getItemCount() - 1) {
                        // In foreign mode getItemCount() - 1 is the deal count, so with 6 deals
                        // and 4 bound checkboxes, indexes 0 to 5 all end up in the set.
                        for (int item = 0; item < getItemCount() - 1; item++) {
                            if (!mSelectedCurrencyDeals.contains(item)) {
                                mSelectedCurrencyDeals.add(item);
                            }
                        }
                    }

                    isForeignMultipleChoiceEnable = true;

                    // The enable call does not depend on the set's size, so it is sent even when
                    // the list holds no deals.
                    if (mOnMultipleListener != null)
                        mOnMultipleListener.onMultipleEnable();


                }
            });

            // Clear all: unmarks bound checkboxes and empties the set, so rows bound later show
            // unselected, then reports the empty selection.
            foreignDealMultipleChoiceHolder.mCancelMultipleChooseOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (Map.Entry<Integer, ImageView> entry : viewsToAnimate.entrySet()) {
                        ImageView child = entry.getValue();
                        child.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_disable));
                        child.setTag(FOREIGN_DEAL_UNSELECTED_TAG);
                    }

                    mSelectedCurrencyDeals.clear();
                    isForeignMultipleChoiceEnable = true;

                    if (mOnMultipleListener != null)
                        mOnMultipleListener.onMultipleDisable();
                }
            });
        }
    }

    /**
     * Each family inflates one layout and differs only in holder class and row height: first and
     * last rows take the deals_items_general_height_last_first dimension, middle and single rows
     * the general one, and the foreign header keeps the height from its layout. The dimensions are
     * read as float pixels and truncated to int.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        int dealItemsSize = (int) mContext.getResources().getDimension(R.dimen.deals_items_general_height);
        int dealItemsSizeLastFirst = (int) mContext.getResources().getDimension(R.dimen.deals_items_general_height_last_first);

        if (viewType == TYPE_NIS_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_nis_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new NisDealHolder(itemView);
        } else if (viewType == TYPE_NIS_LAST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_nis_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new NisLastDealHolder(itemView);
        } else if (viewType == TYPE_NIS_FIRST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_nis_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new NisFirstDealHolder(itemView);
        } else if (viewType == TYPE_NIS_ONE_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_nis_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new NisOneDealHolder(itemView);
        } else if (viewType == TYPE_CREDIT_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_credit_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new CreditDealHolder(itemView);
        } else if (viewType == TYPE_CREDIT_FIRST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_credit_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new CreditFirstDealHolder(itemView);
        } else if (viewType == TYPE_CREDIT_LAST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_credit_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new CreditLastDealHolder(itemView);
        } else if (viewType == TYPE_CREDIT_ONE_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_credit_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new CreditOneDealHolder(itemView);
        } else if (viewType == TYPE_STATUS_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_status_child_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new StatusDealHolder(itemView);
        } else if (viewType == TYPE_STATUS_FIRST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_status_child_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new StatusFirstDealHolder(itemView);
        } else if (viewType == TYPE_STATUS_LAST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_status_child_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new StatusLastDealHolder(itemView);
        } else if (viewType == TYPE_STATUS_ONE_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_status_child_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new StatusOneDealHolder(itemView);
        } else if (viewType == TYPE_STATUS_DEAL_LOAD_MORE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_status_child_load_more_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new StatusDealLoadMoreHolder(itemView);
        } else if (viewType == TYPE_FOREIGN_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_foreign_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new ForeignDealHolder(itemView);
        } else if (viewType == TYPE_FOREIGN_FIRST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_foreign_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new ForeignFirstDealHolder(itemView);
        } else if (viewType == TYPE_FOREIGN_LAST_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_foreign_view, parent, false);

            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSizeLastFirst));
            viewHolder = new ForeignLastDealHolder(itemView);
        } else if (viewType == TYPE_FOREIGN_ONE_DEAL) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_foreign_view, parent, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dealItemsSize));
            viewHolder = new ForeignOneDealHolder(itemView);
        } else if (viewType == TYPE_FOREIGN_DEAL_MULTIPLE_CHOICE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.deals_for_signature_child_foreign_multiple_choice_view, parent, false);
            viewHolder = new ForeignDealMultipleChoiceHolder(itemView);
        } else {
            // Reached only for a code with no branch above; getItemViewType can return one when
            // the adapter was built with an unknown dealTypeView, because it passes such a mode
            // through unchanged.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " make sure your using types correctly");
        }

        return viewHolder;
    }

    /**
     * Derives the row's place from position and getItemCount. Status with 2 deals (count 3) gives
     * FIRST, LAST, LOAD_MORE; with 1 deal ONE then LOAD_MORE. Foreign with 3 deals (count 4) gives
     * header, FIRST, middle, LAST; with 1 deal header then ONE. NIS and credit with 3 deals give
     * FIRST, middle, LAST; with 1 deal ONE.
     */
    @Override
    public int getItemViewType(int position) {


        // Also the result for status middle rows, which match none of the tests below.
        int viewTypeIndicator = TYPE_STATUS_DEAL;

        if (mDealTypeView == TYPE_STATUS_DEAL) {

            // The footer test must come first: with no deals the count is 1, so row 0 is the
            // footer and not a first deal.
            if (isLastPosition(position))
                viewTypeIndicator = TYPE_STATUS_DEAL_LOAD_MORE;
            else if (position == 0) {
                viewTypeIndicator = isOneView() ? TYPE_STATUS_ONE_DEAL : TYPE_STATUS_FIRST_DEAL;
            } else if (isLastDealViewPosition(position)) {
                viewTypeIndicator = TYPE_STATUS_LAST_DEAL;
            }
        } else if (mDealTypeView == TYPE_FOREIGN_DEAL) {

            if (position == 0) {
                viewTypeIndicator = TYPE_FOREIGN_DEAL_MULTIPLE_CHOICE;
            } else if (position == 1) {
                // A count of 2 means the header plus one deal, so that deal is the only one.
                viewTypeIndicator = getItemCount() == 2 ? TYPE_FOREIGN_ONE_DEAL : TYPE_FOREIGN_FIRST_DEAL;
            } else if (position + 1 == getItemCount()) {
                viewTypeIndicator = TYPE_FOREIGN_LAST_DEAL;
            } else {
                viewTypeIndicator = TYPE_FOREIGN_DEAL;
            }
        } else if (mDealTypeView == TYPE_NIS_DEAL) {

            if (position == 0) {
                viewTypeIndicator = getItemCount() == 1 ? TYPE_NIS_ONE_DEAL : TYPE_NIS_FIRST_DEAL;
            } else if (position + 1 == getItemCount()) {
                viewTypeIndicator = TYPE_NIS_LAST_DEAL;
            } else {
                viewTypeIndicator = TYPE_NIS_DEAL;
            }
        } else if (mDealTypeView == TYPE_CREDIT_DEAL) {
            if (position == 0) {
                viewTypeIndicator = getItemCount() == 1 ? TYPE_CREDIT_ONE_DEAL : TYPE_CREDIT_FIRST_DEAL;
            } else if (position + 1 == getItemCount()) {
                viewTypeIndicator = TYPE_CREDIT_LAST_DEAL;
            } else {
                viewTypeIndicator = TYPE_CREDIT_DEAL;
            }
        } else {
            // An unknown mode becomes the view type of every row.
            viewTypeIndicator = mDealTypeView;
        }

        return viewTypeIndicator;
    }

    /**
     * Base holder for NIS rows: looks up the row's views once and gives the row the middle
     * background. Subclasses then change the background and separator visibility, so a holder's
     * class fixes its look for its whole life and bindNisDealView never touches them.
     */
    private class NisDealHolder extends RecyclerView.ViewHolder {

        protected FontableTextView mDealTypeText;
        protected CurrencyTextView mDealAmount;
        protected FontableTextView mDealDate;
        protected FontableTextView mDealBeneficier;
        protected ImageView mDealQuantityTag;
        protected RelativeLayout mDealRootView;
        protected RelativeLayout rlContainer;
        protected ImageView mDealSeparator;
        protected FontableTextView mAccountNumber;
        protected LinearLayout ll_acountNum;

        public NisDealHolder(View itemView) {
            super(itemView);

            mDealTypeText = (FontableTextView) itemView.findViewById(R.id.dealAmountTitle);
            mDealAmount = (CurrencyTextView) itemView.findViewById(R.id.dealAmount);
            mDealDate = (FontableTextView) itemView.findViewById(R.id.dealsActionDate);
            mDealBeneficier = (FontableTextView) itemView.findViewById(R.id.dealsBeneficiarName);
            mDealQuantityTag = (ImageView) itemView.findViewById(R.id.dealQuantityTag);
            mDealRootView = (RelativeLayout) itemView.findViewById(R.id.deal_root_view);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            mDealSeparator = (ImageView) itemView.findViewById(R.id.deal_separator);
            mAccountNumber = (FontableTextView) itemView.findViewById(R.id.deal_account_number_text);
            ll_acountNum = (LinearLayout) itemView.findViewById(R.id.deal_account_number);

            mDealRootView.setBackgroundResource(CENTER_BACKGROUND_RESOURCE);
        }
    }

    private class NisFirstDealHolder extends NisDealHolder {


        public NisFirstDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for first view in list

            mDealSeparator.setVisibility(View.VISIBLE);

            mDealRootView.setBackgroundResource(TOP_BACKGROUND_RESOURCE);
        }
    }

    private class NisOneDealHolder extends NisDealHolder {


        public NisOneDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for a single view in list

            mDealSeparator.setVisibility(View.INVISIBLE);

            mDealRootView.setBackgroundResource(SINGLE_BACKGROUND_RESOURCE);
        }
    }

    private class NisLastDealHolder extends NisDealHolder {


        public NisLastDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for last view in list

            mDealSeparator.setVisibility(View.INVISIBLE);

            mDealRootView.setBackgroundResource(BOTTOM_BACKGROUND_RESOURCE);
        }
    }


    /**
     * Foreign rows draw their background on mDealContainer, while mDealRootView takes the tap that
     * opens the details dialog and mDealCheckBoxButton the selection tap.
     */
    private class ForeignDealHolder extends RecyclerView.ViewHolder {

        protected FontableTextView mDealTypeText;
        protected CurrencyTextView mDealAmount;
        protected FontableTextView mDealDate;
        protected FontableTextView mDealBeneficier;
        protected ImageView mDealCheckBoxButton;
        protected RelativeLayout mDealRootView;
        protected ImageView mDealSeparator;
        protected RelativeLayout mDealContainer;
        protected RelativeLayout rlContainer;
        protected FontableTextView mAccountNumber;
        protected LinearLayout ll_acountNum;


        public ForeignDealHolder(View itemView) {
            super(itemView);

            mDealTypeText = (FontableTextView) itemView.findViewById(R.id.dealAmountTitle);
            mDealAmount = (CurrencyTextView) itemView.findViewById(R.id.dealAmount);
            mDealDate = (FontableTextView) itemView.findViewById(R.id.dealsActionDate);
            mDealBeneficier = (FontableTextView) itemView.findViewById(R.id.dealsBeneficiarName);
            mDealCheckBoxButton = (ImageView) itemView.findViewById(R.id.deal_checkbox_button);
            mDealRootView = (RelativeLayout) itemView.findViewById(R.id.deal_root_view);
            mDealSeparator = (ImageView) itemView.findViewById(R.id.deal_separator);
            mDealContainer = (RelativeLayout) itemView.findViewById(R.id.deal_container);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            mAccountNumber = (FontableTextView) itemView.findViewById(R.id.deal_account_number_text);
            ll_acountNum = (LinearLayout) itemView.findViewById(R.id.deal_account_number);

            mDealContainer.setBackgroundResource(CENTER_BACKGROUND_RESOURCE);
        }
    }

    /**
     * The first deal row keeps the middle background because the header row above it carries the
     * top edge.
     */
    private class ForeignFirstDealHolder extends ForeignDealHolder {

        public ForeignFirstDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for first view in list

            mDealSeparator.setVisibility(View.VISIBLE);

            mDealContainer.setBackgroundResource(CENTER_BACKGROUND_RESOURCE);
        }
    }

    /**
     * A lone foreign deal is also the last row under the header, so it takes the bottom edge
     * rather than the rounded single box.
     */
    private class ForeignOneDealHolder extends ForeignDealHolder {

        public ForeignOneDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for a single view in list

            mDealSeparator.setVisibility(View.INVISIBLE);

            mDealContainer.setBackgroundResource(BOTTOM_BACKGROUND_RESOURCE);
        }
    }

    private class ForeignLastDealHolder extends ForeignDealHolder {

        public ForeignLastDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for last view in list

            mDealSeparator.setVisibility(View.INVISIBLE);

            mDealContainer.setBackgroundResource(BOTTOM_BACKGROUND_RESOURCE);
        }
    }

    /**
     * Header row at position 0 of a foreign list, holding the select-all and clear-selection
     * buttons; its container takes the top background above the deal rows.
     */
    private class ForeignDealMultipleChoiceHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlContainer;
        FontableTextView mCancelMultipleChooseOption;
        FontableTextView mChooseAllButton;

        public ForeignDealMultipleChoiceHolder(View itemView) {
            super(itemView);

            mCancelMultipleChooseOption = (FontableTextView) itemView.findViewById(R.id.cancel_choose_many_function);
            mChooseAllButton = (FontableTextView) itemView.findViewById(R.id.choose_all);

            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);

            rlContainer.setBackgroundResource(TOP_BACKGROUND_RESOURCE);
        }
    }

    /**
     * Credit holders get their background from the subclass constructor and again from
     * bindCreditDealView for first and last positions.
     */
    private class CreditDealHolder extends RecyclerView.ViewHolder {

        protected CurrencyTextView mDealAmount;
        protected FontableTextView mDealPeriod;
        protected FontableTextView mDealDate;
        protected RelativeLayout mDealRootView;
        protected RelativeLayout rlContainer;
        protected ImageView mDealSeparator;
        protected LinearLayout ll_acountNum;
        protected FontableTextView mAccountNumber;

        public CreditDealHolder(View itemView) {
            super(itemView);
            mDealAmount = (CurrencyTextView) itemView.findViewById(R.id.dealAmount);
            mDealPeriod = (FontableTextView) itemView.findViewById(R.id.dealsPeriod);
            mDealDate = (FontableTextView) itemView.findViewById(R.id.dealsLastDate);
            mDealRootView = (RelativeLayout) itemView.findViewById(R.id.deal_root_view);
            mDealSeparator = (ImageView) itemView.findViewById(R.id.deal_separator);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            ll_acountNum = (LinearLayout) itemView.findViewById(R.id.deal_account_number);
            mAccountNumber = (FontableTextView) itemView.findViewById(R.id.deal_account_number_text);
            mDealRootView.setBackgroundResource(CENTER_BACKGROUND_RESOURCE);
        }
    }

    private class CreditFirstDealHolder extends CreditDealHolder {

        public CreditFirstDealHolder(View itemView) {
            super(itemView);

            mDealSeparator.setVisibility(View.VISIBLE);

            // set the appropriate background for first view in list
            mDealRootView.setBackgroundResource(TOP_BACKGROUND_RESOURCE);
        }
    }

    private class CreditLastDealHolder extends CreditDealHolder {

        public CreditLastDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for last view in list

            mDealSeparator.setVisibility(View.INVISIBLE);

            mDealRootView.setBackgroundResource(BOTTOM_BACKGROUND_RESOURCE);
        }
    }

    private class CreditOneDealHolder extends CreditDealHolder {

        public CreditOneDealHolder(View itemView) {
            super(itemView);

            mDealSeparator.setVisibility(View.INVISIBLE);

            // set the appropriate background for a single view in list
            mDealRootView.setBackgroundResource(SINGLE_BACKGROUND_RESOURCE);
        }
    }

    /**
     * Status rows add a status label whose text and background come from the deal's status code at
     * bind time; the label's font is set once here.
     */
    private class StatusDealHolder extends RecyclerView.ViewHolder {

        FontableTextView mDealTypeText;
        CurrencyTextView mDealAmount;
        FontableTextView mDealDate;
        AutoResizeTextView mDealStatus;
        ImageView mDealQuantityTag;
        RelativeLayout mDealRootView;
        RelativeLayout rlContainer;
        ImageView mDealSeparator;

        public StatusDealHolder(View itemView) {
            super(itemView);
            mDealTypeText = (FontableTextView) itemView.findViewById(R.id.dealAmountTitle);
            mDealAmount = (CurrencyTextView) itemView.findViewById(R.id.dealAmount);
            mDealDate = (FontableTextView) itemView.findViewById(R.id.dealsActionDate);
            mDealStatus = (AutoResizeTextView) itemView.findViewById(R.id.deal_status);
            mDealStatus.setFont("ARIAL.TTF");
            mDealQuantityTag = (ImageView) itemView.findViewById(R.id.dealQuantityTag);
            mDealRootView = (RelativeLayout) itemView.findViewById(R.id.deal_root_view);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            mDealSeparator = (ImageView) itemView.findViewById(R.id.deal_separator);

            mDealRootView.setBackgroundResource(CENTER_BACKGROUND_RESOURCE);
        }
    }

    private class StatusFirstDealHolder extends StatusDealHolder {

        public StatusFirstDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for first view in list
            mDealSeparator.setVisibility(View.VISIBLE);

            mDealRootView.setBackgroundResource(TOP_BACKGROUND_RESOURCE);
        }
    }

    private class StatusOneDealHolder extends StatusDealHolder {


        public StatusOneDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for a single view in list

            mDealSeparator.setVisibility(View.INVISIBLE);

            mDealRootView.setBackgroundResource(SINGLE_BACKGROUND_RESOURCE);
        }
    }

    private class StatusLastDealHolder extends StatusDealHolder {


        public StatusLastDealHolder(View itemView) {
            super(itemView);
            // set the appropriate background for last view in list

            mDealSeparator.setVisibility(View.INVISIBLE);

            mDealRootView.setBackgroundResource(BOTTOM_BACKGROUND_RESOURCE);
        }
    }

    /**
     * Footer holder of a status list; the adapter changes only its root view's visibility.
     */
    private class StatusDealLoadMoreHolder extends RecyclerView.ViewHolder {

        RelativeLayout mDealRootView;

        ProgressBar mLoadMoreProgressBar;

        public StatusDealLoadMoreHolder(View itemView) {
            super(itemView);
            mDealRootView = (RelativeLayout) itemView.findViewById(R.id.deal_root_view);
            mLoadMoreProgressBar = (ProgressBar) itemView.findViewById(R.id.load_progress);
        }
    }

    /**
     * Replaces or appends status deals and records whether another page exists, then redraws
     * everything, since the footer's visibility and the last-row types may both change. With
     * override the current list is cleared before the reference switches to dealsList, so passing
     * the adapter's own list would leave it empty, and afterwards the adapter keeps and changes
     * the caller's list.
     */
    public void updateStatusDataSet(ArrayList<DealsDataItem> dealsList, boolean override, boolean loadNext) {

        mLoadNext = loadNext;

        if (override) {
            mDealsList.clear();

            mDealsList = dealsList;

            notifyDataSetChanged();

        } else {
            mDealsList.addAll(dealsList);

            notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list without touching foreign selections or mLoadNext; afterwards a
     * status list shows only its footer and a foreign list only its header.
     */
    public void clearData() {
        mDealsList.clear();

        notifyDataSetChanged();
    }

    /**
     * When appending, the new range is announced, and the row that was last is redrawn. For
     * example, 5 existing items plus 3 new ones give notifyItemRangeInserted(5, 3), or (6, 3) in a
     * foreign list, whose header is row 0. With override, the passed list replaces the current
     * one as in updateStatusDataSet.
     */
    public void updateSignDealDataSet(ArrayList<DealsDataItem> dealsList, boolean override) {

        if (override) {
            mDealsList.clear();

            mDealsList = dealsList;

            notifyDataSetChanged();

        } else {
            // A foreign list's rows start after its header row.
            int startPosition = mDealTypeView == TYPE_FOREIGN_DEAL ? mDealsList.size() + 1 : mDealsList.size();

            mDealsList.addAll(dealsList);

            notifyItemRangeInserted(startPosition, dealsList.size());
            // The row that was last is a middle row now.
            if (startPosition > 0) {
                // Rebinding that row makes RecyclerView ask getItemViewType again, so a LAST or
                // ONE row becomes a middle or FIRST row with the matching holder; in a foreign
                // list that was empty this row is the header.
                notifyItemChanged(startPosition - 1);
            }
        }
    }


    /**
     * Returns the indexes of the selected deals, counted from 0, sorted and comma separated.
     */
    public String getSelectedForeignDeals() {

        Integer[] set2Array = mSelectedCurrencyDeals.toArray(new Integer[mSelectedCurrencyDeals.size()]);

        Arrays.sort(set2Array);

        // For the set {4, 0, 2} the sorted array prints as "[0, 2, 4]", and stripping brackets and
        // spaces yields "0,2,4".
        return Arrays.toString(set2Array).replace("[", "").replace("]", "").replace(" ", "");
    }

    /**
     * Empties the selection and repaints bound checkboxes as unselected, but unlike the header's
     * clear button it does not notify mOnMultipleListener.
     */
    public void clearForeignSelectedDeals() {

        mSelectedCurrencyDeals.clear();

        if (viewsToAnimate != null)
            for (Map.Entry<Integer, ImageView> entry : viewsToAnimate.entrySet()) {
                entry.getValue().setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_disable));
                entry.getValue().setTag(FOREIGN_DEAL_UNSELECTED_TAG);
            }
    }

    /**
     * Status-mode helpers: the last position is the footer and the one before it the last deal, so
     * with 4 deals the count is 5, position 4 is the footer and position 3 the last deal.
     */
    private boolean isLastPosition(int position) {
        return position + 1 == getItemCount();
    }

    private boolean isLastDealViewPosition(int position) {
        return position + 2 == getItemCount();
    }

    /**
     * True only in status mode with exactly one deal above the footer.
     */
    private boolean isOneView() {
        return getItemCount() == 2 && mDealTypeView == TYPE_STATUS_DEAL;
    }

    /**
     * The id is the position, so an id follows the row slot and not the deal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills a foreign row, subtracting 1 from position to skip the header, and rebuilds the
     * checkbox state from mSelectedCurrencyDeals because a recycled holder may still show another
     * deal's state. It also registers the checkbox in viewsToAnimate and wires the checkbox toggle
     * and the details dialog.
     */
    private void bindForeignDealView(final ForeignDealHolder foreignDealHolder, int position) {

        // Both indexes hold the same value; the final one is captured by the click listeners.
        int dealIndex = position - 1;

        final int finalDealReferenceIndex = position - 1;

        final DealsDataItem dealsDataItem = mDealsList.get(finalDealReferenceIndex);

        foreignDealHolder.mDealTypeText.setText(dealsDataItem.mDealItem.getSugIskaText());
        foreignDealHolder.mDealAmount.setText(dealsDataItem.mDealItem.getSchumVeMatbea());
        foreignDealHolder.mDealDate.setText(dealsDataItem.mDealItem.getDate());

        //set the account number of the deal
        foreignDealHolder.mAccountNumber.setText(dealsDataItem.mDealItem.getFileAccount());
        // The account-number line shows only when the session has all accounts enabled, and it is
        // set on every bind so a recycled row never keeps an earlier state.
        if (UserSessionData.getInstance().isAllAccountEnabled())
            foreignDealHolder.ll_acountNum.setVisibility(View.VISIBLE);
        else
            foreignDealHolder.ll_acountNum.setVisibility(View.GONE);


        // A null or empty beneficiary hides the line instead of showing a blank row.
        if (!TextUtils.isEmpty(dealsDataItem.mDealItem.getShemMutav())) {
            foreignDealHolder.mDealBeneficier.setVisibility(View.VISIBLE);
            foreignDealHolder.mDealBeneficier.setText(dealsDataItem.mDealItem.getShemMutav());
        } else {
            foreignDealHolder.mDealBeneficier.setVisibility(View.GONE);
        }

        viewsToAnimate.put(dealIndex, foreignDealHolder.mDealCheckBoxButton);

        if (mSelectedCurrencyDeals.contains(dealIndex)) {
            // Check box with check mark
            foreignDealHolder.mDealCheckBoxButton.setTag(FOREIGN_DEAL_SELECTED_TAG);
            foreignDealHolder.mDealCheckBoxButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_selected));
        } else {
            // Empty check box
            foreignDealHolder.mDealCheckBoxButton.setTag(FOREIGN_DEAL_UNSELECTED_TAG);
            foreignDealHolder.mDealCheckBoxButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_disable));
        }
        // Returns the checkbox to full scale on both axes, whatever scale a recycled view was left
        // at.
        foreignDealHolder.mDealCheckBoxButton.animate().scaleX(1).scaleY(1).start();

        foreignDealHolder.mDealCheckBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag written at bind time decides the action, and a tag of any other value
                // matches neither case and leaves the set unchanged. Tapping deal index 2 while
                // unselected paints the checked image, sets tag 0 and adds 2 to the set.
                int imageTag = (int) v.getTag();
                switch (imageTag) {
                    case FOREIGN_DEAL_SELECTED_TAG:
                        foreignDealHolder.mDealCheckBoxButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_disable));
                        foreignDealHolder.mDealCheckBoxButton.setTag(FOREIGN_DEAL_UNSELECTED_TAG);
                        if (mSelectedCurrencyDeals.contains(finalDealReferenceIndex)) {
                            mSelectedCurrencyDeals.remove(finalDealReferenceIndex);
                        }
                        break;
                    case FOREIGN_DEAL_UNSELECTED_TAG:
                        foreignDealHolder.mDealCheckBoxButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_selected));
                        foreignDealHolder.mDealCheckBoxButton.setTag(FOREIGN_DEAL_SELECTED_TAG);
                        mSelectedCurrencyDeals.add(finalDealReferenceIndex);
                        break;
                }


                // Enable is sent while at least one deal stays selected, disable once the last one
                // is cleared.
                if (!mSelectedCurrencyDeals.isEmpty()) {
                    if (mOnMultipleListener != null)
                        mOnMultipleListener.onMultipleEnable();
                } else {
                    if (mOnMultipleListener != null)
                        mOnMultipleListener.onMultipleDisable();
                }
            }
        });

        // Tapping the row body acts on that one deal: the sign and cancel wizards receive the date
        // range and the single deal index as selectedDeals, for example "2", the same format
        // getSelectedForeignDeals gives for a one-item selection.
        foreignDealHolder.mDealRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusinessForeignDealDetailsDialog
                        .build(mContext, dealsDataItem.mDealItem, false)
                        .setSignDealOnClickListener(new OnSignCancelListener() {

                            @Override
                            public void onSignClicked() {

                                Intent intent = new Intent(mContext, ForeignDealSignActivity.class);
                                intent.putExtra("fromDate", mFromDate);
                                intent.putExtra("toDate", mToDate);
                                intent.putExtra("selectedDeals", String.valueOf(finalDealReferenceIndex));
                                mContext.startActivity(intent);
                            }


                            @Override
                            public void onCancelClicked() {

                                Intent intent = new Intent(mContext, ForeignDealCancelActivity.class);
                                intent.putExtra("fromDate", mFromDate);
                                intent.putExtra("toDate", mToDate);
                                intent.putExtra("selectedDeals", String.valueOf(finalDealReferenceIndex));
                                mContext.startActivity(intent);
                            }
                        })
                        .play();
            }
        });

        // Runs on every bind, so the listener hears the selection state each time a foreign row is
        // bound, not only after taps.
        if (!mSelectedCurrencyDeals.isEmpty()) {
            if (mOnMultipleListener != null)
                mOnMultipleListener.onMultipleEnable();
        } else {
            if (mOnMultipleListener != null)
                mOnMultipleListener.onMultipleDisable();
        }
    }

    /**
     * Status rows start at position 0 because the footer comes last, so position indexes
     * mDealsList directly; the status label's background comes from DealStatusCode for the deal's
     * status code.
     */
    private void bindStatusDealView(StatusDealHolder statusDealHolder, int position) {

        final DealsDataItem dealsDataItem = mDealsList.get(position);

        statusDealHolder.mDealTypeText.setText(dealsDataItem.mDealItem.getSugIska());
        statusDealHolder.mDealAmount.setText(dealsDataItem.mDealItem.getSchumVeMatbea());
        statusDealHolder.mDealDate.setText(dealsDataItem.mDealItem.getDate());
        statusDealHolder.mDealStatus.setText(dealsDataItem.mDealItem.getStatus());
        statusDealHolder.mDealStatus.setBackgroundDrawable(mContext.getResources().getDrawable(DealStatusCode.getBackgroundIdByType(dealsDataItem.mDealItem.getStatusCode())));

        // The quantity tag marks salary and in-group transfer deals, found here from the deal type
        // code, while the NIS binder looks the type up from getSugIska instead.
        if (DealsMutualDataManager.DealType.getDealByType(dealsDataItem.mDealItem.getSugIskaCode()) == DealsMutualDataManager.DealType.SalaryDeal ||
                DealsMutualDataManager.DealType.getDealByType(dealsDataItem.mDealItem.getSugIskaCode()) == DealsMutualDataManager.DealType.TransfersInGroup) {
            statusDealHolder.mDealQuantityTag.setVisibility(View.VISIBLE);
        } else {
            statusDealHolder.mDealQuantityTag.setVisibility(View.INVISIBLE);
        }

        statusDealHolder.mDealRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Chooses the detail dialog by deal type: SahahDeals open the foreign dialog,
                // CreditDeal the credit dialog, and every other type the general one; all open
                // with the flag true and reload the list when dismissed.
                switch (DealsMutualDataManager.DealType.getDealByType(dealsDataItem.mDealItem.getSugIskaCode())) {
                    case SahahDeals:

                        // Only status code "1", the one DealStatusCode maps to WaitForSign, keeps
                        // the dialog's cancel button enabled.
                        BusinessForeignDealDetailsDialog
                                .build(mContext, dealsDataItem.mDealItem, true)
                                .setCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                        mRefreshDealsListener.refreshDealsListener();
                                    }
                                })
                                .cancelButtonDisable(!dealsDataItem.mDealItem.getStatusCode().equals("1"))
                                .play();
                        break;
                    case CreditDeal:

                        BusinessCreditDealDetailsDialog
                                .build(mContext, dealsDataItem.mDealItem, true)
                                .setCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                        mRefreshDealsListener.refreshDealsListener();
                                    }
                                })
                                .cancelButtonDisable(!dealsDataItem.mDealItem.getStatusCode().equals("1"))
                                .play();
                        break;
                    default:

                        BusinessDealDetailsDialog
                                .build(mContext, dealsDataItem.mDealItem, true)
                                .setCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                        mRefreshDealsListener.refreshDealsListener();
                                    }
                                })
                                .cancelButtonDisable(!dealsDataItem.mDealItem.getStatusCode().equals("1"))
                                .play();

                        break;
                }
            }
        });
    }

    /**
     * Fills a NIS row from mDealsList at the row position, since NIS lists have neither header nor
     * footer. Tapping it opens the general details dialog with the flag false and no sign, cancel
     * or dismiss callbacks.
     */
    private void bindNisDealView(NisDealHolder nisDealHolder, int position) {


        final DealsDataItem dealsDataItem = mDealsList.get(position);


        nisDealHolder.mDealTypeText.setText(dealsDataItem.mDealItem.getSugIskaText());
        nisDealHolder.mDealAmount.setText(dealsDataItem.mDealItem.getSchumVeMatbea());
        nisDealHolder.mDealDate.setText(dealsDataItem.mDealItem.getDate());

        //set the account number of the deal
        nisDealHolder.mAccountNumber.setText(dealsDataItem.mDealItem.getFileAccount());
        if (UserSessionData.getInstance().isAllAccountEnabled())
            nisDealHolder.ll_acountNum.setVisibility(View.VISIBLE);
        else
            nisDealHolder.ll_acountNum.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(dealsDataItem.mDealItem.getShemMutav())) {
            nisDealHolder.mDealBeneficier.setVisibility(View.VISIBLE);
            nisDealHolder.mDealBeneficier.setText(dealsDataItem.mDealItem.getShemMutav());
        } else {
            nisDealHolder.mDealBeneficier.setVisibility(View.GONE);

        }

        /**
         * Get the deal type by the deal title.
         */
        if (DealsMutualDataManager.DealType.getDealByType(dealsDataItem.mDealItem.getSugIska()) == DealsMutualDataManager.DealType.SalaryDeal ||
                DealsMutualDataManager.DealType.getDealByType(dealsDataItem.mDealItem.getSugIska()) == DealsMutualDataManager.DealType.TransfersInGroup) {
            nisDealHolder.mDealQuantityTag.setVisibility(View.VISIBLE);
        } else {
            nisDealHolder.mDealQuantityTag.setVisibility(View.INVISIBLE);
        }

        nisDealHolder.mDealRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusinessDealDetailsDialog
                        .build(mContext, dealsDataItem.mDealItem, false)
                        .play();
            }
        });
    }

    /**
     * Credit rows set their edge backgrounds again here from position, on top of the holder
     * constructor's choice. With one deal, row 0 first gets the top background and then, being
     * also the last row, the single one with its separator gone; with 3 deals, row 0 gets the top,
     * row 2 the bottom, and row 1 keeps its holder's middle background.
     */
    private void bindCreditDealView(CreditDealHolder creditDealHolder, final int position) {

        final DealsDataItem dealsDataItem = mDealsList.get(position);

        // set the background for credit holder view
        if (position == 0){
            // first
            creditDealHolder.mDealRootView.setBackgroundResource(TOP_BACKGROUND_RESOURCE);
        }
        if (position == getItemCount() - 1){
            // last
            if (position == 0)
                // one deal in list
                creditDealHolder.mDealRootView.setBackgroundResource(SINGLE_BACKGROUND_RESOURCE);
            else
                creditDealHolder.mDealRootView.setBackgroundResource(BOTTOM_BACKGROUND_RESOURCE);

            // GONE removes the separator's space, while the holder constructors use INVISIBLE,
            // which keeps it.
            creditDealHolder.mDealSeparator.setVisibility(View.GONE);
        }

        creditDealHolder.mAccountNumber.setText(dealsDataItem.mDealItem.getFileAccount());
        if (UserSessionData.getInstance().isAllAccountEnabled())
            creditDealHolder.ll_acountNum.setVisibility(View.VISIBLE);
        else
            creditDealHolder.ll_acountNum.setVisibility(View.GONE);

        creditDealHolder.mDealAmount.setText(dealsDataItem.mDealItem.getSchumVeMatbea());
        creditDealHolder.mDealPeriod.setText(dealsDataItem.mDealItem.getTkufatBeCdsh());
        creditDealHolder.mDealDate.setText(dealsDataItem.mDealItem.getTaarichPkiaatBakasha());


        // The credit dialog opens with the flag false; its sign and cancel buttons hand the whole
        // DealsDataItem to the wizard under the IskaDetailsItem extra, and dismissing it asks for
        // a reload only when a refresh listener was given.
        creditDealHolder.mDealRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusinessCreditDealDetailsDialog
                        .build(mContext, dealsDataItem.mDealItem, false)
                        .setSignDealOnClickListener(new OnSignCancelListener() {

                            @Override
                            public void onSignClicked() {

                                Intent intent = new Intent(mContext, CreditDealSignActivity.class);
                                intent.putExtra("IskaDetailsItem", dealsDataItem);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onCancelClicked() {

                                Intent intent = new Intent(mContext, CreditDealCancelActivity.class);
                                intent.putExtra("IskaDetailsItem", dealsDataItem);
                                mContext.startActivity(intent);
                            }
                        })
                        .setCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                if (mRefreshDealsListener != null)
                                    mRefreshDealsListener.refreshDealsListener();
                            }
                        })

                        .play();
            }
        });
    }
}
