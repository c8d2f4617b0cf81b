/*
 * Checked exception that carries a StatusCode plus optional house, user and page text describing
 * the failure. toString appends the status code's title in parentheses after the usual exception
 * text.
 */
package com.syrolor.ihos.engine;

import com.syrolor.util.StringUtils;

public class IHosException extends Exception {

    private StatusCode statusCode;
    
    private String houseInfo;
    
    private String userInfo;
    
    private String pageContent;
    
    /**
     * Delegates with an empty message, so the code becomes UNDEFINE, then sets house and user info
     * to empty strings; the other constructors leave both null.
     */
    public IHosException() {
        this("");
        this.houseInfo = "";
        this.userInfo = "";
    }
    
    public IHosException(String message) {
        super(message);
        this.statusCode = StatusCode.UNDEFINE;
    }
    
    /**
     * Stores the code as given; unlike the one-argument form, it does not default to UNDEFINE.
     */
    public IHosException(String message, StatusCode errorCode) {
        super(message);
        this.statusCode = errorCode;
    }
    
    public IHosException(String message, Throwable cause, StatusCode errorCode) {
        super(message, cause);
        this.statusCode = errorCode;
    }
    
    @Override
    public String toString() {
        return super.toString() + " (" + statusCode + ")";
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getPageContent() {
        return pageContent;
    }

    /**
     * Text longer than 50000 characters, as measured by StringUtils.getLength, is cut to its first
     * 50000; shorter text is stored as given.
     */
    public void setPageContent(String pageContent) {
        if(StringUtils.getLength(pageContent) > 50000) {
            this.pageContent = pageContent.substring(0, 50000);
        } else {
            this.pageContent = pageContent;
        }
    }
    

}
