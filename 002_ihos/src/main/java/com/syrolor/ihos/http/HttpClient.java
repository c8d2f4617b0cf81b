package com.syrolor.ihos.http;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import com.syrolor.util.StringUtils;

/**
 * HTTP client on Apache HttpClient 4.5. Each instance keeps its own cookies across its requests.
 * The int argument of some methods is the status code the caller expects; any other status
 * throws an IOException. When the system property ihos.http.route is set to "host:port", every
 * request is sent to that address as a proxy, whatever host its URL names, except requests to this
 * machine's own addresses (the maker's server's replacement), which go there directly.
 */
public class HttpClient {

	public static final String ROUTE_PROPERTY = "ihos.http.route";

	/**
	 * When true, a response body that is gzip data is unpacked before it is returned.
	 */
	public boolean gZipUnPack = true;

	private final CloseableHttpClient client;

	private final BasicCookieStore cookieStore = new BasicCookieStore();

	public HttpClient() {
		HttpClientBuilder builder = HttpClients.custom().setDefaultCookieStore(cookieStore)
				.disableContentCompression();
		String route = System.getProperty(ROUTE_PROPERTY);
		if (route != null && route.length() > 0) {
			builder.setRoutePlanner(new DefaultProxyRoutePlanner(HttpHost.create(route)) {
				@Override
				protected HttpHost determineProxy(HttpHost target, HttpRequest request, HttpContext context)
						throws HttpException {
					String host = target.getHostName();
					return host.equals("127.0.0.1") || host.equals("localhost") ? null
							: super.determineProxy(target, request, context);
				}
			});
		}
		client = builder.build();
	}

	/**
	 * This instance's cookies; the site runners save and restore a login session through it.
	 */
	public CookieStore getCookieStore() {
		return cookieStore;
	}

	public HttpResult doGet(String url, int expectStatus) throws IOException {
		return execute(new HttpGet(url), expectStatus, false);
	}

	public HttpResult doGetForByteData(String url, int expectStatus) throws IOException {
		return execute(new HttpGet(url), expectStatus, true);
	}

	public HttpResult doPost(String url, List<NameValuePair> params) throws IOException {
		return execute(formPost(url, params), -1, false);
	}

	public HttpResult doPost(String url, List<NameValuePair> params, int expectStatus) throws IOException {
		return execute(formPost(url, params), expectStatus, false);
	}

	public HttpResult doPostForByteData(String url, List<NameValuePair> params) throws IOException {
		return execute(formPost(url, params), -1, true);
	}

	public HttpResult doPostEntity(String url, ByteArrayEntity entity) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post, -1, true);
	}

	private static HttpPost formPost(String url, List<NameValuePair> params) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		return post;
	}

	/**
	 * Runs one request. lastUrl is the URL finally answered (after redirects followed), nextUrl
	 * the Location header of a redirect that was not followed.
	 */
	private HttpResult execute(HttpUriRequest request, int expectStatus, boolean byteData) throws IOException {
		HttpClientContext context = HttpClientContext.create();
		try (CloseableHttpResponse response = client.execute(request, context)) {
			int status = response.getStatusLine().getStatusCode();
			if (expectStatus >= 0 && status != expectStatus) {
				throw new IOException("HTTP " + status + ": " + request.getURI());
			}
			HttpEntity entity = response.getEntity();
			byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
			if (gZipUnPack && StringUtils.isGzipBytes(data)) {
				data = StringUtils.gZipUnPack(data);
			}
			URI lastUri = request.getURI();
			List<URI> redirects = context.getRedirectLocations();
			if (redirects != null && !redirects.isEmpty()) {
				lastUri = redirects.get(redirects.size() - 1);
			}
			Header location = response.getFirstHeader("Location");
			String nextUrl = location == null ? null : location.getValue();
			Charset charset = entity == null ? null : ContentType.getOrDefault(entity).getCharset();
			if (charset == null) {
				charset = StandardCharsets.UTF_8;
			}
			if (byteData) {
				return new HttpResult(status, lastUri.toString(), lastUri.getHost(), nextUrl, data, charset.name());
			}
			return new HttpResult(status, lastUri.toString(), lastUri.getHost(), nextUrl, new String(data, charset));
		}
	}
}
