package com.syrolor.ihos.core.ui.tool;

/**
 * 分析工具：toolConfig.xml中的一个工具
 */
public class ToolModel {
	/** 图标路径 */
	private String pic;
	/** 名称 */
	private String name;
	/** 说明 */
	private String desc;
	/** 工具地址 */
	private String url;
	/** 分组 */
	private String group;
	/** 开发者名称 */
	private String devName;
	/** 开发者地址 */
	private String devUrl;
	/** 开发者说明 */
	private String devDesc;

	/**
	 * Every field stays null until its setter runs. No value is checked or trimmed.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public void setDevUrl(String devUrl) {
		this.devUrl = devUrl;
	}

	public void setDevDesc(String devDesc) {
		this.devDesc = devDesc;
	}
}
