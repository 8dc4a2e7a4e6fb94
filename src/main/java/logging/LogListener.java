package logging;

/**
 * Sees every message the Logger prints; returning true takes the message, so it is not written
 * to the log.
 */
public interface LogListener {
    boolean onLog(int priority, String message);
}
