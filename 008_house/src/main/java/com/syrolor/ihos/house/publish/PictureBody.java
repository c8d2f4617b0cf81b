/*
 * Holds one picture for publishing: its binary content body, a name and an associated
 * ProcessedFile, each set through plain setters.
 */
package com.syrolor.ihos.house.publish;

import com.syrolor.imgprocess.ProcessedFile;

import org.apache.http.entity.mime.content.ContentBody;

/*
 * 用于传递图片
 */
public class PictureBody
{
	private ContentBody value; //图片二进制数据
	private String picName;
	
	private ProcessedFile file;
	
	/**
	 * Emptiness depends only on the content body, so a picture that has a name or file but no body
	 * still counts as empty.
	 */
	public boolean isEmpty()
	{
		if(value == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public String getPicName()
	{
		return picName;
	}

	public void setPicName(String picName)
	{
		this.picName = picName;
	}

	public ContentBody getValue()
	{
		return value;
	}
	public void setValue(ContentBody value)
	{
		this.value = value;
	}

	public ProcessedFile getFile()
	{
		return file;
	}

	public void setFile(ProcessedFile file)
	{
		this.file = file;
	}
	
	
}
