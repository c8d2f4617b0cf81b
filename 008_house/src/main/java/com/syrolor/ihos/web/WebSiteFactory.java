package com.syrolor.ihos.web;

import com.syrolor.ihos.house.IHouseFactory;
import com.syrolor.ihos.house.flush.FlushRunner;
import com.syrolor.ihos.house.publish.PublishRunner;
import com.syrolor.ihos.house.read.BackReadRunner;
import com.syrolor.ihos.house.read.ForeReadRunner;
import com.syrolor.ihos.house.recycle.RecycleRunner;
import com.syrolor.ihos.house.refresh.RefreshRunner;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;

/**
 * 各网站工厂的基类：城市子类给出城市和网站模型，登录、发布、下架、刷新和读取都走同一套网站流程
 */
public abstract class WebSiteFactory implements IHouseFactory {

	private String pkg;

	/**
	 * @param pkg 网站的包名，如 anjuke
	 */
	public WebSiteFactory(String pkg) {
		this.pkg = pkg;
	}

	/**
	 * 城市简称_网站包名，如 bj_anjuke（代码中没有标识的格式，界面按包名判断网站）
	 */
	@Override
	public String getId() {
		// The part after the underscore is the pkg passed by the site's factory subclass.
		return getCity().getNickName() + "_" + pkg;
	}

	/**
	 * 新建网站模型并给出与本工厂相同的站点标识
	 */
	public SiteModel loadSiteModel() throws Exception {
		// Throws ClassCastException if createSiteModel returns anything that is not a
		// WebSiteModel.
		WebSiteModel site = (WebSiteModel) createSiteModel();
		// The model's id stays null until it is set here, and it always matches getId.
		site.setId(getId());
		return site;
	}

	@Override
	public PublishRunner createPublishRunner(SiteUserModel siteUser) throws Exception {
		// Each call builds a fresh WebLoginRunner for the new runner.
		return new WebPublishRunner(siteUser, new WebLoginRunner());
	}

	@Override
	public RecycleRunner createRecycleRunner(SiteUserModel siteUser) throws Exception {
		return new WebRecycleRunner(siteUser, new WebLoginRunner());
	}

	@Override
	public RefreshRunner createRefreshRunner(SiteUserModel siteUser) throws Exception {
		return new WebRefreshRunner(siteUser, new WebLoginRunner());
	}

	@Override
	public BackReadRunner createBackReadRunner(SiteUserModel siteUser) throws Exception {
		return new WebBackReadRunner(siteUser, new WebLoginRunner());
	}

	@Override
	public ForeReadRunner createForeReadRunner(SiteModel site) throws Exception {
		return new WebForeReadRunner(site);
	}

	/**
	 * 没有调用者
	 */
	@Override
	public FlushRunner createFlushRunner(SiteUserModel siteUser) throws Exception {
		// Always throws, whatever user is passed.
		throw new Exception("站点[" + getId() + "]不支持清理房源");
	}
}
