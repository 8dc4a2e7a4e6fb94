// Stand-in for Firebase Authentication (com.google.firebase.auth.AuthCredential): a Google
// account's credential, known by its email (null when the token named none).
package com.google.firebase.auth;

public class AuthCredential {
    final String email;

    AuthCredential(String email) {
        this.email = email;
    }
}
