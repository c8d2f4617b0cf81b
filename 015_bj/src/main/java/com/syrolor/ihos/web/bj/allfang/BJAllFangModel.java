/*
 * Supplies fixed Beijing values to AllFangModel, using Chinese place names where the other site
 * models use codes.
 */
package com.syrolor.ihos.web.bj.allfang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.allfang.AllFangModel;

public class BJAllFangModel extends AllFangModel {

    @Override
    public String getUrl() {
        return "http://bj.allfang.com/";
    }

    @Override
    public String getCity() {
        return "beijing";
    }

    @Override
    public Town getDefaultTown() {
        // The town's id and name are the same text, and its city comes from getCity().
        return new Town("朝阳区", "朝阳区", getCity());
    }

    public Plate getDefaultPlate() {
        // The parent value "朝阳区" equals the default town's id, which ties this plate to that town.
        return new Plate("团结湖街", "团结湖街", "朝阳区");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
