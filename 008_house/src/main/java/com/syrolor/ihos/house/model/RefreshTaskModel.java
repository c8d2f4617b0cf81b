/*
 * Holds a house guid together with a refresh time string and a RefreshTimeType; the guid
 * constructor fills the other two from the current time and KEY.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.util.DatetimeUtils;

public class RefreshTaskModel {
    private String houseGuid;
    private String refreshTime;
    private RefreshTimeType timeType;
    
    public RefreshTaskModel() {
    }
    
    /**
     * The time is taken at construction and formatted with DatetimeUtils.HHmm, so objects built at
     * different moments can carry different times; the no-arg constructor leaves all three fields
     * null.
     */
    public RefreshTaskModel(String houseGuid) {
        this.refreshTime = DatetimeUtils.getTime(DatetimeUtils.HHmm);
        this.timeType = RefreshTimeType.KEY;
        this.houseGuid = houseGuid;
    }
    
    public String getHouseGuid() {
        return houseGuid;
    }

    public void setHouseGuid(String houseGuid) {
        this.houseGuid = houseGuid;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public RefreshTimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(RefreshTimeType timeType) {
        this.timeType = timeType;
    }
    
    @Override
    public String toString() {
        // Lists all three fields, and a null field prints as "null".
        return new StringBuilder("RefreshTaskModel [houseGuid=").append(houseGuid).append(", refreshTime=").append(refreshTime).append(", timeType=").append(timeType).append("]").toString();
    }

}
