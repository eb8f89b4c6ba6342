// Stand-in for the AdMob SDK (no ad server here): the static entry point (obfuscated a.d.b.b.a.k).
package a.d.b.b.a;

import android.content.Context;

public class k {

    /** Set only by a test: while true, every AdMob load in these stand-ins fails. */
    public static boolean failLoads = false;

    /** Initialise. Nothing to start here. */
    public static void a(Context context) {
    }

    /** Set the request configuration. */
    public static void c(n configuration) {
    }
}
