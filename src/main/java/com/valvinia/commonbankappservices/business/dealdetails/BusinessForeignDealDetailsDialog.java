/*
 * Shows a full-screen dialog with the details of one foreign deal, loaded when the dialog is shown
 * and then laid out as expandable sections with a commission block beneath them. build or the
 * constructor stores the context, deal item and origin flag, and onCreate reads these flags:
 * origin, cancel-disable and the sign/cancel listener. They must therefore be set before the
 * dialog is first shown. Each time the dialog is shown, getDealData asks DealsMutualDataManager
 * for the data and passes it a main-looper handler. The handler hides the progress bar and calls
 * populateData, which fills the list and builds the commission view through
 * initBusinessCommission, initCommissionLayout and initBusinessCommDetails.
 */
package com.valvinia.commonbankappservices.business.dealdetails;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.business.adapters.CreditDealDetailsAdapter;
import com.valvinia.commonbankappservices.business.adapters.DealsAdapter;
import com.valvinia.mobile.bl.entities.business.entities.ForeignDetailItem;
import com.valvinia.mobile.bl.entities.business.entities.HeaderDealItem;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.headerlist.ExpandableHeadersListView;
import com.valvinia.mobile.ui.progressbar.BusinessProgressBar;
import com.branotec.entities.transaction.AmalaDetails;
import com.branotec.entities.transaction.IskaDetailsItem;

import java.util.ArrayList;

public class BusinessForeignDealDetailsDialog extends Dialog {
	
	/**
	 * Matched against getSugLine of each commission detail; "L" rows become column rows, and "H"
	 * rows (next constant) become total rows.
	 */
	public static final String COMMISSION_SUG_LINE_L = "L";
	public static final String COMMISSION_SUG_LINE_H = "H";
	/**
	 * Line code that turns an "H" row into a date row instead of a total-amount row.
	 */
	public static final String COMMISSION_DATE_LINE_KOD = "3";
	/**
	 * Set by build on each instance, so each dialog keeps its own origin.
	 */
	private boolean isFromStatus = false;
	/**
	 * Largest drawable level magnitude used by animateArrow; the arrow level moves between 0 and
	 * minus this value.
	 */
	private static final int MAX_LEVEL = 10000;
	private Context mContext;
	/**
	 * The deal passed to the data manager; it is not read anywhere else in this class.
	 */
	private IskaDetailsItem mDealItem;
	private CloseActivityLayout mClose;
	private BusinessProgressBar mDealDetailProgressBar;
	private ExpandableHeadersListView mForeignDetailsList;
	/**
	 * Header items built fresh on each populateData call and handed to CreditDealDetailsAdapter.
	 */
	private ArrayList<HeaderDealItem> mItems;
	/**
	 * Created in onCreate on the main looper, so the data manager's reply is handled on the UI
	 * thread.
	 */
	private Handler mHandler;
	private FontableButton mDealSignButton;
	private FontableButton mDealCancelButton;
	private LinearLayout mButtonRootView;
	private ProgressDialog dataDialog;
	 
	private RelativeLayout FYI_Layout, FYI_expandingInsideBox, COMM_expandingInsideBox, Inter_expandingInsideBox, WI_expandingInsideBox;
	private LinearLayout FYI_Layout_bullets, comm_expandingInsideBoxContent;
	private AutoResizeTextView FYI_annotationTxt;
	private AutoResizeTextView fyi_title;
    private FontableTextView FYI_txtFyiContent, WI_txtWiContent;
    private View fyiView, intrestView, whatImportantView;
    private View commView;
	private DateDialog dateDialog;
	private boolean isFYILayoutOpen = false;
	/**
	 * Tracks whether the commission detail box is expanded; it is reset to false in
	 * initCommissionLayout and flipped by the commission click listener.
	 */
	private boolean isCommLayoutOpen = false;
	private boolean isInterLayoutOpen = false;
	private boolean doCenterVertical = true;
	
	/**
	 * scrollViewFYI holds the view scrolled to the bottom when the commission box opens; it may be
	 * null, and the click listener checks for that.
	 */
	private ScrollView scrollViewFYI, scrollViewWI;
	/**
	 * When true, initCommissionLayout always writes the commission text into the description, and
	 * the amount views are not hidden; nothing shown here sets it to true.
	 */
	private boolean changeCommissionLable = false;
	/**
	 * Set by cancelButtonDisable and read only in onCreate, so changing it after the dialog is
	 * created has no effect.
	 */
	private boolean isCancelDisable = false;
	
