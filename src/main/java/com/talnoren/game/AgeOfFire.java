/*
 * Sets up and drives the game through libGDX: the constructor wraps the platform play services in
 * a NetworkManager, create builds the sprite batch and state manager, links them, opens the menu
 * and starts sign-in, and every frame clears the screen before updating and drawing the current
 * state.
 */
package com.talnoren.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talnoren.game.playServices.IPlayServices;
import com.talnoren.game.playServices.NetworkManager;
import com.talnoren.game.states.GameStateManager;
import com.talnoren.game.states.MenuState;

public class AgeOfFire extends ApplicationAdapter {

	/**
	 * Default size only; the Android launcher overwrites both with the display's pixel size before
	 * this class is constructed.
	 */
	public static int WIDTH = 1366;
	public static int HEIGHT = 768;

	private NetworkManager networkManager;
	private GameStateManager gsm;
	private SpriteBatch batch;

	public AgeOfFire(IPlayServices playServices){
        networkManager = new NetworkManager(playServices);
    }

	@Override
	public void create () {
		batch = new SpriteBatch();
		gsm = new GameStateManager();
		// The network manager gets the state manager before the menu is pushed and sign-in begins.
		networkManager.setGsm(gsm);

		gsm.push(new MenuState(gsm, batch, networkManager));
		networkManager.signIn();
		Gdx.gl.glClearColor(0, 0, 0, 1);
	}

	@Override
	public void render () {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render(batch);
}
	
	@Override
	public void dispose () {
		batch.dispose();
	}
}
