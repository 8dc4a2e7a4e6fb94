package app.list;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Receives failed URL lookups for sentence audio. It keeps no reference to the adapter.
 */
public class SentenceFailureListener implements OnFailureListener {
    public SentenceFailureListener(SentenceAdapter adapter) {
    }

    @Override
    public void onFailure(Exception e) {
    }
}
