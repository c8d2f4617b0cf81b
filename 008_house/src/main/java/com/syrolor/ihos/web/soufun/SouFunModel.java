package com.syrolor.ihos.web.soufun;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.web.WebSiteModel;
import com.syrolor.util.StringUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

/**
 * 搜房帮的网站模型，城市子类给出地址、城市代码、默认区域/板块/小区、产权的称呼和房源标签表
 */
public abstract class SouFunModel extends WebSiteModel {

	public SouFunModel() {
		// 站点名称取自界面中对该网站的称呼
		super("搜房帮");
	}

	@Override
	public boolean isSupportRead() {
		return true;
	}

	/** 网站上产权的称呼 */
	public abstract String getPropertyRight(HouseModel house);

	/**
	 * 房源标签表：每行为关键词和网站上的标签
	 */
	public abstract String[][] getHouseTags(HouseModel house);

	/**
	 * 房源标签（扩展属性 hsLabels）中出现关键词的，提交对应的网站标签，同一标签只提交一次
	 */
	@Override
	public void putParams(HouseModel house, List<NameValuePair> params) {
		super.putParams(house, params);
		addParam(params, "propertyRight", getPropertyRight(house));
		String labels = house.getExtProp("hsLabels");
		// Insertion order keeps tags in table order, and a tag matched by two keywords is sent
		// once.
		Set<String> tags = new LinkedHashSet<String>();
		// Null or empty labels send no tag at all.
		if (!StringUtils.isEmpty(labels)) {
			for (String[] tag : getHouseTags(house)) {
				// A substring test, so a keyword inside a longer label also matches.
				if (labels.contains(tag[0])) {
					tags.add(tag[1]);
				}
			}
		}
		for (String tag : tags) {
			addParam(params, "tag", tag);
		}
	}
}
