/*
 * Keeps shared in-memory caches of network housing listings, one per listing type, and fills them
 * from the server a batch at a time. getWebhouse sends the highest listing code already held for
 * each requested type. The server replies with per-type totals and a Base64-encoded XML body. Each
 * webhouse element becomes a model, is added to its type's cache unless already present, and may
 * advance that type's last-read code; the touched caches are then sorted newest first. All state
 * is static, so every caller sees the same caches, codes and counters.
 */
package com.syrolor.ihos.webhouse.ui.data;

import com.syrolor.ihos.connector.client.infce.ReadWebhouseInfcer;
import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;
import com.syrolor.util.Base64;
import com.syrolor.util.CharSet;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The caches are synchronized lists, while the last-read codes and the counter maps are plain
 * statics written inside getWebhouse, which is synchronized on the class.
 */
public class DataCenter {

	/** 个人出售网络房源最后读取编码 */
	private static String lastReadCodePersonalSell = "";
	/** 求购网络房源最后读取编码 */
	private static String lastReadCodeAskToBuy = "";
	/** 个人出租网络房源最后读取编码 */
	private static String lastReadCodePersonalRent = "";
	/** 求租网络房源最后读取编码 */
	private static String lastReadCodeAskToRent = "";

	/**
	 * getCache maps each of the four types to exactly one of these lists, which live for the whole
	 * run.
	 */
	private static List<WebhouseModel> personalSellCache = Collections
			.synchronizedList(new ArrayList<WebhouseModel>());

	private static List<WebhouseModel> personalRentCache = Collections
			.synchronizedList(new ArrayList<WebhouseModel>());

	private static List<WebhouseModel> askToBuyCache = Collections
			.synchronizedList(new ArrayList<WebhouseModel>());

	private static List<WebhouseModel> askToRentCache = Collections
			.synchronizedList(new ArrayList<WebhouseModel>());
	/** 界面启动,提交读取任务标志 */
	private static Map<WebHouseType, Boolean> webhouseReadState = new HashMap<WebHouseType, Boolean>();
	/** 读取网络房源的个数 */
	private static Map<WebHouseType, Integer> webhouseReadNum = new HashMap<WebHouseType, Integer>();
	/** 本次读取网络房源的个数 */
	private static Map<WebHouseType, Integer> curTimeReadNum = new HashMap<WebHouseType, Integer>();

