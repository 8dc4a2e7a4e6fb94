/*
 * Confirms and carries out sign-out. OK signs out of Firebase, then signs the Google client out
 * and passes completion to SignOutListener; cancel just closes the screen. While registered
 * between onStart and onStop, the auth state listener answers any signed-out state with an
 * anonymous sign-in, so a Firebase user is restored right after sign-out. Firebase also calls the
 * listener once when it is added, so opening the screen with no user starts an anonymous sign-in
 * as well.
 */
package com.mirefen.voca.kor.test.start.act.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import logging.Logger;

import auth.SignOutListener;

public class Logout extends base.BaseActivity {

    public static final int NONE = 0;
    public Context context;
    public GoogleSignInClient mGoogleSignInClient;

    public FirebaseAuth mAuth;
    public FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_logout);

        context = this;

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
                    // The app keeps a Firebase user: a later Login links to this anonymous one.
                    firebaseAuth.signInAnonymously();
                }
            }
        };

        //구글 로그인 옵션
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // 구글 로그인 클라이언트
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        ((TextView) findViewById(R.id.txt_desc)).setText(getString(R.string.logout_message));

        ((TextView) findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Signing out of Firebase first triggers the listener's signed-out branch, which
                // starts an anonymous sign-in while the Google sign-out below is still running.
                mAuth.signOut();

                // Clearing the Google client as well means the next Google sign-in does not
                // silently reuse the previous account.
                mGoogleSignInClient.signOut().addOnCompleteListener(this, new SignOutListener(this));
            break;
            case R.id.btn_cancel:
                finish();
                break;
        }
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
}
