package com.valvinia.mobile.commonwizards.cashback;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.branotec.entities.transaction.CashBackDeal;

/**
 * Class to build map marker icons and place the markers on the map
 * 
 */
public class CashBackMarkerIconProvider {

	private Paint paint;
	private Rect bounds; // Text bounds
	private Bitmap[] baseBitmaps;
	private Resources resources;
	private static final int BITMAP_RECT_HEIGHT_REDUCTION  = 30;
	private static final int BITMAP_RECT_WIDTH_REDUCTION   = 30;


	/**
	 * Array order is relied on by index: 0 is the group icon, 1 the single-deal icon, 2 the nav
	 * icon. Reordering changes which icon each marker gets.
	 */
	private static final int[] res = { R.drawable.cashback_map_group,
			R.drawable.cashback_map_single,R.drawable.cb_nav_icon };

	public CashBackMarkerIconProvider(Resources resources) {


		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.bounds = new Rect();
		this.resources = resources;

		// Inits bitmaps
		baseBitmaps = new Bitmap[res.length];
		// Each resource is decoded once here. Every marker draws on a copy, so the shared base
		// bitmaps are never altered.
		for (int i = 0; i < res.length; ++i) {
			baseBitmaps[i] = BitmapFactory.decodeResource(resources, res[i]);
		}

		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(resources
				.getDimension(R.dimen.cashback_map_marker_text_size));
	}


	/**
	 * Builds the marker icon and adds the marker to the map.
	 * When the deal has a logo URL, the marker is added once the logo has been loaded.
	 * 
	 * @param markerInfo marker info, or null
	 * @param mMap Google Map object the marker is added to
	 * @param markerLatLng marker lat lng position
	 */
	public void getMarkerBitmapDescriptor(CashBackMarkerInfo markerInfo,GoogleMap mMap, LatLng markerLatLng) {

		Bitmap bitmap;
		BitmapDescriptor bmpDscriptor = null;
		if (markerInfo == null) {
			bitmap = baseBitmaps[2];
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			bmpDscriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
			mMap.addMarker(new MarkerOptions().position(markerLatLng).icon(bmpDscriptor));

		} else {

			int totalDeals = markerInfo.getMarkerDeals().size();
			// Exactly one deal selects the single icon. Any other count uses the group icon.
			if (totalDeals == 1) {
				bitmap = baseBitmaps[1];
			} else {
				bitmap = baseBitmaps[0];
			}
			// Decoded resources are immutable and a Canvas needs a mutable bitmap, so a mutable
			// ARGB_8888 copy is drawn on instead.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			float dX = bitmap.getWidth() / 2.0F;
			// Baseline that centres text vertically from the text bounds. Example: bitmap height
			// 100, bounds height 20, top -20 gives (100-20)/2 + 20 = 60.
			float dY = (bitmap.getHeight() - bounds.height()) / 2.0F - bounds.top;
			// Only the first deal's logo is used for the whole marker.
			final String text = markerInfo.getMarkerDeals().get(0).getCompanyLogo();
			// A remote logo is fetched only for a non-empty URL with an image suffix. Otherwise
			// the local store icon is drawn at once.
			if (!"".equals(text) && StringUtils.doesContainImageSuffix(text)) {

				Canvas canvas = new Canvas(bitmap);
				// The deal count is drawn only on group markers.
				if (totalDeals > 1) {
					String text1 = String.valueOf(totalDeals);

					// Update text bounds
					paint.getTextBounds(text1, 0, text1.length(), bounds);
					dY = (bitmap.getHeight() - bounds.height()) / 2.0F - bounds.top;

					// Draw text in center of bitmap
					canvas.drawText(text1, dX, dY, paint);
				}

				//calculate rect to draw the logo inside bmp
				Rect bmpRect = new Rect(0, 0, bitmap.getWidth()
						-BITMAP_RECT_WIDTH_REDUCTION, bitmap.getHeight()
						-BITMAP_RECT_HEIGHT_REDUCTION);

				//Build logo using async task, the marker is added once it finishes
				BitmapWorker bmpWorker = new BitmapWorker(canvas, 
						bmpRect, paint, bitmap,mMap, markerLatLng, markerInfo, dX, dY);

				// The marker is added later in onPostExecute, so this method returns before the
				// marker exists on the map.
				bmpWorker.execute(text);
				
			} else {
				/****build default icon****/
				Resources res = resources;
				Bitmap resultBmp = BitmapFactory.decodeResource(res, R.drawable.cb_stores_icon);

				Matrix transformation = new Matrix();
				// The icon is shifted by a quarter of the width and a third of dY. Example: width
				// 80 gives a 20px shift right.
				transformation.postTranslate(dX/2, dY/3);
				transformation.preScale(1, 1); //To change size
				Rect bmpRect = new Rect(0, 0, bitmap.getWidth()
						-BITMAP_RECT_WIDTH_REDUCTION, bitmap.getHeight()
						-BITMAP_RECT_HEIGHT_REDUCTION);

				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(resultBmp,transformation,paint);
				bmpDscriptor = BitmapDescriptorFactory.fromBitmap(
						bitmap);
				MarkerOptions mkOptions = new MarkerOptions()
				.position(markerLatLng);
				mkOptions.icon(bmpDscriptor);
				Marker marker = mMap.addMarker(mkOptions);
				// Stores the marker info on the marker so it can be read back from the marker
				// later.
				marker.setData(markerInfo);


			}
		}
	}

