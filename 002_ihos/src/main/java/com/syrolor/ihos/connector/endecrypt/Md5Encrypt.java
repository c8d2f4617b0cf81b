package com.syrolor.ihos.connector.endecrypt;

import com.syrolor.util.MD5;

/**
 * 传输数据的签名：UTF-8 文本的 MD5，32 位小写十六进制。
 */
public class Md5Encrypt {

	private Md5Encrypt() {
	}

	public static String md5(String text) {
		return MD5.hex_md5(text);
	}
}
