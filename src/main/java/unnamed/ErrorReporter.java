/*
 * Logs a caught error at error level with its stack trace, or prints that trace to a given writer.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;

/**
 * Reports caught errors to the log.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }

    public static void printStackTrace(Throwable t, PrintWriter writer) {
        t.printStackTrace(writer);
    }
}
