/*
 * Runs each registered house validator over a model, gathers all their error messages, and can
 * narrow the result to errors about the given properties.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.model.validate.HouseBaseInfoValidator;
import com.syrolor.ihos.house.model.validate.HouseDetailInfoValidator;
import com.syrolor.ihos.house.model.validate.IHousePropertyValiator;

import java.util.LinkedList;
import java.util.List;

public class HouseValiatorManager {

	/**
	 * The validators run in the order they are added here. Base-info errors therefore come before
	 * detail-info errors in the result.
	 */
	private static List<IHousePropertyValiator> validators = new LinkedList<IHousePropertyValiator>();

	static {
		validators.add(new HouseBaseInfoValidator());
		validators.add(new HouseDetailInfoValidator());
	}

	public static List<ErrorMessage> validate(HouseModel houseModel,
			ModelProperty... attentionProps) {

		List<ErrorMessage> errMessages = new LinkedList<ErrorMessage>();

		for (IHousePropertyValiator validator : validators) {
			errMessages.addAll(validator.validate(houseModel));
		}

		List<ErrorMessage> filteredErrs = new LinkedList<ErrorMessage>();

		// With properties given, an error is kept once for each matching entry in attentionProps.
		// If the same property is listed twice, a matching error appears twice.
		if (attentionProps != null && attentionProps.length > 0) {

			for (ErrorMessage errorMessage : errMessages) {

				for (ModelProperty prop : attentionProps) {
					if (prop.equals(errorMessage.getModelProerty())) {
						filteredErrs.add(errorMessage);
					}
				}

			}

			errMessages.removeAll(filteredErrs);

			return filteredErrs;

		} else {

			// With no properties, or a null array, every collected error is returned unfiltered.
			filteredErrs = errMessages;
		}

		return filteredErrs;
	}

}
