/*
 * Builds a wizard step where the user makes up a deposit amount from 50 and 20 bills and 5 and 1
 * coins, by dragging or tapping them on SaveAndGoDragView or by typing a number. Drags and taps
 * arrive through DragAndSaveCallBack, and each one raises a per-denomination counter and
 * amountToSave, which is mirrored into the amount field. A typed amount is split back into
 * counters by divideAmountBetweenCoins. Tapped items fly in staged property animations toward the
 * bottom of the screen, and once animationRunningCounter shows nothing is running,
 * sag4_cash_complete shakes three times. Minus buttons remove one item with an arc animation, the
 * save button validates and confirms the amount, and a device shake plays a sound while the amount
 * is positive.
 */
package com.valvinia.commonbankappservices.saveAndGo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * As the fragment, it is also the click listener for the four minus buttons and the save button,
 * and the accelerometer listener registered between onResume and onStop.
 */
public class SaveAndGoStep4 extends AbstractWizardStep implements View.OnClickListener, AccelerometerListener {

    private SaveAndGoDragView.DragAndSaveCallBack dragAndSaveCallBack;
    private SaveAndGoDragView mSaveAndGoDragView;
    private String misparBank;
    private ImageView sag4_cash_down;
    private ImageButton sag4_50imgMinus;
    private FontableTextView sag4_50Counter;
    private ImageButton sag4_20imgMinus;
    private FontableTextView sag4_20Counter;
    private ImageButton sag4_5imgMinus;
    private FontableTextView sag4_5Counter;
    private ImageButton sag4_1imgMinus;
    private FontableTextView sag4_1Counter;
    private AutoResizeEditText sag4_txtAmountToSave;
    private ImageView sag4_cash_complete;
    private FontableButton sag4_btnSave;
    /**
     * Running total shown in sag4_txtAmountToSave; addAmountToSave keeps it at 0 or above, and
     * divideAmountBetweenCoins overwrites it with a typed amount.
     */
    private int amountToSave =0 ;
    /**
     * Counts completed swings in the shake chain; it is set to 0 before each chain, and the chain
     * stops once it reaches 2.
     */
    private int kupaShakeCounter = 0;
    /**
     * The four counters are the number of each denomination currently in the total, and each
     * decides whether its picker layout is visible.
     */
    private int bill50Counter = 0;
    private int bill20Counter = 0;
    private int coin5Counter = 0;
    private int coin1Counter = 0;
    /**
     * Random end offset of the last minus-button arc animation, with the sign of toX flipped on
     * every other call.
     */
    float toX = 0;
    float toY = 0;
    private RelativeLayout sag4_50layoutPicker;
    private RelativeLayout sag4_20layoutPicker;
    private RelativeLayout sag4_5layoutPicker;
    private RelativeLayout sag4_1layoutPicker;
    /**
     * Alternates the side of the minus-button arc: the first call flies right and the next flies
     * left.
     */
    private boolean isRightSide = true;
    private Random random = new Random();
    private MediaPlayer mp;
    private ImageView sag4_coin_anim;
    private RelativeLayout sag4_mainRL;
    private Vibrator vibrator;
    /**
     * Per-flight offsets that animateToKupa's listener recomputes for each coin; they are shared
     * fields, so each flight copies its final values before a later tap can overwrite them.
     */
    private int deltaX = 0;
    private int deltaY = 0;
    private int deltaUpX = 0;
    private int deltaUpY = 0;
    /**
     * Number of coin flights and shake swings in progress; a new shake chain starts only when it
     * is 0 or below, so overlapping flights do not restart the shake.
     */
    private int animationRunningCounter = 0;
    private float toNewX;
    private float toNewY;
    /**
     * Coin views added to sag4_mainRL for flights; when any flight ends, all of them are removed
     * and the list is emptied.
     */
    private List<ImageView> coinsImgView = new ArrayList<ImageView>();
    private LinearLayout sag4_billBtnsLL;
    private FontableTextView sag4_depositeToValue;

