package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;
import com.talnoren.game.entitiySystems.RenderingSystem;

/**
 * This component is used to place entities in the game world based on their position
 */
public class PositionComponent implements Component, Pool.Poolable {
    /**
     * The x position of the entity
     */
    public int x;

    /**
     * The y position of the entity
     */
    public int y;

    /**
     * The z position of the entity
     */
    public int z;

    /**
     * The x position of the entity as a float
     */
    public float fx;

    /**
     * The y position of the entity as a float
     */
    public float fy;

    /**
     * Default constructor.
     */
    public PositionComponent(){
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.fx = 0f;
        this.fy = 0f;
    }

    /**
     * This constructor will give a PositionComponent to an entity
     */
    public PositionComponent(int x, int y, int z)
    {
        // x and y are tile coordinates. fx and fy are derived from them only in this constructor,
        // so changing x or y later leaves fx and fy stale.
        this.x = x;
        this.y = y;
        this.z = z;

        // Convert tile coordinates to pixels
        this.fx = RenderingSystem.TilesToPixels(x);
        this.fy = RenderingSystem.TilesToPixels(y);
    }

    /**
     * Reset clears nothing, so pooled instances keep their previous coordinates.
     */
    @Override
    public void reset() {
    }
}
