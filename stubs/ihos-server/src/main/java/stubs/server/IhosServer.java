/*
 * Replacement of the maker's server, which can't be reached: one loopback HTTP server that answers
 * both the "user centre" and the "iHosWeb" paths. It keeps its accounts and everything it is sent
 * under a data folder and answers from them. This class holds the HTTP plumbing and the data
 * folder; Connector (remote/connector), Sync (data, pictures, friends) and Pages (browser pages)
 * do the rest.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class IhosServer implements HttpHandler {

	static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
	/** Account names that may become folder names. */
	static final Pattern NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9_.@-]{0,31}");
	/** Account fields sent at sign-in and changed by UserModifyService. */
	static final String[] PROFILE = { "TrueName", "Sex", "Email", "Mobile", "CityId", "TownId", "PlateId",
			"CompanyId", "ShopName" };

	final File data;
	private HttpServer http;
	private ExecutorService pool;
	private final Connector connector = new Connector(this);
	final Sync sync = new Sync(this);
	private final Pages pages = new Pages(this);

	private IhosServer(File data) throws IOException {
		this.data = data;
		if (!new File(data, "accounts").isDirectory()) {
			seed();
		}
	}

	public static IhosServer start(int port, File dataDir) throws IOException {
		IhosServer s = new IhosServer(dataDir);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.http.createContext("/", s);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/ihos-server/data");
		IhosServer s = start(port, dir);
		System.out.println("ihos-server at " + s.getBaseUrl() + " data " + dir.getAbsolutePath());
	}

	// ---------------------------------------------------------------- HTTP

	/** One request: its path without leading slash, its query and form fields, its raw body. */
	static final class Req {
		final HttpExchange ex;
		final String path;
		final byte[] body;
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

		Req(HttpExchange ex, String path, byte[] body) {
			this.ex = ex;
			this.path = path;
			this.body = body;
		}

		String p(String key) {
			List<String> v = params.get(key);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		String p(String key, String def) {
			String v = p(key);
			return v == null ? def : v;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
			Req r = new Req(ex, path, body);
			parse(ex.getRequestURI().getRawQuery(), r.params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("form-urlencoded")) {
				parse(new String(body, UTF8), r.params);
			}
			synchronized (this) {
				route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF8));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private void route(Req r) throws Exception {
		if (r.path.equals("remote/connector")) {
			connector.handle(r);
		} else if (!sync.route(r) && !pages.route(r)) {
			resource(r);
		}
	}

	private static void parse(String raw, Map<String, List<String>> into) {
		if (raw == null) {
			return;
		}
		for (String kv : raw.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int i = kv.indexOf('=');
			String k = decode(i < 0 ? kv : kv.substring(0, i));
			into.computeIfAbsent(k, x -> new ArrayList<String>()).add(i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void text(Req r, String s) throws IOException {
		send(r.ex, 200, "text/plain; charset=UTF-8", s.getBytes(UTF8));
	}

	static void xml(Req r, Element root) throws IOException {
		send(r.ex, 200, "text/xml; charset=UTF-8", xmlBytes(root));
	}

	static void notFound(Req r) throws IOException {
		send(r.ex, 404, "text/plain; charset=UTF-8", ("not found: " + r.path).getBytes(UTF8));
	}

	/** A file of the data folder, by its type. */
	static void file(Req r, File f) throws IOException {
		if (f == null || !f.isFile()) {
			notFound(r);
			return;
		}
		String n = f.getName().toLowerCase();
		send(r.ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg",
				Files.readAllBytes(f.toPath()));
	}

	/** Static pages shipped under www/; "${base}" in text files becomes this server's base URL. */
	private void resource(Req r) throws IOException {
		String n = r.path.equals("iHos/onlinehelp/ohelp.jsp") ? "help/index.jsp" : r.path;
		byte[] b = n.contains("..") ? null : res("www/" + n);
		if (b == null) {
			notFound(r);
			return;
		}
		String type = n.endsWith(".xml") ? "text/xml; charset=UTF-8" : "text/html; charset=UTF-8";
		send(r.ex, 200, type, new String(b, UTF8).replace("${base}", getBaseUrl()).getBytes(UTF8));
	}

	// ---------------------------------------------------------------- data folder

	static byte[] res(String name) throws IOException {
		try (InputStream in = IhosServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	static List<String> resLines(String name) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String l : new String(res(name), UTF8).split("\n")) {
			if (!l.trim().isEmpty() && !l.startsWith("#")) {
				out.add(l.trim());
			}
		}
		return out;
	}

	/** First start: accounts, leads and the picture library from the shipped resources. */
	private void seed() throws IOException {
		for (String l : resLines("accounts.txt")) {
			String[] f = l.split("\\|");
			Properties a = new Properties();
			a.setProperty("userName", f[0]);
			a.setProperty("password", f[1]);
			for (int i = 0; i < PROFILE.length; i++) {
				a.setProperty(PROFILE[i], f[i + 2]);
			}
			a.setProperty("referrer", "");
			saveAccount(a);
		}
		List<String> leads = new ArrayList<String>();
		long now = System.currentTimeMillis();
		for (String l : resLines("leads.txt")) {
			// code|publish time|type|city|town|plate|community|title|typeunit|area|price|owner|phone
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now - leads.size() * 3600000L));
			leads.add(String.format("%06d", leads.size() + 1) + "|" + time + "|" + l);
		}
		write(new File(data, "leads.txt"), String.join("\n", leads) + "\n");
		Pages.seedPictures(new File(data, "UnitPictures"), new File(data, "CommunityPictures"));
	}

	Properties account(String user) throws IOException {
		if (user == null || !NAME.matcher(user).matches()) {
			return null;
		}
		File f = new File(data, "accounts/" + user.toLowerCase() + ".properties");
		return f.isFile() ? load(f) : null;
	}

	List<Properties> accounts() throws IOException {
		List<Properties> out = new ArrayList<Properties>();
		File[] fs = new File(data, "accounts").listFiles();
		for (File f : fs == null ? new File[0] : fs) {
			out.add(load(f));
		}
		return out;
	}

	void saveAccount(Properties a) throws IOException {
		save(a, new File(data, "accounts/" + a.getProperty("userName").toLowerCase() + ".properties"));
	}

	/** The folder of one account's data; the name must belong to an account. */
	File userDir(String user) {
		File d = new File(data, "users/" + user.toLowerCase());
		d.mkdirs();
		return d;
	}

	static Properties load(File f) throws IOException {
		Properties p = new Properties();
		if (f.isFile()) {
			try (Reader in = Files.newBufferedReader(f.toPath(), UTF8)) {
				p.load(in);
			}
		}
		return p;
	}

	static void save(Properties p, File f) throws IOException {
		f.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(f.toPath(), UTF8)) {
			p.store(out, null);
		}
	}

	static void write(File f, String s) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes(UTF8));
	}

	static List<String> lines(File f) throws IOException {
		return f.isFile() ? Files.readAllLines(f.toPath(), UTF8) : new ArrayList<String>();
	}

	/** Appends one dated block of key=value lines to a log of the user (or of the server). */
	void log(String user, String kind, Map<String, String> entries) throws IOException {
		StringBuilder b = new StringBuilder("[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "]\n");
		for (Map.Entry<String, String> e : entries.entrySet()) {
			b.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		File f = new File(user == null ? data : userDir(user), kind + ".log");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b.append('\n').toString().getBytes(UTF8), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** What the user consumed today: publish, refresh, read counts and the viewed lead codes. */
	Properties consumption(String user) throws IOException {
		return load(new File(userDir(user), "consume/" + today() + ".properties"));
	}

	void saveConsumption(String user, Properties c) throws IOException {
		save(c, new File(userDir(user), "consume/" + today() + ".properties"));
	}

	/** The lead store: code|publish time|type|city|town|plate|community|title|typeunit|area|price|owner|phone. */
	List<String[]> leads() throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		for (String l : lines(new File(data, "leads.txt"))) {
			if (!l.isEmpty()) {
				out.add(l.split("\\|", -1));
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- XML and gzip

	static SAXBuilder builder() {
		SAXBuilder b = new SAXBuilder();
		b.setFeature("http://xml.org/sax/features/external-general-entities", false);
		b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return b;
	}

	static byte[] xmlBytes(Element root) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLOutputter(Format.getRawFormat()).output(root.getDocument() != null ? root.getDocument()
				: new org.jdom.Document(root), out);
		return out.toByteArray();
	}

	static byte[] gzip(byte[] b) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(out)) {
			z.write(b);
		}
		// the header the client expects (EngineStartup caches standard data without it): OS 0, not Java 17's 255
		byte[] g = out.toByteArray();
		g[9] = 0;
		return g;
	}

	static byte[] gunzipIfNeeded(byte[] b) throws IOException {
		return StringUtils.isGzipBytes(b) ? StringUtils.gZipUnPack(b) : b;
	}
}
