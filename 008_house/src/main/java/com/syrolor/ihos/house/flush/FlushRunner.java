/*
 * Abstract keep-alive runner bound to a site user and a login runner. Subclasses implement refresh
 * and clean for a FlushModel, each returning a FlushResult or throwing IHosException.
 * MAX_CLEAN_PAGE is a mutable page cap shared by all instances.
 */
package com.syrolor.ihos.house.flush;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.KeepLiveRunner;
import com.syrolor.ihos.site.web.LoginRunner;

public abstract class FlushRunner extends KeepLiveRunner {
	
	public static  int MAX_CLEAN_PAGE = 50;
	
	public FlushRunner(SiteUserModel user, LoginRunner loginRunner) {
		super(user, loginRunner);
	}

	public abstract FlushResult refresh(FlushModel housePublishModel) throws IHosException;
	
	public abstract FlushResult clean(FlushModel housePublishModel) throws IHosException;
	
}
