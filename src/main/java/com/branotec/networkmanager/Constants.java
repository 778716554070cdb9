package com.branotec.networkmanager;

/**
 * Values shared by the modules that stand on the network layer.
 */
public class Constants {

    /**
     * Window in milliseconds in which RxView.clicks(...).throttleFirst lets one click through and
     * drops the rest; the same 1000 ms that the screens without this constant pass literally.
     */
    public static final long BUTTON_DURATION = 1000L;
}
