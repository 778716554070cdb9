/*
 * Hosts the cashback screens as five pages in a swipe-limited view pager: search (0), favorites
 * (1), categories (2), near me (3) and recommended (4), with a row of tab buttons that mirror the
 * selected page. onCreate loads the saved location-approval flag and the favorites list from this
 * activity's private preferences, binds the buttons, and builds the pager only when Google Play
 * Services is available; it first runs the location permission and GPS checks. Every tab tap or
 * swipe start pushes the page being left onto the navigator's stack navigator, and onBackPressed
 * pops that stack to walk back through tabs. Fragments call the public methods to share state kept
 * here: favorites and their changed flag, the event to show as a single map marker, the category
 * result tag and the pager's enabled and map flags. Permission and dialog results flow back to
 * specific fragments, which are fetched from the adapter by page index.
 */
package com.valvinia.mobile.commonwizards.cashback;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.CashBackFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.CategoriesListTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.FavoritesTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.NearMeTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.RecommendedTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.SearchFilterTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.viewpager.CashBackPagerAdapter;
import com.valvinia.mobile.commonwizards.cashback.fragments.viewpager.ViewPagerMapNoScroll;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Inject;
import com.branotec.entities.transaction.CashBackExpandedDetails;

import java.util.ArrayList;
import java.util.StringTokenizer;

import roboguice.activity.RoboFragmentActivity;

public class TabsViewPagerFragmentActivity extends RoboFragmentActivity {

	@Inject
	private ErrorHandlingManager errorHandlingManager;

	private static final String TAG = TabsViewPagerFragmentActivity.class
			.getSimpleName();
	
	private static final String PREF_LAST_TAB = "pref_last_tab";
	
	/**
	 * Key of a boolean in getPreferences(MODE_PRIVATE); it is read once in onCreate and written by
	 * saveUserApprovedLocationUsage.
	 */
	public static final String PREF_APPROVED_LOCATION_USAGE = "pref_approved_location_usage";
	
	/**
	 * Key under which the favorites list is stored as one comma-separated string of integers, for
	 * example "12,7,30".
	 */
	private static final String PREF_FAVORITES = "cashback_favorites";
	
