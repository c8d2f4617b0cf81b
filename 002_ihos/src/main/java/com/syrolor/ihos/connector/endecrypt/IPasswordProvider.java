/*
 * Supplies a password chosen by a salt mode and salt value.
 */
package com.syrolor.ihos.connector.endecrypt;

/**
 * 加密器需要从外部进行passwordProvider的转入操作
 *
 *
 */
public interface IPasswordProvider {

    String getPassword(int saltMode,String saltValue);
}
