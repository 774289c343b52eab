/*
 * Java proxy for a Go object carrying nine values: ValidHeight, SrcRegId, AppId, Fees, CoinAmount,
 * ContractHex, PubKey, FeeSymbol and CoinSymbol. Callers create it and fill it through the native
 * setters, while the values themselves stay in the Go object named by refnum. equals, hashCode and
 * toString each read all nine fields back through the native getters, in the same order.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class UCoinContractTxParam implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts an existing Go handle and registers this proxy for it with Seq; it is
     * package-private, so callers outside ixdarix use the public constructor.
     */
    UCoinContractTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public UCoinContractTxParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native String getSrcRegId();
    public final native void setSrcRegId(String srcRegId);
    public final native String getAppId();
    public final native void setAppId(String appId);
    /**
     * Fees and CoinAmount are held as signed 64-bit longs on the Java side.
     */
    public final native long getFees();
    public final native void setFees(long fees);
    public final native long getCoinAmount();
    public final native void setCoinAmount(long coinAmount);
    public final native String getContractHex();
    public final native void setContractHex(String contractHex);
    public final native String getPubKey();
    public final native void setPubKey(String pubKey);
    public final native String getFeeSymbol();
    public final native void setFeeSymbol(String feeSymbol);
    public final native String getCoinSymbol();
    public final native void setCoinSymbol(String coinSymbol);
    
    /**
     * Compares the nine fields in declaration order, the three longs by value and the six strings
     * null-safely, and returns false at the first mismatch. The Go handles are not compared, so
     * separate Go objects with the same values are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UCoinContractTxParam)) {
            return false;
        }
        UCoinContractTxParam that = (UCoinContractTxParam)o;
        { long x = this.getValidHeight(); long y = that.getValidHeight(); if (x != y) { return false; } }
        { java.lang.String x = this.getSrcRegId(); java.lang.String y = that.getSrcRegId(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getAppId(); java.lang.String y = that.getAppId(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { long x = this.getFees(); long y = that.getFees(); if (x != y) { return false; } }
        { long x = this.getCoinAmount(); long y = that.getCoinAmount(); if (x != y) { return false; } }
        { java.lang.String x = this.getContractHex(); java.lang.String y = that.getContractHex(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getPubKey(); java.lang.String y = that.getPubKey(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getFeeSymbol(); java.lang.String y = that.getFeeSymbol(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getCoinSymbol(); java.lang.String y = that.getCoinSymbol(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        return true;
    }
    
    /**
     * All nine fields are longs or strings, so plain Arrays.hashCode hashes by value and stays
     * consistent with equals; changing any field through a setter changes the hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{ getValidHeight(), getSrcRegId(), getAppId(), getFees(), getCoinAmount(), getContractHex(), getPubKey(), getFeeSymbol(), getCoinSymbol() });
    }
    
    /**
     * Writes each field as Name:value followed by a comma, in the same order as equals; with
     * ValidHeight 5 and SrcRegId null, the text starts
     * UCoinContractTxParam{ValidHeight:5,SrcRegId:null,.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UCoinContractTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("AppId:").append(getAppId()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("CoinAmount:").append(getCoinAmount()).append(",");
        b.append("ContractHex:").append(getContractHex()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("CoinSymbol:").append(getCoinSymbol()).append(",");
        return b.append("}").toString();
    }
}
