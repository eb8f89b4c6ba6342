/*
 * Logging helpers with empty bodies, so every call has no effect.
 */
package app.pool.factory;

public final class Logger {

  public static void logValue(String tag, Object msg) {
  }

  public static void logMessage(String msg) {
  }

  public static void logValues(String tag, Object msg1, Object msg2, Object msg3) {
  }

  public static void logEmpty() {
  }
}
