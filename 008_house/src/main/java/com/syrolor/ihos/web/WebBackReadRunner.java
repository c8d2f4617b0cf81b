package com.syrolor.ihos.web;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.house.enums.HouseStatus;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.house.model.ReadPageModel;
import com.syrolor.ihos.house.read.BackReadRunner;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.web.LoginRunner;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 读取帐号在网站上的房源列表：按出售或出租、已上架或待上架，一次一页
 */
public class WebBackReadRunner extends BackReadRunner {

	public WebBackReadRunner(SiteUserModel userModel, LoginRunner loginRunner) {
		super(userModel, loginRunner);
	}

	@Override
	public List<ReadHouseModel> run(ReadPageModel page) throws IHosException {
		HttpClient client = login();
		// Any status other than OFFLINE is requested as online.
		String status = page.getHouseStatus() == HouseStatus.OFFLINE ? "offline" : "online";
		// The type title is URL-encoded as UTF-8 so non-ASCII text survives in the query; a page
		// number below 1 is sent as 1, e.g. 0 gives page=1.
		String path = "member/houses?type=" + URLEncoder.encode(page.getHouseType().getTitle(), StandardCharsets.UTF_8)
				+ "&status=" + status + "&page=" + Math.max(page.getCurPage(), 1);
		Document doc;
		try {
			doc = WebPage.check(client.doGet(WebPage.url(getSite(), path), 200));
		} catch (IOException e) {
			throw WebPage.netError(e);
		}
		// total and pagesize must be on the page; if either is missing, get throws NET_CONTENT
		// before any row is read.
		page.setRowCount(parseInt(path, WebPage.get(doc, "total").text()));
		page.setPageRecordCount(parseInt(path, WebPage.get(doc, "pagesize").text()));
		List<ReadHouseModel> houses = new ArrayList<ReadHouseModel>();
		for (Element row : doc.select("tr.house")) {
			Element link = row.selectFirst("a");
			ReadHouseModel house = new ReadHouseModel(page.getHouseType());
			house.setWebId(row.attr("data-id"));
			house.setWebUrl(link.attr("href"));
			house.setTitle(link.text());
			house.setHouseTime(row.select(".time").text());
			house.setClickNum(row.select(".clicks").text());
			// Every row is tied to the account that read it.
			house.setSiteUser(getUserModel());
			houses.add(house);
		}
		return houses;
	}
}
