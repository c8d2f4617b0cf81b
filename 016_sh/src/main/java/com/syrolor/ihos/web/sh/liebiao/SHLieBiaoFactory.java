/*
 * Ties City.SH to the LieBiao site model, and createSiteModel builds and returns a separate
 * SHLieBiaoModel on each call.
 */
package com.syrolor.ihos.web.sh.liebiao;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.liebiao.LieBiaoFactory;
import com.syrolor.ihos.web.liebiao.LieBiaoModel;

public class SHLieBiaoFactory extends LieBiaoFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public LieBiaoModel createSiteModel() {
        return new SHLieBiaoModel();
    }
}
