/*
 * Bundles a bomb entity at a grid position: its blast level, a countdown timer, and the bomb,
 * blocking and explodable components.
 */
package com.talnoren.game.entities;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.AnimationComponent;
import com.talnoren.game.components.BlockingComponent;
import com.talnoren.game.components.BombComponent;
import com.talnoren.game.components.BombLevelComponent;
import com.talnoren.game.components.ExplodableComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpriteComponent;
import com.talnoren.game.components.TimerComponent;

// ------------------------------------------------------------------
// Bomb Entity
// ------------------------------------------------------------------

public class Bomb extends Entity {

    public BombLevelComponent bombLevel;

    public BombComponent bombComp;
    public PositionComponent pos;
    public SpriteComponent img;
    public TimerComponent timer;
    public BlockingComponent blockingComponent;
    public ExplodableComponent explodableComponent;

    public AnimationComponent animation;

    /**
     * Six components are attached: position, bomb, timer, blocking, explodable and level. The
     * sprite is kept only as a field and is not added to the entity.
     */
    public Bomb(int bombLevel, int x, int y) {
        this.bombLevel = new BombLevelComponent(bombLevel);

        // The third position argument is -1 here, against 0 for blocks and 1 for players.
        this.pos = new PositionComponent(x, y, -1);
        this.img = new SpriteComponent("Bomb_1.png");
        // This start value of 10 is replaced by 4 when Player places the bomb.
        this.timer = new TimerComponent(10f);
        this.bombComp = new BombComponent();
        this.blockingComponent = new BlockingComponent();
        this.explodableComponent = new ExplodableComponent();

        add(pos);
        add(bombComp);
        add(timer);
        add(blockingComponent);
        add(explodableComponent);
        add(this.bombLevel);
    }
}