	/**
	 * typeStr is a comma-separated list of values accepted by WebHouseType.parse; for two types
	 * the two last-read codes are joined in the same order.
	 */
	public synchronized static void getWebhouse(String typeStr) {
		String lastReadCodeStr = "";
		String[] types = typeStr.split(",");
		String[] lastReadCode = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			WebHouseType type = WebHouseType.parse(types[i]);
			curTimeReadNum.put(type, 0);
			webhouseReadState.put(type, true);
			lastReadCode[i] = String.valueOf(getLastReadCode(type));
		}
		// Keeping the codes in typeStr order lets the server pair code i with type i.
		lastReadCodeStr = StringUtils.join(lastReadCode, ",");
		String userName = LoginContext.getUsername();
		String attentionTown = new AttentionHelper().getAllAttentionTownAsString();
		Map<String, String> retMap = ReadWebhouseInfcer.getInstance()
				.readWebhouse(userName, typeStr, lastReadCodeStr, attentionTown);
		// Any RetCode other than "001" only prints the message; caches and totals stay as they
		// were, but curTimeReadNum has already been reset to 0.
		if ("001".equals(retMap.get("RetCode"))) {
			for (int i = 0; i < types.length; i++) {
				WebHouseType type = WebHouseType.parse(types[i]);
				// Each requested type's total is stored under the key type.title() and parsed as
				// an int.
				String numStr = retMap.get(type.title());
				int num = Integer.parseInt(numStr);
				webhouseReadNum.put(type, num);
			}
			// String.valueOf turns a missing entry into "null", which is why that text is checked;
			// an empty body returns before any sorting.
			String xml = String.valueOf(retMap.get("webhouses"));
			if (null == xml || xml.length() == 0 || "null".equalsIgnoreCase(xml)) {
				return;
			}

			// The body is Base64 of UTF-8 text; if UTF-8 decoding throws, the error is reported
			// and xml still holds the Base64 text.
			byte dataBuffer[] = Base64.decode(xml);
			try {
				xml = new String(dataBuffer, CharSet.UTF8);
			} catch (java.io.UnsupportedEncodingException e1) {
				ExceptionReportor.report(IHosModule.WEBHOUSE, e1);
			}

			SAXBuilder builder = new SAXBuilder();
			// keep the parser from resolving external entities and DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Reader in = new StringReader(xml);
			try {
				Document document = builder.build(in);
				Element rootEle = document.getRootElement();
				@SuppressWarnings("unchecked")
				List<Element> webhouseEles = rootEle.getChildren("webhouse");
				for (Element webhouseEle : webhouseEles) {
					WebhouseModel model = xml2Webhouse(webhouseEle);
					List<WebhouseModel> cache = getCache(model.getType());
					// Membership uses WebhouseModel.equals; a duplicate neither moves the
					// last-read code nor counts toward curTimeReadNum.
					if (cache.contains(model)) {
						continue;
					}
					cache.add(model);
					// Codes are compared as strings, so the stored code becomes the greatest one
					// seen; with "0005" stored, an incoming "0007" replaces it and "0003" does
					// not.
					if (model.getCode().compareTo(getLastReadCode(model.getType())) > 0
							|| getLastReadCode(model.getType()) == null
							|| "".equals(getLastReadCode(model.getType()))) {
						setLastReadCode(model.getType(), model.getCode());
					}
					curTimeReadNum.put(model.getType(), curTimeReadNum.get(model.getType() ) +1 );
				}
			} catch (Exception e) {
				System.out.println("从服务器读取网络房源,解析返回xml文件出错!");
				e.printStackTrace();
				ExceptionReportor.report(IHosModule.WEBHOUSE, e);
			}
			// Only the requested types are re-sorted; other caches keep their order.
			for (int i = 0; i < types.length; i++) {
				WebHouseType type = WebHouseType.parse(types[i]);
				sortCacheWebhouse(type);
			}
		} else {
			String errorMsg = retMap.get("Message");

			System.out.println("从服务器上获取网络房源出错：" + errorMsg);
		}
	}

	private static void sortCacheWebhouse(WebHouseType type) {
		List<WebhouseModel> cache = getCache(type);
		// Returning 1 when o2 is later puts later publish times first, giving a newest-first list.
		Collections.sort(cache, new Comparator<WebhouseModel>() {
			@Override
			public int compare(WebhouseModel o1, WebhouseModel o2) {

				long publishtime1;
				long publishtime2;
				//publish time format can be yyyymmdd or yyyymmddhhmmss
				publishtime1 = DatetimeUtils.getTime(o1.getPublishtime(), DatetimeUtils.YYYYMMDDHHMMSS);
				publishtime2 = DatetimeUtils.getTime(o2.getPublishtime(), DatetimeUtils.YYYYMMDDHHMMSS);
				// A result of 0 from the full pattern is taken as a failure, so an eight-digit
				// date-only value is retried with the shorter pattern.
				if (publishtime1 == 0) {
					publishtime1 = DatetimeUtils.getTime(o1.getPublishtime(), DatetimeUtils.YYYYMMDD);
				}
				if (publishtime2 == 0) {
					publishtime2 = DatetimeUtils.getTime(o2.getPublishtime(), DatetimeUtils.YYYYMMDD);
				}
				if (publishtime2>publishtime1) {
					return 1;
				} else if (publishtime2 < publishtime1) {
					return -1;
				} else return 0;
			}
		});
	}


	private static String getLastReadCode(WebHouseType type) {
		switch (type) {
		case PERSONALSELL:
			return lastReadCodePersonalSell;
		case PERSONALRENTAL:
			return lastReadCodePersonalRent;
		case ASKTOBUY:
			return lastReadCodeAskToBuy;
		case ASKTORENTAL:
			return lastReadCodeAskToRent;

		// Types outside the four give "", the same as a cleared code.
		default:
			return "";
		}
	}

	private static void setLastReadCode(WebHouseType type, String lastReadCode) {
		switch (type) {
		case PERSONALSELL:
			lastReadCodePersonalSell = lastReadCode;
			break;
		case PERSONALRENTAL:
			lastReadCodePersonalRent = lastReadCode;
			break;
		case ASKTOBUY:
			lastReadCodeAskToBuy = lastReadCode;
			break;
		case ASKTORENTAL:
			lastReadCodeAskToRent = lastReadCode;
			break;

		// Codes for types outside the four are dropped.
		default:
			break;
		}
	}

	public static List<WebhouseModel> getCache(WebHouseType type) {
		switch (type) {
		case PERSONALSELL:
			return personalSellCache;
		case PERSONALRENTAL:
			return personalRentCache;
		case ASKTOBUY:
			return askToBuyCache;
		case ASKTORENTAL:
			return askToRentCache;

		// Other types get a fresh list on every call, so anything added to it is not kept.
		default:
			return new ArrayList<WebhouseModel>();
		}
	}

	/**
	 * Returns the live shared map; callers see values change on later reads.
	 */
	public static Map<WebHouseType, Integer> getCurTimeReadNum() {
		return curTimeReadNum;
	}

	/**
	 * Fields are copied as strings, except type, which goes through WebHouseType.parse;
	 * dummyreport and mapping, which are parsed as ints; and phoneimg, which is Base64-decoded to
	 * bytes.
	 */
	private static WebhouseModel xml2Webhouse(Element webhouseEle) {
		String code = webhouseEle.getChildText("code");
		String webid = webhouseEle.getChildText("webid");
		String title = webhouseEle.getChildText("title");
		String town = webhouseEle.getChildText("town");
		String plate = webhouseEle.getChildText("plate");
		String community = webhouseEle.getChildText("community");
		String address = webhouseEle.getChildText("address");
		String typeunit = webhouseEle.getChildText("typeunit");
		String floor = webhouseEle.getChildText("floor");
		String area = webhouseEle.getChildText("area");
		String price = webhouseEle.getChildText("price");
		String rentaltype = webhouseEle.getChildText("rentaltype");
		String fitment = webhouseEle.getChildText("fitment");
		String owner = webhouseEle.getChildText("owner");
		String phone = webhouseEle.getChildText("phone");
		String website = webhouseEle.getChildText("website");
		String publishtime = webhouseEle.getChildText("publishtime");
		String posttime = webhouseEle.getChildText("posttime");
		String type = webhouseEle.getChildText("type");
		String dummyreport = webhouseEle.getChildText("dummyreport");
		String readtime = webhouseEle.getChildText("readtime");
		String httpurl = webhouseEle.getChildText("httpurl");
		String city = webhouseEle.getChildText("city");
		String mapping = webhouseEle.getChildText("mapping");
		String phoneimg = webhouseEle.getChildText("phoneimg");
		String property = webhouseEle.getChildText("property");


		WebhouseModel house = new WebhouseModel();
		house.setCode(code);
		house.setWebid(webid);
		house.setTitle(title);
		house.setTown(town);
		house.setPlate(plate);
		house.setCommunity(community);
		house.setAddress(address);
		house.setTypeunit(typeunit);
		house.setFloor(floor);
		house.setArea(area);
		house.setPrice(price);
		house.setRentaltype(rentaltype);
		house.setFitment(fitment);
		house.setOwner(owner);
		house.setPhone(phone);
		house.setWebsite(website);
		house.setPublishtime(publishtime);
		house.setPostTime(posttime);
		house.setType(WebHouseType.parse(type));
		house.setDummyreport(Integer.parseInt(dummyreport));
		house.setReadtime(readtime);
		house.setHttpurl(httpurl);
		house.setCity(city);
		house.setMapping(Integer.parseInt(mapping));
		house.setPhoneimg(Base64.decode(phoneimg.getBytes()));
		house.setProperty(property);
		return house;
	}

	/**
	 * Gives 0 for a type that no successful reply has reported yet.
	 */
	public static int getReadNum(WebHouseType type) {
		Integer num = webhouseReadNum.get(type);
		if (num == null)
			num=0;
		return num;
	}

	/**
	 * Clearing the cache first keeps contains() from skipping reloaded models, and the empty code
	 * asks the server to start from the beginning; the result is the live cache list.
	 */
	public static List<WebhouseModel> loadWebhouseAfterClearCache(WebHouseType type) {
		getCache(type).clear();
		setLastReadCode(type, "");
		getWebhouse(String.valueOf(type.value()));
		return getCache(type);
	}
}
