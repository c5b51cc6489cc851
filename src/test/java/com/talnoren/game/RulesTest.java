/*
 * Checks the match rules directly on a PooledEngine with PowerUpSystem, BombSystem,
 * ExplosionSystem and MovementSystem, with no screen or touch involved. The helpers place blocks,
 * crates, players and bombs in that engine, and seconds advances it in one-second updates. has
 * tells by identity whether an entity is still there, which is how the tests see that something
 * was destroyed, taken or set off.
 */
package com.talnoren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.PowerUpHealthComponent;
import com.talnoren.game.components.SpriteComponent;
import com.talnoren.game.entities.Block;
import com.talnoren.game.entities.Bomb;
import com.talnoren.game.entities.Player;
import com.talnoren.game.entities.PowerUp;
import com.talnoren.game.entitiySystems.BombSystem;
import com.talnoren.game.entitiySystems.ExplosionSystem;
import com.talnoren.game.entitiySystems.MovementSystem;
import com.talnoren.game.entitiySystems.PowerUpSystem;

import device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The match rules, on an engine with the match's own systems and entities. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private PooledEngine engine;

    @Before
    public void setUp() throws Exception {
        // The Device is made first so the launcher's libGDX backend is running before any sprite,
        // entity or system is built.
        new Device();
        engine = new PooledEngine();
        engine.addSystem(new PowerUpSystem());
        engine.addSystem(new BombSystem());
        engine.addSystem(new ExplosionSystem(false));
        engine.addSystem(new MovementSystem(17, 17));
    }

    /**
     * Crates and fixed walls differ here only in the picture: the tests expect board/crate.png
     * blocks to break and board/box.png blocks to stand.
     */
    private Block block(int x, int y, String picture) {
        Block block = new Block(x, y, new SpriteComponent(picture));
        engine.addEntity(block);
        return block;
    }

    private Block crate(int x, int y) {
        return block(x, y, "board/crate.png");
    }

    private Player player(int x, int y) {
        Player player = new Player(x, y, "my_man_kim.png", false);
        engine.addEntity(player);
        return player;
    }

    /** The player drops a bomb of the given level at (x, y), then walks to (9, 9). */
    private Bomb bomb(Player owner, int level, int x, int y) {
        // placeBomb works from the owner's tile and bombLevel, so both are set first. Moving the
        // owner to (9, 9) afterwards keeps it off the row and column of every bomb the tests
        // place, so its own blast never reaches it.
        owner.position.x = x;
        owner.position.y = y;
        owner.bombLevel = level;
        Bomb bomb = owner.placeBomb();
        owner.position.x = 9;
        owner.position.y = 9;
        return bomb;
    }

    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            engine.update(1f);
        }
    }

    private boolean has(Entity entity) {
        return engine.getEntities().contains(entity, true);
    }

    @Test
    public void blastReachesLevelMinusOneTilesAndStopsAtTheFirstBlock() {
        // A level-3 bomb at (5, 5), with a crate two tiles up, a crate one tile down with another
        // behind it, a fixed wall one tile right with a crate behind it, and a speed power-up one
        // tile left with a player just beyond it.
        bomb(player(9, 9), 3, 5, 5);
        Block farCrate = crate(5, 7);
        Block nearCrate = crate(5, 4);
        Block behindCrate = crate(5, 3);
        Block wall = block(6, 5, "board/box.png");
        Block behindWall = crate(7, 5);
        PowerUp powerUp = new PowerUp(4, 5, 'S');
        engine.addEntity(powerUp);
        Player passer = player(3, 5);

        // After four updates the crate still stands; the blast comes with the fifth.
        seconds(4);
        assertTrue(has(farCrate));
        seconds(1);
        assertFalse("two tiles away at level 3", has(farCrate));
        assertFalse(has(nearCrate));
        assertTrue("the first crate stops the blast", has(behindCrate));
        assertTrue("fixed walls stand", has(wall));
        assertTrue(has(behindWall));
        assertFalse("power-ups in the way go", has(powerUp));
        assertEquals("power-ups do not stop the blast", 2, passer.health.getHealth());
    }

    @Test
    public void bombPowerTakenWhileABombIsDownWidensItsBlast() {
        Player owner = player(9, 9);
        // The owner waits at (9, 9), where the 'P' power-up is added, so it takes it in the first
        // update while this level-2 bomb is still down.
        bomb(owner, 2, 5, 5);
        Block farCrate = crate(5, 7);
        engine.addEntity(new PowerUp(9, 9, 'P'));

        seconds(5);
        assertEquals(3, owner.bombLevel);
        // A level-2 blast reaches one tile, as the next test shows, so losing the crate two tiles
        // up means the bomb went off at level 3.
        assertFalse("level 3 reaches two tiles", has(farCrate));
    }

    @Test
    public void aBlastSetsOffTheNextBomb() {
        Bomb first = bomb(player(9, 9), 2, 5, 5);
        Player other = player(9, 9);
        seconds(2);
        Bomb second = bomb(other, 2, 6, 5);
        Block crate = crate(7, 5);
        Block outOfReach = crate(5, 7);

        seconds(3);
        assertFalse(has(first));
        // The second bomb went down at (6, 5), one tile right of the first and inside its blast.
        // That blast leaves the second bomb in place with its timer at 0, and the next update sets
        // it off, taking the crate one tile to its right.
        assertEquals(0f, second.timer.timer, 0);
        seconds(1);
        assertFalse(has(second));
        assertFalse(has(crate));
        assertTrue("level 2 reaches one tile", has(outOfReach));
    }

    @Test
    public void theLastHealthEndsThePlayerAndSetsOffItsBombs() {
        Player victim = player(9, 9);
        victim.health.setHealth(1);
        bomb(player(9, 9), 2, 5, 5);
        seconds(2);
        // The victim's own bomb lies at (12, 12), far from the other, with a crate one tile right
        // of it; the victim then stands one tile above the other bomb.
        Bomb own = bomb(victim, 2, 12, 12);
        Block crate = crate(13, 12);
        victim.position.x = 5;
        victim.position.y = 6;

        seconds(3);
        assertEquals(0, victim.health.getHealth());
        assertFalse(has(victim));
        assertFalse(has(own));
        seconds(1);
        // The crate goes a second after the victim's death, so its bomb was set off where it lay
        // rather than just removed.
        assertFalse("its bombs went off where they lay", has(crate));
    }

    @Test
    public void stepsAreBlockedByBlocksBombsAndTheBorderAndWaitBySpeed() {
        Player player = player(3, 3);
        crate(2, 3);
        player.velocity.x = -1;
        seconds(1);
        assertEquals("crate", 3, player.position.x);

        Player bomber = player(9, 9);
        bomb(bomber, 2, 3, 4);
        player.velocity.x = 0;
        player.velocity.y = 1;
        seconds(1);
        assertEquals("bomb", 3, player.position.y);

        player.velocity.y = -1;
        player.position.y = 1;
        seconds(1);
        assertEquals("border", 1, player.position.y);

        player.velocity.y = 0;
        player.velocity.x = 1;
        seconds(1);
        // The first step right comes in the same update; at speed level 1 the next waits 20 - 1 =
        // 19 more updates, arriving on the twentieth.
        assertEquals(4, player.position.x);
        seconds(18);
        assertEquals("waits 20 - speed level updates", 4, player.position.x);
        seconds(1);
        assertEquals(5, player.position.x);

        player.speed.lvl = 5;
        // Level 5 is set after the step to 5, yet the next step still takes 19 updates; only the
        // one after waits 20 - 5 = 15.
        seconds(19);
        assertEquals(6, player.position.x);
        seconds(14);
        assertEquals(6, player.position.x);
        seconds(1);
        assertEquals(7, player.position.x);
    }

    @Test
    public void playersReadyInTheSameUpdateAllStep() {
        Player first = player(3, 3);
        Player second = player(3, 7);
        first.velocity.x = 1;
        second.velocity.x = 1;
        seconds(1);
        assertEquals(4, first.position.x);
        assertEquals(4, second.position.x);
    }

    @Test
    public void powerUpsRaiseSpeedBombPowerBombCountAndHealthUpToThree() {
        Player player = player(3, 3);
        PowerUp speed = new PowerUp(3, 3, 'S');
        engine.addEntity(speed);
        seconds(1);
        assertEquals(2f, player.speed.lvl, 0);
        assertFalse(has(speed));

        engine.addEntity(new PowerUp(3, 3, 'P'));
        seconds(1);
        assertEquals(3, player.bombLevel);
        assertEquals(3, player.availableBombs.get(0).bombLevel.lvl);

        engine.addEntity(new PowerUp(3, 3, 'C'));
        seconds(1);
        assertEquals(2, player.availableBombs.size());
        assertEquals(3, player.availableBombs.get(1).bombLevel.lvl);

        player.health.setHealth(2);
        for (int i = 0; i < 2; i++) {
            // A health power-up built straight from its two components; from health 2, taking two
            // of them leaves 3, not 4.
            engine.addEntity(new Entity().add(new PositionComponent(3, 3, -1)).add(new PowerUpHealthComponent()));
            seconds(1);
        }
        assertEquals(3, player.health.getHealth());
    }
}
