package com.syrolor.ihos.house.service;

import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.model.StatisticModel;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;
import java.util.Map;

/**
 * 刷新信息服务
 * 
 */
public interface IRefreshLogService {

    /**
     * 在日志表中获取网站的统计
     * 
     * @param userGuid
     * @param days
     * @return
     * @throws Exception
     */
    public List<StatisticModel> getSiteStatics(String userGuid, int days) throws Exception;

    /**
     * 获取总数
     * 
     * @param condition
     * @return
     * @throws Exception
     */
    public int getRowCount(RefreshLogCondition condition) throws Exception;

    /**
     * 获取详细数据
     * 
     * @param condition
     * @param currPage
     * @param pageNum
     * @return
     * @throws Exception
     */
    public List<RefreshLogModel> getPageList(RefreshLogCondition condition, int currPage, int pageNum) throws Exception;

    /**
     * 获取当日达到发布版权限制的用户信息
     * 
     * @param userName
     * @return
     * @throws Exception
     */
    public List<SiteUserModel> getTodayLimitSiteUsers(String userName) throws Exception;

    /**
     * 清除过时任务
     * 
     * @param userName
     * @throws Exception
     */
    public void clearOutdateLogs(String userName) throws Exception;

    /**
     * 返回刷新的日志
     * 
     * @param condition
     * @return
     * @throws Exception
     */
    public List<RefreshLogModel> getLogs(RefreshLogCondition condition) throws Exception;

    /**
     * 返回所有已经达到发布版权限制的房屋
     * 
     * @param userGuid
     * @return
     * @throws Exception
     */
    public Map<String, List<String>> getTodayLimitHouses(String userGuid) throws Exception;

    /**
     * 返回指定房屋已经成功刷新的网站
     * 
     * @param userGuid
     * @param houseGuid
     * @throws Exception
     */
    public List<String> getLogSites(String userGuid, String houseGuid) throws Exception;

    /**
     * 新增任务日志
     * 
     * @param log
     * @throws Exception
     */
    public void saveRefreshLog(RefreshLogModel log) throws Exception;

    /**
     * 返回房源刷新的时间
     * 
     * @param userGuid
     * @param houseGuids
     * @return
     * @throws Exception
     */
    public Map<String, List<String>> getRefreshedTimes(String userGuid, String[] houseGuids) throws Exception;

    /**
     * 获取今天在相关平台上刷新成功的房源数量
     * 
     * @param webId
     * @return
     * @throws Exception
     */
    public Map<String, Integer> getTodayRefreshSuccNum(String webId) throws Exception;

}
