package com.syrolor.ihos.house.model;

/**
 * 站点的发布（刷新）成功次数统计：今天、昨天、前天和更早
 */
public class StatisticModel {

	private String siteName;
	/**
	 * Text, not parsed here.
	 */
	private String lastTime;
	private int count1;
	private int count2;
	private int count3;
	private int count4;

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/** 最后一次成功的时间 */
	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/** 今天 */
	public int getCount1() {
		return count1;
	}

	public void setCount1(int count1) {
		this.count1 = count1;
	}

	/** 昨天 */
	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	/** 前天 */
	public int getCount3() {
		return count3;
	}

	public void setCount3(int count3) {
		this.count3 = count3;
	}

	/** 更早 */
	public int getCount4() {
		return count4;
	}

	public void setCount4(int count4) {
		this.count4 = count4;
	}

	/** 合计 */
	public int getTotal() {
		// Plain sum of the four buckets, e.g. 3 + 1 + 0 + 10 = 14; each success must land in
		// exactly one bucket or it is counted twice.
		return count1 + count2 + count3 + count4;
	}
}
