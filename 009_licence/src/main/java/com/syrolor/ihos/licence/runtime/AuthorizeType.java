/*
 * Licence edition levels, each pairing a numeric code stored in licence files with a display
 * title. valueOf(int) maps a stored code back to its constant and throws for unknown codes, while
 * valueByTitle matches on the title and returns null when nothing matches. toString returns the
 * title.
 */
package com.syrolor.ihos.licence.runtime;

import com.syrolor.ihos.licence.LicenceException;

/**
 * 授权类型
 *
 */
public enum AuthorizeType {
    CUSTOM(0, "定制版"),
    EXPRESS(1, "体验版"),
    STANDARD(2, "标准版"),
    PROFESSIONAL(3, "专业版"),
    ENTERPRISE(4, "企业版");

    private int value;
    private String title;

    private AuthorizeType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int value() {
        return value;
    }

    /**
     * For example, 3 gives PROFESSIONAL, while 5 or -1 falls through the switch to the exception.
     */
    public static AuthorizeType valueOf(int value) throws LicenceException {
        switch (value) {
            case 0:
                return AuthorizeType.CUSTOM;
            case 1:
                return AuthorizeType.EXPRESS;
            case 2:
                return AuthorizeType.STANDARD;
            case 3:
                return AuthorizeType.PROFESSIONAL;
            case 4:
                return AuthorizeType.ENTERPRISE;
        }

        throw new LicenceException("未知的授权类型:" + value);
    }

    /**
     * Scans every constant in declaration order and compares with title.equals, so a null or
     * unknown title yields null.
     */
    public static AuthorizeType valueByTitle(String title) {
        for (AuthorizeType type : AuthorizeType.values()) {
            if (type.title.equals(title)) {
                return type;
            }
        }
        return null;
    }

    public String title() {
        return this.title;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
