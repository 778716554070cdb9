/*
 * Shows a menu screen with the nearest branch and the nearest ATM, plus buttons that open a
 * separate locate screen for either type. onCreate wires the views, checks GPS, disables all four
 * entries and fetches any branch or ATM list missing from the shared user session, then calls
 * initMenu. Each fetch callback calls initMenu again, so entries fill in and enable as data
 * arrives. initMenu acts only once fine location permission is granted; otherwise it requests it
 * once, and onRequestPermissionsResult either reruns initMenu or shows a permission dialog that
 * closes the screen. The first permitted initMenu turns the calling intent's extras into simulated
 * button clicks, and isGPS decides whether lists are sorted by distance and whether distances are
 * shown.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.LocationData;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.branotec.entities.transaction.BranchListItem;
import com.branotec.entities.transaction.BranchListSummary;

/**
 * Acts as its own click listener, so one onClick dispatches by view id for the close button, both
 * locate buttons and both nearest rows; HandleCallingIntent also calls onClick directly with a
 * button view.
 */
public class BranchAtmMenu extends BranotecActivity implements View.OnClickListener {
    private final String TAG = BranchAtmMenu.class.getSimpleName();
    private ImageButton BRC_imgClose;
    private FontableButton BRC_btnLocateBranch, BRC_btnLocateAtm;
    private RelativeLayout nearestBranchRl;
    private RelativeLayout nearestAtmRl;
    private AlertDialog.Builder alertDialog;
    private LocationManager locationManager;
    private FontableTextView appTxtBranchDistance, appTxtBankatDistance;
    private FontableTextView appTxtBranchName, appTxtBankatName;
    private FontableTextView appTxtBranchNum, branch_TxtBranchDesc;
    private AutoResizeTextView appTxtBranchAddress, appTxtBankatAddress;

    /**
     * Set by a search extra in the calling intent and consumed by the next locate-button click,
     * which adds mode=search to the intent and resets it.
     */
    private boolean isOpenInSearchMode = false;
    /**
     * When true, the next locate-button click finishes this menu right after starting the locate
     * screen, then resets it; set by an open extra, or by search mode on the branch button.
     */
    private boolean closeActivity = false;
    /**
     * Stays empty unless the calling intent carries a non-empty BranchNum; only the ATM button
     * path forwards it.
     */
    private String branchNum = "";

    private boolean playServicesAvailable = false;
    /**
     * Once set it is never cleared, so onResume stops finishing the screen itself and leaves
     * closing to the update dialog's handlers.
     */
    private boolean playServicesUpdateDialogShown = false;
    /**
     * Ensures the calling intent's extras are acted on at most once, although initMenu runs
     * several times per screen.
     */
    private boolean callingIntentHandled = false;
    /**
     * Prevents a second permission request while one is still open; cleared when the result
     * arrives.
     */
    private boolean locationPermissionRequestPending = false;
    public boolean getIsPlayServicesAvailable() { return playServicesAvailable; }

    private BranchListItem nearestBranch, nearestAtm;

    /**
     * Set when the user leaves for location settings from the GPS dialog; it is never cleared, so
     * every later onResume rechecks GPS and refreshes the menu when it is on.
     */
    private boolean isDidNotHaveGPSEnabledAndLeftCashBackApp = false;
    /**
     * Preference key recording that the GPS prompt has already been shown, so checkGPS prompts at
     * most once across launches.
     */
    private static final String PREF_APPROVED_LOCATION_USAGE = "BRANCH_PREF_APPROVED_LOCATION_USAGE";
    private boolean userApprovedLocationUsage = false;

