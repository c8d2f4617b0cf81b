/*
 * Replacement of the real-estate websites, which can't be reached: one loopback HTTP server that the
 * program's HttpClient uses as its proxy (system property ihos.http.route), so it receives the
 * requests for every site host as absolute URIs. Per site (by host) it keeps the accounts and the
 * listings with their pictures under a data folder (Site), and serves the pages of the program's
 * shared site flow: login, the broker's back office (publish, the account's listings by page,
 * refresh, take down) and each listing's page with its pictures. An account is made by its first
 * login, with the password it logs in with; a wrong password for it later is refused.
 */
package stubs.websites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;

public class WebsitesServer implements HttpHandler {

	static final Charset UTF8 = StandardCharsets.UTF_8;

	private final File data;
	private HttpServer http;
	private ExecutorService pool;
	/** login session id -> "host user" */
	private final Map<String, String> sessions = new HashMap<String, String>();

	private WebsitesServer(File data) {
		this.data = data;
	}

	public static WebsitesServer start(int port, File dataDir) throws IOException {
		WebsitesServer s = new WebsitesServer(dataDir);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.http.createContext("/", s);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	/** "127.0.0.1:port", the value of ihos.http.route */
	public String getRoute() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
		File dir = new File(args.length > 1 ? args[1] : "stubs/websites/data");
		WebsitesServer s = start(port, dir);
		System.out.println("websites at " + s.getRoute() + " data " + dir.getAbsolutePath());
	}

	/** One request: the site's host, the path, the query and form fields, the uploaded pictures. */
	static final class Req {
		HttpExchange ex;
		Site site;
		String path;
		String user;
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		final List<byte[]> pictures = new ArrayList<byte[]>();

