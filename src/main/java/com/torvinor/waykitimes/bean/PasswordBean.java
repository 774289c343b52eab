/*
 * A single public password field, null until set.
 */
package com.torvinor.waykitimes.bean;

public class PasswordBean {
    public String password;
}
