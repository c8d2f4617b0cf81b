/*
 * Replacement of the maker's server, which can't be reached: the pages the program shows in its
 * browser, each in its plainest working HTML, calling back the browser functions the program
 * registers (AddSystemTemplate, applyTemplate, onAdvFreshStatChange, getPictureData, reloadurl),
 * and the picture library they list.
 */
package stubs.server;

import com.syrolor.ihos.model.City;
import com.syrolor.util.Base64;
import com.syrolor.util.MD5;
import com.syrolor.util.StringUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.jdom.Element;

final class Pages {

	private static final String[][] FILL = { { "室", "room" }, { "厅", "hall" }, { "卫", "toilet" },
			{ "面积", "buildArea" }, { "总楼层", "totalFloor" }, { "楼层", "currentFloor" }, { "价格", "price" },
			{ "年代", "buildYear" }, { "地址", "address" } };
	private static final String[] CITIES = { "110", "310", "2101" };
	private final IhosServer s;

	Pages(IhosServer s) {
		this.s = s;
	}

	boolean route(IhosServer.Req r) throws Exception {
		String p = r.path;
		if (p.startsWith("UnitPictures/") || p.startsWith("imgView/CommunityPictures/")) {
			File base = new File(s.data, p.startsWith("U") ? "UnitPictures" : "CommunityPictures").getCanonicalFile();
			File f = new File(base, p.substring(p.indexOf("Pictures/") + 9)).getCanonicalFile();
			IhosServer.file(r, f.getPath().startsWith(base.getPath() + File.separator) ? f : null);
			return true;
		}
		switch (p) {
		case "admin/point/ihos/consume/consume.jsp":
			consume(r);
			return true;
		case "modules/template/title/store/title_store.jsp":
		case "modules/template/desc/store/desc_store.jsp":
		case "modules/template/title/view/title_view.jsp":
		case "modules/template/desc/view/desc_view.jsp":
			template(r, p.contains("/title/") ? "title" : "desc", p.contains("/store/"));
			return true;
		case "modules/advfresh/advfresh_client.jsp":
			advFresh(r);
			return true;
		case "modules/freshpartner/freshpartner_client.jsp":
			partners(r);
			return true;
		case "modules/pictureres/selunitpicture.jsp":
		case "modules/pictureres/sel_community_picture.jsp":
			pictures(r, p.endsWith("selunitpicture.jsp"));
			return true;
		case "checkPhoneIsExist":
			checkPhone(r);
			return true;
		case "usercenter/register/regStart.jsp":
			register(r);
			return true;
		case "usercenter/paycenter/paycenter.jsp":
			Properties a = s.account(r.p("userName"));
			html(r, "付费中心", a == null ? "<p>用户不存在。</p>" : "<p>帐号 " + h(a.getProperty("userName"))
					+ " 当前使用 iHos 免费版（Free）：每天可发布 " + Connector.FREE_PUBLISH + " 套、刷新 " + Connector.FREE_REFRESH
					+ " 套房源，最多存储 " + Connector.SAVE_CAP + " 套房源。</p><p>本机服务器不办理付费，授权始终为免费版。</p>");
			return true;
		case "modules/usercenter/usercenter_ihosclient.jsp":
			a = user(r);
			html(r, "用户中心", a == null ? "<p>用户名或密码错误。</p>" : "<p>" + h(a.getProperty("TrueName")) + "（"
					+ h(a.getProperty("userName")) + "），" + h(a.getProperty("ShopName")) + "，手机 " + h(a.getProperty("Mobile"))
					+ "，邮箱 " + h(a.getProperty("Email")) + "</p><p>当前使用 iHos 免费版（Free）。</p>");
			return true;
		default:
			return false;
		}
	}

	/** The page's user: userName with ulpd (Base64 of the password) or clientAuthKey (md5 of the reversed name). */
	private Properties user(IhosServer.Req r) throws Exception {
		Properties a = s.account(r.p("userName"));
		String ulpd = r.p("ulpd"), key = r.p("clientAuthKey");
		if (a == null) {
			return null;
		}
		if (ulpd != null) {
			try {
				return new String(Base64.decode(ulpd.replace(' ', '+')), IhosServer.UTF8).equals(a.getProperty("password")) ? a : null;
			} catch (RuntimeException e) {
				return null;
			}
		}
		return MD5.hex_md5(StringUtils.reverse(r.p("userName"))).equalsIgnoreCase(key) ? a : null;
	}

