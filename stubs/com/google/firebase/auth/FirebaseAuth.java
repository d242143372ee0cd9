/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase auth, not served here; no
 * network). signInWithCredential reads the account out of the Google id token (the form
 * GoogleSignIn.chooseAccount makes: "header.payload.", payload JSON with "sub") and signs that
 * account in: currentUser gets a uid that is the same every time for the same provider account.
 * The task is a real com.google.android.gms.tasks.Task.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /** The auth of the default Firebase app (FirebaseApp.initializeApp(context) must have run). */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String subject;
        try {
            String payload = credential.idToken.split("\\.")[1];
            subject = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8))
                    .getString("sub");
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The id token is malformed", e));
        }
        String uid = UUID.nameUUIDFromBytes((credential.provider + ":" + subject).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        currentUser = new FirebaseUser(uid);
        return Tasks.forResult(new AuthResult());
    }
}
