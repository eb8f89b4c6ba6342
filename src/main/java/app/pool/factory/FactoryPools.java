package app.pool.factory;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps androidx pools so an empty pool falls back to a factory, and every released object is
 * reset before it goes back into the pool.
 */
public final class FactoryPools {

  public static final Resetter<Object> noOpResetter =
      new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
          // Do nothing.
        }
      };

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPool(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    return createPoolWithResetter(pool, factory, FactoryPools.<T>getNoOpResetter());
  }

  @NonNull
  public static <T> Pools.Pool<T> createPoolWithResetter(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new ResetPool<T>(pool, factory, resetter);
  }

  @NonNull
  public static <T> Resetter<T> getNoOpResetter() {
    // This unchecked cast is harmless because the shared resetter never touches its argument, so
    // one instance serves every type.
    return (Resetter<T>) noOpResetter;
  }

  public static final class ResetPool<T> implements Pools.Pool<T> {
    public final Pools.Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public ResetPool(
        @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The androidx pool returns null when it is empty. A new object is then built, so this
      // method returns null only if the factory does.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          String message = "Created new " + result.getClass();
        }
      }
      // Clears the released flag so throwIfReleased passes while the caller holds the object.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // The object is marked released and reset before it is offered to the pool. When the pool is
      // full, pool.release returns false and the reset object is dropped.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
      int maxSize, @NonNull Factory<T> factory) {
    // A synchronized pool, so acquire and release may be called from several threads.
    return createPool(new Pools.SynchronizedPool<T>(maxSize), factory);
  }

  /**
   * Creates a new synchronized pool of up to 20 list objects.
   *
   * @param <T> The type of object stored in the list.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  /**
   * Creates a new bounded, synchronized pool of list objects.
   *
   * @param <T> The type of object stored in the list.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int max) {
    return createPoolWithResetter(
        new Pools.SynchronizedPool<List<T>>(max),
        new Factory<List<T>>() {
          @Override
          @NonNull
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> object) {
            // A list always comes back from acquire empty. At most max lists are kept, and any
            // extra released list is discarded.
            object.clear();
          }
        });
  }

  /** Interface for allowing implementors to reset state on an object before it is re-used. */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * Interface for allowing implementors to track whether or not an object is already in a pool or
   * has double released from a pool.
   */
  public interface Poolable {
    @NonNull
    StateVerifier getStateVerifier();
  }

  /** Interface for creating new instances of an object to be pooled. */
  public interface Factory<T> {
    T create();
  }
}
