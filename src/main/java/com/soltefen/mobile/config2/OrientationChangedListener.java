package com.soltefen.mobile.config2;

/**
 * OrientationManager notifies this only on a real change, and never with orientation 0.
 */
public interface OrientationChangedListener {
    /**
     * Method that gets called on orientation changes events.
     * @param source the source object that triggered the method.
     * @param orientation the device's new orientation. 
     */
    void onOrientationChanged(Object source, int orientation);
}
