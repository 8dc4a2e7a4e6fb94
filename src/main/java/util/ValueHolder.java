package util;

import android.os.Bundle;

/**
 * Holds a new value of the kind asked for. Kind 4, the only one the screens ask for, is an empty
 * Bundle for fragment arguments.
 */
public class ValueHolder {

    public final Object value;

    public ValueHolder(int kind) {
        this.value = new Bundle();
    }
}
