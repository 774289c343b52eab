/*
 * A getter and setter holder; WasmParamsModel lists one of these per call. Each argument is a
 * string, and data keeps the arguments in list order.
 */
package com.torvinor.waykitimes.bean;

import java.util.List;

/**
 * One contract call: the action, the contract id and the action's arguments.
 */
public class WasmTransaction {

    private String action;
    private String contract;
    private List<String> data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * The list is stored by reference, so later edits to it show up in this call.
     */
    public void setData(List<String> data) {
        this.data = data;
    }
}
