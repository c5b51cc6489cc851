/*
 * Marker component holding nothing; reset is empty since no state survives between uses.
 */
package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class PowerUpSpeedComponent implements Component, Pool.Poolable {

    /**
     * Movement speed powerup
     */
    public PowerUpSpeedComponent() {

    }

    /**
     * Left empty because the component stores no values to reset.
     */
    @Override
    public void reset() {

    }
}
