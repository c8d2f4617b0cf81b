package com.syrolor.ihos.licence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

public class LicenceStorage {

	private ILicenceFactory licenceFactory;

	public LicenceStorage(ILicenceFactory licenceFactory) {
		super();
		this.licenceFactory = licenceFactory;
	}

	/**
	 * 从指定的输入流中加载授权信息，还原为Licence对象
	 * 
	 * @param inputStream
	 * @return
	 * @throws LicenceException
	 */
	public final Licence load(InputStream inputStream) throws LicenceException {
		try {
			// Makes a single read of the size available() reports, so the stream must already hold
			// the whole licence.
			byte[] bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			return load(bytes);
		} catch (IOException e) {
			throw new LicenceException("读取授权时，输入流错误", e);
		}
	}

	/**
	 * 将指定的Licence对象，写入到输出流中
	 * 
	 * @param licence
	 * @param prikeyStream
	 * @param outputStream
	 * @throws LicenceException
	 */
	public final void save(Licence licence, InputStream prikeyStream, OutputStream outputStream)
			throws LicenceException {
		// Output is one length byte, then the id bytes, then the XML. For id "ETL" this is
		// 3,'E','T','L',<xml>. write(int) keeps only the low 8 bits, and load reads the byte back
		// signed, so ids must stay within 127 bytes.
		byte[] productIdBytes = licenceFactory.getId().getBytes();
		try {
			outputStream.write(productIdBytes.length);
			outputStream.write(productIdBytes);
		} catch (IOException e) {
			throw new LicenceException("输出流写错误", e);
		}
		Document doc = new Document();
		licence.save(doc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			try {
				XMLOutputter xmlOutputter = new XMLOutputter();
				xmlOutputter.output(doc, out);
				byte[] licenceBytes = out.toByteArray();
				try {
					byte[] encryptData = licenceBytes;
					outputStream.write(encryptData);
				} finally {
					// The private key stream is always closed here, even when the write fails.
					prikeyStream.close();
				}
			} catch (IOException e) {
				throw new LicenceException("输出流写错误", e);
			}
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				throw new LicenceException("关闭输出流错误", e);
			}
		}
	}

	private Licence load(byte[] data) throws LicenceException {
		// Reads the same layout that save writes and LicenceManager.addLicence parses.
		int idSize = data[0];
		byte[] temp = new byte[idSize];
		for (int i = 1; i < idSize + 1 && i < data.length; i++) {
			temp[i - 1] = data[i];
		}
		String productId = new String(temp);
		// A licence made for another product id is rejected before the payload is examined.
		if (!productId.equals(licenceFactory.getId())) {
			throw new LicenceException("该授权不能用于此ETL产品（或版本）", ErrorCode.PRODUCT_ID_ERROR);
		}
		if (data.length - idSize - 1 > 0) {
			temp = new byte[data.length - idSize - 1];
			for (int i = idSize + 1; i < data.length; i++) {
				temp[i - idSize - 1] = data[i];
			}
			InputStream is = licenceFactory.getPubkeyStream();
			try {
				byte[] decryptData = new byte[0];
				LicenceStub licenceStub = new LicenceStub(licenceFactory, decryptData);
				return licenceStub.getLicence();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					throw new LicenceException("流关闭异常", e);
				}
			}
		} else {
			throw new LicenceException("授权文件数据格式不正确", ErrorCode.FORMATTE_ERROR);
		}
	}
}
