/*
 * Plain holder for the ID and URL that a publish produced at its destination.
 */
package com.syrolor.ihos.house.publish;

public class PublishResult
{
	private String destId;
	private String destUrl;
	
	public String getDestId()
	{
		return destId;
	}
	public void setDestId(String destId)
	{
		this.destId = destId;
	}
	public String getDestUrl()
	{
		return destUrl;
	}
	public void setDestUrl(String destUrl)
	{
		this.destUrl = destUrl;
	}	
	
}
