/*
 * Links City.SH to the Laoke site model, and every createSiteModel call produces a new
 * SHLaokeModel, with nothing cached here.
 */
package com.syrolor.ihos.web.sh.laoke;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.laoke.LaokeFactory;
import com.syrolor.ihos.web.laoke.LaokeModel;

public class SHLaokeFactory extends LaokeFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public LaokeModel createSiteModel() {
        return new SHLaokeModel();
    }
}
