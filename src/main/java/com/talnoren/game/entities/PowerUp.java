/*
 * Creates a pickup entity at a grid position with an explodable component, one power-up component
 * and a matching sprite, chosen either by a letter code or at random.
 */
package com.talnoren.game.entities;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.ExplodableComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.PowerUpBombCapComponent;
import com.talnoren.game.components.PowerUpBombComponent;
import com.talnoren.game.components.PowerUpHealthComponent;
import com.talnoren.game.components.PowerUpSpeedComponent;
import com.talnoren.game.components.SpriteComponent;

public class PowerUp extends Entity {

    PositionComponent positionComponent;
    ExplodableComponent explodableComponent;

    public PowerUp(int x, int y, char power) {
        positionComponent = new PositionComponent(x, y, -1);
        explodableComponent = new ExplodableComponent();

        add(positionComponent);
        add(explodableComponent);

        // 'S' gives speed and 'P' gives bomb power. Any other character, lowercase letters
        // included, gives bomb capacity, so this constructor never makes a health power-up.
        if (power == 'S') {
            add(new PowerUpSpeedComponent());
            add(new SpriteComponent("SpeedLevel.png"));
        }
        else if (power == 'P') {
            add(new PowerUpBombComponent());
            add(new SpriteComponent("bombPower.png"));
        }
        else {
            add(new PowerUpBombCapComponent());
            add(new SpriteComponent("bombCap.png"));
        }
    }

    //Constructor for random powerups.
    public PowerUp(int x, int y) {
        positionComponent = new PositionComponent(x, y, -1);
        explodableComponent = new ExplodableComponent();

        add(positionComponent);
        add(explodableComponent);

        // Math.random returns a value in [0,1). Below 0.3 gives speed, 0.3 to 0.7 bomb power, 0.7
        // to 0.8 health and the rest capacity, about 30, 40, 10 and 20 percent. For example, 0.75
        // gives health and 0.85 gives capacity.
        double random = Math.random();
        //SpeedPower
        if (random < 0.3) {
            add(new PowerUpSpeedComponent());
            add(new SpriteComponent("SpeedLevel.png"));
        //BombPower
        }else if (random > 0.3 && random < 0.7) {
            add(new PowerUpBombComponent());
            add(new SpriteComponent("bombPower.png"));
        //Health
        }else if (random > 0.7 && random < 0.8) {
            add(new PowerUpHealthComponent());
            add(new SpriteComponent("health.png"));
        //CapacityPower
        }else{
            add(new PowerUpBombCapComponent());
            add(new SpriteComponent("bombCap.png"));
        }
    }
}
