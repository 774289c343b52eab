/*
 * Java proxy for a Go object carrying ValidHeight, SrcRegId, Fees, FeeSymbol, a Script byte array
 * and a Description: the fields of RegisterContractTxParam plus FeeSymbol. Values are stored only
 * on the Go side under refnum. They are read through native getters whenever equals, hashCode or
 * toString runs.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class UCoinRegisterContractTxParam implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    UCoinRegisterContractTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public UCoinRegisterContractTxParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native String getSrcRegId();
    public final native void setSrcRegId(String srcRegId);
    public final native long getFees();
    public final native void setFees(long fees);
    public final native String getFeeSymbol();
    public final native void setFeeSymbol(String feeSymbol);
    /**
     * Script is the only array field; equals and hashCode treat it by content rather than by
     * identity.
     */
    public final native byte[] getScript();
    public final native void setScript(byte[] script);
    public final native String getDescription();
    public final native void setDescription(String description);
    
    /**
     * Checks six fields in order and stops at the first mismatch: longs with !=, strings with
     * equals and Script with Arrays.equals, where in each case two nulls count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UCoinRegisterContractTxParam)) {
            return false;
        }
        UCoinRegisterContractTxParam that = (UCoinRegisterContractTxParam)o;
        { long x = this.getValidHeight(); long y = that.getValidHeight(); if (x != y) { return false; } }
        { java.lang.String x = this.getSrcRegId(); java.lang.String y = that.getSrcRegId(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { long x = this.getFees(); long y = that.getFees(); if (x != y) { return false; } }
        { java.lang.String x = this.getFeeSymbol(); java.lang.String y = that.getFeeSymbol(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { byte[] x = this.getScript(); byte[] y = that.getScript(); if (x == null) { if (y != null) { return false; } } else if (!Arrays.equals(x, y)) { return false; } }
        { java.lang.String x = this.getDescription(); java.lang.String y = that.getDescription(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        return true;
    }
    
    /**
     * deepHashCode hashes Script by its bytes, so objects whose Script contents equals accepts as
     * the same also get equal hashes.
     */
    @Override public int hashCode() {
        return Arrays.deepHashCode(new Object[]{ getValidHeight(), getSrcRegId(), getFees(), getFeeSymbol(), getScript(), getDescription() });
    }
    
    /**
     * Fields appear in the same order as in equals, each as Name:value with a trailing comma; a
     * null FeeSymbol or Description shows as null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UCoinRegisterContractTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Script:").append(getScript()).append(",");
        b.append("Description:").append(getDescription()).append(",");
        return b.append("}").toString();
    }
}
