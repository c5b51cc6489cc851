/*
 * Shows a winner picture until the screen is touched, then returns to the menu. update polls for
 * the touch each frame, and render stretches the picture to the design size.
 */
package com.talnoren.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.talnoren.game.AgeOfFire;
import com.talnoren.game.playServices.NetworkManager;

public class WinState extends State {

	private NetworkManager networkManager;
	private SpriteBatch batch;
    private Texture winnerPic;
    private float width;
    private float height;
    private float scaleX;
    private float scaleY;
    private Stage stage;

	protected WinState(GameStateManager gsm, SpriteBatch batch, NetworkManager networkManager) {
        super(gsm);
        this.networkManager = networkManager;
        this.batch = batch;
        winnerPic = new Texture("menu/winner.PNG");
        cam = new OrthographicCamera(width, height); 
        cam.position.set(width / 2, height / 2, 0);

        width = winnerPic.getWidth();
        height = winnerPic.getHeight();
        
        // Since scaleX is width over AgeOfFire.WIDTH, render's width/scaleX always comes back to
        // AgeOfFire.WIDTH, and likewise for height.
        scaleX = width / AgeOfFire.WIDTH;
        scaleY = height / AgeOfFire.HEIGHT;        
        
        stage = new Stage(new ScreenViewport());
        // The stage has no actors; handleInput reads touches straight from Gdx.input.
        Gdx.input.setInputProcessor(stage);
    }

    protected void handleInput() {
        if(Gdx.input.justTouched()){
            // The menu state is set first, then this state's texture and stage are freed.
            gsm.set(new MenuState(gsm, batch, networkManager));
			dispose();
		}    
    }

    public void update(float dt) {
        handleInput();
    }

    public void render(SpriteBatch sb) {
		sb.begin();
		sb.draw(winnerPic,0,0,width/scaleX, height/scaleY);	
		sb.end();

    }

    public void dispose() {
    	winnerPic.dispose();
    	stage.dispose();
    }

	@Override
	public void init() {		
	}
}
