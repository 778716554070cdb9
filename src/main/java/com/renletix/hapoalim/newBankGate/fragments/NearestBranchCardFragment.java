/*
 * Shows the nearest bank branch on a small map card with two buttons: one opens a login dialog for
 * booking an appointment, the other sends the branch coordinates to an external map app. The map
 * loads asynchronously. setNearestAtm stores the branch item, and onMapReady calls it with null to
 * draw whatever was stored. Drawing adds a marker, moves the camera after a delay and sets the
 * address text. Unlike the inflation step, the map setup and button wiring in onCreateView run on
 * every call. The fragment's lifecycle callbacks are forwarded to the MapView.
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

public class NearestBranchCardFragment extends Fragment implements OnMapReadyCallback {

	/**
	 * Null until onMapReady; nothing is drawn before then.
	 */
	public GoogleMap branchMap;
	MapView mapView;
	private View root;
	/**
	 * Holds the first non-null item passed to setNearestAtm; later items do not replace it.
	 */
	private BranchListItem nearestBranch;
	private FontableButton appointmentRL;
	private FontableButton navigateRL;
	private FontableTextView nearestBanchAddress;
	/**
	 * Bound to the looper of the constructing thread; the delayed camera animation runs there.
	 */
	private Handler cameraHandler = new Handler();
	

	public static final NearestBranchCardFragment newInstance() {
		NearestBranchCardFragment f = new NearestBranchCardFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only while root is null, and any exception from inflation is
		// swallowed.
		if (root == null)
			try {
				root = inflater.inflate(R.layout.nearest_branch_fragment_layout, container, false);
			} catch (Exception e) {

			}

		// Runs on every onCreateView, so a reused root gets a fresh onCreate, a new map request
		// and replaced listeners.
		mapView = (MapView) root.findViewById(R.id.nearstBranchMap);
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);

		nearestBanchAddress = (FontableTextView) root.findViewById(R.id.nearestBanchAddress);
		
		appointmentRL = (FontableButton) root
				.findViewById(R.id.appointmentRL);				
		navigateRL = (FontableButton) root
				.findViewById(R.id.navigateRL);

		
		appointmentRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrittercismManager
						.beginTransaction("User click on BRANCH appointment (Nearest area) in login screen");
				CrittercismManager
						.endTransaction("User click on BRANCH appointment (Nearest area) in login screen");
				
				// The dialog takes the host's error manager, invocation API and cache, so these
				// casts need a BankGateMainActivity host; APPOINTMENTS_REQUEST is its target
				// mapping.
				SmartLoginDialog smartLoginDialog = new SmartLoginDialog(
						getActivity(),
						((BankGateMainActivity) getActivity())
								.getErrorManager(),
						((BankGateMainActivity) getActivity())
								.getInvocationApi(),
						((BankGateMainActivity) getActivity()).getCache(),
						R.style.D1NoTitleDim,
						MappingEnum.APPOINTMENTS_REQUEST);
				
				// blur gate screen and call unblur on dismiss
				if (getActivity() instanceof BankGateMainActivity) {
					((BankGateMainActivity) getActivity())
							.blurGateScreen();
					((BankGateMainActivity) getActivity()).closeDrawer();
				}

				smartLoginDialog
						.setDialogTitle(getString(R.string.appointment_action_lable));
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
				
				// Begin and end are called back to back, so the transaction records only that the
				// click happened.
				CrittercismManager
						.beginTransaction("User click on BRANCH go to the nearest branch (Nearest area) in login screen");
				CrittercismManager
						.endTransaction("User click on BRANCH go to the nearest branch (Nearest area) in login screen");
				openNavigation();
			}
		});


		
		return root;
		
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initMap() {
		
		// Hides the zoom buttons but keeps pinch zoom and panning.
		branchMap.getUiSettings().setZoomControlsEnabled(false);
		branchMap.getUiSettings().setZoomGesturesEnabled(true);
		branchMap.getUiSettings().setScrollGesturesEnabled(true);
	}
	
	private void addMarker(LatLng locationLatLng){

		
	    // Each call adds a new marker without removing earlier ones.
	    branchMap.addMarker(new MarkerOptions()
	    		.position(locationLatLng)	    			    		
	    			.icon(BitmapDescriptorFactory.fromResource(R.drawable.branch_map_indicator_on)));
		
	}


	/**
	 * Zoom to selected branch on map.
	 */
	private void mapZoomIn(final double lat, final double lon){

		try
		{					
			final LatLng locationLatLng = new LatLng(lat,lon);
			addMarker(locationLatLng);
			
			// The marker appears at once; 200 ms later the camera animates over 1000 ms to zoom 15
			// and tilt 55, keeping the current bearing. Exceptions inside the runnable are
			// swallowed and leave the camera where it was.
			cameraHandler.postDelayed(new Runnable(){
				@Override
				public void run(){
					try
					{											
						CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(locationLatLng)
									.zoom(15f)
										.bearing(branchMap.getCameraPosition().bearing)
											.tilt(55f)
												.build();
						
						
						branchMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
					}
					catch (Exception e){
						// just in case we got an un handled exception
					}
				}
			}, 200);
		}
		catch (Exception e) {
			Log.d("mapZoomIn", e.getMessage());
		}		

	}


	/**
	 * Despite its name, this stores and draws the nearest branch, using the same logic as the ATM
	 * card.
	 */
	public void setNearestAtm(BranchListItem nearestBranch) {
		if (this.nearestBranch == null && nearestBranch == null)
			return;

		// Only fills an empty slot: a different branch passed later is ignored, and null re-draws
		// the stored one.
		if (this.nearestBranch == null && nearestBranch != null)
			this.nearestBranch = nearestBranch;

		// Before the map is ready the item is only kept; the call in onMapReady draws it.
		if (branchMap != null) {
			try {
				// If converting the coordinates throws, the error is logged and no marker is
				// drawn, but the address is still set.
				mapZoomIn(Double.valueOf(this.nearestBranch.getLatitude()),
						Double.valueOf(this.nearestBranch.getLongitude()));
			} catch (Exception e) {
				LogUtils.e("setNearestAtm", "Exception: " + e.getMessage());
			}

			// Html.fromHtml turns the address markup into plain text.
			nearestBanchAddress.setText(Html.fromHtml(this.nearestBranch.getAddressString()).toString());
		}
	}

	private void openNavigation() {

		if (nearestBranch != null) {

			// For latitude 32.1 and longitude 34.8 this builds "geo: 32.1,34.8?q=32.1,34.8", which
			// any app handling geo URIs can open with a mark at that point.
			String coordinatesString = nearestBranch.getLatitude() + "," + nearestBranch.getLongitude();
			String uriString = "geo: "+ coordinatesString  + "?q=" + coordinatesString;
			Uri intentUri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);

			getActivity().startActivity(intent);

		} else { // no nearest branch known
			// The alert goes through the host's error manager, so the cast below needs a
			// BankGateMainActivity host.
			try {
				((BankGateMainActivity) getActivity()).getErrorManager()
					.openAlertDialog(getActivity(),
							getString(R.string.gps_location_not_found));
			} catch (ClassCastException exc) { // host activity is not a BankGateMainActivity
				LogUtils.d(getTag(), exc.getMessage());
			}
		}

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Clears any click listeners already on this map object before new ones are set; no marker
		// click listener is set again.
		googleMap.setOnMapClickListener(null);
		googleMap.setOnMarkerClickListener(null);
		// Stored before initMap and setNearestAtm, which both read branchMap.
		branchMap = googleMap;
		initMap();
		// A null argument means "draw the branch stored earlier, if any".
		setNearestAtm(null);
		
		branchMap.setOnMapClickListener(new com.androidmapsextensions.GoogleMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng latLng) {
				// Taps open the branch and ATM list only when the session already holds a branch
				// list summary.
				if (UserSessionData.getInstance().getBranchListSummary() != null) {
					Intent locateBranchesIntent = new Intent(
							getActivity(),
							BranchAtmMenu.class);
					// The value here is "branch", where the ATM card passes "bankat".
					locateBranchesIntent.putExtra("open","branch");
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
		// Lets the map free its caches when the system runs low on memory.
		if (mapView != null)
			mapView.onLowMemory();
	}
	

}
