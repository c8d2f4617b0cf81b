/*
 * Refresh-log service whose every method hands its arguments unchanged to the matching static
 * RefreshLogDAO method and returns that result, with no logic or state of its own. getRowCount and
 * getPageList take the same RefreshLogCondition, so a count and the pages it spans come from one
 * filter. Statistics, today's limits and success counts, saving, and the removal of outdated logs
 * are all done by the DAO.
 */
package com.syrolor.ihos.house.service.impl;

import com.syrolor.ihos.house.dao.RefreshLogDAO;
import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.model.StatisticModel;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;
import java.util.Map;

public class RefreshLogServiceImpl implements IRefreshLogService {

    public List<StatisticModel> getSiteStatics(String owner, int houseType) throws Exception {
        return RefreshLogDAO.getSiteStatics(owner, houseType);
    }

    public int getRowCount(RefreshLogCondition condition) throws Exception {
        return RefreshLogDAO.getRowCount(condition);
    }

    /**
     * curPage and pageSize reach the DAO as given, and the DAO decides whether pages are counted
     * from zero or one.
     */
    public List<RefreshLogModel> getPageList(RefreshLogCondition condition, int curPage, int pageSize) throws Exception {
        return RefreshLogDAO.getPageList(condition, curPage, pageSize);
    }

    public List<SiteUserModel> getTodayLimitSiteUsers(String owner) throws Exception {
        return RefreshLogDAO.getTodayLimitSiteUsers(owner);
    }

    public List<RefreshLogModel> getLogs(RefreshLogCondition condition) throws Exception {
        return RefreshLogDAO.getLogs(condition);
    }

    public Map<String, List<String>> getTodayLimitHouses(String owner) throws Exception {
        return RefreshLogDAO.getTodayLimitHouses(owner);
    }

    /**
     * This writes rather than reads, and its scope is the owner alone; which logs count as
     * outdated is decided by the DAO.
     */
    public void clearOutdateLogs(String owner) throws Exception {
        RefreshLogDAO.clearOutdateLogs(owner);
    }

    public List<String> getLogSites(String owner, String houseGuid) throws Exception {
        return RefreshLogDAO.getLogSites(owner, houseGuid);
    }

    public void saveRefreshLog(RefreshLogModel refreshLog) throws Exception {
        RefreshLogDAO.saveRefreshLog(refreshLog);
    }

    /**
     * Takes the house guids as an array and returns one list of strings for each key in the map.
     */
    public Map<String, List<String>> getRefreshedTimes(String owner, String[] houseGuids) throws Exception {
        return RefreshLogDAO.getRefreshedTimes(owner, houseGuids);
    }

    public Map<String, Integer> getTodayRefreshSuccNum(String owner) throws Exception {
        return RefreshLogDAO.getTodayRefreshSuccNum(owner);
    }
}
