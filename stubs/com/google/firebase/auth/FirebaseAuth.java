// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): the signed-in user
// of this process, anonymous sign-in, sign-out and the listeners told of them.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.StandInData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    static final FirebaseAuth INSTANCE = new FirebaseAuth();
    static FirebaseUser currentUser;
    static final List<AuthStateListener> listeners = new ArrayList<>();
    // Each Google account (by email) and the uid it was linked to
    static final Map<String, String> linked = new HashMap<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    // Signs out, forgets the listeners and the linked accounts (for tests)
    public static void reset() {
        currentUser = null;
        listeners.clear();
        linked.clear();
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // A signed-in anonymous user stays; otherwise a new anonymous user with a new uid signs in
    public Task<AuthResult> signInAnonymously() {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        StandInData.post(() -> {
            if (currentUser == null || currentUser.email != null) {
                currentUser = new FirebaseUser(StandInData.newId(28));
                changed();
            }
            source.setResult(new AuthResult(currentUser));
        });
        return source.getTask();
    }

    public void signOut() {
        if (currentUser == null) return;
        currentUser = null;
        changed();
    }

    // A new listener is told the current state at once, as Firebase does
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    static void changed() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) tell(listener);
    }

    // Told on the main looper, unless removed before then
    static void tell(AuthStateListener listener) {
        StandInData.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(INSTANCE);
        });
    }
}
