/*
 * Holds the values of a DexMarketTxParam in a Go object that this Java proxy reaches through the
 * handle refnum: ValidHeight, SrcRegId, PubKey, FeeSymbol, Fees, AssetSymbol, CoinSymbol and
 * AssetAmount. Every getter and setter is native, so no value is kept on the Java side. equals,
 * hashCode and toString each read all eight fields back through those getters, in the same order.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class DexMarketTxParam implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    /**
     * Handle for the Go-side object; it is final, so one proxy always stands for the same Go
     * object.
     */
    private final int refnum;
    
    /**
     * Adds a Seq reference for the handle and returns it; each call returns the same number.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a Go object that already exists under refnum and registers this proxy with Seq for it;
     * package-private, so only code in ixdarix can adopt a handle this way.
     */
    DexMarketTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new Go object through __New; refnum must be assigned before trackGoRef, which
     * takes it as its argument.
     */
    public DexMarketTxParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native String getSrcRegId();
    public final native void setSrcRegId(String srcRegId);
    public final native String getPubKey();
    public final native void setPubKey(String pubKey);
    public final native String getFeeSymbol();
    public final native void setFeeSymbol(String feeSymbol);
    public final native long getFees();
    public final native void setFees(long fees);
    public final native String getAssetSymbol();
    public final native void setAssetSymbol(String assetSymbol);
    public final native String getCoinSymbol();
    public final native void setCoinSymbol(String coinSymbol);
    public final native long getAssetAmount();
    public final native void setAssetAmount(long assetAmount);
    
    /**
     * Compares by field values, not by refnum, so proxies of two different Go objects with the
     * same eight values are equal. Fields are checked in declaration order and the first mismatch
     * returns false; String fields treat two nulls as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DexMarketTxParam)) {
            return false;
        }
        DexMarketTxParam that = (DexMarketTxParam)o;
        { long x = this.getValidHeight(); long y = that.getValidHeight(); if (x != y) { return false; } }
        { java.lang.String x = this.getSrcRegId(); java.lang.String y = that.getSrcRegId(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getPubKey(); java.lang.String y = that.getPubKey(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getFeeSymbol(); java.lang.String y = that.getFeeSymbol(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { long x = this.getFees(); long y = that.getFees(); if (x != y) { return false; } }
        { java.lang.String x = this.getAssetSymbol(); java.lang.String y = that.getAssetSymbol(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getCoinSymbol(); java.lang.String y = that.getCoinSymbol(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { long x = this.getAssetAmount(); long y = that.getAssetAmount(); if (x != y) { return false; } }
        return true;
    }
    
    /**
     * Boxes the same eight values that equals compares, so equal objects hash alike; because
     * setters change these values, an object should not be changed while it is a key in a
     * hash-based collection.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{ getValidHeight(), getSrcRegId(), getPubKey(), getFeeSymbol(), getFees(), getAssetSymbol(), getCoinSymbol(), getAssetAmount() });
    }
    
    /**
     * Lists all eight fields in declaration order as Name:value, each followed by a comma; a null
     * string field prints as null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DexMarketTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("AssetSymbol:").append(getAssetSymbol()).append(",");
        b.append("CoinSymbol:").append(getCoinSymbol()).append(",");
        b.append("AssetAmount:").append(getAssetAmount()).append(",");
        return b.append("}").toString();
    }
}
