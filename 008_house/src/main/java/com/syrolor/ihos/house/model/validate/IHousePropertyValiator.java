/*
 * Contract for every house check: inspect a model and return the errors found.
 */
package com.syrolor.ihos.house.model.validate;

import com.syrolor.ihos.house.model.HouseModel;

import java.util.List;

public interface IHousePropertyValiator {

	List<ErrorMessage> validate(HouseModel houseModel);
}
