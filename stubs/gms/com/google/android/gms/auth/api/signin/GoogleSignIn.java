// Stand-in for Google sign-in's GoogleSignIn: see README. The sign-in screen's result intent
// carries the player's id under AccountManager.KEY_ACCOUNT_NAME; without one the sign-in failed.
// The app's last signed-in account is kept until signOut.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The status of a sign-in that the player cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    /**
     * Activity and options are ignored here; the real getClient builds its client from them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String playerId = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (playerId == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        lastSignedInAccount = new GoogleSignInAccount(playerId);
        return Tasks.forResult(lastSignedInAccount);
    }

    /**
     * Context ignored; one static field holds it.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
