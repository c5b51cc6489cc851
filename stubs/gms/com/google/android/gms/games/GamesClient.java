// Stand-in for Google Play Games' GamesClient: see README. The activation hint carries the
// player's pending invitation, if there is one.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    private final GoogleSignInAccount account;

    GamesClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Bundle> getActivationHint() {
        // Always a bundle, empty without an invitation; the real hint can be null.
        Bundle hint = new Bundle();
        Invitation invitation = InvitationsClient.PENDING.get(account.getId());
        if (invitation != null) {
            hint.putParcelable(Multiplayer.EXTRA_INVITATION, invitation);
        }
        return Tasks.forResult(hint);
    }
}
