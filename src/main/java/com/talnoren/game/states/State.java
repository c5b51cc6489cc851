/*
 * Base for each screen: it keeps the manager that owns it and a camera field that subclasses set.
 * It declares the per-frame update and render that the manager calls on the top screen, and the
 * init hook run when the screen becomes top again.
 */
package com.talnoren.game.states;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One screen of the game. The GameStateManager updates and renders the state on top of its stack.
 */
public abstract class State {

    protected GameStateManager gsm;
    protected OrthographicCamera cam;

    protected State(GameStateManager gsm) {
        this.gsm = gsm;
    }

    /**
     * Called when the state above this one is popped, so this state takes input again.
     */
    public abstract void init();

    protected abstract void handleInput();

    public abstract void update(float dt);

    public abstract void render(SpriteBatch sb);

    public abstract void dispose();
}
