// Stand-in for the AdMob SDK (no ad server here): native ad options (obfuscated a.d.b.b.a.t.b_2).
package a.d.b.b.a.t;

import a.d.b.b.a.q;

public class b_2 {

    private final q videoOptions;

    b_2(q videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {

        private q videoOptions;

        /** Set the video options. */
        public a_2 f(q videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /** Build. */
        public b_2 a() {
            return new b_2(videoOptions);
        }
    }
}
