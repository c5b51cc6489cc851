/*
 * Moves entities smoothly in pixel space. On each update, the sign of each velocity axis picks a
 * direction, and checkIllegalDirections decides whether that step is allowed. A step adds speed
 * level × deltaTime × 100 pixels to the float coordinate on that axis. It then snaps the other
 * float coordinate to its tile's pixel position and recomputes the tile index from the new pixel
 * value. Blocking entities come from a live family of BlockingComponent holders, and each moving
 * entity is cast to Player to read its speed level.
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
import com.talnoren.game.components.VelocityComponent;
import com.talnoren.game.entities.Player;

public class ContMovementSystem extends EntitySystem {

    private ImmutableArray<Entity> moveEntities;
    private ImmutableArray<Entity> collisionEntities;

    private ComponentMapper<PositionComponent> pm = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<VelocityComponent> vm = ComponentMapper.getFor(VelocityComponent.class);

    /**
     * The grid size is accepted but not stored; unlike MovementSystem, this system applies no
     * border limits.
     */
    public ContMovementSystem(int numOfTilesX, int numOfTilesY) {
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

            PositionComponent pos = pm.get(e);
            VelocityComponent vel = vm.get(e);

            // MOVING RIGHTWARDS
            if (vel.x > 0 && checkIllegalDirections(0, 1, pos)) {
                // For example, speed level 2 at deltaTime 0.016 moves 2 × 0.016 × 100 = 3.2 pixels
                // this update.
                pos.fx += ((Player) e).speed.lvl * deltaTime * 100;
                //Force y to stay in pos
                pos.fy = RenderingSystem.TilesToPixels(pos.y);
                // The tile index follows the pixel position, so later collision checks and the
                // next update see the tile the entity has moved into.
                pos.x = RenderingSystem.PixelsToTiles(pos.fx);

            }

            // MOVING LEFTWARDS
            if (vel.x < 0 && checkIllegalDirections(0, -1, pos)) {
                pos.fx -= ((Player) e).speed.lvl * deltaTime * 100;
                //Force y to stay in pos
                pos.fy = RenderingSystem.TilesToPixels(pos.y);

                pos.x = RenderingSystem.PixelsToTiles(pos.fx);

            }


            //MOVING UPWARDS
            if (vel.y > 0 && checkIllegalDirections(1, 0, pos)) {
                // When both velocity axes are nonzero, both a horizontal and a vertical branch can
                // run in the same update; the vertical one then snaps fx back to the column that
                // was just computed.
                pos.fy += ((Player) e).speed.lvl * deltaTime * 100;
                //Force x to stay in pos
                pos.fx = RenderingSystem.TilesToPixels(pos.x);

                pos.y = RenderingSystem.PixelsToTiles(pos.fy);

            }

            //MOVING DOWNWARDS
            if (vel.y < 0 && checkIllegalDirections(-1, 0, pos)) {
                pos.fy -= ((Player) e).speed.lvl * deltaTime * 100;
                //Force x to stay in pos
                pos.fx = RenderingSystem.TilesToPixels(pos.x);

                pos.y = RenderingSystem.PixelsToTiles(pos.fy);

            }
        }
    }

    /**
     * The arguments come in the order dy, dx. Returns false as soon as one blocking entity stops
     * the move. A step is also refused when the entity is more than 10 pixels off its tile on the
     * other axis. That alignment test sits inside the loop, so when no blocking entities exist,
     * every move is allowed.
     */
    private boolean checkIllegalDirections(int dy, int dx, PositionComponent pos) {
        //Add to continous movement -> bombs on fy wont work
        for (Entity e : collisionEntities) {

            //for each collidable entity
            PositionComponent blockPos = pm.get(e);

            //MOVING UP
            if (dy == 1) {
                // Moving up is blocked when a block sits in the tile directly above and fy plus
                // one tile width has reached that tile's pixel row.
                if ((pos.x == blockPos.x && pos.y + 1 == blockPos.y && pos.fy + RenderingSystem.getPPTX() >= RenderingSystem.TilesToPixels(pos.y + 1))
                        || Math.abs(pos.fx - RenderingSystem.TilesToPixels(pos.x)) > 10) {
                    return false;
                }
                //MOVING DOWN
            } else if (dy == -1) {
                // Moving down is blocked once fy has dropped to the current tile's pixel base
                // while a block sits directly below.
                if ((pos.x == blockPos.x && pos.y - 1 == blockPos.y && pos.fy <= RenderingSystem.TilesToPixels(pos.y))
                        || Math.abs(pos.fx - RenderingSystem.TilesToPixels(pos.x)) > 10) {
                    return false;
                }
                //MOVING RIGHT
            } else if (dx == 1) {
                if ((pos.x + 1 == blockPos.x && pos.y == blockPos.y && pos.fx + RenderingSystem.getPPTX() >= RenderingSystem.TilesToPixels(pos.x + 1)) ||
                        Math.abs(pos.fy - RenderingSystem.TilesToPixels(pos.y)) > 10) {
                    return false;
                }
                //MOVING LEFT
            } else if (dx == -1) {
                if ((pos.x - 1 == blockPos.x && pos.y == blockPos.y && pos.fx <= RenderingSystem.TilesToPixels(pos.x)) ||
                        Math.abs(pos.fy - RenderingSystem.TilesToPixels(pos.y)) > 10) {
                    return false;
                }

            }
        }
        return true;
    }
}
