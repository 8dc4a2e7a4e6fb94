// Stand-in for Firebase Cloud Storage (com.google.firebase.storage.FirebaseStorage): every bucket
// is the folder stubs/storage (relative to the working directory, the project root).
package com.google.firebase.storage;

public class FirebaseStorage {
    static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance(String url) {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
