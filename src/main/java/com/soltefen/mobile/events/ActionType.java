package com.soltefen.mobile.events;

/**
 * What the user did: touch gestures, text entry, alerts and page changes.
 */
public enum ActionType {
    Tap,
    LongPress,
    Swipe,
    Scroll,
    ZoomIn,
    ZoomOut,
    Tilt,
    SetText,
    Alert,
    Activity,
    PageUnload;

    /**
     * Matches a name regardless of case, e.g. "tap" or "LONGPRESS"; null when nothing matches.
     */
    public static ActionType fromString(String name) {
        if (name == null) return null;
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * True for the actions a touch on the screen makes.
     */
    public static boolean isGesture(ActionType actionType) {
        if (actionType == null) return false;
        switch (actionType) {
            case Tap:
            case LongPress:
            case Swipe:
            case Scroll:
            case ZoomIn:
            case ZoomOut:
                return true;
            default:
                return false;
        }
    }
}
