/*
 * Supplies the Beijing Focus site: getCity reports City.BJ, and every createSiteModel call returns
 * a new BJFocusModel.
 */
package com.syrolor.ihos.web.bj.focus;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.focus.FocusFactory;
import com.syrolor.ihos.web.focus.FocusModel;

public class BJFocusFactory extends FocusFactory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public FocusModel createSiteModel() {
        return new BJFocusModel();
    }
}
