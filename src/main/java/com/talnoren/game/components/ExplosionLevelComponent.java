package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class ExplosionLevelComponent implements Component, Pool.Poolable {
    public int level;

    /**
     * Max level the explosion can reach
     * @param level level of explosion
     */
    public ExplosionLevelComponent(int level) {
        this.level = level;
    }

    /**
     * Reset is empty, so a pooled instance keeps its old level until it is reassigned.
     */
    @Override
    public void reset() {

    }
}
