package com.veldania.souyue.utils;

import java.util.HashMap;
import java.util.Map;

/** Holds an object too large for an Intent while one screen opens another, one per type. */
public class IntentCacheHelper<T> {
    /**
     * One holder per class for the life of the process. Entries are never removed, only emptied by
     * recycle.
     */
    private static final Map<Class<?>, IntentCacheHelper<?>> helpers = new HashMap<Class<?>, IntentCacheHelper<?>>();
    private T object;
    private boolean listFlag;

    /**
     * The cast holds because only this method fills the map, keying each holder by its own type.
     * Both screens must pass the same Class to share an object.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> IntentCacheHelper<T> getInstance(Class<T> type) {
        IntentCacheHelper<T> h = (IntentCacheHelper<T>) helpers.get(type);
        if (h == null) {
            h = new IntentCacheHelper<T>();
            helpers.put(type, h);
        }
        return h;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void setListFlag(boolean listFlag) {
        this.listFlag = listFlag;
    }

    public boolean isListFlag() {
        return listFlag;
    }

    /** Lets go of the object and clears the flag. */
    public void recycle() {
        object = null;
        listFlag = false;
    }
}