	/**
	 * Downloads the deal logo off the UI thread, draws it into the marker bitmap, then adds the
	 * marker on the UI thread.
	 */
	private class BitmapWorker extends AsyncTask<String,Void,Bitmap> {
		private BitmapFactory.Options opt;
		private Bitmap resultBitamp;
		private BitmapFactory.Options options;
		private Canvas canvas;
		private Rect rcText;
		private Paint paint;
		private Bitmap origBitmap;
		private GoogleMap mMap;
		private LatLng markerLatLng;
		private CashBackMarkerInfo markerInfo;
		private float dX, dY;

		/**
		 * Class that updates the the map marker with an icon retrived from server
		 * 
		 * @param canvas Canvas object
		 * @param rcText Rect oobject
		 * @param paint Paint object
		 * @param origBitmap original bitmap that needs update
		 * @param mMap Google Map object that need to be updated
		 * @param markerLatLng  marker lat lng position
		 * @param markerInfo marker info
		 * @param dX X axis 
		 * @param dY Y aksis
		 */
		public BitmapWorker(Canvas canvas, Rect rcText, Paint paint,
				Bitmap origBitmap, GoogleMap mMap, LatLng markerLatLng,
				CashBackMarkerInfo markerInfo, float dX, float dY) {
			this.canvas = canvas;
			this.rcText = rcText;
			this.paint = paint;
			this.origBitmap = origBitmap;
			this.mMap = mMap;
			this.markerLatLng = markerLatLng;
			this.markerInfo = markerInfo;
			this.dX = dX;
			this.dY = dY;

		}

		@Override
		protected Bitmap doInBackground(String...params ) {
			String imageURL = params[0];
			Bitmap result  = UIUtils.LoadImageFromWebOperations(imageURL) ;

			return result;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A failed download still adds the marker, just without a logo.
			if (result!=null) {
				Rect srcRect = new Rect(0, 0, result.getWidth(), result.getHeight());
				// The logo box is inset 20px from the top-left and 30px from the right and bottom.
				// Example: 100x120 gives (20,20,70,90).
				Rect destRect = new Rect(20, 20, origBitmap.getWidth()
						-BITMAP_RECT_WIDTH_REDUCTION, origBitmap.getHeight()
						-BITMAP_RECT_HEIGHT_REDUCTION);
				// The canvas wraps origBitmap, so drawing here changes origBitmap. It must happen
				// before the descriptor is built from it.
				canvas.drawBitmap(result, srcRect, destRect, paint);
			}

			BitmapDescriptor bmpDscriptor = 
					BitmapDescriptorFactory.fromBitmap(
							origBitmap);	
			MarkerOptions mkOptions = new MarkerOptions()
			.position(markerLatLng);
			mkOptions.icon(bmpDscriptor);
			Marker marker = mMap.addMarker(mkOptions);
			marker.setData(markerInfo);
		}

	}


}
