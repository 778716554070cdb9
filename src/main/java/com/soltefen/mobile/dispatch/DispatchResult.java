/*
 * Carries whether a dispatch succeeded, with an optional count of items sent, bytes, duration and
 * message. Only the aborted flag can change after construction.
 */
package com.soltefen.mobile.dispatch;

public class DispatchResult {

    /**
     * These shared constants are single instances, so calling abort on either one marks it aborted
     * for every holder.
     */
    public static final DispatchResult FAILURE = new DispatchResult(false);
    public static final DispatchResult SUCCESS = new DispatchResult(true);

    private final boolean success;
    private int count = 0;
    private int bytes;
    private int duration;
    private String message;
    private boolean aborted = false;

    public DispatchResult(boolean success) {
        this.success = success;
    }

    public DispatchResult(boolean success, int count) {
        this(success);
        this.count = count;
    }

    public DispatchResult(boolean success, int count, int bytes, int duration) {
        this(success, count);
        this.bytes = bytes;
        this.duration = duration;
    }

    /**
     * This constructor leaves count, bytes and duration at zero.
     */
    public DispatchResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public int getBytes() {
        return bytes;
    }

    public boolean isAborted() {
        return aborted;
    }

    public boolean isSuccess() {
        return success;
    }

    public void abort(){
        aborted = true;
    }

}
