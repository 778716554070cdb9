/*
 * Runs a full-screen login dialog that signs a user in by user name and password, by password
 * alone, by voice recording or by fingerprint, and then prepares the session. show() calls
 * initScreen, which reads the AID accounts, saved preferences and server flags to pick the
 * starting mode; the bottom buttons in onClick switch modes or open the matching registration
 * flow. Every mode ends in performLogin, which sets organization and chooses between initCa
 * (signing a server challenge with the single AID account) and verify. verify passes its result to
 * LoginHelper, whose adapter calls performLoginTag, and that call's success leads through
 * runLoginSuccess to initIndication, which calls redirectToNextPage. The fields isOnlyPassword,
 * isVoiceLogin, hasQuateren, organization, isReissue and registerFingerprint carry state from the
 * mode screens through this chain of asynchronous callbacks.
 */
package com.valvinia.commonbankappservices.login;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.fingerprint.EncodedObject;
import com.valvinia.commonbankappservices.fingerprint.FingerprintAuthentication;
import com.valvinia.commonbankappservices.fingerprint.FingerprintDialog;
import com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration.FingerprintRegistrationActivity;
import com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration.FingerprintRegistrationSignUp;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MenuDataManager;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.commonbankappservices.recordUtils.Recorder;
import com.valvinia.commonbankappservices.recordUtils.RecorderUtils;
import com.valvinia.commonbankappservices.recordUtils.WaveDrawable;
import com.valvinia.commonbankappservices.recordUtils.WaveHeader;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.bl.entities.staticdata.loginIndication.WebMailIndication;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.oneclick.OneClickMainActivity;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.IndicatingResponse;
import com.valvinia.mobile.httpdataprovider.MockUtils;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsExclamationInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.LoginTypeEnum;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.JsonObject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.TransactionLoginSummary;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.client.Response;

public class SmartLoginDialog extends Dialog implements View.OnClickListener {

    public static final String SHOW_TWO_IDENTIFIER = "SHOW_TWO_IDENTIFIER";
    // In case Branotec Gold is not retrieved from the server the default is 0
    public static final String DEFAULT_BRANOTEC_GOLD_ENABLE = "0";
    /**
     * Value of getHasMeafyenSenior in the login result that makes runLoginSuccess store
     * IS_BRANOTEC_GOLD as true. Any other value, and a missing value (which falls back to
     * DEFAULT_BRANOTEC_GOLD_ENABLE), stores false.
     */
    private static final String GET_BRANOTEC_GOLD = "1";
    /**
     * Preference key for the boolean that runLoginSuccess writes after every successful login.
     */
    private static final String IS_BRANOTEC_GOLD = "isBranotecGold";
    /**
     * Event name that runLoginSuccess passes to every SdkQueueUtil send and queue call.
     */
    private String ANDROID_LOGIN = "LoginAndroid";

    /**
     * Preference flag that the change-user button sets to true. When it is true, runLoginSuccess
     * does not persist the branch or guid_key for the registered AID account, even when the
     * session guid matches that account.
     */
    public static final String USER_CANCEL_PRIVACY = "USER_CANCEL_PRIVACY";
    /**
     * Preference key under which saveUserBranch stores the branch prefix when it is asked to
     * persist it.
     */
    public static final String USER_DEFUALT_BRANCH = "USER_DEFUALT_BRANCH";
    public static final String REGISTER_TO_FAST_VIEW_WITH_IMEI = "REGISTER_TO_FAST_VIEW_WITH_IMEI";
    public static final String REGISTER_TO_FAST_VIEW = "REGISTER_TO_FAST_VIEW";
    /**
     * Preference key under which verify saves the organization of each verify attempt before it
     * sends the request.
     */
    public static final String LOGIN_ORGANIZATION = "organization";
    /**
     * Activity request codes. Within this class only QUICK_VIEW_REGISTRATION is passed, when
     * onClick starts voice registration for a result.
     */
    public static final int SHURCATS_REQUEST = 95;
    public static final int CHANGE_PASSWARD = 93;
    public static final int FORGOT_PASSWARD = 96;
    public static final int PRIVACY_REGISTRATION = 98;
    public static final int QUICK_VIEW_REGISTRATION = 97;
    public static final int DIGITAL = 99;
    /**
     * Indication code that, when the android keys' lawyer-message flag is on, makes initIndication
     * show the indication's description and details in an alert and redirect only after the alert
     * is dismissed.
     */
    public static final String LAWYER_MSG = "7";
    /**
     * Created in initLoadingDialog. Each network step shows it, and each failure path or
     * redirectToNextPage closes it.
     */
    protected LoadingDialog loadingDialog;
    /**
     * True when initScreen finds exactly one AID account, or when a password-only or voice mode is
     * entered through onClick. performLogin reads it to send non-voice, non-fingerprint logins
     * through initCa instead of a plain verify.
     */
    protected boolean hasQuateren = false;
    /**
     * Set only by showLoginOnlyPassword and cleared by showLoginNormalState and
     * showLoginWithVoice. It makes isLoginFeildsEmpty skip the user name, lets performLogin apply
     * the "!" rule on the password alone, and selects the init overload without user name in
     * initCa.
     */
    public boolean isOnlyPassword = false;
    /**
     * Makes performLogin take the voice branch and keeps performLogin from storing the password
     * for later fingerprint enrolment.
     */
    public boolean isVoiceLogin = false;
    /**
     * Main-looper handler created by initHumanAndDigital. It is passed to MenuDataManager so that
     * the banker details reply can request the banker image through the same handler.
     */
    private Handler mHandler;
    private LinearLayout smartLoginRegularLayout;
    private RelativeLayout smartLoginVoiceLayout;
    private RelativeLayout smartLoginVoiceMicLayout;
    private ImageButton smartLoginVoiceMic;
    private LinearLayout smartLoginFPLayout;
    private ImageView smartLoginFPImg;
    private FontableTextView smartLoginFPInstruction;

    private FontableTextView smartLoginVoiceTitle;
    private FontableTextView smartLoginFPLayoutTitle;
    private ImageButton smartLoginClose;
    private FontableTextView smartLoginUserName;
    private FontableTextView smartLoginVoiceUserName;
    private AutoResizeEditText sl_userNameInput;
    private AutoResizeEditText sl_userPasswordInput;
    private FontableButton smartLoginVoiceOther;
    private FontableButton smartLoginChangeUser;
    private FontableButton smartLoginForgotPassword;
    private LinearLayout sm_hor_sep;
    private FontableButton sl_enterToAccountBtn;
    private LinearLayout changeSepImg, passSepImg;
    private FontableButton sm_onlyPassRL;
    private FontableButton sm_onlyFPRL;
    private FontableButton sm_voiceRL;
    private FrameLayout sm_bottom_ver_sep;
    private ImageView sm_ver_sep;
    private FontableTextView sm_UserExpl, sm_PassExpl;
    private LinearLayout sm_MainLL;
    private RelativeLayout sm_headerRL;
    /**
     * These three are set only by the constructors that take them. The context-only constructor
     * leaves them null.
     */
    private ErrorHandlingManager errorHandlerImpl;
    private InvocationApi invocationApi;
    private Context context;
    private CacheWithMetaData cache;
    /**
     * Organization sent with verify and stored in preferences and the session. performLogin sets
     * it to "0" for "!"-prefixed credentials and back to this default otherwise, and for voice it
     * replaces it with a saved preference. runLoginSuccess and performLoginTag test it for "0".
     */
    private String organization = "106402333";
    /**
     * Set through the LoginHelper adapter. When true, redirectToNextPage opens the quick-view
     * privacy flow instead of the mapped page.
     */
    private boolean isReissue = false;
    private FontableTextView smartLoginExtraWayText;
    /**
     * Counts the automatic retries of performLoginTag after error 1001. Nothing in this class
     * resets it, so the three-retry limit applies to the dialog instance as a whole.
     */
    private int loginCounter = 0;
    /**
     * Page that redirectToNextPage opens after login. It starts as LOGIN_ACTIVITY, which means the
     * view pager. onClick registration prompts, initIndication and setMappingType can change it.
     */
    private MappingEnum mappingType = MappingEnum.LOGIN_ACTIVITY;
    private MappingEnum worldPageId = MappingEnum.WHAT_NEW_WORLD;
    private ImageButton sl_userNameInputHelpBtn, sl_userPasswordInputHelpBtn;
    /**
     * Accounts returned by AID in initScreen, or null when that call throws. performLogin (voice),
     * initCa and runLoginSuccess read element 0 and take its first 36 characters as the registered
     * guid.
     */
    private Account[] accounts;
    /**
     * Recreated by each initScreen. It serves the QuickViewHelper existence checks in onClick and
     * the challenge signing in initCa.
     */
    private AID aid;
    /**
     * Set by setDialogTitle. showLoginNormalState and showLoginWithVoice show it in place of the
     * greeting when it is non-empty.
     */
    private String dialogTitle = "";
    private WaveDrawable waveDrawable;
    /**
     * Non-null only between a successful startRecording and the next stopRecording, which sets it
     * back to null after encoding the audio.
     */
    private Recorder recorder = null;
    /**
     * Minimum AudioRecord buffer size, computed in showLoginWithVoice and passed to the WaveHeader
     * built in startRecording.
     */
    private int bufferSize = 0;
    /**
     * True while audio is being captured. The mic button reads it to toggle, and stopRecording
     * reads it so that a tap and the automatic timer cannot both submit one recording.
     */
    private boolean isRecording = false;
    /**
     * Bound to the main looper, so the automatic stop runs on the UI thread and can update views.
     * startRecording clears it before each post.
     */
    private final Handler recordStopHandler = new Handler(Looper.getMainLooper());
    private FontableTextView smartLoginFPOther;
    /**
     * Rebuilt on every showLoginWithFingerprint. It is stopped when the user picks another way and
     * in onStop, so the sensor is not left listening after the dialog hides.
     */
    private FingerprintAuthentication mFingerprintAuthentication;
    /**
     * Set after a fingerprint login is rejected with error 291 or 329. The next successful
     * performLoginTag then goes through openFingerprintDialog to store the credentials again
     * before finishing.
     */
    private boolean registerFingerprint = false;

    /**
     * Minimal constructor. errorHandlerImpl, invocationApi and cache stay null, mappingType stays
     * LOGIN_ACTIVITY and worldPageId comes from the app default.
     */
    public SmartLoginDialog(Context context) {
        super(context);
        this.context = context;
        this.worldPageId = ViewPagerActivity.getAppDefaultWorldMapping();
    }

