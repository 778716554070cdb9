package com.soltefen.mobile.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * Equal when both are null, or both hold the same elements in the same order.
     */
    public static boolean isEqual(Collection<?> a, Collection<?> b) {
        if (a == b) return true;
        if (a == null || b == null || a.size() != b.size()) return false;
        return new ArrayList<Object>(a).equals(new ArrayList<Object>(b));
    }

    public static <T> T lastOrDefault(List<T> list, T defaultValue) {
        synchronized (list) {
            return list.isEmpty() ? defaultValue : list.get(list.size() - 1);
        }
    }

    /**
     * Maps every element; null results are dropped.
     */
    public static <S, D> List<D> transform(Collection<? extends S> source, Converter<? super S, ? extends D> converter) {
        List<D> result = new ArrayList<D>();
        if (source == null) return result;
        for (S s : source) {
            D d = converter.convert(s);
            if (d != null) result.add(d);
        }
        return result;
    }
}
