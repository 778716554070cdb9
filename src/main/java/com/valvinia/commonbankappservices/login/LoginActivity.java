/*
 * Runs the pre-login screen. It builds the user, ID and password fields, a horizontal strip of
 * server-defined shortcut icons and an optional nearest-branch banner, then sends the credentials
 * and routes the user by the password indicator the service returns. onCreate wires the views and
 * listeners. initIcons turns the session's pre-login icon list into views, and
 * initIconClickListener picks each view's click action from its item code. A global layout
 * listener sizes the padding above the strip from the measured height once layout has run.
 * performLogin sends the request, and handleLogin opens the main pager, the change-password screen
 * or a change-password alert.
 */
package com.valvinia.commonbankappservices.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.login.password.ForgotPasswordActivity;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.LocationData;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.common.activities.SecurityActivity;
import com.valvinia.mobile.ui.common.activities.SupportActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.HebrewSupporter;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.ChangePass165Alert;
import com.branotec.entities.transaction.IconItem;
import com.branotec.entities.transaction.PreLoginDynamicIcons;
import com.branotec.entities.transaction.TransactionLoginSummary;

/**
 * Views and animations stored through setTxtUserId, setBtnUserHelp and the other setters are kept
 * by LoginBaseActivity, and onCreate fills them in. This activity registers itself as click
 * listener only on the entrance button.
 */
