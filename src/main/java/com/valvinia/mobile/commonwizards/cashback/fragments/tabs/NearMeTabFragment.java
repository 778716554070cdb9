/*
 * Shows cashback deals near the user as a paged list and as map markers on a map that a pull-up
 * drawer reveals. onCreateViewInit binds the views, measures root and drawer heights once after
 * layout, gets the map when location is granted, wires the drawer gestures and then calls
 * initData, which requests page 1 of nearest companies for the activity's location. A successful
 * response fills groupDataList, works out the page count, groups deals with identical coordinates
 * into currentMarkersInfo and draws one marker per group, while paginationLoadData appends later
 * pages to the adapter and to any open details dialog. fullyOpenMapView and fullyCloseMapView
 * animate the drawer margin and the list's bottom margin together, flip isMapCompletelyHidden and
 * report the map state to the hosting TabsViewPagerFragmentActivity.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.BoundedMapView;
import com.valvinia.mobile.commonwizards.cashback.CashBackClusterOptionsProvider;
import com.valvinia.mobile.commonwizards.cashback.CashBackDealsDetailsDialog;
import com.valvinia.mobile.commonwizards.cashback.CashBackMapMarkersDialog;
import com.valvinia.mobile.commonwizards.cashback.CashBackMarkerIconProvider;
import com.valvinia.mobile.commonwizards.cashback.CashBackMarkerInfo;
import com.valvinia.mobile.commonwizards.cashback.CashBackMinimalCompanyData;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.commonwizards.cashback.adapters.CashBackNearMeRowAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.branotec.entities.transaction.CashBackDeal;
import com.branotec.entities.transaction.CashBackDeals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearMeTabFragment extends CashBackFragment implements PaginationCallback, GoogleMap.OnMarkerClickListener {

	/**
	 * Used only by GestureListener.onFling; both the vertical distance in pixels and the vertical
	 * velocity must exceed their limit.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Cap on markers per load: setListData marks only the first min(50, deals loaded) deals of
	 * groupDataList.
	 */
	private static final int NUM_OF_NEAR_ME_EVENTS_TO_SHOW_ON_MAP = 50;
	/**
	 * Compared in kilometres against the haversine result of isLatLngCloseToPrevLatLng.
	 */
	private static final double MIN_DISTANCE_BETWEEN_GROUPED_DEALS = 0.3; //Approximately 300 meters.
	
	protected CashBackNearMeRowAdapter mAdapter;
	private UiSettings mUiSettings;

	/**
	 * The same instance is handed to mAdapter, so setListData clears and refills it in place for
	 * the list to see new data.
	 */
	private ArrayList<CashBackDeal> groupDataList = new ArrayList<CashBackDeal>();
	/**
	 * Holds only the most recent page; replaced on each page in
	 * updateAndAddNewPagingValuesToGroupList.
	 */
	private ArrayList<CashBackDeal> newPagedDataList = new ArrayList<CashBackDeal>();

	/**
	 * Set when showSingleMarkerOnMapAndOpenIt wipes the map; the end of fullyCloseMapView redraws
	 * all markers from currentMarkersInfo and resets it.
	 */
	private boolean isMapMarkersCleared = false;
	/**
	 * Keyed by exact coordinates, so deals at identical positions share one CashBackMarkerInfo and
	 * one marker.
	 */
	private Map<LatLng, CashBackMarkerInfo> currentMarkersInfo = new HashMap<>();

	/**
	 * Flips on every initData call: the first call fetches and sets it, the second only clears it,
	 * the third fetches again.
	 */
	private boolean dataAlreadyReceived = false;
	private boolean showMap = false;
	
	private boolean isPullDownDrawerShown = false;
	/**
	 * True while the drawer sits at the bottom; drives the toggle direction of the drawer
	 * listeners and the margin formula in updateListLayout.
	 */
	private boolean isMapCompletelyHidden = true;

	// Map related:
	private BoundedMapView nearMeMapView;

	private ViewGroup mainScreen;
	/**
	 * Stays null until setupMapIfNeeded finds location granted and the map view returns a map.
	 */
	private GoogleMap mMap;
	
	/**
	 * addMarkerForDeal relies on it to place a marker given the map and position; its return value
	 * is not used.
	 */
	private CashBackMarkerIconProvider markerIconProvider;

	/**
	 * Raw Y minus the drawer's top margin, recorded on ACTION_DOWN.
	 */
	private int _yDelta;
	private ViewGroup root;
	private View.OnTouchListener drawerTouchListener;
	private View.OnClickListener drawerClickListener;
	
	private int layoutMapScaleY;
	
	/**
	 * Markers currently spread out of a cluster; each keeps its original LatLng in its data so
	 * clusterifyMarkers can put it back.
	 */
	private List<Marker> declusterifiedMarkers;
	
	private final GestureDetector gdt=new GestureDetector(new GestureListener());

	/**
	 * Reports a fling only when it is mainly vertical and strong: dy 150 px at 250 px/s gives
	 * true, dy 100 px gives false whatever the velocity.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int dy = (int)(e2.getY() - e1.getY());
			if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				return true;
			} else {
				return false;
			}
		}
	};

	public boolean getIsMapCompletelyHidden() {
		return isMapCompletelyHidden;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built once here, before any view exists, so marker drawing later in the lifecycle can
		// use it.
		markerIconProvider = new CashBackMarkerIconProvider(getResources());
	}

	/**
	 * Returns null without a container, which skips all setup including initData; otherwise the
	 * steps below must run in order, since setupMapIfNeeded needs the map view created and
	 * initData needs every view bound.
	 */
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view;
		if (container == null)
			view = null;
		else {
			view= inflater.inflate(R.layout.cashback_tab_frag_near_me_layout, container, false);

			// Initializes the Maps SDK so factory classes such as CameraUpdateFactory can be used
			// before the map is shown.
			MapsInitializer.initialize(this.getActivity());

			root = (ViewGroup) view.findViewById(R.id.CB_root);

			final ViewTreeObserver vto = root.getViewTreeObserver();
			// One-shot listener: records the root height after the first layout and removes
			// itself, so screenHeight is 0 until then.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
				@Override
				public void onGlobalLayout () {
					screenHeight = root.getHeight();

					root.getViewTreeObserver().removeGlobalOnLayoutListener(this);	
				}
			});
			
			isPanelShown = false;

			nearMeMapView = (BoundedMapView) view.findViewById(R.id.cashBackNearMeMap);
			
			// The map view must receive lifecycle calls from its host; onPause and onResume below
			// forward the rest.
			nearMeMapView.onCreate(savedInstanceState);
			
			setupMapIfNeeded();
			
			drawerClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (isMapCompletelyHidden)
						fullyOpenMapView();
					else
						fullyCloseMapView();
					
				}
			};
			
			// Consumes every event by returning true, so the view's own click handling never runs
			// and a tap reaches drawerClickListener only through the explicit performClick.
			drawerTouchListener = new View.OnTouchListener() {
			
				@Override
				public boolean onTouch(View view, MotionEvent event) {
			        final int X = (int) event.getRawX();
			        final int Y = (int) event.getRawY();
			        switch (event.getAction() & MotionEvent.ACTION_MASK) {
			            case MotionEvent.ACTION_DOWN:
			                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			                _yDelta = Y - lParams.topMargin;
			                // Uses the view-relative Y, while _yDelta above uses the raw screen Y.
			                oldY = event.getY();
			                break;
			            case MotionEvent.ACTION_UP:
			            	// A release at exactly the press position counts as a tap.
			            	if (event.getY() == oldY)
			            		view.performClick();
			              break;
			            case MotionEvent.ACTION_MOVE:
			            	
			            	float newY = event.getY();
			            	float deltaY = oldY - newY;
			            	
			            	// Any nonzero movement triggers a full open or close; there is no drag
			            	// threshold, and the flag check picks the direction.
			            	if (deltaY > 0) { //Moving up.
			            		if (isMapCompletelyHidden)
			            			fullyOpenMapView();
			            	}
			            	else if (deltaY < 0) {
			            		if (!isMapCompletelyHidden)
			            			fullyCloseMapView();
			            	}
			            	break;
		            }			            
		            return true;
				}

			};					
			
			cbDrawer = (ImageView) view.findViewById(R.id.cbDrawer);
			
			final ViewTreeObserver drawerTreeObserver = cbDrawer.getViewTreeObserver();
			// Parks the drawer at the bottom once it is measured, using screenHeight from the root
			// listener: with screenHeight 1600 and drawerHeight 100 the top margin becomes 1500.
			drawerTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
				@Override
				public void onGlobalLayout () {
					drawerHeight = cbDrawer.getHeight();
	        		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cbDrawer.getLayoutParams();
	        		layoutParams.topMargin = screenHeight - drawerHeight;
	        		cbDrawer.requestLayout();
					
	        		cbDrawer.getViewTreeObserver().removeGlobalOnLayoutListener(this);	
				}
			});
			
			
			cbLoading = (LinearLayout) view.findViewById(R.id.cbLoading);
			dealsList = (ListView) view.findViewById(R.id.cbList);
			cbException = (FontableTextView) view.findViewById(R.id.cbException);

			dealsList.setBackgroundResource(R.drawable.blue_bg_small);
			
			// The adapter shares groupDataList and is also the list's scroll listener.
			mAdapter = new CashBackNearMeRowAdapter(this, getUserSessionData(), groupDataList,
					dealsList, getErrorManager());
			dealsList.setAdapter(mAdapter);
			dealsList.setOnScrollListener(mAdapter);
			dealsList.setClickable(true);
			dealsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List taps open the details dialog at the tapped position with the total
					// count and the adapter's more-data flag, and pass no company array, unlike
					// the marker path.
					runCashBackDealsDetailsDialog(totalNumOfDeals, position, mAdapter.isMoreData(), null);
				}
			});
			
			// Walks the whole view tree under root and clears the background of every SurfaceView
			// at any depth.
			setMapTransparent(root);
			
			initData();
		}
		return view;
	}
	
	/**
	 * Keeps the dialog in companyDetailsDialog so addNewPagedDataToMinimalCompanyIdArr can append
	 * later pages to it while it is showing.
	 */
	private void runCashBackDealsDetailsDialog(int numOfDeals, int position, boolean isMoreData, ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr) {
		companyDetailsDialog =  new CashBackDealsDetailsDialog(getActivity(), numOfDeals, position, this, getInvocationApi(),
				getErrorManager(), isMoreData, minimalCompanyDataArr);
		
		companyDetailsDialog.show();
		companyDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// On dismiss the activity flags are checked in order: exit request, favorites
				// change that needs a list refresh, then a request to jump to the nearest-me tab.
				if(((TabsViewPagerFragmentActivity)getActivity()).isNeedToExitApp()) {
					((TabsViewPagerFragmentActivity)getActivity()).exitCashBackFromOutside();
				}
				
				if (((TabsViewPagerFragmentActivity)getActivity()).isFavoritesChanged())
					mAdapter.notifyDataSetChanged();
				
				if (((TabsViewPagerFragmentActivity)getActivity()).isNeedToShowEventLocationOnMap()) {
					((TabsViewPagerFragmentActivity)getActivity()).goToNearestMeTab();
				}
			}
			
		});
	}
	
	@Override
	public void refreshListAdapter() {
		mAdapter.notifyDataSetChanged();
	}	
	
	private void setMapTransparent(ViewGroup group) {
	    int childCount = group.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        View child = group.getChildAt(i);

	        if (child instanceof ViewGroup) {
	        	setMapTransparent((ViewGroup) child);
	        } else if (child instanceof SurfaceView) {
	        	child.setBackgroundColor(0x00000000);
	        }
	    }
	}	
	
	/**
	 * Makes the list end at the drawer top when open or at its bottom edge when hidden:
	 * screenHeight 1600, drawerHeight 100 and topMargin 1500 while hidden give a bottom margin of
	 * 0. The callers request layout on the drawer right after this.
	 */
	private void updateListLayout(float topMargin) {
		Log.d("NEAR ME", "updateListLayout");
		
		RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) dealsList.getLayoutParams();
		
		if (!isMapCompletelyHidden) {
			listViewParams.bottomMargin = (int) (screenHeight - topMargin);
		}
		else {
			listViewParams.bottomMargin = (int) (screenHeight - (drawerHeight + topMargin));
		}
	}
	
	private int getTopMargin(View view) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		return layoutParams.topMargin;		
	}
	
	private void animateMapLayout() {
		
	}
	
	/**
	 * Acquires the map at most once; when permission is missing or getExtendedMap returns null,
	 * onResume tries again.
	 */
	public void setupMapIfNeeded() {
		if (((TabsViewPagerFragmentActivity) getActivity()).isUserGrantedLocation()) {
			if (mMap == null) {
				mMap = nearMeMapView.getExtendedMap();

				if (mMap != null)
					setupMap();
			} 
		} 
	}
	
	/**
	 * Enables the my-location layer, routes marker taps to onMarkerClick and clusters markers with
	 * the cashback cluster options; only zoom and scroll gestures stay on.
	 */
	private void setupMap() 
	{
		mMap.setMyLocationEnabled(true);
		mMap.setOnMarkerClickListener(this);
		mMap.setClustering(new ClusteringSettings().clusterOptionsProvider(new CashBackClusterOptionsProvider(getResources())));

		mUiSettings = mMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);
	}	
	
	@Override
	public void onPause() {
		// Forwards the pause to the map view before the fragment's own pause.
		nearMeMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		nearMeMapView.onResume();

		// Retries map acquisition, covering permission granted while the fragment was away.
		setupMapIfNeeded();
	}

	
	/**
	 * Follows groupDataList order, so index i matches list position i.
	 */
	@Override
	public ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr() {
		
		ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = new ArrayList<>();
		
		for (CashBackDeal deal : groupDataList) {
			minimalCompanyDataArr.add(generateNewCashBackMinimalCompanyDataFromCashBackDeal(deal));
		}
		
		return minimalCompanyDataArr;
	}

	/**
	 * Changes the open dialog's own list directly; does nothing when no dialog is showing.
	 */
	@Override
	public void addNewPagedDataToMinimalCompanyIdArr() {
		
		if (companyDetailsDialog != null && companyDetailsDialog.isShowing()) {
			ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = companyDetailsDialog.getMinimalCompanyDataArr();
			
			for (CashBackDeal deal : newPagedDataList) {
				minimalCompanyDataArr.add(generateNewCashBackMinimalCompanyDataFromCashBackDeal(deal));
			}
		}
	}	
	

	/**
	 * Coordinates are parsed from strings with Double.valueOf, which throws NumberFormatException
	 * on non-numeric text.
	 */
	public CashBackMinimalCompanyData generateNewCashBackMinimalCompanyDataFromCashBackDeal(CashBackDeal deal) {
		CashBackMinimalCompanyData minimalCompanyData = new CashBackMinimalCompanyData();

		minimalCompanyData.setCompanyId(deal.getCompanyID());
		minimalCompanyData.setLat(Double.valueOf(deal.getLatitude()));
		minimalCompanyData.setLon(Double.valueOf(deal.getLongitude()));
		minimalCompanyData.setDistance(deal.getDistance());

		return minimalCompanyData;
	}
	
	
	/**
	 * Checks run in order: GPS provider enabled, user approval, then a known location; only when
	 * all pass is page 1 requested, and each failing check shows its own text in cbException.
	 */
	@Override
	public void initData() {

		if (dataAlreadyReceived)
			dataAlreadyReceived = false;
		else {
			cbException.setVisibility(View.GONE);
			dataAlreadyReceived = true;
			try {
				getMessageQueue().clear();				

				DefaultCallback<CashBackDeals> callback = new DefaultCallback<CashBackDeals>(getActivity(), getErrorManager()) {
	
					@Override
					public void onPostSuccess(CashBackDeals result) {
	
						hideLoading();
						// An empty first page shows the no-data text and leaves the map and drawer
						// as they were.
						if (result.getCompanyList().size() == 0) {
							cbException.setText(getResources().getString(R.string.cashBackNoData));
							cbException.setVisibility(View.VISIBLE);
						} else {							
							nearMeMapView.setVisibility(View.VISIBLE);
							
							cbDrawer.setVisibility(View.VISIBLE);
							
							// Without Play Services the drawer is shown but gets no touch or click
							// listeners.
							if (((TabsViewPagerFragmentActivity)getActivity()).getIsPlayServicesAvailable()) {
								cbDrawer.setOnTouchListener(drawerTouchListener);
								cbDrawer.setOnClickListener(drawerClickListener);
							}

							setListData(result.getCompanyList());				
						}
					}
	
					@Override
					public void onFailure(BranotecException e) {
						hideLoading();
						getMessageQueue().add(e.getMessage());
						displayMessage();
					}
	
					// A warning shows its message and then handles the result like a success.
					@Override
					public void onWarning(CashBackDeals result, BranotecException e) {
						getMessageQueue().add(e.getMessage());
						displayMessage();
						onPostSuccess(result);
					}
				};
							

				LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
				
				// With GPS off the permission message is never reached; the same cashBackNoGPS1
				// text is also used when no location fix exists.
				if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { //GPS disabled.
					hideLoading();
					cbException.setText(getResources().getString(R.string.cashBackNoGPS1));
					cbException.setVisibility(View.VISIBLE);					
				}
				else {
					Location userLocation = ((TabsViewPagerFragmentActivity)getActivity()).getLocation();
					boolean userApprovedLocationUsage = ((TabsViewPagerFragmentActivity)getActivity()).getUserApprovedLocationUsage();
	
					if (!userApprovedLocationUsage) { //No GPS Permission.
						hideLoading();
						cbException.setText(getResources().getString(R.string.cashBackNoGPS2));
						cbException.setVisibility(View.VISIBLE);
					} 
					else if (userLocation != null)  {
						double lat = userLocation.getLatitude();
						double lon = userLocation.getLongitude();

						// Centres the camera before the request so the map already shows the
						// user's area.
						if (((TabsViewPagerFragmentActivity)getActivity()).getIsPlayServicesAvailable()) {
							centerCameraOnLocation(lat, lon);
						}
						
						// Page 1 here; paginationLoadData requests currentPagingIndex.
						getInvocationApi().getCashBack().nearestCompanies(callback, lat, lon, 1);
					}
					else {
						hideLoading();
						cbException.setText(getResources().getString(R.string.cashBackNoGPS1));
						cbException.setVisibility(View.VISIBLE);					
					}
				}
				
			} catch (Exception e) {
				cbException.setVisibility(View.VISIBLE);
				cbException.setText(e.getMessage());
				dealsList.setVisibility(View.GONE);
			}
		}
	}
	
	private void drawCustomMyLocationMarker() {
		Location userLocation = ((TabsViewPagerFragmentActivity)getActivity()).getLocation();
		if (userLocation != null) {
			double lat = userLocation.getLatitude();
			double lon = userLocation.getLongitude();
		}
	}
	
	/**
	 * Fixed zoom 15, no bearing and tilt 25, then the map view computes its bounds around the same
	 * point.
	 */
	private void centerCameraOnLocation(double lat, double lon) {

		CameraPosition TARGET = new CameraPosition.Builder().target(
				new LatLng(lat, lon)).zoom(15).bearing(0)
				.tilt(25).build();

		mMap.moveCamera(CameraUpdateFactory
				.newCameraPosition(TARGET));						
		
		nearMeMapView.calculateBounds(lat, lon);
	}

	/**
	 * Replaces the whole data set. Pages are rounded up: 23 deals with 10 per page gives 2 full
	 * pages plus a remainder of 3, so 3 pages, and paging starts only when there is more than one.
	 * Old markers and grouping are cleared before regrouping.
	 */
	private void setListData(List<CashBackDeal> result) {
		if (groupDataList == null) {
			groupDataList = new ArrayList<CashBackDeal>();
		} else {
			groupDataList.clear();
		}

		groupDataList.addAll((ArrayList<CashBackDeal>)result);
		totalNumOfDeals = result.size();
		int modulusRemainder = totalNumOfDeals % getNumOfItemsPerPage();
		totalNumOfPages = totalNumOfDeals / getNumOfItemsPerPage();
		if (modulusRemainder > 0)
			totalNumOfPages++;

		if (totalNumOfPages > 1)
			initPaging();		
		
		mAdapter.notifyDataSetChanged();
		
		int totalDealsToAddMarkersFor = NUM_OF_NEAR_ME_EVENTS_TO_SHOW_ON_MAP;
		if (groupDataList.size() <= NUM_OF_NEAR_ME_EVENTS_TO_SHOW_ON_MAP)
			totalDealsToAddMarkersFor = groupDataList.size();
		
		currentMarkersInfo.clear();
		if (mMap != null)
			mMap.clear();
		generateMarkersInfoHashMap(totalDealsToAddMarkersFor);
		
		addMarkersOnMap();
	}
	
	/**
	 * Groups by exact LatLng equality only, so nearby but distinct coordinates stay separate:
	 * deals at A, A and B give two entries, A holding two deals.
	 */
	private void generateMarkersInfoHashMap(int totalDealsToAddMarkersFor) {
		
		for (int i = 0; i < totalDealsToAddMarkersFor; i++) {
			boolean foundDealAlready = false;

			CashBackDeal cbDeal = groupDataList.get(i);
			LatLng dealLatLng = new LatLng(Double.valueOf(cbDeal.getLatitude()), Double.valueOf(cbDeal.getLongitude()));

			for (Map.Entry<LatLng, CashBackMarkerInfo> e : currentMarkersInfo.entrySet()) {
				LatLng mLatLng = e.getKey();

				if (mLatLng.equals(dealLatLng)) {
					CashBackMarkerInfo marekrInfo = e.getValue();
					marekrInfo.getMarkerDeals().add(cbDeal);
					
					foundDealAlready = true;
					break;
				}
			}

			if (!foundDealAlready) {
				CashBackMarkerInfo cashBackMarkerInfo = new CashBackMarkerInfo(dealLatLng, cbDeal);
				currentMarkersInfo.put(dealLatLng, cashBackMarkerInfo);				
			}
		}
	}

	/**
	 * Haversine distance on a 6371 km sphere: a latitude difference of 0.002 degrees is about
	 * 0.222 km and returns true, 0.003 degrees is about 0.334 km and returns false.
	 */
	private boolean isLatLngCloseToPrevLatLng(LatLng prevLatLng, LatLng dealLatLng) {

		double prevLat = prevLatLng.latitude;
		double prevLon = prevLatLng.longitude;

		double dealLat = dealLatLng.latitude;
		double dealLon = dealLatLng.longitude;

		// This local R hides the resource class R inside this method, so resource ids cannot be
		// referenced here.
		int R = 6371; // Radius of the earth in km
		
		double dLat = Math.toRadians(dealLat - prevLat);
		double dLon = Math.toRadians(dealLon - prevLon);
		
		double lat1 = Math.toRadians(prevLat);
		double lat2 = Math.toRadians(dealLat);
		
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2)
				 * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2); 
		
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c; //Distance in km.

		return (d < MIN_DISTANCE_BETWEEN_GROUPED_DEALS);
	}

	/**
	 * One marker per grouped entry; HashMap iteration order is unspecified, so drawing order is
	 * too.
	 */
	private void addMarkersOnMap() {
		
		for (Map.Entry<LatLng, CashBackMarkerInfo> e : currentMarkersInfo.entrySet()) {
			CashBackMarkerInfo markerInfo = e.getValue();
			addMarkerForDeal(markerInfo);
		}
	}

	private void addMarkerForDeal(CashBackMarkerInfo markerInfo) {
		
		markerIconProvider.getMarkerBitmapDescriptor(markerInfo, mMap, markerInfo.getLatLng());		
	}
	
	/**
	 * Requests the page at currentPagingIndex; nothing is requested when the activity has no
	 * location, and the callback overrides only the success path.
	 */
	@Override
	public void paginationLoadData() {

		DefaultCallback<CashBackDeals> callback = new DefaultCallback<CashBackDeals>(getActivity(), getErrorManager()) {

			@Override
			public void onPostSuccess(CashBackDeals result) {

				logV("Near Me Paging - Succeed!");
				refreshPagingData(result);
			}
		};


		Location userLocation = ((TabsViewPagerFragmentActivity)getActivity()).getLocation();
		if (userLocation != null) {
			double lat = userLocation.getLatitude();
			double lon = userLocation.getLongitude();
			getInvocationApi().getCashBack().nearestCompanies(callback, lat, lon, currentPagingIndex);
		}
	}

	/**
	 * Removes the pagination footer, appends each deal to the adapter, hands the page to an open
	 * dialog, then recomputes the more-data flag. Map markers are not updated for paged deals.
	 */
	private void refreshPagingData(CashBackDeals result) {
		mAdapter.removePaginationView();
		for (Object o : result.getCompanyList())
			mAdapter.add((CashBackDeal)o);

		updateAndAddNewPagingValuesToGroupList(result);
		initPaging();
		updateAdapter();	
	}	

	private void updateAndAddNewPagingValuesToGroupList(CashBackDeals result) {
		newPagedDataList.clear();
		newPagedDataList = (ArrayList<CashBackDeal>) result.getCompanyList();

		addNewPagedDataToMinimalCompanyIdArr();
	}

	/**
	 * More data remains while the index is below the page count: index 2 of 3 gives true, 3 of 3
	 * gives false.
	 */
	@Override
	protected void initPaging() {
		super.initPaging();

		if (currentPagingIndex < totalNumOfPages) {
			mAdapter.setMoreData(true);
		} else {
			mAdapter.setMoreData(false);
		}
	}	

	private void updateAdapter() {
		mAdapter.notifyDataSetChanged();
	}	
	
	/**
	 * Each frame subtracts the current margin times the interpolated time, so the last frame at
	 * time 1 always lands at margin 0: from 1500, time 0.1 gives 1350, then time 0.3 gives 945.
	 * The list margin follows on every frame.
	 */
	public void fullyOpenMapView() {
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cbDrawer.getLayoutParams();
		Animation anim = new Animation() {
	        @Override
	        protected void applyTransformation(float interpolatedTime, Transformation t) {
	        	RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) cbDrawer.getLayoutParams();
	        	
	        	int startFromPos = lParams.topMargin;
	        	lParams.topMargin -= (int) (startFromPos * interpolatedTime);
	        	updateListLayout(lParams.topMargin);
	        	cbDrawer.requestLayout();
	        }
	    };

	    anim.setDuration(1000);
	    anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				isMapCompletelyHidden = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				
				// The hidden flag flips when the animation starts, so updateListLayout uses the
				// open state on every frame. The drawer background and view pager update here.
				cbDrawer.setBackgroundResource(R.drawable.cashback_nearme_upper_drawer);
				
				isMapCompletelyHidden = false;
				((TabsViewPagerFragmentActivity)getActivity()).updateViewPagerIsMapAndNearMeTabShown(true);		
				((TabsViewPagerFragmentActivity)getActivity()).changeViewPagerEnabledState(false);
			}
		});
	    
	    
	    cbDrawer.startAnimation(anim);
	}

	/**
	 * Each frame adds the interpolated share of the distance still left to the parked position, so
	 * time 1 lands exactly at screenHeight minus drawerHeight: with 1600 and 100, from 0 time 0.2
	 * gives 300, then time 0.5 gives 900.
	 */
	public void fullyCloseMapView() {
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cbDrawer.getLayoutParams();
		Animation anim = new Animation() {
	        @Override
	        protected void applyTransformation(float interpolatedTime, Transformation t) {
	        	RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) cbDrawer.getLayoutParams();
	        	int startFromPos = screenHeight - lParams.topMargin - drawerHeight;
	        	lParams.topMargin +=  (int) (startFromPos * interpolatedTime);
	        	updateListLayout(lParams.topMargin);
	        	cbDrawer.requestLayout();
	        }
	    };

	    anim.setDuration(1000);
	    anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				isMapCompletelyHidden = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {

				cbDrawer.setBackgroundResource(R.drawable.cashback_nearme_bottom_tab);
				
				isMapCompletelyHidden = true;
				((TabsViewPagerFragmentActivity)getActivity()).updateViewPagerIsMapAndNearMeTabShown(false);
				
				// Restores the full marker set after single-marker mode, rebuilding from
				// currentMarkersInfo, which showSingleMarkerOnMapAndOpenIt leaves untouched.
				if (isMapMarkersCleared) {
					isMapMarkersCleared = false;
					mMap.clear();
					addMarkersOnMap();
				}
			}
		});
	    	    
	    cbDrawer.startAnimation(anim);
	}
	
	/**
	 * Drawer Y at ACTION_DOWN, compared on MOVE and UP.
	 */
	private float oldY;
	/**
	 * screenHeight and drawerHeight stay 0 until the one-shot layout listeners in onCreateViewInit
	 * have run.
	 */
	int screenHeight = 0;
	private boolean isPanelShown;
	private ImageView cbDrawer;
	int drawerHeight = 0;

	/**
	 * Wipes every marker, flags the map for restoration on close, draws one marker from a
	 * temporary deal carrying id, logo and string coordinates, then centres the camera on it.
	 */
	public void showSingleMarkerOnMapAndOpenIt(int companyId, double lat, double lon, String companyLogo) {
		mMap.clear();
		isMapMarkersCleared = true;
		
		CashBackDeal cbDeal = new CashBackDeal();
		
		cbDeal.setCompanyID(companyId);
		cbDeal.setCompanyLogo(companyLogo);
		cbDeal.setLatitude(String.valueOf(lat));
		cbDeal.setLongitude(String.valueOf(lon));

		LatLng dealLatLng = new LatLng(lat, lon);
		CashBackMarkerInfo cashBackMarkerInfo = new CashBackMarkerInfo(dealLatLng, cbDeal);
		
		addMarkerForDeal(cashBackMarkerInfo);
		
		centerCameraOnLocation(lat, lon);
	}
	
	/**
	 * Returning true consumes the tap, so the map's default camera move and info window are
	 * skipped; only a null marker returns false.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		boolean handled = false;
		
		if (marker != null) {
			// A cluster opens the markers dialog with all of its markers.
			if (marker.isCluster()){
				CashBackMapMarkersDialog dialog = new CashBackMapMarkersDialog(getActivity(), this, marker.getMarkers(), getInvocationApi(), getErrorManager());
				dialog.show();
				handled = true;
			}
			else {			
				// Expects the marker data to be its CashBackMarkerInfo; for several deals at one
				// spot only the first deal opens, as a one-item list with count 1 and no more
				// data.
				CashBackMarkerInfo markerInfo = (CashBackMarkerInfo) (marker.getData());
				CashBackDeal markerDeal = markerInfo.getMarkerDeals().get(0);
				runCashBackDealsDetailsDialog(1, 0, false, generateSingleMinimalCompanyDataArr(markerDeal.getCompanyID(), Double.valueOf(markerDeal.getLatitude()), Double.valueOf(markerDeal.getLongitude())));
				handled = true;
			}
		}		
		
		return handled;
	}
	
	/**
	 * Unlike generateNewCashBackMinimalCompanyDataFromCashBackDeal, leaves the distance unset.
	 */
	private ArrayList<CashBackMinimalCompanyData> generateSingleMinimalCompanyDataArr(int companyId, double lat, double lon) {
		ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = new ArrayList<CashBackMinimalCompanyData>();
		CashBackMinimalCompanyData minimalCompanyData = new CashBackMinimalCompanyData();
		
		minimalCompanyData.setCompanyId(companyId);
		minimalCompanyData.setLat(lat);
		minimalCompanyData.setLon(lon);
		minimalCompanyDataArr.add(minimalCompanyData);
		
		return minimalCompanyDataArr;
	}
	
	/**
	 * Restores any previously spread markers first, then lays this cluster's markers out along a
	 * horizontal line through its centre, one spacing apart. The start uses integer division: 3
	 * markers give -3/2 = -1 and offsets of -1, 0 and +1 spacings, and 4 give -2 through +1. Group
	 * -1 takes each marker out of clustering.
	 */
	private void declusterify(Marker cluster){
		//gets the current cluster group of markers; prepare to spin them out
		clusterifyMarkers();
		declusterifiedMarkers = cluster.getMarkers();
		LatLng clusterPosition = cluster.getPosition();

		double distance = calculateDistanceBetweenMarkers();
		
		double currentDistance = -declusterifiedMarkers.size() / 2 * distance;
		for (Marker marker : declusterifiedMarkers) {
			marker.setData(marker.getPosition());
			marker.setClusterGroup(-1);

			LatLng newPosition = new LatLng(clusterPosition.latitude, clusterPosition.longitude + currentDistance);

			marker.animatePosition(newPosition);
			currentDistance += distance;
		}
	}

	/**
	 * Converts the spacing dimension from pixels to degrees of longitude at the current zoom:
	 * projects (0,0) to screen, shifts right by that many pixels and projects back, so the
	 * result's longitude is the offset itself.
	 */
	private double calculateDistanceBetweenMarkers() {
		Projection projection = mMap.getProjection();
		Point point = projection.toScreenLocation(new LatLng(0, 0));
		
		point.x += getResources().getDimensionPixelSize(R.dimen.cashback_map_marker_distance_between);

		LatLng nextPosition = projection.fromScreenLocation(point);
		double distance = nextPosition.longitude;
		
		return distance;
	}
	
	/**
	 * Moves each spread marker back to the position saved in its data, returns it to cluster group
	 * 0 and forgets the list.
	 */
	private void clusterifyMarkers() {
	    if (declusterifiedMarkers != null) {
	        for (Marker marker : declusterifiedMarkers) {
	            LatLng position = (LatLng) marker.getData();
	            marker.setPosition(position);
	            marker.setClusterGroup(0);
	        }
	        declusterifiedMarkers = null;
	    }		
	}
	
}
