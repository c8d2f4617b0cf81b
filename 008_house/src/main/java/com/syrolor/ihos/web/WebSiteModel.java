package com.syrolor.ihos.web;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.site.model.SiteModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 各网站模型的基类
 * <p>
 * 网站基类给出名称和能力，城市子类给出首页地址、网站的城市代码和默认区域/板块/小区；
 * 登录、经纪人后台等地址与首页不同的网站在城市子类中覆盖。站点标识由工厂注册时给出。
 */
public abstract class WebSiteModel extends SiteModel {

	private String id;

	private String name;

	/**
	 * @param name 站点名称
	 */
	public WebSiteModel(String name) {
		this.name = name;
	}

	@Override
	public String getId() {
		// Null until the factory's loadSiteModel sets it.
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * 经纪人后台地址：发布、刷新、下架和读取帐号房源都在这里，默认为首页
	 */
	public String getHost() {
		// Overriding this also moves the login URL, unless getLoginUrl is overridden too.
		return getUrl();
	}

	/**
	 * 登录地址，默认为经纪人后台的 login
	 */
	public String getLoginUrl() {
		return WebPage.url(getHost(), "login");
	}

	/**
	 * 两次发布的最小间隔（秒）：各网站的实际间隔不在代码中，此为占位值
	 */
	@Override
	public int getTaskMinGap() {
		// The value is 30 seconds for every site unless a subclass overrides it.
		return 30;
	}

	/** 注册页面，没有时为 null */
	public String getRegisterUrl() {
		return null;
	}

	/** 网站使用的城市名称，没有时为 null */
	public String getCityName() {
		return null;
	}

	/** 网站使用的省份代码，没有时为 null */
	public String getProvince() {
		return null;
	}

	/**
	 * 房源地址在首页或经纪人后台下
	 */
	@Override
	protected String[] getAcceptUrls() {
		// When getHost is not overridden, both entries are the same home page.
		return new String[] { getUrl(), getHost() };
	}

	/**
	 * 发布时该网站特有的参数，值为 null 的不提交
	 */
	public void putParams(HouseModel house, List<NameValuePair> params) {
		// Subclasses call this first, so cityName and province come before their own parameters.
		addParam(params, "cityName", getCityName());
		addParam(params, "province", getProvince());
	}

	/**
	 * 值为 null 时不提交
	 */
	protected static void addParam(List<NameValuePair> params, String name, Object value) {
		WebPage.add(params, name, value);
	}
}
