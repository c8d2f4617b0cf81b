/*
 * Implements the publish-log service by passing every call to the matching static PublishLogDAO
 * method, with the arguments unchanged and the results returned as is. The class holds no state
 * and adds no checks, so any validation, filtering or error handling comes from the DAO. Most
 * methods act on one owner's logs, while the running-log queries and the clear operation are keyed
 * by a table partition or a user name.
 */
package com.syrolor.ihos.house.service.impl;

import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.dao.PublishLogDAO;
import com.syrolor.ihos.house.model.PublishLogCondition;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.model.StatisticModel;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

/**
 * 发布日志服务
 */
public class PublishLogServiceImpl implements IPublishLogService {

	@Override
	public List<StatisticModel> getSiteStatics(String owner, int houseType) throws Exception {
		return PublishLogDAO.getSiteStatics(owner, houseType);
	}

	@Override
	public int getRowCount(PublishLogCondition condition) throws Exception {
	    return PublishLogDAO.getRowCount(condition);
	}

	@Override
	public List<PublishLogModel> getPageList(PublishLogCondition condition, int curPage, int pageSize) throws Exception {
	    return PublishLogDAO.getPageList(condition, curPage, pageSize);
	}

	@Override
	public List<SiteUserModel> getTodayLimitSiteUsers(String owner) throws Exception {
		return PublishLogDAO.getTodayLimitSiteUsers(owner);
	}

	@Override
	public boolean isTodayPublished(String owner, String key) throws Exception {
		return PublishLogDAO.isTodayPublished(owner, key);
	}

	@Override
	public void clearOutdateLogs(String owner) throws Exception{
		PublishLogDAO.clearOutdateLogs(owner);
	}
	
	@Override
	public void addLog(PublishLogModel logModel) throws Exception {
	    PublishLogDAO.addLog(logModel);
	}

    @Override
    public List<String> getLogSites(String owner) throws Exception {
        return PublishLogDAO.getLogSites(owner);
    }

    @Override
    public List<PublishLogModel> getLogs(PublishLogCondition condition) throws Exception {
        return PublishLogDAO.getLogs(condition);
    }

    /**
     * Looks up running logs by table partition name rather than by owner.
     */
    @Override
    public List<PublishLogModel> getRunningPublishLogByPartition(String tblPartition) throws Exception {
    	return PublishLogDAO.getRunningPublishLogByPartition(tblPartition);
    }
    
    @Override
    public List<PublishLogModel> getRunningPublishLogByUserName(String userName) throws Exception {
    	return PublishLogDAO.getRunningPublishLogByUserName(userName);
    }

	@Override
	public boolean updatePublishLog(String owner, String guid, StatusCode status, String message, String destId, String destUrl) throws Exception {
		// Forwards to PublishLogDAO.updateLog and returns the boolean it reports.
		return PublishLogDAO.updateLog(owner, guid, status, message, destId, destUrl);
	}

	@Override
	public boolean clearRunningLogByPartition(String tblPartition) throws Exception {
		// Acts on a whole partition, not on one owner.
		return PublishLogDAO.clearRunningLogByPartition(tblPartition);
	}

	@Override
	public void deletePublishLogByLogGuid(String owner, String... logGuid) throws Exception {
		// The varargs guids are passed through as one array, so several logs of the same owner can
		// be removed in one call.
		PublishLogDAO.deletePublishLogByLogGuid(owner, logGuid);
	}
}
