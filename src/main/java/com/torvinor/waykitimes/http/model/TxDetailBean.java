/*
 * Transaction detail response; getData returns the TxDetailData, or null.
 */
package com.torvinor.waykitimes.http.model;

public class TxDetailBean extends BaseModel {

    private TxDetailData data;

    public TxDetailBean() {
        super(0, null);
    }

    public TxDetailData getData() {
        return data;
    }
}
