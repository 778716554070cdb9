package com.soltefen.mobile.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.layout.monitor.ViewProvider;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

/**
 * Detects taps, long presses, swipes and zooms from touch events and notifies the listeners.
 */
public class TouchGestureSource extends AbstractGestureSource {

    private static final Logger logger = LogFactory.getLogger(TouchGestureSource.class);
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ViewProvider config;
    /**
     * Set by onScaleBegin and cleared by onFling, which then skips that one fling, or by the next
     * down event.
     */
    public boolean pinching;

    public TouchGestureSource(Context context, ViewProvider config) {

        // detects taps, long presses and swipes
        gestureDetector = new GestureDetector(context, new SimpleGestureListener());
        // detects pinch zoom in and zoom out
        scaleDetector = new TrackingScaleDetector(context);
        this.config = config;
    }

    @Override
    public void onMotionEvent(MotionEvent motionEvent) {
        // Null events are dropped before either detector sees them.
        if (motionEvent == null) return;
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) pinching = false;
        // The gesture detector runs before the scale detector on each event, so onFling sees a
        // pinching flag set by earlier events.
        gestureDetector.onTouchEvent(motionEvent);
        scaleDetector.onTouchEvent(motionEvent);
    }

    /**
     * Notifies the listeners of recognized taps, long presses and swipes.
     */
    public class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (e == null){
                logger.log('w', "Tap event contain null motion event aborting...");
                return true;
            }

            if (logger.isDebugEnabled()) {
                logger.log('i',"event of type %s recognized by event Detector %d", "tap", this.hashCode());
            }
            // The view is read from the provider at dispatch time, not when the source was
            // created.
            dispatchGesture(MotionEventCloner.snapshot(e), ActionType.Tap,config.getView());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (e == null){
                logger.log('w', "Long press event contain null motion event aborting...");
            }
            if (logger.isDebugEnabled()) {
                logger.log('i',"Long press");
            }
            dispatchGesture(MotionEventCloner.snapshot(e), ActionType.LongPress, config.getView());
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null || e2 == null){
                logger.log('w', "motion events object are null ignoring event...");
                return true;
            }

            if(logger.isDebugEnabled()){
                logger.log('i',"Swipe started at (%f, %f) velocityX : %f velocityY : %f", e1.getX(), e1.getY(), velocityX, velocityY);
            }

            // A fling right after a pinch is not reported as a swipe. Clearing the flag means only
            // one fling is skipped.
            if (pinching) {
                logger.log('d', "NOT SWIPE - PINCH OR ZOOM !!!");
                pinching = false;
                return true;
            }

            // e1 is the gesture's initial down and e2 the current event. Both are copied, so
            // listeners never see the live events.
            dispatchPairGesture(
                    MotionEventCloner.snapshot(e1), MotionEventCloner.snapshot(e2),
                    ActionType.Swipe,config.getView());

            return true;
        }
    }

    /**
     * Scale detector that keeps the last motion event it received.
     */
    public class TrackingScaleDetector extends ScaleGestureDetector{

        private MotionEvent lastEvent;

        /**
         * Creates a scale detector that reports to a {@link ZoomGestureListener}.
         *
         * @param context the application's context
         */
        public TrackingScaleDetector(Context context) {
            super(context, new ZoomGestureListener());
        }

        public MotionEvent getLastEvent() {
            return lastEvent;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // about to dispatch underlying motion event
            lastEvent = event;
            // lastEvent is stored before super runs, so callbacks fired inside super see this
            // event.
            return super.onTouchEvent(event);
        }
    }

    /**
     * Pairs the event at scale begin with the one at scale end and reports the pair as zoom in or
     * zoom out.
     */
    public class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private MotionEventClone startEvent;
        /**
         * Holds the running product of the onScale step factors since scale begin: steps of
         * 1.05 then 0.98 report zoom in.
         */
        private float scaleFactor;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (detector == null){
                logger.log('w',"onScale - detector null aborting...");
                // a null detector is ignored
                return true;
            }
            scaleFactor *= detector.getScaleFactor();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (detector == null){
                logger.log('w',"onScaleBegin - detector null aborting...");
                // a null detector is ignored
                return true;
            }
            // The cast relies on this listener being given only to a TrackingScaleDetector, as the
            // constructor above does.
            startEvent =  MotionEventCloner.snapshot(((TrackingScaleDetector)detector).getLastEvent());
            pinching= true;
            scaleFactor = 1.0f;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            if (detector == null){
                logger.log('w',"onScaleEnd - detector null aborting...");
                return;
            }

            MotionEventClone startEvent = this.startEvent;
            MotionEventClone endEvent = MotionEventCloner.snapshot(((TrackingScaleDetector)detector).getLastEvent());
            // The start is taken and cleared before any early return, so each begin is consumed
            // once.
            this.startEvent = null;

            // A pinch whose pointer count differs between start and end is not reported.
            if (!hasSamePointerCount(startEvent, endEvent)){
                // pointer count changed, not reported as zoom in or zoom out
                return;
            }

            // A factor of exactly 1, including when no onScale ran, counts as
            // zoom out.
            if(scaleFactor > 1 ){
                if (logger.isDebugEnabled()) {
                    logger.log('d', "Zoom In Detected at %d", System.currentTimeMillis());
                }
                dispatchPairGesture(startEvent, endEvent,
                        ActionType.ZoomIn,config.getView());
            }
            else{
                if (logger.isDebugEnabled()) {
                    logger.log('d', "Zoom Out Detected at %d", System.currentTimeMillis());
                }
                dispatchPairGesture(startEvent, endEvent,
                        ActionType.ZoomOut,config.getView());
            }
            // reset
            scaleFactor = 0.0f;
        }

        private boolean hasSamePointerCount(MotionEventClone startEvent, MotionEventClone endEvent) {
            return startEvent.getPointerCount() == endEvent.getPointerCount();
        }
    }


}
