/*
 * Links an activity to FloatingHeadService. It is created with the view to float and the calling
 * intent, and once the service connects it stores the service and marks itself bound. It then
 * passes the intent on and calls setHeadView to put the view on screen.
 */
package com.valvinia.mobile.floatingheads;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

/**
 *<p><b>Title:</b></br>
 * This class is part of 'Floating Views' implementation.</p>
 *
 *<p><b>Description:</b></br>
 * This class is part of 'Floating Views' implementation.
 * This class aids the binding between service and activity</p>
 *
 */
public class FloatingHeadServiceConnection implements ServiceConnection {

    private FloatingHeadService mService;
    private boolean mBound;
    private View mFloatingView;
    private Intent mCallingIntent;

    public FloatingHeadServiceConnection(View floatingView, Intent callingIntent) {
        this.mFloatingView = floatingView;
        this.mCallingIntent = callingIntent;
    }

    public FloatingHeadService getService() {
        return mService;
    }

    public boolean isBound() {
        return mBound;
    }

    /**
     * Only clears the local flag; it does not call Context.unbindService itself.
     */
    public void unbindService() {
        this.mBound = false;
    }

    public Intent getCallingIntent() {
        return mCallingIntent;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // The cast expects the binder from FloatingHeadService.onBind; any other binder type
        // throws ClassCastException.
        FloatingHeadBinder BinderService = (FloatingHeadBinder) service;
        mService = BinderService.getService();
        mBound = true;

        mService.setCallingIntent(mCallingIntent);
        mService.setHeadView(mFloatingView);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mBound = false;
    }
}
