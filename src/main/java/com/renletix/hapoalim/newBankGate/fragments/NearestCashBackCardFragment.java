/*
 * Shows one cashback deal as a card: a map with a marker at the deal's coordinates, plus the
 * deal's company name, discount, address and image, and two buttons. One button opens the cashback
 * tabs screen and the other hands the location to a map app. The map arrives asynchronously in
 * onMapReady. setNearMeDeal fills the card only when both a map and a deal are present, so the
 * deal may be set before or after the map is ready. onMapReady replays the stored deal by calling
 * setNearMeDeal(null).
 */
package com.renletix.hapoalim.newBankGate.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.login.ExpressLoginActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.BankGateMainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branotec.entities.transaction.CashBackDeal;

public class NearestCashBackCardFragment extends Fragment implements
		OnMapReadyCallback {
	MapView mapView;
	public GoogleMap nearstCBMap;
	private View root;
	/**
	 * Created with the fragment, so it posts to that thread's looper. mapZoomIn uses it to delay
	 * the camera move until after the marker is added.
	 */
	private Handler cameraHandler = new Handler();
	private FontableTextView nearstCBDiscount, nearstCBLable;
	private ImageView nearestCBImg;
	private FontableTextView nearestCBAddress;
	/**
	 * Keeps the first non-null deal only; setNearMeDeal ignores any later deal while this one is
	 * set.
	 */
	private CashBackDeal nearMeDeal;
	private FontableButton favoriteRL, navigateRL;

	public static final NearestCashBackCardFragment newInstance() {
		NearestCashBackCardFragment myFragment = new NearestCashBackCardFragment();

		Bundle bdl = new Bundle();

		myFragment.setArguments(bdl);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in root, so a later onCreateView reuses it instead of
		// inflating again.
		if (root == null) {
			try {
				root = inflater.inflate(
						R.layout.nearest_cashback_fragment_layout, container,
						false);
			} catch (Exception e) {
			}
		}

		mapView = (MapView) root.findViewById(R.id.nearstBranchMap);
		// The MapView must get onCreate before getMapAsync. Its lifecycle is forwarded by hand
		// here and in onResume, onPause and onDestroyView.
		mapView.onCreate(savedInstanceState);

		mapView.getMapAsync(this);

		nearstCBDiscount = (FontableTextView) root
				.findViewById(R.id.nearstCBDiscount);
		nearstCBLable = (FontableTextView) root.findViewById(R.id.nearstCBLable);
		nearestCBAddress = (FontableTextView) root
				.findViewById(R.id.nearestCBAddress);
		nearestCBImg = (ImageView) root.findViewById(R.id.nearestCBImg);
		navigateRL = (FontableButton) root.findViewById(R.id.navigateRL);
		favoriteRL = (FontableButton) root.findViewById(R.id.favoriteRL);

		// Stores the ViewPager and express-login activity classes in the UserSessionData
		// singleton, then opens TabsViewPagerFragmentActivity with tab index 3 selected.
		favoriteRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The transaction is begun and ended at once, so it marks only that the click
				// happened.
				CrittercismManager
						.beginTransaction("User click on CASHBACK go to nearest cashback (Nearest area) in login screen");
				CrittercismManager
						.endTransaction("User click on CASHBACK go to nearest cashback (Nearest area) in login screen");
			
				UserSessionData.getInstance().setViewPagerCls(
						ViewPagerActivity.class);
				UserSessionData.getInstance().setExpressLoginActivityCls(
						ExpressLoginActivity.class);

				Intent intent = new Intent(getActivity(),
						TabsViewPagerFragmentActivity.class);
				intent.putExtra("tabToOpen", 3);
				getActivity().startActivity(intent);		
			}
		});

		navigateRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrittercismManager
						.beginTransaction("User click on CASHBACK more favorite (Nearest area) in login screen");
				CrittercismManager
						.endTransaction("User click on CASHBACK more favorite (Nearest area) in login screen");
				openNavigation();
			}
		});

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

	}

	// --------------------MAPS----------------------------------//
	private void initMap() {
		nearstCBMap.getUiSettings().setZoomControlsEnabled(false);
		nearstCBMap.getUiSettings().setZoomGesturesEnabled(true);
		nearstCBMap.getUiSettings().setScrollGesturesEnabled(true);
	}

	private void addMarker(LatLng latlng) {
		nearstCBMap.addMarker(new MarkerOptions().position(latlng).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.branch_map_indicator_on)));
	}

	/**
	 * Adds the marker at once. It then posts the camera move 200 ms later: zoom 15, tilt 55, the
	 * current bearing kept, animated over 1000 ms. Errors inside the posted task are swallowed.
	 */
	private void mapZoomIn(double latitude, double longitude) {
		try {
			final LatLng latlng = new LatLng(latitude, longitude);

			addMarker(latlng);

			cameraHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(latlng)
								.zoom(15)
								.bearing(nearstCBMap.getCameraPosition().bearing)
								.tilt(55).build();

						nearstCBMap.animateCamera(
								CameraUpdateFactory
										.newCameraPosition(cameraPosition),
								1000, null);
					} catch (Exception e1) {

					}
				}
			}, 200);
		} catch (Exception e) {
			Log.d("mapZoomIn", e.getMessage());
		}
	}

	/**
	 * Example: a first call with deal D while the map is null stores D and changes no views.
	 * onMapReady then calls this with null; nearMeDeal is set and the map exists, so the card is
	 * filled from D. A call with null before any deal is stored does nothing. Each call that
	 * reaches the map adds another marker.
	 */
	public void setNearMeDeal(CashBackDeal deal) {
		if (this.nearMeDeal != null || deal != null) {
			if (this.nearMeDeal == null && deal != null) {
				this.nearMeDeal = deal;
			}
			if (nearstCBMap != null) {
				try {
					// The coordinates are strings parsed with Double.valueOf. If parsing fails,
					// the error is logged and the text fields below are still filled.
					mapZoomIn(Double.valueOf(nearMeDeal.getLatitude()),
							Double.valueOf(nearMeDeal.getLongitude()));
				} catch (Exception e) {
					LogUtils.e("setNearestAtm", "Exception: " + e.getMessage());
				}

				// Html.fromHtml turns any markup in the address into plain text before display.
				nearestCBAddress.setText(Html.fromHtml((nearMeDeal.getAddress())).toString());
				nearstCBLable.setText(nearMeDeal.getCompanyName());
				nearstCBDiscount.setText(nearMeDeal.getDiscount());

				nearstCBLable.setFocusable(true);
				nearestCBAddress.setFocusable(true);
				nearstCBDiscount.setFocusable(true);
				String img = nearMeDeal.getFixedDealImg();
				// Add a scheme only when the image address has none
				if (!img.startsWith("http://") && !img.startsWith("https://")) {
					img = "https://" + img;
				}
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img,nearestCBImg);
			
		}
		}
	}

	/**
	 * Example: latitude "32.1" and longitude "34.8" give the URI "geo: 32.1,34.8?q=32.1,34.8",
	 * opened with ACTION_VIEW. With no deal set, it shows the location-not-found alert through
	 * BankGateMainActivity's error manager. If the host is another activity type, the
	 * ClassCastException is only logged.
	 */
	private void openNavigation() {
		if (nearMeDeal != null) {
			// Opens a map application at the deal's location
			String geoUri = nearMeDeal.getLatitude() + "," + nearMeDeal.getLongitude();
			geoUri = "geo: "+ geoUri + "?q=" + geoUri;
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
			
			getActivity().startActivity(mapIntent);
		} else {
			try {
				((BankGateMainActivity) getActivity()).getErrorManager()
						.openAlertDialog(
								getActivity(),
								getString(R.string.gps_location_not_found));
			} catch (ClassCastException e) {
				LogUtils.d(getTag(), e.getMessage());
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// The map must be stored before initMap and setNearMeDeal, because both read nearstCBMap.
		nearstCBMap = map;
		initMap();
		setNearMeDeal(null);
		nearstCBMap
				.setOnMapClickListener(new com.androidmapsextensions.GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng latLng) {
						// Tapping the map opens BranchAtmMenu with "open" set to "branch", but
						// only when the session holds a branch list summary.
						if (UserSessionData.getInstance()
								.getBranchListSummary() != null)
							startActivity(new Intent(getActivity(),
									BranchAtmMenu.class).putExtra("open",
									"branch"));
					}
				});

	}

	// --------------------End-MAPS----------------------------------//

	@Override
	public void onResume() {
		super.onResume();

		// mapView is null until onCreateView has run, so the forwarding is guarded here and in
		// onPause and onDestroyView.
		if (mapView != null) {
			mapView.onResume();
		}

	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroyView();
	}

}
