/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api;

import co.ralbevio.mobile.push.sdk.util.HttpHelper;

/** Outcome of an SDK operation: success, the server's response if any, and a message. */
public class OperationResult {
    private final boolean success;
    private final HttpHelper.Response response;
    private final String message;

    public OperationResult(boolean success, HttpHelper.Response response, String message) {
        this.success = success;
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
