/*
 * Insert change set; once acknowledged, run copies each guid and its version into the shared
 * server mirror, then updates the local database timestamp for those guids.
 */
package com.syrolor.ihos.synchronize.model;

import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.sync.engine.SyncDao;

import java.util.Map;

public class InsertMap extends MethodMap {

    public InsertMap(String tableName, Map<String, Integer> serverMap) {
        super(tableName, serverMap);
    }

    @Override
    public String getName() {
        return "insert";
    }

    @Override
    public void run() {
        for (Map.Entry<String, Integer> entry : syncMap.entrySet()) {
            serverMap.put(entry.getKey(), entry.getValue());
        }
        // A failed timestamp update is only printed; the mirror entries added above stay.
        try {
            String owner = LoginContext.getUsername();
            SyncDao.updateDBTimestamp(owner, tableName, getKeys());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
