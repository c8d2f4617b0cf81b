/*
 * Replacement of the maker's server, which can't be reached: the encrypted "remote/connector"
 * services. A request is decoded and the reply encoded with the program's own TransferHelper
 * (key "public"), dispatched on _function_name. The licence is always the unpaid "Free" one.
 */
package stubs.server;

import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.connector.transfer.TransferHelper;
import com.syrolor.ihos.model.City;
import com.syrolor.util.Base64;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

final class Connector {

	private static final String PREFIX = "com.syrolor.ihos.connector.server.services.";
	/** The free version's daily allowance (see the client's PublishAction, RefreshAction, ReadHouseAction). */
	static final int FREE_PUBLISH = 1, FREE_REFRESH = 1, FREE_READ = 0, FREE_VIEW = 0, SAVE_CAP = 30;
	/** WebHouseType titles, by type 1..4. */
	private static final String[] LEAD_TITLES = { "个人出售", "个人出租", "求购", "求租" };
	private static final Set<String> CLEAR = new HashSet<String>(Arrays.asList("Mac", "IHosMainVersion",
			"_function_name", "loginUserName", "product", "version"));

	private final IhosServer s;

	Connector(IhosServer s) {
		this.s = s;
	}

	void handle(IhosServer.Req r) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
			form.put(e.getKey(), e.getValue().get(0));
		}
		Map<String, String> reply;
		try {
			Map<String, String> in = TransferHelper.decodeTransferData(form, "public");
			reply = in.containsKey("RetCode") ? in : call(in);
		} catch (RuntimeException e) {
			reply = code(ReturnObjectEnum.E_010);
		}
		for (Map.Entry<String, String> e : reply.entrySet()) {
			// a ';' would split the value on the other side
			e.setValue(e.getValue() == null ? "" : e.getValue().replace(';', '；'));
		}
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : TransferHelper.encodeTransferData(reply, "public").entrySet()) {
			b.append(e.getKey()).append(':').append(e.getValue()).append('\n');
		}
		IhosServer.text(r, b.toString());
	}

	static Map<String, String> code(ReturnObjectEnum e) {
		Map<String, String> m = new TreeMap<String, String>();
		m.put("RetCode", e.code());
		m.put("Message", e.title());
		m.put("ExtInfo", e.title());
		return m;
	}

	private Map<String, String> call(Map<String, String> in) throws IOException {
		String fn = in.getOrDefault("_function_name", "");
		String f = fn.startsWith(PREFIX) ? fn.substring(PREFIX.length()) : fn;
		if (f.equals("ImageService")) {
			return banner(in.getOrDefault("LastVer", ""));
		}
		String user = in.get("loginUserName");
		Properties a = s.account(user);
		if (f.equals("ImageService.LoginValidateService")) {
			return a == null || !a.getProperty("password").equals(in.get("loginPassword"))
					? code(ReturnObjectEnum.E_003) : login(a, in);
		}
		if (a == null) {
			return code(ReturnObjectEnum.E_009);
		}
		Map<String, String> m = code(ReturnObjectEnum.E_SUCCESS);
		List<String> logins = IhosServer.lines(new File(s.userDir(user), "logins.txt"));
		if (!logins.isEmpty() && !logins.get(logins.size() - 1).endsWith(" " + in.getOrDefault("Mac", ""))) {
			// the account's latest login came from another machine: the client shows its 下线通知
			m.put("control.MACERROR", "1");
		}
		switch (f) {
		case "UserOnLineService":
			IhosServer.write(new File(s.userDir(user), "online.txt"), String.valueOf(System.currentTimeMillis()));
			if (!IhosServer.today().equals(in.get("license.DateTag"))) {
				// a new day: the same Free licence with the day's allowance
				m.put("control.licenseChange", "1");
				licence(m, user);
			}
			return m;
		case "UserParamService":
			File pf = new File(s.userDir(user), "userparam.properties");
			Properties p = IhosServer.load(pf);
			for (Map.Entry<String, String> e : in.entrySet()) {
				if (e.getKey().startsWith("userparam")) {
					p.setProperty(e.getKey(), e.getValue());
				}
			}
			IhosServer.save(p, pf);
			return m;
		case "ProductExceptionService":
			Map<String, String> rep = new TreeMap<String, String>();
			for (Map.Entry<String, String> e : in.entrySet()) {
				rep.put(e.getKey(), CLEAR.contains(e.getKey()) ? e.getValue() : unBase64(e.getValue()));
			}
			s.log(user, "exceptions", rep);
			return m;
		case "SuggestBack":
		case "UserTrackerService":
			s.log(user, f.equals("SuggestBack") ? "suggestions" : "tracker", new TreeMap<String, String>(in));
			return m;
		case "UserModifyService":
			for (String k : IhosServer.PROFILE) {
				if (in.containsKey(k)) {
					a.setProperty(k, in.get(k));
				}
			}
			s.saveAccount(a);
			return m;
		case "UserPasswordModifyService":
			if (!a.getProperty("password").equals(in.get("oldPassword"))) {
				return code(ReturnObjectEnum.E_007);
			}
			if (in.getOrDefault("newPassword", "").isEmpty()) {
				return code(ReturnObjectEnum.E_008);
			}
			a.setProperty("password", in.get("newPassword"));
			s.saveAccount(a);
			return m;
		case "RecommendUserInfcer":
			int n = 0;
			for (Properties o : s.accounts()) {
				n += a.getProperty("userName").equalsIgnoreCase(o.getProperty("referrer")) ? 1 : 0;
			}
			m.put("recommendUser", String.valueOf(n));
			return m;
		case "UserConsumeService":
			return consume(user, in, m);
		case "ReadWebhouse":
			return "imagedata".equals(in.get("actionType")) ? phoneImage(in, m) : leads(a, in, m);
		default:
			return code(ReturnObjectEnum.E_002);
		}
	}

	private Map<String, String> login(Properties a, Map<String, String> in) throws IOException {
		String user = a.getProperty("userName");
		String base = s.getBaseUrl();
		Map<String, String> m = code(ReturnObjectEnum.E_SUCCESS);
		m.put("iHosWebUrl", base);
		m.put("image_server_url", base);
		m.put("v2_static_image_server_url", base);
		m.put("www_syrolor_com_url", base);
		m.put("loginUserName", user);
		m.put("server_current_time", String.valueOf(System.currentTimeMillis()));
		for (String k : IhosServer.PROFILE) {
			m.put(k, a.getProperty(k, ""));
		}
		String nick = City.parse(a.getProperty("CityId")).getNickName();
		m.put("com_syrolor_ihos_city_file_name", "city" + nick + "_1.0.xml");
		m.put("com_syrolor_ihos_community_file_name", "community" + nick + "_1.0.xml");
		String guid = UUID.randomUUID().toString();
		File logins = new File(s.userDir(user), "logins.txt");
		List<String> days = IhosServer.lines(logins);
		days.add(IhosServer.today() + " " + guid + " " + in.getOrDefault("Mac", ""));
		IhosServer.write(logins, String.join("\n", days) + "\n");
		Set<String> distinct = new HashSet<String>();
		for (String d : days) {
			distinct.add(d.split(" ")[0]);
		}
		m.put("loginRecordGuid", guid);
		m.put("onLineDay", String.valueOf(distinct.size()));
		File note = new File(s.data, "notice.txt");
		m.put("NoteMsg", note.isFile() ? new String(Files.readAllBytes(note.toPath()), IhosServer.UTF8).trim() : "");
		m.put("questionGuid", "");
		licence(m, user);
		for (Map.Entry<Object, Object> e : IhosServer.load(new File(s.userDir(user), "userparam.properties")).entrySet()) {
			m.put((String) e.getKey(), (String) e.getValue());
		}
		for (Map.Entry<Object, Object> e : IhosServer.load(new File(s.data, "control.properties")).entrySet()) {
			String k = (String) e.getKey();
			if (k.startsWith("control.") && !k.equals("control.MACERROR") && !k.equals("control.licenseChange")) {
				m.put(k, (String) e.getValue());
			}
		}
		return m;
	}

	/** Always the unpaid licence: level Free, no paid days, no key, expired, the free daily allowance. */
	private void licence(Map<String, String> m, String user) throws IOException {
		Properties c = s.consumption(user);
		m.put("license.SoftLevel", "Free");
		m.put("license.LicenseKey", "");
		m.put("LeastDays", "0");
		m.put("license.ExpiryDate", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
		m.put("license.DateTag", IhosServer.today());
		m.put("publishHouseCount", left(FREE_PUBLISH, c, "publish"));
		m.put("refreshHouseCount", left(FREE_REFRESH, c, "refresh"));
		m.put("readHouseCount", left(FREE_READ, c, "read"));
		m.put("viewWebHouseCount", String.valueOf(Math.max(0, FREE_VIEW - viewed(c).size())));
		m.put("publishHouseCount.Max", String.valueOf(FREE_PUBLISH));
		m.put("refreshHouseCount.Max", String.valueOf(FREE_REFRESH));
		m.put("readHouseCount.Max", String.valueOf(FREE_READ));
		m.put("viewWebHouseCount.Max", String.valueOf(FREE_VIEW));
		m.put("saveHouseCount", String.valueOf(SAVE_CAP));
	}

	private static String left(int allowance, Properties c, String key) {
		return String.valueOf(Math.max(0, allowance - Integer.parseInt(c.getProperty(key, "0"))));
	}

	private static Set<String> viewed(Properties c) {
		Set<String> ids = new LinkedHashSet<String>();
		for (String id : c.getProperty("viewed", "").split(",")) {
			if (!id.isEmpty()) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** Adds one action to today's consumption and answers what is left today. */
	private Map<String, String> consume(String user, Map<String, String> in, Map<String, String> m) throws IOException {
		Properties c = s.consumption(user);
		String t = in.getOrDefault("actionType", "");
		if (t.equals("newViewWebHouseIds")) {
			Set<String> ids = viewed(c);
			ids.addAll(Arrays.asList(in.getOrDefault("ids", "").split(",")));
			ids.remove("");
			c.setProperty("viewed", String.join(",", ids));
		} else {
			String key = t.startsWith("newPublishHouseCount") ? "publish" : t.startsWith("newRefreshHouseCount")
					? "refresh" : t.startsWith("newReadHouseCount") ? "read" : null;
			int count;
			try {
				count = Integer.parseInt(in.get("count"));
			} catch (RuntimeException e) {
				count = -1;
			}
			if (key == null || !t.matches("new\\w+HouseCount(Sale|Rent)") || count < 0) {
				return code(ReturnObjectEnum.E_008);
			}
			c.setProperty(key, String.valueOf(Integer.parseInt(c.getProperty(key, "0")) + count));
		}
		s.saveConsumption(user, c);
		m.put("clientparam.canPublishHouseNum", left(FREE_PUBLISH, c, "publish"));
		m.put("clientparam.canRefreshHouseNum", left(FREE_REFRESH, c, "refresh"));
		m.put("clientparam.canViewWebHouseNum", String.valueOf(Math.max(0, FREE_VIEW - viewed(c).size())));
		m.put("clientparam.newPublishHouseNum", c.getProperty("publish", "0"));
		m.put("clientparam.newViewedWebHouseIds", String.join(",", viewed(c)));
		return m;
	}

	/** Leads of the requested types in the user's city and attention towns, newer than each cursor. */
	private Map<String, String> leads(Properties a, Map<String, String> in, Map<String, String> m) throws IOException {
		String[] types = in.getOrDefault("type", "").split(",");
		String[] cursors = in.getOrDefault("lastReadTime", "").split(",", -1);
		String[] attention = in.getOrDefault("attentiontown", "").split(Pattern.quote("[ihos]"), -1);
		StringBuilder x = new StringBuilder("<webhouses>");
		for (int i = 0; i < types.length; i++) {
			int t;
			try {
				t = Integer.parseInt(types[i].trim());
			} catch (NumberFormatException e) {
				return code(ReturnObjectEnum.E_008);
			}
			if (t < 1 || t > 4) {
				return code(ReturnObjectEnum.E_008);
			}
			String cursor = i < cursors.length ? cursors[i] : "";
			Set<String> towns = new HashSet<String>();
			for (String town : (t <= attention.length ? attention[t - 1] : "").split(",")) {
				if (!town.trim().isEmpty()) {
					towns.add(town.trim());
				}
			}
			int total = 0;
			for (String[] l : s.leads()) {
				if (!l[2].equals(String.valueOf(t)) || !l[3].equals(a.getProperty("CityId"))
						|| (!towns.isEmpty() && !towns.contains(l[4]))) {
					continue;
				}
				total++;
				if (l[0].compareTo(cursor) > 0) {
					x.append(lead(l));
				}
			}
			m.put(LEAD_TITLES[t - 1], String.valueOf(total));
		}
		m.put("webhouses", Base64.encodeToString(x.append("</webhouses>").toString().getBytes(IhosServer.UTF8)));
		return m;
	}

	private static String lead(String[] l) {
		// the phone stays on the server: the client asks for its image where its licence allows;
		// times in the client's DatetimeUtils.YYYYMMDDHHMMSS
		String time = l[1].replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:$6");
		String[][] f = { { "code", l[0] }, { "webid", l[0] }, { "title", l[7] }, { "town", l[4] }, { "plate", l[5] },
				{ "community", l[6] }, { "address", l[4] + l[5] + l[6] }, { "typeunit", l[8] }, { "floor", "" },
				{ "area", l[9] }, { "price", l[10] }, { "rentaltype", "" }, { "fitment", "" }, { "owner", l[11] },
				{ "phone", "" }, { "website", "iHos" }, { "publishtime", time }, { "posttime", time }, { "type", l[2] },
				{ "dummyreport", "0" }, { "readtime", "" }, { "httpurl", "" }, { "city", l[3] }, { "mapping", "0" },
				{ "phoneimg", "" }, { "property", "" } };
		StringBuilder b = new StringBuilder("<webhouse>");
		for (String[] e : f) {
			b.append('<').append(e[0]).append('>').append(Pages.h(e[1])).append("</").append(e[0]).append('>');
		}
		return b.append("</webhouse>").toString();
	}

	/** The phone number of one lead, drawn as a PNG. */
	private Map<String, String> phoneImage(Map<String, String> in, Map<String, String> m) throws IOException {
		m.put("phoneimg", "");
		for (String[] l : s.leads()) {
			if (l[0].equals(in.get("code")) && l[2].equals(in.get("type"))) {
				byte[] png = Pages.image(180, 32, "png", g -> {
					g.setColor(new Color(255, 102, 0));
					g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
					g.drawString(l[12], 8, 24);
				});
				m.put("phoneimg", Base64.encodeToString(png));
				return m;
			}
		}
		return code(ReturnObjectEnum.E_008);
	}

	/** The login banner from the data folder's banner/ (banner.png, title.txt, link.txt, phone.txt). */
	private Map<String, String> banner(String lastVer) throws IOException {
		File dir = new File(s.data, "banner");
		File img = new File(dir, "banner.png");
		String ver = new SimpleDateFormat("yyyyMMddHH").format(new java.util.Date(img.lastModified()));
		if (!img.isFile() || ver.compareTo(lastVer) <= 0) {
			return code(ReturnObjectEnum.E_002);
		}
		Map<String, String> m = code(ReturnObjectEnum.E_SUCCESS);
		m.put("LastVer", ver);
		m.put("ImgData", Base64.encodeToString(Files.readAllBytes(img.toPath())));
		m.put("Title", read(new File(dir, "title.txt")));
		m.put("LinkUrl", read(new File(dir, "link.txt")));
		m.put("Phone", read(new File(dir, "phone.txt")));
		return m;
	}

	private static String read(File f) throws IOException {
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), IhosServer.UTF8).trim() : "";
	}

	private static String unBase64(String v) {
		try {
			return new String(Base64.decode(v), IhosServer.UTF8);
		} catch (RuntimeException e) {
			return v;
		}
	}
}
