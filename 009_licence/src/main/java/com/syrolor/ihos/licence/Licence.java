package com.syrolor.ihos.licence;

import com.syrolor.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;

/**
 * 
 * 授权信息对象。授权信息包含用户名，机构名，授权生成日期，授权到期日期，机器代码，基本属性、特定功能的授权和运行参数等。 功能级别授权对象
 * 
 * 
 */
public abstract class Licence {

	public static final String USERNAME = "userName";

	public static final String UNITNAME = "unitName";

	public static final String GENERATE_DATE = "generateDate";

	public static final String EXPIRED_DATE = "expiredDate";

	public static final String MACHINE_CODE = "machineCode";

	public static final String REMARK = "remark";

	public static final String LICENCE = "licence";

	public static final String EXTENDS = "extends";

	/**
	 * Dates are day precision. For example, "2030-01-31" parses to midnight local time on that
	 * day.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Text fields are stored as String and the two date keys as Date. ConcurrentHashMap rejects
	 * null values, so every setter needs a non-null argument.
	 */
	protected Map<String, Object> propMap = new ConcurrentHashMap<String, Object>();

	/**
	 * Maps a function id to its state. LicenceManager.validate rejects only state NO_LICENCE (0).
	 */
	protected Map<String, Integer> funcs = new ConcurrentHashMap<String, Integer>();

	/**
	 * Only the key set (package titles) is read. The value is always 0.
	 */
	protected Map<String, Integer> paks = new ConcurrentHashMap<String, Integer>();

	/**
	 * 从文档对象中加载授权数据信息
	 * 
	 * @param doc
	 * @throws LicenceException
	 */
	public void load(Document doc) throws LicenceException {
		// Only propMap is cleared; funcs and paks are kept. A missing child element leaves its key
		// absent, so the getters fall back to their defaults.
		Element rootElement = doc.getRootElement();
		propMap.clear();
		String value;
		value = rootElement.getChildText(USERNAME);
		if (value != null) {
			propMap.put(USERNAME, value);
		}
		value = rootElement.getChildText(UNITNAME);
		if (value != null) {
			propMap.put(UNITNAME, value);
		}
		value = rootElement.getChildText(MACHINE_CODE);
		if (value != null) {
			propMap.put(MACHINE_CODE, value);
		}
		value = rootElement.getChildText(REMARK);
		if (value != null) {
			propMap.put(REMARK, value);
		}
		{
			String genDateStr = rootElement.getChildText(GENERATE_DATE);
			String eprDateStr = rootElement.getChildText(EXPIRED_DATE);
			try {
				if (genDateStr != null) {
					propMap.put(GENERATE_DATE, sdf.parse(genDateStr));
				}
				if (eprDateStr != null) {
					propMap.put(EXPIRED_DATE, sdf.parse(eprDateStr));
				}
			} catch (ParseException e) {
				// A date that cannot be parsed aborts the load with the ParseException as cause.
				// Fields read before it stay in propMap.
				throw new LicenceException("时期格式转化错误", e);
			}
		}
	}

	/**
	 * 将授权信息对象，导出为文档对象
	 * 
	 * @param doc
	 */
	public void save(Document doc) {
		// Replaces the document root. Absent values are left out, so a later load leaves those
		// keys absent again. funcs and paks are not written.
		Element rootElement = new Element(LICENCE);
		doc.setRootElement(rootElement);
		Element elem;
		Object value;

		elem = new Element(USERNAME);
		value = propMap.get(USERNAME);
		if (value != null) {
			elem.setText(value.toString());
			rootElement.addContent(elem);
		}

		elem = new Element(UNITNAME);
		value = propMap.get(UNITNAME);
		if (value != null) {
			elem.setText(value.toString());
			rootElement.addContent(elem);
		}

		elem = new Element(MACHINE_CODE);
		value = propMap.get(MACHINE_CODE);
		if (value != null) {
			elem.setText(value.toString());
			rootElement.addContent(elem);
		}

		elem = new Element(REMARK);
		value = propMap.get(REMARK);
		if (value != null) {
			// The remark is wrapped in CDATA so markup characters in it are kept verbatim.
			elem.addContent(new CDATA(value.toString()));
			rootElement.addContent(elem);
		}

		elem = new Element(GENERATE_DATE);
		value = propMap.get(GENERATE_DATE);
		if (value != null) {
			elem.setText(sdf.format((Date) value));
			rootElement.addContent(elem);
		}

		elem = new Element(EXPIRED_DATE);
		value = propMap.get(EXPIRED_DATE);
		if (value != null) {
			elem.setText(sdf.format((Date) value));
			rootElement.addContent(elem);
		}
	}

	/**
	 * 验证授权信息是否正确与可用
	 * 
	 * @param licenceFactory
	 * @throws LicenceException
	 */
	void validate(ILicenceFactory licenceFactory) throws LicenceException {
		// The checks run in this order, and the first failure stops the rest.
		validateMachineCode(licenceFactory);
		validateDate(licenceFactory);
		validateCustom(licenceFactory);
	}

	/**
	 * 验证机器码是否正确
	 * 
	 * @param licenceFactory
	 * @throws LicenceException
	 */
	public void validateMachineCode(ILicenceFactory licenceFactory) throws LicenceException {
		String machineCode_lic = getMachineCode();
		// A licence with an empty or missing machine code is accepted on any machine.
		if (!StringUtils.isEmpty(machineCode_lic)) {
			String machineCode_loc = "abcd";
			if (!machineCode_lic.equals(machineCode_loc)) {
				throw new LicenceException("机器码不正确", ErrorCode.MACHINE_CODE_INCORRECT);
			}
		}
	}

