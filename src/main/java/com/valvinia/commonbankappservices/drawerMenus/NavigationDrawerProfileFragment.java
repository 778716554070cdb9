/*
 * Runs the profile part of a navigation drawer. It binds the profile layout, then shows or hides
 * the chat, bank-mail, branch and private-data sections based on the user session and stored
 * preferences, and routes taps to other activities or to a login dialog. The hosting activity must
 * call setup before closeDrawer or onConfigurationChanged, because those use the drawer layout and
 * toggle that setup creates. onCreateView binds the views and loads the profile picture. Each
 * onResume runs initScreen, which checks the device accounts against the session guid and either
 * fills the personal section and requests branch details, or falls back to cancelPrivacy.
 */
package com.valvinia.commonbankappservices.drawerMenus;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.bchat.BChatActivity;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationActivity;
import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.floatingheads.FloatingHeadServiceConnection;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.BranchDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment instance is the click listener for every tappable row; onClick tells them apart by
 * view id.
 */
public class NavigationDrawerProfileFragment extends BranotecFragment implements View.OnClickListener {

    public static int CHANGE_PICTURE_REQUEST = 10;     // request code when changing the picture from the profile
    public static int DELETE_PICTURE_RESULT = 999;
    public static int DELETE_PICTURE_FAILED_RESULT = 4444;
    /**
     * File names returned by getProfilePath for each app id; onClick strips the ".png" suffix
     * before passing the name to the camera/gallery intent.
     */
    public static String BEONLINE_PROFILE_PATH = "beOnlineProfileImg.png";
    public static String GATE_PROFILE_PATH = "gateProfileImg.png";
    public static String SENIOR_PROFILE_PATH = "userProfileImg.png";
    public static String TEEN_PROFILE_PATH = "userPhoto.png";
    public static String START_PROFILE_PATH = "startPhoto.png";


    private static final String TAG = "NavigationDrawerProfileFragment_Log";

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference tracking whether the user has already opened the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mActionBarDrawerToggle;

    private DrawerLayout mDrawerLayout;
    /**
     * The view closed by closeDrawer: the fragment's container, or its ScrimInsetsFrameLayout
     * parent when it has one, as chosen in setup.
     */
    private View mFragmentContainerView;

    private int mCurrentSelectedPosition;
    private boolean mFromSavedInstanceState;
    /**
     * Loaded from preferences in onCreate, then set to true and saved the first time the drawer
     * opens.
     */
    private boolean mUserLearnedDrawer;

    public CircleImageView userProfileImg;
    /**
     * Set by updateProfileImage according to whether a stored picture was decoded; passed to the
     * camera/gallery intent together with the delete prefix.
     */
    private boolean hasPicture = false;
    private FontableTextView contactUs;
    private RelativeLayout bankEmailRl;
    private FontableTextView unreadEmails;
    private LinearLayout horiSep1;
    private LinearLayout hasUserDataLL;
    private RelativeLayout missingUserDataRL;
    private FontableButton joinFastBalance;
    private RelativeLayout chatRl;
    private RelativeLayout phoneRl;
    private RelativeLayout emailRL;
    private RelativeLayout changePasswordRL;
    private RelativeLayout cancelPrivateDataRL;
    private FontableTextView myProfileLable;
    /**
     * Set to true by initScreen once exactly one account matches the session; forwarded to the
     * quick view registration screen.
     */
    protected boolean hasQuateren = false;
    private Account[] accounts;
    /**
     * Set only by cancelPrivacy and never cleared in this class, so once true it stays true for
     * this fragment instance.
     */
    private boolean differentUserSignIn = false;
    /**
     * Supplied through setup and may be null; every use checks for null first.
     */
    private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;
    private LinearLayout myBranchLayout;
    private FontableTextView myBranchName;
    private FontableTextView myBranchAddress;
    private FontableTextView myBranchPhoneValue;
    private FontableTextView openingHoursDetails;
    private FontableTextView myBranchFaxValue;
    private String userBranch;
    /**
     * Replaced by the session organization in initScreen before loadBranchDetails sends it.
     */
    private String organization = "106402333";
    /**
     * First 36 characters of the single account id, set in initScreen and sent with the branch
     * request.
     */
    private String guid;

