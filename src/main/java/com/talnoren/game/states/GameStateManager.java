/*
 * Keeps the game's screens on a stack and forwards each frame's update and render only to the top
 * one, and holds a shared sound flag. Popping reveals the screen beneath and calls its init(),
 * while set swaps the top without calling init(). startGame reaches past the top to find a menu
 * anywhere in the stack.
 */
package com.talnoren.game.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * A stack of states: the top one is updated and rendered. The states dispose themselves, so the
 * manager disposes nothing.
 */
public class GameStateManager {

    private Stack<State> states;
    private boolean sound;

    public GameStateManager() {
        states = new Stack<State>();
        sound = true;
    }

    public void push(State state) {
        states.push(state);
    }

    /**
     * Removes the top state; the state below takes input again through its init().
     */
    public void pop() {
        states.pop();
        if (!states.isEmpty()) {
            states.peek().init();
        }
    }

    /**
     * Replaces the top state.
     */
    public void set(State state) {
        states.pop();
        states.push(state);
    }

    public void update(float dt) {
        // peek() throws EmptyStackException on an empty stack, so a state must be pushed before
        // the first frame; pop and set fail the same way.
        states.peek().update(dt);
    }

    public void render(SpriteBatch sb) {
        states.peek().render(sb);
    }

    public boolean getSound() {
        return sound;
    }

    public void toggleSound() {
        sound = !sound;
    }

    /**
     * Starts a multiplayer match through the menu in the stack, which may lie under the loading
     * state when the room connects.
     */
    public void startGame() {
        for (State state : states) {
            if (state instanceof MenuState) {
                ((MenuState) state).startGame();
                return;
            }
        }
    }
}
