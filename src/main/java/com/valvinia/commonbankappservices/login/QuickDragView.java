/*
 * Draws a draggable handle bitmap on a horizontal track and reports which end the user leaves it
 * at. Touch events move x and clamp it on the right to WIDTH_DP. ACTION_UP, ACTION_CANCEL or a
 * large vertical drift snap the handle to MIN_X_DP or WIDTH_DP, swap the bitmap, set isRight and
 * call onSwipeLeft or onSwipeRight on the SwipeCallBack. onDraw redraws itself every frame through
 * invalidate and, while isAnimation is set, sweeps a copy of the handle right and back as a hint.
 * setWidth and setSwipeCallBack must run before touches arrive, because WIDTH_DP starts at zero
 * and the callback is called unconditionally.
 */
package com.valvinia.commonbankappservices.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;

public class QuickDragView extends View {

    /**
     * Right-hand limit of the handle in pixels, despite the name, set by setWidth and zero until
     * then.
     */
    private int WIDTH_DP;
    /**
     * Dp offsets of the resting handle, converted to pixels in the constructor.
     */
    private double X_DP = 4.67;
    private double Y_DP = 5.67;
    private double minDiff = 45;
    /**
     * Touch-down point, used by ActionUp for the horizontal distance and by ACTION_MOVE for the
     * vertical drift.
     */
    private int xStart = 0;
    private int yStart = 0;
    private int x;
    private int y;
    private boolean isRight = false;
    private Bitmap imgRedCircle;
    private int MIN_X_DP;
    private int width;
    private int logY;
    private Context context;
    private int xAnim;
    private int yAnim;
    private Resources resources;
    /**
     * step2 is true while the hint sweeps back left. isfirst and count make the hint sweep, hold
     * at x for 100 frames, sweep once more and then stop. Neither is reset, so a later
     * setIsAnimation(true) gives a single sweep.
     */
    private boolean step2 = false;
    private boolean isfirst = true;
    private QuickViewHelper.SwipeCallBack swipeCallBack;
    private boolean isAnimation;//control animation
    private boolean isDisable = true;//control when disable - finger on left and right won't do anything
    private int count = 0;
    /**
     * Limits the vertical-drift settle to once per gesture and is cleared on ACTION_DOWN.
     */
    private boolean isSettled = false;

