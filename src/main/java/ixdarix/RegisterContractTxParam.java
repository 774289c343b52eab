/*
 * Java proxy for a Go object with five values: ValidHeight, SrcRegId, Fees, a Script byte array
 * and a Description. The object lives on the Go side under refnum, so each accessor crosses into
 * native code. Every equals or hashCode call reads all five values afresh.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class RegisterContractTxParam implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    RegisterContractTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public RegisterContractTxParam() {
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
    /**
     * Script crosses the native boundary as a byte array; equals compares the contents of the
     * arrays this getter returns.
     */
    public final native byte[] getScript();
    public final native void setScript(byte[] script);
    public final native String getDescription();
    public final native void setDescription(String description);
    
    /**
     * Checks the five fields in order and stops at the first difference; strings use equals and
     * Script uses Arrays.equals, and in each case two nulls count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RegisterContractTxParam)) {
            return false;
        }
        RegisterContractTxParam that = (RegisterContractTxParam)o;
        { long x = this.getValidHeight(); long y = that.getValidHeight(); if (x != y) { return false; } }
        { java.lang.String x = this.getSrcRegId(); java.lang.String y = that.getSrcRegId(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { long x = this.getFees(); long y = that.getFees(); if (x != y) { return false; } }
        { byte[] x = this.getScript(); byte[] y = that.getScript(); if (x == null) { if (y != null) { return false; } } else if (!Arrays.equals(x, y)) { return false; } }
        { java.lang.String x = this.getDescription(); java.lang.String y = that.getDescription(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        return true;
    }
    
    /**
     * deepHashCode is used because Script is an array: it hashes the bytes, so two objects that
     * are equal under Arrays.equals also hash alike.
     */
    @Override public int hashCode() {
        return Arrays.deepHashCode(new Object[]{ getValidHeight(), getSrcRegId(), getFees(), getScript(), getDescription() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RegisterContractTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("Script:").append(getScript()).append(",");
        b.append("Description:").append(getDescription()).append(",");
        return b.append("}").toString();
    }
}
