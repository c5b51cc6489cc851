package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Transform component specifying position, scale and hidden.
 */
public class TransformComponent implements Component {
    /**
     * Position the entity is located at
     */
    public final Vector3 position = new Vector3();
    /**
     * Scale of entity, default 1, 1
     */
    public final Vector2 scale = new Vector2(1, 1);
    /**
     * If entity is hidden
     */
    public boolean isHidden = false;

    /**
     * position and scale are final, so systems change the vectors in place instead of replacing
     * them. Scale starts at 1, 1.
     */
    public TransformComponent() {

    }


}
