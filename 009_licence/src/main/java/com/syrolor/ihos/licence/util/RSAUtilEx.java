/*
 * Loads an RSA key file in the java.util.Properties XML format, which must contain modulus and
 * exponent entries, and checks that both are present. encrypt and decrypt follow the same steps
 * and differ only in their messages and error codes: 6 and 7 for encrypt, 9 and 10 for decrypt.
 */
package com.syrolor.ihos.licence.util;

import com.syrolor.ihos.licence.LicenceException;
import com.syrolor.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 使用RSA算法进行基本的编码解码
 */

public final class RSAUtilEx {
    public static final String TAG_MODULUS = "modulus";
    public static final String TAG_EXPONENT = "exponent";

    /**
     * RSA加密，校验密钥文件后返回null
     */
    public static byte[] encrypt(InputStream keyStream, byte[] data) throws LicenceException {
        Properties properties = new Properties();
        try {
            // loadFromXML consumes and closes the stream. Read failures and malformed XML, which
            // surfaces as InvalidPropertiesFormatException (a subclass of IOException), become
            // error code 6.
            properties.loadFromXML(keyStream);
        } catch (IOException e) {
            throw new LicenceException("加载加密key出现异常", e, 6);
        }
        String modulus = properties.getProperty(TAG_MODULUS);
        String exponent = properties.getProperty(TAG_EXPONENT);
        // getProperty returns null for an absent key, and that case is reported as code 7 together
        // with empty values.
        if (StringUtils.isEmpty(modulus) || StringUtils.isEmpty(exponent)) {
            throw new LicenceException("加密key文件错误", 7);
        }
        return null;
    }

    /**
     * RSA解密，校验密钥文件后返回null
     */
    public static byte[] decrypt(InputStream keyStream, byte[] data) throws LicenceException {
        Properties properties = new Properties();
        try {
            // The same stream rules apply as in encrypt, but failures here are reported as code 9.
            properties.loadFromXML(keyStream);
        } catch (IOException e) {
            throw new LicenceException("加载解密key出现异常", e, 9);
        }
        String modulus = properties.getProperty(TAG_MODULUS);
        String exponent = properties.getProperty(TAG_EXPONENT);
        // A missing or empty modulus or exponent is reported as code 10.
        if (StringUtils.isEmpty(modulus) || StringUtils.isEmpty(exponent)) {
            throw new LicenceException("解密key文件错误", 10);
        }
        return null;
    }
}
