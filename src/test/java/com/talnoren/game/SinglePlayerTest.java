/*
 * Plays the game end to end as a user would. Each test launches a fresh Device, taps or holds the
 * screen at coordinates from Play's constants and renders frames of 1/60 s. It then inspects the
 * top state, its buttons and the match's entities through Play's reflective field helpers. Every
 * press and every release also renders one frame, so a tap advances the game by two frames. The
 * tests walk the menu, settings, tutorial, a training match on the stick and bomb button, the end
 * of a match and the loading screen.
 */
package com.talnoren.game;

import static com.talnoren.game.Play.BOMB_X;
import static com.talnoren.game.Play.BOMB_Y;
import static com.talnoren.game.Play.CENTRE_X;
import static com.talnoren.game.Play.STICK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoren.game.components.BreakableComponent;
import com.talnoren.game.components.SpriteComponent;
import com.talnoren.game.entities.Block;
import com.talnoren.game.entities.Player;
import com.talnoren.game.entities.PowerUp;
import com.talnoren.game.entitiySystems.ExplosionSystem;
import com.talnoren.game.states.GenericLoadingState;
import com.talnoren.game.states.MenuState;
import com.talnoren.game.states.PlayState;
import com.talnoren.game.states.SettingsState;
import com.talnoren.game.states.State;
import com.talnoren.game.states.TutorialState;
import com.talnoren.game.states.WinState;

