/*
 * Launches the game and, after three frames, checks three things: the width is 1920, the launcher
 * has started an activity for a result with request code 9001 (the sign-in request Device.signIn
 * would answer), and the menu is on top with its multiplayer, training and settings buttons.
 */
package com.talnoren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talnoren.game.states.MenuState;
import com.talnoren.game.states.State;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheMenuAndAsksForSignIn() throws Exception {
        Device device = new Device();
        device.frames(3);

        assertEquals(1920, AgeOfFire.WIDTH);
        assertEquals(9001, shadowOf(device.launcher).getNextStartedActivityForResult().requestCode);
        State top = Play.top(device);
        assertTrue(top instanceof MenuState);
        assertEquals(new HashSet<>(Arrays.asList("menu/btnMultiplayer.png", "menu/btnTrainingMode.png",
                "menu/btnSettings.png")), Play.buttons(top));
    }
}
