// Stand-in for Google sign-in's GoogleSignInClient: see README.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The sign-in screen: its result carries the chosen player's id, see GoogleSignIn. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        // Clears the account at once; the real sign-out completes later.
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
