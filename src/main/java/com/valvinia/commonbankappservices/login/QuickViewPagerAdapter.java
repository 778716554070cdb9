/*
 * Builds one swipeable page per account for a ViewPager, showing the last three characters of the
 * account number, a balance block, an optional progress bar and an optional expenses block. Either
 * constructor copies the account list from its source object; instantiateItem then inflates a
 * fresh page, rebinds the view fields to that page's widgets and sends it to initQuickView or
 * initQuickViewJoin. The two methods hold the same branching and differ only in which source
 * object supplies the display codes read through getKodOfenTetzugatYitra and
 * getKodOfenTetzugatOtz. getCount reads the size from the source object's list, while page content
 * comes from the copied list, so the two stay equal only while the source list is unchanged.
 */
package com.valvinia.commonbankappservices.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.ca.FastBalanceViewJoin;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.FastBalanceAccountView;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view field below points at a widget of the page most recently built by instantiateItem, so
 * the init methods must run right after the fields are rebound and before the next page is
 * inflated.
 */
public class QuickViewPagerAdapter extends PagerAdapter {


	/**
	 * Arrow that moves the pager one page forward; hidden on the last page.
	 */
	private ImageButton rightQuickArrowBtn;
	/**
	 * Source used when built with the join constructor; stays null otherwise, and that null sends
	 * instantiateItem to initQuickViewJoin.
	 */
	private FastBalanceViewJoin fastBalanceViewJoin;
	/**
	 * Source used when built with the plain constructor; being non-null is what makes
	 * instantiateItem call initQuickView.
	 */
	private FastBalanceView fastBalanceView;
	/**
	 * Arrow that moves the pager one page back; hidden on page 0.
	 */
	private ImageButton leftQuickArrowBtn;
	private Context context;
	private AutoResizeTextView qvr2_quickFrameValue;
	/**
	 * Shown only for the "2" code branch, where its max and progress come from the account's text
	 * fields.
	 */
	private ProgressBar qvr2_quickprogressBc;
	private AutoResizeTextView qvr2_quickBalanceValue;
	private FontableTextView txtQuickViewAccount;
	private RelativeLayout quickViewBalanceRl;
	private RelativeLayout quickViewExpensesRl;
	private AutoResizeTextView qvr2_expensesValue;
	private RelativeLayout quickViewExpensesRlContent;
	private FontableTextView qvr2_quickFrameTitle;
	private RelativeLayout quickBalanceRL;
	/**
	 * Made visible only on the last page; no other line here changes it, so other pages keep the
	 * layout's own visibility.
	 */
	private ImageView quick_sahdow_middle_exp;
	/**
	 * Top margin value for the frame title, raised to -22 on screens that
	 * ResolutionUtils.isMetricsXXXLARGEOrBigger accepts. The negative value makes the title
	 * overlap upward into the balance value.
	 */
	private int frameTitleMargin = -11;
    /**
     * Top margin value for the frame value, raised to -29 on the same large screens.
     */
    private int frameValueMargin = -18;
	private FontableTextView qvr2_quickBalanceTitle;
	/**
	 * Supplies the texts shown for account type codes "2" and "3", looked up by the numbers 260
	 * and 261.
	 */
	protected ErrorHandlingManager errorManager;
	
	/**
	 * Copy filled by the constructors; every page reads its account by position from this list, so
	 * position must be below its size.
	 */
	private List<FastBalanceAccountView> fastBalanceAccounts = new ArrayList<FastBalanceAccountView>();

	/**
	 * Takes accounts from the join object and leaves fastBalanceView null. Iterating the source
	 * list needs it to be non-null.
	 */
	public QuickViewPagerAdapter(Context context, FastBalanceViewJoin viewJoin, ErrorHandlingManager errorManager) {
		this.fastBalanceViewJoin = viewJoin;
		this.context = context;
		this.errorManager = errorManager;
		// Copies element by element, so later changes to the join object's list do not reach pages
		// built from this copy.
		for (FastBalanceAccountView fastBalanceAccount :viewJoin.getFastBalanceAccountViews()) {
			fastBalanceAccounts.add(fastBalanceAccount);
		}
	}
	
