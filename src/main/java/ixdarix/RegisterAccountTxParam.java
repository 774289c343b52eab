/*
 * Java proxy for a Go object holding two long values, ValidHeight and Fees, which are set and read
 * through native accessors; equals, hashCode and toString all work from those two values.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class RegisterAccountTxParam implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    RegisterAccountTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public RegisterAccountTxParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native long getFees();
    public final native void setFees(long fees);
    
    /**
     * Equal when both longs match; the refnum handles are not compared.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RegisterAccountTxParam)) {
            return false;
        }
        RegisterAccountTxParam that = (RegisterAccountTxParam)o;
        { long x = this.getValidHeight(); long y = that.getValidHeight(); if (x != y) { return false; } }
        { long x = this.getFees(); long y = that.getFees(); if (x != y) { return false; } }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{ getValidHeight(), getFees() });
    }
    
    /**
     * For ValidHeight 100 and Fees 10000 this gives
     * RegisterAccountTxParam{ValidHeight:100,Fees:10000,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RegisterAccountTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        return b.append("}").toString();
    }
}
