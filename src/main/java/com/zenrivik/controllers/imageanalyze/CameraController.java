package com.zenrivik.controllers.imageanalyze;

import com.zenrivik.intent.CaptureIntent;

/**
 * State of the running capture that the session's views share.
 */
public class CameraController {

    /** Draw the rectangle found in the frame (set from the capture overlay's attributes). */
    public static boolean drawFoundedRectangle;

    private static CameraManagerController.TISMobiFlowMessages flowListener;

    /** The app's screen that the running session tells of its messages. */
    public static void registerListener(CameraManagerController.TISMobiFlowMessages listener) {
        flowListener = listener;
    }

    public static void unregisterListener() {
        flowListener = null;
    }

    /**
     * Where the running session takes the app's replies to its messages. The session's camera layer is absent from
     * the tree (CameraSessionManager stays out), so no session runs and there is none.
     */
    public static CaptureIntent.callbackReturnMessage getManagerListener() {
        return null;
    }
}
