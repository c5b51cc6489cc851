/*
 * Holds a mutable hit-point count for an Ashley entity; the public field, the getter and the
 * setter all read and write the same value.
 */
package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Health of a player entity. The player is removed when it reaches 0.
 */
public class HealthComponent implements Component {
    public int health;

    public HealthComponent(int health) {
        this.health = health;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }
}
