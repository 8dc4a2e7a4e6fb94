package app.util;

import android.util.Log;

import java.io.Writer;

/**
 * {@code Writer} that outputs to Android logcat.
 *
 * During initialization a tag label string must be passed in.  Any characters
 * written into this {@code Writer} will be logged at debug level under this
 * tag.  Buffering is used to output partial lines, see {@link Writer#flush}
 * and {@link Writer#close}.  Note that log entries containing newline will be
 * output as consecutive entries without the newline.
 */
@Deprecated
public class LogWriter extends Writer {

    /**
     * Tag label
     */
    public final String tag;

    /**
     * Buffer containing partial string before flush
     */
    public StringBuilder buffer;

    /**
     * Prepare for use.
     *
     * @param tag logging tag label
     */
    public LogWriter (String tag) {
        super();
        // 128 is only the starting capacity. The builder grows for longer lines.
        this.buffer = new StringBuilder(128);
        this.tag = tag;
    }

    /**
     * The same method as {@link Writer#flush}.
     */
    @Override
    public void close () {
        logBuffer();
    }

    /**
     * Output buffer if not empty.
     */
    public final void logBuffer () {
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            // Emptying the buffer after logging makes each line appear once.
            this.buffer.delete(0, this.buffer.length());
        }
    }

    /**
     * Logs the buffered partial line, if any.
     */
    @Override
    public void flush () {
        logBuffer();
    }

    /**
     * Append to buffer and output newly completed lines.
     *
     * This method will create a record for each line terminated
     * by newline and append to the Logcat system.  Partial line fragments
     * will be kept in buffer until completion or further data input.
     *
     * @param buf content to write
     * @param offset offset in buffer
     * @param count length to write
     */
    @Override
    public void write (char[] buf, int offset, int count) {
        // Reads count chars starting at buf[offset].
        for (int index = 0; index < count; index++) {
            char c = buf[offset + index];
            // A newline is never stored. It ends the entry, so "a\nb" logs "a" and keeps "b" until
            // the next newline, flush or close. Empty lines log nothing.
            if (c == '\n') {
                logBuffer();
            } else {
                buffer.append(c);
            }
        }
    }

}
