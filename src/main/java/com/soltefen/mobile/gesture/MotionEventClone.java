/*
 * Read-only snapshot of a touch: pointer positions, action name and raw screen coordinates.
 */
package com.soltefen.mobile.gesture;

import android.graphics.Point;

public interface MotionEventClone {
    int getPointerCount();
    Point getLocation(int pointerIndex);
    String getActionName();
    float getRawX();
    Point getFirstLocation();
    float getRawY();
}
