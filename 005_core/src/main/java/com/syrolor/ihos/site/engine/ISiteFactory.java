package com.syrolor.ihos.site.engine;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.site.model.SiteModel;

/**
 * 网站工厂：登录后的注册步骤取当前城市的工厂，把 createSiteModel() 注册到 SiteManager
 */
public interface ISiteFactory {

	/** 站点标识，与 SiteModel.getId() 和 SiteUserModel.getSiteId() 相同 */
	public String getId();

	/** 工厂所属城市 */
	public City getCity();

	/**
	 * The model's getId() must equal this factory's getId(). Declared to throw Exception so a
	 * site's setup failure reaches the registration step.
	 */
	public SiteModel createSiteModel() throws Exception;
}
