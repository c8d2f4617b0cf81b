package com.syrolor.ihos.web.qd8;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * qd8.com.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class QD8Factory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public QD8Factory() {
		super("qd8");
	}
}
