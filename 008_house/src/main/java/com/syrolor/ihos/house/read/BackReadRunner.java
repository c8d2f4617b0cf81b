/*
 * Base for kept-alive runners that read a whole page of houses as a logged-in site user.
 * Subclasses implement run(page), and readForeHouse hands a single URL to a site-specific
 * ForeReadRunner. The parse helpers turn bad numeric text into 0 and report it under READHOUSE.
 */
package com.syrolor.ihos.house.read;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.house.model.ReadPageModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.KeepLiveRunner;
import com.syrolor.ihos.site.web.LoginRunner;
import com.syrolor.util.StringUtils;

import java.util.List;

public abstract class BackReadRunner extends KeepLiveRunner
{
	public BackReadRunner(SiteUserModel userModel, LoginRunner loginRunner)
	{
		super(userModel, loginRunner); //向上调用
	}
	
	/**
	 * 读取{@code page}指定的整个页面的房源信息
	 * @param page 存储着读取规则的页面
	 * @return 读取的房源列表
	 * @throws IHosException 读取失败时抛出
	 */
	public abstract List<ReadHouseModel> run(ReadPageModel page) throws IHosException;
	
	public ReadHouseModel readForeHouse(ReadPageModel pageModel, String url) throws Exception
	{
		// The fore runner comes from the factory for this user's site. It takes this runner's env
		// and the page's picture mode, and it runs with no property type group.
		ForeReadRunner runner = HouseFactoryManager.singleton().createForeReadRunner(this.getUserModel().getSite());
		runner.setEnv(this.getEnv());
		runner.setPictureMode(pageModel.getPictureMode());
		return runner.run(url, null);
	}
	
	/**
	 * 把一个字符串转为int，转换不成功时报告错误并返回0
	 * @param url 网址
	 * @param strValue 需要转的字符串
	 */
	protected int parseInt(String url, String strValue)
	{
		if(!StringUtils.isEmpty(strValue))
		{
			try
			{
				// Only integers parse here: text like "12.5" throws, gets reported and yields 0.
				return Integer.valueOf(strValue);
			}
			catch (NumberFormatException e)
			{
				report(e.getMessage(), strValue + url); //在报告的内容中记下url，方便找到出问题的网站
				return 0;
			}
		}
		return 0; //空字符串返回0
	}
	
	/**
	 * 把一个字符串转为double，转换不成功时报告错误并返回0
	 * @param url 网址
	 * @param strValue 需要转的字符串
	 */
	protected double parseDouble(String url, String strValue)
	{
		if(!StringUtils.isEmpty(strValue))
		{
			try
			{
				return Double.parseDouble(strValue);
			}
			catch (NumberFormatException e)
			{
				report(e.getMessage(), strValue + url);
				return 0;
			}
		}
		return 0; //空字符串返回0
	}
	
	/**
	 * 从字段中提取double数字
	 * @param text 待提取文本
	 * @param words 依次尝试的关键词
	 * @return 第一个大于0的数字，没有时返回0
	 */
	protected double extractDouble(String text, String ... words)
	{
		// Whitespace is stripped first, so spacing between a keyword and its number does not
		// matter. The text must be non-null.
		text = text.replaceAll("\\s", ""); //去掉空白字符
		for(String word : words)
		{
			// Keywords are tried in the given order and the first positive result wins. A zero or
			// negative result falls through to the next keyword.
			double price = StringUtils.extractBeforeNumber(text, word);
			if(price > 0)
			{
				return price;
			}
		}
		
		return 0;
	}
	
	
	
	protected void report(String message, String url)
	{
		// Callers build this string as the bad value followed by the URL. It goes in as page
		// content, beside the user model's text.
		IHosException exception = new IHosException();
		exception.setUserInfo(getUserModel().toString());
		exception.setPageContent(url);
		this.report(IHosModule.READHOUSE, exception);
	}


}
