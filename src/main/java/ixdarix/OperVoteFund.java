/*
 * Java proxy for a Go object holding a public key as raw bytes and a vote value, which are written
 * and read only through native accessors under the handle refnum.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class OperVoteFund implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    OperVoteFund(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public OperVoteFund() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native byte[] getPubKey();
    public final native void setPubKey(byte[] pubKey);
    public final native long getVoteValue();
    public final native void setVoteValue(long voteValue);
    
    /**
     * Compares the public keys by content with Arrays.equals, so two separate arrays holding the
     * same bytes match; a null key equals only a null key.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof OperVoteFund)) {
            return false;
        }
        OperVoteFund that = (OperVoteFund)o;
        { byte[] x = this.getPubKey(); byte[] y = that.getPubKey(); if (x == null) { if (y != null) { return false; } } else if (!Arrays.equals(x, y)) { return false; } }
        { long x = this.getVoteValue(); long y = that.getVoteValue(); if (x != y) { return false; } }
        return true;
    }
    
    /**
     * deepHashCode hashes the byte array by its contents, in step with the Arrays.equals test in
     * equals; plain Arrays.hashCode would use the array's identity hash and break that agreement.
     */
    @Override public int hashCode() {
        return Arrays.deepHashCode(new Object[]{ getPubKey(), getVoteValue() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("OperVoteFund").append("{");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("VoteValue:").append(getVoteValue()).append(",");
        return b.append("}").toString();
    }
}
