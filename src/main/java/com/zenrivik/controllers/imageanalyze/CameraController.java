package com.zenrivik.controllers.imageanalyze;

/**
 * State of the running capture that the session's views share.
 */
public class CameraController {

    /** Draw the rectangle found in the frame (set from the capture overlay's attributes). */
    public static boolean drawFoundedRectangle;
}
