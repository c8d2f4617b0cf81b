/*
 * Runs the basic-field checks of a house listing. The constructor fills a list of nested per-field
 * validators, and validate calls each one in list order and concatenates their errors. Each nested
 * validator returns a fresh list, which is empty when its field passes. AreaValidator also
 * rewrites the model's live area for XZL listings, so validation changes data as well as reporting
 * on it.
 */
package com.syrolor.ihos.house.model.validate;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HouseProperties;
import com.syrolor.util.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class HouseBaseInfoValidator implements IHousePropertyValiator {

	private List<IHousePropertyValiator> housePropertyValiators = new LinkedList<>();

	public HouseBaseInfoValidator() {
		housePropertyValiators.add(new InnerCodeValidator());
		housePropertyValiators.add(new RecordCodeValidator());
		housePropertyValiators.add(new CommunityValidator());
		housePropertyValiators.add(new FloorValidator());
		housePropertyValiators.add(new AreaValidator());
		housePropertyValiators.add(new PriceValidator());
	}

	@Override
	public List<ErrorMessage> validate(HouseModel houseModel) {
		List<ErrorMessage> errorMessages = new LinkedList<>();
		for (IHousePropertyValiator validator : housePropertyValiators) {
			List<ErrorMessage> itemErrors = validator.validate(houseModel);
			if (itemErrors != null && !itemErrors.isEmpty()) {
				errorMessages.addAll(itemErrors);
			}
		}
		return errorMessages;
	}

	/**
	 * 小区名称验证
	 */
	public static class CommunityValidator implements IHousePropertyValiator {
		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			if (StringUtils.isEmpty(houseModel.getCommunityName())) {
				errors.add(new ErrorMessage(HouseProperties.communityName, "小区不能为空"));
			}
			return errors;

		}

	}

	/**
	 * 楼层验证
	 */
	public static class FloorValidator implements IHousePropertyValiator {
		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			// BIESHU and SHY skip the floor comparison. For other types, equal current and total
			// floors pass, and only a current floor above the total fails.
			if (houseModel.getPropertyType() != PropertyType.BIESHU && houseModel.getPropertyType() != PropertyType.SHY) {
				if (houseModel.getCurrentFloor() > houseModel.getTotalFloor()) {
					errors.add(new ErrorMessage(HouseProperties.currentFloor, "当前楼层必需小于总楼层"));
				}
			}
			// A total of zero passes and only negatives fail. The error is filed under the
			// current-floor property, with different wording for BIESHU.
			if (houseModel.getTotalFloor() < 0) {
				String message = "总楼层数必需大于0";
				if (houseModel.getPropertyType() == PropertyType.BIESHU)
					message = "地上层数必须大于0";
				errors.add(new ErrorMessage(HouseProperties.currentFloor, message));
			}
			return errors;

		}

	}

	/**
	 * 面积验证
	 */
	public static class AreaValidator implements IHousePropertyValiator {
		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			double buildArea = houseModel.getBuildArea();
			// Building area must lie in [10, 999999]; for example, 9.5 and 1000000 both fail and
			// 10 passes.
			if (buildArea < 10) {
				errors.add(new ErrorMessage(HouseProperties.buildArea, "建筑面积必须大于10平方米"));
			} else if (buildArea > 999999) {
				errors.add(new ErrorMessage(HouseProperties.buildArea, "建筑面积不能超过6位数"));
			}
			double liveArea = houseModel.getLiveArea();
			// XZL listings accept a live-area value of 0 or of 1 to 100; for example, 0.5 and 120
			// fail. The error is filed under the building-area property.
			if (houseModel.getPropertyType() == PropertyType.XZL) {
				// 写字楼的使用面积按得房率（百分比）填写，0 表示未填
				if (liveArea > 100 || (liveArea != 0 && liveArea < 1)) {
					errors.add(new ErrorMessage(HouseProperties.buildArea, "请正确输入得房率：1~100的整数"));
				} else if(liveArea>=1){
					double la = (double)(buildArea * liveArea / 100.00);
					houseModel.setLiveArea(la);
				}
			} else {
				// Other types need live area below building area when live area is set above 0.
				// Equal values fail, and BIESHU is exempt.
				if (liveArea > 0 && buildArea <= liveArea && houseModel.getPropertyType() != PropertyType.BIESHU) {
					errors.add(new ErrorMessage(HouseProperties.buildArea, "建筑面积必须大于使用面积"));
				}
			}
			return errors;

		}

	}

	/**
	 * 售价验证
	 */
	public static class PriceValidator implements IHousePropertyValiator {
		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			double price = houseModel.getPrice();
			// Sale prices must be in (0, 9999999]. The average-price check below still runs when
			// this fails, so two errors can appear.
			if (houseModel.getHouseType() == HouseType.SALE) {
				if (price <= 0) {
					errors.add(new ErrorMessage(HouseProperties.price, "售价必须大于0"));
				} else if (price > 9999999) {
					errors.add(new ErrorMessage(HouseProperties.price, "售价不能超过7位数"));
				}
				double avgPrice = 0d;
				// With the WAN unit, the average is price over building area: 300 over 100 gives
				// 3.0, inside [0.03, 40]. Other units divide by 10000 and ignore area. A zero area
				// yields Infinity and fails, while price and area both zero yield NaN, which
				// passes both comparisons.
				if (houseModel.getPriceUnit() == PriceUnit.WAN) {
					avgPrice = price / houseModel.getBuildArea();
				} else {
					avgPrice = price / 10000.00;
				}
				if (avgPrice < 0.03 || avgPrice > 40) {
					errors.add(new ErrorMessage(HouseProperties.price, "均价不合理，请填写合理的售价和面积"));
				}
			} else {
				if (price <= 0) {
					errors.add(new ErrorMessage(HouseProperties.price, "租金必须大于0"));
				} else {
					PriceUnit priceUnit = houseModel.getPriceUnit();
					// Bounds depend on the unit: MONTH allows 100 to 1000000, SQUAREMONTH allows
					// 10 to 5000, and SQUAREDAY only caps at 100. Any other unit needs only a
					// positive price.
					if (priceUnit == PriceUnit.MONTH) {
						if (price < 100) {
							errors.add(new ErrorMessage(HouseProperties.price, "租金不能低于100元/月"));
						} else if (price > 1000000) {
							errors.add(new ErrorMessage(HouseProperties.price, "租金不能超过100万元/月"));
						}
					} else if (priceUnit == PriceUnit.SQUAREMONTH) {
						if (price < 10)
							errors.add(new ErrorMessage(HouseProperties.price, "租金不能低于10元/平米/月"));
						else if (price > 5000) {
							errors.add(new ErrorMessage(HouseProperties.price, "租金不能超过5000元/平米/月"));
						}
					} else if (priceUnit == PriceUnit.SQUAREDAY) {
						if (price > 100) {
							errors.add(new ErrorMessage(HouseProperties.price, "租金不能超过100元/平米/天"));
						}
					}
				}

			}

			return errors;

		}

	}

	/**
	 * 房源编号验证
	 */
	public static class InnerCodeValidator implements IHousePropertyValiator {

		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			if (StringUtils.isEmpty(houseModel.getInnerCode())) {
				errors.add(new ErrorMessage(HouseProperties.innerCode, "房源编号不能为空"));
			}
			return errors;
		}
	}

	/**
	 * 备案码验证
	 */
	public static class RecordCodeValidator implements IHousePropertyValiator {

		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();

			String recordCode = houseModel.getRecordCode();
			// The record code is optional, but when present it must be exactly seven ASCII digits;
			// for example, 1234567 passes while 123456 and 12345678 fail.
			if (!StringUtils.isEmpty(recordCode) && !Pattern.matches("^\\d{7}$", recordCode)) {
				errors.add(new ErrorMessage(HouseProperties.recordCode, "备案编号必须为7位数字"));
			}

			return errors;
		}
	}

	/**
	 * 地址验证
	 */
	public static class AddressValidator implements IHousePropertyValiator {

		@Override
		public List<ErrorMessage> validate(HouseModel houseModel) {
			List<ErrorMessage> errors = new LinkedList<>();
			if (StringUtils.isEmpty(houseModel.getAddress())) {
				errors.add(new ErrorMessage(HouseProperties.address, "小区地址不能为空"));
			}
			return errors;
		}
	}

}
