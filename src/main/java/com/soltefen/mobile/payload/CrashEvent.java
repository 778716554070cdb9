/*
 * Builds a crash report as a JSON object once, in the constructor, and hands that same object out
 * through toPayload, while putField can still add string fields afterwards. Thread snapshots
 * become an "otherThreads" array of name, state and stackTrace objects, and a positive sequence id
 * is nested under "anr". Because the object is shared rather than rebuilt, fields added later
 * appear in any payload already returned.
 */
package com.soltefen.mobile.payload;

import android.text.TextUtils;

import com.soltefen.mobile.events.snapshot.processor.threads.ThreadInfo;
import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashEvent implements PayloadSupplier {

    private final JSONObject json = new JSONObject();


    public CrashEvent(String type, String detail, String stackTrace,String name, Collection<ThreadInfo> threads, long crashDurationSec,int sequenceId, boolean isFatalException) {
        JsonHelper.put(json, "type", type);
        JsonHelper.put(json,"detail", detail);
        JsonHelper.put(json,"stackTrace", stackTrace);
        JsonHelper.put(json,"name", name);
        JsonHelper.put(json, "crashDuration", crashDurationSec);
        JsonHelper.put(json, "isFatalException", isFatalException);

        // A null or empty thread collection leaves "otherThreads" out entirely rather than writing
        // an empty array.
        if(threads != null && !threads.isEmpty()){
            JSONArray other = new JSONArray(this.threadsToJson(threads));
            JsonHelper.put(json,"otherThreads", other);
        }

        // A zero or negative sequence id omits "anr"; for example 3 gives
        // {"anr":{"sequenceCounter":3}}.
        if(sequenceId > 0){
            JSONObject anr = new JSONObject();
            JsonHelper.put(anr,"sequenceCounter",sequenceId);
            JsonHelper.put(json,"anr",anr);
        }
    }

    private List<JSONObject> threadsToJson(Collection<ThreadInfo> threads) {
        List<JSONObject> threadsToJson = new ArrayList<>();
        for(ThreadInfo threadInfo : threads){
            JSONObject threadJson = new JSONObject();
            JsonHelper.put(threadJson,"name", threadInfo.getName());
            JsonHelper.put(threadJson,"state", threadInfo.getState());
            JsonHelper.put(threadJson,"stackTrace", threadInfo.getStackTrace());
            threadsToJson.add(threadJson);
        }
        return  threadsToJson;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toPayload() {
        return json;
    }

    public void putField(String key, String value){
        // A null or empty key or value is skipped without touching the JSON.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            JsonHelper.put(json,key,value);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
