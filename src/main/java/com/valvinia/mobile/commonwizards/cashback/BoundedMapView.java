package com.valvinia.mobile.commonwizards.cashback;

import android.content.Context;
import android.util.AttributeSet;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The near-me map: once it is centred on the user, the camera stays within the area that it showed around him.
 */
public class BoundedMapView extends MapView {

    public BoundedMapView(Context context) {
        super(context);
    }

    public BoundedMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundedMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Bounds the camera's target to the region now shown around (lat, lon). */
    public void calculateBounds(double lat, double lon) {
        GoogleMap map = getExtendedMap();
        if (map == null) {
            return;
        }
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        LatLng center = new LatLng(lat, lon);
        map.setLatLngBoundsForCameraTarget(visible.including(center));
    }
}
