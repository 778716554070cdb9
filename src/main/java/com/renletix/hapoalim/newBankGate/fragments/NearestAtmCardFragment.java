/*
 * Shows the nearest ATM on a small map card with two buttons: one opens a login dialog for a cash
 * withdrawal, the other sends the ATM coordinates to an external map app. The map loads
 * asynchronously, so the ATM item can arrive before or after it. setNearestAtm stores the item,
 * and onMapReady calls setNearestAtm(null) to draw whatever was stored. Drawing adds a marker,
 * moves the camera after a short delay and fills in the address. The fragment's lifecycle
 * callbacks are forwarded to the MapView, which needs them to render.
 */
package com.renletix.hapoalim.newBankGate.fragments;

import android.content.DialogInterface;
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

import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.MappingEnum;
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
import com.branotec.entities.transaction.BranchListItem;

public class NearestAtmCardFragment extends Fragment implements OnMapReadyCallback {

	/**
	 * Null until onMapReady; setNearestAtm only draws once this is set.
	 */
	public GoogleMap atmMap;
	MapView mapView;
	private View root;
	/**
	 * Holds the first non-null item passed to setNearestAtm; later items do not replace it.
	 */
	private BranchListItem nearestAtm;
	private FontableButton withdrawalRL;
	private FontableButton navigateRL;
	private FontableTextView nearestAtmAddress;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the delayed camera animation
	 * runs there.
	 */
	private Handler cameraHandler = new Handler();

	public static final NearestAtmCardFragment newInstance() {
		NearestAtmCardFragment f = new NearestAtmCardFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept and reused, so on a later onCreateView the MapView setup and
		// click listeners below are not repeated.
		if (root == null) {
			root = inflater.inflate(
					R.layout.nearest_atm_fragment_layout, container, false);

			mapView = (MapView) root.findViewById(R.id.nearstBranchMap);
			// MapView needs its own onCreate before it can load; the map object arrives later
			// through onMapReady.
			mapView.onCreate(savedInstanceState);
			mapView.getMapAsync(this);

			withdrawalRL = (FontableButton) root
					.findViewById(R.id.withdrawalRL);

			navigateRL = (FontableButton) root
					.findViewById(R.id.navigateRL);
			nearestAtmAddress = (FontableTextView) root
					.findViewById(R.id.nearestAtmAddress);

			withdrawalRL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					CrittercismManager
							.beginTransaction("User click on ATM cash without card (Nearest area) in login screen");
					CrittercismManager
							.endTransaction("User click on ATM cash without card (Nearest area) in login screen");
					// The dialog takes the host's error manager, invocation API and cache, so
					// these casts need a BankGateMainActivity host; BANKAT_WITHDRAWAL_ACTIVITY is
					// its target mapping.
					SmartLoginDialog smartLoginDialog = new SmartLoginDialog(
							getActivity(),
							((BankGateMainActivity) getActivity())
									.getErrorManager(),
							((BankGateMainActivity) getActivity())
									.getInvocationApi(),
							((BankGateMainActivity) getActivity()).getCache(),
							R.style.D1NoTitleDim,
							MappingEnum.BANKAT_WITHDRAWAL_ACTIVITY);

					// blur gate screen and call unblur on dismiss
					if (getActivity() instanceof BankGateMainActivity) {
						((BankGateMainActivity) getActivity())
								.blurGateScreen();
						((BankGateMainActivity) getActivity()).closeDrawer();
					}								
					smartLoginDialog
							.setDialogTitle(getString(R.string.pull_money_action_lable));
					// Pairs with the blur above, so the gate screen is restored however the dialog
					// closes.
					smartLoginDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(
										DialogInterface dialogInterface) {
									((BankGateMainActivity) getActivity())
											.unblurGateScreen();
								}
							});