	// Global constants
    /*
     * Define a request code to send to Google Play services This code is
     * returned in Activity.onActivityResult
     */
    public final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    
    // Define a DialogFragment that displays the error dialog
    private static class ErrorDialogFragment extends DialogFragment {
        // Global field to contain the error dialog
        private Dialog mDialog;
        // Default constructor. Sets the dialog field to null
        public ErrorDialogFragment() {
            super();
            mDialog = null;
        }
        // Set the dialog to display
        public void setDialog(Dialog dialog) {
        	
            mDialog = dialog;
        }
        // Return a Dialog to the DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Returns whatever setDialog stored, or null if setDialog was never called.
            return mDialog;
        }
    }

	/**
	 * Set only in intialiseViewPager, which runs only when checkPlayServices succeeds in onCreate;
	 * every method that reads the adapter or pager relies on that having happened.
	 */
	private CashBackPagerAdapter mPagerAdapter;
	/**
	 * Page index equals tab index: 0 search, 1 favorites, 2 categories, 3 near me, 4 recommended,
	 * as used by the click handlers and changePressedStateOfButtons.
	 */
	private ViewPagerMapNoScroll mViewPager;

	/**
	 * Tab containers; only the search container gets a click listener, while the other four tabs
	 * react through their TextView buttons below.
	 */
	private RelativeLayout imgViewSearchTab;
	private RelativeLayout imgViewNearMeTab;
	private RelativeLayout imgViewCategoriesTab;
	private RelativeLayout imgViewFavoritesTab;
	private RelativeLayout imgViewRecommendedTab;
	
	/**
	 * Their selected and pressed states are set together by changePressedStateOfButtons, so
	 * exactly the button of the current page looks active.
	 */
	private TextView imgViewRecommendedTabBtn;
	private TextView imgViewNearMeTabBtn;
	private TextView imgViewCategoriesTabBtn;
	private TextView imgViewFavoritesTabBtn;

	/**
	 * Icon and background of the category result tag that is shown over the categories tab while
	 * its category list, not its grid, is visible.
	 */
	private ImageView cbResultTagIcon;
	private RelativeLayout cbResultTagBG;
	
	private ImageView imgViewShadoUnderTabs;
	
	/**
	 * Last id passed to showResultTagImg, kept so onPageSelected can show the same tag again when
	 * the user comes back to page 2.
	 */
	private int currentSelectedCategoryId;
	
	/**
	 * Request code checked in onActivityResult; a canceled result with this code shows a toast.
	 */
	public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
	
    // Google Play Services app
    public static final String GOOGLE_PLAY_SERVICES_APP_STORE_URI = "market://details?id=com.google.android.gms";
    /**
     * Browser fallback used when no app can handle the market scheme URI.
     */
    public static final String GOOGLE_PLAY_SERVICES_WEB_STORE_URI = "http://play.google.com/store/apps/details?id=com.google.android.gms";
    
	@Inject
	private Navigator navigator;
	
	/**
	 * Set in onPause when the GPS provider is off, and when the user taps the button that opens
	 * location settings; onResume finishes the activity if this is set and GPS is on by then.
	 */
	private boolean isDidNotHaveGPSEnabledAndLeftCashBackApp = false;
	/**
	 * Once true, onResume no longer calls checkPlayServices.
	 */
	private boolean playServicesAvailable = false;
	/**
	 * Last value fetched by getLocation; null means no location was available.
	 */
	private Location userLocation = null;
	/**
	 * Cached copy of the saved approval flag; while false, a successful checkGPSEnabled shows the
	 * approval dialog.
	 */
	private boolean userApprovedLocationUsage = false;
	public boolean getIsPlayServicesAvailable(){return playServicesAvailable;}
	
	/**
	 * Keeps checkPlayServices from stacking another update dialog on each onResume while the
	 * services are still missing; the dialog's update button resets it.
	 */
	private boolean googlePlayServicesUpdateDialogShown = false;
	
	/**
	 * Set to true by saveFavoritesToPreferences; while true, onPageSelected asks the search,
	 * categories and near me tabs to refresh their lists when selected.
	 */
	private boolean isFavoritesChanged = false;
	/**
	 * Defaults to 4, the recommended tab, unless the launching intent carries a "tabToOpen" extra.
	 */
	private int tabToOpen = 4;
	/**
	 * Set by callers before goToNearestMeTab, which consumes it once and clears it.
	 */
	private boolean isNeedToShowEventLocationOnMap = false;
	private boolean isNeedToExitApp = false;
	
	/**
	 * Null until intialiseViewPager has run.
	 */
	public ViewPagerMapNoScroll getViewPager() {
		return mViewPager;
	}


	// several variables for showing the single marker on map
	private LatLng eventLatLng;
	/**
	 * Read by goToNearestMeTab to place the single marker; null until one of the setters is
	 * called.
	 */
	public LatLng getEventLatLng() {
		return eventLatLng;
	}

	public void setEventLatLng(LatLng eventLatLng) {
		this.eventLatLng = eventLatLng;
	}


	private int eventCompanyId;
	public int getEventCompanyId() {
		return eventCompanyId;
	}

	public void setEventCompanyId(int eventCompanyId) {
		this.eventCompanyId = eventCompanyId;
	}


	private String eventCompanyLogo;
	public String getEventCompanyLogo() {
		return eventCompanyLogo;
	}

	/**
	 * Despite its name, this String overload stores the company logo, not a position; Java picks
	 * the overload by argument type, so setEventLatLng(String) and setEventLatLng(LatLng) set
	 * different fields.
	 */
	public void setEventLatLng(String eventCompanyLogo) {
		this.eventCompanyLogo = eventCompanyLogo;
	}

	// method to set all params above
	public void setDetailsForEventToBeShownOnMap(CashBackExpandedDetails eventDetails) {
		// Latitude and longitude come as strings and are parsed here, so "32.08" becomes 32.08; a
		// null or non-numeric value throws before any field is set.
		double lat = Double.valueOf(eventDetails.getLatitude());
		double lon = Double.valueOf(eventDetails.getLongitude());
        setEventLatLng(new LatLng(lat, lon));
        setEventCompanyId(eventDetails.getCompanyID());
        // Resolves to the String overload, so this line sets eventCompanyLogo.
        setEventLatLng(eventDetails.getCompanyLogo());
	}



	/**
	 * Replaced in onCreate by the list loaded from preferences; the getter returns this same
	 * object, not a copy, so changes made through it are exactly what getFavoritesArrAsString
	 * writes out.
	 */
	private ArrayList<Integer> savedFavoritesArr = new ArrayList<Integer>();
	public ArrayList<Integer> getSavedFavoritesArr() {return savedFavoritesArr;}
	
	
	
	public boolean isFavoritesChanged() {
		return isFavoritesChanged;
	}

	public void setFavoritesChanged(boolean isFavoritesChanged) {
		this.isFavoritesChanged = isFavoritesChanged;
	}

	
	
	public boolean isNeedToShowEventLocationOnMap() {
		return isNeedToShowEventLocationOnMap;
	}
	public void setIsNeedToShowEventLocationOnMap(boolean isNeedToShowEventLocationOnMap) {
		this.isNeedToShowEventLocationOnMap = isNeedToShowEventLocationOnMap;
	}
	
	
	public boolean isNeedToExitApp() {
		return isNeedToExitApp;
	}
	public void setIsNeedToExitApp(boolean isNeedToExitApp) {
		this.isNeedToExitApp = isNeedToExitApp;
	}
	
	/**
	 * Lets other objects close this activity through a reference to it.
	 */
	public void exitCashBackFromOutside() {
		finish();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before every findViewById call below, which would otherwise find no views.
		setContentView(R.layout.cashback_tabs_viewpager_layout);
		
		// Registers this activity on the navigator's activity stack.
		navigator.addActivityToStack(this);
		
		// NOSENSOR keeps the screen from rotating with the device sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		Intent i = getIntent();
		if (i != null) {
			// A missing extra yields 4, the same as the field's default.
			tabToOpen = i.getIntExtra("tabToOpen", 4);	
		}
		

		// check if user approved location usage (then no need to show him approval alert)
		userApprovedLocationUsage = getPreferences(MODE_PRIVATE).getBoolean(PREF_APPROVED_LOCATION_USAGE, false);
		
		// Loaded before any tab is created, so fragments that read getSavedFavoritesArr see the
		// saved list.
		savedFavoritesArr = loadFavoritesFromPreferences();
		
        // The click handlers bound here read mViewPager, which exists only once intialiseViewPager
        // runs further down.
        initializeButtons();
		
		cbResultTagBG = (RelativeLayout) findViewById(R.id.cbResultTagBG);
		cbResultTagIcon = (ImageView) findViewById(R.id.cbResultTagIcon);
		imgViewShadoUnderTabs = (ImageView) findViewById(R.id.imgViewShadoUnderTabs);
		
        // The banner close button finishes the activity directly, skipping the tab back-stack
        // handling in onBackPressed.
        cbTopBannerClose = (ImageView) findViewById(R.id.cbTopBannerClose);
        cbTopBannerClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				TabsViewPagerFragmentActivity.this.finish();
				
			}
			
		});

        // When Play Services is missing, no pager is built and the only screen content is the
        // update dialog raised by checkPlayServices.
        if (checkPlayServices()) {
        	playServicesAvailable = true;
			// Null means the GPS settings dialog, if shown, gets a plain cancel button.
			checkGPSEnabled(null);
    		intialiseViewPager();
    		// ViewPager clamps an out-of-range index to the valid range, so a bad "tabToOpen"
    		// extra cannot point past the last page.
    		mViewPager.setCurrentItem(tabToOpen);
        }
        
	}
	
	/**
	 * Remembers the category and shows its small icon in the result tag.
	 */
	public void showResultTagImg(int categoryId) {
		
		currentSelectedCategoryId = categoryId;
		
		cbResultTagIcon.setImageResource(UIUtils.getCashBackCategorySmallDrawableId(categoryId));
		cbResultTagBG.setVisibility(RelativeLayout.VISIBLE);
		
	}
	
	public void hideResultTagImg() {
		cbResultTagBG.setVisibility(RelativeLayout.GONE);
	}
	
	public void setShadowUnderTabs(boolean isVisible) {
	
		if (isVisible) {
			imgViewShadoUnderTabs.setVisibility(ImageView.VISIBLE);
		} else {
			imgViewShadoUnderTabs.setVisibility(ImageView.GONE);
		}
		
	}
	

	private ImageView cbTopBannerClose;

	/**
	 * Asks LocationUtils afresh on every call and caches the answer; a null result is what
	 * checkGPSEnabled treats as location being off.
	 */
	public Location getLocation() {
		userLocation = LocationUtils.getLocationData(TabsViewPagerFragmentActivity.this);
		return userLocation;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		
	}
	
	
	/**
	 * Binds the tab views and their handlers; each handler pushes the current page to the
	 * navigator before switching, so back returns to the tab that was left.
	 */
	private void initializeButtons() {
		
		imgViewRecommendedTabBtn = (TextView) findViewById(R.id.imgViewRecommendedTabBtn);
		imgViewNearMeTabBtn = (TextView) findViewById(R.id.imgViewNearMeTabBtn);
		imgViewCategoriesTabBtn = (TextView) findViewById(R.id.imgViewCategoriesTabBtn);
		imgViewFavoritesTabBtn = (TextView) findViewById(R.id.imgViewFavoritesTabBtn);
		
		imgViewRecommendedTab = (RelativeLayout) findViewById(R.id.imgViewRecommendedTab);
		imgViewRecommendedTabBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the tab already shown does nothing, so no duplicate entry is pushed onto
				// the back stack.
				if (mViewPager.getCurrentItem() != 4) {
					addViewToNavigator();
					mViewPager.setCurrentItem(4, true);
				}
			}
		});
		
		
		imgViewNearMeTab = (RelativeLayout) findViewById(R.id.imgViewNearMeTab);
		imgViewNearMeTabBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mViewPager.getCurrentItem() != 3) {
					// goToNearestMeTab pushes the current page itself, so it is not pushed here.
					goToNearestMeTab();
				}
			}
		});
		
		
		imgViewCategoriesTab = (RelativeLayout) findViewById(R.id.imgViewCategoriesTab);
		imgViewCategoriesTabBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mViewPager.getCurrentItem() != 2) {
					addViewToNavigator();
					mViewPager.setCurrentItem(2, true);
				}
			}
			
		});
		

		imgViewFavoritesTab = (RelativeLayout) findViewById(R.id.imgViewFavoritesTab);
		imgViewFavoritesTabBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mViewPager.getCurrentItem() != 1) {
					addViewToNavigator();
					mViewPager.setCurrentItem(1, true);
				}
			}
			
		});
		
		
		imgViewSearchTab = (RelativeLayout) findViewById(R.id.imgViewSearchTab);
		// The search tab listens on its container rather than on a text button.
		imgViewSearchTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mViewPager.getCurrentItem() != 0) {
					addViewToNavigator();
					mViewPager.setCurrentItem(0, true);
					// The selected background is set here and cleared in onPageSelected when any
					// other page is chosen.
					imgViewSearchTab.setBackgroundResource(R.drawable.cb_searc_tab_selected_bg);
				}
			}
			
		});
		
		
		
	}
	
	
