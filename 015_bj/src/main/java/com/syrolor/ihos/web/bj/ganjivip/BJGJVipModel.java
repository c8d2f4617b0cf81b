/*
 * Fixed Beijing settings for the Ganji VIP site, plus a static table that turns a plate id into a
 * shopping id. Town and plate ids here join a number and a name with a comma, and the default
 * community refers to both of them. The static initializer fills the table once, when the class
 * loads. After that it is only read, through getGJShopping, which both this model and BJGJModel
 * call.
 */
package com.syrolor.ihos.web.bj.ganjivip;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.ganjivip.GJVipSiteModel;

import java.util.HashMap;
import java.util.Map;

public class BJGJVipModel extends GJVipSiteModel {
    public String getUrl() {
        return "http://bj.ganji.com";
    }

    public String getCity() {
        return "bj";
    }

    public Town getDefaultTown() {
        return new Town("10,通州", "通州", getCity());
    }

    public Plate getDefaultPlate() {
        return new Plate("5,梨园", "梨园", "10,通州");
    }

    public Community getDefaultCommunity() {
        return new Community("109985", "时尚街区东区", "通州梨园云景东路8号时尚街区;iHos;39.881552,116.667316",
                "", "5,梨园", "10,通州", getCity());
    }

    public String getShopping(String plateId) {
        return getGJShopping(plateId);
    }

    // plate id -> shopping id; plates not listed fall back to "29"
    private static Map<String, String> iHosMap = new HashMap<String, String>();

    static {
        iHosMap.put("110115003", "37");
        iHosMap.put("110114001", "30");
        iHosMap.put("110114003", "31");
        iHosMap.put("110107002", "21");
        iHosMap.put("110101008", "39");
        iHosMap.put("110101001", "14");
        iHosMap.put("110102003", "13");
        iHosMap.put("110102021", "17");
        iHosMap.put("110102020", "38");
        iHosMap.put("110102008", "15");
        iHosMap.put("110103002", "23");
        iHosMap.put("110105002", "8");
        iHosMap.put("110105004", "7");
        iHosMap.put("110105013", "7");
        iHosMap.put("110105002", "8");
        iHosMap.put("110105018", "25");
        iHosMap.put("110105032", "35");
        // Different keys can share a shopping id; for example, "110102005" and "110105032" both
        // give "35".
        iHosMap.put("110102005", "35");
        iHosMap.put("110105041", "12");
        iHosMap.put("110105005", "12");
        iHosMap.put("110105046", "6");
        iHosMap.put("110106007", "27");
        iHosMap.put("110108001", "19");
        iHosMap.put("110108004", "3");
        iHosMap.put("110108015", "2");
        iHosMap.put("110108021", "36");
    }

    /**
     * Lookup is an exact key match with no prefix handling. For example, "110105004" gives "7",
     * while any unlisted id gives "29", and so does null, because a HashMap accepts a null key and
     * finds no entry for it.
     */
    public static String getGJShopping(String plateId) {
        String shopping = iHosMap.get(plateId);
        return null != shopping ? shopping : "29";
    }
}