	/**
	 * Read once in onCreate; if it is null at that point, the sign and cancel buttons get no click
	 * handlers.
	 */
	private DealsAdapter.OnSignCancelListener mSignCancelButtonOnClickListener;

	private RelativeLayout COMM_Layout;

	private DecimalTextView comm_AmalaAmount;

	FontableTextView comm_AmalaAmountDesc;

	private FontableTextView currencyDetail;
	
	private FontableTextView amalaDiscount;


	private ImageView mButtonSeparator;

	/**
	 * Used directly, the dialog is not one opened from a status screen.
	 */
	public BusinessForeignDealDetailsDialog(Context context, IskaDetailsItem item) {
		super(context, com.valvinia.mobile.commonwizards.R.style.full_screen_dialog);
		mContext = context;
		mDealItem = item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window size is forced to fill the screen in both directions, on top of the
		// full_screen_dialog style.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// The no-title feature must be requested before setContentView, or the platform rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business_foreign_deal_details_dialog);
        
		// Close button set
		mClose = (CloseActivityLayout) findViewById(R.id.deal_detail_close_button);
		// Progress bar set
		mDealDetailProgressBar = (BusinessProgressBar) findViewById(R.id.deal_detail_progress_bar);
		mDealSignButton = (FontableButton) findViewById(R.id.deal_sign_button);
		mDealCancelButton = (FontableButton) findViewById(R.id.deal_cancel_button);
		
		mButtonRootView = (LinearLayout) findViewById(R.id.deal_agree_and_decline_buttons);
		mButtonSeparator = (ImageView)findViewById(R.id.button_separator);

		mForeignDetailsList = (ExpandableHeadersListView) findViewById(R.id.credits_and_bank_list);

		// A dialog opened from a status screen only views the deal, so the sign button is removed.
		if(isFromStatus){
			mDealSignButton.setVisibility(View.GONE);
		}
		
		// Disabling cancel hides the whole button row and its separator, not only the cancel
		// button.
		if(isCancelDisable){
			mDealCancelButton.setVisibility(View.GONE);
			
			//to hide all
			mButtonRootView.setVisibility(View.GONE);
			// to hide button line separator
			mButtonSeparator.setVisibility(View.GONE); 
		}
		

		mClose.setOnCloseListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss(), so a listener set through setCancelListener is
				// notified when the user closes the dialog.
				cancel();
			}
		});
		
		mClose.setSize(24f);
		
		// msg.obj must be a ForeignDetailItem, since it is cast without a check; any other object
		// type throws a ClassCastException.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Hide the ProgressBar
				mDealDetailProgressBar.setVisibility(View.GONE);
				// Set the parsed data
				populateData((ForeignDetailItem) msg.obj);

			}
		};
		
		// Data is requested on every show, not once in onCreate, so showing the dialog again
		// reloads the deal.
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				getDealData();
			}
		});
		
		// Both buttons call the listener and then dismiss(), which does not fire the
		// OnCancelListener that the close button triggers.
		if(mSignCancelButtonOnClickListener != null){
			mDealSignButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSignCancelButtonOnClickListener.onSignClicked();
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
	}

	/**
	 * Shows the progress bar and starts the request; the result comes back through mHandler, which
	 * hides the bar again.
	 */
	private void getDealData() {
		mDealDetailProgressBar.setVisibility(View.VISIBLE);
		
		// The origin flag picks the data manager call for deals opened from a status screen; both
		// calls take the same arguments.
		if(isFromStatus){

		// mContext is cast to ViewPagerActivity to reach the invocation API, error manager and
		// cache, so this dialog only works inside that activity.
		DealsMutualDataManager.getInstance().getForeignDealDetailsFromStatus(mContext, ((ViewPagerActivity) mContext).getInvocationApi()
				.getBusinessInvocation(), ((ViewPagerActivity) mContext).getErrorManager(), mDealItem, mHandler, BusinessForeignDealDetailsDialog.this , ((ViewPagerActivity) mContext).getCache());
		}else{
			DealsMutualDataManager.getInstance().getForeignDealDetails(mContext, ((ViewPagerActivity) mContext).getInvocationApi()
					.getBusinessInvocation(), ((ViewPagerActivity) mContext).getErrorManager(), mDealItem, mHandler, BusinessForeignDealDetailsDialog.this , ((ViewPagerActivity) mContext).getCache());
		}
		
	}

	/**
	 * Turns the loaded item into list headers, wires expand/collapse with an arrow animation, and
	 * appends the commission view after the sections.
	 */
	private void populateData(ForeignDetailItem foreignDetailItem) {

		mItems = new ArrayList<>();
		
		// The optional title header gets an id equal to the section count, so it never clashes
		// with section ids 0 to n-1. For example, with 3 sections the title is 3 and the sections
		// are 0, 1 and 2.
		if (!TextUtils.isEmpty(foreignDetailItem.mTitle)) {
			mItems.add(new HeaderDealItem(foreignDetailItem.mSectionItems.size(), foreignDetailItem.mTitle));
		}
		
		for (int i = 0; i < foreignDetailItem.mSectionItems.size(); i++) {
			mItems.add(new HeaderDealItem(i, foreignDetailItem.mSectionItems.get(i).getTitle(), foreignDetailItem.mSectionItems.get(i).getIskaLineItemList()));
		}

		CreditDealDetailsAdapter adapter = new CreditDealDetailsAdapter(mContext, mItems);
		// The adapter is replaced on every call, so a reload rebuilds all headers instead of
		// adding to them.
		mForeignDetailsList.setAdapter(adapter, true);
		
		mForeignDetailsList
				.setOnHeaderClickListener(new ExpandableHeadersListView.OnHeaderClickListener() {
					@Override
					public void onHeaderClick(
							ExpandableHeadersListView l,
							View header,
							int itemPosition,
							long headerId) {

						// Index 2 of getCompoundDrawables is the right-hand drawable, which is the
						// arrow animated here; animateArrow ignores a null drawable.
						if (mForeignDetailsList
								.isHeaderCollapsed(headerId)) {
							mForeignDetailsList
									.expand(headerId);
							animateArrow(false, ((TextView) header
									.findViewById(R.id.textView))
									.getCompoundDrawables()[2]);
						} else {
							mForeignDetailsList
									.collapse(headerId);
							animateArrow(true, ((TextView) header
									.findViewById(R.id.textView))
									.getCompoundDrawables()[2]);
						}
					}
				});
		
		// The commissions are shown as an additional view of the list
		View commissionLayout = LayoutInflater
				.from(getContext())
				.inflate(R.layout.foreign_deal_sign_cancel_commissions_layout,
						null);
		// mForeignDetailsList is passed as the scroll target, so opening the commission box
		// scrolls the list to its bottom.
		initBusinessCommission(commissionLayout,
				foreignDetailItem.mCommission,
				foreignDetailItem.mCommissionAmount,
				foreignDetailItem.mCommissionDetails,
				foreignDetailItem.mCommissionComments, mForeignDetailsList);
		mForeignDetailsList.addAdditionalView(commissionLayout, null);
	}
	
	/**
	 * Sets the flag on the new instance only, so earlier instances keep their own value.
	 */
	public static BusinessForeignDealDetailsDialog build(Context context, IskaDetailsItem item, boolean isFromStatus) {
		BusinessForeignDealDetailsDialog dialog = new BusinessForeignDealDetailsDialog(context, item);
		dialog.isFromStatus = isFromStatus;
		return dialog;
	}
	
	/**
	 * Returns this same instance; no copy is made.
	 */
	public BusinessForeignDealDetailsDialog getDialog(){
		return this;
	}

    /**
     * Only delegates to show(); onShow then triggers the data request.
     */
    public void play() {
        show();
    }
	
	/**
	 * Must be called before the dialog is first shown, because onCreate attaches the button
	 * handlers only when this listener is non-null.
	 */
	public BusinessForeignDealDetailsDialog setSignDealOnClickListener(DealsAdapter.OnSignCancelListener listener){
		mSignCancelButtonOnClickListener = listener;
		return this;
	}
	
	/**
	 * Wraps setOnCancelListener so it can be chained; the listener fires when the close button
	 * calls cancel().
	 */
	public BusinessForeignDealDetailsDialog setCancelListener(OnCancelListener listener){
		super.setOnCancelListener(listener);
		return this;
	}
	
	/**
	 * Chainable setter; it takes effect only if called before onCreate runs.
	 */
	public BusinessForeignDealDetailsDialog cancelButtonDisable(boolean isDisable){
		isCancelDisable = isDisable;
		return this;
	}
	
	/**
	 * Animates the drawable's level through ObjectAnimator. Collapsing (true) goes from 0 to
	 * -10000, and expanding goes from -10000 back to 0.
	 */
	private void animateArrow(boolean shouldRotateUp, final Drawable drawable) {
		if (drawable == null) {
			return;
		}

		int start = shouldRotateUp ? 0 : -MAX_LEVEL;
		int end = shouldRotateUp ? -MAX_LEVEL : 0;

		ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", start,
				end);
		animator.setInterpolator(new LinearOutSlowInInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Force a redraw of the drawable on API 21 and below
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
					// Older platforms may not redraw on a level change alone, so each animation
					// frame forces an invalidate there.
					drawable.invalidateSelf();
				}
			}
		});
		animator.start();
	}
	
    /**
     * Binds the commission views from commLayout into fields and decides whether the amount line
     * or only the text is shown; a null indicator leaves every field unbound.
     */
    public void initCommissionLayout( View commLayout, String COMM_INDICATOR,  String COMM_TEXT, String AMALA_AMOUNT, ScrollView scrollView) {
		if (COMM_INDICATOR != null) {
	
		// Stored for the click listener in initBusinessCommission, which scrolls this view when
		// the box opens.
		scrollViewFYI = scrollView;
		
	
		
		commView = commLayout;
		COMM_Layout = (RelativeLayout) commView.findViewById(R.id.commission_Layout);
		
		COMM_expandingInsideBox = (RelativeLayout) commView.findViewById(R.id.comm_expandingInsideBox);
		comm_expandingInsideBoxContent = (LinearLayout) commView.findViewById(R.id.comm_expandingInsideBoxContent);
		comm_AmalaAmount = (DecimalTextView) commView.findViewById(R.id.comm_AmalaAmount);
		comm_AmalaAmountDesc = (FontableTextView) commView.findViewById(R.id.comm_AmalaAmountDesc);
		currencyDetail = (FontableTextView) commView.findViewById(R.id.currencyDetail);
		amalaDiscount = (FontableTextView) commView.findViewById(com.valvinia.mobile.ui.R.id.comm_amalaDiscountText);
		

		// The block starts visible but collapsed, so each rebuild resets the open state.
		COMM_Layout.setVisibility(View.VISIBLE);
		isCommLayoutOpen = false;
		COMM_expandingInsideBox.setVisibility(View.GONE);
		

		// Without a commission amount only the commission text is shown
		if (COMM_INDICATOR.equals("1") && (!TextUtils.isEmpty(AMALA_AMOUNT)) && (!"0.0".equals(AMALA_AMOUNT)) && (!"0".equals(AMALA_AMOUNT)) ) {
		} else{
			// The else branch is reached when the indicator is not "1" or the amount is empty,
			// "0.0" or "0". For example, amount "0" with indicator "1" still hides the amount,
			// currency, label and separator.
			if(!changeCommissionLable){
					FontableTextView comm_AmalaAmountDesc = (FontableTextView) commView.findViewById(R.id.comm_AmalaAmountDesc);
					comm_AmalaAmountDesc.setText(COMM_TEXT);
	
					comm_AmalaAmount.setVisibility(View.GONE);
					currencyDetail.setVisibility(View.GONE);
						
					FontableTextView comm_AmalaDesc = (FontableTextView) commView.findViewById(R.id.comm_AmalaDesc);
					comm_AmalaDesc.setVisibility(View.GONE);
					
					ImageView comm_amalaImageSeparator = (ImageView) commView.findViewById(R.id.comm_amalaImageSeparator);
					comm_amalaImageSeparator.setVisibility(View.GONE);
			}
			}
		// Independent of the branch above: with this flag set, the description always shows the
		// commission text.
		if(changeCommissionLable){
			FontableTextView comm_AmalaAmountDesc = (FontableTextView) commView.findViewById(R.id.comm_AmalaAmountDesc);
			comm_AmalaAmountDesc.setText(COMM_TEXT);
		}

	}
		
	}
    
    /**
     * Derives the indicator, builds the commission layout, fills its amount, and adds detail rows
     * and the optional attention note to the expandable box.
     */
    public void initBusinessCommission( View commLayout, String COMM_TEXT, String AMALA_AMOUNT,ArrayList<AmalaDetails> AMALA_DETAILS_LIST, String COMM_ATTENTION, ScrollView scrollView) {

        // The indicator becomes "0" only when there is no amount but there is text. For example,
        // amount "" with text present gives "0", while amount "" with empty text stays "1"; both
        // still reach the hide branch because the amount is empty.
        String COMM_INDICATOR = "1";
        if(TextUtils.isEmpty(AMALA_AMOUNT) && !TextUtils.isEmpty(COMM_TEXT)){
            COMM_INDICATOR = "0";
        }

		// Always called with a non-null indicator here, so the fields used below are bound before
		// comm_AmalaAmount and commView are touched.
		initCommissionLayout(commLayout, COMM_INDICATOR, COMM_TEXT, AMALA_AMOUNT, scrollView );
		

		
		// The amount is written even when initCommissionLayout hid its view.
		comm_AmalaAmount.setText(AMALA_AMOUNT);
		// Without detail lines the box gets no click listener, so it can never be expanded.
		if(AMALA_DETAILS_LIST != null && AMALA_DETAILS_LIST.size() > 0){
			
			// The rows are built before the listener is set; initBusinessCommDetails clears the
			// box first, so the attention view below must be added after it to survive.
			initBusinessCommDetails(AMALA_DETAILS_LIST);
			commView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isCommLayoutOpen) {
						COMM_expandingInsideBox.setVisibility(View.GONE);
						isCommLayoutOpen = false;
					} else {
						
							COMM_expandingInsideBox.setVisibility(View.VISIBLE);
						
						
						// The scroll is posted so it runs after the newly visible box has been
						// laid out; scrolling at once would stop short of the new content.
						if(scrollViewFYI!=null){
							scrollViewFYI.post(new Runnable() {
								public void run() {
									scrollViewFYI.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
						isCommLayoutOpen = true;


						
					}
				}
			});  
		}
		
		// The attention note goes at the end of the expandable box. If there are no detail rows,
		// the box cannot be opened, so the note stays hidden.
		if(!TextUtils.isEmpty(COMM_ATTENTION)) {
			LayoutInflater inflater = getLayoutInflater();
			View attention_view = inflater.inflate(R.layout.commission_attention_layout, null);
			FontableTextView commission_attention_text = (FontableTextView)attention_view.findViewById(R.id.commission_attention_text);
			commission_attention_text.setText(COMM_ATTENTION);
			comm_expandingInsideBoxContent.addView(attention_view);
		}
	}
    
    /**
     * Rebuilds the expandable box with one row per detail entry. "H" entries become total or date
     * rows, "L" entries become column rows, and entries with any other sugLine value add nothing.
     */
    private void initBusinessCommDetails(ArrayList<AmalaDetails> AMALA_DETAILS_LIST) {
    	
 
        LayoutInflater inflater = getLayoutInflater();
        
        // Existing rows are removed first, so calling this again does not duplicate rows.
        comm_expandingInsideBoxContent.removeAllViews();
        for(int i=0; i<AMALA_DETAILS_LIST.size(); i++){
            ImageView lastImgLine = null;
            
            View total = inflater.inflate(R.layout.commission_total_layout , (ViewGroup)commView.findViewById(R.id.rlCommTotal));
            View child = inflater.inflate(R.layout.commission_child_layout, (ViewGroup)commView.findViewById(R.id.rlCommChild));
            
            // Both views take the loop index as id, so the child and total of one entry share an
            // id.
            child.setId(i);
            total.setId(i);
            //initialize all objects
            AutoResizeTextView comm_TableCommVal = (AutoResizeTextView) child.findViewById(R.id.comm_TableCommVal);
            RelativeLayout comm_rlComm = (RelativeLayout) child.findViewById(R.id.comm_rlComm);
            ImageView comm_imgComm = (ImageView) child.findViewById(R.id.comm_imgComm);

            DecimalTextView comm_TableRateVal = (DecimalTextView) child.findViewById(R.id.comm_TableRateVal);
            RelativeLayout comm_rlRate = (RelativeLayout) child.findViewById(R.id.comm_rlRate);
            ImageView comm_imgRate = (ImageView) child.findViewById(R.id.comm_imgRate);

            RelativeLayout comm_rlKamut = (RelativeLayout) child.findViewById(R.id.comm_rlKamut);
            DecimalTextView comm_TableKamutVal = (DecimalTextView) child.findViewById(R.id.comm_TableKamutVal);
            ImageView comm_imgKamut = (ImageView) child.findViewById(R.id.comm_imgKamut);

            RelativeLayout comm_rlSchumIskaShurot = (RelativeLayout) child.findViewById(R.id.comm_rlSchumIskaShurot);
            ImageView comm_imgSchumIskaShurot = (ImageView) child.findViewById(R.id.comm_imgSchumIskaShurot);

            // this slot is always hidden
            comm_rlSchumIskaShurot.setVisibility(View.GONE);
            comm_imgSchumIskaShurot.setVisibility(View.GONE);

            DecimalTextView comm_TableDiscountVal = (DecimalTextView) child.findViewById(R.id.comm_TableDiscountVal);
            RelativeLayout comm_rlDiscount = (RelativeLayout) child.findViewById(R.id.comm_rlDiscount);
            ImageView comm_imgDiscount = (ImageView) child.findViewById(R.id.comm_imgDiscount);

            DecimalTextView comm_TablePriceVal = (DecimalTextView) child.findViewById(R.id.comm_TablePriceVal);
            RelativeLayout comm_rlPrice = (RelativeLayout) child.findViewById(R.id.comm_rlPrice);
            ImageView comm_imgPrice = (ImageView) child.findViewById(R.id.comm_imgPrice);

            FontableTextView comm_TableDiscountTextVal = (FontableTextView) child.findViewById(R.id.comm_TableDiscountTextVal);
            RelativeLayout comm_rlDiscountDesc = (RelativeLayout) child.findViewById(R.id.comm_rlDiscountDesc);
            ImageView comm_imgDiscountDesc = (ImageView) child.findViewById(R.id.comm_imgDiscountDesc);

            FontableTextView comm_TableCommentVal = (FontableTextView) child.findViewById(R.id.comm_TableCommentVal);
            RelativeLayout comm_rlComment = (RelativeLayout) child.findViewById(R.id.comm_rlComment);
            ImageView comm_imgComment = (ImageView) child.findViewById(R.id.comm_imgComment);

            FontableTextView comm_TotalDateVal = (FontableTextView) total.findViewById(R.id.comm_TableDateVal);
            DecimalTextView comm_TotalPriceVal = (DecimalTextView) total.findViewById(R.id.comm_TotalPriceVal);

            RelativeLayout comm_rlCommTotal = (RelativeLayout) total.findViewById(R.id.comm_rlCommTotal);
            RelativeLayout comm_rlDate = (RelativeLayout) total.findViewById(R.id.comm_rlDate);

            ImageView comm_totalImgComm = (ImageView) total.findViewById(R.id.comm_totalImgComm);

            // header lines are shown as total rows
            if (COMMISSION_SUG_LINE_H.equals(AMALA_DETAILS_LIST.get(i).getSugLine())) {

                if (COMMISSION_DATE_LINE_KOD.equals(AMALA_DETAILS_LIST.get(i).getLineCode())) {
                    //set text
                    if(AMALA_DETAILS_LIST.get(i).getSchumAmla() != null){
                        // A date row shows the date followed by the amount when an amount exists;
                        // otherwise it shows the date alone.
                        comm_TotalDateVal.setText(String.format("%s %s", AMALA_DETAILS_LIST.get(i).getAmalaDate(), AMALA_DETAILS_LIST.get(i).getSchumAmla()));
                    } else {
                        comm_TotalDateVal.setText(String.format("%s", AMALA_DETAILS_LIST.get(i).getAmalaDate()));
                    }

                    comm_rlCommTotal.setVisibility(View.GONE); // hide commTotal(commissionPrice)
                    comm_totalImgComm.setVisibility(View.GONE);
                } else {
                    comm_TotalPriceVal.setText(AMALA_DETAILS_LIST.get(i).getSchumAmla());
                    comm_totalImgComm.setVisibility(View.GONE);
                    comm_rlDate.setVisibility(View.GONE); // hide date column
                }
                comm_expandingInsideBoxContent.addView(total);
            } else if(COMMISSION_SUG_LINE_L.equals(AMALA_DETAILS_LIST.get(i).getSugLine())) {

                // Each column is shown only when its value is non-empty, and lastImgLine ends up
                // pointing at the separator of the last shown column among the six checked here.
                if ((!TextUtils.isEmpty(AMALA_DETAILS_LIST.get(i).getSugAmla()))) {
                    comm_TableCommVal.setText(AMALA_DETAILS_LIST.get(i).getSugAmla());
                    comm_rlComm.setVisibility(View.VISIBLE);
                    comm_imgComm.setVisibility(View.VISIBLE);
                    lastImgLine = comm_imgComm;
                } else {
                    comm_rlComm.setVisibility(View.GONE);
                    comm_imgComm.setVisibility(View.GONE);
                }

                if ((!TextUtils.isEmpty(AMALA_DETAILS_LIST.get(i).getTaarif()))) {
                    String tarifVal = AMALA_DETAILS_LIST.get(i).getTaarif();
                    comm_TableRateVal.setText(tarifVal);
                    comm_rlRate.setVisibility(View.VISIBLE);
                    comm_imgRate.setVisibility(View.VISIBLE);
                    lastImgLine = comm_imgRate;
                } else {
                    comm_rlRate.setVisibility(View.GONE);
                    comm_imgRate.setVisibility(View.GONE);
                }
                if ((!TextUtils.isEmpty(AMALA_DETAILS_LIST.get(i).getSchumAnacha()))) {
                    comm_TableDiscountVal.setText(AMALA_DETAILS_LIST.get(i).getSchumAnacha());
                    comm_rlDiscount.setVisibility(View.VISIBLE);
                    comm_imgDiscount.setVisibility(View.VISIBLE);
                    lastImgLine = comm_imgDiscount;
                } else {
                    comm_rlDiscount.setVisibility(View.GONE);
                    comm_imgDiscount.setVisibility(View.GONE);
                }
                if ((!TextUtils.isEmpty(AMALA_DETAILS_LIST.get(i).getTeurAnacha()))) {
                    comm_TableDiscountTextVal.setText(AMALA_DETAILS_LIST.get(i).getTeurAnacha());
                    comm_rlDiscountDesc.setVisibility(View.VISIBLE);
                    comm_imgDiscountDesc.setVisibility(View.VISIBLE);
                    lastImgLine = comm_imgDiscountDesc;
                } else {
                    comm_rlDiscountDesc.setVisibility(View.GONE);
                    comm_imgDiscountDesc.setVisibility(View.GONE);
                }
                if ((!TextUtils.isEmpty(AMALA_DETAILS_LIST.get(i).getSchumAmla()))) {
                    comm_TablePriceVal.setText(AMALA_DETAILS_LIST.get(i).getSchumAmla());
                    comm_rlPrice.setVisibility(View.VISIBLE);
                    comm_imgPrice.setVisibility(View.VISIBLE);
                    lastImgLine = comm_imgPrice;
                } else {
                    comm_rlPrice.setVisibility(View.GONE);
                    comm_imgPrice.setVisibility(View.GONE);
                }
                if ((!TextUtils.isEmpty(AMALA_DETAILS_LIST.get(i).getEhara()))) {
                    comm_TableCommentVal.setText(AMALA_DETAILS_LIST.get(i).getEhara());
                    comm_rlComment.setVisibility(View.VISIBLE);
                    comm_imgComment.setVisibility(View.VISIBLE);
                    lastImgLine = comm_imgComment;
                } else {
                    comm_rlComment.setVisibility(View.GONE);
                    comm_imgComment.setVisibility(View.GONE);
                }
                // The quantity column does not update lastImgLine, so its separator follows only
                // its own visibility.
                if ((!TextUtils.isEmpty(AMALA_DETAILS_LIST.get(i).getSchumPeula()))) {
                    comm_TableKamutVal.setText(AMALA_DETAILS_LIST.get(i).getSchumPeula());
                    comm_rlKamut.setVisibility(View.VISIBLE);
                    comm_imgKamut.setVisibility(View.VISIBLE);
                } else {
                    comm_rlKamut.setVisibility(View.GONE);
                    comm_imgKamut.setVisibility(View.GONE);
                }
                // no separator after the last visible column
                if (lastImgLine != null)
                    lastImgLine.setVisibility(View.GONE);
                comm_expandingInsideBoxContent.addView(child);
            }
        }
    }


}