		String p(String key) {
			List<String> v = params.get(key);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		/** The address of path below the site's root: this request's path before member, house/ or picture/ */
		String url(String path) {
			return "http://" + site.host + this.path.replaceFirst("(member(/.*)?|house/.*|picture/.*)$", "") + path;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
			Req r = new Req();
			r.ex = ex;
			r.path = uri.getPath();
			parse(uri.getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, UTF8), r.params);
			} else if (type != null && type.startsWith("multipart/form-data")) {
				multipart(type, body, r);
			}
			synchronized (this) {
				r.site = new Site(new File(data, host.replace(':', '_')), host);
				String session = session(ex);
				if (session != null && session.startsWith(host + " ")) {
					r.user = session.substring(host.length() + 1);
				}
				route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF8));
		} finally {
			ex.close();
		}
	}

	private void route(Req r) throws IOException {
		String path = r.path;
		if (r.p("password") != null) {
			login(r);
		} else if (path.matches(".*/house/\\d+\\.html")) {
			Properties house = r.site.house(number(path));
			if (house == null) {
				error(r, "notfound", "房源不存在或已删除");
			} else {
				house.setProperty("_clicks", String.valueOf(Integer.parseInt(house.getProperty("_clicks", "0")) + 1));
				r.site.save(house);
				page(r, r.site.page(house, r.url("")));
			}
		} else if (path.matches(".*/picture/\\d+/\\d+\\.jpg")) {
			String[] parts = path.split("/");
			byte[] picture = r.site.picture(parts[parts.length - 2], number(parts[parts.length - 1]));
			if (picture == null) {
				send(r.ex, 404, "text/plain", new byte[0]);
			} else {
				send(r.ex, 200, "image/jpeg", picture);
			}
		} else if (!path.matches(".*/member(/.*)?")) {
			send(r.ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(UTF8));
		} else if (r.user == null) {
			error(r, "nologin", "请先登录");
		} else if (path.endsWith("/member")) {
			page(r, "<p id=\"user\">" + esc(r.user) + "</p>");
		} else if (path.endsWith("/member/publish")) {
			publish(r);
		} else if (path.endsWith("/member/houses")) {
			houses(r);
		} else if (path.endsWith("/member/refresh")) {
			refresh(r);
		} else if (path.endsWith("/member/remove")) {
			remove(r);
		} else {
			send(r.ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(UTF8));
		}
	}

	private void login(Req r) throws IOException {
		String name = r.p("username");
		String password = r.p("password");
		if (name == null || name.isEmpty()) {
			error(r, "login", "请输入用户名");
			return;
		}
		String known = r.site.password(name);
		if (known == null) {
			r.site.addAccount(name, password);
		} else if (!known.equals(password)) {
			error(r, "login", "用户名或密码错误");
			return;
		}
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, r.site.host + " " + name);
		r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		page(r, "<p id=\"user\">" + esc(name) + "</p>");
	}

	private void publish(Req r) throws IOException {
		if (r.site.count(r.user, "online") >= Site.STORE) {
			error(r, "store", "房源库存已满，最多" + Site.STORE + "条上架房源");
			return;
		}
		Properties house = r.site.add(r.user, r.params, r.pictures);
		String id = house.getProperty("_id");
		page(r, "<a id=\"house\" data-id=\"" + id + "\" href=\"" + esc(r.url("house/" + id + ".html")) + "\">"
				+ esc(house.getProperty("title", "")) + "</a>");
	}

	private void houses(Req r) throws IOException {
		List<Properties> houses = r.site.houses(r.user, r.p("type"), r.p("status"));
		int page = Math.max(1, number(r.p("page")));
		StringBuilder sb = new StringBuilder("<p>共<span id=\"total\">" + houses.size() + "</span>条，每页<span id=\"pagesize\">"
				+ Site.PAGE_SIZE + "</span>条</p><table>");
		for (int i = (page - 1) * Site.PAGE_SIZE; i < Math.min(houses.size(), page * Site.PAGE_SIZE); i++) {
			Properties house = houses.get(i);
			String id = house.getProperty("_id");
			sb.append("<tr class=\"house\" data-id=\"").append(id).append("\"><td><a href=\"")
					.append(esc(r.url("house/" + id + ".html"))).append("\">").append(esc(house.getProperty("title", "")))
					.append("</a></td><td class=\"time\">").append(house.getProperty("_time")).append("</td><td class=\"clicks\">")
					.append(house.getProperty("_clicks", "0")).append("</td></tr>");
		}
		page(r, sb.append("</table>").toString());
	}

	private void refresh(Req r) throws IOException {
		Properties house = r.site.house(r.user, r.p("id"));
		if (house == null) {
			error(r, "notfound", "房源不存在或已删除");
		} else if (!"online".equals(house.getProperty("_status"))) {
			error(r, "offline", "房源未上架");
		} else if (System.currentTimeMillis() - Long.parseLong(house.getProperty("_refreshed", "0")) < Site.REFRESH_GAP) {
			error(r, "quick", "刷新太频繁，请" + Site.REFRESH_GAP / 1000 + "秒后再刷新");
		} else {
			house.setProperty("_refreshed", String.valueOf(System.currentTimeMillis()));
			house.setProperty("_updated", house.getProperty("_refreshed"));
			r.site.save(house);
			page(r, "<p id=\"ok\">刷新成功</p>");
		}
	}

	private void remove(Req r) throws IOException {
		Properties house = r.site.house(r.user, r.p("id"));
		if (house == null) {
			error(r, "notfound", "房源不存在或已删除");
		} else if ("delete".equals(r.p("mode"))) {
			r.site.delete(house);
			page(r, "<p id=\"ok\">删除成功</p>");
		} else {
			house.setProperty("_status", "offline");
			r.site.save(house);
			page(r, "<p id=\"ok\">下架成功</p>");
		}
	}

	// ---------------------------------------------------------------- HTTP helpers

	private String session(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					cookie = cookie.trim();
					if (cookie.startsWith("sid=") && sessions.containsKey(cookie.substring(4))) {
						return sessions.get(cookie.substring(4));
					}
				}
			}
		}
		return null;
	}

	private static void multipart(String type, byte[] body, Req r) throws Exception {
		FileUpload upload = new FileUpload();
		upload.setHeaderEncoding("UTF-8");
		FileItemIterator items = upload.getItemIterator(new UploadContext() {
			public String getCharacterEncoding() {
				return "UTF-8";
			}

			public String getContentType() {
				return type;
			}

			@Deprecated
			public int getContentLength() {
				return body.length;
			}

			public long contentLength() {
				return body.length;
			}

			public InputStream getInputStream() {
				return new ByteArrayInputStream(body);
			}
		});
		while (items.hasNext()) {
			FileItemStream item = items.next();
			try (InputStream in = item.openStream()) {
				byte[] bytes = in.readAllBytes();
				if (item.isFormField()) {
					r.params.computeIfAbsent(item.getFieldName(), k -> new ArrayList<String>()).add(new String(bytes, UTF8));
				} else {
					r.pictures.add(bytes);
				}
			}
		}
	}

	private static void parse(String raw, Map<String, List<String>> into) {
		if (raw == null) {
			return;
		}
		for (String kv : raw.split("&")) {
			if (!kv.isEmpty()) {
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF8);
				into.computeIfAbsent(k, x -> new ArrayList<String>()).add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF8));
			}
		}
	}

	static int number(String s) {
		if (s == null) {
			return 0;
		}
		String digits = s.replaceAll(".*?(\\d+)\\D*$", "$1");
		return digits.matches("\\d+") ? Integer.parseInt(digits) : 0;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void error(Req r, String kind, String message) throws IOException {
		page(r, "<p id=\"error\" class=\"" + kind + "\">" + esc(message) + "</p>");
	}

	private static void page(Req r, String body) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(r.site.host) + "</title></head><body>"
				+ body + "</body></html>";
		send(r.ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
