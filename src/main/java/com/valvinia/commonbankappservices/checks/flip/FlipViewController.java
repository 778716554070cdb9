package com.valvinia.commonbankappservices.checks.flip;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.valvinia.commonbankappservices.checks.SingleCheckActivity.FlipCheckExceptionCallBack;

/**
 * Shows one view of its adapter at a time (the cheques of a list, one page each) and flips to the next or the
 * previous one when the user flings across it (vertically or horizontally, as created), telling its listener
 * which page it landed on. When the device runs out of memory building a page, the callback is told.
 */
public class FlipViewController extends FrameLayout {

    /** Told the page a flip landed on. */
    public interface ViewFlipListener {
        void onViewFlipped(View view, int position);
    }

    private static final int STATE_FRONT = 0;
    private static final int STATE_FLIPPING = 1;

    private final boolean vertical;
    private final FlipCheckExceptionCallBack exceptionCallBack;
    private final GestureDetector gestureDetector;
    private Adapter adapter;
    private ViewFlipListener flipListener;
    private int selectedPosition = 0;
    private boolean enableFlipAnimation = true;
    private boolean flipForward = true;
    private int state = STATE_FRONT;
    private float startAngle = 90f;

    public FlipViewController(Context context, boolean vertical, FlipCheckExceptionCallBack exceptionCallBack) {
        super(context);
        this.vertical = vertical;
        this.exceptionCallBack = exceptionCallBack;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float velocity = FlipViewController.this.vertical ? velocityY : velocityX;
                float across = FlipViewController.this.vertical ? velocityX : velocityY;
                if (Math.abs(velocity) <= Math.abs(across)) {
                    return false;
                }
                return flipTo(velocity < 0 ? selectedPosition + 1 : selectedPosition - 1);
            }
        });
    }

    public void setOnViewFlipListener(ViewFlipListener listener) {
        flipListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        showPage();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** Shows the page at the position (kept within the adapter's pages) without telling the listener. */
    public void setSelection(int position) {
        selectedPosition = position;
        showPage();
    }

    /** 1 while a page flip is being animated, else 0. */
    public int getState() {
        return state;
    }

    public void setEnableFlipAnimation(boolean enable) {
        enableFlipAnimation = enable;
    }

    /**
     * Readies the next page shown (by setSelection) to flip in: forward from the position, or back to it;
     * angle is where the flip starts (0 a flat page, 180 a page turned over).
     */
    public void setAutoState(int position, boolean forward, int angle) {
        flipForward = forward;
        startAngle = angle == 0 ? 90f : 180f - 90f * Math.signum(angle);
    }

    public void onResume() {
        showPage();
    }

    public void onPause() {
        state = STATE_FRONT;
        animate().cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean flipTo(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == selectedPosition) {
            return false;
        }
        flipForward = position > selectedPosition;
        selectedPosition = position;
        View page = showPage();
        if (flipListener != null && page != null) {
            flipListener.onViewFlipped(page, selectedPosition);
        }
        return true;
    }

    private View showPage() {
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            return null;
        }
        selectedPosition = Math.max(0, Math.min(selectedPosition, adapter.getCount() - 1));
        try {
            View page = adapter.getView(selectedPosition, null, this);
            if (page.getParent() != this) {
                if (page.getParent() != null) {
                    ((android.view.ViewGroup) page.getParent()).removeView(page);
                }
                removeAllViews();
                addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (enableFlipAnimation && isAttachedToWindow()) {
                state = STATE_FLIPPING;
                float start = flipForward ? startAngle : -startAngle;
                if (vertical) {
                    page.setRotationX(start);
                    page.animate().rotationX(0f).setDuration(250).withEndAction(() -> state = STATE_FRONT).start();
                } else {
                    page.setRotationY(start);
                    page.animate().rotationY(0f).setDuration(250).withEndAction(() -> state = STATE_FRONT).start();
                }
            }
            return page;
        } catch (OutOfMemoryError e) {
            if (exceptionCallBack != null) {
                exceptionCallBack.onException();
            }
            return null;
        }
    }
}
