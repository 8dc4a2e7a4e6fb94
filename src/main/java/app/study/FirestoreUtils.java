/*
 * Static helper that takes the document named by VocaUtils.getCurrentUserId() inside a Firestore
 * collection and opens the named subcollection beneath it.
 */
package app.study;

import com.google.firebase.firestore.CollectionReference;

import app.preference.ui.VocaUtils;

public final class FirestoreUtils
{

    /**
     * Builds col/{current user id}/{subcollection}.
     */
    public static CollectionReference userCollection(final CollectionReference col, final String subcollection)
    {
        return col.document(VocaUtils.getCurrentUserId()).collection(subcollection);
    }
}
