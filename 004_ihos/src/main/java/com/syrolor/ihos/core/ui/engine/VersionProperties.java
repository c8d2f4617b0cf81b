/*
 * Reads version fields from a properties file or stream and writes changes back to the file. The
 * path constructor loads the file only if it exists and records that in fileExists. The stream
 * constructor leaves filePath unset, so the setters need the path constructor.
 */
package com.syrolor.ihos.core.ui.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class VersionProperties {
	public static final String ProductName = "Product-Name";
	public static final String Version = "Version";
	public static final String SubVersion = "SubVersion";
	public static final String LittleVersion = "Little-Version";
	public static final String DatabaseVersion = "Database-Version";

	private Properties pro;
	private String filePath = null;
	/**
	 * True only when the path constructor found a regular file.
	 */
	private boolean fileExists = false;

	public VersionProperties(String filePath) throws Exception {
		this.filePath = filePath;
		initProperties(filePath);
	}
	
	/**
	 * The stream is read but not closed, so the caller keeps ownership. Pass a non-null stream
	 * before calling any getter, since a null one leaves no properties loaded.
	 */
	public VersionProperties(InputStream inputStream) throws Exception {
		if(inputStream!=null){
			pro = new Properties();
			pro.load(inputStream);
		}
	}

	private void initProperties(String filePath) throws Exception {
		pro = new Properties();
		File versionFile = new File(filePath);
		if (versionFile.exists() && versionFile.isFile()) {
			fileExists = true;
			InputStream fis = new FileInputStream(filePath);
			try{
				pro.load(fis);
			}finally{
				fis.close();
			}
		}
	}

	public boolean isFileExists() {
		return fileExists;
	}

	public void setProperty(String key, String value) throws Exception {
		// Opening the stream truncates the file before the new value is set, and the whole
		// property set is rewritten, not just this key.
		FileOutputStream fos = new FileOutputStream(filePath);
		try{
			pro.setProperty(key, value);
			pro.store(fos, "");
		}finally{
			fos.close();
		}
	}

	public String getProperty(String key) {
		return pro.getProperty(key);
	}

	public String getProductName() {
		return getProperty(ProductName);
	}

	public void setProductName(String productName) throws Exception {
		setProperty(ProductName, productName);
	}

	public String getVersion() {
		return getProperty(Version);
	}

	public String getSubVersion() {
		return getProperty(SubVersion);
	}

	public void setSubVersion(String subVersion) throws Exception {
		setProperty(SubVersion, subVersion);
	}

	public void setVersion(String version) throws Exception {
		setProperty(Version, version);
	}

	public String getLittleVersion() {
		return getProperty(LittleVersion);
	}

	public void setLittleVersion(String littleVersion) throws Exception {
		setProperty(LittleVersion, littleVersion);
	}

	public String getDatabaseVersion() {
		return getProperty(DatabaseVersion);
	}

	public void setDatabaseVersion(String dbVersion) throws Exception {
		setProperty(DatabaseVersion, dbVersion);
	}
	
	/**
	 * Joins three fields with dots, e.g. 2, 1 and 5 give "2.1.5"; a missing field appears as the
	 * text null.
	 */
	public String getWholeVersion() {
		return getVersion() + "." + getSubVersion() + "."
				+ getLittleVersion();
	}
	
}
