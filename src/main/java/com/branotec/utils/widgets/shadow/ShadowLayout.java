package com.branotec.utils.widgets.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.branotec.utils.R;

/**
 * A card frame: its children are drawn over a rounded white card that casts a soft grey shadow into
 * the padding around it.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCardRect = new RectF();
    private float mShadowRadius;
    private float mCornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowRadius = getResources().getDimension(R.dimen.default_shadow_radius);
        mCornerRadius = getResources().getDimension(R.dimen.default_corner_radius);
        mShadowPaint.setColor(Color.WHITE);
        mShadowPaint.setShadowLayer(mShadowRadius, 0, mShadowRadius / 2, ContextCompat.getColor(context, R.color.default_shadow_color));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int pad = (int) mShadowRadius;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mCardRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(mCardRect, mCornerRadius, mCornerRadius, mShadowPaint);
        super.dispatchDraw(canvas);
    }
}
