package com.zenrivik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivik.R;
import com.zenrivik.controllers.imageanalyze.CameraConfigurationManager;
import com.zenrivik.controllers.imageanalyze.CameraController;
import com.zenrivik.controllers.imageanalyze.CameraManagerController;

import org.opencv.core.Rect;

/**
* This is a custom view feature to show a rectangle on the x,y coordinate with given dimensions.
* This is being used to draw the "check rectangle".
*/

public class DebugRectView extends View {

    private Rect rect;
    private Paint rectPaint;

    public DebugRectView(Context context) {
        super(context);
        init();
    }

    public DebugRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.captureOverlay);
        // This is written to a static flag, so it affects every instance created afterwards. It
        // must be set before init, which reads it.
        CameraController.drawFoundedRectangle = a.getBoolean(R.styleable.captureOverlay_showCurrentRectangleFound, false);
        a.recycle();
        init();
    }

    public DebugRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if(!isInEditMode()) {
            rectPaint = new Paint();
            rectPaint.setColor(Color.GRAY);
            rectPaint.setStyle(Paint.Style.STROKE);
            rectPaint.setStrokeWidth(3);

            // Outside debug mode, a found rectangle is drawn in red with a thicker stroke, and the
            // shared delay is set to 200 ms.
            if(CameraController.drawFoundedRectangle && !CameraManagerController.isDebug){
                rectPaint.setColor(Color.RED);
                CameraConfigurationManager.SHOW_CHECK_RECT_BOUNDERIES_DELAY = 200L;
                rectPaint.setStrokeWidth(4);
            }
        }
    }

    /**
     * @Deprecated prefer using {@link DebugRectView#drawCheckRect(Rect)}
     * Sets the rectangle and repaints the debug rectangle.
     */
    @Deprecated
    public void setRect(Rect rect){
        drawCheckRect(rect);
    }

    public Rect getRect(){
        return rect;
    }

    /**
     * Sets the rectangle and repaints the debug rectangle.
     */
    public void drawCheckRect(Rect rect){
        // The reference is stored as it is, and the next draw uses its fields as they are at that
        // time.
        this.rect = rect;
        invalidate();
    }

    /**
     * Will clear and repaint check rectangle
     */
    public void clearCheckRect(){
        // With a null rect, onDraw draws nothing.
        rect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(rect != null) {
            // OpenCV Rect holds x, y, width and height, while Canvas wants left, top, right and
            // bottom, so the right and bottom edges are computed.
            canvas.drawRect(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, rectPaint);
        }
    }

}
