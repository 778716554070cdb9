/*
 * Shows recommended cash-back deals, with a list footer that offers the newsletter and, when
 * possible, the nearest branch. initData clears the list and requests recommendations. On success,
 * parseCashBackRecommendedDeals fills groupDataList and starts one ThumbnailTask per deal; each
 * task stores its image in the static recommendedBitmaps at that deal's index. A nearest-branch
 * request follows only when a location exists and the user approved its use. Its callback fills
 * the footer; otherwise the near-me part is hidden and the newsletter block is widened.
 * hideLoading then reveals the list with a slide-in animation.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.CashBackServerConfig;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.CashBackDealsDetailsDialog;
import com.valvinia.mobile.commonwizards.cashback.CashBackMinimalCompanyData;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.commonwizards.cashback.adapters.CashBackRecommendedRowAdapter;
import com.valvinia.mobile.commonwizards.cashback.newsletter.CashBackNewsletterSelectionActivity;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.custom.RoundedImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.branotec.entities.transaction.CashBackCompanyDetails;
import com.branotec.entities.transaction.CashBackExpandedDetails;
import com.branotec.entities.transaction.CashBackRecommendedDeal;
import com.branotec.entities.transaction.CustomerCategoryDetailes;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

@SuppressWarnings("boxing")
public class RecommendedTabFragment extends CashBackFragment {

	private ArrayList<CashBackRecommendedDeal> groupDataList = new ArrayList<CashBackRecommendedDeal>();
	protected CashBackRecommendedRowAdapter mAdapter;
	
	/**
	 * Index i holds the thumbnail for groupDataList position i. It is null until that position's
	 * task finishes, and stays null if the download fails. The list is cleared and refilled with
	 * nulls on every parse.
	 */
	public static ArrayList<Bitmap> recommendedBitmaps = new ArrayList<Bitmap>();
	
	private View cashBackFooter;
	private FontableTextView closestPlace;
	private RoundedImageView closestLogo;
	private LinearLayout recommendedFooterRowLL;
	
	private RelativeLayout newsletterRL;
	private RelativeLayout closeByRL;
	private final int CASHBACK_NEWSLETTER_ACTIVITY = 5;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		if (container == null) {
			return null;
		}
		//Get views
		v = inflater.inflate(R.layout.cashback_tab_frag1_layout, container,
				false);
		

		// The footer is inflated without a parent and is added to the list before setAdapter,
		// which older ListView versions require for footer views.
		cashBackFooter = inflater.inflate(R.layout.cashback_footer_list_item, null);

		recommendedFooterRowLL = (LinearLayout) cashBackFooter.findViewById(R.id.recommendedFooterRowLL);
		closestPlace = (FontableTextView) cashBackFooter.findViewById(R.id.closestPlace);			
		closestLogo = (RoundedImageView) cashBackFooter.findViewById(R.id.closestLogo);
		
		closeByRL = (RelativeLayout) cashBackFooter.findViewById(R.id.closeByRL);
		
		newsletterRL = (RelativeLayout) cashBackFooter.findViewById(R.id.newsletterRL);
		newsletterRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in goes to the express login with a loginType extra
				// taken from resources; a logged-in user goes straight to the newsletter selection
				// screen. Both paths use the same transition animation.
				if(!getUserSessionData().isLoggedIn()){
					// If the user is not logged in, go to the express login first
					Intent intentCashBackNewsletter = new Intent(getActivity(), getUserSessionData().getExpressLoginActivityCls());
					intentCashBackNewsletter.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intentCashBackNewsletter.putExtra("loginType", getResources().getString(R.string.express_login_cashback_newsletter_type));
					startActivity(intentCashBackNewsletter);
					getActivity().overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);
				}else{
					Intent intentCashBackNewsletter = new Intent(getActivity(), CashBackNewsletterSelectionActivity.class);
					startActivity(intentCashBackNewsletter);
					getActivity().overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);
				}
			}
		});
		
		// Slides the list up from one parent height below its place to its final position over 600
		// ms. setFillAfter keeps it at the end position once the animation finishes.
		animationIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);				
		animationIn.setDuration(600);
		animationIn.setFillAfter(true);
		
		cbLoading = (LinearLayout) v.findViewById(R.id.cbLoading);
		dealsList = (ListView) v.findViewById(R.id.cbList);
		cbException = (FontableTextView) v.findViewById(R.id.cbException);
		
		// The footer is attached before the adapter is set, so it appears after the last deal row.
		dealsList.addFooterView(cashBackFooter);
		
		mAdapter = new CashBackRecommendedRowAdapter(this, getUserSessionData(), groupDataList, dealsList);
		dealsList.setAdapter(mAdapter);
		dealsList.setClickable(true);
		dealsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unlike the favorites tab, the dialog gets the live list size, and dismissing it
				// never reloads this tab.
				companyDetailsDialog = new CashBackDealsDetailsDialog(getActivity(), groupDataList.size(), position, RecommendedTabFragment.this, getInvocationApi(), getErrorManager(), false, null);
				companyDetailsDialog.show();
				companyDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				    @Override
				    public void onDismiss(DialogInterface dialog) {
				    	if(((TabsViewPagerFragmentActivity)getActivity()).isNeedToExitApp()){
					    	((TabsViewPagerFragmentActivity)getActivity()).exitCashBackFromOutside();
					    }
				    	if(((TabsViewPagerFragmentActivity)getActivity()).isNeedToShowEventLocationOnMap()){
				    		((TabsViewPagerFragmentActivity)getActivity()).goToNearestMeTab();
				    	}
				    }
				});
			}
		});
		
		initData();
		return v;
	}

	@Override
	public int getNumOfItemsPerPage() { return 0;}

	@Override
	public int getCurrentPagingIndex() {return 0;}

	@Override
	public ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr(){
		ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = new ArrayList<CashBackMinimalCompanyData>();
		CashBackMinimalCompanyData minimalCompanyData;
		for (CashBackRecommendedDeal deal : groupDataList) {
			String companyDetailsQueryParams = deal.getRef();
			String selectedCompanyId = Uri.parse(companyDetailsQueryParams).getQueryParameter("companyid");
			minimalCompanyData = new CashBackMinimalCompanyData();
			if(!TextUtils.isEmpty(selectedCompanyId) && TextUtils.isDigitsOnly(selectedCompanyId)){
				minimalCompanyData.setCompanyId(Integer.valueOf(selectedCompanyId));
			}else{
				minimalCompanyData.setCompanyId(0);
			}
			minimalCompanyDataArr.add(minimalCompanyData);
		}
		return minimalCompanyDataArr;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fetcher is created once the activity exists; parseCashBackFooterDetails also creates
		// it if it is still null when the footer is filled.
		mImageFetcher = UIUtils.getImageFetcher(getActivity());
	}

	@Override
	public void initData() {
		try {
			// Rows are cleared right away, so the previous deals are not shown while the new
			// request is pending.
			if(groupDataList != null){
				groupDataList.clear();
				mAdapter.notifyDataSetChanged();
			}

			getMessageQueue().clear();

			DefaultCallback<CustomerCategoryDetailes> callback = new DefaultCallback<CustomerCategoryDetailes>(
					getActivity(), getErrorManager()) {

				@Override
				public void onPostSuccess(final CustomerCategoryDetailes result) {

					DefaultCallback<CashBackCompanyDetails> cashBackNearMeCallback = createCasBackNearMeCallBack();
					
					parseCashBackRecommendedDeals(result);
					Location userLocation = ((TabsViewPagerFragmentActivity)getActivity()).getLocation();
					boolean userApprovedLocationUsage = ((TabsViewPagerFragmentActivity)getActivity()).getUserApprovedLocationUsage();
					// The nearest-branch request is sent only when both a location and the user's
					// approval exist. In the other branch no second callback will end the loading,
					// so it is ended here.
					if(userLocation != null && userApprovedLocationUsage){
						double lat = userLocation.getLatitude();
						double lon = userLocation.getLongitude();
						getInvocationApi().getCashBack().HPNearestBranch(cashBackNearMeCallback, lat, lon);
					}else{
						removeNearMeFooterPart();
						hideLoading();						
					}
				}

				@Override
				public void onFailure(BranotecException e) {
					hideLoading();
					getMessageQueue().add(e.getMessage());
					displayMessage();
				}

				@Override
				public void onWarning(CustomerCategoryDetailes result, BranotecException e) {
					getMessageQueue().add(e.getMessage());
					displayMessage();
					// Routing a warning into onPostSuccess means the recommendations are parsed
					// and the nearest-branch lookup still runs.
					onPostSuccess(result);
				}
			};
			getInvocationApi().getCashBack().recommended(callback);

		} catch (Exception ex) {
			// hideLoading makes the list visible, so the list is hidden again after it and only
			// the exception view remains.
			hideLoading();
			cbException.setVisibility(View.VISIBLE);
			dealsList.setVisibility(View.GONE);
		}

	}

	@Override
	public void hideLoading() {
		if (cbLoading != null) {
			cbLoading.setVisibility(View.GONE);
		}

		// The slide-in restarts on every call, and this method can run more than once during a
		// load.
		if (dealsList != null) {
			dealsList.setVisibility(View.VISIBLE);
			dealsList.startAnimation(animationIn);
		}
	}

	public void refreshUI(){
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A failed nearest-branch lookup still completes the load: the near-me part is removed, the
	 * adapter's postLoading is called, loading ends, and the error is shown. A warning shows its
	 * message, then fills the footer as a success does.
	 */
	private DefaultCallback<CashBackCompanyDetails> createCasBackNearMeCallBack(){
		DefaultCallback<CashBackCompanyDetails> callback = new DefaultCallback<CashBackCompanyDetails>(
				getActivity(), getErrorManager()) {
			@Override
			public void onFailure(BranotecException e) {
				removeNearMeFooterPart();
				mAdapter.postLoading();
				hideLoading();
				getMessageQueue().add(e.getMessage());
				displayMessage();
			}
			
			@Override
			public void onWarning(CashBackCompanyDetails result, BranotecException e) {
				getMessageQueue().add(e.getMessage());
				displayMessage();
				onPostSuccess(result);
			}
			
			@Override
			public void onPostSuccess(final CashBackCompanyDetails result) {
				parseCashBackFooterDetails(result.getCompanyDetails());
				hideLoading();
				refreshUI();
			}
		};
		return callback;
	}
	
	private void removeNearMeFooterPart() {
		closeByRL.setVisibility(View.GONE);
		// Stretches the newsletter block across the space left by the hidden near-me block.
		// requestLayout is needed because editing LayoutParams in place does not trigger a new
		// layout.
		newsletterRL.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		newsletterRL.requestLayout();
		recommendedFooterRowLL.setVisibility(View.VISIBLE);		
	}

	private void parseCashBackFooterDetails(CashBackExpandedDetails result) {
		closeByRL.setVisibility(View.VISIBLE);
		closestPlace.setText(StringUtils.stripHtml(result.getCompanyName()));

		// The casual deal image is preferred, and an empty string falls back to the fixed deal
		// image.
		String closestCompanyLogoUrl = result.getCasualDealImg();
		if("".equals(closestCompanyLogoUrl)){
			closestCompanyLogoUrl = result.getFixedDealImg();
		}
		if(mImageFetcher == null){
			mImageFetcher = UIUtils.getImageFetcher(getActivity());
		}
		mImageFetcher.loadImage(closestCompanyLogoUrl, closestLogo, false);
		recommendedFooterRowLL.setVisibility(View.VISIBLE);	
		// Tapping the near-me block switches to the nearest-me tab.
		closeByRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TabsViewPagerFragmentActivity)getActivity()).goToNearestMeTab();
			}
		});
	}


	private void parseCashBackRecommendedDeals(CustomerCategoryDetailes result) {
		if (groupDataList == null) {
			groupDataList = new ArrayList<CashBackRecommendedDeal>();
		} else {
			groupDataList.clear();
		}
		groupDataList.addAll(result.getCompanyList());

		int indexCounter = 0;
		// A null slot is added for each deal before its task starts, so onPostExecute can use set
		// at its index without running out of bounds.
		recommendedBitmaps.clear();
		for ( CashBackRecommendedDeal cbRecDeal : groupDataList) {
			recommendedBitmaps.add(null);
			// From Honeycomb on, execute() runs tasks one after another, so the thread pool
			// executor is used to download the thumbnails in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ThumbnailTask(indexCounter, cbRecDeal.getSrc()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				new ThumbnailTask(indexCounter, cbRecDeal.getSrc()).execute();
			}
			indexCounter++;
		}
		
		// Only the deal list change is announced here; the tasks store their bitmaps later without
		// notifying the adapter.
		mAdapter.notifyDataSetChanged();
	}
	
	// Downloads a deal thumbnail and stores it in recommendedBitmaps at the deal's position
	private static class ThumbnailTask extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * Index into recommendedBitmaps, fixed when the task is created.
		 */
		private int mPosition;
		private String mImageSrc;

		public ThumbnailTask(int position, String imageSrc) {
			mPosition = position;
			mImageSrc = imageSrc;
		}
		
		@Override
		protected Bitmap doInBackground(Object... params) {
			String url = CashBackServerConfig.getBaseMarketingURL()+mImageSrc;
			if(!url.contains("https://")){
				url = "https://" + url;
			}
			Bitmap bitmap;
			InputStream in = null;
			try {
				in = (InputStream) new URL(url).getContent();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				// The stream is closed in finally on both the success and failure paths, and a
				// failure to close is only logged.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// If a later load has refilled the list with fewer deals before this task finishes, an
			// index beyond the new size is skipped instead of throwing.
			if (mPosition < recommendedBitmaps.size()) {
				recommendedBitmaps.set(mPosition, bitmap);
			}
		}
	}

}
