/*
 * Runs a login screen that either sends a typed identifier and password, or, when AID holds
 * exactly one account, signs a server challenge with that account before verifying. onCreate lays
 * out the screen and wires the listeners, then ends in initScreenForCa, which sets the inherited
 * hasQuateren and showOnlyPassword flags. performLogin routes through performLoginWithCA to initCa
 * or straight to verify. verify passes its response to LoginHelper.handleVerifyState, whose
 * adapter can call performLoginTag; a successful login fills the session in runLoginSuccess and
 * opens the view pager. A drag view opens and closes a quick balance panel whose state is the
 * close or open string tag on fastRegistrationRL, with TranslateAnimations that shift the sky
 * layouts.
 */
package com.renletix.hapoalim.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.login.ExpressLoginActivity;
import com.valvinia.commonbankappservices.login.LoginHelper;
import com.valvinia.commonbankappservices.login.PerformLoginCallBackAdapter;
import com.valvinia.commonbankappservices.login.QuickDragView;
import com.valvinia.commonbankappservices.login.QuickViewPagerAdapter;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationActivity;
import com.valvinia.commonbankappservices.login.ShorcutsActivity;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.saveAndGo.SaveAndGoActivity;
import com.valvinia.commonbankappservices.utils.GcmUtils;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.LocationData;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.ca.FastBalanceViewJoin;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.asyncimages.AsyncTask;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.common.activities.SecurityActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.HebrewSupporter;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;
import com.renletix.hapoalim.R;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IconItem;
import com.branotec.entities.transaction.PreLoginDynamicIcons;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginWithCaActivity extends LoginBaseActivity implements
		OnClickListener {
	private final static String TAG = "bankApp2Generation";

	/**
	 * Preference key for whether the device is registered for the quick balance view. onCreate
	 * reads it into registerToFastView, defaulting to false. initQuickViewPrefBeforeCa writes
	 * false under it after a final 235 reply, so the next launch shows the unregistered animation.
	 */
	public static final String REGISTER_TO_FAST_VIEW = "REGISTER_TO_FAST_VIEW";
	public static final String SHOW_TWO_IDENTIFIER = "SHOW_TWO_IDENTIFIER";
	/**
	 * Preference key that makes the pre-registration quick view request use the telephony device
	 * ID instead of Installation.id. It is set true only after a successful join made with that
	 * ID. It is cleared together with REGISTER_TO_FAST_VIEW on a final 235 reply.
	 */
	public static final String REGISTER_TO_FAST_VIEW_WITH_IMEI = "REGISTER_TO_FAST_VIEW_WITH_IMEI";
	/**
	 * Preference key for the organization code. verify and the registration swipe write it, and
	 * initQuickViewPref reads it back to send with the quick balance request, so a saved value
	 * exists only after one of those writers has run.
	 */
	public static final String LOGIN_ORGANIZATION = "organization";

	/**
	 * Request codes for startActivityForResult, which onActivityResult branches on. A cancelled
	 * result from the shortcuts, change-password, quick view registration, privacy or
	 * forgot-password requests keeps this screen open; DIGITAL is not in that exempt list.
	 */
	public static final int SHURCATS_REQUEST = 95;
	public static final int CHANGE_PASSWARD = 93;
	public static final int QUICK_VIEW_REGISTRATION = 97;
	public static final int PRIVACY_REGISTRATION = 98;
	public static final int DIGITAL = 99;
	public static final int FORGOT_PASSWARD = 96;

	private QuickDragView quickDragView;
	private QuickViewPagerAdapter quickViewPagerAdapter;
	private QuickViewHelper.SwipeCallBack swipeCallBack;

	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutKeyListener;
	private RelativeLayout fastRegistrationRL, quickViewContentRl;
	private FontableTextView txtFastRegistration;
	private ImageView imageFastRegistration, quick_sahdow_switch, imgLock;
	private boolean registerToFastView;
	private ViewPager quickView_viewpager;
	private Context context;
	private RelativeLayout fastRegistrationMiddleSkyRL, bottomSkyRL;
	private Account[] accounts;
	private AutoResizeTextView txtUserName, txtNotYou;
	private LinearLayout skyMiddleLL;
	private FontableTextView txtForgotPassLink, txtBranchDistance;
	private RelativeLayout rlBranchSearch, rlNearestBranch, rllocateBranch;
	/**
	 * Height of the root login view, refreshed on every global layout pass. It is still 0 when
	 * onCreate calls setClosestBranchLocation, so the padding height set there is replaced once
	 * the layout listener runs with the real height.
	 */
	private int viewHeight;
	private RelativeLayout rluserField, rlIdField, rlPasswardField;
	private RelativeLayout img_userLeft, img_userRight, img_PasswardLeft,
			img_PasswardRight;
	private HorizontalScrollView loginHScroll;
	private LinearLayout loginHscrollPadding, loginRlIcons;
	private String typedPassword;
	private FontableButton btnEntrance;
	/**
	 * Set in onCreate from the location providers before the first layout pass, so the layout
	 * listener already knows which padding branch to take.
	 */
	private boolean isLocationServiceOn = false;
	/**
	 * Lets the location-off branch of the layout listener size the padding once. That listener
	 * stays registered, and its later passes only run the keyboard check.
	 */
	private boolean isFirstTime = true;
	@Inject
	DigitalBranchInvocation invocation;

	private LocationData locationData;

	/**
	 * Filled by initScreenForCa. initCa and initQuickViewPref read accounts[0] and the first 36
	 * characters of its ID. In this class hasQuateren and showOnlyPassword are set true only when
	 * exactly one account was found.
	 */
	private AID aid;
	private boolean isRegisterToFastViewError = false;
	private ImageButton txtForYourService;

	/**
	 * Offsets passed to ResolutionUtils.getPixels by the swipe handlers. Each swipe overwrites
	 * some of them and keeps the rest, so values carry over. On a screen that is neither high nor
	 * medium, closing uses the 8 set by the last opening rather than the initial 5. A medium
	 * screen sets middleSkyRLHeight to -92 and onlyExpensesCaHeight can become 87; neither is
	 * reset.
	 */
	private int quickViewContentHeigt = 5;
	private int bottomSkyRLHeigtRight = 115;
	private int bottomSkyRLHeigtLeft = 115;
	private int middleSkyRLHeight = -65;
	private int onlyExpensesCaHeight = 0;
	private boolean isExpenses = false;
	private boolean isYitra = false;
	/**
	 * Counts automatic retries after error 1001 in performLoginTag. It is checked before each
	 * retry, raised after it, and never reset in this class, so the values 0, 1 and 2 allow three
	 * retries over the activity's lifetime.
	 */
	private int loginCounter = 0;
	/**
	 * Allows one fallback in initQuickViewPrefBeforeCa. The first 235 reply to a request not keyed
	 * by device ID retries with the telephony device ID and clears this flag, so a second 235
	 * shows the alert instead of looping.
	 */
	private boolean selectQuickWithUdid = true;
	private AtomicInteger msgId = new AtomicInteger();
	private GoogleCloudMessaging gcm;
	private boolean isReissue = false;
	/**
	 * Set when onActivityResult opens the view pager, so a cancelled result that arrives
	 * afterwards no longer finishes this activity through the cancel rule.
	 */
	private boolean isOpenViewPAger = false;
	private String organization = "";
	private String guid = "";
	private boolean isDigital = false;
	private boolean isSigned = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the session says a login happened but the user is no longer logged in, nothing is
		// built: the activity finishes and System.exit ends the process. System.exit does not
		// return, so the initScreenForCa call after this branch runs only on the else path.
		if (getUserSessionData().isAfterLogin()
				&& !getUserSessionData().isLoggedIn()) {
			LogUtils.d(TAG, "onCreate - finish");
			super.finish();
			finish();
			System.runFinalization();
			System.exit(0);
		} else {
			setContentView(R.layout.login_with_ca);

			getNavigator().addActivityToStack(this);
			// add screen transition//
			overridePendingTransition(R.anim.login_fadein, R.anim.logout_fadeout);
			final View lView = findViewById(R.id.keyBoardLogin);
			skyMiddleLL = (LinearLayout) findViewById(R.id.skyMiddleLL);
			// Keyboard-only listener that replaces the listener below once the location layout has
			// been applied. keypadHeight is the root height minus the visible frame height. For
			// example, a 1920 root with a 1000-high frame gives 920, above the 400 threshold, so
			// the scroll view is posted to y 33 and scrolls after the current layout pass.
			mOnGlobalLayoutKeyListener = new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect rectgle = new Rect();
					lView.getWindowVisibleDisplayFrame(rectgle);
					int screenHeight = lView.getRootView()
							.getHeight();
					int keypadHeight = screenHeight - (rectgle.bottom - rectgle.top);
					if (keypadHeight > 400) {
						getExLoginScrollView().post(new Runnable() {
							public void run() {
								getExLoginScrollView().scrollTo(0, 33);
							}
						});
					}
				}
			};
			final View activityRootView = lView;
			// Main layout listener: it repeats the keyboard check and sizes loginHscrollPadding as
			// viewHeight minus a fixed top height. With location on and a known branch it applies
			// once and then swaps itself for the keyboard-only listener. Otherwise it sizes the
			// padding on the first pass only and stays attached.
			activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							Rect rectgle = new Rect();
							activityRootView.getWindowVisibleDisplayFrame(rectgle);
							int screenHeight = activityRootView.getRootView().getHeight();
							int keypadHeight = screenHeight - (rectgle.bottom - rectgle.top);
							if (keypadHeight > 400) {
								getExLoginScrollView().post(new Runnable() {
									public void run() {
										getExLoginScrollView().scrollTo(0,
												33);
									}
								});
							}
							viewHeight = activityRootView.getHeight();
							RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) loginHscrollPadding
									.getLayoutParams();
							// locationData is set by setClosestBranchLocation, which onCreate
							// calls only when a provider is enabled. A distance of -1, for which
							// setClosestBranchLocation hides the branch panel, sends layout to the
							// location-off branch.
							if (isLocationServiceOn && locationData != null
									&& locationData.getBranchDistance() != -1) {
								LogUtils.v(TAG, "isLocationServiceOn");
								rlBranchSearch.setVisibility(View.VISIBLE);
								// Top height before scaling: 700 by default, 550 when the screen
								// is XLARGE or bigger, and 510 on medium. At density 560 the
								// bottom sky also gets a fixed height of 315.
								double topLayoutHeight = 700;
								if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
									RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) skyMiddleLL
											.getLayoutParams();
									lp2.height = ResolutionUtils.getPixels(42, getResources());
								}
								if (ResolutionUtils.isMetricsBiggerThenXLARGE(getResources())) {
									LogUtils.v(TAG,
											"isMetricsXLARGE");
									topLayoutHeight = 550;
									if (ResolutionUtils
											.isMetricsDENSITY560(getResources())) {
										RelativeLayout.LayoutParams bottomSkyRLLp = (RelativeLayout.LayoutParams) bottomSkyRL
												.getLayoutParams();
										bottomSkyRLLp.height = ResolutionUtils
												.getPixels(315, getResources());
									}
								} else if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
									LogUtils.v(TAG,"isMetricsMEDIUM");
									topLayoutHeight = 510;
								}
								if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
									RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) skyMiddleLL
											.getLayoutParams();
									lp.height = ResolutionUtils.getPixels(50, getResources());
								}
								LogUtils.v(TAG,"topLayoutHeight=" + topLayoutHeight);
								LogUtils.v(TAG,"viewHeight=" + viewHeight);
								// The padding takes whatever height is left under the fixed top
								// part. If getPixels turned 700 into 1400 on an 1800-pixel view, h
								// would be 400.
								int h = viewHeight
										- ResolutionUtils.getPixels(topLayoutHeight,
												getResources());
								LogUtils.v(TAG,"h=" + h);
								lp1.height = h;
								loginHscrollPadding.setLayoutParams(lp1);
								// The listener removes itself first and then adds the
								// keyboard-only listener to the same view, so later layout passes
								// never resize the padding and only keep the scroll-on-keyboard
								// behaviour.
								ViewUtils.removeOnGlobalLayoutListener(lView, this);
								lView.getViewTreeObserver().addOnGlobalLayoutListener(
										mOnGlobalLayoutKeyListener);
							}
							else if (isFirstTime) {
	                            LogUtils.v(TAG,"isLocationServiceOff");
	                            // Without location the top part is smaller: 465 by default, 510 on
	                            // XLARGE or bigger, and 450 on medium, again with a bottom sky of
	                            // 315 at density 560.
	                            int topLayoutHeight = 465;
	                            if (ResolutionUtils.isMetricsBiggerThenXLARGE(getResources())) {
	                                LogUtils.v(TAG,"isMetricsXLARGE");
	                                topLayoutHeight = 510;
	                                if (ResolutionUtils.isMetricsDENSITY560(getResources())) {
	                                    RelativeLayout.LayoutParams bottomSkyRLLp = (RelativeLayout.LayoutParams) bottomSkyRL
	                                            .getLayoutParams();
	                                    bottomSkyRLLp.height = ResolutionUtils.getPixels(315,
	                                    getResources());
	                                }
	                            }
	                            else if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
	                                LogUtils.v(TAG,"isMetricsMEDIUM");
	                                topLayoutHeight = 450;
	                            }
	                            LogUtils.v(TAG,"topLayoutHeight=" + topLayoutHeight);
	                            int h = viewHeight
	                                    - ResolutionUtils.getPixels(topLayoutHeight,
	                                            getResources());
	                            lp1.height = h;
	                            loginHscrollPadding.setLayoutParams(lp1);
	                            isFirstTime = false;
	                        }
                        }
                    });
		    // Pre-login data is copied from the session before the wallet icon listener reads it
		    // through getPreLoginData; onResume repeats the copy.
		    setPreLoginData(getUserSessionData().getPreLoginData());

		    setLoadingDialog(new LoadingDialog(this, R.style.full_screen_dialog));
		    fastRegistrationRL = (RelativeLayout) findViewById(R.id.fastRegistrationRL);
		    txtFastRegistration = (FontableTextView) findViewById(R.id.txtFastRegistration);
		    quickDragView = (QuickDragView) findViewById(R.id.fastRegistrationDrag);
		    fastRegistrationMiddleSkyRL = (RelativeLayout) findViewById(R.id.fastRegistrationMiddleSkyRL);
		    bottomSkyRL = (RelativeLayout) findViewById(R.id.bottomSkyRL);
		    fastRegistrationMiddleSkyRL.getViewTreeObserver().addOnGlobalLayoutListener(
		            new OnGlobalLayoutListener() {
		                @Override
		                public void onGlobalLayout() {
		                    LogUtils.d("Omer Check", "Been here, see layout top : "
		                            + fastRegistrationMiddleSkyRL.getTop());
		                }
		            });

            imageFastRegistration = (ImageView) findViewById(R.id.imageFastRegistration);
            // Read before initScreeLoginFileds, which branches on this flag to set the registered
            // animation or to enable dragging.
            registerToFastView = PreferencesUtils.loadPreferencesBoolean(this,
            REGISTER_TO_FAST_VIEW, false);
            quickView_viewpager = (ViewPager) findViewById(R.id.quickView_viewpager);
            initScreeLoginFileds();
            txtFastRegistration.setVisibility(View.GONE);
            imageFastRegistration.setVisibility(View.VISIBLE);
            // Unregistered devices show the text_anim frame animation. AnimationDrawable.start is
            // posted so it runs once the view is attached and laid out; started directly inside
            // onCreate it may not animate.
            if (!registerToFastView) {
                imageFastRegistration.setBackgroundResource(R.drawable.text_anim);
                imageFastRegistration.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationDrawable textAnimation = (AnimationDrawable) imageFastRegistration
                        .getBackground();
                        textAnimation.start();
                    }
                });
            }
            // Kept for the callbacks and listeners below, which pass it to the error manager and
            // to intents.
            context = this;
            setTxtUserId((AutoResizeEditText) findViewById(R.id.txtUserId));
            setTxtPassword((AutoResizeEditText) findViewById(R.id.txtPassword));
            txtForgotPassLink = (FontableTextView) findViewById(R.id.txtViewForgotPass);
            rlBranchSearch = (RelativeLayout) findViewById(R.id.rlBranchSearch);
            rlNearestBranch = (RelativeLayout) findViewById(R.id.rlNearestBranch);
            rllocateBranch = (RelativeLayout) findViewById(R.id.rllocateBranch);
            setBtnUserHelp((ImageButton) findViewById(R.id.btnUserHelp));
            // Both help buttons take their accessibility description from the static data held by
            // the session singleton.
            findViewById(R.id.btnUserHelp).setContentDescription(
                    UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                            .getAccessibilityStrings().getHelp());
            setBtnIdHelp((ImageButton) findViewById(R.id.btnIdHelp));
            setBtnPasswardHelp((ImageButton) findViewById(R.id.btnPasswardHelp));
            findViewById(R.id.btnPasswardHelp).setContentDescription(
                    UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                            .getAccessibilityStrings().getHelp());
            setTxtUserHelp((FontableTextView) findViewById(R.id.txtUserHelp));
            setTxtPasswardHelp((FontableTextView) findViewById(R.id.txtPasswardHelp));
            setTxtUserHelpRL((RelativeLayout) findViewById(R.id.txtUserHelpRL));
            setTxtPasswardHelpRL((RelativeLayout) findViewById(R.id.txtPasswardHelpRL));
            imgLock = (ImageView) findViewById(R.id.l_imgLock);
            txtBranchDistance = (FontableTextView) findViewById(R.id.txtBranchDistance);
            setExLoginScrollView((ScrollView) findViewById(R.id.login_scrollView));
            btnEntrance = (FontableButton) findViewById(R.id.btnEntrance);
            loginHscrollPadding = (LinearLayout) findViewById(R.id.loginHscrollPadding);
            rluserField = (RelativeLayout) findViewById(R.id.rluserField);
            rlPasswardField = (RelativeLayout) findViewById(R.id.rlPasswardField);
            img_userLeft = (RelativeLayout) findViewById(R.id.img_userLeft);
            img_userRight = (RelativeLayout) findViewById(R.id.img_userRight);
            img_PasswardLeft = (RelativeLayout) findViewById(R.id.img_PasswardLeft);
            img_PasswardRight = (RelativeLayout) findViewById(R.id.img_PasswardRight);
            quickViewContentRl = (RelativeLayout) findViewById(R.id.quickViewContentRl);
            quick_sahdow_switch = (ImageView) findViewById(R.id.quick_sahdow_switch);
            txtForYourService = (ImageButton) findViewById(R.id.txtForYourService);
            // Shortcuts open for result under SHURCATS_REQUEST, which is exempt from the cancel
            // rule in onActivityResult, so backing out of them returns to this screen.
            txtForYourService.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent shorcutsIntent = new Intent(LoginWithCaActivity.this,
                            ShorcutsActivity.class);
                    startActivityForResult(shorcutsIntent, SHURCATS_REQUEST);
                    overridePendingTransition(R.anim.slide_dialog_down_to_up, R.anim.nothing_in);
                }
            });

            // Routes QuickDragView gestures: a right swipe opens the quick view or starts
            // registration, and a left swipe closes an open quick view.
            swipeCallBack = new QuickViewHelper.SwipeCallBack() {
                @Override
                public void onSwipeRight() {
                    quickViewSwipeRight();
                }

                @Override
                public void onSwipeLeft() {
                    quickViewSwipeLeft();
                }
            };
            // measure(0, 0) asks for the natural size with unspecified limits, because nothing has
            // been laid out yet in onCreate. The drag view's params object is changed in place to
            // that size and takes effect at the first layout pass.
            fastRegistrationRL.measure(0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) quickDragView
            .getLayoutParams();
            lp.width = fastRegistrationRL.getMeasuredWidth();
            lp.height = fastRegistrationRL.getMeasuredHeight();
            quickDragView.setSwipeCallBack(swipeCallBack);
            quickDragView.setWidth(fastRegistrationRL.getMeasuredWidth());
            // The drag view animates only while the device is not yet registered for the quick
            // view.
            quickDragView.setIsAnimation(!registerToFastView);
            initQuickViewTextAnimation();
            // Shared fade animations kept by the base activity: a 300 ms fade-in that keeps its
            // end state, and a 100 ms fade-out.
            setAnimationFadeIn(AnimationUtils.loadAnimation(this, R.anim.fadein));
            getAnimationFadeIn().setDuration(300);
            getAnimationFadeIn().setFillAfter(true);
            setAnimationFadeOut(AnimationUtils.loadAnimation(this, R.anim.image_fade_out));
            getAnimationFadeOut().setDuration(100);
            // The params of the two help rows are kept so the hide methods can change their
            // heights later without looking them up again.
            setUserLp((RelativeLayout.LayoutParams) getTxtUserHelpRL().getLayoutParams());
            setPassLp((RelativeLayout.LayoutParams) getTxtPasswardHelpRL().getLayoutParams());
            btnEntrance.setOnClickListener(this);
            // Touching a field row focuses its edit text, closes an open quick view through
            // initDragView and toggles the soft keyboard. Returning false leaves the event
            // unconsumed, so the row's own touch handling still runs.
            OnTouchListener clickListener = new OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent e) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    switch (v.getId()) {
                        case R.id.rluserField:
                            getTxtUserId().requestFocus();
                            if (imm != null) {
                                initDragView();
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                            break;
                            case R.id.rlIdField:
                                getTxtId().requestFocus();
                                if (imm != null) {
                                    initDragView();
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                }
                                break;
                            case R.id.rlPasswardField:
                                getTxtPassword().requestFocus();
                                if (imm != null) {
                                    initDragView();
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                }
                                break;
                            default:
                                break;
                    }
                    return false;
                }
            };
            rluserField.setOnTouchListener(clickListener);
            if (rlIdField != null) {
                rlIdField.setOnTouchListener(clickListener);
            }
            rlPasswardField.setOnTouchListener(clickListener);
            initLoginFeilds();
            loginHScroll = (HorizontalScrollView) findViewById(R.id.loginHScroll);
            loginRlIcons = (LinearLayout) findViewById(R.id.loginRlIcons);

            // With neither GPS nor network location enabled, the branch panel is hidden and
            // isLocationServiceOn stays false, which sends the layout listener to its location-off
            // branch.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                rlBranchSearch.setVisibility(View.GONE);
            } else {
                isLocationServiceOn = true;
                setClosestBranchLocation();
            }

            loginHscrollPadding.setVisibility(View.VISIBLE);
            initIcons();

            // The whole forgot-password label, from index 0 to its length, is underlined.
            SpannableString content = new SpannableString(getResources().getString(
                    R.string.forgot_password));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            txtForgotPassLink.setText(content);
            txtForgotPassLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    runForgotPassDialog();
                }
            });
            // Raised above its siblings so overlapping views do not cover it.
            txtForgotPassLink.bringToFront();
            validateFields();

            // The lock icon opens SecurityActivity without a request code, so its result never
            // reaches onActivityResult.
            imgLock.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(LoginWithCaActivity.this, SecurityActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
                }
            });
        }
    // Runs after every view lookup above, because it changes the visibility and params of the
    // user, password and quick view views and reads fastRegistrationRL and quickDragView.
    initScreenForCa();
    }

	private void getGuid() {
		guid = "";
		AID aid = new AID(context);
		try {
			Account[] accounts = aid.getAllAccounts();
			if (accounts != null && accounts.length == 1) {
				guid = accounts[0].getId().substring(0, 36);
			} else {
				guid = "";
			}
		} catch (AIDException e) {
			guid = "";
			e.printStackTrace();
		}
	}

	/**
	 * Clears and hides the user help text and shrinks its row: 6 on medium screens, 8 when
	 * isMetricsHighOrMEDIUM holds, and 14.67 otherwise. The medium test comes first, so a medium
	 * screen gets 6 whatever the second test returns. The question-mark icon is restored.
	 */
	@Override
	public void hideUserHelp() {
		getTxtUserHelp().setText("");
		getTxtUserHelp().setVisibility(View.GONE);
		if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
			getUserLp().height = ResolutionUtils.getPixels(6, getResources());
		} else if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
			getUserLp().height = ResolutionUtils.getPixels(8, getResources());
		} else {
			getUserLp().height = ResolutionUtils.getPixels(14.67,
					getResources());
		}
		getBtnUserHelp().setBackgroundResource(R.drawable.login_question_mark);
	}

	/**
	 * Same as hideUserHelp, for the id row; nothing happens when there is no id help text view.
	 */
	@Override
	public void hideUserIdHelp() {
		if (getTxtIdHelp() != null) {
			getTxtIdHelp().setText("");
			getTxtIdHelp().setVisibility(View.GONE);
			if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
				getIdLp().height = ResolutionUtils.getPixels(6, getResources());
			} else if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
				getIdLp().height = ResolutionUtils.getPixels(8, getResources());
			} else {
				getIdLp().height = ResolutionUtils.getPixels(14.67,
						getResources());
			}
			getBtnIdHelp().setBackgroundResource(R.drawable.login_question_mark);
		}
	}

	/**
	 * Same row reset for the password help: the text is cleared and hidden, the height becomes 6,
	 * 8 or 14.67 by screen class, and the icon goes back to the question mark.
	 */
	@Override
	public void hideUserPassward() {
		getTxtPasswardHelp().setText("");
		getTxtPasswardHelp().setVisibility(View.GONE);
		if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
			getPassLp().height = ResolutionUtils.getPixels(6, getResources());
		} else if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
			getPassLp().height = ResolutionUtils.getPixels(8, getResources());
		} else {
			getPassLp().height = ResolutionUtils.getPixels(14.67,
					getResources());
		}
		getBtnPasswardHelp().setBackgroundResource(
				R.drawable.login_question_mark);
	}

	/**
	 * Builds three fixed icons (cashback, save and go, and wallet, with codes 1 to 3), stores them
	 * in the session's pre-login data and inflates one view per icon. Nothing is shown when that
	 * pre-login data is null.
	 */
	private void initIcons() {
		int marginLeft, marginRight;
		LayoutInflater inflater = this.getLayoutInflater();
		// Old icon views are cleared first, so a repeated call does not add a second set.
		loginRlIcons.removeAllViews();
		PreLoginDynamicIcons preLoginDynamicIcons = new PreLoginDynamicIcons();
		List<IconItem> iconList = new ArrayList<IconItem>();

		IconItem cbIcon = new IconItem();
		cbIcon.setDesc(getString(R.string.cashback_icon_desc));
		cbIcon.setUrl("icon_cashback");
		cbIcon.setOrder("1");
		cbIcon.setCode("1");
		iconList.add(cbIcon);

		IconItem sgIcon = new IconItem();
		sgIcon.setDesc(getString(R.string.action_save_and_go_desc));
		sgIcon.setUrl("icon_save_and_go_login");
		sgIcon.setOrder("2");
		sgIcon.setCode("2");
		iconList.add(sgIcon);

		IconItem walletIcon = new IconItem();
		walletIcon.setDesc(" " + getString(R.string.wallet_desc));
		walletIcon.setUrl("icon_wallet");
		walletIcon.setOrder("3");
		walletIcon.setCode("3");
		iconList.add(walletIcon);

		preLoginDynamicIcons.setIconItems(iconList);
		preLoginDynamicIcons.setMaxIcons("3");

		if (getUserSessionData().getPreLoginData() != null) {
			getUserSessionData().getPreLoginData()
					.setPreLoginDynamicIcons(preLoginDynamicIcons);
			if (getUserSessionData().getPreLoginData() != null
					&& getUserSessionData().getPreLoginData()
							.getPreLoginDynamicIcons() != null) {
				PreLoginDynamicIcons icons = getUserSessionData()
						.getPreLoginData().getPreLoginDynamicIcons();
				// Counts down from maxIcons minus 1, so with maxIcons 3 the views are added as
				// index 2, 1, 0: wallet first and cashback last. maxIcons must not exceed the
				// three items in the list.
				for (int i = Integer.valueOf(icons.getMaxIcons()) - 1; i >= 0; i--) {
					RelativeLayout iconView;
					FontableTextView txtIcon, txtIcon2;
					ImageView imgIcon;
					// Index 1, save and go, uses its own layout with side margins of 12 and 20, or
					// 5 and 5 on high or medium screens, and leaves that layout's text as
					// inflated.
					if (i == 1) {
						iconView = (RelativeLayout) inflater.inflate(R.layout.login_save_and_go_icon_item, (ViewGroup) (loginRlIcons.findViewById(R.id.rlIcon)));
						// The view id is the item code parsed as an integer, here 2; the same id
						// later becomes the tag that picks the click action.
						iconView.setId(Integer.valueOf(icons.getIconItems().get(i).getCode()));
						txtIcon = (FontableTextView) iconView.findViewById(R.id.txtIcon);
						imgIcon = (ImageView) iconView.findViewById(R.id.imgIcon);
						RelativeLayout layout = (RelativeLayout) iconView.findViewById(R.id.rlSaveAndGoIcon);
						marginLeft = 12;
						marginRight = 20;
						if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
							marginLeft = 5;
							marginRight = 5;
						}

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(ResolutionUtils.getPixels(marginLeft,getResources()),
								0,
								ResolutionUtils.getPixels(marginRight,getResources()),
								0);
						iconView.setLayoutParams(lp);

					} else {
						iconView = (RelativeLayout) inflater
								.inflate(R.layout.login_icon_item,
										(ViewGroup) (loginRlIcons
												.findViewById(R.id.rlIcon)));
						iconView.setId(Integer.valueOf(icons.getIconItems()
								.get(i).getCode()));
						txtIcon = (FontableTextView) iconView
								.findViewById(R.id.txtIcon);
						txtIcon2 = (FontableTextView) iconView
								.findViewById(R.id.txtIcon2);
						imgIcon = (ImageView) iconView
								.findViewById(R.id.imgIcon);
						String iconText = icons.getIconItems().get(i).getDesc();
						String iconText2 = "";
						// Splits the description at its last space so the last word moves to the
						// second line. For "a b c" the loop finds spaces at 1 and 3, giving "a b "
						// on the first line and "c" on the second. A wallet description that is
						// one word after its leading space gives a first line holding only that
						// space.
						int indexOfSpace = iconText.indexOf(" ");
						int prevIndexOfSpace = -1;
						String tempIconText = iconText;
						while (indexOfSpace != -1) {
							prevIndexOfSpace = prevIndexOfSpace + indexOfSpace + 1;
							tempIconText = tempIconText.substring(
									indexOfSpace + 1, tempIconText.length());
							indexOfSpace = tempIconText.indexOf(" ");
						}
						if (prevIndexOfSpace != -1) {
							iconText2 = iconText
									.substring(prevIndexOfSpace + 1,
											iconText.length());
							iconText = iconText
									.substring(0, prevIndexOfSpace + 1);
						}
						txtIcon.setText(iconText);
						txtIcon.setGravity(HebrewSupporter
								.getComponentAlignment(2,
										(String) txtIcon.getText(), false));

						if (iconText2 != "") {
							txtIcon2.setText(iconText2);
							txtIcon2.setGravity(HebrewSupporter
									.getComponentAlignment(2,
											(String) txtIcon2.getText(), false));
						}

						// Looks up the drawable whose resource name equals the item url, such as
						// icon_wallet, in the app package.
						int id = getResources().getIdentifier(icons
								.getIconItems().get(i).getUrl(), "drawable",
								"com.renletix.hapoalim");
						imgIcon.setImageResource(id);

						txtIcon.getLayoutParams();
					}

					// The label and the image both carry the id as a string tag, which
					// initIconClickListener parses back to choose the action, so either one opens
					// the same screen.
					txtIcon.setTag(String.valueOf(iconView.getId()));
					initIconClickListener(txtIcon);

					imgIcon.setTag(String.valueOf(iconView.getId()));
					initIconClickListener(imgIcon);

					loginRlIcons.addView(iconView);
				}
				// Posted so the scroll runs after the new icons have been laid out and the row has
				// its full width.
				loginHScroll.post(new Runnable() {
					@Override
					public void run() {
						loginHScroll.fullScroll(View.FOCUS_RIGHT);
					}
				});
			}
		}
	}

	/**
	 * Maps the tag to an action. Tag 1 sets the session's express-login and view-pager classes and
	 * opens the cashback tabs. Tag 2 opens save and go for result under the SAVE_AND_GO_REQUEST
	 * page id. Tag 3 asks the navigator to open the wallet app from the pre-login redirect values.
	 * Other tags get no listener, and a non-numeric tag throws NumberFormatException.
	 */
	private void initIconClickListener(final View iconView) {
		String tagStr = iconView.getTag().toString();
		int tag = Integer.valueOf(tagStr);
		switch (tag) {
		case 1:
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getUserSessionData().setExpressLoginActivityCls(
							ExpressLoginActivity.class);
					getUserSessionData().setViewPagerCls(
							ViewPagerActivity.class);
					Intent cashBackIntent = new Intent(
							LoginWithCaActivity.this,
							TabsViewPagerFragmentActivity.class);
					startActivity(cashBackIntent);
				}
			});
			break;
		case 2:
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent sagIntent = new Intent(LoginWithCaActivity.this,
							SaveAndGoActivity.class);
					startActivityForResult(sagIntent,
							MappingEnum.SAVE_AND_GO_REQUEST.getPageId());
				}
			});
			break;
		case 3:
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getNavigator().openApplication(
							LoginWithCaActivity.this,
							getPreLoginData().getAndroidWalletAppRedirectId(),
							getPreLoginData().getAndroidWalletAppRedirectApp(),
							177, 45, false, false, "", true, null);
				}
			});
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d(TAG, "onResume() getUserSessionData().isAfterLogin()-"
				+ getUserSessionData().isAfterLogin()
				+ " getUserSessionData().isLoggedIn()-"
				+ getUserSessionData().isLoggedIn());
		// && binds tighter than ||, so the process also ends when pre-login data is missing,
		// whatever the login flags say. Otherwise the fields are reset and the pre-login data is
		// copied again.
		if (getUserSessionData().isAfterLogin()
				&& !getUserSessionData().isLoggedIn()
				|| getUserSessionData().getPreLoginData() == null) {
			LogUtils.d(TAG, "onResume - finish");
			super.finish();
			finish();
			System.runFinalization();
			System.exit(0);
		} else {
			resetCleanFeilds();
			setPreLoginData(getUserSessionData().getPreLoginData());
		}
	}

	/**
	 * Starts the forgot-password screen for result under FORGOT_PASSWARD. No dialog is built here,
	 * and a cancel from that screen keeps this one open.
	 */
	private void runForgotPassDialog() {
		final Intent iChangePass = new Intent(this,
				NewForgotPasswordActivity.class);
		startActivityForResult(iChangePass, FORGOT_PASSWARD);
	}

	@Override
	public void handleLogin(final TransactionLoginSummary result) {

		// The indicator is converted with toString and Integer.valueOf, so a non-numeric value
		// throws. Values 0, 1 and 2 all open the view pager; any other value leaves the user on
		// this screen.
		final int passwordIndicator = Integer.valueOf(result
				.getTransactionsLoginInfo().getPasswordIndicator().toString());
		switch (passwordIndicator) {
		case 0:
			openViewPager();
			break;
		case 1:
		case 2:
			openViewPager();
			break;
		}
	}

	/**
	 * Starts the inactivity timeout, marks the session logged in, opens the view pager in a
	 * cleared new task with the isFromLoginBankApp extra, and then finishes this screen.
	 */
	private void openViewPager() {
		Timeout.getInstance().init(
				getApplicationContext(),
				getInvocationApi(),
				getErrorManager(),
				getCache(),
				PostLogoutActivity.class);
		Timeout.getInstance().start();
		final Intent i = new Intent(this,
				ViewPagerActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("isFromLoginBankApp", true);
		setLoggedIn(true);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.nothing,
				R.anim.fadeout);
	}

	/**
	 * Final login call. Every caller in this class passes three empty strings, either from the
	 * verify helper's adapter or after the privacy registration result, so the user, id and
	 * password arguments reach performLogin empty.
	 */
	public void performLoginTag(final String userName,
			final String id,
			final String password) {
		// Cached login results are dropped so a cached login summary is not reused for this call.
		getCache().clearAllByType(
				ConstantsEntitiesUtils.OperationEnum.login.getCode());
		getLoadingDialog().show();
		// Success dismisses the loader and continues in runLoginSuccess. A failure with code 1001
		// clears the cookies and calls this method again, up to three times per activity, and the
		// alert is still shown on each of those failures. A warning shows its alert and proceeds
		// as success only when the alert is dismissed.
		final DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(final TransactionLoginSummary result) {
				LogUtils.d(TAG, "Login succeed.");
				getLoadingDialog().dismiss();
				runLoginSuccess(result);
			}

			@Override
			public void onFailure(final BranotecException e) {
				getLoadingDialog().dismiss();
				getErrorManager().openAlertDialog(context, e);
				if (e.getErrorCode() == 1001) {
					if (loginCounter < 3) {
						getUserSession().setCookies("");
						performLoginTag(userName, id, password);
						loginCounter++;
					}
				}
			}

			@Override
			public void onWarning(final TransactionLoginSummary result,
					final BranotecException e) {
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							public void onDismiss(final DialogInterface dialog) {
								onPostSuccess(result);
							}
						});
			}
		};

		// Device details for the request: the resolution as width*height, such as 1080*1920, the
		// density name and the model.
		final String screenResolution = ResolutionUtils.getScreenWidth(context,
				getResources())
				+ "*" + ResolutionUtils.getScreenHeight(context, getResources());
		final String deviceDensity = ResolutionUtils
				.getMetricsSizeName(getResources());
		final String modelType = ResolutionUtils.getDeviceName();
		getInvocationApi().getLogin().performLogin(callback,
				getUserSessionData().getApplicationVersionName(this), userName, id, password,
				getResources().getString(R.string.appId), "y",
				screenResolution, deviceDensity, modelType,
				getString(R.string.appId));
	}

	@Override
	public void performLogin() {
	    // Uses the typed identifier and the password from getPassword with a fixed organization
	    // code; a leading ! in performLoginWithCA can still switch the organization to 0.
	    String identifier = getTxtUserId().getText().toString();
        String password = getPassword();
        String organization = "106402333";
	    performLoginWithCA(identifier, password, organization);
	}

	public void performLoginWithCA(String identifier, String password, String organization) {
		// A leading ! on either field selects organization 0. String.replace then removes every !,
		// not only the first, so !ab!c becomes abc.
		if (password.startsWith("!") || identifier.startsWith("!")) {
			organization = "0";
			password = password.replace("!", "");
			identifier = identifier.replace("!", "");
		}

		// With a single registered account or the password-only layout, the challenge path in
		// initCa is taken; otherwise the credentials go straight to verify with auth type 0.
		if (showOnlyPassword || hasQuateren) {
	        initCa(password, organization, identifier);
        } else {
            verify(identifier, password, organization, "0");
        }
    }

    /**
     * Challenge-signing login: it shows the loader and asks the server for a challenge. The return
     * value is always an empty string.
     */
    private String initCa(final String password, final String organization,	final String identifier) {
		getLoadingDialog().show();
		final DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {
				getLoadingDialog().dismiss();
				// Needs accounts to hold at least one entry whose ID has 36 or more characters;
				// the first 36 characters are compared with the server guid.
				String registeredIdentifier = accounts[0].getId().substring(0, 36);
				// With an empty guid, or one equal to the registered prefix, the challenge is
				// signed with the account and the typed password and verified under the signed
				// auth type. A different guid falls back to plain verify with the typed identifier
				// and password.
				if (TextUtils.isEmpty(result.getResult().getGuid())
						|| registeredIdentifier.equals(result.getResult().getGuid())) {
					try {
						LogUtils.d("initCa","registeredIdentifier: " + registeredIdentifier);
						String challengeEncode = aid.signWithAccount(result
								.getResult().getChallenge(), accounts[0]
								.getId(), password);
						verify(registeredIdentifier, challengeEncode,
								organization, "ARCOTID");
					} catch (AIDException e) {
						// If signing fails, the flow stops here: the loading dialog is already
						// dismissed, no verify is sent and an alert is shown.
						e.printStackTrace();
						getErrorManager().openAlertDialog(context, 27,
								new DialogInterface.OnDismissListener() {
									public void onDismiss(final DialogInterface dialog) {
										logV("onDismiss");
									}
								});
					}
				} else {
					verify(identifier, password, organization, "0");
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d(TAG, "Login onFailure.");
				getLoadingDialog().dismiss();
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(final CaResponse result, BranotecException e) {
				LogUtils.d(TAG, "Login onWarning.");
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							public void onDismiss(final DialogInterface dialog) {
								onPostSuccess(result);
							}
						});
			}
		};
		// In two-field mode with a registered account, the init request also carries the
		// organization and identifier; otherwise the bare init is used.
		if (hasQuateren && !showOnlyPassword) {
			getInvocationApi().getCAInvocation().init(callback, organization, identifier);
        } else {
			getInvocationApi().getCAInvocation().init(callback);
		}
	    return "";
	}

    private void verify(final String identifier, final String password, final String organization, final String authType) {
        // The organization is stored in preferences and in the session before the request, so
        // runLoginSuccess can derive the bank number and initQuickViewPref can send the same
        // organization.
        PreferencesUtils.savePreferences(this, LOGIN_ORGANIZATION, organization);
        getUserSessionData().setUserOrganization(organization);
        getLoadingDialog().show();
        final DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                LogUtils.d(TAG, "Login succeed.");
                getLoadingDialog().dismiss();
                // Adapter through which LoginHelper.handleVerifyState continues the flow.
                // performLogin and setReissue store isReissue, and performLogin then calls
                // performLoginTag. performVerify runs another verify with new values, while
                // performMCP and dismiss only close the loader.
                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter(){
                    @Override
                    public void performLogin(boolean isReissue) {
                        LoginWithCaActivity.this.isReissue = isReissue;
                        performLoginTag("", "", "");
                    }
                    @Override
                    public void performVerify(String identifier, String password, String organization, String authType) {
                        verify(identifier, password, organization, authType);
                    }
                    @Override
                    public void setReissue(boolean isReissue) {
                        LoginWithCaActivity.this.isReissue = isReissue;
                    }
                    @Override
                    public void performMCP() {
                        getLoadingDialog().dismiss();
                    }
                    @Override
                    public void dismiss() {
                        getLoadingDialog().dismiss();
                    }
                };
                // The helper receives getUserId_2 and getPassword from the fields, plus the
                // organization and identifier this verify used, which after a signed challenge
                // differ from the typed ones.
                LoginHelper.handleVerifyState(LoginWithCaActivity.this, result, getErrorManager(), getUserId_2(), getPassword(), organization, identifier, callBackAdapter);
            }

            @Override
            public void onFailure(final BranotecException e) {
                getLoadingDialog().dismiss();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(final CaResponse result, final BranotecException e) {
                getErrorManager().openAlertDialog(context, e,
                        new DialogInterface.OnDismissListener() {
                            public void onDismiss(final DialogInterface dialog) {
                                onPostSuccess(result);
                            }
                        });
            }
        };
        // authType is 0 on the typed-credential paths and the signed auth type after initCa signs
        // a challenge; it goes to the server together with the other three values.
        getInvocationApi().getCAInvocation().verify(callback,
                organization,
                identifier,
                password,
                authType);
    }

	private void openAlertDialogFor165(String expireDate) {
		final AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
		SimpleDateFormat expireDateFormatFrom = new SimpleDateFormat("ddMMyyyy");
		SimpleDateFormat expireDateFormatTo = new SimpleDateFormat("dd/MM/yyyy");
		try {
			expireDate = expireDateFormatTo.format(expireDateFormatFrom
					.parse(expireDate));
		} catch (ParseException e) {
			logE(e);
		}
		String msg = getErrorManager().getErrorMessage(262).replace(
				"dd/mm/yyyy", expireDate);
		builderDialog
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.alert_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								final Intent iChangePass = new Intent(
										LoginWithCaActivity.this,
										ChangePasswordActivity.class);
								iChangePass.putExtra("userName",
										getUserId_2());
								iChangePass
										.putExtra(
												"flow",
												CaResponse.FLOW.ABOUTTOEXPIRE
														.toString());
								startActivityForResult(iChangePass,
										CHANGE_PASSWARD);
							}
						})
				.setNegativeButton(getString(R.string.alert_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								performLoginTag("", "", "");
							}
						});
		final AlertDialog alert = builderDialog.show();
		alert.setCanceledOnTouchOutside(false);
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		if (messageText != null) {
			messageText.setGravity(Gravity.CENTER);
		}
		alert.show();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result from any request not listed here also closes this
		// screen as cancelled. The exception is when the main screen has already been opened from
		// here.
		if (resultCode == RESULT_CANCELED && requestCode != SHURCATS_REQUEST
				&& requestCode != CHANGE_PASSWARD
				&& requestCode != QUICK_VIEW_REGISTRATION
				&& requestCode != FORGOT_PASSWARD
				&& requestCode != PRIVACY_REGISTRATION && !isOpenViewPAger
				&& requestCode != MappingEnum.SAVE_AND_GO_REQUEST.getPageId()) {
			setResult(RESULT_CANCELED);
			finish();
		}
		// A registration return, whatever its result, leaves the quick view closed: the tag goes
		// back to close and the drag view is reset for another swipe.
		if (requestCode == QUICK_VIEW_REGISTRATION) {
			fastRegistrationRL.setTag("close");
			quickDragView.init();
		}
		if (requestCode == CHANGE_PASSWARD) {
			// After a successful change, the password field is cleared and login restarts through
			// performLoginWithCA with the userName, password and organization extras from the
			// returned intent; otherwise the post-logout screen opens.
			if (UserSessionData.getInstance().isExitChangePasswordWithSuccess()) {
				setPassword("");
				String identifier = data.getStringExtra("userName");
				typedPassword = data.getStringExtra("password");
				String organization = data.getStringExtra("organization");
				performLoginWithCA(identifier, typedPassword, organization);
			} else {
				Intent intent = new Intent(context, PostLogoutActivity.class);
				context.startActivity(intent);
			}
		} else if (requestCode == PRIVACY_REGISTRATION) {
			if (data != null) {
				data.getBooleanExtra("IS_DEVICE_REGISTERED_SUCCESSFULLY", false);
			}
			// A device registration result restarts the final login with isReissue set to false.
			isReissue = false;
			performLoginTag("", "", "");
		} else if (requestCode != FORGOT_PASSWARD
				&& (requestCode == QUICK_VIEW_REGISTRATION
				|| requestCode == MappingEnum.SAVE_AND_GO_REQUEST.getPageId())) {
			// After quick view registration or save and go, the session's
			// isExitForgotPasswordWithSuccess flag decides the outcome. If it is set, the view
			// pager opens and isOpenViewPAger is marked; if not, after-login is reset to false.
			// QUICK_VIEW_REGISTRATION has also run the tag reset above.
			if (getUserSessionData().isExitForgotPasswordWithSuccess()) {
				isOpenViewPAger = true;
				openViewPager();
			} else {
				getUserSessionData().setAfterLogin(false);
			}
		}
	}

	/**
	 * Shows the nearest-branch panel from the session's location data. A distance other than -1
	 * sizes the padding as viewHeight minus 452, shows the distance message and sets two
	 * listeners: the nearest-branch row opens BranchAtmMenu with open set to bankat, and the
	 * locate row opens it with no extra. A distance of -1 hides the panel.
	 */
	public void setClosestBranchLocation() {
		if (rlBranchSearch != null) {
			locationData = getUserSessionData().getLocationData();
			if (locationData.getBranchDistance() != -1) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loginHscrollPadding
						.getLayoutParams();
				int h = viewHeight
						- ResolutionUtils.getPixels(452, getResources());
				LogUtils.v(TAG, "h=" + h);
				lp.height = h;
				loginHscrollPadding.setLayoutParams(lp);
				rlBranchSearch.setVisibility(View.VISIBLE);
				txtBranchDistance.setText(locationData.getMsg());
				rlNearestBranch.setOnClickListener(new OnClickListener() {
					public void onClick(final View view) {
						final Class<?> activityToOpen = BranchAtmMenu.class;
						final Intent locateBranchesIntent = new Intent(context,
								activityToOpen);
						locateBranchesIntent.putExtra("open", "bankat");
						startActivity(locateBranchesIntent);
					}
				});

				rllocateBranch.setOnClickListener(new OnClickListener() {
					public void onClick(final View view) {
						final Class<?> activityToOpen = BranchAtmMenu.class;
						final Intent locateBranchesIntent = new Intent(context,
								activityToOpen);
						startActivity(locateBranchesIntent);
					}
				});
			} else {
				rlBranchSearch.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * After the default back handling, the navigator closes the application with a fade-out
	 * transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		getNavigator().closeApplication(this, false, false);
		overridePendingTransition(R.anim.nothing,
				R.anim.fadeout);
	}

	/**
	 * Inflates the login fields layout into its container. onCreate calls this before looking up
	 * the user, password and help views, so keep it ahead of those lookups. The quick view starts
	 * with the close tag.
	 */
	private void initScreeLoginFileds() {
		RelativeLayout LCA_login_feilds_layout = (RelativeLayout) findViewById(R.id.LCA_login_feilds_layout);
		View.inflate(this, R.layout.login_feilds_layout,
				LCA_login_feilds_layout);
		fastRegistrationRL.setTag("close");

		if (registerToFastView) {
			txtFastRegistration.setVisibility(View.GONE);
			imageFastRegistration.setBackgroundResource(R.drawable.text2_anim);
		} else {
			quickDragView.setIsDisable(false);
		}
	}

	/**
	 * Decides the login mode from the accounts stored by AID. Exactly one account sets
	 * hasQuateren. Zero accounts, several accounts, or an AIDException leave hasQuateren unchanged
	 * and set showOnlyPassword false. Then, for a registered device, it starts the quick balance
	 * request that fits the mode.
	 */
	@Override
	protected void initScreenForCa() {
		txtUserName = (AutoResizeTextView) findViewById(R.id.txtUserName);
		txtNotYou = (AutoResizeTextView) findViewById(R.id.txtNotYou);
		txtUserName.setVisibility(View.GONE);
        txtNotYou.setVisibility(View.GONE);
        aid = new AID(this);
		try {
			accounts = aid.getAllAccounts();
		} catch (AIDException e) {
			accounts = null;
			e.printStackTrace();
		}
		log("accounts.length:" + (accounts != null ? accounts.length : 0));
		final boolean showOneIdetifier = PreferencesUtils
				.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false);
        if (accounts != null && accounts.length == 1) {
			hasQuateren = true;
			// The single-identifier layout needs both the SHOW_ONE_IDENTIFIER preference and the
			// session flag. The user field is replaced by a greeting and a not-you link built from
			// PRIVATE_USER_NAME. The password row moves below the greeting with a top margin of
			// 20, or 40 on XLARGE or bigger.
			if (showOneIdetifier
					&& getUserSessionData().isDisplaySingleIdentifier()) {
				rluserField.setVisibility(View.GONE);
				img_userLeft.setVisibility(View.GONE);
				img_userRight.setVisibility(View.GONE);
				txtUserName.setVisibility(View.VISIBLE);
				txtNotYou.setVisibility(View.VISIBLE);
				String privateUserName = PreferencesUtils.loadPreferencesString(
						this, "PRIVATE_USER_NAME");
				String strUserName = String.format(getResources().getString(
						R.string.login_user_name), privateUserName);
				String strNotYou = String.format(getResources().getString(
						R.string.login_not_you), privateUserName);
				txtUserName.setText(strUserName);
				SpannableString content = new SpannableString(strNotYou);
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				txtNotYou.setText(content);
				// The not-you link switches back to two fields: with showOnlyPassword false, the
				// next login goes through initCa with organization and identifier. The password is
				// cleared and focus moves to the user id.
				txtNotYou.setOnClickListener(new OnClickListener() {
					@Override
                    public void onClick(View view) {
						showOnlyPassword = false;
                        showTwoIdentify();
                        resetDeviceRegistration();
                        getTxtPassword().setText("");
                        getTxtUserId().requestFocus();
                    }
                });

				int marginTop = 20;
				if (ResolutionUtils.isMetricsBiggerThenXLARGE(getResources())) {
					marginTop = 40;
				}
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPasswardField
						.getLayoutParams();
                lp.setMargins(0, ResolutionUtils.getPixels(marginTop, getResources()), 0, 0);
				lp.addRule(RelativeLayout.BELOW, txtUserName.getId());
				rlPasswardField.setLayoutParams(lp);

				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img_PasswardLeft
						.getLayoutParams();
                lp1.setMargins(0, ResolutionUtils.getPixels(marginTop, getResources()), 0, 0);
				lp1.addRule(RelativeLayout.BELOW, txtUserName.getId());
				img_PasswardLeft.setLayoutParams(lp1);

				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) img_PasswardRight
						.getLayoutParams();
                lp2.setMargins(0, ResolutionUtils.getPixels(marginTop, getResources()), 0, 0);
				lp2.addRule(RelativeLayout.BELOW, txtUserName.getId());
				img_PasswardRight.setLayoutParams(lp2);

				showOnlyPassword = true;
			}
		} else {
			showOnlyPassword = false;
		}

		fastRegistrationRL.setTag("close");
		if (registerToFastView) {
			// A registered device with one account asks for the balance by account guid. Otherwise
			// the key is the telephony device ID when REGISTER_TO_FAST_VIEW_WITH_IMEI is set, or
			// Installation.id when it is not.
			if (hasQuateren) {
				initQuickViewPref();
			} else {
				boolean isRegisterWithImei = PreferencesUtils
						.loadPreferencesBoolean(this,
								REGISTER_TO_FAST_VIEW_WITH_IMEI, false);
				if (isRegisterWithImei) {
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					initQuickViewPrefBeforeCa(true, telephonyManager.getDeviceId());
				} else {
					initQuickViewPrefBeforeCa(false, Installation.id(this));
				}
			}
			txtFastRegistration
					.setText(getString(R.string.login_fast_show_registration));
			txtFastRegistration.setVisibility(View.GONE);
			imageFastRegistration.setBackgroundResource(R.drawable.text2_anim);
			imageFastRegistration.setVisibility(View.VISIBLE);
		} else {
			quickDragView.setIsDisable(false);
		}
	}

	private void resetDeviceRegistration() {
	}

	/**
	 * Closes the quick view. It acts only when the device is registered, no error flag is set and
	 * the tag is not close. It sets the tag to close first, so repeated calls from initDragView do
	 * nothing once the view is closed.
	 */
	protected void quickViewSwipeLeft() {
		// Bottom shift: 122 by default, -130 on high or medium screens, 87 when only the Yitra
		// code is on, and 80 when only the expenses code is on; the last two override the screen
		// value. On a high screen with only Yitra, bottomSkyRL therefore moves by getPixels(-87).
		bottomSkyRLHeigtLeft = 122;
		if (registerToFastView && !isRegisterToFastViewError
				&& !"close".equals(fastRegistrationRL.getTag().toString())) {
			fastRegistrationRL.setTag("close");
			quickViewContentRl.setVisibility(View.INVISIBLE);
			BitmapUtils.setBackground(fastRegistrationRL, getResources()
					.getDrawable(R.drawable.slide_right_btn));

			skyMiddleLL.setVisibility(View.VISIBLE);
			if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
				quickViewContentHeigt = -50;
				bottomSkyRLHeigtLeft = -130;
			}

			if (isYitra && !isExpenses) {
				bottomSkyRLHeigtLeft = 87;
			} else if (!isYitra && isExpenses) {
				bottomSkyRLHeigtLeft = 80;
			}

			TranslateAnimation transUp1 = new TranslateAnimation(0, 0, 0,
					ResolutionUtils.getPixels(65, getResources()));
			transUp1.setDuration(400);
			transUp1.setFillEnabled(true);
			transUp1.setFillAfter(true);
			fastRegistrationMiddleSkyRL.startAnimation(transUp1);

			// The content moves by quickViewContentHeigt: -50 on high or medium screens, and
			// elsewhere the 8 set by the last opening.
			TranslateAnimation transUp2 = new TranslateAnimation(0, 0, 0, ResolutionUtils.getPixels(quickViewContentHeigt, getResources()));
			transUp2.setDuration(400);
			transUp2.setFillEnabled(true);
			transUp2.setFillAfter(true);
			transUp2.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				// TranslateAnimation only moves the drawing, so when it ends each view's animation
				// is cleared and layout is called with the same shift to keep the view where the
				// animation left it. The entrance button, forgot link and shadow come back at this
				// point.
				@Override
				public void onAnimationEnd(Animation animation) {
					txtFastRegistration.setVisibility(View.GONE);
					imageFastRegistration
							.setBackgroundResource(R.drawable.text2_anim);
					imageFastRegistration.setVisibility(View.VISIBLE);
					quick_sahdow_switch.setVisibility(View.VISIBLE);
					btnEntrance.setVisibility(View.VISIBLE);
					txtForgotPassLink.setVisibility(View.VISIBLE);

					quickViewContentRl.clearAnimation();
					quickViewContentRl.invalidate();
					quickViewContentRl.layout(quickViewContentRl.getLeft(),
							quickViewContentRl.getTop()	+ ResolutionUtils.getPixels(quickViewContentHeigt, getResources()),
							quickViewContentRl.getRight(),
							quickViewContentRl.getBottom());

					fastRegistrationMiddleSkyRL.clearAnimation();
					fastRegistrationMiddleSkyRL.invalidate();
					fastRegistrationMiddleSkyRL
							.layout(
									fastRegistrationMiddleSkyRL.getLeft(),
									fastRegistrationMiddleSkyRL.getTop()
											+ ResolutionUtils.getPixels(65,
													getResources()),
									fastRegistrationMiddleSkyRL.getRight(),
									fastRegistrationMiddleSkyRL.getBottom());
					bottomSkyRL.clearAnimation();
					bottomSkyRL.layout(bottomSkyRL
					.getLeft(), bottomSkyRL.getTop()
					+ ResolutionUtils.getPixels(
							-bottomSkyRLHeigtLeft, getResources()),
							bottomSkyRL.getRight(), bottomSkyRL
									.getBottom());
				}
			});
			quickViewContentRl.startAnimation(transUp2);

			// The bottom sky animation lasts 300 ms against 400 ms for the content, so fillAfter
			// holds it in place until the content animation's end commits its position.
			TranslateAnimation transDown = new TranslateAnimation(0, 0, 0,
					ResolutionUtils.getPixels(-bottomSkyRLHeigtLeft, getResources()));
			transDown.setDuration(300);
			transDown.setFillAfter(true);
			transDown.setFillEnabled(true);
			bottomSkyRL.startAnimation(transDown);
		}
	}

	/**
	 * Opens the quick view or starts registration. Nothing happens while isRegisterToFastViewError
	 * is set, or when a registered device's view is already open.
	 */
	private void quickViewSwipeRight() {
		bottomSkyRLHeigtRight = 122;
		if (!isRegisterToFastViewError) {
			if (registerToFastView) {
				quickViewContentHeigt = 8;
				if ("close".equals(fastRegistrationRL.getTag().toString())) {
					// A 60-second delayed initDragView closes the view again, and does nothing if
					// the view is already closed by then.
					fastRegistrationRL.postDelayed(new Runnable() {
						@Override
						public void run() {
							initDragView();
						}
					}, 60000);
					LogUtils.d("onAnimationEnd",
							"fastRegistrationMiddleSkyRL before1- top: "
									+ fastRegistrationMiddleSkyRL.getTop());

					fastRegistrationRL.setTag("open");
					BitmapUtils.setBackground(fastRegistrationRL, getResources().getDrawable( R.drawable.slide_left_btn));
					txtFastRegistration.setText(getString(R.string.login_fast_close_show_registration));

					quick_sahdow_switch.setVisibility(View.INVISIBLE);
					quickViewContentRl.setVisibility(View.VISIBLE);
					txtFastRegistration.setVisibility(View.VISIBLE);
					imageFastRegistration.setVisibility(View.GONE);
					// Heights for opening: content 8, or 50 on high or medium; bottom 122, or 130.
					// The middle sky keeps -65 unless a medium screen sets -92, which then stays
					// for later openings. Only Yitra takes 67 off the bottom; only expenses takes
					// 87 off and also stores 87 in onlyExpensesCaHeight. For example, a high
					// screen with only expenses moves the bottom by getPixels(43).
					if (ResolutionUtils
							.isMetricsHighOrMEDIUM(getResources())) {
						quickViewContentHeigt = 50;
						bottomSkyRLHeigtRight = 130;
					}
					if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
						middleSkyRLHeight = -92;
					}

					if (isYitra && !isExpenses) {
						bottomSkyRLHeigtRight = bottomSkyRLHeigtRight - 67;
					} else if (!isYitra && isExpenses) {
						onlyExpensesCaHeight = 87;
						bottomSkyRLHeigtRight = bottomSkyRLHeigtRight - onlyExpensesCaHeight;
					}

					TranslateAnimation transUp1 = new TranslateAnimation(0, 0,
							0, ResolutionUtils.getPixels(middleSkyRLHeight, getResources()));
					transUp1.setDuration(400);
					transUp1.setFillEnabled(true);
					transUp1.setFillAfter(true);
					fastRegistrationMiddleSkyRL.startAnimation(transUp1);

					TranslateAnimation transUp2 = new TranslateAnimation(0, 0,
							0, ResolutionUtils.getPixels(-quickViewContentHeigt, getResources()));
					transUp2.setDuration(400);
					transUp2.setFillEnabled(true);
					transUp2.setFillAfter(true);
					transUp2.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							quickViewContentRl.clearAnimation();
							quickViewContentRl.layout(quickViewContentRl
									.getLeft(), quickViewContentRl.getTop()
									+ ResolutionUtils.getPixels(-quickViewContentHeigt, getResources()),
									quickViewContentRl.getRight(),
									quickViewContentRl.getBottom());

							// onlyExpensesCaHeight is subtracted from the middle sky top as a
							// plain number, after the getPixels shift; once set to 87 it stays 87,
							// because nothing in this class resets it.
							fastRegistrationMiddleSkyRL.clearAnimation();
							fastRegistrationMiddleSkyRL
									.layout(
											fastRegistrationMiddleSkyRL
													.getLeft(),
											fastRegistrationMiddleSkyRL
													.getTop()
													+ ResolutionUtils.getPixels(
															middleSkyRLHeight,
															getResources())
													- onlyExpensesCaHeight,
											fastRegistrationMiddleSkyRL
													.getRight(),
											fastRegistrationMiddleSkyRL
													.getBottom());
						}
					});
					quickViewContentRl.startAnimation(transUp2);

					TranslateAnimation transDown = new TranslateAnimation(0, 0,
							0, ResolutionUtils.getPixels(bottomSkyRLHeigtRight,getResources()));
					transDown.setDuration(400);
					transDown.setFillAfter(true);
					transDown.setFillEnabled(true);
					transDown.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							bottomSkyRL.clearAnimation();
                            bottomSkyRL.layout(bottomSkyRL.getLeft(), bottomSkyRL.getTop() + ResolutionUtils.getPixels(bottomSkyRLHeigtRight, getResources()), bottomSkyRL.getRight(), bottomSkyRL.getBottom());
						}
					});

					bottomSkyRL.startAnimation(transDown);
					// The entrance button and forgot link leave the layout on high or medium
					// screens and are only hidden elsewhere; the closing animation makes them
					// visible again.
					if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
						btnEntrance.setVisibility(View.GONE);
						txtForgotPassLink.setVisibility(View.GONE);
					} else {
						btnEntrance.setVisibility(View.INVISIBLE);
						txtForgotPassLink.setVisibility(View.INVISIBLE);
					}
				}
			} else if ("close".equals(fastRegistrationRL.getTag()
                            .toString())) {
						// Unregistered devices start registration instead. The organization is
						// chosen as in performLogin, 0 when the password starts with !, and saved.
						// The registration screen then opens for result with hasQuateren, and its
						// result sets the tag back to close.
						String organization = "106402333";
                        if (getPassword().startsWith("!")) {
                            organization = "0";
                        }
						PreferencesUtils.savePreferences(this, LOGIN_ORGANIZATION, organization);
                        fastRegistrationRL.setTag("open");
                        final Intent i = new Intent(this, QuickViewRegistrationActivity.class);
						i.putExtra("hasQuateren", hasQuateren);
                        startActivityForResult(i, QUICK_VIEW_REGISTRATION);
                        overridePendingTransition(R.anim.wizard_slide_up,
                        R.anim.nothing);
            }
        }
	}

	/**
	 * Restores the two-field layout: the user field and its side images return and the greeting is
	 * hidden. The user help row sits below the user field with height 8 or 14.67, and the password
	 * row and its images sit below that help row with no top margin.
	 */
	private void showTwoIdentify() {
	    rluserField.setVisibility(View.VISIBLE);
        img_userLeft.setVisibility(View.VISIBLE);
        img_userRight.setVisibility(View.VISIBLE);
        txtUserName.setVisibility(View.GONE);
        txtNotYou.setVisibility(View.GONE);

        getTxtUserHelpRL().setVisibility(android.view.View.VISIBLE);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) getTxtUserHelpRL()
        .getLayoutParams();
        lp3.addRule(RelativeLayout.BELOW, rluserField.getId());
        if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
            getUserLp().height = ResolutionUtils.getPixels(8, getResources());
        } else {
            getUserLp().height = ResolutionUtils.getPixels(14.67,getResources());
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPasswardField
        .getLayoutParams();
        lp.setMargins(0, ResolutionUtils.getPixels(0, getResources()), 0, 0);
        lp.addRule(RelativeLayout.BELOW, getTxtUserHelpRL().getId());

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img_PasswardLeft
        .getLayoutParams();
        lp1.setMargins(0, ResolutionUtils.getPixels(0, getResources()), 0, 0);
        lp1.addRule(RelativeLayout.BELOW, getTxtUserHelpRL().getId());

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) img_PasswardRight
        .getLayoutParams();
        lp2.setMargins(0, ResolutionUtils.getPixels(0, getResources()), 0, 0);
        lp2.addRule(RelativeLayout.BELOW,getTxtUserHelpRL().getId());
	}

    /**
     * Records the login and then hands over to handleLogin. The login event goes to the analytics
     * SDK directly when pre-login data has a social flag and both flags are on. When there is no
     * such flag, the event is queued if the SDK switch is on. Session fields are then copied from
     * the login info.
     */
    @Override
    public void runLoginSuccess(TransactionLoginSummary result) {
        SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        if (UserSessionData.getInstance().getPreLoginData() != null && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null) {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable() && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable()) {
                sdkQueueUtil.sendToAdwords("LoginAndroid");
                sdkQueueUtil.sendToGoogleAndFbAnalytics("LoginAndroid");
            }
        } else if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
            sdkQueueUtil.addToAdwordsQueue("LoginAndroid");
            sdkQueueUtil.sendToGoogleAndFbAnalytics("LoginAndroid");
        }
        getUserSessionData().setUserName(result.getTransactionsLoginInfo().getUserName());
        getUserSessionData().setLastEntryDate(result.getTransactionsLoginInfo().getLastEntryDate());
        getUserSessionData().setLastEntryHour(result.getTransactionsLoginInfo().getLastEntryHour());
        getUserSessionData().setNihulTaktzivJoined(result.getTransactionsLoginInfo().getNihulTaktzivJoined());
        getUserSessionData().setNihulTaktzivFirstTime(result.getTransactionsLoginInfo().getNihulTaktzivFirstTime());

        getUserSessionData().setToken(result.getTransactionsLoginInfo().getLoginToken());

        getUserSessionData().setShowRealTime(result.getTransactionsLoginInfo().getShowRealTime());
        getUserSessionData().setIsBussinessUser(result.getTransactionsLoginInfo().getIsUserIski());
        getUserSessionData().setIsPrivateUSer(result.getTransactionsLoginInfo().getIsUserPrati());
        getUserSessionData().setPasswordIndicator(result.getTransactionsLoginInfo().getPasswordIndicator());
        // The bank number follows the organization saved by verify: 0 for organization 0, and 12
        // for anything else, including the fixed code from performLogin.
        UserSessionData.getInstance().setBankNumber("0".equals(UserSessionData.getInstance().getUserOrganization()) ? "0" : "12");
        if (result.getTransactionsLoginInfo().getShowIdentityQuestForBankatWithdrawal()!=null) {
            getUserSessionData().setShowIdentityQuestForBankatWithdrawal(result.getTransactionsLoginInfo().getShowIdentityQuestForBankatWithdrawal());
        }
        getUserSessionData().setGuid(result.getTransactionsLoginInfo().getGuid());
        getUserSessionData().setUserNameFirst(result.getTransactionsLoginInfo().getUserNamePrati());
        setUserAccountNumber(result);
        Timeout.getInstance().init(
                getApplicationContext(),
                getInvocationApi(),
                getErrorManager(),
                getCache(),
                PostLogoutActivity.class);
        handleLogin(result);
    }

    /*
     * QuickView Methods
     */
	public void initQuickViewPrefBeforeCa(final boolean isImei, final String key) {

		// Quick balance join for devices without a registered account, keyed by device ID or
		// installation ID. Cached fastBalanceView results are dropped first so the request is not
		// answered from the cache.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceView.getCode());
		final DefaultCallback<FastBalanceViewJoin> callback = new DefaultCallback<FastBalanceViewJoin>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(final FastBalanceViewJoin result) {
				// An empty message means success: the device-ID choice is remembered, the Yitra
				// and expenses flags are reset and then set from codes other than 0, and the pager
				// opens on its last page. With three accounts, the offscreen limit and the current
				// item are both 2.
				if (TextUtils.isEmpty(result.getMessage())) {
					if (isImei) {
						PreferencesUtils.savePreferences(
								LoginWithCaActivity.this,
								REGISTER_TO_FAST_VIEW_WITH_IMEI, true);
					}

					isYitra = false;
					isExpenses = false;
					if (!"0".equals(result.getKodOfenTetzugatYitra())) {
						isYitra = true;
					}
					if (!"0".equals(result.getKodOfenTetzugatOtz())) {
						isExpenses = true;
					}
					quickViewPagerAdapter = new QuickViewPagerAdapter(
							LoginWithCaActivity.this, result,
							getErrorManager());
					quickView_viewpager.setAdapter(quickViewPagerAdapter);
					quickView_viewpager.setOffscreenPageLimit(result.getFastBalanceAccountViews().size() - 1);
					quickView_viewpager.setCurrentItem(result.getFastBalanceAccountViews().size() - 1);
					quickDragView.setIsDisable(false);
					initDragView();
				} else {
					// Message code 235 gets one device-ID retry when the first key was not a
					// device ID. After that it shows the message, clears both registration
					// preferences and returns to the unregistered animation. Messages with other
					// codes change nothing.
					if (result.getMessageKod().equals("235")) {
						if (selectQuickWithUdid && !isImei) {
							selectQuickWithUdid = false;
							TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							initQuickViewPrefBeforeCa(true, telephonyManager.getDeviceId());
						} else {
							getErrorManager().openAlertDialog(context,
									result.getMessage(),
									new DialogInterface.OnDismissListener() {
										public void onDismiss(final DialogInterface dialog) {
											logV("onDismiss");
										}
									});
							PreferencesUtils.savePreferences(
									LoginWithCaActivity.this,
									REGISTER_TO_FAST_VIEW, false);
							PreferencesUtils.savePreferences(
									LoginWithCaActivity.this,
									REGISTER_TO_FAST_VIEW_WITH_IMEI, false);
							registerToFastView = false;
							imageFastRegistration
									.setBackgroundResource(R.drawable.text_anim);
							quickDragView.setIsDisable(false);
							initDragView();
						}
					}
				}
			}

			@Override
			public void onFailure(final BranotecException e) {
				// On failure, registerToFastView is cleared only once the alert is dismissed, and
				// the preferences stay unchanged, so the next launch tries again.
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							public void onDismiss(final DialogInterface dialog) {
								logV("onDismiss");
								registerToFastView = false;
							}
						});
			}

			@Override
			public void onWarning(final FastBalanceViewJoin result,
					final BranotecException e) {
				// A warning applies the result as success first and then shows the alert.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getFastBalanceInvocation().fastBalanceViewJoin(callback, key);
	}

	/**
	 * Quick balance request for a device with one registered account, keyed by the first 36
	 * characters of that account's ID, the installation ID and the saved organization. Unlike the
	 * join path, this path only sets isYitra and isExpenses true and never resets them.
	 */
	public void initQuickViewPref() {

		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceView.getCode());
		final DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(final FastBalanceView result) {
				if (!"0".equals(result.getKodOfenTetzugatYitra())) {
					isYitra = true;
				}
				if (!"0".equals(result.getKodOfenTetzugatOtz())) {
					isExpenses = true;
				}
				quickViewPagerAdapter = new QuickViewPagerAdapter(
						LoginWithCaActivity.this, result, getErrorManager());
				quickView_viewpager.setAdapter(quickViewPagerAdapter);
				quickView_viewpager.setOffscreenPageLimit(result
						.getFastBalanceAccountViews().size() - 1);
				quickView_viewpager.setCurrentItem(result
						.getFastBalanceAccountViews().size() - 1);

				quickDragView.setIsDisable(false);
				initDragView();
			}

			@Override
			public void onFailure(final BranotecException e) {
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							public void onDismiss(final DialogInterface dialog) {
								logV("onDismiss");
								registerToFastView = false;
							}
						});
			}

			@Override
			public void onWarning(final FastBalanceView result,
					final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		// The organization is read from preferences, so its value comes from the last verify or
		// registration swipe.
		String organization = PreferencesUtils.loadPreferencesString(this,
				LOGIN_ORGANIZATION);
		String guid = accounts[0].getId().substring(0, 36);
		String OSVersion = String.valueOf(Build.VERSION.RELEASE);
		String screenResolution = ResolutionUtils.getScreenWidth(this,
				getResources())
				+ "*"
				+ ResolutionUtils.getScreenHeight(this, getResources());
		String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
		String modelType = ResolutionUtils.getDeviceName();
		getInvocationApi().getFastBalanceInvocation().fastBalanceView(callback,
				guid,
				Installation.id(this),
				organization,
				getResources().getString(R.string.appId),
				screenResolution,
				deviceDensity,
				modelType,
				getUserSessionData().getApplicationVersionName(this),
				OSVersion);
	}

	private void initQuickViewTextAnimation() {
		Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		Animation fadein = AnimationUtils.loadAnimation(this, R.anim.fadein);
		fadeOut.setDuration(1500);
		fadein.setDuration(1500);

		fadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		fadein.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * Resets the drag handle, closes an open quick view through quickViewSwipeLeft and redraws.
	 * Field touches, quick view responses and the 60-second timer all call it, and the close step
	 * does nothing when the tag is already close.
	 */
	@Override
	protected void initDragView() {
		quickDragView.initDrag();
		quickViewSwipeLeft();
		quickDragView.invalidate();
	}

	private void pushNotificationInLoop() {
		for (int i = 0; i < 20; i++) {
			pushNotification();
		}
	}

	private void pushNotification() {
		gcm = GoogleCloudMessaging.getInstance(this);
		String regIdToken = GcmUtils.getRegistrationId(this);
		if (regIdToken.isEmpty()) {
			LogUtils.d(TAG, "regIdToken.isEmpty");
		} else {
			LogUtils.d(TAG, "regIdToken: " + regIdToken);

			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(final Void... params) {
					String msg = "";
					try {
						Bundle data = new Bundle();
						data.putString("my_message", "Hello world");
						String id = Integer.toString(msgId.incrementAndGet());
						gcm.send(
								context.getString(R.string.sender_id)
										+ "@gcm.googleapis.com", id, data);
						msg = "Sent message";
					} catch (IOException ex) {
						msg = "Error: " + ex.getMessage();
					}
					return msg;
				}

				@Override
				protected void onPostExecute(final String msg) {
					super.onPostExecute(msg);
					LogUtils.d(TAG, "onPostExecute msg: " + msg);
				}
			}.execute(null, null, null);
		}
	}
}
