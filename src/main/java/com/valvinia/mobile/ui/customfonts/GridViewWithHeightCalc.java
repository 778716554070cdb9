package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * With WRAP_CONTENT height it measures under a very large AT_MOST bound, so the grid reports the
 * height of all its rows, not a clipped one.
 */
public class GridViewWithHeightCalc extends GridView { 

    public GridViewWithHeightCalc(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public GridViewWithHeightCalc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeightCalc(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int heightSpec = 0;
    	// Integer.MAX_VALUE >> 2 is the largest size that still fits beside the mode bits.
    	if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // The two leftmost bits in the height measure spec have
            // a special meaning, hence we can't use them to describe height.
            heightSpec = MeasureSpec.makeMeasureSpec(  
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        else {
            // Any other height should be respected.
        	heightSpec = heightMeasureSpec;
        }
    	super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
