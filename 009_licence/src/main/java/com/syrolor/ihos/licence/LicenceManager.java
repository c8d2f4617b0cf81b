package com.syrolor.ihos.licence;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 授权管理器类，整体管理ETL相关产品（功能组件）及授权信息
 * 
 * 提供ETL产品（功能组件）的注册，授权信息的录入、查询、验证等各项操作。
 * 
 * 
 */
public final class LicenceManager {

	/**
	 * Registering the same id again replaces the earlier factory.
	 */
	private static HashMap<String, ILicenceFactory> factorys = new HashMap<String, ILicenceFactory>();

	/**
	 * Holds one stub per product id. Only a stub that passed validate is stored here.
	 */
	private static Map<String, LicenceStub> licenceStubs = new ConcurrentHashMap<String, LicenceStub>();

	private static final int MAX_TRY_COUNT = 100;

	/**
	 * Each failed addLicence lowers this value, and nothing restores it. After 100 failures every
	 * further add is refused.
	 */
	private static volatile int counter = MAX_TRY_COUNT;

	/**
	 * 注册ETL产品（或功能组件）
	 * 
	 * @param factory
	 */
	public static void registerFactory(ILicenceFactory factory) {
		factorys.put(factory.getId(), factory);
	}

	/**
	 * 根据产品的ID获取产品信息
	 * 
	 * @param productId
	 * @return
	 */
	public static ILicenceFactory getFactory(String productId) {
		return factorys.get(productId);
	}

	/**
	 * 在当前授权管理器对象中，添加授权使用
	 * 
	 * @param licence
	 * @throws LicenceException
	 * @return 产品Id
	 */
	public static String addLicence(byte[] licence) throws LicenceException {
		if (counter <= 0) {
			throw new LicenceException("添加授权失败的次数过多，超过" + MAX_TRY_COUNT + "次，程序不允许继续添加。");
		}
		try {
			// Layout: byte 0 is the id length, the next bytes are the id, and the rest is the
			// payload. The signed byte limits ids to 127 bytes. Runtime exceptions from a bad
			// prefix do not lower the counter.
			int idSize = licence[0];
			byte[] temp = new byte[idSize];
			// Stops at the end of the input, so a short input leaves zero bytes at the end of the
			// id.
			for (int i = 1; i < idSize + 1 && i < licence.length; i++) {
				temp[i - 1] = licence[i];
			}
			// Uses the platform charset, the same one LicenceStorage.save uses for getBytes().
			String productId = new String(temp);

			// At least one payload byte must follow the id. For example, [3,'E','T','L'] alone is
			// a format error.
			if (licence.length - idSize - 1 > 0) {
				temp = new byte[licence.length - idSize - 1];
				for (int i = idSize + 1; i < licence.length; i++) {
					temp[i - idSize - 1] = licence[i];
				}
				ILicenceFactory factory = factorys.get(productId);
				if (factory != null) {
					LicenceStub licenceStub;
					InputStream is = factory.getPubkeyStream();
					try {
						byte[] data = new byte[0];
						licenceStub = new LicenceStub(factory, data);
						licenceStub.validate();
						// Reached only after validate succeeds. A failed add leaves any earlier
						// stub in place.
						licenceStubs.put(productId, licenceStub);
						return productId;
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							throw new LicenceException("流关闭异常", e);
						}
					}
				} else {
					throw new LicenceException("未知的产品Id：" + productId, ErrorCode.UNKNOWN_PRODUCT_ID);
				}

			} else {
				throw new LicenceException("授权文件格式不正确。", ErrorCode.FORMATTE_ERROR);
			}
		} catch (LicenceException e) {
			// Only LicenceException failures are counted here.
			counter--;
			throw e;
		}
	}

	/**
	 * 将授权信息从管理器对象中移除
	 * 
	 * @param productId
	 */
	public static void removeLicence(String productId) {
		licenceStubs.remove(productId);
	}

	/**
	 * 基本授权信息的验证，含过期和机器码的验证
	 * 
	 * @param productId
	 * @throws LicenceException
	 */
	public static void validate(String productId) throws LicenceException {
		LicenceStub licenceStub = licenceStubs.get(productId);
		// A product with no stub passes this check. The two-argument validate is the one that
		// rejects it.
		if (licenceStub != null) {
			try {
				licenceStub.validate();
			} catch (LicenceException e) {
				// On failure the stub is dropped, so later calls report NO_LICENCE.
				licenceStubs.remove(productId);
				throw e;
			}
		}
	}

	/**
	 * 特定功能的授权验证
	 * 
	 * @param productId
	 * @param funcId
	 * @throws LicenceException
	 */
	public static void validate(String productId, String funcId) throws LicenceException {
		LicenceStub licenceStub = licenceStubs.get(productId);
		if (licenceStub != null) {
			// getLicence may revalidate and throw. Only state NO_LICENCE rejects; UNDEFINE and any
			// other state pass.
			int state = licenceStub.getLicence().funcState(funcId);
			switch (state) {
			case ErrorCode.NO_LICENCE:
				throw new LicenceException("授权不允许使用该功能[" + funcId + "]", ErrorCode.NO_AUTHORRIZE_FUNC);
			}
		} else {
			throw new LicenceException("产品[" + productId + "]未注册授权", ErrorCode.NO_LICENCE);
		}
	}

	/**
	 * 判断当前授权管理器中，是否注册有指定产品的授权
	 * 
	 * @param productId
	 * @return
	 */
	public static boolean hasLicence(String productId) {
		return licenceStubs.containsKey(productId);
	}

	/**
	 * 从指定的产品授权中，获取某个属性值
	 * 
	 * @param productId
	 * @param propName
	 * @param defaultValue
	 * @return
	 * @throws LicenceException
	 */
	public static Object getValue(String productId, String propName, Object defaultValue) throws LicenceException {
		LicenceStub licenceStub = licenceStubs.get(productId);
		if (licenceStub != null) {
			return licenceStub.getLicence().getPropValue(propName, defaultValue);
		} else {
			throw new LicenceException("产品[" + productId + "]未注册授权", ErrorCode.NO_LICENCE);
		}
	}

	/**
	 * 返回指定产品授权中，功能组件包的编号标题列表
	 * 
	 * @param productId
	 * @return
	 * @throws LicenceException
	 */
	public static String getFuncPakInfo(String productId) throws LicenceException {
		LicenceStub licenceStub = licenceStubs.get(productId);
		if (licenceStub != null) {
			String[] paks = licenceStub.getLicence().getPakTitles();
			StringBuffer sb = new StringBuffer();
			int num = 0;
			for (String pak : paks) {
				num++;
				// Numbering is 1-based, one title per line, for example "1.title\n".
				sb.append(num).append('.').append(pak).append("\n");
			}
			return sb.toString();
		} else {
			throw new LicenceException("产品[" + productId + "]未注册授权", ErrorCode.NO_LICENCE);
		}
	}

	public static Iterator<String> getAllProductId() {
		return factorys.keySet().iterator();
	}

	public static String getProductLicenceInfo(String productId) throws LicenceException {
		LicenceStub stub = licenceStubs.get(productId);
		if (stub == null) {
			// Returns null instead of throwing, unlike the other lookups.
			return null;
		}
		Licence licence = stub.getLicence();
		return licence.toString();
	}
}