public class LoginActivity extends LoginBaseActivity implements OnClickListener {
    private static final String TAG = "bankApp2Generation";
    /**
     * Set to this activity in onCreate's else branch. It is used as the Context for error dialogs,
     * the branch banner intent and the post-logout intent, so those paths need that branch to have
     * run.
     */
    private Context context;
    private RelativeLayout rlBranchSearch;
    private RelativeLayout rlIdField;
    private RelativeLayout rlPasswardField;
    private RelativeLayout rluserField;
    private FontableTextView txtBranchDistance;
    private FontableTextView txtForgotPassLink;
    private ImageView imgLock;
    private ImageView imgDots;
    /**
     * Built in onCreate but registered only from the first layout listener's location branch,
     * after the padding has been sized. From then on only the keyboard scroll check runs on later
     * layouts.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutKeyListener;
    /**
     * Becomes true in onCreate when either the GPS or the network location provider is enabled.
     * Only the layout listener reads it, to choose the offsets that leave room for the branch
     * banner.
     */
    private boolean isLocationServiceOn = false;
    /**
     * Lets the no-location padding sizing run on the first layout pass only. Later passes keep the
     * height already set.
     */
    private boolean isFirstTime = true;
    private HorizontalScrollView loginHScroll;
    private LinearLayout loginRlIcons;
    private LinearLayout loginHscrollPadding;
    /**
     * Height of keyBoardLogin, recorded on every pass of the first layout listener. It stays 0
     * until that listener has run, and every padding height is computed from it.
     */
    private int viewHeight;
    /**
     * Assigned only by setClosestBranchLocation, which runs while an icon with code 3 is built.
     * While it is null the layout listener takes the no-location branch, even when location
     * services are on.
     */
    private LocationData locationData;
    private FontableButton btnEntrance;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int CHANGE_PASSWARD = 93;
    public static final int FORGOT_PASSWARD = 96;
    public static final int SHURCATS_REQUEST = 95;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A session that is past login but no longer logged in makes this screen end the whole
        // process instead of showing the form. Nothing below runs in that case.
        if (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
            LogUtils.d(TAG, "onCreate - finish");
            super.finish();
            finish();
            System.runFinalization();
            System.exit(0);
        } else {
            setContentView(R.layout.login);
            getNavigator().addActivityToStack(this);
            overridePendingTransition(R.anim.login_fadein, R.anim.logout_fadeout);

            initSoltavel();
            final View lView = findViewById(R.id.keyBoardLogin);

            // The check treats a gap of more than 400 pixels between the root view's height and
            // the visible window frame as the soft keyboard being open, and then scrolls the login
            // scroll view to y 33.
            onGlobalLayoutKeyListener = new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rectgle = new Rect();
                    lView.getWindowVisibleDisplayFrame(rectgle);
                    if (lView.getRootView().getHeight() - (rectgle.bottom - rectgle.top) > 400) {
                        // post queues the scroll to run after the current layout pass rather than
                        // inside it.
                        getExLoginScrollView().post(new Runnable() {

                            @Override
                            public void run() {
                                getExLoginScrollView().scrollTo(0, 33);
                            }
                        });
                    }
                }
            };

            lView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                // Scrolls when the keyboard is showing and sizes the icons padding
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    Rect rectgle = new Rect();
                    lView.getWindowVisibleDisplayFrame(rectgle);
                    if (lView.getRootView().getHeight() - (rectgle.bottom - rectgle.top) > 400) {
                        getExLoginScrollView().post(new Runnable() {

                            @Override
                            public void run() {
                                getExLoginScrollView().scrollTo(0, 33);
                            }
                        });
                    }

                    // Captured on every pass, so setClosestBranchLocation and the sizing below use
                    // the latest measured height.
                    viewHeight = lView.getHeight();

                    // lp1 is the padding view's own LayoutParams. setLayoutParams below reapplies
                    // it so the changed height is laid out.
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) loginHscrollPadding.getLayoutParams();
                    // The location branch needs all three conditions: a provider enabled,
                    // locationData set by setClosestBranchLocation, and a known distance, with -1
                    // meaning none. The banner is made visible here as well.
                    if (isLocationServiceOn && locationData != null && locationData.getBranchDistance() != -1) {
                        LogUtils.v(TAG, "isLocationServiceOn");
                        rlBranchSearch.setVisibility(View.VISIBLE);
                        int h = 0;
                        double topLayoutHeight = 460;
                        if (ResolutionUtils.isMetricsBiggerThenXLARGE(getResources())) {
                            LogUtils.v(TAG, "isMetricsXLARGE");
                            topLayoutHeight = 478;
                        } else if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
                            LogUtils.v(TAG, "isMetricsMEDIUM");
                            topLayoutHeight = 430;
                        }
                        LogUtils.v(TAG, "topLayoutHeight=" + topLayoutHeight);
                        LogUtils.v(TAG, "viewHeight=" + viewHeight);
                        // The padding is the measured view height minus the pixel size of the
                        // fixed top part. For example, with viewHeight 1800 and getPixels(460)
                        // returning 1380, the padding gets 420. Extra-large screens use 478 and
                        // medium screens use 430 instead of 460.
                        h = viewHeight - ResolutionUtils.getPixels(topLayoutHeight, getResources());
                        LogUtils.v(TAG, "h=" + h);
                        lp1.height = h;
                        loginHscrollPadding.setLayoutParams(lp1);
                        // Swapping this listener for the keyboard-only one ends the location
                        // sizing for good, while the keyboard scroll keeps working on later
                        // layouts.
                        ViewUtils.removeOnGlobalLayoutListener(lView, this);
                        lView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutKeyListener);

                    } else {
                        // Without location, this listener stays registered for the keyboard check.
                        // isFirstTime keeps the padding, sized from 423, 453 or 396 by screen
                        // class, from being recomputed on every later pass.
                        if (isFirstTime) {
                            LogUtils.v(TAG, "isLocationServiceOff");
                            int h = 0;
                            int topLayoutHeight = 423;
                            if (ResolutionUtils.isMetricsBiggerThenXLARGE(getResources())) {
                                LogUtils.v(TAG, "isMetricsXLARGE");
                                topLayoutHeight = 453;
                            } else if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
                                LogUtils.v(TAG, "isMetricsMEDIUM");
                                topLayoutHeight = 396;
                            }
                            LogUtils.v(TAG, "topLayoutHeight=" + topLayoutHeight);
                            h = viewHeight - ResolutionUtils.getPixels(topLayoutHeight, getResources());
                            lp1.height = h;
                            loginHscrollPadding.setLayoutParams(lp1);
                            isFirstTime = false;
                        }
                    }
                }

            });

            // Copies the session's pre-login data into the base class. The icon actions read it
            // back through getPreLoginData when tapped.
            setPreLoginData(getUserSessionData().getPreLoginData());
            context = this;
            setTxtUserId((AutoResizeEditText) findViewById(R.id.txtUserId));
            setTxtId((AutoResizeEditText) findViewById(R.id.txtId));
            setTxtPassword((AutoResizeEditText) findViewById(R.id.txtPassword));
            txtForgotPassLink = (FontableTextView) findViewById(R.id.txtViewForgotPass);
            rlBranchSearch = (RelativeLayout) findViewById(R.id.rlBranchSearch);

            setBtnUserHelp((ImageButton) findViewById(R.id.btnUserHelp));
            // Content descriptions come from the session's static accessibility strings, so those
            // must already be loaded. Only the user and password help buttons get one here.
            findViewById(R.id.btnUserHelp).setContentDescription(
                                                                 UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings()
                                                                         .getHelp());
            setBtnIdHelp((ImageButton) findViewById(R.id.btnIdHelp));
            setBtnPasswardHelp((ImageButton) findViewById(R.id.btnPasswardHelp));
            findViewById(R.id.btnPasswardHelp).setContentDescription(
                                                                     UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings()
                                                                             .getHelp());
            setTxtUserHelp((FontableTextView) findViewById(R.id.txtUserHelp));
            setTxtIdHelp((FontableTextView) findViewById(R.id.txtIdHelp));
            setTxtPasswardHelp((FontableTextView) findViewById(R.id.txtPasswardHelp));

            setTxtUserHelpRL((RelativeLayout) findViewById(R.id.txtUserHelpRL));
            setTxtIdHelpRL((RelativeLayout) findViewById(R.id.txtIdHelpRL));
            setTxtPasswardHelpRL((RelativeLayout) findViewById(R.id.txtPasswardHelpRL));

            imgLock = (ImageView) findViewById(R.id.l_imgLock);
            txtBranchDistance = (FontableTextView) findViewById(R.id.txtBranchDistance);

            imgDots = (ImageView) findViewById(R.id.imgDots);

            setExLoginScrollView((ScrollView) findViewById(R.id.login_scrollView));
            btnEntrance = (FontableButton) findViewById(R.id.btnEntrance);
            loginHscrollPadding = (LinearLayout) findViewById(R.id.loginHscrollPadding);

            rluserField = (RelativeLayout) findViewById(R.id.rluserField);
            rlIdField = (RelativeLayout) findViewById(R.id.rlIdField);
            rlPasswardField = (RelativeLayout) findViewById(R.id.rlPasswardField);

            // A 300 ms fade-in that keeps its end state through setFillAfter, and a 100 ms
            // fade-out. Both are stored in the base class.
            setAnimationFadeIn(AnimationUtils.loadAnimation(this, R.anim.fadein));
            getAnimationFadeIn().setDuration(300);
            getAnimationFadeIn().setFillAfter(true);

            setAnimationFadeOut(AnimationUtils.loadAnimation(this, R.anim.image_fade_out));
            getAnimationFadeOut().setDuration(100);

            // Keeps the LayoutParams instances that the three help containers own. The hide
            // methods change their height in place.
            setUserLp((RelativeLayout.LayoutParams) getTxtUserHelpRL().getLayoutParams());
            setIdLp((RelativeLayout.LayoutParams) getTxtIdHelpRL().getLayoutParams());
            setPassLp((RelativeLayout.LayoutParams) getTxtPasswardHelpRL().getLayoutParams());

            btnEntrance.setOnClickListener(this);

            // One touch listener serves all three field rows. Touching a row focuses that row's
            // edit text and toggles the soft keyboard with HIDE_IMPLICIT_ONLY. Returning false
            // leaves the event unconsumed, so the row's normal touch handling still happens.
            OnTouchListener clickListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    int id = v.getId();
                    if (id == R.id.rluserField) {
                        getTxtUserId().requestFocus();
                        if (imm != null) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    } else if (id == R.id.rlIdField) {
                        getTxtId().requestFocus();
                        if (imm != null) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    } else if (id == R.id.rlPasswardField) {
                        getTxtPassword().requestFocus();
                        if (imm != null) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    }

                    return false;
                }

            };

            rluserField.setOnTouchListener(clickListener);
            rlIdField.setOnTouchListener(clickListener);
            rlPasswardField.setOnTouchListener(clickListener);

            initLoginFeilds();

            loginHScroll = (HorizontalScrollView) findViewById(R.id.loginHScroll);
            loginRlIcons = (LinearLayout) findViewById(R.id.loginRlIcons);

            // GPS on / off ?
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Either the GPS or the network provider being enabled sets the flag. Provider
            // settings are the only input here.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                isLocationServiceOn = true;
            }
            loginHscrollPadding.setVisibility(View.VISIBLE);

            // initIcons relies on loginRlIcons, loginHScroll, imgDots, rlBranchSearch,
            // loginHscrollPadding and txtBranchDistance, so all of them are looked up before it
            // runs.
            initIcons();

            // UnderlineSpan is applied from index 0 to the text length, so the whole
            // forgot-password label is underlined.
            SpannableString content = new SpannableString(getResources().getString(R.string.forgot_password));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            txtForgotPassLink.setText(content);
            txtForgotPassLink.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    runForgotPassDialog();
                }
            });

            // bringToFront moves the link to the top of its parent's child order, so it draws
            // above any overlapping sibling.
            txtForgotPassLink.bringToFront();

            // The loading dialog must exist before performLogin, which shows it and whose callback
            // dismisses it.
            setLoadingDialog(new LoadingDialog(this, R.style.full_screen_dialog));
            validateFields();

            imgLock.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LoginActivity.this, SecurityActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
                }
            });
        }
    }

    /**
     * Clears and hides the user help text, then shrinks its container back to a small gap: 6 on
     * medium screens and 14.67 elsewhere, both passed through ResolutionUtils.getPixels. The
     * height is written into the params object saved in onCreate, and the help button returns to
     * the question-mark image.
     */
    @Override
    public void hideUserHelp() {
        getTxtUserHelp().setText("");
        getTxtUserHelp().setVisibility(View.GONE);
        if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
            getUserLp().height = ResolutionUtils.getPixels(6, getResources());
        } else {
            getUserLp().height = ResolutionUtils.getPixels(14.67, getResources());
        }
        getBtnUserHelp().setBackgroundResource(R.drawable.login_question_mark);
    }

    /**
     * Same reset as hideUserHelp, applied to the ID help text, its container params from setIdLp,
     * and the ID help button.
     */
    @Override
    public void hideUserIdHelp() {
        getTxtIdHelp().setText("");
        getTxtIdHelp().setVisibility(View.GONE);
        if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
            getIdLp().height = ResolutionUtils.getPixels(6, getResources());
        } else {
            getIdLp().height = ResolutionUtils.getPixels(14.67, getResources());
        }
        getBtnIdHelp().setBackgroundResource(R.drawable.login_question_mark);
    }

    /**
     * Same reset as hideUserHelp, applied to the password help text, its container params from
     * setPassLp, and the password help button.
     */
    @Override
    public void hideUserPassward() {
        getTxtPasswardHelp().setText("");
        getTxtPasswardHelp().setVisibility(View.GONE);
        if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
            getPassLp().height = ResolutionUtils.getPixels(6, getResources());
        } else {
            getPassLp().height = ResolutionUtils.getPixels(14.67, getResources());
        }
        getBtnPasswardHelp().setBackgroundResource(R.drawable.login_question_mark);
    }

    /**
     * Rebuilds the icon strip from the session's PreLoginDynamicIcons. With no pre-login data or
     * no icon list, the strip stays empty and neither the scroll nor the dots listener is set.
     * Items are added from index getMaxIcons minus 1 down to 0, so item 0 ends up at the right
     * end. getIconItems must hold at least getMaxIcons entries, or get(i) throws.
     */
    private void initIcons() {

        LayoutInflater inflater = getLayoutInflater();
        // Clearing first keeps a repeated call from adding the icons twice.
        loginRlIcons.removeAllViews();

        if (getUserSessionData().getPreLoginData() != null
                && getUserSessionData().getPreLoginData().getPreLoginDynamicIcons() != null) {
            PreLoginDynamicIcons icons;
            icons = getUserSessionData().getPreLoginData().getPreLoginDynamicIcons();

            for (int i = Integer.valueOf(icons.getMaxIcons()) - 1; i >= 0; i--) {
                RelativeLayout iconView = (RelativeLayout) inflater.inflate(R.layout.login_icon_item,
                                                                            (ViewGroup) loginRlIcons.findViewById(R.id.rlIcon));
                // The item code, parsed with Integer.valueOf, becomes the view id. Through the
                // tags set below it also selects the click action.
                iconView.setId(Integer.valueOf(icons.getIconItems().get(i).getCode()));
                FontableTextView txtIcon = (FontableTextView) iconView.findViewById(R.id.txtIcon);
                FontableTextView txtIcon2 = (FontableTextView) iconView.findViewById(R.id.txtIcon2);
                ImageView imgIcon = (ImageView) iconView.findViewById(R.id.imgIcon);

                String iconText = icons.getIconItems().get(i).getDesc();

                // Split the description at its last space into two lines
                String iconText2 = "";
                // Each pass drops the text up to the next space and adds that distance to
                // prevIndexOfSpace, which ends as the index of the last space in the full
                // description. For "Find a branch", the space at 4 gives 4, then the space at 1 in
                // "a branch" gives 6. The first line becomes "Find a " and the second "branch".
                // With no space, prevIndexOfSpace stays -1 and the text stays on one line.
                int indexOfSpace = iconText.indexOf(" ");
                int prevIndexOfSpace = -1;
                while (indexOfSpace != -1) {
                    prevIndexOfSpace += indexOfSpace + 1;
                    iconText = iconText.substring(indexOfSpace + 1);
                    indexOfSpace = iconText.indexOf(" ");
                }
                if (prevIndexOfSpace != -1) {
                    iconText2 = icons.getIconItems().get(i).getDesc().substring(prevIndexOfSpace + 1);
                    iconText = icons.getIconItems().get(i).getDesc().substring(0, prevIndexOfSpace + 1);
                }

                txtIcon.setText(iconText);
                // HebrewSupporter picks each label's gravity from the text it shows. The second
                // label is set only when a split produced a second line.
                txtIcon.setGravity(HebrewSupporter.getComponentAlignment(2, (String) txtIcon.getText(),
                        false));

                if (iconText2 != "") {
                    txtIcon2.setText(iconText2);
                    txtIcon2.setGravity(HebrewSupporter.getComponentAlignment(2,
                            (String) txtIcon2.getText(), false));
                }

                // The item's url names a drawable in the given package. getIdentifier returns 0
                // when no drawable has that name.
                int id1 = getResources().getIdentifier(icons.getIconItems().get(i).getUrl(), "drawable",
                                                       "com.valvinia.commonbankappservices");
                imgIcon.setImageResource(id1);

                txtIcon.getLayoutParams();

                // The label and the image both carry the code as a string tag, which
                // initIconClickListener parses back. Tapping either one therefore triggers the
                // same action.
                txtIcon.setTag(String.valueOf(iconView.getId()));
                initIconClickListener(txtIcon);

                imgIcon.setTag(String.valueOf(iconView.getId()));
                initIconClickListener(imgIcon);

                loginRlIcons.addView(iconView);

            }

            // Posted so the scroll runs after the new children have been laid out. Scrolling fully
            // right brings item 0 of the list into view.
            loginHScroll.post(new Runnable() {
                @Override
                public void run() {
                    loginHScroll.fullScroll(View.FOCUS_RIGHT);
                }
            });

            // On each touch, the dots image is chosen from the first fully visible child: index 1
            // or more shows login_dots_first, index 0 shows login_dots_second. Returning false
            // lets the scroll view go on scrolling.
            loginHScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (getCurrentItemVisibale(loginRlIcons) >= 1) {
                        imgDots.setBackgroundResource(R.drawable.login_dots_first);
                    } else {
                        imgDots.setBackgroundResource(R.drawable.login_dots_second);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns the index of the first child whose hit rectangle lies wholly inside the scroll
     * view's drawing rectangle, which moves with the scroll offset. If no child fits, it returns
     * 0, the same value as for child 0.
     */
    private int getCurrentItemVisibale(LinearLayout llView) {
        int currentItem = 0;
        Rect scrollBounds = new Rect();
        loginHScroll.getDrawingRect(scrollBounds);

        Rect childBounds = new Rect();
        for (int i = 0; i < llView.getChildCount(); i++) {
            llView.getChildAt(i).getHitRect(childBounds);
            if (scrollBounds.contains(childBounds)) {
                currentItem = i;
                break;
            }
        }
        return currentItem;
    }

    /**
     * Parses the icon code back from the view's tag and attaches its action. Code 1 opens
     * shortcuts for a result, 2 and 6 hand off through the navigator to the apps named in the
     * pre-login data, 3 opens the branch and ATM menu, 4 the cashback tabs, 5 support, and 7 the
     * dialer. Any other code leaves the view without a click listener.
     */
    private void initIconClickListener(View iconView) {
        String tagStr = iconView.getTag().toString();
        int tag = Integer.valueOf(tagStr);

        // Set onclick listener
        switch (tag) {
        case 1:
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shorcutsIntent = new Intent(LoginActivity.this, ShorcutsActivity.class);
                    startActivityForResult(shorcutsIntent, LoginActivity.SHURCATS_REQUEST);
                    overridePendingTransition(R.anim.slide_dialog_down_to_up, R.anim.nothing_in);
                }
            });
            break;
        case 2:
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNavigator().openApplication(LoginActivity.this, getPreLoginData().getAndroidWalletAppRedirectId(),
                                                   getPreLoginData().getAndroidWalletAppRedirectApp(),
                                                   177,
                                                   45, false, false, "", true,null);
                }
            });
            break;
        case 3:
            iconView.setVisibility(View.VISIBLE);
            // Runs while the strip is being built, not on click, once for the label and once for
            // the image of the same item. It sets locationData and may show the branch banner.
            setClosestBranchLocation();
            iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Class<?> activityToOpen = BranchAtmMenu.class;
                    Intent locateBranchesIntent = new Intent(LoginActivity.this, activityToOpen);
                    startActivity(locateBranchesIntent);
                }
            });
            break;
        case 4:
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the express login class and the pager class in the session before the
                    // cashback tabs screen is started.
                    getUserSessionData().setExpressLoginActivityCls(ExpressLoginActivity.class);
                    getUserSessionData().setViewPagerCls(ViewPagerActivity.class);
                    Intent cashBackIntent = new Intent(LoginActivity.this, TabsViewPagerFragmentActivity.class);
                    startActivity(cashBackIntent);
                }
            });
            break;
        case 5:
            iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent supportIntent = new Intent(LoginActivity.this, SupportActivity.class);
                    supportIntent.putExtra("appName", getString(R.string.app_name));
                    startActivity(supportIntent);
                }
            });
            break;
        case 6:
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNavigator().openApplication(LoginActivity.this, getPreLoginData().getAndroidBusinessRedirectId(),
                                                   getPreLoginData().getAndroidBusinessRedirectApp(), 108,
                                                   108, false, false, "", true,null);
                }
            });
            break;
        case 7:
            iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only fills in the number for the user to call. The
                    // resolveActivity check skips the start when no installed app can handle the
                    // intent, which would otherwise throw ActivityNotFoundException.
                    Intent driveIntent = new Intent(Intent.ACTION_DIAL);
                    driveIntent.setData(Uri.parse("tel:" + getPreLoginData().getTelBranotecDrive()));
                    if (driveIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(driveIntent);
                    }
                }
            });
            break;
        default:
            break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume() getUserSessionData().isAfterLogin()-"+ getUserSessionData().isAfterLogin() 
                +" getUserSessionData().isLoggedIn()-"+getUserSessionData().isLoggedIn());
        // Same exit check as onCreate, which also ends the process when the pre-login data is
        // gone. Otherwise the fields are cleared each time the screen comes back, and the
        // pre-login data is refreshed from the session.
        if ((getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn())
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

    private void runForgotPassDialog() {
        Intent i = new Intent(this, ForgotPasswordActivity.class);
        startActivity(i);
    }

    @Override
    public void handleLogin(final TransactionLoginSummary result) {
        // The indicator is parsed from its text form. 0 opens the main pager, 1 and 2 force a
        // password change whose return is handled in onActivityResult, and 3 shows the alert. Any
        // other value does nothing and leaves the user on this screen.
        int passwordIndicator = Integer.valueOf(result.getTransactionsLoginInfo().getPasswordIndicator().toString());

        switch (passwordIndicator) {
        case 0: // no change needed
            openViewPager();
            break;
        case 1: // password must be changed
        case 2:
            Intent iChangePass = new Intent(LoginActivity.this, ChangePasswordActivity.class);
            startActivityForResult(iChangePass, CHANGE_PASSWARD);
            break;
        case 3: // open the 165 alert dialog
            openAlertDialogFor165(result.getTransactionsLoginInfo().getChangePass165Alert());
            break;

        }
    }

    /**
     * Starts the session timeout, with PostLogoutActivity as its target class, before entering the
     * signed-in area. It then marks the session logged in, starts the pager and finishes this
     * screen.
     */
    private void openViewPager() {

        Timeout.getInstance().init(getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(),
                                   PostLogoutActivity.class);
        Timeout.getInstance().start();

        // The user logged in.
        Intent i = new Intent(this, ViewPagerActivity.class);
        // CLEAR_TOP removes any activities above an existing pager instance. NEW_TASK allows the
        // pager to be started in a separate task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("isFromLoginBankApp", true);

        setLoggedIn(true);
        startActivityForResult(i, 0);
        finish();
        overridePendingTransition(R.anim.nothing, R.anim.fadeout);
    }

    @Override
    public void performLogin() {

        // Drops every cached entry of the login operation type before the new request is sent.
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.login.getCode());

        // Show a loading dialog until data arrives
        getLoadingDialog().show();

        // onPostSuccess dismisses the loading dialog and checks isUserBlocked. Exactly "1" shows
        // BlockUserLayout and stops there; any other value, null included, goes on to
        // runLoginSuccess. onFailure dismisses the dialog and shows the error.
        DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(TransactionLoginSummary result) {
                LogUtils.d(TAG, "Login succeed.");

                getLoadingDialog().dismiss();

                String isUserBlocked = result.getTransactionsLoginInfo().getIsUserBlocked();

                if (isUserBlocked != null && isUserBlocked.equals("1")) {
                    Dialog dialog = new BlockUserLayout(LoginActivity.this, result.getTransactionsLoginInfo());
                    dialog.show();

                } else {
                    runLoginSuccess(result);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                getLoadingDialog().dismiss();
                getErrorManager().openAlertDialog(context, e);
            }

            // A warning still carries a result. The warning dialog is shown first, and only when
            // it is dismissed does the flow continue as a success, which is also when the loading
            // dialog closes.
            @Override
            public void onWarning(final TransactionLoginSummary result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onPostSuccess(result);
                    }
                });
            }
        };

        // The resolution is sent as width*height, for example 1080*1920. The request below carries
        // the user id, ID and password from the three fields, along with the app version, the
        // appId string and these device details. Its outcome arrives in the callback above.
        String screenResolution = ResolutionUtils.getScreenWidth(context, getResources()) + "*"
                + ResolutionUtils.getScreenHeight(context, getResources());
        String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
        String modelType = ResolutionUtils.getDeviceName();
        // Send to service the login user id and password.
        getInvocationApi().getLogin()
                .performLogin(callback, getUserSessionData().getApplicationVersionName(this), getTxtUserId().getText().toString(),
                              getTxtId().getText().toString(), getSoltavelPassward(),
                              getResources().getString(R.string.appId), "y", screenResolution, deviceDensity, modelType, "");

    }

    /**
     * Shows the service's change-password message with its own button texts. Back and outside
     * touches can't close the dialog, so the user must pick a button: change opens
     * ChangePasswordActivity for a result, and close goes straight to the main pager.
     */
    private void openAlertDialogFor165(ChangePass165Alert changePass165Alert) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);

        builderDialog.setMessage(changePass165Alert.getChangePass165AlertText())
                .setCancelable(false)
                .setPositiveButton(changePass165Alert.getChangePass165AlertButtonChange(),
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int which) {
                                           Intent iChangePass = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                                           startActivityForResult(iChangePass, CHANGE_PASSWARD);
                                       }
                                   })
                .setNegativeButton(changePass165Alert.getChangePass165AlertButtonClose(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openViewPager();
                    }
                });
        AlertDialog alert = builderDialog.show();
        alert.setCanceledOnTouchOutside(false);
        // The message view exists only after the dialog has been shown, so centring happens after
        // show. The null check covers the case where the id is not found.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }

        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled return from any screen other than shortcuts or change password passes the
        // cancel on to this activity's caller and closes this screen.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != SHURCATS_REQUEST && requestCode != CHANGE_PASSWARD) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        // Returned from the change password screen
        if (requestCode == CHANGE_PASSWARD) {
            // Success is read from the session flag rather than resultCode. A reported success
            // opens the pager, and every other return goes to PostLogoutActivity.
            if (UserSessionData.getInstance().isExitChangePasswordWithSuccess()) {
                openViewPager();
            } else {
                // Password was not changed with success
                Intent intent = new Intent(context, PostLogoutActivity.class);
                context.startActivity(intent);

            }
        }
    }

    /**
     * Shows the nearest-branch banner when the session's location data has a distance, with -1
     * meaning none, and hides it otherwise. It does nothing before rlBranchSearch has been looked
     * up, and it expects the session to return non-null location data. The padding becomes
     * viewHeight minus getPixels(452), which is below zero while viewHeight is still 0.
     */
    public void setClosestBranchLocation() {

        if (rlBranchSearch != null) {
            locationData = getUserSessionData().getLocationData();
            if (locationData.getBranchDistance() != -1) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loginHscrollPadding.getLayoutParams();
                int h = viewHeight - ResolutionUtils.getPixels(452, getResources());
                LogUtils.v(TAG, "h=" + h);
                lp.height = h;
                loginHscrollPadding.setLayoutParams(lp);
                rlBranchSearch.setVisibility(View.VISIBLE);
                txtBranchDistance.setText(locationData.getMsg());
                // Tapping the banner opens the branch and ATM menu with the extra open set to
                // bankat. The code-3 icon opens the same menu without extras.
                rlBranchSearch.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Class<?> activityToOpen = BranchAtmMenu.class;
                        Intent locateBranchesIntent = new Intent(context, activityToOpen);
                        locateBranchesIntent.putExtra("open", "bankat");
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
     * After the default back handling, the navigator is asked to close the application with both
     * flags false, and the fade-out transition is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getNavigator().closeApplication(this, false, false);
        overridePendingTransition(R.anim.nothing, R.anim.fadeout);
    }
}
