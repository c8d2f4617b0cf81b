/*
 * Holds the fixed SH settings for the JiWu site: a base URL, a city code and display name, and a
 * chained default town, plate and community.
 */
package com.syrolor.ihos.web.sh.jiwu;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.jiwu.JiWuModel;

public class SHJiWuModel extends JiWuModel {
    @Override
    public String getUrl() {
        return "http://sh.jiwu.com/";
    }

    @Override
    public String getCity() {
        return "11";
    }

    @Override
    public String getCityName() {
        return "上海";
    }

    @Override
    public Town getDefaultTown() {
        // Passing getCity() rather than a copy of the code keeps the town's city in step if the
        // city code changes.
        return new Town("14138", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third argument repeats the default town's ID, so changing the town means changing it
        // here and in the community too.
        return new Plate("17107", "塘桥", "14138");
    }

    @Override
    public Community getDefaultCommunity() {
        return new Community("152858", "君誉江畔", "浦东南路1969号", "2012", "17107", "14138", getCity());
    }
}
