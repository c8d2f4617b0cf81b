package com.syrolor.ihos.licence;

import java.io.InputStream;

/**
 * 
 * 授权工厂接口。用于返回授权的Id,输出一个空的授权对象，和读取key文件流。
 * 
 *
 */
public interface ILicenceFactory {
	/**
	 * This id is the registration key in LicenceManager and the prefix written into licence files.
	 */
	public String getId();

	public Licence createLicence();

	public InputStream getPubkeyStream() throws LicenceException;
}