	/**
	 * Takes accounts from a single FastBalanceView and leaves fastBalanceViewJoin null; the source
	 * list must be non-null for the loop.
	 */
	public QuickViewPagerAdapter(Context context,  FastBalanceView fastBalanceView, ErrorHandlingManager errorManager) {
		this.fastBalanceView = fastBalanceView;
		this.context = context;
		this.errorManager = errorManager;
		for (FastBalanceAccountView fastBalanceAccount :fastBalanceView.getFastBalanceAccountViews()) {
				fastBalanceAccounts.add(fastBalanceAccount);
		}
	}

	/**
	 * This is the View overload of instantiateItem; the support PagerAdapter's ViewGroup overload
	 * calls it by default, so the pager reaches it on every page creation.
	 */
	@Override
	public Object instantiateItem(final View container,final int position) {

		// The inflater comes from the container's context, while string, color and margin lookups
		// below use the constructor's context.
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root leaves the page unattached; ViewPager supplies its own layout
		// params when the view is added below.
		View quickItem = inflater.inflate(R.layout.quick_view_preview_layout, null);
		// Rebinding every field here is required because the init methods write only through these
		// fields, and each page has its own widget instances.
		rightQuickArrowBtn = (ImageButton) quickItem.findViewById(R.id.rightQuickArrowBtn);
		leftQuickArrowBtn = (ImageButton) quickItem.findViewById(R.id.leftQuickArrowBtn);
		
		qvr2_expensesValue = (AutoResizeTextView) quickItem.findViewById(R.id.qvr2_expensesValue);
		qvr2_quickFrameValue = (AutoResizeTextView) quickItem.findViewById(R.id.qvr2_quickFrameValue);
		qvr2_quickprogressBc = (ProgressBar) quickItem.findViewById(R.id.qvr2_quickprogressBc);
		qvr2_quickBalanceValue = (AutoResizeTextView) quickItem.findViewById(R.id.qvr2_quickBalanceValue);
		txtQuickViewAccount = (FontableTextView) quickItem.findViewById(R.id.txtQuickViewAccount);
		qvr2_quickFrameTitle = (FontableTextView) quickItem.findViewById(R.id.qvr2_quickFrameTitle);
		quickViewBalanceRl = (RelativeLayout ) quickItem.findViewById(R.id.quickViewBalanceRl);
		quickViewExpensesRl = (RelativeLayout ) quickItem.findViewById(R.id.quickViewExpensesRl);
		quick_sahdow_middle_exp = (ImageView) quickItem.findViewById(R.id.quick_sahdow_middle_exp);
		qvr2_quickBalanceTitle = (FontableTextView) quickItem.findViewById(R.id.qvr2_quickBalanceTitle);
		quickBalanceRL = (RelativeLayout) quickItem.findViewById(R.id.quickBalanceRL);
		quickViewExpensesRlContent = (RelativeLayout ) quickItem.findViewById(R.id.quickViewExpensesRlContent);
		
		// The margins change only to larger negative values and never back, so repeated calls keep
		// the same result for a given device.
		if (ResolutionUtils.isMetricsXXXLARGEOrBigger(context.getResources())) {
			frameTitleMargin = -22;
			frameValueMargin = -29;
		}

		// Exactly one source is set by either constructor, so this null check chooses the matching
		// init method.
		if(fastBalanceView != null){
			initQuickView(container, position);
		}else {
			initQuickViewJoin(container, position);
		}
		((ViewPager) container).addView(quickItem, 0);

		// The returned view is also the page key, which is why isViewFromObject compares by
		// identity and destroyItem casts it back to a View.
		return quickItem;


	}

