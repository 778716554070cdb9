/*
 * Builds the side-menu block for the user's branch. setViewsActions binds the views, picks the
 * branch id from the session or from stored preferences, and creates a main-looper Handler;
 * loadInitData then hands that Handler and the branch id to MenuDataManager. When a
 * MyBranchDetails message arrives, the handler hides the loading bar and populateData fills in the
 * address, one text per weekday found through DAYS, the open/closed indicator and the click
 * actions. While the branch is open, a self-reposting runnable wiggles the indicator every five
 * seconds. The indicator's window attach state starts and stops that runnable.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.humananddigital.BranchDataResponse;
import com.valvinia.mobile.bl.entities.humananddigital.BranchOpeningHoursList;
import com.valvinia.mobile.commonwizards.appointments.AppointmentsStatus;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableLinearLayout;
import com.valvinia.mobile.ui.flexiblemenu.FlexibleSideMenuListener;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Side menu section showing the user's branch: address, opening hours, navigation and appointments.
 */
public class MyBranchSection extends MenuSection {

    /**
     * Peak tilt in degrees for each side of the wiggle, so the indicator swings between minus and
     * plus this value.
     */
    private final float MAX_ROTATE_DEGREE = 10.0f;
    /**
     * Length in milliseconds of each of the three rotation steps, so one full wiggle takes 450 ms.
     */
    private final int ANIMATION_DEFAULT_DURATION = 150;
    private ExpandableLinearLayout mActiveHoursExpandableView;
    private LinearLayout mOpenHours, mActiveHoursContainer, mScheduleAppointment,
            mNavigate, mButtonsContainer;
    private FontableTextView mBranchAddress, mSunday, mMonday, mTuesday, mWednesday, mThursday,
            mFriday, mSaturday, mBranchOpeningTime;
    /**
     * Maps each day to its row view, so an opening-hours entry can be routed to the right row by
     * its weekday text.
     */
    private HashMap<DAYS, FontableTextView> mWeekDaysViews;
    private AlphaAnimation fadeInAnimButton, fadeInAnimContainer, fadeInAnimOpenIndicator;
    private FlexibleSideMenuListener mMenuSectionListener;
    /**
     * Receives MenuDataManager results. It is created in setViewsActions, so loadInitData relies
     * on that having run first.
     */
    private Handler mHandler;
    private String mUserBranch;
    /**
     * Whether the opening-hours panel is expanded. It starts false, so the first tap expands the
     * panel.
     */
    private boolean mIsOpen = false;
    private RelativeLayout mLoadingBar, mBranchLocatorContainer;
    private ImageView mIsOpenIndicatorImage;
    /**
     * Direction of the next wiggle, flipped after each run so that consecutive wiggles alternate.
     */
    private boolean shouldRotateRight;
    /**
     * Schedules the wiggle. new Handler() binds to the looper of the thread that constructs the
     * section.
     */
    private Handler mHandlerAnimation = new Handler();
    /**
     * Set once the branch is reported open now. The attach listener only restarts the wiggle when
     * this is true.
     */
    private boolean mShouldWiggle;
    // wiggle the "open" indicator every 5 seconds, alternating direction
    private final Runnable mWiggleRunnable = new Runnable() {
        @Override
        public void run() {
            animateOpenIndicator(shouldRotateRight);
            shouldRotateRight = !shouldRotateRight;
            // Reposting itself keeps the loop going until removeCallbacks runs on detach or before
            // a fresh post.
            mHandlerAnimation.postDelayed(this, 5000);
        }
    };

    public MyBranchSection(BranotecActionBarActivity context) {
        super(context);
        setContentView(R.layout.left_side_my_branch_section);
    }

