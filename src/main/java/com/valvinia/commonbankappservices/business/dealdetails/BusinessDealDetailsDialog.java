/*
 * Shows a full-screen dialog with a deal's details as a key-value table, and for
 * transfers-in-group and salary deals also a list of expandable payee rows. onCreate resolves the
 * deal type from the deal item, reading a different field when the dialog came from a status list,
 * and the type picks the title and whether the collection section can appear. After the dialog
 * shows, getDealData asks DealsMutualDataManager for the details, and mHandler, on the main
 * looper, hides the progress bar and passes the DealDetailsItem to populateData. The sign and
 * reject buttons start unclickable and are enabled only when populateData receives row data; a tap
 * then opens the sign or reject screen and dismisses the dialog.
 */
package com.valvinia.commonbankappservices.business.dealdetails;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.mobile.bl.entities.business.entities.CollectionDealItem;
import com.valvinia.mobile.bl.entities.business.entities.DealDetailsItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.dealreject.DealRejectActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal.DealSignActivity;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.progressbar.BusinessProgressBar;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.branotec.entities.transaction.IskaDetailsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BusinessDealDetailsDialog extends Dialog {
    private Context mContext;
    private FontableButton mDealSignButton;
    private FontableButton mDealRejectButton;
    private CloseActivityLayout mClose;
    private BusinessProgressBar mDealDetailProgressBar;
    private IskaDetailsItem mDealItem;
    private Handler mHandler;
    /**
     * Resolved once in onCreate; populateData reads it again to decide on the collection section.
     */
    private DealsMutualDataManager.DealType mDealType;
    private LinearLayout mDealCollectionDetailContainer;
    private DynamicTableLayout mTableLayoutContainer;
    /**
     * When true, the reject button is hidden, or the whole button row if the dialog also came from
     * a status item, and populateData gives reject no listener.
     */
    private boolean isCancelDisable=false;
    private LinearLayout  mButtonRootView;
    private ImageView mButtonSeparator;


    /**
     * Set by build on each instance. It picks both where the deal type is
     * read from and which fetch call is made.
     */
    private boolean isFromStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Status items and pending items carry the deal type in different fields; mDealItem must
        // be set, since both branches read from it.
        if (isFromStatus)
            mDealType = DealsMutualDataManager.DealType.getDealByType(mDealItem.getSugIskaCode());
        else
            mDealType = DealsMutualDataManager.DealType.getDealByType(mDealItem.getSugIska());

        setContentView(com.valvinia.commonbankappservices.R.layout.business_deal_details_dialog);
        mClose = (CloseActivityLayout) findViewById(com.valvinia.commonbankappservices.R.id.deal_detail_close_button);
        mDealCollectionDetailContainer = (LinearLayout) findViewById(com.valvinia.commonbankappservices.R.id.deal_collection_detail);
        mTableLayoutContainer = (DynamicTableLayout) findViewById(com.valvinia.commonbankappservices.R.id.table_layout_container);
        mDealDetailProgressBar = (BusinessProgressBar) findViewById(com.valvinia.commonbankappservices.R.id.deal_detail_progress_bar);
        mDealSignButton = (FontableButton) findViewById(com.valvinia.commonbankappservices.R.id.deal_sign_button);
        mDealRejectButton = (FontableButton) findViewById(com.valvinia.commonbankappservices.R.id.deal_cancel_button);
        mButtonSeparator = (ImageView)findViewById(com.valvinia.commonbankappservices.R.id.button_separator);
        mButtonRootView = (LinearLayout)findViewById(com.valvinia.commonbankappservices.R.id.deal_agree_and_decline_buttons);

            // Four cases: both flags hide the button row and separator; only isCancelDisable hides
            // reject and leaves sign unclickable; only isFromStatus hides sign and leaves reject
            // unclickable; neither leaves both visible but unclickable until populateData enables
            // them.
            if (isCancelDisable && isFromStatus){
                mButtonRootView.setVisibility(View.GONE);
                mButtonSeparator.setVisibility(View.GONE);
            }else {
                if (isCancelDisable) {
                    mDealRejectButton.setVisibility(View.GONE);
                } else {
                    mDealRejectButton.setClickable(false);
                }
                if (isFromStatus) {
                    mDealSignButton.setVisibility(View.GONE);
                } else {
                    mDealSignButton.setClickable(false);
                }
            }
        // Only these two types get the collection title; every other type hides the collection
        // container from the start and uses the general title.
        if (mDealType == DealsMutualDataManager.DealType.TransfersInGroup || mDealType == DealsMutualDataManager.DealType.SalaryDeal) {
            mClose.setText(mContext.getResources().getString(com.valvinia.commonbankappservices.R.string.deal_details_collection_dialog_title));
        } else {
            mDealCollectionDetailContainer.setVisibility(View.GONE);
            mClose.setText(mContext.getResources().getString(com.valvinia.commonbankappservices.R.string.deal_details_dialog_title));
        }
        mClose.setSize(24);
        // Cancelling rather than dismissing fires any listener set through setCancelListener.
        mClose.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessDealDetailsDialog.this.cancel();
            }
        });
        // Runs on the main thread so it can update views; msg.obj must be a DealDetailsItem or the
        // cast throws.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mDealDetailProgressBar.setVisibility(View.GONE);
                populateData((DealDetailsItem) msg.obj);
            }
        };
        // The fetch starts on every show, so showing the dialog again requests the details again.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getDealData();
            }
        });
    }

    /**
     * Uses the full-screen style; isFromStatus stays false unless build sets it.
     */
    public BusinessDealDetailsDialog(Context context, IskaDetailsItem dealItem) {
        super(context, R.style.full_screen_dialog);
        mContext = context;
        mDealItem = dealItem;
    }

    public BusinessDealDetailsDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        mContext = context;
    }

    /**
     * Shows the progress bar and picks the status or pending request by isFromStatus. mContext
     * must be a ViewPagerActivity, as it is cast to one for the invocation API, error manager and
     * cache; the reply comes back through mHandler.
     */
    private void getDealData() {
        mDealDetailProgressBar.setVisibility(View.VISIBLE);
        if (isFromStatus) {
            DealsMutualDataManager.getInstance().getNisDealDetailsFromStatus(mContext,
                    ((ViewPagerActivity) mContext).getInvocationApi().getBusinessInvocation(),
                    ((ViewPagerActivity) mContext).getErrorManager(), mDealItem,
                    mHandler, this, ((ViewPagerActivity) mContext).getCache());
        } else {
            DealsMutualDataManager.getInstance().getDealDetails(mContext,
                    ((ViewPagerActivity) mContext).getInvocationApi().getBusinessInvocation(),
                    ((ViewPagerActivity) mContext).getErrorManager(), mDealItem,
                    mHandler, this, ((ViewPagerActivity) mContext).getCache());
        }
    }

    /**
     * When the item has no row data, nothing here runs, so the dialog keeps its onCreate state
     * with the progress bar hidden and the buttons never made clickable.
     */
    private void populateData(DealDetailsItem item) {
        if (item.getRowsData() != null) {
            // The LinkedHashMap keeps the rows in server order; a repeated key overwrites the
            // earlier value but keeps its first position, so keys A, B, A show as A with the
            // second value, then B.
            HashMap<String, String> bla = new LinkedHashMap<>();
            for (int i = 0; i < item.getRowsData().size(); i++) {
                bla.put(item.getRowsData().get(i).mKey, item.getRowsData().get(i).mValue);
            }
            mTableLayoutContainer.setRows(bla, true);

            // The collection section appears only for the two collection types when there is at
            // least one collection row; otherwise it is hidden, even if onCreate had left it
            // visible.
            if (!(mDealType == DealsMutualDataManager.DealType.TransfersInGroup ||
                    mDealType == DealsMutualDataManager.DealType.SalaryDeal) ||
                    item.getCollectionRowsData() == null || item.getCollectionRowsData().size() == 0) {
                mDealCollectionDetailContainer.setVisibility(View.GONE);
            } else {
                mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
                buildCollectionRowDataView(item.getCollectionRowsData());
            }
            // For pending deals the sign label follows the last-signature code: 2 and 1 pick two
            // different literal labels, 0 hides the button, and any other value keeps the layout's
            // text.
            if (!isFromStatus) {
                if (item.getLastSignature() == 2) {
                    mDealSignButton.setText("לחתימה וביצוע");
                } else if (item.getLastSignature() == 1) {
                    mDealSignButton.setText("לחתימה");
                } else if (item.getLastSignature() == 0) {
                    mDealSignButton.setVisibility(View.GONE);
                }
            }

            if (!isFromStatus) {
                mDealSignButton.setClickable(true);
                // Opens the sign screen with no extras, then dismisses without firing the cancel
                // listener.
                mDealSignButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, DealSignActivity.class);
                        mContext.startActivity(i);
                        dismiss();
                    }
                });
            }
            // Reject is enabled whenever it was not disabled, for status and pending deals alike.
            if (!isCancelDisable){
                mDealRejectButton.setClickable(true);
                mDealRejectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, DealRejectActivity.class);
                        mContext.startActivity(i);
                        dismiss();

                    }
                });

            }

        }
    }


    /**
     * Adds one inflated row per collection item to the container, so a second call would append
     * the rows again. Each row shows the payee name, the amount and a three-line table of bank,
     * branch and account numbers under fixed labels, plus a details panel that a tap on the row
     * toggles.
     */
    private void buildCollectionRowDataView(final ArrayList<CollectionDealItem> dealRows) {
        for (int i = 0; i < dealRows.size(); i++) {
            // Inflated with the container as parent for layout params but not attached; addView
            // attaches it at the end of the loop.
            View itemView = LayoutInflater.from(mContext).inflate(com.valvinia.commonbankappservices.R.layout.item_deal_descripton, mDealCollectionDetailContainer, false);
            // Final copies let the click listener read this row's index and item.
            final int position = i;
            final CollectionDealItem deal = dealRows.get(position);

            final RelativeLayout mDealExpandableLayout = (RelativeLayout) itemView.findViewById(com.valvinia.commonbankappservices.R.id.deal_deatils_expand);
            final ImageView mSeperator = (ImageView) itemView.findViewById(com.valvinia.commonbankappservices.R.id.separator);
            HashMap<String, String> bla = new LinkedHashMap<>();
            bla.put(mContext.getResources().getString(com.valvinia.commonbankappservices.R.string.deal_details_dialog_collection_text_row_1), deal.getPayeeBankNumber());
            bla.put(mContext.getResources().getString(com.valvinia.commonbankappservices.R.string.deal_details_dialog_collection_text_row_2), deal.getPayeeBranchNumber());
            bla.put(mContext.getResources().getString(com.valvinia.commonbankappservices.R.string.deal_details_dialog_collection_text_row_3), deal.getPayeeAccountNumber());
            ((DynamicTableLayout) itemView.findViewById(com.valvinia.commonbankappservices.R.id.dynamic_table_layout)).setRows(bla, true);
            ((FontableTextView) itemView.findViewById(com.valvinia.commonbankappservices.R.id.deal_payee_name)).setText(deal.getPayeeName());
            String sign = "";
            // The currency sign is prefixed only when the amount text lacks it; for example "250"
            // becomes the sign, a space and 250, while an amount that already holds the sign gets
            // an empty prefix and so a leading space.
            if (!deal.getAmount().contains(mContext.getResources().getString(com.valvinia.commonbankappservices.R.string.nis_sign)))
                sign = mContext.getResources().getString(com.valvinia.commonbankappservices.R.string.nis_sign);

            ((CurrencyTextView) itemView.findViewById(com.valvinia.commonbankappservices.R.id.deal_amount)).setText(String.format("%s %s", sign, deal.getAmount()));

            // Separators sit between rows: with 3 rows, rows 0 and 1 show one and row 2 does not.
            if (position < dealRows.size() - 1) {
                mSeperator.setVisibility(View.VISIBLE);
            } else
                mSeperator.setVisibility(View.GONE);

            ((RelativeLayout) itemView.findViewById(com.valvinia.commonbankappservices.R.id.deal_detail_root)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel's tag tracks its state, with "0" meaning collapsed, and any other
                    // value takes the collapse branch; the layout must give the panel a tag, or
                    // getTag().toString() throws. Expanding a non-last row hides its separator and
                    // collapsing brings it back, while the last row never shows one.
                    if (mDealExpandableLayout.getTag().toString().equals("0")) {
                        if (position < dealRows.size() - 1)
                            mSeperator.setVisibility(View.GONE);
                        mDealExpandableLayout.setVisibility(View.VISIBLE);
                        mDealExpandableLayout.setTag("1");
                    } else {
                        if (position < dealRows.size() - 1)
                            mSeperator.setVisibility(View.VISIBLE);
                        mDealExpandableLayout.setVisibility(View.GONE);
                        mDealExpandableLayout.setTag("0");
                    }
                }
            });
            mDealCollectionDetailContainer.addView(itemView);
            // Requests a redraw after each added row.
            mDealCollectionDetailContainer.invalidate();
        }
    }

    /**
     * * Start the dialog creation and define if it comes from pending deal or from status deal
     *
     * @param context      The context
     * @param dealItem     The data of the deal
     * @param fromStatus   true if the dialog was called from status deal list item
     */
    public static BusinessDealDetailsDialog build(Context context, IskaDetailsItem dealItem,
                                                  boolean fromStatus) {
        // Sets the flag on the new instance, so each dialog keeps its own origin.
        BusinessDealDetailsDialog dialog = new BusinessDealDetailsDialog(context, dealItem);
        dialog.isFromStatus = fromStatus;
        // Returns a dialog that is not shown yet; cancelButtonDisable must be chained before play,
        // since onCreate reads both flags on the first show.
        return dialog;
    }
    public BusinessDealDetailsDialog cancelButtonDisable(boolean cancelButtonDisable) {
        isCancelDisable = cancelButtonDisable;
        return this;
    }

    /**
     * Returns this instance, so a chain of setters can end in the dialog itself.
     */
    public BusinessDealDetailsDialog getDialog() {
        return this;
    }

    /**
     * Chainable form of setOnCancelListener; the close button triggers it, but the dismiss after a
     * sign or reject tap does not.
     */
    public BusinessDealDetailsDialog setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
        return this;
    }

    /**
     * Shows the dialog; the first call runs onCreate, then the show listener starts the fetch.
     */
    public void play() {
        show();
    }
}
