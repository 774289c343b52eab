/*
 * Carries a signed message as seven strings, all set at once by the constructor. GetIdentityDialog
 * receives it as a signMessage result and passes it whole to getIdentify.
 */
package com.torvinor.waykitimes.bean;

public class SignMessageBean {
    public String code;
    public String signHex;
    public String publicKey;
    public String channelName;
    public String channelNo;
    public String version;
    public String errorMsg;

    public SignMessageBean(String code, String signHex, String publicKey, String channelName,
                           String channelNo, String version, String errorMsg) {
        this.code = code;
        this.signHex = signHex;
        this.publicKey = publicKey;
        this.channelName = channelName;
        this.channelNo = channelNo;
        this.version = version;
        this.errorMsg = errorMsg;
    }
}
