/*
 * Describes one payout: a coin symbol, an amount and a destination address, all stored in a native
 * object behind refnum. DestArr.add takes a Dest, so these objects are the entries put into a
 * DestArr. equals, hashCode and toString read the three fields back through the native getters.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class Dest implements Seq.Proxy {
    static {
        // Runs Ixdarix.touch() once when the class loads, before any constructor or native
        // accessor.
        Ixdarix.touch();
    }
    
    private final int refnum;
    
    /**
     * Wraps a refnum that exists natively and registers this proxy with Seq's reference tracking.
     */
    Dest(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates through __New and tracks the new object.
     */
    public Dest() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native String getCoinSymbol();
    public final native void setCoinSymbol(String coinSymbol);
    public final native long getCoinAmount();
    public final native void setCoinAmount(long coinAmount);
    public final native String getDestAddr();
    public final native void setDestAddr(String destAddr);
    
    /**
     * CoinSymbol and DestAddr count two nulls as equal, and CoinAmount uses !=; the first
     * difference returns false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Dest)) {
            return false;
        }
        Dest that = (Dest)o;
                                if (this.getCoinSymbol() == null) {
            if (that.getCoinSymbol() != null) {
                return false;
            }
        } else if (!this.getCoinSymbol().equals(that.getCoinSymbol())) {
            return false;
        }
        if (this.getCoinAmount() != that.getCoinAmount()) {
            return false;
        }
        if (this.getDestAddr() == null) {
            if (that.getDestAddr() != null) {
                return false;
            }
        } else if (!this.getDestAddr().equals(that.getDestAddr())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Hashes the three fields equals uses, with CoinAmount boxed to Long.
        return Arrays.hashCode(new Object[] {getCoinSymbol(), getCoinAmount(), getDestAddr()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Gives, for example, Dest{CoinSymbol:...,CoinAmount:100,DestAddr:...,} with a comma after
        // every field.
        b.append("Dest").append("{");
        b.append("CoinSymbol:").append(getCoinSymbol()).append(",");
        b.append("CoinAmount:").append(getCoinAmount()).append(",");
        b.append("DestAddr:").append(getDestAddr()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Adds a Go-side reference to refnum via Seq and returns it.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    private static native int __New();
    
}
