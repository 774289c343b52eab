/*
 * Pairs a wallet password with a serialized transaction string; both start null.
 */
package com.torvinor.waykitimes.bean;

public class SignTxBean {
    public String password;
    public String serializStr;
}
