package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class SpeedLevelComponent implements Component, Pool.Poolable {
    public float lvl;

    /**
     * Holds speed lvl data for power up
     * @param lvl the level
     */
    public SpeedLevelComponent(float lvl) {
        this.lvl = lvl;
    }

    /**
     * Reset is empty, so a pooled instance keeps its old lvl until it is reassigned.
     */
    @Override
    public void reset() {

    }
}
