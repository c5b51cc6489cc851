/*
 * Handles entities that have an ExplosionLevelComponent once each, in the update that first sees
 * them. It damages players standing on the centre tile, then spreads out one tile at a time in
 * four directions. Along the way it removes breakable blocks and power-ups, sets the timers of
 * bombs it hits to zero and damages players in its path. Every tile it reaches, except one holding
 * an unbreakable block, gets a temporary sprite entity. A shared countdown of 12 updates,
 * restarted by each new sprite, decides when all of those sprites are removed together.
 */
package com.talnoren.game.entitiySystems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.talnoren.game.components.BreakableComponent;
import com.talnoren.game.components.ExplodableComponent;
import com.talnoren.game.components.ExplosionLevelComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpriteComponent;
import com.talnoren.game.components.VelocityComponent;
import com.talnoren.game.entities.Block;
import com.talnoren.game.entities.Bomb;
import com.talnoren.game.entities.Explosion;
import com.talnoren.game.entities.Player;
import com.talnoren.game.entities.PowerUp;

import java.util.ArrayList;

public class ExplosionSystem extends EntitySystem {

    //TODO: decide on which are clearable entities like bombs
    private ImmutableArray<Entity> explosions;
    /**
     * Entities with an ExplodableComponent, scanned again for every tile the blast reaches.
     */
    private ImmutableArray<Entity> explodable;
    /**
     * Entities with a VelocityComponent; they are cast to Player when they stand on the centre
     * tile.
     */
    private ImmutableArray<Entity> players;

    private ComponentMapper<PositionComponent> pm = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<ExplosionLevelComponent> elm = ComponentMapper.getFor(ExplosionLevelComponent.class);

    // Explosion image and sound handling
    private ArrayList<Entity> explosionImages = new ArrayList<>();
    private Music explosionSound;
    /**
     * A static field, so every instance shares it; it counts updates, not seconds.
     */
    private static int timer;
    /**
     * One SpriteComponent instance is shared by every flame entity this system creates.
     */
    private SpriteComponent explosionSprite;

    /**
     * When playSound is false, explosionSound stays null and explosion() skips the sound.
     */
    public ExplosionSystem(boolean playSound) {
        if (playSound) {
            this.explosionSound = Gdx.audio.newMusic(Gdx.files.internal("explosion.mp3"));
        }
        this.explosionSprite = new SpriteComponent("explosion1.png");
    }

    @Override
    public void addedToEngine(Engine engine) {
        explosions = engine.getEntitiesFor(Family.all(ExplosionLevelComponent.class).get());
        explodable = engine.getEntitiesFor(Family.all(ExplodableComponent.class).get());
        players = engine.getEntitiesFor(Family.all(VelocityComponent.class).get());

    }

    /**
     * Blocks without a BreakableComponent stay in the engine and still stop the blast.
     */
    private void destroy(Block b){
        if(b.getComponent(BreakableComponent.class) != null){
            getEngine().removeEntity(b);
        }
    }

    /**
     * A zero timer passes the bomb to BombSystem, which explodes it on its next update because the
     * timer is no longer above 0.
     */
    private void detonate(Bomb b){
        b.timer.timer = 0f;
    }

    /**
     * Takes one point of health. Only the hit that brings health to exactly 0 removes the player;
     * first, each of the player's active bombs is replaced by an explosion at its tile.
     */
    private void damage(Player player){
        int health = player.health.getHealth();
        player.health.setHealth(health -1);
        if(player.health.getHealth() == 0){
            for(Bomb bomb: player.activeBombs){
                Explosion e = new Explosion(bomb.pos.x, bomb.pos.y, bomb.bombLevel.lvl);
                getEngine().addEntity(e);
                getEngine().removeEntity(bomb);
            }
            getEngine().removeEntity(player);
        }
    }

    /**
     * Adds a flame sprite at tile (x, y), records it for later removal, restarts the shared
     * countdown at 12 and plays the sound at volume 0.3.
     */
    private void explosion(int x, int y) {
        Entity s = new Entity().add(this.explosionSprite).add(new PositionComponent(x, y, 0));
        getEngine().addEntity(s);
        this.explosionImages.add(s);
        this.timer = 12;
        if (this.explosionSound != null) {
            this.explosionSound.play();
            this.explosionSound.setVolume(0.3f);
        }
    }

