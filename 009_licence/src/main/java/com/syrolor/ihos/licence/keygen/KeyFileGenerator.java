/*
 * Command-line entry point that takes an RSA key pair, reads the modulus and exponent of each half
 * as byte arrays, and writes the public half and the private half to two separate XML property
 * files. Both files use the same two keys, "modules" and "exponent": the public file holds the
 * public exponent and the private file holds the private exponent. Any exception raised along the
 * way is printed, which ends the run.
 */
package com.syrolor.ihos.licence.keygen;

import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Properties;

/**
 * 提供生成RSA密钥对文件的main方法，
 * 用以产生密钥文件，若有必要
 *
 */
public class KeyFileGenerator {
    /**
     * Fixed absolute output paths. FileOutputStream truncates an existing file, so each run
     * replaces the previous key files.
     */
    private static final String PUBKEY_PATH = "D:/etl.pubkey";
    private static final String PRIKEY_PATH = "D:/etl.prikey";

    private static KeyPair getKeyPair() {
        return null;
    }

    /**
     * 生成的密钥对文件为XML格式，内容包含了模数、指数
     */
    public static void main(String[] args) {
        try {
            KeyPair keyPair = getKeyPair();
            // Both casts require an RSA key pair; any other key type raises ClassCastException,
            // which the catch below prints.
            RSAPublicKey pubKey = (RSAPublicKey) keyPair.getPublic();
            RSAPrivateKey priKey = (RSAPrivateKey) keyPair.getPrivate();
            byte[] pubModBytes = pubKey.getModulus().toByteArray();
            byte[] pubPubExpBytes = pubKey.getPublicExponent().toByteArray();
            byte[] priModBytes = priKey.getModulus().toByteArray();
            byte[] priPriExpBytes = priKey.getPrivateExponent().toByteArray();

            Properties pubKeyFile = new Properties();
            pubKeyFile.put("modules", String.valueOf(pubModBytes));
            pubKeyFile.put("exponent", String.valueOf(pubPubExpBytes));
            // storeToXML writes the java.util.Properties XML form, which Properties.loadFromXML
            // can read back.
            pubKeyFile.storeToXML(new FileOutputStream(PUBKEY_PATH),
                    "etl licence public key info:");

            Properties priKeyFile = new Properties();
            priKeyFile.put("modules", String.valueOf(priModBytes));
            priKeyFile.put("exponent", String.valueOf(priPriExpBytes));
            priKeyFile.storeToXML(new FileOutputStream(PRIKEY_PATH),
                    "etl licence private key info:");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
