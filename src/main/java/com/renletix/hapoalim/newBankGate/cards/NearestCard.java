/*
 * Builds a swipeable card holding a horizontal row of nearest-place views. When a location
 * provider is enabled and permission is flagged, the row holds an ATM, a branch and a cash-back
 * card; otherwise it holds a single prompt that opens the system location settings. checkGPS, run
 * from init and reloadNearestCard, decides whether location is usable and, if so, starts three
 * server requests whose callbacks cache the first result and pass it to the matching fragment.
 * initNearestCard, scheduled from setupInnerViewElements, inflates the row and hands any cached
 * results to the fragments, so the data reaches them whichever side finishes first. The context
 * must be a BankGateMainActivity.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.BankGateMainActivity;
import com.renletix.hapoalim.newBankGate.fragments.NearestAtmCardFragment;
import com.renletix.hapoalim.newBankGate.fragments.NearestBranchCardFragment;
import com.renletix.hapoalim.newBankGate.fragments.NearestCashBackCardFragment;
import com.branotec.entities.transaction.BranchListItem;
import com.branotec.entities.transaction.BranchListSummary;
import com.branotec.entities.transaction.CashBackDeal;
import com.branotec.entities.transaction.CashBackDeals;

import it.gmariotti.cardslib.library.internal.Card;

public class NearestCard extends Card{
	
	protected String mTitle;
	protected int count;
	private Context mContext;
	public boolean isFirst=true;
	// true when either the GPS or the network location provider is enabled
	private boolean isGPS=false;
	/**
	 * Starts false, so the checkGPS run from the constructor sends no requests; calling
	 * setLocationGrannted(true) and then reloadNearestCard is what triggers loading.
	 */
	private boolean isLocationGrannted=false;
	private LocationManager locationManager;
    private LinearLayout nearest_MainLinear;
    private HorizontalScrollView nearest_HorScroll;

	/**
	 * The three cached results are filled by the callbacks and pushed into fragments found later
	 * by initNearestCard; null means no result has arrived yet.
	 */
	private BranchListItem nearestBranch;

	
	private BranchListItem nearestAtm;
	
	private CashBackDeal nearMeDeal;
	
	private NearestAtmCardFragment nearestAtmFrg;
	private NearestBranchCardFragment nearestBranchFrg;
	private NearestCashBackCardFragment nearestCBFrg;

    /**
     * Request code passed to startActivityForResult when the prompt opens the location settings
     * screen; the hosting activity receives the result under it.
     */
    public static final int OPEN_LOCATION_SETTINGS = 11;

	


	public NearestCard(Context context, int innerLayout) {
		super(context, innerLayout);
		mContext=context;
		init();
	}

	public NearestCard(Context context) {
		this(context, R.layout.nearest_swipe_card);
	}





	/**
	 * Card type id for this class; BranotecGoldCard returns 6.
	 */
	@Override
	public int getType() {
		return 1;
	}

	public void init(){
		checkGPS();
			setCardElevation(0);
			
	 setSwipeable(true);
	}

