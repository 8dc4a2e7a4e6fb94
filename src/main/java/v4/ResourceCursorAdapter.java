/*
 * Abstract CursorAdapter that keeps one layout id for normal rows, one for drop-down rows, and a
 * LayoutInflater taken from the context, all as public fields for subclasses.
 */
package v4;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter {

    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Both layouts start out equal, and dropDownLayout can be reassigned afterwards because it
        // is public.
        this.layout = dropDownLayout = layout;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Layout inflater used to inflate views. */
    public LayoutInflater inflater;

    public int layout;

    public int dropDownLayout;

}
