package com.syrolor.ihos.web;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.http.HttpResult;
import com.syrolor.ihos.site.model.SiteModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 网站页面的公共处理：地址拼接、网站应答的检查和取值
 * <p>
 * 网站在应答页面中以 id 为 error 的元素给出提示，其 class 为提示的种类：login（帐号或密码错误）、
 * store（房源库存已满）、limit（发布数量已满）、quick（操作太频繁）、notfound（房源不存在）、
 * offline（房源未上架）、repeat（重复发布）；其它种类（如 nologin，会话已失效）视为非预期的页面。
 */
final class WebPage {

	/**
	 * Maps the class of the error element to a status; a class not listed falls back to
	 * NET_CONTENT in check.
	 */
	private static final Map<String, StatusCode> CODES = new HashMap<String, StatusCode>();

	static {
		CODES.put("login", StatusCode.SU_LOGIN);
		CODES.put("store", StatusCode.PUBLISH_STORE);
		CODES.put("limit", StatusCode.PUBLISH_LIMIT);
		// 刷新的事件把 PUBLISH_QUICK 显示为 REFRESH_QUICK
		CODES.put("quick", StatusCode.PUBLISH_QUICK);
		CODES.put("notfound", StatusCode.REFRESH_NOTFOUND);
		CODES.put("offline", StatusCode.REFRESH_OFFLINE);
		CODES.put("repeat", StatusCode.PUBLISH_REPEAT);
	}

	private WebPage() {
	}

	/**
	 * 网站经纪人后台下的地址
	 */
	static String url(SiteModel site, String path) {
		return url(((WebSiteModel) site).getHost(), path);
	}

	static String url(String base, String path) {
		return base.endsWith("/") ? base + path : base + "/" + path;
	}

	/**
	 * 检查网站的应答：有提示时抛出以“网站提示：”开头的异常
	 */
	static Document check(HttpResult result) throws IHosException {
		Document doc = result.getDocument();
		Element error = doc.getElementById("error");
		if (error != null) {
			// className is the whole class attribute, so an element with two classes, e.g. "login
			// x", matches no key and becomes NET_CONTENT.
			StatusCode code = CODES.get(error.className());
			throw new IHosException("网站提示：" + error.text(), code != null ? code : StatusCode.NET_CONTENT);
		}
		return doc;
	}

	/**
	 * 应答中必须有的元素，没有时为非预期的页面
	 */
	static Element get(Document doc, String id) throws IHosException {
		Element element = doc.getElementById(id);
		if (element == null) {
			throw new IHosException("网站页面中没有" + id, StatusCode.NET_CONTENT);
		}
		return element;
	}

	/**
	 * 房源页面中名为 name 的项，没有时为空串
	 */
	static String text(Document doc, String name) {
		// name goes into the selector unquoted, so it must be a plain word.
		Element element = doc.selectFirst("[data-name=" + name + "]");
		return element == null ? "" : element.text();
	}

	/**
	 * 值为 null 时不提交
	 */
	static void add(List<NameValuePair> params, String name, Object value) {
		if (value != null) {
			// String.valueOf turns non-null values into text, e.g. Integer 3 becomes "3".
			params.add(new BasicNameValuePair(name, String.valueOf(value)));
		}
	}

	static IHosException netError(IOException e) {
		return new IHosException(e.getMessage(), e, StatusCode.NET_CONNECT);
	}

	/**
	 * 网站页面上的整数，不是整数时为 0
	 */
	static int toInt(String text) {
		try {
			// Trimmed first, so " 3 " gives 3; empty text, non-digits and values outside the int
			// range all give 0.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
