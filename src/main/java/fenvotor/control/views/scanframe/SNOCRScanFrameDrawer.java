/*
 * Declares the setters for a scan frame's shape, corner radius, stroke width, stroke cap and join,
 * and line length, plus invalidate to request a redraw.
 */
package fenvotor.control.views.scanframe;

import android.graphics.Paint;

import fenvotor.control.models.uicustomization.SNChequeUICustomization;

public interface SNOCRScanFrameDrawer {

    void setCornerRadius(float cornerRadius);

    void invalidate();

    void setFrameStrokeJoin(Paint.Join strokeJoin);

    void setFrameStrokeCap(Paint.Cap strokeCap);

    void setFrameShapeType(SNChequeUICustomization.SNFrameShapeType shapeType);

    void setStrokeWidth(float strokeWidth);

    void setLineLength(float lineLength);
}
