/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
}
