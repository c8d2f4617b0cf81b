/*
 * Pairs City.SY with this site's model: the base factory reads getCity and receives a new
 * SYLaokeModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.laoke;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.laoke.LaokeFactory;
import com.syrolor.ihos.web.laoke.LaokeModel;

public class SYLaokeFactory extends LaokeFactory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public LaokeModel createSiteModel() {
        return new SYLaokeModel();
    }
}
