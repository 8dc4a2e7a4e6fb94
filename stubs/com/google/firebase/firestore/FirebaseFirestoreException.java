// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.FirebaseFirestoreException):
// the failure of a Firestore operation.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
