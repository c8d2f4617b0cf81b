/*
 * Base for one table's change set: syncMap collects the guid-to-version pairs chosen by the
 * caller, while serverMap is the caller's mirror map, kept by reference. Subclasses supply the
 * method name sent to the server and apply the set to serverMap in run.
 */
package com.syrolor.ihos.synchronize.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class MethodMap {
    protected String tableName;

    protected Map<String, Integer> syncMap;

    protected Map<String, Integer> serverMap;

    public MethodMap(String tableName, Map<String, Integer> serverMap) {
        this.tableName = tableName;
        this.serverMap = serverMap;
        // Starts empty; a repeated put for the same guid replaces the earlier version.
        this.syncMap = new HashMap<String, Integer>();
    }

    public void put(String key, Integer value) {
        syncMap.put(key, value);
    }

    public boolean isEmpty() {
        return syncMap.isEmpty();
    }

    public String[] getKeys() {
        Set<String> keySet = syncMap.keySet();
        // Order follows HashMap iteration, not the order of put calls.
        return keySet.toArray(new String[keySet.size()]);
    }

    public abstract String getName();

    public abstract void run();

}