	private void consume(IhosServer.Req r) throws Exception {
		Properties a = user(r);
		if (a == null) {
			html(r, "积分消费", "<p>用户名或密码错误。</p>");
			return;
		}
		Properties c = s.consumption(a.getProperty("userName"));
		int viewed = c.getProperty("viewed", "").isEmpty() ? 0 : c.getProperty("viewed").split(",").length;
		html(r, "积分消费", "<h3>" + h(a.getProperty("TrueName")) + "（" + h(a.getProperty("userName")) + "）今天的使用</h3><table border=1>"
				+ "<tr><th>项目</th><th>已用</th><th>每天可用</th></tr>"
				+ "<tr><td>发布房源</td><td>" + c.getProperty("publish", "0") + "</td><td>" + Connector.FREE_PUBLISH + "</td></tr>"
				+ "<tr><td>刷新房源</td><td>" + c.getProperty("refresh", "0") + "</td><td>" + Connector.FREE_REFRESH + "</td></tr>"
				+ "<tr><td>查看个人房源电话</td><td>" + viewed + "</td><td>" + Connector.FREE_VIEW + "</td></tr></table>"
				+ "<p>当前为 iHos 免费版，没有积分。 <button onclick='reloadurl()'>刷新</button></p>");
	}

	/** Title or description templates: the user's store page, or the page that lists (view) or collects (store) them. */
	private void template(IhosServer.Req r, String kind, boolean storePage) throws Exception {
		String name = kind.equals("title") ? "标题模板" : "描述模板";
		Properties a = user(r);
		if (a == null) {
			html(r, name, "<p>用户名或密码错误。</p>");
			return;
		}
		File f = new File(s.userDir(a.getProperty("userName")), "templates.properties");
		Properties mine = IhosServer.load(f);
		List<String> sys = IhosServer.resLines("templates.txt");
		String type = r.p("houseType", "1"), self = "?userName=" + u(a.getProperty("userName")) + "&ulpd="
				+ u(r.p("ulpd", "").replace(' ', '+'));
		StringBuilder b = new StringBuilder();
		if (storePage) {
			if (r.p("del") != null) {
				mine.remove(r.p("del"));
				IhosServer.save(mine, f);
			}
			b.append("<script>function viewTemplate(){location.href='").append(self).append("';}</script>")
					.append("<p><button onclick=\"AddSystemTemplate('出售');viewTemplate()\">收藏出售").append(name)
					.append("</button> <button onclick=\"AddSystemTemplate('出租');viewTemplate()\">收藏出租").append(name)
					.append("</button> <a href='").append(self).append("'>刷新</a></p><ol>");
			for (String k : new TreeSet<String>(mine.stringPropertyNames())) {
				String[] v = mine.getProperty(k).split("\\|", 2);
				if (k.startsWith(kind + ".")) {
					b.append("<li>[").append(v[0].equals("2") ? "出租" : "出售").append("] ").append(show(kind, v[1]))
							.append(" <a href='").append(self).append("&del=").append(u(k)).append("'>删除</a></li>");
				}
			}
			html(r, "我的" + name, b.append("</ol>").toString());
			return;
		}
		boolean collect = "store".equals(r.p("funcType"));
		List<String[]> list = new ArrayList<String[]>();
		for (String k : new TreeSet<String>(mine.stringPropertyNames())) {
			String[] v = mine.getProperty(k).split("\\|", 2);
			if (!collect && k.startsWith(kind + ".") && v[0].equals(type)) {
				list.add(new String[] { k, v[1] });
			}
		}
		for (int i = 0; i < sys.size(); i++) {
			String[] v = sys.get(i).split("\\|", 3);
			String id = kind + "." + i;
			if (v[0].equals(kind) && v[1].equals(type) && (collect || !mine.containsKey(id))) {
				list.add(new String[] { id, v[2] });
				if (collect && id.equals(r.p("collect"))) {
					mine.setProperty(id, type + "|" + v[2]);
					IhosServer.save(mine, f);
				}
			}
		}
		if (collect) {
			self += "&funcType=store&houseType=" + u(type);
			for (String[] t : list) {
				b.append("<li>").append(show(kind, t[1])).append(mine.containsKey(t[0]) ? " [已收藏]"
						: " <a href='" + self + "&collect=" + u(t[0]) + "'>[收藏]</a>").append("</li>");
			}
			html(r, name, "<ol>" + b + "</ol>");
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i)[1];
			for (String[] ph : FILL) {
				text = text.replace("{" + ph[0] + "}", h(r.p(ph[1], "")));
			}
			b.append("<li><label><input type=radio name=t value=").append(i).append(" ondblclick='applyTemplate()'> <span id=t")
					.append(i).append('>').append(text).append("</span></label></li>");
		}
		html(r, name, "<script>function doUse(){var c=document.querySelector('input[name=t]:checked');if(!c)return '0';"
				+ "var e=document.getElementById('t'+c.value);return " + (kind.equals("title") ? "e.textContent" : "e.innerHTML")
				+ ";}</script><p>选择一个模板后点“使用”（或双击）。 <button onclick='applyTemplate()'>使用</button></p><ol>" + b + "</ol>");
	}

	private static String show(String kind, String text) {
		return kind.equals("title") ? h(text) : text;
	}

	/** Site accounts of the advanced refresh; starting or stopping one tells the program through onAdvFreshStatChange. */
	private void advFresh(IhosServer.Req r) throws Exception {
		Properties a = user(r);
		if (a == null) {
			html(r, "高级刷新", "<p>用户验证失败。</p>");
			return;
		}
		String user = a.getProperty("userName"), op = r.p("op", ""), site = r.p("siteId", "").trim(), su = r.p("siteUser", "").trim();
		Properties p = s.sync.advFresh(user);
		StringBuilder b = new StringBuilder();
		if (site.matches("[A-Za-z0-9]+_[A-Za-z0-9]+") && !su.isEmpty() && !su.contains(",")) {
			String key = site + "_" + su;
			if (op.equals("add")) {
				p.putIfAbsent(key, "0");
			} else if (op.equals("start") || op.equals("stop")) {
				p.setProperty(key, op.equals("start") ? "1" : "0");
			} else if (op.equals("remove")) {
				p.remove(key);
			}
			IhosServer.save(p, new File(s.userDir(user), "advfresh.properties"));
		}
		String self = "?userName=" + u(user) + "&clientAuthKey=" + u(r.p("clientAuthKey"));
		b.append("<table border=1><tr><th>网站</th><th>网站帐号</th><th>状态</th><th></th></tr>");
		for (String k : new TreeSet<String>(p.stringPropertyNames())) {
			String[] v = k.split("(?<=_[^_]+)_", 2);
			String q = self + "&siteId=" + u(v[0]) + "&siteUser=" + u(v[1]);
			boolean on = "1".equals(p.getProperty(k));
			// the program is told from the click, while its functions are in the page (not from the next page's load)
			String tell = " onclick=\"if(window.onAdvFreshStatChange)onAdvFreshStatChange('", who = "','" + js(v[0]) + "','" + js(v[1]) + "')\">";
			b.append("<tr><td>").append(h(v[0])).append("</td><td>").append(h(v[1])).append("</td><td>")
					.append(on ? "刷新中" : "已停止").append("</td><td><a href='").append(q).append(on ? "&op=stop'" : "&op=start'")
					.append(tell).append(on ? "0" : "1").append(who).append(on ? "停止" : "开始").append("</a> <a href='").append(q)
					.append("&op=remove'").append(tell).append("0").append(who).append("删除</a></td></tr>");
		}
		html(r, "高级刷新", b.append("</table><form><input type=hidden name=userName value='").append(h(user))
				.append("'><input type=hidden name=clientAuthKey value='").append(h(r.p("clientAuthKey")))
				.append("'><input type=hidden name=op value=add>网站 <input name=siteId> 帐号 <input name=siteUser> <button>添加</button></form>").toString());
	}

	private void partners(IhosServer.Req r) throws Exception {
		Properties a = user(r);
		if (a == null) {
			html(r, "刷新伙伴", "<p>用户验证失败。</p>");
			return;
		}
		TreeSet<String> names = new TreeSet<String>(s.sync.friends(a.getProperty("userName")));
		for (Properties o : s.accounts()) {
			if (s.sync.friends(o.getProperty("userName")).contains(a.getProperty("userName").toLowerCase())) {
				names.add(o.getProperty("userName").toLowerCase());
			}
		}
		StringBuilder b = new StringBuilder("<table border=1><tr><th>伙伴</th><th>帐号</th><th>状态</th></tr>");
		for (String n : names) {
			Properties o = s.account(n);
			List<String> on = IhosServer.lines(new File(s.userDir(n), "online.txt"));
			boolean online = !on.isEmpty() && System.currentTimeMillis() - Long.parseLong(on.get(0).trim()) < 7200000L;
			b.append("<tr><td>").append(h(o.getProperty("TrueName"))).append("</td><td>").append(h(o.getProperty("userName")))
					.append("</td><td>").append(online ? "在线" : "离线").append("</td></tr>");
		}
		html(r, "刷新伙伴", names.isEmpty() ? "<p>您还没有好友，可以在“控制中心”添加 iHos 好友。</p>" : b + "</table>");
	}

	/** The unit plans (UnitPictures/<folder>/<name>.jpg, guid folder_name) or a community's pictures. */
	private void pictures(IhosServer.Req r, boolean unit) throws IOException {
		String cid = r.p("communityId", ""), base = s.getBaseUrl();
		List<String[]> pics = new ArrayList<String[]>(); // guid, url
		for (String folder : unit ? new String[] { cid, "all" } : new String[] { cid }) {
			File[] fs = folder.matches("[A-Za-z0-9]+") ? new File(s.data, (unit ? "UnitPictures/" : "CommunityPictures/") + folder).listFiles() : null;
			for (File f : fs == null ? new File[0] : fs) {
				String n = f.getName().replaceFirst("\\.jpg$", "");
				if (!n.contains("_") && f.getName().endsWith(".jpg")) {
					pics.add(new String[] { unit ? folder + "_" + n : n, base + (unit ? "UnitPictures/" : "imgView/CommunityPictures/") + folder + "/" + f.getName() });
				}
			}
		}
		// plans with the house's room count first
		String room = r.p("room", "") + "r";
		pics.sort((x, y) -> Boolean.compare(!x[0].contains("_" + room), !y[0].contains("_" + room)));
		StringBuilder b = new StringBuilder("<script>function getCheckedPicture(){var a=[];document.querySelectorAll('input[name=p]:checked')"
				+ ".forEach(function(c){a.push(c.value)});return a.join(',');}</script><p>")
				.append(unit ? "户型图 " + h(IhosServer.decode(r.p("communityName", ""))) : "小区图片").append("（点图片看大图）</p>");
		for (String[] pic : pics) {
			b.append("<label style='display:inline-block;margin:4px'><img src='").append(pic[1]).append("' width=160 onclick=\"getPictureData('")
					.append(js(pic[0])).append("')\"><br><input type=checkbox name=p value='").append(h(pic[0])).append("'>")
					.append(h(pic[0])).append("</label>");
		}
		html(r, unit ? "选择户型图" : "选择小区图片", pics.isEmpty() ? b + "<p>没有图片。</p>" : b.toString());
	}

	/** Whether the phone numbers belong to an agent: an account's mobile, or a number in several leads. */
	private void checkPhone(IhosServer.Req r) throws IOException {
		String phones = r.p("phones", "");
		StringBuilder b = new StringBuilder("<form><input type=hidden name=actionType value=zjwzd>电话 <input name=phones value='")
				.append(h(phones)).append("'> <button>查询</button></form><ul>");
		for (String ph : phones.split(",")) {
			if (ph.trim().isEmpty()) {
				continue;
			}
			String v = null;
			for (Properties a : s.accounts()) {
				if (ph.trim().equals(a.getProperty("Mobile"))) {
					v = "是 iHos 经纪人 " + h(a.getProperty("TrueName")) + " 的电话";
				}
			}
			int n = 0;
			for (String[] l : s.leads()) {
				n += l[12].equals(ph.trim()) ? 1 : 0;
			}
			b.append("<li>").append(h(ph)).append("：").append(v != null ? v : n > 1 ? "出现在 " + n + " 条个人房源中，可能是中介"
					: "未发现中介记录").append("</li>");
		}
		html(r, "中介电话查询", b + "</ul>");
	}

	/** A new account, its places the first of its city's standard data; pusher is the recommending user. */
	private void register(IhosServer.Req r) throws Exception {
		String user = r.p("userName"), city = r.p("CityId", "110"), msg = "";
		if (user != null) {
			if (!IhosServer.NAME.matcher(user).matches() || s.account(user) != null) {
				msg = "帐号不可用（字母、数字开头，或已被注册）。";
			} else if (r.p("password", "").isEmpty() || !Arrays.asList(CITIES).contains(city)) {
				msg = "请填写密码并选择城市。";
			} else {
				Element root = IhosServer.builder().build(new java.io.ByteArrayInputStream(IhosServer.res("std/city"
						+ City.parse(city).getNickName() + "_1.0.xml"))).getRootElement();
				Element town = root.getChild("towns").getChild("town");
				Properties a = new Properties();
				a.setProperty("userName", user);
				a.setProperty("password", r.p("password"));
				for (String k : IhosServer.PROFILE) {
					a.setProperty(k, r.p(k, ""));
				}
				a.setProperty("TownId", town.getAttributeValue("id"));
				a.setProperty("PlateId", town.getChild("plate").getAttributeValue("id"));
				a.setProperty("CompanyId", root.getChild("companies").getChild("company").getAttributeValue("id"));
				a.setProperty("referrer", s.account(r.p("pusher")) != null ? r.p("pusher") : "");
				s.saveAccount(a);
				html(r, "注册", "<p>帐号 " + h(user) + " 注册成功，请在 iHos 登录。</p>");
				return;
			}
		}
		StringBuilder b = new StringBuilder("<p style='color:red'>" + msg + "</p><form method=post><input type=hidden name=pusher value='"
				+ h(r.p("pusher", "")) + "'><table>");
		for (String[] f : new String[][] { { "userName", "帐号" }, { "password", "密码" }, { "TrueName", "姓名" },
				{ "Mobile", "手机" }, { "Email", "邮箱" }, { "ShopName", "店名" } }) {
			b.append("<tr><td>").append(f[1]).append("</td><td><input name=").append(f[0])
					.append(f[0].equals("password") ? " type=password" : "").append("></td></tr>");
		}
		b.append("<tr><td>性别</td><td><select name=Sex><option value=1>男<option value=2>女</select></td></tr><tr><td>城市</td><td><select name=CityId>");
		for (String c : CITIES) {
			b.append("<option value=").append(c).append('>').append(City.parse(c).getName());
		}
		html(r, "注册 iHos 帐号", b.append("</select></td></tr></table><button>注册</button></form>").toString());
	}

	static void html(IhosServer.Req r, String title, String body) throws IOException {
		IhosServer.send(r.ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + h(title)
				+ "</title></head><body><h2>" + h(title) + "</h2>" + body + "</body></html>").getBytes(IhosServer.UTF8));
	}

	static String h(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String js(String s) {
		return h(s.replace("\\", "\\\\").replace("'", "\\'"));
	}

	private static String u(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- pictures drawn with java.awt

	static byte[] image(int w, int h, String format, Consumer<Graphics2D> draw) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		draw.accept(g);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** First start: a few unit plans for every community and one picture per standard community. */
	static void seedPictures(File units, File communities) throws IOException {
		System.setProperty("java.awt.headless", "true");
		for (int[] l : new int[][] { { 1, 1, 1 }, { 2, 1, 1 }, { 2, 2, 1 }, { 3, 1, 1 }, { 3, 2, 2 }, { 4, 2, 2 } }) {
			byte[] jpg = image(400, 300, "jpg", g -> {
				String[] rooms = new String[l[0] + l[1] + l[2]];
				for (int i = 0; i < rooms.length; i++) {
					rooms[i] = i < l[0] ? "Bedroom " + (i + 1) : i < l[0] + l[1] ? "Living " + (i - l[0] + 1) : "Bath";
				}
				g.setColor(Color.DARK_GRAY);
				g.setStroke(new BasicStroke(3));
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
				int cols = (rooms.length + 1) / 2;
				for (int i = 0; i < rooms.length; i++) {
					int x = 10 + (i % cols) * 380 / cols, y = 10 + (i / cols) * 140;
					g.drawRect(x, y, 380 / cols, 140);
					g.drawString(rooms[i], x + 8, y + 24);
				}
			});
			File f = new File(units, "all/" + l[0] + "r" + l[1] + "h" + l[2] + "t.jpg");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), jpg);
		}
		for (City c : City.values()) {
			byte[] xml = IhosServer.res("std/community" + c.getNickName() + "_1.0.xml");
			if (xml == null) {
				continue;
			}
			Element root;
			try {
				root = IhosServer.builder().build(new java.io.ByteArrayInputStream(xml)).getRootElement();
			} catch (org.jdom.JDOMException ex) {
				throw new IOException(ex);
			}
			for (Element e : Sync.children(root.getChild("communities"), "community")) {
				String id = e.getAttributeValue("id");
				byte[] jpg = image(400, 300, "jpg", g -> {
					g.setColor(new Color(120, 140, 170));
					for (int i = 0; i < 4; i++) {
						g.fillRect(30 + i * 90, 80 - i * 10, 60, 200 + i * 10);
					}
					g.setColor(Color.BLACK);
					g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
					g.drawString("Community " + id + " (" + e.getAttributeValue("buildYear") + ")", 20, 40);
				});
				File f = new File(communities, id + "/1.jpg");
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), jpg);
			}
		}
	}
}