@Override
public void setupInnerViewElements(ViewGroup parent, View view) {
       // Views are looked up on parent, not on the inner view, and the row is filled 700 ms later
       // by initNearestCard rather than right away.
       nearest_MainLinear =(LinearLayout) parent.findViewById(R.id.nearest_MainLinear);
        nearest_HorScroll = (HorizontalScrollView) parent.findViewById(R.id.nearest_HorScroll);

        nearest_HorScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNearestCard();
            }
        }, 700);



}


	
	/**
	 * Only stores the flag; nothing is reloaded until checkGPS runs again through
	 * reloadNearestCard.
	 */
	public void setLocationGrannted(boolean grannted){
		this.isLocationGrannted=grannted;
	}
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)

	public void initNearestCard(){

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The row is built only when it is empty, so repeated calls keep the existing children;
        // reloadNearestCard empties the row so that the next call rebuilds it.
        if (nearest_MainLinear.getChildCount() == 0) {

            try {

                // A disabled provider or a missing permission flag produces the single prompt item
                // and returns before any fragment lookup.
                if (!isGPS || !isLocationGrannted){

                    nearest_MainLinear.removeAllViews();

                    View nearestAtmCardView =  inflater.inflate(R.layout.nearest_no_location_card_item, nearest_MainLinear, false);
                    RelativeLayout nearChangeLocationSetting= (RelativeLayout)nearestAtmCardView.findViewById(R.id.nearChangeLocationSetting);

                    nearChangeLocationSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens the system location settings through the hosting activity with
                            // transition animations turned off, so the context must be an Activity
                            // here.
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ((Activity) mContext).startActivityForResult(i, OPEN_LOCATION_SETTINGS);
                            ((Activity) mContext).overridePendingTransition(0, 0);

                        }
                    });

                    // The prompt spans nearly the full screen: its width is the screen width minus
                    // getPixels(57), and its right margin is getPixels(30). For example, on a
                    // 1080-pixel screen where getPixels(57) gives 171, the width is 909.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nearestAtmCardView.getLayoutParams();
                    lp.rightMargin = ResolutionUtils.getPixels(30, mContext.getResources());
                    lp.width = ResolutionUtils.getScreenWidth(mContext, mContext.getResources()) - ResolutionUtils.getPixels(57, mContext.getResources());

                    nearest_MainLinear.addView(nearestAtmCardView);



                    return;

                }

                    nearest_MainLinear.removeAllViews();

                View nearestAtmCardView =  inflater.inflate(R.layout.nearest_atm_card_layout, nearest_MainLinear, false);
                View nearestBranchCardView =  inflater.inflate(R.layout.nearest_branch_card_layout, nearest_MainLinear, false);
                View nearestCBCardView =  inflater.inflate(R.layout.nearest_cashback_card_layout, nearest_MainLinear, false);
                nearest_MainLinear.addView(nearestAtmCardView);
                nearest_MainLinear.addView(nearestBranchCardView);
                nearest_MainLinear.addView(nearestCBCardView);






            // The three fragments are looked up in the activity's fragment manager after the
            // layouts above have been added to the row.
            nearestAtmFrg =(NearestAtmCardFragment) ((BankGateMainActivity)mContext).getSupportFragmentManager().findFragmentById(R.id.nearstAtmFrg);
            nearestBranchFrg=(NearestBranchCardFragment) ((BankGateMainActivity)mContext).getSupportFragmentManager().findFragmentById(R.id.nearstBranchFrgMap);
            nearestCBFrg =(NearestCashBackCardFragment) ((BankGateMainActivity)mContext).getSupportFragmentManager().findFragmentById(R.id.nearstCBFrg);






                 // Results that arrived before the fragments were found are handed over here;
                 // results arriving later go straight from the callbacks.
                 if (nearestAtm != null)
                nearestAtmFrg.setNearestAtm(nearestAtm);
                if (nearestBranch != null)
                nearestBranchFrg.setNearestAtm(nearestBranch);
                if (nearMeDeal != null)
                nearestCBFrg.setNearMeDeal(nearMeDeal);



            Log.d("setupInnerViewElements", "nearest_MainLinear.getChildCount(): " + nearest_MainLinear.getChildCount());


            // The long-click listener returns false, so long clicks on the row are not consumed.
            nearest_MainLinear.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });

                        // Posted so the scroll runs after the new children are laid out, which
                        // moves the row to its right end.
                        nearest_HorScroll.post(new Runnable() {
                            @Override
                            public void run() {
                                nearest_HorScroll.fullScroll(View.FOCUS_RIGHT);
                            }
                        });

            } catch (Exception ex) {
                LogUtils.e(TAG, ex.getMessage());
            }



        }


    }
	
	
	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public int getCount() {	
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	
	
	
	

	private void initNearstBranch(){
		
		DefaultCallback<BranchListSummary> callback = new DefaultCallback<BranchListSummary>(
				mContext, ((BankGateMainActivity)mContext).getErrorManager()) {
			@Override
			public void onPostSuccess(BranchListSummary branchListSummary) {
				
				BranchListSummary branchSortedListSummary;
				// Sorting by LocationUtils.sortBranchList happens only while a provider is
				// enabled; otherwise the server's order is kept and its first entry is used.
				if (isGPS)
				branchSortedListSummary=LocationUtils.sortBranchList(mContext,branchListSummary);
				else 
				branchSortedListSummary=branchListSummary;
				
				
	             // The first entry after sorting is cached as the nearest branch for
	             // initNearestCard and is sent to the fragment if it has already been found.
	             nearestBranch=branchSortedListSummary.getBranchInfoList().get(0);
				if (nearestBranchFrg!=null)
	             nearestBranchFrg.setNearestAtm(nearestBranch);

				LogUtils.d(TAG, "getBankatList onPostSuccess");
			}

			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d(TAG, "getBankatList onFailure", e);
			}

			@Override
			public void onWarning(BranchListSummary result, BranotecException e) {
				// A warning that carries a result is handled exactly like a success.
				onPostSuccess(result);
			}

		};
		
		((BankGateMainActivity)mContext).getInvocationApi().getBranchesSearchInvocation().branchList(callback);
		
		
	}
	
