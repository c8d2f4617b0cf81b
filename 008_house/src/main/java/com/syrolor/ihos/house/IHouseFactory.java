/*
 * Declares the per-site builder contract that HouseFactoryManager looks up by id and calls. Each
 * implementation creates the publish, recycle, refresh, back-read, fore-read and flush runners for
 * one site. Every builder takes a SiteUserModel except the fore-read one, which takes only a
 * SiteModel. Each builder may throw.
 */
package com.syrolor.ihos.house;

import com.syrolor.ihos.house.flush.FlushRunner;
import com.syrolor.ihos.house.publish.PublishRunner;
import com.syrolor.ihos.house.read.BackReadRunner;
import com.syrolor.ihos.house.read.ForeReadRunner;
import com.syrolor.ihos.house.recycle.RecycleRunner;
import com.syrolor.ihos.house.refresh.RefreshRunner;
import com.syrolor.ihos.site.engine.ISiteFactory;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;

/**
 * The getId() that the manager uses as the registry key is not declared here, so it comes from
 * ISiteFactory.
 */
public interface IHouseFactory extends ISiteFactory {
	
	public PublishRunner createPublishRunner(SiteUserModel siteUser)
			throws Exception;
	
	public RecycleRunner createRecycleRunner(SiteUserModel siteUser)
			throws Exception;
	
	public RefreshRunner createRefreshRunner(SiteUserModel siteUser)
			throws Exception;
	
	public BackReadRunner createBackReadRunner(SiteUserModel siteUser)
			throws Exception;
	
	public ForeReadRunner createForeReadRunner(SiteModel site)
			throws Exception;
	
	public FlushRunner createFlushRunner(SiteUserModel siteUser)
			throws Exception;

}
