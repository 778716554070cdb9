package com.valvinia.mobile.commonwizards.scan.zoom;

/**
 * Cubic easing. t runs from 0 to d, and the result goes from b at the start to b+c at the end.
 */
public class Cubic implements Easing {

    /** Easing equation function for a cubic (t^3) easing out: decelerating from zero velocity.
     *
     * @param t        Time (duration)
     * @param b        Beginning value
     * @param c        Change in value
     * @param d        Duration (time)
     * @return double  The correct value.
     */
    @Override
    public double easeOut(double t, double b, double c, double d) {
        // Moves t into -1..0 so the curve ends flat, e.g. t=d/2 gives -0.5 and b+0.875c.
        t = t/d - 1;
        return c*(t*t*t + 1) + b;
    }

    /** Easing equation function for a cubic (t^3) easing in: accelerating from zero velocity.
     *
     * @param t        Time (duration)
     * @param b        Beginning value
     * @param c        Change in value
     * @param d        Duration (time)
     * @return double  The correct value.
     * Cubicly speeds up the movement.
     */
    @Override
    public double easeIn(double t, double b, double c, double d) {
        // t/=d scales t to 0..1, e.g. t=d/2 gives b+c/8.
        return c*(t/=d)*t*t + b;
    }

    /** Easing equation function for a cubic (t^3) easing in/out: acceleration until halfway, then deceleration.
     * @param t        Time (duration)
     * @param b        Beginning value
     * @param c        Change in value
     * @param d        Duration (time)
     * @return double  The correct value.
     * Cubicly speeds up the movement during the first half and slows the movement during the second half.
     */
    @Override
    public double easeInOut(double t, double b, double c, double d) {
        // Scales t to 0..2. The first half covers b..b+c/2, and the shifted second half covers
        // b+c/2..b+c. Both meet at t=d/2.
        t /= d/2;
        if (t < 1) return c/2*t*t*t + b;
        t -= 2;
        return c/2*(t*t*t + 2) + b;
    }
}
