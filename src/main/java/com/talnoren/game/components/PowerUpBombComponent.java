/*
 * Marker component without data; reset is empty because pooling leaves nothing to clear.
 */
package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class PowerUpBombComponent implements Component, Pool.Poolable {

    /**
     * Power up for bomb capacity
     */
    public PowerUpBombComponent() {

    }

    /**
     * Nothing to clear on reset, since the component holds no fields.
     */
    @Override
    public void reset() {

    }
}
