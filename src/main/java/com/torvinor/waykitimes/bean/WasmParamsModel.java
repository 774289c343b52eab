/*
 * A plain getter and setter holder that checks and formats nothing. Callers must build the fee
 * string in the documented form and fill sender and transactions before the body is sent.
 */
package com.torvinor.waykitimes.bean;

import java.util.List;

/**
 * The body of contract/genunsignedtxraw: the fee as "<coin>:<amount>:SAWI", the sender's regid
 * and the contract calls.
 */
public class WasmParamsModel {

    private String fee;
    private String sender;
    private List<WasmTransaction> transactions;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public List<WasmTransaction> getTransactions() {
        return transactions;
    }

    /**
     * The list is stored by reference, so changes made to it later also change this body.
     */
    public void setTransactions(List<WasmTransaction> transactions) {
        this.transactions = transactions;
    }
}
