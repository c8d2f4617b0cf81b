package com.syrolor.ihos.house.flush;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;

/**
 * 一条需要刷新或清理的已发布房源：房源及其在网站上的发布记录
 */
public class FlushModel {

	/**
	 * Pairs one house with one of its publish records. Both are set only by the constructor.
	 */
	private HouseModel house;
	private PublishRecordModel record;

	public FlushModel(HouseModel house, PublishRecordModel record) {
		this.house = house;
		this.record = record;
	}

	public HouseModel getHouse() {
		return house;
	}

	public PublishRecordModel getRecord() {
		return record;
	}
}
