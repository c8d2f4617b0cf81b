/*
 * Supplies the Beijing FunDon site: getCity reports City.BJ, and each createSiteModel call builds
 * a new BJFunDonModel.
 */
package com.syrolor.ihos.web.bj.fundon;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fundon.FunDonFactory;
import com.syrolor.ihos.web.fundon.FunDonModel;

public class BJFunDonFactory extends FunDonFactory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public FunDonModel createSiteModel() {
        return new BJFunDonModel();
    }
}
