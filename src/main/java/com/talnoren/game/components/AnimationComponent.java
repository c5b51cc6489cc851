package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.IntMap;

/**
 * Animation component for storing different textures for the different states of the player entity. Used for sprite sheet etc.
 */
public class AnimationComponent implements Component {
    /**
     * Map with textures for the animation of the player entity
     */
    public IntMap<Texture> ani = new IntMap<>();

    /**
     * Constructor for the animation component
     */
    public AnimationComponent(){}
}
