/*
 * Easing curves mapping time t, start b, change c and duration d to a value.
 */
package com.valvinia.mobile.commonwizards.scan.zoom;

public interface Easing {
    public double easeIn(double t, double b, double c, double d);
    public double easeInOut(double t, double b, double c, double d);
    public double easeOut(double t, double b, double c, double d);
}
