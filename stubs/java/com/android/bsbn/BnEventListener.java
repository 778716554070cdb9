// Stand-in for the BsBn SDK's branch-beacon event listener interface (not in the tree), with the
// events that BNManager implements.
package com.android.bsbn;

import org.json.JSONObject;

public interface BnEventListener {

    void onEventCompleted();

    void onEventCompleted(JSONObject result);

    void onEventCompleted(boolean action, int status, String url);

    void onEventFailed(Exception e, String url);

    void onEventFailed(String url);
}
