package com.valvinia.mobile.commonwizards.scan.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that the user zooms by pinching or double-tapping and pans by dragging, between the fitted size
 * and the largest zoom given with the image.
 */
public class ImageViewTouch extends ImageView {

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private boolean fitToScreen;
    private float maxZoom = 1f;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                userMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(scale < maxZoom ? Math.min(2f, maxZoom / scale) : 1f / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
        requestLayout();
    }

    /**
     * Shows bitmap; with reset the zoom returns to the fitted size. matrix (may be null) is the user's starting
     * zoom and pan, maxZoom the largest zoom (relative to the fitted size).
     */
    public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
        super.setImageBitmap(bitmap);
        this.maxZoom = Math.max(1f, maxZoom);
        if (reset) {
            userMatrix.reset();
            scale = 1f;
        }
        if (matrix != null) {
            userMatrix.set(matrix);
        }
        fitBase();
        apply();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitBase();
            apply();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(maxZoom, scale * factor));
        factor = target / scale;
        scale = target;
        userMatrix.postScale(factor, factor, x, y);
        apply();
    }

    private void fitBase() {
        baseMatrix.reset();
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = getDrawable().getIntrinsicWidth();
        float h = getDrawable().getIntrinsicHeight();
        float fit = Math.min(getWidth() / w, getHeight() / h);
        if (!fitToScreen) {
            fit = Math.min(fit, 1f);
        }
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((getWidth() - w * fit) / 2f, (getHeight() - h * fit) / 2f);
    }

    /** Draws with the fitted and user matrices, keeping the image over the view where it is larger than it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        if (getDrawable() != null) {
            RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            userMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
