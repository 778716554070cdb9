/*
 * Touch listener that first feeds each event to a GestureSource for recognition, then hands the
 * same event to the wrapped listener or, when none is wrapped, to the view's own
 * dispatchTouchEvent, and returns that target's result. Failures in recognition are logged or
 * rethrown only after the event has been delivered.
 */
package com.soltefen.mobile.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.StackTraceUtils;

public class DelegatingTouchListener implements View.OnTouchListener
{
    private static final Logger logger = LogFactory.getLogger(DelegatingTouchListener.class);
    private final GestureSource source;
    private final View.OnTouchListener listener;
    /**
     * Limit compared with the frame count in onTouch; the two-argument constructor sets it to 1.
     */
    private final int maxDepth;

    public DelegatingTouchListener(GestureSource source, View.OnTouchListener listener)
    {
        this(source, listener,1);
    }

    public DelegatingTouchListener(GestureSource source, View.OnTouchListener listener, int maxDepth)
    {
        this.source = source;
        this.listener = listener;
        this.maxDepth = maxDepth;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Checked only when no listener is wrapped; once StackTraceUtils.countFrames for this
        // class exceeds maxDepth, the event is dropped and the gesture source does not see it
        // either.
        if (listener == null && StackTraceUtils.countFrames(DelegatingTouchListener.class.getName()) > maxDepth){
            // avoid a recursive call chain when this listener ends up delegating to itself
            logger.log('w',"view's internal delegate is me ! delegation canceled to avoid recursive call chain");
            return false;
        }

        // Exceptions are only logged and delivery continues below; other Throwables, such as
        // Errors, fall to the second catch, which delivers the event the same way and then
        // rethrows.
        try {
            source.onMotionEvent(event);
        } catch (Exception e) {
            logger.log('e',"onTouch exception",e);
        } catch (Throwable t) {
            // still deliver the event before rethrowing
            if (listener == null) {
                if (view != null) {
                    logger.log('d', "internal is null delegating to view %s", view);
                    view.dispatchTouchEvent(event);
                } else {
                    logger.log('d', "both internal and view are null, returning false");
                }
            } else {
                listener.onTouch(view, event);
            }
            throw t;
        }
        if (listener == null) {
            if (view == null) {
                logger.log('d', "both internal and view are null, returning false");
                return false;
            }
            logger.log('d', "internal is null delegating to view %s", view);
            return view.dispatchTouchEvent(event);
        }
        return listener.onTouch(view, event);
    }
}
