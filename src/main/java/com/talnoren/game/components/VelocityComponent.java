package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Component storing the entity's velocity.
 */
public class VelocityComponent implements Component {
    /**
     * All values are integers and start at zero. timer is an int, unlike the float timers
     * elsewhere.
     */
    public int x = 0;
    public int y = 0;
    public int timer= 0;
}
