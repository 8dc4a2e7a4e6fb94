// Stand-in for Firebase Realtime Database (com.google.firebase.database.Transaction): the handler
// of DatabaseReference.runTransaction and its result.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    // Stores the handler's data
    public static Result success(MutableData data) {
        return new Result(data);
    }
}
