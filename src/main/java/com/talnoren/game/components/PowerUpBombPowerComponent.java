/*
 * Marker component carrying no data, so returning it to a pool needs no cleanup.
 */
package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class PowerUpBombPowerComponent implements Component, Pool.Poolable {

    /**
     * Bomb power up
     */
    public PowerUpBombPowerComponent() {

    }

    /**
     * Empty because there is no state to restore before reuse.
     */
    @Override
    public void reset() {

    }
}
