/*
 * Fills an HTML description template whose placeholders are written as i{name}. Each distinct name
 * found in the text is resolved from the given user and house models for a fixed set of built-in
 * names, or else from the variables map passed in, and every occurrence of it is then replaced.
 * Names with no non-empty value stay in the text untouched.
 */
package com.syrolor.ihos.house.extprocess;

import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Plate;
import com.syrolor.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicDescTemplate {

	private String descHtml;
	private Map<String, String> variables = new HashMap<String, String>();

	public DynamicDescTemplate(String descHtml, Map<String, String> variables) {
		this.descHtml = descHtml;
		this.variables = variables;
	}

	public String getDefaultTemplateHtml(UserModel userModel,
			HouseModel houseModel) {
		// Matches i{ followed by any run without commas, closing braces or whitespace, then }, so
		// i{a b} or i{a,b} is not taken as a placeholder.
		String regex = "(i\\{[^,}\\s]*\\})";
		Pattern pa = Pattern.compile(regex);
		Matcher m = pa.matcher(descHtml);
		String result = descHtml;
		Set<String> vars = new HashSet<String>();
		while (m.find()) {
			String pattern = m.group();
			// Strips the two-character i{ prefix and the closing brace, so i{户型} gives 户型. The set
			// drops repeats, so each name is replaced only once.
			String prop = pattern.substring(2, pattern.length() - 1);
			vars.add(prop);
		}
		for (String varName : vars) {
			String varResult = null;
			if (varName.equals("姓名") && userModel != null) {
				varResult = userModel.getName();
			}
			if (varName.equals("联系电话") && userModel != null) {
				// A mobile of at least 7 characters is grouped: "13812345678" becomes
				// "138-1234-5678"; a shorter or null mobile is used as it is.
				String phone = userModel.getMobile();
				varResult = phone;
				if (phone != null && phone.length() >= 7) {
					varResult = phone.substring(0, 3) + "-"
							+ phone.substring(3, 7) + "-" + phone.substring(7);
				}
			}
			if (varName.equals("门店名称") && userModel != null) {
				varResult = userModel.getShopName();
			}
			if (varName.equals("内部编号") && houseModel != null) {
				varResult = houseModel.getInnerCode();
			}
			if (varName.equals("小区名称") && houseModel != null) {
				varResult = houseModel.getCommunityName();
			}
			if (varName.equals("朝向") && houseModel != null) {
				varResult = houseModel.getShortToward();
			}
			if (varName.equals("户型") && houseModel != null) {
				varResult = houseModel.getTypeUnit(true);
			}
			if (varName.equals("版块") && userModel != null) {
				String plateId = userModel.getPlateId();
				Plate plate = EngineManager.getPlate(plateId);
				if (plate != null) {
					varResult = plate.getName();
				}
			}
			// A built-in name falls back to the variables map when its model is null or its value
			// is null or empty.
			if (StringUtils.isEmpty(varResult)) {
				varResult = variables.get(varName);
			}
			if (!StringUtils.isEmpty(varResult)) {
				result = result.replaceAll("i\\{" + varName + "\\}", varResult);
			}
		}
		return result;
	}

	public String getDefaultPartValue(String partName) {
		return variables.get(partName);
	}
}
