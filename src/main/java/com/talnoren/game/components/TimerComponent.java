package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Timer component for explosion timing
 */
public class TimerComponent implements Component {
    public float timer;

    /**
     * Generic timer used in explosion.
     * @param timer float
     */
    public TimerComponent(float timer) {
        // Stored as given. Zero or negative values are accepted without clamping.
        this.timer = timer;
    }
}
