package com.syrolor.ihos.house.service;

import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishLogCondition;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.model.StatisticModel;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

/**
 * 房屋信息发布日志服务
 * 
 */
public interface IPublishLogService {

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
     * @param cond
     * @return
     * @throws Exception
     */
    public int getRowCount(PublishLogCondition cond) throws Exception;

    /**
     * 获取详细数据
     * 
     * @param cond
     * @param page
     * @param pageNum
     * @return
     * @throws Exception
     */
    public List<PublishLogModel> getPageList(PublishLogCondition cond, int page, int pageNum) throws Exception;

    /**
     * 获取当日达到发布版权限制的用户信息
     * 
     * @param webName
     * @return
     * @throws Exception
     */
    public List<SiteUserModel> getTodayLimitSiteUsers(String webName) throws Exception;

    /**
     * 查询改条数据在当日是否已经被发布到网站
     * 
     * @param houseGuid
     * @param webName
     * @return
     * @throws Exception
     */
    public boolean isTodayPublished(String houseGuid, String webName) throws Exception;

    /**
     * 清除过时任务
     * 
     * @param partition
     * @throws Exception
     */
    public void clearOutdateLogs(String partition) throws Exception;

    /**
     * 新增任务日志
     * 
     * @param log
     * @throws Exception
     */
    public void addLog(PublishLogModel log) throws Exception;

    /**
     * 返回已经成功发布到某房源的网站
     * 
     * @param houseGuid
     * @throws Exception
     */
    public List<String> getLogSites(String houseGuid) throws Exception;

    /**
     * 返回日志数据
     * 
     * @param cond
     * @return
     * @throws Exception
     */
    public List<PublishLogModel> getLogs(PublishLogCondition cond) throws Exception;

    /**
     * 从数据库中获取未完成的任务
     * 
     * @param partition
     * @throws Exception
     */
    public List<PublishLogModel> getRunningPublishLogByPartition(String partition) throws Exception;

    /**
     * 从数据库中获取未完成的任务
     * 
     * @param userName
     * @throws Exception
     */
    public List<PublishLogModel> getRunningPublishLogByUserName(String userName) throws Exception;

    /**
     * 更新出错的日志
     * 
     * @param guid
     * @param partition
     * @param status
     * @throws Exception
     */
    public boolean updatePublishLog(String guid, String partition, StatusCode status, String webId, String webUrl,
            String remark) throws Exception;

    /**
     * 清除已经完成但状态为运行中的日志
     * 
     * @param partition
     * @throws Exception
     */
    public boolean clearRunningLogByPartition(String partition) throws Exception;

    /**
     * 实现删除例如等待执行的任务或者其他情况
     * 
     * @param logGuid 默认日志ID
     * @param partition
     * @throws Exception
     */
    public void deletePublishLogByLogGuid(String logGuid, String... partition) throws Exception;

}
