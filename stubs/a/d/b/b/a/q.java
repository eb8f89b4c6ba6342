// Stand-in for the AdMob SDK (no ad server here): video options (obfuscated a.d.b.b.a.q).
package a.d.b.b.a;

public class q {

    private final boolean startMuted;

    q(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {

        private boolean startMuted = true;

        /** Start muted. */
        public a_2 b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Build. */
        public q a() {
            return new q(startMuted);
        }
    }
}
