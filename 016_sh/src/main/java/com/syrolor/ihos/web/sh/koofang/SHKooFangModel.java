/*
 * Returns fixed SH values for the KooFang site, including a login URL and a word-style city code.
 * Its defaults chain the community to plate 1001 and town 10.
 */
package com.syrolor.ihos.web.sh.koofang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.koofang.KooFangModel;

public class SHKooFangModel extends KooFangModel {
    @Override
    public String getUrl() {
        // This base has no trailing slash, so any path appended to it needs its own leading slash.
        return "http://shanghai.koofang.com";
    }

    @Override
    public String getLoginUrl() {
        // The login URL shares the host of getUrl and carries a back_to query parameter naming a
        // member page path.
        return "http://shanghai.koofang.com/login/login.php?back_to=/member/index.php";
    }

    @Override
    public String getCity() {
        return "shanghai";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("10", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("1001", "陆家嘴", "10");
    }

    @Override
    public Community getDefaultCommunity() {
        return new Community("4746", "东园四村", "东园四村401～439号", "1995", "1001", "10", getCity());
    }
}
