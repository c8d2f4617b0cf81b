/*
 * Update change set; run overwrites each listed guid's version in the shared server mirror with
 * the local version collected by check.
 */
package com.syrolor.ihos.synchronize.model;

import java.util.Map;

public class UpdateMap extends MethodMap {

    public UpdateMap(String tableName, Map<String, Integer> serverMap) {
        super(tableName, serverMap);
    }

    @Override
    public String getName() {
        return "update";
    }

    @Override
    public void run() {
        for (Map.Entry<String, Integer> entry : syncMap.entrySet()) {
            serverMap.put(entry.getKey(), entry.getValue());
        }
    }

}
