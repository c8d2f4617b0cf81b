package com.syrolor.ihos.licence;

import java.io.ByteArrayInputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * 
 * 授权载体，管理授权对象，并限定授权的使用权限控制
 * 
 * 
 */
final class LicenceStub {
	private ILicenceFactory factory;

	private byte[] data;

	private Licence licence;

	/**
	 * Counts the getLicence calls left before the next revalidation.
	 */
	private volatile int count = 0;

	public LicenceStub(ILicenceFactory factory, byte[] data) {
		super();
		this.factory = factory;
		this.data = data;
	}

	public void validate() throws LicenceException {
		// Set before parsing, so a failed validate still restarts the countdown.
		count = getRandomInt(500, 2000);
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			try {
				SAXBuilder builder = new SAXBuilder();
				// 禁止 DOCTYPE，避免外部实体注入
				builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = builder.build(bis);
				licence = factory.createLicence();
				licence.load(doc);
			} finally {
				bis.close();
			}
		} catch (Exception e) {
			// Any failure while building or loading the document becomes XML_LOAD_ERROR.
			throw new LicenceException("解析授权信息数据出现错误", e, ErrorCode.XML_LOAD_ERROR);
		}
		// Runs outside the try, so codes such as EXPIRED reach the caller unchanged.
		licence.validate(factory);
	}

	public Licence getLicence() throws LicenceException {
		count--;
		if (count <= 0) {
			validate();
		}
		return licence;
	}

	private int getRandomInt(int min, int max) {
		if (max < min) {
			int i = max;
			max = min;
			min = i;
		}

		// The result is in [min, max) because Math.random() is below 1. For example, 500 +
		// 1500*0.999 gives 1998.
		return (int) (min + (max - min) * Math.random());
	}
}
