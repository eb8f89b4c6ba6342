// Stand-in for the AdMob SDK (no ad server here): the native ad loader (obfuscated a.d.b.b.a.c_2).
// A load completes later on the main looper with a plain test ad, or fails while k.failLoads is set.
package a.d.b.b.a;

import a.d.b.b.a.t.g;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final g.a_2 adListener;
    private final b_2 listener;
    private int loadsInFlight;

    c_2(g.a_2 adListener, b_2 listener) {
        this.adListener = adListener;
        this.listener = listener;
    }

    /** Is loading. */
    public boolean a() {
        return loadsInFlight > 0;
    }

    /** Load. */
    public void b(d request) {
        loadsInFlight++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadsInFlight--;
                if (k.failLoads) {
                    if (listener != null) {
                        listener.i(new i(3, "No fill"));
                    }
                } else if (adListener != null) {
                    adListener.c(new g());
                }
            }
        });
    }

    public static class a_2 {

        private g.a_2 adListener;
        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        /** Set the loaded-listener for native ads. */
        public a_2 e(g.a_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        /** Set the ad listener. */
        public a_2 f(b_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Set the native ad options. */
        public a_2 g(a.d.b.b.a.t.b_2 options) {
            return this;
        }

        /** Build. */
        public c_2 a() {
            return new c_2(adListener, listener);
        }
    }
}
