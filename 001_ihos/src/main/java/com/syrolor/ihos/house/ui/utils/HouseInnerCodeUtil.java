/*
 * Builds house inner codes from the prefix H, the date as yyMMdd and a zero-padded three-digit
 * sequence. The sequence is one above the highest that the house service reports for the logged-in
 * user and that date prefix.
 */
package com.syrolor.ihos.house.ui.utils;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.util.DatetimeUtils;

/**
 * <b>类名称：</b>HouseInnerCodeUtil.java<br/>
 *
 */
public class HouseInnerCodeUtil {
	
	private static final String prefix = "H";
	
	private static final int lsmSize = 3;
	
	public static final String generate() {
		String date = DatetimeUtils.getTime("yyMMdd");
		return prefix + date + getLsm(date);
	}

	protected static String getLsm(String date) {
		IHouseService service = (IHouseService) ServiceContext.getService(IHouseService.class);
		int value = 0;
		try {
			value = service.getMaxLsm(LoginContext.getUsername(), prefix + date, lsmSize);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}
		// If the service fails, value stays 0 and the sequence becomes 001. A maximum of 41 gives
		// 042, while 999 gives 1000, which the padding loop leaves at four digits.
		value += 1;
		String lsm = String.valueOf(value);
		for (int i = lsm.length(); i < lsmSize; i ++) {
			lsm = "0" + lsm;
		}
		return lsm;
	}

}
