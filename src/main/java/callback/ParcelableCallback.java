/*
 * Callback interface through which a single Parcelable value is handed to its implementer.
 */
package callback;

import android.os.Parcelable;

public interface ParcelableCallback {
    void onParcel(Parcelable value);
}
