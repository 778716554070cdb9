package com.valvinia.mobile.commonwizards.scan.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A cheque image that tells when the user pinches it: onTouchEvent answers true while a two-finger pinch (a
 * scale gesture) goes on, so that the screen showing it opens the zoom.
 */
public class PinchImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    private boolean pinching = false;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                pinching = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                pinching = false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return pinching || scaleDetector.isInProgress();
    }
}
