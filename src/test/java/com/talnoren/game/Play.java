/*
 * Reaches into the running game by reflection so tests can read state the game keeps private.
 * field searches a class and its superclasses for a named field. The other helpers chain it from
 * the device's launcher or application listener down to the state stack, the current screen, its
 * player, its engine and its stage. The constants are the screen points that tests tap.
 */
package com.talnoren.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.ashley.core.PooledEngine;
import com.talnoren.game.entities.Player;
import com.talnoren.game.playServices.NetworkManager;
import com.talnoren.game.states.GameStateManager;
import com.talnoren.game.states.PlayState;
import com.talnoren.game.states.State;

import device.Device;
import fenveLio.GoogleCommunication;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/** Test helpers: what the game on the device shows, read through its own fields. */
final class Play {
    // Button centres on the 1920x1080 display, in game coordinates (y grows upwards).
    static final float CENTRE_X = 960;
    static final float MULTIPLAYER_Y = 770;
    static final float TRAINING_Y = 590;
    static final float SETTINGS_Y = 410;
    static final float SOUND_Y = 410;
    static final float GO_BACK_Y = 230;
    static final float EXIT_X = 1720, EXIT_Y = 950;
    static final float BOMB_X = 1865, BOMB_Y = 145;
    static final float STICK = 180;

    private Play() {
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // The search walks up the class chain because fields such as gsm live on State rather than
        // the screen class; the lowest class declaring the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    static GameStateManager gsm(Device device) throws ReflectiveOperationException {
        return field(device.launcher.getApplicationListener(), "gsm");
    }

    static State top(Device device) throws ReflectiveOperationException {
        // The top of the manager's stack is the screen currently shown; an empty stack throws
        // EmptyStackException.
        Stack<State> states = field(gsm(device), "states");
        return states.peek();
    }

    /** The asset paths of the buttons on a state's stage. */
    static Set<String> buttons(State state) throws ReflectiveOperationException {
        Stage stage = field(state, "stage");
        Set<String> paths = new HashSet<>();
        for (Actor actor : stage.getActors()) {
            if (actor instanceof ImageButton) {
                // Only ImageButtons are read, and the casts expect a TextureRegionDrawable over a
                // file-loaded texture; any other style throws ClassCastException. The set drops
                // repeated pictures.
                Texture texture = ((TextureRegionDrawable) ((ImageButton) actor).getStyle().imageUp).getRegion().getTexture();
                paths.add(((FileTextureData) texture.getTextureData()).getFileHandle().path());
            }
        }
        return paths;
    }

    /** Menu, Training Mode, two taps through the tutorial: the training match. */
    static PlayState training(Device device) throws ReflectiveOperationException {
        device.tap(CENTRE_X, TRAINING_Y);
        // The tutorial advances on a tap at this point, so two taps bring up the training match.
        device.tap(CENTRE_X, CENTRE_X);
        device.tap(CENTRE_X, CENTRE_X);
        return (PlayState) top(device);
    }

    static Player mainPlayer(State play) throws ReflectiveOperationException {
        return field(play, "mainPlayer");
    }

    static PooledEngine engine(State play) throws ReflectiveOperationException {
        return field(play, "engine");
    }

    static GoogleCommunication comms(Device device) throws ReflectiveOperationException {
        // The communication object is a field of the launcher activity itself, whereas gsm and
        // networkManager are fields of the application listener.
        return field(device.launcher, "googleCommunication");
    }

    static NetworkManager network(Device device) throws ReflectiveOperationException {
        return field(device.launcher.getApplicationListener(), "networkManager");
    }
}
