package v4;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class c_2 extends CursorAdapter {

    @Deprecated
    public c_2(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Both layout fields start as the same given layout id.
        k = j = layout;
        l = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Layout inflater used to inflate views. */
    public LayoutInflater l;

    public int k;

    public int j;

}
