/*
 * Refresh-task service that stores, cancels and looks up timed refresh tasks per owner and house
 * through static RefreshTaskDAO calls. Both saveTask overloads replace a house's tasks by deleting
 * and then adding inside one transaction, which the finally block always closes; cancelTask
 * deletes without a transaction. Period lookups compare times of day only.
 */
package com.syrolor.ihos.house.service.impl;

import com.syrolor.db.Transaction;
import com.syrolor.db.TransactionManager;
import com.syrolor.ihos.house.dao.RefreshTaskDAO;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.RefreshTaskModel;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.house.service.IRefreshTaskService;
import com.syrolor.util.DatetimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 刷新任务业务组件实现类
 */
public class RefreshTaskServiceImpl implements IRefreshTaskService {

    /**
     * Order matters: begin comes before the DAO calls and commit only after both succeed. If
     * either call throws, commit is skipped and close still runs.
     */
    public void saveTask(HouseModel model) throws Exception {
        Transaction tran = TransactionManager.open();
        try {
            tran.begin();
            RefreshTaskDAO.deleteByHouse(model.getOwner(), model.getGuid());
            RefreshTaskDAO.add(model);
            tran.commit();
        } finally {
            tran.close();
        }
    }

    /**
     * Each guid is deleted in its own call, so an exception stops the loop after earlier houses
     * have already been cleared. An empty array does nothing.
     */
    public void cancelTask(String owner, String... houseGuids) throws Exception {
        for (String houseGuid : houseGuids) {
            RefreshTaskDAO.deleteByHouse(owner, houseGuid);
        }
    }

    public boolean hasTask(String owner) throws Exception {
        return RefreshTaskDAO.hasRefreshTask(owner);
    }

    public List<RefreshTaskModel> getRefreshTaskByPeriod(String owner, Calendar startPoint, Calendar endPoint) throws Exception {
        // Both ends are cut down to hour and minute, so the date is dropped: a start at 09:05 on
        // any day gives the same HHmm string.
        String start = DatetimeUtils.getTime(startPoint.getTimeInMillis(), DatetimeUtils.HHmm);
        String finish = DatetimeUtils.getTime(endPoint.getTimeInMillis(), DatetimeUtils.HHmm);
        return RefreshTaskDAO.getRefreshTaskModelsByPeriod(owner, start, finish);
    }

    public Map<RefreshTimeType, List<String>> getRefreshTaskByHouseGuid(String owner, String houseGuid) throws Exception {
        // Wraps the single guid in an array and picks its entry; Map.get yields null when the DAO
        // result has no entry for that house.
        return RefreshTaskDAO.getTaskTimes(owner, new String[]{houseGuid}).get(houseGuid);
    }

    /**
     * Uses the same delete-then-add replacement as the model overload, but the times come from a
     * map keyed by RefreshTimeType instead of a HouseModel.
     */
    public void saveTask(String owner, String houseGuid, Map<RefreshTimeType, List<String>> timeMap) throws Exception {
        Transaction tran = TransactionManager.open();
        try {
            tran.begin();
            RefreshTaskDAO.deleteByHouse(owner, houseGuid);
            RefreshTaskDAO.add(owner, houseGuid, timeMap);
            tran.commit();
        } finally {
            tran.close();
        }
    }
}
