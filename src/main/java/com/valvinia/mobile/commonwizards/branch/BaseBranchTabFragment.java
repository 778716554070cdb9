/*
 * Shows bank branches or ATMs as markers on a Google map that sits above a list inside a sliding
 * panel. It also tracks the device through the fused location provider. When a marker is tapped it
 * loads that branch's details, pulses two circles around it, reframes the camera and fetches a
 * street-view thumbnail for its address. initBrachTab picks the branch or ATM mode. initMap wires
 * the panel so expanding it calls enableMap and collapsing it calls disableMap, and invlidateMap
 * fills markersMap from branchListSummary. initLocation connects Play services, and onConnected
 * then places the my-location marker. The public view and map fields are never assigned here and
 * must be set before initMap runs.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.branch.server.GoogleRemoteExecutor;
import com.valvinia.mobile.commonwizards.branch.server.RequestMethod;
import com.valvinia.mobile.commonwizards.branch.server.StreetViewRemoteExecutor;
import com.valvinia.mobile.commonwizards.branch.utils.PolyUtil;
import com.valvinia.mobile.commonwizards.branch.utils.StreetViewDialog;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.branotec.entities.transaction.BranchDetails;
import com.branotec.entities.transaction.BranchListItem;
import com.branotec.entities.transaction.BranchListSummary;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base for the branch and ATM tab fragments. It receives Play services connection and location
 * callbacks and handles taps on the popup's left panel.
 */
