/*
 * Base for custom-drawn views that draw with one shared main paint. The view size is cached from
 * onSizeChanged. The canvas is cached from onDraw, so subclasses can draw through these fields
 * after calling super.onDraw.
 */
package fenvotor.control.views.snshape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import fenvotor.ocr.common.SNUtils;

public abstract class SNAbstractShape extends View {

    /**
     * Shared stroke/fill paint that subclasses restyle before each use; its color is set through
     * setMainPaintColor.
     */
    protected Paint mainPaint = new Paint();
    @ColorRes
    protected int colorResource;
    protected float strokeWidth;
    protected Canvas canvas;
    protected int width;
    protected int height;

    public SNAbstractShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is kept in pixels: 3 dp is converted once using the construction context's
        // density.
        strokeWidth = SNUtils.convertDpToPixel(context, 3.0f);
    }

    @SuppressLint("ResourceType")
    protected void setMainPaintColor(int resource){
        this.colorResource = resource;
        // Records the resource id, then resolves it to an actual color through SNUtils before
        // applying it to the paint.
        if (mainPaint != null){
            mainPaint.setColor(SNUtils.getAbsoluteColorFromResource(getResources(), resource));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only valid while the current onDraw runs; subclasses must call super.onDraw first and
        // draw during that same pass.
        this.canvas = canvas;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height stay 0 until the first layout pass reports a size, so drawing that uses
        // them before then has zero extent.
        width = w;
        height = h;
    }

    protected float getHalfViewWidth(){
        return (float) width / (float) 2;
    }

    protected float getHalfViewHeight(){
        return (float) height / (float) 2;
    }

    public View getView(){
        return this;
    }

}
