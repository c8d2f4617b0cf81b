/*
 * Factory that creates IHosLicence instances and supplies the public-key resource used for
 * decryption. It also carries two flags that IHosLicence reads during validation: whether the
 * caller runs as a server, and whether a client is connected to a server. The flags are set
 * through the constructor or the setters.
 */
package com.syrolor.ihos.licence.runtime;

import com.syrolor.ihos.licence.ILicenceFactory;
import com.syrolor.ihos.licence.Licence;
import com.syrolor.ihos.licence.LicenceException;

import java.io.InputStream;

/**
 * etl licence runtime factory
 *
 */
public class IHosLicenceFactory implements ILicenceFactory {
    public static final String ID = "com.syrolor.ihos.license";

    //其中包含了公钥的模数和指数
    private static final String PUBKEY_FILENAME = "ihos.pubkey";

    //用以区分调用方是服务器还是客户端
    private boolean runOnServer = false;

    //客户端是否有连接到服务器的情况
    private boolean clientConnToServer = false;

    /**
     * Leaves both flags false, which means a client that is not connected to a server.
     */
    public IHosLicenceFactory() {
    }

    public IHosLicenceFactory(boolean runOnServer) {
        this.runOnServer = runOnServer;
    }

    public String getId() {
        return ID;
    }

    public Licence createLicence() {
        return new IHosLicence();
    }

    public InputStream getPubkeyStream() throws LicenceException {
        // The name has no leading slash, so it is resolved relative to this class's package. The
        // caller is responsible for closing the returned stream.
        InputStream is = this.getClass().getResourceAsStream(PUBKEY_FILENAME);
        if (is == null) {
            throw new LicenceException("未找到解密key文件["
                    + PUBKEY_FILENAME + "]", 12);
        }
        return is;
    }

    public boolean isRunOnServer() {
        return runOnServer;
    }

    public void setRunOnServer(boolean runOnServer) {
        this.runOnServer = runOnServer;
    }

    public boolean isClientConnToServer() {
        return clientConnToServer;
    }

    public void setClientConnToServer(boolean clientConnToServer) {
        this.clientConnToServer = clientConnToServer;
    }
}
