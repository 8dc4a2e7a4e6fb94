// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseError): the error a
// cancelled read reports; the in-memory tree never cancels one.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
