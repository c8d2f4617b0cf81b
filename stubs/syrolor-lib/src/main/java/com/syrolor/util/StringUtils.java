/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class StringUtils {

	private StringUtils() {
	}

	/** True for null and "" (white space counts as content). */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Length in characters, 0 for null. */
	public static int getLength(String s) {
		return s == null ? 0 : s.length();
	}

	/** Splits at every occurrence of the literal separator (not a pattern); null gives no parts. */
	public static String[] split(String s, String separator) {
		if (s == null) {
			return new String[0];
		}
		List<String> parts = new ArrayList<String>();
		int from = 0;
		int at;
		while ((at = s.indexOf(separator, from)) >= 0) {
			parts.add(s.substring(from, at));
			from = at + separator.length();
		}
		parts.add(s.substring(from));
		return parts.toArray(new String[parts.size()]);
	}

	public static String join(Object[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(items[i] == null ? "" : items[i]);
			}
		}
		return sb.toString();
	}

	public static String join(Collection<?> items, String separator) {
		return join(items == null ? null : items.toArray(), separator);
	}

	/**
	 * The pinyin spellings of a text, one per reading of its polyphonic characters: whole syllables,
	 * or only their first letters when firstLetters is set. Other characters are kept as they are.
	 */
	public static List<String> getSpells(String text, boolean firstLetters) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		Set<String> spells = new LinkedHashSet<String>();
		spells.add("");
		if (text == null) {
			return new ArrayList<String>(spells);
		}
		for (char c : text.toCharArray()) {
			Set<String> readings = new LinkedHashSet<String>();
			try {
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (pinyins != null) {
					for (String pinyin : pinyins) {
						readings.add(firstLetters ? pinyin.substring(0, 1) : pinyin);
					}
				}
			} catch (Exception e) {
				// not a Chinese character: kept as it is
			}
			if (readings.isEmpty()) {
				readings.add(String.valueOf(c));
			}
			Set<String> next = new LinkedHashSet<String>();
			for (String prefix : spells) {
				for (String reading : readings) {
					// bounds the combinations for names with many polyphonic characters
					if (next.size() < 64) {
						next.add(prefix + reading);
					}
				}
			}
			spells = next;
		}
		return new ArrayList<String>(spells);
	}

	/** "" for null, else the text without leading and trailing white space. */
	public static String trimToEmpty(String s) {
		return s == null ? "" : s.trim();
	}

	public static String reverse(String s) {
		return s == null ? null : new StringBuilder(s).reverse().toString();
	}

	/** The character repeated count times, joined by ',': joinChar('?', 3) is "?,?,?". */
	public static String joinChar(char c, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * SQL that adds 1 to a sync version column whose row the server already holds (above 0). A row
	 * still at 0 was never reported and stays at 0, so the sync reporter sends it as new and the
	 * start-up sync does not take it for a row the server dropped.
	 */
	public static String increase(String column) {
		return column + " = CASE WHEN " + column + " > 0 THEN " + column + " + 1 ELSE " + column + " END";
	}

	/**
	 * A parenthesised SQL value list, "('a','b')" when quoted (quotes doubled inside) or "(1,2)";
	 * "(NULL)", which matches nothing, when there are no values.
	 */
	public static String makeSqlInCluster(String[] values, boolean quoted) {
		if (values == null || values.length == 0) {
			return "(NULL)";
		}
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(quoted ? "'" + values[i].replace("'", "''") + "'" : values[i]);
		}
		return sb.append(')').toString();
	}

	public static String makeSqlInCluster(Collection<String> values, boolean quoted) {
		return makeSqlInCluster(values == null ? null : values.toArray(new String[0]), quoted);
	}

	/** "COL IN (...)" over the values, as makeSqlInCluster(values, quoted). */
	public static String makeSqlInCluster(String column, String[] values, boolean quoted) {
		return column + " IN " + makeSqlInCluster(values, quoted);
	}

	/** Length counting each non-ASCII character as 2. */
	public static int getCnLength(String s) {
		int length = 0;
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				length += s.charAt(i) > 0x7F ? 2 : 1;
			}
		}
		return length;
	}

	/** True when the text is made only of Chinese characters (and is not empty). */
	public static boolean matchCn(String s) {
		return s != null && s.matches("[\\u4e00-\\u9fa5]+");
	}

	/** A file name without its extension: "a.b.jpg" gives "a.b". */
	public static String getMainFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers. */
	public static int compareVersion(String v1, String v2) {
		String[] a = split(v1 == null ? "" : v1, ".");
		String[] b = split(v2 == null ? "" : v2, ".");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i].trim() : "0";
			String y = i < b.length ? b[i].trim() : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** Similarity of two texts from 0 to 1: 1 minus their edit distance over the longer length. */
	public static double getSimilarity(String s, String t) {
		if (s == null || t == null) {
			return 0;
		}
		int n = s.length();
		int m = t.length();
		if (n == 0 && m == 0) {
			return 1;
		}
		int[] prev = new int[m + 1];
		int[] cur = new int[m + 1];
		for (int j = 0; j <= m; j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= n; i++) {
			cur[0] = i;
			for (int j = 1; j <= m; j++) {
				int cost = s.charAt(i - 1) == t.charAt(j - 1) ? 0 : 1;
				cur[j] = Math.min(Math.min(cur[j - 1] + 1, prev[j] + 1), prev[j - 1] + cost);
			}
			int[] swap = prev;
			prev = cur;
			cur = swap;
		}
		return 1.0 - (double) prev[m] / Math.max(n, m);
	}

	/** Every match of the pattern in the text: its first group when it has one, else the match. */
	public static String[] extract(String text, String regex) {
		List<String> found = new ArrayList<String>();
		if (text != null) {
			Matcher m = Pattern.compile(regex).matcher(text);
			while (m.find()) {
				found.add(m.groupCount() > 0 ? m.group(1) : m.group());
			}
		}
		return found.toArray(new String[found.size()]);
	}

	/** The number written right before the word ("125万" with "万" gives 125), 0 when there is none. */
	public static double extractBeforeNumber(String text, String word) {
		if (text == null || word == null) {
			return 0;
		}
		Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)" + Pattern.quote(word)).matcher(text);
		return m.find() ? Double.parseDouble(m.group(1)) : 0;
	}

	/** Removes scripts, embedded frames and objects, event handler attributes and javascript: links. */
	public static String clearDangerHtml(String html) {
		if (html == null) {
			return null;
		}
		String s = html.replaceAll("(?is)<(script|iframe|frame|frameset|object|embed|applet)\\b[^>]*>.*?</\\1\\s*>", "");
		s = s.replaceAll("(?is)</?(script|iframe|frame|frameset|object|embed|applet|meta|link|base)\\b[^>]*>", "");
		s = s.replaceAll("(?is)\\s+on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "");
		return s.replaceAll("(?i)(href|src)\\s*=\\s*([\"']?)\\s*(javascript|vbscript):", "$1=$2#");
	}

	/** Removes what a paste from Microsoft Word leaves in HTML: comments, XML islands, o:/w: tags, Mso classes. */
	public static String trimWordChars(String html) {
		if (html == null) {
			return "";
		}
		String s = html.replaceAll("(?s)<!--.*?-->", "");
		s = s.replaceAll("(?is)<xml\\b.*?</xml>", "");
		s = s.replaceAll("(?i)</?[ovwm]:[^>]*>", "");
		return s.replaceAll("(?i)\\s+class\\s*=\\s*\"?Mso\\w*\"?", "");
	}

	/** Writes characters that GBK web pages cannot carry as HTML character references ("&#128512;"). */
	public static String encodeUtf8EspecialChars(String s) {
		if (s == null) {
			return null;
		}
		CharsetEncoder gbk = Charset.forName("GBK").newEncoder();
		StringBuilder sb = new StringBuilder();
		s.codePoints().forEach(cp -> {
			String c = new String(Character.toChars(cp));
			if (gbk.canEncode(c)) {
				sb.append(c);
			} else {
				sb.append("&#").append(cp).append(';');
			}
		});
		return sb.toString();
	}

	/** The text of an HTML fragment: tags dropped, block ends as line breaks, common entities decoded. */
	public static String getFlatText(String html) {
		if (html == null) {
			return "";
		}
		String s = html.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "");
		s = s.replaceAll("(?i)<br\\s*/?>|</(p|div|li|tr|h[1-6])\\s*>", "\n");
		s = s.replaceAll("(?s)<[^>]*>", "");
		s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'");
		Matcher m = Pattern.compile("&#(\\d+);").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
		}
		m.appendTail(sb);
		s = sb.toString().replace("&amp;", "&");
		return s.replaceAll("[ \\t\\x0B\\f\\r]+\n", "\n").replaceAll("\n{3,}", "\n\n").trim();
	}

	/** True when the bytes start with the gzip signature. */
	public static boolean isGzipBytes(byte[] data) {
		return data != null && data.length >= 2 && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b;
	}

	public static byte[] gZipCompress(byte[] data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(baos);
		gzip.write(data);
		gzip.close();
		return baos.toByteArray();
	}

	public static byte[] gZipUnPack(byte[] data) throws IOException {
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	// Reversible encoding for remembered and stored passwords and for the server's authKey: the
	// UTF-8 bytes, 0 bytes up to the length (at least one), each byte XORed with a fixed key
	// stream, written as upper-case hex. It hides the text from a glance; it is not encryption.
	private static final byte[] KEY = "iHos-syrolor-2009".getBytes(StandardCharsets.US_ASCII);

	/** Encodes the text padded to at least length bytes (so the result has 2 * length hex digits). */
	public static String encodePassword(String text, int length) {
		if (text == null) {
			return null;
		}
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[Math.max(length, data.length + 1)];
		System.arraycopy(data, 0, out, 0, data.length);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < out.length; i++) {
			sb.append(String.format("%02X", (out[i] ^ keyAt(i)) & 0xFF));
		}
		return sb.toString();
	}

	/** The text that encodePassword encoded. */
	public static String decodePassword(String encoded) {
		if (encoded == null) {
			return null;
		}
		byte[] data = new byte[encoded.length() / 2];
		int end = data.length;
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (Integer.parseInt(encoded.substring(2 * i, 2 * i + 2), 16) ^ keyAt(i));
			if (data[i] == 0 && end == data.length) {
				end = i;
			}
		}
		return new String(Arrays.copyOf(data, end), StandardCharsets.UTF_8);
	}

	private static int keyAt(int i) {
		return KEY[i % KEY.length] ^ (i * 31);
	}

	/** Encodes a website account's password for storage, as encodePassword padded to 16 bytes. */
	public static String encodeAiHosPwd(String password) {
		return encodePassword(password, 16);
	}

	public static String decodeAiHosPwd(String encoded) {
		return decodePassword(encoded);
	}
}
