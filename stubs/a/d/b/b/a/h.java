// Stand-in for the AdMob SDK (no ad server here): an interstitial (obfuscated a.d.b.b.a.h).
// A load completes later on the main looper; showing a loaded ad posts the closed callback.
package a.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    /** Set the ad unit id. */
    public void f(String adUnitId) {
    }

    /** Set the listener. */
    public void d(b_2 listener) {
        this.listener = listener;
    }

    /** Load. */
    public void c(d request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (k.failLoads) {
                    loaded = false;
                    if (listener != null) {
                        listener.i(new i(3, "No fill"));
                    }
                } else {
                    loaded = true;
                    if (listener != null) {
                        listener.l();
                    }
                }
            }
        });
    }

    /** Is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Show. A shown ad is no longer loaded; the closed callback follows on the main looper. */
    public void i() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.g();
                }
            }
        });
    }
}
