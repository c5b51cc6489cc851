/*
 * Each frame, every entity with a VelocityComponent is checked against every power-up entity, and
 * when both sit on the same tile the power-up's effect is applied to the player and the power-up
 * is removed from the engine. Both entity lists are live views fetched once when the system joins
 * an engine, so entities added later are seen without another query. The effect depends on which
 * power-up component the entity carries, and the components are tested in a fixed order.
 */
package com.talnoren.game.entitiySystems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.talnoren.game.components.HealthComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.PowerUpBombCapComponent;
import com.talnoren.game.components.PowerUpBombComponent;
import com.talnoren.game.components.PowerUpBombPowerComponent;
import com.talnoren.game.components.PowerUpHealthComponent;
import com.talnoren.game.components.PowerUpSpeedComponent;
import com.talnoren.game.components.VelocityComponent;
import com.talnoren.game.entities.Bomb;
import com.talnoren.game.entities.Player;

/**
 * System that checks if a position of a player enitity intersects with a power-up position.
 * If so, it calls {@link #consume consume} on the player entity and power-up entity.
 */
public class PowerUpSystem extends EntitySystem {
    private ImmutableArray<Entity> powerUps;
    private ImmutableArray<Entity> players;
    private ComponentMapper<PowerUpBombPowerComponent> bpm = ComponentMapper.getFor(PowerUpBombPowerComponent.class);
    private ComponentMapper<PowerUpBombCapComponent> bcm = ComponentMapper.getFor(PowerUpBombCapComponent.class);
    private ComponentMapper<PowerUpSpeedComponent> sm = ComponentMapper.getFor(PowerUpSpeedComponent.class);
    private ComponentMapper<VelocityComponent> vm = ComponentMapper.getFor(VelocityComponent.class);
    private ComponentMapper<PositionComponent> pm = ComponentMapper.getFor(PositionComponent.class);
    private ComponentMapper<PowerUpHealthComponent> hm = ComponentMapper.getFor(PowerUpHealthComponent.class);


    @Override
    public void addedToEngine(Engine engine){
        // Family.one matches an entity with at least one of these four components, and consume
        // tests the same four, so every entity here triggers exactly one branch there.
        powerUps = engine.getEntitiesFor(Family.one(PowerUpBombComponent.class, PowerUpBombCapComponent.class,
                PowerUpHealthComponent.class, PowerUpSpeedComponent.class).get());
        // Any entity with a VelocityComponent counts as a player, and update casts each one to
        // Player.
        players = engine.getEntitiesFor(Family.all(VelocityComponent.class).get());
    }

    /**
     * Checks each player entity for collision with each power-up entity.
     */
    @Override
    public void update(float deltaTime){
        for (Entity playerEntity : players) {
            for (Entity powerUpEntity : powerUps){
                // Collection needs both coordinates to be exactly equal, so a player on an
                // adjacent tile never triggers it.
                if(pm.get(powerUpEntity).x==pm.get(playerEntity).x){
                    if(pm.get(powerUpEntity).y==pm.get(playerEntity).y) {
                        this.consume((Player) playerEntity, powerUpEntity);
                    }
                }
            }
        }
    }

    /**
     * Consume cases:
     * power-up entity is PowerUpBombComponent -> increase bomb level of the player and its available bombs
     * power-up entity is PowerUpBombCapComponent -> add another entity (bomb) to the playerentity.availableBombs
     * power-up entity is PowerUpSpeedComponent -> increase player speed
     * power-up entity is PowerUpHealthComponent -> increase health, up to 3
     * When consumed removes the power-up entity from the engine.
     */
    public void consume(Player p, Entity powerUp){
        // Branches are tested in this order and only the first match applies, so an entity
        // carrying several power-up components gives just one effect.
        if (powerUp.getComponent(PowerUpBombComponent.class) != null){
            p.bombLevel++;
            // Bombs the player already holds are raised as well, so they stay at the player's
            // level: with bombLevel 1 and two held bombs at lvl 1, all three values become 2.
            for (Bomb b : p.availableBombs) {
                b.bombLevel.lvl++;
            }
        }
        else if (powerUp.getComponent(PowerUpBombCapComponent.class) != null){
            // The extra bomb starts at the player's current level and tile, so it matches bombs
            // upgraded by the branch above.
            p.availableBombs.add(new Bomb(p.bombLevel, p.position.x, p.position.y));
        }
        else if (powerUp.getComponent(PowerUpSpeedComponent.class) != null){

            p.speed.lvl++;
        }
        else if (powerUp.getComponent(PowerUpHealthComponent.class) != null) {
            // Health rises by one only while it is below 3, so 2 becomes 3 and 3 stays 3.
            if (p.getComponent(HealthComponent.class).health < 3) {
                p.getComponent(HealthComponent.class).health++;
            }
        }
        // Removal follows every branch, so the power-up leaves the engine whichever effect
        // applied.
        getEngine().removeEntity(powerUp);

    }
}
