/*
 * Success callback for Firestore transactions that logs one fixed message and nothing more.
 */
package notes.firestore;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;

public class TransactionSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("Transaction success!");
    }
}
