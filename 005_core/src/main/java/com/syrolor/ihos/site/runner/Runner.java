package com.syrolor.ihos.site.runner;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.site.model.SiteModel;

/**
 * 针对一个网站工作的运行器
 */
public abstract class Runner {

	private SiteModel site;

	/** 未设置时使用根运行环境 */
	private Env env = Env.rootEnv;

	public Runner(SiteModel site) {
		this.site = site;
	}

	public SiteModel getSite() {
		return site;
	}

	public Env getEnv() {
		return env;
	}

	public void setEnv(Env env) {
		// Set this before work starts. The logger was already taken at construction and does not
		// follow this change.
		this.env = env;
	}

	/**
	 * 上报异常，拥有者取运行环境中的用户；没有用户时以 null 上报
	 */
	public void report(IHosModule module, Exception e) {
		UserModel user = env.getUser();
		// The owner is the env user's name. Reports from an env without a user go out with a null
		// owner.
		ServiceContext.report(user != null ? user.getUsername() : null, module, e);
	}
}
