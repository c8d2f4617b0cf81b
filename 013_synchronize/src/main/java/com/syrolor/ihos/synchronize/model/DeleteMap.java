/*
 * Delete change set; its acknowledged run removes each listed guid from the shared server mirror
 * map.
 */
package com.syrolor.ihos.synchronize.model;

import java.util.Map;

public class DeleteMap extends MethodMap {

    public DeleteMap(String tableName, Map<String, Integer> serverMap) {
        super(tableName, serverMap);
    }

    @Override
    public String getName() {
        return "delete";
    }

    @Override
    public void run() {
        // 日志类型的表没有删除命令
        for (String guid : syncMap.keySet()) {
            serverMap.remove(guid);
        }
    }

}
