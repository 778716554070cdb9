/*
 * Runs a login form with a user-code field, an optional ID field and a password field, each with a
 * clear button, a toggleable help note and keyboard Next/Done handling. onCreate only marks the
 * window secure; initialize() inflates the layout, reads intent extras, wires every listener and
 * ends with initScreenForCa, which may collapse the form to password only. Submitting through the
 * entrance button or keyboard Done reaches onClick, which validates and calls the empty
 * performLogin hook; runLoginSuccess later copies the server result into the UserSessionData
 * singleton and ends in afterSuccessfulLogin. getSoltavelPassward supplies the password, encrypted
 * through vMobile when online. A timer, restarted on every user interaction and cancelled in
 * onStop, blanks the fields after 60 seconds.
 */
package com.valvinia.mobile.ui.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.httpdataprovider.MockUtils;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.common.InitializeMethods;
import com.valvinia.mobile.ui.common.InitializeMethods.PreLoginFinishCallBack;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.HebrewSupporter;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.soltavel.vmobile.VMobile;
import com.soltavel.vmobile.VMobileResults;

/**
 * Base activity for the login screens.
 */
public class LoginBaseActivity extends BranotecActivity implements OnClickListener {

    private static final String TAG = LoginBaseActivity.class.getSimpleName();
    public static final String LOGIN_ORGANIZATION = "organization";
    /**
     * When true, the next onResume blanks every field and resets this flag to false.
     */
    private boolean isLoggedIn = false;
    /**
     * Taken from the "closeApplication" intent extra (default false); the close button and back
     * key use it to choose between closing the whole application through navigator and just
     * finishing this screen.
     */
    private boolean closeApplication = false;
    /**
     * Filled from the "loginType" intent extra and only exposed through getLoginType; nothing in
     * this class branches on it.
     */
    private String loginType;
    private FontableTextView txtExpViewForgotPass;
    private AutoResizeEditText txtUserId;
    private AutoResizeEditText txtId;
    private AutoResizeEditText txtPassword;
    private ImageButton btnUserHelp;
    private ImageButton btnIdHelp;
    private ImageButton btnPasswardHelp;
    private FontableTextView txtUserHelp;
    private FontableTextView txtIdHelp;
    private FontableTextView txtPasswardHelp;
    private RelativeLayout txtUserHelpRL;
    private RelativeLayout txtIdHelpRL;
    private RelativeLayout txtPasswardHelpRL;
    private ScrollView exLoginScrollView;
    private Animation animationFadeIn;
    private Animation animationFadeOut;
    private RelativeLayout.LayoutParams userLp;
    private RelativeLayout.LayoutParams idLp;
    private RelativeLayout.LayoutParams passLp;
    private FontableTextView txtExpressTitle;
    private LoadingDialog loadingDialog;
    /**
     * userName, showOneIdetifier, quaterenId and registeredGuid are filled by getUserPref, either
     * from content-provider rows or from the single local AID account with saved preferences.
     */
    protected String userName;
    protected boolean showOneIdetifier;
    protected String quaterenId;
    protected String registeredGuid;
    /**
     * Set by getUserPref or initScreenForCa once a quaterenId has been found.
     */
    protected boolean hasQuateren = false;
    public static final String GOOGLE_AND_FB_SDK = "GOOGLE_AND_FB_SDK";
    public static final String ANDROID_LOGIN  = "LoginAndroid";

    public static final int CHANGE_PASSWARD = 93;
    public static final int SHURCATS_REQUEST = 95;
    public static final int FORGOT_PASSWARD = 96;
    public static final int QUICK_VIEW_REGISTRATION = 97;
    public static final int PRIVACY_REGISTRATION = 98;
    public static final int SAVE_AND_GO_CONST = 99;

    public static final String REGISTER_TO_FAST_VIEW = "REGISTER_TO_FAST_VIEW";
    public static final String SAVE_AND_GO = "SAVE_AND_GO";
    public static final String FAST_ENTRANCE_DEFAULT = "FAST_ENTRANCE_DEFAULT";
    public static final String REGISTER_TO_FAST_VIEW_WITH_IMEI = "REGISTER_TO_FAST_VIEW_WITH_IMEI";
    /**
     * PRIVATE_USER_NAME and SHOW_ONE_IDENTIFIER are the preference keys getUserPrefFromApp reads
     * for the user name and the single-identifier choice.
     */
    public static final String PRIVATE_USER_NAME = "PRIVATE_USER_NAME";
    public static final String SHOW_TWO_IDENTIFIER = "SHOW_TWO_IDENTIFIER";
    public static final String SHOW_ONE_IDENTIFIER = "SHOW_ONE_IDENTIFIER";
    public static final String GUID_KEY = "guid_key";
    public static final String VOICE_RECOGNITION_REGISTERED = "VOICE_RECOGNITION_REGISTERED";
    public static final String VOICE_RECOGNITION_ORGANIZATION = "VOICE_RECOGNITION_ORGANIZATION";

    /**
     * True only after initScreenForCa hides the user-code field; isLoginFeildsEmpty then checks
     * only the password. The "not you" link sets it back to false.
     */
    public boolean showOnlyPassword=false;

    /**
     * Row containers around the input fields; touching one focuses its field and toggles the soft
     * keyboard through the listener built in initialize.
     */
    protected RelativeLayout rluserField,rlPasswardField;
    private ImageButton btnUserDescClear,btnIdDescClear,btnPassDescClear;
    private RelativeLayout  img_userLeft,img_userRight,img_PasswardLeft,img_PasswardRight;
    private AutoResizeTextView txtUserName;
    private AutoResizeTextView txtNotYou;
    private String fromApp;

    /**
     * Default organization value, replaced only when the content provider returns a fourth row.
     */
    protected String userOrganization = "106402333";
    /**
     * Snapshot of the session's pre-login data taken in initialize and replaced by the onResume
     * callback; the help-button listeners read this field at click time, so they see a refreshed
     * value.
     */
    private PreLoginData preLoginData;
    /**
     * Becomes true only after vMobile.loadConfig succeeds; getSoltavelPassward calls checkSecurity
     * only while it is true.
     */
    private boolean configurationLoaded;
    private VMobile vMobile;
    private ServerConfig serverConfig = ServerConfig.getInstance();
    /**
     * Set to 30 on every online getSoltavelPassward call and compared with the security result
     * score there.
     */
    private int maximumAllowedRisk;
    /**
     * From the OVERRIDE_EXIT_TRANSITION extra, default true; when false, the close button and back
     * key leave the system exit animation in place.
     */
    protected boolean overrideExitTransition = true;
    public static final String OVERRIDE_EXIT_TRANSITION = "overrideExitTransition";