    public QuickDragView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Starts with the right-swipe icon, which matches isRight being false.
        imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
        x = ResolutionUtils.getPixels(X_DP, context.getResources());
        y = ResolutionUtils.getPixels(Y_DP, context.getResources());
        // x and MIN_X_DP come from the same dp value, so the handle starts at its left limit.
        MIN_X_DP = ResolutionUtils.getPixels(X_DP, context.getResources());
        minDiff = ResolutionUtils.getPixels(minDiff, context.getResources());
        this.setFocusable(true);
        isAnimation = false;
        // The hint starts from the resting position.
        xAnim = x;
        yAnim = y;
        resources = getResources();
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean isRight) {
        this.isRight = isRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While disabled nothing is drawn and no redraw is scheduled, so the loop below stops.
        if (!isDisable) {
            if (null != canvas && null != imgRedCircle) {
                if (isAnimation) {
                    canvas.drawBitmap(imgRedCircle, xAnim, yAnim, null);
                    if (!step2) {
                        // Each frame moves the hint 6 dp and clamps it at WIDTH_DP before turning
                        // back.
                        xAnim += ResolutionUtils.getPixels(6.0, resources);
                        if (xAnim > WIDTH_DP) {
                            step2 = true;
                            xAnim = WIDTH_DP;
                        }
                    } else {
                        xAnim -= ResolutionUtils.getPixels(6.0, resources);
                        if (xAnim <= MIN_X_DP) {
                            if (isfirst) {
                                xAnim = x;
                                yAnim = y;

                                // Until count reaches 100, xAnim is reset to x every frame, which
                                // holds the hint at rest. After that, step2 is cleared so one more
                                // sweep runs.
                                if (count == 100) {
                                    isfirst = false;
                                    step2 = false;
                                } else
                                    count++;
                            } else {
                                isAnimation = false;
                                canvas.drawBitmap(imgRedCircle, x, y, null);
                            }
                        }
                    }

                } else {
                    canvas.drawBitmap(imgRedCircle, x, y, null);
                }

                // Scheduling a redraw from onDraw makes drawing continuous, which is what drives
                // the animation frames.
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDisable) {
            // Any touch stops the hint, so the real handle is drawn at x from then on.
            if (isAnimation) isAnimation = false;
            final int action = event.getAction();
            // x follows the finger for every action, ACTION_DOWN included. Only the right side is
            // clamped here; the left limit is applied on move.
            if (event.getX() > WIDTH_DP)
                x = WIDTH_DP;
            else
                x = (int) event.getX();
            logY = (int) event.getY();
            LogUtils.d("QuickDragView", "onTouchEvent event.getAction(): " + action + " x: " + x);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            LogUtils.d("QuickDragView", "onTouchEvent lp.width: " + WIDTH_DP);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    xStart = (int) event.getX();
                    yStart = (int) event.getY();
                    isSettled = false;
                    LogUtils.d("QuickDragView", "onTouchEvent ACTION_DOWN: xStart " + xStart);
                    LogUtils.d("QuickDragView", "onTouchEvent ACTION_DOWN: yStart " + yStart);
                    // Returning true on down is what makes the view receive the rest of the
                    // gesture.
                    return true;

                case MotionEvent.ACTION_UP:
                    ActionUp();
                    invalidate();
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    // toggle to the opposite side
                    if (isRight) {
                        x = MIN_X_DP;
                        imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
                        swipeCallBack.onSwipeLeft();
                        isRight = false;
                    } else {
                        x = WIDTH_DP;
                        imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.left_swipe_icon);
                        swipeCallBack.onSwipeRight();
                        isRight = true;
                    }
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    LogUtils.d("QuickDragView", "onTouchEvent ACTION_MOVE: " + x);

                    // A vertical drift of more than 50 px from the down point settles the handle
                    // early, once per gesture. The move checks below still run.
                    if (!isSettled && Math.abs(yStart - logY) > 50) {
                        ActionUp();
                        isSettled = true;
                    }

                    // Reaching the left limit mid-drag commits the left side at once. The callback
                    // fires again on every move event while the finger stays there.
                    if (x <= MIN_X_DP) {
                        imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
                        swipeCallBack.onSwipeLeft();
                        isRight = false;
                        x = MIN_X_DP;
                    }
                    if (x > WIDTH_DP) {
                        x = WIDTH_DP;
                        LogUtils.d("QuickDragView", "onTouchEvent ACTION_MOVE x > WIDTH_DP: " + x);
                        imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.left_swipe_icon);
                        swipeCallBack.onSwipeRight();
                        isRight = true;
                    }
                    invalidate();
                    break;

            }
        }
        // Touches are consumed even while disabled, so parents do not get them.
        return true;
    }

    /**
     * Puts the handle back on the left without calling back or redrawing.
     */
    public void initDrag() {
        imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
        isRight = false;
        x = MIN_X_DP;
    }

    private void ActionUp() {
        LogUtils.d("QuickDragView", "onTouchEvent ACTION_UP x: " + x);
        LogUtils.d("QuickDragView", "onTouchEvent ACTION_UP xStart: " + xStart);
        LogUtils.d("QuickDragView", "onTouchEvent ACTION_UP y: " + logY);
        // Signed horizontal distance from the down point; positive means the finger moved right.
        int diff = x - xStart;
        LogUtils.d("QuickDragView", "onTouchEvent ACTION_UP: diff " + diff);

        int absDiff = Math.abs(diff);

        // A movement under 80 px counts as a tap. This branch moves x, updates isRight and the
        // bitmap, and calls back.
        if (absDiff < 80) {
            LogUtils.d("QuickDragView", "onTouchEvent ACTION_UP onClick: x" + x);
            // click
            if (x > WIDTH_DP * 0.8) {
                x = WIDTH_DP;
                imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.left_swipe_icon);
                swipeCallBack.onSwipeRight();
                isRight = true;
            } else {
                x = MIN_X_DP;
                imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
                swipeCallBack.onSwipeLeft();
                isRight = false;
            }
        } else if (absDiff < 20 && !isRight || diff > 20 || diff < 0) {
            if (x <= WIDTH_DP * 0.8) {
                LogUtils.d("QuickDragView", "onTouchEvent right: x <= WIDTH_DP*0.9( " + WIDTH_DP * 0.9);
                imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
                swipeCallBack.onSwipeLeft();
                x = MIN_X_DP;
                isRight = false;
            } else {
                LogUtils.d("QuickDragView", "onTouchEvent right: x > WIDTH_DP*0.9( " + WIDTH_DP * 0.9);
                imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.left_swipe_icon);
                swipeCallBack.onSwipeRight();
                isRight = true;
                x = WIDTH_DP;
            }
        } else if (x * 100 / WIDTH_DP <= 90) {
            LogUtils.d("QuickDragView", "onTouchEvent right: x >= WIDTH_DP*0.1( " + WIDTH_DP * 0.1);
            imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
            swipeCallBack.onSwipeLeft();
            isRight = false;
            x = MIN_X_DP;
        } else {
            LogUtils.d("QuickDragView", "onTouchEvent right: x < WIDTH_DP*0.1( " + WIDTH_DP * 0.1);
            x = WIDTH_DP;
            isRight = true;
        }
    }

    public void setSwipeCallBack(QuickViewHelper.SwipeCallBack swipeCallBack) {
        this.swipeCallBack = swipeCallBack;
    }

    public void setWidth(int widthDp) {
        LogUtils.d("QuickDragView", "onTouchEvent WIDTH_DP before: " + widthDp);
        // Subtracts the pixel size of 66 dp on high or medium density screens, or of 42 dp
        // otherwise. For example, a width of 600 with 42 dp at density 2 gives 600 - 84 = 516.
        WIDTH_DP = widthDp - ResolutionUtils.getPixels(ResolutionUtils.isMetricsHighOrMEDIUM(getResources()) ? 66 : 42, this.context.getResources());
        LogUtils.d("QuickDragView", "onTouchEvent WIDTH_DP after: " + WIDTH_DP);
    }

    public void init() {
        // Resets the position and icon to the left state and redraws, but unlike initDrag it
        // leaves isRight unchanged.
        x = ResolutionUtils.getPixels(X_DP, context.getResources());
        imgRedCircle = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_swipe_icon);
        invalidate();
    }

    public void setIsAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    /**
     * true stops drawing and touch handling; the view starts disabled.
     */
    public void setIsDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

}
