/*
 * Callback contract for receiving the RefreshEvent when a house refresh finishes.
 */
package com.syrolor.ihos.house.refresh;

public interface IRefreshHouseListener {
	/**
	 * 执行完成
	 */
	public void onFinish(RefreshEvent event);
}