    @Override
    public void update(float deltaTime) {
        // Once the last sprite is added, the timer counts 12 → 0 over 12 updates, and the 13th
        // update removes every recorded sprite in one go.
        if (this.timer == 0) {
            for (Entity e: this.explosionImages) {
                getEngine().removeEntity(e);
            }
            this.explosionImages.clear();
        } else if (this.timer > 0) {
            this.timer -= 1;
        }


        for(Entity e: explosions){

            // The spreading loop runs i from 1 to level − 1; level 3 reaches two tiles in each
            // direction, and level 1 reaches only the centre.
            int expLevel = elm.get(e).level;
            explosion(pm.get(e).x, pm.get(e).y);
            int origoX = pm.get(e).x;
            int origoY = pm.get(e).y;

            for(Entity p : players){
                if(pm.get(p).x == origoX && pm.get(p).y == origoY){
                    damage((Player) p);
                }
            }

            // Each flag turns false once a block or bomb is met in its direction, which stops
            // spreading past it in later steps.
            boolean up = true;
            boolean down = true;
            boolean right = true;
            boolean left = true;
            for(int i = 1; i < expLevel; ++i){
                if(up){
                    // Stays true unless the tile holds an unbreakable block, so flames are drawn
                    // on empty tiles, breakable blocks and bombs, but not on solid blocks.
                    boolean emmiterExploded = true;
                    // A block or bomb ends the scan of this tile with break, while power-ups and
                    // players do not, so the blast carries on past them.
                    for(Entity x: explodable){
                        if(pm.get(x).x == pm.get(e).x && pm.get(x).y == pm.get(e).y + i){
                            if(x instanceof Block){
                                destroy((Block) x);
                                // Used to remove explosion effect beyond tiles
                                if (x.getComponent(BreakableComponent.class) == null) {
                                    emmiterExploded = false;
                                }
                                up = false;
                                break;
                            } else if(x instanceof Bomb){
                                detonate((Bomb) x);
                                up = false;
                                break;
                            } else if(x instanceof PowerUp){
                                getEngine().removeEntity(x);
                            }
                            if(x instanceof Player){
                                damage((Player) x);
                            }
                        }
                    }
                    if(emmiterExploded){
                        explosion(pm.get(e).x, pm.get(e).y + i);
                    }
                }
                if(down){
                    boolean emmiterExploded = true;
                    for(Entity x: explodable){
                        if(pm.get(x).x == pm.get(e).x && pm.get(x).y == pm.get(e).y - i){
                            if(x instanceof Block){
                                destroy((Block) x);
                                // Used to remove explosion effect beyond tiles
                                if (x.getComponent(BreakableComponent.class) == null) {
                                    emmiterExploded = false;
                                }
                                down = false;
                                break;
                            } else if(x instanceof Bomb){
                                detonate((Bomb) x);
                                down = false;
                                break;
                            } else if(x instanceof PowerUp){
                                getEngine().removeEntity(x);
                            }
                            if(x instanceof Player){
                                damage((Player) x);
                            }
                        }
                    }
                    if(emmiterExploded){
                        explosion(pm.get(e).x, pm.get(e).y - i);
                    }
                }
                if(right){
                    boolean emmiterExploded = true;
                    for(Entity x: explodable){
                        if(pm.get(x).x == pm.get(e).x + i && pm.get(x).y == pm.get(e).y){
                            if(x instanceof Block){
                                destroy((Block) x);
                                // Used to remove explosion effect beyond tiles
                                if (x.getComponent(BreakableComponent.class) == null) {
                                    emmiterExploded = false;
                                }
                                right = false;
                                break;
                            } else if(x instanceof Bomb){
                                detonate((Bomb) x);
                                right = false;
                                break;
                            }else if(x instanceof PowerUp){
                                getEngine().removeEntity(x);
                            }
                            if(x instanceof Player){
                                damage((Player) x);
                            }
                        }
                    }
                    if(emmiterExploded){
                        explosion(pm.get(e).x + i, pm.get(e).y);
                    }
                }
                if(left){
                    boolean emmiterExploded = true;
                    for(Entity x: explodable){
                        if (pm.get(x).x == pm.get(e).x - i && pm.get(x).y == pm.get(e).y) {
                            if(x instanceof Block){
                                destroy((Block) x);
                                // Used to remove explosion effect beyond tiles
                                if (x.getComponent(BreakableComponent.class) == null) {
                                    emmiterExploded = false;
                                }
                                left = false;
                                break;
                            } else if(x instanceof Bomb){
                                detonate((Bomb) x);
                                left = false;
                                break;
                            } else if(x instanceof PowerUp){
                                getEngine().removeEntity(x);
                            }
                            if(x instanceof Player){
                                damage((Player) x);
                            }
                        }
                    }
                    if(emmiterExploded){
                        explosion(pm.get(e).x - i, pm.get(e).y);
                    }
                }
            }
            // The explosion entity is removed after its blast is resolved, so no later update
            // processes it again.
            getEngine().removeEntity(e);

        }

    }
}
