/*
 * Signs a user in with Google and links that Google identity to the Firebase user who is already
 * signed in. Tapping the Google button opens the Google sign-in screen under request code 6051.
 * onActivityResult turns the returned ID token into a Firebase credential, links it to the current
 * user and hands the outcome to LinkCredentialListener. An auth state listener, attached in
 * onStart and detached in onStop, only logs sign-in changes. The static helpers store the login in
 * preferences and read the settings/admin document for AdminCheckListener, using the activity's
 * context and Firestore instance.
 */
package com.mirefen.voca.kor.test.start.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import prefs.PrefsHelper;

import logging.Logger;

import auth.AdminCheckListener;
import auth.LinkCredentialListener;

public class Login extends base.BaseActivity {

    public static final int NONE = 0;
    /**
     * Set to this activity in onCreate; the static helpers reach preferences through it, so they
     * must run after onCreate.
     */
    public Context context;
    /**
     * Built in onCreate with options that request an ID token for the web client ID and the email;
     * onActivityResult needs that ID token to make the Firebase credential.
     */
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Created with the activity instance; checkAdmin reads the admin settings document through it.
     */
    public FirebaseFirestore db = FirebaseFirestore.getInstance();

    public FirebaseAuth mAuth;
    public FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        context = this;

        //구글 로그인 옵션
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // 구글 로그인 클라이언트
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mAuth = FirebaseAuth.getInstance();

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    Logger.log("onAuthStateChanged:signed_in:" + user.getUid());
                }
                else {
                    Logger.log("onAuthStateChanged:signed_out");
                }
            }
        };

        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);

        SignInButton btnGoogle = (SignInButton) findViewById(R.id.login_with_google);
        // Clicks go to this activity's onClick, which starts sign-in for this button's id.
        btnGoogle.setOnClickListener(this);
    }

    //구글 로그인 결과 처리
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6051 must match the code signInGoogle passes to startActivityForResult; other results
        // only reach the superclass.
        if (requestCode == 6051) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the Google sign-in did not succeed, and
                // control goes to the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Logs only whether the ID token is present, never its value.
                Logger.log("getIdToken:" + (account.getIdToken() != null ? "present" : "null"));

                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // Needs a signed-in Firebase user, because the Google credential is attached to
                // that existing user rather than used to sign in a new one.
                mAuth.getCurrentUser().linkWithCredential(credential)
                        .addOnCompleteListener(this, new LinkCredentialListener(this, account));
            } catch (ApiException e) {
                Logger.log("Google sign in failed" + e);
                Toast.makeText(this, context.getResources().getString(R.string.failed_auth), Toast.LENGTH_LONG).show();
                // A failed sign-in closes the screen once the toast is shown.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_with_google:
                signInGoogle();
                break;
        }
    }

    // 구글 로그인 화면 띄움
    private void signInGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 6051);
    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    /**
     * Stores the user id, GOOGLE as the login method and the email in preferences under fixed
     * keys.
     */
    public static void saveLoginInfo(Login loginActivity, String userId, String userEmail) {
        PrefsHelper.putString(loginActivity.context, "UID",userId);
        PrefsHelper.putString(loginActivity.context, "LOGIN_AUTH", "GOOGLE");
        PrefsHelper.putString(loginActivity.context, "USER_EMAIL", userEmail);
    }

    public static void checkAdmin(Login activity, String userEmail) {
        // Reads the single document settings/admin; AdminCheckListener decides what the result
        // means for userEmail.
        DocumentReference docRef = activity.db.collection("settings").document("admin");
        docRef.get().addOnCompleteListener(new AdminCheckListener(activity, userEmail));
    }
}
