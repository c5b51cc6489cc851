/*
 * Creates a grid cell entity from the caller's sprite, with position, blocking and explodable
 * components; a crate texture also makes it breakable.
 */
package com.talnoren.game.entities;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.talnoren.game.components.BlockingComponent;
import com.talnoren.game.components.BreakableComponent;
import com.talnoren.game.components.ExplodableComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpriteComponent;

public class Block extends Entity {
    PositionComponent positionComponent;
    BlockingComponent blockingComponent;
    ExplodableComponent explodableComponent;
    BreakableComponent breakableComponent;

    public Block(int x, int y, SpriteComponent spriteComponent) {
        positionComponent = new PositionComponent(x, y, 0);
        blockingComponent = new BlockingComponent();
        explodableComponent = new ExplodableComponent();

        add(positionComponent);
        add(spriteComponent);
        add(blockingComponent);
        add(explodableComponent);

        // The cast assumes the sprite's texture was loaded from a file. The file path alone
        // decides breakability: only a texture at exactly board/crate.png gets a
        // BreakableComponent.
        if (((FileTextureData) spriteComponent.sprite.getTexture().getTextureData()).getFileHandle().path().equals("board/crate.png")) {
            breakableComponent = new BreakableComponent();
            add(breakableComponent);
        }
    }
}