import device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
    private Device device;

    @Before
    public void launch() throws Exception {
        device = new Device();
        device.frames(2);
    }

    @Test
    public void settingsToggleTheSoundOfLaterMatches() throws Exception {
        device.tap(CENTRE_X, Play.SETTINGS_Y);
        assertTrue(Play.top(device) instanceof SettingsState);
        assertTrue(Play.buttons(Play.top(device)).contains("settings/soundOn.png"));

        device.tap(CENTRE_X, Play.SOUND_Y);
        // After the tap sound is off, and the settings stage holds exactly the sound-off and
        // go-back buttons, so the toggle swaps the picture rather than adding a button.
        device.frames(10);
        assertFalse(Play.gsm(device).getSound());
        assertEquals(new HashSet<>(Arrays.asList("settings/soundOff.png", "menu/btnGoBack.png")), Play.buttons(Play.top(device)));
        assertEquals("each button once", 2, actors(Play.top(device)));

        device.tap(CENTRE_X, Play.GO_BACK_Y);
        assertTrue(Play.top(device) instanceof MenuState);
        device.frames(10);
        assertEquals(3, actors(Play.top(device)));
        PlayState play = Play.training(device);
        // A match started with sound off has neither a drop nor an explosionSound; with sound on,
        // as in the next test, drop is set.
        assertNull(Play.mainPlayer(play).drop);
        assertNull(Play.field(Play.engine(play).getSystem(ExplosionSystem.class), "explosionSound"));
    }

    @Test
    public void trainingShowsTwoTutorialPagesThenTheBoard() throws Exception {
        device.tap(CENTRE_X, Play.TRAINING_Y);
        assertTrue(Play.top(device) instanceof TutorialState);
        // The first tap moves the tutorial's counter to 1 and keeps it on screen; the second leads
        // to the board.
        device.tap(CENTRE_X, CENTRE_X);
        assertEquals(1, (int) Play.field(Play.top(device), "counter"));
        device.tap(CENTRE_X, CENTRE_X);
        PlayState play = (PlayState) Play.top(device);

        Player player = Play.mainPlayer(play);
        assertEquals(15, player.position.x);
        assertEquals(1, player.position.y);
        assertNotNull(player.drop);
        int walls = 0;
        // Fixed walls are counted as Blocks without a BreakableComponent among the entities that
        // have a sprite; there must be 113, all left of x = 17.
        for (Entity block : Play.engine(play).getEntitiesFor(Family.all(SpriteComponent.class).get())) {
            if (block instanceof Block && block.getComponent(BreakableComponent.class) == null) {
                walls++;
                assertTrue(block.getComponent(com.talnoren.game.components.PositionComponent.class).x < 17);
            }
        }
        assertEquals(113, walls);
    }

    @Test
    public void joystickStepsTileByTileAndTheBorderBlocks() throws Exception {
        Player player = Play.mainPlayer(Play.training(device));
        // Holding right from x = 15 moves nothing over 30 frames, as the border lies there.
        // Holding left steps once in the press's own frame and no more over the next 10, fewer
        // than the 19 updates RulesTest finds between steps at speed level 1.
        device.press(STICK + 150, STICK);
        device.frames(30);
        assertEquals(15, player.position.x);
        device.release(STICK + 150, STICK);

        device.press(STICK - 150, STICK);
        assertEquals(14, player.position.x);
        device.frames(10);
        assertEquals(14, player.position.x);
        device.release(STICK - 150, STICK);
        assertEquals(0, player.velocity.x);
    }

    @Test
    public void bombButtonDropsAFourSecondBombThatHurts() throws Exception {
        PlayState play = Play.training(device);
        Player player = Play.mainPlayer(play);
        device.tap(BOMB_X, BOMB_Y);
        assertEquals(1, player.activeBombs.size());
        assertEquals(15, player.activeBombs.get(0).pos.x);
        device.tap(BOMB_X, BOMB_Y);
        assertEquals("no bomb left to drop", 1, player.activeBombs.size());

        // Counting the four frames of the two taps, after 204 frames (3.4 s) the timer still runs.
        // After 254 (about 4.2 s) the bomb is gone and back in availableBombs, and the player,
        // still on its tile, is down to 2 health.
        device.frames(200);
        assertTrue(player.activeBombs.get(0).timer.timer > 0);
        device.frames(50);
        assertEquals(0, player.activeBombs.size());
        assertEquals(1, player.availableBombs.size());
        assertEquals(2, player.health.getHealth());
        assertFalse(explosionImages(play).isEmpty());
        // The explosion images are still there at that point and gone 13 frames later.
        device.frames(13);
        assertTrue(explosionImages(play).isEmpty());
    }

    private static int actors(State state) throws ReflectiveOperationException {
        // Reads the state's private stage field by reflection.
        return Play.<Stage>field(state, "stage").getActors().size;
    }

    private static java.util.List<Entity> explosionImages(PlayState play) throws ReflectiveOperationException {
        return Play.field(Play.engine(play).getSystem(ExplosionSystem.class), "explosionImages");
    }

    @Test
    public void steppingOnAPowerUpTakesIt() throws Exception {
        PlayState play = Play.training(device);
        Player player = Play.mainPlayer(play);
        // The power-up lies one tile left of the player at (15, 1), so one press of the stick to
        // the left steps onto it and the same frames take it.
        PowerUp speed = new PowerUp(14, 1, 'S');
        Play.engine(play).addEntity(speed);
        device.press(STICK - 150, STICK);
        device.release(STICK - 150, STICK);
        assertEquals(14, player.position.x);
        assertEquals(2f, player.speed.lvl, 0);
        assertFalse(Play.engine(play).getEntities().contains(speed, true));
    }

    @Test
    public void trainingEndsAtZeroHealthAndAnotherMatchFollows() throws Exception {
        Player player = Play.mainPlayer(Play.training(device));
        // Each round drops a bomb under the player and waits 245 frames, past its blast; the third
        // hit takes health to 0 and the WinState follows.
        for (int i = 0; i < 3; i++) {
            device.tap(BOMB_X, BOMB_Y);
            device.frames(245);
        }
        assertEquals(0, player.health.getHealth());
        assertTrue(Play.top(device) instanceof WinState);
        device.tap(CENTRE_X, CENTRE_X);
        assertTrue(Play.top(device) instanceof MenuState);
        // A new training match after the win must take input again: one press left steps its
        // player to 14.
        Player next = Play.mainPlayer(Play.training(device));
        device.press(STICK - 150, STICK);
        device.release(STICK - 150, STICK);
        assertEquals(14, next.position.x);
    }

    @Test
    public void exitButtonReturnsToTheMenu() throws Exception {
        Play.training(device);
        // After leaving a match the menu must still answer, as the settings tap shows.
        device.tap(Play.EXIT_X, Play.EXIT_Y);
        assertTrue(Play.top(device) instanceof MenuState);
        device.tap(CENTRE_X, Play.SETTINGS_Y);
        assertTrue(Play.top(device) instanceof SettingsState);
    }

    @Test
    public void loadingScreenGoesBackToAWorkingMenu() throws Exception {
        // Multiplayer shows the GenericLoadingState with its load bar. Going back must leave a
        // menu whose settings still toggle sound and from which training still starts at (15, 1).
        device.tap(CENTRE_X, Play.MULTIPLAYER_Y);
        device.frames(30);
        assertTrue(Play.top(device) instanceof GenericLoadingState);
        assertTrue(Play.buttons(Play.top(device)).containsAll(Arrays.asList("menu/loadBar.png", "menu/square.png")));
        device.tap(CENTRE_X, Play.GO_BACK_Y);
        assertTrue(Play.top(device) instanceof MenuState);

        device.tap(CENTRE_X, Play.SETTINGS_Y);
        device.tap(CENTRE_X, Play.SOUND_Y);
        device.tap(CENTRE_X, Play.GO_BACK_Y);
        assertFalse(Play.gsm(device).getSound());
        assertEquals(15, Play.mainPlayer(Play.training(device)).position.x);
    }
}
