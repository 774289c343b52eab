/*
 * Java proxy for a collection of OperVoteFund objects that lives on the Go side under refnum: add
 * hands an element to native code, and get returns the element at an index as an OperVoteFund
 * proxy.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class OperVoteFunds implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    OperVoteFunds(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates the Go-side collection through __NewOperVoteFunds and registers this proxy for it.
     */
    public OperVoteFunds() {
        this.refnum = __NewOperVoteFunds();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewOperVoteFunds();
    
    /**
     * No Java-side list is kept; the element is passed to native code as a proxy.
     */
    public native void add(OperVoteFund elem);
    
    public native long len(long index);
    
    public native OperVoteFund get(long index);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof OperVoteFunds)) {
            return false;
        }
        OperVoteFunds that = (OperVoteFunds)o;
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{  });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("OperVoteFunds").append("{");
        return b.append("}").toString();
    }
}
