/*
 * All fields are public, mutable and null until filled. UCoinContractInvokeDialog shows them and
 * picks UCONTRACT_INVOKE_TX when it is handed one.
 */
package com.torvinor.waykitimes.bean;

/**
 * A multi-coin contract call: regId is the contract's id, contract the call's hex, amount in 1e-8.
 */
public class UCoinContractBean {
    public String regId;
    public String contract;
    public String amount;
    public String coinSymbol;
    public String memo;
    public String genSign;
}
