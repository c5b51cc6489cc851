// Stand-in for Google sign-in's GoogleSignInAccount: see README. The account is the player's id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    /**
     * Only the id; no email or name.
     */
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