	/**
	 * 验证授权是否过期
	 * 
	 * @param licenceFactory
	 * @throws LicenceException
	 */
	public void validateDate(ILicenceFactory licenceFactory) throws LicenceException {
		Date today = new Date();
		Date expire = getExpiredDate();
		// The expiry is midnight of the stored day. A licence for 2030-01-31 fails from 00:00 on
		// that day. Without an expiry date it passes, because the default Date is created after
		// today.
		if (expire.before(today)) {
			throw new LicenceException("授权已过期：" + sdf.format(expire), ErrorCode.EXPIRED);
		}
	}

	/**
	 * 由子类的具体对象，实现验证方法
	 * 
	 * @param licenceFactory
	 * @throws LicenceException
	 */
	public abstract void validateCustom(ILicenceFactory licenceFactory) throws LicenceException;

	/**
	 * 根据属性名获取授权信息中的属性值
	 * 
	 * @param propName
	 * @param defaultValue
	 * @return
	 */
	public Object getPropValue(String propName, Object defaultValue) {
		Object value = propMap.get(propName);
		// The default is used only when the key is absent. Date keys return the stored Date
		// object.
		return value == null ? defaultValue : value;
	}

	/**
	 * A repeated funcId overwrites its state. An empty title is ignored, and a title is registered
	 * only once.
	 */
	public void addFunc(String funcId, String funcPakTitle, int state) {
		funcs.put(funcId, state);
		if (!StringUtils.isEmpty(funcPakTitle) && !paks.containsKey(funcPakTitle)) {
			paks.put(funcPakTitle, 0);
		}
	}

	public void addFunc(List<String> funcs, String funcPakTitle, int state) {
		for (String funcId : funcs) {
			addFunc(funcId, funcPakTitle, state);
		}
	}

	/**
	 * Order follows ConcurrentHashMap iteration, so it is unspecified.
	 */
	public String[] getFuncIds(int state) {
		List<String> ids = new ArrayList<String>();
		Iterator<String> itr = funcs.keySet().iterator();
		while (itr.hasNext()) {
			String funcId = itr.next();
			if (funcs.get(funcId).intValue() == state) {
				ids.add(funcId);
			}
		}
		return ids.toArray(new String[ids.size()]);

	}

	public String[] getPakTitles() {
		List<String> titles = new ArrayList<String>();
		Iterator<String> itr = paks.keySet().iterator();
		while (itr.hasNext()) {
			titles.add(itr.next());
		}
		return titles.toArray(new String[titles.size()]);
	}

	/**
	 * Returns UNDEFINE for unknown ids. Despite the throws clause, this method never throws.
	 */
	public int funcState(String funcId) throws LicenceException {
		Integer value = funcs.get(funcId);
		if (value == null) {
			return ErrorCode.UNDEFINE;
		} else {
			return value;
		}
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return getPropValue(USERNAME, "").toString();
	}

	/**
	 * 设置用户名
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		propMap.put(USERNAME, userName);
	}

	/**
	 * 获取机构名
	 * 
	 * @return
	 */
	public String getUnitName() {
		return getPropValue(UNITNAME, "").toString();
	}

	/**
	 * 设置机构名
	 * 
	 * @param unitName
	 */
	public void setUnitName(String unitName) {
		propMap.put(UNITNAME, unitName);
	}

	/**
	 * 获取授权生成的日期
	 * 
	 * @return
	 */
	public Date getGenerateDate() {
		// With no stored date, each call returns the current time.
		return (Date) getPropValue(GENERATE_DATE, new Date());
	}

	/**
	 * 设置授权生成日期
	 * 
	 * @param generateDate
	 */
	public void setGenerateDate(Date generateDate) {
		propMap.put(GENERATE_DATE, generateDate);
	}

	/**
	 * 获取授权到期的日期
	 * 
	 * @return
	 */
	public Date getExpiredDate() {
		return (Date) getPropValue(EXPIRED_DATE, new Date());
	}

	/**
	 * 设置授权到期时间
	 * 
	 * @param expiredDate
	 */
	public void setExpiredDate(Date expiredDate) {
		propMap.put(EXPIRED_DATE, expiredDate);
	}

	/**
	 * 获取机器码
	 * 
	 * @return
	 */
	public String getMachineCode() {
		return getPropValue(MACHINE_CODE, "").toString();
	}

	/**
	 * 设置机器码
	 * 
	 * @param machineCode
	 */
	public void setMachineCode(String machineCode) {
		propMap.put(MACHINE_CODE, machineCode);
	}

	/**
	 * 获取备注说明信息
	 * 
	 * @return
	 */
	public String getRemmark() {
		return getPropValue(REMARK, "").toString();
	}

	/**
	 * 设置备注说明信息
	 * 
	 * @param remmark
	 */
	public void setRemmark(String remmark) {
		propMap.put(REMARK, remmark);
	}

	/**
	 * The remark is not included.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("用户名：").append(getUserName()).append("\n");
		sb.append("单位名：").append(getUnitName()).append("\n");
		sb.append("授权生成时间：").append(sdf.format(getGenerateDate())).append("\n");
		sb.append("授权过期时间：").append(sdf.format(getExpiredDate())).append("\n");
		sb.append("机器码：").append(getMachineCode()).append("\n");
		return sb.toString();

	}
}