    /**
     * Themed constructor with its dependencies. The target page stays LOGIN_ACTIVITY, which means
     * the view pager.
     */
    public SmartLoginDialog(Context context, ErrorHandlingManager errorHandlerImpl,
                            InvocationApi invocationApi,
                            CacheWithMetaData cache,
                            int mTheme) {
        super(context, mTheme);
        this.context = context;
        this.errorHandlerImpl = errorHandlerImpl;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.worldPageId = ViewPagerActivity.getAppDefaultWorldMapping();
    }

    /**
     * Same as the themed constructor, but with an explicit page to open after login.
     */
    public SmartLoginDialog(Context context, ErrorHandlingManager errorHandlerImpl,
                            InvocationApi invocationApi,
                            CacheWithMetaData cache,
                            int mTheme,
                            MappingEnum mappingType) {
        super(context, mTheme);
        this.context = context;
        this.errorHandlerImpl = errorHandlerImpl;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.mappingType = mappingType;
        this.worldPageId = ViewPagerActivity.getAppDefaultWorldMapping();
    }

    /**
     * Full constructor. worldPageId is taken as given instead of from the app default mapping.
     */
    public SmartLoginDialog(Context context, ErrorHandlingManager errorHandlerImpl,
                            InvocationApi invocationApi,
                            CacheWithMetaData cache,
                            int mTheme,
                            MappingEnum mappingType,
                            MappingEnum worldPageId) {
        super(context, mTheme);
        this.context = context;
        this.errorHandlerImpl = errorHandlerImpl;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.mappingType = mappingType;
        this.worldPageId = worldPageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When a session is already logged in, the views are never inflated and the dialog goes
        // straight to redirectToNextPage, which dismisses it and opens the mapped page.
        super.onCreate(savedInstanceState);
        // Stretches the dialog window over the whole screen. A plain Dialog window otherwise wraps
        // its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (UserSessionData.getInstance().isAfterLogin()) {
            redirectToNextPage();
        } else {
            initializeViews();
        }
    }

    /**
     * Inflates the layout, binds every view field, sets accessibility descriptions from the static
     * data in UserSessionData, and attaches the listeners. The mode methods and initScreen touch
     * these fields, so this must run first. onCreate calls it, and show() calls it again when
     * smartLoginRegularLayout is still null.
     */
    private void initializeViews() {
        setContentView(R.layout.smart_login_dialog_layout);
        smartLoginRegularLayout = (LinearLayout) findViewById(R.id.smartLoginRegularLayout);
        smartLoginVoiceLayout = (RelativeLayout) findViewById(R.id.smartLoginVoiceLayout);
        smartLoginFPLayout = (LinearLayout) findViewById(R.id.smartLoginFPLayout);

        smartLoginVoiceTitle = (FontableTextView) findViewById(R.id.smartLoginVoiceTitle);
        smartLoginClose = (ImageButton) findViewById(R.id.smartLoginClose);
        smartLoginClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

        smartLoginUserName = (FontableTextView) findViewById(R.id.smartLoginUserName);
        smartLoginVoiceUserName = (FontableTextView) findViewById(R.id.smartLoginVoiceUserName);
        smartLoginFPLayoutTitle = (FontableTextView) findViewById(R.id.smartLoginFPLayoutTitle);
        sl_userNameInput = (AutoResizeEditText) findViewById(R.id.sl_userNameInput);
        // Reuses the layout hint as the spoken description, so the layout must give this field a
        // hint.
        sl_userNameInput.setContentDescription(sl_userNameInput.getHint().toString());
        sl_userNameInputHelpBtn = (ImageButton) findViewById(R.id.sl_userNameInputHelp);
        sl_userPasswordInputHelpBtn = (ImageButton) findViewById(R.id.sl_userPasswordInputHelp);
        sl_userNameInputHelpBtn.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
        sl_userPasswordInputHelpBtn.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
        smartLoginExtraWayText = (FontableTextView) findViewById(R.id.smartLoginExtraWayText);
        sl_userPasswordInput = (AutoResizeEditText) findViewById(R.id.sl_userPasswordInput);
        sl_userPasswordInput.setContentDescription(context.getString(R.string.login_passward_desc));
        sm_hor_sep = (LinearLayout) findViewById(R.id.sm_hor_sep);
        sl_enterToAccountBtn = (FontableButton) findViewById(R.id.sl_enterToAccountBtn);
        smartLoginForgotPassword = (FontableButton) findViewById(R.id.smartLoginForgotPassword);
        changeSepImg = (LinearLayout) findViewById(R.id.changeSepImg);
        smartLoginChangeUser = (FontableButton) findViewById(R.id.smartLoginChangeUser);

        sm_onlyPassRL = (FontableButton) findViewById(R.id.sm_onlyPassRL);
        sm_onlyFPRL = (FontableButton) findViewById(R.id.sm_onlyFPRL);
        sm_bottom_ver_sep = (FrameLayout) findViewById(R.id.sm_bottom_ver_sep);
        sm_voiceRL = (FontableButton) findViewById(R.id.sm_voiceRL);
        sm_voiceRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLoginBy() + " " + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getVoiceRecognition());
        sm_onlyPassRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLoginBy() + " " + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getPasswordOnly());
        sm_onlyFPRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLoginBy() + " " + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFingerPrint());
        sm_ver_sep = (ImageView) findViewById(R.id.sm_ver_sep);

        sm_MainLL = (LinearLayout) findViewById(R.id.sm_MainLL);
        sm_headerRL = (RelativeLayout) findViewById(R.id.sm_headerRL);
        sm_UserExpl = (FontableTextView) findViewById(R.id.sm_UserExpl);
        sm_PassExpl = (FontableTextView) findViewById(R.id.sm_PassExpl);
        passSepImg = (LinearLayout) findViewById(R.id.passSepImg);

        // Voice reco.
        smartLoginVoiceMic = (ImageButton) findViewById(R.id.smartLoginVoiceMic);
        smartLoginVoiceOther = (FontableButton) findViewById(R.id.smartLoginVoiceOther);
        smartLoginVoiceMicLayout = (RelativeLayout) findViewById(R.id.smartLoginVoiceMicLayout);

        //Finger print
        smartLoginFPOther = (FontableTextView) findViewById(R.id.smartLoginFPOther);
        smartLoginFPInstruction = (FontableTextView) findViewById(R.id.smartLoginFPInstruction);
        smartLoginFPImg = (ImageView) findViewById(R.id.smartLoginFPImg);

        // Input filters are attached before any listener, so even the first keystroke is limited.
        initInputFeilds();

        // Elevation, translationZ and state list animators exist only from Lollipop on, so older
        // devices keep flat buttons.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initMaterialDesign();
        }
        // Close, submit, forgot password, change user and the three login-way buttons all go
        // through onClick, which switches on the view id. The mic button and the two "other way"
        // buttons get their own listeners inside the mode methods.
        smartLoginClose.setOnClickListener(this);
        sl_enterToAccountBtn.setOnClickListener(this);
        smartLoginForgotPassword.setOnClickListener(this);
        smartLoginChangeUser.setOnClickListener(this);
        sm_onlyPassRL.setOnClickListener(this);
        sm_onlyFPRL.setOnClickListener(this);
        sm_voiceRL.setOnClickListener(this);
        // The loading dialog must exist before any login call, because showLoadingDialog silently
        // does nothing while it is null.
        initLoadingDialog();
        setLoginHeight();
        // The keyboard Done action on the password field submits the form through
        // checkLoginFeilds.
        sl_userPasswordInput.setOnEditorActionListener(new DoneOnEditorActionListener());
        validateFields();
        initLoginFeildsExpl();
    }

    @Override
    public void show() {
        // Business-app sessions never see this dialog. super.show() runs before the null check so
        // that onCreate has a chance to build the views, and the check covers a dialog whose
        // onCreate redirected without inflating. initScreen runs on every show, so the starting
        // mode reflects the current preferences and server flags.
        if (!UserSessionData.getInstance().isBusinessApp()) {
            super.show();
            if (smartLoginRegularLayout == null) {
                initializeViews();
            }
            initScreen();
            BankAccessabilityManager.getInstance().sendAnnouncement(context, R.string.acc_smart_login_dialog_title);

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMaterialDesign() {
        // The 3 and 6 are density-independent sizes that ResolutionUtils converts to pixels for
        // resting elevation and extra lift. R.anim.raise animates the lift on press.
        sl_enterToAccountBtn.setElevation(ResolutionUtils.getPixels(3, context.getResources()));
        sl_enterToAccountBtn.setTranslationZ(ResolutionUtils.getPixels(6, context.getResources()));
        sl_enterToAccountBtn.setStateListAnimator(AnimatorInflater.loadStateListAnimator(
                context, R.anim.raise));

        smartLoginClose.setElevation(ResolutionUtils.getPixels(3, context.getResources()));
        smartLoginClose.setTranslationZ(ResolutionUtils.getPixels(6, context.getResources()));
        smartLoginClose.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.anim.raise));
    }

    private void initInputFeilds() {
        /*
          To limit the Length of the password and username.
         */

        sl_userPasswordInput.setFilters(new InputFilter[]
                {
                        new EnglishLettersAndDigitsExclamationInputFilter(14),
                        new InputFilter.LengthFilter(14)
                });

        // Same filter pair as the password field. The 14-character cap counts a leading "!", so a
        // "!"-prefixed user code keeps 13 characters for the code itself.
        sl_userNameInput.setFilters(new InputFilter[]
                {
                        new EnglishLettersAndDigitsExclamationInputFilter(14),
                        new InputFilter.LengthFilter(14)
                });

    }

    @Override
    public void onClick(View view) {
        // Every branch depends on view ids from R.layout.smart_login_dialog_layout. A button whose
        // id is not listed here does nothing when tapped.
        int viewId = view.getId();
        if (viewId == R.id.smartLoginClose) {
            dismiss();
        } else if (viewId == R.id.sl_enterToAccountBtn) {
            checkLoginFeilds();

        } else if (viewId == R.id.smartLoginForgotPassword) {
            // Opens the forgot-password screen over the dialog with a slide-up animation. The
            // dialog stays open underneath.
            Intent i = new Intent(context, NewForgotPasswordActivity.class);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
        } else if (viewId == R.id.smartLoginChangeUser) {
            // Remembers that the user refused the registered identity, so runLoginSuccess will not
            // persist the branch or guid for it. The greeting is hidden and the two-field form
            // returns.
            PreferencesUtils.savePreferences(context, USER_CANCEL_PRIVACY, true);
            smartLoginUserName.setVisibility(View.INVISIBLE);
            showLoginNormalState();
        } else if (viewId == R.id.sm_onlyPassRL) {
            // Password-only login requires both the saved SHOW_ONE_IDENTIFIER registration and an
            // existing AID account. When either is missing, an alert explains the option.
            boolean onlyPasswordReistered = PreferencesUtils.loadPreferencesBoolean(context, "SHOW_ONE_IDENTIFIER", false);
            if (onlyPasswordReistered && QuickViewHelper.isQuaterenExist(aid)) {
                hasQuateren = true;
                showLoginOnlyPassword();
            } else {
                errorHandlerImpl.openAlertDialog(context, context.getString(R.string.password_only_alert), new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        // After the alert, the next successful normal login is routed to
                        // ONE_IDENTIFIER_ACTIVITY, and the header shows the password-only title to
                        // say so.
                        mappingType = MappingEnum.ONE_IDENTIFIER_ACTIVITY;
                        smartLoginUserName.setVisibility(View.VISIBLE);
                        smartLoginUserName.setText(context.getString(R.string.password_only_title));
                    }
                });

            }

        } else if (viewId == R.id.sm_voiceRL) {
            // Voice login requires the saved registration flag and an AID account. Otherwise the
            // registration activity class from UserSessionData is started for a result with
            // QUICK_VIEW_REGISTRATION.
            boolean isRegistredToVoice = PreferencesUtils.loadPreferencesBoolean(context, "VOICE_RECOGNITION_REGISTERED", false);
            if (isRegistredToVoice && QuickViewHelper.isQuaterenExist(aid)) {
                hasQuateren = true;
                showLoginWithVoice();
            } else {
                Intent iVoice = new Intent(context, UserSessionData.getInstance().getVoiceRecognitionRegisterCls());
                ((Activity) context).startActivityForResult(iVoice, QUICK_VIEW_REGISTRATION);
                ((Activity) context).overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
            }

        } else if (viewId == R.id.sm_onlyFPRL) {
            // A stored encrypted fingerprint login plus an AID account starts sensor
            // authentication at once. Otherwise a sign-up dialog is shown first.
            String login = FingerprintRegistrationActivity.getFingerprintLogin(context);
            if (login != null && QuickViewHelper.isQuaterenExist(aid)) {
                showLoginWithFingerprint(login);
            } else {
                FingerprintRegistrationSignUp dialog = new FingerprintRegistrationSignUp(context, R.style.full_screen_dialog_with_animation);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // Only the Continue choice changes anything. The next normal login then
                        // leads to fingerprint registration, and the other-ways row is hidden so
                        // the user stays on the two-field form.
                        boolean isContinuePressed = ((FingerprintRegistrationSignUp)dialog).isContinue();
                        if(isContinuePressed) {
                            mappingType = MappingEnum.FINGERPRINT_REGISTRATION_ACTIVITY;
                            smartLoginUserName.setVisibility(View.VISIBLE);
                            smartLoginUserName.setText(context.getString(R.string.fingerprint_recognition_signup_title));
                            sm_hor_sep.setVisibility(View.GONE);
                            smartLoginExtraWayText.setVisibility(View.GONE);
                            passSepImg.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Resets the dialog to the two-field form. It clears isOnlyPassword and isVoiceLogin but
     * leaves hasQuateren as it was, so performLogin's choice between initCa and verify still
     * follows the AID state found earlier.
     */
    private void showLoginNormalState() {
        isOnlyPassword = false;
        isVoiceLogin = false;
        smartLoginRegularLayout.setVisibility(View.VISIBLE);
        smartLoginVoiceLayout.setVisibility(View.GONE);
        smartLoginFPLayout.setVisibility(View.GONE);

        ((View) sl_userNameInput.getParent()).setVisibility(View.VISIBLE);

        // A title from setDialogTitle replaces the greeting line. With no title the greeting text
        // is left untouched.
        if (!TextUtils.isEmpty(dialogTitle)) {
            smartLoginUserName.setVisibility(View.VISIBLE);
            smartLoginUserName.setText(dialogTitle);
        }

        changeSepImg.setVisibility(View.GONE);
        smartLoginChangeUser.setVisibility(View.GONE);

    }

    /**
     * onStop can run for a dialog that never inflated its views, because onCreate redirected. Both
     * fields are bound together in initializeViews, so checking one of them covers both.
     */
    private void clearLoginFeilds() {

        if (sl_userNameInput != null) { // clean saved values
            sl_userNameInput.setText("");
            sl_userPasswordInput.setText("");
        }


    }

    /**
     * Shows only the change-user button and its separator. The mode flags and other views stay as
     * they are.
     */
    private void showLoginWithUserName() {
        changeSepImg.setVisibility(View.VISIBLE);
        smartLoginChangeUser.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the user name container, so only the password is typed. The greeting and the
     * change-user button stay visible, which lets the user fall back to two fields.
     */
    private void showLoginOnlyPassword() {
        isOnlyPassword = true;
        isVoiceLogin = false;
        smartLoginRegularLayout.setVisibility(View.VISIBLE);
        smartLoginVoiceLayout.setVisibility(View.GONE);
        smartLoginFPLayout.setVisibility(View.GONE);

        sm_hor_sep.setVisibility(View.VISIBLE);
        ((View) sl_userNameInput.getParent()).setVisibility(View.GONE);
        changeSepImg.setVisibility(View.VISIBLE);
        smartLoginChangeUser.setVisibility(View.VISIBLE);
        smartLoginExtraWayText.setVisibility(View.GONE);
        smartLoginUserName.setVisibility(View.VISIBLE);


    }

    /**
     * Resets the instruction, colour and image to the neutral state each time, because earlier
     * attempts may have left error text. Then it swaps in the fingerprint layout and starts
     * listening.
     */
    private void showLoginWithFingerprint(final String login) {
        smartLoginFPInstruction.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getFingerprintInstruction());
        smartLoginFPInstruction.setTextColor(getContext().getResources().getColor(R.color.black_default));
        smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_login));

        smartLoginRegularLayout.setVisibility(View.GONE);
        smartLoginVoiceLayout.setVisibility(View.GONE);
        smartLoginFPLayout.setVisibility(View.VISIBLE);
        smartLoginFPLayoutTitle.setText(context.getString(R.string.fingerprint_only_title));
        smartLoginFPLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_alpha2));

        smartLoginFPOther.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Listening stops before switching, so the sensor is released. The user lands on
                // password-only when that way is registered, otherwise on the two-field form.
                mFingerprintAuthentication.stopListening();
                boolean onlyPasswordReistered = PreferencesUtils.loadPreferencesBoolean(context, "SHOW_ONE_IDENTIFIER", false);
                if (onlyPasswordReistered) {
                    showLoginOnlyPassword();
                } else {
                    showLoginNormalState();
                }

            }
        });

        // Splits the stored string back into ciphertext and IV. openFingerprintDialog produced
        // this string with EncodedObject.toString().
        EncodedObject e = new EncodedObject(login);

        mFingerprintAuthentication = new FingerprintAuthentication(getContext(),
                2,
                FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN,
                e.getEncoded(),
                e.getIv(),
                new FingerprintAuthentication.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(byte[] data, byte[] iv) {
                        smartLoginFPInstruction.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getFingerprintMatch());
                        smartLoginFPInstruction.setTextColor(getContext().getResources().getColor(R.color.black_default));
                        smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_match));
                        try {
                            // The decrypted text is the "user password" pair that
                            // openFingerprintDialog saved, joined by a single space. For example
                            // "!AB12 !pw1234" splits into "!AB12" and "!pw1234". Any other number
                            // of parts sends nothing.
                            String[] dataArray = new String(data, "UTF-8").split(" ");
                            if (dataArray != null && dataArray.length == 2)
                            {
                                String user = dataArray[0];
                                String pass = dataArray[1];
                                // The "TOUCHID" method makes performLogin call verify directly,
                                // and tells verify's failure handler to use the fingerprint error
                                // paths.
                                performLogin(user, pass, "TOUCHID");
                            }
                        } catch (Exception e) {
                            // A decoding failure is only printed. The dialog keeps showing the
                            // match image and sends no login.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAuthenticationAttemptFailed() {
                        // A finger that did not match keeps the sensor listening. Only the title,
                        // text, colour and image change to invite another try.
                        smartLoginFPLayoutTitle.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getTryAgain());
                        smartLoginFPInstruction.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getErrorFingerprintNotMatch());
                        smartLoginFPInstruction.setTextColor(getContext().getResources().getColor(R.color.red_2));
                        smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_unrecognized));
                    }

                    @Override
                    public void onAuthenticationError(FingerprintAuthentication.ErrorEnum errCode) {
                        String errorMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getErrorGeneral();
                        switch (errCode) {
                            // A cancel returns without any alert or mode change.
                            case AUTHENTICATION_CANCELED:
                                return;
                            case TO_MANY_ATTEMPTS_ERROR: {
                                // Too many attempts shows server-side message 317 instead of the
                                // general fingerprint error.
                                errorMessage = errorHandlerImpl.getErrorMessage(317);
                                break;
                            }
                            case KEY_INVALIDATED_ERROR: {
                                // An invalidated key makes the stored login unusable, so it is
                                // deleted. The wording then depends on whether any fingerprint is
                                // still enrolled on the device.
                                FingerprintRegistrationActivity.deleteFingerprintLogin(getContext());
                                if (FingerprintAuthentication.isFingerprintsAvailable(context)) {
                                    errorMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getErrorFingerprintChanged();
                                } else {
                                    errorMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getErrorFingerprintDeleted();
                                }
                                break;
                            }
                        }

                        // Every error that reaches this point shows an alert and, once it is
                        // dismissed, returns to the two-field form.
                        errorHandlerImpl.openAlertDialog(context,
                                errorMessage, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        showLoginNormalState();
                                    }
                                });
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, String helpString) {
                        smartLoginFPLayoutTitle.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getTryAgain());
                        smartLoginFPInstruction.setText(helpString);
                        smartLoginFPInstruction.setTextColor(getContext().getResources().getColor(R.color.red));

                        // Partial and insufficient reads share one image, and too-slow and
                        // too-fast share another. Other help codes keep the previous image and
                        // only change the text.
                        switch (helpCode) {
                            case android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                                smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_partial_recognition));
                                break;
                            case android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT:
                                smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_partial_recognition));
                                break;
                            case android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                                smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_dirty));
                                break;
                            case android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                                smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_fast_slow));
                                break;
                            case android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                                smartLoginFPImg.setImageDrawable(context.getResources().getDrawable(R.drawable.fingerprint_fast_slow));
                                break;
                        }
                    }
                });
        // Listening starts only after the callback is in place.
        mFingerprintAuthentication.startListening();
    }

    /**
     * Voice mode: both mode flags are set so performLogin takes the voice branch. The layout
     * switch and the mic listener are installed here, but recording waits for a tap.
     */
    private void showLoginWithVoice() {

        isVoiceLogin = true;
        isOnlyPassword = false;

        // Minimum capture buffer for 8000 Hz mono 16-bit PCM, which startRecording hands to
        // WaveHeader.
        bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        waveDrawable = new WaveDrawable(Color.parseColor("#c40019"), 380);
        BitmapUtils.setBackground(smartLoginVoiceMicLayout, waveDrawable);
        Interpolator interpolator = new LinearInterpolator();
        waveDrawable.setWaveInterpolator(interpolator);

        if (!TextUtils.isEmpty(dialogTitle)) {
            smartLoginVoiceUserName.setVisibility(View.VISIBLE);
            smartLoginVoiceUserName.setText(dialogTitle);
        }

        smartLoginVoiceMic.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // A tap while recording stops the capture and sends the audio. Otherwise the
                // other-way button is disabled and recording starts. If startRecording ends
                // without recording, for example because it requested a permission, isRecording is
                // still false and the button is enabled again at once.
                if (isRecording) {
                    stopRecording();
                    smartLoginVoiceOther.setEnabled(true);

                } else {
                    smartLoginVoiceOther.setEnabled(false);
                    startRecording();
                    smartLoginVoiceOther.setEnabled(!isRecording);
                }

            }
        });

        smartLoginVoiceOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Leaving voice mode goes to password-only when that way is registered, otherwise
                // to the two-field form.
                boolean onlyPasswordReistered = PreferencesUtils.loadPreferencesBoolean(context, "SHOW_ONE_IDENTIFIER", false);
                if (onlyPasswordReistered) {
                    showLoginOnlyPassword();
                } else {
                    showLoginNormalState();
                }

            }
        });

        // Resets the title to its before-recording text, since an earlier session may have left
        // the recording text.
        smartLoginVoiceTitle.setText(context.getString(R.string.sm_voice_title_before));
        smartLoginRegularLayout.setVisibility(View.GONE);

        smartLoginVoiceLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_alpha));
        smartLoginVoiceLayout.setVisibility(View.VISIBLE);

    }

    private void initScreen() {
        boolean voiceLoginEnabled = false;
        // A null server flag counts as voice login disabled.
        if (UserSessionData.getInstance().getPreLoginData().getVoiceIdEnable() != null)
        {
            voiceLoginEnabled = UserSessionData.getInstance().getPreLoginData().getVoiceIdEnable();
        }

        boolean fingerprintKeyLoginEnabled = false;
        // Missing android keys count as fingerprint login disabled.
        if(UserSessionData.getInstance().getAndroidData().getKeys() != null)
        {
            fingerprintKeyLoginEnabled = UserSessionData.getInstance().getAndroidData().getKeys().isFingerprintEnabled();
        }

        // AID is rebuilt on every show. Any AIDException is treated like having no registered
        // account.
        aid = new AID(context);
        try {
            accounts = aid.getAllAccounts();
        } catch (AIDException e) {
            accounts = null;
            e.printStackTrace();
        }
        // Only exactly one AID account enables the greeting and the quick modes. Zero or several
        // accounts, or a failed read, give the two-field form with hasQuateren false.
        if (accounts != null && accounts.length == 1) {
            hasQuateren = true;
            String privateUserName = PreferencesUtils.loadPreferencesString(context, "PRIVATE_USER_NAME");
            String welcomeMessage = UserSessionData.getInstance().getWelcomeMessage();
            // Both strings are format templates filled with the saved private user name, and the
            // first one also with the session welcome message.
            String strUserName = String.format(context.getResources().getString(R.string.login_user_name_new), privateUserName, welcomeMessage);
            String strNotYou = String.format(context.getResources().getString(R.string.login_not_you), privateUserName);

            smartLoginUserName.setText(strUserName);
            smartLoginUserName.setVisibility(View.VISIBLE);

            smartLoginVoiceUserName.setText(strUserName);
            smartLoginVoiceUserName.setVisibility(View.VISIBLE);

            smartLoginChangeUser.setText(strNotYou);
            // The saved default way is read, with NOT_SET as the fallback when none is stored.
            LoginTypeEnum defaultLoginType = LoginTypeEnum.getLoginEnum(PreferencesUtils.loadPreferences(context, "FAST_ENTRANCE_DEFAULT", LoginTypeEnum.NOT_SET.getLoginType()));

            boolean onlyPasswordReistered = PreferencesUtils.loadPreferencesBoolean(context, "SHOW_ONE_IDENTIFIER", false);
            boolean voiceLoginRegistered = PreferencesUtils.loadPreferencesBoolean(context, "VOICE_RECOGNITION_REGISTERED", false);
            String fingerprintLogin = null;
            // With the server key flag off, any stored fingerprint login is deleted, so a later
            // re-enable requires enrolling again.
            if(fingerprintKeyLoginEnabled)
            {
                fingerprintLogin = FingerprintRegistrationActivity.getFingerprintLogin(context);
            }
            else
            {
                FingerprintRegistrationActivity.deleteFingerprintLogin(context);
            }

            // A device with password-only registered but no default way gets ONE_IDENTIFIER saved
            // as its default, so it opens in password-only mode from now on.
            if (LoginTypeEnum.NOT_SET.equals(defaultLoginType) && onlyPasswordReistered) {
                defaultLoginType = LoginTypeEnum.ONE_IDENTIFIER;
                PreferencesUtils.savePreferences(context, "FAST_ENTRANCE_DEFAULT", defaultLoginType.getLoginType());
            }

            // The saved default is honoured only when everything it needs is present. Voice also
            // needs the server flag; fingerprint needs the stored login, the key flag, hardware
            // and the touch-enable flag. For example, a default of VOICE with the server voice
            // flag off falls through to the two-field form.
            if (LoginTypeEnum.ONE_IDENTIFIER.equals(defaultLoginType) && onlyPasswordReistered) {
                showLoginOnlyPassword();
            } else if (LoginTypeEnum.VOICE.equals(defaultLoginType) && voiceLoginRegistered && voiceLoginEnabled) {
                showLoginWithVoice();
            }
            else if (LoginTypeEnum.FINGERPRINT.equals(defaultLoginType) && fingerprintLogin != null &&
                    fingerprintKeyLoginEnabled &&
                    FingerprintAuthentication.isFingerprintHardwareAvailable(getContext()) &&
                    UserSessionData.getInstance().getPreLoginData().getAndroidTouchEnableBL())
            {
                showLoginWithFingerprint(fingerprintLogin);
            }
            else {
                showLoginNormalState();
            }

        } else {
            hasQuateren = false;
            showLoginNormalState();
        }

        // Hiding the voice button gives its space to the password-only button. A weight of 2 with
        // zero width lets it fill the row.
        if (!voiceLoginEnabled) {

            sm_ver_sep.setVisibility(View.GONE);
            sm_voiceRL.setVisibility(View.GONE);

            sm_onlyPassRL.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));

        }

        try {
            // The fingerprint button needs the key flag, sensor hardware and the pre-login touch
            // flag. An exception from any of these checks hides the button, the same as a false
            // result.
            if (!fingerprintKeyLoginEnabled || !FingerprintAuthentication.isFingerprintHardwareAvailable(getContext()) || !UserSessionData.getInstance().getPreLoginData().getAndroidTouchEnableBL()) {
                sm_onlyFPRL.setVisibility(View.GONE);
                sm_bottom_ver_sep.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            sm_onlyFPRL.setVisibility(View.GONE);
            sm_bottom_ver_sep.setVisibility(View.GONE);
        }
        // The other-ways row is shown again on every show. This undoes the hiding done by the
        // fingerprint sign-up dismiss listener in an earlier visit.
        sm_hor_sep.setVisibility(View.VISIBLE);
        smartLoginExtraWayText.setVisibility(View.VISIBLE);
        passSepImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Typed credentials are wiped whenever the dialog stops, and the sensor is released if a
        // fingerprint attempt was running.
        clearLoginFeilds();
        if (mFingerprintAuthentication != null) {
            mFingerprintAuthentication.stopListening();
        }

    }


    /**
     * Attaches focus listeners that check the length of a field when it loses focus, and choose
     * Next or Done for the keyboard when it gains focus. The checks only show alerts; submission
     * runs its own checks in checkLoginFeilds.
     */
    protected void validateFields() {
        sl_userNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // A leading "!" (and any other "!") does not count toward the length. Example:
                    // with a minimum of 6, "!12345" becomes "12345", length 5, and alert 2059 is
                    // shown. An empty field shows nothing.
                    String userId = sl_userNameInput.getText().toString().replace("!", "");
                    if (!TextUtils.isEmpty(userId))
                        if (userId.length() >= Integer.valueOf(1) && userId.length() < Integer.valueOf(UserSessionData.getInstance().getPreLoginData().getUserNameMinSize())) {
                            errorHandlerImpl.openAlertDialog(context, 2059);
                        }
                } else {

                    if (!TextUtils.isEmpty(sl_userNameInput.getText())) {

                    }
                    // When the password is already filled, the user-name keyboard offers Done,
                    // which submits through DoneOnEditorActionListener. Otherwise it offers Next,
                    // to move to the password.
                    if (!TextUtils.isEmpty(sl_userPasswordInput.getText())) {
                        sl_userNameInput.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
                        sl_userNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        sl_userNameInput.setOnEditorActionListener(new DoneOnEditorActionListener());
                    } else {
                        sl_userNameInput.setImeActionLabel("Next", EditorInfo.IME_ACTION_NEXT);
                        sl_userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }


                }
            }
        });

        sl_userPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    if (!TextUtils.isEmpty(sl_userPasswordInput.getText())) {

                    }
                    // Mirror of the user-name rule: Done submits when a user name is present,
                    // otherwise Next.
                    if (!TextUtils.isEmpty(sl_userNameInput.getText())) {
                        sl_userPasswordInput.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
                        sl_userPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        sl_userPasswordInput.setOnEditorActionListener(new DoneOnEditorActionListener());
                    } else {
                        sl_userPasswordInput.setImeActionLabel("Next", EditorInfo.IME_ACTION_NEXT);
                        sl_userPasswordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                } else {

                    // Leaving the password field triggers the same minimum-length alert that
                    // submission uses.
                    checkPasswordLength();
                }

            }
        });

    }

    private void checkPasswordLength() {

        // All "!" characters are removed before counting. Example: "!abc12" becomes "abc12",
        // length 5, which is below 6, so alert 127 is shown. A field holding only "!" counts as 0
        // and shows nothing.
        String password = sl_userPasswordInput.getText().toString().replace("!", "");
        int minPass = 6;
        if (password.length() >= Integer.valueOf(1) && password.length() < minPass) {
            errorHandlerImpl.openAlertDialog(context, 127);

        }
    }

    /**
     * Returns the description of the first missing field, or null when nothing is missing. The
     * user name is skipped in password-only mode, and the password is checked only after the user
     * name passes.
     */
    protected String isLoginFeildsEmpty() {
        return !isOnlyPassword && TextUtils.isEmpty(sl_userNameInput.getText()) ? context.getResources().getString(
                R.string.login_user_desc)
                : TextUtils.isEmpty(sl_userPasswordInput.getText()) ? context.getResources().getString(R.string.login_passward_desc) : null;

    }

    private void checkLoginFeilds() {

        String fieldName = isLoginFeildsEmpty();
        int minPass = 6;

        if (fieldName != null) {
            // Alert 1 is shown with the missing field's description appended after a space.
            errorHandlerImpl.openAlertDialog(context, 1, " " + fieldName);
        } else {
            String password = sl_userPasswordInput.getText().toString().replace("!", "");
            // Same rule as checkPasswordLength, because Done can submit without the field ever
            // losing focus.
            if (password.length() >= Integer.valueOf(1) && password.length() < minPass) {
                errorHandlerImpl.openAlertDialog(context, 127);

            } else {

                // In stub-saving sessions, the typed user name is handed to MockUtils before the
                // request is made.
                if (UserSessionData.getInstance().isSaveToStubs()) {
                    MockUtils.getInstance().setSelectedUserName(sl_userNameInput.getText().toString());
                }
                CrittercismManager.beginTransaction("Regular Login");
                // The raw texts, "!" included, are passed on. performLogin decides the
                // organization from the "!" prefixes. The method "0" marks a typed login.
                performLogin(sl_userNameInput.getText().toString(), sl_userPasswordInput.getText().toString(), "0");
            }

        }
    }

    /**
     * Applies the "!" organization rule to the credentials and chooses the login route. The route
     * is voice, a fingerprint verify, initCa for an AID-registered user, or a plain two-identifier
     * verify. Every route ends in verify, directly or after initCa.
     */
    public void performLogin(String userName, String userPass, String authMethod)
    {
        // When fingerprint login is possible on this device, the password is kept in the session
        // before any "!" is removed. openFingerprintDialog later stores it with the login so that
        // a fingerprint replay arrives in the same form.
        if(!isVoiceLogin && UserSessionData.getInstance().getPreLoginData().getAndroidTouchEnableBL() && UserSessionData.getInstance().getAndroidData().getKeys()!=null && UserSessionData.getInstance().getAndroidData().getKeys().isFingerprintEnabled() && FingerprintAuthentication.isFingerprintHardwareAvailable(getContext()))
        {
            UserSessionData.getInstance().setUserPass(userPass);
        }

        // Both values starting with "!" (or the password alone in password-only mode) selects
        // organization "0". replace removes every "!", not just the first; for example "!ab!c"
        // becomes "abc".
        if (userPass.startsWith("!") && (userName.startsWith("!") || isOnlyPassword)) {

            organization = "0";
            userPass = userPass.replace("!", "");

            userName = userName.replace("!", "");

        } else {
            organization = "106402333";
        }

        if (isVoiceLogin) {
            CrittercismManager.beginTransaction("CA Login: Voice");
            // The voice organization comes from the saved preference and replaces what the "!"
            // rule set. The first 36 characters of the single account id act as the identifier,
            // and the installation id is passed as the extra verify argument.
            organization = PreferencesUtils.loadPreferencesString(context, "VOICE_RECOGNITION_ORGANIZATION");
            String guid = accounts[0].getId().substring(0, 36);
            verify(guid, userPass, organization, authMethod, Installation.id(context));
        } else if ("TOUCHID".equals(authMethod)) {
            CrittercismManager.beginTransaction("CA Login: Fingerprint");
            verify(userName, userPass, organization, authMethod, null);
        } else if (hasQuateren == true) {
            CrittercismManager.beginTransaction("CA Login: One Identifier / Quateren");
            initCa(userPass, organization, userName);
        } else { // No Quateren registration, using prati login.
            CrittercismManager.beginTransaction("CA Login: 2 Identifiers");
            verify(userName, userPass, organization, authMethod, null);
        }
    }

    /**
     * Shows the loading dialog and asks the server for a challenge, then signs it or falls back to
     * verify depending on the guid returned. The returned string is always empty; the outcome
     * arrives only through the callback.
     */
    private String initCa(final String password, final String organization, final String userName) {
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(context, errorHandlerImpl) {

            @Override
            public void onPostSuccess(CaResponse result) {
                // The registered guid is the first 36 characters of the single account id. The id
                // must be at least that long.
                String registeredUserName = accounts[0].getId().substring(0, 36);
                // A non-empty server guid that differs from the registered one means another user
                // is typing on this device, so the typed credentials go to a plain verify with
                // method "0". An empty or matching guid leads to signing.
                if (!TextUtils.isEmpty(result.getResult().getGuid()) && !registeredUserName.equals(result.getResult().getGuid())) {
                    CrittercismManager.leaveBreadcrumb("Different user on registerd device");
                    verify(userName, password, organization, "0", null);
                } else {

                    try {
                        LogUtils.d("initCa", "registeredIdentifier: " + registeredUserName);
                        // Signs the server challenge with the single AID account, using the typed
                        // password. Only the signature is sent, together with the registered
                        // identifier, under method "ARCOTID". A signing failure closes the loading
                        // dialog and shows alert 27.
                        String challengeEncode = aid.signWithAccount(result.getResult().getChallenge(), accounts[0].getId(), password);
                        verify(registeredUserName, challengeEncode, organization, "ARCOTID", null);
                    } catch (AIDException e) {
                        e.printStackTrace();
                        closeLoadingDialog();
                        errorHandlerImpl.openAlertDialog(context, 27);
                    }
                }
            }

            @Override
            public void onFailure(BranotecException error) {

                LogUtils.d(TAG, "Login onFailure.");
                CrittercismManager.failTransaction("Regular Login");
                CrittercismManager.failTransaction("CA Login: One Identifier / Quateren");
                closeLoadingDialog();

                // Failure ends the quick-login attempt with an alert. The dialog stays in its
                // current mode for another try.
                errorHandlerImpl.openAlertDialog(context, error);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException error) {
                LogUtils.d(TAG, "Login onWarning.");
                CrittercismManager.leaveBreadcrumb("Init Ca Warning - " + error.getMessage());
                // A warning is treated as success first, and the alert is shown afterwards on top
                // of whatever that success path started.
                onPostSuccess(result);
                errorHandlerImpl.openAlertDialog(context, error,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                            }
                        });
            }
        };

        // In password-only mode there is no typed user name, so the overload without organization
        // and user name is used.
        if (!isOnlyPassword) {
            invocationApi.getCAInvocation().init(callback, organization, userName);
        } else {
            invocationApi.getCAInvocation().init(callback);
        }
        return "";
    }

    /**
     * Records the organization in preferences and the session before the request, so later steps
     * see the one used for this attempt. mzhMachshirCellulari is non-null only for voice, and it
     * selects the verify overload that carries it.
     */
    private void verify(final String userName, final String password, final String organization, final String authMethod, final String mzhMachshirCellulari) {
        PreferencesUtils.savePreferences(context, LOGIN_ORGANIZATION, organization);
        UserSessionData.getInstance().setUserOrganization(organization);
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(context, errorHandlerImpl) {

            @Override
            public void onPostSuccess(CaResponse result) {
                LogUtils.d(TAG, "Login succeed.");

                // Lets LoginHelper drive the next step. performLogin finishes the CA transactions
                // and starts performLoginTag, performVerify runs another verify round, performMCP
                // only closes the loader, and dismiss closes both dialogs.
                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter() {
                    @Override
                    public void performLogin(boolean bReissue) {
                        isReissue = bReissue;
                        CrittercismManager.endTransaction("CA Login: One Identifier / Quateren");
                        CrittercismManager.endTransaction("CA Login: 2 Identifiers");
                        CrittercismManager.endTransaction("CA Login: Voice");
                        CrittercismManager.endTransaction("CA Login: Fingerprint");
                        performLoginTag();
                    }

                    @Override
                    public void performVerify(String userName, String password, String organization, String authMethod) {
                        CrittercismManager.leaveBreadcrumb("CA Login: perform second verify");
                        // Only a follow-up verify with method "Voice" keeps the extra argument.
                        // All other follow-ups use the shorter overload.
                        if ("Voice".equals(authMethod)) {
                            verify(userName, password, organization, authMethod, mzhMachshirCellulari);
                        } else {
                            verify(userName, password, organization, authMethod, null);
                        }
                    }

                    @Override
                    public void setReissue(boolean bReissue) {
                        isReissue = bReissue;
                    }

                    @Override
                    public void performMCP() {
                        CrittercismManager.leaveBreadcrumb("CA Login: perform MCP");
                        closeLoadingDialog();
                    }

                    @Override
                    public void dismiss() {
                        closeLoadingDialog();
                        SmartLoginDialog.this.dismiss();
                    }
                };

                // LoginHelper receives the field texts as they are at this moment, which are empty
                // for voice and fingerprint, along with this attempt's organization and
                // identifier. The fields are cleared right after the hand-off.
                LoginHelper.handleVerifyState((Activity) context, result, errorHandlerImpl, sl_userNameInput.getText().toString(), sl_userPasswordInput.getText().toString(), organization, userName, callBackAdapter);
                clearLoginFeilds();
            }

            @Override
            public void onFailure(BranotecException error) {

                // A failure marks every possible login transaction failed, because this callback
                // does not know which one started.
                CrittercismManager.failTransaction("Regular Login");
                CrittercismManager.failTransaction("CA Login: One Identifier / Quateren");
                CrittercismManager.failTransaction("CA Login: 2 Identifiers");
                CrittercismManager.failTransaction("CA Login: Voice");
                CrittercismManager.failTransaction("CA Login: Fingerprint");
                closeLoadingDialog();
                // Error 348 clears the voice registration flag and makes two identifiers the saved
                // default. After the alert the two-field form is shown, so later shows no longer
                // open voice mode.
                if (error.getErrorCode() == 348) {
                    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            PreferencesUtils.savePreferences(context, "VOICE_RECOGNITION_REGISTERED", false);
                            PreferencesUtils.savePreferences(context, "FAST_ENTRANCE_DEFAULT", LoginTypeEnum.TWO_IDENTIFIERS.getLoginType());
                            showLoginNormalState();

                        }
                    };
                    errorHandlerImpl.openAlertDialog(context, error, dismissListener);
                } else if ("TOUCHID".equals(authMethod)) {
                    // For fingerprint logins, errors 291 and 329 show alert 319, delete the stored
                    // fingerprint login and set registerFingerprint. The next successful login
                    // then stores fresh credentials through openFingerprintDialog.
                    if (error.getErrorCode() == 291 || error.getErrorCode() == 329) {
                        errorHandlerImpl.openAlertDialog(context, 319,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        FingerprintRegistrationActivity.deleteFingerprintLogin(getContext());
                                        showLoginNormalState();
                                        registerFingerprint = true;
                                    }
                                });
                    } else {
                        // Other fingerprint errors keep the stored login but still leave
                        // fingerprint mode after the alert.
                        errorHandlerImpl.openAlertDialog(context, error,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        showLoginNormalState();
                                    }
                                });
                    }
                } else {
                    errorHandlerImpl.openAlertDialog(context, error);
                }

            }

            @Override
            public void onWarning(CaResponse result, BranotecException error) {
                // Unlike initCa, a verify warning is treated as a failure: the transactions are
                // failed and the login does not continue.
                CrittercismManager.leaveBreadcrumb("CA Login: verify onWarning. message " + (error != null ? error.getMessage() : "empty."));
                CrittercismManager.failTransaction("Regular Login");
                CrittercismManager.failTransaction("CA Login: One Identifier / Quateren");
                CrittercismManager.failTransaction("CA Login: 2 Identifiers");
                CrittercismManager.failTransaction("CA Login: Voice");
                CrittercismManager.failTransaction("CA Login: Fingerprint");
                closeLoadingDialog();
                errorHandlerImpl.openAlertDialog(context, error);
            }
        };

        // A null last argument selects the overload without the extra value.
        if (mzhMachshirCellulari == null) {
            invocationApi.getCAInvocation().verify(callback, organization,
                    userName, password, authMethod);
        } else {
            invocationApi.getCAInvocation().verify(callback, organization,
                    userName, password, authMethod, mzhMachshirCellulari);
        }
    }

    /**
     * Performs the final login request after a successful verify. The cache entries of the login
     * operation type are dropped first, so no stale data from an earlier session survives. Success
     * fills the session, or re-enrols the fingerprint first.
     */
    public void performLoginTag() {
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.login.getCode());
        CrittercismManager.beginTransaction("Bagel Login - Server " + UserSessionData.getInstance().getServerNumberForLog());
        showLoadingDialog();
        DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(context, errorHandlerImpl) {

            @Override
            public void onPostSuccess(TransactionLoginSummary result) {
                LogUtils.d(TAG, "Login succeed.");
                CrittercismManager.endTransaction("Regular Login");
                CrittercismManager.endTransaction("Bagel Login - Server " + UserSessionData.getInstance().getServerNumberForLog());
                String user = result.getTransactionsLoginInfo().getUserId();
                // Users of organization "0" are stored with a "!" prefix, matching the rule in
                // performLogin. For example "12345" is stored as "!12345", so a fingerprint replay
                // of this login selects "0" again.
                if ("0".equals(organization)) {
                    user = "!".concat(user);
                }
                getUserSession().setUserLogin(user);

                // After a fingerprint login was rejected, the credentials are stored again before
                // the session is finished.
                if(registerFingerprint)
                {
                    openFingerprintDialog(result);
                }
                else
                {
                    runLoginSuccess(result);
                }
            }

            @Override
            public void onFailure(BranotecException error) {
                CrittercismManager.failTransaction("Regular Login");
                CrittercismManager.failTransaction("Bagel Login - Server " + UserSessionData.getInstance().getServerNumberForLog());
                closeLoadingDialog();
                errorHandlerImpl.openAlertDialog(context, error);
                // Error 1001 clears the cookies and repeats the whole request. The counter is
                // checked before it is incremented, so at most three retries run, at counts 0, 1
                // and 2. The alert for each failure is shown before the retry.
                if (error.getErrorCode() == 1001) {
                    CrittercismManager.leaveBreadcrumb("loginCounter: " + loginCounter);
                    CrittercismManager.logException(error);
                    if (loginCounter < 3) {
                        getUserSession().setCookies("");
                        performLoginTag();
                        loginCounter++;
                    }
                }
            }

            @Override
            public void onWarning(final TransactionLoginSummary result,
                                  BranotecException error) {
                CrittercismManager.leaveBreadcrumb("Bagel Login - onWarning");
                // A warning is shown first, and the login completes only when the alert is
                // dismissed.
                errorHandlerImpl.openAlertDialog(context, error,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                onPostSuccess(result);
                            }
                        });
            }
        };

        // Sent as width and height joined by "*"; a screen 1080 wide and 1920 high gives
        // "1080*1920".
        String screenResolution = ResolutionUtils.getScreenWidth(context, context.getResources())
                + "*" + ResolutionUtils.getScreenHeight(context, context.getResources());
        String deviceDensity = ResolutionUtils.getMetricsSizeName(context.getResources());
        String modelType = ResolutionUtils.getDeviceName();

        // R.string.appId is sent in two argument positions. The empty strings and "y" are passed
        // as literals.
        invocationApi.getLogin().performLogin(callback,
                UserSessionData.getInstance().getApplicationVersionName(context),
                "", "", "", context.getResources().getString(R.string.appId),
                "y", screenResolution, deviceDensity, modelType, context.getString(R.string.appId));
    }

    public void openFingerprintDialog(final TransactionLoginSummary result)
    {
        // The plaintext is the session user login and the stored password joined by one space.
        // This is the format that showLoginWithFingerprint splits after decrypting.
        String login = UserSessionData.getInstance().getUserLogin() + " " + UserSessionData.getInstance().getUserPass();
        FingerprintDialog d = new FingerprintDialog(getContext(),
                1,
                FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN,
                login.getBytes(),
                null,
                new FingerprintAuthentication.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(byte[] data, byte[] iv) {
                        // The ciphertext and IV are saved together as one string, which
                        // showLoginWithFingerprint parses back with EncodedObject.
                        EncodedObject enc = new EncodedObject(data, iv);
                        FingerprintRegistrationActivity.setFingerprintLogin(getContext(), enc.toString());
                        runLoginSuccess(result);
                    }

                    @Override
                    public void onAuthenticationAttemptFailed() {

                    }

                    @Override
                    public void onAuthenticationError(FingerprintAuthentication.ErrorEnum errCode) {
                        // Any error still lets the login finish. Only an invalidated key also
                        // removes the stored fingerprint login, so it is not offered again.
                        switch (errCode)
                        {
                            case KEY_INVALIDATED_ERROR:
                            {
                                FingerprintRegistrationActivity.deleteFingerprintLogin(getContext());
                                break;
                            }
                            default: break;
                        }
                        runLoginSuccess(result);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, String helpString) {

                    }
                });
        d.setTitle(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getReAuthenticateTitle());
        // The dialog is shown only when it reports that it initialised. The callbacks above are
        // what call runLoginSuccess.
        if (d.isDialogInitialized()) {
            d.show();
        }
    }

    /**
     * Copies the login result into UserSessionData and preferences, reports the login event,
     * starts the session timeout and launches the post-login requests. initIndication runs last
     * because its callback is what leaves the dialog for the next page.
     */
    public void runLoginSuccess(TransactionLoginSummary result)
    {
        SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        // Defaults to the value "0" when the login info or its field is missing.
        String showBranotecGold = DEFAULT_BRANOTEC_GOLD_ENABLE;
        if(result.getTransactionsLoginInfo() != null)
        {
            if(result.getTransactionsLoginInfo().getHasMeafyenSenior() != null)
            {
                showBranotecGold = result.getTransactionsLoginInfo().getHasMeafyenSenior();
            }
        }
        if (showBranotecGold.equals(GET_BRANOTEC_GOLD))
        {
            PreferencesUtils.savePreferences(context, IS_BRANOTEC_GOLD, true);
        } else {
            PreferencesUtils.savePreferences(context, IS_BRANOTEC_GOLD, false);
        }
        // When the server sends the social-SDK flag, the event is sent only if both that flag and
        // the app flag are on. Without the server flag, the app flag alone decides, and the event
        // is queued rather than sent.
        if (UserSessionData.getInstance().getPreLoginData() != null && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null) {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable() && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable()) {
                sdkQueueUtil.sendToAdwords(ANDROID_LOGIN);
                sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
            }
        } else {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable())
            {
                sdkQueueUtil.addToAdwordsQueue(ANDROID_LOGIN);
                sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
            }
        }

        // stop the timer for non after login state.
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            PreLoginTimeout.getInstance().stopTimer();

        }
        UserSessionData.getInstance().setUserName(result.getTransactionsLoginInfo().getUserName());
        UserSessionData.getInstance().setLastEntryDate(
                result.getTransactionsLoginInfo().getLastEntryDate());
        UserSessionData.getInstance().setLastEntryHour(
                result.getTransactionsLoginInfo().getLastEntryHour());
        UserSessionData.getInstance().setNihulTaktzivJoined(
                result.getTransactionsLoginInfo().getNihulTaktzivJoined());
        UserSessionData.getInstance().setNihulTaktzivFirstTime(
                result.getTransactionsLoginInfo().getNihulTaktzivFirstTime());
        UserSessionData.getInstance().setToken(
                result.getTransactionsLoginInfo().getLoginToken());
        UserSessionData.getInstance().setHasMail(
                result.getTransactionsLoginInfo().getTwoWayMailIndicator());
        UserSessionData.getInstance().setShowRealTime(
                result.getTransactionsLoginInfo().getShowRealTime());
        UserSessionData.getInstance().setIsBussinessUser(
                result.getTransactionsLoginInfo().getIsUserIski());
        UserSessionData.getInstance().setIsPrivateUSer(
                result.getTransactionsLoginInfo().getIsUserPrati());
        UserSessionData.getInstance().setPasswordIndicator(
                result.getTransactionsLoginInfo().getPasswordIndicator()
                        .toString());
        UserSessionData.getInstance().setShowIdentityQuestForBankatWithdrawal(
                result.getTransactionsLoginInfo()
                        .getShowIdentityQuestForBankatWithdrawal());
        UserSessionData.getInstance().setGuid(
                result.getTransactionsLoginInfo().getGuid());
        UserSessionData.getInstance().setUserNameFirst(
                result.getTransactionsLoginInfo()
                        .getUserNamePrati());
        UserSessionData.getInstance().setchatAvailable(
                result.getTransactionsLoginInfo().getChatAvailable());
        UserSessionData.getInstance()
                .setIndMenu(
                        Integer.valueOf(result.getTransactionsLoginInfo()
                                .getIndMenu()));
        // The bank number follows the organization chosen in performLogin: "0" for organization
        // "0", otherwise the fixed value "12".
        UserSessionData.getInstance().setBankNumber(
                "0".equals(organization) ? "0"
                        : "12");
        CrittercismManager.setCrittercismUser(result
                .getTransactionsLoginInfo().getUserId());
        boolean userCancelPrivacy = PreferencesUtils
                .loadPreferencesBoolean(context,
                        USER_CANCEL_PRIVACY, false);
        // With no AID account, the branch and guid_key are always persisted. With an account, a
        // session guid that does not match the registration sets the branch only in the session. A
        // matching guid persists both, unless the user tapped change user or either guid is empty.
        if (accounts == null || accounts.length == 0) {

            saveUserBranch(result, true);
            PreferencesUtils.savePreferences(context, "guid_key",
                    result.getTransactionsLoginInfo().getGuid());

        } else {

            if (!isPrivacyUserConnected()) {

                saveUserBranch(result, false);
            } else {

                String guid = accounts[0].getId().substring(0, 36);
                if (!userCancelPrivacy
                        && !TextUtils.isEmpty(UserSessionData
                        .getInstance().getGuid())
                        && !TextUtils.isEmpty(guid)
                        && guid.equals(UserSessionData
                        .getInstance().getGuid())) {
                    saveUserBranch(result, true);
                    PreferencesUtils.savePreferences(context,
                            "guid_key", guid);
                }
            }
        }
        // onCreate of any later dialog reads this flag and skips straight to the redirect.
        UserSessionData.getInstance().setAfterLogin(true);
        setUserAccountNumber(result);
        // Starts the logged-in inactivity timeout, with PostLogoutActivity as the screen to show
        // after logout.
        Timeout.getInstance().init(context, invocationApi,
                errorHandlerImpl, cache, PostLogoutActivity.class);
        // Web mail and one-click requests run independently. Their outcome never blocks or
        // triggers the redirect.
        initWebMail();
        initOneClick();
        initIndication();

    }

    private void initIndication() {
        // Each outcome of the indications request ends in redirectToNextPage: an empty list, each
        // branch of a non-empty list (the lawyer case after its alert), and failure.
        invocationApi.getGeneralDataRestInvocation().getIndications(new DefaultRestCallback<ArrayList<IndicatingResponse>>(context, errorHandlerImpl) {
            @Override
            public void onPostSuccess(ArrayList<IndicatingResponse> result, Response response) {
                if (result.size() != 0) {
                    // Only the first indication in the list is examined.
                    String returnedIndication = result.get(0).getAttributeIndicatingCode();
                    WebMailIndication webMailIndication = UserSessionData.getInstance().getMutualData().getLoginIndication().getWebMailIndication();
                    // A web-mail indication changes the target page to WEBMAIL_ACTIVITY and marks
                    // the mail as opened from login before redirecting.
                    if (webMailIndication.getMessageCode().equals(returnedIndication)) {
                        mappingType = MappingEnum.WEBMAIL_ACTIVITY;
                        UserSessionData.getInstance().setMailIndicateCallFromLogin(true);
                        redirectToNextPage();
                    } else if (returnedIndication.equals(LAWYER_MSG) && UserSessionData.getInstance().getAndroidData().getKeys().getIsLawyerMsg()) {
                        // The alert text is the indication description, a blank line, and the
                        // details message description.
                        errorHandlerImpl.openAlertDialog(context, result.get(0).getAttributeIndicatingDescription() + "\n\n" + result.get(0).getDetails().getMessageDescription(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                redirectToNextPage();
                            }
                        });
                    } else {
                        redirectToNextPage();
                    }
                } else {
                    try {
                        redirectToNextPage();
                    } catch (Exception e) {
                        CrittercismManager.logException(e);
                    }
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                redirectToNextPage();
                CrittercismManager.logException(error);
            }
        });
    }

    private boolean isPrivacyUserConnected() {
        // True only when the session guid is non-null and equals the guid QuickViewHelper reads
        // from a fresh AID instance.
        String registeredGuid = QuickViewHelper.getGuid(new AID(context));
        String sessionGuid = UserSessionData.getInstance().getGuid();
        return sessionGuid != null && sessionGuid.equals(registeredGuid);
    }

    private void initWebMail() {
        try {
            // Unread counts are fetched unless the human-and-digital project is enabled with an
            // image range of 100 or more. Any exception here is only logged, so login continues.
            if (!UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isWholeProjectEnable()
                    || UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().getMyBankerImageRange() < 100) {
                invocationApi.getWebmailInvocation().init();
                invocationApi.getWebmailInvocation().getUnreadEmailsQuantity(new DefaultRestCallback<JsonObject>(context, errorHandlerImpl) {
                    @Override
                    public void onPostSuccess(JsonObject result, Response response) {
                        try {
                            // JsonElement.toString keeps the JSON text, so a numeric 3 is stored
                            // as "3" while a JSON string "3" is stored with its quotes.
                            String unreadMails = result.get("unreadEmailsQuentity").toString();
                            UserSessionData.getInstance().setUnreadEmailsQuentity(unreadMails);
                            String unreadBankerMails = result.get("unreadBankerEmailsQuentity").toString();
                            UserSessionData.getInstance().setUnreadBankerEmailsQuentity(unreadBankerMails);
                        } catch (Exception e) {
                            String errorMessage = "Error when trying to init WebMail: " + e.getMessage();
                            LogUtils.e(SmartLoginDialog.class.getSimpleName(), errorMessage);
                            CrittercismManager.leaveBreadcrumb(errorMessage);
                        }
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        String errorMessage = "Error when trying to init WebMail: " + error.getMessage();
                        LogUtils.e(SmartLoginDialog.class.getSimpleName(), errorMessage);
                        CrittercismManager.leaveBreadcrumb(errorMessage);
                    }
                });
            }
        } catch (Exception e) {
            CrittercismManager.logException(e);
        }
    }

    private void initOneClick() {
        invocationApi.getOneClickInvocation().isFirstTransfer(new DefaultRestCallback<JsonObject>(context, errorHandlerImpl) {
            @Override
            public void onPostSuccess(JsonObject result, Response response) {
                try {
                    // toString keeps the JSON form, so the comparison with "1" matches a numeric
                    // 1. Any read error only logs and leaves the session value unchanged.
                    String isFirstTime = result.get("directChannelFirstTransferSwitch").toString();
                    UserSessionData.getInstance().setFirstTimeOneClick("1".equals(isFirstTime));
                } catch (Exception e) {
                    LogUtils.e("OneClickFirstTransfer", e.getMessage(), e);
                }
            }
        });
        try {
            // Beneficiaries load in parallel with the first-transfer request. Errors are logged
            // and never stop the login.
            OneClickMainActivity.loadBeneficiaries(context, invocationApi, errorHandlerImpl);
        } catch (Exception e) {
            LogUtils.e("OneClickTransfer", e.getMessage(), e);
        }
    }

    private void initHumanAndDigital() {
        // Runs only when the android keys and their human-and-digital block exist and
        // MenuDataManager accepts the image range. Any exception is logged and ignored.
        try {
            if (UserSessionData.getInstance().getAndroidData() != null &&
                    UserSessionData.getInstance().getAndroidData().getKeys() != null &&
                    UserSessionData.getInstance().getAndroidData().getKeys().getHumanAndDigital() != null
                    && MenuDataManager.getInstance().isValidLottery(UserSessionData.getInstance()
                    .getAndroidData().getKeys().getHumanAndDigital().getMyBankerImageRange(), context)) {
                mHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        int what = msg.what;

                        MenuDataManager.Status status = MenuDataManager.Status.getByEnum(what);
                        switch (status) {
                            case MyBankerDetails:
                                // The banker image is requested only when the range check passes
                                // and the details reply has image indication 1. The same handler
                                // is passed on, so its reply arrives here too.
                                if (MenuDataManager.getInstance().isMyBankerImageInRange() && ((MyBankerDetailsResponse) msg.obj).getImageDisplayingIndication() == 1) {
                                    MenuDataManager.getInstance().setMyBankerImage(invocationApi.getHumanAndDigitalInvocation(), mHandler, null);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                };
                LogUtils.d("BankerImage", "We are in the range so we getting the banker details and image");
                // Requests the banker details. The reply comes back to mHandler with
                // MyBankerDetails as its what value.
                MenuDataManager.getInstance().setMyBankersDetails(getContext(), invocationApi.getHumanAndDigitalInvocation(), errorHandlerImpl, mHandler);
            }
        } catch (Exception e) {
            LogUtils.e(SmartLoginDialog.class.getSimpleName(), "Error when trying to get banker data and image");
        }
    }

    private void saveUserBranch(TransactionLoginSummary result,
                                boolean saveToSharedPref) {
        String branch = result.getTransactionsLoginInfo()
                .getDefaultAccountNumber();
        // The branch is the text before the first space of the default account number; for example
        // "12-345 678" gives "12-345". The number must contain a space, since indexOf returns -1
        // otherwise and substring then throws.
        branch = branch.substring(0, branch.indexOf(" "));
        if (saveToSharedPref) {
            PreferencesUtils.savePreferences(context, USER_DEFUALT_BRANCH,
                    branch);
        }
        // The session always gets the branch. Preferences get it only when saveToSharedPref is
        // true.
        UserSessionData.getInstance().setUserBranch(branch);
    }

    /**
     * Can be called before or after the views exist. The title is kept in dialogTitle so that
     * later mode switches show it again.
     */
    public void setDialogTitle(String title) {

        dialogTitle = title;

        if (smartLoginUserName != null) {
            smartLoginUserName.setText(dialogTitle);
            smartLoginUserName.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Static so that other login paths can reuse it. The default account number also becomes the
     * selected account, and the account list replaces the session's list.
     */
    public static void setUserAccountNumber(
            TransactionLoginSummary result) {

        LogUtils.d("SmartLoginDialog", "setUserAccountNumber");
        // Save the default account number.
        UserSessionData
                .getInstance()
                .setDefaultAccountNumber(
                        result.getTransactionsLoginInfo()
                                .getDefaultAccountNumber());

        // Save the default account number as selected account.
        UserSessionData
                .getInstance()
                .setSelectedAccountNumber(
                        result.getTransactionsLoginInfo()
                                .getDefaultAccountNumber());

        UserSessionData.getInstance().setAccountsList(
                result.getOshAccountEntries());

    }

    private void initLoadingDialog() {
        // The context must be an Activity, both here and in the casts elsewhere in this class.
        loadingDialog = new LoadingDialog((Activity) context,
                R.style.full_screen_dialog);

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Leaving the loader with Back closes the whole host activity with a slide-down
                // animation, not just the loader.
                if (loadingDialog.isBackPressed()) {
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
                }

            }
        });

    }

    public void showLoadingDialog() {
        // Skips a null or already visible loader, so nested steps such as verify followed by
        // performLoginTag share one loader.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();

        }
    }

    public void closeLoadingDialog() {
        try {
            // Any exception from dismissing is caught and ignored, so callers can always continue.
            if (loadingDialog != null && loadingDialog.isShowing()) {

                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Abstract touch listener that reports only touches on the view's left compound drawable.
     * Subclasses supply onDrawableTouch.
     */
    public abstract class LeftDrawableOnTouchListener implements
            View.OnTouchListener {
        Drawable drawable;
        private int fuzz = 10;

        public LeftDrawableOnTouchListener(TextView view) {
            final Drawable[] drawables = view.getCompoundDrawables();
            // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
            // drawable. The drawable may be null when the view has none.
            if (drawables != null && drawables.length == 4)
                this.drawable = drawables[0];
        }

        public abstract boolean onDrawableTouch(final MotionEvent event);

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                final Rect bounds = drawable.getBounds();
                // The hit area is the drawable's width from the left padding, over the padded
                // height, widened by 10 pixels on each side. With a left padding of 20 and a
                // drawable 40 wide, x from 10 to 70 counts.
                if (x >= (v.getPaddingLeft() - fuzz)
                        && x <= (v.getPaddingLeft() + bounds.width() + fuzz)
                        && y >= (v.getPaddingTop() - fuzz)
                        && y <= ((v.getHeight() - v.getPaddingBottom()) + fuzz)) {
                    return onDrawableTouch(event);
                }
            }
            // Touches outside the area, and any event other than ACTION_DOWN, return false so the
            // view handles them normally.
            return false;
        }
    }

    private void redirectToNextPage() {
        try {
            // Both dialogs are closed before navigating. An exception there is only logged, and
            // the navigation still happens.
            closeLoadingDialog();
            dismiss();
        } catch (Exception e) {
            CrittercismManager.logException(e);
        }
        // A reissue set by LoginHelper goes to the quick-view privacy flow, which also skips
        // storing worldPageId.
        if (isReissue) {
            LoginHelper.openQuickViewPrivacy((Activity) context);
        } else {
            UserSessionData.getInstance().setWorldPageId(worldPageId.getPageId());
            // LOGIN_ACTIVITY means no special target, so the view pager opens. Any other mapping
            // goes through MenuDrawerUtils.
            if (mappingType != MappingEnum.LOGIN_ACTIVITY) {
                MenuDrawerUtils.redirectToNextPage(context, mappingType, true, true, errorHandlerImpl, invocationApi);
            } else {
                MenuDrawerUtils.openViewPager(context);
            }
        }
    }

    // On Done of Keyboard
    public class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action hides the keyboard and submits. Returning false leaves the
            // event to the default editor handling as well.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                checkLoginFeilds();

            }
            return false;
        }
    }

    private void setLoginHeight() {
        int height = ResolutionUtils.getScreenHeight(context,
                context.getResources());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sm_headerRL
                .getLayoutParams();
        // The header's top margin is 17% of the screen height, or 14% before Lollipop. On a
        // 1920-pixel screen that is 326, or 268 before Lollipop, because intValue truncates.
        double heightPrec = 0.17;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            heightPrec = 0.14;
        }
        int marginTop = Double.valueOf(height * heightPrec).intValue();

        lp.setMargins(0, marginTop, 0, 0);
    }

    private void initLoginFeildsExpl() {

        // Both notes come from the pre-login data. Each help button toggles its note and announces
        // it for accessibility when it becomes visible.
        final PreLoginData preLoginData = UserSessionData
                .getInstance().getPreLoginData();

        sm_UserExpl.setText(preLoginData.getUserCodeNote());

        sm_PassExpl.setText(preLoginData.getPasswordNote());

        sl_userNameInputHelpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sm_UserExpl.getVisibility() == View.GONE) {
                    sm_UserExpl.setVisibility(View.VISIBLE);
                    BankAccessabilityManager.getInstance().sendAnnouncement(context,
                            preLoginData.getUserCodeNote());
                } else {
                    sm_UserExpl.setVisibility(View.GONE);
                }
                // 150 ms after the toggle, the keyboard is hidden for the field.
                sl_userNameInput.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sl_userNameInput.getWindowToken(), 0);

                    }
                }, 150);

            }
        });

        sl_userPasswordInputHelpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sm_PassExpl.getVisibility() == View.GONE) {
                    sm_PassExpl.setVisibility(View.VISIBLE);
                    BankAccessabilityManager.getInstance().sendAnnouncement(context, preLoginData.getPasswordNote());
                } else {
                    sm_PassExpl.setVisibility(View.GONE);
                }
                sl_userPasswordInput.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sl_userPasswordInput.getWindowToken(), 0);

                    }
                }, 150);

            }
        });
    }


    public void startRecording() {

        // Permissions are requested one at a time, audio first and storage only once audio is
        // granted. Each request returns without recording, so the user must tap the mic again
        // after granting.
        if (!PermissionsUtils.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            ((Activity) context).requestPermissions(permissions, PermissionsUtils.RECORD_AUDIO_PERMISSION_REQUEST_CODE);
        } else if (!PermissionsUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ((Activity) context).requestPermissions(permissions, PermissionsUtils.VOICE_RECOGNITION_EXTERNAL_STORAGE_PERMISSION_CODE);

        } else {

            Log.d("SmartLoginDialog", "StartRecording is waveDrawable null ? " + waveDrawable);

            // waveDrawable is created in showLoginWithVoice, so recording can start only from
            // voice mode.
            waveDrawable.startAnimation();
            smartLoginVoiceTitle.setText(context.getString(R.string.sm_voice_title_after));
            new WaveHeader((short) 6, (short) 1, 8000, (short)8, bufferSize);
            recorder = new Recorder("BnhpRecorder");

            try {
                recorder.start();
                // isRecording turns true only after start succeeds, so an exception leaves the mic
                // ready for another tap.
                isRecording = true;

                // Stop the recording automatically after 5 seconds

                Handler h = recordStopHandler;

                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        stopRecording();
                        smartLoginVoiceOther.setEnabled(true);


                    }
                };
                // The recording stops automatically after 5000 ms. A timer left from an earlier
                // recording is cleared first, so it cannot stop this one.
                h.removeCallbacksAndMessages(null);
                h.postDelayed(r, 5000);


            } catch (IllegalStateException e1) {

                LogUtils.e("startRecording", "IOException:" + e1.getMessage());
            } catch (IOException e1) {
                LogUtils.e("startRecording", "IOException:" + e1.getMessage());
            }
        }
    }

    private void stopRecording() {

        // The guard makes the stop idempotent, so a tap and the automatic timer cannot both submit
        // one recording.
        if (isRecording) {

            String recorderFileName = "";

            if (recorder != null) {

                recorderFileName = recorder.getFilename();
                recorder.stop();
                isRecording = false;
                waveDrawable.stopAnimation();
                smartLoginVoiceTitle.setText(context.getString(R.string.sm_voice_title_before));
            }


            String name = RecorderUtils.getFileNameWithoutExtension();

            // The temporary capture is copied to a new .wav name. The file that gets encoded is
            // the one named by getFilename, read before stop.
            recorder.copyWaveFile(RecorderUtils.getTempFilename(), name + ".wav");
            LogUtils.d("FILENAME", recorder.getFilename());
            LogUtils.d("BnhpRecorder", "Before base64");
            String base64AudioStr = "";
            try {
                // On IOException the string stays empty, and performLogin still runs with it.
                base64AudioStr = RecorderUtils.convertAudioDataToBase64(recorder, recorderFileName);
                RecorderUtils.deleteAudioFile(recorderFileName);
            } catch (IOException e) {
                LogUtils.e("VoiceRecognitionRegister", e.getMessage(), e);
            }
            Log.d("BnhpRecorder", "After base64");

            recorder = null;
            // The audio is sent as the password with an empty user name. Since isVoiceLogin is
            // true, performLogin takes the voice branch, where the saved organization replaces
            // whatever its "!" rule would have set.
            performLogin("", base64AudioStr, "Voice");
        }

    }

    /**
     * Changes the page that redirectToNextPage opens after login.
     */
    public void setMappingType(MappingEnum mappingType) {


        this.mappingType = mappingType;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In the digital flavour, every touch and key restarts the pre-login inactivity timer, so
        // it counts from the last interaction. runLoginSuccess stops it once the user is logged
        // in.
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            PreLoginTimeout.getInstance().restart();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            PreLoginTimeout.getInstance().restart();
        }
        return super.dispatchKeyEvent(event);
    }
}
