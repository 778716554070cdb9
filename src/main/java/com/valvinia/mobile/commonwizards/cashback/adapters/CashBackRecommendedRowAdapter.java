/*
 * Shows recommended deals as image rows whose bitmaps come from the static list
 * RecommendedTabFragment.recommendedBitmaps, indexed by row position. getView hides each row's
 * loading overlay and sets the bitmap straight from that list, so the list must hold an entry for
 * every position the adapter reports. ThumbnailTask downloads and decodes one image off the main
 * thread and puts it into a holder when it is done.
 */
package com.valvinia.mobile.commonwizards.cashback.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.mobile.bl.core.CashBackServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.RecommendedTabFragment;
import com.valvinia.mobile.ui.BranotecFragment;
import com.branotec.entities.transaction.CashBackRecommendedDeal;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class CashBackRecommendedRowAdapter extends
		ArrayAdapter<CashBackRecommendedDeal> {

	private Handler handler;
	protected ListView listView;

	protected UserSessionData userSessionData;

	private View footerView;
	protected BranotecFragment container;
	protected Activity ctx;

	private ArrayList<CashBackRecommendedDeal> cashBackDeals = null;

	public CashBackRecommendedRowAdapter(BranotecFragment container,
			UserSessionData userSessionData,
			ArrayList<CashBackRecommendedDeal> cashBackDeals, ListView listView) {
		super(container.getActivity(), R.layout.cashback_list_item,
				cashBackDeals);
		this.ctx = container.getActivity();
		this.container = container;
		this.userSessionData = userSessionData;
		this.cashBackDeals = cashBackDeals;
		this.listView = listView;
		handler = new Handler();
		
	}

	public void postLoading() {
		setScreenLayoutsEnabled(true);
	}

	private void setScreenLayoutsEnabled(boolean enable) {
		listView.setEnabled(enable);
	}

	/*
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecommendedDealHolder holder = null;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = ctx.getLayoutInflater();
			// Rows are inflated from cashback_rounded_item, so the layout given to the superclass
			// constructor does not shape these rows.
			rowView = inflater.inflate(R.layout.cashback_rounded_item, null);
			holder = new RecommendedDealHolder();
			holder.recommendedBGImg = (ImageView) rowView.findViewById(R.id.cbRecommendedImageView);
			holder.cbLoading = (FrameLayout) rowView.findViewById(R.id.loadingBigImg);
			rowView.setTag(holder);
		} else {
			holder = (RecommendedDealHolder) rowView.getTag();
		}

		holder.cbLoading.setVisibility(View.GONE);
		

		// get(position) throws if the static bitmap list has fewer entries than this adapter has
		// items.
		holder.recommendedBGImg.setImageBitmap(RecommendedTabFragment.recommendedBitmaps.get(position));
		holder.isDrawn = true;

		return rowView;
	}

	protected static class RecommendedDealHolder {
		
		private ImageView recommendedBGImg;
		private FrameLayout cbLoading;
		private int position;
		private boolean isDrawn = false;
		
		
	}
	
	/**
	 * doInBackground joins the marketing base URL and the image source, opens the URL and decodes
	 * the stream; on any exception it returns null. onPostExecute runs on the main thread, hides
	 * the loader and sets the bitmap, which leaves the image empty when the bitmap is null.
	 */
	private static class ThumbnailTask extends AsyncTask<Object, Void, Bitmap> {
		private int mPosition;
		private String mImageSrc;
		private RecommendedDealHolder mHolder;

		public ThumbnailTask(int position, String imageSrc, RecommendedDealHolder holder) {
			mPosition = position;
			mHolder = holder;
			mImageSrc = imageSrc;
		}

		@Override
		protected Bitmap doInBackground(Object... arg0) {
			String url = CashBackServerConfig.getBaseMarketingURL() + mImageSrc;
			if(!url.contains("https://")){
				url = "https://" + url;	
			}
				
			Bitmap bitmap = null;
			
			try {
			 InputStream is = (InputStream) new URL(url).getContent();
			 bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
			 e.printStackTrace();

			}
			
			return bitmap;
		}

		

		@Override
		protected void onPostExecute(Bitmap d) {
			mHolder.cbLoading.setVisibility(View.GONE);
			mHolder.recommendedBGImg.setImageBitmap(d);
			mHolder.isDrawn = true;
		}

		
	}

}
