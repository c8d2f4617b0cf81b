/*
 * Counts, for one site user, how many of the given houses are relevant and how many of them were
 * published or refreshed today. All counting happens once in the constructor. getHouseSize then
 * subtracts today's activity from the total on request.
 */
package com.syrolor.ihos.house.ui.model;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.DatetimeUtils;

import java.util.List;

public class SiteUserWrapper {
	private SiteUserModel user;
	
	private int totalHouseSize;//总房源数
	private int todayPublishHouseSize;//今日发布的房源
	private int todayRefreshHouseSize;//今日刷新的房源
	private int todayPublishAndRefreshHouseSize;//今日发布并刷新的房源
	
	
	/**
	 * @param isPublish		是否统计发布的房源
	 * @param user			统计的用户
	 * @param houseList		支持统计的房源
	 */
	public SiteUserWrapper(boolean isPublish, SiteUserModel user, HouseModel... houseList) {
		// The user must be non-null, since the loops dereference it for its site and list lookups.
		this.user = user;
		
		//====今天日期
		String today = DatetimeUtils.getCurrentDate();
		
		// In publish mode a house counts toward the total when the user's site supports its
		// property type group, whether or not this user published it.
		if(isPublish){//统计发布的房源
			for(HouseModel house : houseList){
				if(user.getSite().isSupportProTypeGroup(house.getPropertyType().getGroup())){
					totalHouseSize++;//统计总数
					List<SiteUserModel> publishUserList = house.getPublishSiteUserList();//发布的用户
					// Lookup depends on SiteUserModel equality; the matching list entry carries
					// its publish time as a String in getExtra, and a prefix match with today's
					// date string means published today.
					int index = publishUserList.indexOf(user);
					if(index >= 0){
						String publishTime = (String)publishUserList.get(index).getExtra();//发布时间
						if(publishTime.startsWith(today)){
							this.todayPublishHouseSize++;
						}
					}
				}
			}
		}else{//统计安排的房源（刷新+发布）
			// In arrangement mode only houses this user has already published count toward the
			// total.
			for(HouseModel house : houseList){
				List<SiteUserModel> publishUserList = house.getPublishSiteUserList();//发布的用户
				int index = publishUserList.indexOf(user);
				if(index >= 0){
					totalHouseSize++;//统计总数
					String publishTime = (String)publishUserList.get(index).getExtra();//发布时间
					if(publishTime.startsWith(today)){
						this.todayPublishHouseSize++;
						// Refreshes are counted in both branches, and the overlap with today's
						// publishes is tracked separately so it can be added back once.
						if(house.getRefreshSiteUserList().contains(user)){
							this.todayRefreshHouseSize++;
							this.todayPublishAndRefreshHouseSize++;
						}
					}else{
						if(house.getRefreshSiteUserList().contains(user)){
							this.todayRefreshHouseSize++;
						}
					}
				}
			}
		}
	}
	
	public int getTotalHouseSize() {
		return totalHouseSize;
	}
	
	public int getTodayPublishHouseSize() {
		return todayPublishHouseSize;
	}
	
	public int getTodayRefreshHouseSize() {
		return todayRefreshHouseSize;
	}
	
	/** 返回全部或忽略今天发布的数量 */
	public int getHouseSize(boolean ignoreTodayPublish){
		if(ignoreTodayPublish){
			return this.totalHouseSize - this.todayPublishHouseSize;
		}else{
			return this.totalHouseSize;
		}
	}
	
	/** 忽略今天 发布或刷新房源 后的数量*/
	public int getHouseSize(boolean ignoreTodayPublish, boolean ignoreTodayRefresh){
		if(ignoreTodayPublish){
			if(ignoreTodayRefresh){
				// Inclusion-exclusion: with total 10, published today 3, refreshed today 4 and
				// both 2, this returns 10 - 3 - 4 + 2 = 5; in publish mode the refresh counts stay
				// 0.
				return this.totalHouseSize
						- this.todayPublishHouseSize//发布的
						- this.todayRefreshHouseSize//刷新的
						+ this.todayPublishAndRefreshHouseSize;//发布+刷新的（忽略重复的减）
			}else{
				return this.totalHouseSize - this.todayPublishHouseSize;
			}
		}else{
			if(ignoreTodayRefresh){
				return this.totalHouseSize - this.todayRefreshHouseSize;
			}
			return totalHouseSize;
		}
	}
	
	public String getSiteName() {
		return user.getSiteName();
	}

	public String getUsername() {
		return user.getUsername();
	}
	
	public SiteUserModel getUser(){
		return this.user;
	}
}
