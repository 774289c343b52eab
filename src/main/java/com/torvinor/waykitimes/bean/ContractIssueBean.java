/*
 * Holds a contract's content and its description for issuing it.
 */
package com.torvinor.waykitimes.bean;

public class ContractIssueBean {
    public String contractContent;
    public String contractDesc;
}
