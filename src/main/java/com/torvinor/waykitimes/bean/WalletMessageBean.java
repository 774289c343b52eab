/*
 * Pairs a wallet password with a random string; both start null.
 */
package com.torvinor.waykitimes.bean;

public class WalletMessageBean {
    public String password;
    public String randomStr;
}
