/*
 * Represents one explosion tile at a grid position, with a level component built from
 * closePosition; only the position and level components are attached.
 */
package com.talnoren.game.entities;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.ExplosionLevelComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpriteComponent;

// ------------------------------------------------------------------
// Explosion Entity
// ------------------------------------------------------------------

public class Explosion extends Entity {

    public PositionComponent pos;
    public SpriteComponent img;

    public ExplosionLevelComponent level;

    /**
     * closePosition goes unchanged into ExplosionLevelComponent, and no range check is made here.
     */
    public Explosion(int x, int y, int closePosition) {
        this.pos = new PositionComponent(x, y, 0);
        this.level = new ExplosionLevelComponent(closePosition);

        add(pos);
        add(level);


    }

}
