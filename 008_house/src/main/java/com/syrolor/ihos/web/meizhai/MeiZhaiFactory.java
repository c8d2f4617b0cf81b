package com.syrolor.ihos.web.meizhai;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.web.WebSiteFactory;
import com.syrolor.ihos.web.WebSiteModel;

/**
 * meizhai 的工厂，城市子类只给出城市，网站模型由这里给出
 */
public abstract class MeiZhaiFactory extends WebSiteFactory {

	public MeiZhaiFactory() {
		super("meizhai");
	}

	/**
	 * 站点名称和地址都未见于代码，取网站包名；城市代码取城市简称，没有默认区域/板块/小区
	 */
	@Override
	public SiteModel createSiteModel() {
		// The model is anonymous, so each city needs no model subclass. Its id is set afterwards
		// by loadSiteModel.
		return new WebSiteModel("meizhai") {

			@Override
			public String getUrl() {
				return "http://www.meizhai.com/";
			}

			@Override
			public String getCity() {
				// The city is read from the factory on every call. Example: nickname bj gives city
				// code bj.
				return MeiZhaiFactory.this.getCity().getNickName();
			}

			@Override
			public Town getDefaultTown() {
				// All three defaults are null for every city.
				return null;
			}

			@Override
			public Plate getDefaultPlate() {
				return null;
			}

			@Override
			public Community getDefaultCommunity() {
				return null;
			}
		};
	}
}
