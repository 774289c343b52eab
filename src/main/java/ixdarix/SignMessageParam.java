/*
 * Java proxy for a Go object holding two strings, PublicKey and SignMessage, reached through
 * native accessors; equality, hashing and text on the Java side are built from those two strings.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class SignMessageParam implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    SignMessageParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public SignMessageParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getPublicKey();
    public final native void setPublicKey(String publicKey);
    public final native String getSignMessage();
    public final native void setSignMessage(String signMessage);
    
    /**
     * Two params are equal when both strings match, with null matching null; which Go object each
     * one wraps does not matter.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SignMessageParam)) {
            return false;
        }
        SignMessageParam that = (SignMessageParam)o;
        { java.lang.String x = this.getPublicKey(); java.lang.String y = that.getPublicKey(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        { java.lang.String x = this.getSignMessage(); java.lang.String y = that.getSignMessage(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        return true;
    }
    
    /**
     * Boxes the same two strings that equals compares; Arrays.hashCode gives a null element the
     * hash 0, so null fields still hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{ getPublicKey(), getSignMessage() });
    }
    
    /**
     * For PublicKey null and SignMessage hi, the result is
     * SignMessageParam{PublicKey:null,SignMessage:hi,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SignMessageParam").append("{");
        b.append("PublicKey:").append(getPublicKey()).append(",");
        b.append("SignMessage:").append(getSignMessage()).append(",");
        return b.append("}").toString();
    }
}
