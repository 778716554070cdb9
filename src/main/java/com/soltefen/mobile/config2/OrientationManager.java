/*
 * Tracks the device orientation from configuration-change callbacks, tells registered listeners
 * when it changes, and on certain memory-trim levels moves the ViewStack into the background.
 * onConfigurationChanged passes the new value to updateOrientation, which stores it only when it
 * is non-zero and different, and only then is notification triggered. Each listener call and each
 * event handler catches its own exceptions, so one failure does not stop the other listeners or
 * the base-class callbacks.
 */
package com.soltefen.mobile.config2;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view2.ViewStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * keeps record on the current session orientation state and decides when the device orientation is changed
 */
public class OrientationManager extends LoggingComponentCallbacks {
    private static final Logger LOGGER = LogFactory.getLogger(OrientationManager.class);

    private int orientation;
    private ViewStack sessionManager;
	private List<OrientationChangedListener> orientationListeners;

    public OrientationManager(ViewStack sessionManager) {
        // Copy-on-write lets listeners be added while a notification is iterating, since the
        // iteration works on a snapshot.
        orientationListeners = new CopyOnWriteArrayList<>();
        // Starting undefined means the first defined orientation reported counts as a change and
        // reaches the listeners.
        orientation = Configuration.ORIENTATION_UNDEFINED;
        this.sessionManager = sessionManager;
	}

    private boolean updateOrientation(int orientation) {
        // an undefined orientation (0) is not counted as a change
        if ((orientation != this.orientation) && (orientation != 0)) {
            LOGGER.log('d', "Orientation changed from %d to %d", this.orientation, orientation);
            this.orientation = orientation;
            return true;
        }
        return false;
    }

    private void notifyOrientationChanged() {
		for (OrientationChangedListener orientationListener : orientationListeners) {
			try {
				orientationListener.onOrientationChanged(this, orientation);
			} catch (Exception e) {
				LOGGER.log('e', "Exception when calling OrientationChangedListener %s",e,orientationListener);
			}
		}
	}
       

	@Override
	public Logger getLogger() {
		return LOGGER;
	}

	public void addOrientationListener(OrientationChangedListener orientationListener) {
		// Null listeners are ignored rather than stored.
		if (orientationListener != null) {
			LOGGER.log('i', "New Orientation changed listener %s added", orientationListener);
			orientationListeners.add(orientationListener);
		}
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base class is called first, so it sees every event even if the handling below
        // throws.
        super.onConfigurationChanged(newConfig);
        try {
            if (updateOrientation(newConfig.orientation)) {
                notifyOrientationChanged();
            }
        } catch (Exception e) {
            LOGGER.log('e', "Exception when processing onConfigurationChanged event",e);
        }
    }

	@Override
	public void onTrimMemory(int trimLevel) {
		super.onTrimMemory(trimLevel);
		// Only these four levels are taken as the app leaving the foreground; the running-low
		// levels are ignored.
		if ((ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == trimLevel)
				|| (ComponentCallbacks2.TRIM_MEMORY_BACKGROUND == trimLevel)
				|| (ComponentCallbacks2.TRIM_MEMORY_MODERATE == trimLevel)
				|| (ComponentCallbacks2.TRIM_MEMORY_COMPLETE == trimLevel))	{
			try {
				LOGGER.log('i', "Application enter background");
				// Several trim callbacks can arrive; enterBackground is called only when the stack
				// is not already in the background.
				if (!sessionManager.isInBackground()) {
					sessionManager.enterBackground();
				}
			} catch (Exception e) {
				LOGGER.log('e', "Exception when processing onTrimMemory event",e);
			}
		}
	}
}
