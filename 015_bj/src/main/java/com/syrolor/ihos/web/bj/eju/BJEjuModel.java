/*
 * Configures the eju site for Beijing and builds the JavaScript that fills in its registration
 * form. getRegisterScript looks up the user's company through EngineManager, then emits one
 * assignment per form field, passing each user-supplied value through escapeJs, and ends by
 * calling the page's own getCity function. The remaining methods return fixed city, town, plate
 * and community values.
 */
package com.syrolor.ihos.web.bj.eju;

import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Company;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.eju.EjuModel;

public class BJEjuModel extends EjuModel {

	public String getUrl() {
		return "http://www.eju.com/bj";
	}
	
	@Override
	public String getRegisterScript(UserModel user) {
		// The company name for the corpname field comes from this lookup by the user's company id.
		Company company = EngineManager.getCompany(user.getCompanyId());
		StringBuffer buffer = new StringBuffer();

		// Values are escaped before being put between single quotes, so they stay inside the
		// string.
		buffer.append("document.getElementsByName('mobile')[0].value='")
				.append(escapeJs(user.getMobile())).append("';");
		buffer.append(
				"document.getElementsByName('realname')[0].value='").append(
				escapeJs(user.getName())).append("';");
		buffer.append("document.getElementsByName('corpname')[0].value='")
				.append(escapeJs(company.getName())).append("';");
		// The province value is a fixed literal, so it is not passed through escapeJs.
		buffer.append(
				"document.getElementsByName('province')[0].value='B 北京';");
		// This page function runs last, after every field value has been assigned.
		buffer.append("getCity();");


		return buffer.toString();
	}

	/**
	 * Escapes backslash, single quote, CR, LF and U+2028/U+2029, each of which would otherwise end
	 * or break a single-quoted JavaScript string; for example, O'Neil becomes O\'Neil. Every other
	 * character is copied unchanged.
	 */
	private static String escapeJs(String value) {
		// A null input returns null, which StringBuffer.append writes into the script as the text
		// null.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getCity() {
		return "bj";
	}

	public Town getDefaultTown() {
		return new Town("朝阳区", "朝阳区", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("团结湖", "团结湖", "朝阳区");
	}

	public Community getDefaultCommunity() {
		return new Community("a6661f84-a19f-11df-bfaa-0026b95db59a",
				"团结湖北口", "北京朝阳区东三环北路,与农展馆南路路口东南侧", "", "团结湖", "朝阳区", getCity());
	}

}
