/*
 * A Config backed by nested maps and addressed with dot-separated paths such as "a.b.c". lookup
 * walks the maps and caches non-null leaf results. merge deep-merges another config into the same
 * map, and invalidates the cache. subconfig and getSubconfigs wrap nested maps as child
 * configurations. The children share those map objects and this grade. valueOrDefault is the
 * exception: it reads from the SampleRandomizer's configuration, not from this map.
 */
package com.soltefen.mobile.filter;

import android.text.TextUtils;
import android.util.Pair;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class MapConfiguration implements Config {
    private static final Pattern DOT_PATTERN = Pattern.compile("\\.");
    private final static Logger logger = LogFactory.getLogger(MapConfiguration.class);

    private final Map<String, Object> data;
    /**
     * Holds only non-null leaf values keyed by the full path. put evicts just its exact key, and
     * merge and remove clear the cache.
     */
    private final Map<String, Object> cache;
    private final int grade;
    private final SampleRandomizer configProvider;

    public MapConfiguration(Map<String, Object> data, int grade) {
        this(data,grade,SampleRandomizer.getInstance());
    }

    public MapConfiguration(Map<String, Object> data, int grade, SampleRandomizer configProvider) {
        // A null map is replaced with an empty one. Otherwise the caller's map is used directly,
        // and put, merge and remove change it.
        this.data = data == null ? new HashMap<String, Object>() : data;
        this.cache = new HashMap<>();
        this.grade = grade;
        this.configProvider = configProvider;
    }

    private <T> T lookup(String dotSeparatedHierarchy, T defaultValue, boolean returnPartial) {
        // Only non-null values are cached, so a null here always means the path must be walked.
        T cachedDot = (T)cache.get(dotSeparatedHierarchy);
        if(cachedDot != null) {
            return cachedDot;
        }
        // Example: "a.b" splits into ["a", "b"].
        String[] path = TextUtils.split(dotSeparatedHierarchy, DOT_PATTERN);

        T result = null;
        Map<String, Object> map = data;
        // Each Map value descends one level, and a non-Map value ends the descent and becomes the
        // result. With data {a:{b:5}}, "a.b" gives 5. "a.b.c" gives the default: after 5, map is
        // null, so c reads null and overwrites the result. "a.x" also gives the default.
        for (String key : path) {
            Object value = map != null ? map.get(key) : null;
            if (value instanceof Map) {
				map = (Map<String, Object>) value;
            } else {
                map = null;
                result = (T) value;
            }
        }

        if (result != null) {
            cache.put(dotSeparatedHierarchy, result);
            return result;
        }
        else {
            // When the path ends on a Map, partial lookups return that map. A map equal to the
            // root data gives null instead. Non-partial lookups of a map get the default.
            if (map != null && returnPartial) {
                return map.equals(data) ? null : (T)map;
            }
        }

        return defaultValue;
    }

    private void mergeMaps(Map<String, Object> current, Map<String, Object> newMap) {
         for(Map.Entry<String, Object> entry : newMap.entrySet()) {
             // Maps present on both sides are merged recursively. Collections present on both
             // sides get the new elements appended to the existing collection in place, duplicates
             // included, so that collection must be mutable. Any other value replaces the old one.
             // Example: tags [a] merged with [b] becomes [a, b].
             if(entry.getValue() instanceof  Map && current.get(entry.getKey()) instanceof Map) {
                 mergeMaps((Map<String, Object>) current.get(entry.getKey()),(Map<String,Object>)entry.getValue());
                 continue;
             }
             else if (entry.getValue() instanceof Collection && current.get(entry.getKey()) instanceof Collection){
                 Collection<Object> newCollection = (Collection<Object>) current.get( entry.getKey() );
                 newCollection.addAll((Collection<Object>) entry.getValue());
                 current.put(entry.getKey(), newCollection);
                 continue;
             }
             current.put(entry.getKey(), entry.getValue());
         }
    }

    @Override
    public Config subconfig(String dotSeparatedHierarchy) {
        Map<String, Object> map = lookup(dotSeparatedHierarchy, null, true);
        // A missing path gives the shared EmptyConfiguration. The child shares the sub-map and
        // keeps this grade but uses the default SampleRandomizer.
        return map != null ? new MapConfiguration(map, this.grade) : EmptyConfiguration.getInstance();
    }

    @Override
    public Number getNumber(String key, Number defaultValue) {
        return this.getOrDefault(key, defaultValue);
    }

    @Override
    public <T> T valueOrDefault(String key, T defaultValue) {
        // Reads from the SampleRandomizer's configuration, not from this instance's data.
        return configProvider.getConfiguration().getOrDefault(key, defaultValue);
    }

    @Override
    public <T> Collection<T> getCollectionOrDefault(String key, Collection<T> defaultValue) {
        // Looks up a top-level key only, with no dot walking. A non-Collection value fails the
        // cast.
        Collection<T> collection = (Collection<T>) data.get(key);
        return collection != null ? collection : defaultValue;
    }

    @Override
    public void merge(Config configuration) {
        if(configuration == null) {
            return;
        }
        mergeMaps(this.data, configuration.asMap());
        // Merged values may replace cached leaves, so the whole cache is dropped.
        cache.clear();
        logger.log('d',"configurations merge result: %s",this.data.toString());
    }

    @Override
    public <T> T get(String key) {
        return getOrDefault(key, null);
    }

    @Override
    public Map<String, Object> asMap() {
        // The live map is returned. Changes made through it bypass the cache.
        return data;
    }

    @Override
    public void put(String key, Object value) {
        // Stores the key as given at the top level. A key containing dots is not split into a
        // path.
        data.put(key, value);
        cache.remove(key);
    }

    @Override
    public <T> T getOrDefault(String key, T defaultValue) {
        return lookup(key, defaultValue, false);
    }

    @Override
    public void remove(String dotSeparatedHierarchy) {
        // Only top-level keys can be removed, and a missing key throws.
        if (!data.containsKey(dotSeparatedHierarchy)) {
            throw new IllegalArgumentException("key : " + dotSeparatedHierarchy + " does not exist");
        }

        data.remove(dotSeparatedHierarchy);
        cache.clear();
    }

    @Override
    public Collection<Config> getSubconfigs(String key) {
        // Reads a top-level key only. Elements of the collection that are not Maps are skipped,
        // and each Map becomes a child that shares that map and this grade.
        Object value = data.get(key);

        if (!(value instanceof Collection)) {
            return Collections.emptyList();
        }

        Collection collection = (Collection) value;
        ArrayList<Config> list = new ArrayList<>();

        for(Object obj : collection) {
            if (obj instanceof Map) {
                list.add(new MapConfiguration((Map<String, Object>)obj, this.grade));
            }
        }

        return list;
    }

    @Override
    public int getGrade() {
        return this.grade;
    }

    @Override
    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<Pair<String, Object>> iterator() {
        // Adapts map entries to Pair on the fly. The iterator reads the live entry set.
        return new PairIterator(data.entrySet().iterator());
    }

    @Override
    public int size() {
        return data.size();
    }

    public static class PairIterator implements Iterator<Pair<String,Object>> {

        private final Iterator<Map.Entry<String,Object>> iterator;

        public PairIterator(Iterator<Map.Entry<String, Object>> iterator) {
            this.iterator = iterator;
        }

        @Override
        public Pair<String,Object> next() {
            Map.Entry<String, Object> entry = iterator.next();
            return new Pair<>(entry.getKey(),entry.getValue());
        }
        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }
    }
}
