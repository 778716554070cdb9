/*
 * Copies the parts of a MotionEvent that gesture listeners use into a plain MotionEventCloneImpl,
 * so the data stays readable after the framework recycles the original event. snapshot reads the
 * raw position, a readable action name, every pointer's position and both timestamps, and the
 * result holds no reference to the MotionEvent.
 */
package com.soltefen.mobile.gesture;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.Arrays;

/**
 * Utility class for snapshot of a motion event.
 */
public class MotionEventCloner {


    public static MotionEventClone snapshot(MotionEvent ev){
        // a null event yields a null snapshot
        if (ev == null){
            return null;
        }
        // the raw values are the relative to top left of the screen
        MotionEventCloneImpl clone = new MotionEventCloneImpl(ev.getRawX(), ev.getRawY());

        // Uses getAction rather than getActionMasked, so pointer index bits reach actionToString
        // and show up in the name.
        clone.actionName = actionToString(ev.getAction());
        int pointerCount = ev.getPointerCount();
        clone.pointerCount = pointerCount;
        // One Point per pointer, indexed like the event's pointers; getX and getY are
        // view-relative floats truncated toward zero by the int cast, so 12.7 becomes 12 and -0.4
        // becomes 0.
        clone.locations = new Point[clone.pointerCount];
        for (int i = 0; i < clone.pointerCount ; i++ )
        {
            clone.locations[i] = new Point((int)ev.getX(i), (int)ev.getY(i));
        }

        // Both times are copied as given, in milliseconds of the same uptime clock, so eventTime
        // minus downTime is how long the gesture has lasted so far.
        clone.downTime = ev.getDownTime();
        clone.eventTime = ev.getEventTime();

        return clone;

    }


    /**
     * Converts a motion event action to its name.
     *
     * @param action the gesture action
     * @return its name
     */
    private static String actionToString(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case 0x09:
                return "ACTION_HOVER_ENTER";
            case 0x0a:
                return "ACTION_HOVER_EXIT";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case 0x07:
                return "ACTION_HOVER_MOVE";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_OUTSIDE:
                return "ACTION_OUTSIDE";
            case 0x08:
                return "ACTION_SCROLL";
            default:
                // Bits 8 to 15 hold the pointer index and the low byte the action code: 0x0105
                // gives index 1 and code 5, named ACTION_POINTER_DOWN(1), while 0x0203 has code 3
                // and falls through to the decimal string 515.
                final int index = (action & 0xff00) >> 8;
                switch (action & 0xff) {
                    case 0x05: /*MotionEvent.ACTION_POINTER_1_DOWN:*/
                        return "ACTION_POINTER_DOWN(" + index + ")";
                    case 0x06: /*MotionEvent.ACTION_POINTER_1_UP:*/
                        return "ACTION_POINTER_UP(" + index + ")";
                    default:
                        return Integer.toString(action);
                }
        }
    }


    /**
     * The public fields are filled in by snapshot after construction; only the raw coordinates go
     * through the constructor.
     */
    public static class MotionEventCloneImpl implements MotionEventClone {
        private float rawX;
        private float rawY;
        public Point[] locations;
        public String actionName;
        public int pointerCount;
        public long eventTime;
        public long downTime;

        public MotionEventCloneImpl(float rawX, float rawY) {
            this.rawX = rawX;
            this.rawY = rawY;
        }

        @Override
        public int getPointerCount() {
            return pointerCount;
        }

        @Override
        public Point getLocation(int pointerIndex) {
            // Throws ArrayIndexOutOfBoundsException for an index outside 0 to pointerCount - 1,
            // and getFirstLocation relies on pointer 0 existing.
            return locations[pointerIndex];
        }

        @Override
        public String getActionName() {
            return actionName;
        }

        @Override
        public float getRawX() {
            return rawX;
        }

        @Override
        public Point getFirstLocation(){ return getLocation(0); }

        @Override
        public float getRawY() {
            return rawY;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact class, so a subclass instance never equals this one; floats are
            // compared with ==, and TextUtils.equals and Arrays.equals treat two nulls as equal.
            if (o == null || MotionEventCloneImpl.class != o.getClass()) return false;
            final MotionEventCloneImpl that = (MotionEventCloneImpl) o;
            return rawX == that.rawX &&
                    rawY == that.rawY &&
                    pointerCount == that.pointerCount &&
                    eventTime == that.eventTime &&
                    downTime == that.downTime &&
                    TextUtils.equals(actionName, that.actionName) &&
                    Arrays.equals(locations, that.locations);
        }


        @Override
        public String toString() {
            return "MotionEventCloneImpl{" +
                    "rawX=" + rawX +
                    ", rawY=" + rawY +
                    ", location=" + Arrays.toString(locations) +
                    ", actionName='" + actionName + '\'' +
                    ", pointerCount=" + pointerCount +
                    ", eventTime=" + eventTime +
                    ", downTime=" + downTime +
                    '}';
        }
    }

}
