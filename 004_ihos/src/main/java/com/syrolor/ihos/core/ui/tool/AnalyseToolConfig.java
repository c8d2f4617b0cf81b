/*
 * Builds the list of tool descriptions from a toolConfig.xml document. getDocument prefers a file
 * in the resource directory; otherwise it downloads the document from the web base address and
 * saves a pretty-printed copy there, so later calls read the local file. getConfig then turns each
 * child of the root into a ToolModel.
 */
package com.syrolor.ihos.core.ui.tool;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.login.LoginContext;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 分析工具配置信息
 */
public class AnalyseToolConfig {
	private static final String picDirPath;
	
	static {
		picDirPath = "icons/tool/";
	}
	/**
	 * 获取工具配置信息
	 * 
	 * @return 工具列表
	 * @throws Exception 执行异常
	 */
	@SuppressWarnings("unchecked")
	public static final List<ToolModel> getConfig() throws Exception {
		List<ToolModel> retList = new ArrayList<ToolModel>();
		Document document = getDocument();
		Element root = document.getRootElement();
		Element iHos = root;
		// Each direct child of the root is one tool, whatever its element name.
		List<Element> tools = iHos.getChildren();
		for(Element tool:tools){
			ToolModel toolModel = new ToolModel();
			// Missing child elements give null values. pic is prefixed with icons/tool/, so
			// calc.png becomes icons/tool/calc.png, and a missing pic yields icons/tool/null.
			String pic = tool.getChildText("pic");
			String name = tool.getChildText("name");
			String desc = tool.getChildText("desc");
			String url = tool.getChildText("url");
			String group = tool.getAttributeValue("group");
			toolModel.setPic(picDirPath + pic);
			toolModel.setName(name);
			toolModel.setDesc(desc);
			toolModel.setUrl(url);
			toolModel.setGroup(group);
			// The developer block is optional; without it the developer fields are left unset.
			Element developer = tool.getChild("developer");
			if(developer != null) {
				String devName = developer.getChildText("name");
				String devUrl = developer.getChildText("url");
				String devDesc = developer.getChildText("desc");
				toolModel.setDevName(devName);
				toolModel.setDevUrl(devUrl);
				toolModel.setDevDesc(devDesc);
			}
			
			HashMap<String, String> params = null;
			Element paramsEle = tool.getChild("params");
			if(paramsEle != null) {
				List<Element> paramsList = paramsEle.getChildren();
				if(paramsList!=null && paramsList.size()>0) {
					params = new HashMap<String, String>();
					for(Element paramEle:paramsList) {
						String key = paramEle.getAttributeValue("name");
						String value = paramEle.getText();
						params.put(key, value);
					}
				}
			}
			retList.add(toolModel);
		}
		return retList;
	}
	/**
	 * 获取配置信息
	 * 
	 * @return 配置文档
	 * @throws Exception 执行异常
	 */
	private static Document getDocument() throws Exception {
		SAXBuilder build = new SAXBuilder();
		/** 不解析外部实体 */
		build.setFeature("http://xml.org/sax/features/external-general-entities", false);
		build.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		File configFile = new File(LoginContext.getResDir(), "toolConfig.xml");
		// Once the file exists, the remote copy is no longer read.
		if(configFile.exists()) {
			Document doc = build.build(configFile);
			return doc;
		} else {
			URL xmlUrl = new URL(RemoteConfiger.iHosWeb + "modules/tool/toolConfig.xml"); //读取xml文件从url地址
		    Document document = build.build(xmlUrl);
		    XMLOutputter outp = new XMLOutputter(Format.getPrettyFormat());
			// The stream is closed by try-with-resources. A write failure propagates as the
			// method's exception, and the downloaded document is not returned.
			try (FileOutputStream out = new FileOutputStream(configFile)) {
				outp.output(document, out);
			}
			return document;
		}
	}
}
