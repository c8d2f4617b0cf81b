/*
 * Holds the outcome of one HTTP request: status code, final URL and host, a next URL, and a body
 * given either as text or as raw bytes. Byte bodies are decoded to text lazily by getContent using
 * outputEncoding, and getDocument parses that text once with Jsoup and caches it, so setEncoding
 * only takes effect if called before the first decode.
 */
package com.syrolor.ihos.http;

import java.io.UnsupportedEncodingException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HttpResult {
	
	private int statusCode;
	
	private String lastUrl;
	
	private String lastHost;
	
	private String nextUrl;
	
	private String content;
	
	private byte[] byteData;
	
	private String outputEncoding = "UTF-8";
	
	private Document document;

	public HttpResult(int statusCode, String lastUrl, String lastHost, String nextUrl, String content) {
		this.statusCode = statusCode;
		this.lastUrl = lastUrl;
		this.lastHost = lastHost;
		this.nextUrl = nextUrl;
		this.content = content;
	}
	
	public HttpResult(int statusCode, String lastUrl, String lastHost, String nextUrl, byte[] content, String outputEncoding) {
		this.statusCode = statusCode;
		this.lastUrl = lastUrl;
		this.lastHost = lastHost;
		this.nextUrl = nextUrl;
		this.byteData = content;
		this.outputEncoding = outputEncoding;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getLastUrl() {
		return lastUrl;
	}
	
	public String getLastHost() {
		return lastHost;
	}

	public String getNextUrl() {
		return nextUrl;
	}
	
	public Document getDocument() {
		// The parsed tree is cached, so later encoding changes never refresh it.
		if (document == null)
			document = Jsoup.parse(getContent());
		return document;
	}

	public String getContent() {
		// Decoding happens at most once; on an unsupported charset name the trace is printed,
		// content stays null and a later call retries.
		if (content == null && byteData != null)
			try {
				content = new String(byteData, outputEncoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return content;
	}
	
	public byte[] getByteData() {
		return byteData;
	}
	
	public void setEncoding(String encoding) {
		outputEncoding = encoding;
	}
}
