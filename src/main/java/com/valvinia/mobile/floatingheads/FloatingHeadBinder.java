package com.valvinia.mobile.floatingheads;

import android.os.Binder;

/**
 *<p><b>Title:</b> </br>
 * This class is part of 'Floating Views' implementation.</p>
 *
 *<p><b>Description:</b></br>
 * This class is part of 'Floating Views' implementation.
 * This class aids the binding between service and activity</p>
 *
 */

public class FloatingHeadBinder extends Binder {

    /**
     * The binder holds the service object itself, so only clients in the same process can cast it
     * back and use it.
     */
    private FloatingHeadService mService;

    public FloatingHeadBinder(FloatingHeadService service){
        this.mService = service;
    }

    public FloatingHeadService getService(){
        return mService;
    }
}
