/*
 * Draws a translucent dark mask over the whole view with a clear window in the centre, then
 * outlines that window as a full rounded rectangle or as four corner brackets. The setters only
 * store values; each onDraw rebuilds both paints, recomputes the window from the size recorded in
 * onSizeChanged, and then draws the mask and the frame. The window keeps a fixed width-to-height
 * ratio and fills 88% of whichever view dimension limits it. After each draw, the listener, if
 * set, receives the window width in pixels.
 */
package fenvotor.control.views.scanframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorRes;

import fenvotor.control.models.uicustomization.SNChequeUICustomization;
import fenvotor.ocr.common.SNUtils;

public class SNOCRScanFrameView extends View implements SNOCRScanFrameDrawer {

    private static final String TAG = SNOCRScanFrameView.class.getName();
    private Context mContext;
    /**
     * Fixed width-to-height ratio that calculateDrawingAttrs uses to size the window.
     */
    private float scanFrameRatio;
    private int viewWidth;
    private int viewHeight;
    /**
     * Still false when the constructor checks it, so init runs exactly once per instance.
     */
    private boolean isInitialized;
    private Paint scanFramePaint;
    private Paint maskPaint;
    private float strokeWidth;
    private float lineLength;
    private float cornerRadius;
    private float density;
    private Paint.Cap scanFrameStrokeCap;
    private Paint.Join scanFrameStrokeJoin;
    private SNChequeUICustomization.SNFrameShapeType frameShapeType;
    private SNOCROnScanFrameDrawListener onScanFrameDrawListener;
    @ColorRes
    private int scanFrameColorRes;
    /**
     * Drawing values
     */
    private float scanFrameLeft;
    private float scanFrameRight;
    private float scanFrameTop;
    private float scanFrameBottom;
    /**
     * Share of the view's width or height, in percent, that the window may take up.
     */
    private float scanFramePercentageOfScreen;

