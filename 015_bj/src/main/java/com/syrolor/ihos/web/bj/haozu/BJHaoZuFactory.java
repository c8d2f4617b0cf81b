/*
 * Supplies the Beijing HaoZu site: getCity reports City.BJ, and each createSiteModel call builds a
 * new BJHaoZuModel.
 */
package com.syrolor.ihos.web.bj.haozu;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.haozu.HaoZuFactory;
import com.syrolor.ihos.web.haozu.HaoZuModel;

public class BJHaoZuFactory extends HaoZuFactory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public HaoZuModel createSiteModel() {
        return new BJHaoZuModel();
    }

}
