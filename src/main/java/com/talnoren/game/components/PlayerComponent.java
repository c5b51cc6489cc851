package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

public class PlayerComponent implements Component{


    /**
     * Enum with possible animation states for the player entity
     */
    public enum State { IDLING_UP, IDLING_LEFT, IDLING_DOWN, IDLING_RIGHT, WALKING_UP, WALKING_LEFT, WALKING_DOWN, WALKING_RIGHT, DYING }
    public State state;
    /**
     * Variable for how many bombs the player can have. Capped at 5.
     *
     */
    public int bombCapacity;
    public int bombAvailable;


    /**
     * The power of the players bomb. Capped at 5. Power stands for how long the explosion from the bomb can go in any of the directions.
     */
    public int bombPower;


    /**
     * The maximum speed of the player.
     */
    public float maxSpeed;

    /**
     * Variable fot the players health
     */
    public int health;

    /**
     * Variable for how much damage the player has recieved.
     */
    public int recievedDamage;


    /**
     * Countdown variable for how long player have had the shield powerup.
     */
    public float shieldCountDown;


    /**
     * Variable for if the player has the shield powerup.
     */
    public boolean shield;

    /**
     * The caps are only declared here. Nothing in this class clamps bombPower or bombCapacity, so
     * the code that raises them must check these.
     */
    public static final int MAX_BOMB_POWER = 5;
    public static final int MAX_BOMB_CAPACITY = 5;

    /**
     * The constructor used for Player entity
     */
    public PlayerComponent(){
        // Only state is set here. The ints start at 0, maxSpeed and shieldCountDown at 0f, and
        // shield at false until the creator assigns them.
        state = State.IDLING_DOWN;
    }

}
