/*
 * Holds the password and the helpStr given when creating an account.
 */
package com.torvinor.waykitimes.bean;

public class CreateAccountBean {
    public String password;
    public String helpStr;
}
