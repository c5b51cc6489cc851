// Stand-in for Google Play Games' Games entry point: see README. Each client acts for the account
// it is made with; the rooms and invitations they share live inside this JVM.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Games {
    /** The player ids that the select-opponents screen returns. */
    public static final String EXTRA_PLAYER_IDS = "players";
    private static final int SIGN_IN_REQUIRED = 4;

    private Games() {
    }

    /**
     * Context unused here; the client keeps only the account.
     */
    public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Context context, GoogleSignInAccount account) {
        return new RealTimeMultiplayerClient(account);
    }

    public static InvitationsClient getInvitationsClient(Context context, GoogleSignInAccount account) {
        return new InvitationsClient(account);
    }

    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient(account);
    }

    /** A screen of the games service, which only a signed-in player gets. */
    static Task<Intent> screen(GoogleSignInAccount account, Intent intent) {
        if (account == null) {
            return Tasks.forException(new ApiException(SIGN_IN_REQUIRED));
        }
        return Tasks.forResult(intent);
    }
}
