/*
 * Public-field holder of a contract call; every value, the amount included, is a String.
 */
package com.torvinor.waykitimes.bean;

/**
 * A WICC contract call: regId is the contract's id, contractField the call's hex, inputAmount in 1e-8.
 */
public class ContractInvokeBean {
    public String regId;
    public String contractField;
    public String inputAmount;
}
