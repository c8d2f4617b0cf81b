/*
 * Tracks paging state while reading listings of one house type and status: the current page, the
 * highest page reached so far, and record counts. reset starts a scan at page 1, and isNewPage
 * both tests and advances the highest page seen, so a second call for the same page returns false.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.house.enums.HouseStatus;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.ReadPictureMode;

/**
 * 房源读取的分页模型数据
 * 
 */
public class ReadPageModel {
    private int curPage;           // 当前读取的页面
    private int maxPage;           // 曾经扫描过的到的最大页面
    private int rowCount;          // 得到记录（对应经纪人下）数
    private int pageRecordCount;   // 本页面记录（对应经纪人下）数
    private HouseType houseType;      // 读取房源的类型（出租、出售）
    private HouseStatus houseStatus;   // 读取房源的状态（待发布、已发布）
    private ReadPictureMode pictureMode; //读取图片的方式
    private String communityName;  //小区名称
    
    public ReadPageModel(HouseType houseType, HouseStatus houseStatus) {
        this.houseType = houseType;
        this.houseStatus = houseStatus;
    }
    
    /**
     * Before the first reset both page fields are 0. pictureMode and communityName are left as
     * they are.
     */
    public void reset() {
        this.curPage = 1;
        this.maxPage = 1;
        this.rowCount = 0;
        this.pageRecordCount = 0;
    }
    
    public boolean isNew() {
        // True when this page has no counted records, which also covers a negative count.
        return pageRecordCount <= 0 ? true : false;
    }
    
    /**
     * Not a pure query: after reset (cur 1, max 1) and setCurPage(2), the first call returns true
     * and raises max to 2, and a second call returns false.
     */
    public boolean isNewPage() {
        boolean isNewsPage = maxPage < curPage ? true : false;
        if (isNewsPage) {
            maxPage = curPage;
        }
        return isNewsPage;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getPageRecordCount() {
        return pageRecordCount;
    }

    public void setPageRecordCount(int pageRecordCount) {
        this.pageRecordCount = pageRecordCount;
    }
    
    public HouseType getHouseType() {
        return houseType;
    }

    public HouseStatus getHouseStatus() {
        return houseStatus;
    }

    public ReadPictureMode getPictureMode() {
        return pictureMode;
    }

    public void setPictureMode(ReadPictureMode pictureMode) {
        this.pictureMode = pictureMode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }
}