    private FontableTextView sag4_howMuchTitle;
    private FontableTextView sag4_howMuchSubTitle;
    private View sag4_includeAmount;
    private View v;
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        if (container == null) {
            return null;
        }

        v = inflater.inflate(R.layout.save_and_go_step_4, container, false);
        sag4_btnSave = (FontableButton) v.findViewById(R.id.sag4_btnSave);
        sag4_includeAmount = v.findViewById(R.id.sag4_includeAmount);
        // The amount field starts at "0", bold, centred and 26 dip, so it shows a value before
        // anything is added.
        sag4_txtAmountToSave = setCustemEditText(sag4_includeAmount, "", InputType.TYPE_CLASS_NUMBER, 5);
        sag4_txtAmountToSave.setGravity(Gravity.CENTER);
        sag4_txtAmountToSave.setText("0");
        sag4_txtAmountToSave.setTypeface(null, Typeface.BOLD);
        sag4_txtAmountToSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        sag4_txtAmountToSave.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
                .getAccessibilityData().getAccessibilityStrings()
                .getEnterAmonut());
        sag4_cash_down = (ImageView) v.findViewById(R.id.sag4_cash_down);
        mSaveAndGoDragView = (SaveAndGoDragView) v.findViewById(R.id.sag4_saveAndGoDragView);
        sag4_50imgMinus = (ImageButton) v.findViewById(R.id.sag4_50imgMinus);
        sag4_50Counter = (FontableTextView) v.findViewById(R.id.sag4_50Counter);
        sag4_20imgMinus = (ImageButton) v.findViewById(R.id.sag4_20imgMinus);
        sag4_20Counter = (FontableTextView) v.findViewById(R.id.sag4_20Counter);
        sag4_5imgMinus = (ImageButton) v.findViewById(R.id.sag4_5imgMinus);
        sag4_5Counter = (FontableTextView) v.findViewById(R.id.sag4_5Counter);
        sag4_1imgMinus = (ImageButton) v.findViewById(R.id.sag4_1imgMinus);
        sag4_1Counter = (FontableTextView) v.findViewById(R.id.sag4_1Counter);
        sag4_50layoutPicker = (RelativeLayout) v.findViewById(R.id.sag4_50layoutPicker);
        sag4_20layoutPicker = (RelativeLayout) v.findViewById(R.id.sag4_20layoutPicker);
        sag4_5layoutPicker = (RelativeLayout) v.findViewById(R.id.sag4_5layoutPicker);
        sag4_1layoutPicker = (RelativeLayout) v.findViewById(R.id.sag4_1layoutPicker);
        sag4_coin_anim = (ImageView) v.findViewById(R.id.sag4_coin_anim);
        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        sag4_mainRL = (RelativeLayout) v.findViewById(R.id.sag4_mainRL);
        sag4_cash_complete = (ImageView) v.findViewById(R.id.sag4_cash_complete);
        sag4_billBtnsLL = (LinearLayout) v.findViewById(R.id.sag4_billBtnsLL);
        sag4_depositeToValue = (FontableTextView) v.findViewById(R.id.sag4_depositeToValue);
        sag4_howMuchTitle = (FontableTextView) v.findViewById(R.id.sag4_howMuchTitle);
        sag4_howMuchTitle.setText(getUserSessionData().getPreLoginText("save-and-go-deposit-how-much"));
        sag4_howMuchSubTitle = (FontableTextView) v.findViewById(R.id.sag4_howMuchSubTitle);
        sag4_howMuchSubTitle.setText(getUserSessionData().getPreLoginText("save-and-go-deposit-amount"));
        // On high or medium density screens the bill buttons row is moved to margins of 7, 157 and
        // 10 dp on the left, top and right.
        if (ResolutionUtils.isMetricsHighOrMEDIUM(getResources())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sag4_billBtnsLL.getLayoutParams();
            lp.setMargins(ResolutionUtils.getPixels(7, getResources()), ResolutionUtils.getPixels(157, getResources()),
                    ResolutionUtils.getPixels(10, getResources()), 0);
            sag4_billBtnsLL.setLayoutParams(lp);
        }
        // Releases any player from an earlier view creation before making a new one, so that
        // repeated inflation does not leave a player unreleased.
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(getActivity(), R.raw.snd_check_swap);
        dragAndSaveCallBack = new SaveAndGoDragView.DragAndSaveCallBack() {

            // A drag has already moved the item itself, so this only counts it and adds its value,
            // then starts the shake chain when no flight or shake is running.
            @Override
            public void onDragEnded(final int coin) {
                handleCoinsCounter(coin);
                addAmountToSave(coin);
                if(animationRunningCounter <=0) {
                    kupaShakeCounter = 0;
                    shakeKupaRight(0.06f);
                }
            }
            // Sends a tap on a known denomination to animateToKupa, along with that item's
            // position inside the drag view and its drawable; any other value is ignored.
            public void onClick(final int coin, final boolean performOnClick) {
                LogUtils.d("SaveAndGoStep4", "onClick - coin" + coin);
                switch (coin) {
                    case 50:
                        animateToKupa(coin, performOnClick, mSaveAndGoDragView.getX50(),
                                mSaveAndGoDragView.getY50(), R.drawable.sag4_bill_50_reg);
                        break;
                    case 20:
                        animateToKupa(coin, performOnClick, mSaveAndGoDragView.getX20(),
                                mSaveAndGoDragView.getY20(), R.drawable.sag4_bill_20_reg);
                        break;
                    case 5:
                        animateToKupa(coin, performOnClick, mSaveAndGoDragView.getX5(),
                                mSaveAndGoDragView.getY5(), R.drawable.sag4_coin_5_reg);
                        break;
                    case 1:
                        animateToKupa(coin, performOnClick, mSaveAndGoDragView.getX1(),
                                mSaveAndGoDragView.getY1(), R.drawable.sag4_coin_1_reg);
                        break;
                }
            }
        };
        // When an editor action fires, the typed text is normalised and split into counters;
        // returning false leaves the default action handling in place.
        sag4_txtAmountToSave.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                checkAmountText(v);
                return false;
            }
        });
        mSaveAndGoDragView.setDragAndSaveCallBack(dragAndSaveCallBack);
        // Keeps sag4_cash_down drawn above coin views that are added later to sag4_mainRL.
        sag4_cash_down.bringToFront();
        sag4_50imgMinus.setOnClickListener(this);
        sag4_20imgMinus.setOnClickListener(this);
        sag4_5imgMinus.setOnClickListener(this);
        sag4_1imgMinus.setOnClickListener(this);
        sag4_btnSave.setOnClickListener(this);
        sag4_50imgMinus.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getSubtract());
        sag4_20imgMinus.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getSubtract());
        sag4_5imgMinus.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getSubtract());
        sag4_1imgMinus.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getSubtract());
        return v;
    }
    /**
     * Normalises the typed amount and syncs the counters with it. A non-digit entry resets the
     * field to "0", and a digit string too large for an int throws inside Integer.valueOf; the
     * catch logs it and the field stays unchanged.
     */
    private void checkAmountText(TextView v) {
        try {
            int amountToAdd;
            if (!TextUtils.isEmpty(v.getText())) {
                // The regex strips leading zeros but, because of the (?!$) lookahead, keeps one
                // digit: "007" becomes "7" and "000" becomes "0".
                String amountToAddStr = v.getText().toString().replaceFirst("^0*(?!$)", "");
                if (!TextUtils.isEmpty(amountToAddStr) && TextUtils.isDigitsOnly(amountToAddStr)) {
                    amountToAdd = Integer.valueOf(amountToAddStr);
                }
                else { amountToAdd = -1; }
                // The -1 marker from the non-digit branch is the only way to get here, and it
                // resets the field rather than splitting anything.
                if (amountToAdd < 0) { sag4_txtAmountToSave.setText("0"); }
                else {
                    sag4_txtAmountToSave.setText(amountToAddStr);
                    divideAmountBetweenCoins(amountToAdd);
                }
            }
        } catch (Exception e) {
            LogUtils.e("divideAmountBetweenCoins", e.getMessage());
        }

    }
    /**
     * Raises the counter for 50, 20, 5 or 1 and shows its picker; other values change nothing. It
     * does not touch amountToSave, so callers add the value themselves.
     */
    private void handleCoinsCounter(int coin) {
        switch (coin) {
            case 50:
                increase50Bill();
                break;
            case 20:
                increase20Bill();
                break;
            case 5:
                increase5coin();
                break;
            case 1:
                // Raises coin1Counter, the counter for the 1 coin.
                increase2coin();
                break;
        }
    }
    private void increase50Bill() {
        bill50Counter++;
        sag4_50layoutPicker.setVisibility(View.VISIBLE);
        sag4_50Counter.setText(String.valueOf(bill50Counter));
    }
    private void increase20Bill() {
        bill20Counter++;
        sag4_20layoutPicker.setVisibility(View.VISIBLE);
        sag4_20Counter.setText(String.valueOf(bill20Counter));
    }
    private void increase5coin() {
        coin5Counter++;
        sag4_5layoutPicker.setVisibility(View.VISIBLE);
        sag4_5Counter.setText(String.valueOf(coin5Counter));
    }
    private void increase2coin() {
        coin1Counter++;
        sag4_1layoutPicker.setVisibility(View.VISIBLE);
        sag4_1Counter.setText(String.valueOf(coin1Counter));
    }
    /**
     * Runs a flying-bill animation, lowers the count, hides the picker when it reaches 0
     * (otherwise shows the new count), and subtracts 50 from the total. The other three decrease
     * methods follow the same steps for their own denomination.
     */
    private void decrease50Bill() {
        performDecreseAnim(R.drawable.sag4_bill_50_reg);
        bill50Counter--;
        if (bill50Counter == 0) {
            sag4_50layoutPicker.setVisibility(View.INVISIBLE);
        } else {
            sag4_50Counter.setText(String.valueOf(bill50Counter));
        }
        addAmountToSave(-50);

    }
    private void decrease20Bill() {
        performDecreseAnim(R.drawable.sag4_bill_20_reg);
        bill20Counter--;
        if (bill20Counter == 0) {
            sag4_20layoutPicker.setVisibility(View.INVISIBLE);
        } else {
            sag4_20Counter.setText(String.valueOf(bill20Counter));
        }
        addAmountToSave(-20);

    }
    private void decrease5Coin() {
        performDecreseAnim(R.drawable.sag4_coin_5_reg);
        coin5Counter--;
        if (coin5Counter == 0) {
            sag4_5layoutPicker.setVisibility(View.INVISIBLE);
        } else {
            sag4_5Counter.setText(String.valueOf(coin5Counter));
        }
        addAmountToSave(-5);

    }
    private void decrease1Coin() {
        performDecreseAnim(R.drawable.sag4_coin_1_reg);
        coin1Counter--;
        if (coin1Counter == 0) {
            sag4_1layoutPicker.setVisibility(View.INVISIBLE);
        } else {
            sag4_1Counter.setText(String.valueOf(coin1Counter));
        }
        addAmountToSave(-1);
    }
    /**
     * Re-entering the step only logs; counters and the amount are kept as they were.
     */
    @Override
    public void onReenterStep() {
        log("onReenterStep");


    }
    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        return true;
    }
    /**
     * Shows only the last three characters of the activity's account number, so "123456" appears
     * as "456"; numbers of three characters or fewer appear whole.
     */
    public void initFieldsData() {
        String accountNumber = ((SaveAndGoActivity) getActivity()).getAccountNumber();
        if (accountNumber.length() > 3) {
            accountNumber = accountNumber.substring(accountNumber.length() - 3, accountNumber.length());
        }
        sag4_depositeToValue.setText(accountNumber);
    }

    /**
     * Returns "0" rather than an empty string when the field is empty, so Integer.valueOf in
     * onClick always gets some text.
     */
    public String getAmountToSave() {
        return TextUtils.isEmpty(sag4_txtAmountToSave.getText()) ? "0" : sag4_txtAmountToSave.getText().toString();
    }

    /**
     * Each change clamps the total at 0, rewrites the field, vibrates for 50 ms and announces the
     * acc_sum string followed by the new total. For example, 30 plus -50 gives 0, not -20.
     */
    private void addAmountToSave(int amountToAdd) {
        amountToSave += amountToAdd;
        if (amountToSave < 0)
            amountToSave = 0;
        sag4_txtAmountToSave.setText(String.valueOf(amountToSave));
        vibrator.vibrate(50);
        BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getResources().getString(R.string.acc_sum) + " " + amountToSave);
    }
    @Override
    public void onClick(View v) {
        LogUtils.d("SaveAndGoStep4", "onClick");

        final int i = v.getId();
        if (i == R.id.sag4_50imgMinus) {
            decrease50Bill();
        } else if (i == R.id.sag4_20imgMinus) {
            decrease20Bill();
        } else if (i == R.id.sag4_5imgMinus) {
            decrease5Coin();
        } else if (i == R.id.sag4_1imgMinus) {
            decrease1Coin();
        } else if (i == R.id.sag4_btnSave) {
            // Normalises the field and re-splits the counters first, so the checks below read the
            // same text that the dialog will show.
            checkAmountText(sag4_txtAmountToSave);
            if (TextUtils.isEmpty(getAmountToSave())) {
                getErrorManager().openAlertDialog(getActivity()
                        , 1, " \u05e1\u05db\u05d5\u05dd");
            } else if (Integer.valueOf(getAmountToSave()) <= 0) {
                getErrorManager().openAlertDialog(getActivity()
                        , 1, " \u05e1\u05db\u05d5\u05dd");
            } else {
                // Sends the amount string to the confirmation dialog; only a dismissal with
                // continue pressed goes on to the activity's addToSaveAndGo.
                SaveAndGoAlertDialog dialog = new SaveAndGoAlertDialog(getActivity(),
                        R.style.full_screen_dialog, getAmountToSave());
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        boolean isContinuePressed = ((SaveAndGoAlertDialog) dialog).getIsContinuePressed();
                        LogUtils.d("SaveAndGoStep4", "isContinuePressed: " + isContinuePressed);
                        if (isContinuePressed)
                            ((SaveAndGoActivity) getActivity()).addToSaveAndGo();
                        else
                            dialog.dismiss();
                    }
                });
            }
        }

    }
    /**
     * Shows sag4_coin_anim with the removed item's drawable and sends it along an
     * ArcTranslateAnimation from its own spot to a random offset. toX falls between 140 and 340 dp
     * and toY between -200 and -450 dp. Because fillAfter is false, the view is drawn back at its
     * original place when the 450 ms run ends.
     */
    public void performDecreseAnim(int coinRes) {

        sag4_coin_anim.setVisibility(View.VISIBLE);
        sag4_coin_anim.invalidate();
        toX = random.nextInt(ResolutionUtils.getPixels(200, getResources())) + ResolutionUtils.getPixels(140, getResources());
        toY = -(random.nextInt(ResolutionUtils.getPixels(250, getResources())) + ResolutionUtils.getPixels(200, getResources()));
        if (isRightSide) {
            isRightSide = false;
        } else {
            toX = -toX;
            isRightSide = true;
        }
        // Clearing the background before setting the new one makes the view swap drawables even
        // when the resource id is unchanged.
        sag4_coin_anim.setBackgroundResource(0);
        sag4_coin_anim.setBackgroundResource(coinRes);
        LogUtils.d("performDecreseAnim", "performDecreseAnim -  ,toX: " + toX + " toY: " + toY);
        ArcTranslateAnimation anim = new ArcTranslateAnimation(0, toX, 0, toY);
        anim.setDuration(450);
        anim.setFillAfter(false);
        sag4_coin_anim.startAnimation(anim);

    }
    /**
     * Counts and adds the coin at once, then flies a semi-transparent copy from its spot on the
     * drag view to the bottom area in three stages. First it is placed instantly, then it makes a
     * short upward hop, then it glides for 550 ms to the target. Below Ice Cream Sandwich the
     * method does nothing, so a tap neither animates nor changes the total.
     */
    private void animateToKupa(final int coin, final boolean performOnClick, final float x, final float y, int coinRes) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sag4_cash_down.bringToFront();
            animationRunningCounter++;
            LogUtils.d("animateToKupa", "animationRunningCounter " + animationRunningCounter);
            handleCoinsCounter(coin);
            addAmountToSave(coin);
            final int[] dragPosXY = new int[2];
            // Positions from the drag view are relative to it, so its top on the screen (dragY) is
            // added to y to place the copy in screen terms.
            mSaveAndGoDragView.getLocationOnScreen(dragPosXY);
            final int dragY = dragPosXY[1];

            // Each flight keeps its own coinImg, so a new tap does not replace the view that the
            // listeners of earlier flights refer to.
            final ImageView coinImg = new ImageView(getActivity());

            coinImg.setBackgroundResource(coinRes);
            coinImg.setAlpha(0.7f);
            sag4_mainRL.addView(coinImg);

            coinsImgView.add(coinImg);

            // A zero-duration animate() only places the copy at the start point; the real motion
            // starts from its end listener, once the position is applied.
            coinImg.animate()
                    .x((int) x)
                    .y(dragY + y)
                    .setDuration(0)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            sag4_cash_down.bringToFront();

                        }

                        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            coinImg.animate().cancel();

                            // The target X is half the screen width plus a per-denomination
                            // offset, and the target Y is 60 dp above the screen bottom. For a 50
                            // bill on a 1080 px wide screen, X is 540 plus the pixels for 60 dp.
                            toNewX = ResolutionUtils.getScreenWidth(getActivity(), getResources()) / 2;
                            LogUtils.d("animateToKupa", "toX: " + toNewX);

                            toNewY = ResolutionUtils.getScreenHeight(getActivity(), getResources()) - ResolutionUtils.getPixels(60, getResources());

                            final AnimatorSet animSet = new AnimatorSet();

                            deltaX = 0;
                            switch (coin) {
                                case 50:
                                    toNewX += ResolutionUtils.getPixels(60, getResources());

                                    deltaY = -(ResolutionUtils.getPixels(50, getResources()));
                                    deltaUpX = (ResolutionUtils.getPixels(25, getResources()));
                                    break;
                                case 20:
                                    toNewX -= ResolutionUtils.getPixels(10, getResources());
                                    deltaY = -(ResolutionUtils.getPixels(50, getResources()));
                                    deltaUpX = (ResolutionUtils.getPixels(25, getResources()));
                                    break;
                                case 5:
                                    toNewX -= ResolutionUtils.getPixels(80, getResources());
                                    deltaY = -(ResolutionUtils.getPixels(38, getResources()));
                                    deltaX = (ResolutionUtils.getPixels(5, getResources()));
                                    deltaUpX = -(ResolutionUtils.getPixels(15, getResources()));
                                    break;
                                case 1:
                                    toNewX -= ResolutionUtils.getPixels(140, getResources());
                                    deltaY = -(ResolutionUtils.getPixels(38, getResources()));
                                    deltaX = -(ResolutionUtils.getPixels(8, getResources()));
                                    deltaUpX = -(ResolutionUtils.getPixels(15, getResources()));
                                    break;
                            }

                            // A drag-type flight (performOnClick false) skips the vertical hop and
                            // deltaX and runs the stage in 1 ms, so the copy almost jumps straight
                            // to its start of the glide; deltaUpX is still applied.
                            if (!performOnClick) {
                                deltaX = 0;
                                deltaUpY = 0;
                                animSet.setDuration(1);
                            } else {
                                deltaUpY = -(ResolutionUtils.getPixels(55, getResources()));
                                animSet.setDuration(150);
                            }
                            animSet.setInterpolator(new LinearInterpolator());

                            // The hop starts at the placed point shifted by deltaX and deltaY,
                            // then moves by deltaUpX and deltaUpY. For a tapped 5 coin, X goes
                            // from x+5dp to x-10dp and Y rises a further 55 dp.
                            ObjectAnimator transXUpAnimation = ObjectAnimator.ofFloat(coinImg, "x", new float[]{x + deltaX, x + deltaX + deltaUpX});
                            ObjectAnimator transYUpAnimation = ObjectAnimator.ofFloat(coinImg, "y", new float[]{y + dragY + deltaY, y + dragY + deltaY + deltaUpY});

                            animSet.playTogether(transXUpAnimation, transYUpAnimation);
                            // The last stage keeps this flight's points, as a later tap changes the fields.
                            final float upX = x + deltaX + deltaUpX, upY = y + dragY + deltaY + deltaUpY;
                            final float newX = toNewX, newY = toNewY;

                            animSet.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    final ObjectAnimator transXAnimation = ObjectAnimator.ofFloat(coinImg, "x", new float[]{upX, newX});
                                    final ObjectAnimator transYAnimation = ObjectAnimator.ofFloat(coinImg, "y", new float[]{upY, newY});

                                    final AnimatorSet animSet = new AnimatorSet();
                                    animSet.setDuration(550);
                                    animSet.setInterpolator(new LinearInterpolator());
                                    animSet.playTogether(transXAnimation, transYAnimation);
                                    animSet.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        // When the glide ends, this copy is hidden and every view
                                        // listed in coinsImgView is removed from the layout. The
                                        // flight then counts itself down and starts the shake
                                        // chain if nothing else is running.
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            LogUtils.d("animSet", "onAnimationEnd:shakeKupaRight ");
                                            coinImg.setVisibility(View.GONE);
                                            for (ImageView imgView : coinsImgView) {
                                                sag4_mainRL.removeView(imgView);
                                            }
                                            coinsImgView.clear();

                                            animationRunningCounter--;
                                            LogUtils.d("onAnimationEnd", "animationRunningCounter " + animationRunningCounter);
                                            if (animationRunningCounter <= 0) {

                                                kupaShakeCounter = 0;
                                                shakeKupaRight(0.06f);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            coinImg.setVisibility(View.GONE);
                                            sag4_mainRL.removeView(coinImg);
                                            animationRunningCounter--;

                                            LogUtils.d("onAnimationCancel2", "animationRunningCounter " + animationRunningCounter);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    animSet.start();

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    coinImg.setVisibility(View.GONE);
                                    sag4_mainRL.removeView(coinImg);
                                    animationRunningCounter--;
                                    LogUtils.d("onAnimationCancel1", "animationRunningCounter " + animationRunningCounter);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animSet.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }
    }

    /**
     * Swings sag4_cash_complete sideways by delta of the parent width for 140 ms, and counts
     * itself in animationRunningCounter while it runs. A chain that starts with kupaShakeCounter
     * at 0 goes right at 0.06, left at -0.055 and right at 0.05, then ends here.
     */
    private void shakeKupaRight(float delta) {
        animationRunningCounter++;
        LogUtils.d("shakeKupaRight", "animationRunningCounter " + animationRunningCounter);
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT,
                delta, TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0);
        mAnimation.setDuration(140);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // sag4_cash_down and the arc coin view are hidden during the swings and shown
                // again when the chain ends.
                sag4_cash_down.setVisibility(View.INVISIBLE);
                sag4_coin_anim.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationRunningCounter--;
                if (kupaShakeCounter < 2) {
                    kupaShakeCounter++;
                    shakeKupaLeft();
                } else {

                    // At the end of the chain the counter is set to 0 rather than lowered, which
                    // ends the count for any flight still in progress.
                    animationRunningCounter = 0;
                    LogUtils.d("shakeKupaRight-onAnimationEnd", "animationRunningCounter " + animationRunningCounter);
                    sag4_cash_down.setVisibility(View.VISIBLE);
                    sag4_cash_down.bringToFront();
                    sag4_coin_anim.setVisibility(View.VISIBLE);

                }
            }
        });
        sag4_cash_complete.startAnimation(mAnimation);
    }
    /**
     * The leftward swing of the chain; while kupaShakeCounter is below 2 it hands back to
     * shakeKupaRight with the smaller delta of 0.05.
     */
    private void shakeKupaLeft() {
        animationRunningCounter++;
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.055f,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        mAnimation.setDuration(140);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationRunningCounter--;
                if (kupaShakeCounter < 2) {
                    kupaShakeCounter++;
                    shakeKupaRight(0.05f);
                } else {
                    animationRunningCounter--;
                    LogUtils.d("shakeKupaLeft-onAnimationEnd", "animationRunningCounter " + animationRunningCounter);
                    sag4_cash_down.setVisibility(View.VISIBLE);
                    sag4_cash_down.bringToFront();

                }
            }
        });
        sag4_cash_complete.startAnimation(mAnimation);
    }

    /**
     * Replaces the running total with amount and splits it greedily from the largest denomination.
     * For example, 78 gives one 50, then 28 gives one 20, then 8 gives one 5, leaving three 1
     * coins. Pickers with a count of 0 are hidden. Unlike addAmountToSave, this neither vibrates
     * nor announces.
     */
    private void divideAmountBetweenCoins(int amount) {
        try {
            amountToSave = amount;
            int newAmount = amount;
            bill50Counter = newAmount / 50;
            newAmount = newAmount % 50;
            bill20Counter = newAmount / 20;
            newAmount = newAmount % 20;
            coin5Counter = newAmount / 5;
            newAmount = newAmount % 5;
            coin1Counter = newAmount;

            if (bill50Counter > 0) {//50
                sag4_50layoutPicker.setVisibility(View.VISIBLE);
                sag4_50Counter.setText(String.valueOf(bill50Counter));
            } else {
                sag4_50layoutPicker.setVisibility(View.INVISIBLE);
            }

            if (bill20Counter > 0) {//20
                sag4_20layoutPicker.setVisibility(View.VISIBLE);
                sag4_20Counter.setText(String.valueOf(bill20Counter));
            } else {
                sag4_20layoutPicker.setVisibility(View.INVISIBLE);
            }

            if (coin5Counter > 0) {//5
                sag4_5layoutPicker.setVisibility(View.VISIBLE);
                sag4_5Counter.setText(String.valueOf(coin5Counter));
            } else {
                sag4_5layoutPicker.setVisibility(View.INVISIBLE);
            }

            if (coin1Counter > 0) {//1
                sag4_1layoutPicker.setVisibility(View.VISIBLE);
                sag4_1Counter.setText(String.valueOf(coin1Counter));
            } else {
                sag4_1layoutPicker.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            LogUtils.e("divideAmountBetweenCoins", e.getMessage());
        }
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    @Override
    public void onShake(float force) {
        if (amountToSave > 0) {
            LogUtils.d("SaveAndGoStep4", "Motion detected");
            mp.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccelerometerManager.isSupported(getActivity())) { // Start Accelerometer Listening
            AccelerometerManager.startListening(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (AccelerometerManager.isListening()) {
            // Stop Accelerometer Listening
            AccelerometerManager.stopListening();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Sensor", "Service  distroy");
        if (mp != null) {
            mp.release();
            mp = null;
        }
        if (AccelerometerManager.isListening()) {

            // Stop Accelerometer Listening
            AccelerometerManager.stopListening();
        }
    }



}
