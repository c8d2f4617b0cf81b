package com.syrolor.ihos.house.service;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.RefreshTaskModel;
import com.syrolor.ihos.house.refresh.RefreshTimeType;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 刷新任务服务类
 * 
 */
public interface IRefreshTaskService {

    /**
     * 删除或保存任务
     * 
     * @param houseModel
     * @throws Exception
     */
    public void saveTask(HouseModel houseModel) throws Exception;

    /**
     * 保存任务数据
     * 
     * @param houseGuid
     * @param refreshTimes
     * @throws Exception
     */
    public void saveTask(String userGuid, String houseGuid, Map<RefreshTimeType, List<String>> refreshTimes)
            throws Exception;

    /**
     * 取消任务
     * 
     * @param houseGuids
     * @throws Exception
     */
    public void cancelTask(String houseGuids, String... userGuid) throws Exception;

    /**
     * 是否有任务
     * 
     * @param houseGuid
     * @return
     * @throws Exception
     */
    public boolean hasTask(String houseGuid) throws Exception;

    /**
     * 查询特定间隔的刷新任务
     * 
     * @param userId
     * @param start
     * @param end
     * @return
     * @throws Exception
     */
    public List<RefreshTaskModel> getRefreshTaskByPeriod(String userId, Calendar start, Calendar end) throws Exception;

    /**
     * 返回房源刷新时间的完成情况
     * 
     * @param userGuid
     * @param houseGuid
     * @return
     * @throws Exception
     */
    public Map<RefreshTimeType, List<String>> getRefreshTaskByHouseGuid(String userGuid, String houseGuid)
            throws Exception;

}
