/*
 * Starts the game on Android and handles results returned by Google Play Games activities.
 * onCreate measures the display, stores its size in AgeOfFire's static fields, and passes a
 * GoogleCommunication to the game as its play services. onActivityResult dispatches on the request
 * code. After sign-in it builds the multiplayer and invitations clients. After player selection it
 * creates a room. When the waiting room closes it leaves the room on cancel. After the invitation
 * inbox it checks for an invitation. All these steps read and write fields shared on the
 * googleCommunication object.
 */
package com.talnoren.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;

import fenveLio.GoogleCommunication;

import java.util.ArrayList;

public class AndroidLauncher extends AndroidApplication {

	private GoogleCommunication googleCommunication;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		googleCommunication = new GoogleCommunication(this);

		//Android screen dimensions
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm with the current display size in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Assigned before initialize, so the game uses the device size instead of its 1366 by 768
		// defaults.
		AgeOfFire.WIDTH = width;
		AgeOfFire.HEIGHT = height;

		initialize(new AgeOfFire(googleCommunication), config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// sign in
		if (requestCode == GoogleCommunication.RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				// getResult throws ApiException when sign-in failed, so the client setup below
				// runs only for a signed-in account.
				googleCommunication.googleSignInAccount = task.getResult(ApiException.class);
				// Signed in successfully
				AlertDialog.Builder adb=new AlertDialog.Builder(this);
				adb.setMessage("You're logged in bro");
				adb.setNeutralButton(android.R.string.ok, null);
				adb.show();
				// Both clients are bound to the account just obtained, and registering the
				// callback sends incoming invitations to googleCommunication.
				googleCommunication.realTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(this, googleCommunication.googleSignInAccount);
				googleCommunication.invitationsClient = Games.getInvitationsClient(this,googleCommunication.googleSignInAccount);
				googleCommunication.invitationsClient.registerInvitationCallback(googleCommunication.invitationCallbackHandler);
			} catch (ApiException e) {
				// Sign in failed
				AlertDialog.Builder adb=new AlertDialog.Builder(this);
				adb.setMessage("sum ting wong");
				adb.setNeutralButton(android.R.string.ok, null);
				adb.show();
				Log.w("AgeofFire", "signInResult:failed code=" + e.getStatusCode());
			}
		}
		// Any result other than RESULT_OK means the picker was dismissed, so no room is created.
		if (requestCode == GoogleCommunication.RC_SELECT_PLAYERS) {
			// we got the result from the "select players" UI -- ready to create the room
			if (resultCode != Activity.RESULT_OK) {
				// user canceled
				return;
			}
			// get the invitee list
			final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
			// get automatch criteria
			Bundle autoMatchCriteria = null;
			// Both counts default to 0 when the extras are absent. Auto-match is configured only
			// when the minimum is above 0. For example, min 1 and max 3 request one to three
			// auto-matched opponents, with exclusive bit mask 0.
			int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
			int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
			// create the room and specify a variant if appropriate
			RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(googleCommunication.roomUpdateCallback)
					.setOnMessageReceivedListener(googleCommunication.mMessageReceivedHandler)
					.setRoomStatusUpdateCallback(googleCommunication.roomStatusCallbackHandler)
					.addPlayersToInvite(invitees);
			if (minAutoMatchPlayers > 0) {
				autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
						minAutoMatchPlayers, maxAutoMatchPlayers, 0);
				roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
			}
			// Kept on googleCommunication so the leave calls in the waiting-room branch can pass
			// the same config.
			googleCommunication.roomConfig = roomConfigBuilder.build();
			// The client is fetched again from the last signed-in account instead of the one
			// stored during sign-in.
			Games.getRealTimeMultiplayerClient(this,
					GoogleSignIn.getLastSignedInAccount(this))
					.create(googleCommunication.roomConfig);
		}
		if (requestCode == GoogleCommunication.RC_WAITING_ROOM) {
			// we got the result from the "waiting room" UI.
			if (googleCommunication.mWaitingRoomFinishedFromCode) {
				return;
			}
			if (resultCode == Activity.RESULT_OK) {
				// ready to start playing
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Waiting room was dismissed with the back button: leave the room
				Games.getRealTimeMultiplayerClient(this, GoogleSignIn.getLastSignedInAccount(this)).leave(googleCommunication.roomConfig, googleCommunication.mRoom.getRoomId());
				// Leaving needs the stored room config and the current room's id; clearing
				// keep-screen-on lets the display sleep again.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
				// player wants to leave the room.
				Games.getRealTimeMultiplayerClient(this, GoogleSignIn.getLastSignedInAccount(this)).leave(googleCommunication.roomConfig, googleCommunication.mRoom.getRoomId());
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
		// invitation inbox
		if (requestCode == GoogleCommunication.RC_INVITATION_INBOX) {
			if (resultCode != Activity.RESULT_OK) {
				// canceled
				return;
			}
			// Reached only on RESULT_OK; the invitation check itself is delegated to
			// googleCommunication.
			googleCommunication.checkForInvitation();
		}
	}
}
