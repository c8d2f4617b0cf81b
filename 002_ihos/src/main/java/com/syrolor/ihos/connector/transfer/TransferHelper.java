/*
 * Packs a string map into an encrypted, signed payload and unpacks it again. encodeTransferData
 * joins the sorted entries as "key=value" pairs separated by ';'. It encrypts that text with a key
 * derived from "name@password" and Base64-encodes the result. It also sends the MD5 of the
 * plaintext as "sign". decodeTransferData reverses these steps: it decrypts, recomputes the MD5,
 * compares it with "sign" and splits the text back into a map. Neither method throws on failure;
 * each returns a map with RetCode, Message and ExtInfo instead, which callers must tell apart from
 * a normal result by its keys.
 */
package com.syrolor.ihos.connector.transfer;

import com.syrolor.ihos.connector.ConnectorException;
import com.syrolor.ihos.connector.endecrypt.EnDeCryptHelper;
import com.syrolor.ihos.connector.endecrypt.Md5Encrypt;
import com.syrolor.util.Base64;
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransferHelper {
	private static Set<String> reserveWords = new HashSet<String>();
	private static char[] fieldSperator;
	private static char[] paramPairSperator;
	
	static {
		reserveWords.add("sign");
		fieldSperator = new char[1];
		fieldSperator[0] = ';';
		paramPairSperator = new char[1];
		paramPairSperator[0] = '=';
	}

	public static Map<String, String> encodeTransferData(Map<String, String> params, String encryptName) {
		try {
			List<String> keys = new ArrayList<String>(params.keySet());
			// Keys in reserveWords, currently only "sign", are left out of the signed and
			// encrypted content.
			keys.removeAll(reserveWords);
			// Sorting makes the content independent of map iteration order, so equal maps always
			// give the same text and the same MD5. For example, {b=2, a=1} becomes "a=1;b=2".
			Collections.sort(keys);
			StringBuffer paramBuffer = new StringBuffer();
			for (int i = 0; i < keys.size(); i++) {
				if (i > 0)
					paramBuffer.append(fieldSperator);
				String key = keys.get(i);
				paramBuffer.append(key);
				paramBuffer.append(paramPairSperator);
				paramBuffer.append(params.get(key));
			}
			String content = paramBuffer.toString();
			String encryptKey = encryptName + "@" + TransferConfig.getPassword(TransferConfig.ENCODE, encryptName);
			String enPwd = EnDeCryptHelper.initKey(encryptKey);
			byte[] bs = EnDeCryptHelper.encrypt(content.getBytes(TransferConfig.CharSet), enPwd);
			Map<String, String> res = new HashMap<String, String>();
			// The signature is taken over the plaintext, not the ciphertext, so the receiver can
			// only check it after decrypting.
			String sign = Md5Encrypt.md5(content);
			res.put("data", Base64.encodeToString(bs));
			// The userName entry comes from the "loginUserName" parameter, not from encryptName,
			// and is null when that parameter is absent.
			res.put("userName", params.get("loginUserName"));
			res.put("sign", sign);
			res.put("now", String.valueOf(DatetimeUtils.getTimeInMillis()));
			
			return res;
		} catch (Exception e) {
			// Any failure while building, encrypting or encoding yields an E_010 error map in
			// place of the data/userName/sign/now result.
			Map<String, String> errMap = new HashMap<String, String>();
			errMap.put("RetCode", ConnectorException.E_010.getRetCode());
			errMap.put("Message", ConnectorException.E_010.getMessage());
			errMap.put("ExtInfo", ConnectorException.E_010.getMessage());
			return errMap;
			
		}

	}

	public static Map<String, String> decodeTransferData(Map<String, String> params, String encryptName) {
		byte[] dataVal = Base64.decode(params.get("data"));
		String sign = params.get("sign");
		// The DECODE code is passed to the password lookup. A null password gives the same E_003
		// map that a decryption failure produces.
		String password = TransferConfig.getPassword(TransferConfig.DECODE, encryptName);
		if (password == null)
			return getNotValidResult();
		String trueData = "";
		try {
			String usrKey = encryptName + "@" + password;
			String deKey = EnDeCryptHelper.initKey(usrKey);
			byte[] decrypt = EnDeCryptHelper.decrypt(dataVal, deKey);
			trueData = new String(decrypt, TransferConfig.CharSet);
			
		} catch (Exception e) {
			Map<String, String> errMap = new HashMap<String, String>();
			errMap.put("RetCode", ConnectorException.E_003.getRetCode());
			errMap.put("Message", ConnectorException.E_003.getMessage());
			errMap.put("ExtInfo", ConnectorException.E_003.getMessage());
			return errMap;
			
		}
		try {
			String localsign = Md5Encrypt.md5(trueData);
			// A missing sign also fails here, because equals(null) is false. The E_011 thrown here
			// is caught below and turned into an E_011 map.
			if (!localsign.equals(sign)) {
				throw ConnectorException.E_011;
			}
			Map<String, String> res = new HashMap<String, String>();
			
			String[] fields = trueData.split(String.valueOf(fieldSperator));
			for (int i = 0; i < fields.length; i++) {
				String fieldVal = fields[i];
				// Splitting at the first '=' lets values contain '='; for example, "k=a=b" gives
				// key "k" and value "a=b". A field with no '=' makes substring throw, which ends
				// in the E_011 map.
				int firstPos = fieldVal.indexOf(String.valueOf(paramPairSperator));
				String key = fieldVal.substring(0, firstPos);
				String val = fieldVal.substring(firstPos + 1);
				res.put(key, val);
			}
			return res;
		} catch (Exception e) {
			Map<String, String> errMap = new HashMap<String, String>();
			errMap.put("RetCode", ConnectorException.E_011.getRetCode());
			errMap.put("Message", ConnectorException.E_011.getMessage());
			errMap.put("ExtInfo", ConnectorException.E_011.getMessage());
			return errMap;
			
		}
	}
	
	/**
	 * 返回用户名/密码错误信息
	 */
	public static Map<String, String> getNotValidResult() {
		// This has the same shape and E_003 code as the map returned when decryption fails.
		Map<String, String> errMap = new HashMap<String, String>();
		errMap.put("RetCode", ConnectorException.E_003.getRetCode());
		errMap.put("Message", ConnectorException.E_003.getMessage());
		errMap.put("ExtInfo", ConnectorException.E_003.getMessage());
		return errMap;
	}
}