    public SNOCRScanFrameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        if (!isInitialized) {
            init();
        }
    }

    void init() {

        // Software layer type: draws the view into its own bitmap so the CLEAR pass in
        // drawMaskRect removes only this view's dimming.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        density = mContext.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.TRANSPARENT);
        isInitialized = true;
        scanFrameRatio = 2.1265821f;
        scanFramePercentageOfScreen = 88;
    }

    private void setMaskPaint() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.argb(212, 0, 0, 0));
        maskPaint.setStyle(Paint.Style.FILL);
        if (scanFrameStrokeCap != null)
            maskPaint.setStrokeCap(scanFrameStrokeCap);
        if (scanFrameStrokeJoin != null)
            maskPaint.setStrokeJoin(scanFrameStrokeJoin);

    }

    /**
     * Fills the whole canvas with the mask colour, then erases a rounded rectangle with CLEAR. The
     * hole is the window grown by half the stroke width on each side, so it lines up with the
     * centre line of the frame stroke.
     */
    private void drawMaskRect(Canvas canvas) {
        PorterDuffXfermode mPorterDuffXFerMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        RectF r = new RectF();
        r.set(scanFrameLeft - strokeWidth / 2, scanFrameTop - strokeWidth / 2,
                scanFrameRight + strokeWidth / 2, scanFrameBottom + strokeWidth / 2);
        canvas.drawPaint(maskPaint);
        maskPaint.setXfermode(mPorterDuffXFerMode);
        canvas.drawRoundRect(r, cornerRadius, cornerRadius, maskPaint);
        // Drops the xfermode so the paint does not keep CLEAR if it is reused.
        maskPaint.setXfermode(null);
    }

    @SuppressLint("ResourceAsColor")
    private void setScanFramePaint() {
        scanFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanFramePaint.setStrokeWidth(strokeWidth);
        scanFramePaint.setStyle(Paint.Style.STROKE);
        if (scanFrameStrokeJoin != null)
            scanFramePaint.setStrokeJoin(scanFrameStrokeJoin);
        if (scanFrameStrokeCap != null)
            scanFramePaint.setStrokeCap(scanFrameStrokeCap);

        // Zero means no colour was set, so the paint keeps its default colour.
        if (scanFrameColorRes != 0)
            try {
                scanFramePaint.setColor(getResources().getColor(scanFrameColorRes));
            } catch (Exception e) {
                // If the id cannot be resolved as a resource, the raw value is used as a colour
                // int.
                scanFramePaint.setColor(scanFrameColorRes);
                e.printStackTrace();
            }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints are rebuilt on every draw, so setter changes take effect on the next
        // invalidate. The cap and join must be set before setScanFramePaint and setMaskPaint run.
        setScanFramePaint();
        setMaskPaint();
        calculateDrawingAttrs();

        drawMaskRect(canvas);
        drawFrameRect(canvas);

        if (onScanFrameDrawListener != null)
            onScanFrameDrawListener.onDraw(Math.abs(scanFrameRight - scanFrameLeft));
    }

    /**
     * A null shape type draws only the mask.
     */
    private void drawFrameRect(Canvas canvas) {
        float strokeWidth = scanFramePaint.getStrokeWidth();
        if (frameShapeType != null)
            switch (frameShapeType) {
                case RECTANGLE:
                    // The rectangle is grown by half the stroke on each side, so the stroke's
                    // inner edge falls exactly on the computed window bounds.
                    RectF r = new RectF(scanFrameLeft - strokeWidth / 2, scanFrameTop - strokeWidth / 2,
                            scanFrameRight + strokeWidth / 2, scanFrameBottom + strokeWidth / 2);
                    canvas.drawRoundRect(r, cornerRadius, cornerRadius, scanFramePaint);
                    break;
                case CORNERS:
                    drawCornersOnlyFrame(canvas);
                    break;
            }
    }

    private void drawCornersOnlyFrame(Canvas canvas) {

        float strokeWidth = scanFramePaint.getStrokeWidth();
        float lineSize = lineLength;

        float rectLeft = scanFrameLeft - strokeWidth / 2;
        float rectTop = scanFrameTop - strokeWidth / 2;
        float rectRight = scanFrameRight + strokeWidth / 2;
        float rectBottom = scanFrameBottom + strokeWidth / 2;

        Path path = createCornersPath(rectLeft, rectTop, rectRight, rectBottom, lineSize);
        canvas.drawPath(path, scanFramePaint);
    }

    /**
     * Builds four L-shaped brackets, each starting with moveTo so no line connects one corner to
     * the next. With bounds 0..100 and lineSize 20, the top-left bracket runs from (0,20) to (0,0)
     * to (20,0).
     */
    private Path createCornersPath(float rectLeft, float rectTop, float rectRight, float rectBottom,
                                   float lineSize) {

        Path path = new Path();
        path.moveTo(rectLeft, rectTop + lineSize);
        path.lineTo(rectLeft, rectTop);
        path.lineTo(rectLeft + lineSize, rectTop);
        path.moveTo(rectRight - lineSize, rectTop);
        path.lineTo(rectRight, rectTop);
        path.lineTo(rectRight, rectTop + lineSize);
        path.moveTo(rectLeft, rectBottom - lineSize);
        path.lineTo(rectLeft, rectBottom);
        path.lineTo(rectLeft + lineSize, rectBottom);

        path.moveTo(rectRight - lineSize, rectBottom);
        path.lineTo(rectRight, rectBottom);
        path.lineTo(rectRight, rectBottom - lineSize);
        return path;
    }

    /**
     * Fits a box with the fixed ratio inside 88% of the view. With a 1000x300 view, the available
     * size is 880x264, so the width becomes 264*2.1265821 ≈ 561.4, which fits. The window is
     * 561.4x264, with left = 500-280.7 = 219.3 and top = 150-132 = 18. Before the first size
     * change, both dimensions are 0, so the window collapses to a point at the origin.
     */
    private void calculateDrawingAttrs() {

        float topPadding = 0;
        float availableHeight = (viewHeight * scanFramePercentageOfScreen) / 100 - topPadding;
        float availableWidth = (viewWidth * scanFramePercentageOfScreen) / 100;
        float targetHeight = availableHeight;
        float targetWidth = availableHeight * scanFrameRatio;
        // If the view is too narrow, width becomes the limiting dimension: the height is derived
        // from the available width instead.
        if (targetWidth > availableWidth) {
            if (scanFrameRatio != 0) {
                targetWidth = availableWidth;
                targetHeight = availableWidth / scanFrameRatio;
            }
        }

        // viewWidth / 2 is integer division, so an odd width centres the window half a pixel to
        // the left.
        scanFrameLeft = viewWidth / 2 - targetWidth / 2;
        scanFrameTop = viewHeight / 2 - targetHeight / 2;
        scanFrameRight = scanFrameLeft + targetWidth;
        scanFrameBottom = scanFrameTop + targetHeight;

        // Corner mode forces the radius to 0 and stores it, so it stays 0 if the shape is later
        // switched to RECTANGLE, until setCornerRadius is called again.
        if (frameShapeType == SNChequeUICustomization.SNFrameShapeType.CORNERS)
            setCornerRadius(0);

        Log.d(TAG, "target drawer: " + toString());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // Scales the value by screen density, so callers pass dp and the paint receives pixels.
        this.strokeWidth = strokeWidth * density;
    }

    /**
     * defines scan frame color resource value
     * @param colorRes
     */
    public void setScanFrameColorRes(@ColorRes int colorRes) {
        this.scanFrameColorRes = colorRes;
    }

    @Override
    public void setLineLength(float lineLength) {
        this.lineLength = lineLength * density;
    }

    @Override
    public void setCornerRadius(float cornerRadius) {
        // Converted through SNUtils.convertDpToPixel, unlike the stroke and line setters, which
        // multiply by density directly.
        this.cornerRadius = SNUtils.convertDpToPixel(getContext(), cornerRadius);
    }

    @Override
    public void setFrameStrokeCap(Paint.Cap cap) {
        this.scanFrameStrokeCap = cap;
    }

    @Override
    public void setFrameStrokeJoin(Paint.Join join) {
        this.scanFrameStrokeJoin = join;
    }

    @Override
    public void setFrameShapeType(SNChequeUICustomization.SNFrameShapeType frameShapeType) {
        this.frameShapeType = frameShapeType;
    }
}
