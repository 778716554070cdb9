/*
 * Builds the map icon for a group of cashback markers. It draws the total number of deals over a
 * copy of a group background bitmap and overlays a store icon. The background bitmap and the Paint
 * are prepared once in the constructor. getClusterOptions then renders a fresh bitmap on every
 * call, placing the count by screen-size class. Every call returns the same ClusterOptions
 * instance with its icon replaced, so a caller that keeps the previous result sees it change.
 */
package com.valvinia.mobile.commonwizards.cashback;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.support.v4.util.LruCache;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

/**
 * 
 * class to change the logo of the cluster and add the number of items to the logo
 *
 */
public class CashBackClusterOptionsProvider implements ClusterOptionsProvider {
    
    private static final int BITMAP_RECT_HEIGHT_REDUCTION = 35;



    private static final int BITMAP_RECT_WIDTH_REDUCTION = 40;
   
    private static final int[] res = {
        R.drawable.cashback_map_group
    };

    

    private LruCache<Integer, BitmapDescriptor> cache = new LruCache<Integer, BitmapDescriptor>(128);
    private BitmapDescriptor markerLogo;
    private Resources resources;
    /**
     * Shared across calls; its color is switched between black and white while drawing, and it
     * ends each call as white.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
    private Bitmap baseBitmap;
    /**
     * Filled by getTextBounds in each call, but read when y is computed before that. So y uses the
     * bounds left by the previous call, which are empty on the first call.
     */
    private Rect bounds = new Rect();
    private ClusterOptions clusterOptions = new ClusterOptions().anchor(0.5f, 0.5f);

    
    
    public CashBackClusterOptionsProvider(Resources resources) {
        this.resources = resources;
        baseBitmap = BitmapFactory.decodeResource(resources, R.drawable.cashback_map_group);
        paint.setColor(Color.WHITE); 
        paint.setTextAlign(Align.CENTER); 
        paint.setTextSize(resources.getDimension(R.dimen.cashback_map_marker_text_size)); 
    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markers) {
        int markersCount=0;
        // Counts deals rather than markers: three markers holding 2, 5 and 1 deals give the label
        // "8". Every marker's data must be a CashBackMarkerInfo, or the cast throws.
        for (Marker m : markers) {
         CashBackMarkerInfo markerInfo =  ((CashBackMarkerInfo)m.getData());
         markersCount+= markerInfo.getMarkerDeals().size();
        }
        Bitmap base = baseBitmap;
        // Works on a mutable ARGB_8888 copy so that drawing never changes the shared base bitmap.
        Bitmap bitmap = base.copy(Bitmap.Config.ARGB_8888, true);

        float x = bitmap.getWidth() / 2.0f;
        float y = (bitmap.getHeight() - bounds.height()) / 2.0f - bounds.top - 22;

        Canvas canvas = new Canvas(bitmap); 
        String text = String.valueOf(markersCount); 

        paint.getTextBounds(text, 0, text.length(), bounds); 
       
        float textNumXCoord,textNumYCoord;
        
        // The count is placed at a fixed offset from the right edge and a fixed baseline for each
        // screen class: 29 and 34 on extra-large, 16 and 20 on medium, and 22 and 27 otherwise.
        // Only the medium class also moves the store icon 7 pixels lower.
        if(ResolutionUtils.isMetricsBiggerThenXLARGE(resources)){
        	textNumXCoord = bitmap.getWidth() - 29;
        	textNumYCoord = 34;
        	
        }else if(ResolutionUtils.isMetricsMEDIUM(resources)){
        	textNumXCoord = bitmap.getWidth() - 16;
        	textNumYCoord = 20;
        	y+=7;
        }else{
        	textNumXCoord = bitmap.getWidth() - 22;
            textNumYCoord = 27;
        }
      
        paint.setColor(Color.BLACK);
        // The black copy, offset by one pixel, goes down first, so the white text drawn over it
        // has a drop shadow.
        canvas.drawText(text, textNumXCoord+1, textNumYCoord+1, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, textNumXCoord, textNumYCoord, paint);
        
        Bitmap resultBmp = BitmapFactory.decodeResource(resources, 
        		R.drawable.cb_stores_icon);
        
        Matrix transformation = new Matrix();
        // x is half the bitmap width, so the store icon's left edge sits at a quarter of the
        // width.
        transformation.postTranslate(x/2,y);
        transformation.preScale((float)1.0, (float)1.0);
        
        Rect rect = new Rect(0, 0,bitmap.getWidth()-BITMAP_RECT_WIDTH_REDUCTION,bitmap.getHeight()-BITMAP_RECT_HEIGHT_REDUCTION);
        
        canvas.drawBitmap(resultBmp, transformation, paint);


        markerLogo = BitmapDescriptorFactory.fromBitmap(bitmap);
        return clusterOptions.icon(markerLogo);
    }
}
