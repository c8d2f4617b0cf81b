/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

	private FileUtil() {
	}

	/** The whole stream as text in the charset; the caller closes the stream. */
	public static String readStreamContent(InputStream in, String charset) throws IOException {
		return new String(in.readAllBytes(), charset);
	}

	/**
	 * A text file's content, read line by line: lines kept apart by line breaks when keepLines is
	 * set, run together when it is not.
	 */
	public static String getFileContent(String path, String charset, boolean keepLines) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (keepLines && sb.length() > 0) {
					sb.append(System.lineSeparator());
				}
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/** Writes the bytes to the file, creating its folder; false when that fails. */
	public static boolean writeByte2File(File file, byte[] data) {
		try {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			Files.write(file.toPath(), data == null ? new byte[0] : data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Writes the text to the file in UTF-8; false when that fails. */
	public static boolean writeTxt2File(File file, String text) {
		return writeByte2File(file, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
	}
}
