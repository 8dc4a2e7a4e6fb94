// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseUser): a user by uid;
// linking a Google credential keeps the uid and gives the user the account's email.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;
import com.google.firebase.StandInData;

public class FirebaseUser {
    final String uid;
    // null while anonymous
    String email;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        StandInData.post(() -> {
            String owner = FirebaseAuth.linked.get(credential.email);
            if (credential.email == null) {
                // Failures are plain FirebaseException here, where Firebase throws
                // FirebaseAuthInvalidCredentialsException, or FirebaseAuthUserCollisionException
                // for a credential already linked to another user.
                source.setException(new FirebaseException("The supplied auth credential is malformed or has expired."));
            } else if (owner != null && !owner.equals(uid)) {
                source.setException(new FirebaseException("This credential is already associated with a different user account."));
            } else if (email != null && !email.equals(credential.email)) {
                source.setException(new FirebaseException("User has already been linked to the given provider."));
            } else {
                email = credential.email;
                FirebaseAuth.linked.put(email, uid);
                source.setResult(new AuthResult(this));
            }
        });
        return source.getTask();
    }
}