private void initNearstATM(){
		
		// This mirrors the branch callback, but it is fed by atmList and fills nearestAtm and the
		// ATM fragment.
		DefaultCallback<BranchListSummary> callback = new DefaultCallback<BranchListSummary>(
				mContext, ((BankGateMainActivity)mContext).getErrorManager()) {
			@Override
			public void onPostSuccess(BranchListSummary branchListSummary) {
				
				BranchListSummary atmSortedListSummary;
				if (isGPS)
				atmSortedListSummary=LocationUtils.sortBranchList(mContext,branchListSummary);
				else 
				atmSortedListSummary=branchListSummary;
				
				
             nearestAtm=atmSortedListSummary.getBranchInfoList().get(0);
				if (nearestAtmFrg !=null)
             nearestAtmFrg.setNearestAtm(nearestAtm);
				
			}

			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d(TAG, "getBankatList onFailure", e);
			}

			@Override
			public void onWarning(BranchListSummary result, BranotecException e) {
				onPostSuccess(result);
			}

		};
		
		((BankGateMainActivity)mContext).getInvocationApi().getBranchesSearchInvocation().atmList(callback);
		
		
	}
	
	
	 private void checkGPS()  {

		 locationManager = (LocationManager) mContext
			      .getSystemService(Context.LOCATION_SERVICE);
			    // The flag is reset first so that a provider turned off since the last run clears
			    // it; GPS is checked before the network provider, and either one counts.
			    isGPS=false;
			    if(locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER)) {
			    	isGPS=true;
			    	
			    } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			    	isGPS=true;
			    	
			    }
			    
			    // Requests go out only when a provider is enabled and permission is flagged, and
			    // each such run sends all three requests again.
			    if (isGPS && isLocationGrannted){
			    	Log.d("NeasrestCard", "isGPS - " + isGPS + ", isLocationGranted - " + isLocationGrannted);

			    	initNearstBranch();
					initNearstATM();
					loadNearestCashBack();
			    }
		
	  }




	 /**
	  * Asks for nearby cash-back companies at the best known location and keeps only the first
	  * company. With no location, no request is sent. Any exception is logged and otherwise ignored.
	  */
	 private void loadNearestCashBack() {
			try {
				DefaultCallback<CashBackDeals> cashBackOldCallback = new DefaultCallback<CashBackDeals>(mContext, ((BankGateMainActivity) mContext).getErrorManager()) {

					@Override
					public void onPostSuccess(CashBackDeals result) {
						// An empty company list leaves nearMeDeal and the fragment unchanged.
						if (result.getCompanyList().size() != 0) {
							if (result.getCompanyList().size() > 0) {
								nearMeDeal = result.getCompanyList().get(0);
							}
							if (nearestCBFrg != null)
								nearestCBFrg.setNearMeDeal(nearMeDeal);

						}
						Log.d("CHECK", "CASH BACK SUCCESS");
					}

					// Failures are ignored, and nearMeDeal keeps any earlier value.
					@Override
					public void onFailure(BranotecException e) {
					}

					@Override
					public void onWarning(CashBackDeals result, BranotecException e) {
						onPostSuccess(result);
					}
				};

				// The location is passed to CrittercismManager even when it is null; only a
				// non-null location leads to a request with its latitude and longitude.
				Location bestLocation = LocationUtils.getLocationData(mContext);
				CrittercismManager.updateLocation(bestLocation);
				if (bestLocation != null) {
					double lat = bestLocation.getLatitude();
					double lon = bestLocation.getLongitude();

					((BankGateMainActivity) mContext).getInvocationApi().getCashBack()
							.nearestCompanies(cashBackOldCallback, lat, lon, 1);
				}
			} catch (Exception e) {
				LogUtils.e(TAG, e.getMessage());
			}

		}


     public void reloadNearestCard(){
			// Clearing the row lets the next initNearestCard rebuild it; the null check covers a
			// call made before setupInnerViewElements has found the row.
			if (nearest_MainLinear!=null)
	             nearest_MainLinear.removeAllViews();
			// Re-reads the provider state and, if location is usable, reloads all three results;
			// the row itself is refilled only when initNearestCard runs again.
			checkGPS();
     }
	
	
}
