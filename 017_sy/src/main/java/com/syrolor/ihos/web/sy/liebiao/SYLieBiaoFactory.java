/*
 * Ties City.SY to this site's model: the base factory gets the city from getCity and a fresh
 * SYLieBiaoModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.liebiao;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.liebiao.LieBiaoFactory;
import com.syrolor.ihos.web.liebiao.LieBiaoModel;

public class SYLieBiaoFactory extends LieBiaoFactory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public LieBiaoModel createSiteModel() {
        return new SYLieBiaoModel();
    }
}
