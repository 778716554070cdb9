/*
 * Builds the first wizard step of an ATM cash withdrawal, showing the amount to withdraw and
 * either an ATM code panel or a beacon panel with the amount to send. The caller sets the amount
 * strings, the amount mode, the ATM code and the beacon flag through the setters before the view
 * is created, because onCreateViewInit reads them once while it inflates the layout. In beacon
 * mode with a non-regular amount, tapping the change-amount text opens AtmUpdateAmountDialog, and
 * both a change and a cancel report an amount to OnAmountChangedListener. The replace methods
 * later swap the shown code or amount with a fade-out followed by a typed-in animation.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.bsbn.api.BsBn;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.Typewriter;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class CashWithdrawalAtmStep1 extends AbstractWizardStep {

    /**
     * Shows amountWithdrawal or restAmountWithdrawal, chosen by isRegularAmount, and
     * updateRestAmountWithdrawal rewrites it later.
     */
    private AutoResizeTextView cwa1_txtCurrentBalanceValue;
    private View includeFYI;
    private View includeIBeaconExpLL;
    private View includeCodeExpLL;
    private Typewriter cwa1_atmCode;
    private Typewriter cwa1_atmIbeaconAmount;
    private ScrollView cwa1_ScrollView;

    /**
     * Picks the beacon panel or the code panel; it is read only when the view is built, so setting
     * it afterwards does not switch panels.
     */
    private boolean isIBeacon = false;
    private String atmCode;
    private String amountWithdrawal;
    /**
     * Amount strings may hold formatting characters; in beacon mode the one selected by
     * isRegularAmount must reduce to an int after NumberUtils.stripInvalidCharacters.
     */
    private String restAmountWithdrawal;
    /**
     * Chooses which amount string is displayed and whether the beacon amount can be changed
     * through the dialog.
     */
    private boolean isRegularAmount;

    private RelativeLayout cwa1_rlBeacon;
    private FontableTextView txtIbeaconChangeAmount;
    private ImageView cwa1_vSign;
    private TextView cwa1_txtBeaconStatus;
    private ProgressBar cwa1_progressBar;
    private OnAmountChangedListener onAmountChangedListener;
    private OnIBeaconClick onIBeaconClick;
    /**
     * Cap on the amount shown in the beacon panel; any larger amount is shown as this cap.
     */
    public static final int MAX_AMOUNT_PER_WITHDRAWAL = 8000;
    /**
     * Smaller of amountInt and the cap, for example 5000 stays 5000 and 12000 becomes 8000.
     */
    private int initialAmountToChange = 0;
    /**
     * Parsed selected amount; it is set only when the beacon panel is built.
     */
    private int amountInt = 0;

    public void setOnAmountChangedListener(OnAmountChangedListener onAmountChangedListener) {
        this.onAmountChangedListener = onAmountChangedListener;
    }

    public void setIsRegularAmount(boolean isRegularAmount) {
        this.isRegularAmount = isRegularAmount;
    }

    public void setOnIBeaconClick(OnIBeaconClick onIBeaconClick) {
        this.onIBeaconClick = onIBeaconClick;
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = null;
        // With no container nothing is inflated and no widget field is set, so the methods that
        // touch views assume the other branch has run.
        if (container == null) {
            // If we are returning, don't do anything.
            v = null;
        } else {
            v = inflater.inflate(com.valvinia.mobile.commonwizards.R.layout.wzd_cash_withdrawal_atm_step1, container, false);

            cwa1_txtCurrentBalanceValue = (AutoResizeTextView) v.findViewById(R.id.cwa1_txtCurrentBalanceValue);
            includeFYI = v.findViewById(R.id.includeFYI);
            includeCodeExpLL = v.findViewById(R.id.includeCodeExpLL);
            includeIBeaconExpLL = v.findViewById(R.id.includeIBeaconExpLL);
            cwa1_ScrollView = (ScrollView) v.findViewById(R.id.cwa1_ScrollView);

            // These widgets are looked up inside their included layouts, so both includes must be
            // in the layout even though only one is made visible.
            cwa1_atmCode = (Typewriter) includeCodeExpLL.findViewById(R.id.cwa1_atmCode);
            cwa1_atmIbeaconAmount = (Typewriter) includeIBeaconExpLL.findViewById(R.id.cwa1_atmIbeaconAmount);
            txtIbeaconChangeAmount =
                    (FontableTextView) includeIBeaconExpLL.findViewById(R.id.cwa1_txtIbeaconChangeAmount);
            cwa1_rlBeacon = (RelativeLayout) includeIBeaconExpLL.findViewById(R.id.cwa1_rlBeacon);
            cwa1_vSign = (ImageView) includeIBeaconExpLL.findViewById(R.id.cwa1_vSign);
            cwa1_txtBeaconStatus = (TextView) includeIBeaconExpLL.findViewById(R.id.cwa1_txtBeaconStatus);
            cwa1_progressBar = (ProgressBar) includeIBeaconExpLL.findViewById(R.id.cwa1_progressBar);


            // On screens larger than XLARGE the change-amount text is moved up by 12 and toward
            // the end by 7, both converted to pixels by getPixels.
            if (ResolutionUtils.isMetricsBiggerThenXLARGE(getResources())) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) txtIbeaconChangeAmount.getLayoutParams();
                lp.setMargins(0, ResolutionUtils.getPixels(-12, getResources()),
                              ResolutionUtils.getPixels(7, getResources()), 0);
                txtIbeaconChangeAmount.setLayoutParams(lp);
            }

            if (isRegularAmount) {
                cwa1_txtCurrentBalanceValue.setText(amountWithdrawal);
            } else {
                cwa1_txtCurrentBalanceValue.setText(restAmountWithdrawal);
            }

            // Runs after every widget above is found, since both the panel setup and the notice
            // setup write into them.
            initFieldsData();
        }

        return v;
    }

    /**
     * Waiting look of the beacon box: check sign hidden, prompt text and red background;
     * setBeaconLayoutStatusFinish switches to the check sign, success text and green background.
     */
    public void setBeaconLayoutStatusStart() {
        cwa1_vSign.setVisibility(View.GONE);
        cwa1_txtBeaconStatus.setText(getString(R.string.put_device_on_atm));
        cwa1_rlBeacon.setBackgroundResource(R.drawable.simple_red_box);
    }

    public void setBeaconLayoutStatusFinish() {
        cwa1_vSign.setVisibility(View.VISIBLE);
        cwa1_txtBeaconStatus.setText(getString(R.string.successfully_transmitted));
        cwa1_rlBeacon.setBackgroundResource(R.drawable.simple_green_box);
    }

    private void initIbeaconOrCodeLayout() {

        if (isIBeacon) {
            includeCodeExpLL.setVisibility(View.GONE);
            includeIBeaconExpLL.setVisibility(View.VISIBLE);

            // The code text is filled in both branches, so the code widget holds the current code
            // whichever panel is visible.
            cwa1_atmCode.setText(atmCode);

            View includeWhatNow1 = includeIBeaconExpLL.findViewById(R.id.includeWhatNow1);
            View includeWhatNow2 = includeIBeaconExpLL.findViewById(R.id.includeWhatNow2);

            TextView txtWhatNow1 = (TextView) includeWhatNow1.findViewById(R.id.SCMR_dotText1);
            // Both rows use the same child id, so each is looked up inside its own include to get
            // two different views.
            TextView txtWhatNow2 = (TextView) includeWhatNow2.findViewById(R.id.SCMR_dotText1);

            txtWhatNow1.setText(getString(R.string.cash_withdrawal_ibeacon_bankat_directions1));
            txtWhatNow2.setText(getString(R.string.cash_withdrawal_ibeacon_bankat_directions2));

            if (isRegularAmount) {
                // The digits left after stripping must fit an int, otherwise Integer.valueOf
                // throws NumberFormatException.
                amountInt = Integer.valueOf(NumberUtils.stripInvalidCharacters(amountWithdrawal));
            } else {
                amountInt = Integer.valueOf(NumberUtils.stripInvalidCharacters(restAmountWithdrawal));
            }

            initialAmountToChange = (amountInt < MAX_AMOUNT_PER_WITHDRAWAL) ? amountInt : MAX_AMOUNT_PER_WITHDRAWAL;

            // Below the cap the original string is shown as given; at or above it, for example
            // 8000 or 12000, the cap is shown with nis_sign added by NumberUtils.addCharacters.
            if (amountInt < MAX_AMOUNT_PER_WITHDRAWAL) {
                if (isRegularAmount) {
                    cwa1_atmIbeaconAmount.setText(amountWithdrawal);
                } else {
                    cwa1_atmIbeaconAmount.setText(restAmountWithdrawal);
                }
            } else {
                String formatAmountToUpdate = NumberUtils.addCharacters(String.valueOf(initialAmountToChange),
                                                                        getString(R.string.nis_sign));

                cwa1_atmIbeaconAmount.setText(formatAmountToUpdate);
            }

            // Regular amounts cannot be changed; INVISIBLE hides the link while keeping its space
            // in the layout.
            if (isRegularAmount) {
                txtIbeaconChangeAmount.setVisibility(View.INVISIBLE);
            } else {
                txtIbeaconChangeAmount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Disabled while the dialog is open so another tap cannot open a second
                        // one; it is enabled again on change or cancel.
                        txtIbeaconChangeAmount.setEnabled(false);

                        // The dialog starts from the number currently shown in the beacon amount,
                        // so after a change it opens with the new value.
                        AtmUpdateAmountDialog dialog =
                                new AtmUpdateAmountDialog(getActivity(), R.style.full_screen_dialog,
                                                          new AtmUpdateAmountDialog.OnClickListener() {

                                                              @Override
                                                              public void changeAmount(String amountToUpdate) {
                                                                  String formatAmountToUpdate =
                                                                          NumberUtils.addCharacters(amountToUpdate,
                                                                                                    getString(R.string.nis_sign));
                                                                  replaceIBeaconAmount(formatAmountToUpdate);
                                                                  txtIbeaconChangeAmount.setEnabled(true);
                                                                  // The listener gets the amount as the dialog
                                                                  // returned it, without nis_sign, and must be set
                                                                  // before the link is tapped.
                                                                  onAmountChangedListener.onAmountChanged(amountToUpdate);
                                                              }
                                                          },
                                                          Integer.parseInt(NumberUtils.stripInvalidCharacters(cwa1_atmIbeaconAmount.getText()
                                                                                                                                   .toString())),
                                                          getErrorManager());

                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                txtIbeaconChangeAmount.setEnabled(true);
                                // On cancel the listener gets the digits of the amount still
                                // shown, so it always learns the amount in effect when the dialog
                                // closes.
                                onAmountChangedListener.onAmountChanged(NumberUtils.stripInvalidCharacters(cwa1_atmIbeaconAmount.getText()
                                                                                                                                   .toString()));
                            }
                        });
                        dialog.show();
                        // BsBn.getBSInstance().cancel() is called right after the dialog is shown.
                        BsBn.getBSInstance().cancel();
                    }
                });
            }
        } else {
            // Code mode shows only the code panel; the change-amount link and the amount fields
            // stay untouched.
            includeCodeExpLL.setVisibility(View.VISIBLE);
            includeIBeaconExpLL.setVisibility(View.GONE);

            cwa1_atmCode.setText(atmCode);

        }
    }

    private void initFieldsData() {
        initIbeaconOrCodeLayout();
        initCommissionAndFYI();
    }

    private void initCommissionAndFYI() {
        // The notice text is fetched from the pre-login texts by key and handed to initFyi with
        // the scroll view it sits in.
        String comments = getUserSessionData().getPreLoginText("large-amount-withdrawal-notice");

        initFyi(includeFYI, comments, cwa1_ScrollView);
    }

    /**
     * Fades the code out over 300 ms and, when the fade ends, types the new code into the same
     * widget with a character delay of 150.
     */
    public void replaceAtmCode(final String code) {
        Animation animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.image_fade_out);
        animationFadeOut.setDuration(300);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation a) {
                Animation animationFadeIn =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.image_fade_in);
                cwa1_atmCode.setCharacterDelay(150);
                cwa1_atmCode.animateText(code);
            }
        });
        cwa1_atmCode.startAnimation(animationFadeOut);
    }

    /**
     * Same fade and typing sequence as replaceAtmCode, used with an amount that already carries
     * nis_sign.
     */
    public void replaceIBeaconAmount(final String amount) {

        Animation animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.image_fade_out);
        animationFadeOut.setDuration(300);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation a) {
                Animation animationFadeIn =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.image_fade_in);
                cwa1_atmIbeaconAmount.setCharacterDelay(150);
                cwa1_atmIbeaconAmount.animateText(amount);
            }
        });
        cwa1_atmIbeaconAmount.startAnimation(animationFadeOut);
    }

    public boolean isIBeacon() {
        return isIBeacon;
    }

    public void setIsIBeacon(boolean isIBeacon) {
        this.isIBeacon = isIBeacon;
    }

    public void setAtmCode(String atmCode) {
        this.atmCode = atmCode;
    }

    public void setAmountWithdrawal(String amountWithdrawal) {
        this.amountWithdrawal = amountWithdrawal;
    }

    public void setRestAmountWithdrawal(String restAmountWithdrawal) {
        this.restAmountWithdrawal = restAmountWithdrawal;
    }

    /**
     * Updates the stored rest amount and the balance text together; the amount in the beacon panel
     * is left unchanged.
     */
    public void updateRestAmountWithdrawal(String restAmount) {
        setRestAmountWithdrawal(restAmount);
        cwa1_txtCurrentBalanceValue.setText(restAmount);
    }

    /**
     * Returns the text of the beacon amount widget, with any sign it carries, not the
     * amountWithdrawal field.
     */
    public String getAmountWithdrawal() {
        return cwa1_atmIbeaconAmount.getText().toString();
    }

    /**
     * Receives the withdrawal amount as a string without nis_sign.
     */
    public interface OnAmountChangedListener {
        public void onAmountChanged(String newAmount);
    }

    public interface OnIBeaconClick {
        public void onClick();
    }

    /**
     * Null until onCreateViewInit has built the view.
     */
    public FontableTextView getTxtIbeaconChangeAmount() {
        return txtIbeaconChangeAmount;
    }
}
