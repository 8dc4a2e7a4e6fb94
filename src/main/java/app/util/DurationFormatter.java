package app.util;

import java.io.PrintWriter;

/**
 * 时间持续的格式化。
 */
public final class DurationFormatter {

    /**
     * Guards the shared static buffer. print holds it across both format and the copy out; a
     * direct call to format should hold it too.
     */
    public static final Object lock = new Object();

    /**
     * Starts at 24 chars. format replaces it with a larger array whenever fieldLen exceeds its
     * length.
     */
    public static char[] buffer = new char[24];

    /**
     * 美化时间。
     *
     * @param duration 持续时间毫秒值。
     * @param pw       打印机。
     * @param fieldLen 至少多长，最后实际上会等于或多余这个长度。
     */
    public static void print(long duration, PrintWriter pw, int fieldLen) {
        synchronized (lock) {
            int size = format(duration, fieldLen);
            pw.print(new String(buffer, 0, size));
        }
    }

    /**
     * Writes the duration into {@link #buffer} as signed days, hours, minutes,
     * seconds and milliseconds with unit labels, padded with leading spaces to
     * {@code fieldLen}, and returns the number of chars written.
     */
    public static int format(long gap, int fieldLen) {
        if (buffer.length < fieldLen) {
            buffer = new char[fieldLen];
        }

        final char[] l = buffer;

        // Zero prints as a lone "0", right-aligned within fieldLen. For example, fieldLen 4 gives
        // "   0".
        if (gap == 0) {
            int i = fieldLen - 1;
            int pos = 0;
            while (i > pos) {
                l[pos++] = ' ';
            }
            l[pos] = '0';
            return pos + 1;
        }

        int ptr = 0;

        int sign;
        if (gap > 0) {
            sign = '+';
        } else {
            sign = '-';
            gap = -gap;
        }

        // Example: 90061001 ms splits into 1d 1h 1m 1s 1ms and prints as "+1d1h1m1s1ms". The
        // comparisons take a whole unit up, so 3600000 ms prints as "+1h0m0s0ms".
        int ms = (int) (gap % 1000);
        int s = (int) Math.floor(gap / 1000);  //向下

        int m = 0, h = 0, d = 0;
        if (s >= 86400) {
            d = (int) (s / 86400);
            s -= d * 86400;
        }
        if (s >= 3600) {
            h = (int) (s / 3600);
            s -= h * 3600;

        }
        if (s >= 60) {
            m = (int) (s / 60);
            s -= m * 60;
        }
        // Measures the text width first so the leading spaces right-align it within fieldLen. The
        // final +1 counts the sign.
        if (fieldLen != 0) {
            int nspaces = 0;
            nspaces += paddedWidth(d, 1, false, 0);
            nspaces += paddedWidth(h, 1, nspaces > 0, 2);
            nspaces += paddedWidth(m, 1, nspaces > 0, 2);
            nspaces += paddedWidth(s, 1, nspaces > 0, 2);

            nspaces += paddedWidth(ms, 2, true, nspaces > 0 ? 3 : 0) + 1;

            while (nspaces < fieldLen) {
                l[ptr++] = ' ';
                nspaces++;
            }
        }
        l[ptr++] = (char) sign;

        int startPos = ptr;
        boolean start = fieldLen != 0;
        ptr = appendUnit(l, d, 'd', ptr, false, 0);
        // When fieldLen is set, each unit after the first written one gets two digits, and ms gets
        // three, e.g. "+1h05m03s007ms".
        ptr = appendUnit(l, h, 'h', ptr, ptr != startPos, start ? 2 : 0);
        ptr = appendUnit(l, m, 'm', ptr, ptr != startPos, start ? 2 : 0);
        ptr = appendUnit(l, s, 's', ptr, ptr != startPos, start ? 2 : 0);
        ptr = appendUnit(l, ms, 'm', ptr, true, start && ptr != startPos ? 3 : 0);
        l[ptr++] = 's';

        return ptr;
    }

    /**
     * Writes v as up to three digits followed by lbl and returns the next free index. A zero is
     * skipped only while append is false. When append is true, minTensNum 2 or 3 zero-pads to that
     * width.
     */
    public static int appendUnit(char[] l, int v, char lbl, int part, boolean append, int minTensNum) {
        if (!append && v <= 0) {
            return part;
        }
        int i = part;
        if ((append && minTensNum >= 3) || v > 99) {
            int hundreds = v / 100;
            l[i++] = (char) (hundreds + '0');
            v -= hundreds * 100;
        }
        if ((append && minTensNum >= 2) || v > 9 || i != part) {
            int tens = v / 10;
            l[i++] = (char) (tens + '0');
            v -= tens * 10;
        }
        l[i++] = (((char) (v + '0')));
        l[i++] = (lbl);

        return i;
    }

    /**
     * Returns the width appendUnit would write for the same arguments, with suffixLength counting
     * the label. It returns 0 where appendUnit would skip the unit.
     */
    public static int paddedWidth(int amount, int suffixLength, boolean append, int minTensNum) {
        if (amount <= 99 && (!append || minTensNum < 3)) {
            if (amount <= 9 && (!append || minTensNum < 2)) {
                if (append || amount > 0) {
                    return suffixLength + 1;
                }
            } else {
                return suffixLength + 2;
            }
        } else {
            return suffixLength + 3;
        }
        return 0;
    }
}
