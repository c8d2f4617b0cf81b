/*
 * Pairs City.SH with the SH JiWu model, and each createSiteModel call returns a new SHJiWuModel
 * instance.
 */
package com.syrolor.ihos.web.sh.jiwu;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.jiwu.JiWuFactory;
import com.syrolor.ihos.web.jiwu.JiWuModel;

public class SHJiWuFactory extends JiWuFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public JiWuModel createSiteModel() {
        return new SHJiWuModel();
    }
}
