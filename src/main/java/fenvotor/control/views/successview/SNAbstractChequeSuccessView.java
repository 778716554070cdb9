/*
 * Draws a success badge: a filled circle with a check mark stroked on top, scaled to the view's
 * current size. onDraw calls the parent first so the shared canvas field is set, then the circle,
 * then the sign, so the mark lands over the circle. Both colors come from resource ids passed to
 * the public setters. The flag set by setIsImageDrawableUsedAsBackground skips all drawing.
 */
package fenvotor.control.views.successview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import fenvotor.control.views.snshape.SNAbstractShape;
import fenvotor.ocr.common.SNUtils;

public class SNAbstractChequeSuccessView extends SNAbstractShape{

    private boolean isViewUsingDrawableBackground;
    /**
     * Separate anti-aliased paint for the circle so its fill style never conflicts with the stroke
     * style kept on the main paint.
     */
    private Paint backgroundCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SNAbstractChequeSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isViewUsingDrawableBackground){
            drawCircle();
            drawSign();
        }
    }

    private void drawCircle(){
        setCirclePaint();
        // The radius is half the width, so a square view gets an inscribed circle; for example
        // 200x200 gives centre (100,100), radius 100. A view wider than tall is clipped at top and
        // bottom.
        canvas.drawCircle(getHalfViewWidth(), getHalfViewHeight(), getHalfViewWidth(), backgroundCirclePaint);
    }

    private void drawSign(){
        setSuccessSignPaint();
        Path path = new Path();
        // Check mark points are fractions of the view size; in a 200x200 view the path runs
        // (54,98) to (90,136) to (146,62).
        path.moveTo(width * 0.27f, height * 0.49f);
        path.lineTo(width * 0.45f, height * 0.68f);
        path.lineTo(width * 0.73f, height * 0.31f);
        canvas.drawPath(path, mainPaint);

    }

    private void setSuccessSignPaint(){
        mainPaint.setStyle(Paint.Style.STROKE);
        // Round caps and joins keep the ends and the corner of the check mark rounded at the
        // configured stroke width.
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        mainPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPaint.setStrokeWidth(strokeWidth);
    }

    private void setCirclePaint(){
        backgroundCirclePaint.setStyle(Paint.Style.FILL);
        backgroundCirclePaint.setStrokeWidth(strokeWidth);
    }


    /**
     * Public methods to customize
     */
    public void setBackgroundCircleColor(int resource) {
        if (backgroundCirclePaint != null){
            backgroundCirclePaint.setColor(SNUtils.getAbsoluteColorFromResource(getResources(), resource));
        }
    }

    public void setSuccessSignColor(int resource) {
        setMainPaintColor(resource);
    }

    /**
     * @param isViewUsingDrawableBackground : if true, the circle and the success sign are not drawn
     */
    public void setIsImageDrawableUsedAsBackground(boolean isViewUsingDrawableBackground) {
        this.isViewUsingDrawableBackground = isViewUsingDrawableBackground;
    }

}
