/*
 * Pairs a password with a privateKey as public String fields.
 */
package com.torvinor.waykitimes.bean;

public class PrivateKeyBean {
    public String password;
    public String privateKey;
}
