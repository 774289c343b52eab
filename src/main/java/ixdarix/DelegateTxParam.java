/*
 * Holds a delegate transaction request: valid height, source reg id, fees, an OperVoteFunds set of
 * votes and a public key. The values live in a native object reached through refnum, and every
 * accessor is a native call. Value-based equals, hashCode and toString read all five fields back
 * through the getters.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class DelegateTxParam implements Seq.Proxy {
    static {
        // Calls Ixdarix.touch() once at class load, before any native method here runs.
        Ixdarix.touch();
    }
    
    /**
     * Immutable handle to the native object.
     */
    private final int refnum;
    
    /**
     * Wraps an existing native refnum and registers this proxy with Seq's reference tracking
     * without allocating.
     */
    DelegateTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Makes a new native object with __New and tracks it.
     */
    public DelegateTxParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native String getSrcRegId();
    public final native void setSrcRegId(String srcRegId);
    public final native long getFees();
    public final native void setFees(long fees);
    public final native OperVoteFunds getVotes();
    public final native void setVotes(OperVoteFunds votes);
    public final native String getPubKey();
    public final native void setPubKey(String pubKey);
    
    /**
     * Stops at the first mismatch. Longs use !=, while SrcRegId, PubKey and Votes match when both
     * are null and otherwise use equals, so how votes compare depends on OperVoteFunds.equals.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DelegateTxParam)) {
            return false;
        }
        DelegateTxParam that = (DelegateTxParam)o;
                                if (this.getValidHeight() != that.getValidHeight()) {
            return false;
        }
        if (this.getSrcRegId() == null) {
            if (that.getSrcRegId() != null) {
                return false;
            }
        } else if (!this.getSrcRegId().equals(that.getSrcRegId())) {
            return false;
        }
        if (this.getFees() != that.getFees()) {
            return false;
        }
        if (this.getVotes() == null) {
            if (that.getVotes() != null) {
                return false;
            }
        } else if (!this.getVotes().equals(that.getVotes())) {
            return false;
        }
        if (this.getPubKey() == null) {
            if (that.getPubKey() != null) {
                return false;
            }
        } else if (!this.getPubKey().equals(that.getPubKey())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Combines the same five fields equals uses, so equal objects hash alike.
        return Arrays.hashCode(new Object[] {getValidHeight(), getSrcRegId(), getFees(), getVotes(), getPubKey()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Prints each field as Name:value followed by a comma, including after PubKey; Votes
        // appears as OperVoteFunds.toString() or null.
        b.append("DelegateTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("Votes:").append(getVotes()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Adds a Go-side reference through Seq and returns refnum unchanged.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    private static native int __New();
    
}
