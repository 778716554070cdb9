/*
 * Draws a filled pie wedge that grows on screen. Each onDraw paints the arc from mStart-90 across
 * mSweep degrees, adds SWEEP_INC and calls invalidate, so the next frame draws a larger wedge,
 * with the sweep capped at amountCircle. setPaintView builds the red radial-gradient paint and the
 * oval once at construction, and setAmount sets the target and the starting sweep.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;

/**
 * Circle that draws an arc growing step by step up to the given amount
 */
public  class CircleView extends View
{
    private final String TAG = "PikdonotWithdrawlCircleView";
    private static final float SWEEP_INC = 5;
    private float mStart;
    private float mSweep;
    private RectF mBigOval;
    private Paint[] mPaints;
    private boolean[] mUseCenters; 
    private float amountCircle = 0;


    public CircleView(Context context)
    {
        super(context);
        setPaintView();
    }

    public CircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setPaintView();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setPaintView();
    }

    private void drawArcs(Canvas canvas, RectF oval,
            boolean useCenter, Paint paint)
    {
        // Android measures angles clockwise from three o'clock, so subtracting 90 starts the arc
        // at twelve o'clock while mStart stays 0.
        canvas.drawArc(oval, mStart-90, mSweep, useCenter, paint);
    }

    @Override protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(0);
        drawArcs(canvas, mBigOval, mUseCenters[0], mPaints[0]);        
        // With setAmount(90, 0), the sweep reaches 90 after 18 frames and then stays there;
        // invalidate keeps requesting frames after that.
        mSweep += SWEEP_INC;
        if(mSweep>amountCircle)
        {
            mSweep = amountCircle;
        }
        invalidate();
    }
    
    public void setPaintView()
    {
    	LogUtils.d(TAG, "setPaintView");
    	Resources r = getResources();
    		mPaints = new Paint[2];
            mUseCenters = new boolean[2];
            mPaints[0] = new Paint();
            mPaints[0].setAntiAlias(true);
            mPaints[0].setStyle(Paint.Style.FILL);
            mPaints[0].setColor(getResources().getColor(R.color.red));
            int d1 = ResolutionUtils.getPixels(156, r);
            int d2 = ResolutionUtils.getPixels(200, r);

            LogUtils.d(TAG, "234 ="+d1);
            LogUtils.d(TAG, "300 ="+d2);
            // The gradient is centred at half of d1 on both axes with radius d2, and runs from
            // Color.RED to the red color resource.
            Shader radialGradient1 = new RadialGradient((float)(d1/2), (float)(d1/2),(float)d2,Color.RED, getResources().getColor(R.color.red), android.graphics.Shader.TileMode.CLAMP);
            mPaints[0].setShader(radialGradient1); 
            mUseCenters[0] = true;
            int w = ResolutionUtils.getPixels(4.67, r);
            int h =ResolutionUtils.getPixels(151.33, r); 
            LogUtils.d(TAG, "7 ="+w);
            LogUtils.d(TAG, "227 ="+h);
            // The bounds run from w to h on both axes, so the wedge is circular.
            mBigOval = new RectF(w, w, h, h);	
    }
    
    /**
     * amount is the final sweep in degrees, and sweep is the starting one.
     */
    public void setAmount(float amount, float sweep)
    {
    	amountCircle = amount;
    	mSweep = sweep;
    }
        
}
