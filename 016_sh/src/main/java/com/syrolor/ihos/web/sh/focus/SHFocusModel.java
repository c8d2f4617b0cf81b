/*
 * Fills in fixed settings for FocusModel. getCity gives "2" and getCityForUpload gives a separate
 * code "sh". The default town, plate and community all link through ids "105" and "30039".
 */
package com.syrolor.ihos.web.sh.focus;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.focus.FocusModel;

public class SHFocusModel extends FocusModel {

	@Override
	public String getUrl() {
		return "http://sh.esf.focus.cn/";
	}

	@Override
	public String getCity() {
		return "2";
	}

	@Override
	public String getCityForUpload() {
		return "sh";
	}

	public Town getDefaultTown() {
		return new Town("105", "黄浦", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("30039", "董家渡", "105");
	}

	@Override
	public Community getDefaultCommunity() {
		// Plate id "30039" and town id "105" match the defaults above. The city comes from
		// getCity(), not from getCityForUpload().
		return new Community("33450", "惠德公寓", "中华路1148弄", "1997", "30039",
				"105", getCity());
	}

}
