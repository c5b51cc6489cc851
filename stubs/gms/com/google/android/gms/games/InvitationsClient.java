// Stand-in for Google Play Games' InvitationsClient: see README. An invited player that has
// registered a callback hears of the invitation at once; it stays pending until it is joined.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class InvitationsClient {
    public static final String ACTION_INVITATION_INBOX = "com.google.android.gms.games.SHOW_INVITATIONS";

    private static final Map<String, InvitationCallback> CALLBACKS = new HashMap<>();
    /** The latest invitation of each player that it has not joined yet. */
    static final Map<String, Invitation> PENDING = new HashMap<>();

    private final GoogleSignInAccount account;

    InvitationsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * Returns nothing here, where the real client returns a Task; a later call replaces this
     * player's callback.
     */
    public void registerInvitationCallback(InvitationCallback callback) {
        CALLBACKS.put(account.getId(), callback);
    }

    public Task<Intent> getInvitationInboxIntent() {
        return Games.screen(account, new Intent(ACTION_INVITATION_INBOX));
    }

    static void invite(String playerId, Invitation invitation) {
        PENDING.put(playerId, invitation);
        InvitationCallback callback = CALLBACKS.get(playerId);
        if (callback != null) {
            callback.onInvitationReceived(invitation);
        }
    }
}
