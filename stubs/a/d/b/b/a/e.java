// Stand-in for the AdMob SDK (no ad server here): an ad size (obfuscated a.d.b.b.a.e).
package a.d.b.b.a;

import android.content.Context;

public class e {

    private final int widthDp;

    e(int widthDp) {
        this.widthDp = widthDp;
    }

    /** Adaptive banner size for the given width in dp. */
    public static e a(Context context, int widthDp) {
        return new e(widthDp);
    }
}
