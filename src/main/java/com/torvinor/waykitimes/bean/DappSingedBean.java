/*
 * Pairs a publicKey with a signMessage as public String fields.
 */
package com.torvinor.waykitimes.bean;

public class DappSingedBean {
    public String publicKey;
    public String signMessage;
}
