package com.syrolor.ihos.site.http;

import java.net.URLConnection;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * 内存中的图片数据，作为 multipart 上传的一部分
 */
public class KQInputStream extends ByteArrayBody {

	/**
	 * 按文件名推断类型，推断不出时按 jpg 图片上传
	 */
	public KQInputStream(byte[] data, String fileName) {
		this(data, guessMimeType(fileName), fileName);
	}

	public KQInputStream(byte[] data, String mimeType, String fileName) {
		super(data, ContentType.create(mimeType), fileName);
	}

	private static String guessMimeType(String fileName) {
		// The guess uses only the file extension. A null name and an unknown extension both fall
		// back to image/jpeg.
		String mimeType = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
		return mimeType != null ? mimeType : "image/jpeg";
	}
}
