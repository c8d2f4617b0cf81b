package com.syrolor.ihos.house.read;

import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.ReadHouseModel;

/**
 * 读取一条房源结束的通知：读到的房源（失败时为 null）和结果
 */
public class ReadHouseEvent {

	private ReadHouseModel house;
	private StatusCode status;
	private String message;

	/**
	 * All fields are fixed at construction; a listener must check status before using house, which
	 * is null on failure.
	 */
	public ReadHouseEvent(ReadHouseModel house, StatusCode status, String message) {
		this.house = house;
		this.status = status;
		this.message = message;
	}

	public ReadHouseModel getHouse() {
		return house;
	}

	public StatusCode getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
