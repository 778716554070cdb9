/*
 * Draws a stroked navigation glyph: a chevron, a chevron with a shaft, or an X, chosen by setShape
 * and pointed by setSide. Each onDraw builds a new round-capped paint with a 2dp stroke and the
 * colour passed to setColor. All geometry comes from the inherited width and height, inset by a
 * small padding so round caps are not clipped at the view edges.
 */
package fenvotor.control.views.snarrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import fenvotor.control.models.uicustomization.SNChequeBackButtonViewUICustomization;
import fenvotor.control.views.snshape.SNAbstractShape;
import fenvotor.ocr.common.SNUtils;

public class SNBackButtonView extends SNAbstractShape {

    private final float padding;
    private SNChequeBackButtonViewUICustomization.SNShape arrowShape;
    private SNChequeBackButtonViewUICustomization.SNSide backArrowSide;

    public SNBackButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.strokeWidth = SNUtils.convertDpToPixel(context, 2);
        // About 1.35dp of inset applied to every endpoint so strokes stay inside the view.
        padding = SNUtils.convertDpToPixel(context, 1.35f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stored before drawing because the drawing helpers read the inherited canvas field rather
        // than taking the canvas as a parameter.
        this.canvas = canvas;
        super.onDraw(canvas);
        setBackArrowPaint();
        drawBackArrow();
    }

    private void drawBackArrow() {
        // A null shape draws nothing. Both arrow shapes also need a non-null side, because a
        // switch on a null enum throws.
        if (arrowShape != null)
            switch (arrowShape) {
                case ARROW_HEAD:
                    Path path = generateArrowHeadPath(backArrowSide);
                    canvas.drawPath(path, mainPaint);
                    break;
                case ARROW_HEAD_AND_TAIL:
                    drawHeadAndTailArrow();
                    break;
                case X:
                    drawXShape();
                    break;
            }
    }

    /**
     * Draws two diagonals across a square of side about the view height, centred horizontally. For
     * a 60x40 view, the first diagonal runs from (10+padding, padding) to (50-padding,
     * 40-padding).
     */
    private void drawXShape() {
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        canvas.drawLine(centerX + padding - centerY, padding, centerX + centerY - padding, height - padding, mainPaint);
        canvas.drawLine(centerX + centerY - padding, padding, centerX + padding - centerY, height - padding, mainPaint);
    }

    private void drawHeadAndTailArrow() {

        Path path = generateArrowHeadPath(backArrowSide);
        switch (backArrowSide) {
            case RIGHT:
                // Adds the shaft as a separate subpath along the horizontal midline, almost edge
                // to edge, so it meets the chevron tip.
                path.moveTo(width - padding, height * 0.5f);
                path.lineTo(padding, height * 0.5f);
                canvas.drawPath(path, mainPaint);
                break;
            case LEFT:
                path.moveTo(padding, height * 0.5f);
                path.lineTo(width - padding, height * 0.5f);
                canvas.drawPath(path, mainPaint);
                break;
        }
    }

    /**
     * The chevron's tip sits at the mid-height of the chosen edge, and its arms start just past
     * the horizontal centre, so the glyph fills roughly half the width.
     */
    private Path generateArrowHeadPath(SNChequeBackButtonViewUICustomization.SNSide backArrowSide) {

        Path path = new Path();
        switch (backArrowSide) {
            case RIGHT:
                path.moveTo(width * 0.5f + padding * 2, padding);
                path.lineTo(width - padding, height * 0.5f);
                path.lineTo(width * 0.5f + padding * 2, height - padding);
                break;
            case LEFT:
                path.moveTo(width * 0.5f - padding * 2, padding);
                path.lineTo(padding, height * 0.5f);
                path.lineTo(width * 0.5f - padding * 2, height - padding);
                break;
        }

        return path;
    }

    public void setColor(int colorRes) {
        // Kept in the inherited colour field and applied through setMainPaintColor when the paint
        // is rebuilt on the next draw.
        this.colorResource = colorRes;
    }

    public void setShape(SNChequeBackButtonViewUICustomization.SNShape shape) {
        this.arrowShape = shape;
    }

    public void setSide(SNChequeBackButtonViewUICustomization.SNSide side) {
        this.backArrowSide = side;
    }

    private void setBackArrowPaint() {
        // Recreated on every draw from the current stroke width and colour, so setColor changes
        // show after the next invalidate.
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        mainPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPaint.setStrokeWidth(strokeWidth);
        setMainPaintColor(colorResource);
    }
}
