package app.list;

import com.google.android.gms.tasks.OnFailureListener;

import logging.Logger;

/**
 * Receives failed URL lookups for sentence audio (e.g. no such file) and logs them; nothing plays.
 * It keeps no reference to the adapter.
 */
public class SentenceFailureListener implements OnFailureListener {
    public SentenceFailureListener(SentenceAdapter adapter) {
    }

    @Override
    public void onFailure(Exception e) {
        Logger.logError("audio url failed", e);
    }
}
