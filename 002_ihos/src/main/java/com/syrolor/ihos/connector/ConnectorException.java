/*
 * Checked exception that carries a protocol return code, a message and extra text, so a failed
 * connector call can report the same codes the protocol returns. The constructor passes the
 * message and cause to Exception but also keeps its own copy, and getMessage returns that copy, so
 * setMessage changes what callers see. A null extra text is stored as an empty string. Three
 * shared instances are built from return codes 003, 010 and 011.
 */
package com.syrolor.ihos.connector;

import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;

/**
 * 服务异常
 *
 *
 */
public class ConnectorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectorException(String retCode, String message, String extInfo, Throwable e) {

        super(message,e);
        this.retCode = retCode;
        this.message = message;
        if(extInfo != null) {
            this.extInfo = extInfo;
        } else {
            this.extInfo = "";
        }
    }

    @Override
    public String toString() {

        // For E_003 this yields RetCode:003,Message: followed by that code's title, then ,ExtInfo:
        // with nothing after it.
        StringBuilder sb = new StringBuilder("RetCode:").append(retCode)
                .append(",Message:").append(message).append(",ExtInfo:")
                .append(extInfo);

        return sb.toString();
    }

    /**
     * These instances are shared and can be changed through the setters, so a change made on one
     * is seen by every holder; their stack trace is filled in when the class is initialised, not
     * where they are thrown.
     */
    public static ConnectorException E_003 = new ConnectorException(ReturnObjectEnum.E_003.code(),
            ReturnObjectEnum.E_003.title(),
            "",null);
    public static ConnectorException E_010 = new ConnectorException(ReturnObjectEnum.E_010.code(),
            ReturnObjectEnum.E_010.title(),
            "",null);
    public static ConnectorException E_011 = new ConnectorException(ReturnObjectEnum.E_011.code(),
            ReturnObjectEnum.E_011.title(),
            "",null);



    /**
     * @return the extInfo
     */
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * @param extInfo the extInfo to set
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * @return the message
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the retCode
     */
    public String getRetCode() {
        return retCode;
    }

    /**
     * @param retCode the retCode to set
     */
    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    private String retCode;
    private String message;
    private String extInfo;
}
