package com.syrolor.ihos;

/**
 * 应用的常量
 *
 *
 */
public class AppConstants {
    /**
     * 公司联系电话
     */
    public static String COMPANY_PHONE = "010-55501234";
}
