/*
 * Carries criteria for refresh log records as plain mutable fields: owner, house type, house guid
 * and code, a start and finish date, site, status code and a table partition name. Only owner is
 * set at construction; the rest stay null or 0 until their setters run.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.engine.StatusCode;

public class RefreshLogCondition {
    private String owner;
    /**
     * A plain int code rather than the HouseType enum the other models use; 0 when unset.
     */
    private int houseType;
    private String houseGuid;
    private String houseCode;
    private String startDate;
    private String finishDate;
    private String siteId;
    private StatusCode status;
    /**
     * Null until setTblPartition is called.
     */
    private String tblPartition;
    
    public String getTblPartition() {
        return tblPartition;
    }

    public void setTblPartition(String tblPartition) {
        this.tblPartition = tblPartition;
    }

    /**
     * Owner is the only value required up front; setOwner can still replace it later.
     */
    public RefreshLogCondition(String owner) {
        this.owner = owner;    
    }
    
    public String getOwner() {
        return owner;
    }
    
    public void setOwner(String owner) {
        this.owner = owner;
    }
    
    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public String getHouseGuid() {
        return houseGuid;
    }

    public void setHouseGuid(String houseGuid) {
        this.houseGuid = houseGuid;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public StatusCode getStatus() {
        return status;
    }

    public void setStatus(StatusCode status) {
        this.status = status;
    }
}
