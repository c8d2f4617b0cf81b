/*
 * Supplies fixed City.SH settings for this site: a base address, a register address, city code
 * "021", and a default town and plate, with no default community.
 */
package com.syrolor.ihos.web.sh.taofw;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.taofw.TaoFWModel;

public class SHTaoFWModel extends TaoFWModel {

    public String getUrl() {
        return "http://021.taofw.cn/";
    }

    @Override
    public String getRegisterUrl() {
        return "http://021.taofw.cn/register_sel.aspx";
    }


    @Override
    public String getCity() {
        return "021";
    }

    @Override
    public Town getDefaultTown() {
        // The town's city field is read from getCity, so editing the code there changes this town
        // as well.
        return new Town("1", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third value, "1", repeats the default town's id, which ties this plate to that town;
        // change both together.
        return new Plate("北蔡", "B-北蔡", "1");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
