/*
 * Fills in fixed settings for GJVipSiteModel and keeps a static table from plate ids to shopping
 * codes. The table is filled once, when the class loads. The instance method getShopping and the
 * static getGJShopping both read it, and SHGJModel calls the static one as well. Town and plate
 * ids here are a number and a name joined by a comma.
 */
package com.syrolor.ihos.web.sh.ganjivip;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.ganjivip.GJVipSiteModel;

import java.util.HashMap;
import java.util.Map;

public class SHGJVipModel extends GJVipSiteModel {

	/**
	 * Filled only in the static block below and never changed afterwards. Lookups need no
	 * instance, so SHGJModel can call them too.
	 */
	private static Map<String,String> iHosMap;
	static{
		iHosMap = new HashMap<String,String>();
		iHosMap.put("310104005", "1");
		iHosMap.put("310103001", "2");
		iHosMap.put("310104004", "2");
		iHosMap.put("310106001", "3");
		iHosMap.put("310106002", "4");
		iHosMap.put("310101004", "6");
		iHosMap.put("310101002", "7");
		iHosMap.put("310115006", "8");
		iHosMap.put("310101008", "9");
		// Several keys share one code, for example "310101008" and "310110002" both give "9", and
		// three keys give "12". The mapping is many-to-one, so it cannot be reversed.
		iHosMap.put("310110002", "9");
		iHosMap.put("310105002", "11");
		iHosMap.put("310112019", "12");
		iHosMap.put("310105003", "12");
		iHosMap.put("310112011", "12");
		iHosMap.put("310115014", "13");
		iHosMap.put("310107012", "14");
		iHosMap.put("310109001", "15");
		iHosMap.put("310108003", "16");
		iHosMap.put("310110003", "17");
		iHosMap.put("310115015", "18");
		iHosMap.put("310109003", "19");
		iHosMap.put("310104009", "20");
		iHosMap.put("310105001", "21");
		
	}

	@Override
	public String getUrl() {
		return "http://sh.ganji.com";
	}

	@Override
	public String getCity() {
		return "sh";
	}

	@Override
	public Town getDefaultTown() {
		// The id "2,长宁" joins a number and the name with a comma. The plate's parent id and the
		// community must repeat this exact string.
		return new Town("2,长宁", "长宁", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("6,北新泾", "北新泾", "2,长宁");
	}

	@Override
	public Community getDefaultCommunity() {
		return new Community("10000", "太和名邸",
				"北虹路1185弄;iHos;b121.382451,31.219803", "",
				"6,北新泾", "2,长宁", getCity());
	}

	/**
	 * Instance form of the static lookup, which lets this model answer getShopping the same way
	 * SHGJModel does.
	 */
	public String getShopping(String plateId){
		return getGJShopping(plateId);
	}
	
	// Maps a plate id to its shopping area code; unknown plates fall back to "22"
	public static String getGJShopping(String plateId){
		// A key such as "310104005" gives "1". A null plateId also finds nothing, because
		// HashMap.get(null) returns null when no null key is stored.
		String shopping = iHosMap.get(plateId);
		return shopping != null ? shopping : "22";
	}
}
