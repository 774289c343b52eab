/*
 * Java proxy for a Go object, held by refnum, that carries an entropy size and a password and
 * exposes the native generateMnemonic and generateSeed calls. It is built with the default option
 * or with a language, the two fields can be adjusted through setters, and then the generators run
 * in Go. equals, hashCode and toString use only those two fields.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class Mnemonic implements Seq.Proxy {
    static { Ixdarix.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    Mnemonic(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Builds the Go object with its default option.
     */
    public Mnemonic() {
        this.refnum = __NewMnemonicWithDefaultOption();
        Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Builds the Go object for the given language string, which goes straight to native code.
     */
    public Mnemonic(java.lang.String language) {
        this.refnum = __NewMnemonicWithLanguage(language);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewMnemonicWithDefaultOption();
    private static native int __NewMnemonicWithLanguage(java.lang.String language);
    
    public final native long getEntropySize();
    public final native void setEntropySize(long entropySize);
    public final native String getPassword();
    public final native void setPassword(String password);
    
    /**
     * Runs in the Go object with key; a failure on the native side reaches Java as a thrown
     * Exception.
     */
    public native byte[] generateSeed(String key) throws Exception;
    
    public native String generateMnemonic() throws Exception;
    
    /**
     * Equal when entropy size and password match, with two null passwords counting as equal; the
     * language chosen at construction is not compared, since no getter exposes it.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Mnemonic)) {
            return false;
        }
        Mnemonic that = (Mnemonic)o;
        { long x = this.getEntropySize(); long y = that.getEntropySize(); if (x != y) { return false; } }
        { java.lang.String x = this.getPassword(); java.lang.String y = that.getPassword(); if (x == null) { if (y != null) { return false; } } else if (!x.equals(y)) { return false; } }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{ getEntropySize(), getPassword() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Mnemonic").append("{");
        b.append("EntropySize:").append(getEntropySize()).append(",");
        b.append("Password:").append(getPassword()).append(",");
        return b.append("}").toString();
    }
}
