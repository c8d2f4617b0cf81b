/*
 * Replacement of the real-estate websites, which can't be reached: the data of one site, by its
 * host, in a folder: accounts.properties (account name = password) and houses/<id>.properties, a
 * listing's form fields and its own fields (starting with "_"), beside its pictures <id>_<n>.jpg.
 */
package stubs.websites;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

final class Site {

	/** listings on one page of the account's list */
	static final int PAGE_SIZE = 10;
	/** online listings an account may have */
	static final int STORE = 50;
	/** the least time between two refreshes of a listing */
	static final long REFRESH_GAP = 60 * 1000;

	final String host;
	private final File dir;
	private final File houses;

	Site(File dir, String host) {
		this.dir = dir;
		this.host = host;
		this.houses = new File(dir, "houses");
	}

	String password(String name) throws IOException {
		return load(new File(dir, "accounts.properties")).getProperty(name);
	}

	void addAccount(String name, String password) throws IOException {
		File file = new File(dir, "accounts.properties");
		Properties accounts = load(file);
		accounts.setProperty(name, password);
		store(accounts, file);
	}

	/** A new online listing of user from the form's fields and pictures. */
	Properties add(String user, Map<String, List<String>> fields, List<byte[]> pictures) throws IOException {
		int id = 0;
		for (Properties house : all()) {
			id = Math.max(id, Integer.parseInt(house.getProperty("_id")));
		}
		Properties house = new Properties();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			house.setProperty(field.getKey(), String.join(",", field.getValue()));
		}
		long now = System.currentTimeMillis();
		house.setProperty("_id", String.valueOf(id + 1));
		house.setProperty("_user", user);
		house.setProperty("_status", "online");
		house.setProperty("_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
		house.setProperty("_updated", String.valueOf(now));
		houses.mkdirs();
		for (int i = 0; i < pictures.size(); i++) {
			Files.write(new File(houses, (id + 1) + "_" + (i + 1) + ".jpg").toPath(), pictures.get(i));
		}
		save(house);
		return house;
	}

	Properties house(int id) throws IOException {
		File file = new File(houses, id + ".properties");
		return file.isFile() ? load(file) : null;
	}

	/** user's listing, null when there is none with that id */
	Properties house(String user, String id) throws IOException {
		Properties house = house(WebsitesServer.number(id));
		return house != null && user.equals(house.getProperty("_user")) ? house : null;
	}

	/** user's listings of a type ("出售", "出租") and status ("online", "offline"), last updated (then last added) first */
	List<Properties> houses(String user, String type, String status) throws IOException {
		List<Properties> list = new ArrayList<Properties>();
		for (Properties house : all()) {
			if (user.equals(house.getProperty("_user")) && (type == null || type.equals(house.getProperty("type")))
					&& (status == null || status.equals(house.getProperty("_status")))) {
				list.add(house);
			}
		}
		list.sort((a, b) -> Long.compare(Long.parseLong(b.getProperty("_updated")), Long.parseLong(a.getProperty("_updated"))) * 2
				+ Integer.compare(Integer.parseInt(b.getProperty("_id")), Integer.parseInt(a.getProperty("_id"))));
		return list;
	}

	int count(String user, String status) throws IOException {
		return houses(user, null, status).size();
	}

	byte[] picture(String id, int n) throws IOException {
		File file = new File(houses, WebsitesServer.number(id) + "_" + n + ".jpg");
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	void save(Properties house) throws IOException {
		store(house, new File(houses, house.getProperty("_id") + ".properties"));
	}

	void delete(Properties house) {
		String id = house.getProperty("_id");
		new File(houses, id + ".properties").delete();
		int n = 1;
		while (new File(houses, id + "_" + n + ".jpg").delete()) {
			n++;
		}
	}

	/** The listing's page: its fields by name, then its pictures below root. */
	String page(Properties house, String root) {
		String id = house.getProperty("_id");
		StringBuilder sb = new StringBuilder("<h1 id=\"house\" data-id=\"" + id + "\">")
				.append(WebsitesServer.esc(house.getProperty("title", ""))).append("</h1><dl>");
		for (String name : new TreeSet<String>(house.stringPropertyNames())) {
			if (!name.startsWith("_")) {
				sb.append("<dt>").append(name).append("</dt><dd data-name=\"").append(WebsitesServer.esc(name)).append("\">")
						.append(WebsitesServer.esc(house.getProperty(name))).append("</dd>");
			}
		}
		sb.append("</dl>");
		for (int n = 1; new File(houses, id + "_" + n + ".jpg").isFile(); n++) {
			sb.append("<img class=\"picture\" src=\"").append(root).append("picture/").append(id).append('/').append(n).append(".jpg\">");
		}
		return sb.toString();
	}

	private List<Properties> all() throws IOException {
		List<Properties> list = new ArrayList<Properties>();
		File[] files = houses.listFiles((d, name) -> name.endsWith(".properties"));
		if (files != null) {
			for (File file : files) {
				list.add(load(file));
			}
		}
		return list;
	}

	private static Properties load(File file) throws IOException {
		Properties p = new Properties();
		if (file.isFile()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), WebsitesServer.UTF8)) {
				p.load(in);
			}
		}
		return p;
	}

	private static void store(Properties p, File file) throws IOException {
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath(), WebsitesServer.UTF8)) {
			p.store(out, null);
		}
	}
}