/**
 * Switches to page 3 and, if a fragment requested it, first opens the map with a single marker for
 * the stored event; that path needs eventLatLng to have been set, usually through
 * setDetailsForEventToBeShownOnMap.
 */
public void goToNearestMeTab() {
	addViewToNavigator();

	if (isNeedToShowEventLocationOnMap) {
		
		// Cleared before use so the marker is shown only once per request.
		isNeedToShowEventLocationOnMap = false;
		NearMeTabFragment nearMeFrag = (NearMeTabFragment) mPagerAdapter.getItem(3);
		nearMeFrag.fullyOpenMapView();
		nearMeFrag.showSingleMarkerOnMapAndOpenIt(eventCompanyId, eventLatLng.latitude, eventLatLng.longitude, eventCompanyLogo);
		
	}
			
	mViewPager.setCurrentItem(3, true);
	
}

	/**
	 * Creates the adapter and pager and wires page changes to the tab buttons, shadow, result tag
	 * and fragment refreshes.
	 */
	private void intialiseViewPager() {

		mPagerAdapter = new CashBackPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPagerMapNoScroll) super.findViewById(R.id.tabviewpager);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
				// Only the start of a drag pushes, so one swipe adds one stack entry; programmatic
				// setCurrentItem calls never drag, which is why the button handlers push
				// themselves.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					addViewToNavigator();
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// Keeps the buttons in line with the page even when the change came from a swipe
				// or from back navigation.
				changePressedStateOfButtons(position);
								
				// change between shadow under tabs and no shadow under tabs screen
				if (position != 0) {
					
					setShadowUnderTabs(true);
					imgViewSearchTab.setBackgroundResource(0);
					if (position == 1) {
						// The favorites tab decides by itself whether its list needs updating.
						FavoritesTabFragment current = (FavoritesTabFragment) mPagerAdapter.getItem(position);
						current.checkIfFavoritesChangedAndUpdateView();
					}
					if (position == 2) {
						// The tag is restored only if the categories tab is on its list fragment;
						// on the grid nothing is shown.
						if (mPagerAdapter.isCategoriesListFragShowing()) {
							
							showResultTagImg(currentSelectedCategoryId);
							
							if (isFavoritesChanged()) {
								CategoriesListTabFragment currentTab = (CategoriesListTabFragment) mPagerAdapter.getItem(position);
								currentTab.refreshListAdapter();
							}
							
						}
					} else {
						// Pages 1, 3 and 4 never show the category result tag.
						hideResultTagImg();
					}
					// Leaving the near me tab closes its map if it is open and tells the pager
					// through setIsMapAndNearMeTabShown(false).
					if (position != 3) {
						mViewPager.setIsMapAndNearMeTabShown(false);
						NearMeTabFragment nearMeTab = (NearMeTabFragment) mPagerAdapter.getItem(3);
						if (!nearMeTab.getIsMapCompletelyHidden()) {
							nearMeTab.fullyCloseMapView();
						}
					} else {
						NearMeTabFragment currentTab = (NearMeTabFragment) mPagerAdapter.getItem(position);
						// On page 3 the pager flag follows the map: false when the map is fully
						// hidden, true otherwise.
						if (currentTab.getIsMapCompletelyHidden()) {
							mViewPager.setIsMapAndNearMeTabShown(false);
						} else {
							mViewPager.setIsMapAndNearMeTabShown(true);
						}
						if (isFavoritesChanged()) {
							currentTab.refreshListAdapter();
						}
					}
					
				} else {
					
					setShadowUnderTabs(false);
					hideResultTagImg();
					if (isFavoritesChanged()) {
						SearchFilterTabFragment currentTab = (SearchFilterTabFragment) mPagerAdapter.getItem(0);
						currentTab.refreshListAdapter();
					}
				}
				
			}
			
        });
		
		// A limit of 5 covers every other page from any position, so all five page fragments stay
		// attached instead of being destroyed off screen.
		mViewPager.setOffscreenPageLimit(5);
		
	}
	
	public void updateViewPagerIsMapAndNearMeTabShown(boolean aValue) {
		mViewPager.setIsMapAndNearMeTabShown(aValue);
	}

	

	/**
	 * Records the page being left; onBackPressed pops these indices in reverse order.
	 */
	private void addViewToNavigator() {
		int currentPageIndex = mViewPager.getCurrentItem();
		navigator.getStackNavigator().push(currentPageIndex);
		Log.d(TAG, "addViewToNaviator " + currentPageIndex);
	}
	
	public boolean isOnNearMeTab() {
		return mViewPager.getCurrentItem() == 3;
	}

	@Override
	public void onBackPressed() {
	    
    	// An empty stack means there is no earlier tab: a user who is not logged in, or has no
    	// main pager class set, just leaves; otherwise the main pager activity is brought back.
    	if (navigator.getStackNavigator().isEmpty()) {
    		if (UserSessionData.getInstance().isLoggedIn() == false || UserSessionData.getInstance().getViewPagerCls() == null) {
    			finish();
    		}
    		else{
    			// go back to the main activity
    			Intent i = new Intent(TabsViewPagerFragmentActivity.this, 
			    		UserSessionData.getInstance().getViewPagerCls());
			
    			// CLEAR_TOP returns to an existing instance of the main activity and removes
    			// activities above it.
    			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tells the main activity that it was opened by returning from this screen.
				i.putExtra("isFromLoginBankApp", true);
				startActivityForResult(i, 0);
    			finish();

    			// Replaces the default transition with a fade-out for the finish just called.
    			overridePendingTransition(R.anim.nothing, R.anim.fadeout);
			
    		}
		}
    	else{ // stack not empty
    		// On the categories tab with the list showing, back first returns to the grid and does
    		// not pop the stack.
    		if (mViewPager.getCurrentItem() == 2){
    			if(mPagerAdapter.isCategoriesListFragShowing()){
    				hideResultTagImg();
    				mPagerAdapter.goBackToCategoriesGridFragment();
    			}
    			else{
    				// Example: opened on 4, tap categories (push 4), tap near me (push 2); back on
    				// near me pops 2, back on the categories grid pops 4, and one more back finds
    				// the stack empty.
    				Integer moveTo = navigator.getStackNavigator().pop();
    				mViewPager.setCurrentItem(moveTo, true);
    			}
    		}else{
    			Integer moveTo = navigator.getStackNavigator().pop();
    			mViewPager.setCurrentItem(moveTo, true);
    		}
    	}
	}

	/**
	 * Lets fragments enable or disable the pager.
	 */
	public void changeViewPagerEnabledState(boolean aValue) {
		mViewPager.setEnabled(aValue);
	}
	
	
	/**
	 * Marks the button of the given page as selected and pressed and clears the other four; an
	 * index outside 0 to 4 leaves every state unchanged.
	 */
	private void changePressedStateOfButtons(int indexOfPressedButton) {
		
		switch (indexOfPressedButton) {
		case 0:
			
			imgViewRecommendedTabBtn.setSelected(false);
			imgViewRecommendedTabBtn.setPressed(false);
			
			imgViewNearMeTabBtn.setSelected(false);
			imgViewNearMeTabBtn.setPressed(false);
			
			imgViewCategoriesTabBtn.setSelected(false);
			imgViewCategoriesTabBtn.setPressed(false);
			
			imgViewFavoritesTabBtn.setSelected(false);
			imgViewFavoritesTabBtn.setPressed(false);
			
			imgViewSearchTab.setSelected(true);
			imgViewSearchTab.setPressed(true);			
			
			break;
			
		case 1:
			
			imgViewRecommendedTabBtn.setSelected(false);
			imgViewRecommendedTabBtn.setPressed(false);
			
			imgViewNearMeTabBtn.setSelected(false);
			imgViewNearMeTabBtn.setPressed(false);
			
			imgViewCategoriesTabBtn.setSelected(false);
			imgViewCategoriesTabBtn.setPressed(false);
			
			imgViewFavoritesTabBtn.setSelected(true);
			imgViewFavoritesTabBtn.setPressed(true);
			
			imgViewSearchTab.setSelected(false);
			imgViewSearchTab.setPressed(false);

			
			break;
			
		case 2:
			
			imgViewRecommendedTabBtn.setSelected(false);
			imgViewRecommendedTabBtn.setPressed(false);
			
			imgViewNearMeTabBtn.setSelected(false);
			imgViewNearMeTabBtn.setPressed(false);
			
			imgViewCategoriesTabBtn.setSelected(true);
			imgViewCategoriesTabBtn.setPressed(true);
			
			imgViewFavoritesTabBtn.setSelected(false);
			imgViewFavoritesTabBtn.setPressed(false);

			imgViewSearchTab.setSelected(false);
			imgViewSearchTab.setPressed(false);			
			
			
			break;
			
		case 3:
			
			imgViewRecommendedTabBtn.setSelected(false);
			imgViewRecommendedTabBtn.setPressed(false);
			
			imgViewNearMeTabBtn.setSelected(true);
			imgViewNearMeTabBtn.setPressed(true);
			
			imgViewCategoriesTabBtn.setSelected(false);
			imgViewCategoriesTabBtn.setPressed(false);
			
			imgViewFavoritesTabBtn.setSelected(false);
			imgViewFavoritesTabBtn.setPressed(false);
			
			imgViewSearchTab.setSelected(false);
			imgViewSearchTab.setPressed(false);
			
			break;
			
			
		case 4:
		
			imgViewRecommendedTabBtn.setSelected(true);
			imgViewRecommendedTabBtn.setPressed(true);
		
			imgViewNearMeTabBtn.setSelected(false);
			imgViewNearMeTabBtn.setPressed(false);
			
			imgViewCategoriesTabBtn.setSelected(false);
			imgViewCategoriesTabBtn.setPressed(false);
			
			imgViewFavoritesTabBtn.setSelected(false);
			imgViewFavoritesTabBtn.setPressed(false);
			
			imgViewSearchTab.setSelected(false);
			imgViewSearchTab.setPressed(false);
				
			break;
			
			
		default:
			break;
		}
		
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Short-circuits, so once the services were found, checkPlayServices is not run again on
		// later resumes.
		if (playServicesAvailable || checkPlayServices()) {
			
        	playServicesAvailable = true;

			// The activity finishes when the user left with GPS off and comes back with it on.
			if (isDidNotHaveGPSEnabledAndLeftCashBackApp) {
				LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 
	
		        if( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) { 
		    		finish();
		        }			
			}
			
		}
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// Records GPS being off at the moment the user leaves, which onResume later checks.
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 

        if( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) { 
        	
        	isDidNotHaveGPSEnabledAndLeftCashBackApp = true;
        	
        }
        
	}
	
	
	/*
	 * return true if you can run the google maps
	 */
    private boolean checkPlayServices() {
        // Any code other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {

            if (!googlePlayServicesUpdateDialogShown) {
                // Getting the error dialog
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
                        this,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);

                // The library dialog is used only to learn whether the error can be resolved; the
                // activity's own update dialog is shown instead of it.
                if (errorDialog != null) {
                	googlePlayServicesUpdateDialogShown = true;
                    showGooglePlayServicesUpdateDialog();
                }
                
            }
            
            // Returns false for every non-SUCCESS code, whether or not a dialog was shown.
            return false;
            
        }
        return true;
    }
    
    private void showGooglePlayServicesUpdateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        
        // Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.cashBackNoGooglePlayServicesUpdateTitle));
        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.cashBackNoGooglePlayServicesUpdateText));

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton(getResources().getString(R.string.cashBackNoGooglePlayServicesUpdate),
        		new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	
	            	// Cleared so that a later check can offer the update again.
	            	googlePlayServicesUpdateDialogShown = false;
	            	
	            	// Tries the store app through the market URI first; when no activity handles
	            	// it, the web URI opens in a browser.
	            	try {
	            	    startActivity(new Intent(Intent.ACTION_VIEW,
	            	            Uri.parse(GOOGLE_PLAY_SERVICES_APP_STORE_URI)));
	            	} catch (ActivityNotFoundException e) {
	            	    startActivity(new Intent(Intent.ACTION_VIEW,
	            	            Uri.parse(GOOGLE_PLAY_SERVICES_WEB_STORE_URI)));
	            	}
	            	// The activity closes after the store is opened.
	            	finish();
	            }

        });

        // The dialog has only a positive button; dismissing it another way leaves
        // googlePlayServicesUpdateDialogShown true, so checkPlayServices will not show it again.
        alertDialog.show();
        
	}

    
		
	
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Decide what to do based on the original request code
        switch (requestCode) {
            case REQUEST_CODE_RECOVER_PLAY_SERVICES:
                // Only a canceled result for the Play Services request shows a toast; other codes
                // and results are ignored.
                if (resultCode == Activity.RESULT_CANCELED) {
                	Toast.makeText(this, "Google Play Services must be instaled", Toast.LENGTH_SHORT).show();
                }
                break;
           default:
               break;
       }
   }
   
	/**
	 * Compares the current page's adapter title with the given text, looking the pager up by id
	 * rather than through mViewPager.
	 */
	public boolean isSelectedTab(String title) {
	
		
		ViewPagerMapNoScroll pager = (ViewPagerMapNoScroll) findViewById(R.id.tabviewpager);
		CashBackPagerAdapter adapter = (CashBackPagerAdapter)pager.getAdapter();
		int selectedNo = pager.getCurrentItem();
		// String.valueOf turns a null title into "null", so a null title matches only the text
		// "null".
		String pageTitle = String.valueOf(adapter.getPageTitle(selectedNo));
		
		return pageTitle.equals(title);
	}

	// requests the location permission if missing, otherwise checks that a location is available
	@TargetApi(Build.VERSION_CODES.M)
	public boolean checkGPSEnabled(DialogInterface.OnClickListener negativeClickListener) {
		
		if(!isUserGrantedLocation()){
			String[] permissionsArray = new String[1];
			permissionsArray[0] = Manifest.permission.ACCESS_FINE_LOCATION; 
			// The user's answer arrives later in onRequestPermissionsResult, so this call always
			// returns false at once.
			requestPermissions(permissionsArray, PermissionsUtils.LOCATION_PERMISSION_REQUEST_CODE);
			return false;
		}
		else{ // isUserGrantedLocation()
			userLocation = getLocation();
			if (userLocation == null) {
				
	            // A granted permission but no location is treated as location being off, and the
	            // user is sent to the settings dialog.
	            showGPSSettingsAlertDialog(negativeClickListener);
	            
	        	return false;
			}
			else {
				// The approval dialog appears on every successful check until approval is saved.
				if (!userApprovedLocationUsage) {
					showUserApproveLocationUsage();
				}
				
				return true;
			}
		} 
	}
	
	
	/**
	 * Function to show settings alert dialog
	 * On pressing Settings button will lauch Settings Options
	 * */          
	private void showGPSSettingsAlertDialog(final DialogInterface.OnClickListener negativeClickListener) {
	  
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(TabsViewPagerFragmentActivity.this);
	  
		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.cashBackGPSSettings));
	  
		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.cashBackNoGPS1));
	  
		// On pressing Settings button
		alertDialog.setPositiveButton(getResources().getString(R.string.cashBackGoApprove), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// Marks the departure so onResume can finish this activity once GPS has been
				// turned on.
				isDidNotHaveGPSEnabledAndLeftCashBackApp = true;
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
	  
		// on pressing cancel button
		if (negativeClickListener == null) {
			alertDialog.setNegativeButton(getResources().getString(R.string.cashBackCancel), 
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		} else {
			alertDialog.setNegativeButton(getResources().getString(R.string.cashBackCancel), 
					negativeClickListener);
		}
	  
		// Showing Alert Message
		alertDialog.show();
		
	}

	
	private void showUserApproveLocationUsage() {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(TabsViewPagerFragmentActivity.this);
	  
	 	// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.cashBackGPSSettings));
	  
		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.cashBackNoGPS2));
	  
		// On pressing Settings button
		alertDialog.setPositiveButton(getResources().getString(R.string.cashBackGoApprove), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				
				// Approval is saved first, then the recommended and near me tabs load their data,
				// which now can use location.
				saveUserApprovedLocationUsage(true);
				
				RecommendedTabFragment recommendedFrag = (RecommendedTabFragment) mPagerAdapter.getItem(4);
				recommendedFrag.initData();
				
				NearMeTabFragment nearMeFrag = (NearMeTabFragment) mPagerAdapter.getItem(3);
				nearMeFrag.initData();
				
			}
		});
	  
		// on pressing cancel button
		alertDialog.setNegativeButton(getResources().getString(R.string.cashBackCancel), 
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
				// Cancel does not save approval, so the dialog returns on the next successful
				// check; the recommended tab only refreshes its UI.
				RecommendedTabFragment recommendedFrag = (RecommendedTabFragment) mPagerAdapter.getItem(4);
				recommendedFrag.refreshUI();
				
			}
		});

		// Showing Alert Message
		alertDialog.show();
		
	}

	private ErrorHandlingManager getErrorManager() {
		return errorHandlingManager;
	}

	
	
	/**
	 * apply writes in the background, so the field is updated here as well for reads in this
	 * session.
	 */
	public void saveUserApprovedLocationUsage(boolean aValue) {
		
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(PREF_APPROVED_LOCATION_USAGE, aValue);
		editor.apply();
		userApprovedLocationUsage = aValue;
		
	}
	
	public boolean getUserApprovedLocationUsage() {
		return userApprovedLocationUsage;
	}
	
	/**
	 * Writes the current list as a comma-separated string and raises the favorites-changed flag
	 * that onPageSelected checks.
	 */
	public void saveFavoritesToPreferences() {
		
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();

		String s = getFavoritesArrAsString();
		editor.putString(PREF_FAVORITES, s);
		editor.apply();

		// notify inner classes/fragments that favorites have changed. (each frag will know when needed to refresh the list)
		setFavoritesChanged(true);
	}
	
	/**
	 * Parses the stored string: "12,7,30" gives [12,7,30], "5" gives [5] and a missing or empty
	 * value gives an empty list; a token that is not an integer throws NumberFormatException.
	 */
	public ArrayList<Integer> loadFavoritesFromPreferences() {
	
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		String savedFavorites = sharedPreferences.getString(PREF_FAVORITES, "");
		
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		if (!"".equals(savedFavorites)) {
			
			if (savedFavorites.contains(",")) {
				
				// StringTokenizer skips empty tokens, so "3,,4" still gives [3,4].
				StringTokenizer st = new StringTokenizer(savedFavorites, ",");
				while (st.hasMoreTokens()) {
					result.add(Integer.parseInt(st.nextToken()));
				}	
				
			} else {
				
				result.add(Integer.parseInt(savedFavorites));
				
			}
			
		}
	
		
		
		return result;
	}

	
	/**
	 * Joins the favorites with commas: [12,7,30] first builds "12,7,30," and the trailing comma is
	 * cut off; an empty list gives "".
	 */
	public String getFavoritesArrAsString() {
		
		String s = "";
		for (Integer i: savedFavoritesArr) {
			s = s + i + ",";
		}

		if (savedFavoritesArr.size() > 0) {
			s = s.substring(0, s.length() -1);
		}

		return s;
		
	}

	@Override
	public void onUserInteraction() {
		
		super.onUserInteraction();
		
		// After login the session timeout is restarted on each interaction; before login, only the
		// "digital" build flavor restarts the pre-login timeout.
		if (UserSessionData.getInstance().isAfterLogin()) {
			Timeout.getInstance().restart(this);
		}
		else if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)){			 
			PreLoginTimeout.getInstance().restart();
		}
			
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		switch (requestCode) {
        	// A granted location permission sets up the near me map; any other answer, including
        	// an empty result array, makes the recommended tab load its data without location.
        	case PermissionsUtils.LOCATION_PERMISSION_REQUEST_CODE:
		    {
		        // If user has approved location
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		        	NearMeTabFragment nearMeFrag = (NearMeTabFragment) mPagerAdapter.getItem(3);
		        	if(nearMeFrag != null){
		        		nearMeFrag.setupMapIfNeeded();	
		        	}
		        } 
		        // Else, user has not approve location
		        else {
		        	RecommendedTabFragment recommendedFrag = (RecommendedTabFragment) mPagerAdapter.getItem(4);
		        	recommendedFrag.initData();
		        }
		        break;
		    }
		    // For the storage permission, the fragment of the current page is cast to
		    // CashBackFragment and its deal details dialog sends the email that was waiting for
		    // this permission.
		    case PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
		    {
		        // If user has approved the permission
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		        	CashBackFragment fragment = (CashBackFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
		        	if(fragment != null){
		        		fragment.getDealDetailsDialog().sendEmail();
		        	}
		        } 
		        break;
		    }
		    default:
		        break;
		}
	}

	/**
	 * True only when PermissionsUtils reports fine location as granted.
	 */
	public  boolean isUserGrantedLocation(){
		boolean permissionGranted = true;
		
		if (!PermissionsUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)){
			permissionGranted = false;
		}
		
		return permissionGranted;
	}
	
}
