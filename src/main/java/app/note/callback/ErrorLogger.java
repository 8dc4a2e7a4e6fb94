/*
 * Logs the message with the exception's text appended directly, with no separator between them.
 */
package app.note.callback;

import logging.Logger;

public final class ErrorLogger {
    public static void logError(String message, Exception e) {
        Logger.log(message + e);
    }
}
