/*
 * Beijing settings for the qfang site: its URL, a word city code, and a default town, plate and
 * community. Here the town and plate ids are UUID strings instead of numbers.
 */
package com.syrolor.ihos.web.bj.qfang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.qfang.QFangModel;

public class BJQFangModel extends QFangModel {

	@Override
	public String getUrl() {
		return "http://beijing.qfang.com/";
	}

	@Override
	public String getCity() {
		return "BEIJING";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("18b66111-1fd6-4d5b-94d2-e8682014950c", "朝阳", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The plate's last argument is the same UUID as the default town's id, which links the
		// plate to that town.
		return new Plate("1f0403f2-7ec2-48b7-8750-f3258ca7da9f", "团结湖", "18b66111-1fd6-4d5b-94d2-e8682014950c");
	}

	@Override
	public Community getDefaultCommunity() {
		// The community repeats the plate UUID and then the town UUID, in that order, and takes
		// its city from getCity ("BEIJING").
		return new Community("8983", "团结湖东里", "团结湖路18号附近", "1999", "1f0403f2-7ec2-48b7-8750-f3258ca7da9f",
				"18b66111-1fd6-4d5b-94d2-e8682014950c", getCity());
	}

}
