package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Component for bombs
 */
public class BombComponent implements Component {

    /**
     * Enum for possible states of the bombs
     */
    public enum State {NORMAL, EXPLODING}

    /**
     * Current state of the bomb
     */
    public State state;

    /**
     * Timer for the bomb to explode
     */
    public float timer = 1f;
}
