package com.syrolor.ihos.web.qfang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * Q房网 的工厂，城市子类给出城市和网站模型
 */
public abstract class QFangFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public QFangFactory() {
		super("qfang");
	}
}
