package app.list;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Receives failed URL lookups for word audio. It keeps no reference to the adapter.
 */
public class WordFailureListener implements OnFailureListener {
    public WordFailureListener(WordAdapter adapter) {
    }

    @Override
    public void onFailure(Exception e) {
    }
}
