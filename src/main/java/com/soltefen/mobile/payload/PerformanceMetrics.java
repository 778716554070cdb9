/*
 * Collects app performance numbers in one JSON object: the three memory values are written at
 * construction and each setter adds or replaces one more field. toPayload returns that live
 * object, so setters called afterwards still change what callers hold.
 */
package com.soltefen.mobile.payload;

import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.metrics.PageTimings;
import com.soltefen.mobile.util.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class holds various application performance metrics, such as information about application
 * memory consumption, CPU load and more. Empty CPU samples and fragment timings without a positive
 * value are left out of the produced json.
 */
public class PerformanceMetrics implements PayloadSupplier {

    private final JSONObject json = new JSONObject();

    public PerformanceMetrics(long totalMemoryBytes, int usedMemoryBytes, long freeMemoryBytes) {
        JsonHelper.put(json, "totalMemoryBytes", totalMemoryBytes);
        JsonHelper.put(json, "usedMemoryBytes", usedMemoryBytes);
        JsonHelper.put(json, "freeMemoryBytes", freeMemoryBytes);
    }

    @Override
    public JSONObject toPayload() {
        return json;
    }

    public void setCpuTime(long cpuTime) {
        JsonHelper.put(json,"cpuTime" , cpuTime);
    }

    public void setBatteryLevel(Float batteryLevel) {
        JsonHelper.put(json,"batteryLevel" , batteryLevel);
    }

    public void setDwellTime(Long dwellTime) {
        JsonHelper.put(json, "dwellTime", dwellTime);
    }

    public void setCpuSamples(List<Integer> cpu){
        if(null!=cpu && !cpu.isEmpty()){
            JsonHelper.put(json,"cpu",new JSONArray(cpu));
        }
    }

    /**
     * An entry takes render time from the first timer and dwell time from the second, and each key
     * appears only when positive. An entry is kept when either value is positive: render 120 with
     * dwell 0 gives {"renderTime":120,"name":key}. A non-empty map whose entries are all dropped
     * still writes an empty "fragmentsMetrics" array.
     */
    public void setFragmentsMetrics(Map<String, PageTimings> timings ) {
        if (null != timings && !timings.isEmpty()) {
            JSONArray fragmentsTimings = new JSONArray();
            JSONObject timingJson;
            for (Map.Entry<String, PageTimings> entry : timings.entrySet()) {
                timingJson = new JSONObject();
                PageTimings t = entry.getValue();
                long renderTime = t.getFirstTimer().getElapsedMillis();
                if (renderTime > 0) {
                    JsonHelper.put(timingJson, "renderTime", renderTime);
                }
                long dwellTime = t.getSecondTimer().getElapsedMillis();
                if (dwellTime > 0) {
                    JsonHelper.put(timingJson, "dwellTime", dwellTime);
                }
                if(renderTime > 0 || dwellTime > 0) {
                    JsonHelper.put(timingJson, "name", entry.getKey());
                    fragmentsTimings.put(timingJson);
                }
            }
            JsonHelper.put(json, "fragmentsMetrics", fragmentsTimings);
        }
    }

    public void setRenderTime(Long renderTime){
        JsonHelper.put(json, "renderTime", renderTime);
    }

    public void setFocusTime(Long focusTime){
        JsonHelper.put(json, "focusTime", focusTime);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
