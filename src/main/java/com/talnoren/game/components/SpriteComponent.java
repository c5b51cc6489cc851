package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * This class is used for rendering obstacles, powerups, bombs
 * When it's rendered, it will be checked on its position component that tells the rendering system where
 * to put it on the game world
 */
public class SpriteComponent implements Component{
    /**
     * The sprite of the entity
     */
    public Sprite sprite;

    /**
     * Default constructor, creates component with null sprite
     */
    public SpriteComponent(){

    }
    /**
     * Creates the sprite from the texture at the given path
     */
    public SpriteComponent(String c )
    {
        // Each call loads its own Texture, even for the same path. Nothing here disposes it, so
        // the owner must. The default constructor leaves sprite null.
        Texture t = new Texture(c);
        sprite = new Sprite(t);
    };
}
