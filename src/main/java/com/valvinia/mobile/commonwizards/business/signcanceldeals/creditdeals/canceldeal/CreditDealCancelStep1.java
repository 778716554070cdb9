/*
 * Shows the first step of cancelling a credit deal as a list of collapsible sections. When the
 * view is created, it reads the deal from the host activity's intent and makes two chained server
 * calls. The first asks for credit deals awaiting signature; the second asks for this deal's
 * cancel-start details, and only that result is displayed. initData turns the result into header
 * items for DealDetailsAdapter and wires header clicks to expand or collapse a section and animate
 * its arrow. Any failure closes the loading dialog, shows an alert and finishes the activity when
 * the alert is dismissed.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.canceldeal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.business.entities.CreditDetailItem;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.bl.entities.business.entities.HeaderDealItem;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.DealDetailsAdapter;
import com.valvinia.mobile.ui.headerlist.ExpandableHeadersListView;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;
import com.branotec.entities.transaction.PirutIskaotSummary;

import java.util.ArrayList;

public class CreditDealCancelStep1 extends AbstractWizardStep {
	// Members
	private ExpandableHeadersListView mCreditDetailsList;
	/**
	 * Rebuilt on each initData call: an optional title row followed by one item per section.
	 */
	private ArrayList<HeaderDealItem> mItems;
	/**
	 * Deal read from the activity intent under "IskaDetailsItem"; its mDealItem fields are the
	 * arguments of the cancel-start request.
	 */
	private DealsDataItem mDealDetailsItem;
	/**
	 * Full drawable level range; the arrow is animated between 0 and minus this value.
	 */
	private static final int MAX_LEVEL = 10000;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.credit_deal_sign_cancel_step1_layout, container, false);

		mCreditDetailsList = (ExpandableHeadersListView) v.findViewById(R.id.credits_and_bank_list);
		// Must be set here because onViewCreated passes it straight to initServerDataStep1.
		mDealDetailsItem = ((DealsDataItem) getActivity().getIntent().getParcelableExtra("IskaDetailsItem"));
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The load starts on every view creation, so a recreated view fetches the data again.
		initServerDataStep1(mDealDetailsItem);
	}

	/**
	 * Nothing is reloaded on returning to this step; the list built by initData stays as it was.
	 */
	@Override
	public void onReenterStep() {
	}

	@Override
	public boolean onFinishStep() {
		super.onFinishStep();
		return true;
	}
	
	public void initData(CreditDetailItem creditDetails) {
	    mItems = new ArrayList<HeaderDealItem>();
	    // The title row is added only for a non-empty title. Its first argument is the section
	    // count n, one past the indices 0..n-1 given to the sections; e.g. three sections get 0, 1
	    // and 2, and the title gets 3.
	    if(!TextUtils.isEmpty(creditDetails.mTitle)) {
	        mItems.add(new HeaderDealItem( creditDetails.mSectionItems.size(), creditDetails.mTitle));
	    }
        for(int i = 0 ; i<creditDetails.mSectionItems.size();i++)
        {
            mItems.add(new HeaderDealItem(i, creditDetails.mSectionItems.get(i).getTitle(),creditDetails.mSectionItems.get(i).getIskaLineItemList()));
        }
		// Each call installs a new adapter over the freshly built list.
		mCreditDetailsList.setAdapter(new DealDetailsAdapter(getContext(), mItems), true);
		mCreditDetailsList.setOnHeaderClickListener(new ExpandableHeadersListView.OnHeaderClickListener() {
			
			@Override
			public void onHeaderClick(ExpandableHeadersListView l, View header,
					int itemPosition, long headerId) {
				// getCompoundDrawables()[2] is the right-hand drawable, where the adapter puts the
				// arrow; animateArrow ignores a header that has none. Expanding runs the level
				// from -MAX_LEVEL to 0, and collapsing runs it from 0 to -MAX_LEVEL.
				if (mCreditDetailsList.isHeaderCollapsed(headerId)) {
					mCreditDetailsList.expand(headerId);
					animateArrow(false, ((TextView)header.findViewById(R.id.textView)).getCompoundDrawables()[2]);
				} else {
                    mCreditDetailsList.collapse(headerId);
                    animateArrow(true, ((TextView)header.findViewById(R.id.textView)).getCompoundDrawables()[2]);
				}
			}
		});
	}
	
    /**
     * The loading dialog opened here stays up across both requests and is closed only on final
     * success or on a failure.
     */
    private void initServerDataStep1(final DealsDataItem dealItem) {
        ((AbstractWizard) getActivity()).showLoadingDialog();
        // clear the cache of all operations which we need to fetch.
        ((AbstractWizard) getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.pirutiskaotAshrai.getCode());
        // The first response is never read; its success only triggers the second request. Cached
        // cancel-start results are cleared before that second request is made.
        getInvocationApi().getBusinessInvocation().getCreditDealsForSignature(new DefaultCallback<PirutIskaotSummary>(getActivity(), getErrorManager()) {

            @Override
            public void onPostSuccess(PirutIskaotSummary result) {
                ((AbstractWizard) getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.cancelIskatAshraiStart.getCode());
                getInvocationApi().getBusinessInvocation().cancelCreditDealStep1(new DefaultCallback<IskaAshraiDetailsSummary>(getActivity(), getErrorManager()) {
                    @Override
                    public void onPostSuccess(IskaAshraiDetailsSummary result) {
                        // A null result is routed to onFailure, so it ends the activity like any
                        // other error.
                        if (result != null) {
                            // The request title becomes the list's title row and the sections
                            // become its expandable items.
                            initData(new CreditDetailItem(result.getTeurBakasha(), result.getIskaSectionItems()));
                            ((AbstractWizard) getActivity()).closeLoadingDialog();
                        } else {
                            onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                        }
                    }
                    
                    @Override
                    public void onFailure(BranotecException e) {
                        ((AbstractWizard) getActivity()).closeLoadingDialog();
                        // On dismiss the host activity is finished with the wizard exit animation,
                        // ending the whole wizard and not just this step.
                        getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            }
                        });
                    }

                    @Override
                    public void onWarning(IskaAshraiDetailsSummary result, BranotecException e) {
                        // Warnings do not block: after the alert, the result still goes through
                        // onPostSuccess, including its null check.
                        getErrorManager().openAlertDialog(context, e);
                        onPostSuccess(result);
                    }
                }, UserSessionData.getInstance().getAppId(), dealItem.mDealItem.getBankLechiuv(), dealItem.mDealItem.getMisparIska(), dealItem.mDealItem.getCheshbonLeChiuv(),
                dealItem.mDealItem.getSnifLeChiuv(), dealItem.mDealItem.getFileAccount());
            }
            
            // A failure of the first request ends the wizard the same way as a failure of the
            // second.
            @Override
            public void onFailure(BranotecException e) {
                ((AbstractWizard) getActivity()).closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(PirutIskaotSummary result, BranotecException e) {
                // Same warning handling: show the alert, then carry on with the second request.
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        }, UserSessionData.getInstance().getAppId());

    }
    
    
    /**
     * ObjectAnimator drives the "level" property through Drawable.setLevel; how a level change
     * alters the picture depends on the drawable resource.
     */
    private void animateArrow(final boolean shouldRotateUp, final Drawable drawable) {
        if (drawable == null) {
            return;
        }
        final ObjectAnimator animator =
                ObjectAnimator.ofInt(drawable,
                        "level", /* this works because of the setter and getter of the drawable :) */
                        shouldRotateUp ? 0 : -MAX_LEVEL,
                        shouldRotateUp ? -MAX_LEVEL : 0);

        // Decelerating curve: the animation starts fast and eases out.
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // redraw manually on API 21 and below
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.invalidateSelf();
                }
            }
        });

        animator.start();
    }
  
}