	/**
	 * Fills the current page fields for one account. It reads the account at position from the
	 * copied list and the display codes from fastBalanceView, which must be non-null here.
	 */
	private void initQuickView(final View container,	final int position) {
		// Uses INVISIBLE rather than GONE, so the hidden arrow still takes its space and the
		// layout stays the same on every page.
		if (position == 0) {
			leftQuickArrowBtn.setVisibility(View.INVISIBLE);
		} else {
			leftQuickArrowBtn.setVisibility(View.VISIBLE);
			// The listener keeps the container and position of this page. Tapping it asks the
			// pager to scroll smoothly to position - 1.
			leftQuickArrowBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					((ViewPager) container).setCurrentItem(position-1, true);
				}
			});
		}

		// With 4 accounts, position 3 is the last page and loses its forward arrow; a single
		// account hides both arrows.
		if (position == (fastBalanceAccounts.size()-1)) {
			rightQuickArrowBtn.setVisibility(View.INVISIBLE);
			quick_sahdow_middle_exp.setVisibility(View.VISIBLE);
		} else {
			rightQuickArrowBtn.setVisibility(View.VISIBLE);
			rightQuickArrowBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
                public void onClick(View view) {
                    ((ViewPager) container).setCurrentItem(position + 1, true);
                }
            });
		}

		// Keeps the last three characters, so "123456789" gives "789"; the account number must
		// have at least three characters or substring throws.
		String account3digits = fastBalanceAccounts.get(position).getMisparCheshbon().substring(fastBalanceAccounts.get(position).getMisparCheshbon().length() -3, fastBalanceAccounts.get(position).getMisparCheshbon().length());
		txtQuickViewAccount.setText(context.getString(R.string.quick_login_account_desc) +" "+ account3digits);

		// The account type code chooses the page layout: "0" gets the full balance and expenses
		// view, "2" and "3" get a message with those blocks hidden, and any other value changes
		// nothing past the account label and arrows. equals is called on the value, so it must not
		// be null.
		if (fastBalanceAccounts.get(position).getSugCheshbonOsh().equals("0")) {
			// A "0" display code hides the whole balance area, including its title; the expenses
			// check below still runs.
			if ("0".equals(fastBalanceView.getKodOfenTetzugatYitra())) {
				quickBalanceRL.setVisibility(View.GONE);
				qvr2_quickBalanceTitle.setVisibility(View.GONE);
				quickViewBalanceRl.setVisibility(View.GONE);
			} else {
				// Any other display code shows the balance area. The code from
				// getKodYcsYitraLeMsgr then picks green with no progress bar for "1", red with a
				// progress bar for "2", and red without a bar for all other values.
				quickViewBalanceRl.setVisibility(View.VISIBLE);
				if ("1".equals(fastBalanceAccounts.get(position).getKodYcsYitraLeMsgr())) {
					qvr2_quickBalanceValue.setTextColor(context.getResources().getColor(R.color.green));
                    qvr2_quickBalanceValue.setTextNewColor(context.getResources().getColor(R.color.green));
					// When the display code is "1", a fixed resource string replaces the numeric
					// balance and both frame fields are hidden; for any other value the numeric
					// balance and frame fields are shown.
					if (!"1".equals(fastBalanceView.getKodOfenTetzugatYitra())) {
						qvr2_quickBalanceValue.setText(fastBalanceAccounts.get(position).getYitraAdkanit());
						qvr2_quickFrameTitle.setVisibility(View.VISIBLE);
						qvr2_quickFrameValue.setVisibility(View.VISIBLE);
					} else {
						qvr2_quickBalanceValue.setText(context.getString(R.string.quick_view_step2_positive));
						qvr2_quickFrameTitle.setVisibility(View.GONE);
						qvr2_quickFrameValue.setVisibility(View.GONE);	
					}
					// The frame title is placed under the balance value and right-aligned with it,
					// and the frame value goes under the balance value as well.
					qvr2_quickprogressBc.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp;
					// These LayoutParams belong to the freshly inflated widget, so the rules added
					// here do not pile up across pages.
					lp = (RelativeLayout.LayoutParams) qvr2_quickFrameTitle.getLayoutParams();
		            lp.addRule(RelativeLayout.ALIGN_RIGHT, qvr2_quickBalanceValue.getId());
		            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
		            int leftMargin = 0;
		            // The top margin comes from ResolutionUtils.getPixels applied to
		            // frameTitleMargin, and the right margin from the same call applied to 2.0.
		            int topMargin = ResolutionUtils.getPixels(frameTitleMargin, context.getResources());
		            int rightMargin = ResolutionUtils.getPixels(2.0,context.getResources());
		            int bottomMargin = 0;
		            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		            
		            // Same placement for the frame value, using frameValueMargin and a right
		            // margin from getPixels applied to 4.0.
		            lp = (RelativeLayout.LayoutParams) qvr2_quickFrameValue.getLayoutParams();
		            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
		            leftMargin = 0;
		            topMargin = ResolutionUtils.getPixels(frameValueMargin, context.getResources());
		            rightMargin = ResolutionUtils.getPixels(4.0,context.getResources());
		            bottomMargin = 0;
		            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		            		
				} else {
					qvr2_quickBalanceValue.setTextColor(context.getResources().getColor(R.color.red_8));
					qvr2_quickBalanceValue.setTextNewColor(context.getResources().getColor(R.color.red_8));
					// The bar is shown for both red branches here; the later branch that ends in
					// GONE decides its final state.
					qvr2_quickprogressBc.setVisibility(View.VISIBLE);
					if ("2".equals(fastBalanceAccounts.get(position).getKodYcsYitraLeMsgr())) {		
						if (!"1".equals(fastBalanceView.getKodOfenTetzugatYitra())) {
							qvr2_quickBalanceValue.setText(fastBalanceAccounts.get(position).getYitraAdkanit());
							qvr2_quickFrameTitle.setVisibility(View.VISIBLE);
							qvr2_quickFrameValue.setVisibility(View.VISIBLE);
						} else {
							qvr2_quickBalanceValue.setText(context.getString(R.string.quick_view_step2_negetiv));
							qvr2_quickFrameTitle.setVisibility(View.GONE);
							qvr2_quickFrameValue.setVisibility(View.GONE);
						}
						// The percentage text becomes a fraction, so "40" gives 0.4. Non-numeric
						// text makes Double.valueOf throw NumberFormatException.
						double progress = Double.valueOf(fastBalanceAccounts.get(position).getAchuzNitzulMsgrOsh()) / 100;
						// Removes the currency sign resource text and the commas before parsing,
						// then truncates. For example, "1,500" plus the sign gives max 1500.
						int max = Double.valueOf(fastBalanceAccounts.get(position).getSachMisgarotOsh().replace(context.getString(R.string.nis_sign), "").replace(",", "").trim()).intValue();		
						LogUtils.d("initQuickView", "fastBalanceView.getKodOfenTetzugatYitra(): "+fastBalanceView.getKodOfenTetzugatYitra() + " acount:"+fastBalanceAccounts.get(position).getMisparCheshbon());
						LogUtils.d("initQuickView", "getKodYcsYitraLeMsgr: "+fastBalanceAccounts.get(position).getKodYcsYitraLeMsgr() + " acount:"+fastBalanceAccounts.get(position).getMisparCheshbon());
						LogUtils.d("initQuickView", "progress: "+progress + " acount:"+fastBalanceAccounts.get(position).getMisparCheshbon());
						LogUtils.d("initQuickView", "progress * max: "+ Double.valueOf((max * progress)).intValue());
						qvr2_quickprogressBc.setVisibility(View.VISIBLE);
						qvr2_quickprogressBc.setMax(max);
						// Truncates the product: max 1500 with progress 0.333 gives 499.5, so the
						// bar is set to 499.
						qvr2_quickprogressBc.setProgress(Double.valueOf((max * progress)).intValue());
						RelativeLayout.LayoutParams lp;
						lp = (RelativeLayout.LayoutParams) qvr2_quickFrameTitle.getLayoutParams();
						// In this branch the frame title sits to the left of the progress bar on
						// its baseline, instead of below the balance value.
						lp.addRule(RelativeLayout.LEFT_OF, qvr2_quickprogressBc.getId());
				        lp.addRule(RelativeLayout.ALIGN_BASELINE, qvr2_quickprogressBc.getId());
					} else {
						if (!"1".equals(fastBalanceView.getKodOfenTetzugatYitra())) {
							qvr2_quickBalanceValue.setText(fastBalanceAccounts.get(position).getYitraAdkanit());
							qvr2_quickFrameTitle.setVisibility(View.VISIBLE);
							qvr2_quickFrameValue.setVisibility(View.VISIBLE);
						} else {
							qvr2_quickBalanceValue.setText(context.getString(R.string.quick_view_step2_exception));
							qvr2_quickFrameTitle.setVisibility(View.GONE);
							qvr2_quickFrameValue.setVisibility(View.GONE);
						}
						// This overrides the VISIBLE set at the start of the red branch, so codes
						// other than "1" and "2" end with no bar.
						qvr2_quickprogressBc.setVisibility(View.GONE);
						RelativeLayout.LayoutParams lp;
						lp = (RelativeLayout.LayoutParams) qvr2_quickFrameTitle.getLayoutParams();
			            lp.addRule(RelativeLayout.ALIGN_RIGHT, qvr2_quickBalanceValue.getId());
			            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
			            int leftMargin = 0;
			            int topMargin = ResolutionUtils.getPixels(frameTitleMargin, context.getResources());
			            int rightMargin = ResolutionUtils.getPixels(2.0,context.getResources());
			            int bottomMargin = 0;
			            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			            
			            lp = (RelativeLayout.LayoutParams) qvr2_quickFrameValue.getLayoutParams();
			            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
			            leftMargin = 0;
			            topMargin = ResolutionUtils.getPixels(frameValueMargin, context.getResources());
			            rightMargin = ResolutionUtils.getPixels(4.0,context.getResources());
			            bottomMargin = 0;
			            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
					}
				}
			}
			// The expenses block shows unless the expenses display code is exactly "0"; a null
			// code counts as not "0" and so shows it.
			if (!"0".equals(fastBalanceView.getKodOfenTetzugatOtz())) {
				quickViewExpensesRlContent.setVisibility(View.VISIBLE);
				quickViewExpensesRl.setVisibility(View.VISIBLE);
				qvr2_expensesValue.setText(fastBalanceAccounts.get(position).getSchumHotzaot());
			} else {
				quickViewExpensesRlContent.setVisibility(View.GONE);
				quickViewExpensesRl.setVisibility(View.GONE);
			}
			// Set on every "0"-type page, even when the frame value is hidden, so the text is
			// ready if it becomes visible.
			qvr2_quickFrameValue.setText(fastBalanceAccounts.get(position).getSachMisgarotOsh());
		} else if (fastBalanceAccounts.get(position).getSugCheshbonOsh().equals("2")) {
			// Type "2" replaces the balance title with message 260 and hides the balance and
			// expenses blocks; the title itself stays visible.
			qvr2_quickBalanceTitle.setText(errorManager.getErrorMessage(260));
			quickBalanceRL.setVisibility(View.GONE);
			quickViewExpensesRlContent.setVisibility(View.GONE);
			quickViewExpensesRl.setVisibility(View.GONE);
		} else if (fastBalanceAccounts.get(position).getSugCheshbonOsh().equals("3")) {
			// Type "3" does the same with message 261.
			qvr2_quickBalanceTitle.setText(errorManager.getErrorMessage(261));
			quickBalanceRL.setVisibility(View.GONE);
			quickViewExpensesRlContent.setVisibility(View.GONE);
			quickViewExpensesRl.setVisibility(View.GONE);
		}
	}

	/**
	 * Same steps as initQuickView, but the display codes come from fastBalanceViewJoin, which must
	 * be non-null on this path. A change to one method has to be made in the other to keep both
	 * page kinds alike.
	 */
	private void initQuickViewJoin(final View container,	final int position) {
		// Page 0 keeps the back arrow's space but hides it; the other pages get a listener that
		// scrolls to position - 1.
		if (position == 0) {
			leftQuickArrowBtn.setVisibility(View.INVISIBLE);
		} else {
			leftQuickArrowBtn.setVisibility(View.VISIBLE);
			leftQuickArrowBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					((ViewPager) container).setCurrentItem(position-1, true);
				}
			});
		}

		// The last page hides the forward arrow and shows the middle image; the other pages scroll
		// to position + 1.
		if (position == (fastBalanceAccounts.size()-1)) {
			rightQuickArrowBtn.setVisibility(View.INVISIBLE);
			quick_sahdow_middle_exp.setVisibility(View.VISIBLE);
		} else {
			rightQuickArrowBtn.setVisibility(View.VISIBLE);
			rightQuickArrowBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
                public void onClick(View view) {
                    ((ViewPager) container).setCurrentItem(position + 1, true);
                }
            });
		}

		// Requires an account number of three or more characters; "987654" shows as "654".
		String account3digits = fastBalanceAccounts.get(position).getMisparCheshbon().substring(fastBalanceAccounts.get(position).getMisparCheshbon().length() -3, fastBalanceAccounts.get(position).getMisparCheshbon().length());
		txtQuickViewAccount.setText(context.getString(R.string.quick_login_account_desc) +" "+ account3digits);

		// Type code "0" builds the full view; "2" and "3" show messages 260 and 261; other values
		// leave the blocks as inflated.
		if (fastBalanceAccounts.get(position).getSugCheshbonOsh().equals("0")) {
			// Display code "0" from the join object hides the balance area completely.
			if ("0".equals(fastBalanceViewJoin.getKodOfenTetzugatYitra())) {
				quickBalanceRL.setVisibility(View.GONE);
				qvr2_quickBalanceTitle.setVisibility(View.GONE);
				quickViewBalanceRl.setVisibility(View.GONE);
			} else {
				// Green for code "1", red with a progress bar for "2", and red without a bar for
				// anything else, with the same margin placement as initQuickView.
				quickViewBalanceRl.setVisibility(View.VISIBLE);
				if ("1".equals(fastBalanceAccounts.get(position).getKodYcsYitraLeMsgr())) {
					qvr2_quickBalanceValue.setTextColor(context.getResources().getColor(R.color.green));
                    qvr2_quickBalanceValue.setTextNewColor(context.getResources().getColor(R.color.green));
					if (!"1".equals(fastBalanceViewJoin.getKodOfenTetzugatYitra())) {
						qvr2_quickBalanceValue.setText(fastBalanceAccounts.get(position).getYitraAdkanit());
						qvr2_quickFrameTitle.setVisibility(View.VISIBLE);
						qvr2_quickFrameValue.setVisibility(View.VISIBLE);
					} else {
						qvr2_quickBalanceValue.setText(context.getString(R.string.quick_view_step2_positive));
						qvr2_quickFrameTitle.setVisibility(View.GONE);
						qvr2_quickFrameValue.setVisibility(View.GONE);	
					}
					qvr2_quickprogressBc.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp;
					lp = (RelativeLayout.LayoutParams) qvr2_quickFrameTitle.getLayoutParams();
		            lp.addRule(RelativeLayout.ALIGN_RIGHT, qvr2_quickBalanceValue.getId());
		            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
		            int leftMargin = 0;
		            int topMargin = ResolutionUtils.getPixels(frameTitleMargin, context.getResources());
		            int rightMargin = ResolutionUtils.getPixels(2.0,context.getResources());
		            int bottomMargin = 0;
		            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		            
		            lp = (RelativeLayout.LayoutParams) qvr2_quickFrameValue.getLayoutParams();
		            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
		            leftMargin = 0;
		            topMargin = ResolutionUtils.getPixels(frameValueMargin, context.getResources());
		            rightMargin = ResolutionUtils.getPixels(4.0,context.getResources());
		            bottomMargin = 0;
		            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		            		
				} else {
					qvr2_quickBalanceValue.setTextColor(context.getResources().getColor(R.color.red_8));
					qvr2_quickBalanceValue.setTextNewColor(context.getResources().getColor(R.color.red_8));
					qvr2_quickprogressBc.setVisibility(View.VISIBLE);
					// The bar is sized from the account's own text fields, not from the join
					// object.
					if ("2".equals(fastBalanceAccounts.get(position).getKodYcsYitraLeMsgr())) {		
						if (!"1".equals(fastBalanceViewJoin.getKodOfenTetzugatYitra())) {
							qvr2_quickBalanceValue.setText(fastBalanceAccounts.get(position).getYitraAdkanit());
							qvr2_quickFrameTitle.setVisibility(View.VISIBLE);
							qvr2_quickFrameValue.setVisibility(View.VISIBLE);
						} else {
							qvr2_quickBalanceValue.setText(context.getString(R.string.quick_view_step2_negetiv));
							qvr2_quickFrameTitle.setVisibility(View.GONE);
							qvr2_quickFrameValue.setVisibility(View.GONE);
						}
						// The percentage over 100 gives the fill fraction; "25" gives 0.25.
						double progress = Double.valueOf(fastBalanceAccounts.get(position).getAchuzNitzulMsgrOsh()) / 100;
						// With "2,000" and the currency sign removed, max becomes 2000, and with
						// 0.25 the bar shows 500.
						int max = Double.valueOf(fastBalanceAccounts.get(position).getSachMisgarotOsh().replace(context.getString(R.string.nis_sign), "").replace(",", "").trim()).intValue();		
						LogUtils.d("initQuickView", "fastBalanceView.getKodOfenTetzugatYitra(): "+fastBalanceViewJoin.getKodOfenTetzugatYitra() + " acount:"+fastBalanceAccounts.get(position).getMisparCheshbon());
						LogUtils.d("initQuickView", "getKodYcsYitraLeMsgr: "+fastBalanceAccounts.get(position).getKodYcsYitraLeMsgr() + " acount:"+fastBalanceAccounts.get(position).getMisparCheshbon());
						LogUtils.d("initQuickView", "progress: "+progress + " acount:"+fastBalanceAccounts.get(position).getMisparCheshbon());
						LogUtils.d("initQuickView", "progress * max: "+ Double.valueOf((max * progress)).intValue());
						qvr2_quickprogressBc.setVisibility(View.VISIBLE);
						qvr2_quickprogressBc.setMax(max);
						qvr2_quickprogressBc.setProgress(Double.valueOf((max * progress)).intValue());
						RelativeLayout.LayoutParams lp;
						lp = (RelativeLayout.LayoutParams) qvr2_quickFrameTitle.getLayoutParams();
						lp.addRule(RelativeLayout.LEFT_OF, qvr2_quickprogressBc.getId());
				        lp.addRule(RelativeLayout.ALIGN_BASELINE, qvr2_quickprogressBc.getId());
					} else {
						if (!"1".equals(fastBalanceViewJoin.getKodOfenTetzugatYitra())) {
							qvr2_quickBalanceValue.setText(fastBalanceAccounts.get(position).getYitraAdkanit());
							qvr2_quickFrameTitle.setVisibility(View.VISIBLE);
							qvr2_quickFrameValue.setVisibility(View.VISIBLE);
						} else {
							qvr2_quickBalanceValue.setText(context.getString(R.string.quick_view_step2_exception));
							qvr2_quickFrameTitle.setVisibility(View.GONE);
							qvr2_quickFrameValue.setVisibility(View.GONE);
						}
						// Hides the bar that the red branch showed a few lines earlier.
						qvr2_quickprogressBc.setVisibility(View.GONE);
						RelativeLayout.LayoutParams lp;
						lp = (RelativeLayout.LayoutParams) qvr2_quickFrameTitle.getLayoutParams();
			            lp.addRule(RelativeLayout.ALIGN_RIGHT, qvr2_quickBalanceValue.getId());
			            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
			            int leftMargin = 0;
			            int topMargin = ResolutionUtils.getPixels(frameTitleMargin, context.getResources());
			            int rightMargin = ResolutionUtils.getPixels(2.0,context.getResources());
			            int bottomMargin = 0;
			            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			            
			            lp = (RelativeLayout.LayoutParams) qvr2_quickFrameValue.getLayoutParams();
			            lp.addRule(RelativeLayout.BELOW, qvr2_quickBalanceValue.getId());
			            leftMargin = 0;
			            topMargin = ResolutionUtils.getPixels(frameValueMargin, context.getResources());
			            rightMargin = ResolutionUtils.getPixels(4.0,context.getResources());
			            bottomMargin = 0;
			            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
					}
				}
			}
			// Reads the expenses display code from the join object; only "0" hides the block.
			if (!"0".equals(fastBalanceViewJoin.getKodOfenTetzugatOtz())) {
				quickViewExpensesRlContent.setVisibility(View.VISIBLE);
				quickViewExpensesRl.setVisibility(View.VISIBLE);
				qvr2_expensesValue.setText(fastBalanceAccounts.get(position).getSchumHotzaot());
			} else {
				quickViewExpensesRlContent.setVisibility(View.GONE);
				quickViewExpensesRl.setVisibility(View.GONE);
			}
			// The frame value text is filled from the account's limit field whether or not it is
			// visible.
			qvr2_quickFrameValue.setText(fastBalanceAccounts.get(position).getSachMisgarotOsh());
		} else if (fastBalanceAccounts.get(position).getSugCheshbonOsh().equals("2")) {
			// Message 260 replaces the balance title for type "2" accounts.
			qvr2_quickBalanceTitle.setText(errorManager.getErrorMessage(260));
			quickBalanceRL.setVisibility(View.GONE);
			quickViewExpensesRlContent.setVisibility(View.GONE);
			quickViewExpensesRl.setVisibility(View.GONE);
		} else if (fastBalanceAccounts.get(position).getSugCheshbonOsh().equals("3")) {
			qvr2_quickBalanceTitle.setText(errorManager.getErrorMessage(261));
			quickBalanceRL.setVisibility(View.GONE);
			quickViewExpensesRlContent.setVisibility(View.GONE);
			quickViewExpensesRl.setVisibility(View.GONE);
		}
	}


	/**
	 * The count comes from the source object's list rather than the copy, so it matches the pages
	 * only while that list is unchanged.
	 */
	@Override
	public int getCount() {
		// The single view is checked first; a constructor sets only one source, so at most one
		// branch applies.
		if (fastBalanceView!= null && fastBalanceView.getFastBalanceAccountViews()!= null){
			return fastBalanceView.getFastBalanceAccountViews().size();
		} else if (fastBalanceViewJoin!= null && fastBalanceViewJoin.getFastBalanceAccountViews()!=null){
			return fastBalanceViewJoin.getFastBalanceAccountViews().size();
		}else {
			// With no source list, the pager shows no pages and instantiateItem is never called.
			return 0;
		}
	}

	/**
	 * Pages are keyed by their own root view, as returned from instantiateItem.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets the pager drop pages it no longer keeps; the field references may
		// still point at a removed page until the next instantiateItem.
		container.removeView((View)object);
	}

}
