/*
 * Four public String fields filled from a page's request, all null until set.
 */
package com.torvinor.waykitimes.bean;

/**
 * A page's sign-message or identity request: the DApp's logo and name, the message, the identity type.
 */
public class DappLoginBean {
    public String message;
    public String dappLogo;
    public String dappName;
    public String type;
}
