package com.talnoren.game.entitiySystems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.talnoren.game.components.TimerComponent;
import com.talnoren.game.components.VelocityComponent;
import com.talnoren.game.entities.Bomb;
import com.talnoren.game.entities.Explosion;
import com.talnoren.game.entities.Player;

/**
 * Counts down the timer of each active bomb; once it is no longer positive the bomb goes back to
 * the owner's available list and explodes.
 */
public class BombSystem extends EntitySystem {

    private ImmutableArray<Entity> bombOwners;

    public void addedToEngine(Engine engine) {
        bombOwners = engine.getEntitiesFor(Family.all(VelocityComponent.class).get());
    }

    public void update(float deltaTime) {
        //entities with bombs
        for (int j = 0; j < this.bombOwners.size(); j++) {
            // Every entity with a VelocityComponent is cast to Player, so only Players may carry
            // that component.
            Player bombOwner = (Player) this.bombOwners.get(j);
            //bombs for each entity
            for (Bomb b : bombOwner.activeBombs) {
                // Ashley queues adds made during an update and throws for an entity it already
                // holds, so each bomb is added only while the engine lacks it.
                if (!getEngine().getEntities().contains(b, true)) {
                    getEngine().addEntity(b);
                }
                //enable bomb timer update
                if (b.getComponent(TimerComponent.class).timer > 0) {
                    b.getComponent(TimerComponent.class).timer -= deltaTime;
                } else {
                    bombOwner.activeBombs.remove(b);
                    bombOwner.availableBombs.add(b);
                    b.bombLevel.lvl = bombOwner.bombLevel; //set explosion radius
                    fireExplosion(b);
                    // Leaves the loop right after activeBombs changed, so at most one bomb per
                    // owner explodes per update.
                    break;
                }
            }
        }
    }

    private void fireExplosion(Bomb b) {
        Explosion e = new Explosion(b.pos.x, b.pos.y, b.bombLevel.lvl);
        getEngine().addEntity(e);
        getEngine().removeEntity(b);
    }
}
