// Stand-in for Firebase Remote Config settings (obfuscated a.d.c.n.g).
package a.d.c.n;

public class g {

    private final long minimumFetchIntervalSeconds;

    g(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b_2 {

        private long minimumFetchIntervalSeconds;

        /** Minimum fetch interval, in seconds. */
        public b_2 e(long seconds) {
            this.minimumFetchIntervalSeconds = seconds;
            return this;
        }

        /** Build. */
        public g d() {
            return new g(minimumFetchIntervalSeconds);
        }
    }
}
