package com.syrolor.ihos.house.service;

import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;
import java.util.Map;

/**
 * 发布记录 服务接口
 * 
 */
public interface IPublishRecordService {

    /**
     * 添加房源发布到网站记录
     * 
     * @param record
     * @throws Exception
     */
    public void addRecord(PublishRecordModel record) throws Exception;

    /**
     * 清除房源发布状态
     * 
     * @param houseGuid
     * @throws Exception
     */
    public void deleteRecord(String houseGuid, String... webNames) throws Exception;

    /**
     * 删除房源中相关的网站账号发布的房源
     * 
     * @param webId
     * @param userGuid
     * @throws Exception
     */
    public void deleteRecord(String webId, SiteUserModel userGuid, String houseGuid) throws Exception;

    /**
     * 返回房屋发布成功的信息
     * 
     * @param userGuid
     * @param houseGuids
     * @param siteUsers
     * @return
     * @throws Exception
     */
    public Map<SiteUserModel, List<PublishRecordModel>> getRecords(String userGuid, String[] houseGuids,
            List<SiteUserModel> siteUsers) throws Exception;

    /**
     * 返回房屋发布成功的网站
     * 
     * @param houseGuid
     * @param webs
     * @return
     * @throws Exception
     */
    public List<PublishRecordModel> getRecords(String houseGuid, String... webs) throws Exception;

    /**
     * 返回房屋发布成功的网站
     * 
     * @param houseGuid
     * @return
     * @throws Exception
     */
    public List<PublishRecordModel> getRecords(String houseGuid, String web, SiteUserModel userModel) throws Exception;

    /**
     * 返回在相关网站账号上已经发布的网站平台
     * 
     * @param userGuid
     * @param accounts
     * @return
     * @throws Exception
     */
    public List<String> getWebIds(String userGuid, List<SiteUserModel> accounts) throws Exception;

    /**
     * 获取今天在相关平台上发布成功的房源数量
     * 
     * @param webId
     * @return
     * @throws Exception
     */
    public Map<String, Integer> getTodayPublishSuccNum(String webId) throws Exception;

}
