/*
 * Moves entities with position and velocity one whole tile at a time, limited by a cooldown
 * counter stored in each entity's VelocityComponent. Each update ticks the cooldown down by one.
 * When it is zero, the first allowed direction in the order right, left, up, down is taken and the
 * tile coordinate changes by one. The cooldown then restarts at 20 minus the entity's speed level,
 * and registered listeners receive the new position. checkIllegalDirections refuses steps into
 * tiles held by BlockingComponent entities and steps past the grid's edge rows and columns.
 */
package com.talnoren.game.entitiySystems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.talnoren.game.components.BlockingComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpeedLevelComponent;
import com.talnoren.game.components.VelocityComponent;
import com.talnoren.game.playServices.IEntityPositionListener;
import com.talnoren.game.playServices.ObservablePosition;

import java.util.ArrayList;

public class MovementSystem extends EntitySystem implements ObservablePosition {

    //TODO: Change collidable entities to only add collideable flag to the components
    private ImmutableArray<Entity> moveEntities;
    /**
     * Entities with a BlockingComponent; their tiles cannot be entered.
     */
    private ImmutableArray<Entity> collisionEntities;

    /**
     * Scratch references to the current entity's components, replaced for each entity in update.
     */
    private PositionComponent position;
    private VelocityComponent velocity;

    private ComponentMapper<PositionComponent> pm;
    private ComponentMapper<VelocityComponent> vm;

    private ComponentMapper<SpeedLevelComponent> sm;

    /**
     * Listeners are called in the order they were registered, once for each tile step.
     */
    private ArrayList<IEntityPositionListener> positionListeners;

    private int numOfTilesX, numOfTilesY;
    /**
     * Base cooldown, in updates, before an entity with speed level 0 may step again.
     */
    private final int wait = 20;

    public MovementSystem(int numOfTilesX, int numOfTilesY) {
        this.pm = ComponentMapper.getFor(PositionComponent.class);
        this.vm = ComponentMapper.getFor(VelocityComponent.class);
        this.sm = ComponentMapper.getFor(SpeedLevelComponent.class);
        this.positionListeners = new ArrayList<IEntityPositionListener>();
        this.numOfTilesX = numOfTilesX;
        this.numOfTilesY = numOfTilesY;
    }

    @Override
    public void addedToEngine(Engine engine) {
        moveEntities = engine.getEntitiesFor(Family.all(PositionComponent.class, VelocityComponent.class).get());
        collisionEntities = engine.getEntitiesFor(Family.all(BlockingComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        for (int i = 0; i < moveEntities.size(); i++) {
            Entity e = moveEntities.get(i);

            this.position = pm.get(e);
            this.velocity = vm.get(e);

            this.tick(e);

            // For example, speed level 5 sets the cooldown to 15. Ticks bring it back to 0 on the
            // 15th update after the step, so the entity steps once every 15 updates.
            if (vm.get(e).timer == 0) {

                // MOVING RIGHTWARDS
                if (this.velocity.x > 0 && checkIllegalDirections(0, 1, position)) {
                    this.position.x += 1;
                    // The int cast drops any fraction of the speed level. At level 20 or above the
                    // cooldown is zero or negative, tick turns it into 0, and the entity may step
                    // on every update.
                    this.vm.get(e).timer = wait - (int) this.sm.get(e).lvl;
                    this.notifyListeners(position, e);
                    // Goes on to the next entity, which is ticked and may step in this update too.
                    continue;
                }

                // MOVING LEFTWARDS
                if (this.velocity.x < 0 && checkIllegalDirections(0, -1, position)) {
                    this.position.x -= 1;
                    this.vm.get(e).timer = wait - (int) this.sm.get(e).lvl;
                    this.notifyListeners(position, e);
                    continue;
                }


                //MOVING UPWARDS
                if (this.velocity.y > 0 && checkIllegalDirections(1, 0, position)) {
                    this.position.y += 1;
                    this.vm.get(e).timer = wait - (int) this.sm.get(e).lvl;
                    this.notifyListeners(position, e);
                    continue;
                }

                //MOVING DOWNWARDS
                if (this.velocity.y < 0 && checkIllegalDirections(-1, 0, position)) {
                    this.position.y -= 1;
                    this.vm.get(e).timer = wait - (int) this.sm.get(e).lvl;
                    this.notifyListeners(position, e);
                    continue;
                }
            }

        }

    }

    /**
     * Decrements a positive cooldown by one and clamps zero or negative values to 0, so the check
     * in update can test for exactly 0.
     */
    private void tick(Entity e) {
        if (this.vm.get(e).timer > 0) {
            this.vm.get(e).timer -= 1;
        } else {
            this.vm.get(e).timer = 0;
        }
    }

    /**
     * The arguments come in the order dy, dx. Returns false on the first blocking entity in the
     * target tile. The edge limits keep x and y between 1 and size − 2; for example, with 15 rows,
     * y stops at 13. Those limits are tested inside the loop, so they only apply when at least one
     * blocking entity exists.
     */
    private boolean checkIllegalDirections(int dy, int dx, PositionComponent pos) {
        //TODO: Add to continous movement -> bombs on fy wont work
        for (Entity e : collisionEntities) {

            //for each collidable entity
            PositionComponent blockPos = pm.get(e);

            //MOVING UP
            if (dy == 1) {
                if ((pos.x == blockPos.x && pos.y + 1 == blockPos.y) || pos.y >= (this.numOfTilesY - 2)) {
                    return false;
                }
                //MOVING DOWN
            } else if (dy == -1) {
                if ((pos.x == blockPos.x && pos.y - 1 == blockPos.y) || pos.y <= 1) {
                    return false;
                }
                //MOVING RIGHT
            } else if (dx == 1) {
                if ((pos.x + 1 == blockPos.x && pos.y == blockPos.y) || pos.x >= (this.numOfTilesX - 2)) {
                    return false;
                }
                //MOVING LEFT
            } else if (dx == -1) {
                if ((pos.x - 1 == blockPos.x && pos.y == blockPos.y) || pos.x <= 1) {
                    return false;
                }

            }
        }
        return true;
    }

    @Override
    public void addListener(IEntityPositionListener l) {
        this.positionListeners.add(l);
    }

    @Override
    public void notifyListeners(PositionComponent pos, Entity e) {
        for (IEntityPositionListener listener : this.positionListeners) {
            listener.positionChanged(pos, e);
        }
    }

}
