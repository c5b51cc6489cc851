package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class BombLevelComponent implements Component, Pool.Poolable {
    public int lvl;

    /**
     * Sets bomb level. Used for bombs
     * @param lvl the bomb level
     */
    public BombLevelComponent(int lvl) {
        this.lvl = lvl;
    }

    /**
     * Reset is empty, so a pooled instance keeps its old lvl until it is reassigned.
     */
    @Override
    public void reset() {
    }
}
