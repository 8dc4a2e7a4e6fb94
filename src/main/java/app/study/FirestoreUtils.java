package app.study;

import com.google.firebase.firestore.CollectionReference;

import app.preference.ui.VocaUtils;

public final class FirestoreUtils
{

    /**
     * Builds col/{current user id}/{id}; id names the subcollection, not the user.
     */
    public static CollectionReference userCollection(final CollectionReference col, final String id)
    {
        return col.document(VocaUtils.getCurrentUserId()).collection(id);
    }
}
