// Stand-in for the AdMob SDK (no ad server here): request configuration (obfuscated a.d.b.b.a.n).
package a.d.b.b.a;

import java.util.ArrayList;
import java.util.List;

public class n {

    private final List<String> testDeviceIds;

    n(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {

        private final List<String> testDeviceIds = new ArrayList<>();

        /** Test device ids. */
        public a_2 b(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) {
                testDeviceIds.addAll(ids);
            }
            return this;
        }

        /** Build. */
        public n a() {
            return new n(new ArrayList<>(testDeviceIds));
        }
    }
}
