/*
 * Drives two pools made by FactoryPools through an acquire, release, acquire round each. The Item
 * pool holds one item and builds a new Item through its factory when empty, and release marks the
 * item's StateVerifier as released. The list pool hands back a released list emptied.
 */
package app.pool.factory;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {
    /**
     * Poolable whose only state is its verifier, so release and reuse show only through
     * throwIfReleased.
     */
    static class Item implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.create();

        @NonNull
        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void poolsBuildWhenEmptyMarkReleasedAndResetLists() {
        Pools.Pool<Item> pool = FactoryPools.createSynchronizedPool(1, Item::new);
        Item item = pool.acquire();
        item.getStateVerifier().throwIfReleased();
        assertTrue(pool.release(item));
        assertThrows(IllegalStateException.class, item.getStateVerifier()::throwIfReleased);
        assertSame(item, pool.acquire());
        item.getStateVerifier().throwIfReleased();
        // The single pooled item is already out, so the pool is empty and has to call Item::new
        // again.
        assertNotSame(item, pool.acquire());

        Pools.Pool<List<String>> lists = FactoryPools.createListPool(1);
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        assertSame(list, lists.acquire());
        assertTrue(list.isEmpty());
    }
}