    @Override
    protected void setViewsActions(View v) {
        mIsOpenIndicatorImage = (ImageView) v.findViewById(R.id.is_open_indicator_image);
        mIsOpenIndicatorImage.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Removing first keeps at most one pending wiggle, even when attach fires after
                // populateData has already posted one.
                mHandlerAnimation.removeCallbacks(mWiggleRunnable);
                if (mShouldWiggle) mHandlerAnimation.post(mWiggleRunnable);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Stops the loop while the indicator is off screen, so the runnable doesn't keep
                // animating a detached view.
                mHandlerAnimation.removeCallbacks(mWiggleRunnable);
            }
        });
        mBranchAddress = (FontableTextView) v.findViewById(R.id.branch_address);
        mNavigate = (LinearLayout) v.findViewById(R.id.navigate);
        mScheduleAppointment = (LinearLayout) v.findViewById(R.id.schedule_appointment);
        mOpenHours = (LinearLayout) v.findViewById(R.id.open_hours);
        mActiveHoursExpandableView = (ExpandableLinearLayout) v.findViewById(R.id.active_hours_expandable_view);
        mActiveHoursContainer = (LinearLayout) v.findViewById(R.id.active_hours_container);
        mBranchOpeningTime = (FontableTextView) v.findViewById(R.id.branch_opening_details);
        mBranchLocatorContainer = (RelativeLayout) v.findViewById(R.id.branch_locator_container);
        mButtonsContainer = (LinearLayout) v.findViewById(R.id.left_side_menu_buttons_container);
        mLoadingBar = (RelativeLayout) v.findViewById(R.id.left_side_branch_loadingBar);
        mSunday = ((FontableTextView) v.findViewById(R.id.sunday));
        mMonday = ((FontableTextView) v.findViewById(R.id.monday));
        mTuesday = ((FontableTextView) v.findViewById(R.id.tuesday));
        mWednesday = ((FontableTextView) v.findViewById(R.id.wednesday));
        mThursday = ((FontableTextView) v.findViewById(R.id.thursday));
        mFriday = ((FontableTextView) v.findViewById(R.id.friday));
        mSaturday = ((FontableTextView) v.findViewById(R.id.saturday));
        mWeekDaysViews = new HashMap<DAYS, FontableTextView>();
        mWeekDaysViews.put(DAYS.SUNDAY, mSunday);
        mWeekDaysViews.put(DAYS.MONDAY, mMonday);
        mWeekDaysViews.put(DAYS.TUESDAY, mTuesday);
        mWeekDaysViews.put(DAYS.WEDNESDAY, mWednesday);
        mWeekDaysViews.put(DAYS.THURSDAY, mThursday);
        mWeekDaysViews.put(DAYS.FRIDAY, mFriday);
        mWeekDaysViews.put(DAYS.SATURDAY, mSaturday);
        // The spinner stays until the first result message arrives. handleMessage hides it for any
        // message, including ones it otherwise ignores.
        mLoadingBar.setVisibility(View.VISIBLE);
        fadeInAnimButton = BranotecAnimationUtils.createFadeInAnimation(mButtonsContainer, false, 600);
        fadeInAnimContainer = BranotecAnimationUtils.createFadeInAnimation(mBranchLocatorContainer, false, 600);
        fadeInAnimOpenIndicator = BranotecAnimationUtils.createFadeInAnimation(mIsOpenIndicatorImage, false, 600);
        // The main looper makes handleMessage update views on the UI thread, whichever thread
        // sends the message.
        mHandler = new Handler( Looper.getMainLooper() ) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mLoadingBar.setVisibility(View.GONE);
                int what = msg.what;
                MenuDataManager.Status status = MenuDataManager.Status.getByEnum(what);
                switch (status) {
                    case MyBranchDetails:
                        // A null payload leaves the section empty apart from the hidden loading
                        // bar.
                        if(msg.obj!=null){
                            mButtonsContainer.startAnimation(fadeInAnimButton);
                            populateData((BranchDataResponse) msg.obj);
                        }
                        break;
                }
            }
        };

        // Logged-in users get their session branch; otherwise the branch saved under the
        // preferences key is used.
        if (UserSessionData.getInstance().isAfterLogin())
            mUserBranch = UserSessionData.getInstance().getUserBranch();
        else {
            mUserBranch = PreferencesUtils.loadPreferencesString(getContext(), "USER_DEFUALT_BRANCH");
        }
        initUserMode(v);
    }

    @Override
    public void loadInitData(){
        // Starts the branch request. The result comes back as a message to mHandler and is handled
        // above.
        MenuDataManager.getInstance().setMyBranch(getContext(), getContext().getInvocationApi().getHumanAndDigitalInvocation(), getContext().getErrorManager(), mHandler, mUserBranch);
    }

    private void populateData(BranchDataResponse branchData){
        if(branchData.getBranchName()!=null){
            mBranchLocatorContainer.startAnimation(fadeInAnimContainer);
            // Shown as the name followed by the number; for example, name "Central" and number 12
            // give "Central 12".
            mBranchAddress.setText(String.format("%s %s", branchData.getBranchName(), branchData.getBranchNumber()));
        }
        // A missing or empty list leaves the day rows and the indicator untouched, but the click
        // listeners are still set below.
        if (branchData.getBranchOpeningHoursList() != null && branchData.getBranchOpeningHoursList().size() > 0)
        {
            for (BranchOpeningHoursList item : branchData.getBranchOpeningHoursList()) {
                // The trimmed weekday text picks the row. Text with no matching letter falls back
                // to SUNDAY, so that row may be written more than once.
                setOpenHoursText(mWeekDaysViews.get(DAYS.getDayByHebrewLetter(item.getWeekDay().trim())), item);
            }
            mIsOpenIndicatorImage.setVisibility(View.VISIBLE);
            mIsOpenIndicatorImage.startAnimation(fadeInAnimOpenIndicator);
            if (branchData.isBranchOpenNow()) {
                mIsOpenIndicatorImage.setImageResource(R.drawable.left_side_menu_open_icon);
                mShouldWiggle = true;
                mHandlerAnimation.removeCallbacks(mWiggleRunnable);
                // A null window token means the view isn't attached yet; the attach listener
                // starts the wiggle once it is.
                if (mIsOpenIndicatorImage.getWindowToken() != null) mHandlerAnimation.post(mWiggleRunnable);
            }
            else
                mIsOpenIndicatorImage.setImageResource(R.drawable.left_side_menu_closed_icon);


        }
        setClickListeners(branchData);

    }

    private void animateOpenIndicator(boolean shouldRotateRight) {
        // With shouldRotateRight true, step one turns 0 to -10, step two turns -10 to 10, and step
        // three turns 10 back to 0; false mirrors these signs.
        float start = shouldRotateRight ? -MAX_ROTATE_DEGREE : MAX_ROTATE_DEGREE;
        final float startDegree = start;
        final float end = shouldRotateRight ? MAX_ROTATE_DEGREE : -MAX_ROTATE_DEGREE;

        RotateAnimation rotateAnimation = new RotateAnimation(0, start, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(ANIMATION_DEFAULT_DURATION);
        rotateAnimation.setRepeatCount(0);
        // Fill-after keeps the image at the step's final angle, so the next step, which starts
        // from that angle, doesn't jump.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting each step from the previous step's onAnimationEnd runs the three
                // rotations one after another instead of overlapping.
                RotateAnimation rotateAnimationOtherSide = new RotateAnimation(startDegree, end, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimationOtherSide.setDuration(ANIMATION_DEFAULT_DURATION);
                rotateAnimationOtherSide.setRepeatCount(0);
                rotateAnimationOtherSide.setFillAfter(true);
                rotateAnimationOtherSide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RotateAnimation rotateAnimationBack = new RotateAnimation(end, 0, RotateAnimation.RELATIVE_TO_SELF,
                                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimationBack.setDuration(ANIMATION_DEFAULT_DURATION);
                        rotateAnimationBack.setRepeatCount(0);
                        rotateAnimationBack.setFillAfter(true);
                        mIsOpenIndicatorImage.startAnimation(rotateAnimationBack);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mIsOpenIndicatorImage.startAnimation(rotateAnimationOtherSide);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIsOpenIndicatorImage.startAnimation(rotateAnimation);
    }

    private void setClickListeners(final BranchDataResponse branchData) {
        // Both coordinates must be non-empty for this call to attach a navigate listener.
        if (branchData != null && !branchData.getLatitude().equals("") && !branchData.getLongitude().equals("")) {
            mNavigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Locale.ENGLISH forces '.' as the decimal separator, and %f prints six
                    // decimals; for example, "32.1" and "34.8" give "geo:32.100000,34.800000".
                    String uri = String.format(Locale.ENGLISH, "geo:%f,%f", Float.valueOf(branchData.getLatitude()), Float.valueOf(branchData.getLongitude()));
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    // The confirm dialog is offered only when some installed activity can handle
                    // the geo URI; otherwise the error alert is shown.
                    if (i.resolveActivity(getContext().getPackageManager()) != null) {
                        showLeavingAppDialog(i, 119);
                    } else {
                        getContext().getErrorManager().openAlertDialog(getContext(), getContext().getErrorManager().getErrorMessage(Integer.valueOf(123)), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                getContext().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            }
                        });
                    }
                }
            });
        }

        mScheduleAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), AppointmentsStatus.class));
            }
        });
        mOpenHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle relies on the flag rather than asking the view, so the flag must stay
                // in step with expand and collapse.
                if (mIsOpen) {
                    mActiveHoursExpandableView.collapse();
                } else {
                    mActiveHoursExpandableView.expand();
                }
                mIsOpen = !mIsOpen;
                mActiveHoursContainer.invalidate();
            }
        });
    }
    /**
     * Builds one day's row text from its weekday label and hours; an open-today value of 1 means
     * open. For example, open with no afternoon hours and a morning of 08:00-13:00 gives "label
     * 08:00-13:00". With afternoon hours, the afternoon range is written first, then " / " and the
     * morning range.
     */
    private void setOpenHoursText( FontableTextView view, BranchOpeningHoursList item) {
        String text = "";
        if(item.getIndBranchIsOpenToday()==1) {
            if(item.getIndBranchIsOpenAfternoon()) {
                text = String.format("%s %s-%s / %s-%s", item.getWeekDay(), item.getAfternoonOpeningHours(), item.getAfternoonClosingHours(),
                        item.getMorningOpeningHours(), item.getMorningClosingHours());
            } else {
                text =String.format("%s %s-%s", item.getWeekDay(), item.getMorningOpeningHours(), item.getMorningClosingHours());
            }
        }
        else{
            text = String.format("%s %s", item.getWeekDay(), getContext().getString(R.string.left_side_my_branch_section_active_hours_closed_text));
        }
        view.setText(text);
        // Each call also refreshes the shared opening-details text from the static session data
        // when every link in the chain is non-null. Otherwise that text keeps its previous value.
        if(UserSessionData.getInstance().getStaticDataObject()!=null && UserSessionData.getInstance().getStaticDataObject().getMutualData()!=null) {
            if (UserSessionData.getInstance().getStaticDataObject().getMutualData().getHumansAndDigital() != null && UserSessionData.getInstance().getStaticDataObject().getMutualData().getHumansAndDigital().getBranchOpeningDetails() != null) {
                mBranchOpeningTime.setText(UserSessionData.getInstance().getStaticDataObject().getMutualData().getHumansAndDigital().getBranchOpeningDetails());
            }
        }


    }

    /**
     * Asks for confirmation before handing the intent to another app. errMessage is an id that the
     * error manager turns into the dialog text. Approve starts the intent and then dismisses the
     * dialog; Cancel only cancels it.
     */
    private void showLeavingAppDialog(final Intent intent, int errMessage) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog
                .setMessage(getContext().getErrorManager().getErrorMessage(errMessage));

        alertDialog.setPositiveButton(
                getContext().getResources().getString(R.string.cashBackGoApprove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(
                getContext().getResources().getString(R.string.cashBackCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }


    /**
     * The appointment button is shown for PERSONAL, CONNECT and COLLECTION and hidden for BUSINESS
     * and PRIVATE. Any other mode leaves its layout visibility unchanged.
     */
    private void initUserMode(View v) {

        final LeftSideMenu.UserIndicationMode userIndication = LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu());
        switch (userIndication) {
            case PERSONAL:
            case CONNECT:
            case COLLECTION:
                mScheduleAppointment.setVisibility(View.VISIBLE);
                break;
            case BUSINESS:
            case PRIVATE:
                mScheduleAppointment.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Days used as keys into mWeekDaysViews; getDayByHebrewLetter maps an entry's weekday text to
     * one of them.
     */
    public enum DAYS {

        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

        /**
         * Checks the letters in a fixed order and returns the first one contained in the text, so
         * text holding several matches maps to the earliest checked day. Text with no match
         * returns SUNDAY.
         */
        public static DAYS getDayByHebrewLetter(String letter)
        {
            if(letter.contains("א"))
                return SUNDAY;
            else if(letter.contains("ב"))
                return MONDAY;
            else if(letter.contains("ג"))
                return TUESDAY;
            else if(letter.contains("ד"))
                return WEDNESDAY;
            else if(letter.contains("ה"))
                return THURSDAY;
            else if(letter.contains("ו"))
                return FRIDAY;
            else if(letter.contains("ש"))
                return SATURDAY;

            return SUNDAY;
        }


    }

}