    public NavigationDrawerProfileFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_navigation_profile, container, false);
        userProfileImg = view.findViewById(R.id.userProfileImg);
        contactUs = view.findViewById(R.id.contactUs);
        bankEmailRl = view.findViewById(R.id.bankEmailRl);
        // The unread counter is looked up inside the bank-mail row, not in the whole view.
        unreadEmails = bankEmailRl.findViewById(R.id.unreadEmails);
        horiSep1 = view.findViewById(R.id.hori_sep1);

        hasUserDataLL = view.findViewById(R.id.hasUserDataLL);
        missingUserDataRL = view.findViewById(R.id.missingUserDataRL);
        joinFastBalance = view.findViewById(R.id.joinFastBalance);
        chatRl = view.findViewById(R.id.chatRl);
        phoneRl = view.findViewById(R.id.phoneRl);
        emailRL = view.findViewById(R.id.emailRl);
        changePasswordRL = view.findViewById(R.id.changePasswordRL);
        cancelPrivateDataRL = view.findViewById(R.id.cancelPrivateDataRL);
        myProfileLable = view.findViewById(R.id.myProfileLable);

        myBranchLayout = view.findViewById(R.id.llBranchLL);
        myBranchName = view.findViewById(R.id.myBranchName);
        myBranchAddress = view.findViewById(R.id.myBranchAddress);
        myBranchPhoneValue = view.findViewById(R.id.myBranchPhoneValue);
        myBranchFaxValue = view.findViewById(R.id.myBranchFaxValue);
        openingHoursDetails = view.findViewById(R.id.openingHoursDetails);


        // Chat is offered only after login, when the session chat flag is exactly "1" and the app
        // id is non-empty and neither "seniorApp" nor "teenApp". For example, a logged-in
        // "teenApp" user with chat flag "1" still gets the row hidden. The else branch does not
        // hide contactUs or horiSep1, because initScreen may show them for mail.
        if (UserSessionData.getInstance().isAfterLogin() && "1".equals(getUserSessionData().getchatAvailable()) &&
                !TextUtils.isEmpty(getUserSessionData().getAppId()) &&
                !getUserSessionData().getAppId().equals("seniorApp") &&
                !getUserSessionData().getAppId().equals("teenApp")) {
            chatRl.setVisibility(View.VISIBLE);
            contactUs.setVisibility(View.VISIBLE);
            horiSep1.setVisibility(View.VISIBLE);
        } else {
            chatRl.setVisibility(View.GONE);
        }

        // Every row shares this fragment as its listener; onClick dispatches on the view id.
        joinFastBalance.setOnClickListener(this);
        userProfileImg.setOnClickListener(this);
        chatRl.setOnClickListener(this);
        phoneRl.setOnClickListener(this);
        emailRL.setOnClickListener(this);
        changePasswordRL.setOnClickListener(this);
        cancelPrivateDataRL.setOnClickListener(this);
        bankEmailRl.setOnClickListener(this);

        // State list animators and elevation exist only on API 21 and above, so older devices keep
        // the flat button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            joinFastBalance.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getActivity(), R.anim.raise));
            joinFastBalance.setElevation(ResolutionUtils.getPixels(3.0, getActivity().getResources()));
        }

        // Loaded here so the picture is in place before onResume runs initScreen.
        updateProfileImage();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initScreen runs on every resume, so the account, mail and branch sections reflect
        // changes made while another screen was in front.
        initScreen();
    }

    /**
     * update profile picture : load from local storage and show.
     * if no picture was found, load default one into imageView
     */
    public void updateProfileImage() {
        try {
            // 70 dp is converted to pixels for the current density and used as the decode target
            // size.
            int size = ResolutionUtils.getPixels(70.0, getResources());
            // A null bitmap means no picture was decoded from the app-specific file, so the
            // default menu icon is shown and hasPicture is cleared.
            Bitmap profileBit = BitmapUtils.loadBitmapFromFile(getProfilePath(), size);
            if (profileBit != null) {
                hasPicture = true;
                Drawable profileDrw = new BitmapDrawable(getResources(), profileBit);

                //clean background first
                BitmapUtils.setBackground(userProfileImg, null);
                userProfileImg.setImageDrawable(profileDrw);
                userProfileImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //set border style as usual picture in app
                userProfileImg.setBorderWidth(ResolutionUtils.getPixels(1.5, getResources()));
                userProfileImg.setBorderColor(getResources().getColor(R.color.bg_sidemenu_light));
            } else {
                userProfileImg.setImageResource(R.drawable.menu_profile_icon);
                hasPicture = false;
            }
            // The host ViewPagerActivity is told to refresh its own copy of the picture after this
            // view changes.
            if(getActivity() instanceof ViewPagerActivity){
                ((ViewPagerActivity) getActivity()).updateProfilePicture();
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a failed load leaves the image view as it
            // was at that point.
            LogUtils.e("updateProfileImage", "Exception: " + e.getMessage());
        }
    }

    /**
     * Each field is written only when the response value is non-empty, so a blank value keeps the
     * layout default or the text from an earlier load.
     */
    private void initBranchDetails(BranchDetails branchDetails) {
        if (!TextUtils.isEmpty(branchDetails.getShemSnif())) {
            myBranchName.setText(branchDetails.getShemSnif());
        }

        if (!TextUtils.isEmpty(branchDetails.getAddress())) {
            myBranchAddress.setText(branchDetails.getAddress());
        }

        if (!TextUtils.isEmpty(branchDetails.getTelephone())) {
            myBranchPhoneValue.setText(branchDetails.getTelephone());
        }

        if (!TextUtils.isEmpty(branchDetails.getFax())) {
            myBranchFaxValue.setText(branchDetails.getFax());
        }

        if (!TextUtils.isEmpty(branchDetails.getOpeningHours())) {
            openingHoursDetails.setText(branchDetails.getOpeningHours());
        }
    }

    private void loadBranchDetails() {
        // A failure is only logged and leaves the branch fields untouched. A warning is handled
        // like success, so a result that comes with a warning is still shown.
        DefaultCallback<BranchDetails> callback = new DefaultCallback<BranchDetails>(getActivity(), getErrorManager()) {
            @Override
            public void onFailure(BranotecException e) {
                LogUtils.d(TAG, "getBankatList onFailure", e);
            }

            @Override
            public void onWarning(BranchDetails result, BranotecException p) {
                onPostSuccess(result);
            }

            @Override
            public void onPostSuccess(BranchDetails branchDetails) {
                initBranchDetails(branchDetails);
                LogUtils.d(TAG, "getBankatList onPostSuccess");
            }
        };
        // The bank number sent is "12" unless the session organization is exactly "0", in which
        // case "0" is sent.
        String bankNum = "12";
        if ("0".equals(getUserSessionData().getUserOrganization())) {
            bankNum = "0";
        }
        // Relies on guid, userBranch and organization having been filled by initScreen just before
        // this call.
        getInvocationApi().getBranchesSearchInvocation().digitalBranchDetails(callback, guid, userBranch, bankNum, organization);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        mUserLearnedDrawer = Boolean.valueOf(readSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "false"));

        // A saved state means the fragment is being recreated, so the previous selected position
        // is restored.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    /**
     * Sets up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, ActionMenuGridAdapter.BlurGateCallBack blurGateListener) {
        // Looked up through the activity, so setup must be called only after the fragment is
        // attached.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        if (mFragmentContainerView.getParent() instanceof ScrimInsetsFrameLayout)
            mFragmentContainerView = (View) mFragmentContainerView.getParent();

        mDrawerLayout = drawerLayout;
        mBlurGateCallBack = blurGateListener;

        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));
        // Passing 0 for both description resources means no open or close content descriptions are
        // supplied to the toggle.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment is detached, when getActivity
                // would be null, so the menu refresh is skipped then.
                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The escape-gesture hint from the session's static accessibility data is
                // announced each time the drawer opens, before the added check.
                BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getEscapeGestureToClose());
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // The preference is written only on the first open, so later opens do not touch
                // storage.
                if (!mUserLearnedDrawer) {
                    // The user opened the drawer; remember it.
                    mUserLearnedDrawer = true;
                    saveSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "true");
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays syncState until the drawer layout has restored its open or closed
                // state, so the indicator matches the drawer's real state.
                mActionBarDrawerToggle.syncState();
            }
        });

        // Installs the toggle as the drawer listener, which is what routes open and close events
        // to the overrides above.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Uses fields assigned in setup; called after the chat, password, settings and mail actions.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public List<MenuItem> getMenu() {
        List<MenuItem> items = new ArrayList<>();

        return items;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore mCurrentSelectedPosition after recreation.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences are updated at once, so a
     * readSharedSetting call right after sees the new value.
     */
    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }

    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }

    /**
     * Private preference file shared by saveSharedSetting and readSharedSetting.
     */
    private static final String PREFERENCES_FILE = "my_app_settings";

    private void initScreen() {
        // If reading the accounts throws, accounts becomes null, which sends initScreen to
        // cancelPrivacy below.
        AID aid = new AID(getActivity());
        try {
            accounts = aid.getAllAccounts();
        } catch (AIDException e) {
            accounts = null;
            e.printStackTrace();
        }
        // A saved flag that forces the private section off even when a matching account exists.
        boolean userCancelPrivacy = PreferencesUtils.loadPreferencesBoolean(getActivity(), "USER_CANCEL_PRIVACY", false);
        int visibility = (UserSessionData.getInstance().getHasMail()) ? View.VISIBLE : View.GONE;

        bankEmailRl.setVisibility(visibility);
        // Mail only ever shows the contact header and separator here; it never hides them, because
        // the chat check in onCreateView may also have shown them.
        if (UserSessionData.getInstance().getHasMail()) {
            contactUs.setVisibility(View.VISIBLE);
            horiSep1.setVisibility(View.VISIBLE);
        }
        if (UserSessionData.getInstance().getHasMail()) {
            // The unread count is shown exactly as the session stores it; an empty value hides the
            // badge.
            String unreadEmailsQuantity = UserSessionData.getInstance().getUnreadBankerEmailsQuentity();
            if (!TextUtils.isEmpty(unreadEmailsQuantity)) {
                unreadEmails.setVisibility(View.VISIBLE);
                unreadEmails.setText(unreadEmailsQuantity);
            } else {
                unreadEmails.setVisibility(View.GONE);
            }
        }

        // The personal section needs exactly one account and no privacy cancellation. For example,
        // zero accounts, two accounts or a cancelled flag all lead to cancelPrivacy.
        if (accounts != null && accounts.length == 1 && !userCancelPrivacy) {
            guid = accounts[0].getId().substring(0, 36);
            // A mismatch counts only when both the session guid and the account guid are non-empty
            // and differ; it hides the personal data and returns before any branch request.
            if (!TextUtils.isEmpty(getUserSessionData().getGuid()) && !TextUtils.isEmpty(guid) && !guid.equals(getUserSessionData().getGuid())) {
                cancelPrivacy();
                return;
            }
            hasQuateren = true;
            hasUserDataLL.setVisibility(View.VISIBLE);
            missingUserDataRL.setVisibility(View.GONE);
            String privateUserName = PreferencesUtils.loadPreferencesString(getActivity(), "PRIVATE_USER_NAME");
            myProfileLable.setText(privateUserName);

            userBranch = PreferencesUtils.loadPreferencesString(getActivity(), "USER_DEFUALT_BRANCH");
            organization = UserSessionData.getInstance().getUserOrganization();
            // The branch section is hidden for the "com.valvinia.beonline" application id;
            // otherwise branch details are requested only when a default branch was saved.
            if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
                myBranchLayout.setVisibility(View.GONE);
            } else {
                myBranchLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userBranch)) {
                    loadBranchDetails();
                }
            }
        } else {
            cancelPrivacy();
        }
    }

    /**
     * Hides the personal section, shows the missing-data section, clears the name label and marks
     * a different-user sign-in.
     */
    private void cancelPrivacy() {
        hasUserDataLL.setVisibility(View.GONE);
        missingUserDataRL.setVisibility(View.VISIBLE);
        myProfileLable.setText("");
        differentUserSignIn = true;
    }

    /**
     * handles clicks on the views of this layout
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.joinFastBalance) {
            Intent i = new Intent(getActivity(), QuickViewRegistrationActivity.class);
            // The registration screen is told whether a matching account was found, and is asked
            // to show the identifier switch.
            i.putExtra("hasQuateren", hasQuateren);
            //show switch to describe users about the new entrance for "quick enter with my identifier"
            i.putExtra("SHOW_ONE_IDENTIFIER_SWITCH", true);
            // Started from the activity, so the result for QUICK_VIEW_REGISTRATION is delivered to
            // the activity, not to this fragment.
            getActivity().startActivityForResult(i, LoginBaseActivity.QUICK_VIEW_REGISTRATION);
            getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
        } else if (viewID == R.id.userProfileImg) {
            //the path should not contain the ".png" but only the first word
            if (PermissionsUtils.hasPermissions(getActivity(), Manifest.permission.CAMERA)
                    && PermissionsUtils.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent i = BitmapUtils.openCameraGalleryIntent(getActivity().getPackageManager(),
                        getActivity(), getProfilePath().replace(".png", ""),
                        hasPicture, getActionDeletePrefix());
                // The result for CHANGE_PICTURE_REQUEST goes to the activity, because the request
                // is started there.
                getActivity().startActivityForResult(i, CHANGE_PICTURE_REQUEST);
            } else {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                getActivity().requestPermissions(permissions, PermissionsUtils.CAMERA_PERMISSION_REQUEST_CODE);
            }
        } else if (viewID == R.id.chatRl) {
            closeDrawer();
            BnhpApplication app = (BnhpApplication) getActivity().getApplicationContext();
            FloatingHeadServiceConnection chatConnection = app.getFloatingHeadServiceConnection();

            // The chat screen opens only when no floating-head connection is bound; otherwise the
            // tap just closes the drawer.
            if (chatConnection == null || !chatConnection.isBound()) {
                Intent i = new Intent(getActivity(), BChatActivity.class);
                i.putExtra("openInVideoMode", false);
                i.putExtra("isFirstTimeCall", true);
                startActivity(i);
            }
        } else if (viewID == R.id.phoneRl) {
            Intent driveIntent = new Intent(Intent.ACTION_DIAL);
            driveIntent.setData(Uri.parse("tel:" + getUserSessionData().getPreLoginData().getServiceAndSupportPhone()));
            // Dialing starts only if some activity can handle the dial intent, so a device without
            // a dialer does nothing.
            if (driveIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(driveIntent);
            }
        } else if (viewID == R.id.emailRl) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            // The recipient is the support email from the pre-login data, passed as a one-element
            // array as EXTRA_EMAIL expects.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getUserSessionData().getPreLoginData().getServiceAndSupportEmail()});
            startActivity(emailIntent);
        } else if (viewID == R.id.changePasswordRL) {
            // Before login, a SmartLoginDialog aimed at the change-password mapping is shown, with
            // the screen blurred while it is open and unblurred on dismiss. After login the screen
            // opens directly with no transition animation.
            if(!UserSessionData.getInstance().isAfterLogin()){
                SmartLoginDialog smartLoginDialog = new SmartLoginDialog(getActivity(), getErrorManager() , getInvocationApi(), getCache(),
                        R.style.D1NoTitleDim, MappingEnum.CHANGE_PASSWORD_ACTIVITY, ViewPagerActivity.getAppDefaultWorldMapping());
                if(mBlurGateCallBack != null){
                    mBlurGateCallBack.blurScreen();
                }
                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(mBlurGateCallBack != null){
                            mBlurGateCallBack.unblurScreen();
                        }
                    }
                });
                smartLoginDialog.show();
            }else{
                Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(0, 0);
            }
            closeDrawer();
        } else if (viewID == R.id.cancelPrivateDataRL) {
            if(!UserSessionData.getInstance().isAfterLogin()) {
                // Same login-gate pattern, with the dialog given the login mapping followed by the
                // settings mapping.
                SmartLoginDialog smartLoginDialog = new SmartLoginDialog(getActivity(), getErrorManager(),getInvocationApi(),getCache(),
                        R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, MappingEnum.SETTINGS);
                if(mBlurGateCallBack != null){
                    mBlurGateCallBack.blurScreen();
                }
                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(mBlurGateCallBack != null){
                            mBlurGateCallBack.unblurScreen();
                        }
                    }
                });
                smartLoginDialog.show();
            } else {
                Intent i = new Intent(getActivity(), SettingsActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(0, 0);
            }
            closeDrawer();
        } else if (viewID == R.id.bankEmailRl) {
            if(!UserSessionData.getInstance().isAfterLogin()) {
                // Same login-gate pattern, with the dialog given only the login mapping before the
                // mail screen.
                SmartLoginDialog smartLoginDialog = new SmartLoginDialog(getActivity(), getErrorManager(),getInvocationApi(),getCache(),
                        R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY);
                if(mBlurGateCallBack != null){
                    mBlurGateCallBack.blurScreen();
                }
                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(mBlurGateCallBack != null){
                            mBlurGateCallBack.unblurScreen();
                        }
                    }
                });
                smartLoginDialog.show();
            } else {
                Intent i = new Intent(getActivity(), WebMailActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(0, 0);
            }
            closeDrawer();
        }
    }

    /**
     * Lets the host know whether cancelPrivacy has run on this fragment instance.
     */
    public boolean isDifferentUserSignIn() {
        return differentUserSignIn;
    }

    /**
     * get PATH to profile picture according to application type
     *
     * @return path
     */
    public String getProfilePath(){
        // Maps the session app id to a file name. For example, "teenApp" gives "userPhoto.png",
        // and an app id not listed gives an empty string.
        return getUserSessionData().getAppId().equals("bankInternetiApp") ? BEONLINE_PROFILE_PATH
                : getUserSessionData().getAppId().equals("bankApp2Generation") ? GATE_PROFILE_PATH
                : getUserSessionData().getAppId().equals("seniorApp") ? SENIOR_PROFILE_PATH
                : getUserSessionData().getAppId().equals("teenApp") ? TEEN_PROFILE_PATH
                : getUserSessionData().getAppId().equals("branotecStartApp") ? START_PROFILE_PATH : "";
    }

    /**
     * Only "seniorApp", "teenApp" and "bankInternetiApp" get a prefix; every other app id,
     * including "bankApp2Generation", gets an empty string.
     */
    public String getActionDeletePrefix(){
        return getUserSessionData().getAppId().equals("seniorApp") ? "_SENIOR"
                : getUserSessionData().getAppId().equals("teenApp") ? "_TEEN"
                : getUserSessionData().getAppId().equals("bankInternetiApp") ? "_BEONLINE"
                :"";
    }
}
