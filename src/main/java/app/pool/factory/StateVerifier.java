/*
 * Tracks whether a pooled object is currently released; throwIfReleased throws
 * IllegalStateException while the flag is set, and create returns the flag-based default.
 */
package app.pool.factory;

import androidx.annotation.NonNull;

public abstract class StateVerifier {

  /**
   * Returns a new, empty instance of a StateVerifier.
   */
  @NonNull
  public static StateVerifier create() {
    return new DefaultStateVerifier();
  }

  public abstract void setReleased(boolean isReleased);

  public abstract void throwIfReleased();

  public static class DefaultStateVerifier extends StateVerifier {
    /**
     * The flag is volatile, so a release on one thread is seen by a later check on another.
     */
    public volatile boolean released;

    public DefaultStateVerifier() {
    }

    @Override
    public void setReleased(boolean isReleased) {
      released = isReleased;
    }

    @Override
    public void throwIfReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
