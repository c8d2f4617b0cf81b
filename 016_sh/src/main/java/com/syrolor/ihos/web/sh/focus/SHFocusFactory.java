/*
 * Tells the FocusFactory base that it serves City.SH, and creates a new SHFocusModel for each
 * createSiteModel call.
 */
package com.syrolor.ihos.web.sh.focus;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.focus.FocusFactory;
import com.syrolor.ihos.web.focus.FocusModel;

public class SHFocusFactory extends FocusFactory {

	@Override
	public City getCity() {
		return City.SH;
	}

	@Override
	public FocusModel createSiteModel() {
		return new SHFocusModel();
	}

}
