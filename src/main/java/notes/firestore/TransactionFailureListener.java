/*
 * Failure callback for Firestore transactions that reports the exception through Logger.logFailure
 * with a fixed message only.
 */
package notes.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import logging.Logger;

public class TransactionFailureListener implements OnFailureListener {

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.logFailure("Transaction failure.", e);
    }
}
