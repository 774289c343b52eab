/*
 * Wraps a native collection to which Dest entries are appended with add. From Java it can only be
 * created, extended and reference-counted, because no accessor reads its contents back.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class DestArr implements Seq.Proxy {
    static {
        Ixdarix.touch();
    }
    
    private final int refnum;
    
    /**
     * Wraps an existing native refnum and registers this proxy with Seq's reference tracking.
     */
    DestArr(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates through __NewDestArr rather than __New.
     */
    public DestArr() { this.refnum = __NewDestArr(); Seq.trackGoRef(refnum, this); }
    
    /**
     * Hands d to the native object; the Java side keeps no copy of it and no count.
     */
    public native void add(Dest d);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DestArr)) {
            return false;
        }
        DestArr that = (DestArr)o;
        
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DestArr").append("{");
        return b.append("}").toString();
    }
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    private static native int __NewDestArr();
    
}