    public static final String BRANCH_TYPE = "Branch";
    public static final String ATM_TYPE = "Atm";
    /**
     * True when the GPS provider was on at a check, or as soon as the user chose to open location
     * settings; only the default cancel button of the GPS dialog sets it back to false.
     */
    private boolean isGPS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreateView");
        super.onCreate(savedInstanceState);
        getNavigator().addActivityToStack(this);
        // A fixed application id selects an alternate layout; both layouts must define every view
        // id looked up below, since each result is used without a null check.
        if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
        	setContentView(R.layout.branch_menu_layout_beonline);        	
        } else {
        	setContentView(R.layout.branch_menu_layout);
        }
        BRC_imgClose = (ImageButton) findViewById(R.id.BRC_imgClose);
        // Reads the close label from session static data, so that data must already be loaded when
        // this screen is created.
        BRC_imgClose.setContentDescription(UserSessionData.getInstance().
                getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        BRC_btnLocateBranch = (FontableButton) findViewById(R.id.BRC_btnLocateBranch);
        BRC_btnLocateAtm = (FontableButton) findViewById(R.id.BRC_btnLocateAtm);
        nearestBranchRl = (RelativeLayout) findViewById(R.id.nearestBranchRl);
        nearestAtmRl = (RelativeLayout) findViewById(R.id.nearestAtmRl);
        appTxtBranchName = (FontableTextView) findViewById(R.id.appTxtBranchName);
        appTxtBranchAddress = (AutoResizeTextView) findViewById(R.id.appTxtBranchAddress);
        appTxtBranchNum = (FontableTextView) findViewById(R.id.appTxtBranchNum);
        branch_TxtBranchDesc = (FontableTextView) findViewById(R.id.branch_TxtBranchDesc);
        appTxtBranchDistance = (FontableTextView) findViewById(R.id.appTxtBranchDistance);
        appTxtBankatName = (FontableTextView) findViewById(R.id.appTxtBankatName);
        appTxtBankatAddress = (AutoResizeTextView) findViewById(R.id.appTxtBankatAddress);
        appTxtBankatDistance = (FontableTextView) findViewById(R.id.appTxtBankatDistance);


        BRC_imgClose.setOnClickListener(this);
        BRC_btnLocateBranch.setOnClickListener(this);
        BRC_btnLocateAtm.setOnClickListener(this);
        nearestBranchRl.setOnClickListener(this);
        nearestAtmRl.setOnClickListener(this);

        // Runs before the fetches start, so the branch callback already knows isGPS when it
        // decides whether to sort.
        checkGPS();
        //TODO need to show the local arrays availble on the server
        BRC_btnLocateBranch.setEnabled(false);
        // All four entries start disabled; initMenu enables only those whose list is non-empty, so
        // a nearest row can be clicked only after its item has been set.
        BRC_btnLocateAtm.setEnabled(false);
        nearestBranchRl.setEnabled(false);
        nearestAtmRl.setEnabled(false);

        // Lists cached in the session from an earlier visit are reused and only missing ones are
        // fetched; initMenu below shows whatever is already cached.
        if(getUserSessionData().getBranchListSummary() == null) {
            initBranchList();
        }
        if(getUserSessionData().getAtmListSummary() == null) {
            initATM();
        }
        initMenu();
    }

    /**
     * When GPS is off and the preference shows no earlier prompt, shows the settings dialog and
     * saves the preference immediately, before the user answers, so a cancel still suppresses
     * future prompts. When GPS is off and the prompt was already shown, isGPS keeps its previous
     * value; checkGPS itself never sets it to false.
     */
    private void checkGPS() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //Check if GPS unapproved alert havent been prompted due save in the shared preferences
            if (!PreferencesUtils.loadPreferencesBoolean(this, PREF_APPROVED_LOCATION_USAGE, false)) {
                //Prompt GPS unapproved message and after that save user approval in the shared preferences
                showGPSSettingsAlertDialog(null);
                saveUserApprovedLocationUsage(true);
            }
        }
        else {
            isGPS = true;
        }
    }

    private void showGPSSettingsAlertDialog(DialogInterface.OnClickListener negativeClickListener){
        // The builder field doubles as a guard: while it is non-null no dialog is built or shown.
        // Only the default cancel handler clears it; after the settings button or a
        // caller-supplied cancel listener it stays set, and later calls show nothing.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getResources().getString(R.string.cashBackGPSSettings));
            alertDialog.setMessage(getErrorManager().getErrorMessage(Integer.valueOf(118)));
            alertDialog.setPositiveButton(getResources().getString(R.string.cashBackGoApprove), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // isGPS turns true as soon as settings are opened, before the user has changed
                    // anything there.
                    isGPS = true;
                    startActivity(intent);
                    isDidNotHaveGPSEnabledAndLeftCashBackApp = true;
                }
            });
            // A caller-supplied listener replaces the default cancel handling, which resets isGPS
            // and clears the builder.
            if (negativeClickListener == null) {
                alertDialog.setNegativeButton(getResources().getString(R.string.cashBackCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGPS = false;
                        dialog.dismiss();
                        alertDialog = null;
                    }
                });
            } else {
                alertDialog.setNegativeButton(getResources().getString(R.string.cashBackCancel), negativeClickListener);
            }
            alertDialog.show();
        }
    }

    /**
     * Turns intent extras into clicks; a non-empty open extra takes precedence, so search is
     * ignored even when open has neither recognised value. Example: open=branch sets
     * closeActivity, then onClick on the branch button starts the locate screen with type Branch
     * and finishes this menu; bankat maps to the ATM button.
     */
    private void HandleCallingIntent() {
        Intent i = getIntent();

        // Read before any click below so the ATM path can forward the branch number.
        if(i.getStringExtra("BranchNum") != null && !i.getStringExtra("BranchNum").isEmpty())
            branchNum = i.getStringExtra("BranchNum");
        if(i.getStringExtra("open") != null &&!i.getStringExtra("open").isEmpty()) {
            String open = i.getStringExtra("open");
            if(open.equals("bankat")) {
                closeActivity = true;
                onClick(BRC_btnLocateAtm);
            }
            else if(open.equals("branch")) {
                closeActivity = true;
                onClick(BRC_btnLocateBranch);
            }
        }
        else if(i.getStringExtra("search") != null && !i.getStringExtra("search").isEmpty()){
            String search = i.getStringExtra("search");
            if(search.equals("bankat")) {
                isOpenInSearchMode = true;
                onClick(BRC_btnLocateAtm);
            }
            else if(search.equals("branch")){
                isOpenInSearchMode = true;
                onClick(BRC_btnLocateBranch);
            }
        }
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch on this screen restarts the session timeout.
        Timeout.getInstance().restart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A session that was logged in and has since logged out closes the screen; finish does not
        // return early, so the rest of onResume still runs.
        if (!getUserSessionData().isLoggedIn() && getUserSessionData().isAfterLogin()) {
            finish();
        }
        // Check if Google Play Services are available.
        if (servicesConnected()){
            playServicesAvailable = true;
        } else {
            // Without Play Services the screen closes; when servicesConnected has shown the update
            // dialog, that dialog finishes the screen when it is answered or cancelled.
            if (!playServicesUpdateDialogShown) {
                finish();
            }
        }
        // After a trip to location settings, the menu is refreshed only if GPS is now on;
        // otherwise checkGPSEnabled tries to show the settings dialog again, which the builder
        // guard may suppress.
        if (isDidNotHaveGPSEnabledAndLeftCashBackApp) {
            if (checkGPSEnabled(null)) {
                initMenu();
            }
        }
        // Updates isGPS for later initMenu runs; once the preference is saved it never prompts
        // again.
        checkGPS();
    }


    /**
     * Fetches branches asynchronously; a warning is handled exactly like success. Branches are
     * sorted by distance only here and only when isGPS is set, then initMenu shows element 0 as
     * nearest. A failure is only logged, leaving the branch entries disabled.
     */
    private void initBranchList() {
        DefaultCallback<BranchListSummary> callback = new DefaultCallback<BranchListSummary>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(BranchListSummary branchListSummary) {
                if (isGPS) {
                    getUserSessionData().setBranchListSummary(LocationUtils.sortBranchList(BranchAtmMenu.this, branchListSummary));
                } else {
                    getUserSessionData().setBranchListSummary(branchListSummary);
                }
                initMenu();
                LogUtils.d(TAG, "getBankatList onPostSuccess");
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
        getInvocationApi().getBranchesSearchInvocation().branchList(callback);
    }

    /**
     * The ATM list is stored as received; initMenu sorts it on each run when isGPS is set. The
     * inner null check repeats the one in onCreate.
     */
    private void initATM() {
        if (getUserSessionData().getAtmListSummary() == null) {
            DefaultCallback<BranchListSummary> callback = new DefaultCallback<BranchListSummary>(this, getErrorManager()) {

                @Override
                public void onPostSuccess(BranchListSummary branchListSummary) {
                    getUserSessionData().setAtmListSummary(branchListSummary);
                    initMenu();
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

            getInvocationApi().getBranchesSearchInvocation().atmList(callback);
        }
    }

    /**
     * Called from onCreate, each fetch callback, onResume and a granted permission result, so it
     * must be safe to repeat. Element 0 of each list is shown as nearest, which is the closest
     * location only when the list was sorted.
     */
    private void initMenu() {
        if (PermissionsUtils.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            //Should be only here. when get location permission!!!!!
            if (!callingIntentHandled) {
                callingIntentHandled = true;
                HandleCallingIntent();
            }
            BranchListSummary atmListSummary = getUserSessionData().getAtmListSummary();
            BranchListSummary branchListSummary = getUserSessionData().getBranchListSummary();

            // With GPS the ATM list is re-sorted and written back to the session on each run, so
            // later visits start from the sorted order.
            if (atmListSummary != null && !atmListSummary.getBranchInfoList().isEmpty()) {
                BRC_btnLocateAtm.setEnabled(true);
                nearestAtmRl.setEnabled(true);

                if(isGPS) {
                    atmListSummary = LocationUtils.sortBranchList(this, atmListSummary);
                }

                getUserSessionData().setAtmListSummary(atmListSummary);
                nearestAtm = atmListSummary.getBranchInfoList().get(0);
                appTxtBankatName.setText(nearestAtm.getCity());
                appTxtBankatAddress.setText(nearestAtm.getAddressString());
                if(isGPS) {
                    // The whole list and the current location go to calculateDistance; only the
                    // message it returns is shown.
                    LocationData locationData = LocationUtils.calculateDistance(this, atmListSummary, LocationUtils.getLocationData(this));
                    appTxtBankatDistance.setText(locationData.getMsg());
                }
            }

            if (branchListSummary != null && !branchListSummary.getBranchInfoList().isEmpty()) {
                BRC_btnLocateBranch.setEnabled(true);
                nearestBranchRl.setEnabled(true);

                // Branches are not re-sorted here, so a cached list that was fetched while isGPS
                // was false keeps its server order and element 0 is not the closest branch.
                nearestBranch = branchListSummary.getBranchInfoList().get(0);
                appTxtBranchName.setText(nearestBranch.getCity());
                // Branch addresses may hold HTML markup and are reduced to plain text; ATM
                // addresses above are set as received.
                appTxtBranchAddress.setText(Html.fromHtml(nearestBranch.getAddressString()).toString());
                appTxtBranchNum.setText(nearestBranch.getSnifNumber());
                branch_TxtBranchDesc.setText(nearestBranch.getShemSnif());

                if(isGPS) {
                    LocationData locationData = LocationUtils.calculateDistance(this, branchListSummary, LocationUtils.getLocationData(this));
                    appTxtBranchDistance.setText(locationData.getMsg());
                }
            }
        } else {
            // Asks only once; the answer arrives in onRequestPermissionsResult, which clears the
            // pending flag.
            if (!locationPermissionRequestPending) {
                locationPermissionRequestPending = true;
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
                requestPermissions(permissions, PermissionsUtils.LOCATION_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Builds a fresh intent on each click, so extras never carry over between clicks; every path
     * except close adds a type extra.
     */
    @Override
    public void onClick(final View view) {
        // BranchAtmLocateActivity is still left out of the build: started by class name.
        Intent LocateIntent = new Intent().setClassName(this, "com.valvinia.mobile.commonwizards.branch.BranchAtmLocateActivity");

        if (view.getId() == R.id.BRC_imgClose) {
            finish();
            overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
        } else if (view.getId() == R.id.BRC_btnLocateBranch) {
            // Search mode on the branch button also sets closeActivity, so the menu finishes; the
            // ATM path keeps the menu unless an open extra set closeActivity.
            if(isOpenInSearchMode) {
                isOpenInSearchMode = false;
                closeActivity = true;
                LocateIntent.putExtra("mode", "search");
            }

            LocateIntent.putExtra("type", BRANCH_TYPE);
            startActivity(LocateIntent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
            if(closeActivity) {
                closeActivity = false;
                finish();
            }
        } else if (view.getId() == R.id.BRC_btnLocateAtm) {
            if(isOpenInSearchMode) {
                isOpenInSearchMode = false;
                LocateIntent.putExtra("mode", "search");
            }
            // Forwards the branch number taken from the calling intent, along with the ATM type.
            if(branchNum != "")
                LocateIntent.putExtra("BranchNum", branchNum);

            LocateIntent.putExtra("type", ATM_TYPE);
            startActivity(LocateIntent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
            if(closeActivity) {
                closeActivity = false;
                finish();
            }
        } else if (view.getId() == R.id.nearestBranchRl) {
            // Both nearest rows open the locate screen in search mode with the nearest item's
            // number and closeMenu=false, and this menu stays open.
            LocateIntent.putExtra("mode", "search");
            LocateIntent.putExtra("closeMenu", "false");
            LocateIntent.putExtra("BranchNum", nearestBranch.getSnifNumber());
            LocateIntent.putExtra("type", BRANCH_TYPE);//TODO branch list branch/bank
            startActivity(LocateIntent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        } else if (view.getId() == R.id.nearestAtmRl) {
            LocateIntent.putExtra("mode", "search");
            LocateIntent.putExtra("BranchNum", nearestAtm.getSnifNumber());
            LocateIntent.putExtra("closeMenu", "false");
            LocateIntent.putExtra("type", ATM_TYPE);//TODO atm list branch/bank

            startActivity(LocateIntent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }

    /**
     * Returns true only on SUCCESS. Otherwise the library's error dialog is never shown; whether
     * one exists only decides if the custom update dialog is shown and the shown flag set, and
     * when none exists onResume finishes the screen.
     */
    private boolean servicesConnected() {
        int resultCode =
                GooglePlayServicesUtil.
                        isGooglePlayServicesAvailable(this);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            // Get the error dialog from Google Play services
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000);

            // If Google Play services can provide an error dialog
            if (errorDialog != null) {
                playServicesUpdateDialogShown = true;
                showGooglePlayServicesUpdateDialog();
            }
            return false;
        }
    }

    /**
     * Both exits close the screen: the update button after opening the store page, and cancel
     * through the cancel listener.
     */
    private void showGooglePlayServicesUpdateDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.cashBackNoGooglePlayServicesUpdateTitle));
        alertDialog.setMessage(getResources().getString(R.string.cashBackNoGooglePlayServicesUpdateText));
        alertDialog.setPositiveButton(getResources().getString(R.string.cashBackNoGooglePlayServicesUpdate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Tries the store app first; the web page is the fallback when no activity
                    // handles that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                finish();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        alertDialog.show();
    }

    //Check if gps is enabled
    public boolean checkGPSEnabled(DialogInterface.OnClickListener negativeClickListener){
        // Returns true only when the GPS provider is on; otherwise it calls the settings dialog,
        // subject to the builder guard, and returns false. It does not change isGPS.
        boolean locationOnServiceActivated = false;

        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            showGPSSettingsAlertDialog(negativeClickListener);
        } else {
            locationOnServiceActivated = true;
        }
        return locationOnServiceActivated;
    }

    /**
     * Writes the preference and mirrors it in the field; checkGPS reads only the stored
     * preference.
     */
    public void saveUserApprovedLocationUsage(boolean aValue) {
        PreferencesUtils.savePreferences(this, PREF_APPROVED_LOCATION_USAGE, aValue);
        userApprovedLocationUsage = aValue;
    }

    public boolean getUserApprovedLocationUsage() {
        return userApprovedLocationUsage;
    }

    /**
     * Only request code 1001 is handled: a cancelled result shows a short toast, and any other
     * request reaches the superclass alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1001:
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Google Play Services must be instaled", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtils.LOCATION_PERMISSION_REQUEST_CODE:
                // Cleared first so a later initMenu may ask again.
                locationPermissionRequestPending = false;
                // An empty grantResults array, as in an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    initMenu();
                    break;
                }
                // On denial the app's permission dialog is shown, and dismissing it finishes the
                // screen.
                PermissionsUtils.openBnhpPermissionRequest(this, PermissionsUtils.PermissionType.LOCATION,new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
        }
    }
}
