/*
 * Feedback title and content keys; BaseConsts keys are not inherited.
 */
package com.syrolor.ihos.connector.protocol;

public class SuggestBackConsts {

    /**
     * 反馈意见主题
     */
    public static final String title = "title";
    /**
     * 反馈意见内容
     */
    public static final String content = "content";
}
