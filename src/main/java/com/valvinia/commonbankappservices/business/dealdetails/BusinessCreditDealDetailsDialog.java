/*
 * Shows a full-screen dialog with a credit deal's details, fetched after the dialog appears and
 * shown as a list of expandable section headers. A caller builds it with build, may chain
 * cancelButtonDisable, setSignDealOnClickListener and setCancelListener, then calls play. onCreate
 * reads those settings on the first show, so they must be set before it. Once shown, the show
 * listener calls getDealData, which asks DealsMutualDataManager for the details and hands it
 * mHandler. That handler, bound to the main looper, hides the progress bar and passes the
 * CreditDetailItem in the message to populateData; tapping a header toggles its section and
 * animates the arrow drawable's level through animateArrow.
 */
package com.valvinia.commonbankappservices.business.dealdetails;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.business.adapters.CreditDealDetailsAdapter;
import com.valvinia.commonbankappservices.business.adapters.DealsAdapter;
import com.valvinia.mobile.bl.entities.business.entities.CreditDetailItem;
import com.valvinia.mobile.bl.entities.business.entities.HeaderDealItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.headerlist.ExpandableHeadersListView;
import com.valvinia.mobile.ui.progressbar.BusinessProgressBar;
import com.branotec.entities.transaction.IskaDetailsItem;

import java.util.ArrayList;