public class BaseBranchTabFragment extends BranotecFragment implements LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

	/**
	 * Log tag used by the LogUtils calls and the GetAddressTask error messages.
	 */
	private  final String TAG = "BranchTabFragment";
	
	/**
	 * Shown only while the map is interactive; enableMap, disableMap and showStreetViewIcon toggle
	 * it.
	 */
	public ImageButton btnStreetView;
	/**
	 * Its slide, expand, collapse and anchor events drive whether the map accepts gestures.
	 */
	public SlidingUpPanelLayout sliding_layout;
	/**
	 * Receives the adapter in initBrachAdpterTab and is measured in disableMap.
	 */
	public ListView branchCurrentLayout;
	/**
	 * Picked from the session in initBrachTab according to type; markers and the adapter read
	 * branchListSummary instead.
	 */
	public BranchListSummary baseBranchListSummary;
	private BranchRowAdapter mAdapter;
	/**
	 * Built by openBranchInfoPopUp from the same layout the info window uses.
	 */
	private PopupWindow branchInfoPopup;

	/**
	 * Marker for the device position. getLocation replaces it each time, and the marker click
	 * handler checks it so the device marker never gets the branch on/off icons.
	 */
	private Marker myLocation;
	private GoogleApiClient googleApiClient;
	private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
	/**
	 * Set true the first time onConnected starts updates and never reset, so later reconnects do
	 * not register a second request.
	 */
	private boolean mRequestingLocationUpdates = false;

	/**
	 * Only one route is kept; drawDirections removes this polyline before adding a new one.
	 */
	private Polyline currentDirections;

	/**
	 * The last tapped marker; its icon is reset to the off state when another marker is chosen.
	 */
	private Marker currentMarker = null;
	/**
	 * The two pulsing rings around the selected spot, each animated by the ValueAnimator of the
	 * same number below. They are always created, removed and restarted together.
	 */
	private Circle mCircle;
	private Circle mCircle2;

	private ValueAnimator valueAnimator;
	private ValueAnimator valueAnimator2;

	/**
	 * Never assigned in this class; enableMap, disableMap and the camera helpers all dereference
	 * it.
	 */
	public GoogleMap branchMap;
	private UiSettings mUiSettings;

	/**
	 * Built in initLocation and must exist before startLocationUpdates runs.
	 */
	private LocationRequest mLocationRequest;
	/**
	 * Links each placed marker to its list item. getStreetView reads the address from it, and the
	 * dismiss listener removes every key from the map before clearing it.
	 */
	private Map<Marker, BranchListItem> markersMap = new HashMap<Marker, BranchListItem>();

	/**
	 * Row layout for the adapter, chosen by type in initBrachTab.
	 */
	private int layoutResourceId;

	/**
	 * Result of the latest getBranchDetails call. It is null after a failure, and then the info
	 * window adapter builds no custom view.
	 */
	private BranchDetails currBranchDetails;
	/**
	 * Persisted in onPause and reloaded in onResume under the same preferences key.
	 */
	boolean mUpdatesRequested = false;
	private boolean isInitialized = false;
	/**
	 * Created with the fragment, so its delayed camera and animation posts run on the thread that
	 * constructed it.
	 */
	private Handler cameraHandler = new Handler();
	private boolean isMapSmall = true;
	private ListView instructionsListView;

	/**
	 * 1000 * 60 * 5 = 300000 ms, five minutes between requested updates; the fastest interval
	 * below is 120000 ms, two minutes.
	 */
	private static final long INTERVAL = 1000 * 60 * 5;
	private static final long FASTEST_INTERVAL = 1000 * 60 * 2;
	private static final long ONE_MIN = 1000 * 60;
	private static final double TARGET_OFFSET_METRES = 100;

	/**
	 * Scratch holder reused by the popup and info window builders when adding layout rules.
	 */
	private RelativeLayout.LayoutParams params;

	/**
	 * Static, so the last fetched thumbnail and its description are shared by every instance of
	 * this fragment.
	 */
	private static Bitmap currentStreetViewBitmap = null;
	private static String currentStreetViewDescription = null;
	/**
	 * Set in getStreetView before the fetch starts; openStreetView reads its position, so it must
	 * be non-null before the button is tapped.
	 */
	private Marker currentMarkerForStreetView = null;
	/**
	 * The first thumbnail slides in; each later one cross-fades over the previous image.
	 */
	private boolean isFirstTimeStreetView = true;

	/**
	 * True between enableMap and disableMap; showStreetViewIcon shows the button only while it is
	 * true.
	 */
	private boolean isMapIsCollpsed = false;

	/**
	 * "Branch" selects branch layouts, calls and texts; any other value takes the ATM path.
	 */
	public String type;
	public BranchListSummary branchListSummary;
	protected FontableTextView btcException;
	/**
	 * Passed to the adapter, so setIsSearch must run before initBrachAdpterTab.
	 */
	private boolean isSearch = false;
	/**
	 * Height of the address row in ATM mode, measured in setBranchMarkerIcon; 0 for branches.
	 */
	private int heightToDesc = 0;

	/**
	 * Must run while attached to a BranchAtmLocateActivity, because each step casts getActivity to
	 * it. It registers the dismiss listener, chooses layout and session list by type, and may open
	 * a details dialog at once.
	 */
	public void initBrachTab(){
		((BranchAtmLocateActivity) getActivity()).setBranchDetailsDismissListener(branchDetailsDismissListener);
		type = ((BranchAtmLocateActivity) getActivity()).getType();
		if (type.equals("Branch")) {
			layoutResourceId = R.layout.branch_list_item;
			baseBranchListSummary = UserSessionData.getInstance().getBranchListSummary();
		} else {
			layoutResourceId = R.layout.atm_list_item;
			baseBranchListSummary = UserSessionData.getInstance().getAtmListSummary();
		}
		//open branch if needed
		if (((BranchAtmLocateActivity) getActivity()).getNeedToOpenBranch()) {
			((BranchAtmLocateActivity) getActivity()).setNeedToOpenBranch(false);
			String branchNum = ((BranchAtmLocateActivity) getActivity()).getBranchNum();
			// Dismissing this dialog runs branchDetailsDismissListener, which redraws the markers
			// and flies to the chosen branch.
			BranchDetailsDialog bBranchDetailsDialog = new BranchDetailsDialog(getActivity(), type, branchNum, getInvocationApi(), getErrorManager(),getNavigator());
			bBranchDetailsDialog.setOnDismissListener(branchDetailsDismissListener);
			bBranchDetailsDialog.show();

		}
	}

	/**
	 * Relies on layoutResourceId and type from initBrachTab. Without a list summary there is
	 * nothing to show, so the host activity is closed instead.
	 */
	public void initBrachAdpterTab(){
		//set branch List data
		if (branchListSummary != null) {
			mAdapter = new BranchRowAdapter(this, layoutResourceId, type, branchListSummary.getBranchInfoList(), getInvocationApi(), getErrorManager(), isSearch,getNavigator());
			// The mode is copied only when the activity reports the string "true".
			if (((BranchAtmLocateActivity) getActivity()).getCloseMenu().equals("true"))
				mAdapter.setMode(((BranchAtmLocateActivity) getActivity()).getMode());
			branchCurrentLayout.setAdapter(mAdapter);
			((BranchAtmLocateActivity) getActivity()).setBranchDetailsDismissListener(branchDetailsDismissListener);
		}else {
			getActivity().finish();
		}
	}
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Registers this fragment as the listener. It needs the connected client and the request built
	 * in initLocation, so onConnected calls it only after isConnected is true.
	 */
	protected void startLocationUpdates() {
		LogUtils.v(TAG, "startLocationUpdates - requestLocationUpdates");
		fusedLocationProviderApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
	}

	/**
	 * Order matters here: the request is configured first, then the client is built with this
	 * fragment as its callbacks, and only then is it connected.
	 */
	public void initLocation() {
		mLocationRequest = LocationRequest.create();
		// Sets the desired interval for active location updates. This interval is
		// inexact. You may not receive updates at all if no location sources are available, or
		// you may receive them slower than requested. You may also receive updates faster than
		// requested if other applications are requesting location at a faster interval.
		mLocationRequest.setInterval(INTERVAL);
		// Sets the fastest rate for active location updates. This interval is exact, and your application will never
		// receive updates faster than this value.
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		// Sets the priority of the request, which gives a hint to the Location Services
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// Build the Play services client for use by the Fused Location Provider and the Location Services API
		googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();

		// Connect Google Play Services
		if (googleApiClient != null) {
			// connect is asynchronous; the outcome arrives later in onConnected or
			// onConnectionFailed.
			googleApiClient.connect();
		}
		if (!isInitialized)
			isInitialized = true;

	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		// Save the current setting for updates
		PreferencesUtils.savePreferences(getActivity(), "com.valvinia.mobile.ui.utils.location.KEY_UPDATES_REQUESTED", mUpdatesRequested);
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Defaults to false when nothing was stored; a false value is written back so the key
		// always exists afterwards.
		mUpdatesRequested = PreferencesUtils.loadPreferencesBoolean(getActivity(), "com.valvinia.mobile.ui.utils.location.KEY_UPDATES_REQUESTED", false);
		if (!mUpdatesRequested)
			PreferencesUtils.savePreferences(getActivity(), "com.valvinia.mobile.ui.utils.location.KEY_UPDATES_REQUESTED", false);
	}

	public void onDirectionsClick(View v) {
	}

	/**
	 * Runs only for markers found in markersMap that have an address, so the device marker is
	 * skipped. The marker and the HTML-stripped description are stored before the task starts,
	 * because openStreetView reads them later.
	 */
	private void getStreetView(Marker marker) {

		if (marker != null && markersMap.get(marker) != null && markersMap.get(marker).getAddressString() != null) {
			currentMarkerForStreetView = marker;
			currentStreetViewDescription = Html.fromHtml(markersMap.get(marker).getAddressString()).toString();
			GetStreetViewTask task = new GetStreetViewTask();
			// The raw address string, not coordinates, is sent as the location parameter.
			task.execute(markersMap.get(marker).getAddressString());
		}

	}

	/**
	 * A null bitmap changes nothing. On Jelly Bean and later the animations use withLayer; older
	 * versions get the same fade through an AnimatorListener.
	 */
	private void showStreetViewIcon(final Bitmap bm) {
		if (bm != null) {

			if (isFirstTimeStreetView) {
				isFirstTimeStreetView = false;
				btnStreetView.setImageBitmap(bm);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					// First image: fades to full opacity over 500 ms while moving by the button's
					// own width and height.
					btnStreetView.animate().alpha(1f).setDuration(500).translationX(btnStreetView.getWidth()).translationY(btnStreetView.getHeight()).setInterpolator(new AccelerateInterpolator()).withLayer();
				} else {
					btnStreetView.animate().alpha(1f).setDuration(500).translationX(btnStreetView.getWidth()).translationY(btnStreetView.getHeight()).setInterpolator(new AccelerateInterpolator());
				};
			} else {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					// Later images: fade out over 500 ms, swap the bitmap in the end action, then
					// fade back in over 500 ms.
					btnStreetView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).withLayer().withEndAction(new Runnable() {

						public void run() {
							btnStreetView.setImageBitmap(bm);
							btnStreetView.animate().alpha(1f).setDuration(500).setInterpolator(new AccelerateInterpolator()).withLayer();
						}

					});

				} else {
					btnStreetView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// run is called directly, so the swap and fade-in happen at once
							// inside onAnimationEnd.
							new Runnable() {

								public void run() {
									btnStreetView.setImageBitmap(bm);
									btnStreetView.animate().alpha(1f).setDuration(500).setInterpolator(new AccelerateInterpolator());
								}
							}.run();

						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				}
			}
			// Hidden first and shown again only while the map is interactive, matching enableMap
			// and disableMap.
			btnStreetView.setVisibility(View.GONE);

			if (isMapIsCollpsed)
				btnStreetView.setVisibility(View.VISIBLE);

			btnStreetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					openStreetView(v);

				}
			});

		}
	}

	/**
	 * Opens a street-view dialog at the stored marker's position, titled with the stored
	 * plain-text address.
	 */
	public void openStreetView(View v) {
		StreetViewDialog dlg = new StreetViewDialog(getActivity(), currentMarkerForStreetView.getPosition());
		dlg.setTitle(currentStreetViewDescription);
		dlg.show();
	}

	/**
	 * Replaces the device marker and jumps the camera to zoom 13 when a last location exists;
	 * otherwise nothing changes. onConnected calls it with a null view.
	 */
	public void getLocation(View v) {
		// It is possible that the location is null, if the location service never obtained any location.
		// e.g. when restarting the device indoors.
		Location currentLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);
		LatLng locationLatLng = LocationUtils.getLatLng(currentLocation);

		if (currentLocation != null) {
			if (myLocation != null)
				myLocation.remove();
			myLocation = branchMap.addMarker(new MarkerOptions().position(locationLatLng).title("My Location")
					.snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.branch_my_location)));
			mapZoomOutFirst();
		}
	}

	/**
	 * Reads the last location now, then after 200 ms animates over 1000 ms to zoom 15 with tilt
	 * 55, keeping the current bearing.
	 */
	private void mapZoomIn() {

		try {
			Location currentLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);
			final LatLng locationLatLng = LocationUtils.getLatLng(currentLocation);

			cameraHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					// Errors in the delayed camera move are caught inside the posted task, so a
					// failure there does not escape to the handler.
					try {
						CameraPosition cameraPosition = new CameraPosition.Builder().target(locationLatLng).zoom(15).bearing(branchMap.getCameraPosition().bearing).tilt(55).build();
						branchMap.animateCamera(CameraUpdateFactory.newCameraPosition
								(cameraPosition), 1000, null);


					} catch (Exception ex) {

					}
				}
			}, 200);

		} catch (Exception ex) {
			LogUtils.d(TAG, ex.getMessage());
		}

	}

	/**
	 * Moves without animation, centred on the last known location at zoom 13.
	 */
	private void mapZoomOutFirst() {
		Location currentLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);
		LatLng locationLatLng = LocationUtils.getLatLng(currentLocation);
		branchMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 13));//move map to current location and set zoom
	}

	/**
	 * Keeps the current centre and animates back out to zoom 13.
	 */
	private void mapZoomOut() {
		branchMap.animateCamera(CameraUpdateFactory.newLatLngZoom(branchMap.getCameraPosition().target, 13));
	}

	/**
	 * Geocoder.isPresent exists only from Gingerbread on, so older versions go straight to the
	 * lookup. With no last location no task starts.
	 */
	@SuppressLint("NewApi")
	public void getAddress(View v) {
		// Ensure that a Geocoder services is available
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
				|| Geocoder.isPresent()) {
			// It is possible that the location is null, if the location service never obtained any location.
			// e.g. when restarting the device indoors.
			Location currentLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);

			// Start the background task
			if (currentLocation != null)
				(new GetAddressTask(getActivity())).execute(currentLocation);
		} else {
			// If the geocoder is not available, indicate an error
			Toast.makeText(getActivity(), "Cannot get address. No geocoder available", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Items without a number, latitude or longitude get no marker. The number becomes the marker
	 * title, which the click handler passes to getBranchDetails.
	 */
	private void addBranchesMarkers() {
		for (BranchListItem branch : branchListSummary.getBranchInfoList()) {
			if (branch.getSnifNumber() != null && branch.getLatitude() != null && branch.getLongitude() != null)
				setBranchMarker(branch);
		}
	}

	/**
	 * Coordinates arrive as strings and are parsed with Double.valueOf. A value that fails to
	 * parse is caught and logged, that item gets no marker, and no map entry is made because put
	 * runs only after addMarker.
	 */
	private void setBranchMarker(BranchListItem branchItem) {

		try {
			// A local variable that shadows the myLocation field; the device marker is not touched
			// here.
			Marker myLocation = branchMap.addMarker(new MarkerOptions()
					.position(new LatLng(Double.valueOf(branchItem.getLatitude()), Double.valueOf(branchItem
							.getLongitude()))).title(branchItem.getSnifNumber())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.branch_map_indicator_off)));

			markersMap.put(myLocation, branchItem);
		} catch (Exception e) {
			LogUtils.d("BaseBranchTabFragment", "branchItem.getLatitude: " + branchItem.getLatitude());
			LogUtils.d("BaseBranchTabFragment", "branchItem.getLongitude: " + branchItem.getLongitude());


		}
	}


	/**
	 * Fills branch_details_marker_layout from currBranchDetails. Branch mode shows the address row
	 * and places the hours row below it. ATM mode puts the services text in the hours field.
	 */
	private void openBranchInfoPopUp() {
		if (currBranchDetails != null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View marker = layoutInflater.inflate(R.layout.branch_details_marker_layout, null);

			FontableTextView brMK_txtTitle = (FontableTextView) marker.findViewById(R.id.brMK_txtTitle);
			FontableTextView brMK_txtAdrress = (FontableTextView) marker.findViewById(R.id.brMK_txtAdrress);
			FontableTextView brMK_txtBranchNum = (FontableTextView) marker.findViewById(R.id.brMK_txtBranchNum);
			FontableTextView brMK_txtHours = (FontableTextView) marker
					.findViewById(R.id.brMK_txtHours);
			RelativeLayout brMK_address = (RelativeLayout)
					marker.findViewById(R.id.brMK_address);
			RelativeLayout brMK_hours = (RelativeLayout)
					marker.findViewById(R.id.brMK_hours);

			RelativeLayout brMK_LeftRl = (RelativeLayout) marker.findViewById(R.id.brMK_LeftRl);
			RelativeLayout brMK_main = (RelativeLayout) marker.findViewById(R.id.brMK_main);


			ImageView brMK_shadow_2 = (ImageView) marker.findViewById(R.id.brMK_shadow_2);
			ImageView brMK_shadow_3 = (ImageView) marker.findViewById(R.id.brMK_shadow_3);

			if (type.equals("Branch")) {
				brMK_address.setVisibility(View.VISIBLE);
				brMK_shadow_2.setVisibility(View.VISIBLE);
				params = (RelativeLayout.LayoutParams) brMK_hours.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.brMK_address);
				brMK_hours.setLayoutParams(params);

				brMK_txtTitle.setText(Html.fromHtml(currBranchDetails.getAddress()).toString());
				brMK_txtAdrress.setText(currBranchDetails.getShemSnif());
				brMK_txtBranchNum.setText(currBranchDetails.getMisparSnif());
				brMK_txtHours.setText(addNewLine(Html.fromHtml(currBranchDetails.getOpeningHours()).toString()));
			} else {
				brMK_txtTitle.setText(Html.fromHtml(currBranchDetails.getAddress()).toString());
				brMK_txtHours.setText(addNewLine(Html.fromHtml(currBranchDetails.getSnifServices()).toString()));
			}

			params = (RelativeLayout.LayoutParams) brMK_LeftRl.getLayoutParams();
			// measure(0, 0) uses an unspecified spec on both axes, so the measured height is the
			// content's natural height; the left panel and shadow are then sized to it.
			brMK_main.measure(0, 0);
			params.height = brMK_main.getMeasuredHeight();

			RelativeLayout.LayoutParams brMK_shadow_3Rl = (RelativeLayout.LayoutParams) brMK_shadow_3.getLayoutParams();
			brMK_shadow_3Rl.height = brMK_main.getMeasuredHeight();
			brMK_shadow_3.setLayoutParams(brMK_shadow_3Rl);

			branchInfoPopup = new PopupWindow(marker);

			branchInfoPopup.setContentView(marker);
		}

	}

	/**
	 * Builds the custom info-window view and returns null when no details are loaded. Branch mode
	 * shows the address row, shadow and arrow and sets heightToDesc to 0. ATM mode hides the
	 * address row but still measures it.
	 */
	private View setBranchMarkerIcon() {
		View marker = null;
		//setting data on pop up
		if (currBranchDetails != null) {
			LayoutInflater layoutInflater
					= (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			marker = layoutInflater.inflate(R.layout.branch_details_marker_layout, null);

			FontableTextView brMK_txtTitle =
					(FontableTextView)marker.findViewById(R.id.brMK_txtTitle);
			FontableTextView brMK_txtAdrress =
					(FontableTextView)marker.findViewById(R.id.brMK_txtAdrress);
			FontableTextView brMK_txtBranchNum =
					(FontableTextView)marker.findViewById(R.id.brMK_txtBranchNum);
			FontableTextView brMK_txtHours =
					(FontableTextView)marker.findViewById(R.id.brMK_txtHours);
			RelativeLayout brMK_address =
					(RelativeLayout)marker.findViewById(R.id.brMK_address);
			RelativeLayout brMK_hours =
					(RelativeLayout)marker.findViewById(R.id.brMK_hours);
			RelativeLayout brMK_main =
					(RelativeLayout)marker.findViewById(R.id.brMK_main);
			ImageView brMK_shadow_2 =
					(ImageView)marker.findViewById(R.id.brMK_shadow_2);
			ImageView brMK_arrow_down =
					(ImageView)marker.findViewById(R.id.brMK_arrow_down);



			if (type.equals("Branch")) {
				brMK_address.setVisibility(View.VISIBLE);
				brMK_shadow_2.setVisibility(View.VISIBLE);
				brMK_arrow_down.setVisibility(View.VISIBLE);
				params = (RelativeLayout.LayoutParams) brMK_hours.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.brMK_address);
				brMK_hours.setLayoutParams(params);
				
				brMK_txtTitle.setText(Html.fromHtml(currBranchDetails.getAddress()).toString());
				brMK_txtAdrress.setText(currBranchDetails.getShemSnif());
				brMK_txtBranchNum.setText(currBranchDetails.getMisparSnif());
				brMK_txtHours.setText(addNewLine(Html.fromHtml(
						currBranchDetails.getOpeningHours()).toString()));
				heightToDesc = 0;
					}
			else {
				brMK_txtTitle.setText(Html.fromHtml(currBranchDetails.getAddress()).toString());
				brMK_address.setVisibility(View.GONE);

				brMK_txtHours.setText(addNewLine(Html.fromHtml(currBranchDetails.getSnifServices()).toString()));
				// measure works on a GONE view, so the row's would-be height is still recorded in
				// heightToDesc.
				brMK_address.measure(0, 0);				
				heightToDesc = brMK_address.getMeasuredHeight();
			}
			brMK_main.measure(0, 0);


		}
		return marker;
	}

	/**
	 * Splits on newlines and re-joins with a newline after each piece, so the result always ends
	 * with one; for example "Sun 8-13\nMon 8-13" becomes "Sun 8-13\nMon 8-13\n". split drops
	 * trailing empty pieces, so "a\n\n" gives "a\n", and "" gives "\n".
	 */
	private String addNewLine(String openingHours) {
		String hoursStr = "";
		String[] hoursArray = openingHours.split("\n");
		for (int i = 0 ; i < hoursArray.length ; i++){
			hoursStr += hoursArray[i] + "\n";
		}
		return hoursStr;
	}

	/**
	 * Expects exactly two points, origin then destination. It fetches a route as JSON in the
	 * background and draws the decoded overview polyline on the UI thread.
	 */
	private class GetDirectionsTask extends AsyncTask<LatLng, Void, JsonNode> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JsonNode doInBackground(LatLng... pLatLngs) {

			GoogleRemoteExecutor remoteExecutor = new GoogleRemoteExecutor(new DefaultHttpClient());
			// Each point is sent as "latitude,longitude", for example "32.08,34.78".
			remoteExecutor.addParam("origin", pLatLngs[0].latitude + "," + pLatLngs[0].longitude);
			remoteExecutor.addParam("destination", pLatLngs[1].latitude + "," + pLatLngs[1].longitude);
			JsonNode result = remoteExecutor.execute(RequestMethod.GET);
			return result;
		}

		@Override
		protected void onPostExecute(JsonNode result) {

			// A null response draws nothing and leaves any earlier route on the map.
			if (result != null) {
				JsonNode points = result.findPath("overview_polyline").findPath("points");

				ArrayNode node = (ArrayNode) result.findPath("steps");
				JsonNode legs = ((ArrayNode) result.findPath("legs")).get(0);

				// Decodes the encoded polyline string into the list of map points.
				List<LatLng> pointsLatLng = PolyUtil.decode(points.asText());
				drawDirections(pointsLatLng);
			}
		}

	}

	/**
	 * Requests a route from the device marker to the selected marker, only when both exist.
	 */
	private void calculateDirections() {

		if ((currentMarker != null) && (myLocation != null)) {

			LatLng[] latLngs = new LatLng[2];
			latLngs[0] = myLocation.getPosition();
			latLngs[1] = currentMarker.getPosition();

			GetDirectionsTask task = new GetDirectionsTask();
			task.execute(latLngs);
		}
	}

	/**
	 * Both rings go from 0 to 1 over 2500 ms and reverse forever until end() is called. At
	 * fraction 0.5 the radius is 50 metres and the stroke is 4 for the first ring and 3.5 for the
	 * second. The circles must already exist before this runs.
	 */
	private void startMarkerAnimation(LatLng position) {

		valueAnimator = ValueAnimator.ofFloat(0, 1);
		valueAnimator.setDuration(2500);
		valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
		valueAnimator.setRepeatMode(ValueAnimator.REVERSE);

		//@formatter:off
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(final ValueAnimator valueAnimator) {
				final float animatedFraction = valueAnimator.getAnimatedFraction();
				mCircle.setRadius(animatedFraction * 100f);
				mCircle.setStrokeWidth(1 + (animatedFraction * 6));
			}
		});
		//@formatter:on

		valueAnimator.start();

		valueAnimator2 = ValueAnimator.ofFloat(0, 1);
		valueAnimator2.setDuration(2500);
		// The 500 ms delay keeps the second ring out of phase with the first.
		valueAnimator2.setStartDelay(500);
		valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
		valueAnimator2.setRepeatMode(ValueAnimator.REVERSE);

		//@formatter:off
		valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(final ValueAnimator valueAnimator) {
				final float animatedFraction = valueAnimator.getAnimatedFraction();
				mCircle2.setRadius(animatedFraction * 100f);
				mCircle2.setStrokeWidth(1 + (animatedFraction * 5));
			}
		});
		//@formatter:on

		valueAnimator2.start();
	}

	

	/**
	 * Frames the device marker, plus the selected marker if any, with 150 px padding. After 300 ms
	 * it animates there over 500 ms, then 500 ms later tilts to 55 degrees. Nothing happens
	 * without a device marker.
	 */
	private void animateCamera() {
		if (myLocation != null) {
			LatLngBounds.Builder latBuilder = new LatLngBounds.Builder();
			latBuilder.include((myLocation.getPosition()));
			if (currentMarker != null) {
				latBuilder.include(currentMarker.getPosition());
			}
			final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latBuilder.build(), 150);
			cameraHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					branchMap.animateCamera(cu, 500, null);

					cameraHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Target, zoom and bearing are read after the framing animation, so
							// only the tilt changes.
							CameraPosition cameraPosition = new CameraPosition.Builder()
									.target(branchMap.getCameraPosition().target) // Sets the new camera position
									.zoom(branchMap.getCameraPosition().zoom) // Sets the zoom
									.bearing(branchMap.getCameraPosition().bearing) // Sets the orientation of the camera
									.tilt(55) // Sets the tilt of the camera
									.build(); // Creates a CameraPosition from the builder

							branchMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
						}
					}, 500);
				}
			}, 300);

		}
	}
	
	/**
	 * Expands the panel, then after 200 + 500 ms flies over 800 ms to the location at zoom 17 with
	 * tilt 55. After another 800 ms it swaps in fresh pulsing rings at that point.
	 */
	private void animateCamera(final LatLng newLocation) {

		sliding_layout.expandPane();

        cameraHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				cameraHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(newLocation) // Sets the new camera position
								.zoom(17) // Sets the zoom
								.tilt(55) // Sets the tilt of the camera
								.build(); // Creates a CameraPosition from the builder

						branchMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 800, null);

					Handler animationHandler = new Handler();
					animationHandler.postDelayed(new Runnable() {

						@Override
						public void run() {

							// A null mCircle means no pulse has ever started. Otherwise both
							// circles and both animators exist, because they are always created
							// together.
							if (mCircle != null) {
								valueAnimator.end();
								valueAnimator2.end();
								mCircle2.remove();
								mCircle.remove();
							}

							mCircle = branchMap.addCircle(new CircleOptions()
									.center(newLocation)
									.strokeColor(Color.rgb(153, 0, 0)));
							mCircle2 = branchMap.addCircle(new CircleOptions()
									.center(newLocation)
									.strokeColor(Color.rgb(204, 0, 0)));

							startMarkerAnimation(newLocation);

						}
					}, 800);
					}
				}, 500);
			}
		}, 200);
	}
	/**
	 * Removes the previous route first so only one blue polyline is on the map.
	 */
	private void drawDirections(List<LatLng> points) {

		if (currentDirections != null)
			currentDirections.remove();

		PolylineOptions line = new PolylineOptions();
		line.addAll(points);

		line.color(Color.BLUE);
		currentDirections = branchMap.addPolyline(line);
	}

	/**
	 * Starts updates only once per fragment, then places the device marker on every connection.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		if (!this.mRequestingLocationUpdates && googleApiClient != null && googleApiClient.isConnected()) {
			this.mRequestingLocationUpdates = true;

			// Start requesting location updates
			startLocationUpdates();
		}

		getLocation(null);

	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * The number is the marker title. The request is sent as a branch or ATM call by type, and the
	 * callback updates currBranchDetails.
	 */
	protected void getBranchDetails(final String branchNum) {

		DefaultCallback<BranchDetails> callback = new DefaultCallback<BranchDetails>(getActivity(), getErrorManager()) {


			@Override
			public void onPostSuccess(BranchDetails result) {
				// Must be stored before showInfoWindow, because the info window adapter builds its
				// view from these details.
				currBranchDetails = result;
				currentMarker.showInfoWindow();
				if (type.equals("Branch")) {
					String name = result.getShemSnif();
					String address = Html.fromHtml(currBranchDetails.getAddress()).toString();
					String openHours = Html.fromHtml(currBranchDetails.getOpeningHours()).toString();
					Log.d("acc_wow", name + "." + address + "." + openHours);
					// Branch announcement joins name, address and hours, each followed by ".\n";
					// ATM mode announces the address alone.
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext() ,name + ".\n" + address + ".\n" + openHours);
				} else {
					String address = Html.fromHtml(currBranchDetails.getAddress()).toString();
					Log.d("acc_wow", address);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), address);
				}
			}


			@Override
			public void onFailure(BranotecException e) {

				// Clearing the details makes the info window adapter return null for later taps.
				currBranchDetails = null;
			}

			@Override
			public void onWarning(BranchDetails result, BranotecException e) {
				// A warning still carries a result, so it is handled as a success.
				onPostSuccess(result);
			}

		};


		if (type.equals("Branch"))
			getInvocationApi().getBranchesSearchInvocation().branchDetails(callback, branchNum);
		else
			getInvocationApi().getBranchesSearchInvocation().atmDetails(callback, branchNum);

	}

	/**
	 * Reverse-geocodes one location into a single formatted line. Errors return a message string
	 * instead of throwing. The context passed in is the one used to create the Geocoder.
	 */
	protected class GetAddressTask extends AsyncTask<Location, Void, String> {
		Context localContext;

		public GetAddressTask(Context context) {
			super();
			localContext = context;
		}

		/**
		 * Get a geocoding service instance, pass latitude and longitude to it, format the returned address, and return the address to the UI thread.
		 */
		@Override
		protected String doInBackground(Location... params) {
			Geocoder geocoder = new Geocoder(localContext, Locale.getDefault());
			// Get the current location from the input parameter list
			Location location = params[0];
			// Create a list to contain the result address
			List<Address> addresses = null;
			try {
				// Asks for at most one address.
				addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			} catch (IOException ioException) {
				// Catch network or other I/O problems
				String errorString = "IO Exception in Geocoder.getFromLocation()";
				// Log an error and return an error message
				LogUtils.e(TAG, errorString);
				// print the stack trace
				ioException.printStackTrace();
				// Return an error message
				return errorString;
			} catch (IllegalArgumentException illegalArgumentException) {
				// Catch incorrect latitude or longitude values
				String errorString = getString(R.string.illegal_argument_exception, location
						.getLatitude(), location.getLongitude());
				// Log the error and print the stack trace
				LogUtils.e(TAG, errorString);
				illegalArgumentException.printStackTrace();

				return errorString;
			}
			// If the reverse geocode returned an address
			if (addresses != null && addresses.size() > 0) {
				// Get the first address
				Address address = addresses.get(0);
				// Format the first line of address
				String addressText = getString(R.string.address_output_string,
						// If there's a street address, add it
						address.getMaxAddressLineIndex() > 0 ? address.getAddressLine(0) : "",
						// Locality is usually a city
						address.getLocality(),
						// The country of the address
						address.getCountryName());
				// Return the text
				return addressText;
			} else {
				return getString(R.string.no_address_found);
			}
		}

		@Override
		protected void onPostExecute(String address) {
		}

	}

	/**
	 * Needs branchMap, sliding_layout, btnStreetView and branchCurrentLayout already set. The map
	 * starts disabled, matching a collapsed panel, and any exception is logged.
	 */
	public void initMap() {

		try {

			branchMap.getUiSettings().setMyLocationButtonEnabled(true);
			// An anchor at 0.2 of the panel's travel.
			sliding_layout.setAnchorPoint(0.2f);
			disableMap();
			sliding_layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

				@Override
				public void onPanelSlide(View panel, float slideOffset) {
					LogUtils.d(TAG, "onPanelSlide, offset " + slideOffset);
					// Below 0.2, for example 0.1, a map tap expands the panel fully; at 0.2 or
					// more the map handles taps itself again.
					if (slideOffset < 0.2) {
						if (branchMap != null) {
							branchMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

								@Override
								public void onMapClick(LatLng latLng) {
									sliding_layout.expandPane(1f);
								}
							});
						}
					} else {
						if (branchMap != null) {
							branchMap.setOnMapClickListener(null);
						}
					}
				}

				@Override
				public void onPanelExpanded(View panel) {
					LogUtils.d(TAG, "onPanelExpanded");
					enableMap();
				}

				@Override
				public void onPanelCollapsed(View panel) {
					LogUtils.d(TAG, "onPanelCollapsed");
					disableMap();
				}

				@Override
				public void onPanelAnchored(View panel) {
					LogUtils.d(TAG, "onPanelAnchored");
					enableMap();
				}
			});

			// Adds the markers last, after the panel listener is in place.
			invlidateMap();
		} catch (Exception e) {
			LogUtils.d(getTag(), e.getMessage());
		}

	}
	/**
	 * Hides the panel when there are no items. Markers are added without clearing old ones, so
	 * callers that redraw remove them first, as the dismiss listener does.
	 */
	public void invlidateMap(){

		if ((branchListSummary == null) || (branchListSummary.getBranchInfoList() == null) || (branchListSummary.getBranchInfoList().isEmpty())) {
		sliding_layout.setVisibility(View.INVISIBLE);
		} else {
			sliding_layout.setVisibility(View.VISIBLE);
		addBranchesMarkers();
		}
	}

	/**
	 * Makes the map interactive: real marker clicks, zoom and scroll gestures without zoom
	 * buttons, the custom info window, and a zoom in to the device location.
	 */
	private void enableMap() {
		btnStreetView.setVisibility(View.VISIBLE);
		branchMap.setOnMarkerClickListener(onMarkerClickListener);
		branchMap.getUiSettings().setZoomControlsEnabled(false);
		branchMap.getUiSettings().setZoomGesturesEnabled(true);
		branchMap.getUiSettings().setScrollGesturesEnabled(true);
		branchMap.setInfoWindowAdapter(infoWindowAdapter);
		
		isMapIsCollpsed = true;
		mapZoomIn();
	}

	/**
	 * Makes the map passive: marker taps only expand the panel, all gestures are off, the default
	 * info window is used, and the camera zooms out around its current centre.
	 */
	private void disableMap() {
		
		isMapIsCollpsed = false;
		btnStreetView.setVisibility(View.GONE);
		branchMap.setOnMarkerClickListener(onMarkerClickListenerDoNothing);
		branchMap.getUiSettings().setAllGesturesEnabled(false);
		branchMap.setInfoWindowAdapter(null);
		branchCurrentLayout.measure(0, 0);
		mapZoomOut();
	}
	
	/**
	 * Fetches a street-view bitmap for an address in the background, then stores and shows it on
	 * the UI thread.
	 */
	private class GetStreetViewTask extends AsyncTask<String, Void, Bitmap> {

		GetStreetViewTask() {
			super();
		}

		@Override
		protected Bitmap doInBackground(String... pLocation) {

			StreetViewRemoteExecutor remoteExecutor = new StreetViewRemoteExecutor(new DefaultHttpClient());
			remoteExecutor.addParam("location", pLocation[0]);
			Bitmap result = remoteExecutor.execute(RequestMethod.GET);
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Log.v("StreetView", "ok");
			currentStreetViewBitmap = result;
			showStreetViewIcon(currentStreetViewBitmap);
		}

	}

	/**
	 * Reads the item the activity wants shown. If there is one, it redraws every marker and, when
	 * coordinates exist, flies to it with the pulsing rings.
	 */
	private DialogInterface.OnDismissListener branchDetailsDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			BranchDetails branchDetails = ((BranchAtmLocateActivity)getActivity()).getShowBranchItem();
			if (branchDetails !=null) {
				// Each marker is removed from the map before the map of markers is cleared, so
				// none stays visible without an entry.
				for (Marker branchMarker : markersMap.keySet())
					branchMarker.remove();
				markersMap.clear();
				invlidateMap();
				if (branchDetails.getLatitude() !=null && branchDetails.getLongitude() !=null) {
					LatLng locationLatLng = new LatLng(Double.valueOf(branchDetails.getLatitude()), Double.valueOf(branchDetails.getLongitude()));
					animateCamera(locationLatLng);
				}
			}
		}
	};

	/**
	 * Loads details for the tapped marker, then ends any running pulse. For a newly chosen marker
	 * it swaps icons and reframes the camera, then starts new rings and a street-view fetch.
	 */
	GoogleMap.OnMarkerClickListener onMarkerClickListener = new GoogleMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {

			getBranchDetails(marker.getTitle());
			if (mCircle != null) {

				mCircle2.remove();
				mCircle.remove();
				valueAnimator.end();
				valueAnimator2.end();

			}

			// Runs only when a different marker is chosen. Tapping the same marker again skips the
			// icon swap and the reframing.
			if (currentMarker == null || !(currentMarker == marker)) {
				// Positions are compared so that a previous marker lying on the device location
				// keeps its own icon.
				if ((currentMarker != null) && (myLocation == null || !(currentMarker.getPosition().equals(myLocation.getPosition()))))
					currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.branch_map_indicator_off));

				if ((myLocation == null) || (!myLocation.equals(marker)))
					marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.branch_map_indicator_on));
				currentMarker = marker;
				animateCamera();
			}

			currentMarker = marker;

			// New rings are added even when the same marker is tapped again, since the old ones
			// were removed above.
			mCircle = branchMap.addCircle(new CircleOptions()
					.center(marker.getPosition())
					.strokeColor(Color.rgb(153, 0, 0)));
			mCircle2 = branchMap.addCircle(new CircleOptions()
					.center(marker.getPosition())
					.strokeColor(Color.rgb(204, 0, 0)));

			startMarkerAnimation(marker.getPosition());
			getStreetView(marker);

			// Returning false lets the map also run its default marker behaviour, centring on the
			// marker and opening its info window.
			return false;
		}
	};

	/**
	 * Used while the panel is collapsed: a tap expands it fully, and returning true suppresses the
	 * default camera move and info window.
	 */
	GoogleMap.OnMarkerClickListener onMarkerClickListenerDoNothing = new GoogleMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			sliding_layout.expandPane(1f);

			return true;

		}
	};

	/**
	 * getInfoWindow supplies the whole window from setBranchMarkerIcon. When it returns null,
	 * getInfoContents is asked, and its null makes the map draw its default window.
	 */
	GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

		@Override
		public View getInfoWindow(Marker marker) {
			View marker2 = null;
			if(currBranchDetails != null) {
					marker2 = setBranchMarkerIcon();
					if (marker2 != null) {
						// Tapping the view opens the full details dialog for the loaded branch
						// number, with the redraw-on-dismiss listener.
						marker2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BranchDetailsDialog bBranchDetailsDialog = new BranchDetailsDialog(getActivity(),type,currBranchDetails.getMisparSnif(),getInvocationApi(),getErrorManager(),getNavigator());
								bBranchDetailsDialog.setOnDismissListener(branchDetailsDismissListener);
								bBranchDetailsDialog.show();
							}
						});
					}
				}
			return marker2;
			}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

	};
	
	/**
	 * Opens the details dialog when the popup's left panel is tapped; currBranchDetails must
	 * already be loaded.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.brMK_LeftRl) {

			BranchDetailsDialog bBranchDetailsDialog = new BranchDetailsDialog(getActivity(), type, currBranchDetails.getMisparSnif(), getInvocationApi(), getErrorManager(),getNavigator());
			bBranchDetailsDialog.setOnDismissListener(branchDetailsDismissListener);
			bBranchDetailsDialog.show();
		}
	}

	/**
	 * Must run before initBrachAdpterTab to reach the adapter.
	 */
	public void setIsSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}


	/**
	 * Lets other code attach the same redraw-and-fly behaviour to its own dialogs.
	 */
	public DialogInterface.OnDismissListener getBranchDetailsDismissListener() {
		return branchDetailsDismissListener;
	}
	/**
	 * Removes the location listener and disconnects only when the client is connected.
	 */
	@Override
	public void onDestroy() {
		LogUtils.v(TAG, "onDestroy");
		super.onDestroy();
		if (googleApiClient != null && googleApiClient.isConnected()) {
			fusedLocationProviderApi.removeLocationUpdates(googleApiClient, this);
			googleApiClient.disconnect();
		}
	}
}
