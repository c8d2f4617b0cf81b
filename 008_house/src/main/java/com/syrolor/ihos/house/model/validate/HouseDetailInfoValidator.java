/*
 * Checks a listing's free-text fields. The constructor registers a title check and then a
 * description check, and validate runs them in that order, concatenating their errors into a new
 * list. Only null results are skipped here; empty lists add nothing anyway.
 */
package com.syrolor.ihos.house.model.validate;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HouseProperties;
import com.syrolor.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class HouseDetailInfoValidator implements IHousePropertyValiator {

	private List<IHousePropertyValiator> housePropertyValiators = new LinkedList<>();

	public HouseDetailInfoValidator() {
		housePropertyValiators.add(new TitleValidator());
		housePropertyValiators.add(new DescValidator());
	}

	@Override
	public List<ErrorMessage> validate(HouseModel houseModel) {
		List<ErrorMessage> errorMessages = new LinkedList<>();
		for (IHousePropertyValiator validator : housePropertyValiators) {
			List<ErrorMessage> itemErrors = validator.validate(houseModel);
			if (itemErrors != null) {
				errorMessages.addAll(itemErrors);
			}
		}
		return errorMessages;
	}

	/**
	 * 标题验证
	 */
	public static class TitleValidator implements IHousePropertyValiator {
		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			String title = houseModel.getTitle();
			int len = StringUtils.getLength(title);
			// Flags a title that starts with the opening bracket and whose closing bracket is its
			// last character, so it holds only a tag. For example, a four-character bracketed tag
			// gives index 3, and 3 + 1 >= 4, so it fails here and also fails the minimum length
			// below.
			if (len > 0 && title.startsWith("【") && (title.indexOf("】") + 1) >= len) {
				errors.add(new ErrorMessage(HouseProperties.title, "请填写完整的房源标题"));
			}
			// Length must fall within TITLE_MINLEN to TITLE_MAXLEN inclusive, 5 to 35 by default,
			// and at most one of these three errors is added.
			if (len == 0) {
				errors.add(new ErrorMessage(HouseProperties.title, "房源标题不能为空"));
			} else if (len < HouseCheckConstants.TITLE_MINLEN) {
				errors.add(new ErrorMessage(HouseProperties.title, "房源标题不能少于" + HouseCheckConstants.TITLE_MINLEN + "字"));
			} else if (len > HouseCheckConstants.TITLE_MAXLEN) {
				errors.add(new ErrorMessage(HouseProperties.title, "房源标题不能超过" + HouseCheckConstants.TITLE_MAXLEN + "字"));
			}
			return errors;
		}
	}

	/**
	 * 描述验证
	 */
	public static class DescValidator implements IHousePropertyValiator {
		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			int len = 0;
			String desc = houseModel.getDescription();
			// The description is measured after StringUtils.getFlatText, so the flattened text is
			// what gets counted, and a missing description counts as 0. Only a minimum applies,
			// with no maximum.
			if(!StringUtils.isEmpty(desc)){
			    String flat = StringUtils.getFlatText(desc);
				len = StringUtils.getLength(flat);				
			}
			if (len == 0) {
				errors.add(new ErrorMessage(HouseProperties.description, "房源描述不能为空"));
			} else if (len < HouseCheckConstants.DESC_MINLEN) {
				errors.add(new ErrorMessage(HouseProperties.description, "房源描述不能少于" + HouseCheckConstants.DESC_MINLEN + "字"));
			}

			return errors;
		}
	}



}
