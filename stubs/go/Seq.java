// Stand-in for go.Seq, the Go-mobile runtime class of libgojni: Go-side references of the proxies.
package go;

import java.lang.ref.Cleaner;

public class Seq {
    private static final Cleaner cleaner = Cleaner.create();

    public interface Proxy {
        int incRefnum();
    }

    // the Go object lives while a Java proxy of it is reachable
    public static void trackGoRef(int refnum, Proxy obj) {
        // Unlike go.Seq, a positive refnum is not rejected with an exception.
        cleaner.register(obj, () -> destroyRef(refnum));
    }

    // one more reference, held by the Go object the proxy is handed to
    public static void incGoRef(int refnum, Proxy obj) {
        incRef(refnum);
    }

    private static native void incRef(int refnum);

    private static native void destroyRef(int refnum);
}
