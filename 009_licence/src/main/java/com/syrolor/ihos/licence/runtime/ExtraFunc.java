/*
 * Optional feature modules, each with a dotted id that serves as a key in a licence's function
 * list and a display title. Both lookups scan every constant and return null when nothing matches.
 * toString gives the title.
 */
package com.syrolor.ihos.licence.runtime;

/**
 * 扩展功能模块列表
 *
 */
public enum ExtraFunc {
    /**
     * 服务器模式
     */
    SERVERMODE("com.syrolor.ihos.servermode", "服务器模式"),
    /**
     * 代理模式
     */
    TEAPOY("com.syrolor.ihos.teapoy", "代理模式"),
    /**
     * 第三方扩展
     */
    THIRDPARTY("com.syrolor.ihos.thirdparty", "第三方扩展");

    private String id;
    private String title;

    private ExtraFunc(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String id() {
        return this.id;
    }

    public String title() {
        return this.title;
    }

    /**
     * This is an instance method, so it is called through any constant, and the result does not
     * depend on which constant is used.
     */
    public ExtraFunc valueById(String id) {
        for (ExtraFunc ef : ExtraFunc.values()) {
            if (ef.id.equals(id)) {
                return ef;
            }
        }
        return null;
    }

    public ExtraFunc valueByTitle(String title) {
        for (ExtraFunc ef : ExtraFunc.values()) {
            if (ef.title.equals(title)) {
                return ef;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
