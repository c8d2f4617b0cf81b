package com.syrolor.ihos.web;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.publish.PictureBody;
import com.syrolor.ihos.house.publish.PublishResult;
import com.syrolor.ihos.house.publish.PublishRunner;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.web.LoginRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 发布房源：房源信息和图片以 multipart 表单提交到网站的经纪人后台，网站返回房源编号和地址
 */
public class WebPublishRunner extends PublishRunner {

	private static final ContentType TEXT = ContentType.create("text/plain", StandardCharsets.UTF_8);

	public WebPublishRunner(SiteUserModel user, LoginRunner runner) {
		super(user, runner);
	}

	/**
	 * 每张图片一步，提交一步
	 */
	@Override
	public int getStepCount(HouseModel house) {
		// run steps once for each entry of getFirstCoverList and once after the post, so this
		// count holds only while that list has as many entries as getPictures; login steps are
		// reported separately.
		return house.getPictures().size() + 1;
	}

	@Override
	public PublishResult run(HouseModel house) throws IHosException {
		// The login step count is read before logging in and reported only after login succeeds.
		int loginSteps = getLoginStepCount();
		HttpClient client = login();
		monitor.stepIn(loginSteps);
		// RFC6532 mode allows UTF-8 in part headers such as file names.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532);
		for (NameValuePair param : getParams(house)) {
			builder.addTextBody(param.getName(), param.getValue(), TEXT);
		}
		// The index starts at 1 and advances even when a body is empty, so indexes follow list
		// positions.
		int index = 1;
		for (HousePicture pic : getFirstCoverList(house.getPictures())) {
			PictureBody body = getPictureBody(pic, index++, false);
			// An empty body is left out of the form but still counts as a step.
			if (!body.isEmpty()) {
				builder.addPart("picture", body.getValue());
			}
			monitor.stepIn(1);
		}
		try {
			HttpEntity entity = builder.build();
			// The entity is written to memory and resent as a byte array under the same content
			// type, which keeps the multipart boundary; the request then has a known length and
			// can be repeated, at the cost of holding it all in memory.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			entity.writeTo(out);
			ByteArrayEntity data = new ByteArrayEntity(out.toByteArray(), ContentType.parse(entity.getContentType().getValue()));
			Document doc = WebPage.check(client.doPostEntity(WebPage.url(user.getSite(), "member/publish"), data));
			// The last step counts only after check has accepted the site's reply.
			monitor.stepIn(1);
			// The house link holds the new id in data-id and the page address in href.
			Element link = WebPage.get(doc, "house");
			PublishResult result = new PublishResult();
			result.setDestId(link.attr("data-id"));
			result.setDestUrl(link.attr("href"));
			return result;
		} catch (IOException e) {
			throw WebPage.netError(e);
		}
	}

	/**
	 * 房源的表单项：房源自己的信息按网站的长度和范围限制整理，再加上该网站特有的参数
	 */
	private List<NameValuePair> getParams(HouseModel house) {
		WebSiteModel site = (WebSiteModel) user.getSite();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The numbers are this site's limits handed to the inherited helpers: title 30,
		// description 2000, room, hall and toilet 99, floor -5 to 200, total floor 200, area
		// 100000.
		WebPage.add(params, "type", house.getHouseType().getTitle());
		WebPage.add(params, "title", getTitle(house, 30));
		WebPage.add(params, "description", getDescription(house, 2000, false));
		WebPage.add(params, "city", site.getCity());
		WebPage.add(params, "town", house.getTownName());
		WebPage.add(params, "plate", house.getPlateName());
		WebPage.add(params, "community", house.getCommunityName());
		WebPage.add(params, "address", house.getAddress());
		WebPage.add(params, "propertyType", house.getPropertyType().getTitle());
		WebPage.add(params, "room", getRoom(house, 99));
		WebPage.add(params, "hall", getHall(house, 99));
		WebPage.add(params, "toilet", getToilet(house, 99));
		WebPage.add(params, "floor", getFloor(house, -5, 200));
		WebPage.add(params, "totalFloor", getTotalFloor(house, 200));
		WebPage.add(params, "area", getBuildArea(house, 100000));
		WebPage.add(params, "price", format(house.getPrice()));
		WebPage.add(params, "priceUnit", house.getPriceUnit().getTitle());
		WebPage.add(params, "toward", house.getToward().getTitle());
		WebPage.add(params, "fitment", house.getFitment().getTitle());
		// A null build year is left out of the form by add.
		WebPage.add(params, "buildYear", house.getBuildYear());
		WebPage.add(params, "publishMode", getPublishOption(house));
		// Site-specific params go in last, after the common ones.
		site.putParams(house, params);
		return params;
	}

	/**
	 * 发布方式：PublishModeAction 按帐号记下的 ecfg_<站点名>_<帐号>（站点名是站点编号中的一段，如 bj_sina2 的 sina），
	 * 由 PublishThread 放进本次运行的参数，没有选过时为 null
	 */
	@Override
	protected String getPublishOption(HouseModel house) {
		for (Map.Entry<String, String> param : getEnv().getUserParam().getAllParams().entrySet()) {
			// Splitting with limit 3 keeps underscores in the user name, e.g. ecfg_sina_a_b gives
			// ecfg, sina and a_b.
			String[] key = param.getKey().split("_", 3);
			// The site name is matched with contains on the site id, e.g. bj_sina2 contains sina;
			// the first matching entry found is returned.
			if (key.length == 3 && key[0].equals("ecfg") && user.getSiteId().contains(key[1])
					&& key[2].equals(user.getUsername())) {
				return param.getValue();
			}
		}
		// null means add leaves publishMode out of the form.
		return null;
	}
}
