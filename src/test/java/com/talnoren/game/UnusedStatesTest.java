/*
 * Exercises code that no menu path reaches: the Animations and Animation_Handler states, built
 * straight from the game's state manager, and ContMovementSystem, which moves players by pixels on
 * an engine of its own. The handler is rendered once per texture inside an open SpriteBatch, and
 * its currentFrame is read by reflection each time.
 */
package com.talnoren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talnoren.game.entities.Player;
import com.talnoren.game.entitiySystems.ContMovementSystem;
import com.talnoren.game.entitiySystems.RenderingSystem;
import com.talnoren.game.states.Animation_Handler;
import com.talnoren.game.states.Animations;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The states nothing navigates to, and the pixel movement no match runs. */
@RunWith(RobolectricTestRunner.class)
public class UnusedStatesTest {

    @Test
    public void animationStatesLoadAndDisposeAndTheHandlerStepsThroughItsFourFrames() throws Exception {
        Device device = new Device();
        new Animations(Play.gsm(device)).dispose();
        Animation_Handler handler = new Animation_Handler(Play.gsm(device));
        SpriteBatch batch = new SpriteBatch();
        // The batch must be begun before anything renders into it; libGDX's SpriteBatch throws
        // otherwise.
        batch.begin();
        for (Texture frame : handler.getTextures()) {
            handler.render(batch);
            assertEquals(frame, Play.field(handler, "currentFrame"));
        }
        handler.render(batch);
        assertNull(Play.field(handler, "currentFrame"));
        batch.end();
        handler.dispose();
    }

    @Test
    public void contMovementMovesPlayersInPixelsAndKeepsTheTile() throws Exception {
        new Device();
        new RenderingSystem(new SpriteBatch(), 17, 17);
        PooledEngine engine = new PooledEngine();
        engine.addSystem(new ContMovementSystem(17, 17));
        Player player = new Player(5, 5, "my_man_kim.png", false);
        engine.addEntity(player);
        float start = player.position.fx;

        player.velocity.x = 1;
        engine.update(0.1f);
        // With velocity 1, a 0.1 s update adds 10 pixels to fx, so 100 pixels a second, while the
        // tile x stays 5.
        assertEquals(start + 10, player.position.fx, 0.01);
        assertEquals(5, player.position.x);
        engine.update(0.5f);
        assertTrue(player.position.fx > start + RenderingSystem.PPTY / 2f);
        // Once fx is more than half a tile (PPTY / 2) past the start, the tile x reads 6.
        assertEquals(6, player.position.x);
    }
}
