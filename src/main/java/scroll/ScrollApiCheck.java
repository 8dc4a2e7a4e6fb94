/*
 * Holds a constant flag for whether the device runs API 27 or higher.
 */
package scroll;

import android.os.Build;

public interface ScrollApiCheck {
    boolean atLeastApi27 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
}
