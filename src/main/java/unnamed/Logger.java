package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Static facade that forwards each message to every planted tree.
 */
public final class Logger {

  public static void info(@NonNls String message, Object... args) {
    // With no trees planted, the message is dropped.
    forest.info(message, args);
  }

  /** The core class that handles the actual logging of events. */
  public static abstract class LogTree {

    /** Holds a one-shot tag that is consumed by {@link #getTag()}. */
    final ThreadLocal<String> tagHolder = new ThreadLocal<>();

    /**
     * The tag is per thread and one-shot. It is removed after one read, so the next message has no
     * tag unless set again.
     */
    String getTag() {
      String tag = tagHolder.get();
      if (tag != null) {
        tagHolder.remove();
      }
      return tag;
    }

    public void info(String message, Object... args) {
      prepareAndLog(Log.INFO, null, message, args);
    }

    /**
     * Return whether a message at {@code priority} should be logged.
     *
     * @deprecated Use {@link #isLoggable(String, int)}.
     */
    @Deprecated protected boolean isLoggable(int priority) {
      return true;
    }

    /** Return whether a message at {@code priority} or {@code tag} should be logged. */
    protected boolean isLoggable(String tag, int priority) {
      //noinspection deprecation
      return isLoggable(priority);
    }

    private void prepareAndLog(int priority, Throwable t, String message, Object... args) {
      // Consume the tag even when the message is not logged.
      String tag = getTag();

      if (!isLoggable(tag, priority)) {
        return;
      }
      // An empty message counts as null. Without a throwable it is dropped.
      if (message != null && message.length() == 0) {
        message = null;
      }
      if (message == null) {
        if (t == null) {
          return; // Swallow message if it's null and there's no throwable.
        }
        message = getStackTraceString(t);
      } else {
        // Formatted only when args are given, so a bare "%" in a message without args is kept as
        // is.
        if (args.length > 0) {
          message = formatMessage(message, args);
        }
        if (t != null) {
          message += "\n" + getStackTraceString(t);
        }
      }

      log(priority, tag, message, t);
    }

    /** Formats a log message with optional arguments. */
    protected String formatMessage(String message, Object[] args) {
          // String.format throws IllegalFormatException when the pattern does not fit the args.
          return String.format(message, args);
    }

    private String getStackTraceString(Throwable t) {
      // 256 chars is only the starting capacity. The writer grows as needed.
      StringWriter sw = new StringWriter(256);
      PrintWriter pw = new PrintWriter(sw, false);
      ErrorReporter.printStackTrace(t, pw);
      pw.flush();
      return sw.toString();
    }

    /**
     * Write a log message to its destination. Called for all level-specific methods by default.
     *
     * @param priority Log level. See {@link Log} for constants.
     * @param tag Explicit or inferred tag. May be {@code null}.
     * @param message Formatted log message. May be {@code null}, but then {@code t} will not be.
     * @param t Accompanying exceptions. May be {@code null}, but then {@code message} will not be.
     */
    protected abstract void log(int priority, String tag, String message, Throwable t);
  }

  private static final LogTree[] EMPTY_TREES = new LogTree[0];

  private static final List<LogTree> trees = new ArrayList<>();
  /** Set of currently planted {@link LogTree} instances. */
  static volatile LogTree[] activeTrees = EMPTY_TREES;

  /**
   * Overrides info to fan out directly, so its own log is never reached.
   */
  private static final LogTree forest = new LogTree() {


    @Override public void info(String message, Object... args) {
      for (LogTree tree : activeTrees) {
        tree.info(message, args);
      }
    }

    @Override protected void log(int priority, String tag, String message, Throwable t) {
      throw new AssertionError("Missing override for log method.");
    }

  };
}
