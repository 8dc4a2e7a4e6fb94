// Stand-in for Firebase Authentication (com.google.firebase.auth.AuthResult): the user a sign-in or
// link gave.
package com.google.firebase.auth;

public class AuthResult {
    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
