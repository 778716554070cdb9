/*
 * Records, for each screen name, the views seen on it, how often each was recorded and the deepest
 * offset reached, with depth ordered by Y and then X. recordView derives a view id and creates
 * screen and view entries on demand. toPayload then nests them as screens, then views, in JSON.
 * The comparator and logger are static and shared by the nested classes.
 */
package com.soltefen.mobile.payload;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDepthTracker implements PayloadSupplier {

    public static Logger getLogger() {
        return logger;
    }

    public static ScreenDepthComparator getDepthComparator() {
        return depthComparator;
    }

    /**
     * deepestView is null until the first recordOccurrence, and toPayload dereferences it.
     * recordView always records right after getView creates an entry.
     */
    public static class ViewOccurrence implements PayloadSupplier {

        private final String viewId;
        private final boolean reserved;
        private Offset deepestView;
        private int occurrence;

        public ViewOccurrence(String id) {
            viewId = id;
            reserved = false;
            occurrence = 0;
        }

        @Override
        public JSONObject toPayload() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", viewId);
                json.put("depthX", deepestView.getX());
                json.put("depthY", deepestView.getY());
                json.put("occurrence", occurrence);
            } catch (JSONException e) {
                logger.log('e', "failed parse to json", e);
            }
            return json;
        }


        /**
         * The stored offset is replaced only when strictly deeper, so ties keep the earlier one;
         * the count rises on every call.
         */
        public void recordOccurrence(Offset deepest){
            if (null==deepestView || depthComparator.compare(deepest,deepestView)>0) {
                deepestView = deepest;
            }
            occurrence ++;
        }

    }

    public static class ScreenEntry implements PayloadSupplier {

        private final String name;
        private final Map<String, ViewOccurrence> views;

        private ScreenEntry(String screenName){
            name = screenName;
            views = new HashMap<String, ViewOccurrence>();
        }

        /**
         * Creates an entry on first lookup, so callers never receive null.
         */
        public ViewOccurrence getView(String viewId){
            if(!views.containsKey(viewId)){
                views.put(viewId, new ViewOccurrence(viewId));
            }
            return views.get(viewId);
        }

        @Override
        public JSONObject toPayload() {
            JSONObject json = new JSONObject();
            try{
                json.put("name", name);
                JSONArray jsonArray = new JSONArray();
                for (ViewOccurrence view: views.values()){
                    jsonArray.put(view.toPayload());
                }
                json.put("views", jsonArray);

            } catch (JSONException e) {
                logger.log('e', "failed parse to json", e);
            }

            return json;
        }

        /**
         * Entries match by name using TextUtils.equals, so two null names are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || ScreenEntry.class != o.getClass()) return false;
            ScreenEntry second = (ScreenEntry) o;
            return TextUtils.equals(name, second.name);
        }

        @Override
        public int hashCode() {
            return TextUtils.isEmpty(name) ? super.hashCode() : name.hashCode();
        }
    }

    /**
     * Y decides first: 2 when first has the greater Y, 1 when Y is equal and X greater, 0 when
     * both match, else -1. For example, (5,10) against (100,9) gives 2. Callers only test for a
     * result above zero.
     */
    public static class ScreenDepthComparator implements Comparator<Offset> {
        private ScreenDepthComparator() {}

        @Override
        public int compare(Offset first, Offset second) {
            if(first.getY() > second.getY())
                return 2;
            if(first.getY() == second.getY()){
                if(first.getX() > second.getX())
                    return 1;
                if(first.getX() == second.getX())
                    return 0;
            }
            return -1;
        }
    }

    /**
     * Keyed by screen name. HashMap iteration sets the order of screens in the payload, not the
     * order they were recorded.
     */
    private final Map<String, ScreenEntry> screens;
    private static final Logger logger = LogFactory.getLogger(ScreenDepthTracker.class);
    private static final ScreenDepthComparator depthComparator = new ScreenDepthComparator();

    public ScreenDepthTracker(){
        screens = new HashMap<String, ScreenEntry>();
    }

    @Override
    public JSONObject toPayload() {
        JSONObject json = new JSONObject();
        try{
            JSONArray jsonArray = new JSONArray();
            for (ScreenEntry screen: screens.values()){
                jsonArray.put(screen.toPayload());
            }
            json.put("screens", jsonArray);

        } catch (JSONException e) {
            logger.log('e', "failed parse screens depths to json", e);
        }

        logger.log('d', "screenDepth %s ", json);
        return json;
    }

    /**
     * A null offset is ignored, but the view must be non-null. The id is the TextView text, else
     * the content description, else hash and screen name, for example "1234_Home" for hash 1234 on
     * screen "Home".
     */
    public void recordView(View view, Offset deepest, String screenName) {
        if(null==deepest) return;

        String viewId = null;
        if( view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText()) ){
            viewId = ((TextView) view).getText().toString();
        }

        if( TextUtils.isEmpty(viewId) && !TextUtils.isEmpty(view.getContentDescription())) {
            viewId = view.getContentDescription().toString();
        }

        if( TextUtils.isEmpty(viewId) ){
            viewId = String.format("%d_%s", view.hashCode(), screenName);
        }

        if(!screens.containsKey(screenName)) {
            screens.put(screenName, new ScreenEntry(screenName));
        }

        ScreenEntry screen = screens.get(screenName);
        logger.log('d', "appendView %s.%s.%s ", viewId, deepest, screenName);
        screen.getView(viewId).recordOccurrence(deepest);
    }

    /**
     * Drops all screens and their view counts, so the next payload starts empty.
     */
    public void clearScreens() {
        screens.clear();
    }
}
