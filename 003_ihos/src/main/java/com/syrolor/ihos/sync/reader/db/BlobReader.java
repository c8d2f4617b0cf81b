/*
 * Reads a BLOB column of the current row into the XML element as UTF-8 text. The whole stream is
 * buffered in memory and unpacked first when StringUtils reports gzip data; SQL NULL writes
 * nothing.
 */
package com.syrolor.ihos.sync.reader.db;

import com.syrolor.ihos.sync.engine.Field;
import com.syrolor.util.CharSet;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.ResultSet;

import org.jdom.Element;

/**
 * 二进制数据类型读取器
 */
public class BlobReader extends DBReader {

	public BlobReader(int index, Field field) {
		super(index, field);
	}

	public void read(ResultSet rs, Element e) throws Exception {
		Blob blob = rs.getBlob(index);
		if (!rs.wasNull()) {
			InputStream is = blob.getBinaryStream();
			// 缓冲
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					// The stream is copied in 4096-byte chunks until read returns -1; the nested
					// finally blocks close both streams even when reading or writing throws.
					byte[] b = new byte[4096];
					int n;
					while ((n = is.read(b)) != -1) {
						baos.write(b, 0, n);
					}
					// 若为gzip数据则先解压缩
					byte[] byteArray = baos.toByteArray();
					if (StringUtils.isGzipBytes(byteArray)) {
						byteArray = StringUtils.gZipUnPack(byteArray);
					}
					writer.write(e, new String(byteArray, CharSet.UTF8));					
				} finally {
					baos.close();
				}
			} finally {
				is.close();
			}
		}
	}
}
