/*
 * Service layer for publish records that passes each call to a static PublishRecordDAO method and
 * keeps no state of its own. Only adding a record does more than forward its arguments: it first
 * clears matching existing records and today's failure logs, and then inserts.
 */
package com.syrolor.ihos.house.service.impl;

import com.syrolor.ihos.house.dao.PublishLogDAO;
import com.syrolor.ihos.house.dao.PublishRecordDAO;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;
import java.util.Map;

/**
 * 发布记录业务组件
 */
public class PublishRecordServiceImpl implements IPublishRecordService {

    /**
     * Runs three DAO calls in order: first it deletes records with the same owner, house, site,
     * username and option, then today's failure logs for that owner, house, site and username
     * (option is not passed there), and only then adds the new record.
     */
    public void addRecord(PublishRecordModel model) throws Exception {
        PublishRecordDAO.delete(model.getOwner(), model.getHouseGuid(), model.getSiteId(), model.getUsername(), model.getOption());
        PublishLogDAO.deleteTodayFailureLogs(model.getOwner(), model.getHouseGuid(), model.getSiteId(), model.getUsername());
        PublishRecordDAO.add(model);
    }

    /**
     * The varargs guids go through as one array, so a single call can remove several records of
     * one owner.
     */
    public void deleteRecord(String owner, String... guid) throws Exception {
        PublishRecordDAO.deleteByGuids(owner, guid);
    }

    /**
     * The result is keyed by SiteUserModel, so lookups in the returned map depend on how that
     * model defines equality.
     */
    public Map<SiteUserModel, List<PublishRecordModel>> getRecords(String owner, String[] houseGuids, List<SiteUserModel> userList) throws Exception {
        return PublishRecordDAO.getRecordList(owner, houseGuids, userList);
    }

    public List<PublishRecordModel> getRecords(String owner, String... houseGuid) throws Exception {
        return PublishRecordDAO.getRecord(owner, houseGuid);
    }

    /**
     * Narrows the lookup to one account by taking the site id and username from user, so user must
     * not be null.
     */
    public List<PublishRecordModel> getRecords(String owner, String houseGuid, SiteUserModel user) throws Exception {
        return PublishRecordDAO.getRecord(owner, houseGuid, user.getSiteId(), user.getUsername());
    }

    public List<String> getWebIds(String owner, List<SiteUserModel> users) throws Exception {
        return PublishRecordDAO.getWebIds(owner, users);
    }

    public void deleteRecord(String owner, SiteUserModel user, String destId) throws Exception {
        PublishRecordDAO.deleteByDestId(owner, user.getSiteId(), user.getUsername(), destId);
    }

    public Map<String, Integer> getTodayPublishSuccNum(String owner) throws Exception {
        return PublishRecordDAO.getTodayPublishSuccNum(owner);
    }
}
