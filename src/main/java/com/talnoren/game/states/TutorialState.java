/*
 * Shows two tutorial pages in turn and then starts a training game. Each screen touch, polled in
 * handleInput during update, raises counter, and render picks the page to draw from it.
 */
package com.talnoren.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talnoren.game.AgeOfFire;
import com.talnoren.game.playServices.NetworkManager;

public class TutorialState extends State {

	private NetworkManager networkManager;
	private SpriteBatch batch;
    private Texture howToPlay1;
    private Texture howToPlay2;
    private float width;
    private float height;
    private float scaleX;
    private float scaleY;
    private int counter;
   

	protected TutorialState(GameStateManager gsm, SpriteBatch batch, NetworkManager networkManager) {
        super(gsm);
        this.networkManager = networkManager;
        this.batch = batch;
        howToPlay1 = new Texture("menu/howtoplay1.PNG");
        howToPlay2 = new Texture("menu/howtoplay2.PNG");   
        cam = new OrthographicCamera(width, height); 
        cam.position.set(width / 2, height / 2, 0);

        width = howToPlay1.getWidth();
        height = howToPlay1.getHeight();
        
        // Because scaleX is width over AgeOfFire.WIDTH, render's width/scaleX always works out to
        // AgeOfFire.WIDTH, and the same holds for height, so each page is stretched to the design
        // size.
        scaleX = width / AgeOfFire.WIDTH;
        scaleY = height / AgeOfFire.HEIGHT;
        
        counter = 0;
    }

    protected void handleInput() {
        if(Gdx.input.justTouched()){
        		counter++;
    		// The second touch makes counter 2: a training PlayState with a 17 by 17 size replaces
    		// this state and both page textures are freed; render draws no page once counter is 2.
    		if(counter >= 2){
	            gsm.set(new PlayState(gsm, 17, 17, batch, networkManager, true));
			dispose();
    		} 
		}    
    }

    public void update(float dt) {
        handleInput();
    }

    public void render(SpriteBatch sb) {
		sb.begin();
		if(counter == 0){
			sb.draw(howToPlay1,0,0,width/scaleX, height/scaleY);	
		}
		if(counter == 1){
			sb.draw(howToPlay2,0,0,width/scaleX, height/scaleY);	
		}
		sb.end();
    }

    public void dispose() {
    	howToPlay1.dispose();
    	howToPlay2.dispose() ;
    }
    
    @Override
    public void init() {

    }
}
