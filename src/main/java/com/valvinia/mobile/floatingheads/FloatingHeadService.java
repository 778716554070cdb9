/*
 * Runs a service that shows one view in its own overlay window and lets the user drag it around
 * the screen. onCreate reads the screen size and builds the window layout parameters, so
 * setHeadView, the touch listener and show/hide all need onCreate to have run first. A bound
 * client gets the service through FloatingHeadBinder, hands over the view with setHeadView, and
 * can attach the listener from getStickyOnTouchListener. The listener, hide/show and onDestroy
 * share mViewParams and the attached flag, which keeps addView and removeView from being repeated.
 */
package com.valvinia.mobile.floatingheads;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import roboguice.service.RoboService;

/**
 *<p><b>Title:</b></br>
 * This class is part of 'Floating Views' implementation.</p>
 *
 *<p><b>Description:</b></br>
 * Implementation of Service for binding the floating view</p>
 *
 */
public class FloatingHeadService extends RoboService {

    /**
     * Starts true; hide and show flip it, so each acts only when the view is in the opposite
     * state.
     */
    private boolean mViewAttachedToWindow = true;
    private WindowManager mWindowManager;
    private View mHeadView;
    /**
     * Screen size is read once in onCreate, and the setters are the only way to change it later;
     * mInitiateX and mInitiateY hold the window position at ACTION_DOWN.
     */
    private int mDisplayWidth, mDisplayHeight, mInitiateX, mInitiateY, mDisplayCenterSize;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; each MOVE is measured from this point.
     */
    private float mInitiateTouchX, mInitiateTouchY;
    /**
     * Only controls the edge snap on release; dragging moves the view either way.
     */
    private boolean mMovable = true;
    private WindowManager.LayoutParams mViewParams;
    private Intent mCallingIntent;

    public boolean isViewAttachedToWindow() {
        return mViewAttachedToWindow;
    }

    public int getmDisplayWidth() {
        return mDisplayWidth;
    }

    public void setmDisplayWidth(int mDisplayWidth) {
        this.mDisplayWidth = mDisplayWidth;
    }

    public int getmDisplayHeight() {
        return mDisplayHeight;
    }

    public void setmDisplayHeight(int mDisplayHeight) {
        this.mDisplayHeight = mDisplayHeight;
    }

    public int getmDisplayCenterSize() {
        return mDisplayCenterSize;
    }

    public void setmDisplayCenterSize(int mDisplayCenterSize) {
        this.mDisplayCenterSize = mDisplayCenterSize;
    }

    public View getHeadView() {
        return mHeadView;
    }


    /**
     * mViewParams exists only after onCreate. The position is reset first, so the view always
     * appears at the top-left corner.
     */
    public void setHeadView(View headView) {
        this.mHeadView = headView;
        mViewParams.x = 0;
        mViewParams.y = 0;
        mWindowManager.addView(this.mHeadView, mViewParams);
    }

    public boolean isMovable() {
        return mMovable;
    }

    public void setMovable(boolean movable) {
        this.mMovable = movable;
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }


    public WindowManager.LayoutParams getViewParams() {
        return mViewParams;
    }

    public Intent getCallingIntent() {
        return mCallingIntent;
    }

    public void setCallingIntent(Intent mCallingIntent) {
        this.mCallingIntent = mCallingIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatingHeadBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);

        mDisplayWidth = displayMetrics.widthPixels;
        mDisplayHeight = displayMetrics.heightPixels;
        // Half the width, e.g. 540 for a 1080-pixel screen; the release snap compares the view's
        // centre against it.
        mDisplayCenterSize = displayMetrics.widthPixels / 2;

        // FLAG_NOT_FOCUSABLE keeps key input going to the window behind, and FLAG_LAYOUT_NO_LIMITS
        // lets the window extend past the screen edges, so x can go negative while dragging.
        mViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner,
        // which the snap arithmetic relies on.
        mViewParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WindowManager.removeView throws for a view that is not attached, so the flag is checked
        // first.
        if (mHeadView != null && mViewAttachedToWindow) {
            mWindowManager.removeView(mHeadView);
        }
    }

    // Define onTouchListener prior to call in service
    public View.OnTouchListener getStickyOnTouchListener() {

        // Each call builds a new listener, but all of them write the same start fields in the
        // service, so only one gesture is tracked at a time; returning true consumes the event.
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean caught = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        mInitiateX = mViewParams.x;
                        mInitiateY = mViewParams.y;

                        mInitiateTouchX = event.getRawX();
                        mInitiateTouchY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:

                        // An unchanged x and y counts as a tap and is left unconsumed, so the
                        // view's own click handling can run.
                        if (mInitiateTouchX == event.getRawX() && mInitiateTouchY == event.getRawY()) {
                            caught = false;
                        } else {
                            if (isMovable()) {

                                // Snap the view to the nearest horizontal screen edge
                                if ((mViewParams.x + (mHeadView.getWidth() / 2)) < mDisplayCenterSize) {
                                    // Example: screen 1080, view 100 wide at x=400 gives centre
                                    // 450 < 540, so x steps to 0; at x=600 (centre 650) the else
                                    // branch steps x up to 980. The x++ branch handles a negative
                                    // x, and every one-pixel step calls updateViewLayout inside
                                    // this touch callback.
                                    while (mViewParams.x != 0) {
                                        if (mViewParams.x > 0) {
                                            mViewParams.x--;
                                        } else {
                                            mViewParams.x++;
                                        }
                                        mWindowManager.updateViewLayout(mHeadView, mViewParams);
                                    }
                                } else {
                                    // Stops once the view's right side meets the screen edge; an x
                                    // already at or beyond that limit is left unchanged.
                                    while (mViewParams.x < (mDisplayWidth - mHeadView.getWidth())) {
                                        mViewParams.x++;
                                        mWindowManager.updateViewLayout(mHeadView, mViewParams);
                                    }
                                }
                            } else {
                                // When not movable, a drag release is left unconsumed, like a tap.
                                caught = false;
                            }
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Example: down at raw x 200 with window x 50, then a move to raw x 260
                        // gives 50 + 60 = 110; the int cast truncates fractional pixels.
                        mViewParams.x = mInitiateX + (int) (event.getRawX() - mInitiateTouchX);
                        mViewParams.y = mInitiateY + (int) (event.getRawY() - mInitiateTouchY);

                        mWindowManager.updateViewLayout(mHeadView, mViewParams);
                        break;
                    default:
                        // Other actions, such as a cancel, are not consumed and do not snap.
                        caught = false;
                        break;
                }
                return caught;
            }
        };
    }

    /**
     * Removes the window but keeps mHeadView and mViewParams, so showFloatingHeadView adds the
     * same view back at its last position.
     */
    public void hideFloatingHeadView() {
        if (mViewAttachedToWindow) {
            mWindowManager.removeView(mHeadView);
            mViewAttachedToWindow = false;
        }
    }

    public void showFloatingHeadView() {
        if (!mViewAttachedToWindow) {
            mWindowManager.addView(mHeadView, mViewParams);
            mViewAttachedToWindow = true;
        }
    }

}
