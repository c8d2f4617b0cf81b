/*
 * Callback that receives a ReadHouseEvent when a house read finishes.
 */
package com.syrolor.ihos.house.read;

public interface IReadHouseListener
{
	void onFinish(ReadHouseEvent event);
}