    /**
     * hold 1 minute for clean the feilds
     */
    public static final long RESET_FEILDS = 60000;
    public static final String EXPIRE_DATE_FORMAT = "dd/mm/yyyy";
    /**
     * CA expiry date fomrat
     */
    public static final String EXPIRE_DATE_FORMAT_CA = "ddMMyyyy";
    /**
     * App expiry date format
     */
    public static final String EXPIRE_DATE_FORMAT_APP = "dd/MM/yyyy";

    /**
     * handleMessage is empty because the handler is used only for postDelayed and removeCallbacks
     * with a Runnable, and posted Runnables run directly without going through handleMessage.
     * Being a static nested class, it holds no implicit reference to the activity.
     */
    private static class CleanFeildsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }

    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * Looper and cleanFeildsCallback runs on the UI thread, where touching the fields is allowed.
     */
    private Handler cleanFeildsHandler = new CleanFeildsHandler();

    /**
     * Created anew each time getUserPrefFromApp runs; it is the source of the local account list.
     */
    public AID aid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays; it is
        // applied only from API 11 on. The layout is not built here but in initialize().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getUserSessionData();
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * The order matters: the layout must be set before any findViewById, setClearButtons must run
     * before validateFields uses the clear buttons, and initScreenForCa comes last because it
     * rearranges views found above. If initLoginFeilds finishes the activity for missing pre-login
     * data, the rest of this method still runs.
     */
    public void initialize() {
        this.setContentView(R.layout.express_login_ca);
        navigator.addActivityToStack(this);
        // detect open and close soft keyboard
        final View lView = this.findViewById(R.id.keyBoardExlogin);
        // Keyboard height is the root view height minus the visible window frame. For example, a
        // 1920 px root with a visible frame from 0 to 1100 gives 820 px, which is above 400, so
        // the form scrolls.
        lView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rectgle = new Rect();
                lView.getWindowVisibleDisplayFrame(rectgle);
                int screenHeight = lView.getRootView().getHeight();
                int keypadHeight = (screenHeight - (rectgle.bottom - rectgle.top));
                if (keypadHeight > 400) {
                    // Posting defers the scroll until the scroll view has finished the layout pass
                    // that the keyboard change triggered.
                    getExLoginScrollView().post(new Runnable() {
                        public void run() {
                            getExLoginScrollView().scrollTo(0, 33);
                        }
                    });
                }
            }
        });
        preLoginData = getUserSessionData().getPreLoginData();


        // Missing extras fall back to null for the strings, false for closeApplication and true
        // for overrideExitTransition.
        final Intent i = getIntent();
        setLoginType(i.getStringExtra("loginType"));
        setFromApp(i.getStringExtra("fromApp"));
        setCloseApplication(i.getBooleanExtra("closeApplication", false));
        overrideExitTransition = i.getBooleanExtra(OVERRIDE_EXIT_TRANSITION, true);

        txtExpViewForgotPass = (FontableTextView) this.findViewById(R.id.txtExpViewForgotPass);
        setTxtUserId((AutoResizeEditText) this.findViewById(R.id.txtUserId));

        // The user-code field starts with focus and a visible cursor, so typing begins there.
        getTxtUserId().setFocusableInTouchMode(true);
        getTxtUserId().requestFocus();
        getTxtUserId().setFocusable(true);
        getTxtUserId().setCursorVisible(true);

        setTxtPassword((AutoResizeEditText) this.findViewById(R.id.txtPassword));
        setBtnUserHelp((ImageButton) this.findViewById(R.id.btnUserHelp));
        // The help buttons' accessibility text comes from the session's static data, so a screen
        // reader announces that string rather than a label from the layout.
        this.findViewById(R.id.btnUserHelp).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());

        setBtnPasswardHelp((ImageButton) this.findViewById(R.id.btnPasswardHelp));
        this.findViewById(R.id.btnPasswardHelp).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());

        setTxtUserHelp((FontableTextView) this.findViewById(R.id.txtUserHelp));
        setTxtPasswardHelp((FontableTextView) this.findViewById(R.id.txtPasswardHelp));

        setTxtUserHelpRL((RelativeLayout) this.findViewById(R.id.txtUserHelpRL));
        setTxtPasswardHelpRL((RelativeLayout) this.findViewById(R.id.txtPasswardHelpRL));
        setExLoginScrollView((ScrollView) this.findViewById(R.id.exLogin_scrollView));
        rluserField = ((RelativeLayout) this.findViewById(R.id.rluserField));
        rlPasswardField = ((RelativeLayout) this.findViewById(R.id.rlPasswardField));

        img_userLeft= (RelativeLayout) this.findViewById(R.id.img_userLeft);
        img_userRight=(RelativeLayout) this.findViewById(R.id.img_userRight);
        img_PasswardLeft=(RelativeLayout) this.findViewById(R.id.img_PasswardLeft);
        img_PasswardRight=(RelativeLayout) this.findViewById(R.id.img_PasswardRight);

        // The fade-in lasts 300 ms with fill-after so an opened help note keeps its final opacity;
        // the fade-out is shorter at 100 ms.
        setAnimationFadeIn(AnimationUtils.loadAnimation(this, R.anim.fadein));
        getAnimationFadeIn().setDuration(300);
        getAnimationFadeIn().setFillAfter(true);

        setAnimationFadeOut(AnimationUtils.loadAnimation(this, R.anim.image_fade_out));
        getAnimationFadeOut().setDuration(100);

        // These are the help rows' own LayoutParams objects, so the later height changes in the
        // help toggles resize those rows directly. idLp is not set here; it changes only through
        // setIdLp.
        setUserLp((RelativeLayout.LayoutParams) getTxtUserHelpRL().getLayoutParams());
        setPassLp((RelativeLayout.LayoutParams) getTxtPasswardHelpRL().getLayoutParams());

        setClearButtons();
        setTxtExpressTitle((FontableTextView) this.findViewById(R.id.txtExpressTitle));

        // Help texts are loaded before the field listeners are attached; validateFields also
        // depends on preLoginData for the minimum lengths checked when a field loses focus.
        initLoginFeilds();
        validateFields();
        // The entrance button routes to this activity's onClick, the same path the keyboard Done
        // action takes.
        Button btnCTime = (Button) this.findViewById(R.id.btnEntrance);
        btnCTime.setOnClickListener(this);
        setLoadingDialog(new LoadingDialog(this, R.style.full_screen_dialog));

        imgExpressClose=(ImageView)findViewById(R.id.imgExpressClose);
        // When closeApplication is set, navigator closes the whole application with a fade;
        // otherwise the screen finishes with RESULT_OK and an empty result Intent, then plays the
        // reverse wizard animation if overrideExitTransition allows.
        imgExpressClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isCloseApplication()){
                    navigator.closeApplication(LoginBaseActivity.this, false,false);
                    if (overrideExitTransition) {
                        overridePendingTransition(R.anim.nothing, R.anim.fadeout);
                    }
                }else{
                    Intent resultIntent = new Intent();
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    if (overrideExitTransition) {
                        overridePendingTransition(R.anim.nothing_in, R.anim.wzd_in_anim_reverse);
                    }
                }
            }
        });

        // Touching anywhere in a field's row focuses that field and toggles the soft keyboard. It
        // returns false, so the touch is not consumed and normal handling continues. Only the user
        // and password rows get this listener here, so the rlIdField branch runs only if it is
        // attached to that row.
        OnTouchListener clickListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(v.getId()==R.id.rluserField){
                    getTxtUserId().requestFocus();
                    if(imm != null)
                        imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
                }
                else if(v.getId()==R.id.rlIdField){
                    getTxtId().requestFocus();
                    if(imm != null)
                        imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
                }
                else if(v.getId()==R.id.rlPasswardField){
                    getTxtPassword().requestFocus();
                    if(imm != null)
                        imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
                }
                return false;
            }
        };

        rluserField.setOnTouchListener(clickListener);
        rlPasswardField.setOnTouchListener(clickListener);

        // Runs last because it hides or moves views that the steps above have already found and
        // wired.
        initScreenForCa();
    }

    /**
     * The two-field layout stays unless all of these hold: getUserPref yields a non-empty
     * quaterenId, showOneIdetifier is true and the session allows a single identifier. For
     * example, an id with showOneIdetifier false sets hasQuateren but returns with
     * showOnlyPassword false. When all hold, the user-code row is hidden, the greeting and
     * underlined "not you" link are shown, and the password row moves below the greeting.
     */
    protected void initScreenForCa()
    {
        txtUserName = (AutoResizeTextView) this.findViewById(R.id.txtUserName);
        txtNotYou = (AutoResizeTextView) this.findViewById(R.id.txtNotYou);
        txtUserName.setVisibility(View.GONE);
        txtNotYou.setVisibility(View.GONE);
        getUserPref();
        if (TextUtils.isEmpty(quaterenId)) {
            return;
        }
        hasQuateren = true;

        if (!showOneIdetifier || !getUserSessionData().isDisplaySingleIdentifier()) {
            showOnlyPassword = false;
            return;
        }

        rluserField.setVisibility(View.GONE);
        img_userLeft.setVisibility(View.GONE);
        img_userRight.setVisibility(View.GONE);
        txtUserName.setVisibility(View.VISIBLE);
        txtNotYou.setVisibility(View.VISIBLE);
        // Both texts are resource format strings filled with the stored userName.
        String strUserName = String.format(getResources().getString(R.string.login_user_name), userName);
        String strNotYou = String.format(getResources().getString(R.string.login_not_you), userName);
        txtUserName.setText(strUserName);
        SpannableString content = new SpannableString(strNotYou);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtNotYou.setText(content);
        // Tapping the link returns to the two-field layout and focuses the user-code field;
        // isLoginFeildsEmpty then requires the user code again.
        txtNotYou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showOnlyPassword = false;
                showTwoIdentify();
                getTxtUserId().requestFocus();
            }
        });

        // The password row and its two side images are all re-anchored below the greeting with a
        // top margin of 20.0 converted by ResolutionUtils.getPixels, so the three stay aligned.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPasswardField.getLayoutParams();
        lp.setMargins(0, ResolutionUtils.getPixels(20.0, getResources()), 0, 0);
        lp.addRule(RelativeLayout.BELOW, txtUserName.getId());
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img_PasswardLeft.getLayoutParams();
        lp1.setMargins(0, ResolutionUtils.getPixels(20.0, getResources()), 0, 0);
        lp1.addRule(RelativeLayout.BELOW, txtUserName.getId());
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) img_PasswardRight.getLayoutParams();
        lp2.setMargins(0, ResolutionUtils.getPixels(20.0, getResources()), 0, 0);
        lp2.addRule(RelativeLayout.BELOW, txtUserName.getId());
        showOnlyPassword = true;
    }

    /**
     * Undoes initScreenForCa's single-identifier layout: it shows the user-code row again, puts
     * the user help row beneath it at its collapsed 14.67 height, and anchors the password row and
     * its side images below that help row with no top margin.
     */
    private void showTwoIdentify() {
        rluserField.setVisibility(View.VISIBLE);
        getImg_userLeft().setVisibility(View.VISIBLE);
        getImg_userRight().setVisibility(View.VISIBLE);
        txtUserName.setVisibility(View.GONE);
        txtNotYou.setVisibility(View.GONE);
        getTxtUserHelpRL().setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) getTxtUserHelpRL().getLayoutParams();
        lp3.addRule(RelativeLayout.BELOW, rluserField.getId());
        getUserLp().height = ResolutionUtils.getPixels(14.67, getResources());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPasswardField.getLayoutParams();
        lp.setMargins(0, ResolutionUtils.getPixels(0.0, getResources()), 0, 0);
        lp.addRule(RelativeLayout.BELOW, getTxtUserHelpRL().getId());
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) getImg_PasswardLeft().getLayoutParams();
        lp1.setMargins(0, ResolutionUtils.getPixels(0.0, getResources()), 0, 0);
        lp1.addRule(RelativeLayout.BELOW, getTxtUserHelpRL().getId());
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) getImg_PasswardRight().getLayoutParams();
        lp2.setMargins(0, ResolutionUtils.getPixels(0.0, getResources()), 0, 0);
        lp2.addRule(RelativeLayout.BELOW, getTxtUserHelpRL().getId());
    }

    /**
     * Address of the content provider that getUserPref queries; PROVIDER_URL_CHALLENGE and
     * COL_VALUE are also visible to subclasses.
     */
    private static final String PROVIDER_NAME = "com.renletix.hapoalim.BnhpContentProvider";
    private static final String PROVIDER_URL = "content://" + PROVIDER_NAME;
    protected static final String COL_VALUE = "value";
    protected static final String PROVIDER_URL_CHALLENGE = PROVIDER_URL + "/challenge";
    private static final String PROVIDER_URL_PREF = PROVIDER_URL + "/pref";

    /**
     * The provider is queried only when the session appId equals "arnakApp"; any other or empty
     * appId uses the local accounts instead. Rows are read by position from the "value" column:
     * showOneIdetifier first, then quaterenId, userName, userOrganization and registeredGuid. If
     * fewer rows come back, the later fields keep their earlier values. A null cursor loads
     * nothing and does not fall back; an exception does fall back.
     */
    protected void getUserPref() {
        if (!TextUtils.isEmpty(getUserSessionData().getAppId()) && getUserSessionData().getAppId().equals("arnakApp")) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(Uri.parse(PROVIDER_URL_PREF), null, null, null, null);
                if (cursor != null) {
                    // On an empty cursor moveToFirst leaves the position after the last row, so
                    // every isAfterLast check below is true and nothing is read.
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        String showOneIdetifierStr = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                        if (!TextUtils.isEmpty(showOneIdetifierStr)) {
                            // Boolean.valueOf returns true only for "true" in any letter case; any
                            // other non-empty text gives false.
                            showOneIdetifier = Boolean.valueOf(showOneIdetifierStr);
                            Log.v("ContentProvider", "showOneIdetifier:" + showOneIdetifier);
                        }
                    }
                    // Once the cursor is past the last row, moveToNext keeps it there, so the
                    // remaining positional reads are skipped rather than failing.
                    cursor.moveToNext();
                    if (!cursor.isAfterLast()) {
                        quaterenId = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                        Log.v("ContentProvider", "quaterenId loaded");
                    }
                    cursor.moveToNext();
                    if (!cursor.isAfterLast()) {
                        userName = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                        Log.v("ContentProvider", "userName:" + userName);
                    }
                    cursor.moveToNext();
                    if (!cursor.isAfterLast()) {
                        userOrganization = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                        Log.v("ContentProvider", "userOrganization:" + userOrganization);
                    }
                    cursor.moveToNext();
                    if (!cursor.isAfterLast()) {
                        registeredGuid = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                        Log.v("ContentProvider", "registeredGuid loaded");
                    }

                }
            } catch (Exception e) {
                // fall back to the local accounts and preferences
                getUserPrefFromApp();
            } finally {
                // The cursor is closed on success and after the fallback alike.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            getUserPrefFromApp();
        }

    }

    /**
     * Values are loaded only when AID reports exactly one account; with zero or several accounts,
     * or when getAllAccounts throws (which is printed and then treated as no accounts), the fields
     * keep their previous values. For example, two accounts leave quaterenId empty, so
     * initScreenForCa keeps both identifier fields.
     */
    private void getUserPrefFromApp() {
        aid = new AID(this);
        Account[] accounts = null;
        try {
            accounts = aid.getAllAccounts();
        } catch (AIDException e1) {
            e1.printStackTrace();
        }
        log("accounts.length:" + (accounts != null ? accounts.length : 0));
        if (accounts != null && accounts.length == 1) {
            hasQuateren = true;
            userName=PreferencesUtils.loadPreferencesString(this, PRIVATE_USER_NAME);
            quaterenId = accounts[0].getId();
            showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(this, SHOW_ONE_IDENTIFIER, false);
        }
    }

    /**
     * The button is VISIBLE for any non-empty text and GONE for empty text; the focus listeners
     * separately make it INVISIBLE when a field loses focus.
     */
    private void setClearVisibiliaty(ImageButton clearButton, AutoResizeEditText field) {
        clearButton.setVisibility(field.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The user and password clear buttons are required views. The ID clear button is wired only if
     * the layout contains it, and its text watcher only if txtId was set through setTxtId before
     * this runs, since this class never assigns txtId itself.
     */
    private void setClearButtons(){
        btnUserDescClear=(ImageButton)findViewById(R.id.btnUserDescClear);
        btnUserDescClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting empty text fires the watcher below, so the clear button hides itself.
                getTxtUserId().setText("");
            }
        });

        getTxtUserId().addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                setClearVisibiliaty(btnUserDescClear, getTxtUserId());
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });

        btnIdDescClear=(ImageButton)findViewById(R.id.btnIdDescClear);
        if(btnIdDescClear!=null){
            btnIdDescClear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    getTxtId().setText("");
                }
            });

            if(getTxtId()!=null)
            getTxtId().addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    setClearVisibiliaty(btnIdDescClear, getTxtId());
                }
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
                public void afterTextChanged(Editable s) {
                }
            });
        }

        btnPassDescClear=(ImageButton)findViewById(R.id.btnPassDescClear);
        btnPassDescClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getTxtPassword().setText("");
            }
        });
        getTxtPassword().addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                setClearVisibiliaty(btnPassDescClear, getTxtPassword());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Does nothing in offline mode, which leaves vMobile null. Online, the proxy port is appended
     * to the base URL when it is non-zero. configurationLoaded becomes true only if loadConfig
     * returns without throwing; a failure is just logged.
     */
    public void initSoltavel() {
        if (!getUserSessionData().isRunInOfflineMode()) {
            String serverURL = serverConfig.getBaseProxyUrl();
            if(serverConfig.getProxyPort()!=0){
            	serverURL = serverURL + serverConfig.getProxyPort();
            }
            vMobile = VMobile.getInstance(this, serverConfig.getBaseProxyUrl(), serverURL + "/vMobile/Statsa", "https://statistics.example/Statsa");
            try {
                vMobile.loadConfig();
                configurationLoaded = true;
            } catch (Exception e) {
                logE(e);
            }
        }
    }

    public ScrollView getExLoginScrollView() {
        return exLoginScrollView;
    }

    public PreLoginData getPreLoginData() {
        return preLoginData;
    }

    public void setPreLoginData(PreLoginData loginData) {
        this.preLoginData = loginData;
    }

    /**
     * Finishes the activity and returns when there is no pre-login data or no user-code note.
     * Otherwise it fills the help texts, aligns each with HebrewSupporter based on its text, and
     * makes each help button toggle its note. The ID parts are skipped when their views are
     * absent.
     */
    protected void initLoginFeilds() {

        if (preLoginData == null || preLoginData.getUserCodeNote() == null) {
            this.finish();
            return;
        }

        getTxtUserHelp().setText(preLoginData.getUserCodeNote());
        if (getTxtIdHelp() != null) {
            getTxtIdHelp().setText(preLoginData.getIDNote());
            getTxtIdHelp().setGravity(HebrewSupporter.getComponentAlignment(2, (String) getTxtIdHelp().getText(), false));
        }
        getTxtPasswardHelp().setText(preLoginData.getPasswordNote());

        getTxtUserHelp().setGravity(HebrewSupporter.getComponentAlignment(2, (String) getTxtUserHelp().getText(), false));
        getTxtPasswardHelp().setGravity(HebrewSupporter.getComponentAlignment(2, (String) getTxtPasswardHelp().getText(), false));

        // A closed note (GONE) is reloaded, faded in and its row grown to 46.0 with the pushed
        // icon; an open note fades out and hideUserHelp collapses it back to 14.67. Each click
        // therefore flips the state.
        getBtnUserHelp().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getTxtUserHelp().getVisibility() == View.GONE) {
                    initDragView();
                    getTxtUserHelp().setText(preLoginData.getUserCodeNote());
                    getTxtUserHelp().startAnimation(getAnimationFadeIn());
                    getUserLp().height = ResolutionUtils.getPixels(46.0, getResources());
                    getTxtUserHelp().setVisibility(View.VISIBLE);
                    getBtnUserHelp().setBackgroundResource(R.drawable.login_question_mark_push);
                } else {
                    getTxtUserHelp().startAnimation(getAnimationFadeOut());
                    hideUserHelp();
                }
            }
        });

        if (getBtnIdHelp() != null) {
            getBtnIdHelp().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (getTxtIdHelp().getVisibility() == View.GONE) {
                        initDragView();
                        getTxtIdHelp().setText(preLoginData.getIDNote());
                        getTxtIdHelp().startAnimation(getAnimationFadeIn());
                        // The ID note opens taller, at 58.67, and resizes idLp, which exists only
                        // if setIdLp was called with a non-null value.
                        getIdLp().height = ResolutionUtils.getPixels(58.67, getResources());
                        getTxtIdHelp().setVisibility(View.VISIBLE);
                        getBtnIdHelp().setBackgroundResource(R.drawable.login_question_mark_push);
                    } else {
                        getTxtIdHelp().startAnimation(getAnimationFadeOut());
                        hideUserIdHelp();
                    }
                }
            });

        }

        getBtnPasswardHelp().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getTxtPasswardHelp().getVisibility() == View.GONE) {
                    initDragView();
                    getTxtPasswardHelp().setText(preLoginData.getPasswordNote());
                    getTxtPasswardHelp().startAnimation(getAnimationFadeIn());
                    getPassLp().height = ResolutionUtils.getPixels(46.0, getResources());
                    getTxtPasswardHelp().setVisibility(View.VISIBLE);
                    getBtnPasswardHelp().setBackgroundResource(R.drawable.login_question_mark_push);
                } else {
                    getTxtPasswardHelp().startAnimation(getAnimationFadeOut());
                    hideUserPassward();
                }
            }

        });
    }

    /**
     * Empty in this class; it runs before every help toggle and on every focus change and touch of
     * the fields, so an override can react to all of them.
     */
    protected void initDragView() {

    }

    /**
     * Clears and hides the note, collapses its row to 14.67 and restores the plain question-mark
     * icon; it is also used to close all notes together through hideHelpText.
     */
    public void hideUserHelp() {
        getTxtUserHelp().setText("");
        getTxtUserHelp().setVisibility(View.GONE);
        getUserLp().height = ResolutionUtils.getPixels(14.67, getResources());
        getBtnUserHelp().setBackgroundResource(R.drawable.login_question_mark);
    }


    /**
     * The guard checks txtId, not the ID help views, so the ID note is collapsed only when an ID
     * field has been set.
     */
    public void hideUserIdHelp() {
        if (getTxtId() != null) {
            getTxtIdHelp().setText("");
            getTxtIdHelp().setVisibility(View.GONE);
            getIdLp().height = ResolutionUtils.getPixels(14.67, getResources());
            getBtnIdHelp().setBackgroundResource(R.drawable.login_question_mark);
        }
    }


    public void hideUserPassward() {
        getTxtPasswardHelp().setText("");
        getTxtPasswardHelp().setVisibility(View.GONE);
        getPassLp().height = ResolutionUtils.getPixels(14.67, getResources());
        getBtnPasswardHelp().setBackgroundResource(R.drawable.login_question_mark);
    }

    /**
     * Attaches focus and touch listeners to each field. Losing focus hides the clear button and
     * runs the length check; gaining focus shows the clear button for non-empty text, closes all
     * help notes and sets the keyboard action to Done when the other fields are already filled,
     * otherwise Next. setClearButtons runs again only if it has not run yet.
     */
    protected void validateFields() {
        if(btnUserDescClear==null){
            setClearButtons();
        }
        // set listeners for user text view
        getTxtUserId().setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                initDragView();
                if (!hasFocus) {
                    btnUserDescClear.setVisibility(View.INVISIBLE);
                    // Exclamation marks are removed before measuring. For example, with a minimum
                    // of 6, "ab!c" becomes "abc" of length 3, which triggers alert 2059; an empty
                    // field raises no alert.
                    String userId = getTxtUserId().getText().toString().replace("!", "");
                    if (!TextUtils.isEmpty(userId) && userId.length() >= Integer.valueOf(1)
                            && userId.length() < Integer.valueOf(preLoginData.getUserNameMinSize()))
                        getErrorManager().openAlertDialog(v.getContext(), 2059);
                } else {
                    if (!TextUtils.isEmpty(getTxtUserId().getText())) {
                        btnUserDescClear.setVisibility(View.VISIBLE);
                    }
                    hideHelpText();
                    // The Done/Next choice for the user-code field is made only when an ID field
                    // exists; without one the field keeps the IME options from the layout.
                    if (getTxtId() != null)
                        if (!TextUtils.isEmpty(getTxtId().getText()) && !TextUtils.isEmpty(getTxtPassword().getText())) {
                            getTxtUserId().setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
                            getTxtUserId().setImeOptions(EditorInfo.IME_ACTION_DONE);
                            // Once attached, the Done listener stays even if a later focus picks
                            // Next, but it acts only on IME_ACTION_DONE.
                            getTxtUserId().setOnEditorActionListener(new DoneOnEditorActionListener());
                        } else {
                            getTxtUserId().setImeActionLabel("Next", EditorInfo.IME_ACTION_NEXT);
                            getTxtUserId().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        }
                }
            }
        });

        getTxtUserId().setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                initDragView();
                hideHelpText();
                return false;
            }
        });


        // set listeners for id text view
        if (getTxtId() != null) {
            getTxtId().setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    initDragView();
                    // The ID clear button is first shown for non-empty text and then hidden again
                    // if focus was lost, so it stays visible only on focus.
                    if (!TextUtils.isEmpty(getTxtId().getText())) {
                        btnIdDescClear.setVisibility(View.VISIBLE);
                    }
                    if (!hasFocus) {
                        btnIdDescClear.setVisibility(View.INVISIBLE);
                        String id = getTxtId().getText().toString();
                        // The ID text is measured as typed, with no characters stripped; a length
                        // from 1 up to one below getIdMinSize raises alert 2060.
                        if (!TextUtils.isEmpty(id) && id.length() >= Integer.valueOf(1) && id.length() < Integer.valueOf(preLoginData.getIdMinSize())) {
                            getErrorManager().openAlertDialog(v.getContext(), 2060);
                        }
                    } else {
                        hideHelpText();
                        if (!TextUtils.isEmpty(LoginBaseActivity.this.getTxtUserId().getText()) && !TextUtils.isEmpty(LoginBaseActivity.this.getTxtPassword().getText())) {
                            LoginBaseActivity.this.getTxtId().setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
                            LoginBaseActivity.this.getTxtId().setImeOptions(EditorInfo.IME_ACTION_DONE);
                            LoginBaseActivity.this.getTxtId().setOnEditorActionListener(new DoneOnEditorActionListener());
                        } else {
                            LoginBaseActivity.this.getTxtId().setImeActionLabel("Next", EditorInfo.IME_ACTION_NEXT);
                            LoginBaseActivity.this.getTxtId().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        }
                    }
                }
            });

            getTxtId().setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    initDragView();
                    hideHelpText();
                    return false;
                }
            });
        }

        // set listeners for password text view
        getTxtPassword().setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                initDragView();
                if (hasFocus) {
                    hideHelpText();
                    if (!TextUtils.isEmpty(LoginBaseActivity.this.getTxtPassword().getText())) {
                        btnPassDescClear.setVisibility(View.VISIBLE);
                    }
                    // Done requires a non-empty user code and an existing, non-empty ID field, so
                    // on a layout without an ID field the password keyboard always offers Next.
                    if (!TextUtils.isEmpty(LoginBaseActivity.this.getTxtUserId().getText()) && getTxtId() != null && !TextUtils.isEmpty(getTxtId().getText())) {
                        LoginBaseActivity.this.getTxtPassword().setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
                        LoginBaseActivity.this.getTxtPassword().setImeOptions(EditorInfo.IME_ACTION_DONE);
                        LoginBaseActivity.this.getTxtPassword().setOnEditorActionListener(new DoneOnEditorActionListener());
                    } else {
                        LoginBaseActivity.this.getTxtPassword().setImeActionLabel("Next", EditorInfo.IME_ACTION_NEXT);
                        LoginBaseActivity.this.getTxtPassword().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                } else {
                    btnPassDescClear.setVisibility(View.INVISIBLE);
                    checkPasswordLength();
                }
            }
        });

        getTxtPassword().setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                initDragView();
                hideHelpText();
                return false;
            }
        });
    }


    /**
     * Strips "!" and raises alert 127 for a remaining length of 1 to 5. For example, "abc!!"
     * becomes "abc" and is rejected, while an empty password passes here and is caught by
     * isLoginFeildsEmpty on submit.
     */
    private void checkPasswordLength() {
        String password = getTxtPassword().getText().toString().replace("!", "");
        if (password.length() >= Integer.valueOf(1) && password.length() < 6) {
            getErrorManager().openAlertDialog(this, 127);
        }
    }

    /**
     * On the Done action it hides the keyboard and submits as if the entrance button were pressed.
     * It returns false, so the editor's default handling still runs.
     */
    public class DoneOnEditorActionListener implements OnEditorActionListener {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                LoginBaseActivity.this.onClick(v);
            }
            return false;
        }
    }

    /**
     * Closes all three help notes; the ID note only when an ID field exists.
     */
    public void hideHelpText() {
        hideUserHelp();
        hideUserIdHelp();
        hideUserPassward();
    }

    /**
     * Removing before posting keeps at most one pending clear. The fields are therefore blanked
     * 60000 ms after the last interaction, not after the first.
     */
    public void resetCleanFeilds() {
        cleanFeildsHandler.removeCallbacks(cleanFeildsCallback);
        cleanFeildsHandler.postDelayed(cleanFeildsCallback, RESET_FEILDS);
    }

    public void stopDisconnectTimer() {
        cleanFeildsHandler.removeCallbacks(cleanFeildsCallback);
    }

    /**
     * Runs on the handler's thread, the UI thread, which allows it to change the text fields.
     */
    private Runnable cleanFeildsCallback = new Runnable() {
        @Override
        public void run() {
            clearFields();
        }
    };

    /**
     * The framework calls this for each touch, key or trackball event delivered to the activity,
     * so any activity restarts the 60-second countdown.
     */
    @Override
    public void onUserInteraction() {
        resetCleanFeilds();
    }

    /**
     * Blanks every field and moves focus back to the user-code field; the text watchers then hide
     * the clear buttons.
     */
    private void clearFields() {
        getTxtUserId().setText("");
        getTxtUserId().requestFocus();
        if (getTxtId() != null)
            getTxtId().setText("");

        getTxtPassword().setText("");
    }

    /**
     * After a completed login the fields are wiped when the user returns. When the session has
     * neither cookies nor pre-login data, the data is requested again, and the callback only
     * refreshes the preLoginData field, not help texts already on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.v(getTag(), "ExpressLoginActivity - onResume");
        if (isLoggedIn()) {
            clearFields();
            setLoggedIn(false);
        }

        if (getUserSessionData().getCookies() == null && getUserSessionData().getPreLoginData() == null) {
            PreLoginFinishCallBack preLoginFinishCallBack = new PreLoginFinishCallBack() {

                @Override
                public void onFinish() {
                    preLoginData = getUserSessionData().getPreLoginData();
                }
            };
            InitializeMethods.getInstance().initPreLoginData(preLoginFinishCallBack, getUserSessionData().getAppId());
        }
    }

    /**
     * Cancelling here keeps the clear from firing while the screen is not visible; the next user
     * interaction starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopDisconnectTimer();
    }

    /**
     * Checks run in order: the first empty field produces alert 1 with its label appended after a
     * space; then a password of 1 to 5 characters, with "!" removed, produces alert 127. Only then
     * is the user name recorded for stubs when enabled, and performLogin is called. For example, a
     * filled user code with password "12345" stops at alert 127.
     */
    @Override
    public void onClick(View view) {

        String password = getTxtPassword().getText().toString().replace("!", "");
        String fieldName = isLoginFeildsEmpty();
        if (fieldName != null) {
            getErrorManager().openAlertDialog(view.getContext(), 1, " " + fieldName);
        } else if (password.length() >= 1 && password.length() < 6) {
            getErrorManager().openAlertDialog(view.getContext(), 127);
        } else {
            if(getUserSessionData().isSaveToStubs()) MockUtils.getInstance().setSelectedUserName(getTxtUserId().getText().toString());
            performLogin();
        }
    }

    /**
     * Sends the login analytics event by one of two paths. If pre-login data or its social-SDK
     * flag is missing and the global SDK flag is on, the event is queued for Adwords and sent to
     * analytics. If both flags are on, it is sent directly. The login info is then copied into the
     * session, the account data is set, Timeout is initialised with PostLogoutActivity as its
     * target, and handleLogin runs.
     */
    public void runLoginSuccess(TransactionLoginSummary result) {
        SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        if(UserSessionData.getInstance().getPreLoginData() == null || UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() == null) {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
                sdkQueueUtil.addToAdwordsQueue(LoginBaseActivity.ANDROID_LOGIN); // prelogin faild
                sdkQueueUtil.sendToGoogleAndFbAnalytics(LoginBaseActivity.ANDROID_LOGIN);
            }
        } else if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable() && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable()){
            sdkQueueUtil.sendToAdwords(LoginBaseActivity.ANDROID_LOGIN);
            sdkQueueUtil.sendToGoogleAndFbAnalytics(LoginBaseActivity.ANDROID_LOGIN);
        }
        getUserSessionData().setUserName(result.getTransactionsLoginInfo().getUserName());
        getUserSessionData().setLastEntryDate(result.getTransactionsLoginInfo().getLastEntryDate());
        getUserSessionData().setLastEntryHour(result.getTransactionsLoginInfo().getLastEntryHour());
        getUserSessionData().setNihulTaktzivJoined(result.getTransactionsLoginInfo().getNihulTaktzivJoined());
        getUserSessionData().setNihulTaktzivFirstTime(result.getTransactionsLoginInfo().getNihulTaktzivFirstTime());
        getUserSessionData().setToken(result.getTransactionsLoginInfo().getLoginToken());
        UserSessionData.getInstance().setHasMail(result.getTransactionsLoginInfo().getTwoWayMailIndicator());
        getUserSessionData().setShowRealTime(result.getTransactionsLoginInfo().getShowRealTime());
        getUserSessionData().setIsBussinessUser(result.getTransactionsLoginInfo().getIsUserIski());
        getUserSessionData().setIsPrivateUSer(result.getTransactionsLoginInfo().getIsUserPrati());
        getUserSessionData().setPasswordIndicator(result.getTransactionsLoginInfo().getPasswordIndicator().toString());
        getUserSessionData().setShowIdentityQuestForBankatWithdrawal(result.getTransactionsLoginInfo().getShowIdentityQuestForBankatWithdrawal());
        getUserSessionData().setGuid(result.getTransactionsLoginInfo().getGuid());
        getUserSessionData().setUserNameFirst(result.getTransactionsLoginInfo().getUserNamePrati());
        // The bank number is "0" only when the session organization is exactly "0", and "12" for
        // every other value.
        UserSessionData.getInstance().setBankNumber("0".equals(UserSessionData.getInstance().getUserOrganization()) ? "0" : "12" );

        setUserAccountNumber(result);
        Timeout.getInstance().init(getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(), PostLogoutActivity.class);
        handleLogin(result);
    }

    /**
     * Its default only calls afterSuccessfulLogin; overriding it replaces that step for every
     * successful login.
     */
    public void handleLogin(TransactionLoginSummary result) {
        afterSuccessfulLogin();
    }

    /**
     * Empty in this class; onClick calls it only after every field passes validation, so an
     * override is where the login request is sent.
     */
    public void performLogin() {
    }

    /**
     * Offline, it returns the plain password. Online, it scores the device with checkSecurity when
     * the configuration has loaded and tries to encrypt the password; if encryption throws or
     * returns null, the plain text is returned. A score of 30 or more sends an alert with the user
     * code on a new thread, off the caller's thread. For example, a score of 45 alerts, while 29
     * or an unloaded configuration does not.
     */
    public String getSoltavelPassward() {
        String s;
        if (getUserSessionData().isRunInOfflineMode()) {
            s = txtPassword.getText().toString();
        } else {
            VMobileResults vMobileResults = null;
            int resultScore = 0;
            if (configurationLoaded) {
                vMobileResults = vMobile.checkSecurity();
                if (vMobileResults != null) {
                    resultScore = vMobileResults.getResultScore();
                    vMobileResults.getResultDetails();
                }
            }

            String s_v = null;
            try {
                s_v=vMobile.encrypt(txtPassword.getText().toString());
            } catch (Exception e) {
                logE(e);
            }

            maximumAllowedRisk = 30;
            s = s_v == null ? txtPassword.getText().toString() : s_v;
            if(vMobileResults!=null){
            if (resultScore >= maximumAllowedRisk) {
                Runnable sender = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            vMobile.sendAlert(txtUserId.getText().toString());
                        } catch (Exception e) {
                            logE(e);
                        }
                    }
                };
                Thread senderThread = new Thread(sender);
                senderThread.start();
            }
            }
        }
        return s;
    }

    /**
     * super.onBackPressed runs first; after it, either the whole application is closed with a fade
     * or only the reverse wizard animation is applied. Unlike the close button, this path sets no
     * result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isCloseApplication()){
            navigator.closeApplication(this, false,false);
            if (overrideExitTransition) {
                overridePendingTransition(R.anim.nothing, R.anim.fadeout);
            }
        }else{
            if (overrideExitTransition) {
                overridePendingTransition(R.anim.nothing, R.anim.wzd_in_anim_reverse);
            }
        }
    }

    /**
     * Static, so it can be called without an activity. The server's default account becomes both
     * the default and the selected account, and the session's account list is replaced.
     */
    public static void setUserAccountNumber(TransactionLoginSummary result) {
        LogUtils.d(getTag(), "setUserAccountNumber");
        UserSessionData.getInstance().setDefaultAccountNumber(result.getTransactionsLoginInfo().getDefaultAccountNumber());
        UserSessionData.getInstance().setSelectedAccountNumber(result.getTransactionsLoginInfo().getDefaultAccountNumber());
        UserSessionData.getInstance().setAccountsList(result.getOshAccountEntries());
    }

    /**
     * Returns the label of the first empty field, checking user code, then ID, then password; it
     * returns null when all are filled. In password-only mode the user and ID fields are skipped.
     * For example, an empty ID field with a filled user code returns the ID label even if the
     * password is also empty.
     */
    protected String isLoginFeildsEmpty() {
        String emptyField = null;

        if (!showOnlyPassword && TextUtils.isEmpty(getTxtUserId().getText())) {
            emptyField = getResources().getString(R.string.login_user_desc);
        }
        else if (!showOnlyPassword && getTxtId() != null && TextUtils.isEmpty(getTxtId().getText())) {
            emptyField = getResources().getString(R.string.login_id_desc);
        }
        else if (TextUtils.isEmpty(getTxtPassword().getText())) {
            emptyField = getResources().getString(R.string.login_passward_desc);
        }

        return emptyField;
    }

    /**
     * Empty in this class; the default handleLogin calls it as the last step of runLoginSuccess.
     */
    public void afterSuccessfulLogin() {
    }

    /**
     * These getters return the raw text, including any "!" characters that the length checks
     * remove.
     */
    public String getUserId_2() {
        return getTxtUserId().getText().toString();
    }

    /**
     * Needs txtId to have been set through setTxtId.
     */
    public String getId() {
        return getTxtId().getText().toString();
    }

    public String getPassword() {
        return getTxtPassword().getText().toString();
    }

    public void setPassword(String password) {
        getTxtPassword().setText(password);
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public String getLoginType() {
        return loginType;
    }

    public FontableTextView getExpressTitle() {
        return getTxtExpressTitle();
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public boolean isCloseApplication() {
        return closeApplication;
    }

    public void setCloseApplication(boolean closeApplication) {
        this.closeApplication = closeApplication;
    }

    public AutoResizeEditText getTxtUserId() {
        return txtUserId;
    }

    public void setTxtUserId(AutoResizeEditText txtUserId) {
        this.txtUserId = txtUserId;
    }

    public AutoResizeEditText getTxtId() {
        return txtId;
    }

    public void setTxtId(AutoResizeEditText txtId) {
        this.txtId = txtId;
    }

    public AutoResizeEditText getTxtPassword() {
        return txtPassword;
    }

    public void setTxtPassword(AutoResizeEditText txtPassword) {
        this.txtPassword = txtPassword;
    }

    public ImageButton getBtnUserHelp() {
        return btnUserHelp;
    }

    public void setBtnUserHelp(ImageButton btnUserHelp) {
        this.btnUserHelp = btnUserHelp;
    }

    public ImageButton getBtnIdHelp() {
        return btnIdHelp;
    }

    public void setBtnIdHelp(ImageButton btnIdHelp) {
        this.btnIdHelp = btnIdHelp;
    }

    public ImageButton getBtnPasswardHelp() {
        return btnPasswardHelp;
    }

    public void setBtnPasswardHelp(ImageButton btnPasswardHelp) {
        this.btnPasswardHelp = btnPasswardHelp;
    }

    public FontableTextView getTxtUserHelp() {
        return txtUserHelp;
    }

    public void setTxtUserHelp(FontableTextView textView) {
        this.txtUserHelp = textView;
    }

    public FontableTextView getTxtIdHelp() {
        return txtIdHelp;
    }

    public void setTxtIdHelp(FontableTextView textView) {
        this.txtIdHelp = textView;
    }

    public FontableTextView getTxtPasswardHelp() {
        return txtPasswardHelp;
    }

    public void setTxtPasswardHelp(FontableTextView textView) {
        this.txtPasswardHelp = textView;
    }

    public RelativeLayout getTxtUserHelpRL() {
        return txtUserHelpRL;
    }

    public void setTxtUserHelpRL(RelativeLayout relativeLayout) {
        this.txtUserHelpRL = relativeLayout;
    }

    public RelativeLayout getTxtIdHelpRL() {
        return txtIdHelpRL;
    }

    public void setTxtIdHelpRL(RelativeLayout relativeLayout) {
        this.txtIdHelpRL = relativeLayout;
    }

    public RelativeLayout getTxtPasswardHelpRL() {
        return txtPasswardHelpRL;
    }

    public void setTxtPasswardHelpRL(RelativeLayout relativeLayout) {
        this.txtPasswardHelpRL = relativeLayout;
    }

    public void setExLoginScrollView(ScrollView exLoginScrollView) {
        this.exLoginScrollView = exLoginScrollView;
    }

    public Animation getAnimationFadeIn() {
        return animationFadeIn;
    }

    public void setAnimationFadeIn(Animation animationFadeIn) {
        this.animationFadeIn = animationFadeIn;
    }

    public Animation getAnimationFadeOut() {
        return animationFadeOut;
    }

    public void setAnimationFadeOut(Animation animationFadeOut) {
        this.animationFadeOut = animationFadeOut;
    }

    public LayoutParams getUserLp() {
        return userLp;
    }

    public void setUserLp(LayoutParams userLp) {
        this.userLp = userLp;
    }

    public LayoutParams getIdLp() {
        return idLp;
    }

    /**
     * A null argument is ignored, so the previous idLp stays in place.
     */
    public void setIdLp(LayoutParams idLp) {
        if (idLp != null)
            this.idLp = idLp;
    }

    public LayoutParams getPassLp() {
        return passLp;
    }

    public void setPassLp(LayoutParams passLp) {
        this.passLp = passLp;
    }

    public FontableTextView getTxtExpressTitle() {
        return txtExpressTitle;
    }

    public void setTxtExpressTitle(FontableTextView txtExpressTitle) {
        this.txtExpressTitle = txtExpressTitle;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public boolean  isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    /**
     * Static, so static methods such as setUserAccountNumber can log with it.
     */
    public static String getTag() {
        return TAG;
    }

    public String getFromApp() {
        return fromApp;
    }

    public void setFromApp(String fromApp) {
        this.fromApp = fromApp;
    }

    public RelativeLayout getImg_userLeft() {
        return img_userLeft;
    }

    public void setImg_userLeft(RelativeLayout img_userLeft) {
        this.img_userLeft = img_userLeft;
    }

    public RelativeLayout getImg_userRight() {
        return img_userRight;
    }

    public void setImg_userRight(RelativeLayout img_userRight) {
        this.img_userRight = img_userRight;
    }

    public RelativeLayout getImg_PasswardLeft() {
        return img_PasswardLeft;
    }

    public void setImg_PasswardLeft(RelativeLayout img_PasswardLeft) {
        this.img_PasswardLeft = img_PasswardLeft;
    }

    public RelativeLayout getImg_PasswardRight() {
        return img_PasswardRight;
    }

    public void setImg_PasswardRight(RelativeLayout img_PasswardRight) {
        this.img_PasswardRight = img_PasswardRight;
    }

    public FontableTextView getTxtExpViewForgotPass() {
        return txtExpViewForgotPass;
    }

    /**
     * Assigned in initialize, where its click listener either closes the application or finishes
     * the screen.
     */
    public ImageView imgExpressClose;

}
