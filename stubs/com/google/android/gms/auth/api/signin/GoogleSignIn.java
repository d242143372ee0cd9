/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google sign-in, not served
 * here; no network). getClient and getSignedInAccountFromIntent as the app calls them.
 *
 * Playing the account chooser (test or launcher): the app starts GoogleSignInClient's sign-in
 * intent (action ACTION_SIGN_IN) for a result. Answer it with
 *     GoogleSignIn.chooseAccount(signInIntent, accountId, email, displayName)
 * as the result data (RESULT_OK), e.g. under Robolectric
 *     Intent req = shadowOf(activity).getNextStartedActivityForResult().intent;
 *     shadowOf(activity).receiveResult(req, Activity.RESULT_OK,
 *             GoogleSignIn.chooseAccount(req, "1001", "user@example.com", "User Name"));
 * A result without an account (cancelled: no data) gives a failed task (ApiException, CANCELED).
 *
 * The account travels as its id token: an unsigned JWT "header.payload." (base64url, no padding)
 * whose payload is {"iss":"https://accounts.google.com","aud":<requested client id>,
 * "sub":<account id>,"email":<e-mail, when requested>,"name":<display name>}.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.SERVER_CLIENT_ID";
    static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.REQUEST_EMAIL";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.ID_TOKEN";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }

    /** The account chooser's answer to signInIntent: the chosen account (see the top comment). */
    public static Intent chooseAccount(Intent signInIntent, String accountId, String email, String displayName) {
        try {
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", signInIntent.getStringExtra(EXTRA_SERVER_CLIENT_ID))
                    .put("sub", accountId)
                    .put("name", displayName);
            if (signInIntent.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                payload.put("email", email);
            }
            String idToken = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(payload.toString()) + ".";
            return new Intent().putExtra(EXTRA_ID_TOKEN, idToken);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