public class BusinessCreditDealDetailsDialog extends Dialog {
    /**
     * Upper bound of a drawable level; animateArrow swings the arrow between 0 and minus this
     * value.
     */
    private static final int MAX_LEVEL = 10000;
    private Context mContext;
    private FontableButton mDealSignButton;
    private FontableButton mDealCancelButton;
    private CloseActivityLayout mClose;
    private BusinessProgressBar mDealDetailProgressBar;
    private IskaDetailsItem mDealItem;
    private Handler mHandler;
    private ArrayList<HeaderDealItem> mItems;
    private ExpandableHeadersListView mCreditDetailsList;
    private LinearLayout mButtonRootView;
    private ImageView mButtonSeparator;
    /**
     * When true, onCreate hides the cancel button and also the whole button row with its
     * separator, so the sign button goes too even when isFromStatus is false.
     */
    private boolean isCancelDisable = false;
    /**
     * Set by build for this instance only. onCreate and getDealData read the value stored for
     * this dialog.
     */
    private boolean isFromStatus;
    /**
     * Receives sign and cancel taps; onCreate wires both buttons only if this is non-null at that
     * moment, so setting it after the first show leaves the buttons without click listeners.
     */
    private DealsAdapter.OnSignCancelListener mSignCancelButtonOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT);
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.valvinia.commonbankappservices.R.layout.business_credit_deal_details_dialog);
        mClose = (CloseActivityLayout) findViewById(com.valvinia.commonbankappservices.R.id.deal_detail_close_button);
        mDealDetailProgressBar = (BusinessProgressBar) findViewById(com.valvinia.commonbankappservices.R.id.deal_detail_progress_bar);
        mDealSignButton = (FontableButton) findViewById(com.valvinia.commonbankappservices.R.id.deal_sign_button);
        mDealCancelButton = (FontableButton) findViewById(com.valvinia.commonbankappservices.R.id.deal_cancel_button);
        mButtonRootView = (LinearLayout) findViewById(com.valvinia.commonbankappservices.R.id.deal_agree_and_decline_buttons);
        mButtonSeparator = (ImageView) findViewById(com.valvinia.commonbankappservices.R.id.button_separator);
        mCreditDetailsList = (ExpandableHeadersListView) findViewById(com.valvinia.commonbankappservices.R.id.credits_and_bank_list);
        // A dialog opened from a status item loses its sign button; the cancel button stays unless
        // isCancelDisable also holds.
        if (isFromStatus)
            mDealSignButton.setVisibility(View.GONE);

        if (isCancelDisable){
            mDealCancelButton.setVisibility(View.GONE);
            mButtonRootView.setVisibility(View.GONE);
            mButtonSeparator.setVisibility(View.GONE);
        }
        // Cancelling rather than dismissing fires any listener set through setCancelListener.
        mClose.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessCreditDealDetailsDialog.this.cancel();
            }
        });

        mClose.setSize(24);

        // Created before the show listener is registered, so getDealData always passes a live
        // handler. Messages run on the main thread, which lets the handler touch views; msg.obj
        // must be a CreditDetailItem or the cast throws.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mDealDetailProgressBar.setVisibility(View.GONE);
                populateData((CreditDetailItem) msg.obj);
            }
        };

        if (mSignCancelButtonOnClickListener != null) {
            mDealSignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignCancelButtonOnClickListener.onSignClicked();
                    // dismiss, unlike cancel, does not call the cancel listener, so a sign or
                    // cancel tap reports only through this listener.
                    dismiss();
                }
            });
            mDealCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignCancelButtonOnClickListener.onCancelClicked();
                    dismiss();
                }
            });
        }

        // Fetching starts on every show, so showing the same dialog again fetches again and
        // rebuilds the list.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getDealData();
            }
        });

    }

    /**
     * Uses the full-screen dialog style and keeps the deal that getDealData sends off;
     * isFromStatus stays false unless build sets it.
     */
    public BusinessCreditDealDetailsDialog(Context context, IskaDetailsItem dealItem) {
        super(context, R.style.full_screen_dialog);
        mContext = context;
        mDealItem = dealItem;
    }

    /**
     * Shows the progress bar, then requests data through the singleton manager, choosing the
     * status or pending call by isFromStatus. mContext must be a ViewPagerActivity, since it is
     * cast to one for the invocation API, error manager and cache; the result arrives later
     * through mHandler.
     */
    private void getDealData() {
        mDealDetailProgressBar.setVisibility(View.VISIBLE);
        if (isFromStatus) {
            DealsMutualDataManager.getInstance().getCreditDealDetailsFromStatus(mContext,
                    ((ViewPagerActivity) mContext).getInvocationApi().getBusinessInvocation(),
                    ((ViewPagerActivity) mContext).getErrorManager(), mDealItem,
                    mHandler, this, ((ViewPagerActivity) mContext).getCache());
        } else {
            DealsMutualDataManager.getInstance().getCreditDealDetails(mContext,
                    ((ViewPagerActivity) mContext).getInvocationApi().getBusinessInvocation(),
                    ((ViewPagerActivity) mContext).getErrorManager(), mDealItem,
                    mHandler, this, ((ViewPagerActivity) mContext).getCache());
        }

    }

    /**
     * Rebuilds the header list from scratch on each result. A non-empty title becomes a lead
     * header whose id is the section count, so it cannot clash with the section ids 0 to n-1; for
     * example, a title with 3 sections gives ids 3, 0, 1, 2 in that order. Each section header
     * carries its title and its line items.
     */
    private void populateData(CreditDetailItem creditDetails) {

        mItems = new ArrayList<>();
            if(!TextUtils.isEmpty(creditDetails.mTitle)) {
                mItems.add(new HeaderDealItem(creditDetails.mSectionItems.size(), creditDetails.mTitle));
            }
        for (int i = 0; i < creditDetails.mSectionItems.size(); i++) {
            mItems.add(new HeaderDealItem(i, creditDetails.mSectionItems.get(i).getTitle(), creditDetails.mSectionItems.get(i).getIskaLineItemList()));

        }
        mCreditDetailsList.setAdapter(new CreditDealDetailsAdapter(mContext, mItems),true);
        // The header's current state picks the direction: a collapsed header expands and its arrow
        // runs from -MAX_LEVEL back to 0, while an open one collapses and runs from 0 to
        // -MAX_LEVEL. Index 2 of getCompoundDrawables is the right-side drawable; if it is null,
        // animateArrow does nothing.
        mCreditDetailsList.setOnHeaderClickListener(new ExpandableHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(ExpandableHeadersListView l, View header, int itemPosition, long headerId) {

                if (mCreditDetailsList.isHeaderCollapsed(headerId)) {
                    mCreditDetailsList.expand(headerId);

                    animateArrow(false, ((TextView) header.findViewById(com.valvinia.commonbankappservices.R.id.textView)).getCompoundDrawables()[2]);
                } else {

                    mCreditDetailsList.collapse(headerId);
                    animateArrow(true, ((TextView) header.findViewById(com.valvinia.commonbankappservices.R.id.textView)).getCompoundDrawables()[2]);
                }
            }
        });

    }

    /**
     * * Start the dialog creation and define if it comes from pending deal or from status deal
     *
     * @param context      The context
     * @param dealItem     The data of the deal
     * @param fromStatus   true if the dialog was called from status deal list item
     */
    public static BusinessCreditDealDetailsDialog build(Context context, IskaDetailsItem dealItem,
                                                        boolean fromStatus) {
        // Sets the flag on the new instance only, so earlier instances keep their own value.
        BusinessCreditDealDetailsDialog dialog = new BusinessCreditDealDetailsDialog(context, dealItem);
        dialog.isFromStatus = fromStatus;
        // The dialog is not shown yet; chain the other setters before play, since onCreate reads
        // them on the first show.
        return dialog;
    }


    /**
     * Returns this instance, so a chain of setters can end in the dialog itself.
     */
    public BusinessCreditDealDetailsDialog getDialog() {
        return this;
    }

    /**
     * Shows the dialog; the first call runs onCreate and then the show listener, which starts the
     * fetch.
     */
    public void play() {
        show();
    }

    /**
     * Chainable form of setOnCancelListener; the listener fires on cancel, which the close button
     * triggers, but not on the dismiss after a sign or cancel tap.
     */
    public BusinessCreditDealDetailsDialog setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
        return this;
    }
    public  BusinessCreditDealDetailsDialog  cancelButtonDisable(boolean cancelButtonDisable) {
        isCancelDisable = cancelButtonDisable;
        return this;
    }
    public BusinessCreditDealDetailsDialog setSignDealOnClickListener(DealsAdapter.OnSignCancelListener signDealListener) {
        mSignCancelButtonOnClickListener = signDealListener;
        return this;
    }

    /**
     * Animates the drawable's level through its setter on a decelerating curve. Rotating up runs 0
     * to -10000, rotating back runs -10000 to 0, and a null drawable is ignored.
     */
    private void animateArrow(boolean shouldRotateUp, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        final Drawable drawableWrapper = drawable;

        int start = shouldRotateUp ? 0 : -MAX_LEVEL;
        int end = shouldRotateUp ? -MAX_LEVEL : 0;

        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // redraw the drawable manually on older platform versions
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                    drawableWrapper.invalidateSelf();
            }
        });
        animator.start();
    }
}
