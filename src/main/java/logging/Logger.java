package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one logger: every message goes to android.util.Log under one tag, after the
 * listeners registered on the printer have seen it.
 */
public final class Logger {

    /** Tag of every line the app writes to the log. */
    public static final String TAG = "VocaKor";

    /** The printer that every message passes through. */
    public static final Printer printer = new Printer();

    /**
     * Hands each message to its listeners, then writes it to the log unless a listener returned
     * true for it (that listener has taken the message).
     */
    public static final class Printer {
        public final List<LogListener> listeners = new ArrayList<>();

        public void print(int priority, String message, Throwable error) {
            for (LogListener listener : listeners) {
                if (listener.onLog(priority, message)) {
                    return;
                }
            }
            // The stack trace of an error is written after the message; a null message (a failure
            // that has none) is written as "null", as Log takes no null.
            Log.println(priority, TAG, error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error));
        }
    }

    public static void log(String message) {
        printer.print(Log.DEBUG, message, null);
    }

    public static void logd(String message) {
        printer.print(Log.DEBUG, message, null);
    }

    public static void debug(String message) {
        printer.print(Log.DEBUG, message, null);
    }

    /** Logs a name and its value on one line, e.g. "response:" and "200 OK". */
    public static void logValue(String name, String value) {
        printer.print(Log.DEBUG, name + value, null);
    }

    public static void logError(String message, Exception e) {
        printer.print(Log.ERROR, message, e);
    }

    public static void error(String message, Exception e) {
        printer.print(Log.ERROR, message, e);
    }

    public static void logFailure(String message, Exception e) {
        printer.print(Log.WARN, message, e);
    }
}
