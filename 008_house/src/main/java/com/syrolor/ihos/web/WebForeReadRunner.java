package com.syrolor.ihos.web;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.house.model.mapping.AreaMapper;
import com.syrolor.ihos.house.model.mapping.BuildYearMapper;
import com.syrolor.ihos.house.model.mapping.FitMentMapper;
import com.syrolor.ihos.house.model.mapping.HouseTypeMapper;
import com.syrolor.ihos.house.model.mapping.PriceMapper;
import com.syrolor.ihos.house.model.mapping.PriceUnitMapper;
import com.syrolor.ihos.house.model.mapping.PropertyTypeMapper;
import com.syrolor.ihos.house.model.mapping.TowardMapper;
import com.syrolor.ihos.house.read.ForeReadRunner;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteModel;

import java.io.IOException;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 读取一条房源的浏览页面（不用登录）：页面上的文字经 mapping 转为房源信息，图片下载到房源中
 */
public class WebForeReadRunner extends ForeReadRunner {

	public WebForeReadRunner(SiteModel site) {
		super(site);
	}

	@Override
	public ReadHouseModel run(String url, PropertyTypeGroup group) throws IHosException {
		// A new client on every call, so no cookies or session carry over between reads.
		HttpClient client = new HttpClient();
		try {
			Document doc = WebPage.check(client.doGet(url, 200));
			// The type is parsed first because the price unit mapping below depends on sale or
			// rent.
			HouseType type = HouseTypeMapper.parse(WebPage.text(doc, "type"));
			ReadHouseModel house = new ReadHouseModel(type);
			// The house element is required and throws NET_CONTENT when missing, while the other
			// items fall back to an empty string.
			house.setWebId(WebPage.get(doc, "house").attr("data-id"));
			house.setWebUrl(url);
			house.setTitle(WebPage.text(doc, "title"));
			house.setDescription(WebPage.text(doc, "description"));
			house.setTownName(WebPage.text(doc, "town"));
			house.setPlateName(WebPage.text(doc, "plate"));
			house.setCommunityName(WebPage.text(doc, "community"));
			house.setAddress(WebPage.text(doc, "address"));
			house.setPropertyType(PropertyTypeMapper.parse(WebPage.text(doc, "propertyType")));
			// A missing item gives empty text, which toInt turns into 0, so absent counts read as
			// 0.
			house.setRoom(WebPage.toInt(WebPage.text(doc, "room")));
			house.setHall(WebPage.toInt(WebPage.text(doc, "hall")));
			house.setToilet(WebPage.toInt(WebPage.text(doc, "toilet")));
			house.setCurrentFloor(WebPage.toInt(WebPage.text(doc, "floor")));
			house.setTotalFloor(WebPage.toInt(WebPage.text(doc, "totalFloor")));
			house.setBuildArea(AreaMapper.parse(WebPage.text(doc, "area")));
			// The unit is read once and used twice: appended to the price text for PriceMapper,
			// and mapped by itself for the price unit.
			String unit = WebPage.text(doc, "priceUnit");
			house.setPrice(PriceMapper.parse(WebPage.text(doc, "price") + unit));
			// Sale and rent use different unit sets, so the sale flag is passed.
			house.setPriceUnit(PriceUnitMapper.parse(type == HouseType.SALE, unit));
			house.setToward(TowardMapper.parse(WebPage.text(doc, "toward")));
			house.setFitment(FitMentMapper.parse(WebPage.text(doc, "fitment")));
			house.setBuildYear(BuildYearMapper.parse(WebPage.text(doc, "buildYear")));
			for (Element img : doc.select("img.picture")) {
				// No more than MAX_PICNUM pictures are read, and the rest are not downloaded.
				if (house.getPictures().size() >= MAX_PICNUM) {
					break;
				}
				String src = img.attr("src");
				// Every downloaded picture is typed as indoor, whatever the page shows.
				HousePicture pic = new HousePicture(house.getGuid(), HousePicType.indoor);
				// The file name is the part after the last '/', e.g. a/b/c.jpg gives c.jpg; with
				// no '/', lastIndexOf returns -1 and the whole src is used.
				pic.setFileName(src.substring(src.lastIndexOf('/') + 1));
				// Downloads run one after another; an IOException from any picture aborts the
				// whole read as a network error.
				pic.setPicData(client.doGetForByteData(src, 200).getByteData());
				house.getPictures().add(pic);
			}
			return house;
		} catch (IOException e) {
			throw WebPage.netError(e);
		}
	}
}