					smartLoginDialog.show();
				}
			});

			navigateRL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Begin and end are called back to back, so the transaction records only that
					// the click happened.
					CrittercismManager
							.beginTransaction("User click on ATM Go to the nearest atm (Nearest area) in login screen");
					CrittercismManager
							.endTransaction("User click on ATM Go to the nearest atm (Nearest area) in login screen");
					openNavigation();
				}
			});

		}

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initMap() {

		// Hides the zoom buttons but keeps pinch zoom and panning.
		atmMap.getUiSettings().setZoomControlsEnabled(false);
		atmMap.getUiSettings().setZoomGesturesEnabled(true);
		atmMap.getUiSettings().setScrollGesturesEnabled(true);
	}

	private void addMarker(LatLng locationLatLng) {
		// Each call adds a new marker without removing earlier ones.
		atmMap.addMarker(new MarkerOptions()
			.position(locationLatLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.branch_map_indicator_on)));
	}

	/**
	 * Zoom to selected branch on map.
	 */
	private void mapZoomIn(final double lat, final double lon) {

		try {
			final LatLng locationLatLng = new LatLng(lat, lon);

			addMarker(locationLatLng);

			// The marker appears at once, while the camera moves 200 ms later to zoom 15 and tilt
			// 55 over a 1000 ms animation, keeping the current bearing. Any exception inside the
			// runnable is swallowed and the camera stays where it was.
			cameraHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(locationLatLng)
									.zoom(15f)
										.bearing(atmMap.getCameraPosition().bearing)
											.tilt(55f).build();
						
						atmMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
					} catch (Exception e) {
						// just in case we got an un handled exception
					}
				}
			}, 200);

		} catch (Exception e) {
			Log.d("mapZoomIn", e.getMessage());
		}

	}

	public void setNearestAtm(BranchListItem nearestAtm) {
		// Nothing stored and nothing given: there is nothing to draw.
		if (this.nearestAtm == null && nearestAtm == null)
			return;

		// Only fills an empty slot: a different item passed later is ignored, and null re-draws
		// the stored item.
		if (this.nearestAtm == null && nearestAtm != null)
			this.nearestAtm = nearestAtm;

		// Before the map is ready the item is only stored; the setNearestAtm(null) call in
		// onMapReady draws it then.
		if (atmMap != null) {
			try {
				// If converting the coordinates throws, the error is logged and no marker is
				// drawn, but the address below is still set.
				mapZoomIn(Double.valueOf(this.nearestAtm.getLatitude()),
						Double.valueOf(this.nearestAtm.getLongitude()));
			}catch (Exception e){
				LogUtils.e("setNearestAtm", "Exception: " + e.getMessage());
			}
			// Html.fromHtml turns the address markup into plain text for the view.
			nearestAtmAddress.setText(Html.fromHtml(this.nearestAtm.getAddressString()).toString());
		}
	}

	private void openNavigation() {

		if (nearestAtm != null) {

			// For latitude 32.1 and longitude 34.8 this builds "geo: 32.1,34.8?q=32.1,34.8". The q
			// part asks the map app to mark that point, and ACTION_VIEW lets any app that handles
			// geo URIs open it.
			String coordinatesString = nearestAtm.getLatitude() + "," + nearestAtm.getLongitude();
			String uriString = "geo: " + coordinatesString + "?q=" + coordinatesString;

			Uri intentUri = Uri.parse(uriString);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, intentUri);

			getActivity().startActivity(intent);

		} else { // no nearest ATM known
			try {
				((BankGateMainActivity) getActivity()).getErrorManager()
					.openAlertDialog(getActivity(),
							getString(R.string.gps_location_not_found));
			} catch (ClassCastException exc) { // host activity is not a BankGateMainActivity
				com.valvinia.mobile.utils.LogUtils.d(getTag(), exc.getMessage());
			}
		}

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Stored first because initMap and setNearestAtm both read atmMap.
		atmMap = googleMap;
		initMap();
		// A null argument means "draw the item stored earlier, if any".
		setNearestAtm(null);

		atmMap.setOnMapClickListener(new com.androidmapsextensions.GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				// Map taps open the branch and ATM list only when the session already holds a
				// branch list summary; otherwise they do nothing.
				if (UserSessionData.getInstance().getBranchListSummary() != null) {
					Intent locateBranchesIntent = new Intent(getActivity(),
							BranchAtmMenu.class);
					// The value here is "bankat", where the branch card passes "branch".
					locateBranchesIntent.putExtra("open", "bankat");
					startActivity(locateBranchesIntent);
				}
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fragments do not pass lifecycle events to a MapView on their own. The null checks here
		// and below cover callbacks that run before onCreateView.
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onPause() {
		// The map pauses before the fragment's own pause.
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the map before the fragment is destroyed.
		if (mapView != null)
			mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null)
			mapView.onLowMemory();
	}
}
