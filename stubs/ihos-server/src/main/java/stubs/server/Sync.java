/*
 * Replacement of the maker's server, which can't be reached: the sync endpoints (queryMirror,
 * queryData, reportData, the picture endpoints), friendMgr, keepLive, ClickTrace, log.jsp and the
 * standard data. Records are kept per user and table as sent (guid, version, the record element),
 * so no per-table knowledge is needed; tables.txt names the tables the mirror always lists and the
 * picture tables.
 */
package stubs.server;

import com.syrolor.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;

final class Sync {

	private static final Pattern TABLE = Pattern.compile("[A-Za-z0-9_]+");
	private final IhosServer s;
	/** table -> { picture type, element of the record holding the picture path } or {} */
	private final Map<String, String[]> tables = new LinkedHashMap<String, String[]>();
	/** the log tables, whose mirror lists only the logs the client's mirror lists too */
	private final Set<String> logs = new HashSet<String>();

	Sync(IhosServer s) {
		this.s = s;
		try {
			for (String l : IhosServer.resLines("tables.txt")) {
				String[] f = l.split("\\s+");
				tables.put(f[0], f.length > 2 ? new String[] { f[1], f[2] } : new String[0]);
				if (f.length == 2 && f[1].equals("log")) {
					logs.add(f[0]);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	boolean route(IhosServer.Req r) throws Exception {
		if (r.path.startsWith("UserPictures/")) {
			// UserPictures/<user>/picture/<type>/<path>
			String[] p = r.path.split("/", 5);
			boolean ok = p.length == 5 && p[2].equals("picture") && s.account(p[1]) != null;
			IhosServer.file(r, ok ? picFile(p[1], p[3], p[4]) : null);
			return true;
		}
		switch (r.path) {
		case "queryStandardData":
			String name = r.p("fileName", "");
			byte[] b = name.matches("[A-Za-z0-9]+_[0-9.]+\\.xml") ? IhosServer.res("std/" + name) : null;
			if (b == null) {
				IhosServer.notFound(r);
			} else {
				IhosServer.send(r.ex, 200, "application/octet-stream", IhosServer.gzip(b));
			}
			return true;
		case "reportData":
		case "reportPicture":
			Element root = IhosServer.builder().build(new java.io.ByteArrayInputStream(
					IhosServer.gunzipIfNeeded(r.body))).getRootElement();
			String owner = root.getAttributeValue("owner");
			if (s.account(owner) == null) {
				IhosServer.send(r.ex, 403, "text/plain", "unknown owner".getBytes());
			} else if (r.path.equals("reportData")) {
				IhosServer.xml(r, report(owner, root));
			} else {
				for (Element t : children(root, "table")) {
					for (Element pic : children(t, "pic")) {
						File f = picFile(owner, t.getAttributeValue("picType"), pic.getChildText("path"));
						if (f != null) {
							f.getParentFile().mkdirs();
							Files.write(f.toPath(), Base64.decode(pic.getChildText("data")));
						}
					}
				}
				IhosServer.xml(r, new Element("root").setAttribute("result", "true"));
			}
			return true;
		case "ClickTrace":
		case "log.jsp":
			Map<String, String> entries = new TreeMap<String, String>();
			for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
				entries.put(e.getKey(), String.join(",", e.getValue()));
			}
			String user = s.account(r.p("userName")) != null ? r.p("userName") : null;
			s.log(user, r.path.equals("ClickTrace") ? "clicktrace" : "sitelog", entries);
			IhosServer.text(r, "success");
			return true;
		case "queryMirror":
		case "queryData":
		case "queryPicture":
		case "queryLostPicture":
		case "queryFriendPicture":
		case "friendMgr":
		case "keepLive":
			owner = r.p("owner");
			if (s.account(owner) == null) {
				IhosServer.send(r.ex, 403, "text/plain", "unknown owner".getBytes());
			} else if (r.path.equals("friendMgr") && r.p("method", "").endsWith("Friend")) {
				IhosServer.text(r, friend(owner, r.p("method"), r.p("fUsername")));
			} else if (r.path.equals("keepLive")) {
				s.log(owner, "keeplive", Map.of("Mac", r.p("Mac", "")));
				IhosServer.text(r, String.join(",", running(owner)));
			} else {
				IhosServer.xml(r, query(owner, r));
			}
			return true;
		default:
			return false;
		}
	}

	/** The advanced-refresh site accounts (siteId_user) the owner has started. */
	List<String> running(String owner) throws IOException {
		List<String> out = new ArrayList<String>();
		for (Map.Entry<Object, Object> e : advFresh(owner).entrySet()) {
			if ("1".equals(e.getValue())) {
				out.add((String) e.getKey());
			}
		}
		return out;
	}

	Properties advFresh(String owner) throws IOException {
		return IhosServer.load(new File(s.userDir(owner), "advfresh.properties"));
	}

	private Element query(String owner, IhosServer.Req r) throws Exception {
		Element root = new Element("root");
		switch (r.path) {
		case "queryMirror":
			Set<String> names = new LinkedHashSet<String>(tables.keySet());
			File[] fs = new File(s.userDir(owner), "sync").listFiles();
			for (File f : fs == null ? new File[0] : fs) {
				names.add(f.getName().replace(".xml", ""));
			}
			for (String t : names) {
				Element te = new Element("table").setAttribute("name", t);
				for (Element e : children(table(owner, t), "entry")) {
					if (logs.contains(t) && !recentLog(e.getChild("record"))) {
						continue;
					}
					te.addContent(new Element("record").setAttribute("guid", e.getAttributeValue("guid"))
							.setAttribute("timestamp", e.getAttributeValue("ts")));
				}
				root.addContent(te);
			}
			break;
		case "queryData":
			Map<String, Element> out = new LinkedHashMap<String, Element>();
			for (Map.Entry<String, List<String>> p : r.params.entrySet()) {
				String k = p.getKey();
				int i = k.lastIndexOf('_');
				String method = i < 0 ? "" : k.substring(i + 1);
				if (!(method.equals("insert") || method.equals("update")) || !TABLE.matcher(k.substring(0, i)).matches()) {
					continue;
				}
				String t = k.substring(0, i);
				Set<String> guids = new HashSet<String>(java.util.Arrays.asList(p.getValue().get(0).split(",")));
				Element m = new Element(method);
				for (Element e : children(table(owner, t), "entry")) {
					if (guids.contains(e.getAttributeValue("guid"))) {
						m.addContent((Element) e.getChild("record").clone());
					}
				}
				out.computeIfAbsent(t, x -> new Element("table").setAttribute("name", x)).addContent(m);
			}
			for (Element te : out.values()) {
				root.addContent(te);
			}
			break;
		case "queryPicture":
		case "queryFriendPicture":
			boolean friend = r.path.equals("queryFriendPicture");
			String from = friend ? r.p("friend") : owner;
			if (friend && (s.account(from) == null || !friends(from).contains(owner.toLowerCase()))) {
				break;
			}
			for (Map.Entry<String, String[]> t : tables.entrySet()) {
				List<String> paths = r.params.get(friend ? "path" : t.getKey());
				if (t.getValue().length == 0 || paths == null || (friend && !t.getValue()[0].equals("housePictures"))) {
					continue;
				}
				Element te = new Element("table").setAttribute("picType", t.getValue()[0]);
				for (String path : paths) {
					File f = picFile(from, t.getValue()[0], path);
					if (f != null && f.isFile()) {
						te.addContent(new Element("pic").addContent(new Element("path").addContent(new CDATA(path)))
								.addContent(new Element("data").addContent(new CDATA(
										Base64.encodeToString(Files.readAllBytes(f.toPath()))))));
					}
				}
				root.addContent(te);
			}
			break;
		case "queryLostPicture":
			for (Map.Entry<String, String[]> t : tables.entrySet()) {
				Element te = new Element("table").setAttribute("name", t.getKey());
				for (Element e : t.getValue().length == 0 ? new ArrayList<Element>() : children(table(owner, t.getKey()), "entry")) {
					String path = e.getChild("record").getChildText(t.getValue()[1]);
					File f = path == null || path.isEmpty() ? null : picFile(owner, t.getValue()[0], path);
					if (f != null && !f.isFile()) {
						te.addContent(new Element("pic").setText(path));
					}
				}
				if (!te.getChildren().isEmpty()) {
					root.addContent(te);
				}
			}
			break;
		default: // friendMgr queries
			if ("queryFriends".equals(r.p("method"))) {
				for (String f : friends(owner)) {
					Properties a = s.account(f);
					if (a != null) {
						root.addContent(new Element("selfFriend").setAttribute("username", a.getProperty("userName"))
								.setAttribute("realname", a.getProperty("TrueName", "")));
					}
				}
				for (Properties a : s.accounts()) {
					if (friends(a.getProperty("userName")).contains(owner.toLowerCase())) {
						root.addContent(new Element("otherFriend").setAttribute("username", a.getProperty("userName"))
								.setAttribute("realname", a.getProperty("TrueName", "")));
					}
				}
			} else if ("queryFriendHouses".equals(r.p("method"))) {
				String f = r.p("friend"), type = r.p("houseType");
				if (s.account(f) != null && friends(f).contains(owner.toLowerCase())) {
					for (Element e : children(table(f, "IHOS_HOUSE"), "entry")) {
						Element house = ((Element) e.getChild("record").clone()).setName("house");
						String ht = house.getAttributeValue("houseType");
						// a house its owner deleted (reported as removed) is no longer the friend's
						if ((type == null || ht == null || ht.equals(type)) && !"1".equals(house.getAttributeValue("removed"))) {
							root.addContent(house);
						}
					}
				}
			}
		}
		return root;
	}

	/** Applies one reportData document of the owner and acknowledges each table's methods. */
	private Element report(String owner, Element doc) throws Exception {
		Element out = new Element("root");
		for (Element t : children(doc, "table")) {
			String name = t.getAttributeValue("name");
			if (name == null || !TABLE.matcher(name).matches()) {
				continue;
			}
			Element store = table(owner, name);
			Element res = new Element("table").setAttribute("name", name);
			for (Element m : children(t, null)) {
				if (m.getName().equals("delete")) {
					Matcher g = Pattern.compile("'((?:[^']|'')*)'").matcher(m.getText());
					while (g.find()) {
						Element old = entry(store, g.group(1).replace("''", "'"));
						if (old != null) {
							store.removeContent(old);
							deletePicture(owner, name, old.getChild("record"));
						}
					}
				} else {
					for (Element rec : children(m, "record")) {
						String guid = rec.getAttributeValue("guid");
						if (guid == null) {
							continue;
						}
						Element old = entry(store, guid);
						if (old != null) {
							store.removeContent(old);
						}
						store.addContent(new Element("entry").setAttribute("guid", guid)
								.setAttribute("ts", String.valueOf(version(rec))).addContent((Element) rec.clone()));
					}
				}
				res.addContent(new Element(m.getName()).setAttribute("result", "true"));
			}
			IhosServer.write(tableFile(owner, name), new String(IhosServer.xmlBytes(store), IhosServer.UTF8));
			out.addContent(res);
		}
		return out;
	}

	/**
	 * The client's window for log tables (SyncDao's mirror query): not running (119), and from
	 * today, or from the last two days and successful (100). An older log the mirror listed would
	 * be sent again to a client that has it, which then fails on the duplicate key.
	 */
	private static boolean recentLog(Element rec) {
		String time = rec.getAttributeValue("time"), result = rec.getAttributeValue("result");
		if (time == null || "119".equals(result)) {
			return false;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String twoDaysAgo = day.format(new Date(System.currentTimeMillis() - 2 * 86400000L));
		return time.compareTo(day.format(new Date())) > 0 || (time.compareTo(twoDaysAgo) > 0 && "100".equals(result));
	}

	/** The record's version: its timestamp attribute (or element), at least 1 as the client writes it. */
	private static int version(Element rec) {
		String v = rec.getAttributeValue("timestamp");
		try {
			return Math.max(1, Integer.parseInt((v != null ? v : rec.getChildTextTrim("timestamp")).trim()));
		} catch (RuntimeException e) {
			return 1;
		}
	}

	private void deletePicture(String owner, String table, Element rec) {
		String[] pic = tables.get(table);
		if (pic != null && pic.length > 0 && rec != null) {
			File f = picFile(owner, pic[0], rec.getChildText(pic[1]));
			if (f != null) {
				f.delete();
			}
		}
	}

	/** Adds or removes a friend: "SUCC,<real name>" or "FAIL,<message>". */
	private String friend(String owner, String method, String other) throws IOException {
		Properties a = s.account(other);
		if (a == null) {
			return "FAIL,用户不存在";
		}
		if (other.equalsIgnoreCase(owner)) {
			return "FAIL,不能添加自己为好友";
		}
		Set<String> fs = friends(owner);
		if (method.equals("addFriend")) {
			fs.add(other.toLowerCase());
		} else if (method.equals("removeFriend")) {
			fs.remove(other.toLowerCase());
		} else {
			return "FAIL,未知操作";
		}
		IhosServer.write(new File(s.userDir(owner), "friends.txt"), String.join("\n", fs) + "\n");
		return "SUCC," + a.getProperty("TrueName", other);
	}

	/** The accounts (lower case) this user has added as friends, i.e. shares his houses with. */
	Set<String> friends(String user) throws IOException {
		Set<String> fs = new LinkedHashSet<String>(IhosServer.lines(new File(s.userDir(user), "friends.txt")));
		fs.remove("");
		return fs;
	}

	private File tableFile(String owner, String t) {
		return new File(s.userDir(owner), "sync/" + t + ".xml");
	}

	private Element table(String owner, String t) throws Exception {
		File f = tableFile(owner, t);
		return f.isFile() ? IhosServer.builder().build(f).getRootElement()
				: new Document(new Element("table").setAttribute("name", t)).getRootElement();
	}

	private static Element entry(Element store, String guid) {
		for (Element e : children(store, "entry")) {
			if (guid.equals(e.getAttributeValue("guid"))) {
				return e;
			}
		}
		return null;
	}

	/** A stored picture file of the user, or null when the path would leave its folder. */
	private File picFile(String user, String type, String path) {
		if (type == null || path == null || !type.matches("[A-Za-z]+")) {
			return null;
		}
		try {
			File base = new File(s.userDir(user), "picture/" + type).getCanonicalFile();
			File f = new File(base, path.replace('\\', '/')).getCanonicalFile();
			return f.getPath().startsWith(base.getPath() + File.separator) ? f : null;
		} catch (IOException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	static List<Element> children(Element e, String name) {
		return new ArrayList<Element>(name == null ? e.getChildren() : e.getChildren(name));
	}
}
